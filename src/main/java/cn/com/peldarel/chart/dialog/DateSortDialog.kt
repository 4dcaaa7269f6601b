/*
 * Offers the three time ranges on top of ChartConditionPopWindow and maps between the type codes
 * and their row positions. Each show first calls onShow so the owner can sync type, then lists the
 * labels and, on a pick, stores the new type before reporting it with its label.
 */
package cn.com.peldarel.chart.dialog

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.com.peldarel.R

/**
 * 数据中心的时间下拉：昨天（type 3）、过去7天（4）、过去28天（5）。
 * 每次显示前先回调 onShow，由页面把它记下的 type 交给弹窗；选中一项回调 type 和显示文字
 */
class DateSortDialog(mActivity: AppCompatActivity, private val onShow: (DateSortDialog) -> Unit) :
    ChartConditionPopWindow(mActivity, {}) {

    // Row order: index 0 is type 3, index 1 is type 4, index 2 is type 5.
    private val types = arrayListOf(3, 4, 5)

    /**
     * 当前打勾的时间类型
     */
    var type = 4

    /**
     * 按统计周期（day、week、days_28）设打勾的一项
     */
    fun setDefaultCheck(period: String) {
        // Any period other than "day" or "days_28", including "week", maps to 4.
        type = when (period) {
            "day" -> 3
            "days_28" -> 5
            else -> 4
        }
    }

    fun show(v: View, showBackground: Boolean, onSelect: (Int, String) -> Unit) {
        onShow(this)
        val labels = arrayListOf(
            mActivity.getString(R.string.chart_condition_yesterday),
            mActivity.getString(R.string.chart_condition_last_7_days),
            mActivity.getString(R.string.chart_condition_last_28_days)
        )
        // A type outside 3 to 5 gives index -1, so no row is ticked.
        showList(v, showBackground, labels, types.indexOf(type)) {
            type = types[it]
            onSelect(types[it], labels[it])
        }
    }
}
