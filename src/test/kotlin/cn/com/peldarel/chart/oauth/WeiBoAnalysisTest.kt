/*
 * Drives the Weibo analytics screen under Robolectric against a local backend and compares the
 * shown totals and chart values with the backend's seed data. Each test starts the screen with an
 * account id and platform extras, then polls with Screen.waitFor, because every figure arrives in
 * a network answer. seedDays reads the expected series from the seed and ys reads what a chart
 * holds, so both sides compare as float lists. setUp points ApiManager at the started backend
 * before logging in, and tearDown restores workplaceId and clears the property so later tests
 * start clean.
 */
package cn.com.peldarel.chart.oauth

import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import backend.Backend
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.constant.workplaceId
import cn.tortaren.www.frame.api.ApiManager
import cn.tortaren.www.frame.util.formatterNumber
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.CombinedChart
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

/** A Weibo account's analytics: own (sa102) and observed (央视新闻), figures and charts from the seed. */
@RunWith(RobolectricTestRunner::class)
class WeiBoAnalysisTest {

    private val backend = Backend()
    /**
     * Captured when the test object is built, before setUp runs, so tearDown can put this shared
     * global back whatever the test leaves in it.
     */
    private val workspace = workplaceId

    @Before
    fun setUp() {
        // backend.start() returns the address that ApiManager then reads from this system
        // property.
        System.setProperty(ApiManager.BASE_URL_PROPERTY, backend.start())
        Screen.logIn(backend, "zhangwei@peldarel.com.cn", "u1001", "t100")
    }

    @After
    fun tearDown() {
        backend.stop()
        workplaceId = workspace
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    /** The seed's daily numbers of [metric] for the account, from [daysAgo] days ago up to yesterday. */
    private fun seedDays(account: String, metric: String, daysAgo: Int): List<Float> =
        backend.seed.getAsJsonObject("chartStats").getAsJsonObject(account).getAsJsonObject("days")
            .getAsJsonArray(metric).take(daysAgo).map { it.asFloat }.reversed()

    /**
     * Looks the view up from the window's decor view, so it works for any id inside the activity.
     */
    private fun View.text(id: Int) = findViewById<AppCompatTextView>(id).text.toString()

    /** The y values of the chart's [index]th data set (of the line layer for a combined chart). */
    private fun Chart<*>.ys(index: Int = 0): List<Float>? {
        // A CombinedChart keeps its lines in a separate lineData layer, so only that layer is
        // read; a chart with no data yet gives null, which keeps waitFor polling.
        val data = (if (this is CombinedChart) this.data?.lineData else data) ?: return null
        // A missing data set also gives null rather than an empty list, which is what the check
        // after the read legend tap relies on.
        if (data.dataSetCount <= index) return null
        val set = data.getDataSetByIndex(index)
        return (0 until set.entryCount).map { set.getEntryForIndex(it).y }
    }

    @Test
    fun ownAccountShowsTheSeedFiguresAndTheNumericIdsSwitchTheChart() {
        // The own account sa102 on WEIBO; every expected figure comes from its entry under
        // chartStats in the seed.
        val screen = Screen.start(OauthChartActivity::class.java.name, mapOf("oauthId" to "sa102", "platform" to "WEIBO"))
        val v = screen.activity.window.decorView
        val posts = seedDays("sa102", "postCount", 7)
        // The expected post count is the sum of the last 7 seed days, truncated to Int and run
        // through the app's formatterNumber, so the test follows the app's number formatting.
        assertTrue(Screen.waitFor(30000) { v.text(R.id.pushCountView) == posts.sum().toInt().formatterNumber() })
        assertEquals(formatterNumber(56300), v.text(R.id.fansTotalCountView))
        val reads = v.findViewById<CombinedChart>(R.id.readChartView)
        // The read chart fills from a separate answer, so it gets its own wait even after the
        // overview has loaded.
        assertTrue(Screen.waitFor(20000) { reads.ys() == seedDays("sa102", "postImpression", 7) })

        // pushCountLayout and readCountLegendLayout keep the ids onClick compares with numbers.
        assertEquals(2131363626, R.id.pushCountLayout)
        val chart = v.findViewById<LineChart>(R.id.chartView)
        // Tapping the post tile redraws the main line chart with the post series, so its values
        // equal the 7-day postCount list.
        v.findViewById<View>(R.id.pushCountLayout).performClick()
        assertEquals(posts, chart.ys())
        assertEquals(2131363652, R.id.readCountLegendLayout)
        v.findViewById<View>(R.id.readCountLegendLayout).performClick()
        // Tapping the read legend takes the read line out of the combined chart, leaving no first
        // data set, so ys returns null.
        assertEquals(null, reads.ys())
    }

    @Test
    fun observedAccountFollowsTheChosenRange() {
        // isObserve marks the account as observed rather than own; the numeric oauthId is also the
        // account's key in the seed.
        val screen = Screen.start(OauthChartActivity::class.java.name,
            mapOf("oauthId" to "2656274875", "platform" to "WEIBO", "isObserve" to "true"))
        val v = screen.activity.window.decorView
        val reads = v.findViewById<CombinedChart>(R.id.readChartView)
        assertTrue(Screen.waitFor(30000) { reads.ys() == seedDays("2656274875", "postImpression", 7) })
        // The reader and player counts start unchecked, so no bars stand beside the read and play lines.
        assertEquals(0, reads.data.barData.entryCount)
        // The video play chart follows the same rule as the read chart, with an empty bar layer.
        assertEquals(0, v.findViewById<CombinedChart>(R.id.videoPlayChartView).data.barData.entryCount)
        assertTrue(Screen.waitFor(10000) { seedDays("2656274875", "postCount", 7).sum().toInt().formatterNumber() == v.text(R.id.pushCountView) })

        v.findViewById<View>(R.id.timeView).performClick()
        // The range picker is a popup window; Robolectric's latestPopupWindow finds it without a
        // reference to the picker.
        val popup: PopupWindow = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        popup.contentView.findViewById<View>(R.id.yesterdayView).performClick()
        // With yesterday chosen, seedDays with daysAgo 1 keeps only the seed's first entry, so the
        // read chart holds a single value.
        assertTrue(Screen.waitFor(30000) { reads.ys() == seedDays("2656274875", "postImpression", 1) })
        assertTrue(Screen.waitFor(10000) { seedDays("2656274875", "postCount", 1).sum().toInt().formatterNumber() == v.text(R.id.pushCountView) })
        // The label is compared with the string resource, not literal text, so the test does not
        // repeat the label's wording.
        assertEquals(screen.activity.getString(R.string.fragment_index_data_change_yesterday), v.text(R.id.timeView))
    }
}
