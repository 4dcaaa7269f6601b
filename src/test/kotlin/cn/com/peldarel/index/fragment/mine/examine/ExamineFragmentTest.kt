/*
 * Checks the list of the user's posts under review, reached by choosing 提交审核 from the posts tab's
 * title menu while logged in as u1003 against a fake backend. Each step changes one filter or the
 * sort, waits for the list to settle on a row count, then checks either the rows or the request
 * the backend received.
 */
package cn.com.peldarel.index.fragment.mine.examine

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.com.peldarel.PostsTestSupport.rows
import cn.com.peldarel.PostsTestSupport.text
import cn.com.peldarel.PostsTestSupport.waitMoving
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.index.fragment.post.PostFragment
import cn.tortaren.www.frame.api.ApiManager
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExamineFragmentTest {

    private val backend = Backend()
    private val baseUrl = backend.start()

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        Screen.logIn(backend, "wangfang@peldarel.com.cn", "u1003", "t100")
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    private fun ExamineFragment.list() = requireView().findViewById<RecyclerView>(R.id.recyclerViewData)

    /**
     * Settled means the refresh layout is idle, no load is running and the adapter holds exactly n
     * items. With no adapter yet the count is null, and the wait goes on.
     */
    private fun ExamineFragment.waitRows(n: Int) =
        assertTrue(waitMoving { mRefreshLayout.state == RefreshState.None && !isLoading && list().adapter?.itemCount == n })

    /** My posts waiting for review on two accounts, chosen from the posts tab's title; platform, status and topic. */
    @Test
    fun waitingAndRefusedPostsFilteredAndByTopic() {
        val post = Screen.startIndex(backend).fragments[0] as PostFragment
        post.requireView().findViewById<View>(R.id.postTitleTV).performClick()
        post.mPresenter.typePop.contentView.findViewById<RecyclerView>(R.id.recyclerView).rows().first { it.text(R.id.imgView) == "提交审核" }.performClick()
        val page = post.mPresenter.currFragment as ExamineFragment
        assertEquals("提交审核", post.requireView().findViewById<TextView>(R.id.postTitleTV).text.toString())
        // Two waiting posts show before any filter is applied.
        page.waitRows(2)

        page.requireView().findViewById<View>(R.id.platformLayout).performClick()
        val pop = page.teamOrSingleTypePop.popupWindow.contentView
        pop.findViewById<RecyclerView>(R.id.recyclerView).rows().first { it.text(R.id.statusView) == "Facebook" }.performClick()
        pop.findViewById<View>(R.id.submitView).performClick()
        // With only Facebook chosen and confirmed, one row is left.
        page.waitRows(1)
        assertEquals("p12", backend.posts.first { it.socialAccountId == "sa101" && it.editorId == "u1003" }.id)

        page.requireView().findViewById<View>(R.id.postStatusLayout).performClick()
        page.defaultPop.popupWindow.contentView.findViewById<RecyclerView>(R.id.recyclerView).rows()
            .first { it.text(R.id.statusView) == "已拒绝" }.performClick()
        page.waitRows(0)
        // The status filter reaches the server as pushContentAuditStatus 101 on the latest
        // mineExamineList request.
        assertEquals("101", backend.received.last { it.route == "mineExamineList" }.field("pushContentAuditStatus"))

        page.mSortView.performClick()
        page.waitRows(1)
        // Sorted by topic, the single row groups the posts of two accounts.
        assertEquals("2 个账号", page.list().rows()[0].text(R.id.countView))
    }
}
