/*
 * Builds a titleless dialog once in init, fills it with a four-character code and wires the code,
 * cancel and confirm views; show only displays it. The caller's onSuccess runs after a matching
 * entry, once the dialog is dismissed.
 */
package cn.com.peldarel.account.dialog

import android.app.Dialog
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.tortaren.www.frame.util.showToast

/**
 * 人机验证：显示四个随机字符，输入一致（不分大小写）后关闭并执行 onSuccess（发送短信验证码）；
 * 输错时提示并换一组，点字符也可换一组
 */
class ManMachineCaptchaDialog(mActivity: AppCompatActivity, onSuccess: () -> Unit) {

    val dialog: Dialog = Dialog(mActivity)

    private val codeView: AppCompatTextView

    private val inputView: AppCompatEditText

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_man_machine_captcha)
        codeView = dialog.findViewById(R.id.captchaCodeTV)
        inputView = dialog.findViewById(R.id.captchaET)
        refreshCode()
        codeView.setOnClickListener { refreshCode() }
        dialog.findViewById<AppCompatTextView>(R.id.captchaCancelTV).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<AppCompatTextView>(R.id.captchaConfirmTV).setOnClickListener {
            // The input is trimmed and compared ignoring case, so typing "ab3k" passes for "AB3K".
            if (inputView.text.toString().trim().equals(codeView.text.toString(), ignoreCase = true)) {
                dialog.dismiss()
                onSuccess()
            } else {
                showToast(mActivity, mActivity.getString(R.string.captcha_error))
                // A wrong entry clears the field and draws a new code, so the same code cannot be
                // retried.
                inputView.setText("")
                refreshCode()
            }
        }
    }

    private fun refreshCode() {
        // Each of the four characters is drawn independently from the 30 allowed ones, so repeats
        // such as "AAB3" can appear; 30^4 = 810,000 codes are possible.
        codeView.text = (1..4).map { CAPTCHA_CHARS.random() }.joinToString("")
    }

    fun show() {
        dialog.show()
    }

    companion object {
        /** 去掉了易混的 0、O、1、I 等 */
        private const val CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXY3456789"
    }
}
