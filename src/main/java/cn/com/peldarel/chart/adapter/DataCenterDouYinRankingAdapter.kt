/*
 * Binds one ranking row per ChartDataInfo, in list order: the 1-based rank, the keyword from
 * category and the heat figure from value.
 */
package cn.com.peldarel.chart.adapter

import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartDataInfo
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.util.formatterNumber

/**
 * 抖音粉丝关注热词、粉丝评论热词排行：名次、热词（category）与热度（value），按服务端给出的顺序；
 * 前三名的名次用主题色
 */
class DataCenterDouYinRankingAdapter(
    val data: ArrayList<ChartDataInfo>,
    private val mActivity: AppCompatActivity,
) : BaseRecyclerViewAdapter(data) {

    override fun getLayoutResource(): Int = R.layout.item_data_center_douyin_ranking

    override fun doThings(holder: BaseViewHolder, position: Int) {
        val info = data[position]
        holder.itemView.findViewById<AppCompatTextView>(R.id.rankingView).apply {
            text = (position + 1).toString()
            // position is zero-based, so ranks 1 to 3 are positions 0 to 2 and take the theme
            // color; every later rank takes the fixed parsed color.
            setTextColor(if (position < 3) mActivity.resources.getColor(R.color.colorTheme) else Color.parseColor("#999999"))
        }
        holder.itemView.findViewById<AppCompatTextView>(R.id.keywordView).text = info.category
        // A value that parses as a number goes through formatterNumber; a non-numeric value is
        // shown as it is, and an empty one as "-".
        holder.itemView.findViewById<AppCompatTextView>(R.id.hotView).text =
            info.value.toDoubleOrNull()?.let { formatterNumber(it) } ?: info.value.ifEmpty { "-" }
    }
}
