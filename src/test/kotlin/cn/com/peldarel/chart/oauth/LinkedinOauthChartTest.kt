/*
 * Opens OauthChartActivity for an own and an observed LINKEDIN account against a local Backend and
 * checks charts, counts and the follower breakdowns against the seed. seedSeries sums and lists
 * the days of the last getChartLine request's range. Because of that, the same calls hold after
 * pick switches the range to 28 days. find locates tab titles by their text, and pick drives the
 * range popup the time label opens. setUp and tearDown tie each test to the backend, the login,
 * and the restore of workplaceId and the base URL property.
 */
package cn.com.peldarel.chart.oauth

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.constant.workplaceId
import cn.tortaren.www.frame.api.ApiManager
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.charts.PieChart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** LinkedIn analytics (LinkedinAnalysisSetDataUtil / ObserveLinkedinAnalysisSetDataUtil) in OauthChartActivity. */
@RunWith(RobolectricTestRunner::class)
class LinkedinOauthChartTest {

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
     * BarLineChartBase covers both the line charts and the industry bar chart. The result is empty
     * while a chart has no data.
     */
    private fun BarLineChartBase<*>.ys() = data?.dataSets?.get(0)?.let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } }.orEmpty()

    /**
     * The caller chooses the view type, as in view<BarLineChartBase<*>>.
     */
    private fun <T : View> Screen.view(id: Int) = activity.findViewById<T>(id)

    /**
     * Reads a label of the current activity as a plain string.
     */
    private fun Screen.text(id: Int) = view<TextView>(id).text.toString()

    /** The first view under [root] showing [text]. */
    private fun find(root: View, text: String): View? = when {
        // A TextView whose whole text equals text is itself the match.
        root is TextView && root.text.toString() == text -> root
        // Children are searched depth first and in order, so the first match in layout order wins;
        // a subtree with no match yields null and the search moves on.
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** The range picker the time label opens (the latest popup window), its option [id] tapped. */
    private fun pick(screen: Screen, id: Int) {
        // Clicking the time label opens the picker as the application's latest popup window.
        screen.view<View>(R.id.timeView).performClick()
        // Only the most recent popup is searched, so pick must run right after the click above.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(id).performClick()
    }

    /**
     * An own LinkedIn account: the overview chart shows the seed's follower totals, the content chart
     * its clicks, the visitor page its profile views; the follower tab shows the seed's breakdowns;
     * 28 days reloads the charts with that range's numbers.
     */
    @Test
    fun ownAccountShowsSeedNumbersForTheRange() {
        // No observe flag is passed, so the follower and visitor pages are available.
        val screen = Screen.start(OauthChartActivity::class.java.name, mapOf("oauthId" to "sa104", "platform" to "LINKEDIN"))
        val chart = screen.view<BarLineChartBase<*>>(R.id.chartView)
        val interactions = screen.view<BarLineChartBase<*>>(R.id.dataLayoutInteractionsChartView)
        val industry = screen.view<BarLineChartBase<*>>(R.id.industryChartView)
        // The test also waits for the visitor count, which can arrive after the charts.
        assertTrue(Screen.waitFor(30000) { chart.ys().isNotEmpty() && interactions.ys().isNotEmpty() && industry.ys().isNotEmpty() && screen.text(R.id.visitorCountView) != "-" })

        val fans = backend.seedSeries("sa104", "fansCount")
        assertEquals(fans, chart.ys())
        assertEquals(backend.seedSeries("sa104", "clickCount"), interactions.ys())
        assertEquals(backend.seedSeries("sa104", "profileViews"), screen.view<BarLineChartBase<*>>(R.id.profileViewsCountChartView).ys())
        // The fans total is the last day's value as a plain integer.
        assertEquals(fans.last().toInt().toString(), screen.text(R.id.fansTotalCountView))
        // Kept so the 28-day count can be shown to differ from the seven-day one.
        val clicks = screen.text(R.id.clickCountView)
        assertEquals(backend.seedSeries("sa104", "clickCount").sum().toInt().toString(), clicks)
        assertEquals(backend.seedSeries("sa104", "uniqueProfileViews").sum().toInt().toString(), screen.text(R.id.visitorCountView))
        // Tapping a tile draws its series.
        screen.view<View>(R.id.commentCountLayout).performClick()
        // This is checked right after the click, with no wait.
        assertEquals(backend.seedSeries("sa104", "commentCount"), interactions.ys())

        // The follower tab: industries in the seed's order, the countries ranked, staff sizes as shares.
        find(screen.view(R.id.magicIndicator), "关注者")!!.performClick()
        // Opening the follower tab shows its layout and hides the visitor layout.
        assertEquals(View.VISIBLE, screen.view<View>(R.id.followersLayout).visibility)
        assertEquals(View.GONE, screen.view<View>(R.id.visitorLayout).visibility)
        // The industries come in the seed's order, not sorted.
        assertEquals(listOf(410f, 280f, 190f, 170f, 150f), industry.ys())
        assertEquals(5, screen.view<RecyclerView>(R.id.countryRankingListView).adapter!!.itemCount)
        // The staff-size shares add up to 100: 12.5 + 22.5 + 27.5 + 20.8 + 16.7 = 100.0.
        assertEquals(listOf(12.5f, 22.5f, 27.5f, 20.8f, 16.7f), screen.view<PieChart>(R.id.scaleChartView).data.dataSet.let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } })

        // This switches the range to 28 days through the popup.
        pick(screen, R.id.twentyEightDayView)
        // seedSeries skips days outside the seed. More points than the seven-day series therefore
        // proves the charts redrew with the longer range.
        assertTrue(Screen.waitFor(30000) { backend.received.last { it.route == "getChartLine" }.field("period") == "days_28" && chart.ys().size > fans.size })
        assertEquals("过去28天", screen.text(R.id.timeView))
        // seedSeries now reads the 28-day request's range.
        assertEquals(backend.seedSeries("sa104", "fansCount"), chart.ys())
        assertEquals(backend.seedSeries("sa104", "clickCount"), interactions.ys())
        val clicks28 = backend.seedSeries("sa104", "clickCount").sum().toInt().toString()
        // If the totals were equal, the wait below could pass on the old text.
        assertNotEquals(clicks, clicks28)
        // The click count updates separately from the charts.
        assertTrue(Screen.waitFor(30000) { screen.text(R.id.clickCountView) == clicks28 })
    }

    /** An observed LinkedIn account: only the content page, drawn from its seed numbers, asked for as observed. */
    @Test
    fun observedAccountShowsItsContentNumbers() {
        // The observed account is opened with "isObserve" set to "true".
        val screen = Screen.start(OauthChartActivity::class.java.name, mapOf("oauthId" to "li-org-5521093", "platform" to "LINKEDIN", "isObserve" to "true"))
        val chart = screen.view<BarLineChartBase<*>>(R.id.chartView)
        val interactions = screen.view<BarLineChartBase<*>>(R.id.dataLayoutInteractionsChartView)
        assertTrue(Screen.waitFor(30000) { chart.ys().isNotEmpty() && interactions.ys().isNotEmpty() && screen.text(R.id.shareCountView) != "-" })

        // Here isObserve is compared as the raw field string.
        assertEquals("true", backend.received.last { it.route == "getChartLine" }.field("isObserve"))
        assertEquals(backend.seedSeries("li-org-5521093", "fansCount"), chart.ys())
        assertEquals(backend.seedSeries("li-org-5521093", "favouriteCount"), interactions.ys())
        assertEquals(backend.seedSeries("li-org-5521093", "shareCount").sum().toInt().toString(), screen.text(R.id.shareCountView))
        // An observed account shows only the content page; the follower layout and the post list
        // stay hidden.
        assertEquals(View.VISIBLE, screen.view<View>(R.id.dataLayout).visibility)
        assertEquals(View.GONE, screen.view<View>(R.id.followersLayout).visibility)
        assertEquals(View.GONE, screen.view<View>(R.id.postRecyclerView).visibility)
    }
}
