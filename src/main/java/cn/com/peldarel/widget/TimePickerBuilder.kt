/*
 * Setters store options and return this for chaining. build passes them to a TimePickerView,
 * filling in a range from ten years before to ten years after now when none was set.
 */
package cn.com.peldarel.widget

import android.app.Activity
import android.graphics.Color
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar

/**
 * 建日期选择器：可选范围、遮罩颜色，确定时回调 [listener]
 */
class TimePickerBuilder(private val activity: Activity, private val listener: OnTimeSelectListener) {

    private var startDate: Calendar? = null
    private var endDate: Calendar? = null
    private var outSideColor = Color.parseColor("#60000000")
    /**
     * One flag per column, in year, month, day order. TimePickerView shows any column whose flag
     * is missing.
     */
    private var type = booleanArrayOf(true, true, true)

    /**
     * 可选的日期范围（含两端）
     */
    fun setRangDate(startDate: Calendar, endDate: Calendar): TimePickerBuilder {
        // The Calendars are stored, not copied, so changing them before build changes the range.
        this.startDate = startDate
        this.endDate = endDate
        return this
    }

    /**
     * 选择器以外区域的颜色
     */
    fun setOutSideColor(color: Int): TimePickerBuilder {
        outSideColor = color
        return this
    }

    /**
     * 显示哪几列：年、月、日（其后的时、分、秒此选择器没有）
     */
    fun setType(type: BooleanArray): TimePickerBuilder {
        this.type = type
        return this
    }

    fun build(): TimePickerView {
        // Each default is computed at build time from the current moment.
        val start = startDate ?: Calendar.getInstance().apply { add(Calendar.YEAR, -10) }
        val end = endDate ?: Calendar.getInstance().apply { add(Calendar.YEAR, 10) }
        return TimePickerView(activity, listener, start, end, outSideColor, type)
    }
}
