/*
 * Builds each x-axis label from the dash-separated parts of the indexed entry's x text before its
 * first space.
 */
package cn.com.peldarel.utils

import cn.com.peldarel.api.ChartDataInfo
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

@Suppress("UNUSED_EXPRESSION")
class LineChartDateLabelFormatter(private val data:ArrayList<ChartDataInfo>):ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        val index = value.toInt()
        // Positions below zero or at or past the list size get an empty label.
        return if (index<data.size && !(value<0)){
            val splitSpace = data[index].x.split(" ")
            // With x text "a-b-c d", splitting gives "a", "b", "c" and the label is "b-c".
            val splitSlash = splitSpace[0].split("-")
            "${splitSlash[1]}-${splitSlash[2]}"
        }else{
            ""
        }
    }
}
