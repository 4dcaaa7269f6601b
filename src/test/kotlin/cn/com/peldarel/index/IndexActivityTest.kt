package cn.com.peldarel.index

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.constant.commentNoReadNum
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.constant.linkedInCommentNoReadNum
import cn.com.peldarel.constant.weiboCommentNoReadNum
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.api.OauthInfoEntity
import cn.com.peldarel.constant.CHOOSE_PLATFORM_CODE
import cn.com.peldarel.index.fragment.comment.CommentFragment
import cn.com.peldarel.index.fragment.mine.MineFragment
import cn.com.peldarel.index.fragment.mine.examine.ExamineParentFragment
import cn.com.peldarel.index.fragment.post.PostFragment
import cn.com.peldarel.login.LoginActivity
import cn.com.peldarel.person.PersonalInfoActivity
import cn.com.peldarel.realm.PushContentRealm
import cn.com.peldarel.release.ReleaseActivity
import cn.com.peldarel.release.launch
import cn.com.peldarel.setting.SettingActivity
import cn.com.peldarel.widget.FlowLayout
import cn.com.peldarel.index.workspace.SetDefaultWorkspaceActivity
import cn.com.peldarel.api.AudioInfoEntry
import cn.com.peldarel.realm.AudioInfoRealm
import com.mediabrowser.xiaxl.service.playback.MusicPlayback
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import cn.tortaren.www.frame.api.ApiManager
import com.google.gson.JsonObject
import com.vk.api.sdk.VK
import io.realm.Realm
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class IndexActivityTest {

    private val backend = Backend()
    private val baseUrl = backend.start()

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        System.setProperty(Screen.VK_API_URL_PROPERTY, backend.vkUrl)
        PeldarelApplication.mTeamWithSocialAccountEntity = null
        commentNoReadNum = 0
        linkedInCommentNoReadNum = 0
        weiboCommentNoReadNum = 0
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
        System.clearProperty(Screen.VK_API_URL_PROPERTY)
        Thread.currentThread().uncaughtExceptionHandler = null
    }

    private fun startLoggedIn(): Screen {
        Screen.logIn(backend)
        return Screen(Screen.startIndex(backend))
    }

    private fun Screen.drawerRows(): List<TextView> = activity.findViewById<RecyclerView>(R.id.workspaceRV).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.nameTV) }
    }

    /** The comments tab's title; the moments tab comes before it when the user is in a group. */
    private fun Screen.commentTabTitle() =
        ((activity.findViewById<MagicIndicator>(R.id.magicIndicator).navigator as CommonNavigator)
            .getPagerTitleView((activity as IndexActivity).fragments.indexOfFirst { it is CommentFragment }) as TextView).text.toString()

    private fun IndexActivity.tabTitles() = (0 until fragments.size)
        .map { ((findViewById<MagicIndicator>(R.id.magicIndicator).navigator as CommonNavigator).getPagerTitleView(it) as TextView) }

    /** Logs [account] in on the login screen. */
    private fun logIn(account: String) {
        val login = Screen.start(LoginActivity::class.java.name).activity
        login.findViewById<EditText>(R.id.accountET).setText(account)
        login.findViewById<EditText>(R.id.passwordET).setText("Peldarel2026")
        login.findViewById<View>(R.id.loginView).performClick()
    }

    /** Writes [text] for two accounts of t100 in the composer the posts tab's add button opens, and sends it. */
    private fun IndexActivity.publish(text: String) {
        fragments.first { it is PostFragment }.requireView().findViewById<View>(R.id.releaseIV).performClick()
        val intent = shadowOf(this).nextStartedActivity
        assertNull(intent.extras)
        val composer = launch<ReleaseActivity>(intent)
        composer.findViewById<EditText>(R.id.contentET).setText(text)
        composer.findViewById<FlowLayout>(R.id.platformFL).run { getChildAt(childCount - 1).performClick() }
        shadowOf(composer).receiveResult(shadowOf(composer).nextStartedActivityForResult.intent, CHOOSE_PLATFORM_CODE, Intent()
            .putExtra("data", arrayListOf(OauthInfoEntity("sa101", "FACEBOOK"), OauthInfoEntity("sa102", "WEIBO"))).putExtra("teamId", "t100"))
        composer.findViewById<View>(R.id.sendView).performClick()
    }

    /** The chain: the default workspace, the drawer, the team counts, the update dialog and the socket token. */
    @Test
    fun startupChainLoadsTheWorkspaceCountsAndUpdate() {
        val screen = startLoggedIn()

        assertEquals("t100", workplaceId)
        assertEquals(
            listOf("个人工作台", "张伟", "我创建的团队", "楼兰新媒体运营部", "我加入的团队", "海外市场组"),
            screen.drawerRows().map { it.text.toString() })
        // Facebook 1, LinkedIn 1 and Weibo 2 comments not dealt with in team t100.
        assertEquals("评论 4", screen.commentTabTitle())
        assertTrue(backend.received.any { it.route == "getWsToken" })
        assertEquals("t100", backend.received.last { it.route == "getTeamMemberParamData" }.headers["loulan-workspace"])

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(screen.texts().contains("发现新版本"))
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(Screen.waitFor(1000) { !dialog.isShowing })
    }

    /** Signed in to VK, the start reads the bound VK communities from the VK stand-in and authorises them again. */
    @Test
    fun startupChecksTheBoundVkCommunities() {
        val context = RuntimeEnvironment.getApplication()
        VK.initialize(context) // as the manifest's VKInitProvider does
        VK.saveAccessToken(context, 7100001, "vk7100001", null)
        Screen.logIn(backend, "13800138002", "u1002")
        Screen.startIndex(backend)

        assertTrue(Screen.waitFor { backend.accounts.first { it.id == "sa202" }.avatar == "https://img.peldarel.com.cn/vk/218765432_100.png" })
        assertEquals(setOf("218765432"), backend.vk.calls.filter { it.first == "groups.getById" }.map { it.second["group_ids"] }.toSet())
    }

    /** Logged out: no workspace requests, an empty drawer; a FORCE update cannot be dismissed. */
    @Test
    fun loggedOutStartAndForcedUpdate() {
        isLogin = false
        backend.seed["versions"].asJsonArray.add(JsonObject().apply {
            addProperty("version", "9.0.0"); addProperty("noticeType", "FORCE"); addProperty("message", "必须更新")
        })
        val screen = Screen.start(IndexActivity::class.java.name)
        assertTrue(Screen.waitFor { (screen.activity as IndexActivity).fragments.isNotEmpty() && screen.dialog != null })

        assertFalse(backend.received.any { it.route == "getWorkplaceList" || it.route == "getUserCompetence" })
        assertTrue(screen.drawerRows().isEmpty())
        assertEquals("评论", screen.commentTabTitle())
        val dialog = screen.dialog as AlertDialog
        assertFalse(shadowOf(dialog).isCancelable)
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown)
    }

    /** A token the stand-in does not know: the 402 logs the user out and the chain goes on logged out. */
    @Test
    fun expiredLoginLogsOut() {
        Screen.logIn("expired", "u1001")
        val screen = Screen.start(IndexActivity::class.java.name)
        assertTrue(Screen.waitFor { (screen.activity as IndexActivity).fragments.isNotEmpty() })

        assertTrue((screen.activity as IndexActivity).isLoginExpiration)
        assertFalse(isLogin)
        assertEquals("", PeldarelApplication.userInfoEntity.appToken)
        assertFalse(backend.received.any { it.route == "getWorkplaceList" })
        assertTrue(screen.drawerRows().isEmpty())
    }

    /** Choosing another workspace in the drawer asks the stand-in for that team's data. */
    @Test
    fun drawerSwitchesTheWorkspace() {
        val screen = startLoggedIn()
        val requests = backend.received.size

        screen.drawerRows().first { it.text == "海外市场组" }.performClick()
        assertTrue(Screen.waitFor {
            backend.received.drop(requests).any { it.route == "getTeamMemberParamData" && it.headers["loulan-workspace"] == "t200" }
        })
        assertEquals("t200", workplaceId)
        // No comment waits in t200's Facebook, LinkedIn and Weibo accounts. The counts come one
        // after another once the tabs are rebuilt, so the title loses its count only at the last.
        assertTrue(Screen.waitFor(20000) { screen.commentTabTitle() == "评论" })
    }

    /** The default workspace chosen is saved through setDefaultTeam and comes back at the next start. */
    @Test
    fun setsTheDefaultWorkspace() {
        val index = startLoggedIn()
        index.activity.findViewById<TextView>(R.id.defaultWorkspaceTV).performClick()
        val intent = shadowOf(index.activity).nextStartedActivity
        assertEquals(SetDefaultWorkspaceActivity::class.java.name, intent.component!!.className)

        val screen = Screen.start(SetDefaultWorkspaceActivity::class.java.name)
        val list = screen.activity.findViewById<RecyclerView>(R.id.workspaceRV)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.contentTV).text == "海外市场组" }.performClick()
        screen.activity.findViewById<TextView>(R.id.saveTV).performClick()
        assertTrue(Screen.waitFor { ShadowToast.getTextOfLatestToast() == "设置成功" })

        assertEquals("t200", backend.user("zhangwei@peldarel.com.cn")!!.defaultWorkSpace)
        assertEquals("t200", PeldarelApplication.userInfoEntity.defaultWorkSpace)
        assertTrue(screen.activity.isFinishing)
    }

    /** The audio IndexActivity owns: play the current episode, pause records the position at the stand-in. */
    @Test
    fun playsPausesAndRecordsTheCurrentAudio() {
        val screen = startLoggedIn()
        val index = screen.activity as IndexActivity
        val url = "https://media.peldarel.com.cn/podcast/ep3011.mp3"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(1865000, 0))
        PeldarelApplication.currAudioInfoEntry = AudioInfoEntry("ep3011", "1", "ep3011", resourceUrl = url, recordTime = "60000")

        index.playMedia()
        assertTrue(Screen.waitFor { MusicPlayback.mMediaPlayer.isPlaying })
        assertEquals(60000, MusicPlayback.mMediaPlayer.currentPosition)

        index.pauseMedia()
        assertFalse(MusicPlayback.mMediaPlayer.isPlaying)
        assertTrue(Screen.waitFor { PeldarelApplication.mRecordPlayedList!!["ep3011"] != null })
        assertEquals("60000", PeldarelApplication.mRecordPlayedList!!["ep3011"]!!.recordTime)

        // The next start reads the record back from the stand-in.
        PeldarelApplication.mRecordPlayedList!!.clear()
        index.getPlayStateList()
        assertTrue(Screen.waitFor { PeldarelApplication.mRecordPlayedList!!["ep3011"]?.recordTime == "60000" })
    }

    /** The waiting queue comes back from Realm in its order; an episode the stand-in lacks is refused. */
    @Test
    fun readsTheQueueAndChecksEpisodes() {
        Realm.getDefaultInstance().executeTransaction {
            it.copyToRealmOrUpdate(AudioInfoRealm("waitForPlaying-b", "waitForPlaying", 2, "ep3012", title = "第13期"))
            it.copyToRealmOrUpdate(AudioInfoRealm("waitForPlaying-a", "waitForPlaying", 1, "ep3011", title = "第12期"))
            it.copyToRealmOrUpdate(AudioInfoRealm("download-a", "download", 1, "ep3011", downloadPath = "/files/ep3011.mp3"))
        }
        val index = startLoggedIn().activity as IndexActivity
        assertEquals(listOf("ep3011", "ep3012"), IndexActivity.mWaitingForPlayId)
        assertEquals("第13期", IndexActivity.mAudioList["ep3012"]!!.title)
        assertEquals("/files/ep3011.mp3", IndexActivity.mAudioList["ep3011"]!!.downloadPath)

        var available = 0
        index.checkChannelItemState("ep3011") { available++ }
        index.checkChannelItemState("ep9999") { available++ }
        assertTrue(Screen.waitFor { Screen.toastText() == "节目已下架" })
        Screen.waitFor(300) { false }
        assertEquals(1, available)
    }

    /** Tapping a tab's title shows that tab's page. */
    @Test
    fun tabTitlesSwitchThePage() {
        val index = startLoggedIn().activity as IndexActivity
        assertEquals(listOf("发布", "圈子", "评论 4", "我的"), index.tabTitles().map { it.text.toString() })
        for (i in 3 downTo 0) {
            index.tabTitles()[i].performClick()
            assertEquals(i, index.findViewById<ViewPager>(R.id.pager).currentItem)
        }
    }

    /** The posts tab's add button opens an empty composer; the post goes to both accounts and the home screen says so. */
    @Test
    fun writesANewPostAndShowsItPublished() {
        val index = startLoggedIn().activity as IndexActivity
        val state = index.findViewById<TextView>(R.id.postStateTV)
        index.publish("新年快乐")
        assertTrue(Screen.waitFor(60000) { state.isShown && state.text == "发布成功" })
        assertEquals(setOf("sa101", "sa102"), backend.posts.filter { it.info.get("bodyText")?.asString == "新年快乐" }.map { it.socialAccountId }.toSet())
        state.performClick()
        assertFalse(state.isShown)
    }

    /** A post the censor stops: the home screen offers to keep it as a draft (it stays) or to drop it (it is deleted). */
    @Test
    fun failedPostIsKeptAsDraftOrDropped() {
        val index = startLoggedIn().activity as IndexActivity
        val state = index.findViewById<TextView>(R.id.postStateTV)
        val draft = { id: String -> Realm.getDefaultInstance().where(PushContentRealm::class.java).equalTo("id", id).findFirst() }
        val drafts = listOf(R.id.firstTV, R.id.secondTV).map { choice ->
            index.publish("线上赌博推广")
            assertTrue(Screen.waitFor(60000) { state.isShown && state.text == "内容未通过审核，点击处理" })
            val id = index.draftId
            state.performClick()
            assertTrue(Screen(index).texts().containsAll(listOf("保存到草稿箱", "放弃发布")))
            Screen(index).dialog!!.findViewById<View>(choice).performClick()
            assertFalse(state.isShown)
            assertEquals("", index.draftId)
            id
        }
        assertNotNull(draft(drafts[0]))
        assertNull(draft(drafts[1]))
        assertFalse(backend.received.any { it.route == "pushContent" })
    }

    /** Log out in the settings, log in as another user: the home screen stays, logged in, with that user's counts and name. */
    @Test
    fun logsOutAndInAsAnotherUser() {
        val index = startLoggedIn().activity as IndexActivity
        Screen.start(SettingActivity::class.java.name).activity.findViewById<View>(R.id.loginOutView).performClick()
        assertTrue(Screen.waitFor { !isLogin && index.tabTitles().size == 3 })
        Screen.waitFor(1000) { false }
        assertEquals(listOf("发布", "评论", "我的"), index.tabTitles().map { it.text.toString() })

        logIn("wangfang@peldarel.com.cn")
        assertTrue(Screen.waitFor(30000) { index.tabTitles().any { it.text == "评论 4" } })
        assertFalse(index.isFinishing)
        index.tabTitles().last().performClick()
        assertEquals("王芳", index.fragments.last().requireView().findViewById<TextView>(R.id.nicknameView).text.toString())
    }

    /** An auditor logs out on the mine tab: its review page sends nothing; logging in as another user keeps the home screen. */
    @Test
    fun logsOutOnTheReviewPageAndInAgain() {
        val index = startLoggedIn().activity as IndexActivity
        index.tabTitles().last().performClick()
        assertTrue(Screen.waitFor { backend.received.any { it.route == "getReviewList" } })
        Screen.start(SettingActivity::class.java.name).activity.findViewById<View>(R.id.loginOutView).performClick()
        assertTrue(Screen.waitFor { !isLogin })
        Screen.waitFor(1000) { false }
        assertEquals(listOf("loginOut"), backend.received.map { it.route }.dropWhile { it != "loginOut" })

        logIn("13800138002")
        assertTrue(Screen.waitFor(30000) { PeldarelApplication.userInfoEntity.nick == "李娜" })
        Screen.waitFor(1000) { false }
        assertFalse(index.isFinishing)
    }

    /** The review page's first answer comes after the home screen has rebuilt its pages (as at login): the old page drops it. */
    @Test
    fun reviewPageAnswerAfterTheRebuild() {
        val index = startLoggedIn().activity as IndexActivity
        val mine = index.fragments.last() as MineFragment
        val review = { (mine.fragments.getOrNull(1) as? ExamineParentFragment)?.fragments?.getOrNull(1)?.view }
        // RxJava hands an error it cannot deliver to the thread's handler, which ends the app.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> throw e }
        synchronized(backend.state) {
            index.tabTitles().last().performClick()
            assertTrue(Screen.waitFor { review() != null })
            index.updateViewPager()
        }
        assertTrue(Screen.waitFor { review()?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 1 })
        Screen.waitFor(1000) { false }
    }

    /** Logged out (personal workspace) on the mine tab, logging in to a team: its three pages, each shown once. */
    @Test
    fun mineTabPagesAfterLoggingInToATeam() {
        val index = Screen.start(IndexActivity::class.java.name).activity as IndexActivity
        assertTrue(Screen.waitFor { index.fragments.isNotEmpty() })
        index.tabTitles().last().performClick()
        Screen.waitFor(1000) { false }
        logIn("13800138002")
        assertTrue(Screen.waitFor(30000) { PeldarelApplication.userInfoEntity.nick == "李娜" })
        Screen.waitFor(1000) { false }
        val mine = index.fragments.last() as MineFragment
        val pager = mine.requireView().findViewById<ViewPager>(R.id.viewPager)
        assertEquals(mine.fragments.map { it.view }.toSet(), pager.children.toSet())
    }

    /** A nickname changed from the mine tab shows there on coming back. */
    @Test
    fun mineTabShowsTheNewNickname() {
        val index = startLoggedIn().activity as IndexActivity
        index.tabTitles().last().performClick()
        val nickname = index.fragments.last().requireView().findViewById<TextView>(R.id.nicknameView)
        nickname.performClick()
        val info = launch<PersonalInfoActivity>(shadowOf(index).nextStartedActivity)
        info.findViewById<View>(R.id.nicknameLayout).performClick()
        val edit = launch<android.app.Activity>(shadowOf(info).nextStartedActivity)
        edit.findViewById<EditText>(R.id.contentET).setText("张大伟")
        edit.findViewById<View>(R.id.saveView).performClick()
        assertTrue(Screen.waitFor { edit.isFinishing })
        assertEquals("张大伟", nickname.text.toString())
    }
}
