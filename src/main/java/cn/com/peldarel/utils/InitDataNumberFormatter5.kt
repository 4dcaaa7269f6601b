/*
 * Labels chart axis values by passing the raw float straight to formatterNumber; the axis argument
 * is ignored.
 */
package cn.com.peldarel.utils

import cn.tortaren.www.frame.util.formatterNumber
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

internal class InitDataNumberFormatter5 : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return formatterNumber(value)
    }
}
