/*
 * Produces every axis label by passing the raw axis value to formatterNumber.
 */
package cn.com.peldarel.utils

import cn.tortaren.www.frame.util.formatterNumber
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class InitDataNumberFormatter6 : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return formatterNumber(value)
    }

}
