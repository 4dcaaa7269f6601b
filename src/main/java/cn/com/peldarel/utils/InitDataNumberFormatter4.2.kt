package cn.com.peldarel.utils

import cn.tortaren.www.frame.util.formatterNumber
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class InitDataNumberFormatter4 : ValueFormatter() {

    /**
     * Same output as the other number formatters; axis is unused.
     */
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return formatterNumber(value)
    }

}
