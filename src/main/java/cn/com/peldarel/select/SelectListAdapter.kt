/*
 * Binds a list of strings to a vlayout RecyclerView, one row per string. The check image is shown
 * only on rows equal to mSelectData. Callers change mSelectData and then refresh the adapter to
 * move the check.
 */
package cn.com.peldarel.select

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import cn.com.peldarel.R
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewVlayoutAdapter
import cn.tortaren.www.frame.ui.adapter.CriViewHolder

import com.alibaba.android.vlayout.LayoutHelper

class SelectListAdapter(mData : List<String>,layoutHelper: LayoutHelper) : BaseRecyclerViewVlayoutAdapter<List<String>>(mData, layoutHelper) {

    /**
     * Compared by plain string equality in onBindData, so if several entries hold the same text,
     * each of them gets the check.
     */
    var mSelectData = ""

    override fun doThingsInViewHolder(itemView: View) {
    }

    override fun onBindData(holder: CriViewHolder, position: Int) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.contentTV).text = mData!![position]
        if(mSelectData == mData!![position]){
            holder.itemView.findViewById<AppCompatImageView>(R.id.selectIV).visibility = View.VISIBLE
        }else{
            holder.itemView.findViewById<AppCompatImageView>(R.id.selectIV).visibility = View.GONE
        }
    }

    override fun getItemViewTypeId(position: Int): Int {
        return R.layout.adapter_select_list
    }

}
