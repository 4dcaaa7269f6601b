/*
 * Forgotten-password screen: it sets its title and layout, exposes its tabs, phone form, inputs
 * and buttons to ForgetActivityPresenter through the view interface, supplies the Retrofit
 * instance for its requests, and stops the presenter's countdown when destroyed.
 */
package cn.com.peldarel.account.forget

import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import retrofit2.Retrofit

/**
 * 忘记密码：手机号收短信验证码后设置新密码，或向邮箱发送找回邮件
 */
class ForgetActivity :
    PeldarelBaseActivity<ForgetActivityContract.ForgetActivityPresenter, ForgetActivityContract.ForgetActivityView>(),
    ForgetActivityContract.ForgetActivityView {

    /**
     * Each view is resolved by findViewById on first access rather than at construction, when the
     * activity has no layout yet; later reads return the cached view.
     */
    override val mFirstRetrievePasswordTypeTV: AppCompatTextView by lazy { findViewById(R.id.firstRetrievePasswordTypeTV) }
    override val mSecondRetrievePasswordTypeTV: AppCompatTextView by lazy { findViewById(R.id.secondRetrievePasswordTypeTV) }
    override val mPhoneNumberRetrievePasswordCL: ConstraintLayout by lazy { findViewById(R.id.phoneNumberRetrievePasswordCL) }
    override val mAccountView: AppCompatEditText by lazy { findViewById(R.id.accountView) }
    override val mPhoneNumberET: AppCompatEditText by lazy { findViewById(R.id.phoneNumberET) }
    override val mCodeET: AppCompatEditText by lazy { findViewById(R.id.codeET) }
    override val mSendCodeTV: AppCompatTextView by lazy { findViewById(R.id.sendCodeTV) }
    override val mSendView: AppCompatTextView by lazy { findViewById(R.id.sendView) }
    /**
     * mActivity is simply this activity, so the presenter can start pages and show toasts from it.
     */
    override val mActivity: ForgetActivity by lazy { this }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.forget_title))
        setLayoutId(R.layout.activity_forget)
    }

    /**
     * 离开页面时停止倒计时
     */
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling keeps the timer's ticks from updating views after the page is gone.
        mPresenter.myCountDownTimer.cancel()
    }

    override fun getPresenterInstance() = ForgetActivityContract.ForgetActivityPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()
}
