/*
 * Labels x-axis positions with data entry categories and marks the position at the last label slot
 * differently.
 */
package cn.com.peldarel.utils

import cn.com.peldarel.api.ChartDataInfo
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.ValueFormatter

class BarChartDateLabelFormatter(private val xAxis: XAxis, private val data: ArrayList<ChartDataInfo>) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // The last slot is the axis label count minus one; with 5 labels, position 4 gets a "> "
        // prefix and its category's dashes removed.
        val maxIndex = xAxis.labelCount-1
        return if (maxIndex == value.toInt()){
            "> ${data[value.toInt()].category.replace("-","")}"
        }else{
            data[value.toInt()].category
        }
    }
}
