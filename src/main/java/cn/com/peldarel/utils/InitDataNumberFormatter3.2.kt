package cn.com.peldarel.utils

import cn.tortaren.www.frame.util.formatterNumber
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class InitDataNumberFormatter3 : ValueFormatter() {

    /**
     * Labels depend only on the value; the axis argument is ignored.
     */
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return formatterNumber(value)
    }

}
