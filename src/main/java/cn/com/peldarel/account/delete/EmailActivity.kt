/*
 * Delete-account screen that keeps the uuid extra from the SMS request and hands itself to
 * EmailActivityPresenter, whose countdown timer it cancels on destroy.
 */
package cn.com.peldarel.account.delete

import android.os.Bundle
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import retrofit2.Retrofit

/**
 * 注销账号：输入短信验证码并确认；带发送验证码时返回的 uuid
 */
class EmailActivity :
    PeldarelBaseActivity<EmailActivityContract.EmailActivityPresenter, EmailActivityContract.EmailActivityView>(),
    EmailActivityContract.EmailActivityView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.personal_center_delete_account))
        setLayoutId(R.layout.activity_email)
    }

    /**
     * 离开页面时停止倒计时
     */
    override fun onDestroy() {
        super.onDestroy()
        // Without this, the running timer would keep updating views of a destroyed page.
        mPresenter.myCountDownTimer.cancel()
    }

    /**
     * Empty string when the extra is absent.
     */
    override fun getUuid(): String = intent.getStringExtra("uuid") ?: ""

    override fun getMActivity(): EmailActivity = this

    override fun getPresenterInstance() = EmailActivityContract.EmailActivityPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()
}
