/*
 * Shows TimeZoneInfo records as text rows, with the check image visible only on rows whose text
 * equals chooseTimeZone. The presenter changes chooseTimeZone on a tap and calls
 * notifyDataSetChanged, so doThings redraws each row against the new value.
 */
package cn.com.peldarel.select

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import cn.com.peldarel.R
import cn.com.peldarel.realm.TimeZoneInfo
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

class TimeZoneSelectListAdapter(var mData: ArrayList<TimeZoneInfo>, private val defaultChooseTimeZone: String) : BaseRecyclerViewAdapter(mData) {

    /**
     * Starts as the zone passed in, so the current zone is already checked before any tap.
     */
    var chooseTimeZone = defaultChooseTimeZone

    override fun doThings(holder: BaseViewHolder, position: Int) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.contentTV).text = mData[position].text

        if (mData[position].text == chooseTimeZone) {
            holder.itemView.findViewById<AppCompatImageView>(R.id.selectIV).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<AppCompatImageView>(R.id.selectIV).visibility = View.GONE
        }
    }

    override fun refreshAdapter(mData: List<*>) {
        // Kept in step with the base adapter's list.
        this.mData = mData as ArrayList<TimeZoneInfo>
        super.refreshAdapter(mData)
    }

    override fun getLayoutResource(): Int {
        return R.layout.adapter_select_list
    }
}
