/*
 * Shows a package's details on one screen, with platform, release and team totals, balances and
 * progress bars, a platform list and expiry and reset times. The activity acts as its own
 * presenter's view: it builds the presenter with itself and a Retrofit request instance, then
 * exposes each widget through the view interface for the presenter to fill.
 */
package cn.com.peldarel.exchange.detail

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import retrofit2.Retrofit

class PackageDetailActivity :
    PeldarelBaseActivity<PackageDetailContract.PackageDetailPresenter, PackageDetailContract.PackageDetailView>(),
    PackageDetailContract.PackageDetailView {

    /**
     * The view is exposed as a property so the presenter can reach the activity without holding a
     * separate reference.
     */
    override val mActivity: PackageDetailActivity by lazy { this }
    /**
     * Each widget is looked up on its first read and then cached, so the presenter should read
     * them only after the layout has been set in onCreate.
     */
    override val mPackageNameTV: AppCompatTextView by lazy { findViewById(R.id.packageNameTV) }
    override val mTypeIV: AppCompatImageView by lazy { findViewById(R.id.typeIV) }
    override val mGoToRecordTV: AppCompatTextView by lazy { findViewById(R.id.goToRecordTV) }
    override val mExpireTimeTV: AppCompatTextView by lazy { findViewById(R.id.expireTimeTV) }
    override val mPlatformTotalTV: AppCompatTextView by lazy { findViewById(R.id.platformTotalTV) }
    override val mPlatformBalanceTV: AppCompatTextView by lazy { findViewById(R.id.platformBalanceTV) }
    override val mPlatformPB: ProgressBar by lazy { findViewById(R.id.platformPB) }
    override val mResetTimeTV: AppCompatTextView by lazy { findViewById(R.id.resetTimeTV) }
    override val mReleaseTotalTV: AppCompatTextView by lazy { findViewById(R.id.releaseTotalTV) }
    override val mReleaseBalanceTV: AppCompatTextView by lazy { findViewById(R.id.releaseBalanceTV) }
    override val mReleasePB: ProgressBar by lazy { findViewById(R.id.releasePB) }
    override val mPlatformRV: RecyclerView by lazy { findViewById(R.id.platformRV) }
    /**
     * The team section's title is bound to the tv3 view id.
     */
    override val mTeamTitleTV: AppCompatTextView by lazy { findViewById(R.id.tv3) }
    override val mLine1: View by lazy { findViewById(R.id.line1) }
    override val mTeamTotalTV: AppCompatTextView by lazy { findViewById(R.id.teamTotalTV) }
    override val mTeamBalanceTV: AppCompatTextView by lazy { findViewById(R.id.teamBalanceTV) }
    override val mTeamPB: ProgressBar by lazy { findViewById(R.id.teamPB) }

    /**
     * The presenter receives this activity as its view, which is why the activity implements the
     * contract's view interface.
     */
    override fun getPresenterInstance() = PackageDetailContract.PackageDetailPresenter(this)
    /**
     * The request instance comes from the base activity's shared Retrofit.
     */
    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set after the base onCreate, and the lazy widget lookups depend on it
        // being in place.
        setLayoutId(R.layout.activity_package_detail)
        setTitle(getString(R.string.personal_center_package_detail))
    }

}
