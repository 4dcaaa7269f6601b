package cn.com.peldarel.chart.oauth

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.constant.workplaceId
import cn.tortaren.www.frame.api.ApiManager
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InstagramChartTest {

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

    private fun stats(account: String) = backend.seed.getAsJsonObject("chartStats").getAsJsonObject(account)

    private fun Chart<*>.ys(set: Int = 0) = data?.dataSets?.getOrNull(set)?.let { s -> (0 until s.entryCount).map { s.getEntryForIndex(it).y } }.orEmpty()

    private fun Screen.view(id: Int): View = activity.findViewById(id)

    private fun Screen.text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The figure line of the hot post shown in [layout], "" while none is. */
    private fun Screen.post(layout: Int) = view(layout).findViewById<TextView>(R.id.statisticsView)?.text?.toString().orEmpty()

    /**
     * An own Instagram account: the overview, its four line charts, the gender split and the
     * rankings show the seed's numbers for the last 7 days, and the hot posts are the week's top
     * post; tapping a tile draws its series.
     */
    @Test
    fun ownAccountShowsSeedFigures() {
        val screen = Screen.start(OauthChartActivity::class.java.name, mapOf("oauthId" to "sa106", "platform" to "INSTAGRAM"))
        val chart = screen.view(R.id.chartView) as LineChart
        val interactions = screen.view(R.id.dataLayoutInteractionsChartView) as LineChart
        val reach = screen.view(R.id.overrideCountChartView) as LineChart
        val look = screen.view(R.id.lookCountChartView) as LineChart
        val gender = screen.view(R.id.genderChartView) as PieChart
        val countries = screen.view(R.id.countryRankingListView) as RecyclerView
        assertTrue(Screen.waitFor(30000) {
            listOf(chart, interactions, reach, look, gender).all { it.ys().isNotEmpty() } &&
                (countries.adapter?.itemCount ?: 0) > 0 && screen.post(R.id.commentMostPostLayout).isNotEmpty() && screen.text(R.id.pushCountView) != "-"
        })
        assertEquals(backend.seedSeries("sa106", "fansGrowth"), chart.ys())
        assertEquals(backend.seedSeries("sa106", "favouriteCount"), interactions.ys())
        assertEquals(backend.seedSeries("sa106", "reach"), reach.ys())
        assertEquals(backend.seedSeries("sa106", "profileViews"), look.ys())
        assertEquals(backend.seedSeries("sa106", "favouriteCount").sum().toInt().toString(), screen.text(R.id.praiseCountView))
        assertEquals(backend.seedSeries("sa106", "postCount").sum().toInt().toString(), screen.text(R.id.pushCountView))
        val groups = stats("sa106").getAsJsonObject("groups").getAsJsonArray("age_gender").map { g ->
            g.asJsonObject.getAsJsonArray("data").sumOf { it.asJsonObject.get("value").asString.removeSuffix("%").toDouble() }
        }
        // The pie's slices follow the groups' order (male, female), each the group's share of all.
        assertEquals(groups.map { String.format("%.1f", it / groups.sum() * 100).toFloat() }, gender.ys())
        assertEquals(4, countries.adapter!!.itemCount)
        assertEquals("互动量：512", screen.post(R.id.engagementMostPostLayout))

        screen.view(R.id.interactionsCountLayout).performClick()
        assertEquals(backend.seedSeries("sa106", "engagement"), chart.ys())
    }

    /**
     * An observed Instagram account: the overview and the two charts show the seed's numbers of
     * its uuid for the last 7 days; the hot posts and the post list stay hidden.
     */
    @Test
    fun observedAccountShowsItsSeedFigures() {
        val screen = Screen.start(
            OauthChartActivity::class.java.name,
            mapOf("oauthId" to "1400765043", "platform" to "INSTAGRAM", "isObserve" to "true")
        )
        val chart = screen.view(R.id.chartView) as LineChart
        val interactions = screen.view(R.id.dataLayoutInteractionsChartView) as LineChart
        assertTrue(Screen.waitFor(30000) { chart.ys().isNotEmpty() && interactions.ys().isNotEmpty() })
        assertTrue(backend.received.last { it.route == "getChartLine" }.body!!.asJsonObject.get("isObserve").asBoolean)
        assertEquals(backend.seedSeries("1400765043", "fansGrowth"), chart.ys())
        assertEquals(backend.seedSeries("1400765043", "favouriteCount"), interactions.ys())
        // The overview comes in its own answer.
        val shares = backend.seedSeries("1400765043", "shareCount").sum().toInt().toString()
        assertTrue(Screen.waitFor(30000) { screen.text(R.id.shareCountView) == shares })
        assertEquals(View.GONE, screen.view(R.id.layout01).visibility)
        assertEquals(View.GONE, screen.view(R.id.postRecyclerView).visibility)
    }
}
