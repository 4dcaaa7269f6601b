/*
 * A year-month-day picker built from three LiveTimeNumberPicker wheels, where dateView holds
 * years, hourView months and minuteView days, each showing labels that end in 年, 月 or 日. Each
 * wheel's value is a 1-based index into its displayedValues, so every read uses value - 1.
 * Changing the year rebuilds the month and day lists, and changing the month rebuilds the day
 * list, through the list helpers. The chosen date is reported to an optional listener and can be
 * read from getChooseDate as the three labels joined together.
 */
package cn.com.peldarel.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import cn.com.peldarel.R
import cn.com.peldarel.utils.getDayList
import cn.com.peldarel.utils.getMonthList
import cn.com.peldarel.utils.getYearList
import cn.com.peldarel.widget.livetimeselect.LiveTimeNumberPicker
import java.util.Calendar
import java.util.Date

class PostChooseDateView : FrameLayout {

    private var dateTimeChangedListener: DateTimeChangedListener? = null
    /**
     * Passed unchanged to every list helper call; nothing in this class sets it to true.
     */
    private var isDataLimit = false

    constructor(mContext: Context) : super(mContext) {
        initView(mContext)
    }

    constructor(mContext: Context, attributeSet: AttributeSet) : super(mContext, attributeSet) {
        initView(mContext)
    }

    /**
     * Created on first read, which happens in initView, and then reused, so the default selection
     * always refers to that same instant.
     */
    private val calendar: Calendar by lazy { Calendar.getInstance() }

    private val date: Date by lazy { Date() }

    /**
     * Receives the three selected labels concatenated, for example "2024年3月5日".
     */
    interface DateTimeChangedListener {
        fun onDateTimeChanged(dateTime: String)
    }

    fun setOnDateTimeChangedListener(dateTimeChangedListener: DateTimeChangedListener) {
        this.dateTimeChangedListener = dateTimeChangedListener
    }


    /**
     * Calendar.MONTH is zero-based, hence the + 1 on the month. The + 1 after indexOf turns a
     * 0-based label position into the picker's 1-based value. If a label is missing, indexOf gives
     * -1 and the value becomes 0.
     */
    fun setDefaultChooseDate() {
        findViewById<LiveTimeNumberPicker>(R.id.dateView).value =
            findViewById<LiveTimeNumberPicker>(R.id.dateView).displayedValues.indexOf("${calendar.get(Calendar.YEAR)}年") + 1
        findViewById<LiveTimeNumberPicker>(R.id.hourView).value =
            findViewById<LiveTimeNumberPicker>(R.id.hourView).displayedValues.indexOf("${calendar.get(Calendar.MONTH) + 1}月") + 1
        findViewById<LiveTimeNumberPicker>(R.id.minuteView).value =
            findViewById<LiveTimeNumberPicker>(R.id.minuteView).displayedValues.indexOf("${calendar.get(Calendar.DAY_OF_MONTH)}日") + 1
    }

    /**
     * Expects three dot-separated numbers: "2024.3.5" looks up "2024年", "3月" and "5日". Any other
     * part count falls back to today's date. Non-numeric year or month parts make toInt throw.
     */
    fun setChooseDate(data:String) {
        val list = data.split(".")
        if (list.size==3) {
            findViewById<LiveTimeNumberPicker>(R.id.dateView).value =
                findViewById<LiveTimeNumberPicker>(R.id.dateView).displayedValues.indexOf(list[0] + "年") + 1
            val monthList = getMonthList(list[0].toInt(), isDataLimit)
            // The labels are cleared, maxValue is set, and then the new labels are assigned, so
            // the range and the label array change together.
            findViewById<LiveTimeNumberPicker>(R.id.hourView).displayedValues = null
            findViewById<LiveTimeNumberPicker>(R.id.hourView).maxValue = monthList.size
            findViewById<LiveTimeNumberPicker>(R.id.hourView).displayedValues = monthList.toTypedArray()
            findViewById<LiveTimeNumberPicker>(R.id.hourView).value =
                findViewById<LiveTimeNumberPicker>(R.id.hourView).displayedValues.indexOf(list[1] + "月") + 1
            // The month is converted to a zero-based index to match the Calendar.MONTH convention
            // that initView also uses.
            val dayList = getDayList(list[0].toInt(), list[1].toInt() - 1, isDataLimit)
            findViewById<LiveTimeNumberPicker>(R.id.minuteView).displayedValues = null
            findViewById<LiveTimeNumberPicker>(R.id.minuteView).maxValue = dayList.size
            findViewById<LiveTimeNumberPicker>(R.id.minuteView).displayedValues = dayList.toTypedArray()
            findViewById<LiveTimeNumberPicker>(R.id.minuteView).value =
                findViewById<LiveTimeNumberPicker>(R.id.minuteView).displayedValues.indexOf(list[2] + "日") + 1
        }else{
            setDefaultChooseDate()
        }

    }

