/*
 * Gives the chart marker's three texts: the entry's x, its y (0.0 each when the entry is null) and
 * an empty third.
 */
package cn.com.peldarel

import android.content.Context
import cn.com.peldarel.widget.LineChartMarkerView
import com.github.mikephil.charting.data.Entry

/**
 * 示例图表（TestActivity）的标记：点的横、纵坐标
 */
class MyMarkerView(context: Context, layoutResource: Int) : LineChartMarkerView(context, layoutResource) {

    override fun markerTexts(e: Entry?): Triple<String, String, String> =
        Triple("${e?.x ?: 0f}", "${e?.y ?: 0f}", "")
}
