package cn.com.peldarel.index.fragment.comment

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.Backend
import backend.PlatformComment
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.api.FacebookCommentListBean
import cn.com.peldarel.message.MessageActivity
import cn.com.peldarel.message.comment.detail.CommentDetailActivity
import cn.com.peldarel.message.comment.list.YouTubeCommentListActivity
import cn.tortaren.www.frame.api.ApiManager
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class CommentFragmentTest {

    private val backend = Backend()
    private val baseUrl = backend.start()

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        Screen.logIn(backend)
        Screen.startIndex(backend)
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    /**
     * childCount counts only the row views currently laid out, not every adapter item, so an
     * off-screen row is missing from this list.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    private fun Fragment.rows() = rows(requireView().findViewById(R.id.recyclerViewData))

    /**
     * first throws NoSuchElementException when no laid-out row carries that nickname, which makes
     * a test fail at once instead of clicking the wrong row.
     */
    private fun Fragment.row(name: String) = rows().first { it.findViewById<TextView>(R.id.nickView).text == name }

    private fun comment(id: String) = backend.platformComments.first { it.id == id }

    /**
     * This opens the reply dialog from the thread's first row. The picker's result is delivered by
     * calling PictureSelectionConfig.listener.onResult directly with one PNG LocalMedia.
     */
    private fun replyFromTheDetail(detail: CommentDetailActivity, text: String, picture: File? = null) {
        rows(detail.findViewById(R.id.commentRV))[0].findViewById<View>(R.id.commentIconLayout).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.replyET).setText(text)
        if (picture != null) {
            dialog.findViewById<View>(R.id.choosePhotoIV).performClick()
            PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { path = picture.path; mimeType = "image/png" }))
        }
        dialog.findViewById<View>(R.id.sendTV).performClick()
    }

    /** The tab lists two platforms' comments with their counts; like, unlike, mark handled, delete, and two replies in the thread. */
    @Test
    fun listsDealsAndRepliesToComments() {
        val index = Screen.startIndex(backend)
        // This moves the pager to the comments tab before its child fragments are looked up by
        // their platform tags.
        index.findViewById<ViewPager>(R.id.pager).currentItem = index.fragments.indexOfFirst { it is CommentFragment }
        val tab = index.fragments.first { it is CommentFragment } as CommentFragment
        // The tags are the platform names, and !! fails the test if either child list was not
        // added.
        val facebook = tab.childFragmentManager.findFragmentByTag("FACEBOOK")!!
        val weibo = tab.childFragmentManager.findFragmentByTag("WEIBO")!!
        // Up to 30000 ms are allowed for the first load, and the view must exist before its rows
        // are read.
        assertTrue(Screen.waitFor(30000) { facebook.view != null && facebook.rows().size == 2 })
        assertEquals("Facebook 未处理评论：1", tab.requireView().findViewById<TextView>(R.id.facebookCountTV).text)
        assertEquals("微博 未处理评论：2", tab.requireView().findViewById<TextView>(R.id.weiboCountTV).text)

        facebook.row("Emily Carter").findViewById<View>(R.id.praiseLayout).performClick()
        assertTrue(Screen.waitFor { comment("fc1").isLike })
        facebook.row("Emily Carter").findViewById<View>(R.id.praiseLayout).performClick()
        assertTrue(Screen.waitFor { !comment("fc1").isLike })

        facebook.row("Ahmed Khan").findViewById<View>(R.id.moreView).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.deleteCommentView).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.quotaTipRightTV).performClick()
        assertTrue(Screen.waitFor { backend.platformComments.none { it.id == "fc2" } && facebook.rows().size == 1 })

        // Tapping the Weibo count shows the Weibo list.
        tab.requireView().findViewById<View>(R.id.weiboCountTV).performClick()
        assertTrue(Screen.waitFor { weibo.rows().size == 2 })
        weibo.row("爱喝茶的小王").findViewById<View>(R.id.dealNameView).performClick()
        assertTrue(Screen.waitFor { comment("wc1").isDeal && weibo.row("爱喝茶的小王").findViewById<TextView>(R.id.dealNameView).text == "已处理" })

        facebook.row("Emily Carter").performClick()
        // The detail screen is built from the intent that the row click started.
        val detail = Robolectric.buildActivity(CommentDetailActivity::class.java, shadowOf(index).nextStartedActivity).setup().get()
        assertTrue(Screen.waitFor { rows(detail.findViewById(R.id.commentRV)).size == 1 })
        replyFromTheDetail(detail, "Yes, we ship worldwide.")
        assertTrue(Screen.waitFor { rows(detail.findViewById(R.id.commentRV)).size == 2 })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        // This writes a 4 by 3 RGB PNG into the detail screen's files directory, to serve as the
        // reply's picture.
        val picture = File(detail.filesDir, "rates.png").also { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", it) }
        replyFromTheDetail(detail, "Our shipping rates:", picture)
        val thread = detail.findViewById<RecyclerView>(R.id.commentRV)
        // The adapter's item count is checked here instead of rows, because the third item may not
        // be laid out.
        assertTrue(Screen.waitFor { thread.adapter!!.itemCount == 3 })

        // The replies keep their send order. Replying also marks the parent fc1 as handled.
        val replies = backend.platformComments.filter { it.parentId == "fc1" }
        assertEquals(listOf("Yes, we ship worldwide.", "Our shipping rates:"), replies.map { it.message })
        assertTrue(replies[1].photoPath.endsWith(".png") && comment("fc1").isDeal)
        assertEquals("2条回复", detail.getTopTitle())
        // Scrolling and a short wait let the holder at position 2 be bound before its media area
        // is read.
        thread.scrollToPosition(2)
        Screen.waitFor(100) { false }
        assertEquals(View.VISIBLE, thread.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.mediaLayout).visibility)
    }

    /** A user in no moments group has the comments page second; a reply marks the Facebook comment handled and the tab's count follows. */
    @Test
    fun countsFollowAReplyWithoutTheMomentsTab() {
        // Removing u1001 from every group drops the moments tab, which leaves three tabs with the
        // comments page at index 1.
        backend.state.groups.forEach { it.managers.remove("u1001"); it.members.remove("u1001") }
        val index = Screen.startIndex(backend)
        val tab = index.fragments[1] as CommentFragment
        // If the view or the TextView is missing, the null text's toString gives "null", so the
        // wait simply keeps polling.
        val facebook = { tab.view?.findViewById<TextView>(R.id.facebookCountTV)?.text.toString() }
        assertTrue(Screen.waitFor(30000) { facebook() == "Facebook 未处理评论：1" && index.fragments.size == 3 })
        // A MessageActivity built with commentData opens the reply dialog by itself, which is why
        // the latest dialog is used right after setup.
        Robolectric.buildActivity(MessageActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MessageActivity::class.java)
            .putExtra("commentData", FacebookCommentListBean("fc1", "Emily Carter", false, "FACEBOOK"))).setup()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.replyET).setText("Yes, we ship worldwide.")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.sendTV).performClick()
        assertTrue(Screen.waitFor(30000) { comment("fc1").isDeal && facebook() == "Facebook 未处理评论：0" })
    }

    /** The tab's YouTube list: a comment with two replies reads so. */
    @Test
    fun showsAYouTubeCommentsReplyCount() {
        // This adds a GOOGLE account to team t100 and three comments: yt1 at the top level (parent
        // ""), with yt2 and yt3 as its replies. Only yt1 should be listed, showing a count of 2.
        val account = backend.addSocialAccount("u1001", "GOOGLE", "Peldarel Tube", "t100")
        backend.state.platformComments += listOf("" to "yt1", "yt1" to "yt2", "yt1" to "yt3").map { (parent, id) ->
            PlatformComment(id, account, "GOOGLE", "Daniel Lee", "Love the new intro!", "2026-12-15 08:00:00", parentId = parent)
        }
        val index = Screen.startIndex(backend)
        index.findViewById<ViewPager>(R.id.pager).currentItem = index.fragments.indexOfFirst { it is CommentFragment }
        (index.fragments.first { it is CommentFragment } as CommentFragment).requireView().findViewById<View>(R.id.youtubeTV).performClick()
        val list = Robolectric.buildActivity(YouTubeCommentListActivity::class.java, shadowOf(index).nextStartedActivity).setup().get()
        assertTrue(Screen.waitFor { rows(list.findViewById(R.id.recyclerViewData)).size == 1 })
        assertEquals("2条回复", rows(list.findViewById(R.id.recyclerViewData))[0].findViewById<TextView>(R.id.commentNumTV).text)
    }

    /** The send button stays off while the reply has no text and no picture. */
    @Test
    fun refusesAnEmptyReply() {
        // Here the send button is checked on the Weibo comment wc2, opened directly without the
        // list.
        val intent = Intent(RuntimeEnvironment.getApplication(), MessageActivity::class.java)
            .putExtra("commentData", FacebookCommentListBean("wc2", "阿楠", false, "WEIBO"))
        Robolectric.buildActivity(MessageActivity::class.java, intent).setup()
        val dialog = ShadowDialog.getLatestDialog()
        assertFalse(dialog.findViewById<View>(R.id.sendTV).isEnabled)
        // Typing and then clearing the text checks that the button turns off again, not just that
        // it starts off.
        dialog.findViewById<EditText>(R.id.replyET).setText("好")
        dialog.findViewById<EditText>(R.id.replyET).setText("")
        assertFalse(dialog.findViewById<View>(R.id.sendTV).isEnabled)
    }
}
