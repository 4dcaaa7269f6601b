/*
 * Builds a dialog anchored to the bottom of the screen with three linked wheels for date, hour and
 * minute, and passes the chosen moment to onResult. The dates run from today to the end of next
 * month. The hour and minute options are rebuilt from the utils helpers whenever the wheel above
 * them stops scrolling. The code treats picker values as 1-based, so value - 1 indexes
 * originalDateList, hourList and minuteList. chooseHour and chooseMinute carry the previous
 * selection so it can be kept when a list is replaced.
 */
package cn.com.peldarel.dialog

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import cn.com.peldarel.R
import cn.com.peldarel.utils.getDateList
import cn.com.peldarel.utils.getHourList
import cn.com.peldarel.utils.getMinuteList
import cn.com.peldarel.utils.originalDateList
import cn.com.peldarel.widget.livetimeselect.LiveTimeNumberPicker
import java.util.Calendar
import java.util.Date

/**
 * onResult receives the selection as seconds since the epoch, narrowed to Int.
 */
class ChooseDateAndTimeDialog (mActivity: AppCompatActivity, onResult: (Int) -> Unit) {

    private var dialog: Dialog
    private val calendar by lazy {
        Calendar.getInstance()
    }
    private var daysCount = 0
    private var currentDay = 0
    private val date by lazy {
        Date()
    }
    private var hourList:ArrayList<String>? = null
    private var minuteList:ArrayList<String>? = null
    /**
     * Starts at the current hour, then init overwrites it with the first hour offered for the
     * first date.
     */
    private var chooseHour:String = calendar[Calendar.HOUR_OF_DAY].toString()
    private var chooseMinute = "00"

    init {
        dialog = Dialog(mActivity, R.style.SendPlatformDialogTheme)
        val inflater = View.inflate(mActivity, R.layout.dialog_date_time, null)
        dialog.setContentView(inflater)

        val dialogWindow = dialog.window
        dialogWindow?.setGravity(Gravity.BOTTOM)// 显示在底部
        dialogWindow?.setWindowAnimations(R.style.main_menu_animStyle) // 添加动画
        dialogWindow?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)


        daysCount = 0
        currentDay = 0
        // Pins the calendar to the lazily created Date, the moment the dialog was built.
        calendar.time = date

        currentDay = calendar[Calendar.DATE]

        // This counts the days left in the month, including today, and then adds every day of next
        // month. For example, on the 30th of a 31-day month followed by a 30-day month: 31 - 30 +
        // 1 = 2, then 2 + 30 = 32.
        daysCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - currentDay + 1
        // The calendar now points a month ahead. Only its hour field is read after this, and
        // adding a month leaves the hour unchanged.
        calendar.add(Calendar.MONTH, 1)
        daysCount += calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

        val dateView = inflater.findViewById<LiveTimeNumberPicker>(R.id.dateView)
        val hourView = inflater.findViewById<LiveTimeNumberPicker>(R.id.hourView)
        val minuteView = inflater.findViewById<LiveTimeNumberPicker>(R.id.minuteView)

        val dateList = getDateList(daysCount)
        dateView.maxValue = dateList.size
        dateView.setDisplayedValues(dateList.toTypedArray())
        // When the date wheel settles (scrollState 0), hours are rebuilt first and minutes second.
        // The order matters because the minute list depends on the chooseHour chosen here.
        dateView.setOnScrollListener { picker, scrollState ->
            if (scrollState == 0) {
                hourList = getHourList(Calendar.getInstance().apply {
                    set(
                        originalDateList[picker.value - 1].split("-")[0].toInt(),
                        originalDateList[picker.value - 1].split("-")[1].toInt(),
                        originalDateList[picker.value - 1].split("-")[2].toInt()
                    )
                }.time)
                // The labels are cleared, then the range is set, then the new labels, so the
                // labels and the range stay in step.
                hourView.displayedValues = null
                hourView.maxValue = hourList!!.size
                hourView.displayedValues = hourList!!.toTypedArray()
                // An earlier hour found at index above 0 keeps its 1-based position, and anything
                // else goes to position 1. For example, with chooseHour "14" in ["12","13","14"],
                // indexOf gives 2, so the wheel goes to 3.
                val hourPosition = if (hourList!!.indexOf(
                        chooseHour
                    ) > 0
                ) hourList!!.indexOf(
                    chooseHour
                ) + 1 else 1
                hourView.smoothScrollToPosition(hourPosition)
                // The elvis fallback is used only when hourList is null.
                chooseHour = hourList?.get(hourPosition - 1) ?: calendar[Calendar.HOUR_OF_DAY].toString()

                minuteList = getMinuteList(Calendar.getInstance().apply {
                    set(
                        originalDateList[picker.value - 1].split("-")[0].toInt(),
                        originalDateList[picker.value - 1].split("-")[1].toInt(),
                        originalDateList[picker.value - 1].split("-")[2].toInt()
                    )
                }.time, chooseHour)
                minuteView.displayedValues = null
                minuteView.maxValue = minuteList!!.size
                minuteView.displayedValues = minuteList!!.toTypedArray()
                val minutePosition = if (minuteList!!.indexOf(
                        chooseMinute
                    ) > 0) minuteList!!.indexOf(
                    chooseMinute
                ) + 1 else 1
                minuteView.smoothScrollToPosition(minutePosition)
                chooseMinute = minuteList?.get(minutePosition - 1) ?: "00"
            }
        }

