/*
 * Full-screen popup for picking one date. It reads the wheel's text in the Chinese year-month-day
 * form and parses it with sdfCN. sdf re-formats the result before passing it to the caller.
 * Tapping the background or cancel closes the popup without a callback.
 */
package cn.com.peldarel.condition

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
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 筛选页选一个日期的弹窗：滚轮为 chooseDateView，确定时回调 [sdf] 格式的日期
 */
class ConditionTimePopWindow(val mActivity: AppCompatActivity) {

    /**
     * 页面上显示、请求用的日期格式
     */
    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    /**
     * 滚轮 setChooseDate 用的格式
     */
    val sdf1 = SimpleDateFormat("yyyy.M.d", Locale.getDefault())

    /**
     * Must match the exact text that chooseDateView.getChooseDate returns, or parsing fails.
     */
    private val sdfCN = SimpleDateFormat("yyyy年M月d日", Locale.getDefault())

    /**
     * Match-parent on both axes with focusable true makes the popup cover the screen and take
     * input.
     */
    val popupWindow: PopupWindow = PopupWindow(LayoutInflater.from(mActivity).inflate(R.layout.pop_condition_date, null, false),
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true).apply {
        // Gives the popup window an explicit transparent background.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView.findViewById<View>(R.id.bgView).setOnClickListener { dismiss() }
        contentView.findViewById<AppCompatTextView>(R.id.cancelView).setOnClickListener { dismiss() }
    }

    /**
     * 显示在页面底部；确定时回调所选日期
     */
    fun show(v: View, onResult: (String) -> Unit) {
        // The submit listener is replaced on every show, so only the latest onResult receives the
        // date.
        popupWindow.contentView.findViewById<AppCompatTextView>(R.id.submitView).setOnClickListener {
            val date = popupWindow.contentView.findViewById<PostChooseDateView>(R.id.chooseDateView).getChooseDate()
            // Non-padded parts such as 5月9日 become 05-09 in the yyyy-MM-dd result. parse throws on
            // text that doesn't match sdfCN.
            onResult(sdf.format(sdfCN.parse(date)!!))
            popupWindow.dismiss()
        }
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0)
    }
}
