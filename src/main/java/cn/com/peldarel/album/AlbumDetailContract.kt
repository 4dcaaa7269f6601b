/*
 * Builds the album detail list from three stacked adapters: a top row with album info and a follow
 * button, a divider, and the program rows. On open the presenter copies the passed album and
 * follow state, then requests the album detail (logged-in users only) and page 1 of programs; each
 * successful response rebuilds the whole adapter list through showList. Follow taps toggle the
 * state through the server, and program taps play, queue or download an entry and then redraw
 * every row via updateData.
 */
package cn.com.peldarel.album

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import cn.com.peldarel.R
import cn.com.peldarel.album.adapter.AlbumDetailTopAdapter
import cn.com.peldarel.album.adapter.AlbumLineAdapter
import cn.com.peldarel.album.adapter.ExploreAlbumSecondAdapter
import cn.com.peldarel.api.AlbumDetailEntry
import cn.com.peldarel.api.AlbumEntry
import cn.com.peldarel.api.AlbumParameter
import cn.com.peldarel.api.AudioInfoEntry
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.SingleAlbumAudioEntry
import cn.com.peldarel.api.SingleAlbumAudioParameter
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.login.LoginActivity
import cn.com.peldarel.utils.addToWaitingList
import cn.com.peldarel.utils.downloadAudio
import cn.com.peldarel.utils.playAudio
import cn.com.peldarel.widget.CompletedView
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.LinkedList

/**
 * 专辑详情：专辑信息和关注、分隔线、节目列表（每页 10 条，上拉加载更多）；点节目播放
 */
class AlbumDetailContract {

    interface AlbumDetailView : BaseContract.BaseView {
        val mRefreshLayout: SmartRefreshLayout
        /**
         * Rebuilt from scratch by each showList call and then handed to mAdapter.
         */
        val mAdapterList: LinkedList<DelegateAdapter.Adapter<*>>
        val mAdapter: DelegateAdapter
        val mActivity: AlbumDetailActivity
        /**
         * 打开时传入的专辑
         */
        val data: AlbumEntry
        /**
         * 打开时的关注状态，"1" 已关注
         */
        val isAttentioned: String
    }

    class AlbumDetailPresenter(val v: AlbumDetailView) : BaseContract.BasePresenter<AlbumDetailView>(v) {

        /**
         * 当前的关注状态，"1" 已关注、"0" 未关注；离开页面时与打开时不同则通知其他页面
         */
        var isCurrAttentioned = ""

        /**
         * Starts from the album passed in and is replaced by the server's detail once a logged-in
         * request succeeds; follow requests use its id.
         */
        private var album = AlbumEntry()

        /**
         * Accumulates loaded pages; the program adapter receives this same list.
         */
        private val audioList = arrayListOf<AudioInfoEntry>()

        /**
         * 已加载到的页，从 1 开始
         */
        private var page = 0

        /**
         * A getter, so every use creates a fresh service proxy from the view's Retrofit instance.
         */
        private val service get() = v.getRequestInstance().create(PeldarelService::class.java)

        override fun onCreateView() {
            isCurrAttentioned = v.isAttentioned
            album = v.data
            // Pull-to-refresh is off; pulling up loads the page after the last one stored.
            v.mRefreshLayout.setEnableRefresh(false)
            v.mRefreshLayout.setOnLoadMoreListener { getAudioList(page + 1) }
            // The two requests are independent: whichever succeeds first draws the list with what
            // is there, and the other redraws it again.
            getAlbumInfo()
            getAudioList(1)
        }

        override fun onClick(view: View?) {
        }

        /**
         * 专辑信息和当前用户的关注状态；未登录时只显示传入的专辑
         */
        fun getAlbumInfo() {
            // When logged out, the list shows the passed album with its opening follow state.
            if (!isLogin) {
                showList()
                return
            }
            sendRequest(v.mActivity, false, {
                if (it is AlbumDetailEntry && it.succ) {
                    album = it.data
                    isCurrAttentioned = album.isConcern
                    showList()
                }
            }, {
                showToast(v.mActivity, v.mActivity.getString(R.string.request_failure))
            }, {}, service.getAlbumInfo(AlbumParameter(v.data.id)))
        }

