/*
 * Reviews both posts of one topic against a Backend server with a logged-in auditor. One post is
 * passed from the topic sheet in the list; the other is refused from ReviewDetailActivity, opened
 * from the row tapped. The test checks toasts, the server's stored state and requests, and the
 * list's reload. workplaceId and the base URL property are restored in tearDown.
 */
package cn.com.peldarel.review

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.com.peldarel.PostsTestSupport.rows
import cn.com.peldarel.PostsTestSupport.text
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.review.detail.ReviewDetailActivity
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
class ReviewListActivityTest {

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

    /** The auditor passes one post of the topic from the list and refuses the other, with an opinion, from its detail. */
    @Test
    fun passFromListAndRefuseFromDetail() {
        val screen = Screen.start(ReviewListActivity::class.java.name)
        val list = screen.activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The list groups posts by topic, so a single row is expected.
        assertTrue(Screen.waitFor { list.rows().size == 1 })
        list.rows()[0].performClick()
        val topic = ShadowDialog.getLatestDialog()
        // Finds a post's row in the topic sheet by how its content starts, so row order does not
        // matter.
        fun post(text: String) = topic.findViewById<RecyclerView>(R.id.reviewTopicRV).rows().first { it.text(R.id.reviewContentTV).startsWith(text) }

        post("年终促销即将开启").findViewById<View>(R.id.reviewPassTV).performClick()
        // The confirm button's label is checked before it is clicked.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.deleteItemRightTV).apply { assertEquals("确定", text.toString()) }.performClick()
        // Passing takes effect once the post's pushStatus is no longer "100".
        assertTrue(Screen.waitFor { backend.state.post("p11")!!.pushStatus != "100" })
        assertEquals("审核已通过", Screen.toastText())

        post("Our year-end sale").performClick()
        // The detail screen is built from the intent the list started when the row was tapped.
        val detail = Robolectric.buildActivity(ReviewDetailActivity::class.java, shadowOf(screen.activity).nextStartedActivity).setup().get()
        detail.findViewById<View>(R.id.refuseTV).performClick()
        val opinion = ShadowDialog.getLatestDialog()
        opinion.findViewById<View>(R.id.opinionSendTV).performClick()
        assertEquals("请填写审核意见", Screen.toastText())
        // An empty opinion is stopped with a toast before any refuseReview request reaches the
        // server.
        assertTrue(backend.received.none { it.route == "refuseReview" })
        opinion.findViewById<EditText>(R.id.opinionET).setText("英文文案请补充活动时间")
        opinion.findViewById<View>(R.id.opinionSendTV).performClick()
        assertTrue(Screen.waitFor { detail.isFinishing })
        val p12 = backend.state.post("p12")!!
        // The refusal sets pushStatus to "101" and records the opinion in the last audit log.
        assertEquals("101", p12.pushStatus)
        assertEquals("英文文案请补充活动时间", p12.auditLogs.last().rejectionReason)
        // The detail's "UpdateReviewList" reloads the list, which has nothing left to review.
        assertTrue(Screen.waitFor { screen.activity.findViewById<View>(R.id.noContentLayout).visibility == View.VISIBLE })
    }
}
