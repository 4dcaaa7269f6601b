/*
 * One PopupWindow is inflated at construction and reused, so its text fields keep their contents
 * between openings. The init block wires the date picker and the start/end fields once; show
 * re-registers the preset and submit listeners each time so they call the latest onResult.
 * Choosing a preset closes the popup at once, while the custom entry only reveals the picker and
 * waits for submit, which checks the range before storing type and dataTime.
 */
package cn.com.peldarel.chart

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.widget.PostChooseDateView
import cn.tortaren.www.frame.util.showToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * 数据分析的时间段选择（从底部弹出）：昨天（type 3）、过去7天（4）、过去28天（5）、自定义（-1，
 * 选开始、结束日期，最晚到昨天）。选定后回调 (type, 文字)：预设为其文字，自定义为 "Y.M.D - Y.M.D"
 * （月、日不补零）。
 *
 * 当前的 [type] 与 [dataTime] 决定打开时选中哪一项；[onShow] 在每次打开前以本对话框调用，调用方借此
 * 把自己的 type 同步过来。[type]、[dataTime]、[timeZoneText]、[timeZoneId] 既可按属性赋值，也可调用
 * set/get 方法。
 */
class ChartTimeDialog(val mActivity: AppCompatActivity, private val onShow: (ChartTimeDialog) -> Unit) {

    var type: Int = 4
        /**
         * JvmName renames the generated accessors so they do not clash on the JVM with the
         * explicit getType and setType below.
         */
        @JvmName("type") get
        @JvmName("type") set

    /**
     * 当前选择的文字（预设项的文字，或自定义的 "Y.M.D - Y.M.D"）
     */
    var dataTime: String = ""
        @JvmName("dataTime") get
        @JvmName("dataTime") set

    /**
     * 显示在顶部的时区说明
     */
    var timeZoneText: String = ""
        @JvmName("timeZoneText") get
        @JvmName("timeZoneText") set

    /**
     * 计算"昨天"所用的时区
     */
    var timeZoneId: String = "GMT+8"
        /**
         * Fed to TimeZone.getTimeZone, which falls back to GMT for an ID it does not recognise.
         */
        @JvmName("timeZoneId") get
        @JvmName("timeZoneId") set

    fun getType(): Int = type

    fun setType(type: Int) {
        this.type = type
    }

    fun getDataTime(): String = dataTime

    fun setDataTime(dataTime: String) {
        this.dataTime = dataTime
    }

    fun setTimeZoneText(text: String) {
        timeZoneText = text
    }

    fun setTimeZoneId(id: String) {
        timeZoneId = id
    }

