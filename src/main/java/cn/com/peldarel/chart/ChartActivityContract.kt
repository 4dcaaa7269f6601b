/*
 * Pairs a view interface with a presenter for the chart screen. The presenter reaches the
 * activity's widgets through mActivity and, in onCreateView, builds a two-tab MagicIndicator strip
 * over a ViewPager2. A tab click moves the indicator helper and the pager to the same index. The
 * "data:monitor" entry of PeldarelApplication.moduleCompetenceEntry decides whether the strip is
 * shown and the pager can be swiped.
 */
package cn.com.peldarel.chart

import android.content.Context
import android.graphics.Color
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.tortaren.www.frame.ui.contract.BaseContract

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class ChartActivityContract {

    interface ChartActivityView : BaseContract.BaseView {

        /**
         * The presenter takes every widget it touches from this activity, so the activity's layout
         * must contain magicIndicator and viewPager.
         */
        val mActivity: ChartActivity

    }

    class ChartActivityPresenter(val v: ChartActivityView) :
        BaseContract.BasePresenter<ChartActivityView>(v) {

        /**
         * The tab count and titles come from this list, and a title's index is also the ViewPager2
         * page it selects.
         */
        private val titleList = arrayListOf("我的社交号", "观测社交号")

        /**
         * Set only in onCreateView, so that call must happen before any tab title is clicked.
         */
        lateinit var mFragmentContainerHelper: FragmentContainerHelper

        override fun onCreateView() {
            mFragmentContainerHelper =
                FragmentContainerHelper(v.mActivity.findViewById<MagicIndicator>(R.id.magicIndicator))
            // Marks index 0 as selected on the helper, so the first tab starts highlighted.
            mFragmentContainerHelper.handlePageSelected(0)
            val monitorCompetence = PeldarelApplication.moduleCompetenceEntry["data:monitor"]
            // A missing key and any value other than 1 take the same branch. Both hide the tabs
            // and turn off swiping, so the pager stays on whatever page it shows.
            if (monitorCompetence == null || monitorCompetence != 1) {
                v.mActivity.findViewById<MagicIndicator>(R.id.magicIndicator).visibility = View.GONE
                v.mActivity.findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false
            } else {
                v.mActivity.findViewById<MagicIndicator>(R.id.magicIndicator).visibility = View.VISIBLE
                v.mActivity.findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = true
            }
            val magicIndicator: MagicIndicator = v.mActivity.findViewById(R.id.magicIndicator)
            val commonNavigator = CommonNavigator(v.mActivity)
            // In adjust mode the titles split the strip's width evenly instead of scrolling.
            commonNavigator.isAdjustMode = true
            commonNavigator.adapter = object : CommonNavigatorAdapter() {

                override fun getCount(): Int {
                    return titleList.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val simplePagerTitleView = SimplePagerTitleView(context)
                    simplePagerTitleView.text = titleList[index]
                    simplePagerTitleView.normalColor = Color.parseColor("#BBBBBB")
                    simplePagerTitleView.selectedColor = Color.BLACK
                    simplePagerTitleView.textSize = 17f
                    // In this code the indicator is not bound to the pager, so a click updates the
                    // helper and the pager's currentItem separately to keep them on the same
                    // index.
                    simplePagerTitleView.setOnClickListener {
                        mFragmentContainerHelper.handlePageSelected(index)
                        v.mActivity.findViewById<ViewPager2>(R.id.viewPager).currentItem = index
                    }
                    return simplePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    // Wrap-content mode makes the underline as wide as the title text.
                    indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    indicator.setColors(Color.parseColor("#7D7AF7"))
                    return indicator
                }

            }
            magicIndicator.navigator = commonNavigator
        }

        override fun onClick(view: View?) {
            // No view id has a branch, so every click falls into the empty else.
            when (view?.id) {
                else -> {
                }
            }
        }

    }

}
