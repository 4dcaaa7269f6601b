/*
 * Converts x-axis positions into labels from the data entry at the truncated index, keeping only
 * part of its x text.
 */
package cn.com.peldarel.utils

import cn.com.peldarel.api.ChartDataInfo
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

@Suppress("UNUSED_EXPRESSION")
class AggregationChartXLabelFormatter2(private val data:ArrayList<ChartDataInfo>):ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        val index = value.toInt()
        return if (index<data.size && !(value<0)){
            val splitSpace = data[index].x.split(" ")
            // For x text "a-b-c d", the part before the space is "a-b-c", so the label becomes
            // "b-c".
            val splitSlash = splitSpace[0].split("-")
            "${splitSlash[1]}-${splitSlash[2]}"
        }else{
            ""
        }
    }
}