        // The initial lists come from the first date, so the wheels open on the earliest day with
        // its first hour and first minute.
        hourList = getHourList(Calendar.getInstance().apply {
            set(
                originalDateList[0].split("-")[0].toInt(),
                originalDateList[0].split("-")[1].toInt(),
                originalDateList[0].split("-")[2].toInt()
            )
        }.time)
        hourView.maxValue = hourList!!.size
        chooseHour = hourList!![0]
        hourView.displayedValues = hourList!!.toTypedArray()
        // When the hour wheel settles, only the minutes are rebuilt, using the date wheel's
        // current value and the new hour.
        hourView.setOnScrollListener { picker, scrollState ->
            if (scrollState == 0) {
                chooseHour = hourList?.get(picker.value - 1) ?: "0"
                minuteList = getMinuteList(Calendar.getInstance().apply {
                    set(
                        originalDateList[dateView.value - 1].split("-")[0].toInt(),
                        originalDateList[dateView.value - 1].split("-")[1].toInt(),
                        originalDateList[dateView.value - 1].split("-")[2].toInt()
                    )
                }.time, chooseHour)
                minuteView.displayedValues = null
                minuteView.maxValue = minuteList!!.size
                minuteView.displayedValues = minuteList!!.toTypedArray()
                val minutePosition = if (minuteList!!.indexOf(
                        chooseMinute
                    ) > 0) minuteList!!.indexOf(
                    chooseMinute
                ) + 1 else 1
                minuteView.smoothScrollToPosition(minutePosition)
                chooseMinute = minuteList?.get(minutePosition - 1) ?: "00"
            }
        }

        // This is built after chooseHour is set from hourList[0], so the minutes match the hour
        // shown first.
        minuteList = getMinuteList(Calendar.getInstance().apply {
            set(originalDateList[0].split("-")[0].toInt(), originalDateList[0].split("-")[1].toInt(), originalDateList[0].split("-")[2].toInt())
        }.time, chooseHour)
        minuteView.maxValue =minuteList!!.size
        chooseMinute = minuteList!![0]
        minuteView.displayedValues = minuteList!!.toTypedArray()
        // Nothing depends on the minute, so settling this wheel only updates chooseMinute.
        minuteView.setOnScrollListener { picker, scrollState ->
            if (scrollState == 0) {
                chooseMinute = minuteList?.get(picker.value - 1) ?: "00"
            }
        }

        // 确定：以秒回传所选日期、小时、分钟的时刻
        inflater.findViewById<View>(R.id.sureView).apply { visibility = View.VISIBLE }.setOnClickListener {
            // The confirm handler reads the three wheels directly, not chooseHour and
            // chooseMinute. Calendar.set leaves the milliseconds from getInstance in place, and
            // dividing by 1000 drops them.
            val day = originalDateList[dateView.value - 1].split("-")
            onResult((Calendar.getInstance().apply {
                set(day[0].toInt(), day[1].toInt(), day[2].toInt(), hourList!![hourView.value - 1].toInt(), minuteList!![minuteView.value - 1].toInt(), 0)
            }.timeInMillis / 1000).toInt())
            // The dialog is dismissed only after onResult returns.
            dialog.dismiss()
        }
    }

    /**
     * All the wheels are prepared in init, so this only displays the dialog.
     */
    fun show(){
        dialog.show()
    }
}
