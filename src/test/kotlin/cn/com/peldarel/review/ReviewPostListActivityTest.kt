/*
 * Opens ReviewPostListActivity for review message rm11 against a Backend server with a logged-in
 * auditor. It checks that exactly the two posts of that message are listed, whatever their order.
 */
package cn.com.peldarel.review

import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.com.peldarel.PostsTestSupport.rows
import cn.com.peldarel.PostsTestSupport.text
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.review.posts.ReviewPostListActivity
import cn.tortaren.www.frame.api.ApiManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReviewPostListActivityTest {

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

    /** The auditor's review message shows the two posts it was sent for. */
    @Test
    fun showsThePostsOfTheMessage() {
        // The messageId extra selects which message's posts are loaded.
        val screen = Screen.start(ReviewPostListActivity::class.java.name, mapOf("messageId" to "rm11"))
        val posts = screen.activity.findViewById<RecyclerView>(R.id.postsRV)
        // Waits up to 20000 ms for both rows to load from the server.
        assertTrue(Screen.waitFor(20000) { posts.rows().size == 2 })
        // Sorting by string order puts the English text, which starts with ASCII, before the
        // Chinese one, so the check does not depend on row order.
        val contents = posts.rows().map { it.text(R.id.reviewContentTV) }.sorted()
        assertEquals(listOf("Our year-end sale starts on Dec 20 — 20% off everything!", "年终促销即将开启，12月20日起全场八折，敬请关注！"), contents)
    }
}
