package cn.com.peldarel.widget

import android.content.Context
import cn.com.peldarel.api.ChartMarkViewData
import com.github.mikephil.charting.data.Entry

/**
 * 占比柱状图的标记：分类与占比（柱高即百分数；数据中的占比文字优先）
 */
class BarChartPercentMarkerView(context: Context, layoutResource: Int) : LineChartMarkerView(context, layoutResource) {

    override fun markerTexts(e: Entry?): Triple<String, String, String> {
        val data = e?.data as? ChartMarkViewData
        return Triple(data?.date.orEmpty(), data?.rate?.takeIf { it.isNotEmpty() } ?: "${e?.y ?: 0f}%", "")
    }
}
