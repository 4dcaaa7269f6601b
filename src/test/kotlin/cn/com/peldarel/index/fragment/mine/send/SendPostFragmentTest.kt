/*
 * Checks the list of the user's own posts as the posts tab opens it for u1001, with three posts
 * seeded on two accounts before each test. The test clicks through the platform and status
 * pop-ups, opens a card and deletes a topic. After each step it waits for the refresh layout to go
 * idle with a given row count, then checks the rows and what the backend received or holds.
 */
package cn.com.peldarel.index.fragment.mine.send

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.com.peldarel.PostsTestSupport.rows
import cn.com.peldarel.PostsTestSupport.text
import cn.com.peldarel.PostsTestSupport.waitMoving
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.detail.DetailActivity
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SendPostFragmentTest {

    private val backend = Backend()
    private val baseUrl = backend.start()

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        Screen.logIn(backend, "zhangwei@peldarel.com.cn", "u1001", "t100")
        // Two posts share the topic 夏季新品 across sa101 and sa102. The third has a topic of its own
        // on sa101 and takes a further "-1" argument.
        backend.addPost("u1001", "sa101", "夏季新品上市", "夏季新品")
        backend.addPost("u1001", "sa102", "夏季新品上市，欢迎选购", "夏季新品")
        backend.addPost("u1001", "sa101", "周末直播预告", "周末直播", "-1")
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    /** The posts tab's page of my posts, reloaded once the workspace is known. */
    private fun page(): SendPostFragment {
        val index = Screen.startIndex(backend)
        val page = (index.fragments[0] as PostFragment).mPresenter.currFragment as SendPostFragment
        // page() returns before the rows arrive, so each caller waits through waitRows.
        page.refreshData()
        return page
    }

    private fun SendPostFragment.list() = requireView().findViewById<RecyclerView>(R.id.recyclerViewData)

    /**
     * A null adapter gives a null count, which keeps the wait going.
     */
    private fun SendPostFragment.waitRows(n: Int) =
        assertTrue(waitMoving { getMRefreshLayout().state == RefreshState.None && list().adapter?.itemCount == n })

    /** Cards of both accounts; the platform filter; a card opens the detail; by topic, a topic's posts deleted. */
    @Test
    fun listsFiltersSortsAndDeletesByTopic() {
        val page = page()
        page.waitRows(3)
        // The last post seeded heads the list.
        assertEquals("周末直播预告", page.list().rows()[0].text(R.id.contentView))

        page.requireView().findViewById<View>(R.id.platformLayout).performClick()
        val pop = page.postConditionDialog.popupWindow.contentView
        pop.findViewById<RecyclerView>(R.id.recyclerView).rows().first { it.text(R.id.statusView) == "微博" }.performClick()
        pop.findViewById<View>(R.id.submitView).performClick()
        page.waitRows(1)
        // Choosing 微博 reaches the server as pushContentType WEIBO on the latest mineSendList
        // request.
        assertEquals("WEIBO", backend.received.last { it.route == "mineSendList" }.field("pushContentType"))

        page.list().rows()[0].performClick()
        val detail = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        // The card carries its entity as the serializable "data" extra, and the one row left
        // belongs to sa102.
        assertEquals("sa102", (detail.getSerializableExtra("data") as MineListDataEntity).socialAccountId)

        page.requireView().findViewById<View>(R.id.sortView).performClick()
        page.waitRows(2)
        val topic = page.list().rows().first { it.text(R.id.topicTitleView) == "夏季新品" }
        // By topic there are two rows, and the 夏季新品 row counts both of its accounts.
        assertEquals("2 个账号", topic.text(R.id.countView))
        topic.findViewById<View>(R.id.moreSelectIV).performClick()
        // The first entry of the topic's menu deletes its posts; no confirming dialog is clicked.
        page.getMSubjectPostListDeleteDialog().popupWindow.contentView.findViewById<RecyclerView>(R.id.recyclerView).rows()[0].performClick()
        page.waitRows(1)
        // Only the post of the other topic is left for u1001 on the backend.
        assertEquals(listOf("周末直播预告"), backend.posts.filter { it.editorId == "u1001" }.map { it.info["bodyText"].asString })
    }

    /** A status no post has: the empty state. */
    @Test
    fun statusMatchingNothingShowsTheEmptyState() {
        val page = page()
        page.waitRows(3)
        page.requireView().findViewById<View>(R.id.postStatusLayout).performClick()
        val pop = page.postStatusPop.popupWindow.contentView
        // None of the three seeded posts has the status 发布中, so the filter leaves no rows.
        pop.findViewById<RecyclerView>(R.id.recyclerView).rows().first { it.text(R.id.statusView) == "发布中" }.performClick()
        pop.findViewById<View>(R.id.submitView).performClick()
        page.waitRows(0)
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.noContentLayout).visibility)
    }
}
