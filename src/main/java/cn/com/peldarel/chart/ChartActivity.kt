/*
 * Hosts a two-page pager, with a chart page and an observe page, plus a tab indicator and a close
 * button, and reacts to string events posted on EventBus. The activity registers with EventBus
 * before super.onCreate and unregisters either when backing out or in onDestroy. Page changes are
 * forwarded to the presenter's mFragmentContainerHelper so the indicator follows the pager. Events
 * can end the chart page's loading state, close the screen or refresh the observe page after an
 * exchange, and show or hide the observe tab depending on the data:monitor permission value.
 */
package cn.com.peldarel.chart

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.chart.fragment.ChartFragment
import cn.com.peldarel.chart.fragment.ObserveFragment

import net.lucode.hackware.magicindicator.MagicIndicator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Retrofit

class ChartActivity :
    PeldarelBaseActivity<ChartActivityContract.ChartActivityPresenter, ChartActivityContract.ChartActivityView>(),
    ChartActivityContract.ChartActivityView {
    override fun getPresenterInstance(): ChartActivityContract.ChartActivityPresenter =
        ChartActivityContract.ChartActivityPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    /**
     * Lazily resolves to this same activity instance.
     */
    override val mActivity: ChartActivity by lazy { this }

    /**
     * Both pages are kept here so eventPost can reach them directly; after recreation the instances
     * restored by the fragment manager take their places. Index 0 is the
     * chart page and 1 is the observe page, which handlePageSelected(0) relies on.
     */
    private val fragments = arrayListOf<Fragment>(
        ChartFragment::class.java.newInstance().apply {
            arguments = Bundle()
        },
        ObserveFragment::class.java.newInstance().apply {
            arguments = Bundle()
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        // Registered before super.onCreate; unregistered in onBackPressed or, failing that, onDestroy.
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
        // This must run after super.onCreate, because that is where the fragment manager re-adds
        // any restored fragments.
        supportFragmentManager.fragments.forEach {
            if (it is ChartFragment) fragments[0] = it
            else if (it is ObserveFragment) fragments[1] = it
        }
        setLayoutId(R.layout.activity_chart)
        findViewById<ViewPager2>(R.id.viewPager).adapter =
            object : FragmentStateAdapter(this@ChartActivity) {
                // createFragment returns the shared instances rather than building new ones, so
                // each position maps to the same fragment object that eventPost reaches through
                // the fragments list.
                override fun getItemCount(): Int = fragments.size
                override fun createFragment(position: Int): Fragment = fragments[position]

            }
        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Keeps the indicator in step whether the page changes by swipe or by code.
                mPresenter.mFragmentContainerHelper.handlePageSelected(position)

            }
        })

        findViewById<AppCompatImageView>(R.id.closeIV).setOnClickListener {
            this.onBackPressed()
        }
    }

    override fun onBackPressed() {
        // This unregisters without checking, so onDestroy tests isRegistered first to cover exits
        // that do not pass through onBackPressed.
        EventBus.getDefault().unregister(this)
        super.onBackPressed()
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Runs on the main thread because the handlers touch views and fragments. Non-string events
     * and unrecognised strings have no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPost(message: Any) {
        when (message) {
            is String -> {
                when {
                    message == "closeLoading" -> {
                        fragments.forEach {
                            if (it is ChartFragment) {
                                it.closeLoading()
                            }
                        }
                    }
                    // The value after ':' is -1 when the page should stay open and refresh
                    message.contains("exchangeSuccess") -> {
                        // For example, "exchangeSuccess:3" parses to 3, so the screen closes,
                        // while "exchangeSuccess:-1" keeps it open and refreshes the observe page.
                        // The text after the first ':' has to be present and parse as an integer.
                        if (message.split(":")[1].toInt() != -1) {
                            this.onBackPressed()
                        } else {
                            fragments.forEach {
                                if (it is ObserveFragment) {
                                    it.mPresenter.refresh()
                                }
                            }
                        }
                    }
                    message == "refreshObserveOauthList" -> {
                        // A value of 1 grants the observe tab, so the indicator is shown, swiping
                        // is enabled and the observe page reloads. Any other value selects index 0
                        // in the indicator helper, hides the indicator and turns off swiping.
                        if (PeldarelApplication.moduleCompetenceEntry["data:monitor"] == 1) {
                            findViewById<MagicIndicator>(R.id.magicIndicator).visibility =
                                View.VISIBLE
                            findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = true

                            fragments.forEach {
                                if (it is ObserveFragment) {
                                    it.mPresenter.refresh()
                                }
                            }
                        } else {
                            mPresenter.mFragmentContainerHelper.handlePageSelected(0)
                            findViewById<MagicIndicator>(R.id.magicIndicator).visibility =
                                View.GONE
                            findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false
                        }
                    }
                }
            }
        }
    }


}
