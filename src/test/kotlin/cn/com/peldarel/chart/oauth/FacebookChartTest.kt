/*
 * Opens OauthChartActivity for an own and an observed FACEBOOK page against a local Backend and
 * checks the line charts, the age and gender charts, the rankings and the hot posts against the
 * seed. Daily series come from seedSeries, which follows the range of the last getChartLine
 * request. Grouped figures are read from the seed's chartStats through stats. Each test waits with
 * Screen.waitFor until every asynchronously loaded view has data before comparing. setUp and
 * tearDown tie each test to the backend, the login, and the restore of workplaceId and the base
 * URL property.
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
import com.github.mikephil.charting.charts.BarChart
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FacebookChartTest {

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
     * The account's object under the seed's chartStats; groups such as age_gender are read from
     * it.
     */
    private fun stats(account: String) = backend.seed.getAsJsonObject("chartStats").getAsJsonObject(account)

    /**
     * This reads data set number set; getOrNull turns a missing set, for example a second gender
     * before it loads, into an empty list.
     */
    private fun Chart<*>.ys(set: Int = 0) = data?.dataSets?.getOrNull(set)?.let { s -> (0 until s.entryCount).map { s.getEntryForIndex(it).y } }.orEmpty()

    private fun Screen.view(id: Int): View = activity.findViewById(id)

    private fun Screen.text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The figure line of the hot post shown in [layout], "" while none is. */
    private fun Screen.post(layout: Int) = view(layout).findViewById<TextView>(R.id.statisticsView)?.text?.toString().orEmpty()

    /**
     * An own Facebook page: the overview, its line charts, the age and gender charts and the
     * rankings show the seed's numbers for the last 7 days; the hot posts are the range's top
     * posts; yesterday alone changes the figures.
     */
    @Test
    fun ownPageShowsSeedFiguresAndFollowsTheRange() {
        // No observe flag is passed, so this is the own page view.
        val screen = Screen.start(OauthChartActivity::class.java.name, mapOf("oauthId" to "sa101", "platform" to "FACEBOOK"))
        val chart = screen.view(R.id.chartView) as LineChart
        val interactions = screen.view(R.id.dataLayoutInteractionsChartView) as LineChart
        val access = screen.view(R.id.accessCountChartView) as LineChart
        val age = screen.view(R.id.ageChartView) as BarChart
        val gender = screen.view(R.id.genderChartView) as PieChart
        val cities = screen.view(R.id.cityRankingListView) as RecyclerView
        // The hot posts, the city list and the post count can arrive in different answers, so the
        // test waits for each of them.
        assertTrue(Screen.waitFor(30000) {
            chart.ys().isNotEmpty() && interactions.ys().isNotEmpty() && access.ys().isNotEmpty() && gender.ys().isNotEmpty() &&
                (cities.adapter?.itemCount ?: 0) > 0 && screen.post(R.id.commentMostPostLayout).isNotEmpty() && screen.text(R.id.pushCountView) != "-"
        })
        assertEquals("过去7天", screen.text(R.id.timeView))
        val fans = backend.seedSeries("sa101", "fansCount")
        // Seven entries show the whole seven-day range lies inside the seeded days.
        assertEquals(7, fans.size)
        assertEquals(fans, chart.ys())
        assertEquals(backend.seedSeries("sa101", "reactionTotal"), interactions.ys())
        assertEquals(backend.seedSeries("sa101", "profileViews"), access.ys())
        // The post count is the range's sum, truncated to Int and printed plain.
        assertEquals(backend.seedSeries("sa101", "postCount").sum().toInt().toString(), screen.text(R.id.pushCountView))
        // This is the fixed fans total in its formatted form.
        assertEquals("1.3w", screen.text(R.id.fansTotalCountView))
        // The reach label is the range's summed reach, printed plain.
        assertEquals(backend.seedSeries("sa101", "reach").sum().toInt().toString(), screen.text(R.id.overrideCountView))

        // Age by gender: one bar set per gender; the pie splits the fans by the groups' totals.
        val groups = stats("sa101").getAsJsonObject("groups").getAsJsonArray("age_gender").map { g ->
            g.asJsonObject.getAsJsonArray("data").map { it.asJsonObject.get("value").asString.removeSuffix("%").toFloat() }
        }
        // Each age_gender group becomes one bar set, in seed order, with percent signs removed.
        assertEquals(groups[0], age.ys(0))
        assertEquals(groups[1], age.ys(1))
        // The first group's share of both groups' totals. For example, sums of 60 and 40 give 60 /
        // 100 × 100 = 60.0.
        val male = groups[0].sum().toDouble() / (groups[0].sum() + groups[1].sum()) * 100
        // The share is rounded to one decimal, the form the pie's first slice holds.
        assertEquals(String.format("%.1f", male).toFloat(), gender.ys()[0])
        // The city ranking lists five rows.
        assertEquals(5, cities.adapter!!.itemCount)
        // The week's posts with the widest reach, the most reactions and the most comments.
        assertEquals("覆盖人数：3560", screen.post(R.id.overrideMostPostLayout))
        // The hot post with the most reactions in the week.
        assertEquals("心情数：530", screen.post(R.id.moodMostPostLayout))
        // The hot post with the most comments in the week.
        assertEquals("评论数：45", screen.post(R.id.commentMostPostLayout))

        // Tapping a tile draws its series.
        screen.view(R.id.moodCountLayout).performClick()
        // The mood tile is tapped first, so the chart must follow the last tile tapped rather than
        // the first.
        screen.view(R.id.commentCountLayout).performClick()
        assertEquals(backend.seedSeries("sa101", "commentCount"), interactions.ys())

        // This opens the range picker and taps yesterday in the popup.
        screen.view(R.id.timeView).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.yesterdayView).performClick()
        assertTrue(Screen.waitFor(30000) {
            // The test waits for the "day" request and for a single fans point equal to the seed's
            // value for that day.
            backend.received.last { it.route == "getChartLine" }.field("period") == "day" && chart.ys().size == 1 && chart.ys() == backend.seedSeries("sa101", "fansCount")
        })
        assertEquals("昨天", screen.text(R.id.timeView))
        // This is computed after the day request, so it sums only yesterday's posts.
        val posts = backend.seedSeries("sa101", "postCount").sum().toInt().toString()
        assertTrue(Screen.waitFor(30000) { screen.text(R.id.pushCountView) == posts })
    }

    /**
     * An observed Facebook page: the overview and the interactions chart show the seed's numbers
     * of its uuid for the last 7 days; the hot posts and the post list stay hidden.
     */
    @Test
    fun observedPageShowsItsSeedFigures() {
        // The observed page is opened by its numeric id with "isObserve" set to "true".
        val screen = Screen.start(
            OauthChartActivity::class.java.name,
            mapOf("oauthId" to "20531316", "platform" to "FACEBOOK", "isObserve" to "true")
        )
        val chart = screen.view(R.id.chartView) as LineChart
        val interactions = screen.view(R.id.dataLayoutInteractionsChartView) as LineChart
        assertTrue(Screen.waitFor(30000) { chart.ys().isNotEmpty() && interactions.ys().isNotEmpty() })
        // Here isObserve is read from the JSON body as a boolean; body!! fails the test if the
        // request had no body.
        assertTrue(backend.received.last { it.route == "getChartLine" }.body!!.asJsonObject.get("isObserve").asBoolean)
        assertEquals(backend.seedSeries("20531316", "fansCount"), chart.ys())
        assertEquals(backend.seedSeries("20531316", "reactionTotal"), interactions.ys())
        // The overview comes in its own answer.
        val shares = backend.seedSeries("20531316", "shareCount").sum().toInt().toString()
        // The share count comes in a separate answer from the charts, so it needs its own wait.
        assertTrue(Screen.waitFor(30000) { screen.text(R.id.shareCountView) == shares })
        // The page title also arrives asynchronously and gets its own wait.
        assertTrue(Screen.waitFor(30000) { screen.text(cn.tortaren.www.frame.R.id.titleView) == "CGTN" })
        // For an observed page the hot posts block and the post list stay hidden.
        assertEquals(View.GONE, screen.view(R.id.layout01).visibility)
        assertEquals(View.GONE, screen.view(R.id.postRecyclerView).visibility)
    }
}
