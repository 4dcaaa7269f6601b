package cn.com.peldarel.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import retrofit2.Retrofit

/**
 * 登录
 */
class LoginActivity : PeldarelBaseActivity<LoginContract.LoginPresenter, LoginContract.LoginView>(),
    LoginContract.LoginView {

    override val mActivity: LoginActivity get() = this
    override val mAccountET: EditText by lazy { findViewById<EditText>(R.id.accountET) }
    override val mPasswordET: EditText by lazy { findViewById<EditText>(R.id.passwordET) }
    override val mLoginView: View by lazy { findViewById<View>(R.id.loginView) }
    override val mProtocolView: View by lazy { findViewById<View>(R.id.protocolView) }
    override val mRegisterView: View by lazy { findViewById<View>(R.id.registerView) }
    override val mForgetView: View by lazy { findViewById<View>(R.id.forgetView) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.login_title))
        setLayoutId(R.layout.activity_login)
    }

    override fun getPresenterInstance() = LoginContract.LoginPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()
}
