/*
 * Binds one row per position from a shared ArrayList<AudioInfoEntry>: a title (with a trailing
 * video icon when type is not "0"), a playing indicator, a download state and an add-to-list icon.
 * Row state comes from globals: PeldarelApplication.currAudioInfoEntry and
 * IndexActivity.mMusicManager for playback, downloadingId and downView for active downloads. The
 * selectDownloadDataIsExist and selectAudioDataIsExist lookups choose the completed and added
 * icons. Taps are forwarded with the position and the whole list to listeners set through the
 * setters. Those used in onBindData are dereferenced with !!, so they must be set before a row can
 * be tapped.
 */
package cn.com.peldarel.album.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.text.SpannableString
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.AudioInfoEntry
import cn.com.peldarel.download.downView
import cn.com.peldarel.download.downloadingId
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.utils.selectAudioDataIsExist
import cn.com.peldarel.utils.selectDownloadDataIsExist
import cn.com.peldarel.widget.CompletedView
import cn.com.peldarel.widget.MyImageSpan
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewVlayoutAdapter
import cn.tortaren.www.frame.ui.adapter.CriViewHolder
import com.alibaba.android.vlayout.LayoutHelper
import kotlinx.android.synthetic.main.adapter_discover_program_second.view.*

/**
 * 设置节目单条列表播放适配器
 *
 */
