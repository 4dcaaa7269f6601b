/*
 * Lets the user choose which LinkedIn pages, fetched for the account in the oauthUserId extra, to
 * bind, then sends the checked pages to the server. onCreate adjusts the layout and starts
 * getLinkedInPages. That request's successful response fills data and only then attaches
 * CommunitiesAdapter. The adapter reads and flips isCheck on that same list, which
 * bindLinkedInPages later filters. A successful bind returns RESULT_OK with the launching intent's
 * platform extra, and each destruction of the screen posts a refreshPlatform event.
 */
package cn.com.peldarel.platform.linked

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.LinkedInPageInfo
import cn.com.peldarel.api.LinkedInPagesEntity
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.loading.LoadingFragmentDialog
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

import com.bumptech.glide.Glide
import com.spx.library.showToast

import retrofit2.Retrofit

import org.greenrobot.eventbus.EventBus

class ChooseLinkedInCommunitiesActivity: PeldarelBaseActivity<ChooseLinkedInCommunitiesContract.ChooseLinkedInCommunitiesPresenter, ChooseLinkedInCommunitiesContract.ChooseLinkedInCommunitiesView>(),ChooseLinkedInCommunitiesContract.ChooseLinkedInCommunitiesView {

    /**
     * Read once on first use; a missing extra stays null, and both requests then send an empty
     * string in its place.
     */
    private val oauthUserId by lazy {
        intent.getStringExtra("oauthUserId")
    }

    override fun getPresenterInstance(): ChooseLinkedInCommunitiesContract.ChooseLinkedInCommunitiesPresenter = ChooseLinkedInCommunitiesContract.ChooseLinkedInCommunitiesPresenter(this)

    override fun getRequestInstance(): Retrofit  = getRetrofit()

    /**
     * Shared by reference with CommunitiesAdapter, so the check flags toggled in rows are exactly
     * what bindLinkedInPages reads; it stays empty until the page request succeeds.
     */
    private var data = ArrayList<LinkedInPageInfo>()

