package cn.com.peldarel.chart

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.Backend
import backend.Observed
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.PostsTestSupport
import cn.com.peldarel.PostsTestSupport.rows
import cn.com.peldarel.PostsTestSupport.text
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.chart.add.AddObserveActivity
import cn.com.peldarel.constant.workplaceId
import cn.tortaren.www.frame.api.ApiManager
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ObserveFragmentTest {

    private val backend = Backend()
    private val workspace = workplaceId

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, backend.start())
    }

    @After
    fun tearDown() {
        backend.stop()
        workplaceId = workspace
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    /** The home screen's chain gives the module flag and the package's permissions; then the data centre's observe page. */
    private fun observePage(account: String, userId: String): ChartActivity {
        PostsTestSupport.logIn(backend, account, userId, "t100")
        PostsTestSupport.startIndex(backend)
        val chart = Screen.start(ChartActivity::class.java.name).activity as ChartActivity
        chart.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        assertTrue(Screen.waitFor(20000) { chart.findViewById<View>(R.id.oAuthRecyclerView) != null })
        return chart
    }

    private fun ChartActivity.list() = findViewById<RecyclerView>(R.id.oAuthRecyclerView)

    /** With the team package the observed accounts are listed; the free package shows only the way to upgrade, and a module flag other than 1 hides the tab. */
    @Test
    fun observedListNeedsThePermission() {
        backend.state.observed.getOrPut("u1001") { mutableListOf() } += Observed("2656274875", "2026-01-01 10:00:00")
        val chart = observePage("zhangwei@peldarel.com.cn", "u1001")
        assertEquals(View.VISIBLE, chart.findViewById<MagicIndicator>(R.id.magicIndicator).visibility)
        assertTrue(Screen.waitFor(20000) { chart.list().visibility == View.VISIBLE && chart.list().rows().size == 1 })
        assertEquals("央视新闻", chart.list().rows()[0].text(R.id.nickNameView))

        PeldarelApplication.moduleCompetenceEntry["data:monitor"] = 0
        EventBus.getDefault().post("refreshObserveOauthList")
        assertEquals(View.GONE, chart.findViewById<MagicIndicator>(R.id.magicIndicator).visibility)
        assertFalse(chart.findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled)
    }

    @Test
    fun freePackageShowsUpgrade() {
        val chart = observePage("wangfang@peldarel.com.cn", "u1003")
        assertTrue(Screen.waitFor(20000) { chart.findViewById<View>(R.id.payLayout).visibility == View.VISIBLE })
        assertEquals(View.GONE, chart.list().visibility)
        assertTrue(backend.received.none { it.route == "observeOauthList" })
    }

    /** An account found in AddObserveActivity and observed shows in the list; "不再观测" takes it out again. */
    @Test
    fun addAndDeleteObservedAccount() {
        val chart = observePage("zhangwei@peldarel.com.cn", "u1001")
        assertTrue(Screen.waitFor(20000) { chart.findViewById<View>(R.id.emptyLayout).visibility == View.VISIBLE })
        chart.findViewById<View>(R.id.emptyAddView).performClick()
        val add = Robolectric.buildActivity(AddObserveActivity::class.java, shadowOf(chart).nextStartedActivity).setup().get()
        add.findViewById<EditText>(R.id.searchET).setText("cgtn")
        add.findViewById<View>(R.id.searchView).performClick()
        val results = add.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Screen.waitFor(20000) { results.adapter != null && results.rows().size == 2 })
        val youtube = results.rows().first { it.text(R.id.userNameView) == "CGTN" }
        youtube.findViewById<View>(R.id.addView).performClick()
        assertTrue(Screen.waitFor(20000) { backend.observedBy("u1001") == listOf("UCgrNz-aDmcr2uuto8_DL2jg") })
        assertTrue(Screen.waitFor(20000) { youtube.text(R.id.addView) == "停止观测" })

        assertTrue(Screen.waitFor(20000) { chart.list().visibility == View.VISIBLE && chart.list().rows().size == 1 })
        chart.list().rows()[0].findViewById<View>(R.id.moreView).performClick()
        // The "不再观测" popup, then its confirmation.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView
            .findViewById<RecyclerView>(R.id.recyclerView).rows()[0].performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.deleteItemRightTV).performClick()
        assertTrue(Screen.waitFor(20000) { backend.observedBy("u1001").isEmpty() })
        assertTrue(Screen.waitFor(20000) { chart.findViewById<View>(R.id.emptyLayout).visibility == View.VISIBLE })
        assertEquals(View.GONE, chart.list().visibility)
    }
}
