/*
 * Tests the data centre ChartActivity against a local Backend. Page 0 lists the workspace's own
 * accounts with figures over 7 days; page 1 lists observed accounts when the package and module
 * flag allow it. setUp overwrites the seeded daily numbers of four accounts with constant series,
 * so every figure can be worked out by hand. chartScreen then logs in, runs the home screen's
 * start-up through Screen.startIndex and opens the chart screen. Tests read rows through list,
 * names and popupRows, drive filters through popup windows, and check the backend's received log
 * and observed state. tearDown restores the global workplaceId, which login may change.
 */
package cn.com.peldarel.chart

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.Backend
import backend.Observed
import backend.str
import com.google.gson.JsonParser
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.PostsTestSupport.rows
import cn.com.peldarel.PostsTestSupport.text
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.chart.add.AddObserveActivity
import cn.com.peldarel.chart.oauth.OauthChartActivity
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
class ChartActivityTest {

    private val backend = Backend()
    /**
     * The global's value before the test, put back in tearDown.
     */
    private val workspace = workplaceId

    @Before
    fun setUp() {
        // Publishes the base URL, then replaces chartStats entries in the backend's seed before
        // any screen asks for them.
        System.setProperty(ApiManager.BASE_URL_PROPERTY, backend.start())
        // The platforms' daily numbers of three of the workspace's accounts and of an observed one, the same every day.
        mapOf("sa101" to 10, "sa102" to 20, "sa103" to 5, "2656274875" to 300).forEach { (id, growth) ->
            backend.seed.getAsJsonObject("chartStats").add(id, JsonParser.parseString(
                """{"kinds": {"fansCount": "last"}, "days": {"fansCount": ${List(60) { 1000 + growth }}, "fansGrowth": ${List(60) { growth }},
                   "postCount": ${List(60) { 1 }}, "engagement": ${List(60) { growth * 3 }}}}"""))
        }
    }

