/*
 * Loads an anchor's live homepage page by page. Each response carries both the profile and one
 * slice of the live list. liveList is handed to LiveListAdapter by reference, so the presenter
 * changes it in place and then notifies the adapters. Refresh and the network error layout restart
 * from offset 0, while load-more continues from the current list size. The share prefix, the
 * avatar url and the avatar bitmap are kept for the activity to read through the getters.
 */
package cn.com.peldarel.live.homepage

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.api.LiveHomepageEntry
import cn.com.peldarel.api.LiveInfoEntry
import cn.com.peldarel.api.LiveListParameter
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.ShareUrlEntry
import cn.com.peldarel.index.fragment.mine.adapter.LiveListAdapter
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.LinkedList

/**
 * 主播的直播主页：头像、昵称、直播数和直播列表（每页 10 条）；分享链接由服务端给出前缀，后接用户id
 */
class HomepageContract {

    interface HomepageView : BaseContract.BaseView {
        fun getMActivity(): HomepageActivity
        fun getMHomepageRV(): RecyclerView
        fun getMNetworkStatusLayout(): LinearLayoutCompat
        fun getMHeadIV(): AppCompatImageView
        fun getMNameTV(): AppCompatTextView
        fun getMTbHeadIV(): AppCompatImageView
        fun getMTbHeadTV(): AppCompatTextView
        fun getMLiveNumTV(): AppCompatTextView
        fun getMRefreshLayout(): SmartRefreshLayout
        fun getMAdapterList(): LinkedList<DelegateAdapter.Adapter<*>>
        fun getMAdapter(): DelegateAdapter
        fun getCurUserId(): String
    }

    class HomepagePresenter(val v: HomepageView) : BaseContract.BasePresenter<HomepageView>(v) {

        /**
         * Shared with LiveListAdapter, so change it only together with notifyDataSetChanged on the
         * adapters.
         */
        private val liveList = arrayListOf<LiveInfoEntry>()

        private var avatar = ""

        private var shareUrl = ""

        /**
         * 主播头像的位图，分享到微信时作缩略图；未加载到时为 null
         */
        private var headBitmap: Bitmap? = null

        /**
         * This is a getter, so each use creates a new service from the request instance.
         */
        private val service get() = v.getRequestInstance().create(PeldarelService::class.java)

        override fun onCreateView() {
            v.getMAdapterList().add(LiveListAdapter(liveList, LinearLayoutHelper(), true))
            v.getMAdapter().setAdapters(v.getMAdapterList())
            v.getMNetworkStatusLayout().setOnClickListener(this)
            v.getMRefreshLayout().setOnRefreshListener { resetData() }
            // The offset is the number of rows already loaded; for example, after 10 rows the next
            // page starts at item 10.
            v.getMRefreshLayout().setOnLoadMoreListener { getHomepage(liveList.size) }
            resetData()
        }

        override fun onClick(view: View?) {
            if (view == v.getMNetworkStatusLayout()) resetData()
        }

        fun resetData() = getHomepage(0)

        private fun getHomepage(startItem: Int) {
            sendRequest(v.getMActivity(), false, {
                if (it is LiveHomepageEntry && it.succ) {
                    v.getMNetworkStatusLayout().visibility = View.GONE
                    showUser(it)
                    // Offset 0 means a refresh, so old rows are dropped only when the new page has
                    // arrived; a failed refresh keeps the old list.
                    if (startItem == 0) liveList.clear()
                    liveList.addAll(it.data.list)
                    // Paging ends once the list holds liveNum rows. For example, with liveNum 23,
                    // pages of 10, 10 and 3 rows stop after the third page.
                    v.getMRefreshLayout().setNoMoreData(liveList.size >= it.data.liveNum)
                    v.getMAdapterList().forEach { it.notifyDataSetChanged() }
                }
            }, {
                // Only failures whose message contains "No network" show the retry layout; other
                // errors leave the screen as it is.
                if ((it.message ?: "").contains("No network")) v.getMNetworkStatusLayout().visibility = View.VISIBLE
            }, {
                // Both spinners are stopped because this callback does not know whether a refresh
                // or a load-more started the request.
                v.getMRefreshLayout().finishRefresh()
                v.getMRefreshLayout().finishLoadMore()
            }, service.getLiveHomepage(LiveListParameter(v.getCurUserId(), startItem, 10)))
        }

        private fun showUser(entry: LiveHomepageEntry) {
            val activity = v.getMActivity()
            avatar = entry.data.avatar
            v.getMNameTV().text = entry.data.nick
            v.getMTbHeadTV().text = entry.data.nick
            v.getMLiveNumTV().text = activity.getString(R.string.live_num, entry.data.liveNum)
            listOf(v.getMHeadIV(), v.getMTbHeadIV()).forEach {
                Glide.with(activity).load(avatar).circleCrop().placeholder(R.mipmap.icon_default_face).error(R.mipmap.icon_default_face).into(it)
            }
            // A second, uncropped load at 120 px, kept as a plain Bitmap. Until it is ready,
            // headBitmap keeps its previous value, which starts as null.
            Glide.with(activity).asBitmap().load(avatar).override(120).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    headBitmap = resource
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }

        /**
         * 直播状态变化（如开始、结束）后更新列表中的这条直播
         */
        fun updateData(live: LiveInfoEntry) {
            val index = liveList.indexOfFirst { it.id == live.id }
            // A live that is not in the loaded pages is ignored.
            if (index < 0) return
            liveList[index] = live
            v.getMAdapterList().forEach { it.notifyDataSetChanged() }
        }

        /**
         * 向服务端取分享链接的前缀，成功时执行 [onSuccess]
         */
        fun getShareUrl(onSuccess: () -> Unit, onFailure: () -> Unit) {
            sendRequest(v.getMActivity(), false, {
                // Any other reply, including one that is not succ, counts as a failure, and
                // shareUrl keeps its old value.
                if (it is ShareUrlEntry && it.succ) {
                    shareUrl = it.data
                    onSuccess()
                } else {
                    onFailure()
                }
            }, { onFailure() }, {}, service.getLiveShareUrl())
        }

        /**
         * Empty until the callback form of getShareUrl has succeeded once.
         */
        fun getShareUrl(): String = shareUrl

        fun getAvatar(): String = avatar

        fun getHeadBitmap(): Bitmap? = headBitmap
    }
}
