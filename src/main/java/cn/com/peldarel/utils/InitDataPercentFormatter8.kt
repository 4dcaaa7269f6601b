/*
 * Labels axis values as whole percentages; 12.7 truncates to "12%".
 */
package cn.com.peldarel.utils

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class InitDataPercentFormatter8 : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return "${value.toInt()}%"
    }

}
