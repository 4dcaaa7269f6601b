package cn.com.peldarel.utils

import cn.tortaren.www.frame.util.formatterNumber
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class InitDataNumberFormatter5 : ValueFormatter() {

    /**
     * Every axis label goes through formatterNumber; axis is never read.
     */
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return formatterNumber(value)
    }

}
