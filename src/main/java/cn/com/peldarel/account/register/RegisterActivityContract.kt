/*
 * Runs the register screen in two modes, phone with SMS code or mailbox, sharing the password
 * fields. The presenter keeps the mode, the agreement checkbox state and the key from the last SMS
 * send, and every tap lands in one onClick that dispatches by view. Phone registration goes
 * sendSms, then checkPhoneInfo, which validates and calls verifyCode, then setRegister; mailbox
 * registration goes through the view's checkInfoIsRight, which calls setRegister. setRegister
 * locks the register button while the request runs and, on success, opens the login page or the
 * activation page.
 */
package cn.com.peldarel.account.register

import android.content.Intent
import android.os.CountDownTimer
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import cn.com.peldarel.R
import cn.com.peldarel.activate.ActivateActivity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.RegisterEntity
import cn.com.peldarel.api.RegisterParameter
import cn.com.peldarel.api.SendSmsCodeEntity
import cn.com.peldarel.api.SendSmsCodeParameter
import cn.com.peldarel.api.VerifyCodeParameter
import cn.com.peldarel.login.LoginActivity
import cn.com.peldarel.protocol.ProtocolActivity
import cn.com.peldarel.utils.validatePassword
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast

class RegisterActivityContract {

    interface RegisterActivityView : BaseContract.BaseView {
        val mPhoneTitleTV: AppCompatTextView
        val mPhoneLineView: View
        val mMailboxTitleTV: AppCompatTextView
        val mMailboxLineView: View
        val mPhoneNumberRegisterCL: ConstraintLayout
        val mPhoneNumberET: AppCompatEditText
        val mCodeET: AppCompatEditText
        val mSendCodeTV: AppCompatTextView
        val mMailRegisterLL: LinearLayoutCompat
        val mAccountView: AppCompatEditText
        val mPasswordView: AppCompatEditText
        val mShowPasswordIV: AppCompatImageView
        val mConfirmPasswordView: AppCompatEditText
        val mShowConfirmPasswordIV: AppCompatImageView
        val mCheckView: AppCompatImageView
        val mProtocolView: AppCompatTextView
        val mLoginView: AppCompatTextView
        val mRegisterView: AppCompatTextView
        val mActivity: RegisterActivity
        val mProgressBar: ProgressBar
        val mRegisterLayout: LinearLayoutCompat
        /**
         * Passed to the activation page after a mailbox registration.
         */
        val isBindAccount: Boolean

        /**
         * 邮箱注册的输入检查，全部通过后调用 setRegister
         */
        fun checkInfoIsRight()
    }

    /**
     * 手机号（短信验证码）或邮箱注册；密码两种方式共用
     */
    class RegisterActivityPresenter(val v: RegisterActivityView) : BaseContract.BasePresenter<RegisterActivityView>(v) {

        /**
         * Starts unchecked; each tap on mCheckView flips it and its icon, and phone registration
         * refuses to proceed while it is false.
         */
        private var isCheckedProtocol = false
        /**
         * Chooses which check a register tap runs and whether setRegister reads the phone number
         * or the mailbox as account.
         */
        private var isPhoneRegister = true
        /**
         * Key returned by the last successful SMS send; empty means no code was sent yet, so
         * checkPhoneInfo reports a missing code even if one was typed.
         */
        private var uuid = ""

