/*
 * Runs the forgotten-password screen. It switches between phone-number and email recovery, checks
 * the input, and sends the matching request. After onCreateView wires the clicks, a send-code tap
 * is checked, passes through ManMachineCaptchaDialog and reaches sendSms. sendSms stores uuid and
 * starts a 60-second countdown. The main button is checked next and calls verifyCode in phone
 * mode, which opens ChangePasswordActivity, or forgetRequest in email mode, which opens
 * ActivateActivity. The presenter's fields carry the mode, the SMS key and the countdown state
 * between these calls.
 */
package cn.com.peldarel.account.forget

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import cn.com.peldarel.R
import cn.com.peldarel.account.change.ChangePasswordActivity
import cn.com.peldarel.account.dialog.ManMachineCaptchaDialog
import cn.com.peldarel.activate.ActivateActivity
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.ForgetParameter
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.SendSmsCodeEntity
import cn.com.peldarel.api.SendSmsCodeParameter
import cn.com.peldarel.api.VerifyCodeParameter
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import cn.tortaren.www.frame.util.validateIsEmail
import cn.tortaren.www.frame.util.validateIsPhoneCode

import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

/**
 * ForgetActivityContract
 * The contract of forget
 *
 */

class ForgetActivityContract {

    /**
     * ForgetActivityView
     * The view of forget
     */
    interface ForgetActivityView : BaseContract.BaseView {

        /**
         * Always shows the label of the mode currently in use. setShowVerifyView swaps its text
         * with the second label, and tapping it does nothing.
         */
        val mFirstRetrievePasswordTypeTV: AppCompatTextView

        /**
         * Shows the other mode's label. Tapping it calls setVerType, which switches modes.
         */
        val mSecondRetrievePasswordTypeTV: AppCompatTextView

        /**
         * Holds the phone and code inputs. It is visible only in mode 0.
         */
        val mPhoneNumberRetrievePasswordCL: ConstraintLayout

        /**
         * The email input. It is visible only in mode 1 and is cleared whenever mode 0 is shown.
         */
        val mAccountView: AppCompatEditText

        val mPhoneNumberET: AppCompatEditText

        val mCodeET: AppCompatEditText

        val mSendCodeTV: AppCompatTextView

        val mSendView: AppCompatTextView

        /**
         * The request methods cast this to RxAppCompatActivity so they can call sendRequest.
         */
        val mActivity: ForgetActivity

    }

    /**
     * ForgetActivityPresenter
     * To operate the logic of forget
     *
     */
    class ForgetActivityPresenter(val v: ForgetActivityView) : BaseContract.BasePresenter<ForgetActivityView>(v) {

        /**
         * Only 0 and 1 are handled. setVerType toggles between them, and any other value matches
         * no branch.
         */
        var verifyType = 0      // 0 = phone number ; 1 = email

        /**
         * Holds the key returned by a successful sendSms, and verifyCode sends it. It stays empty
         * until a code has been sent and is not cleared when the mode changes.
         */
        var uuid = ""

        /**
         * Counts send-code taps, including taps whose input then fails validation. onFinish reads
         * it to choose between the resend and send labels, and entering mode 0 resets it.
         */
        var sendCodeViewClickNum = 0

        /**
         * While false, onClick ignores taps on the send-code view. Only the countdown callbacks
         * change it.
         */
        var isSendCodeViewClick = true

        /**
         * myCountDownTimer
         * The timer of sending code
         */
        val myCountDownTimer = object : CountDownTimer(60000, 1000) {
            // Runs every 1000 ms of a 60000 ms run and shows whole seconds left. For example,
            // 59400 / 1000 gives 59 by integer division.
            override fun onTick(millisUntilFinished: Long) {
                isSendCodeViewClick = false
                v.mSendCodeTV.text = String.format(v.mActivity.getString(R.string.sent_a_few_seconds), millisUntilFinished / 1000)
            }

            // Re-enables the send-code view. It shows the resend label if any send-code tap was
            // counted since mode 0 was last entered.
            override fun onFinish() {
                isSendCodeViewClick = true
                if (sendCodeViewClickNum > 0) {
                    v.mSendCodeTV.text = v.mActivity.getString(R.string.resend)
                } else {
                    v.mSendCodeTV.text = v.mActivity.getString(R.string.send_verification_code)
                }
            }

        }

