package cn.com.peldarel.platform.first

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.constant.isFirstInstallAuthorPlatform
import cn.com.peldarel.index.IndexActivity
import retrofit2.Retrofit

/**
 * 首次安装：引导授权社交平台，跳过后进入首页且不再出现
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
    }

    override fun getPresenterInstance(): FirstInstallAuthorPlatformContract.FirstInstallAuthorPlatformPresenter {
        return FirstInstallAuthorPlatformContract.FirstInstallAuthorPlatformPresenter(this)
    }

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }
}
