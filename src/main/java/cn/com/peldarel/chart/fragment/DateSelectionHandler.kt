/*
 * Applies a choice from the time dropdown. It shows the chosen label, stores the type on the
 * fragment, and gives the presenter a start date, an end date and a period in the fragment's time
 * zone, as "yyyy-MM-dd" strings. The end date is always yesterday: type 3 covers yesterday only, 4
 * starts 7 days back and 5 starts 28 days back. Any other type leaves the presenter's dates and
 * period as they were, but the chart data still reloads and the time dialog still closes.
 */
package cn.com.peldarel.chart.fragment

import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import java.util.Calendar

/**
 * 时间下拉选择
 */
internal class DateSelectionHandler(private val fragment: ChartFragment) :
    (Int, String) -> Unit {
    override fun invoke(type: Int, timeSelect: String) {
        // The !! throws a NullPointerException if the fragment has no view at this point.
        fragment.view!!.findViewById<AppCompatTextView>(R.id.timeView).text =
            timeSelect
        fragment.type = type
        // Building the calendar with the fragment's time zone means "yesterday" follows that zone
        // rather than the device default.
        val cal: Calendar = Calendar.getInstance(fragment.timeZone)
        //1.减一天
        cal.add(Calendar.DATE, -1)
        // Calendar months start at zero, hence the +1, and values below 10 get a leading "0":
        // month index 2 with day 5 gives "-03-05".
        val yesterday =
            (cal.get(Calendar.YEAR)).toString() + "-" + (if (cal.get(
                    Calendar.MONTH
                ) + 1 >= 10
            ) cal.get(
                Calendar.MONTH
            ) + 1 else (("0" + (cal.get(Calendar.MONTH) + 1)))) + "-" + (if (cal.get(
                    Calendar.DAY_OF_MONTH
                ) >= 10
            ) cal.get(Calendar.DAY_OF_MONTH) else (("0" + cal.get(Calendar.DAY_OF_MONTH))))
        //按昨天
        if (3 == type) {
            fragment.mPresenter.calendarStartTime = yesterday
            fragment.mPresenter.calendarEndTime = yesterday
            fragment.mPresenter.period = "day"
        } else if (4 == type) {
            val cal1: Calendar = Calendar.getInstance(fragment.timeZone)
            //1.减7天
            cal1.add(Calendar.DATE, -7)
            // A start 7 days back with yesterday as the end gives 7 whole days, counting both
            // ends.
            val last7day =
                (cal1.get(Calendar.YEAR)).toString() + "-" + (if (cal1.get(
                        Calendar.MONTH
                    ) + 1 >= 10
                ) cal1.get(
                    Calendar.MONTH
                ) + 1 else (("0" + (cal1.get(Calendar.MONTH) + 1)))) + "-" + (if (cal1.get(
                        Calendar.DAY_OF_MONTH
                    ) >= 10
                ) cal1.get(Calendar.DAY_OF_MONTH) else (("0" + cal1.get(Calendar.DAY_OF_MONTH))))
            fragment.mPresenter.calendarStartTime = last7day
            fragment.mPresenter.calendarEndTime = yesterday
            fragment.mPresenter.period = "week"
        } else if (5 == type) {
            val cal1: Calendar = Calendar.getInstance(fragment.timeZone)
            //1.减28天
            cal1.add(Calendar.DATE, -28)
            // As for the week, a start 28 days back with yesterday as the end spans 28 days,
            // counting both ends.
            val last28day =
                (cal1.get(Calendar.YEAR)).toString() + "-" + (if (cal1.get(
                        Calendar.MONTH
                    ) + 1 >= 10
                ) cal1.get(
                    Calendar.MONTH
                ) + 1 else (("0" + (cal1.get(Calendar.MONTH) + 1)))) + "-" + (if (cal1.get(
                        Calendar.DAY_OF_MONTH
                    ) >= 10
                ) cal1.get(Calendar.DAY_OF_MONTH) else (("0" + cal1.get(Calendar.DAY_OF_MONTH))))
            fragment.mPresenter.calendarStartTime = last28day
            fragment.mPresenter.calendarEndTime = yesterday
            fragment.mPresenter.period = "days_28"
        }
        // This runs after the dates and period are set, so the request uses the new range.
        fragment.mPresenter.getChartData(true)
        fragment.timeDialog.dismiss()
    }
}
