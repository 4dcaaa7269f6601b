/*
 * Builds a dialog without a title bar from a fixed layout. It keeps references to the title and
 * content views, so subclasses and callers can set both texts before showing it. The close text
 * dismisses the dialog.
 */
package cn.com.peldarel.detail

import android.app.Dialog
import android.content.Context
import android.view.Window
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R

/**
 * 长文字详情弹窗：标题和全文，点"知道了"关闭
 */
open class TextDetailDialog(context: Context) : Dialog(context) {

    private val titleView: AppCompatTextView
    private val contentView: AppCompatTextView

    init {
        // This must be called before setContentView; the platform throws if a window feature is
        // requested after the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_text_detail)
        titleView = findViewById(R.id.textDetailTitleTV)
        contentView = findViewById(R.id.textDetailContentTV)
        findViewById<AppCompatTextView>(R.id.textDetailCloseTV).setOnClickListener { dismiss() }
    }

    fun setTitleText(title: String) {
        titleView.text = title
    }

    fun setContentText(content: String) {
        contentView.text = content
    }
}
