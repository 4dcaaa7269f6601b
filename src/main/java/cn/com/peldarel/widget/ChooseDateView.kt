/*
 * Lets the user pick a date, hour and minute with three number pickers that cover the rest of the
 * current month plus all of next month, and reports each choice as a 年/月/日 string. initView builds
 * the date list, then the hour list for the first date, then the minute list for that date and
 * hour. Later changes cascade the same way, because the hour list depends on the date and the
 * minute list on the date and chooseHour. Date entries come from the shared originalDateList as
 * "year-month-day" strings with a zero-based month, matching Calendar.MONTH. Picker positions
 * start at 1 and index their lists at value minus 1.
 */
package cn.com.peldarel.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import cn.com.peldarel.R
import cn.com.peldarel.utils.getDateList
import cn.com.peldarel.utils.getHourList
import cn.com.peldarel.utils.getMinuteList
import cn.com.peldarel.utils.originalDateList
import cn.com.peldarel.utils.sdf
import cn.com.peldarel.widget.livetimeselect.LiveTimeNumberPicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class ChooseDateView : FrameLayout {
    /**
     * initView points this at now and then moves it a month ahead, so afterwards only its hour of
     * day is read, as a fallback for chooseHour.
     */
    private val calendar: Calendar by lazy { Calendar.getInstance() }
    private val date: Date by lazy {
        Date()
    }
    private var dateTimeChangedListener: DateTimeChangedListener? = null

    /**
     * Secondary constructor bodies run after all property initializers, so the fields declared
     * below initView already hold their starting values when it runs.
     */
    constructor(mContext: Context) : super(mContext) {
        initView(mContext)
    }

    constructor(mContext: Context, attributeSet: AttributeSet) : super(mContext, attributeSet) {
        initView(mContext)
    }


    private fun initView(mContext: Context) {
        LayoutInflater.from(mContext).inflate(R.layout.dialog_date_time, this, true)
        daysCount = 0
        currentDay = 0
        //设置当前时间
        calendar.time = date
        //当前时间是第几天
        currentDay = calendar.get(Calendar.DAY_OF_MONTH)

        // Days left in this month including today: on the 20th of a 31-day month, 31 - 20 + 1 =
        // 12.
        daysCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - currentDay + 1

        //推到下个月
        calendar.add(Calendar.MONTH, 1)
        // Adds all of next month, e.g. 12 + 30 = 42 entries for getDateList.
        daysCount += calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        //日期
        val dateView: LiveTimeNumberPicker = findViewById(R.id.dateView)
        val dateList = getDateList(daysCount, currentTimeZone)
        // maxValue equals the list size because positions run from 1; the listeners read
        // originalDateList[newVal - 1].
        findViewById<LiveTimeNumberPicker>(R.id.dateView).maxValue = dateList.size
        chooseDate = originalDateList[0]
        dateView.displayedValues = dateList.toTypedArray()
        // Hours are rebuilt before minutes so setMinuteData sees the chooseHour that setHourData
        // kept or reset. A month part "0", day "5", hour "9" and minute "30" are reported as
        // "…年01月05日 09:30"; the minute is passed on as stored.
        findViewById<LiveTimeNumberPicker>(R.id.dateView).setOnValueChangedListener { picker, oldVal, newVal ->
            setHourData(originalDateList[newVal - 1])
            setMinuteData(originalDateList[newVal - 1])
            chooseDate = originalDateList[newVal - 1]
            dateTimeChangedListener?.onDateTimeChanged(
                chooseDate.split("-")[0] + "年" + (if (chooseDate.split("-")[1].toInt() + 1 >= 10) (chooseDate.split("-")[1].toInt() + 1).toString() else "0" + (chooseDate.split(
                    "-"
                )[1].toInt() + 1)) + "月" + (if (chooseDate.split("-")[2].toInt() >= 10) chooseDate.split(
                    "-"
                )[2] else "0" + chooseDate.split("-")[2]) + "日 " + (if (chooseHour.toInt() >= 10) chooseHour else "0" + chooseHour) + ":" + chooseMinute
            )
        }

        //小时
        val hourView: LiveTimeNumberPicker = findViewById(R.id.hourView)
        // This local shadows the field. Calendar.set takes a zero-based month, so the month part
        // is passed unchanged.
        val calendar = Calendar.getInstance() //获得一个日历的实例
        calendar.set(
            originalDateList[0].split("-")[0].toInt(),
            originalDateList[0].split("-")[1].toInt(),
            originalDateList[0].split("-")[2].toInt()
        ) //初始日期
        val data = calendar.time //初始日期
        hourList = getHourList(data)
        findViewById<LiveTimeNumberPicker>(R.id.hourView).maxValue = hourList!!.size
        chooseHour = hourList!![0]
        hourView.displayedValues = hourList!!.toTypedArray()
        // An hour change keeps the date and only rebuilds minutes, using the date picker's current
        // position.
        findViewById<LiveTimeNumberPicker>(R.id.hourView).setOnValueChangedListener { picker, oldVal, newVal ->
            chooseHour = hourList?.get(newVal - 1) ?: "0"
            setMinuteData(originalDateList[findViewById<LiveTimeNumberPicker>(R.id.dateView).value - 1])
            dateTimeChangedListener?.onDateTimeChanged(
                chooseDate.split("-")[0] + "年" + (if (chooseDate.split("-")[1].toInt() + 1 >= 10) (chooseDate.split("-")[1].toInt() + 1).toString() else "0" + (chooseDate.split(
                    "-"
                )[1].toInt() + 1)) + "月" + (if (chooseDate.split("-")[2].toInt() >= 10) chooseDate.split(
                    "-"
                )[2] else "0" + chooseDate.split("-")[2]) + "日 " + (if (chooseHour.toInt() >= 10) chooseHour else "0" + chooseHour) + ":" + chooseMinute
            )
        }

        //分钟
        val minuteView: LiveTimeNumberPicker = findViewById(R.id.minuteView)
        val calendar1 = Calendar.getInstance() //获得一个日历的实例
        calendar1.set(
            originalDateList[0].split("-")[0].toInt(),
            originalDateList[0].split("-")[1].toInt(),
            originalDateList[0].split("-")[2].toInt()
        ) //初始日期
        val data1 = calendar1.time //初始日期
        // The minute list depends on chooseHour, so chooseHour must be set first.
        minuteList = getMinuteList(data1, chooseHour)
        findViewById<LiveTimeNumberPicker>(R.id.minuteView).maxValue = minuteList!!.size
        chooseMinute = minuteList!![0]
        minuteView.displayedValues = minuteList!!.toTypedArray()
        // A minute change touches nothing else; it only updates chooseMinute and reports.
        findViewById<LiveTimeNumberPicker>(R.id.minuteView).setOnValueChangedListener { picker, oldVal, newVal ->
            chooseMinute = minuteList?.get(newVal - 1) ?: "00"
            dateTimeChangedListener?.onDateTimeChanged(
                chooseDate.split("-")[0] + "年" + (if (chooseDate.split("-")[1].toInt() + 1 >= 10) (chooseDate.split("-")[1].toInt() + 1).toString() else "0" + (chooseDate.split(
                    "-"
                )[1].toInt() + 1)) + "月" + (if (chooseDate.split("-")[2].toInt() >= 10) chooseDate.split(
                    "-"
                )[2] else "0" + chooseDate.split("-")[2]) + "日 " + (if (chooseHour.toInt() >= 10) chooseHour else "0" + chooseHour) + ":" + chooseMinute
            )
        }

    }

    /**
     * 设置默认时间
     */
    fun setDefaultChooseDate(
        time: Long,
        timeZone: String = currentTimeZone
    ) {
        // Remembers the previous offset so the given instant can be moved by the difference
        // between the two zones.
        oldTimeZone = currentTimeZone
        currentTimeZone = timeZone
        val limitCal = Calendar.getInstance()
        limitCal.time = Date(time)
        // Each "Z" offset becomes signed minutes: "+0800" gives "+480", which is 480, and "-0530"
        // gives -330. Going from "+0800" to "+0900" adds 60 minutes.
        limitCal.add(
            Calendar.MINUTE,
            "${timeZone.first()}${timeZone.substring(1, 3).toInt() * 60 + timeZone.substring(3).toInt()}".toInt() - "${oldTimeZone.first()}${oldTimeZone.substring(
                1,
                3
            ).toInt() * 60 + oldTimeZone.substring(3).toInt()}".toInt()
        )
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        // Moves now from the device's offset to the target offset, so the date range starts on the
        // target zone's current day.
        calendar.add(
            Calendar.MINUTE,
            "${timeZone.first()}${timeZone.substring(1, 3).toInt() * 60 + timeZone.substring(3).toInt()}".toInt() - "${defaultTimeZone.first()}${defaultTimeZone.substring(
                1,
                3
            ).toInt() * 60 + defaultTimeZone.substring(3).toInt()}".toInt()
        )
        Log.e(
            "DateDebug", "calendar:${sdf.format(calendar.time)}   currentTimeZone:${
                "${timeZone.first()}${timeZone.substring(1, 3).toInt() * 60 + timeZone.substring(3)
                    .toInt()}".toInt()
            }    oldTimeZone:${
                "${defaultTimeZone.first()}${defaultTimeZone.substring(1, 3).toInt() * 60 + defaultTimeZone.substring(
                    3
                )
                    .toInt()}".toInt()
            }"
        )
        // The same days-left-plus-next-month count as in initView, but taken from the shifted now.
        daysCount = 0
        currentDay = 0
        //当前时间是第几天
        currentDay = calendar.get(Calendar.DAY_OF_MONTH)

        daysCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - currentDay + 1

        //推到下个月
        calendar.add(Calendar.MONTH, 1)
        daysCount += calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        Log.e("DateDebug", "daysCount:${daysCount}")
        //日期
        val dateView: LiveTimeNumberPicker = findViewById(R.id.dateView)
        val dateList = getDateList(daysCount, timeZone)
        // Displayed values are cleared before maxValue changes, so the old array never has to
        // cover the new range.
        dateView.displayedValues = null
        findViewById<LiveTimeNumberPicker>(R.id.dateView).maxValue = dateList.size
        dateView.displayedValues = dateList.toTypedArray()
        // Indexes originalDateList by the displayed position, so both lists must have the same
        // length and order. Year, zero-based month and day are compared with the shifted instant.
        for ((index, value) in findViewById<LiveTimeNumberPicker>(R.id.dateView).displayedValues.withIndex()) {
            if (limitCal.get(Calendar.YEAR) == originalDateList[index].split(
                    "-"
                )[0].toInt() &&
                limitCal.get(Calendar.MONTH) == originalDateList[index].split("-")[1].toInt() &&
                limitCal.get(Calendar.DAY_OF_MONTH) == originalDateList[index].split("-")[2].toInt()
            ) {
                findViewById<LiveTimeNumberPicker>(R.id.dateView).value = index + 1
                chooseDate = originalDateList[index]
                // Hours for the matched date are rebuilt before they are scanned, so the scan sees
                // that date's hours.
                setHourData(originalDateList[index])
                for ((indexHour, valueHour) in findViewById<LiveTimeNumberPicker>(R.id.hourView)
                    .displayedValues.withIndex()) {
                    // Hours are compared as numbers, so an entry "9" or "09" both match hour 9.
                    if (limitCal.get(Calendar.HOUR_OF_DAY) == valueHour.toInt()) {
                        findViewById<LiveTimeNumberPicker>(R.id.hourView).value = indexHour + 1
                        chooseHour =
                            hourList?.get(indexHour) ?: calendar[Calendar.HOUR_OF_DAY].toString()

                        // Minutes are rebuilt only once an hour matches, so they are built for the
                        // new chooseHour.
                        setMinuteData(originalDateList[index])
                        for ((indexMinute, valueMinute) in findViewById<LiveTimeNumberPicker>(R.id.minuteView)
                            .displayedValues.withIndex()) {
                            // The minute is zero-padded before the string compare, e.g. 5 becomes
                            // "05".
                            if ((if (limitCal[Calendar.MINUTE] >= 10) "" + limitCal[Calendar.MINUTE] else "0" + limitCal[Calendar.MINUTE]) == valueMinute) {
                                chooseMinute = minuteList?.get(indexMinute) ?: "00"
                                findViewById<LiveTimeNumberPicker>(R.id.minuteView).value =
                                    indexMinute + 1
                            }
                        }
                    }
                }
            }
        }
        // This is reported even when no date matched; the previous selection is then sent again.
        dateTimeChangedListener?.onDateTimeChanged(
            chooseDate.split("-")[0] + "年" + (if (chooseDate.split("-")[1].toInt() + 1 >= 10) (chooseDate.split("-")[1].toInt() + 1).toString() else "0" + (chooseDate.split(
                "-"
            )[1].toInt() + 1)) + "月" + (if (chooseDate.split("-")[2].toInt() >= 10) chooseDate.split(
                "-"
            )[2] else "0" + chooseDate.split("-")[2]) + "日 " + (if (chooseHour.toInt() >= 10) chooseHour else "0" + chooseHour) + ":" + chooseMinute
        )
    }

    //当前时间是第几天
    private var currentDay = 0

    //最多可显示几天
    private var daysCount = 0
    /**
     * Empty until initView selects the first entry.
     */
    var chooseDate: String = ""
    /**
     * Unpadded hour of day, e.g. "9". Padding is added only when reporting.
     */
    var chooseHour: String = calendar.get(Calendar.HOUR_OF_DAY).toString()
    var chooseMinute: String = "00"
    /**
     * SimpleDateFormat formats in the JVM default zone, so this is the device offset such as
     * "+0800", whatever zone the GMT calendar carries.
     */
    private var currentTimeZone =
        SimpleDateFormat("Z").format(Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).time)
    /**
     * A baseline that keeps the device offset for shifting now, while currentTimeZone follows
     * setDefaultChooseDate.
     */
    private var defaultTimeZone = SimpleDateFormat("Z").format(
        Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).time
    )
    private var oldTimeZone = currentTimeZone

    /**
     * Refills the hour picker for one "year-month-day" entry and keeps chooseHour when the new
     * list contains it.
     */
    private fun setHourData(date: String) {
        val hourView:LiveTimeNumberPicker = findViewById(R.id.hourView)
        val curHour = Calendar.getInstance() //获得一个日历的实例
        curHour.set(date.split("-")[0].toInt(), date.split("-")[1].toInt(), date.split("-")[2].toInt())
        val dataCurHour = curHour.time //初始日期
        hourList = getHourList(dataCurHour)
        hourView.displayedValues = null
        findViewById<LiveTimeNumberPicker>(R.id.hourView).maxValue = hourList!!.size
        hourView.displayedValues = hourList!!.toTypedArray()
        // With ["9","10","11"] and chooseHour "10", indexOf is 1 and the position is 2. A missing
        // hour (-1) or the first hour (0) both give position 1.
        val hourIndex = if ((hourList?.indexOf(chooseHour)?:0)>0)hourList?.indexOf(chooseHour)?.plus(1)?:1 else 1
        findViewById<LiveTimeNumberPicker>(R.id.hourView).value = hourIndex
        chooseHour = hourList?.get(hourIndex - 1)?:calendar.get(Calendar.HOUR_OF_DAY).toString()
    }

    /**
     * Refills the minute picker for a date and the current chooseHour. Call it after chooseHour is
     * settled.
     */
    private fun setMinuteData(date: String) {
        val minuteView: LiveTimeNumberPicker = findViewById(R.id.minuteView)
        val curhour = Calendar.getInstance() //获得一个日历的实例
        curhour.set(date.split("-")[0].toInt(), date.split("-")[1].toInt(), date.split("-")[2].toInt())
        val data = curhour.time //初始日
        minuteList = getMinuteList(data, chooseHour)
        minuteView.displayedValues = null
        findViewById<LiveTimeNumberPicker>(R.id.minuteView).maxValue = minuteList!!.size
        minuteView.displayedValues = minuteList!!.toTypedArray()
        // The same rule as for hours: a kept minute moves to its new position, otherwise the first
        // entry is chosen.
        val minuteIndex = if ((minuteList?.indexOf(chooseMinute)?:0)>0)minuteList?.indexOf(chooseMinute)?.plus(1)?:1 else 1
        findViewById<LiveTimeNumberPicker>(R.id.minuteView).value = minuteIndex
        chooseMinute = minuteList?.get(minuteIndex - 1)?:"00"
    }

    /**
     * These stay null until initView. Later access assumes the helpers returned a list.
     */
    private var hourList: ArrayList<String>? = null
    private var minuteList: ArrayList<String>? = null
    fun setOnDateTimeChangedListener(dateTimeChangedListener: DateTimeChangedListener) {
        this.dateTimeChangedListener = dateTimeChangedListener
    }

    /**
     * Receives the formatted "yyyy年MM月dd日 HH:mm" text after each picker change and after
     * setDefaultChooseDate.
     */
    interface DateTimeChangedListener {
        fun onDateTimeChanged(dateTime: String)
    }
}
