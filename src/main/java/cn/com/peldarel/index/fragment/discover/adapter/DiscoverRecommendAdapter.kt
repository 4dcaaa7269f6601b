/*
 * Binds each AudioInfoEntry of a vlayout recycler list to the adapter_discover_collection row,
 * filling its title, channel label, time and duration text, and showing or hiding controls
 * according to the constructor's type. onBindData reads shared state (the current entry in
 * PeldarelApplication, the playing flag of IndexActivity.mMusicManager, the downloadingId set and
 * the select*IsExist lookups) to mark the current row, its animation and its download and add
 * icons. It also writes shared state, storing the row's duration view as surplusView and its
 * progress view in downView. Taps, long presses and drag touches are passed to listeners set
 * through the setters below.
 */
package cn.com.peldarel.index.fragment.discover.adapter

import android.graphics.Color
import android.graphics.drawable.Animatable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.MotionEvent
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
import cn.com.peldarel.utils.selectRecordPlayedDataIsExist
import cn.com.peldarel.utils.setTimeFormat
import cn.com.peldarel.widget.CompletedView
import cn.com.peldarel.widget.MyImageSpan
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewVlayoutAdapter
import cn.tortaren.www.frame.ui.adapter.CriViewHolder

import com.alibaba.android.vlayout.LayoutHelper

import kotlinx.android.synthetic.main.adapter_discover_collection.view.*

