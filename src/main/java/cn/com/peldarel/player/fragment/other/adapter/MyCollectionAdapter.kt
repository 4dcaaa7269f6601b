/*
 * Binds each favorited audio entry to a row of a vlayout-backed RecyclerView, showing title,
 * channel, creation time and a duration text, plus play, download and add state. Each bind reads
 * shared state: the application's current entry and IndexActivity's music manager pick the
 * highlight and animation, and the downloadingId set and downView map tie rows to running
 * downloads. Lookup helpers keyed by itemId choose the download and add icons. Long-press, add,
 * download and drag gestures are not handled here; they are passed to listener interfaces the host
 * registers through the setters.
 */
package cn.com.peldarel.player.fragment.other.adapter

import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.view.MotionEvent
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.AudioInfoEntry
import cn.com.peldarel.download.downView
import cn.com.peldarel.download.downloadingId
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.utils.selectAudioDataIsExist
import cn.com.peldarel.utils.selectDownloadDataIsExist
import cn.com.peldarel.utils.selectRecordPlayedDataIsExist
import cn.com.peldarel.utils.setTimeFormat
import cn.com.peldarel.widget.CompletedView
import cn.com.peldarel.widget.MyImageSpan
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewVlayoutAdapter
import cn.tortaren.www.frame.ui.adapter.CriViewHolder

import com.alibaba.android.vlayout.LayoutHelper

/**
 * 我的 -> 收藏
 */