class ExploreAlbumSecondAdapter(
    mData: ArrayList<AudioInfoEntry>,
    layoutHelper: LayoutHelper,
    var type: String
) : BaseRecyclerViewVlayoutAdapter<ArrayList<AudioInfoEntry>>(mData, layoutHelper) {

    private var onAddToListListener: AddToListListener? = null

    private var onDownloadListener: DownloadListener? = null

    private var onMyItemOnClickListener: MyItemOnClickListener? = null

    private var onCancelDownloadListener: CancelDownloadListener? = null

    override fun getItemViewTypeId(position: Int): Int {
        return R.layout.adapter_discover_program_second
    }

    @SuppressLint("SetTextI18n")
    override fun onBindData(holder: CriViewHolder, position: Int) {
        // Only the last position gets the bottom background and a visible spacer; with 5 entries
        // that is position 4. The other branch resets both, which recycled views need.
        if (position == mData!!.size - 1) {
            holder.itemView.setBackgroundResource(R.drawable.bg_explore_album_second)
            holder.itemView.spaceView.visibility = View.VISIBLE
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"))
            holder.itemView.spaceView.visibility = View.GONE
        }

        holder.itemView.title.text = mData!![position].title

        if (type == "0") {
            holder.itemView.title.text = mData!![position].title
        }else{
            // Append a video icon after the title
            val mMyImageSpan = MyImageSpan(holder.itemView.context, R.drawable.icon_discover_video)
            // Two spaces are appended and the span covers only the last character, so title "A"
            // becomes "A  " (length 3) and the icon takes [2,3), leaving one space before it.
            val sb = SpannableString(mData!![position].title+"  ")
            sb.setSpan(mMyImageSpan, sb.length - 1, sb.length, 1)
            holder.itemView.title.text = sb
        }

        val animationDrawable = holder.itemView.anim.background
        // Rows are recycled, so non-matching rows stop any running animation and restore the
        // default color; otherwise a reused view could keep the playing look.
        if(PeldarelApplication.currAudioInfoEntry != null){
            if(PeldarelApplication.currAudioInfoEntry!!.id != mData!![position].id){
                if (animationDrawable is Animatable) {
                    if (animationDrawable.isRunning) {
                        animationDrawable.stop()
                    }
                }
                holder.itemView.anim.visibility = View.GONE
                holder.itemView.title.setTextColor(Color.parseColor("#333333"))
            }else{
                // On a matching id the indicator is shown and the title highlighted; it animates
                // only while mMusicManager reports playing, so mMusicManager must be non-null
                // here.
                holder.itemView.anim.visibility = View.VISIBLE
                if (animationDrawable is Animatable) {
                    if (IndexActivity.mMusicManager!!.isPlaying) {
                        animationDrawable.start()
                    } else {
                        animationDrawable.stop()
                    }
                }else{
                    (animationDrawable as Animatable).stop()
                }
                holder.itemView.title.setTextColor(Color.parseColor("#7D7AF7"))
            }
        } else {
            if (animationDrawable is Animatable) {
                if (animationDrawable.isRunning) {
                    animationDrawable.stop()
                }
            }
            holder.itemView.anim.visibility = View.GONE
            holder.itemView.title.setTextColor(Color.parseColor("#333333"))
        }


        // An in-progress download stores this row's CompletedView in downView under the entry id,
        // which must be non-null. This replaces any view stored earlier for that id, so the most
        // recently bound row is kept.
        if (downloadingId.contains(mData!![position].id)) {
            holder.itemView.completedView.visibility = View.VISIBLE
            downView[mData!![position].id!!] = holder.itemView.completedView
            holder.itemView.download.setImageResource(R.mipmap.icon_player_downloading)
        } else {
            holder.itemView.completedView.visibility = View.GONE
            if (selectDownloadDataIsExist(mData!![position].id)) {
                holder.itemView.download.setImageResource(R.mipmap.icon_player_download_complete)
            } else {
                holder.itemView.download.setImageResource(R.mipmap.icon_player_download)
            }
        }

        if (selectAudioDataIsExist(mData!![position].id)) {
            holder.itemView.addToList.setImageResource(R.mipmap.icon_player_added)
        } else {
            holder.itemView.addToList.setImageResource(R.mipmap.icon_player_add)
        }

        // From this adapter the state argument is always 0.
        holder.itemView.addToList.setOnClickListener {
            onAddToListListener!!.onAddToListClick(
                position,
                mData!!,
                0,
                holder.itemView.addToList
            )
        }

        holder.itemView.setOnClickListener {
            onMyItemOnClickListener!!.onItemOnClickClick(position, mData!!)
        }

        // There are three cases: a download in progress calls back with isDownloading true, an
        // entry not yet downloaded calls back with false, and an already downloaded entry does
        // nothing.
        holder.itemView.downloadCL.setOnClickListener {
            if (downloadingId.contains(mData!![position].id)) {
                onDownloadListener!!.onDownloadClick(
                    position,
                    mData!!,
                    holder.itemView.completedView,
                    holder.itemView.download,
                    true
                )
            } else if (!selectDownloadDataIsExist(mData!![position].id)) {
                onDownloadListener!!.onDownloadClick(
                    position,
                    mData!!,
                    holder.itemView.completedView,
                    holder.itemView.download,
                    false
                )
            }
        }

    }

    interface AddToListListener {
        fun onAddToListClick(
            position: Int,
            mData: ArrayList<AudioInfoEntry>,
            state: Int,
            addIV: AppCompatImageView
        )
    }

    fun setOnAddToListListener(onAddToListListener: AddToListListener) {
        this.onAddToListListener = onAddToListListener
    }

    interface MyItemOnClickListener {
        fun onItemOnClickClick(position: Int, mData: ArrayList<AudioInfoEntry>)
    }

    fun setMyItemOnClickListener(onMyItemOnClickListener: MyItemOnClickListener) {
        this.onMyItemOnClickListener = onMyItemOnClickListener
    }

    // isDownloading tells the listener whether the tapped entry was already in downloadingId.
    interface DownloadListener {
        fun onDownloadClick(
            position: Int,
            mData: ArrayList<AudioInfoEntry>,
            completedView: CompletedView,
            downloadIV: AppCompatImageView,
            isDownloading:Boolean
        )
    }

    fun setOnDownloadListener(onDownloadListener: DownloadListener) {
        this.onDownloadListener = onDownloadListener
    }


    interface CancelDownloadListener {
        fun onCancelDownloadClick(
            position: Int,
            mData: ArrayList<AudioInfoEntry>,
            completedView: CompletedView,
            downloadIV: AppCompatImageView
        )
    }

    fun setOnCancelDownloadListener(onCancelDownloadListener: CancelDownloadListener) {
        this.onCancelDownloadListener = onCancelDownloadListener
    }

    override fun doThingsInViewHolder(itemView: View) {

    }

}
