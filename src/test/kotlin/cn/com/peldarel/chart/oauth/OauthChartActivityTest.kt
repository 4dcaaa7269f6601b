package cn.com.peldarel.chart.oauth

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.com.peldarel.R
import cn.com.peldarel.Screen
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

@RunWith(RobolectricTestRunner::class)
class OauthChartActivityTest {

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

    private fun seedSeries(metric: String) = backend.seedSeries("sa105", metric)

    private fun LineChart.ys() = data?.dataSets?.get(0)?.let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } }.orEmpty()

    private fun Screen.text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The range picker the time label opens (the latest popup window), its option [id] tapped. */
    private fun pick(screen: Screen, id: Int) {
        screen.activity.findViewById<View>(R.id.timeView).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(id).performClick()
    }

    /**
     * An own Twitter account: the overview and both charts show the seed's numbers for the last 7
     * days; yesterday alone changes them; a range before the account's data shows the empty state.
     */
    @Test
    fun showsSeedFiguresForTheRangeChosen() {
        val screen = Screen.start(OauthChartActivity::class.java.name, mapOf("oauthId" to "sa105", "platform" to "TWITTER"))
        val chart = screen.activity.findViewById<LineChart>(R.id.chartView)
        val interactions = screen.activity.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView)
        val posts = screen.activity.findViewById<RecyclerView>(R.id.postRecyclerView)
        assertTrue(Screen.waitFor(30000) {
            chart.ys().isNotEmpty() && interactions.ys().isNotEmpty() && (posts.adapter?.itemCount ?: 0) > 0 &&
                screen.text(R.id.pushCountView) != "-" && screen.texts().contains("互动量：286")
        })

        assertEquals("过去7天", screen.text(R.id.timeView))
        assertTrue(Screen.waitFor(30000) { screen.text(cn.tortaren.www.frame.R.id.titleView) == "Peldarel Intl" })
        val fans = seedSeries("fansCount")
        assertEquals(7, fans.size)
        assertEquals(fans, chart.ys())
        assertEquals(seedSeries("favouriteCount"), interactions.ys())
        assertEquals(fans.last().toInt().toString(), screen.text(R.id.fansTotalCountView))
        assertEquals(seedSeries("postCount").sum().toInt().toString(), screen.text(R.id.pushCountView))
        // The posts of the last 7 days, newest first; the one of the most engagement is the hot post.
        assertEquals(2, posts.adapter!!.itemCount)
        assertTrue(screen.texts().contains("Peldarel 新版本上线，欢迎体验"))
        assertTrue(screen.texts().contains("互动量：286"))

        // Tapping a tile draws its series.
        screen.activity.findViewById<View>(R.id.fansCountLayout).performClick()
        assertEquals(seedSeries("fansGrowth"), chart.ys())

        pick(screen, R.id.yesterdayView)
        assertTrue(Screen.waitFor(30000) { backend.received.last { it.route == "getChartLine" }.field("period") == "day" && chart.ys().size == 1 })
        assertEquals("昨天", screen.text(R.id.timeView))
        assertEquals(seedSeries("fansCount"), chart.ys())
        assertEquals(seedSeries("fansCount").single().toInt().toString(), screen.text(R.id.fansTotalCountView))

        // A custom range before the account's first day of data: nothing to show.
        pick(screen, R.id.customView)
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        popup.findViewById<TextView>(R.id.startDateView).text = "2020.1.1"
        popup.findViewById<TextView>(R.id.endDateView).text = "2020.1.7"
        popup.findViewById<View>(R.id.submitView).performClick()
        assertTrue(Screen.waitFor(30000) { screen.activity.findViewById<View>(R.id.chartViewEmptyView).visibility == View.VISIBLE })
        assertEquals("2020-01-01", backend.received.last { it.route == "getChartLine" }.field("startTime"))
        assertEquals("2020.1.1 - 2020.1.7", screen.text(R.id.timeView))
        // The overview, the post list and the hot post come in answers of their own.
        assertTrue(Screen.waitFor(30000) {
            screen.text(R.id.fansTotalCountView) == "-" && listOf(R.id.postEmptyView, R.id.engagementMostPostEmptyView)
                .all { screen.activity.findViewById<View>(it).visibility == View.VISIBLE }
        })
    }
}
