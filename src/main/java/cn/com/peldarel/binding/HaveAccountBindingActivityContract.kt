/*
 * Handles the login-and-bind step: the login click validates the two fields and sends one bind
 * request carrying the account, password and the three third-party values. refreshLoginStatus
 * separately reloads the user's permissions, stores them in the application and broadcasts a login
 * event before closing the screen.
 */
package cn.com.peldarel.binding

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.BindAccountLoginParameter
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.UserCompetenceEntry
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import org.greenrobot.eventbus.EventBus

class HaveAccountBindingActivityContract {

    interface HaveAccountBindingActivityView : BaseContract.BaseView {
        val mAccountView: AppCompatEditText
        val mPasswordView: AppCompatEditText
        val mLoginView: AppCompatTextView
        val mActivity: HaveAccountBindingActivity
        val oauthId: String
        val thirdAccountUUID: String
        val source: String
    }

    /**
     * 登录已有账号并绑定第三方账号；结果交给 LoginResultHandler 与 LoginErrorHandler
     */
    class HaveAccountBindingActivityPresenter(val v: HaveAccountBindingActivityView) :
        BaseContract.BasePresenter<HaveAccountBindingActivityView>(v) {

        override fun onCreateView() {
            v.mLoginView.setOnClickListener(this)
        }

        override fun onClick(p0: View?) {
            if (p0 == v.mLoginView) bindAccountLogin()
        }

        private fun bindAccountLogin() {
            val account = v.mAccountView.text.toString().trim()
            val password = v.mPasswordView.text.toString().trim()
            // Both values were trimmed, so input of only spaces counts as empty and is rejected
            // here without any request.
            if (account.isEmpty() || password.isEmpty()) {
                showToast(v.mActivity, v.mActivity.getString(R.string.login_empty))
                return
            }
            v.mActivity.sendRequest(
                false, LoginResultHandler(v.mActivity), LoginErrorHandler(v.mActivity), EmptyLoginCallback,
                v.getRequestInstance().create(PeldarelService::class.java)
                    .bindAccountLogin(BindAccountLoginParameter(account, password, v.oauthId, v.thirdAccountUUID, v.source))
            )
        }

        /**
         * 首次安装授权平台时：重新取得登录用户的信息，通知各页面已登录，再回到授权页
         */
        fun refreshLoginStatus() {
            v.mActivity.sendRequest(false, {
                // Only a successful UserCompetenceEntry updates the stored user; any other result
                // leaves the screen open.
                if (it is UserCompetenceEntry && it.succ) {
                    // Stored before the event is posted, so listeners of "loginResult" read the
                    // new user info.
                    PeldarelApplication.userInfoEntity = it.data
                    EventBus.getDefault().post("loginResult")
                    v.mActivity.finish()
                }
            }, RefreshLoginErrorHandler, RefreshLoginEmptyCallback,
                v.getRequestInstance().create(PeldarelService::class.java).getUserCompetence("init"))
        }
    }
}
