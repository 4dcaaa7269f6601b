/*
 * Checks that the filter screen, opened from the post tab's team header, narrows the list of the
 * user's sent posts. setUp adds two posts on two accounts. The test waits for the list to show
 * both, builds ConditionActivity from the intent the header started, picks platform, status and
 * both dates, and submits. It then waits for the list to drop to one item and reads the last
 * mineSendList request the backend received to check the filter fields it carried.
 */
package cn.com.peldarel.condition

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.com.peldarel.PostsTestSupport.waitMoving
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.condition.adapter.ConditionAdapter
import cn.com.peldarel.index.fragment.mine.send.SendPostFragment
import cn.com.peldarel.index.fragment.post.PostFragment
import cn.com.peldarel.widget.NoScrollGridView
import cn.tortaren.www.frame.api.ApiManager
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ConditionActivityListTest {

    private val backend = Backend()
    /**
     * The backend starts while the test object is built, so setUp only has to hand its address to
     * ApiManager.
     */
    private val baseUrl = backend.start()

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        Screen.logIn(backend, "zhangwei@peldarel.com.cn", "u1001", "t100")
        // Two posts on sa101 and sa102; only one of them passes the Weibo filter, which takes the
        // list from 2 items to 1.
        backend.addPost("u1001", "sa101", "新品预告", "新品")
        backend.addPost("u1001", "sa102", "新品预告", "新品")
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    /**
     * Finds the grid cell by its shown name and clicks it through the AdapterView; first throws if
     * no cell has that name, so a renamed option fails the test here.
     */
    private fun ConditionActivity.choose(grid: Int, name: String) = findViewById<NoScrollGridView>(grid).let { view ->
        val adapter = view.adapter as ConditionAdapter<*>
        view.performItemClick(null, (0 until adapter.count).first { adapter.nameOf(it) == name }, 0)
    }

    /** The team header opens the filter; platform, status and dates chosen there narrow my posts. */
    @Test
    fun filterScreenNarrowsMyPosts() {
        val post = Screen.startIndex(backend).fragments[0] as PostFragment
        val page = post.mPresenter.currFragment as SendPostFragment
        val list = page.requireView().findViewById<RecyclerView>(R.id.recyclerViewData)
        // refreshData starts the load; waiting for RefreshState.None as well as the count makes
        // sure the refresh has finished, not only that items appeared.
        page.refreshData()
        assertTrue(waitMoving { page.getMRefreshLayout().state == RefreshState.None && list.adapter?.itemCount == 2 })

        post.requireView().findViewById<View>(R.id.teamSelectIV).performClick()
        // The header click only starts an intent, so the filter activity is built here from that
        // intent.
        val intent = shadowOf(post.requireActivity()).nextStartedActivity
        val filter = Robolectric.buildActivity(ConditionActivity::class.java, intent).setup().get()
        filter.choose(R.id.platformView, "微博")
        filter.choose(R.id.statusView, "发布成功")
        for (date in listOf(R.id.startDateView, R.id.endDateView)) {
            filter.findViewById<View>(date).performClick()
            // Each date picker is submitted unchanged, so start and end both keep their initial
            // date, which the request check below expects to be today.
            filter.timePicker.popupWindow.contentView.findViewById<View>(R.id.submitView).performClick()
        }
        filter.findViewById<View>(R.id.submitView).performClick()

        assertTrue(waitMoving { page.getMRefreshLayout().state == RefreshState.None && list.adapter?.itemCount == 1 })
        // The last mineSendList request is the one made after the filter was submitted, so its
        // body holds the chosen conditions.
        val request = backend.received.last { it.route == "mineSendList" }.body!!.asJsonObject
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // Weibo goes out as WEIBO, the success status as 1, and time as a JSON array of the start
        // and end dates.
        assertEquals(listOf("WEIBO", "1", "[\"$today\",\"$today\"]"),
            listOf(request["pushContentType"].asString, request["pushStatus"].asString, request["time"].toString()))
    }
}
