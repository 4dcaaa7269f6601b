/*
 * Checks the home screen's tabs for u1001 against a fake backend: the tab titles and their order,
 * the page the posts tab opens on, and the mine tab's user, links and pages. The second test
 * follows an auditor: it chooses 待我审核 on the posts tab, then passes a post from the review list on
 * the mine tab. Lists and pages load after each click or pager move, so every result is waited for
 * with waitMoving.
 */
package cn.com.peldarel.index.fragment.post

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.Backend
import cn.com.peldarel.PostsTestSupport.rows
import cn.com.peldarel.PostsTestSupport.text
import cn.com.peldarel.PostsTestSupport.waitMoving
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.index.fragment.mine.MineFragment
import cn.com.peldarel.index.fragment.mine.examine.ExamineParentFragment
import cn.com.peldarel.index.fragment.mine.send.SendPostFragment
import cn.com.peldarel.person.PersonalInfoActivity
import cn.com.peldarel.review.fragment.ReviewListFragment
import cn.com.peldarel.setting.SettingActivity
import cn.tortaren.www.frame.api.ApiManager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PostFragmentTest {

    private val backend = Backend()
    private val baseUrl = backend.start()

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        Screen.logIn(backend, "zhangwei@peldarel.com.cn", "u1001", "t100")
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    /** Posts first and mine last (the user is in a group: moments before comments); the mine tab's user, links and pages. */
    @Test
    fun postsAndMineTabs() {
        val index = Screen.startIndex(backend)
        val navigator = index.findViewById<MagicIndicator>(R.id.magicIndicator).navigator as CommonNavigator
        assertTrue(waitMoving { navigator.adapter.count == 4 })
        // Only the first two characters of each title are compared, so anything a tab shows after
        // them does not count.
        assertEquals(listOf("发布", "圈子", "评论", "我的"), (0 until 4).map { (navigator.getPagerTitleView(it) as TextView).text.toString().take(2) })
        assertEquals("我的发布", index.findViewById<TextView>(R.id.postTitleTV).text.toString())
        // The posts tab opens on the user's own posts, titled 我的发布.
        assertTrue((index.fragments[0] as PostFragment).mPresenter.currFragment is SendPostFragment)

        index.findViewById<ViewPager>(R.id.pager).currentItem = 3
        val mine = index.fragments[3] as MineFragment
        // The mine tab's view exists only once the pager has created it.
        assertTrue(waitMoving { mine.view != null })
        assertEquals("张伟", mine.requireView().findViewById<TextView>(R.id.nicknameView).text.toString())
        assertTrue(mine.fragments[0] is SendPostFragment && mine.fragments[1] is ExamineParentFragment)
        mine.requireView().findViewById<TextView>(R.id.nicknameView).performClick()
        // Each link's intent is taken off the shadow's queue, so the second check sees only the
        // settings screen.
        assertEquals(PersonalInfoActivity::class.java.name, shadowOf(index).nextStartedActivity.component!!.className)
        mine.requireView().findViewById<TextView>(R.id.settingView).performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(index).nextStartedActivity.component!!.className)

        // Away and back, the home pager re-adds the mine tab with its pages restored: those are the ones it works on.
        index.findViewById<ViewPager>(R.id.pager).currentItem = 0
        index.findViewById<ViewPager>(R.id.pager).currentItem = 3
        // Every page must be added again before one of its links is clicked.
        assertTrue(waitMoving { mine.view != null && mine.fragments.all { it.isAdded } })
        mine.requireView().findViewById<TextView>(R.id.examineRefuseView).performClick()
        // The refused link asks for audit status 101, the same value the examine page sends for
        // 已拒绝.
        assertTrue(waitMoving { backend.received.any { it.route == "mineExamineList" && it.field("pushContentAuditStatus") == "101" } })
    }

    /** An auditor has 待我审核 on the posts tab and the review tab on the mine tab, and passes a post from there. */
    @Test
    fun auditorReviewsFromPostsAndMineTabs() {
        val index = Screen.startIndex(backend)
        val post = index.fragments[0] as PostFragment
        post.requireView().findViewById<View>(R.id.postTitleTV).performClick()
        post.mPresenter.typePop.contentView.findViewById<RecyclerView>(R.id.recyclerView).rows().first { it.text(R.id.imgView) == "待我审核" }.performClick()
        // The title menu swaps the posts tab's page for the review list.
        assertTrue(post.mPresenter.currFragment is ReviewListFragment)

        index.findViewById<ViewPager>(R.id.pager).currentItem = 3
        val mine = index.fragments[3] as MineFragment
        // The wait holds until the examine parent has both of its pages.
        assertTrue(waitMoving { mine.view != null && (mine.fragments[1] as ExamineParentFragment).fragments.size == 2 })
        mine.requireView().findViewById<View>(R.id.examineLayout).performClick()
        val examine = mine.fragments[1] as ExamineParentFragment
        assertEquals(View.VISIBLE, examine.requireView().findViewById<View>(R.id.examineTabLayout).visibility)
        examine.requireView().findViewById<View>(R.id.holdExamineView).performClick()
        val list = (examine.fragments[1] as ReviewListFragment).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // One post is waiting for this user's review.
        assertTrue(waitMoving { list.rows().size == 1 })
        list.rows()[0].performClick()
        // The dialog lists the post's rows by topic. The row starting with 年终促销即将开启 is passed, and
        // the next dialog's right-hand button confirms.
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.reviewTopicRV).rows()
            .first { it.text(R.id.reviewContentTV).startsWith("年终促销即将开启") }.findViewById<View>(R.id.reviewPassTV).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.deleteItemRightTV).performClick()
        // p11 leaves status 100 once the pass is applied.
        assertTrue(waitMoving { backend.state.post("p11")!!.pushStatus != "100" })
    }
}
