/*
 * Binds one ranking row per ChartDataInfo: a name that falls back to x when category is empty, a
 * progress bar sized from the proportion, and a right-hand figure whose source depends on type.
 */
package cn.com.peldarel.chart.adapter

import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartDataInfo
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.util.formatterNumber

/**
 * 数据分析中的排行（地区、城市、资历等）：名称（category，无则 x）、按占比（proportion，如 "12.5%"）画出的条
 * 和右侧数字，按服务端给出的顺序。
 * @param type 0 右侧为占比；1 右侧为人数（value）
 */
class DataCenterRankingAdapter(
    val data: ArrayList<ChartDataInfo>,
    private val mActivity: AppCompatActivity,
    private val type: Int,
) : BaseRecyclerViewAdapter(data) {

    override fun getLayoutResource(): Int = R.layout.item_data_center_ranking

    override fun doThings(holder: BaseViewHolder, position: Int) {
        val info = data[position]
        // Strips a trailing "%" before parsing; a missing or unparsable proportion counts as 0,
        // which gives an empty bar.
        val percent = info.proportion.removeSuffix("%").toFloatOrNull() ?: 0F
        holder.itemView.findViewById<AppCompatTextView>(R.id.rankingNameView).text = info.category.ifEmpty { info.x }
        // Progress is set in tenths of a percent: "12.5%" parses to 12.5 and sets progress 125.
        holder.itemView.findViewById<ProgressBar>(R.id.rankingProgressView).progress = (percent * 10).toInt()
        // Only type 1 shows the formatted value, or "-" when it is empty; every other type shows
        // the raw proportion string.
        holder.itemView.findViewById<AppCompatTextView>(R.id.rankingValueView).text = when (type) {
            1 -> info.value.toDoubleOrNull()?.let { formatterNumber(it) } ?: info.value.ifEmpty { "-" }
            else -> info.proportion.ifEmpty { "-" }
        }
    }
}
