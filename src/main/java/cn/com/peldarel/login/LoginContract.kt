/*
 * Handles account and password login and WeChat authorization for LoginActivity. onClick routes
 * clicks by matching the view itself. Password login calls the login API. On success it fills the
 * app-wide user state, stores the account in Realm, opens IndexActivity and finishes this screen.
 * WeChat login is two-step: the request goes out through wxApi here, and LoginActivity later
 * passes the reply to toBinding.
 */
package cn.com.peldarel.login

import android.content.Intent
import android.view.View
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.account.register.RegisterActivity
import cn.com.peldarel.account.forget.ForgetActivity
import cn.com.peldarel.api.LoginEntity
import cn.com.peldarel.api.LoginParameter
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.binding.AccountBindingActivity
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.constant.isThirdLogin
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.protocol.ProtocolActivity
import cn.com.peldarel.realm.UserAccountInfoRealm
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import io.realm.Realm
import org.greenrobot.eventbus.EventBus

class LoginContract {

    interface LoginView : BaseContract.BaseView {
        val mActivity: LoginActivity
        val mAccountET: android.widget.EditText
        val mPasswordET: android.widget.EditText
        val mLoginView: View
        val mProtocolView: View
        val mRegisterView: View
        val mForgetView: View
        val mWeChatView: View
    }

    class LoginPresenter(val v: LoginView) : BaseContract.BasePresenter<LoginView>(v) {

        override fun onCreateView() {
            v.mLoginView.setOnClickListener(this)
            v.mProtocolView.setOnClickListener(this)
            v.mRegisterView.setOnClickListener(this)
            v.mForgetView.setOnClickListener(this)
            v.mWeChatView.setOnClickListener(this)
        }

        /**
         * 微信授权成功：授权码、openId 与来源带到绑定账号页；取消或拒绝时留在本页
         */
        fun toBinding(resp: SendAuth.Resp) {
            if (resp.errCode != BaseResp.ErrCode.ERR_OK) return
            v.mActivity.startActivity(Intent(v.mActivity, AccountBindingActivity::class.java)
                .putExtra("oauthId", resp.code).putExtra("thirdAccountUUID", resp.openId).putExtra("source", "WECHAT"))
        }

        /**
         * 账号密码登录；成功后保存用户，打开首页并发出 "loginResult"
         */
        private fun login() {
            // Only the account is trimmed; the password is sent exactly as typed, spaces included.
            val account = v.mAccountET.text.toString().trim()
            val password = v.mPasswordET.text.toString()
            if (account.isEmpty() || password.isEmpty()) {
                showToast(v.mActivity, v.mActivity.getString(R.string.login_empty))
                return
            }
            sendRequest(v.mActivity, true, {
                if (it is LoginEntity) {
                    if (it.succ) {
                        // The user and workspace are set before IndexActivity is started below, so
                        // they are in place when it starts.
                        PeldarelApplication.userInfoEntity = it.data
                        workplaceId = it.data.defaultWorkSpace
                        // copyToRealmOrUpdate replaces a stored record that has the same primary
                        // key, so a repeat login updates it. A missing token, nick or id is stored
                        // as an empty string, and the app uid is passed as the fifth argument.
                        Realm.getDefaultInstance().executeTransaction { realm ->
                            PeldarelApplication.userInfoRealm = realm.copyToRealmOrUpdate(
                                UserAccountInfoRealm(
                                    it.data.appToken ?: "", it.data.nick ?: "", "", "",
                                    v.mActivity.applicationInfo.uid.toString(), it.data.id ?: ""
                                )
                            )
                        }
                        // Marks the session as a password login and clears any flag left by a
                        // third-party login.
                        isLogin = true
                        isThirdLogin = false
                        v.mActivity.startActivity(Intent(v.mActivity, IndexActivity::class.java))
                        // Posted as a plain String after IndexActivity is started and before this
                        // screen finishes.
                        EventBus.getDefault().post("loginResult")
                        v.mActivity.finish()
                    } else showToast(v.mActivity, it.msg)
                }
            }, {
                // A failed request shows a generic message; a rejection from the server shows the
                // server's own msg instead.
                showToast(v.mActivity, v.mActivity.getString(R.string.request_failure))
            }, {}, v.getRequestInstance().create(PeldarelService::class.java).login(LoginParameter(account, password)))
        }

        override fun onClick(view: View) {
            when (view) {
                v.mLoginView -> login()
                v.mProtocolView -> v.mActivity.startActivity(Intent(v.mActivity, ProtocolActivity::class.java))
                v.mRegisterView -> v.mActivity.startActivity(Intent(v.mActivity, RegisterActivity::class.java))
                v.mForgetView -> v.mActivity.startActivity(Intent(v.mActivity, ForgetActivity::class.java))
                // 请微信授权登录，结果由 WXEntryActivity 发出
                v.mWeChatView -> PeldarelApplication.wxApi.sendReq(SendAuth.Req().apply { scope = "snsapi_userinfo" })
            }
        }
    }
}