class MyCollectionAdapter(
    mData: MutableList<AudioInfoEntry>,
    layoutHelper: LayoutHelper
) : BaseRecyclerViewVlayoutAdapter<MutableList<AudioInfoEntry>>(mData, layoutHelper) {

    /**
     * The add, download, delete and drag listeners stay null until their setters run, and the row
     * handlers call them with !!, so each must be registered before its gesture can fire.
     */
    private var onAddClickListener: AddClickListener? = null

    private var onDownLoadClickListener: DownLoadClickListener? = null

    private var onCancelDownloadListener: CancelDownloadListener? = null

    private var onDeleteAlbumListener: DeleteAlbumListener? = null

    private var onDragAlbumListener: DragAlbumListener? = null

    var currPosition: Int = -1


    /**
     * Every position uses the same row layout, so the list has one view type.
     */
    override fun getItemViewTypeId(position: Int): Int = R.layout.adapter_discover_collection

    override fun doThingsInViewHolder(itemView: View) {}

    /**
     * Rows are recycled, so each visibility, icon, colour and text is set on both sides of every
     * condition; a branch that skipped a view would leave the previous item's state showing.
     */
    override fun onBindData(holder: CriViewHolder, position: Int) {

        // A channelType of "0" shows the plain title; any other value appends an inline icon. Both
        // title views get the same text.
        if (mData!![position].channelType == "0") {
            holder.itemView.findViewById<AppCompatTextView>(R.id.title)
                .text = mData!![position].title

            holder.itemView.findViewById<AppCompatTextView>(R.id.title1)
                .text = mData!![position].title
        } else {
            //自定义的ImageSpan
            val span = MyImageSpan(holder.itemView.context, R.drawable.icon_discover_video)
            // 创建一个 SpannableString对象
            val sp = SpannableString(mData!![position].title + "  ")
            // 用ImageSpan对象替换末尾字符
            sp.setSpan(span, sp.length - 1, sp.length, 1)

            holder.itemView.findViewById<AppCompatTextView>(R.id.title)
                .text = sp

            holder.itemView.findViewById<AppCompatTextView>(R.id.title1)
                .text = sp
        }

        // The channel title is wrapped in corner brackets, so "News" shows as 「News」.
        holder.itemView.findViewById<AppCompatTextView>(R.id.program)
            .text = "「" + mData!![position].channelTitle + "」"

        holder.itemView.findViewById<AppCompatTextView>(R.id.time)
            .text = mData!![position].createdTime.setTimeFormat()

        holder.itemView.findViewById<AppCompatTextView>(R.id.duration)
            .text = mData!![position].itemId.selectRecordPlayedDataIsExist(
            mData!![position].duration
        )

        // This row's duration view is given to the application only when it holds the current
        // entry, matched here by id, and playback is running. That lets outside code update this
        // row's remaining time. mMusicManager must exist whenever a current entry is set.
        if (PeldarelApplication.currAudioInfoEntry != null
            && PeldarelApplication.currAudioInfoEntry!!.id == mData!![position].id
        ) {
            if (IndexActivity.mMusicManager!!.isPlaying) {
                //更新剩余时间
                PeldarelApplication.mInstance.surplusView = holder.itemView.findViewById(R.id.duration)
            }
        }

        // In this list the add and download buttons are always shown and the drag handle is always
        // hidden.
        holder.itemView.findViewById<AppCompatImageView>(R.id.addIV)
            .visibility = View.VISIBLE
        holder.itemView.findViewById<AppCompatImageView>(R.id.downloadIV)
            .visibility = View.VISIBLE
        holder.itemView.findViewById<AppCompatImageView>(R.id.dragIV)
            .visibility = View.GONE

        // The animation is the background drawable of animIV, so start and stop only apply when
        // that drawable is Animatable.
        val mAnim: Drawable? = holder.itemView.findViewById<AppCompatImageView>(R.id.animIV).background
        //链接动画
        if (PeldarelApplication.currAudioInfoEntry != null) {
            // The playing row is matched here by itemId. A row that isn't playing stops any
            // running animation, shows view1 in place of animIV and uses the dark grey title
            // colour.
            if (PeldarelApplication.currAudioInfoEntry!!.id != mData!![position].itemId) {
                if (mAnim is Animatable) {
                    if ((mAnim as Animatable).isRunning) {
                        (mAnim as Animatable).stop()
                    }
                }
                holder.itemView.findViewById<View>(R.id.view1)
                    .visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatImageView>(R.id.animIV)
                    .visibility = View.GONE

                holder.itemView.findViewById<AppCompatTextView>(R.id.title)
                    .setTextColor(Color.parseColor("#333333"))
            } else {
                // On the playing row the indicator is visible and its animation follows the
                // player, running only while isPlaying is true. The title uses the accent colour.
                holder.itemView.findViewById<View>(R.id.view1)
                    .visibility = View.GONE
                holder.itemView.findViewById<AppCompatImageView>(R.id.animIV)
                    .visibility = View.VISIBLE
                if (mAnim is Animatable) {
                    if (IndexActivity.mMusicManager!!.isPlaying) {
                        (mAnim as Animatable).start()
                    } else {
                        (mAnim as Animatable).stop()
                    }
                } else {
                    (mAnim as Animatable).stop()
                }

                holder.itemView.findViewById<AppCompatTextView>(R.id.title)
                    .setTextColor(Color.parseColor("#7D7AF7"))
            }
        } else {
            // With no current entry, every row is reset to the idle look, so a recycled row cannot
            // keep a stale indicator.
            if (mAnim is Animatable) {
                if ((mAnim as Animatable).isRunning) {
                    (mAnim as Animatable).stop()
                }
            }
            holder.itemView.findViewById<View>(R.id.view1)
                .visibility = View.VISIBLE
            holder.itemView.findViewById<AppCompatImageView>(R.id.animIV)
                .visibility = View.GONE

            holder.itemView.findViewById<AppCompatTextView>(R.id.title)
                .setTextColor(Color.parseColor("#333333"))
        }

        // While an item's id is in downloadingId, its progress view is shown and the download icon
        // switches to the in-progress image.
        if (downloadingId.contains(mData!![position].itemId)) {
            holder.itemView.findViewById<CompletedView>(R.id.completedView1)
                .visibility = View.VISIBLE
            // The progress view is stored in downView under the item id, so progress for, say,
            // item "42" can reach the row that is bound to it now. A rebind replaces the entry
            // with the new row's view.
            downView[mData!![position].itemId!!] = holder.itemView.findViewById(R.id.completedView1)
            holder.itemView.findViewById<AppCompatImageView>(R.id.downloadIV)
                .setImageResource(R.mipmap.icon_player_downloading)
        } else {
            holder.itemView.findViewById<CompletedView>(R.id.completedView1)
                .visibility = View.GONE
            // Items not being downloaded show the completed icon when a stored download exists,
            // and the plain download icon otherwise.
            if (mData!![position].itemId.selectDownloadDataIsExist()) {//已下载
                holder.itemView.findViewById<AppCompatImageView>(R.id.downloadIV)
                    .setImageResource(R.mipmap.icon_player_download_complete)
            } else {
                holder.itemView.findViewById<AppCompatImageView>(R.id.downloadIV)
                    .setImageResource(R.mipmap.icon_player_download)
            }
        }

        // The add icon shows whether a stored audio record exists for this itemId.
        if (mData!![position].itemId.selectAudioDataIsExist()) {
            holder.itemView.findViewById<AppCompatImageView>(R.id.addIV)
                .setImageResource(R.mipmap.icon_player_added)
        } else {
            holder.itemView.findViewById<AppCompatImageView>(R.id.addIV)
                .setImageResource(R.mipmap.icon_player_add)
        }

        // Long-press opens the delete flow. Returning true consumes the event, so no normal click
        // follows.
        holder.itemView.setOnLongClickListener {
            onDeleteAlbumListener!!.onDeleteAlbumClick(position, mData!!)
            true
        }

        holder.itemView.findViewById<AppCompatImageView>(R.id.addIV)
            .setOnClickListener {
                // The addIV view is passed along so the listener can change its icon without a
                // full rebind.
                onAddClickListener!!.onAddClickListener(
                    position, mData!!,
                    holder.itemView.findViewById(R.id.addIV)
                )
            }

        holder.itemView.findViewById<ConstraintLayout>(R.id.downloadCL)
            .setOnClickListener {
                // An item still downloading calls back with isDownloading true. One that is not
                // yet downloaded calls back with false.
                if (downloadingId.contains(mData!![position].itemId)) {
                    onDownLoadClickListener!!.onDownLoadClickListener(
                        position, mData!!,
                        holder.itemView.findViewById(R.id.downloadIV),
                        holder.itemView.findViewById(R.id.completedView1), true
                    )
                } else {
                    // An item that is already downloaded starts no callback, so tapping it does
                    // nothing.
                    if (!mData!![position].itemId.selectDownloadDataIsExist()) {//未下载
                        onDownLoadClickListener!!.onDownLoadClickListener(
                            position, mData!!,
                            holder.itemView.findViewById(R.id.downloadIV),
                            holder.itemView.findViewById(R.id.completedView1), false
                        )
                    }
                }
            }

        holder.itemView.findViewById<AppCompatImageView>(R.id.dragIV)
            .setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Only ACTION_DOWN notifies the listener. Returning false leaves the touch
                    // unconsumed, so other handlers still receive the rest of the gesture.
                    onDragAlbumListener!!.onDragAlbumClick(position, mData!!, holder)
                }
                false
            }
    }

    /**
     * Each setter replaces any earlier listener. The handlers read the field when a gesture fires,
     * so a listener set after binding is still used.
     */
    fun setOnAddClickListener(onAddClickListener: AddClickListener) {
        this.onAddClickListener = onAddClickListener
    }

    fun setOnDownLoadClickListener(onDownLoadClickListener: DownLoadClickListener) {
        this.onDownLoadClickListener = onDownLoadClickListener
    }

    fun setOnDeleteAlbumListener(onDeleteAlbumListener: DeleteAlbumListener) {
        this.onDeleteAlbumListener = onDeleteAlbumListener
    }

    fun setOnDragAlbumListener(onDragAlbumListener: DragAlbumListener) {
        this.onDragAlbumListener = onDragAlbumListener
    }

    fun setOnCancelDownloadListener(onCancelDownloadListener: CancelDownloadListener) {
        this.onCancelDownloadListener = onCancelDownloadListener
    }

    interface AddClickListener {
        fun onAddClickListener(
            position: Int, mData: MutableList<AudioInfoEntry>,
            add: AppCompatImageView
        )
    }

    /**
     * isDownloading is true when the item was in downloadingId at tap time, and false when it had
     * not been downloaded yet.
     */
    interface DownLoadClickListener {
        fun onDownLoadClickListener(
            position: Int, mData: MutableList<AudioInfoEntry>,
            downloadIV: AppCompatImageView, completedView: CompletedView,
            isDownloading: Boolean
        )
    }

    interface CancelDownloadListener {
        fun onCancelDownloadClick(
            position: Int, mData: MutableList<AudioInfoEntry>,
            completedView: CompletedView,
            downloadIV: AppCompatImageView
        )
    }

    /**
     * Receives the long-pressed position together with the adapter's live list, so the listener
     * can remove the entry in place.
     */
    interface DeleteAlbumListener {
        fun onDeleteAlbumClick(
            position: Int, mData: MutableList<AudioInfoEntry>
        )
    }

    /**
     * The holder is passed so the listener can start a drag on that exact row.
     */
    interface DragAlbumListener {
        fun onDragAlbumClick(
            position: Int, mData: MutableList<AudioInfoEntry>,
            holder: CriViewHolder
        )
    }
}
