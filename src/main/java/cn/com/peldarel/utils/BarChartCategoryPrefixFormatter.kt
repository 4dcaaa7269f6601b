/*
 * Labels category-axis positions from chartData and marks the label at the axis's last label slot
 * so it stands out.
 */
package cn.com.peldarel.utils

import cn.com.peldarel.api.ChartDataInfo
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.ValueFormatter

internal class BarChartCategoryPrefixFormatter(private val thisApply: XAxis, private val chartData: ArrayList<ChartDataInfo>) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // The last label gets a "> " prefix and loses its dashes
        val curIndex = thisApply.labelCount - 1
        // With labelCount 5, value 4.0 matches, and a category "12-31" is shown as "> 1231".
        return if (curIndex == value.toInt()) "> " + chartData.get(value.toInt()).category.replace("-", "") else chartData.get(value.toInt()).category
    }
}
