/*
 * Only markerTexts is replaced. The note is always empty, so the rate row is hidden, while the
 * title and value are built as in LineChartMarkerView.
 */
package cn.com.peldarel.widget

import android.content.Context
import cn.com.peldarel.api.ChartMarkViewData
import cn.tortaren.www.frame.util.formatterNumber
import com.github.mikephil.charting.data.Entry

/**
 * 普通柱状图的标记：分类与数值，不显示占比
 */
class NormalBarChartMarkerView(context: Context, layoutResource: Int) : LineChartMarkerView(context, layoutResource) {

    override fun markerTexts(e: Entry?): Triple<String, String, String> =
        Triple((e?.data as? ChartMarkViewData)?.date.orEmpty(), formatterNumber(e?.y ?: 0f), "")
}
