/*
 * Shows a single string in the adapter_text_show layout through the vlayout base adapter. The
 * numShow value given at construction decides whether the text view gets filled.
 */
package cn.com.peldarel.exchange.adapter

import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import cn.com.peldarel.R
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewVlayoutAdapter
import cn.tortaren.www.frame.ui.adapter.CriViewHolder

import com.alibaba.android.vlayout.LayoutHelper

class TextShowAdapter(mData: String, layoutHelper: LayoutHelper, val numShow : Int) : BaseRecyclerViewVlayoutAdapter<String>(

    mData, layoutHelper) {

    override fun getItemViewTypeId(position: Int): Int = R.layout.adapter_text_show

    override fun doThingsInViewHolder(itemView: View) {

    }

    override fun onBindData(holder: CriViewHolder, position: Int) {

        // Only numShow 0 makes tv1 visible and sets its text; any other value leaves tv1 as the
        // layout defines it.
        when (numShow) {
            0 -> {
                holder.itemView.findViewById<AppCompatTextView>(R.id.tv1).visibility = View.VISIBLE
                holder.itemView.findViewById<AppCompatTextView>(R.id.tv1).text = mData
            }
        }
    }
}
