/*
 * Binds each AudioInfoEntry in the shared list to one row layout, filling in title, channel, time
 * and duration text, and shows the row whose id matches PeldarelApplication.currAudioInfoEntry
 * with an animation and accent colour. Playback state is read from IndexActivity.mMusicManager,
 * and download state from the shared downloadingId collection and selectDownloadDataIsExist. Views
 * that other code updates later are registered in shared holders: surplusView for the playing
 * row's remaining time and downView for download progress. Long-press, download taps and
 * drag-handle touches go to listeners passed in through setters, which must be set before users
 * touch a row.
 */
package cn.com.peldarel.player.fragment.wait.adapter

import android.graphics.Color
import android.graphics.drawable.Animatable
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
import cn.com.peldarel.utils.selectDownloadDataIsExist
import cn.com.peldarel.utils.selectRecordPlayedDataIsExist
import cn.com.peldarel.utils.setTimeFormat
import cn.com.peldarel.widget.CompletedView
import cn.com.peldarel.widget.MyImageSpan
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewVlayoutAdapter
import cn.tortaren.www.frame.ui.adapter.CriViewHolder

import com.alibaba.android.vlayout.LayoutHelper

/**
 * The base adapter takes the list and the vlayout LayoutHelper; mData is read with !! throughout,
 * so a null list fails on bind.
 */
