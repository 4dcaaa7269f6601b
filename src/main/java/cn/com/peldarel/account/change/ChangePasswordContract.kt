/*
 * Validates a new password and resets it with the SMS-verified key. The presenter listens to the
 * submit view; on tap it trims both inputs and checks emptiness, the shared password rule and that
 * both entries match, stopping at the first failure with a toast. Only then does it call
 * smsResetPassword with the uuid, code and phone handed over by the activity, moving to
 * ResetSuccessActivity on success.
 */
package cn.com.peldarel.account.change

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.account.resetsuccess.ResetSuccessActivity
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.SmsResetPasswordParameter
import cn.com.peldarel.utils.validatePassword
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast

class ChangePasswordContract {

    interface ChangePasswordView : BaseContract.BaseView {
        val mActivity: ChangePasswordActivity
        val mPasswordET: AppCompatEditText
        val mConfirmPasswordET: AppCompatEditText
        val mSubmitView: AppCompatTextView

        /** 验证短信验证码时返回的 key */
        val mUuid: String
        /**
         * Passed along with mUuid and mPhoneNumber, unchanged, in SmsResetPasswordParameter.
         */
        val mVerifyCode: String
        val mPhoneNumber: String
    }

    class ChangePasswordPresenter(val v: ChangePasswordView) :
        BaseContract.BasePresenter<ChangePasswordView>(v) {

        override fun onCreateView() {
            v.mSubmitView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            if (view == v.mSubmitView) resetPassword()
        }

        /**
         * 新密码合乎规则、两次输入一致后用短信验证码重置密码；成功后打开重置成功页并关闭本页
         */
        private fun resetPassword() {
            // Leading and trailing spaces are trimmed from both, so "abc123 " and "abc123" count
            // as equal, and the trimmed value is what gets sent.
            val password = v.mPasswordET.text.toString().trim()
            val confirmPassword = v.mConfirmPasswordET.text.toString().trim()
            if (password.isEmpty()) {
                showToast(v.mActivity, v.mActivity.getString(R.string.change_password_empty))
                return
            }
            if (!password.validatePassword()) {
                showToast(v.mActivity, v.mActivity.getString(R.string.personal_center_password_rule))
                return
            }
            if (password != confirmPassword) {
                showToast(v.mActivity, v.mActivity.getString(R.string.personal_center_twice_password_different))
                return
            }
            sendRequest(v.mActivity, true, {
                if (it is EmptyEntity) {
                    if (it.succ) {
                        v.mActivity.startActivity(Intent(v.mActivity, ResetSuccessActivity::class.java))
                        // Finishing after starting the success page keeps back navigation from
                        // returning to this form.
                        v.mActivity.finish()
                    } else {
                        showToast(v.mActivity, it.msg)
                    }
                }
            }, {
                // The error callback shows a generic failure text, whereas a refusal carried in
                // the response shows the server's msg.
                showToast(v.mActivity, v.mActivity.getString(R.string.request_failure))
            }, {}, v.getRequestInstance().create(PeldarelService::class.java).smsResetPassword(
                SmsResetPasswordParameter(v.mUuid, v.mVerifyCode, v.mPhoneNumber, password, confirmPassword)
            ))
        }
    }
}