        /**
         * Listeners are attached before the first mode is drawn. The initial layout follows
         * verifyType, which starts at 0.
         */
        override fun onCreateView() {
            initListener()
            setShowVerifyView()
        }

        fun initListener() {
            v.mFirstRetrievePasswordTypeTV.setOnClickListener(this)
            v.mSecondRetrievePasswordTypeTV.setOnClickListener(this)
            v.mSendCodeTV.setOnClickListener(this)
            v.mSendView.setOnClickListener(this)
        }

        /**
         * setShowVerifyView
         * Set to display the retrieve password mode
         */
        fun setShowVerifyView() {
            when (verifyType) {
                0 -> {
                    v.mFirstRetrievePasswordTypeTV.text = v.mActivity.getString(R.string.retrieve_password_of_phone_number)
                    v.mSecondRetrievePasswordTypeTV.text = v.mActivity.getString(R.string.retrieve_password_of_email)

                    v.mPhoneNumberRetrievePasswordCL.visibility = View.VISIBLE
                    v.mAccountView.visibility = View.GONE

                    // Clears the hidden email so a later switch back to email mode starts empty.
                    v.mAccountView.setText("")

                    // Resetting here means a countdown that finishes after this point shows the
                    // send label, not the resend label.
                    sendCodeViewClickNum = 0
                    v.mSendView.text = v.mActivity.getString(R.string.next_step)
                }
                1 -> {
                    v.mFirstRetrievePasswordTypeTV.text = v.mActivity.getString(R.string.retrieve_password_of_email)
                    v.mSecondRetrievePasswordTypeTV.text = v.mActivity.getString(R.string.retrieve_password_of_phone_number)

                    v.mAccountView.visibility = View.VISIBLE
                    v.mPhoneNumberRetrievePasswordCL.visibility = View.GONE

                    // Clears both phone fields. uuid and the tap counter are left as they were.
                    v.mPhoneNumberET.setText("")
                    v.mCodeET.setText("")

                    v.mSendView.text = v.mActivity.getString(R.string.forget_send_verify)
                }
            }
        }

        /**
         * checkInfoIsRight
         * Check information is right
         * @param isSendCode Is there click the send code view?
         */
        fun checkInfoIsRight(isSendCode: Boolean = false) {
            // Checks run in order, and the first failure shows a toast and stops. Email mode
            // checks for empty input and then email format. Phone mode checks the number format.
            if (verifyType == 1 && v.mAccountView.text.toString().trim().isEmpty()) {
                v.mActivity.showToast(v.mActivity.getString(R.string.hint_please_input_email))
                return
            }

            if (verifyType == 1 && !validateIsEmail(v.mAccountView.text.toString().trim())) {
                v.mActivity.showToast(v.mActivity.getString(R.string.hint_incorrect_email_format))
                return
            }

            if (verifyType == 0 && !v.mPhoneNumberET.text.toString().trim().validateIsPhoneCode()) {
                v.mActivity.showToast(v.mActivity.getString(R.string.hint_please_input_correct_phone_number))
                return
            }

            // The SMS code is required only when submitting. Sending a code needs just a valid
            // number.
            if (!isSendCode && verifyType == 0 && TextUtils.isEmpty(v.mCodeET.text.toString().trim())) {
                v.mActivity.showToast(v.mActivity.getString(R.string.hint_please_input_short_message_verification_code))
                return
            }

            // A send-code tap only opens the captcha dialog. The lambda passed to the dialog is
            // what calls sendSms.
            if (isSendCode) {
                ManMachineCaptchaDialog(v.mActivity) {
                    sendSms()
                }.show()
            } else {
                // Submitting picks the request by mode: code verification for phone, the forget
                // request for email.
                when (verifyType) {
                    0 -> {
                        verifyCode()
                    }
                    1 -> {
                        forgetRequest()
                    }
                }
            }

        }

