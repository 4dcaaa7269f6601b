/*
 * Password-reset success screen whose login button opens LoginActivity and closes this page; the
 * presenter and Retrofit instance are supplied through the base activity's hooks.
 */
package cn.com.peldarel.account.resetsuccess

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.login.LoginActivity
import retrofit2.Retrofit

/**
 * 密码重置成功：去登录
 */
class ResetSuccessActivity :
    PeldarelBaseActivity<ResetSuccessContract.ResetSuccessPresenter, ResetSuccessContract.ResetSuccessView>(),
    ResetSuccessContract.ResetSuccessView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.reset_success_title))
        setLayoutId(R.layout.activity_reset_success)
        findViewById<AppCompatTextView>(R.id.loginView).setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            // Finishing here keeps back navigation from the login page from returning to this
            // screen.
            finish()
        }
    }

    override fun getPresenterInstance() = ResetSuccessContract.ResetSuccessPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()
}
