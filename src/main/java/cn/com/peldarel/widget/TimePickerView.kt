/*
 * rootView is inflated once, then added to or removed from the activity's content frame by show
 * and dismiss. The three pickers hold 1-based indexes into lists that follow the selection.
 * Picking a year rebuilds the months, and picking a month rebuilds the days, with the ends clamped
 * to startDate and endDate. Year, month and day are always worked out from the picker values
 * through firstMonth and firstDay rather than stored. Submit turns the indexes into a Calendar for
 * the listener.
 */
package cn.com.peldarel.widget

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.widget.livetimeselect.LiveTimeNumberPicker
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar

/**
 * 盖在页面底部的年月日选择器，由 [TimePickerBuilder] 建出
 */
class TimePickerView(
    private val activity: Activity,
    private val listener: OnTimeSelectListener,
    private val startDate: Calendar,
    private val endDate: Calendar,
    outSideColor: Int,
    type: BooleanArray = booleanArrayOf(true, true, true)
) {

    /**
     * Inflated with no parent, so the root's layout_ attributes are not applied. A click on the
     * root, the dimmed area, dismisses.
     */
    private val rootView: View = LayoutInflater.from(activity).inflate(R.layout.pickerview_time, null, false).apply {
        setBackgroundColor(outSideColor)
        setOnClickListener { dismiss() }
    }
    private val yearView by lazy { rootView.findViewById<LiveTimeNumberPicker>(R.id.yearView) }
    private val monthView by lazy { rootView.findViewById<LiveTimeNumberPicker>(R.id.monthView) }
    private val dayView by lazy { rootView.findViewById<LiveTimeNumberPicker>(R.id.dayView) }

    /**
     * 选择器在页面上时为 true
     */
    val isShowing: Boolean get() = rootView.parent != null

    init {
        // The empty listener consumes taps on the content, so they do not reach the root and
        // dismiss it.
        rootView.findViewById<View>(R.id.contentContainer).setOnClickListener { }
        rootView.findViewById<AppCompatTextView>(R.id.btnCancel).setOnClickListener { dismiss() }
        rootView.findViewById<AppCompatTextView>(R.id.btnSubmit).setOnClickListener {
            // The date is read before dismiss, from the picker values as shown.
            listener.onTimeSelect(selectedCalendar().time, it)
            dismiss()
        }
        val years = (startDate.get(Calendar.YEAR)..endDate.get(Calendar.YEAR)).map { "${it}年" }
        // Value 1 stands for startDate's year (see year()), so maxValue equals the number of
        // years; a 21-year range gives 21 entries.
        yearView.maxValue = years.size
        yearView.displayedValues = years.toTypedArray()
        // A year change rebuilds the months and, through updateMonths, the days; a month change
        // rebuilds only the days.
        yearView.setOnValueChangedListener { _, _, _ -> updateMonths() }
        monthView.setOnValueChangedListener { _, _, _ -> updateDays() }
        setDate(Calendar.getInstance())
        // This sets visibility only. A hidden column still feeds its current value into the
        // selected date.
        listOf(yearView, monthView, dayView).forEachIndexed { i, v -> v.visibility = if (type.getOrElse(i) { true }) View.VISIBLE else View.GONE }
    }

    /**
     * 选中某天；范围外的日子取最近的一端
     */
    fun setDate(date: Calendar) {
        // Clamps to the bound Calendar itself, not to a copy.
        val day = when {
            date.before(startDate) -> startDate
            date.after(endDate) -> endDate
            else -> date
        }
        // The order matters, because the month and day indexes are relative to firstMonth and
        // firstDay, which depend on the year and month already set. With startDate on 15 March of
        // year S and date 20 March of year S: year index 1, firstMonth 3, month index 1, firstDay
        // 15, day index 6.
        yearView.value = day.get(Calendar.YEAR) - startDate.get(Calendar.YEAR) + 1
        updateMonths()
        monthView.value = day.get(Calendar.MONTH) + 1 - firstMonth() + 1
        updateDays()
        dayView.value = day.get(Calendar.DAY_OF_MONTH) - firstDay() + 1
    }

    /**
     * Does nothing when already attached. The fade animates only the content, not the dimmed root.
     */
    fun show(withAnimation: Boolean = true) {
        if (isShowing) return
        activity.findViewById<ViewGroup>(android.R.id.content).addView(rootView)
        if (withAnimation) {
            rootView.findViewById<View>(R.id.contentContainer).startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in))
        }
    }

    fun dismiss() {
        (rootView.parent as ViewGroup?)?.removeView(rootView)
    }

    private fun year() = startDate.get(Calendar.YEAR) + yearView.value - 1

    /** 所选年份可选的第一个月（1 起） */
    private fun firstMonth() = if (year() == startDate.get(Calendar.YEAR)) startDate.get(Calendar.MONTH) + 1 else 1

    /**
     * Last selectable month, 1-based; endDate caps it only in endDate's year.
     */
    private fun lastMonth() = if (year() == endDate.get(Calendar.YEAR)) endDate.get(Calendar.MONTH) + 1 else 12

    /**
     * The month index is relative, so index 1 is firstMonth, not January.
     */
    private fun month() = firstMonth() + monthView.value - 1

    /**
     * startDate's day applies only in startDate's own year and month; elsewhere the first day is
     * 1.
     */
    private fun firstDay() = if (year() == startDate.get(Calendar.YEAR) && month() == startDate.get(Calendar.MONTH) + 1) startDate.get(Calendar.DAY_OF_MONTH) else 1

    private fun lastDay(): Int {
        // The month length comes from Calendar.getActualMaximum, so February gives 28 or 29.
        val days = Calendar.getInstance().apply { set(year(), month() - 1, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)
        // endDate's day caps the list only in endDate's year and month.
        return if (year() == endDate.get(Calendar.YEAR) && month() == endDate.get(Calendar.MONTH) + 1) endDate.get(Calendar.DAY_OF_MONTH) else days
    }

    private fun updateMonths() {
        val months = (firstMonth()..lastMonth()).map { "${it}月" }
        // The labels are cleared before maxValue changes, so the picker never holds an array of
        // the old length against the new range.
        monthView.displayedValues = null
        monthView.maxValue = months.size
        monthView.displayedValues = months.toTypedArray()
        // Days depend on the month, and the same month index may now stand for a different month.
        updateDays()
    }

    private fun updateDays() {
        // With firstDay 15 and lastDay 31, the list holds 17 entries, from 15日 to 31日.
        val days = (firstDay()..lastDay()).map { "${it}日" }
        dayView.displayedValues = null
        dayView.maxValue = days.size
        dayView.displayedValues = days.toTypedArray()
    }

    private fun selectedCalendar(): Calendar = Calendar.getInstance().apply {
        // clear() zeroes every field, so the result is midnight of the chosen day. With firstDay
        // 15 and day index 6, the day of month is 20.
        clear()
        set(year(), month() - 1, firstDay() + dayView.value - 1)
    }
}
