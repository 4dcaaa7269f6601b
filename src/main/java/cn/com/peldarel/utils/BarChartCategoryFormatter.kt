/*
 * Turns a chart axis position into a category label, using the value as an index into chartData.
 */
package cn.com.peldarel.utils

import cn.com.peldarel.api.ChartDataInfo
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

internal class BarChartCategoryFormatter(private val chartData: ArrayList<ChartDataInfo>) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // The float is truncated, so 2.7 reads entry 2; values outside 0 until chartData.size make
        // get throw.
        return chartData.get(value.toInt()).category
    }
}
