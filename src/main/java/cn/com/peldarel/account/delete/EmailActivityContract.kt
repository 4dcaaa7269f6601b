/*
 * Runs an account deletion screen that is confirmed by a verification code. The presenter wires up
 * the activity's views, runs a 60-second resend countdown, and sends either a deletion request or
 * a new code request through sendRequest. mUuid carries a key into the deletion request, taken
 * first from the view and then from the latest code response. The resend link works only after the
 * countdown finishes, and then only through a captcha dialog. A successful deletion clears the
 * login state held in shared globals and opens IndexActivity.
 */
package cn.com.peldarel.account.delete

import android.content.Intent
import android.os.CountDownTimer
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.account.dialog.ManMachineCaptchaDialog
import cn.com.peldarel.api.DeleteAccountParameter
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.SendSmsCodeEntity
import cn.com.peldarel.api.SendSmsCodeParameter
import cn.com.peldarel.constant.currTime
import cn.com.peldarel.constant.enterAppTime
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.constant.isThirdLogin
import cn.com.peldarel.download.downloadingId
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.platform.dialog.PlatformQuotaTipDialog
import cn.com.peldarel.widget.VerifyCodeView
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast

import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

import org.greenrobot.eventbus.EventBus

class EmailActivityContract {

    /**
     * The screen implements this. getUuid gives the key the presenter starts with, and
     * getMActivity gives the activity whose views the presenter looks up and casts to
     * AppCompatActivity or RxAppCompatActivity.
     */
    interface EmailActivityView : BaseContract.BaseView {

        fun getUuid(): String

        fun getMActivity(): EmailActivity

    }

