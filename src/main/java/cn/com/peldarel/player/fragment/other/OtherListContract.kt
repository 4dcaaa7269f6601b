/*
 * Builds one of three audio lists in a fragment, chosen by the view's getType: 1 shows local play
 * history, 3 shows local downloads, and 2 pages a remote collection list ten items at a time. The
 * view interface exposes the empty-state widgets, the refresh layout, a list of sub-adapters and
 * the DelegateAdapter that renders them. The presenter fills the sub-adapter list, passes it to
 * setAdapters and then notifies. Row callbacks change shared playback state on IndexActivity and
 * PeldarelApplication, add items to the waiting list, start or cancel downloads and delete rows.
 * onCreateView calls getData, which sets up the refresh layout and does the first load.
 */
package cn.com.peldarel.player.fragment.other

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat

import cn.com.peldarel.R
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.api.AudioInfoEntry
import cn.com.peldarel.api.CancelCollectParameter
import cn.com.peldarel.api.CollectionListEntry
import cn.com.peldarel.api.DownLoadData
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.MyAttentionParameter
import cn.com.peldarel.download.*
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.index.fragment.discover.adapter.DiscoverRecommendAdapter
import cn.com.peldarel.player.fragment.other.adapter.MyCollectionAdapter
import cn.com.peldarel.player.fragment.other.dialog.DeleteItemDialog
import cn.com.peldarel.utils.*
import cn.com.peldarel.widget.CompletedView
import cn.tortaren.www.frame.api.*
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewVlayoutAdapter
import cn.tortaren.www.frame.ui.adapter.CriViewHolder
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.*

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle4.components.support.RxFragment

import io.realm.Realm

import java.util.LinkedList

import org.greenrobot.eventbus.EventBus

/**
 * Groups the view contract and its presenter; the outer class holds no state of its own.
 */
class OtherListContract {
    /**
     * Everything the presenter reads or changes on screen. getType picks which list is built (1, 2
     * or 3). mAdapterList is the list that is handed in full to mAdapter.setAdapters each time the
     * content is rebuilt.
     */
    interface OtherListView : BaseContract.BaseView {
        fun getType(): Int
        val mEmptyLL: LinearLayoutCompat
        val mEmptyIV: AppCompatImageView
        val mRefreshLayout: SmartRefreshLayout
        val mAdapterList: LinkedList<DelegateAdapter.Adapter<*>>
        val mAdapter: DelegateAdapter
        val mFragment: OtherListFragment
    }

