/*
 * Wraps a plain Dialog with no title, built from dialog_delete_item. The constructor finds the
 * text views and wires both buttons. After that the setters change the body text and the right
 * button's text or colour, and show displays the dialog. delCollect runs only from the right
 * button, after the dialog is dismissed.
 */
package cn.com.peldarel.player.fragment.other.dialog

import android.app.Dialog
import android.content.Context
import android.view.Window
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R

/**
 * 删除前的确认对话框：正文默认"确定要删除吗？"，左按钮"取消"只关闭，右按钮默认"确定"，关闭后执行 delCollect。
 * 正文既可按属性 contentShow 赋值，也可调用 setContentShow
 */
class DeleteItemDialog(context: Context, delCollect: () -> Unit) {

    private val dialog = Dialog(context)
    private val contentView: AppCompatTextView
    private val rightView: AppCompatTextView

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_delete_item)
        contentView = dialog.findViewById(R.id.deleteItemContentTV)
        rightView = dialog.findViewById(R.id.deleteItemRightTV)
        dialog.findViewById<AppCompatTextView>(R.id.deleteItemLeftTV).setOnClickListener { dialog.dismiss() }
        // The dialog is dismissed before delCollect runs, so the callback is free to open another
        // dialog or change the screen.
        rightView.setOnClickListener {
            dialog.dismiss()
            delCollect()
        }
    }

    var contentShow: String
        get() = contentView.text.toString()
        @JvmName("contentShow") set(value) {
            contentView.text = value
        }

    fun setContentShow(content: String) {
        contentShow = content
    }

    fun setRightButtonShow(text: String) {
        rightView.text = text
    }

    fun setRightButtonColor(color: Int) {
        rightView.setTextColor(color)
    }

    fun show() {
        dialog.show()
    }
}
