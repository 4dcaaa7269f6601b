/*
 * Binds one AlbumEntry into the adapter_discover_program row: its cover goes through Glide with a
 * placeholder, then its title, source and a follow icon are set. The icon follows the entry's
 * stored concern flag unless mClickItemId names this entry, in which case mClickItemConcern wins
 * and is written back into the entry. Tapping the icon or the row forwards the position and the
 * entry to listeners. Both listeners are dereferenced with !!, so they must be registered through
 * the two setters before any tap.
 */
package cn.com.peldarel.album.adapter

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import cn.com.peldarel.R
import cn.com.peldarel.api.AlbumEntry
import cn.com.peldarel.utils.isFastDoubleClick
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewVlayoutAdapter
import cn.tortaren.www.frame.ui.adapter.CriViewHolder
import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.adapter_discover_program.view.*

/**
 * 设置节目列表适配器
 *
 */
class ExploreAlbumFirstAdapter(mData: AlbumEntry, layoutHelper: LayoutHelper) : BaseRecyclerViewVlayoutAdapter<AlbumEntry>(mData, layoutHelper) {

    private var onAlbumDetailClickListener: AlbumDetailClickListener? = null

    private var onAttentionClickListener: AttentionClickListener? = null

    // Id of the entry whose follow state was last changed by a tap; while it is empty there is no
    // override and the entry's stored flag decides the icon.
    var mClickItemId: String = ""

    // Follow outcome for the entry named by mClickItemId: true maps to concern "1", false to "0".
    var mClickItemConcern: Boolean = false

    override fun getItemViewTypeId(position: Int): Int {
        return R.layout.adapter_discover_program
    }

    @SuppressLint("SetTextI18n")
    override fun onBindData(holder: CriViewHolder, position: Int) {
        Glide.with(holder.itemView.context).load(mData!!.cover)
            .centerCrop()
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.picture_image_placeholder)
            )
            .into(holder.itemView.programImage)

        holder.itemView.programTitle.text = mData!!.title

        holder.itemView.programName.text = mData!!.source

        // No item clicked yet: show the stored subscription state
        if (mClickItemId.isEmpty()) {
            if (mData?.isConcern() == "1") {
                holder.itemView.subcribe.setImageResource(R.mipmap.icon_explore_album_attentioned)
            } else {
                holder.itemView.subcribe.setImageResource(R.mipmap.icon_explore_album_attention)
            }
        } else {
            // Example: mClickItemId "42", entry id "42" and mClickItemConcern true sets concern to
            // "1" and shows the followed icon, so later binds that read isConcern() agree; a
            // different id falls back to the stored flag.
            if (mData?.id == mClickItemId) {
                if (mClickItemConcern) {
                    mData?.setConcern("1")
                    holder.itemView.subcribe.setImageResource(R.mipmap.icon_explore_album_attentioned)
                } else {
                    mData?.setConcern("0")
                    holder.itemView.subcribe.setImageResource(R.mipmap.icon_explore_album_attention)
                }
            } else {
                if (mData?.isConcern() == "1") {
                    holder.itemView.subcribe.setImageResource(R.mipmap.icon_explore_album_attentioned)
                } else {
                    holder.itemView.subcribe.setImageResource(R.mipmap.icon_explore_album_attention)
                }
            }
        }

        holder.itemView.subcribe.setOnClickListener {
            // Quick repeated taps are dropped; the icon view is handed to the listener so it can
            // change the image directly.
            if (!isFastDoubleClick()) {
                onAttentionClickListener!!.onAttentionClick(position, mData!!, holder.itemView.subcribe)
            }
        }

        holder.itemView.setOnClickListener {
            onAlbumDetailClickListener!!.onAlbumDetailClick(position, mData!!)
        }

    }

    override fun doThingsInViewHolder(itemView: View) {

    }

    interface AlbumDetailClickListener {
        fun onAlbumDetailClick(position: Int, mData: AlbumEntry)
    }

    fun setOnAlbumDetailClickListener(onAlbumDetailClickListener: AlbumDetailClickListener) {
        this.onAlbumDetailClickListener = onAlbumDetailClickListener
    }

    interface AttentionClickListener {
        fun onAttentionClick(position: Int, mData: AlbumEntry, attentionTV: AppCompatImageView)
    }

    fun setOnAttentionClickListener(onAttentionClickListener: AttentionClickListener) {
        this.onAttentionClickListener = onAttentionClickListener
    }

}
