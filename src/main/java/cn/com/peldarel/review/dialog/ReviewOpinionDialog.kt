/*
 * Bottom dialog for entering a refusal opinion. Input is trimmed, and blank input only shows a
 * toast. Otherwise the text and the dialog go to onSend, which must close the dialog itself.
 */
package cn.com.peldarel.review.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.tortaren.www.frame.util.showToast

/**
 * 拒绝审核时填写审核意见的底部弹窗。意见为空时提示并停住；否则把意见和弹窗交给 onSend，
 * 由调用方在发送成功后关闭弹窗
 */
class ReviewOpinionDialog(mActivity: Activity, onSend: (String, Dialog) -> Unit) {

    private val dialog = Dialog(mActivity, R.style.ReviewOpinionDialogTheme)

    init {
        dialog.setContentView(View.inflate(mActivity, R.layout.dialog_review_opinion, null))
        dialog.window?.setGravity(Gravity.BOTTOM)
        // The window fills the screen in both directions, so opinionEmptyV can cover the area
        // outside the input panel and catch taps there.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // 点空白处关闭
        dialog.findViewById<View>(R.id.opinionEmptyV).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<AppCompatTextView>(R.id.opinionSendTV).setOnClickListener {
            // Trimming means input of only spaces counts as empty. For example "  ok " is sent as
            // "ok".
            val opinion = dialog.findViewById<AppCompatEditText>(R.id.opinionET).text.toString().trim()
            if (opinion.isEmpty()) {
                mActivity.showToast(mActivity.getString(R.string.review_opinion_empty))
            } else {
                onSend(opinion, dialog)
            }
        }
    }

    fun show() {
        dialog.show()
    }
}
