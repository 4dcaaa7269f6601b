/*
 * Drives the check-your-mail page shown after mailbox registration or a password-recovery request.
 * The presenter wires three views: resend repeats the matching email request for mEmail, back uses
 * the activity's back handling, and login opens either the binding login page or the plain login
 * page, then posts "closeRegisterActivity" on the default EventBus.
 */
package cn.com.peldarel.activate

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.ForgetParameter
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.binding.HaveAccountBindingActivity
import cn.com.peldarel.login.LoginActivity
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import org.greenrobot.eventbus.EventBus

class ActivateActivityContract {

    interface ActivateActivityView : BaseContract.BaseView {
        val mActivity: ActivateActivity
        val mLoginView: AppCompatTextView
        val mBackView: AppCompatTextView
        val mSendView: AppCompatTextView
        val mEmail: String

        /**
         * 找回密码时为 true，否则为注册后的激活
         */
        val isForget: Boolean
    }

    /**
     * 查收邮件页：重发激活或找回密码的邮件，去登录，返回
     */
    class ActivateActivityPresenter(val v: ActivateActivityView) : BaseContract.BasePresenter<ActivateActivityView>(v) {

        override fun onCreateView() {
            v.mLoginView.setOnClickListener(this)
            v.mBackView.setOnClickListener(this)
            v.mSendView.setOnClickListener(this)
        }

        private fun resend() {
            // One service proxy serves both requests; isForget picks forget over
            // sendActivateEmail, and both carry the email in ForgetParameter.
            val service = v.getRequestInstance().create(PeldarelService::class.java)
            v.mActivity.sendRequest(false, {
                // The server message is shown on success and refusal alike; other response types
                // are ignored.
                if (it is EmptyEntity) showToast(v.mActivity, it.msg)
            }, {}, {}, if (v.isForget) service.forget(ForgetParameter(v.mEmail)) else service.sendActivateEmail(ForgetParameter(v.mEmail)))
        }

        override fun onClick(view: View) {
            when (view) {
                v.mSendView -> resend()
                v.mBackView -> v.mActivity.onBackPressed()
                // A missing isBindAccount extra counts as false and leads to the plain login page.
                v.mLoginView -> {
                    // 注册并绑定时去登录并绑定，带上注册页传来的第三方账号参数
                    v.mActivity.startActivity(if (v.mActivity.intent.getBooleanExtra("isBindAccount", false))
                        Intent(v.mActivity, HaveAccountBindingActivity::class.java).putExtras(v.mActivity.intent)
                    else Intent(v.mActivity, LoginActivity::class.java))
                    // Closes this page and the register screens under it.
                    EventBus.getDefault().post("closeRegisterActivity")
                }
            }
        }
    }
}