    /**
     * Inflates the layout into this view and fills all three wheels for the calendar's current
     * year and month. It wires the cascading listeners and then selects today. This must run
     * before any other method, because they all look up the inflated picker ids.
     */
    private fun initView(mContext: Context) {
        LayoutInflater.from(mContext).inflate(R.layout.dialog_post_date_time, this, true)
        val yearList = getYearList(calendar.get(Calendar.YEAR),isDataLimit)
        findViewById<LiveTimeNumberPicker>(R.id.dateView).maxValue = yearList.size
        findViewById<LiveTimeNumberPicker>(R.id.dateView).displayedValues = yearList.toTypedArray()
        // Notifies before rebuilding the lists, so the reported string pairs the new year with the
        // month and day labels selected before the rebuild.
        findViewById<LiveTimeNumberPicker>(R.id.dateView).setOnValueChangedListener { picker, oldVal, newVal ->
            dateTimeChangedListener?.onDateTimeChanged(
                "${findViewById<LiveTimeNumberPicker>(R.id.dateView).displayedValues[newVal - 1]}"
                        + "${findViewById<LiveTimeNumberPicker>(R.id.hourView).displayedValues[findViewById<LiveTimeNumberPicker>(R.id.hourView).value - 1]}"
                        + "${findViewById<LiveTimeNumberPicker>(R.id.minuteView).displayedValues[findViewById<LiveTimeNumberPicker>(R.id.minuteView).value - 1]}"
            )
            val year = findViewById<LiveTimeNumberPicker>(R.id.dateView).displayedValues[newVal - 1]
            // Drops the trailing suffix character to get the number: "2024年" becomes "2024" and
            // then 2024.
            val monthList = getMonthList(year.substring(0,year.lastIndex).toInt(),isDataLimit)
            findViewById<LiveTimeNumberPicker>(R.id.hourView).maxValue = monthList.size
            findViewById<LiveTimeNumberPicker>(R.id.hourView).displayedValues = monthList.toTypedArray()

            // Read after the month labels are replaced, using the wheel's current index, so it is
            // the month label at that position in the new list.
            val month = findViewById<LiveTimeNumberPicker>(R.id.hourView).displayedValues[findViewById<LiveTimeNumberPicker>(R.id.hourView).value -1]

            val dayList = getDayList(year.substring(0,year.lastIndex).toInt(),month.substring(0,month.lastIndex).toInt()-1,isDataLimit)
            findViewById<LiveTimeNumberPicker>(R.id.minuteView).displayedValues = null
            findViewById<LiveTimeNumberPicker>(R.id.minuteView).maxValue = dayList.size
            findViewById<LiveTimeNumberPicker>(R.id.minuteView).displayedValues = dayList.toTypedArray()


        }

        val monthList = getMonthList(calendar.get(Calendar.YEAR),isDataLimit)
        findViewById<LiveTimeNumberPicker>(R.id.hourView).maxValue = monthList.size
        findViewById<LiveTimeNumberPicker>(R.id.hourView).displayedValues = monthList.toTypedArray()
        // Unlike the year wheel, this one rebuilds the day list first and notifies afterwards, so
        // the reported day label comes from the new list.
        findViewById<LiveTimeNumberPicker>(R.id.hourView).setOnValueChangedListener { picker, oldVal, newVal ->
            val year = findViewById<LiveTimeNumberPicker>(R.id.dateView).displayedValues[findViewById<LiveTimeNumberPicker>(R.id.dateView).value - 1]
            val month = findViewById<LiveTimeNumberPicker>(R.id.hourView).displayedValues[newVal - 1]

            val dayList = getDayList(year.substring(0,year.lastIndex).toInt(),month.substring(0,month.lastIndex).toInt()-1,
                isDataLimit
            )
            findViewById<LiveTimeNumberPicker>(R.id.minuteView).displayedValues = null
            findViewById<LiveTimeNumberPicker>(R.id.minuteView).maxValue = dayList.size
            findViewById<LiveTimeNumberPicker>(R.id.minuteView).displayedValues = dayList.toTypedArray()
            dateTimeChangedListener?.onDateTimeChanged(
                "${findViewById<LiveTimeNumberPicker>(R.id.dateView).displayedValues[findViewById<LiveTimeNumberPicker>(R.id.dateView).value - 1]}"
                        + "${findViewById<LiveTimeNumberPicker>(R.id.hourView).displayedValues[newVal - 1]}"
                        + "${findViewById<LiveTimeNumberPicker>(R.id.minuteView).displayedValues[findViewById<LiveTimeNumberPicker>(R.id.minuteView).value - 1]}"
            )

        }

        val dayList = getDayList(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),isDataLimit)
        findViewById<LiveTimeNumberPicker>(R.id.minuteView).maxValue = dayList.size
        findViewById<LiveTimeNumberPicker>(R.id.minuteView).displayedValues = dayList.toTypedArray()
        // Day changes affect no other wheel, so this only reports the combined labels.
        findViewById<LiveTimeNumberPicker>(R.id.minuteView).setOnValueChangedListener { picker, oldVal, newVal ->
            dateTimeChangedListener?.onDateTimeChanged(
                "${findViewById<LiveTimeNumberPicker>(R.id.dateView).displayedValues[findViewById<LiveTimeNumberPicker>(R.id.dateView).value - 1]}"
                        + "${findViewById<LiveTimeNumberPicker>(R.id.hourView).displayedValues[findViewById<LiveTimeNumberPicker>(R.id.hourView).value - 1]}"
                        + "${findViewById<LiveTimeNumberPicker>(R.id.minuteView).displayedValues[newVal -1]}"
            )
        }
        setDefaultChooseDate()
    }

    /**
     * Builds the same concatenated string the listener receives, read from the current value of
     * each wheel.
     */
    fun getChooseDate(): String =
        "${findViewById<LiveTimeNumberPicker>(R.id.dateView).displayedValues[findViewById<LiveTimeNumberPicker>(R.id.dateView).value - 1]}"+ "${findViewById<LiveTimeNumberPicker>(R.id.hourView).displayedValues[findViewById<LiveTimeNumberPicker>(R.id.hourView).value - 1]}"+ "${findViewById<LiveTimeNumberPicker>(R.id.minuteView).displayedValues[findViewById<LiveTimeNumberPicker>(R.id.minuteView).value - 1]}"

}
