package cn.com.peldarel.player.fragment.other.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R

/**
 * 通用确认弹窗：正文、右按钮文字和颜色可改；左按钮只关闭，右按钮关闭后执行 delCollect
 * 正文既可按属性 contentShow 赋值，也可调用 setContentShow()
 */
class DeleteItemDialog(context: Context, delCollect: () -> Unit) : Dialog(context) {

    private val contentView: AppCompatTextView
    private val rightView: AppCompatTextView

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_platform_quota_tip)
        contentView = findViewById(R.id.quotaTipTV)
        rightView = findViewById(R.id.quotaTipRightTV)
        findViewById<AppCompatTextView>(R.id.quotaTipLeftTV).setOnClickListener { dismiss() }
        rightView.setOnClickListener {
            dismiss()
            delCollect()
        }
    }

    /**
     * 正文
     */
    var contentShow: String
        get() = contentView.text.toString()
        @JvmName("contentShow") set(value) {
            contentView.text = value
        }

    fun setContentShow(content: String) {
        contentShow = content
    }

    /**
     * 右按钮文字
     */
    fun setRightButtonShow(text: String) {
        rightView.text = text
    }

    /**
     * 右按钮颜色
     */
    fun setRightButtonColor(color: Int) {
        rightView.setTextColor(color)
    }
}
