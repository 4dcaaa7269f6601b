package cn.com.peldarel.chart.adapter

import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartDataInfo
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

/**
 * 数据分析中的分布排行（国家/城市、兴趣、活跃度、工作经历等）：每行为分类（category）、按占比
 * （proportion，如 "12.5%"）画的横条，以及右侧的数字——[type] 0 显示占比，1 显示数量（value）
 */
class DataCenterRankingAdapter(
    val data: ArrayList<ChartDataInfo>,
    mActivity: AppCompatActivity,
    private val type: Int,
) : BaseRecyclerViewAdapter(data) {

    override fun getLayoutResource(): Int = R.layout.item_data_center_ranking

    override fun doThings(holder: BaseViewHolder, position: Int) {
        val info = data[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.categoryView).text = info.category
        holder.itemView.findViewById<ProgressBar>(R.id.proportionProgressView).apply {
            max = 1000
            progress = ((info.proportion.removeSuffix("%").toFloatOrNull() ?: 0f) * 10).toInt()
        }
        holder.itemView.findViewById<AppCompatTextView>(R.id.rankingValueView).text =
            (if (type == 1) info.value else info.proportion).ifEmpty { "-" }
    }
}
