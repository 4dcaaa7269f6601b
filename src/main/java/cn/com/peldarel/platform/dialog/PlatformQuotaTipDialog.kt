/*
 * Wraps a plain Dialog built from one layout and lets callers change its title, text, buttons and
 * colours before or while it shows. The constructor fills the title and content and shows the
 * image only for a non-zero resource. It wires the close and left buttons to dismiss, and the
 * right button to dismiss and then run onConfirm. The views are looked up once in init, so every
 * setter acts on that same dialog.
 */
package cn.com.peldarel.platform.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.Window
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R

/**
 * 通用提示/确认对话框：顶部（标题和关闭按钮）默认隐藏；正文 quotaTipTV；左按钮默认"取消"，只关闭；
 * 右按钮默认"确定"，关闭后执行 onConfirm。
 * 标题、正文、标题可见性既可按属性赋值，也可调用 set 方法；对话框本身可写作 dialog 或 getDialog()
 * @param imageRes 正文上方的图片，0 不显示
 */
class PlatformQuotaTipDialog(
    context: Context,
    title: String,
    imageRes: Int,
    content: String,
    onConfirm: () -> Unit
) {

    /**
     * Without this name the getter would compile to getDialog() and clash with the explicit
     * getDialog below. JVM callers see both dialog() and getDialog(), which return the same
     * instance.
     */
    @get:JvmName("dialog")
    val dialog: Dialog = Dialog(context)

    private val topLayout: View
    private val titleView: AppCompatTextView
    private val contentView: AppCompatTextView
    private val closeView: AppCompatImageView
    private val leftView: AppCompatTextView
    private val rightView: AppCompatTextView

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_platform_quota_tip)
        topLayout = dialog.findViewById(R.id.quotaTipTopLayout)
        titleView = dialog.findViewById(R.id.quotaTipTitleTV)
        contentView = dialog.findViewById(R.id.quotaTipTV)
        closeView = dialog.findViewById(R.id.quotaTipCloseIV)
        leftView = dialog.findViewById(R.id.quotaTipLeftTV)
        rightView = dialog.findViewById(R.id.quotaTipRightTV)
        titleView.text = title
        contentView.text = content
        // A resource of zero leaves the image at the visibility the layout gives it.
        if (imageRes != 0) {
            dialog.findViewById<AppCompatImageView>(R.id.quotaTipIV).apply {
                setImageResource(imageRes)
                visibility = View.VISIBLE
            }
        }
        closeView.setOnClickListener { dialog.dismiss() }
        leftView.setOnClickListener { dialog.dismiss() }
        rightView.setOnClickListener {
            dialog.dismiss()
            onConfirm()
        }
    }

    fun getDialog(): Dialog = dialog

    var titleText: String
        get() = titleView.text.toString()
        /**
         * The setter is renamed because its default JVM name, setTitleText(String), would clash
         * with the setTitleText function below. The same holds for the two properties that follow.
         */
        @JvmName("titleText") set(value) {
            titleView.text = value
        }

    var contentText: String
        get() = contentView.text.toString()
        @JvmName("contentText") set(value) {
            contentView.text = value
        }

    var titleViewVisibility: Int
        get() = titleView.visibility
        @JvmName("titleViewVisibility") set(value) {
            titleView.visibility = value
        }

    fun setTitleText(text: String) {
        titleText = text
    }

    fun setContentText(text: String) {
        contentText = text
    }

    fun setTitleViewVisibility(visibility: Int) {
        titleViewVisibility = visibility
    }

    fun setTopLayoutVisibility(visibility: Int) {
        topLayout.visibility = visibility
    }

    fun setCloseButtonVisibility(visibility: Int) {
        closeView.visibility = visibility
    }

    fun setLeftButtonVisibility(visibility: Int) {
        leftView.visibility = visibility
    }

    fun setRightButtonVisibility(visibility: Int) {
        rightView.visibility = visibility
    }

    fun setLeftButtonText(text: String) {
        leftView.text = text
    }

    fun setRightButtonText(text: String) {
        rightView.text = text
    }

    /**
     * @param color 十六进制颜色，如 "#007AFF"
     */
    fun setLeftButtonTextColor(color: String) {
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
        // IllegalArgumentException for anything it cannot read. That exception reaches the caller.
        leftView.setTextColor(Color.parseColor(color))
    }

    fun setRightButtonTextColor(color: String) {
        rightView.setTextColor(Color.parseColor(color))
    }

    fun show() {
        dialog.show()
    }
}
