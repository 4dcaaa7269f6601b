/*
 * Callbacks that copy a util's type onto a ChartTimeDialog, one public to the module and one
 * private to this file for the observe variant.
 */
package cn.com.peldarel.utils

import cn.com.peldarel.chart.ChartTimeDialog

internal class TimeDialogTypeSetter(private val util: DouYinAnalysisSetDataUtil) : (ChartTimeDialog) -> Unit {
    override fun invoke(it: ChartTimeDialog) {
        // type is read on each call, so the dialog gets the util's value at that moment, not at
        // construction.
        it.type = util.type
    }
}

private class ObserveTimeDialogTypeSetter(private val util: ObserveDouYinAnalysisSetDataUtil) : (ChartTimeDialog) -> Unit {
    override fun invoke(t: ChartTimeDialog) {
        t.type = util.type
    }
}
