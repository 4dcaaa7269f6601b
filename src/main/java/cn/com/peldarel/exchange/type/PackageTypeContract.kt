/*
 * Shows one tab per package fetched from the service, each backed by a web-view fragment that gets
 * that package's url. onCreateView registers the exchange button's click and starts the request.
 * On a usable response the packages list is filled and setPackagesShow builds the fragments, the
 * pager adapter and the title strip from it, then binds strip and pager. The packages and
 * fragments lists share indexes, so tab i, page i and package i always match.
 */
package cn.com.peldarel.exchange.type

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.com.peldarel.R
import cn.com.peldarel.api.AllPackagesEntry
import cn.com.peldarel.api.AllPackagesInfo
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.exchange.dialog.ExchangePackageDialog
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import java.io.Serializable
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class PackageTypeContract {

    interface PackageTypeView : BaseContract.BaseView {
        val mActivity: PackageTypeActivity

        val mPackageMI: MagicIndicator

        val mViewPager: ViewPager

        val mGoToExchangeTV: AppCompatTextView
    }

    class PackageTypePresenter(val v: PackageTypeView) : BaseContract.BasePresenter<PackageTypeView>(v) {

        /**
         * One fragment per package index, rebuilt by setPackagesShow and read by the pager
         * adapter's getCount and getItem.
         */
        val fragments by lazy { arrayListOf<Fragment>() }

        /**
         * Package data from the response; its size drives the page count, the tab count and the
         * offscreen limit.
         */
        val packages by lazy { arrayListOf<AllPackagesInfo>() }

        override fun onCreateView() {
            v.mGoToExchangeTV.setOnClickListener(this)
            getAllPackages()
        }

        fun getAllPackages() {
            // The success callback acts only on an AllPackagesEntry with succ set and at least one
            // package; in every other case nothing is shown, and the error and completion
            // callbacks are empty.
            v.mActivity.sendRequest(false, {
                when (it) {
                    is AllPackagesEntry -> {
                        if (it.succ && it.data.size > 0) {
                            packages.addAll(it.data)
                            setPackagesShow()
                        }
                    }
                }
            }, {}, {}, v.mActivity.getRequestInstance().create(PeldarelService::class.java).getAllPackages())
        }

        fun setPackagesShow() {
            fragments.clear()
            for (index in packages.indices) {
                // Created by reflection, so the fragment needs a public no-argument constructor.
                val fragment: Fragment = PackageTypeWebViewFragment::class.java.newInstance()
                // Pass the package url to the page as a fragment argument
                val bundle = Bundle()
                // The url is typed Any?, so the when below picks the put matching its runtime
                // type. A String url matches the CharSequence branch first and is stored with
                // putCharSequence; a null url matches no branch and leaves the bundle empty.
                val pair: Pair<String, Any?> = "url" to packages[index].url
                when (val second = pair.second) {
                    is Int -> bundle.putInt(pair.first, second)
                    is Long -> bundle.putLong(pair.first, second)
                    is CharSequence -> bundle.putCharSequence(pair.first, second)
                    is String -> bundle.putString(pair.first, second)
                    is Float -> bundle.putFloat(pair.first, second)
                    is Double -> bundle.putDouble(pair.first, second)
                    is Char -> bundle.putChar(pair.first, second)
                    is Short -> bundle.putShort(pair.first, second)
                    is Boolean -> bundle.putBoolean(pair.first, second)
                    is Serializable -> bundle.putSerializable(pair.first, second)
                    is Parcelable -> bundle.putParcelable(pair.first, second)
                }
                fragment.arguments = bundle
                fragments.add(fragment)
            }
            // Only the visible fragment is resumed; the others stay at most started.
            v.mViewPager.adapter = object : FragmentPagerAdapter(v.mActivity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount(): Int {
                    return fragments.size
                }

                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }
            }
            // With adjust mode off the tabs keep their own widths and the strip can scroll, and
            // with follow touch off it does not track drag offsets.
            v.mPackageMI.navigator = CommonNavigator(v.mActivity).apply {
                setAdjustMode(false)
                setFollowTouch(false)
                adapter = object : CommonNavigatorAdapter() {
                    override fun getCount(): Int {
                        return packages.size
                    }

                    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                        val titleView = CommonPagerTitleView(context!!)
                        val contentView = LayoutInflater.from(context)
                                .inflate(R.layout.adapter_exchange_type_indicator, null)
                        contentView.findViewById<AppCompatTextView>(R.id.nameTV).text = packages[index].name
                        titleView.setContentView(contentView)
                        // Tapping a tab selects the page at the same index.
                        titleView.setOnClickListener { v.mViewPager.currentItem = index }
                        titleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                            // The underline in the title layout marks the selected tab and is
                            // hidden again on deselection.
                            override fun onSelected(index: Int, totalCount: Int) {
                                contentView.findViewById<View>(R.id.line).visibility = View.VISIBLE
                            }

                            override fun onDeselected(index: Int, totalCount: Int) {
                                contentView.findViewById<View>(R.id.line).visibility = View.GONE
                            }

                            override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                            }

                            override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                            }
                        }
                        return titleView
                    }

                    // No sliding indicator; selection is shown only by each title view's
                    // underline.
                    override fun getIndicator(context: Context?): IPagerIndicator? {
                        return null
                    }
                }
            }
            // Keeps every page alive, for example 4 packages give a limit of 4, so no web page is
            // destroyed and reloaded on swiping.
            v.mViewPager.offscreenPageLimit = packages.size
            // Forwards the pager's scroll and selection events to the strip, which is what fires
            // the title callbacks above.
            ViewPagerHelper.bind(v.mPackageMI, v.mViewPager)
        }

        override fun onClick(view: View) {
            when (view) {
                v.mGoToExchangeTV -> {
                    // The dialog is given an empty callback, so closing it changes nothing here.
                    val exchangePackageDialog = ExchangePackageDialog(v.mActivity) {

                    }
                    exchangePackageDialog.show()
                }
            }
        }
    }
}