class WaitingForPlayingAdapter(mData: MutableList<AudioInfoEntry>, layoutHelper: LayoutHelper) :
    BaseRecyclerViewVlayoutAdapter<MutableList<AudioInfoEntry>>(mData, layoutHelper) {
    override fun doThingsInViewHolder(itemView: View) {

    }

    override fun getItemViewTypeId(position: Int): Int {
        // Every position returns the same layout id, so all rows share one view type and are
        // recycled into each other.
        return R.layout.adapter_discover_collection
    }

    override fun onBindData(holder: CriViewHolder, position: Int) {
        // Only channelType "0" gets a plain title; any other value, null included, takes the
        // branch that appends an icon.
        if(mData!![position].channelType=="0"){
            holder.itemView.findViewById<AppCompatTextView>(R.id.title).text= mData!![position].title
            holder.itemView.findViewById<AppCompatTextView>(R.id.title1).text= mData!![position].title


        }else{
            // 创建 ImageSpan
            val imageSpan =
                MyImageSpan(holder.itemView.context, R.drawable.icon_discover_video)

            // 创建包含 ImageSpan 的 SpannableString
            val spannableString = SpannableString("${mData!![position].title}  ")
            // The two spaces appended to the title leave the last character free for the icon
            // span. For title "Ab", the text is "Ab  " (length 4), the span covers index 3 to 4,
            // and one plain space stays between the text and the icon.
            spannableString.setSpan(
                imageSpan,
                spannableString.length - 1,
                spannableString.length,
                1
            )

            // 将 SpannableString 设置为 TextView 的文本
            holder.itemView.findViewById<AppCompatTextView>(R.id.title).text = spannableString
            // title and title1 are always given the same text.
            holder.itemView.findViewById<AppCompatTextView>(R.id.title1).text = spannableString

        }

        holder.itemView.findViewById<AppCompatTextView>(R.id.program).visibility = View.VISIBLE
        holder.itemView.findViewById<AppCompatTextView>(R.id.program).text =
            "「" + mData!![position].channelTitle + "」"
        holder.itemView.findViewById<AppCompatTextView>(R.id.time).text =
            setTimeFormat(mData!![position].createdTime)
        // The duration text comes from the played-record helper, given the entry id and its stored
        // duration.
        holder.itemView.findViewById<AppCompatTextView>(R.id.duration).text =
            selectRecordPlayedDataIsExist(mData!![position].id, mData!![position].duration)

        //播放中的条目需展示剩余时间
        if (PeldarelApplication.currAudioInfoEntry?.id == mData!![position].id) {
            if(IndexActivity.mMusicManager!!.isPlaying()){
                // Only while music is playing is this row's duration view stored app-wide as
                // surplusView, so the remaining time can be written into it. This needs a non-null
                // mMusicManager whenever a current entry matches.
                PeldarelApplication.mInstance.surplusView= holder.itemView.findViewById(R.id.duration)
            }

        } else if (PeldarelApplication.mInstance.surplusView === holder.itemView.findViewById<AppCompatTextView>(R.id.duration)) {
            // Rows are recycled, so a duration view still registered from an earlier binding is
            // released once it shows another entry. Without this, remaining time would be written
            // onto the wrong row.
            PeldarelApplication.mInstance.surplusView = null
        }



        //可排序状态
        holder.itemView.findViewById<AppCompatImageView>(R.id.addIV).visibility = View.GONE
        holder.itemView.findViewById<AppCompatImageView>(R.id.downloadIV).visibility = View.VISIBLE
        holder.itemView.findViewById<AppCompatImageView>(R.id.dragIV).visibility = View.VISIBLE


        //播放动画
        val animDrawable = holder.itemView.findViewById<AppCompatImageView>(R.id.animIV).background
        // The playing row hides view1, shows animIV and uses the accent title colour. Paused rows
        // still count here, since only the id is compared.
        if (PeldarelApplication.currAudioInfoEntry != null && PeldarelApplication.currAudioInfoEntry!!.id == mData!![position].id) {
            holder.itemView.findViewById<View>(R.id.view1).visibility = View.GONE
            holder.itemView.findViewById<AppCompatImageView>(R.id.animIV).visibility = View.VISIBLE
            // The animation runs or stops according to playback state, so pausing and rebinding
            // freezes it.
            if (animDrawable is Animatable) {
                if (IndexActivity.mMusicManager!!.isPlaying) {
                    (animDrawable as Animatable).start()

                } else {
                    (animDrawable as Animatable).stop()
                }
            } else {
                // 处理其他背景类型的情况
                (animDrawable as Animatable).stop()
            }

            holder.itemView.findViewById<AppCompatTextView>(R.id.title).setTextColor(
                Color.parseColor(
                    "#7D7AF7"
                )
            )


        } else {
            // A recycled row may still carry a running animation from its earlier entry, so it is
            // stopped here.
            if (animDrawable is Animatable) {
                val animatable = animDrawable as Animatable
                if (animatable.isRunning) {
                    animatable.stop()
                }
            }
            // view1 is shown only while some entry is current; otherwise it keeps whatever
            // visibility the recycled view had.
            if (PeldarelApplication.currAudioInfoEntry != null) {
                holder.itemView.findViewById<View>(R.id.view1).visibility = View.VISIBLE
            }
            holder.itemView.findViewById<AppCompatImageView>(R.id.animIV).visibility = View.GONE
            holder.itemView.findViewById<AppCompatTextView>(R.id.title).setTextColor(
                Color.parseColor(
                    "#333333"
                )
            )

        }


        // While an id is downloading, its CompletedView is stored in downView under that id so
        // progress can be pushed into it. The id must be non-null here.
        if (downloadingId.contains(mData!![position].id)) {
            holder.itemView.findViewById<CompletedView>(R.id.completedView1).visibility =
                View.VISIBLE
            downView[mData!![position].id!!] = holder.itemView.findViewById(R.id.completedView1)
            holder.itemView.findViewById<AppCompatImageView>(R.id.downloadIV)
                .setImageResource(R.mipmap.icon_player_downloading)
        } else {
            holder.itemView.findViewById<CompletedView>(R.id.completedView1).visibility =
                View.GONE
            // If the entry is not downloading, the icon shows either the finished state or the
            // plain download state, depending on the stored download record.
            if (selectDownloadDataIsExist(mData!![position].id)) {
                holder.itemView.findViewById<AppCompatImageView>(R.id.downloadIV)
                    .setImageResource(R.mipmap.icon_player_download_complete)

            } else {
                holder.itemView.findViewById<AppCompatImageView>(R.id.downloadIV)
                    .setImageResource(R.mipmap.icon_player_download)

            }
        }

        //长按条目删除
        holder.itemView.setOnLongClickListener {
            // position and mData are captured at bind time and passed as they are; the listener
            // decides what to remove.
            onDeleteAlbumListener!!.onDeleteAlbumClick(position, mData!!)
            true
        }

        holder.itemView.findViewById<ConstraintLayout>(R.id.downloadCL).setOnClickListener {
            // A tap on an entry that is downloading reports true. A tap on an entry that is
            // neither downloading nor stored reports false. A tap on an already-downloaded entry
            // calls nothing.
            if (downloadingId.contains(mData!![position].id)) {
                onDownLoadClickListener!!.onDownLoadClickListener(
                    position,
                    mData!!,
                    holder.itemView.findViewById(R.id.downloadIV),
                    holder.itemView.findViewById(R.id.completedView1),
                    true
                )

            } else {
                if (!selectDownloadDataIsExist(mData!![position].id))
                    onDownLoadClickListener!!.onDownLoadClickListener(
                        position,
                        mData!!,
                        holder.itemView.findViewById(R.id.downloadIV),
                        holder.itemView.findViewById(R.id.completedView1),
                        false
                    )
            }

        }


        //拖动条目
        holder.itemView.findViewById<AppCompatImageView>(R.id.dragIV)
            .setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Dragging starts as soon as the handle is pressed. Returning false leaves the
                    // touch unconsumed, so other handlers still see it.
                    onDragAlbumListener!!.onDragAlbumClick(position, mData!!, holder)
                }
                false
            }
    }


    /**
     * Each listener field stays null until its setter runs, and the bind code calls it with !!.
     */
    private var onDownLoadClickListener: DownLoadClickListener? = null
    fun setOnDownLoadClickListener(onDownLoadClickListener: DownLoadClickListener) {
        this.onDownLoadClickListener = onDownLoadClickListener
    }


    /**
     * 长按删除播放列表中的某条
     */

    private var onDeleteAlbumListener: DeleteAlbumListener? = null

    /**
     * 长按当前item删除条目
     */
    public interface DeleteAlbumListener {
        /**
         * Receives the bound position and the whole list.
         */
        fun onDeleteAlbumClick(position: Int, mData: MutableList<AudioInfoEntry>)
    }

    public fun setOnDeleteAlbumListener(onDeleteAlbumListener: DeleteAlbumListener) {
        this.onDeleteAlbumListener = onDeleteAlbumListener
    }


    /**
     * 拖动条目
     */

    private var onDragAlbumListener: DragAlbumListener? = null

    /**
     * 拖动当前item滚动
     */
    interface DragAlbumListener {
        /**
         * Also receives the holder, so the receiver can start a drag on that row.
         */
        fun onDragAlbumClick(
            position: Int,
            mData: MutableList<AudioInfoEntry>,
            holder: CriViewHolder
        )
    }

    fun setOnDragAlbumListener(onDragAlbumListener: DragAlbumListener) {
        this.onDragAlbumListener = onDragAlbumListener
    }

    private var onCancelDownloadListener: CancelDownloadListener? = null

    /**
     * Gives the receiver the row's progress view and download icon together with its position and
     * list.
     */
    interface CancelDownloadListener {
        fun onCancelDownloadClick(
            position: Int,
            mData: MutableList<AudioInfoEntry>,
            completedView: CompletedView,
            downloadIV: AppCompatImageView
        )
    }

    fun setOnCancelDownloadListener(onCancelDownloadListener: CancelDownloadListener) {
        this.onCancelDownloadListener = onCancelDownloadListener
    }


    interface DownLoadClickListener {
        /**
         * isDownloading tells the receiver whether the tap should act on a running download or
         * start a new one.
         */
        fun onDownLoadClickListener(
            position: Int,
            mData: MutableList<AudioInfoEntry>,
            downloadIV: AppCompatImageView,
            completedView: CompletedView, isDownloading: Boolean
        )
    }


}
