/*
 * Follows a moment from the feed into its detail screen and checks each action against the
 * backend: unliking the moment, liking a reply, deleting a comment and deleting the moment. The
 * detail activity is built from the intent the feed item started, while the feed fragment stays
 * alive so its presenter's momentList can be checked to follow the detail screen's changes. Each
 * action is a click followed by a poll on backend state, and the order matters: the comment delete
 * comes before the moment delete, which finishes the screen.
 */
package cn.com.peldarel.detail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.constant.intoMomentId
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.index.fragment.moment.MomentFragment
import cn.tortaren.www.frame.api.ApiManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MomentDetailActivityTest {

    private val backend = Backend()
    private val baseUrl = backend.start()

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        Screen.logIn(backend)
        // A global the app reads, set to g100 before any screen starts.
        intoMomentId = "g100"
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    /** Opened from the feed: unlike, the comments with their replies, a comment deleted, a reply liked, the moment deleted. */
    @Test
    fun likeCommentsAndDelete() {
        val index = Screen.start(IndexActivity::class.java.name).activity as IndexActivity
        // The moment tab's fragment is created asynchronously, so the fragment list is polled
        // before it is read.
        assertTrue(Screen.waitFor { index.fragments.any { it is MomentFragment } })
        val fragment = index.fragments.first { it is MomentFragment } as MomentFragment
        assertTrue(Screen.waitFor { fragment.mPresenter.momentList.size == 2 })
        // Position 1 is the second moment, m101, the one every later step acts on.
        fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(index).nextStartedActivity
        val detail = Robolectric.buildActivity(MomentDetailActivity::class.java, intent).setup().get()
        val comments = detail.findViewById<RecyclerView>(R.id.commentRecyclerView)
        // The header counts 3 while 2 top-level comments show, so the count includes the reply
        // nested under the second comment.
        assertTrue(Screen.waitFor { comments.adapter?.itemCount == 2 })
        assertEquals("评论·3", detail.findViewById<TextView>(R.id.commentTotalCountView).text.toString())

        detail.findViewById<View>(R.id.praiseLayout).performClick()
        // The moment starts liked by u1001, so the tap unlikes it; the toast and the feed's isLike
        // both follow.
        assertTrue(Screen.waitFor { "u1001" !in backend.moments.first { it.id == "m101" }.likedBy })
        assertEquals("取消成功", Screen.toastText())
        assertTrue(Screen.waitFor { !fragment.mPresenter.momentList[1].isLike })

        // The condition never holds, so this only lets up to 300 ms pass before the nested reply
        // list is read.
        Screen.waitFor(300) { false }
        val child = comments.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.childCommentListView)
        // The first reply under the second comment is c1012, and its like has to reach the
        // backend.
        child.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.praiseIconView).performClick()
        assertTrue(Screen.waitFor { "u1001" in backend.comments.first { it.id == "c1012" }.likedBy })

        comments.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.moreView).performClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        Screen.waitFor(300) { false }
        // The first entry of the comment's popup menu opens the confirm dialog, whose right button
        // deletes.
        menu.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.deleteItemRightTV).performClick()
        assertTrue(Screen.waitFor { backend.comments.none { it.id == "c1013" } })
        // The comment at position 0 is c1013; removing it takes the header count from 3 to 2.
        assertTrue(Screen.waitFor { detail.findViewById<TextView>(R.id.commentTotalCountView).text.toString() == "评论·2" })

        // The moment card at the top of the detail screen has its own more menu, worked the same
        // way.
        detail.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.moreView).performClick()
        val momentMenu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        Screen.waitFor(300) { false }
        momentMenu.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.deleteItemRightTV).performClick()
        // Deleting the moment closes the detail screen, and the feed then drops it from its list.
        assertTrue(Screen.waitFor { backend.moments.none { it.id == "m101" } && detail.isFinishing })
        assertTrue(Screen.waitFor { fragment.mPresenter.momentList.none { it.id == "m101" } })
    }
}
