package cn.com.peldarel.platform.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R

/**
 * 通用提示框：标题、内容、左右两个按钮和关闭按钮；右按钮确认，回调 onConfirm 后关闭
 * @param title 标题，为空时不显示
 * @param iconRes 内容上方的图标，0 为不显示
 */
class PlatformQuotaTipDialog(
    context: Context,
    title: String,
    iconRes: Int,
    content: String,
    onConfirm: () -> Unit
) {

    private val dialog = Dialog(context).apply { setContentView(R.layout.dialog_platform_quota_tip) }

    init {
        dialog.findViewById<AppCompatTextView>(R.id.titleView).apply {
            text = title
            visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        }
        if (iconRes != 0) {
            dialog.findViewById<AppCompatImageView>(R.id.iconView).apply {
                setImageResource(iconRes)
                visibility = View.VISIBLE
            }
        }
        setContentText(content)
        dialog.findViewById<AppCompatTextView>(R.id.leftButton).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<AppCompatImageView>(R.id.closeView).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<AppCompatTextView>(R.id.rightButton).setOnClickListener {
            onConfirm()
            dialog.dismiss()
        }
    }

    fun setContentText(content: String) {
        dialog.findViewById<AppCompatTextView>(R.id.quotaTipTV).text = content
    }

    fun setLeftButtonVisibility(visibility: Int) {
        dialog.findViewById<AppCompatTextView>(R.id.leftButton).visibility = visibility
    }

    fun setRightButtonVisibility(visibility: Int) {
        dialog.findViewById<AppCompatTextView>(R.id.rightButton).visibility = visibility
    }

    fun setRightButtonText(text: String) {
        dialog.findViewById<AppCompatTextView>(R.id.rightButton).text = text
    }

    fun setCloseButtonVisibility(visibility: Int) {
        dialog.findViewById<AppCompatImageView>(R.id.closeView).visibility = visibility
    }

    fun show() = dialog.show()
}
