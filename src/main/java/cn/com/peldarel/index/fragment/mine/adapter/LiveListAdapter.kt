/*
 * Binds live-stream entries into rows of a vlayout-based list. Each bind fills the title, the host
 * name, the cover and a circular avatar through Glide, then picks a status icon. When isMine is
 * false it also routes taps on the host name and avatar to the registered DetailClickListener.
 * setOnDetailClickListener must be called before any such tap, since the click lambdas dereference
 * the listener with !!.
 */
package cn.com.peldarel.index.fragment.mine.adapter

import android.graphics.drawable.Animatable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.LiveInfoEntry
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewVlayoutAdapter
import cn.tortaren.www.frame.ui.adapter.CriViewHolder
import com.alibaba.android.vlayout.LayoutHelper
import com.bumptech.glide.Glide

class LiveListAdapter(mData: MutableList<LiveInfoEntry>, layoutHelper: LayoutHelper, val isMine: Boolean) : BaseRecyclerViewVlayoutAdapter<MutableList<LiveInfoEntry>>(mData, layoutHelper) {

    /**
     * Null until setOnDetailClickListener is called. It is read inside the click lambdas at tap
     * time, so a listener set after rows are bound still takes effect.
     */
    private var onDetailClickListener: DetailClickListener? = null

    /**
     * Every position returns the same layout id, so the list has a single view type.
     */
    override fun getItemViewTypeId(position: Int): Int {
        return R.layout.adapter_live_list
    }

    override fun doThingsInViewHolder(itemView: View) {
    }

    override fun onBindData(holder: CriViewHolder, position: Int) {
        // The "no more" text in the row layout is hidden on every bind.
        holder.itemView.findViewById<AppCompatTextView>(R.id.noMoreTv).visibility = View.GONE
        holder.itemView.findViewById<AppCompatTextView>(R.id.liveTitleTV).text =
                mData!![position].title
        holder.itemView.findViewById<AppCompatTextView>(R.id.liveHostNameTV).text =
                mData!![position].userName

        // The default image shows while loading and replaces the cover if loading fails; the
        // avatar below does the same with the default face.
        Glide.with(holder.itemView.context).load(mData!![position].cover).centerCrop().error(R.mipmap.icon_default_img).placeholder(R.mipmap.icon_default_img).into(holder.itemView.findViewById<AppCompatImageView>(R.id.coverIV))
        Glide.with(holder.itemView.context).load(mData!![position].avatar).circleCrop().error(R.mipmap.icon_default_face).placeholder(R.mipmap.icon_default_face).into(holder.itemView.findViewById<AppCompatImageView>(R.id.liveHeadIV))

        // Status icon: 0 upcoming, 1 live (animated), 2 ended, 3 playback
        when (mData!![position].status) {
            // Status values outside 0 to 3 match no branch, so a recycled row keeps whatever icon
            // state it had from its previous bind.
            0 -> {
                holder.itemView.findViewById<AppCompatImageView>(R.id.liveStateIV).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatImageView>(R.id.liveStateAnimIV).visibility = View.GONE
                holder.itemView.findViewById<AppCompatImageView>(R.id.liveStateIV).setImageResource(R.mipmap.icon_live_tostart)
            }
            1 -> {
                holder.itemView.findViewById<AppCompatImageView>(R.id.liveStateIV).visibility = View.GONE
                holder.itemView.findViewById<AppCompatImageView>(R.id.liveStateAnimIV).visibility = View.VISIBLE
                (holder.itemView.findViewById<AppCompatImageView>(R.id.liveStateAnimIV).background as Animatable).start()
            }
            2 -> {
                holder.itemView.findViewById<AppCompatImageView>(R.id.liveStateIV).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatImageView>(R.id.liveStateAnimIV).visibility = View.GONE
                holder.itemView.findViewById<AppCompatImageView>(R.id.liveStateIV).setImageResource(R.mipmap.icon_live_end)
            }
            3 -> {
                holder.itemView.findViewById<AppCompatImageView>(R.id.liveStateIV).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatImageView>(R.id.liveStateAnimIV).visibility = View.GONE
                holder.itemView.findViewById<AppCompatImageView>(R.id.liveStateIV).setImageResource(R.mipmap.icon_live_playback)
            }
        }

        // isMine is fixed for the adapter's lifetime, so either all rows get both tap listeners or
        // none do.
        if (!isMine) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.liveHostNameTV).setOnClickListener {
                // The position captured here is the one at bind time, and it is passed along with
                // the entry at that position.
                onDetailClickListener!!.onDetailClickListener(position, mData!![position])
            }
            holder.itemView.findViewById<AppCompatImageView>(R.id.liveHeadIV).setOnClickListener {
                onDetailClickListener!!.onDetailClickListener(position, mData!![position])
            }
        }
    }

    fun setOnDetailClickListener(onDetailClickListener: DetailClickListener) {
        this.onDetailClickListener = onDetailClickListener
    }

    /**
     * The callback receives the tapped row's position and its LiveInfoEntry.
     */
    interface DetailClickListener {
        fun onDetailClickListener(position: Int, mData: LiveInfoEntry)
    }
}
