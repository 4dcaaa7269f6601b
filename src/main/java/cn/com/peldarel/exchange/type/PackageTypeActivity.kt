/*
 * Hosts the package-type screen, which holds an exchange button, a view pager and a page
 * indicator, and is driven by a presenter built from this activity. Each view is looked up by id
 * on first access. This must happen after setLayoutId has run, or the lookup finds nothing.
 */
package cn.com.peldarel.exchange.type

import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager

import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R

import net.lucode.hackware.magicindicator.MagicIndicator

import retrofit2.Retrofit

class PackageTypeActivity :
    PeldarelBaseActivity<PackageTypeContract.PackageTypePresenter, PackageTypeContract.PackageTypeView>(),
    PackageTypeContract.PackageTypeView {
    override val mActivity: PackageTypeActivity by lazy { this }
    override val mGoToExchangeTV: AppCompatTextView by lazy { findViewById(R.id.goToExchangeTV) }
    override val mViewPager: ViewPager by lazy { findViewById(R.id.viewPager) }
    override val mPackageMI: MagicIndicator by lazy { findViewById(R.id.packageMI) }
    override fun getPresenterInstance(): PackageTypeContract.PackageTypePresenter =
        PackageTypeContract.PackageTypePresenter(this)

    /**
     * Requests go through the base activity's shared Retrofit instance.
     */
    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout and title are set after the base onCreate returns.
        setLayoutId(R.layout.activity_package_type)
        setTitle(getString(R.string.personal_center_member_exchange))
    }
}