class DiscoverRecommendAdapter(mData: MutableList<AudioInfoEntry>, layoutHelper: LayoutHelper, val type: Int) :
    BaseRecyclerViewVlayoutAdapter<MutableList<AudioInfoEntry>>(mData, layoutHelper) {

    // When non-empty, this value overwrites the channelType of each entry as it is bound, so it
    // picks the title style for every row; when empty, each entry keeps its own channelType.
    var channelType = ""

    // No per-holder setup is done; all view work happens on each bind in onBindData.
    override fun doThingsInViewHolder(itemView: View) {
    }

    // Every position uses the same row layout, so the adapter has a single view type.
    override fun getItemViewTypeId(position: Int): Int {
        return R.layout.adapter_discover_collection
    }

    override fun onBindData(holder: CriViewHolder, position: Int) {
        // The override is written into the data item itself, so it stays in mData after binding.
        if(channelType.isNotEmpty()){
            mData!![position].channelType = channelType
        }
        // Type 6 hides the channel label. Any other type shows it in corner brackets, so a
        // channelTitle of News shows as 「News」.
        if(type == 6){
            holder.itemView.program.visibility = View.GONE
        }else{
            holder.itemView.program.visibility = View.VISIBLE
            holder.itemView.program.text = "「${mData!![position].channelTitle}」"
        }

        holder.itemView.time.text = setTimeFormat(mData!![position].createdTime)
        holder.itemView.duration.text = selectRecordPlayedDataIsExist(mData!![position].id, mData!![position].duration)
        // When this row holds the current entry and playback is running, its duration view becomes
        // surplusView. When the row holds another entry but surplusView is this same recycled view
        // instance (checked with ===), the reference is cleared, so it is not left pointing at a
        // view now bound to a different entry.
        val id = PeldarelApplication.currAudioInfoEntry?.id ?: ""
        if(id == mData!![position].id){
            if(IndexActivity.mMusicManager!!.isPlaying()){
                PeldarelApplication.mInstance.surplusView = holder.itemView.duration
            }
        }else if(PeldarelApplication.mInstance.surplusView === holder.itemView.duration){
            PeldarelApplication.mInstance.surplusView = null
        }
        // A channelType of "0" shows the plain title. Any other value appends two spaces and puts
        // the video icon span over the last character only, so the icon replaces the final space
        // and the first space keeps a gap. For example, "Hi" becomes "Hi  " of length 4, and the
        // span covers index 3 to 4.
        if(mData!![position].channelType == "0"){
            holder.itemView.title.text = mData!![position].title
            holder.itemView.title1.text = mData!![position].title
        }else{
            val myImageSpan = MyImageSpan(holder.itemView.context, R.drawable.icon_discover_video)
            val spannableString = SpannableString("${mData!![position].title}  ")
            spannableString.setSpan(
                myImageSpan,
                spannableString.length - 1,
                spannableString.length,
                ImageSpan.ALIGN_BASELINE
            )
            holder.itemView.title.text = spannableString
            holder.itemView.title1.text = spannableString
        }
        // Each known type sets all five views, which matters because holders are recycled. A type
        // outside 1 to 6 leaves them as the previous bind set them.
        when(type){
            1,2,5,6 ->{
                holder.itemView.addIV.visibility = View.VISIBLE
                holder.itemView.downloadCL.visibility = View.VISIBLE
                holder.itemView.dragIV.visibility = View.GONE
                holder.itemView.view2.visibility = View.GONE
                holder.itemView.view3.visibility = View.VISIBLE
            }
            3 ->{
                holder.itemView.addIV.visibility = View.VISIBLE
                holder.itemView.downloadCL.visibility = View.GONE
                holder.itemView.dragIV.visibility = View.GONE
                holder.itemView.view2.visibility = View.GONE
                holder.itemView.view3.visibility = View.VISIBLE
            }
            4 ->{
                holder.itemView.addIV.visibility = View.GONE
                holder.itemView.downloadCL.visibility = View.VISIBLE
                holder.itemView.dragIV.visibility = View.VISIBLE
                holder.itemView.view2.visibility = View.VISIBLE
                holder.itemView.view3.visibility = View.VISIBLE
            }
        }
        // A row for another entry stops its running animation, shows view1, hides animIV and uses
        // the default title colour. The current entry's row hides view1, shows animIV, runs the
        // animation only while the music manager reports playing and uses the accent colour. With
        // no current entry, animIV is hidden and view1 keeps its previous visibility.
        val drawable = holder.itemView.animIV.background
        if((PeldarelApplication.currAudioInfoEntry != null)){
            if(PeldarelApplication.currAudioInfoEntry!!.id != mData!![position].id){
                if(drawable is Animatable){
                    if(drawable.isRunning){
                        drawable.stop()
                    }
                }
                holder.itemView.view1.visibility = View.VISIBLE
                holder.itemView.animIV.visibility = View.GONE
                holder.itemView.title.setTextColor(Color.parseColor("#333333"))
            }else{
                holder.itemView.view1.visibility = View.GONE
                holder.itemView.animIV.visibility = View.VISIBLE
                if(drawable is Animatable){
                    if(IndexActivity.mMusicManager!!.isPlaying()){
                        drawable.start()
                    }else{
                        drawable.stop()
                    }
                }else{
                    (drawable as Animatable).stop()
                }
                holder.itemView.title.setTextColor(Color.parseColor("#7D7AF7"))
            }
        }else{
            if(drawable is Animatable){
                if(drawable.isRunning){
                    drawable.stop()
                }
            }
            holder.itemView.animIV.visibility = View.GONE
            holder.itemView.title.setTextColor(Color.parseColor("#333333"))
        }
        // While this id is downloading, the progress view is shown and stored in downView under
        // the entry id. Otherwise the progress view is hidden and the icon shows whether a stored
        // download exists.
        if(downloadingId.contains(mData!![position].id)){
            holder.itemView.completedView1.visibility = View.VISIBLE
            downView[mData!![position].id!!] = holder.itemView.completedView1
            holder.itemView.downloadIV.setImageResource(R.mipmap.icon_player_downloading)
        }else{
            holder.itemView.completedView1.visibility = View.GONE
            if(selectDownloadDataIsExist(mData!![position].id)){
                holder.itemView.downloadIV.setImageResource(R.mipmap.icon_player_download_complete)
            }else{
                holder.itemView.downloadIV.setImageResource(R.mipmap.icon_player_download)
            }
        }
        // The add icon shows whether selectAudioDataIsExist finds this entry's id.
        if(selectAudioDataIsExist(mData!![position].id)){
            holder.itemView.addIV.setImageResource(R.mipmap.icon_player_added)
        }else{
            holder.itemView.addIV.setImageResource(R.mipmap.icon_player_add)
        }
        // Each listener captures the position from bind time and receives the whole mData list to
        // index into. A long press uses a safe call, so it does nothing when no delete listener is
        // set, and returning true consumes the event.
        holder.itemView.setOnLongClickListener {
            onDeleteAlbumListener?.onDeleteAlbumClick(position, mData!!)
            true
        }
        holder.itemView.addIV.setOnClickListener {
            onAddClickListener!!.onAddClickListener(position, mData!!, holder.itemView.addIV)
        }
        // A tap on a downloading row calls the listener with isDownloading true, and a tap on a
        // row not yet downloaded calls it with false. A tap on a row that is already downloaded
        // does nothing.
        holder.itemView.downloadCL.setOnClickListener {
            if(downloadingId.contains(mData!![position].id)) {
                onDownLoadClickListener!!.onDownLoadClickListener(position, mData!!, holder.itemView.downloadIV, holder.itemView.completedView1, true)
            }else{
                if(!selectDownloadDataIsExist(mData!![position].id)) {
                    onDownLoadClickListener!!.onDownLoadClickListener(position, mData!!, holder.itemView.downloadIV, holder.itemView.completedView1, false)
                }
            }
        }
        // Only ACTION_DOWN reports a drag to the listener. Returning false leaves the touch
        // unconsumed so other handlers still receive it.
        holder.itemView.dragIV.setOnTouchListener { _, event ->
            if(event.action == MotionEvent.ACTION_DOWN){
                onDragAlbumListener!!.onDragAlbumClick(position, mData!!, holder)
            }
            false
        }
        // Only types other than 1, 2 and 3 get a row click listener here.
        if(type != 1 && type != 2 && type != 3) {
            holder.itemView.setOnClickListener {
                onMyItemClickListener!!.onMyItemClickListener(position, mData!!)
            }
        }
    }

    interface DeleteAlbumListener{
        fun onDeleteAlbumClick(position: Int, mData: MutableList<AudioInfoEntry>)
    }

    interface AddClickListener{
        fun onAddClickListener(position: Int, mData: MutableList<AudioInfoEntry>, add: AppCompatImageView)
    }

    interface DownLoadClickListener{
        fun onDownLoadClickListener(position: Int, mData: MutableList<AudioInfoEntry>, downloadIV: AppCompatImageView,
                                    completedView: CompletedView, isDownloading: Boolean)
    }

    interface DragAlbumListener{
        fun onDragAlbumClick(position: Int, mData: MutableList<AudioInfoEntry>, holder: CriViewHolder)
    }

    interface CancelDownloadListener{
        fun onCancelDownloadClick(position: Int, mData: MutableList<AudioInfoEntry>, completedView: CompletedView, downloadIV: AppCompatImageView)
    }

    interface MyItemClickListener{
        fun onMyItemClickListener(position: Int, mData: MutableList<AudioInfoEntry>)
    }

    // Each listener stays null until its setter runs. The add, download, drag and item-click
    // listeners are dereferenced with !! when their event fires, so they must be set before the
    // user interacts with the list.
    private var onAddClickListener: AddClickListener? = null

    private var onDownLoadClickListener: DownLoadClickListener? = null

    private var onDeleteAlbumListener: DeleteAlbumListener? = null

    private var onDragAlbumListener: DragAlbumListener? = null

    private var onCancelDownloadListener: CancelDownloadListener? = null

    private var onMyItemClickListener: MyItemClickListener? = null

    fun setOnAddClickListener(onAddClickListener: AddClickListener){
        this.onAddClickListener = onAddClickListener
    }

    fun setOnDownLoadClickListener(onDownLoadClickListener: DownLoadClickListener){
        this.onDownLoadClickListener = onDownLoadClickListener
    }

    fun setOnDeleteAlbumListener(onDeleteAlbumListener: DeleteAlbumListener){
        this.onDeleteAlbumListener = onDeleteAlbumListener
    }

    fun setOnDragAlbumListener(onDragAlbumListener: DragAlbumListener){
        this.onDragAlbumListener = onDragAlbumListener
    }

    fun setOnCancelDownloadListener(onCancelDownloadListener: CancelDownloadListener){
        this.onCancelDownloadListener = onCancelDownloadListener
    }

    fun setOnMyItemClickListener(onMyItemClickListener: MyItemClickListener){
        this.onMyItemClickListener = onMyItemClickListener
    }


}
