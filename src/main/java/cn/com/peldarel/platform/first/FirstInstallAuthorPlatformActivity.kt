/*
 * First-run page that sends the user either to link platforms or straight to the home page. Three
 * exits clear isFirstInstallAuthorPlatform and finish the page: skipping, linking while logged in,
 * and the "loginResult" event after login. Opening the login page does neither, so this page stays
 * underneath and keeps listening for that event.
 */
package cn.com.peldarel.platform.first

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.constant.isFirstInstallAuthorPlatform
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.login.LoginActivity
import cn.com.peldarel.platform.author.AuthorPlatformActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit

/**
 * 首次安装：引导授权社交平台。未登录时先登录（登录后进入首页，再打开我的账号），
 * 已登录时进入首页并打开我的账号；跳过则只进入首页。离开本页即不再出现
 */
class FirstInstallAuthorPlatformActivity :
    PeldarelBaseActivity<FirstInstallAuthorPlatformContract.FirstInstallAuthorPlatformPresenter, FirstInstallAuthorPlatformContract.FirstInstallAuthorPlatformView>(),
    FirstInstallAuthorPlatformContract.FirstInstallAuthorPlatformView {

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_first_install_author_platform)
        findViewById<AppCompatTextView>(R.id.skipView).setOnClickListener {
            isFirstInstallAuthorPlatform = false
            startActivity(Intent(this, IndexActivity::class.java))
            finish()
        }
        findViewById<AppCompatTextView>(R.id.authorView).setOnClickListener {
            if (isLogin) {
                isFirstInstallAuthorPlatform = false
                // startActivities stacks the two pages in order, so My Accounts opens on top of
                // the home page and backing out of it lands on home.
                startActivities(arrayOf(Intent(this, IndexActivity::class.java), Intent(this, AuthorPlatformActivity::class.java)))
                finish()
            } else {
                // The flag stays set here, so backing out of the login page without logging in
                // returns to this page.
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 登录页登录成功后已打开首页，这里再打开我的账号
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPost(message: Any) {
        // Other events are ignored. The bus registration made in onCreate lasts until onDestroy.
        if (message == "loginResult") {
            isFirstInstallAuthorPlatform = false
            startActivity(Intent(this, AuthorPlatformActivity::class.java))
            finish()
        }
    }

    override fun getPresenterInstance(): FirstInstallAuthorPlatformContract.FirstInstallAuthorPlatformPresenter {
        return FirstInstallAuthorPlatformContract.FirstInstallAuthorPlatformPresenter(this)
    }

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }
}