        private fun getAudioList(page: Int) {
            sendRequest(v.mActivity, false, {
                if (it is SingleAlbumAudioEntry && it.succ) {
                    // Page 1 replaces the list and later pages append; page is stored only on
                    // success, so a failed load-more asks for the same page again. With pages = 3,
                    // loading page 3 gives 3 >= 3 and turns off load-more.
                    if (page == 1) audioList.clear()
                    audioList.addAll(it.list)
                    this.page = page
                    v.mRefreshLayout.setNoMoreData(page >= it.pages)
                    showList()
                }
            }, {
                showToast(v.mActivity, v.mActivity.getString(R.string.request_failure))
            }, {
                // Runs in the last callback so the load-more footer leaves its loading state.
                v.mRefreshLayout.finishLoadMore()
            }, service.getSingleAlbumAudioList(SingleAlbumAudioParameter(v.data.id, page)))
        }

        private fun showList() {
            v.mAdapterList.clear()
            // Order is top row, divider, programs; each rebuild creates new adapters and listeners
            // bound to the current album and follow state.
            v.mAdapterList.add(AlbumDetailTopAdapter(album, SingleLayoutHelper(), isCurrAttentioned).apply {
                setOnAttentionClickListener(object : AlbumDetailTopAdapter.AttentionClickListener {
                    override fun onAttentionClick(position: Int, attentionIV: AppCompatImageView, mData: AlbumEntry) =
                        changeAttention(this@apply)
                })
            })
            v.mAdapterList.add(AlbumLineAdapter("", SingleLayoutHelper()))
            // The program adapter takes the first program's channelType, or "0" when none are
            // loaded.
            v.mAdapterList.add(ExploreAlbumSecondAdapter(audioList, LinearLayoutHelper(), audioList.firstOrNull()?.channelType ?: "0").apply {
                setMyItemOnClickListener(object : ExploreAlbumSecondAdapter.MyItemOnClickListener {
                    override fun onItemOnClickClick(position: Int, mData: ArrayList<AudioInfoEntry>) {
                        playAudio(mData[position])
                        // Redrawn right after playing so each row reflects the new playback state.
                        updateData()
                    }
                })
                setOnAddToListListener(object : ExploreAlbumSecondAdapter.AddToListListener {
                    override fun onAddToListClick(position: Int, mData: ArrayList<AudioInfoEntry>, state: Int, addIV: AppCompatImageView) =
                        addToWaitingList(mData[position], addIV)
                })
                setOnDownloadListener(object : ExploreAlbumSecondAdapter.DownloadListener {
                    override fun onDownloadClick(position: Int, mData: ArrayList<AudioInfoEntry>, completedView: CompletedView, downloadIV: AppCompatImageView, isDownloading: Boolean) =
                        downloadAudio(v.mActivity, mData[position], downloadIV, completedView, isDownloading) { updateData() }
                })
            })
            v.mAdapter.setAdapters(v.mAdapterList)
            v.mAdapter.notifyDataSetChanged()
        }

        /**
         * 关注或取消关注；未登录时先去登录
         */
        private fun changeAttention(adapter: AlbumDetailTopAdapter) {
            if (!isLogin) {
                // A logged-out tap opens the login page and leaves the follow state untouched.
                v.mActivity.startActivity(Intent(v.mActivity, LoginActivity::class.java))
                return
            }
            // Only "1" counts as followed, so "0" or an empty state sends a follow request, while
            // "1" sends a cancel.
            val follow = isCurrAttentioned != "1"
            sendRequest(v.mActivity, false, {
                if (it is EmptyEntity) {
                    showToast(v.mActivity, it.msg)
                    if (it.succ) {
                        // Success updates the presenter, the album and the top adapter, then
                        // redraws only that adapter; the message is shown either way.
                        isCurrAttentioned = if (follow) "1" else "0"
                        album.isConcern = isCurrAttentioned
                        adapter.isAttentioned = isCurrAttentioned
                        adapter.notifyDataSetChanged()
                    }
                }
            }, {
                showToast(v.mActivity, v.mActivity.getString(R.string.request_failure))
            }, {}, if (follow) service.attentionAlbum(AlbumParameter(album.id)) else service.cancelAttentionAlbum(AlbumParameter(album.id)))
        }

        /**
         * 播放状态或播放记录变化后重绘各行
         */
        fun updateData() {
            // Each sub-adapter is notified, then the outer DelegateAdapter.
            v.mAdapterList.forEach { it.notifyDataSetChanged() }
            v.mAdapter.notifyDataSetChanged()
        }

        /**
         * 登录后按新读入的待播放和下载记录刷新各节目的按钮
         */
        fun updateCurAudioAllBottonState() = updateData()
    }
}
