/*
 * Shows the account-binding screen, exposing the login and register text views and the third-party
 * login data from the starting intent to its presenter through the view contract; onCreate only
 * sets the layout and title.
 */
package cn.com.peldarel.binding

import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView

import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.binding.AccountBindingActivityContract.AccountBindingActivityPresenter
import cn.com.peldarel.binding.AccountBindingActivityContract.AccountBindingActivityView

import retrofit2.Retrofit

/**
 * description ：账号绑定界面
 */

class AccountBindingActivity :
    PeldarelBaseActivity<AccountBindingActivityPresenter, AccountBindingActivityView>(),
    AccountBindingActivityView {

    override val mLoginView: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.loginView)
    }
    override val mRegisterView: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.registerView)
    }
    override val mActivity: AccountBindingActivity by lazy {
        this
    }

    /**
     * Read from the intent on first access; a missing extra becomes an empty string instead of
     * null, and the same holds for thirdAccountUUID and source.
     */
    override val oauthId: String by lazy {
        intent.getStringExtra("oauthId") ?: ""
    }
    override val thirdAccountUUID: String by lazy {
        intent.getStringExtra("thirdAccountUUID") ?: ""
    }
    override val source: String by lazy {
        intent.getStringExtra("source") ?: ""
    }

    /**
     * The presenter receives this activity as its view, giving it access to the views and extras
     * above.
     */
    override fun getPresenterInstance(): AccountBindingActivityPresenter {
        return AccountBindingActivityPresenter(this)
    }

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_account_binding)
        val defaultTitle = getString(R.string.bind_account)
        setTitle(defaultTitle)
    }
}
