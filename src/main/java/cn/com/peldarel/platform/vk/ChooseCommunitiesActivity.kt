/*
 * Lists VK communities the signed-in user administers, lets the user pick some, and sends the
 * picked ones to the server to bind them. onCreate turns the "userOauthData" extra into JSON text
 * and fetches groups through VKGroupRequest. The fetched rows are shown by CommunitiesAdapter, and
 * the check-all and row click handlers keep each row's isCheck flag and checkCount in step. Submit
 * posts the checked rows through oauthVKApp. Only confirming the success dialog clears
 * isBindFailed, and onDestroy logs out of VK whenever that flag is still set.
 */
package cn.com.peldarel.platform.vk

import android.app.Activity
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.OauthVKAppInfo
import cn.com.peldarel.api.OauthVkAppParameter
import cn.com.peldarel.api.OauthVkGroupParameter
import cn.com.peldarel.api.VKCommunitiesInfo
import cn.com.peldarel.api.VKCommunitiesInfoEntity
import cn.com.peldarel.platform.dialog.PlatformQuotaTipDialog
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.loading.LoadingFragmentDialog
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.spx.library.showToast
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiCallback
import com.vk.api.sdk.requests.VKRequest
import kotlinx.android.synthetic.main.activity_choose_community.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Retrofit

class ChooseCommunitiesActivity : PeldarelBaseActivity<ChooseCommunitiesContract.ChooseCommunitiesPresenter, ChooseCommunitiesContract.ChooseCommunitiesView>(), ChooseCommunitiesContract.ChooseCommunitiesView {
    override fun getPresenterInstance(): ChooseCommunitiesContract.ChooseCommunitiesPresenter = ChooseCommunitiesContract.ChooseCommunitiesPresenter(this)
    override fun getRequestInstance(): Retrofit = getRetrofit()

    /**
     * Shared by the fetch callback, the adapter, the click handlers and submit. A successful fetch
     * replaces its contents.
     */
    private val data = ArrayList<VKCommunitiesInfo>()
    /**
     * JSON text of the entries passed in as "userOauthData". Membership checks look for the id as
     * a whole quoted value in this string, not lookups by field.
     */
    private var userOauthData: String = ""
    /**
     * Same JSON as userOauthData. Rows found here are pre-selected when first bound. Cleared by
     * check-all, which then sets every row's check state itself.
     */
    private var tempUserOauthData: String = ""
    /**
     * Count of rows with isCheck set. It is compared with data.size to pick the check-all icon.
     * Pre-selected rows add to it, because they go through the row click handler.
     */
    private var checkCount = 0
    /**
     * Reset and set on each submit while scanning for a checked row.
     */
    private var isHaveChecked = false

