/*
 * Maps an x-axis position to a label taken from the matching data entry's x text, or an empty
 * label outside the list.
 */
package cn.com.peldarel.utils

import cn.com.peldarel.api.ChartDataInfo
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

@Suppress("UNUSED_EXPRESSION")
class AggregationChartXLabelFormatter1(private val data:ArrayList<ChartDataInfo>):ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        val index = value.toInt()
        // Checks value rather than index, so -0.5, which truncates to index 0, still gets an empty
        // label.
        return if (index<data.size && !(value<0)){
            val splitSpace = data[index].x.split(" ")
            val splitSlash = splitSpace[0].split("-")
            "${splitSlash[1]}-${splitSlash[2]}"
        }else{
            ""
        }
    }
}
