/*
 * Opens OauthChartActivity for one own and one observed DOUYIN account against a local Backend,
 * and compares each chart and figure with the seed through seedSeries. seedSeries reads its range
 * from the last getChartLine request the backend received, so each comparison follows whatever
 * range the screen last asked for. That lets the same calls check both the seven-day view and the
 * yesterday view. setUp and tearDown tie each test to the backend's lifetime, the login, and the
 * restore of workplaceId and the base URL property.
 */
package cn.com.peldarel.chart.oauth

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.constant.workplaceId
import cn.tortaren.www.frame.api.ApiManager
import cn.tortaren.www.frame.util.formatterNumber
import com.github.mikephil.charting.charts.BarChart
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

/** The Douyin analytics (DouYinAnalysisSetDataUtil, ObserveDouYinAnalysisSetDataUtil) over the seed's chartStats. */
@RunWith(RobolectricTestRunner::class)
class DouYinAnalysisTest {

    private val backend = Backend()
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
     * The first data set's y values, or an empty list while the chart has no data; the waitFor
     * predicates rely on that empty result.
     */
    private fun LineChart.ys() = data?.dataSets?.get(0)?.let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } }.orEmpty()

    private fun BarChart.ys() = data?.dataSets?.get(0)?.let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } }.orEmpty()

    /**
     * Reads a label of the current activity as a plain string.
     */
    private fun Screen.text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun Screen.chart(id: Int) = activity.findViewById<LineChart>(id)

    /**
     * An own Douyin account: plays, the fans total on the overview chart and the engagement on the
     * interaction chart follow the seed's last 7 days, with the most played posts of the range and
     * the fans' age shares; yesterday alone changes them.
     */
    @Test
    fun ownAccountShowsSeedFiguresForTheRange() {
        // The extras use literal keys and carry no observe flag, so the account is opened as an
        // own account.
        val screen = Screen.start(OauthChartActivity::class.java.name, mapOf("oauthId" to "sa131", "platform" to "DOUYIN"))
        val plays = screen.chart(R.id.playCountChartView)
        val overview = screen.chart(R.id.chartView)
        val interactions = screen.chart(R.id.interactionsChartView)
        val playMost = screen.activity.findViewById<RecyclerView>(R.id.playMostPostRecyclerView)
        val age = screen.activity.findViewById<BarChart>(R.id.ageBarChartView)
        // The charts, the post list, the age bars and the play count can fill at different times,
        // so the test waits for all of them. It also waits until the play count no longer reads
        // "-".
        assertTrue(Screen.waitFor(30000) {
            plays.ys().isNotEmpty() && overview.ys().isNotEmpty() && interactions.ys().isNotEmpty() &&
                (playMost.adapter?.itemCount ?: 0) > 0 && age.ys().isNotEmpty() && screen.text(R.id.playCountView) != "-"
        })

        assertEquals("过去7天", screen.text(R.id.timeView))
        // This is read after the wait, so the range comes from the seven-day getChartLine request.
        val playSeries = backend.seedSeries("sa131", "playCount")
        // Seven values show that every day of the range was found in the seed.
        assertEquals(7, playSeries.size)
        assertEquals(playSeries, plays.ys())
        assertEquals(backend.seedSeries("sa131", "fansCount"), overview.ys())
        assertEquals(backend.seedSeries("sa131", "engagement"), interactions.ys())
        // The play count is the float sum of the range, truncated to Int and printed without
        // formatting.
        assertEquals(playSeries.sum().toInt().toString(), screen.text(R.id.playCountView))
        // The fans total is the last day of the range, passed through the same formatterNumber the
        // screen uses.
        assertEquals(formatterNumber(backend.seedSeries("sa131", "fansCount").last()), screen.text(R.id.fansTotalCountView))
        assertEquals(formatterNumber(backend.seedSeries("sa131", "engagement").sum()), screen.text(R.id.interactionCountView))
        // Age shares of the seed's 5230 fans, the last group open-ended.
        assertEquals(listOf(27.2f, 34.0f, 22.2f, 10.9f, 5.7f), age.ys())
        // The two posts of the last 7 days, the most played first.
        assertEquals(2, playMost.adapter!!.itemCount)
        // texts() searches every text on screen, so this only proves the title is shown somewhere,
        // not its position.
        assertTrue(screen.texts().contains("周末城市漫步：老街里的咖啡馆"))
        assertTrue(screen.texts().contains("播放 1.9w"))

        // A comment tile draws its series on the interaction chart.
        screen.activity.findViewById<View>(R.id.commentCountLayout).performClick()
        // This is checked without waiting, so the interaction chart must switch series within the
        // click itself.
        assertEquals(backend.seedSeries("sa131", "commentCount"), interactions.ys())

        screen.activity.findViewById<View>(R.id.timeView).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.yesterdayView).performClick()
        // Waiting for the "day" period alone is not enough: the charts and the post list must also
        // have redrawn with one entry each.
        assertTrue(Screen.waitFor(30000) {
            backend.received.last { it.route == "getChartLine" }.field("period") == "day" && plays.ys().size == 1 && playMost.adapter?.itemCount == 1
        })
        assertEquals("昨天", screen.text(R.id.timeView))
        // seedSeries now reads the one-day range of the latest request.
        assertEquals(backend.seedSeries("sa131", "playCount"), plays.ys())
        // single() requires exactly one seeded day. The count text can update after the charts, so
        // it gets its own wait.
        assertTrue(Screen.waitFor(30000) { screen.text(R.id.playCountView) == backend.seedSeries("sa131", "playCount").single().toInt().toString() })
    }

    /** An observed Douyin account: its interaction tab shows the seed's fans and likes for the last 7 days. */
    @Test
    fun observedAccountShowsSeedFigures() {
        // Passing "isObserve" as "true" opens the observed layout for this account.
        val screen = Screen.start(OauthChartActivity::class.java.name,
            mapOf("oauthId" to "dy-70412356", "platform" to "DOUYIN", "isObserve" to "true"))
        val overview = screen.chart(R.id.chartView)
        val interactions = screen.chart(R.id.interactionsChartView)
        assertTrue(Screen.waitFor(30000) {
            overview.ys().isNotEmpty() && interactions.ys().isNotEmpty() && screen.text(R.id.praiseCountView) != "-"
        })

        // The request field is a string parsed to Boolean. A missing field gives null, and the
        // assert fails.
        assertEquals(true, backend.received.last { it.route == "getChartLine" }.field("isObserve")?.toBoolean())
        // For an observed account the interaction block is shown and the flow block is hidden.
        assertEquals(View.VISIBLE, screen.activity.findViewById<View>(R.id.interactionLayout).visibility)
        assertEquals(View.GONE, screen.activity.findViewById<View>(R.id.flowLayout).visibility)
        assertEquals(backend.seedSeries("dy-70412356", "fansCount"), overview.ys())
        assertEquals(backend.seedSeries("dy-70412356", "favouriteCount"), interactions.ys())
        // This is the fixed seed total in its formatted form.
        assertEquals("81.2w", screen.text(R.id.fansTotalCountView))
        assertEquals(formatterNumber(backend.seedSeries("dy-70412356", "favouriteCount").sum()), screen.text(R.id.praiseCountView))
    }
}
