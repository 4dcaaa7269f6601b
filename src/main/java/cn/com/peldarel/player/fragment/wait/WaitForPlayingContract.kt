/*
 * Presenter and view contract for a queue of audio entries waiting to be played. It loads the
 * stored entries into `list`, wraps them in a single `WaitingForPlayingAdapter` inside the view's
 * `DelegateAdapter`, and wires four actions: tap to play, delete after confirmation, toggle a
 * download and drag to reorder. `onCreateView` attaches the drag helper to the view's RecyclerView
 * before `updateData` builds the adapter whose drag handle calls it. Reorders swap `list` and
 * `mWaitingForPlayId` together and then persist `list`. A started download keeps its entry in
 * `downloadInfoMap` under its id until the success callback saves the file path.
 */
package cn.com.peldarel.player.fragment.wait

import android.graphics.Color
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.AudioInfoEntry
import cn.com.peldarel.api.DownLoadData
import cn.com.peldarel.download.cancelDownload
import cn.com.peldarel.download.downView
import cn.com.peldarel.download.download
import cn.com.peldarel.download.downloadingPath
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.index.IndexActivity.Companion.mInstance
import cn.com.peldarel.index.IndexActivity.Companion.mMusicManager
import cn.com.peldarel.index.IndexActivity.Companion.mWaitingForPlayId
import cn.com.peldarel.player.fragment.other.dialog.DeleteItemDialog
import cn.com.peldarel.player.fragment.wait.adapter.WaitingForPlayingAdapter
import cn.com.peldarel.utils.deleteAudioInfoData
import cn.com.peldarel.utils.getAudioListData
import cn.com.peldarel.utils.getDownloadPath
import cn.com.peldarel.utils.saveAllAudioInfo
import cn.com.peldarel.utils.saveAudioDownLoadInfo
import cn.com.peldarel.utils.saveAudioHistoryInfo
import cn.com.peldarel.utils.setCurrAudioInfo
import cn.com.peldarel.widget.CompletedView
import cn.com.peldarel.widget.drag.DefaultItemTouchHelpCallback
import cn.com.peldarel.widget.drag.DefaultItemTouchHelper
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewVlayoutAdapter
import cn.tortaren.www.frame.ui.adapter.CriViewHolder
import cn.tortaren.www.frame.ui.contract.BaseContract

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.layout.LinearLayoutHelper

import org.greenrobot.eventbus.EventBus

import java.util.LinkedList

class WaitForPlayingContract {

    /**
     * The view exposes the containers the presenter changes directly: the outer DelegateAdapter,
     * the adapter list it is built from, the empty-state layout and the RecyclerView that drag
     * handling attaches to.
     */
    interface WaitForPlayingView : BaseContract.BaseView {
        val mAdapter: DelegateAdapter
        val mEmptyLL: LinearLayoutCompat
        val mAdapterList: LinkedList<DelegateAdapter.Adapter<*>>
        val mFragment: WaitForPlayingFragment
        val mWaitForPlayingRV: RecyclerView
    }

