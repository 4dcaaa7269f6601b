package cn.com.peldarel.utils

import cn.com.peldarel.chart.ChartTimeDialog

private class TimeDialogTypeSetter(private val util: ObserveDouYinAnalysisSetDataUtil) : (ChartTimeDialog) -> Unit {
    override fun invoke(t: ChartTimeDialog) {
        // Reads util.type at each call, so later type changes are applied.
        t.type = util.type
    }
}