    /**
     * Handles clicks on both the delete button and the resend link itself, telling them apart by
     * view id in onClick.
     */
    class EmailActivityPresenter(val v: EmailActivityView) :
        BaseContract.BasePresenter<EmailActivityView>(v), View.OnClickListener {

        /**
         * Key sent with the deletion request. It is set from the view in onCreateView and replaced
         * by the key of each successful code response.
         */
        var mUuid = ""
        /**
         * Gate for the resend link: false while the countdown ticks and true once it finishes.
         */
        var isSendCodeViewClick = false

        override fun onCreateView() {
            mUuid = v.getUuid()
            initListener()
            // The countdown starts at once, so the resend link is blocked for the first 60 seconds
            // the screen is shown.
            myCountDownTimer.start()
        }

        private fun initListener() {
            v.getMActivity().findViewById<AppCompatTextView>(R.id.deleteView)
                .setOnClickListener(this)

            v.getMActivity().findViewById<VerifyCodeView>(R.id.view03)
                .setInputCompleteListener(object : VerifyCodeView.InputCompleteListener {
                    // The delete button is enabled only while the code view reports complete
                    // input, and disabled again when the view reports invalid content.
                    override fun inputComplete() {
                        v.getMActivity().findViewById<AppCompatTextView>(R.id.deleteView)
                            .isEnabled = true
                    }

                    override fun invalidContent() {
                        v.getMActivity().findViewById<AppCompatTextView>(R.id.deleteView)
                            .isEnabled = false
                    }

                })

            v.getMActivity().findViewById<AppCompatTextView>(R.id.resendTV)
                .setOnClickListener(this)
        }

        /**
         * The parameter v shadows the presenter's view, so inside this method the presenter's view
         * is reached as this.v.
         */
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.deleteView -> {
                    // deleteAccount runs only through the callback handed to this dialog, so
                    // tapping the delete button never sends the request directly.
                    PlatformQuotaTipDialog(
                        this.v.getMActivity() as AppCompatActivity,
                        this.v.getMActivity()
                            .getString(R.string.personal_center_important_note),
                        0,
                        this.v.getMActivity().getString(R.string.personal_center_delete_account_hint),
                        { deleteAccount() }
                    ).apply {
                        setTopLayoutVisibility(View.VISIBLE)
                        setLeftButtonTextColor("#007AFF")
                        setLeftButtonText(this@EmailActivityPresenter.v.getMActivity().getString(R.string.cancel))
                        setRightButtonTextColor("#F56C6C")
                        setRightButtonText(this@EmailActivityPresenter.v.getMActivity()
                            .getString(R.string.personal_center_confirm_delete))
                    }.show()
                }

                R.id.resendTV -> {
                    // Clicks during the countdown do nothing. After it ends, the captcha dialog
                    // must be passed before sendSms is called.
                    if (isSendCodeViewClick) {
                        ManMachineCaptchaDialog(
                            this.v.getMActivity() as AppCompatActivity,
                            { sendSms() }).show()
                    }
                }
            }
        }

        /**
         * 注销账号
         * */
        private fun deleteAccount() {
            // Sends mUuid together with the code currently typed into the code view. The error and
            // completion callbacks are empty, so a failed request shows no message and leaves the
            // screen unchanged.
            sendRequest(
                this.v.getMActivity() as RxAppCompatActivity,
                false,
                { any ->
                    when (any) {
                        is EmptyEntity -> {
                            // Success needs both succ and code 200. Any other response shows the
                            // server message and keeps the user on this screen.
                            if (any.succ && any.code == 200) {
                                showToast(
                                    this.v.getMActivity(),
                                    v.getMActivity()
                                        .getString(R.string.personal_center_delete_account_success)
                                )
                                // Local session state is reset before the logout event is posted
                                // and IndexActivity is started, so both see a logged-out user.
                                IndexActivity.mMusicManager!!.pause()
                                enterAppTime = 0
                                currTime = ""
                                isLogin = false
                                isThirdLogin = false
                                PeldarelApplication.userInfoEntity.id = ""
                                PeldarelApplication.userInfoEntity.appToken = ""
                                PeldarelApplication.mRecordPlayedList?.clear()
                                PeldarelApplication.mAudioDownloadList?.clear()
                                downloadingId.clear()
                                EventBus.getDefault().post("loginOutResult")
                                (this.v.getMActivity() as AppCompatActivity)
                                    .startActivity(
                                        Intent(
                                            this.v.getMActivity() as AppCompatActivity,
                                            IndexActivity::class.java
                                        )
                                    )
                            } else {
                                showToast(this.v.getMActivity(), any.msg)
                            }
                        }
                    }
                }, {}, {}, this.v.getRequestInstance().create(PeldarelService::class.java)
                    .deleteAccount(DeleteAccountParameter(mUuid,
                        v.getMActivity().findViewById<VerifyCodeView>(R.id.view03)
                            .getEditContent()))
            )
        }

        /**
         * Requests a new code for the stored phone number (an empty string when it is null) with
         * the "+86" prefix and the "cancel" purpose. On success it replaces mUuid, so the next
         * deletion pairs the new key with the new code, and it restarts the countdown.
         */
        private fun sendSms() {
            sendRequest(
                this.v.getMActivity() as RxAppCompatActivity,
                false,
                { any ->
                    when (any) {
                        is SendSmsCodeEntity -> {
                            if (any.succ) {
                                mUuid = any.key
                                myCountDownTimer.start()
                            } else {
                                showToast(v.getMActivity(), any.msg)
                            }
                        }
                    }

                }, {
                    it.printStackTrace()
                }, {}, v.getRequestInstance().create(PeldarelService::class.java)
                    .sendSmsCode(
                        SendSmsCodeParameter(
                            PeldarelApplication.userInfoEntity.phone
                                ?: "",
                            "+86",
                            "cancel"
                        )
                    )
            )
        }

        /**
         * Counts 60 seconds in 1-second ticks. Starting it again after it finishes begins a fresh
         * 60 seconds and blocks the resend link again.
         */
        val myCountDownTimer = object : CountDownTimer(60000L, 1000L) {

            override fun onTick(millisUntilFinished: Long) {
                isSendCodeViewClick = false
                // Shows whole seconds left by integer division; for example, 45300 ms remaining
                // formats as 45.
                v.getMActivity().findViewById<AppCompatTextView>(R.id.resendTV).text =
                    String.format(
                        v.getMActivity()
                            .getString(R.string.resend_a_few_seconds), millisUntilFinished / 1000
                    )
            }

            // Reopens the resend link and replaces the countdown text with the plain resend label.
            override fun onFinish() {
                isSendCodeViewClick = true
                v.getMActivity().findViewById<AppCompatTextView>(R.id.resendTV).text =
                    v.getMActivity().getString(R.string.resend)
            }

        }
    }
}
