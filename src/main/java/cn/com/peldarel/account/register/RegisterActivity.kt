/*
 * Drives the registration screen, which offers a phone-number form and an email form, and passes
 * its views and the bind-account flag to a presenter through the contract's view interface. Each
 * view is looked up lazily, so the presenter can reach them only after onCreate has set the
 * layout. On email registration, checkInfoIsRight checks the fields in a fixed order and calls the
 * presenter's setRegister only when every check passes. While the activity exists it listens on
 * the default EventBus for a string that closes it, and on destroy it unregisters and cancels the
 * presenter's countdown timer.
 */
package cn.com.peldarel.account.register

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.utils.validatePassword
import cn.tortaren.www.frame.util.validateIsEmail
import cn.tortaren.www.frame.util.showToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit

class RegisterActivity :
    PeldarelBaseActivity<RegisterActivityContract.RegisterActivityPresenter, RegisterActivityContract.RegisterActivityView>(),
    RegisterActivityContract.RegisterActivityView {

    /**
     * Each lazy view is found once, on first access, and the same instance is reused after that.
     */
    override val mPhoneTitleTV: AppCompatTextView by lazy { findViewById(R.id.phoneTitleTV) }
    override val mPhoneLineView: View by lazy { findViewById(R.id.phoneLineView) }
    override val mMailboxTitleTV: AppCompatTextView by lazy { findViewById(R.id.mailboxTitleTV) }
    override val mMailboxLineView: View by lazy { findViewById(R.id.mailboxLineView) }

    //手机号注册
    override val mPhoneNumberRegisterCL: ConstraintLayout by lazy { findViewById(R.id.phoneNumberRegisterCL) }
    override val mPhoneNumberET: AppCompatEditText by lazy { findViewById(R.id.phoneNumberET) }
    override val mCodeET: AppCompatEditText by lazy { findViewById(R.id.codeET) }
    override val mSendCodeTV: AppCompatTextView by lazy { findViewById(R.id.sendCodeTV) }

    //邮箱注册
    override val mMailRegisterLL: LinearLayoutCompat by lazy { findViewById(R.id.mailRegisterLL) }
    override val mAccountView: AppCompatEditText by lazy { findViewById(R.id.accountView) }
    override val mPasswordView: AppCompatEditText by lazy { findViewById(R.id.passwordView) }
    override val mShowPasswordIV: AppCompatImageView by lazy { findViewById(R.id.showPasswordIV) }
    override val mConfirmPasswordView: AppCompatEditText by lazy {
        findViewById(R.id.confirmPasswordView)
    }
    override val mShowConfirmPasswordIV: AppCompatImageView by lazy {
        findViewById(R.id.showConfirmPasswordIV)
    }
    override val mCheckView: AppCompatImageView by lazy { findViewById(R.id.checkView) }
    override val mProtocolView: AppCompatTextView by lazy { findViewById(R.id.protocolView) }
    override val mLoginView: AppCompatTextView by lazy { findViewById(R.id.loginView) }
    override val mRegisterView: AppCompatTextView by lazy { findViewById(R.id.registerView) }
    /**
     * Gives the presenter this activity, through the contract type, as its context.
     */
    override val mActivity: RegisterActivity by lazy { this }
    override val mProgressBar: ProgressBar by lazy { findViewById(R.id.progressBar) }
    override val mRegisterLayout: LinearLayoutCompat by lazy { findViewById(R.id.registerLayout) }
    /**
     * Taken from the launching intent; it is false when the extra is absent.
     */
    override val isBindAccount: Boolean by lazy { intent.getBooleanExtra("isBindAccount", false) }
    override fun getRequestInstance(): Retrofit = getRetrofit()

    /**
     * The presenter gets this activity as its view, so its calls come back to the members above.
     */
    override fun getPresenterInstance(): RegisterActivityContract.RegisterActivityPresenter {
        return RegisterActivityContract.RegisterActivityPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_register)
        title = ""
        getToolbarView().setNavigationIcon(R.mipmap.icon_close)

        // 用户协议
        val protocolContent = getString(R.string.login_user_agreement)
        // Shows the agreement title inside 《》 brackets.
        findViewById<AppCompatTextView>(R.id.protocolView).text = "《$protocolContent》"

        // Registration here is paired with the unregister in onDestroy, so the subscriber below
        // only hears events while the activity exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        // Stops the presenter's countdown timer when the screen is destroyed.
        mPresenter.myCountDownTimer.cancel()
    }

    /**
     * Gets every String posted on the default bus, on the main thread; strings other than
     * "closeRegisterActivity" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closeLoginActivity(message: String) {
        if (message == "closeRegisterActivity") {
            onBackPressed()
        }
    }

    /**
     * The first failed check shows one toast and stops, so only one error shows at a time. Email
     * and both password fields are trimmed before checking, so "Abc123" and "Abc123 " count as
     * matching.
     */
    override fun checkInfoIsRight() {
        if (mAccountView.text.toString().trim().isEmpty()) {
            val hintEmail = getString(R.string.hint_please_input_email)
            showToast(this,hintEmail)
        } else if (!validateIsEmail(mAccountView.text.toString().trim())) {
            val emailRuleMsg = getString(R.string.hint_incorrect_email_format)
            showToast(this,emailRuleMsg)
        } else if (mPasswordView.text.toString().trim().isEmpty()) {
            val passwordRuleMsg = getString(R.string.login_password_error)
            showToast(this,passwordRuleMsg)
        } else if (!mPasswordView.text.toString().trim().validatePassword()) {
            val passwordRuleMsg = getString(R.string.personal_center_password_rule)
            showToast(this,passwordRuleMsg)
        } else if (mConfirmPasswordView.text.toString().trim().isEmpty()) {
            val passwordRuleMsg = getString(R.string.register_error_01)
            showToast(this,passwordRuleMsg)
        } else if (mPasswordView.text.toString().trim() != mConfirmPasswordView.text.toString()
                .trim()
        ) {
            val differentPasswordMessage =
                getString(R.string.personal_center_twice_password_different)
            showToast(this, differentPasswordMessage)
        } else if (!mPresenter.isCheckedProtocol()) {
            //显示同意协议
            val differentPasswordMessage = getString(R.string.register_hint_02)
            showToast(this, differentPasswordMessage)
        } else {
            // Reached only when every check above has passed.
            mPresenter.setRegister()
        }
    }


}