    /**
     * Full-screen and focusable, with a transparent background; taps on bgView close it.
     */
    val popupWindow: PopupWindow = PopupWindow(
        LayoutInflater.from(mActivity).inflate(R.layout.pop_chart_time, null, false),
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true
    ).apply {
        animationStyle = R.anim.anim_pop
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Looked up on every call; nothing is cached.
     */
    private fun view(id: Int) = popupWindow.contentView.findViewById<AppCompatTextView>(id)
    private val chooseView get() = popupWindow.contentView.findViewById<PostChooseDateView>(R.id.chooseDateView)
    private val customLayout get() = popupWindow.contentView.findViewById<View>(R.id.customLayout)

    /**
     * 自定义时正在选开始日期（否则结束日期）
     */
    private var isStart = true
    private val pickerFormat = SimpleDateFormat("yyyy.M.d", Locale.getDefault())
    /**
     * Format of the picker's own date text; the listener converts it to the dotted pickerFormat
     * shown in the fields.
     */
    private val pickerCNFormat = SimpleDateFormat("yyyy年M月d日", Locale.getDefault())

    private val presets = listOf(
        3 to R.id.yesterdayView,
        4 to R.id.sevenDayView,
        5 to R.id.twentyEightDayView,
        -1 to R.id.customView
    )

    init {
        popupWindow.contentView.findViewById<View>(R.id.bgView).setOnClickListener { dismiss() }
        chooseView.setOnDateTimeChangedListener(object : PostChooseDateView.DateTimeChangedListener {
            override fun onDateTimeChanged(dateTime: String) {
                // Ignores the callback argument and reads the picker directly, writing into
                // whichever field edit last selected.
                view(if (isStart) R.id.startDateView else R.id.endDateView).text =
                    pickerFormat.format(pickerCNFormat.parse(chooseView.getChooseDate())!!)
            }
        })
        view(R.id.startDateView).setOnClickListener { edit(true) }
        view(R.id.endDateView).setOnClickListener { edit(false) }
    }

    /**
     * 昨天（[timeZoneId] 时区），"Y.M.D"
     */
    private fun yesterday(): String {
        val c = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId))
        // Subtracting a day rolls month and year over; MONTH is zero-based, hence the +1, and
        // nothing is zero-padded, so month 3 day 7 reads 3.7.
        c.add(Calendar.DATE, -1)
        return "${c.get(Calendar.YEAR)}.${c.get(Calendar.MONTH) + 1}.${c.get(Calendar.DATE)}"
    }

    private fun edit(start: Boolean) {
        isStart = start
        view(R.id.startDateView).isSelected = start
        view(R.id.endDateView).isSelected = !start
        val v = view(if (start) R.id.startDateView else R.id.endDateView)
        // An empty field is seeded with yesterday so the picker never receives empty text.
        if (v.text.isEmpty()) v.text = yesterday()
        chooseView.setChooseDate(v.text.toString())
    }

    /**
     * 选中 [selected] 一项；自定义时展开日期选择
     */
    private fun check(selected: Int) {
        presets.forEach { (t, id) ->
            view(id).setTextColor(if (t == selected) mActivity.resources.getColor(R.color.colorPrimary) else Color.parseColor("#333333"))
        }
        customLayout.visibility = if (selected == -1) View.VISIBLE else View.GONE
    }

    /**
     * 从 [v]（一般是窗口的 decorView）底部弹出；选定后关闭并回调 [onResult]
     */
    fun show(v: View, onResult: (Int, String) -> Unit) {
        // Runs first so the caller can update type, dataTime and time zone before they are read
        // below.
        onShow(this)
        view(R.id.timeZoneView).text = timeZoneText
        view(R.id.timeZoneView).visibility = if (timeZoneText.isEmpty()) View.GONE else View.VISIBLE
        check(type)
        val range = dataTime.split(" - ")
        // Fields are restored only for a custom choice that splits into exactly two parts;
        // otherwise they keep their earlier text.
        if (type == -1 && range.size == 2) {
            view(R.id.startDateView).text = range[0]
            view(R.id.endDateView).text = range[1]
        }
        // setOnClickListener replaces the previous listener, so each opening binds the presets to
        // the new onResult.
        presets.forEach { (t, id) ->
            view(id).setOnClickListener {
                if (t == -1) {
                    check(-1)
                    edit(true)
                } else {
                    type = t
                    // A preset's result text is its on-screen label.
                    dataTime = view(id).text.toString()
                    dismiss()
                    onResult(t, dataTime)
                }
            }
        }
        view(R.id.submitView).setOnClickListener {
            val start = view(R.id.startDateView).text.toString()
            val end = view(R.id.endDateView).text.toString()
            // Start is checked first, so with both fields empty the begin-time toast is shown.
            if (start.isEmpty() || end.isEmpty()) {
                mActivity.showToast(mActivity.getString(if (start.isEmpty()) R.string.input_begin_time else R.string.input_end_time))
                return@setOnClickListener
            }
            val startDate = pickerFormat.parse(start)!!
            val endDate = pickerFormat.parse(end)!!
            // Strict comparison: an equal start and end, a one-day range, passes.
            if (startDate.after(endDate)) {
                mActivity.showToast(mActivity.getString(R.string.search_hint_01))
                return@setOnClickListener
            }
            // Both sides are parsed with the same format, so an end of exactly yesterday is
            // accepted and today is not.
            if (endDate.after(pickerFormat.parse(yesterday())!!)) {
                mActivity.showToast(mActivity.getString(R.string.chart_time_out_of_range))
                return@setOnClickListener
            }
            type = -1
            dataTime = "$start - $end"
            dismiss()
            onResult(-1, dataTime)
        }
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0)
    }

    fun dismiss() {
        if (popupWindow.isShowing) popupWindow.dismiss()
    }
}
