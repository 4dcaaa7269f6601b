package cn.com.peldarel.utils

import cn.com.peldarel.chart.ChartTimeDialog

/**
 * 观测微博账号的时间段对话框每次打开前的回调：把对话框当前的文字交给 setTime，
 * 由它按 presenter 的 period 同步时间文字与对话框的 type
 */
internal class TimeDialogCallback(private val util: ObserveWeiBoAnalysisSetDataUtil) : (ChartTimeDialog) -> Unit {
    override fun invoke(dialog: ChartTimeDialog) {
        util.setTime(dialog.dataTime)
    }
}
