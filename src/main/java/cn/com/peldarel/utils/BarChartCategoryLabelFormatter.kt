/*
 * Labels each x-axis position with the category of the data entry at the truncated index.
 */
package cn.com.peldarel.utils

import cn.com.peldarel.api.ChartDataInfo
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class BarChartCategoryLabelFormatter(val data:ArrayList<ChartDataInfo>):ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return data[value.toInt()].category
    }
}