    class WaitForPlayingPresenter(val v: WaitForPlayingView) :
        BaseContract.BasePresenter<WaitForPlayingView>(v) {

        /**
         * Rows are in display order, and the positions handed to every adapter callback index into
         * this list, so it must stay aligned with the rows on screen.
         */
        val list = ArrayList<AudioInfoEntry>()
        lateinit var itemTouchHelper: DefaultItemTouchHelper
        /**
         * Incremented on every download button press, whether the press starts or cancels a
         * download.
         */
        var downloadNum = 0

        /**
         * Swiping is turned off, so drag-to-reorder is the only gesture handled and onSwiped never
         * has work to do.
         */
        override fun onCreateView() {
            itemTouchHelper = DefaultItemTouchHelper(onItemTouchCallbackListener)
            itemTouchHelper.attachToRecyclerView(v.mWaitForPlayingRV)
            itemTouchHelper.setDragEnable(true)
            itemTouchHelper.setSwipeEnable(false)
            updateData()
        }


        /**
         * Rebuilds `list` inside the callback of getAudioListData, converting each stored record
         * with the "waitForPlaying" tag, then rebuilds the adapter section or shows the empty
         * layout.
         */
        fun updateData() {
            getAudioListData {
                list.clear()
                it.forEach { audioInfoRealm ->
                    val audioInfoEntry = setCurrAudioInfo(audioInfoRealm, "waitForPlaying")
                    list.add(audioInfoEntry)
                }
                // An empty result shows the empty layout and drops the waiting adapter. Otherwise the
                // single waiting adapter is rebuilt from the fresh list.
                if (list.size > 0) {
                    v.mEmptyLL.visibility = View.GONE
                    // Clearing before adding keeps exactly one waiting section, so repeated
                    // refreshes do not stack duplicate adapters.
                    v.mAdapterList.clear()
                    val waitingForPlayingAdapter = WaitingForPlayingAdapter(list, LinearLayoutHelper())
                    // 添加事件监听器
                    waitingForPlayingAdapter.setItemOnClickListener(object : BaseRecyclerViewVlayoutAdapter.ItemOnClickListener {
                        override fun onClick(position: Int, holder: CriViewHolder) {
                            // The previous entry is saved and playback paused before the current
                            // entry is switched, so playMedia starts the tapped item, and the
                            // history and timer are then updated.
                            mInstance.mOldAudioInfoEntry = PeldarelApplication.currAudioInfoEntry
                            mInstance.pauseMedia()
                            PeldarelApplication.isWaitingForPlayList = true
                            PeldarelApplication.currAudioInfoEntry = list[position]
                            mInstance.playMedia()
                            v.mAdapter.notifyDataSetChanged()
                            saveAudioHistoryInfo()
                            PeldarelApplication.mInstance.startTimer()
                            // Entries with channelType "1" also move the parent activity's pager
                            // to page 0.
                            if (list[position].channelType == "1") {
                                v.mFragment.getParentActivity().setCurrentItem(0)
                            }
                        }

                    })
                    // 删除专辑列表
                    waitingForPlayingAdapter.setOnDeleteAlbumListener(object : WaitingForPlayingAdapter.DeleteAlbumListener {
                        override fun onDeleteAlbumClick(position: Int, mData: MutableList<AudioInfoEntry>) {
                            // Deleting the item that is currently playing is ignored with no
                            // dialog.
                            if (mMusicManager!!.isPlaying && list[position].id == PeldarelApplication.currAudioInfoEntry!!.id) {
                                return
                            }
                            // Nothing is removed until the dialog confirms; the id is read from
                            // list[position] before removeAt shifts the later rows up.
                            DeleteItemDialog(v.mFragment.getParentActivity(), {
                                IndexActivity.mAudioList.remove(list[position].id)
                                mWaitingForPlayId.remove(list[position].id)
                                deleteAudioInfoData(list[position])
                                list.removeAt(position)
                                waitingForPlayingAdapter.notifyItemRemoved(position)
                                v.mAdapter.notifyDataSetChanged()
                                // Broadcasts the plain string "updateWaitingData" so that
                                // subscribers elsewhere can refresh their waiting data.
                                EventBus.getDefault().post("updateWaitingData")
                            }).show()
                        }
                    })
                    // 下载专辑列表
                    waitingForPlayingAdapter.setOnDownLoadClickListener(object : WaitingForPlayingAdapter.DownLoadClickListener {
                        override fun onDownLoadClickListener(position: Int, mData: MutableList<AudioInfoEntry>, downloadIV: AppCompatImageView, completedView: CompletedView, isDownloading: Boolean) {
                            downloadNum++
                            if (isDownloading) {
                                cancelDownload(list[position].id)
                                completedView.setProgress(0)
                                completedView.visibility = View.GONE
                                downloadIV.setImageResource(R.mipmap.icon_player_download)
                            } else {
                                // The download only starts inside checkChannelItemState's
                                // callback.
                                mInstance.checkChannelItemState(list[position].id) {
                                    // The entry is stored under its id because the success
                                    // callback receives only the id; downloadingPath then supplies
                                    // the finished path for that id.
                                    downloadInfoMap[list[position].id] = list[position]
                                    downloadIV.setImageResource(R.mipmap.icon_player_downloading)
                                    // The progress view is registered in downView under the entry
                                    // id so that the download code can reach it while the download
                                    // runs.
                                    downView[list[position].id!!] = completedView
                                    downView[list[position].id!!]!!.visibility = View.VISIBLE
                                    val downloadPath: String = getDownloadPath(list[position], v.mFragment.getParentActivity())
                                    PeldarelApplication.mAudioDownloadList!!.put(list[position].id, downloadPath)
                                    download(v.mFragment.getParentActivity(), DownLoadData(list[position].resourceUrl!!, downloadPath, list[position].id!!), {
                                        downloadInfoMap[it]!!.downloadPath = downloadingPath[it]!!
                                        saveAudioDownLoadInfo(downloadInfoMap[it]!!)
                                        // Removing the map entry after saving stops a finished
                                        // download from being saved twice.
                                        downloadInfoMap.remove(it)
                                        notifyAdapter()
                                    }, {
                                        // The failure callback takes the id back out of
                                        // mAudioDownloadList, undoing the put made before the
                                        // download started.
                                        PeldarelApplication.mAudioDownloadList!!.remove(mData[position].id)
                                        notifyAdapter()
                                    })
                                }
                            }
                        }

                    })
                    waitingForPlayingAdapter.setOnDragAlbumListener(object : WaitingForPlayingAdapter.DragAlbumListener {
                        override fun onDragAlbumClick(position: Int, mData: MutableList<AudioInfoEntry>, holder: CriViewHolder) {
                            // The drag handle starts the drag by hand through the helper attached
                            // in onCreateView.
                            itemTouchHelper.startDrag(holder) //主动调用开启拖动
                        }
                    })
                    v.mAdapterList.add(waitingForPlayingAdapter)
                    // setAdapters replaces every section of the DelegateAdapter with the current
                    // contents of mAdapterList.
                    v.mAdapter.setAdapters(v.mAdapterList)
                    v.mAdapter.notifyDataSetChanged()
                } else {
                    // With an empty list, passing the cleared adapter list removes every row
                    // behind the empty layout.
                    v.mEmptyLL.visibility = View.VISIBLE
                    v.mAdapterList.clear()
                    v.mAdapter.setAdapters(v.mAdapterList)
                    v.mAdapter.notifyDataSetChanged()
                }
            }
        }
        /**
         * Refreshes the whole outer adapter; the download callbacks use it when a download
         * finishes or fails.
         */
        fun notifyAdapter() {
            v.mAdapter.notifyDataSetChanged()
        }

        override fun onClick(v: View?) {
        }

        private val onItemTouchCallbackListener = object : DefaultItemTouchHelpCallback.OnItemTouchCallbackListener {
            override fun onBeginMove(srcPosition: Int) {
                // 开始滑动的时候回调，更改背景色
                val layoutManager = v.mWaitForPlayingRV.layoutManager
                // Requires the dragged row to be laid out at this moment, because both nullable
                // lookups are forced with `!!`.
                val view = layoutManager!!.findViewByPosition(srcPosition)!!
                view.setBackgroundColor(Color.parseColor("#ECECEC"))
            }

            override fun onMove(srcPosition: Int, targetPosition: Int): Boolean {
                // Each move swaps the entries at the two positions in both `list` and
                // `mWaitingForPlayId`. For example, dragging row 0 down past row 1 swaps index 0
                // with index 1 in each, so the id list must already follow the same order as
                // `list`.
                java.util.Collections.swap(list, srcPosition, targetPosition)
                java.util.Collections.swap(mWaitingForPlayId, srcPosition, targetPosition)
                saveAllAudioInfo(list)
                // Only the waiting section is told about the move; any other adapters in the list
                // are skipped.
                for (adapter in v.mAdapterList) {
                    if (adapter is WaitingForPlayingAdapter) {
                        adapter.notifyItemMoved(srcPosition, targetPosition)
                    }
                }
                // Returning true accepts the move so that the helper keeps tracking the drag.
                return true
            }

            override fun onEndMove(viewHolder: RecyclerView.ViewHolder) {
                // Colour 0 is fully transparent, which clears the highlight set in onBeginMove.
                viewHolder.itemView.setBackgroundColor(0)
                v.mAdapter.notifyDataSetChanged()
            }

            override fun onSwiped(adapterPosition: Int) {

            }

        }
        /**
         * Created on first access; keys are nullable ids because entries store them as `String?`.
         */
        val downloadInfoMap by lazy { mutableMapOf<String?, AudioInfoEntry>() }
    }
}
