/*
 * Provides a single-layout RecyclerView adapter over an untyped list. Subclasses give the layout
 * id and fill each row in doThings. Binding tags each row view with its list element and sends row
 * clicks to an optional ItemClickListener, and refreshAdapter swaps the list and redraws
 * everything.
 */
package cn.tortaren.www.frame.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter(data: List<*>?) : RecyclerView.Adapter<BaseRecyclerViewAdapter.BaseViewHolder>() {
    var itemClickListener: ItemClickListener? = null
    private var mData: List<*>? = data

    fun setOnItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so the adapter can start without data.
        return mData?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(getLayoutResource(), parent, false)
        return BaseViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.itemView.tag = null
        if (position != mData!!.size) {
            holder.itemView.tag = mData!![position]
        }
        // The position reported is the one captured at bind time, but itemClickListener is read on
        // each click, so a listener set after binding still gets the click.
        holder.itemView.setOnClickListener {
            itemClickListener?.run {
                onClick(holder, position)
            }
        }
        doThings(holder, position)
    }

    open fun refreshAdapter(mData: List<*>) {
        this.mData = mData
        notifyDataSetChanged()
    }

    fun getData(): List<*>? {
        return mData
    }

    abstract fun doThings(holder: BaseViewHolder, position: Int)

    abstract fun getLayoutResource(): Int

    class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface ItemClickListener {
        fun onClick(holder: BaseViewHolder, position: Int)
    }
}
