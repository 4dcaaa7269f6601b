/*
 * Tests the search screen end to end under Robolectric against a local backend server that each
 * test instance starts. setUp points ApiManager at that server through a system property, logs a
 * user in and seeds posts, and tearDown stops the server and clears the property. One test fills
 * the search form and waits for the intent that opens the results. It passes that intent to
 * SearchResultActivity to check the rows and paging, then reopens the search screen to check and
 * clear the stored history. The other test checks the results' empty state. history reads the
 * history from Realm, keyed by the logged-in user's id, so it needs the login done in setUp.
 */
package cn.com.peldarel.search

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.PostsTestSupport.rows
import cn.com.peldarel.PostsTestSupport.text
import cn.com.peldarel.PostsTestSupport.waitMoving
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.api.MineListInfoEntity
import cn.com.peldarel.detail.DetailActivity
import cn.com.peldarel.realm.SearchRealm
import cn.tortaren.www.frame.api.ApiManager
import com.scwang.smart.refresh.layout.constant.RefreshState
import io.realm.Realm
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
class SearchActivityTest {

    private val backend = Backend()
    /**
     * The server starts while the test instance is built, and JUnit builds a fresh instance for
     * each test method, so every test gets its own server and base URL.
     */
    private val baseUrl = backend.start()

    @Before
    fun setUp() {
        // This must be set before any screen starts, because ApiManager takes its base URL from
        // this property.
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        Screen.logIn(backend, "zhangwei@peldarel.com.cn", "u1001", "t100")
        // Eleven posts on sa101 share the keyword. The counts asserted below, 10 on the first page
        // and then 11 after loading more, match these eleven. The next two posts differ from them
        // in account or in text.
        repeat(11) { backend.addPost("u1001", "sa101", "春节祝福 $it", "春节") }
        backend.addPost("u1001", "sa102", "春节活动预告", "春节")
        backend.addPost("u1001", "sa101", "年终总结", "年终")
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    /**
     * Returns null when the user has no SearchRealm row, so comparing the result with a list fails
     * instead of passing on a missing row. The !! throws if no user is logged in.
     */
    private fun history() = Realm.getDefaultInstance().where(SearchRealm::class.java)
        .equalTo("id", PeldarelApplication.userInfoEntity.id!!).findFirst()?.text?.toList()

    /** Text, platform and today's dates; the history kept and cleared; results paged, a card opens the detail. */
    @Test
    fun searchesKeepsHistoryAndPagesResults() {
        val search = Screen.start(SearchActivity::class.java.name).activity as SearchActivity
        search.findViewById<EditText>(R.id.searchView).setText("春节")
        // Picks a platform filter before submitting.
        search.findViewById<View>(R.id.facebook).performClick()
        for (layout in listOf(R.id.startTimeLayout, R.id.endTimeLayout)) {
            search.findViewById<View>(layout).performClick()
            search.findViewById<View>(R.id.btnSubmit).performClick()
        }
        search.findViewById<View>(R.id.submitView).performClick()
        // The search request runs off the main thread. waitFor polls until the results intent has
        // been recorded, so the history and intent checks that follow see a finished search.
        assertTrue(Screen.waitFor { shadowOf(search).peekNextStartedActivity() != null })
        // Submitting has stored the keyword as the only history entry.
        assertEquals(listOf("春节"), history())
        val intent = shadowOf(search).nextStartedActivity
        assertEquals(10, (intent.getSerializableExtra("data") as MineListInfoEntity).list.size)
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        assertEquals(arrayListOf(today, today), intent.getSerializableExtra("time"))

        // Starts the results screen with the captured intent, as the system would.
        val result = Robolectric.buildActivity(SearchResultActivity::class.java, intent).setup().get()
        val list = result.findViewById<RecyclerView>(R.id.recyclerViewData)
        assertTrue(list.rows().all { it.text(R.id.nicknameView) == "Peldarel 官方" })
        // Triggers the next page directly. waitMoving polls until the refresh layout is idle again
        // and the adapter holds all 11 rows.
        result.mRefreshLayout.autoLoadMore()
        assertTrue(waitMoving { result.mRefreshLayout.state == RefreshState.None && list.adapter?.itemCount == 11 })
        list.rows()[0].performClick()
        assertEquals(DetailActivity::class.java.name, shadowOf(result).nextStartedActivity.component!!.className)

        // A new search screen reads the history saved at submit, so its history block is visible.
        val again = Screen.start(SearchActivity::class.java.name).activity
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.historyLayout).visibility)
        // Deleting empties the Realm history and hides the block.
        again.findViewById<View>(R.id.deleteView).performClick()
        assertEquals(emptyList<String>(), history())
        assertEquals(View.GONE, again.findViewById<View>(R.id.historyLayout).visibility)
    }

    /** Text no post has: the results' empty state. */
    @Test
    fun searchMatchingNothingShowsTheEmptyState() {
        val search = Screen.start(SearchActivity::class.java.name).activity
        search.findViewById<EditText>(R.id.searchView).setText("不存在的内容")
        search.findViewById<View>(R.id.submitView).performClick()
        assertTrue(Screen.waitFor { shadowOf(search).peekNextStartedActivity() != null })
        val result = Robolectric.buildActivity(SearchResultActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.noContentLayout).visibility)
    }
}
