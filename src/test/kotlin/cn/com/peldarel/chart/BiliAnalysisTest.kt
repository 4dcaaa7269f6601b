/*
 * Checks the Bilibili analytics screen against a local Backend, with the user logged in through
 * Screen.logIn before each test. start builds OauthChartActivity from extras giving an account id,
 * the platform and whether the account is observed. ys and text read the drawn line-chart values
 * and label texts, so the tests can poll them until loading finishes. workplaceId is a global that
 * the login may change, so its value at construction is restored in tearDown.
 */
package cn.com.peldarel.chart

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import backend.Backend
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.chart.oauth.OauthChartActivity
import cn.com.peldarel.constant.workplaceId
import cn.tortaren.www.frame.api.ApiManager
import com.github.mikephil.charting.charts.LineChart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Bilibili analytics in OauthChartActivity: the numbers come from seed.json's chartStats of the
 * own account sa103 and the observed account 433823835 (index 0 = yesterday).
 */
@RunWith(RobolectricTestRunner::class)
class BiliAnalysisTest {

    private val backend = Backend()
    /**
     * The global's value before the test, restored in tearDown.
     */
    private val workspace = workplaceId

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, backend.start())
        Screen.logIn(backend, "zhangwei@peldarel.com.cn", "u1001", "t100")
    }

    @After
    fun tearDown() {
        backend.stop()
        workplaceId = workspace
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    /**
     * The observe flag goes in as the string true or false, since the extras map carries strings.
     */
    private fun start(id: String, observe: Boolean): OauthChartActivity = Screen.start(
        OauthChartActivity::class.java.name,
        mapOf(OauthChartActivity.EXTRA_OAUTH_ID to id, OauthChartActivity.EXTRA_PLATFORM to "BILIBILI", OauthChartActivity.EXTRA_OBSERVE to "$observe")
    ).activity as OauthChartActivity

    /**
     * The y values of the chart's first data set in drawing order, or an empty list while the
     * chart has no data, so polling never throws.
     */
    private fun OauthChartActivity.ys(chart: Int): List<Float> =
        findViewById<LineChart>(chart).data?.getDataSetByIndex(0)?.let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } }.orEmpty()

    private fun OauthChartActivity.text(id: Int) = findViewById<AppCompatTextView>(id).text.toString()

    /** Own account, past 7 days: fans total and danmaku drawn by default, figures summed; 28 days redraws. */
    @Test
    fun ownAccountDrawsTheRangeAndSwitches() {
        val a = start("sa103", false)
        // Seed index 0 is yesterday, so the drawn series runs the other way: its last point, 8900,
        // is yesterday's and matches the fans total below.
        val fans = listOf(8854f, 8859f, 8868f, 8881f, 8887f, 8897f, 8900f)
        // Allows up to 30 seconds for the first load, then shorter waits for the other cards.
        assertTrue(Screen.waitFor(30000) { a.ys(R.id.chartView) == fans })
        assertTrue(Screen.waitFor(10000) { a.ys(R.id.dataLayoutInteractionsChartView) == listOf(30f, 34f, 21f, 25f, 29f, 33f, 20f) })
        assertTrue(Screen.waitFor(10000) { a.text(R.id.interactionsCountView) == "712" })
        assertEquals("8900", a.text(R.id.fansTotalCountView))
        assertEquals("0.4%", a.text(R.id.interactionsCountPercentView))
        assertEquals("过去7天", a.text(R.id.timeView))
        assertTrue(Screen.waitFor(10000) { a.findViewById<LinearLayoutCompat>(R.id.playMostPostLayout).childCount == 2 })
        assertEquals("播放量：15230", a.findViewById<LinearLayoutCompat>(R.id.playMostPostLayout).getChildAt(0).findViewById<AppCompatTextView>(R.id.statisticsView).text.toString())

        // The screen's range picker (the time label's), 28 days
        a.findViewById<View>(R.id.timeView).performClick()
        // The range picker opens as a popup window, and Robolectric's application shadow keeps the
        // latest one.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.twentyEightDayView).performClick()
        assertTrue(Screen.waitFor(30000) { a.ys(R.id.chartView).size == 28 })
        // There are now 28 points, the first being the oldest day.
        assertEquals(8683f, a.ys(R.id.chartView).first())
        assertEquals("过去28天", a.text(R.id.timeView))
        // the interaction card's click draws its own series
        a.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).performClick()
        // Redrawn without waiting; the last three points, reversed, read from yesterday backwards,
        // as in the seed.
        assertEquals(listOf(71f, 110f, 114f), a.ys(R.id.chartView).takeLast(3).reversed())
    }

    /** Observed account: its own numbers (×40 of the own account's), favourites drawn on the interactions chart. */
    @Test
    fun observedAccountDrawsItsNumbers() {
        val a = start("433823835", true)
        // Each fans value is the own account's times 40: 8854 × 40 = 354160, up to 8900 × 40 =
        // 356000.
        assertTrue(Screen.waitFor(30000) { a.ys(R.id.chartView) == listOf(354160f, 354360f, 354720f, 355240f, 355480f, 355880f, 356000f) })
        assertTrue(Screen.waitFor(10000) { a.ys(R.id.dataLayoutInteractionsChartView) == listOf(2000f, 1560f, 2040f, 1600f, 2080f, 1640f, 1200f) })
        // 356000 is shown as 35.6w, in units of ten thousand.
        assertTrue(Screen.waitFor(10000) { a.text(R.id.fansTotalCountView) == "35.6w" })
    }
}
