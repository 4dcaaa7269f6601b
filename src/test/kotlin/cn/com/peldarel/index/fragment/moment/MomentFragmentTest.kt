/*
 * Drives the moments tab and the screens around it against a fake backend, with g100 as the group
 * the tab opens. send posts a moment through the real send screen, writing small PNG files for any
 * pictures, and returns once that screen finishes. The long test reorders the feed, likes, deletes
 * and switches groups, waiting on the presenter's adapter data or the backend after each click.
 * The short one checks that an empty moment never reaches the backend.
 */
package cn.com.peldarel.index.fragment.moment

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.Backend
import backend.Comment
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.constant.intoMomentId
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.index.fragment.moment.change.ChangeMomentActivity
import cn.com.peldarel.index.fragment.moment.send.SendMomentActivity
import cn.tortaren.www.frame.api.ApiManager
import com.luck.picture.lib.entity.LocalMedia
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class MomentFragmentTest {

    private val backend = Backend()
    private val baseUrl = backend.start()

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        Screen.logIn(backend)
        // intoMomentId is a shared top-level variable that chooses the group. It is set before the
        // index screen starts, and the long test expects it to read g200 after the switch.
        intoMomentId = "g100"
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    private fun send(text: String, pictures: List<String> = emptyList()) {
        val screen = Screen.start(SendMomentActivity::class.java.name, mapOf("groupId" to "g100"))
        val activity = screen.activity as SendMomentActivity
        activity.findViewById<EditText>(R.id.contentET).setText(text)
        pictures.forEach { name ->
            val file = File(activity.filesDir, name).also { ImageIO.write(BufferedImage(6, 4, BufferedImage.TYPE_INT_RGB), "png", it) }
            activity.mPresenter.mediaList.add(LocalMedia().apply { path = file.path; mimeType = "image/png" })
        }
        // The media list is filled directly rather than through the picker, so refreshResource is
        // called before the send button is clicked.
        activity.refreshResource()
        activity.findViewById<View>(R.id.sendView).performClick()
        // Sending ends with the screen finishing; the wait fails if the screen stays open.
        assertTrue(Screen.waitFor { activity.isFinishing })
    }

    /** The group's feed in both orders, two moments sent (one with pictures), a like, a delete, then the other group. */
    @Test
    fun feedSendLikeDeleteAndSwitch() {
        val index = Screen.start(IndexActivity::class.java.name).activity as IndexActivity
        assertTrue(Screen.waitFor { index.fragments.any { it is MomentFragment } })
        index.findViewById<ViewPager>(R.id.pager).currentItem = index.fragments.indexOfFirst { it is MomentFragment }
        val fragment = index.fragments.first { it is MomentFragment } as MomentFragment
        // A moment with no text is listed by its id instead, so each entry can still be told
        // apart.
        val feed = { fragment.mPresenter.momentAdapter.mData.map { it.content.ifEmpty { it.id } } }
        assertTrue(Screen.waitFor { feed().size == 2 })
        assertEquals("楼兰内容共创群", fragment.requireView().findViewById<android.widget.TextView>(R.id.groupNameView).text.toString())

        send("周报已发群文件，请查收 https://www.peldarel.com.cn/report")
        send("活动现场照片", listOf("a.png", "b.png"))
        assertTrue(Screen.waitFor { feed().size == 4 })
        // Newest first: the picture moment, sent last, leads ahead of the report.
        assertEquals(listOf("活动现场照片", "周报已发群文件，请查收 https://www.peldarel.com.cn/report"), feed().take(2))
        assertEquals(2, fragment.mPresenter.momentAdapter.mData[0].resources.size)
        val first = backend.moments.first { it.content.startsWith("周报") }

        // A reply on the first one puts it first when sorted by the newest reply.
        synchronized(backend.state) { backend.state.comments += Comment("c9", first.id, "", "u1002", "收到", "2099-01-01 00:00:00") }
        val titles = fragment.requireView().findViewById<MagicIndicator>(R.id.momentIndicator).navigator as CommonNavigator
        (titles.getPagerTitleView(0) as View).performClick()
        val sorts = fragment.mPresenter.momentSortDialog.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        // The condition never holds, so this call only lets time pass before a row of the sort
        // dialog is clicked; its result is ignored.
        Screen.waitFor(300) { false }
        // The second sort entry orders by newest reply, and the next wait confirms this by finding
        // the report first.
        sorts.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(Screen.waitFor { feed().take(2) == listOf(first.content, "活动现场照片") })

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // After the re-sort, position 1 is the picture moment.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.momentPraiseLayout).performClick()
        assertTrue(Screen.waitFor { "u1001" in backend.moments.first { it.content == "活动现场照片" }.likedBy })
        assertTrue(Screen.waitFor { fragment.mPresenter.momentAdapter.mData[1].isLike })

        // Position 0 is the report. The first entry of its menu asks to delete it, and the
        // dialog's right-hand button confirms.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.moreView).performClick()
        val menu = fragment.mPresenter.momentAdapter.mSubjectPostListDeleteDialog.popupWindow.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        Screen.waitFor(300) { false }
        menu.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.deleteItemRightTV).performClick()
        assertTrue(Screen.waitFor { backend.moments.none { it.id == first.id } && first.content !in feed() })

        fragment.requireView().findViewById<View>(R.id.changeGroupView).performClick()
        assertEquals(ChangeMomentActivity::class.java.name, shadowOf(index).nextStartedActivity.component!!.className)
        // The started intent is only checked, so the group screen is started here by hand.
        val change = Screen.start(ChangeMomentActivity::class.java.name).activity
        val groups = change.findViewById<RecyclerView>(R.id.recyclerView)
        // The second row must also be bound before it can be clicked.
        assertTrue(Screen.waitFor { groups.adapter?.itemCount == 2 && groups.findViewHolderForAdapterPosition(1) != null })
        groups.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(Screen.waitFor { feed() == listOf("YouTube 频道下月改版，封面统一用新模板。") })
        assertEquals("g200", intoMomentId)
        // The invite view is hidden on the g200 group.
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.inviteView).visibility)
    }

    /** Neither text nor pictures: the send button is disabled and a click is refused with the code's message. */
    @Test
    fun refusesAnEmptyMoment() {
        val screen = Screen.start(SendMomentActivity::class.java.name, mapOf("groupId" to "g100"))
        val sendView = screen.activity.findViewById<View>(R.id.sendView)
        assertFalse(sendView.isEnabled)
        sendView.performClick()
        assertEquals("请输入内容或添加图片、视频", Screen.toastText())
        assertFalse(screen.activity.isFinishing)
        // Neither a send request nor an upload request reached the backend.
        assertFalse(backend.received.any { it.route == "sendMoment" || it.route == "uploadMedia" })
    }
}