    private val mLoadingDialog by lazy { LoadingFragmentDialog.getInstance(getString(R.string.bind_loading)) }
    private val hintDialog: PlatformQuotaTipDialog by lazy {
        // Confirming sets isBindFailed to false, so onDestroy keeps the VK session. It then
        // returns RESULT_OK and closes the screen.
        PlatformQuotaTipDialog(this, getString(R.string.personal_center_authorize_success), 0, getString(R.string.vkOauthSuccessHint)) {
            isBindFailed = false
            setResult(Activity.RESULT_OK)
            onBackPressed()
        }.apply {
            setTopLayoutVisibility(View.VISIBLE)
            setCloseButtonVisibility(View.INVISIBLE)
            setTitleViewVisibility(View.VISIBLE)
            setLeftButtonVisibility(View.GONE)
            setRightButtonText(getString(R.string.i_know))
            setRightButtonVisibility(View.VISIBLE)
            // Touches outside the dialog do not cancel it, so the bind result is acknowledged
            // through the right button.
            dialog.setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Starts true, so leaving by any route other than confirming the success dialog logs out of VK
     * in onDestroy.
     */
    private var isBindFailed: Boolean = true

    override fun onDestroy() {
        if (isBindFailed) {
            VK.logout()
        }
        // Posted on every destroy, whether or not binding succeeded.
        EventBus.getDefault().post("refreshPlatform")
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_choose_community)
        val title = getString(R.string.add_vk)
        setTitle(title)

        val gson = Gson()
        // A missing extra becomes an empty list. It serializes to "[]", which contains no quoted
        // id, so no row counts as bound.
        val tempData = if ((intent.getSerializableExtra("userOauthData") == null))
            ArrayList<Any>()
        else
            intent.getSerializableExtra("userOauthData") as ArrayList<*>
        userOauthData = gson.toJson(tempData)
        tempUserOauthData = gson.toJson(tempData)

        recyclerView.layoutManager = LinearLayoutManager(this)
        // Requests the first 100 groups the user administers. The adapter is attached only on
        // success. On failure the stack trace is printed and the list stays empty.
        VK.execute(VKGroupRequest(VK.getUserId(), "admin"), callback = object : VKApiCallback<ArrayList<VKCommunitiesInfo>> {
            override fun success(result: ArrayList<VKCommunitiesInfo>) {
                data.clear()
                data.addAll(result)
                recyclerView.adapter = CommunitiesAdapter()
            }

            override fun fail(error: Exception) {
                error.printStackTrace()
            }
        })

        // Clearing tempUserOauthData stops the adapter from pre-selecting rows again when
        // notifyDataSetChanged rebinds them.
        checkAllLayout.setOnClickListener {
            tempUserOauthData = ""
            // When every row is checked, this unchecks the rows whose quoted id is absent from
            // userOauthData. Bound rows keep isCheck set.
            if (checkCount == data.size) {
                for (item in data) {
                    if (!userOauthData.contains("\"${item.id}\""))
                        item.isCheck = false
                }
                checkCount = 0
                checkAllBox.setImageResource(R.mipmap.icon_uncheck)
            } else {
                // Otherwise it marks every row, including ones already checked, so checkCount can
                // be set straight to data.size.
                data.forEach { item ->
                    item.isCheck = true
                }
                checkCount = data.size
                checkAllBox.setImageResource(R.mipmap.icon_check)
            }
            recyclerView.adapter?.notifyDataSetChanged()
        }

        cancelView.setOnClickListener {
            isBindFailed = true
            onBackPressed()
        }
        submitView.setOnClickListener {
            isHaveChecked = false
            // forEach cannot break, so return@breaking leaves the run block at the first checked
            // row.
            run breaking@{
                data.forEach { item ->
                    if (item.isCheck) {
                        isHaveChecked = true
                        return@breaking
                    }
                }
            }
            // With nothing checked, a toast is shown and no request is sent.
            if (!isHaveChecked) {
                val hintToast = getString(R.string.choose_vk_group)
                showToast(hintToast)
                return@setOnClickListener
            }
            mLoadingDialog.show(supportFragmentManager, "loading")
            // The first lambda handles the response and the second handles a failed call; both
            // leave isBindFailed set on error. The third lambda dismisses the loading dialog.
            sendRequest(false, {
                // Responses of any other type are ignored, and no dialog or toast is shown.
                if (it is OauthVKAppInfo) {
                    if (it.succ) {
                        hintDialog.show()
                    } else {
                        isBindFailed = true
                        showToast(it.msg)
                    }
                }
            }, {
                isBindFailed = true
                showToast(getString(R.string.personal_center_authorize_failure))
            }, {
                mLoadingDialog.dismiss()
            }, getRetrofit().create(PeldarelService::class.java).oauthVKApp(
                OauthVkAppParameter(
                    VK.getUserId().toString(), "", "", "VK", "", "",
                    ArrayList<OauthVkGroupParameter>().apply {
                        // Only checked rows are sent, including bound rows that are still checked.
                        // For example, with three rows where the first and third are checked, two
                        // entries are built. Each entry passes name twice and photo_100 twice.
                        data.forEach { item ->
                            if (item.isCheck) {
                                add(OauthVkGroupParameter(item.id, item.name, item.name, "VK", item.photo_100, item.photo_100))
                            }
                        }
                    }
                )
            ))
        }
    }

    /**
     * Reads the activity's data list directly, so changes made by the click handlers show up on
     * the next bind.
     */
    private inner class CommunitiesAdapter : BaseRecyclerViewAdapter(data) {
        override fun getLayoutResource(): Int = R.layout.adapter_communities

        override fun doThings(holder: BaseViewHolder, position: Int) {
            Glide.with(holder.itemView.context).load(data[position].photo_50).circleCrop().error(R.mipmap.icon_default_face)
                .placeholder(R.mipmap.icon_default_face).into(holder.itemView.findViewById<AppCompatImageView>(R.id.groupImg))
            holder.itemView.findViewById<AppCompatTextView>(R.id.groupId).text = data[position].screen_name
            holder.itemView.findViewById<AppCompatTextView>(R.id.groupName).text = data[position].name
            if (data[position].isCheck)
                holder.itemView.findViewById<AppCompatImageView>(R.id.checkBox).setImageResource(R.mipmap.icon_check)
            else
                holder.itemView.findViewById<AppCompatImageView>(R.id.checkBox).setImageResource(R.mipmap.icon_uncheck)

            // The handler flips the icon and isCheck and moves checkCount by one. For example,
            // with four rows and three checked, tapping the fourth makes checkCount 4, equal to
            // data.size, so the check-all icon turns checked. It uses the position captured at
            // bind time.
            holder.itemView.findViewById<LinearLayoutCompat>(R.id.groupLayout).setOnClickListener {
                if (data[position].isCheck) {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.checkBox).setImageResource(R.mipmap.icon_uncheck)
                    checkCount--
                } else {
                    holder.itemView.findViewById<AppCompatImageView>(R.id.checkBox).setImageResource(R.mipmap.icon_check)
                    checkCount++
                }
                data[position].isCheck = !data[position].isCheck
                if (checkCount == data.size) {
                    checkAllBox.setImageResource(R.mipmap.icon_check)
                } else {
                    checkAllBox.setImageResource(R.mipmap.icon_uncheck)
                }
            }

            // Full saturation is restored on each bind, because a recycled view may still carry
            // the grey filter from a bound row.
            ColorMatrix().apply {
                setSaturation(1f)
                holder.itemView.findViewById<AppCompatImageView>(R.id.checkBox).colorFilter = ColorMatrixColorFilter(this)
            }

            // Re-enabled on each bind for the same reason: a recycled view may have been disabled
            // for a bound row.
            holder.itemView.findViewById<LinearLayoutCompat>(R.id.groupLayout).isEnabled = true
            // A row whose id appears quoted in tempUserOauthData is selected by invoking its own
            // click handler, so the icons and checkCount update the same way as for a tap. The
            // !isCheck guard keeps a rebind from toggling the row back off. For example, if the
            // text contains "123" in quotes, the row with id 123 matches.
            if (tempUserOauthData.contains("\"${data[position].id}\"") && !data[position].isCheck) {
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.groupLayout).callOnClick()
            }
            // Groups that are already bound stay selected, cannot be toggled and are shown greyed out
            if (userOauthData.contains("\"${data[position].id}\"")) {
                holder.itemView.findViewById<LinearLayoutCompat>(R.id.groupLayout).isEnabled = false
                ColorMatrix().apply {
                    setSaturation(0f)
                    holder.itemView.findViewById<AppCompatImageView>(R.id.checkBox).colorFilter = ColorMatrixColorFilter(this)
                }
            }
        }

    }

    /**
     * Calls the VK groups.get method. With extended set to 1, items come back as full group
     * objects with names and photos, not bare ids. offset and count default to the first 100.
     */
    private inner class VKGroupRequest(user_id: Int = 0, filter: String? = null, offset: Int = 0, count: Int = 100) :
        VKRequest<ArrayList<VKCommunitiesInfo>>("groups.get") {
        init {
            addParam("user_id", user_id)
            addParam("filter", filter)
            addParam("offset", offset)
            addParam("count", count)
            addParam("extended", 1)
        }

        /**
         * Reads the "response" object into VKCommunitiesInfoEntity with Gson. It keeps only items
         * whose is_closed equals the string "0", so items with "1" or "2" are dropped. Missing
         * keys throw from getJSONObject, which leaves the error to the execute callback.
         */
        override fun parse(r: JSONObject): ArrayList<VKCommunitiesInfo> {
            val groupInfoEntity = Gson().fromJson(r.getJSONObject("response").toString(), VKCommunitiesInfoEntity::class.java)
            return ArrayList<VKCommunitiesInfo>().apply {
                groupInfoEntity.items.forEach {
                    if (it.is_closed == "0") {
                        add(it)
                    }
                }
            }
        }
    }
}
