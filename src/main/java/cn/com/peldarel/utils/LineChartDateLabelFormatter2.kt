/*
 * Turns an x-axis position into the second and third dash-separated parts of the matching entry's
 * x text.
 */
package cn.com.peldarel.utils

import cn.com.peldarel.api.ChartDataInfo
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

@Suppress("UNUSED_EXPRESSION")
class LineChartDateLabelFormatter2(private val data:ArrayList<ChartDataInfo>):ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        val index = value.toInt()
        // The value check catches fractions such as -0.3, which toInt turns into index 0.
        return if (index<data.size && !(value<0)){
            val splitSpace = data[index].x.split(" ")
            // For "a-b-c d", only "a-b-c" is split, producing the label "b-c".
            val splitSlash = splitSpace[0].split("-")
            "${splitSlash[1]}-${splitSlash[2]}"
        }else{
            ""
        }
    }
}
