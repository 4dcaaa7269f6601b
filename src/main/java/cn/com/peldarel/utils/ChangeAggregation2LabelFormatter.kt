/*
 * Maps axis positions to short date labels taken from each entry's x, and gives an empty label for
 * positions outside the data.
 */
package cn.com.peldarel.utils

import cn.com.peldarel.api.ChartDataInfo
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class ChangeAggregation2LabelFormatter(private val chartData: ArrayList<ChartDataInfo>) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        val index = value.toInt()
        // Negative values are checked on the raw float, so -0.5, which truncates to index 0, still
        // gets an empty label.
        if (index >= chartData.size || value < 0) {
            return ""
        } else {
            // Label shows the month-day part of the date in x
            val time = chartData.get(index).x.split(" ")[0].split("-")
            // For x in the form "Y-MM-DD hh" this yields "MM-DD"; an x with fewer than two dashes
            // makes time[2] throw.
            return time[1] + "-" + time[2]
        }
    }
}
