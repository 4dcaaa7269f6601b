/*
 * Builds the podcast feed as a chain of vlayout adapters that the presenter rebuilds from two
 * caches. albumList holds every album with its follow flag, and audioList holds the loaded pages
 * of programmes from followed albums. A refresh first loads albums, and once that request ends it
 * loads programmes from offset 0; each successful programme page rebuilds the whole chain.
 * Load-more uses the current audioList size as its offset, and playback changes reported by the
 * shared MusicManager only redraw rows. The view interface supplies the fragment, its widgets and
 * the adapter list that the presenter fills.
 */
package cn.com.peldarel.index.fragment.discover.podcast

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.album.AlbumDetailActivity
import cn.com.peldarel.album.adapter.ExploreAlbumFirstAdapter
import cn.com.peldarel.api.AlbumEntry
import cn.com.peldarel.api.AlbumListEntry
import cn.com.peldarel.api.AlbumParameter
import cn.com.peldarel.api.AudioInfoEntry
import cn.com.peldarel.api.AudioListEntry
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.MyAttentionParameter
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.attention.MyAttentionActivity
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.index.fragment.discover.adapter.BottomAdapter
import cn.com.peldarel.index.fragment.discover.adapter.DiscoverAttentionAdapter
import cn.com.peldarel.index.fragment.discover.adapter.DiscoverRecommendAdapter
import cn.com.peldarel.utils.addToWaitingList
import cn.com.peldarel.utils.downloadAudio
import cn.com.peldarel.utils.playAudio
import cn.com.peldarel.widget.CompletedView
import cn.com.peldarel.widget.MyClassicsFooter
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewVlayoutAdapter
import cn.tortaren.www.frame.ui.adapter.CriViewHolder
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.mediabrowser.xiaxl.client.MusicManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import java.util.LinkedList

/**
 * 播客：我关注的专辑（最多 4 个，末尾"更多"进入我的关注）、关注专辑的最新节目（分页）、
 * 推荐专辑（可关注）；点节目播放，底部小播放器随播放状态刷新
 */
class PodcastFragmentContract {

    /**
     * Widgets and adapters the presenter needs; the presenter clears and refills mAdapterList and
     * then hands it to mAdapter.
     */
    interface PodcastFragmentView : BaseContract.BaseView {
        val mFragment: PodcastFragment
        val mNetworkStatusLayout: LinearLayoutCompat
        val mNodata: View
        val mRefreshLayout: SmartRefreshLayout
        val mAttentionRV: RecyclerView
        val mFooter: MyClassicsFooter
        val mGoToAlbum: AppCompatImageView
        val mExploreAlbumIV: AppCompatImageView
        val mAdapterList: LinkedList<DelegateAdapter.Adapter<*>>
        val mAdapter: DelegateAdapter
    }

    class PodcastFragmentPresenter(val v: PodcastFragmentView) : BaseContract.BasePresenter<PodcastFragmentView>(v) {

        /**
         * 全部专辑，带关注状态
         */
        private val albumList = arrayListOf<AlbumEntry>()

        /**
         * 关注专辑的最新节目，已加载的各页
         */
        private val audioList = arrayListOf<AudioInfoEntry>()

        /**
         * A new service is created from the view's request instance on each access.
         */
        private val service get() = v.getRequestInstance().create(PeldarelService::class.java)

        /**
         * 播放状态变化时刷新小播放器和节目列表
         */
        private val audioStatusListener = object : MusicManager.OnAudioStatusChangeListener {
            override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
                // Playback callbacks can arrive after the view is gone, in which case nothing is
                // redrawn.
                if (v.mFragment.view == null) return
                v.mFragment.showSmallPlayer()
                updateData()
            }

            override fun onMetadataChanged(metadata: MediaMetadataCompat) {}

            override fun onQueueChanged(queue: List<MediaSessionCompat.QueueItem>) {}
        }

