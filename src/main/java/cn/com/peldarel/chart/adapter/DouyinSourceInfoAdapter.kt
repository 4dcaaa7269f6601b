/*
 * Binds the table rows under the traffic source chart, showing each entry's category, raw value
 * and proportion.
 */
package cn.com.peldarel.chart.adapter

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartDataInfo
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

/**
 * 抖音流量来源饼图下的表格：来源（category）、数量（value）与占比（proportion）
 */
class DouyinSourceInfoAdapter(
    val data: ArrayList<ChartDataInfo>,
    mActivity: AppCompatActivity,
) : BaseRecyclerViewAdapter(data) {

    override fun getLayoutResource(): Int = R.layout.item_douyin_chart_info

    override fun doThings(holder: BaseViewHolder, position: Int) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.nameView).text = data[position].category
        // Set back to VISIBLE on every bind, because DouyinDeviceInfoAdapter hides this view in
        // the same item layout.
        holder.itemView.findViewById<AppCompatTextView>(R.id.valueView).apply {
            visibility = View.VISIBLE
            // The value is shown without number formatting; an empty value becomes "-".
            text = data[position].value.ifEmpty { "-" }
        }
        holder.itemView.findViewById<AppCompatTextView>(R.id.proportionView).text =
            data[position].proportion.ifEmpty { "-" }
    }
}
