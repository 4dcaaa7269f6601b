/*
 * Walks the fast review flow against a Backend server with a logged-in auditor. The test opens the
 * review list, picks the topic's fast review option from its sheet, and opens
 * FastReviewPostActivity from the intent the list started. It refuses one post with an opinion,
 * passes the other, and checks the server's state and the list's reload. page() forces a layout so
 * the pager binds its current page. workplaceId is a global, restored in tearDown along with the
 * base URL property.
 */
package cn.com.peldarel.review

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.Backend
import cn.com.peldarel.PostsTestSupport.rows
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.review.fast.FastReviewPostActivity
import cn.tortaren.www.frame.api.ApiManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FastReviewPostActivityTest {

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

    /** The page of the post the pager shows, laid out. */
    private fun page(pager: ViewPager2): View {
        // Builds an EXACTLY MeasureSpec for a size.
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        // Measuring and laying out at 1080×1920 binds the page at currentItem. Without it, the
        // holder lookup below can return null, and the !! fails.
        pager.measure(exactly(1080), exactly(1920))
        pager.layout(0, 0, 1080, 1920)
        // A ViewPager2's first child is its internal RecyclerView, whose adapter positions are the
        // pager's items.
        return (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
    }

    private fun View.content() = findViewById<TextView>(R.id.contentView).text.toString()

    /**
     * From the topic sheet, the auditor swipes to the second post and refuses it with an opinion,
     * then passes the one left; the remaining count drops and the screen closes when none is left.
     */
    @Test
    fun refuseOneWithOpinionAndPassTheOther() {
        val list = Screen.start(ReviewListActivity::class.java.name).activity
        val rv = list.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits up to 20000 ms, since the list loads from the server.
        assertTrue(Screen.waitFor(20000) { rv.rows().size == 1 })
        rv.rows()[0].performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.reviewTopicFastTV).performClick()
        val fast = Robolectric.buildActivity(FastReviewPostActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val surplus = fast.findViewById<TextView>(R.id.surplusPostNumTV)
        // The topic has two posts waiting.
        assertEquals("剩余2条", surplus.text.toString())
        // The gesture tip shows the first time only; a tap closes it.
        val tip = fast.findViewById<View>(R.id.tipLL)
        assertEquals(View.VISIBLE, tip.visibility)
        tip.performClick()
        assertEquals(View.GONE, tip.visibility)

        val pager = fast.findViewById<ViewPager2>(R.id.reviewVP)
        val first = page(pager).content()
        pager.setCurrentItem(1, false)
        val second = page(pager)
        assertTrue(second.content() != first)
        // Pages are not assumed to be in any order. The post on the second page is found by
        // matching the first 8 characters of each seeded bodyText against the page's content.
        val refusedId = backend.posts.first { second.content().startsWith(it.info["bodyText"].asString.take(8)) }.id
        second.findViewById<View>(R.id.refuseTV).performClick()
        val opinion = ShadowDialog.getLatestDialog()
        opinion.findViewById<EditText>(R.id.opinionET).setText("配图与活动时间不符")
        opinion.findViewById<View>(R.id.opinionSendTV).performClick()
        assertTrue(Screen.waitFor(20000) { surplus.text.toString() == "剩余1条" })
        // After the refusal, the post's pushStatus is "101", and its last audit log holds the
        // opinion.
        assertEquals("101", backend.state.post(refusedId)!!.pushStatus)
        assertEquals("配图与活动时间不符", backend.state.post(refusedId)!!.auditLogs.last().rejectionReason)

        // With the refused post gone, the pager's current page is the first post.
        val left = page(pager)
        assertEquals(first, left.content())
        left.findViewById<View>(R.id.passTV).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.deleteItemRightTV).performClick()
        assertTrue(Screen.waitFor(20000) { fast.isFinishing })
        assertEquals("已全部审核", Screen.toastText())
        // The other post of topic tp11, which was passed.
        val passed = backend.posts.first { it.id != refusedId && it.topicId == "tp11" }
        assertEquals("2", passed.auditLogs.last().operate)
        // Both are reviewed, so the list reloaded on "UpdateReviewList" has nothing left.
        assertTrue(Screen.waitFor(20000) { list.findViewById<View>(R.id.noContentLayout).visibility == View.VISIBLE })
    }
}
