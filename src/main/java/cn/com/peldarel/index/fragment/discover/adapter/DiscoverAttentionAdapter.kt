/*
 * Binds a list of AlbumEntry items into a vlayout RecyclerView section, loading each cover into
 * programImage with Glide, centre-cropped, with a placeholder while it loads. Only the last item
 * shows its moreTV label, and taps on it pass the item position to a MoreClickListener registered
 * through setOnMoreClickListener, which must be set before any tap.
 */
package cn.com.peldarel.index.fragment.discover.adapter

import android.annotation.SuppressLint
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import cn.com.peldarel.R
import cn.com.peldarel.api.AlbumEntry
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewVlayoutAdapter
import cn.tortaren.www.frame.ui.adapter.CriViewHolder

import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class DiscoverAttentionAdapter(mData: List<AlbumEntry>, layoutHelper: LayoutHelper) : BaseRecyclerViewVlayoutAdapter<List<AlbumEntry>>(mData, layoutHelper) {
    private var onMoreClickListener: MoreClickListener? = null
    override fun getItemViewTypeId(position: Int): Int = R.layout.adapter_discover_attention

    override fun onBindData(holder: CriViewHolder, @SuppressLint("RecyclerView") position: Int) {
        Glide.with(holder.itemView.context)
                .load(mData!![position].cover)
                .centerCrop()
                .apply(RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(holder.itemView.findViewById<AppCompatImageView>(R.id.programImage))
        // With 3 entries only position 2 shows moreTV; both branches set visibility because a
        // recycled view may still carry the last item's state.
        if (mData!!.size == position + 1) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.moreTV).setVisibility(View.VISIBLE)
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.moreTV).setVisibility(View.GONE)
        }
        // The position captured here is the one from bind time.
        holder.itemView.findViewById<AppCompatTextView>(R.id.moreTV).setOnClickListener(View.OnClickListener { onMoreClickListener!!.onMoreClickListener(position) })
    }

    fun setOnMoreClickListener(onMoreClickListener: MoreClickListener) {
        this.onMoreClickListener = onMoreClickListener
    }

    override fun doThingsInViewHolder(itemView: View) {}

    interface MoreClickListener {
        fun onMoreClickListener(position: Int)
    }
}
