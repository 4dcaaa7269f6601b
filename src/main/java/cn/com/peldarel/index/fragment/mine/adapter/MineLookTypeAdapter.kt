/*
 * Shows string labels as a single-choice list. The row whose index equals checkPosition gets a
 * blue rounded background with white text, and every other row gets a white shadowed background
 * with grey text. setCheckPosition moves the highlight and rebinds every row.
 */
package cn.com.peldarel.index.fragment.mine.adapter

import android.graphics.Color
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.index.IndexActivity
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

/**
 * If checkPosition matches no index (for example -1), no row is highlighted.
 */
class MineLookTypeAdapter(val mData: ArrayList<String>, private var checkPosition: Int, val mActivity: IndexActivity) : BaseRecyclerViewAdapter(mData) {
    override fun doThings(holder: BaseViewHolder, position: Int) {
        if (checkPosition == position) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.imgView).setBackgroundResource(R.drawable.bg_corner_blue)
            holder.itemView.findViewById<AppCompatTextView>(R.id.imgView).setTextColor(Color.WHITE)
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.imgView).setBackgroundResource(R.drawable.bg_corner_white_shadow)
            holder.itemView.findViewById<AppCompatTextView>(R.id.imgView).setTextColor(Color.parseColor("#666666"))
        }
        holder.itemView.findViewById<AppCompatTextView>(R.id.imgView).text= mData[position]
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun getLayoutResource(): Int {
        return R.layout.adapter_mine_look_type
    }

    fun setCheckPosition(checkPosition: Int) {
        this.checkPosition = checkPosition
        // The previously checked index is not stored, so the whole range is rebound. For example,
        // moving from 2 to 5 requires both rows to be redrawn.
        notifyItemRangeChanged(0,itemCount)
    }
}