        /**
         * onClick
         * @param view The click view
         */
        override fun onClick(view: View?) {
            when (view) {
                v.mFirstRetrievePasswordTypeTV -> {
                    // The current mode is already shown
                }

                v.mSecondRetrievePasswordTypeTV -> {
                    setVerType()
                }

                v.mSendCodeTV -> {
                    // Taps during a countdown neither count nor trigger validation.
                    if (isSendCodeViewClick) {
                        sendCodeViewClickNum++
                        checkInfoIsRight(isSendCode = true)
                    }
                }

                v.mSendView -> {
                    checkInfoIsRight(isSendCode = false)
                }

            }
        }

        /**
         * setVerType
         * Set the retrieve password mode
         */
        fun setVerType() {
            // Flips 0 to 1 or 1 to 0, then redraws the views and clears the fields of the mode
            // just left.
            when (verifyType) {
                0 -> {
                    verifyType = 1
                }

                1 -> {
                    verifyType = 0
                }
            }

            setShowVerifyView()
        }

        /**
         * forgetRequest
         * Send request by email
         */
        fun forgetRequest() {
            (v.mActivity as RxAppCompatActivity).sendRequest(false, {
                // Only an EmptyEntity response is handled. On success it passes the trimmed email
                // and isForget = true to ActivateActivity and keeps this screen open. Otherwise
                // the server message is shown, and the error and completion callbacks do nothing.
                when (it) {
                    is EmptyEntity -> {
                        if (it.succ) {
                            val intent = Intent(v.mActivity, ActivateActivity::class.java)
                            intent.putExtra("email", v.mAccountView.text.toString().trim())
                            intent.putExtra("isForget", true)
                            v.mActivity.startActivity(intent)

                        } else {
                            v.mActivity.showToast(it.msg)
                        }
                    }
                }
            }, { }, { }, v.getRequestInstance().create(PeldarelService::class.java).forget(ForgetParameter(v.mAccountView.text.toString().trim())))
        }

        /**
         * sendSms
         * Send short message
         */
        fun sendSms() {
            (v.mActivity as RxAppCompatActivity).sendRequest(false, {
                // On success the returned key becomes uuid and the countdown starts. On failure
                // the message is shown, no countdown runs, and the button stays tappable. The
                // country code "+86" and the type "forget" are fixed.
                when (it) {
                    is SendSmsCodeEntity -> {
                        if (it.succ) {
                            uuid = it.key
                            myCountDownTimer.start()
                        } else {
                            v.mActivity.showToast(it.msg)
                        }
                    }
                }
            }, { }, { }, v.getRequestInstance().create(PeldarelService::class.java).sendSmsCode(
                    SendSmsCodeParameter(
                            v.mPhoneNumberET.text.toString().trim(),
                            "+86",
                            "forget")))
        }

        /**
         * verifyCode
         * Verify code
         */
        fun verifyCode() {
            (v.mActivity as RxAppCompatActivity).sendRequest(false, {
                // The verify response is read as SendSmsCodeEntity, and its key is passed on as
                // "uuid". This screen is finished before ChangePasswordActivity starts, with
                // modifyPasswordType 1 and the entered code and phone number.
                when (it) {
                    is SendSmsCodeEntity -> {
                        if (it.succ) {
                            v.mActivity.finish()
                            val intent = Intent(v.mActivity, ChangePasswordActivity::class.java)
                            intent.putExtra("modifyPasswordType", 1)
                            intent.putExtra("uuid", it.key)
                            intent.putExtra("verifyCode", v.mCodeET.text.toString().trim())
                            intent.putExtra("phoneNumber", v.mPhoneNumberET.text.toString().trim())
                            v.mActivity.startActivity(intent)
                        } else {
                            v.mActivity.showToast(it.msg)
                        }
                    }
                }
            }, { }, { }, v.getRequestInstance().create(PeldarelService::class.java).verifyCode(
                    VerifyCodeParameter(
                            uuid,
                            v.mCodeET.text.toString().trim(),
                            v.mPhoneNumberET.text.toString().trim())))
        }


    }

}