    override fun onDestroy() {
        // Posted on every destroy, whether the user bound pages, backed out or the bind failed, so
        // listeners refresh their platform state in each case.
        EventBus.getDefault().post("refreshPlatform")
        super.onDestroy()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_choose_community)
        setTitle(getString(R.string.add_linked))
        findViewById<AppCompatTextView>(R.id.tipView1)
            .text = getString(R.string.linked_hint_01)
        findViewById<AppCompatTextView>(R.id.tipView2)
            .visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.cancelView)
            .visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.submitView)
            .text = getString(R.string.authorize)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        // The fetch starts before the click listeners are set; submitting before it returns finds
        // data empty and only shows the choose-page toast.
        getLinkedInPages()
        findViewById<AppCompatTextView>(R.id.cancelView)
            .setOnClickListener {
                setResult(Activity.RESULT_CANCELED, Intent())
                onBackPressed()
            }
        findViewById<AppCompatTextView>(R.id.submitView)
            .setOnClickListener {
                bindLinkedInPages()
            }
    }

    /**
     * Created lazily on the first submit and reused for later ones; it is shown under the tag
     * loading and dismissed by the lambda that follows the error handler.
     */
    private val mLoadingDialog by lazy {
        LoadingFragmentDialog.getInstance(getString(R.string.bind_loading))
    }

    /**
     * Collects the rows whose isCheck is true. Already authorized rows count too once their view
     * has been bound, because binding forces them checked. With nothing checked it only shows a
     * toast and sends no request.
     */
    private fun bindLinkedInPages(){
        val list = ArrayList<LinkedInPageInfo>()
        data.forEach {
            if(it.isCheck) list.add(it)
        }
        if(list.size == 0){
            showToast(this, getString(R.string.choose_linkedin_group))
            return
        }
        mLoadingDialog.show(supportFragmentManager, "loading")
        this@ChooseLinkedInCommunitiesActivity.sendRequest(false, {
            // Only an EmptyEntity with succ true and code 200 counts as success; any other
            // EmptyEntity shows the server's msg, and a response of another type does nothing
            // beyond dismissing the dialog.
            if (it is EmptyEntity) {
                if (it.succ && it.code == 200) {
                    showToast(this, getString(R.string.personal_center_authorize_success))
                    val r = Intent()
                    // Echoes the platform extra the screen was started with, or an empty string,
                    // so the caller can tell which platform was bound.
                    r.putExtra("platform", intent.getStringExtra("platform") ?: "")
                    setResult(Activity.RESULT_OK, r)
                    onBackPressed()
                }else{
                    showToast(this, it.msg)
                }
            }
        },{
            showToast(this, getString(R.string.personal_center_authorize_failure))
        },{
            mLoadingDialog.dismiss()
        },getRetrofit().create(PeldarelService::class.java).bindLinkedInPages(oauthUserId ?:"",list))
    }

    /**
     * Appends the server's pages to data and only then sets the adapter, so the list stays blank
     * until a response with succ true and code 200 arrives. Failures are silent, because the error
     * and final handlers are empty.
     */
    private fun getLinkedInPages(){
        this@ChooseLinkedInCommunitiesActivity.sendRequest(false, {
            if (it is LinkedInPagesEntity) {
                if (it.succ && it.code == 200) {
                    data.addAll(it.data)
                    findViewById<RecyclerView>(R.id.recyclerView)
                        .adapter = CommunitiesAdapter()
                }
            }
        },{},{},getRetrofit().create(PeldarelService::class.java).getLinkedInPages(oauthUserId ?:""))
    }

    /**
     * Binds each row from data by position. It resets recycled state, loads the logo, shows the
     * page type and name, and sets the check icon, then applies the page's status.
     */
    private inner class CommunitiesAdapter :
        BaseRecyclerViewAdapter(data) {
        override fun getLayoutResource(): Int = R.layout.adapter_communities

        override fun doThings(holder: BaseViewHolder, position: Int) {
            // Rows are recycled, so the hint visibility, name colour and row enabled state are
            // reset before the status branches below.
            holder.itemView.findViewById<AppCompatTextView>(R.id.haveTipView).visibility = View.GONE
            holder.itemView.findViewById<LinearLayoutCompat>(R.id.groupLayout).isEnabled = true
            holder.itemView.findViewById<AppCompatTextView>(R.id.groupName).setTextColor(Color.parseColor("#303639"))
            Glide.with(holder.itemView.context)
                .load(data[position].logo)
                .circleCrop()
                .error(R.mipmap.icon_default_face)
                .placeholder(R.mipmap.icon_default_face)
                .into(holder.itemView.findViewById<AppCompatImageView>(R.id.groupImg))
            holder.itemView.findViewById<AppCompatTextView>(R.id.groupId).text =
                if(data[position].linkedinOrganization) "公司主页" else "个人主页"
            holder.itemView.findViewById<AppCompatTextView>(R.id.groupName)
                .text = data[position].nickName

            if (data[position].isCheck)
                holder.itemView.findViewById<AppCompatImageView>(R.id.checkBox).setImageResource(R.mipmap.icon_check)
            else
                holder.itemView.findViewById<AppCompatImageView>(R.id.checkBox).setImageResource(R.mipmap.icon_uncheck)

            // The listener captures this position, and rebinding a recycled row replaces it. It
            // sets the icon from the current flag and then flips the flag, so the two stay
            // matched: with isCheck false, the icon becomes checked and then isCheck becomes true.
            holder.itemView.findViewById<LinearLayoutCompat>(R.id.groupLayout).setOnClickListener {
                if (data[position].isCheck) {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.checkBox)
                        .setImageResource(R.mipmap.icon_uncheck)
                } else {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.checkBox)
                        .setImageResource(R.mipmap.icon_check)
                }
                data[position].isCheck = !data[position].isCheck
            }
            // Saturation 1 restores full colour on a recycled checkbox that an earlier status had
            // greyed out.
            holder.itemView.findViewById<AppCompatImageView>(R.id.checkBox).colorFilter = ColorMatrixColorFilter(ColorMatrix().also {
                it.setSaturation(1f)
            })

            // Statuses are checked in the order authorized, inUse, frozen, so a page that is both
            // authorized and in use shows only the authorized hint. Authorized and in-use rows are
            // disabled, and their checkbox is greyed with saturation 0.
            if (data[position].authorized) {
                // Runs the listener above before disabling the row when unchecked, so isCheck is set
                // and the icon updated. Later taps are blocked.
                if (!data[position].isCheck) holder.itemView.findViewById<LinearLayoutCompat>(R.id.groupLayout).callOnClick()
                holder.itemView.findViewById<AppCompatTextView>(R.id.haveTipView).text = "(已授权)"
                holder.itemView.findViewById<AppCompatTextView>(R.id.groupName).setTextColor(Color.parseColor("#999999"))
                holder.itemView.findViewById<AppCompatTextView>(R.id.haveTipView).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.groupLayout).isEnabled = false
                holder.itemView.findViewById<AppCompatImageView>(R.id.checkBox).colorFilter = ColorMatrixColorFilter(ColorMatrix().also {
                    it.setSaturation(0f)
                })
            }else if (data[position].inUse) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.haveTipView).text = "(已占用)"
                holder.itemView.findViewById<AppCompatTextView>(R.id.groupName).setTextColor(Color.parseColor("#999999"))
                holder.itemView.findViewById<AppCompatTextView>(R.id.haveTipView).visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.groupLayout).isEnabled = false
                holder.itemView.findViewById<AppCompatImageView>(R.id.checkBox).colorFilter = ColorMatrixColorFilter(ColorMatrix().also {
                    it.setSaturation(0f)
                })
            }else if (data[position].frozen) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.haveTipView).text = "(已冻结)"
                holder.itemView.findViewById<AppCompatTextView>(R.id.groupName).setTextColor(Color.parseColor("#999999"))
                holder.itemView.findViewById<AppCompatTextView>(R.id.haveTipView).visibility = View.VISIBLE
            }
        }
    }
}
