/*
 * Activity side of the bind-by-login screen: it supplies the presenter with its views, itself as
 * context, and the third-party values taken from the launching intent, then sets its layout and
 * title.
 */
package cn.com.peldarel.binding

import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.binding.HaveAccountBindingActivityContract.HaveAccountBindingActivityPresenter
import cn.com.peldarel.binding.HaveAccountBindingActivityContract.HaveAccountBindingActivityView
import retrofit2.Retrofit

/**
 * 登录已有账号并绑定第三方账号
 */
class HaveAccountBindingActivity :
    PeldarelBaseActivity<HaveAccountBindingActivityPresenter, HaveAccountBindingActivityView>(),
    HaveAccountBindingActivityView {

    /**
     * Lazy, so findViewById runs on first access instead of during construction, before any layout
     * exists.
     */
    override val mAccountView: AppCompatEditText by lazy { findViewById(R.id.accountView) }
    override val mPasswordView: AppCompatEditText by lazy { findViewById(R.id.passwordView) }
    override val mLoginView: AppCompatTextView by lazy { findViewById(R.id.loginView) }
    override val mActivity: HaveAccountBindingActivity by lazy { this }

    /**
     * A missing extra becomes an empty string rather than null.
     */
    override val oauthId: String by lazy { intent.getStringExtra("oauthId") ?: "" }
    override val thirdAccountUUID: String by lazy { intent.getStringExtra("thirdAccountUUID") ?: "" }
    override val source: String by lazy { intent.getStringExtra("source") ?: "" }

    override fun getPresenterInstance() = HaveAccountBindingActivityPresenter(this)

    /**
     * Requests use the Retrofit returned by getRetrofit.
     */
    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_have_account_binding)
        setTitle(getString(R.string.bind_have_account))
    }
}
