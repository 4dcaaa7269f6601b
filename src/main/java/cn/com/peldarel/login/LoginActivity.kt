/*
 * Hosts the login screen. The base activity sets up the layout and LoginPresenter, and this class
 * exposes its views through lazy lookups. WeChat auth replies arrive on the default EventBus and
 * are passed to the presenter.
 */
package cn.com.peldarel.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit

/**
 * 登录
 */
class LoginActivity : PeldarelBaseActivity<LoginContract.LoginPresenter, LoginContract.LoginView>(),
    LoginContract.LoginView {

    override val mActivity: LoginActivity get() = this
    /**
     * Each view is looked up on first access, so it can be read only after setLayoutId has run in
     * onCreate.
     */
    override val mAccountET: EditText by lazy { findViewById<EditText>(R.id.accountET) }
    override val mPasswordET: EditText by lazy { findViewById<EditText>(R.id.passwordET) }
    override val mLoginView: View by lazy { findViewById<View>(R.id.loginView) }
    override val mProtocolView: View by lazy { findViewById<View>(R.id.protocolView) }
    override val mRegisterView: View by lazy { findViewById<View>(R.id.registerView) }
    override val mForgetView: View by lazy { findViewById<View>(R.id.forgetView) }
    override val mWeChatView: View by lazy { findViewById<View>(R.id.weChatView) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.login_title))
        setLayoutId(R.layout.activity_login)
        // Registered here and unregistered in onDestroy before super, so event delivery stops
        // before the activity is torn down.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 微信登录的结果（WXEntryActivity 发出）交给绑定账号页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWeChatLogin(resp: SendAuth.Resp) = mPresenter.toBinding(resp)

    override fun getPresenterInstance() = LoginContract.LoginPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()
}