        override fun onCreateView() {
            v.mGoToAlbum.setOnClickListener(this)
            v.mExploreAlbumIV.setOnClickListener(this)
            v.mNetworkStatusLayout.setOnClickListener(this)
            v.mRefreshLayout.setOnRefreshListener { resetData() }
            // Load-more requests from the number of items already loaded: with 20 programmes
            // cached, the next page starts at item 20.
            v.mRefreshLayout.setOnLoadMoreListener { getAudioList(audioList.size) }
            // The listener is registered on the activity-wide music manager and removed when the
            // fragment's view lifecycle is destroyed, so a recreated view does not leave the old
            // listener behind.
            IndexActivity.mMusicManager?.addOnAudioStatusListener(audioStatusListener)
            v.mFragment.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) IndexActivity.mMusicManager?.removeAudioStateListener(audioStatusListener)
            })
            resetData()
        }

        override fun onClick(view: View?) {
            // The explore button scrolls to the last item, clamped so that an empty adapter gives
            // position 0 instead of -1.
            when (view) {
                v.mGoToAlbum -> v.mFragment.startActivity(Intent(v.mFragment.requireContext(), MyAttentionActivity::class.java))
                // 推荐专辑排在关注专辑和节目之后
                v.mExploreAlbumIV -> v.mAttentionRV.smoothScrollToPosition((v.mAdapter.itemCount - 1).coerceAtLeast(0))
                v.mNetworkStatusLayout -> resetData()
            }
        }

        /**
         * 重新加载专辑和第一页节目；未登录时显示空白页
         */
        fun resetData() {
            // Logged-out users see only the empty page, and no request is sent.
            if (!isLogin) {
                v.mRefreshLayout.visibility = View.GONE
                v.mNodata.visibility = View.VISIBLE
                return
            }
            v.mRefreshLayout.visibility = View.VISIBLE
            v.mNodata.visibility = View.GONE
            // The third callback ends the pull-to-refresh and then requests programmes from offset
            // 0; albumList is replaced only when the response is a successful AlbumListEntry.
            sendRequest(v.mFragment, false, {
                if (it is AlbumListEntry && it.succ) {
                    albumList.clear()
                    albumList.addAll(it.data.list)
                }
            }, {
                // A failure whose message mentions "No network" reveals the network-status layout,
                // which reloads when tapped.
                if ((it.message ?: "").contains("No network")) v.mNetworkStatusLayout.visibility = View.VISIBLE
            }, {
                v.mRefreshLayout.finishRefresh()
                getAudioList(0)
            }, service.getAlbumList())
        }

        /**
         * 从第 [startItem] 条起加载一页（10 条）节目，0 为重新加载
         */
        private fun getAudioList(startItem: Int) {
            sendRequest(v.mFragment, false, {
                if (it is AudioListEntry && it.succ) {
                    v.mNetworkStatusLayout.visibility = View.GONE
                    // Offset 0 replaces the cache; any other offset appends the page.
                    if (startItem == 0) audioList.clear()
                    audioList.addAll(it.data.list)
                    // A short page ends paging: 7 items is fewer than the page size of 10, so
                    // load-more is turned off, while exactly 10 keeps it on.
                    v.mRefreshLayout.setNoMoreData(it.data.list.size < 10)
                    showList()
                }
            }, {
                // Failures mentioning "No network" get no toast; every other failure shows the
                // generic request-failure message.
                if (!(it.message ?: "").contains("No network")) showToast(v.mFragment.requireContext(), v.mFragment.getString(R.string.request_failure))
            }, {
                v.mRefreshLayout.finishLoadMore()
            }, service.getAttentionAudioList(MyAttentionParameter(startItem, 10)))
        }

        private fun showList() {
            // The chain is rebuilt from scratch each time, in this order: followed-album grid,
            // programme list, one card per unfollowed album, then the bottom item.
            v.mAdapterList.clear()
            // isConcern is a string flag in which "1" marks a followed album; only the first 4
            // followed albums are shown, in a four-column grid, and with none followed the grid is
            // left out.
            val attentionList = albumList.filter { it.isConcern == "1" }.take(4)
            if (attentionList.isNotEmpty()) {
                v.mAdapterList.add(DiscoverAttentionAdapter(attentionList, GridLayoutHelper(4)).apply {
                    setOnMoreClickListener(object : DiscoverAttentionAdapter.MoreClickListener {
                        override fun onMoreClickListener(position: Int) {
                            v.mFragment.startActivity(Intent(v.mFragment.requireContext(), MyAttentionActivity::class.java))
                        }
                    })
                    setItemOnClickListener(object : BaseRecyclerViewVlayoutAdapter.ItemOnClickListener {
                        override fun onClick(position: Int, holder: CriViewHolder) = openAlbum(attentionList[position])
                    })
                })
            }
            // The programme adapter is added even when audioList is empty.
            v.mAdapterList.add(DiscoverRecommendAdapter(audioList, LinearLayoutHelper(), 5).apply {
                setOnMyItemClickListener(object : DiscoverRecommendAdapter.MyItemClickListener {
                    override fun onMyItemClickListener(position: Int, mData: MutableList<AudioInfoEntry>) {
                        // Starting playback shows the mini player and redraws the rows at once;
                        // the playback listener redraws them again when the state changes.
                        playAudio(mData[position])
                        v.mFragment.showSmallPlayer()
                        updateData()
                    }
                })
                setOnAddClickListener(object : DiscoverRecommendAdapter.AddClickListener {
                    override fun onAddClickListener(position: Int, mData: MutableList<AudioInfoEntry>, add: AppCompatImageView) =
                        addToWaitingList(mData[position], add)
                })
                setOnDownLoadClickListener(object : DiscoverRecommendAdapter.DownLoadClickListener {
                    // downloadAudio gets a callback that redraws the rows when it is invoked.
                    override fun onDownLoadClickListener(position: Int, mData: MutableList<AudioInfoEntry>, downloadIV: AppCompatImageView, completedView: CompletedView, isDownloading: Boolean) =
                        downloadAudio(v.mFragment.requireActivity(), mData[position], downloadIV, completedView, isDownloading) { updateData() }
                })
            })
            // Only albums not yet followed become recommendation cards, with one adapter per
            // album.
            albumList.filter { it.isConcern != "1" }.forEach { album ->
                v.mAdapterList.add(ExploreAlbumFirstAdapter(album, SingleLayoutHelper()).apply {
                    setOnAlbumDetailClickListener(object : ExploreAlbumFirstAdapter.AlbumDetailClickListener {
                        override fun onAlbumDetailClick(position: Int, mData: AlbumEntry) = openAlbum(mData)
                    })
                    setOnAttentionClickListener(object : ExploreAlbumFirstAdapter.AttentionClickListener {
                        override fun onAttentionClick(position: Int, mData: AlbumEntry, attentionTV: AppCompatImageView) = attentionAlbum(mData)
                    })
                })
            }
            v.mAdapterList.add(BottomAdapter("", SingleLayoutHelper()))
            // setAdapters replaces the previous chain with the rebuilt list.
            v.mAdapter.setAdapters(v.mAdapterList)
            v.mAdapter.notifyDataSetChanged()
        }

        private fun openAlbum(album: AlbumEntry) {
            // AlbumDetailActivity receives the album and its raw isConcern string as extras.
            v.mFragment.startActivity(Intent(v.mFragment.requireContext(), AlbumDetailActivity::class.java)
                .putExtra("data", album).putExtra("isAttentioned", album.isConcern))
        }

        /**
         * 关注推荐的专辑，成功后重新加载
         */
        private fun attentionAlbum(album: AlbumEntry) {
            sendRequest(v.mFragment, false, {
                if (it is EmptyEntity) {
                    showToast(v.mFragment.requireContext(), it.msg)
                    // The server's message is shown whether or not succ is set; only on success is
                    // everything reloaded, so the album list picks up the new follow state.
                    if (it.succ) resetData()
                }
            }, {
                showToast(v.mFragment.requireContext(), v.mFragment.getString(R.string.request_failure))
            }, {}, service.attentionAlbum(AlbumParameter(album.id)))
        }

        /**
         * 播放状态或播放记录变化后重绘各行
         */
        fun updateData() {
            // Each sub-adapter is notified first and then the delegate, so every row is redrawn
            // from its current data.
            v.mAdapterList.forEach { it.notifyDataSetChanged() }
            v.mAdapter.notifyDataSetChanged()
        }

        /**
         * 有小播放器时，列表底部留出它的高度
         */
        fun setFooterHeight() {
            // The padding is 64dp in pixels while an audio is current, for example 192 pixels at
            // density 3; with no current audio it is 0.
            val bottom = if (PeldarelApplication.currAudioInfoEntry != null) (64 * v.mFooter.resources.displayMetrics.density).toInt() else 0
            v.mFooter.setPadding(0, 0, 0, bottom)
        }
    }
}
