package cn.com.peldarel.index

import android.content.DialogInterface
import android.widget.TextView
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
import cn.com.peldarel.index.fragment.comment.CommentFragment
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
}