    /**
     * Keeps one backing list per type. Only the list that matches getType is filled, and it is
     * passed to the adapter's constructor. Deletions arrive through the mData list that each
     * adapter callback hands back, and are removed by position from that list.
     */
    class OtherListPresenter(val v: OtherListView) :
        BaseContract.BasePresenter<OtherListView>(v) {

        /**
         * Set to 0 each time getData runs. It goes up by one on every download-button press in the
         * history and collection lists, and on each confirmed deletion in the download list. This
         * presenter never reads it.
         */
        var downloadNum = 0

        //历史记录数据
        val historyList by lazy { arrayListOf<AudioInfoEntry>() }

        //下载列表数据数据
        val list by lazy { arrayListOf<AudioInfoEntry>() }

        //收藏数据
        val collectList by lazy { arrayListOf<AudioInfoEntry>() }

        /**
         * Loads as soon as the view is created, so the refresh listeners and the first data are in
         * place without a separate call from the fragment.
         */
        override fun onCreateView() {
            getData()
        }

        /**
         * Branches on getType; any value other than 1, 2 or 3 does nothing. Each branch resets
         * downloadNum, sets the empty-state image and clears its backing list before loading.
         * Because of that, calling it again rebuilds the list from scratch instead of adding to
         * the rows already shown.
         */
        fun getData() {
            if (v.getType() == 2) {
                downloadNum = 0
                v.mEmptyIV.setImageResource(R.mipmap.empty_collect)
                collectList.clear()
                // Blocking the list while loading or refreshing stops taps on rows whose positions
                // are about to change when collectList and the adapter are replaced.
                v.mRefreshLayout.setDisableContentWhenLoading(true) //是否在加载的时候禁止列表的操作
                v.mRefreshLayout.setDisableContentWhenRefresh(true) //是否在刷新的时候禁止列表的操作
                // Load-more asks for the next page. startItem(false) uses the current item count
                // as the offset, so the new page follows the rows already shown.
                v.mRefreshLayout.setOnLoadMoreListener {
                    getCollectData(false) //加载更多
                }
                // Refresh drops the sub-adapters and the collected items before asking for page
                // one. Without clearing collectList, the first page would be appended to the old
                // rows and the items would appear twice.
                v.mRefreshLayout.setOnRefreshListener {
                    //刷新
                    v.mAdapterList.clear()
                    collectList.clear()
                    getCollectData(true)
                }
                getCollectData(true)
            } else if (v.getType() == 1) {
                downloadNum = 0
                v.mEmptyIV.setImageResource(R.mipmap.empty_history)
                // History and downloads are read from local storage in one pass, so
                // pull-to-refresh and load-more are turned off for these two types.
                v.mRefreshLayout.setEnableRefresh(false) //是否启用下拉刷新功能
                v.mRefreshLayout.setEnableLoadMore(false) //是否启用上拉加载功能
                historyList.clear()
                v.mAdapterList.clear()
                // The stored history is reversed before it is shown. For example, stored [a, b, c]
                // is shown as c, b, a, so the last stored entry is at the top.
                getAudioHistoryData {
                    historyList.addAll(it.reversed())
                    if (historyList.size > 0) {
                        v.mEmptyLL.visibility = View.GONE
                        val adapter = DiscoverRecommendAdapter(
                            historyList,
                            LinearLayoutHelper(),
                            v.getType()
                        )
                        adapter.setItemOnClickListener(object :
                            BaseRecyclerViewVlayoutAdapter.ItemOnClickListener {
                            // The order of steps matters. The old current entry is handed to
                            // IndexActivity and playback is paused before currAudioInfoEntry is
                            // replaced. Then the waiting-list flag is cleared, and playMedia
                            // starts the copy that setCurrAudioInfo made of the clicked row.
                            override fun onClick(position: Int, holder: CriViewHolder) {
                                //播放
                                IndexActivity.mInstance.setOldAudioInfoEntry(PeldarelApplication.currAudioInfoEntry)
                                IndexActivity.mInstance.pauseMedia()
                                PeldarelApplication.isWaitingForPlayList = false
                                PeldarelApplication.currAudioInfoEntry = setCurrAudioInfo(historyList[position])
                                IndexActivity.mInstance.playMedia()

                                // Moves the played entry to the front. Take [c, b, a] with a click
                                // on position 2: a is removed, the current entry is put at index 0
                                // to give [a, c, b], and the history is saved. Clicking position 0
                                // changes neither the order nor the store.
                                if (position != 0) {
                                    historyList.removeAt(position)
                                    historyList.add(0, PeldarelApplication.currAudioInfoEntry!!)
                                    //保存历史数据
                                    saveAudioHistoryInfo()
                                }
                                adapter.notifyDataSetChanged()
                                PeldarelApplication.mInstance.startTimer()
                                // After the move above, index 0 holds the clicked entry, so its
                                // channelType decides the switch. A value of "1" sends the parent
                                // activity to page 0.
                                if (historyList[0].channelType == "1") {
                                    v.mFragment.getParentActivity().setCurrentItem(0)
                                }
                            }
                        })
                        adapter.setOnAddClickListener(object : DiscoverRecommendAdapter.AddClickListener {
                            override fun onAddClickListener(
                                position: Int,
                                mData: MutableList<AudioInfoEntry>,
                                add: AppCompatImageView
                            ) {
                                // Adds the row to the waiting list only when it is not already
                                // saved, so repeated taps add no duplicates. The entry is stored
                                // and mapped by id in IndexActivity.mAudioList. Its id is appended
                                // to mWaitingForPlayId, and the string event "updateWaitingData"
                                // is posted on EventBus for subscribers.
                                if (!selectAudioDataIsExist(mData[position].id)) {
                                    add.setImageResource(R.mipmap.icon_player_added)
                                    saveAudioInfo(mData[position])
                                    IndexActivity.mAudioList[mData[position].id] =
                                        setCurrAudioInfo(
                                            mData[position]
                                        )
                                    IndexActivity.mWaitingForPlayId.add(mData[position].id)
                                    EventBus.getDefault().post(
                                        "updateWaitingData"
                                    )
                                }
                            }

                        })
                        adapter.setOnDownLoadClickListener(object :
                            DiscoverRecommendAdapter.DownLoadClickListener {
                            override fun onDownLoadClickListener(
                                position: Int,
                                mData: MutableList<AudioInfoEntry>,
                                downloadIV: AppCompatImageView,
                                completedView: CompletedView,
                                isDownloading: Boolean
                            ) {
                                // Counted on both branches, so cancelling a download counts the
                                // same as starting one.
                                downloadNum += 1
                                // isDownloading comes from the adapter. Cancelling resets the
                                // progress view to 0, hides it and restores the download icon.
                                if (isDownloading) { //取消下载
                                    cancelDownload(mData[position].id)
                                    completedView.setProgress(0)
                                    completedView.visibility = View.GONE
                                    downloadIV.setImageResource(R.mipmap.icon_player_download)
                                } else { //开始下载
                                    val item = mData[position]
                                    // All of the download work runs inside the block passed to
                                    // checkChannelItemState. Nothing starts unless IndexActivity
                                    // invokes that block for this item id.
                                    IndexActivity.mInstance.checkChannelItemState(item.id) {
                                        downloadIV.setImageResource(R.mipmap.icon_player_downloading)
                                        // The progress view is stored under the item id in
                                        // getDownView before the download begins, and only then
                                        // made visible.
                                        getDownView()[item.id!!] = completedView
                                        getDownView()[item.id!!]!!.visibility =
                                            View.VISIBLE
                                        val downloadPath =
                                            getDownloadPath(
                                                item,
                                                v.mFragment.getParentActivity()
                                            )
                                        // The target path is recorded under the item id before the
                                        // download starts. It is removed only in the failure
                                        // callback, so an entry stays after a download succeeds.
                                        PeldarelApplication.mAudioDownloadList!![item.id] =
                                            downloadPath
                                        download(
                                            v.mFragment.getParentActivity(),
                                            DownLoadData(
                                                item.resourceUrl!!,
                                                downloadPath,
                                                item.id!!
                                            ),
                                            {
                                                // On success, the item's downloadPath is set inside
                                                // a Realm transaction and the item is saved to the
                                                // download store. updateData then redraws every
                                                // sub-adapter.
                                                val mRealm = Realm.getDefaultInstance()
                                                mRealm.executeTransaction { bgRealm ->
                                                    item.downloadPath = downloadPath
                                                }
                                                saveAudioDownLoadInfo(item)
                                                updateData()
                                            },
                                            {
                                                // On failure, the path entry is dropped from
                                                // mAudioDownloadList and the rows are redrawn. The
                                                // progress view registered under this id is left in
                                                // getDownView.
                                                PeldarelApplication.mAudioDownloadList!!.remove(
                                                    item.id
                                                )
                                                updateData()
                                            })
                                    }
                                }
                            }
                        })
                        adapter.setOnDeleteAlbumListener(object :
                            DiscoverRecommendAdapter.DeleteAlbumListener {
                            override fun onDeleteAlbumClick(
                                position: Int,
                                mData: MutableList<AudioInfoEntry>
                            ) {
                                // Deletion is refused without any message when the row is the
                                // entry playing right now. When nothing is playing, any row can be
                                // deleted, including the current entry.
                                if (IndexActivity.mMusicManager!!.isPlaying) {
                                    if (mData[position].id == PeldarelApplication.currAudioInfoEntry!!.id) return
                                }
                                // Deletes only on confirm. The entry leaves the history store,
                                // then mData, then the removal is notified at that position before
                                // the whole DelegateAdapter is refreshed.
                                DeleteItemDialog(
                                    v.mFragment.getParentActivity(),
                                    delCollect = {
                                        deleteAudioHistoryData(mData[position])
                                        mData.removeAt(position)
                                        adapter.notifyItemRemoved(position)
                                        v.mAdapter.notifyDataSetChanged()
                                    }).show()
                            }
                        })
                        // setAdapters takes the whole list, so the list is passed again after the
                        // single adapter is added, and then redrawn.
                        v.mAdapterList.add(adapter)
                        v.mAdapter.setAdapters(v.mAdapterList)
                        v.mAdapter.notifyDataSetChanged()
                    } else {
                        // An empty history shows the empty layout and adds no adapter, so the list
                        // stays blank.
                        v.mEmptyLL.visibility = View.VISIBLE
                    }
                }
            } else if (v.getType() == 3) {
                downloadNum = 0
                v.mEmptyIV.setImageResource(R.mipmap.empty_download)
                v.mRefreshLayout.setEnableRefresh(false) //是否启用下拉刷新功能
                v.mRefreshLayout.setEnableLoadMore(false) //是否启用上拉加载功能
                list.clear()
                v.mAdapterList.clear()
                getAudioDownLoadData {
                    // Like history, downloads are shown in reverse of their stored order, so the
                    // last stored download is at the top.
                    list.addAll(it.reversed())
                    if (list.size > 0) {
                        v.mEmptyLL.visibility = View.GONE
                        val adapter = DiscoverRecommendAdapter(
                            list,
                            LinearLayoutHelper(),
                            v.getType()
                        )
                        adapter.setItemOnClickListener(object :
                            BaseRecyclerViewVlayoutAdapter.ItemOnClickListener {
                            // Unlike the history list, clicking a download does not reorder the
                            // list. The played entry is only saved to history after playMedia, and
                            // then the rows are redrawn.
                            override fun onClick(position: Int, holder: CriViewHolder) {
                                //播放
                                IndexActivity.mInstance.setOldAudioInfoEntry(PeldarelApplication.currAudioInfoEntry)
                                IndexActivity.mInstance.pauseMedia()
                                PeldarelApplication.isWaitingForPlayList = false
                                PeldarelApplication.currAudioInfoEntry = setCurrAudioInfo(list[position])
                                IndexActivity.mInstance.playMedia()

                                v.mAdapter.notifyDataSetChanged()
                                //保存历史数据
                                saveAudioHistoryInfo()
                                PeldarelApplication.mInstance.startTimer()
                                // Reads channelType from the clicked row itself, since this list
                                // is not reordered on play.
                                if (list[position].channelType == "1") {
                                    v.mFragment.getParentActivity().setCurrentItem(0)
                                }
                            }
                        })
                        adapter.setOnAddClickListener(object : DiscoverRecommendAdapter.AddClickListener {
                            override fun onAddClickListener(
                                position: Int,
                                mData: MutableList<AudioInfoEntry>,
                                add: AppCompatImageView
                            ) {
                                // The same waiting-list rule as in history: only entries not
                                // already saved are stored, mapped and announced. This list sets
                                // no download listener, so its rows only play, queue or delete.
                                if (!selectAudioDataIsExist(mData[position].id)) {
                                    add.setImageResource(R.mipmap.icon_player_added)
                                    saveAudioInfo(mData[position])
                                    IndexActivity.mAudioList[mData[position].id] =
                                        setCurrAudioInfo(
                                            mData[position]
                                        )
                                    IndexActivity.mWaitingForPlayId.add(mData[position].id)
                                    EventBus.getDefault().post(
                                        "updateWaitingData"
                                    )
                                }
                            }

                        })
                        adapter.setOnDeleteAlbumListener(object :
                            DiscoverRecommendAdapter.DeleteAlbumListener {
                            override fun onDeleteAlbumClick(
                                position: Int,
                                mData: MutableList<AudioInfoEntry>
                            ) {
                                // Deleting the entry that is playing is refused; otherwise the
                                // confirmation dialog decides.
                                if (IndexActivity.mMusicManager!!.isPlaying) {
                                    if (mData[position].id == PeldarelApplication.currAudioInfoEntry!!.id) return
                                }
                                // On confirm, the download record is deleted from the store and
                                // downloadNum counts the deletion. The row is then removed from
                                // mData and notified by position.
                                DeleteItemDialog(
                                    v.mFragment.getParentActivity(),
                                    delCollect = {
                                        deleteAudioDownLoadData(mData[position])
                                        downloadNum += 1
                                        mData.removeAt(position)
                                        adapter.notifyItemRemoved(position)
                                        v.mAdapter.notifyDataSetChanged()
                                    }).show()
                            }
                        })
                        // The adapter list is passed again after adding, in the same way as the
                        // history branch.
                        v.mAdapterList.add(adapter)
                        v.mAdapter.setAdapters(v.mAdapterList)
                        v.mAdapter.notifyDataSetChanged()
                    } else {
                        // No stored downloads shows the empty layout.
                        v.mEmptyLL.visibility = View.VISIBLE
                    }
                }
            }
        }

        /**
         * Row clicks are handled by the adapter listeners set in getData and getCollectData, so
         * this override does nothing.
         */
        override fun onClick(v: View) {
        }

        /**
         * Requests one page of ten collected items, starting at startItem, through sendRequest
         * tied to the fragment's lifecycle. Each non-empty page rebuilds a single
         * MyCollectionAdapter over everything collected so far. Errors whose message contains "No
         * network" show no toast; any other error shows the request-failure string. onComplete
         * finishes both refresh and load-more.
         */
        fun getCollectData(isFirstPage: Boolean) {
            sendRequest(
                v.mFragment as RxFragment,
                isShowLoadingDialog = false,
                onNext = {
                    if (it is CollectionListEntry) {
                        // A later page with no items leaves the current adapter and rows
                        // untouched; an empty first page drops the collection adapter.
                        if (it.data.list.size > 0) {
                            // Every non-empty page clears the sub-adapter list, appends the page
                            // to collectList and builds a new adapter over all items. For example,
                            // pages of 10 and then 4 items give one adapter over 14 items, not two
                            // adapters.
                            v.mEmptyLL.visibility = View.GONE
                            v.mAdapterList.clear()
                            collectList.addAll(it.data.list)
                            val adapter = MyCollectionAdapter(collectList, LinearLayoutHelper())
                            adapter.setItemOnClickListener(object :
                                BaseRecyclerViewVlayoutAdapter.ItemOnClickListener {
                                override fun onClick(position: Int, holder: CriViewHolder) {
                                    //播放
                                    IndexActivity.mInstance.setOldAudioInfoEntry(
                                        PeldarelApplication.currAudioInfoEntry
                                    )
                                    IndexActivity.mInstance.pauseMedia()
                                    // Collection rows carry the track id in itemId, so
                                    // setAudioData turns the row into a player entry before it
                                    // becomes current. The waiting-list flag is cleared after
                                    // that.
                                    PeldarelApplication.currAudioInfoEntry =
                                        setAudioData(collectList[position])
                                    PeldarelApplication.isWaitingForPlayList = false
                                    IndexActivity.mInstance.playMedia()
                                    v.mAdapter.notifyDataSetChanged()
                                    //保存历史数据
                                    saveAudioHistoryInfo()
                                    PeldarelApplication.mInstance.startTimer()
                                    // channelType "1" sends the parent activity to page 0, as in
                                    // the other lists.
                                    if (collectList[position].channelType == "1") {
                                        v.mFragment.getParentActivity().setCurrentItem(0)
                                    }
                                }
                            })
                            adapter.setOnAddClickListener(object : MyCollectionAdapter.AddClickListener {
                                override fun onAddClickListener(
                                    position: Int,
                                    mData: MutableList<AudioInfoEntry>,
                                    add: AppCompatImageView
                                ) {
                                    // Existence is checked by itemId, the value that setAudioData
                                    // copies into id. This matches the check to entries that this
                                    // handler saves under id.
                                    if (!selectAudioDataIsExist(mData[position].itemId)) {
                                        add.setImageResource(R.mipmap.icon_player_added)
                                        val audioInfoEntry = setAudioData(mData[position])
                                        saveAudioInfo(audioInfoEntry)
                                        IndexActivity.mAudioList[audioInfoEntry.id] =
                                            audioInfoEntry
                                        IndexActivity.mWaitingForPlayId.add(
                                            audioInfoEntry.id
                                        )
                                        EventBus.getDefault().post(
                                            "updateWaitingData"
                                        )
                                    }
                                }

                            })
                            adapter.setOnDownLoadClickListener(object :
                                MyCollectionAdapter.DownLoadClickListener {
                                override fun onDownLoadClickListener(
                                    position: Int,
                                    mData: MutableList<AudioInfoEntry>,
                                    downloadIV: AppCompatImageView,
                                    completedView: CompletedView,
                                    isDownloading: Boolean
                                ) {
                                    // Counted on both cancel and start, as in the history list.
                                    downloadNum += 1
                                    if (isDownloading) { //取消下载
                                        // Cancelling uses itemId, the same id that a started
                                        // download is keyed under after setAudioData.
                                        cancelDownload(mData[position].itemId)
                                        completedView.setProgress(0)
                                        completedView.visibility = View.GONE
                                        downloadIV.setImageResource(R.mipmap.icon_player_download)
                                    } else { //开始下载
                                        // Works on a converted copy, so the path and the saved
                                        // download record use the player-style id, not the
                                        // collection row.
                                        val audioInfoEntry = setAudioData(mData[position])
                                        IndexActivity.mInstance.checkChannelItemState(audioInfoEntry.id) {
                                            downloadIV.setImageResource(R.mipmap.icon_player_downloading)
                                            getDownView()[audioInfoEntry.id!!] =
                                                completedView
                                            getDownView()[audioInfoEntry.id!!]!!.visibility =
                                                View.VISIBLE
                                            val downloadPath =
                                                getDownloadPath(
                                                    audioInfoEntry,
                                                    v.mFragment.getParentActivity()
                                                )
                                            PeldarelApplication.mAudioDownloadList!![audioInfoEntry.id] =
                                                downloadPath
                                            download(
                                                v.mFragment.getParentActivity(),
                                                DownLoadData(
                                                    audioInfoEntry.resourceUrl!!,
                                                    downloadPath,
                                                    audioInfoEntry.id!!
                                                ),
                                                {
                                                    // On success, the path is set directly on the
                                                    // converted copy, which is then saved to the
                                                    // download store. The rows are redrawn after that.
                                                    audioInfoEntry.downloadPath = downloadPath
                                                    saveAudioDownLoadInfo(audioInfoEntry)
                                                    updateData()
                                                },
                                                {
                                                    // On failure, the path entry is removed and the rows
                                                    // are redrawn, as in the history branch.
                                                    PeldarelApplication.mAudioDownloadList!!.remove(
                                                        audioInfoEntry.id
                                                    )
                                                    updateData()
                                                })
                                        }
                                    }
                                }
                            })
                            adapter.setOnDeleteAlbumListener(object :
                                MyCollectionAdapter.DeleteAlbumListener {
                                override fun onDeleteAlbumClick(
                                    position: Int,
                                    mData: MutableList<AudioInfoEntry>
                                ) {
                                    // Compares the row's itemId with the current entry's id,
                                    // because converted entries take their id from itemId.
                                    if (IndexActivity.mMusicManager!!.isPlaying) {
                                        if (mData[position].itemId == PeldarelApplication.currAudioInfoEntry!!.id) return
                                    }
                                    // Confirming goes through cancelCollect, which removes the row
                                    // only after the server reports success.
                                    DeleteItemDialog(
                                        v.mFragment.getParentActivity(),
                                        delCollect = {
                                            cancelCollect(mData, position)
                                        }).show()
                                }
                            })
                            v.mAdapterList.add(adapter)
                            v.mAdapter.setAdapters(v.mAdapterList)
                            v.mAdapter.notifyDataSetChanged()
                        } else if (isFirstPage) {
                            v.mAdapterList.clear()
                            v.mAdapter.setAdapters(v.mAdapterList)
                            v.mAdapter.notifyDataSetChanged()
                        }
                        // Ends the gesture by item count: ten rows or fewer finishes the refresh,
                        // more than ten finishes load-more. onComplete also finishes both.
                        if (v.mAdapter.itemCount <= 10) {
                            v.mRefreshLayout.finishRefresh(true)
                        } else {
                            v.mRefreshLayout.finishLoadMore(true)
                        }
                        // Shows the empty layout whenever no rows remain, including after an empty
                        // first page.
                        if (v.mAdapter.itemCount == 0) {
                            v.mEmptyLL.visibility = View.VISIBLE
                        }
                    }
                }, onError = {
                    if (!(it.message ?: "").contains("No network")) showToast(
                        v.mFragment.getParentActivity(),
                        v.mFragment.getString(R.string.request_failure)
                    )
                }, onComplete = {
                    v.mRefreshLayout.finishLoadMore()
                    v.mRefreshLayout.finishRefresh()
                }, v.mFragment.getParentActivity().getRequestInstance()
                    .create(PeldarelService::class.java).getMyCollectionList(
                        MyAttentionParameter(
                            startItem(isFirstPage),
                            10
                        )
                    )
            )
        }

        /**
         * Copies a collection row into a new AudioInfoEntry for the player. itemId becomes id and
         * channelImage becomes channelCover; the other listed fields are copied by name. Fields
         * not listed keep the new entry's defaults, and the source is not changed.
         */
        fun setAudioData(data: AudioInfoEntry): AudioInfoEntry {
            val entry = AudioInfoEntry()
            entry.id = data.itemId
            entry.userId = data.userId
            entry.title = data.title
            entry.resourceUrl = data.resourceUrl
            entry.channelId = data.channelId
            entry.channelTitle = data.channelTitle
            entry.channelCover = data.channelImage
            entry.createdTime = data.createdTime
            entry.channelType = data.channelType
            entry.duration = data.duration
            return entry
        }

        /**
         * Redraws every collection or recommend sub-adapter and then the DelegateAdapter. The
         * download callbacks call it so that icons and progress follow the finished or failed
         * download.
         */
        fun updateData() {
            for (i in v.mAdapterList) {
                if (i is DiscoverRecommendAdapter) {
                    i.notifyDataSetChanged()
                }

                if (i is MyCollectionAdapter) {
                    i.notifyDataSetChanged()
                }
            }
            v.mAdapter.notifyDataSetChanged()
        }

        /**
         * Asks the server to cancel the collection for data[position], using its itemId and
         * channelId. Only when succ is true is the item removed locally and the removal notified
         * at that position. position is read when the request is built and again in onNext, so it
         * has to point at the same item when the reply arrives.
         */
        fun cancelCollect(data: MutableList<AudioInfoEntry>, position: Int) {
            sendRequest(
                v.mFragment as RxFragment,
                isShowLoadingDialog = false,
                onNext = {
                    if (it is EmptyEntity) {
                        if (it.succ) {
                            data.removeAt(position)
                            // Only MyCollectionAdapter instances are told about the removed
                            // position, and then the whole DelegateAdapter is refreshed.
                            for (i in v.mAdapterList) {
                                if (i is MyCollectionAdapter) {
                                    i.notifyItemRemoved(position)
                                }
                            }
                            v.mAdapter.notifyDataSetChanged()
                        } else {
                            // On a reply that is not a success, the server's own message is shown
                            // and the row stays.
                            showToast(v.mFragment.getParentActivity(), it.msg)
                        }
                    }
                }, onError = {
                    if (!(it.message ?: "").contains("No network")) showToast(
                        v.mFragment.getParentActivity(),
                        v.mFragment.getString(R.string.podcast_cancel_attention_failure)
                    )
                }, onComplete = {
                }, v.getRequestInstance().create(PeldarelService::class.java)
                    .cancelCollect(CancelCollectParameter(data[position].itemId, data[position].channelId))
            )
        }

        /**
         * Offset for the next page: 0 for the first page, otherwise the DelegateAdapter's current
         * item count. For example, with 20 rows shown the next request starts at 20 and asks for
         * 10 more.
         */
        fun startItem(isFirstPage: Boolean): Int {
            return if (isFirstPage)
                0
            else v.mAdapter.itemCount
        }
    }
}
