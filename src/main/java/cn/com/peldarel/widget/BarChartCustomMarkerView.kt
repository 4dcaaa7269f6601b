package cn.com.peldarel.widget

import android.content.Context
import cn.com.peldarel.api.ChartMarkViewData
import com.github.mikephil.charting.data.Entry

/**
 * 按性别分组的柱状图的标记：trendType 0 女性、1 男性、其他为"其他"，加分类（年龄段）与占比
 */
class BarChartCustomMarkerView(context: Context, layoutResource: Int) : LineChartMarkerView(context, layoutResource) {

    override fun markerTexts(e: Entry?): Triple<String, String, String> {
        val data = e?.data as? ChartMarkViewData
        val group = when (data?.trendType) {
            0 -> "女性"
            1 -> "男性"
            else -> "其他"
        }
        return Triple("$group ${data?.date.orEmpty()}".trim(), data?.rate?.takeIf { it.isNotEmpty() } ?: "${e?.y ?: 0f}%", "")
    }
}
