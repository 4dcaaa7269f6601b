/*
 * Account-and-security screen: it sets its title and layout, exposes its views to
 * AccountActivityPresenter through the view interface, and supplies the Retrofit instance the
 * presenter uses to create its service.
 */
package cn.com.peldarel.account

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import retrofit2.Retrofit

/**
 * 账号与安全：当前账号，注销账号
 */
class AccountActivity :
    PeldarelBaseActivity<AccountActivityContract.AccountActivityPresenter, AccountActivityContract.AccountActivityView>(),
    AccountActivityContract.AccountActivityView {

    /**
     * Views are looked up on first access, not at construction when no layout is attached yet;
     * mActivity simply returns this activity.
     */
    override val mActivity: AccountActivity by lazy { this }
    override val mAccountTV: AppCompatTextView by lazy { findViewById(R.id.accountTV) }
    override val mDeleteAccountView: View by lazy { findViewById(R.id.deleteAccountView) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.account_safe_title))
        setLayoutId(R.layout.activity_account)
    }

    override fun getPresenterInstance() = AccountActivityContract.AccountActivityPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()
}