        /**
         * 验证码重发倒计时，60 秒
         */
        val myCountDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                v.mSendCodeTV.isEnabled = false
                // Shows whole seconds left, rounded down: 59,400 ms remaining gives "59s"; the
                // view stays disabled until onFinish re-enables it.
                v.mSendCodeTV.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                v.mSendCodeTV.isEnabled = true
                v.mSendCodeTV.text = v.mActivity.getString(R.string.register_send_code_again)
            }
        }

        fun isCheckedProtocol() = isCheckedProtocol

        override fun onCreateView() {
            // This presenter is the single listener; taps on mRegisterLayout, not mRegisterView,
            // start registration.
            listOf(
                v.mPhoneTitleTV, v.mMailboxTitleTV, v.mSendCodeTV, v.mShowPasswordIV, v.mShowConfirmPasswordIV,
                v.mCheckView, v.mProtocolView, v.mLoginView, v.mRegisterLayout
            ).forEach { it.setOnClickListener(this) }
            // The screen opens in phone mode.
            setRegisterType(true)
        }

        /**
         * Shows one form and hides the other with GONE, while the tab underlines use INVISIBLE so
         * they keep their space and the tab row does not shift.
         */
        private fun setRegisterType(isPhone: Boolean) {
            isPhoneRegister = isPhone
            v.mPhoneNumberRegisterCL.visibility = if (isPhone) View.VISIBLE else View.GONE
            v.mPhoneLineView.visibility = if (isPhone) View.VISIBLE else View.INVISIBLE
            v.mMailRegisterLL.visibility = if (isPhone) View.GONE else View.VISIBLE
            v.mMailboxLineView.visibility = if (isPhone) View.INVISIBLE else View.VISIBLE
        }

        private fun switchPasswordVisible(editText: AppCompatEditText, imageView: AppCompatImageView) {
            // Masked text means the tap reveals it, so the plain method and the show icon are set;
            // otherwise the mask and the hide icon return.
            val show = editText.transformationMethod is PasswordTransformationMethod
            editText.transformationMethod =
                if (show) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            imageView.setImageResource(if (show) R.mipmap.icon_password_show else R.mipmap.icon_password_hide)
            // Puts the cursor back at the end of the text, or at 0 when the text is null.
            editText.setSelection(editText.text?.length ?: 0)
        }

        override fun onClick(view: View) {
            when (view) {
                v.mPhoneTitleTV -> setRegisterType(true)
                v.mMailboxTitleTV -> setRegisterType(false)
                v.mSendCodeTV -> sendSms()
                v.mShowPasswordIV -> switchPasswordVisible(v.mPasswordView, v.mShowPasswordIV)
                v.mShowConfirmPasswordIV -> switchPasswordVisible(v.mConfirmPasswordView, v.mShowConfirmPasswordIV)
                v.mCheckView -> {
                    isCheckedProtocol = !isCheckedProtocol
                    v.mCheckView.setImageResource(if (isCheckedProtocol) R.mipmap.icon_check else R.mipmap.icon_uncheck)
                }
                v.mProtocolView -> v.mActivity.startActivity(Intent(v.mActivity, ProtocolActivity::class.java))
                v.mLoginView -> v.mActivity.startActivity(Intent(v.mActivity, LoginActivity::class.java))
                // Phone mode validates here and checks the SMS code first; mailbox mode leaves
                // validation to the view, which calls setRegister.
                v.mRegisterLayout -> if (isPhoneRegister) checkPhoneInfo() else v.checkInfoIsRight()
            }
        }

        private fun sendSms() {
            // An empty phone shows a toast and sends nothing; otherwise the trimmed number goes
            // out with fixed "+86" and purpose "register".
            if (v.mPhoneNumberET.text.toString().trim().isEmpty()) {
                showToast(v.mActivity, v.mActivity.getString(R.string.register_phone_empty))
                return
            }
            v.mActivity.sendRequest(false, {
                if (it is SendSmsCodeEntity) {
                    if (it.succ) {
                        // The key is kept for verifyCode, and the countdown blocks resending for
                        // 60 seconds; a refusal only shows the server message.
                        uuid = it.key
                        myCountDownTimer.start()
                    } else showToast(v.mActivity, it.msg)
                }
            }, {}, {}, v.getRequestInstance().create(PeldarelService::class.java).sendSmsCode(
                SendSmsCodeParameter(v.mPhoneNumberET.text.toString().trim(), "+86", "register")
            ))
        }

        /**
         * 手机号注册的输入检查，通过后校验验证码再注册
         */
        private fun checkPhoneInfo() {
            val password = v.mPasswordView.text.toString().trim()
            // Checks run in this order and the first failure picks the toast: with a phone entered
            // but no code requested yet, the message is register_code_empty even if the passwords
            // also differ.
            val message = when {
                v.mPhoneNumberET.text.toString().trim().isEmpty() -> R.string.register_phone_empty
                uuid.isEmpty() || v.mCodeET.text.toString().trim().isEmpty() -> R.string.register_code_empty
                !password.validatePassword() -> R.string.personal_center_password_rule
                password != v.mConfirmPasswordView.text.toString().trim() -> R.string.personal_center_twice_password_different
                !isCheckedProtocol -> R.string.register_hint_02
                else -> null
            }
            if (message != null) {
                showToast(v.mActivity, v.mActivity.getString(message))
                return
            }
            v.mActivity.sendRequest(false, {
                if (it is SendSmsCodeEntity) {
                    // The verify response is read as SendSmsCodeEntity, and only success moves on
                    // to registration.
                    if (it.succ) setRegister() else showToast(v.mActivity, it.msg)
                }
            }, {}, {}, v.getRequestInstance().create(PeldarelService::class.java).verifyCode(
                VerifyCodeParameter(uuid, v.mCodeET.text.toString().trim(), v.mPhoneNumberET.text.toString().trim())
            ))
        }

        /**
         * 注册；邮箱注册成功后进入激活页，手机号注册成功后去登录
         */
        fun setRegister() {
            // Account is the phone number in phone mode and the mailbox text otherwise; the
            // password field is shared.
            val account = if (isPhoneRegister) v.mPhoneNumberET.text.toString().trim() else v.mAccountView.text.toString().trim()
            // Locks the register tap and shows the loading label and progress bar; the last
            // callback below restores all three.
            v.mRegisterLayout.isEnabled = false
            v.mRegisterView.text = v.mActivity.getString(R.string.register_loading)
            v.mProgressBar.visibility = View.VISIBLE
            v.mActivity.sendRequest(false, {
                if (it is RegisterEntity) {
                    // The server message is shown whether or not registration succeeded.
                    showToast(v.mActivity, it.msg)
                    if (it.succ) {
                        if (isPhoneRegister) {
                            v.mActivity.startActivity(Intent(v.mActivity, LoginActivity::class.java))
                            v.mActivity.finish()
                        } else {
                            // This page is not finished here, unlike the phone case; the
                            // activation page gets the mailbox and the binding flag.
                            v.mActivity.startActivity(Intent(v.mActivity, ActivateActivity::class.java).apply {
                                putExtra("email", account)
                                putExtra("isBindAccount", v.isBindAccount)
                            })
                        }
                    }
                }
            }, { it.printStackTrace() }, {
                v.mRegisterView.text = v.mActivity.getString(R.string.register_button)
                v.mRegisterLayout.isEnabled = true
                v.mProgressBar.visibility = View.GONE
            }, v.getRequestInstance().create(PeldarelService::class.java).register(
                RegisterParameter(account, v.mPasswordView.text.toString().trim())
            ))
        }
    }
}
