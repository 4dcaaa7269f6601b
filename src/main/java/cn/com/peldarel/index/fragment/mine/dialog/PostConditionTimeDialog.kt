/*
 * Drop-down date-range picker. Two text fields hold the start and end dates, and one
 * PostChooseDateView wheel edits whichever field isStart points at. Text moves between three
 * formats: the fields use sdf, the wheel is set with sdfPicker text, and the wheel's value is read
 * back as sdfCN text. show always opens in start mode; submit checks both fields before reporting
 * them, and clear empties them and reports empty values.
 */
package cn.com.peldarel.index.fragment.mine.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import java.util.Date
import java.util.Locale

/**
 * 内容列表按日期筛选的下拉：选开始、结束日期（yyyy-MM-dd，含两端），可清除
 */
class PostConditionTimeDialog(val mActivity: AppCompatActivity, onDismiss: () -> Unit) {

    interface AllConditionChangeDataListener {
        fun onTime(startTime: String, endTime: String)
    }

    private var mAllConditionChangeDataListener: AllConditionChangeDataListener? = null

    fun setOnAllConditionChangeDataListener(listener: AllConditionChangeDataListener) {
        mAllConditionChangeDataListener = listener
    }

    lateinit var popupWindow: PopupWindow

    /**
     * 请求用的格式
     */
    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * 日期滚轮的格式
     */
    private val sdfCN = SimpleDateFormat("yyyy年M月d日", Locale.getDefault())
    private val sdfPicker = SimpleDateFormat("yyyy.M.d", Locale.getDefault())

    /**
     * 正在选的是开始日期
     */
    private var isStart = true

    /**
     * These views are looked up in the popup content on every access, so popupWindow must be
     * assigned before any of them is used. That is why init sets it before wiring the wheel and
     * field listeners.
     */
    private val startView get() = popupWindow.contentView.findViewById<AppCompatTextView>(R.id.startDateView)
    private val endView get() = popupWindow.contentView.findViewById<AppCompatTextView>(R.id.endDateView)
    private val chooseView get() = popupWindow.contentView.findViewById<PostChooseDateView>(R.id.chooseDateView)

    init {
        val pw = PopupWindow(LayoutInflater.from(mActivity).inflate(R.layout.pop_post_condition_time, null, false),
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        pw.animationStyle = R.anim.anim_pop
        pw.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        pw.contentView.findViewById<View>(R.id.bgView).setOnClickListener { popupWindow.dismiss() }
        pw.setOnDismissListener { onDismiss() }
        popupWindow = pw
        // The dateTime argument is not used. The wheel's getChooseDate text is parsed with sdfCN
        // and written back in sdf format into the field being edited.
        chooseView.setOnDateTimeChangedListener(object : PostChooseDateView.DateTimeChangedListener {
            override fun onDateTimeChanged(dateTime: String) {
                (if (isStart) startView else endView).text = sdf.format(sdfCN.parse(chooseView.getChooseDate())!!)
            }
        })
        startView.setOnClickListener { edit(true) }
        endView.setOnClickListener { edit(false) }
    }

    /**
     * 切换到选开始或结束日期，滚轮转到该日期
     */
    private fun edit(start: Boolean) {
        isStart = start
        startView.isSelected = start
        endView.isSelected = !start
        val view = if (start) startView else endView
        // An empty field is first filled with today's date so the wheel has a value to move to; a
        // cleared end field, for example, becomes today when tapped.
        if (view.text.isEmpty()) view.text = sdf.format(Date())
        // The field's yyyy-MM-dd text is reparsed and formatted as yyyy.M.d, which drops the
        // leading zeros of month and day for the wheel.
        chooseView.setChooseDate(sdfPicker.format(sdf.parse(view.text.toString())!!))
    }

    /**
     * 在 [v] 下显示；确定时回调监听和 [onResult]（[开始, 结束]，清除时为空）
     */
    fun show(v: View, onResult: (ArrayList<String>) -> Unit) {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
            return
        }
        // Each opening starts in start mode, which also fills an empty start field with today.
        edit(true)
        // The handlers are set again on each show so they capture this call's onResult.
        popupWindow.contentView.findViewById<AppCompatTextView>(R.id.submitView).setOnClickListener {
            val start = startView.text.toString()
            val end = endView.text.toString()
            // When both fields are empty, the toast asks for the start date first.
            if (start.isEmpty() || end.isEmpty()) {
                mActivity.showToast(mActivity.getString(if (start.isEmpty()) R.string.input_begin_time else R.string.input_end_time))
                return@setOnClickListener
            }
            // The string comparison orders dates correctly because both fields are zero-padded;
            // equal dates pass and give a one-day range.
            if (start > end) {
                mActivity.showToast(mActivity.getString(R.string.search_hint_01))
                return@setOnClickListener
            }
            mAllConditionChangeDataListener?.onTime(start, end)
            onResult(arrayListOf(start, end))
            popupWindow.dismiss()
        }
        // Clear sends empty strings to the listener but an empty list to onResult.
        popupWindow.contentView.findViewById<AppCompatTextView>(R.id.clearView).setOnClickListener {
            startView.text = ""
            endView.text = ""
            mAllConditionChangeDataListener?.onTime("", "")
            onResult(arrayListOf())
            popupWindow.dismiss()
        }
        popupWindow.showAsDropDown(v, 0, 0)
    }
}
