/*
 * Hosts the account form used to authorize one platform. It reads the platform type from the
 * "platform" extra and meets the view interface with lazily resolved properties, which
 * PlatformOauthPresenter wires up.
 */
package cn.com.peldarel.platform.oauth

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.utils.getCurrOauthTypeName
import retrofit2.Retrofit

/**
 * 平台授权页：登录平台账号授权本应用（平台的授权流程由服务端完成），
 * 以 FACEBOOK_OAUTH_CODE 返回结果；读取 extra "platform"（平台类型）
 */
class PlatformOauthActivity :
    PeldarelBaseActivity<PlatformOauthContract.PlatformOauthPresenter, PlatformOauthContract.PlatformOauthView>(),
    PlatformOauthContract.PlatformOauthView {

    override val mActivity: PlatformOauthActivity by lazy { this }
    /**
     * A missing extra gives an empty platform type, which is still sent to the server unchanged.
     */
    override val mPlatform: String by lazy { intent.getStringExtra("platform") ?: "" }
    /**
     * These are resolved on first access, so they must not be read before setLayoutId has set the
     * layout in onCreate.
     */
    override val mPlatformIV: AppCompatImageView by lazy { findViewById(R.id.platformIV) }
    override val mTipView: AppCompatTextView by lazy { findViewById(R.id.tipView) }
    override val mAccountET: AppCompatEditText by lazy { findViewById(R.id.accountET) }
    override val mSubmitView: View by lazy { findViewById(R.id.submitView) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title is built before the layout is set because it depends only on mPlatform and not
        // on any view.
        setTitle(getString(R.string.platform_oauth_title, getCurrOauthTypeName(this, mPlatform)))
        setLayoutId(R.layout.activity_platform_oauth)
    }

    override fun getPresenterInstance() = PlatformOauthContract.PlatformOauthPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()
}
