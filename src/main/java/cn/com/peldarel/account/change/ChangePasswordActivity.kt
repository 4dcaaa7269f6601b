/*
 * Set-new-password screen: it binds its views and the three extras from the SMS check to
 * ChangePasswordPresenter, which validates the input and submits the reset through the Retrofit
 * instance returned here.
 */
package cn.com.peldarel.account.change

import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import retrofit2.Retrofit

/**
 * 设置新密码：找回密码时短信验证通过后打开，带 uuid、verifyCode、phoneNumber
 */
class ChangePasswordActivity :
    PeldarelBaseActivity<ChangePasswordContract.ChangePasswordPresenter, ChangePasswordContract.ChangePasswordView>(),
    ChangePasswordContract.ChangePasswordView {

    override val mActivity: ChangePasswordActivity by lazy { this }
    /**
     * Each view is looked up on first access instead of at construction, when no layout exists
     * yet.
     */
    override val mPasswordET: AppCompatEditText by lazy { findViewById(R.id.passwordET) }
    override val mConfirmPasswordET: AppCompatEditText by lazy { findViewById(R.id.confirmPasswordET) }
    override val mSubmitView: AppCompatTextView by lazy { findViewById(R.id.submitView) }
    /**
     * A missing extra becomes an empty string, which is then sent as is in the reset request.
     */
    override val mUuid: String by lazy { intent.getStringExtra("uuid") ?: "" }
    override val mVerifyCode: String by lazy { intent.getStringExtra("verifyCode") ?: "" }
    override val mPhoneNumber: String by lazy { intent.getStringExtra("phoneNumber") ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.change_password_title))
        setLayoutId(R.layout.activity_change_password)
    }

    override fun getPresenterInstance() = ChangePasswordContract.ChangePasswordPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()
}
