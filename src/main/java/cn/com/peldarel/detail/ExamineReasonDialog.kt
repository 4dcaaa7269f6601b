/*
 * Reuses TextDetailDialog with a fixed review-reason title. show(reason) sets the body text and
 * then shows the dialog.
 */
package cn.com.peldarel.detail

import android.content.Context
import cn.com.peldarel.R

/**
 * 审核拒绝原因弹窗
 */
class ExamineReasonDialog(context: Context) : TextDetailDialog(context) {

    init {
        setTitleText(context.getString(R.string.review_reason_title))
    }

    /**
     * 显示拒绝原因 [reason]
     */
    fun show(reason: String) {
        setContentText(reason)
        show()
    }
}