    @After
    fun tearDown() {
        backend.stop()
        workplaceId = workspace
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    /** The home screen's chain gives the module flag and the package's permissions; then the data centre. */
    private fun chartScreen(account: String, userId: String): ChartActivity {
        Screen.logIn(backend, account, userId, "t100")
        Screen.startIndex(backend)
        return Screen.start(ChartActivity::class.java.name).activity as ChartActivity
    }

    private fun observePage(account: String, userId: String): ChartActivity {
        val chart = chartScreen(account, userId)
        // Page 1 of the pager is the observed-accounts page.
        chart.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        // Waits only until the page's list view exists, not for its rows.
        assertTrue(Screen.waitFor(20000) { chart.findViewById<View>(R.id.oAuthRecyclerView) != null })
        return chart
    }

    /**
     * Looked up anew on each call; the result is platform-typed and can be null, which the
     * recreation test guards with safe calls.
     */
    private fun ChartActivity.list() = findViewById<RecyclerView>(R.id.oAuthRecyclerView)

    private fun RecyclerView.names() = rows().map { it.text(R.id.nickNameView) }

    /**
     * The rows of the list in the most recent popup window the application shadow recorded; fails
     * on !! if none has opened.
     */
    private fun popupRows() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView
        .findViewById<RecyclerView>(R.id.recyclerView).rows()

    /** My accounts of the workspace with their figures over the last 7 days; the platform filter narrows the list, sorting orders it. */
    @Test
    fun myAccountsStatisticsAndFilters() {
        val chart = chartScreen("zhangwei@peldarel.com.cn", "u1001")
        // Four own accounts: the three seeded here plus a LinkedIn one whose numbers stay as in
        // the seed.
        assertTrue(Screen.waitFor(20000) { chart.list().adapter != null && chart.list().rows().size == 4 })
        assertEquals(listOf("Zhang Wei", "楼兰视频号", "楼兰传媒", "Peldarel 官方"), chart.list().names())
        val weibo = chart.list().rows()[2]
        // Row 2 is sa102, with growth 20. The fans count takes the last day, 1000 + 20 = 1020.
        // Over 7 days, growth sums to 7 × 20 = 140, posts to 7 × 1 = 7 and engagement to 7 × 60 =
        // 420.
        assertEquals(listOf("1020", "140", "7", "420"), listOf(R.id.fanCountView, R.id.fansGrowthView, R.id.postCountView, R.id.engagementView).map { weibo.text(it) })
        // The LinkedIn account's count and its new fans over the range.
        assertEquals(listOf("1200", "58"), listOf(chart.list().rows()[0].text(R.id.fanCountView), chart.list().rows()[0].text(R.id.fansGrowthView)))
        val overview = chart.findViewById<RecyclerView>(R.id.overviewRecyclerView).rows()
        assertEquals("新增粉丝", overview[1].text(R.id.overviewNameView))
        // New fans over all four accounts: 70 + 140 + 35 from the seeded ones (7 × 10, 7 × 20, 7 ×
        // 5), plus the LinkedIn account's 58, gives 303.
        assertEquals("303", overview[1].text(R.id.overviewValueView))
        assertEquals("环比 2.4%", overview[1].text(R.id.overviewRateView))

        chart.findViewById<View>(R.id.platformView).performClick()
        // Picks the Weibo entry, after which the list is reloaded from the backend with the
        // platform filter.
        popupRows().first { it.text(R.id.statusView) == "微博" }.performClick()
        assertTrue(Screen.waitFor(20000) { chart.list().names() == listOf("楼兰传媒") })
        assertEquals("微博", chart.findViewById<TextView>(R.id.platformView).text.toString())
        // The last list request carried the chosen platform as WEIBO.
        assertEquals("WEIBO", backend.received.last { it.route == "dataCenterOauthList" }.str("platform"))

        chart.findViewById<View>(R.id.platformView).performClick()
        // Picks the popup's first platform row before sorting; the later check for four rows shows
        // the list is no longer narrowed.
        popupRows()[0].performClick()
        chart.findViewById<View>(R.id.sortView).performClick()
        popupRows().first { it.text(R.id.statusView) == "新增粉丝" }.performClick()
        assertTrue(Screen.waitFor(20000) {
            // Growth text that is not a number maps to -1 instead of failing; the order must be
            // non-increasing over all four rows.
            chart.list().rows().map { it.text(R.id.fansGrowthView).toIntOrNull() ?: -1 }.let { it.size == 4 && it == it.sortedDescending() }
        })
    }

    /** Tapping an account opens its analytics: my account by its id, an observed one by its uuid. */
    @Test
    fun tappingAnAccountOpensItsAnalytics() {
        // Observed accounts are stored per user id in the backend state before the screen loads.
        backend.state.observed.getOrPut("u1001") { mutableListOf() } += Observed("2656274875", "2026-01-01 10:00:00")
        val chart = chartScreen("zhangwei@peldarel.com.cn", "u1001")
        assertTrue(Screen.waitFor(20000) { chart.list().adapter != null && chart.list().rows().size == 4 })
        // Row 2 is the Weibo account sa102.
        chart.list().rows()[2].performClick()
        val mine = shadowOf(chart).nextStartedActivity
        assertEquals(OauthChartActivity::class.java.name, mine.component!!.className)
        assertEquals("sa102", mine.getStringExtra(OauthChartActivity.EXTRA_OAUTH_ID))
        assertEquals("WEIBO", mine.getStringExtra(OauthChartActivity.EXTRA_PLATFORM))
        // The default is true, so false proves the extra was set to false.
        assertFalse(mine.getBooleanExtra(OauthChartActivity.EXTRA_OBSERVE, true))
        assertEquals("楼兰传媒", mine.getStringExtra(OauthChartActivity.EXTRA_NICKNAME))

        chart.findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        assertTrue(Screen.waitFor(20000) { chart.list().visibility == View.VISIBLE && chart.list().rows().size == 1 })
        // The observed account is seeded with growth 300: engagement of 300 × 3 per day over 7
        // days gives 6300.
        assertEquals("6300", chart.list().rows()[0].text(R.id.engagementView))
        chart.list().rows()[0].performClick()
        val observed = shadowOf(chart).nextStartedActivity
        assertEquals("2656274875", observed.getStringExtra(OauthChartActivity.EXTRA_OAUTH_ID))
        // The default is false, so true proves the observe extra was set.
        assertTrue(observed.getBooleanExtra(OauthChartActivity.EXTRA_OBSERVE, false))
    }

    /** With the team package the observed accounts are listed; the free package shows only the way to upgrade, and a module flag other than 1 hides the tab. */
    @Test
    fun observedListNeedsThePermission() {
        backend.state.observed.getOrPut("u1001") { mutableListOf() } += Observed("2656274875", "2026-01-01 10:00:00")
        val chart = observePage("zhangwei@peldarel.com.cn", "u1001")
        assertEquals(View.VISIBLE, chart.findViewById<MagicIndicator>(R.id.magicIndicator).visibility)
        assertTrue(Screen.waitFor(20000) { chart.list().visibility == View.VISIBLE && chart.list().rows().size == 1 })
        assertEquals("央视新闻", chart.list().rows()[0].text(R.id.nickNameView))

        // The module flag is set to 0 directly in the global map, then a refresh event makes the
        // screen re-read it.
        PeldarelApplication.moduleCompetenceEntry["data:monitor"] = 0
        EventBus.getDefault().post("refreshObserveOauthList")
        // Checked without waiting: the tab indicator hides and swiping between pages is switched
        // off.
        assertEquals(View.GONE, chart.findViewById<MagicIndicator>(R.id.magicIndicator).visibility)
        assertFalse(chart.findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled)
    }

    @Test
    fun freePackageShowsUpgrade() {
        val chart = observePage("wangfang@peldarel.com.cn", "u1003")
        // User u1003 has the free package: the pay layout shows, the list stays hidden and no
        // observed list is requested.
        assertTrue(Screen.waitFor(20000) { chart.findViewById<View>(R.id.payLayout).visibility == View.VISIBLE })
        assertEquals(View.GONE, chart.list().visibility)
        assertTrue(backend.received.none { it.route == "observeOauthList" })
    }

    /** An account found in AddObserveActivity and observed shows in the list; "不再观测" takes it out again. */
    @Test
    fun addAndDeleteObservedAccount() {
        val chart = observePage("zhangwei@peldarel.com.cn", "u1001")
        // No observed accounts yet, so the empty layout with its add button shows.
        assertTrue(Screen.waitFor(20000) { chart.findViewById<View>(R.id.emptyLayout).visibility == View.VISIBLE })
        chart.findViewById<View>(R.id.emptyAddView).performClick()
        // AddObserveActivity is built from the intent the empty layout's button started.
        val add = Robolectric.buildActivity(AddObserveActivity::class.java, shadowOf(chart).nextStartedActivity).setup().get()
        add.findViewById<EditText>(R.id.searchET).setText("cgtn")
        add.findViewById<View>(R.id.searchView).performClick()
        val results = add.findViewById<RecyclerView>(R.id.recyclerView)
        // The search returns three rows; the one whose user name matches is added.
        assertTrue(Screen.waitFor(20000) { results.adapter != null && results.rows().size == 3 })
        val youtube = results.rows().first { it.text(R.id.userNameView) == "CGTN" }
        youtube.findViewById<View>(R.id.addView).performClick()
        // The backend records the observation under u1001 by the found account's id.
        assertTrue(Screen.waitFor(20000) { backend.observedBy("u1001") == listOf("UCgrNz-aDmcr2uuto8_DL2jg") })
        // The row's button switches to its stop label once the add succeeds.
        assertTrue(Screen.waitFor(20000) { youtube.text(R.id.addView) == "停止观测" })

        assertTrue(Screen.waitFor(20000) { chart.list().visibility == View.VISIBLE && chart.list().rows().size == 1 })
        // moreView opens a popup whose first row is the remove entry, which is followed by a
        // confirmation dialog.
        chart.list().rows()[0].findViewById<View>(R.id.moreView).performClick()
        // The "不再观测" popup, then its confirmation.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView
            .findViewById<RecyclerView>(R.id.recyclerView).rows()[0].performClick()
        // ShadowDialog gives the most recently shown dialog, here the confirmation.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.deleteItemRightTV).performClick()
        assertTrue(Screen.waitFor(20000) { backend.observedBy("u1001").isEmpty() })
        assertTrue(Screen.waitFor(20000) { chart.findViewById<View>(R.id.emptyLayout).visibility == View.VISIBLE })
        // With no observed accounts left, the list view is hidden and the empty layout is shown.
        assertEquals(View.GONE, chart.list().visibility)
    }

    /** Recreated, the screen reaches the observe page it shows again: a refresh posted asks for the list anew and shows it. */
    @Test
    fun observePageRefreshesAfterRecreation() {
        backend.state.observed.getOrPut("u1001") { mutableListOf() } += Observed("2656274875", "2026-01-01 10:00:00")
        Screen.logIn(backend, "zhangwei@peldarel.com.cn", "u1001", "t100")
        Screen.startIndex(backend)
        // Built through a controller rather than Screen.start, so the activity can be recreated
        // below.
        val controller = Robolectric.buildActivity(ChartActivity::class.java).setup()
        controller.get().findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        assertTrue(Screen.waitFor(20000) { controller.get().list()?.rows()?.size == 1 })
        // recreate destroys the activity and builds a new one; controller.get() returns the new
        // instance, which must show the observed row again.
        controller.recreate()
        assertTrue(Screen.waitFor(20000) { controller.get().list()?.rows()?.size == 1 })
        // Counts the observed-list requests so far, so the refresh is proven to send a new one.
        val asked = backend.received.count { it.route == "observeOauthList" }
        EventBus.getDefault().post("refreshObserveOauthList")
        assertTrue(Screen.waitFor(20000) { backend.received.count { it.route == "observeOauthList" } > asked && controller.get().list().rows().size == 1 })
    }
}
