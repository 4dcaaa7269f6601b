/*
 * Drives OauthChartActivity for a GOOGLE channel under Robolectric against a local Backend and
 * checks chart points and labels against fixed seed numbers. setUp points ApiManager's base URL at
 * the backend and logs in before any test opens the screen. tearDown stops the backend, puts
 * workplaceId back and clears the property. Each test opens the screen through start, then polls
 * with Screen.waitFor until the asynchronous loads land, and reads points through ys and labels
 * through text.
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
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * YouTube analytics in OauthChartActivity: the numbers come from seed.json's chartStats of the
 * own channel sa201 and the observed channel UCgrNz-aDmcr2uuto8_DL2jg (index 0 = yesterday).
 */
@RunWith(RobolectricTestRunner::class)
class YoutubeAnalysisTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own backend.
     */
    private val backend = Backend()
    /**
     * Read when the instance is built, before setUp logs in, so tearDown can restore the global
     * workplaceId afterwards.
     */
    private val workspace = workplaceId

    @Before
    fun setUp() {
        // start returns the base URL, and the property must be set before logIn so the login calls
        // reach this backend.
        System.setProperty(ApiManager.BASE_URL_PROPERTY, backend.start())
        Screen.logIn(backend, "zhangwei@peldarel.com.cn", "u1001", "t200")
    }

    @After
    fun tearDown() {
        backend.stop()
        workplaceId = workspace
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    /**
     * The extras map holds strings, so the observe flag goes in as "true" or "false".
     */
    private fun start(id: String, observe: Boolean): OauthChartActivity = Screen.start(
        OauthChartActivity::class.java.name,
        mapOf(OauthChartActivity.EXTRA_OAUTH_ID to id, OauthChartActivity.EXTRA_PLATFORM to "GOOGLE", OauthChartActivity.EXTRA_OBSERVE to "$observe")
    ).activity as OauthChartActivity

    /**
     * The y values of the first data set, in entry order. The list stays empty while the chart has
     * no data, so a waitFor predicate fails until the load arrives.
     */
    private fun OauthChartActivity.ys(chart: Int): List<Float> =
        findViewById<LineChart>(chart).data?.getDataSetByIndex(0)?.let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } }.orEmpty()

    private fun OauthChartActivity.text(id: Int) = findViewById<AppCompatTextView>(id).text.toString()

    /** Own channel, past 7 days, then yesterday through the helper's own range dialog. */
    @Test
    fun ownChannelDrawsTheRangeAndSwitches() {
        val a = start("sa201", false)
        // There are seven points, oldest first. Seed index 0 is yesterday, so the last point,
        // 23400, is yesterday's total.
        assertTrue(Screen.waitFor(30000) { a.ys(R.id.chartView) == listOf(23292f, 23316f, 23335f, 23349f, 23371f, 23388f, 23400f) })
        assertTrue(Screen.waitFor(10000) { a.ys(R.id.dataLayoutInteractionsChartView) == listOf(75f, 87f, 70f, 82f, 65f, 77f, 60f) })
        assertTrue(Screen.waitFor(10000) { a.text(R.id.interactionsCountView) == "635" })
        // This matches 23400 divided by 10000 with one decimal kept (2.34 to 2.3), like 3180000
        // giving 318.0w in the observed test.
        assertEquals("2.3w", a.text(R.id.fansTotalCountView))
        val watched = a.findViewById<LinearLayoutCompat>(R.id.watchMostPostLayout)
        assertTrue(Screen.waitFor(10000) { watched.childCount == 2 })
        // The first child holds the most watched post of the range.
        assertEquals("观看次数：5120", watched.getChildAt(0).findViewById<AppCompatTextView>(R.id.statisticsView).text.toString())

        a.findViewById<View>(R.id.timeView).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.yesterdayView).performClick()
        // The helper's picker counts in GMT-7, the stand-in's charts in GMT+8: its yesterday is one of their last two days.
        val lag = ChronoUnit.DAYS.between(LocalDate.now(ZoneId.of("GMT-7")), LocalDate.now(ZoneId.of("GMT+8"))).toInt()
        // With lag 0 the picked day is seed index 0 (23400). With lag 1 it is one day earlier,
        // index 1 (23388).
        assertTrue(Screen.waitFor(30000) { a.ys(R.id.chartView) == listOf(listOf(23400f, 23388f)[lag]) })
        assertEquals("昨天", a.text(R.id.timeView))
        // The interaction count follows the same lag index.
        assertTrue(Screen.waitFor(10000) { a.text(R.id.interactionsCountView) == listOf("70", "96")[lag] })
    }

    /** Observed channel: its own numbers. */
    @Test
    fun observedChannelDrawsItsNumbers() {
        val a = start("UCgrNz-aDmcr2uuto8_DL2jg", true)
        assertTrue(Screen.waitFor(30000) { a.ys(R.id.chartView) == listOf(3169200f, 3171600f, 3173500f, 3174900f, 3177100f, 3178800f, 3180000f) })
        assertTrue(Screen.waitFor(10000) { a.ys(R.id.dataLayoutInteractionsChartView) == listOf(7500f, 8700f, 7000f, 8200f, 6500f, 7700f, 6000f) })
        assertTrue(Screen.waitFor(10000) { a.text(R.id.fansTotalCountView) == "318.0w" })
    }
}
