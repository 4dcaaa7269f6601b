/*
 * Runs the registration screen. It exposes its widgets to the presenter through the view contract,
 * checks the form, and passes a valid form to the presenter to submit. The presenter sets up the
 * click listeners, so a tap on the register layout calls checkInfoIsRight, which calls setRegister
 * only after every check passes. The activity also listens on the default EventBus for a string
 * message that closes it.
 */
package cn.com.peldarel.register

import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.register.RegisterActivityContract.RegisterActivityPresenter
import cn.com.peldarel.register.RegisterActivityContract.RegisterActivityView
import cn.tortaren.www.frame.util.showToast
import cn.tortaren.www.frame.util.validateIsEmail
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit

class RegisterActivity : PeldarelBaseActivity<RegisterActivityPresenter, RegisterActivityView>(), RegisterActivityView {

    /**
     * Each widget is looked up by id on first access, not at construction, so none of them may be
     * read before the layout is set in onCreate.
     */
    override val mAccountView: AppCompatEditText by lazy { findViewById(R.id.accountView) }
    override val mPasswordView: AppCompatEditText by lazy { findViewById(R.id.passwordView) }
    override val mConfirmPasswordView: AppCompatEditText by lazy { findViewById(R.id.confirmPasswordView) }
    override val mCheckView: AppCompatImageView by lazy { findViewById(R.id.checkView) }
    override val mProtocolView: AppCompatTextView by lazy { findViewById(R.id.protocolView) }
    override val mLoginView: AppCompatTextView by lazy { findViewById(R.id.loginView) }
    override val mRegisterView: AppCompatTextView by lazy { findViewById(R.id.registerView) }
    override val mActivity: RegisterActivity by lazy { this }
    override val mProgressBar: ProgressBar by lazy { findViewById(R.id.progressBar) }
    override val mRegisterLayout: LinearLayoutCompat by lazy { findViewById(R.id.registerLayout) }

    override fun getPresenterInstance(): RegisterActivityPresenter = RegisterActivityPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_register)
        setTitle("")
        getToolbarView().setNavigationIcon(R.mipmap.icon_close)
        // Wraps the agreement title in corner brackets; this lookup finds the same widget as
        // mProtocolView.
        findViewById<AppCompatTextView>(R.id.protocolView).text =
            "《${getString(R.string.personal_center_user_agreement_and_privacy_policy)}》"
        // This registration is paired with the unregister in onDestroy, so the bus stops
        // delivering messages to this activity once it is destroyed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Receives every String posted on the default bus, on the main thread; any message other than
     * exactly closeRegisterActivity is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeLoginActivity(message: String) {
        if ("closeRegisterActivity" == message) {
            onBackPressed()
        }
    }

    override fun getRequestInstance(): Retrofit = getRetrofit()

    /**
     * The checks run in a fixed order and stop at the first failure with a single toast: email
     * format, non-empty password, non-empty confirmation, matching values, then the protocol flag.
     * Both values are trimmed before comparing, so a password of "abc " and a confirmation of
     * "abc" count as equal.
     */
    override fun checkInfoIsRight() {
        if (!validateIsEmail(mAccountView.text.toString().trim())) {
            showToast(this, getString(R.string.login_account_error))
            return
        }
        if (mPasswordView.text.toString().trim().isEmpty()) {
            showToast(this, getString(R.string.login_password_error))
            return
        }
        if (mConfirmPasswordView.text.toString().trim().isEmpty()) {
            showToast(this, getString(R.string.register_error_01))
            return
        }
        if (mPasswordView.text.toString().trim() != mConfirmPasswordView.text.toString().trim()) {
            showToast(this, getString(R.string.personal_center_twice_password_different))
            return
        }
        if (!mPresenter.isCheckedProtocol) {
            showToast(this, getString(R.string.register_hint_02))
            return
        }
        mPresenter.setRegister()
    }
}
