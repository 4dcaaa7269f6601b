/*
 * Binds each AlbumEntry of the list into an adapter_my_attention row for a vlayout-based
 * RecyclerView, filling the text fields, a formatted update time and a Glide-loaded cover. Taps
 * and long presses are passed, with the row's position and the whole list, to two listeners. The
 * owner must register both through the setters before any row is touched, since both are
 * dereferenced with !!.
 */
package cn.com.peldarel.attention.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import cn.com.peldarel.R
import cn.com.peldarel.api.AlbumEntry
import cn.com.peldarel.utils.setTimeFormat
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewVlayoutAdapter
import cn.tortaren.www.frame.ui.adapter.CriViewHolder

import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * description ：我的关注Adapter
 */
class MyAttentionAdapter(
    mData: MutableList<AlbumEntry>,
    layoutHelper: LayoutHelper
) :
    BaseRecyclerViewVlayoutAdapter<MutableList<AlbumEntry>>(mData, layoutHelper) {

    private var onAlbumDetailListener: AlbumDetailClickListener? = null

    override fun onBindData(holder: CriViewHolder, position: Int) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.programTitle).text = mData!![position].title
        holder.itemView.findViewById<AppCompatTextView>(R.id.programName).text = mData!![position].source
        // The time text is setTimeFormat of lastUpdate with the podcast_update string appended
        // directly, with no separator added here.
        holder.itemView.findViewById<AppCompatTextView>(R.id.updateTime).text = setTimeFormat(mData!![position].lastUpdate) +
                holder.itemView.context.getString(R.string.podcast_update)
        // centerCrop fills the image view, and the placeholder is shown until the cover loads.
        Glide.with(holder.itemView.context).load(mData!![position].cover)
            .centerCrop()
            .apply(
                RequestOptions().placeholder(
                    R.drawable.picture_image_placeholder
                )
            )
            .into(holder.itemView.findViewById<AppCompatImageView>(R.id.programImage))
        // Returning true marks the long press as consumed, so a plain click is not also delivered
        // for the same press.
        holder.itemView.setOnLongClickListener {
            onDeleteAlbumListener!!.onDeleteAlbumClick(position, mData!!)
            true
        }
        holder.itemView.setOnClickListener {
            onAlbumDetailListener!!.onAlbumDetailClick(position, mData!!)

        }
    }

    override fun doThingsInViewHolder(itemView: View) {
    }

    /**
     * Every position uses the same layout id, so all rows share one view type.
     */
    override fun getItemViewTypeId(position: Int): Int = R.layout.adapter_my_attention

    interface AlbumDetailClickListener {
        fun onAlbumDetailClick(position: Int, mData: MutableList<AlbumEntry>)
    }

    fun setOnAlbumDetailListener(onAlbumDetailListener: AlbumDetailClickListener) {
        this.onAlbumDetailListener = onAlbumDetailListener
    }

    private var onDeleteAlbumListener: DeleteAlbumListener? = null

    interface DeleteAlbumListener {
        fun onDeleteAlbumClick(position: Int, mData: MutableList<AlbumEntry>)
    }

    fun setOnDeleteAlbumListener(onDeleteAlbumListener: DeleteAlbumListener) {
        this.onDeleteAlbumListener = onDeleteAlbumListener
    }
}
