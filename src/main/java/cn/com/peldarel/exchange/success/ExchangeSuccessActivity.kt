/*
 * Shows the confirmation screen after a package exchange and tells the rest of the app when it
 * closes. The exchanged package arrives as a Serializable intent extra and reaches the presenter
 * through getPackageInfo, while the text views are looked up lazily for it. Both the toolbar close
 * icon and the system back key go through onBackPressed, which posts an EventBus string tagged
 * with the presenter's pageType before the activity leaves.
 */
package cn.com.peldarel.exchange.success

import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView

import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.ExchangePackageInfo

import org.greenrobot.eventbus.EventBus

import retrofit2.Retrofit

class ExchangeSuccessActivity :
    PeldarelBaseActivity<ExchangeSuccessContract.ExchangeSuccessPresenter, ExchangeSuccessContract.ExchangeSuccessView>(),
    ExchangeSuccessContract.ExchangeSuccessView {

    override val mActivity: ExchangeSuccessActivity by lazy { this }
    override val mPackageEffectiveTimeTV: AppCompatTextView by lazy {
        findViewById(R.id.packageEffectiveTimeTV)
    }
    override val mGoToAddAuthorPlatformTV: AppCompatTextView by lazy {
        findViewById(R.id.goToAddAuthorPlatformTV)
    }
    override val mGoToReleaseTV: AppCompatTextView by lazy {
        findViewById(R.id.goToReleaseTV)
    }
    override val mGoToMyInfoTV: AppCompatTextView by lazy {
        findViewById(R.id.goToMyInfoTV)
    }
    override val mCompleteTV: AppCompatTextView by lazy {
        findViewById(R.id.completeTV)
    }
    override fun getPackageInfo(): ExchangePackageInfo = mPackageInfo
    private val mPackageInfo: ExchangePackageInfo  by lazy {
        // Read on first access; it throws if the packageInfo extra is missing or is not an
        // ExchangePackageInfo, so this activity must be started with that extra.
        intent.getSerializableExtra("packageInfo") as ExchangePackageInfo
    }

    override fun getPresenterInstance(): ExchangeSuccessContract.ExchangeSuccessPresenter {
        return ExchangeSuccessContract.ExchangeSuccessPresenter(this)
    }

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_exchange_success)
        setTitle(getString(R.string.personal_center_member_exchange))
        getToolbarView().setNavigationIcon(R.mipmap.icon_close)
        findViewById<AppCompatTextView>(R.id.tipTV).text = "${getString(R.string.personal_center_exchange_success)}!"
        getToolbarView().setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // If pageType were 2, the posted event would be exchangeSuccess:2. It is sent before
        // super.onBackPressed() runs.
        EventBus.getDefault()
            .post("exchangeSuccess:${mPresenter.pageType}")
        super.onBackPressed()
    }
}
