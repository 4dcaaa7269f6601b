/*
 * Tests the connected-accounts screen under Robolectric for three users in two workspaces. start
 * points the API and VK base URLs at this Backend, logs the given account in through Screen and
 * opens the screen, then waits for the list, the quota label and the plan permissions. authorize
 * and the chooser tests play each hand-off by hand: they capture the started intent, build the
 * next activity from it, and drive its result or lifecycle back to the accounts screen. Assertions
 * read both the screen's rows and the Backend's account records.
 */
package cn.com.peldarel.platform.author

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.platform.linked.ChooseLinkedInCommunitiesActivity
import cn.com.peldarel.platform.oauth.PlatformOauthActivity
import cn.com.peldarel.platform.vk.ChooseCommunitiesActivity
import cn.tortaren.www.frame.api.ApiManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * rows reads only the attached children of the list, so the tall screen keeps every account row
 * laid out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class AuthorPlatformActivityTest {

    /**
     * JUnit creates a new instance for each test, so each test has its own started Backend, which
     * tearDown stops.
     */
    private val backend = Backend()
    private val baseUrl = backend.start()

    /** Logs [account] in as the app saves it, in [workspace]'s workspace, and opens the accounts screen. */
    private fun start(account: String, userId: String, workspace: String = "t100"): Screen {
        // Set here, before the login, because each test passes its own account and workspace;
        // tearDown clears both properties.
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        System.setProperty(Screen.VK_API_URL_PROPERTY, backend.vkUrl)
        Screen.logIn(backend, account, userId)
        // Set after the login, so this workspace is the one in effect when the screen opens.
        workplaceId = workspace
        val screen = Screen.start(AuthorPlatformActivity::class.java.name)
        assertTrue(Screen.waitFor {
            // Also waiting on allPerms ensures the plan's permissions are loaded before any test
            // opens the add dialog.
            screen.nicks().isNotEmpty() && screen.text(R.id.quotaView).isNotEmpty() && (screen.activity as AuthorPlatformActivity).allPerms != null
        })
        return screen
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
        System.clearProperty(Screen.VK_API_URL_PROPERTY)
    }

    private fun Screen.rows(): List<View> = activity.findViewById<RecyclerView>(R.id.recyclerView)
        .let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    private fun Screen.nicks() = rows().map { it.findViewById<TextView>(R.id.nickView).text.toString() }

    private fun Screen.action(nick: String) = rows().first { it.findViewById<TextView>(R.id.nickView).text.toString() == nick }
        .findViewById<TextView>(R.id.actionView)

    private fun Screen.text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** "Add", the platform's row of the dialog, then the authorisation screen signs in as [account]. */
    private fun Screen.authorize(rowId: Int, account: String) {
        activity.findViewById<View>(R.id.addView).performClick()
        dialog!!.findViewById<View>(rowId).performClick()
        // The sign-in is started for a result, which Robolectric records instead of launching.
        val request = shadowOf(activity).nextStartedActivityForResult
        val oauth = Robolectric.buildActivity(PlatformOauthActivity::class.java, request.intent).setup().get()
        oauth.findViewById<EditText>(R.id.accountET).setText(account)
        oauth.findViewById<View>(R.id.submitView).performClick()
        assertTrue(Screen.waitFor { oauth.isFinishing })
        // Robolectric does not deliver results between activities, so the sign-in's result code
        // and intent are handed back to the accounts screen by hand.
        shadowOf(activity).receiveResult(request.intent, shadowOf(oauth).resultCode, shadowOf(oauth).resultIntent)
    }

    /** Twitter and YouTube accounts are added through the stand-in's sign-in; a frozen account is reopened. */
    @Test
    fun addsAccountsAndReopensAFrozenOne() {
        // Frozen before the screen loads, so its row offers 开通 to reopen it.
        backend.accounts.first { it.id == "sa101" }.frozen = true
        val screen = start("zhangwei@peldarel.com.cn", "u1001")
        assertEquals(listOf("Peldarel 官方", "楼兰传媒", "楼兰视频号", "Zhang Wei"), screen.nicks())
        assertEquals("开通", screen.action("Peldarel 官方").text.toString())

        screen.authorize(R.id.twitterView, "peldarel_tw")
        screen.authorize(R.id.youtubeView, "PeldarelTube")
        assertTrue(Screen.waitFor { screen.nicks().containsAll(listOf("peldarel_tw", "PeldarelTube")) })
        // Each new account is filed under team t100 with owner u1001; the YouTube sign-in is
        // stored with platform GOOGLE.
        assertEquals(setOf("TWITTER", "GOOGLE"), backend.accounts.filter { it.nickname in setOf("peldarel_tw", "PeldarelTube") }
            .onEach { assertEquals("t100" to "u1001", it.teamId to it.ownerId) }.map { it.platform }.toSet())

        screen.action("Peldarel 官方").performClick()
        // Reopening completes asynchronously, so both the toast and the hidden action are awaited.
        assertTrue(Screen.waitFor { Screen.toastText() == "开通成功" })
        assertTrue(Screen.waitFor { screen.action("Peldarel 官方").visibility == View.GONE })
        assertEquals(false, backend.accounts.first { it.id == "sa101" }.frozen)
    }

    /** A LinkedIn account's pages (the chooser titled): two are chosen and bound, and show among the accounts. */
    @Test
    fun bindsTwoLinkedInPages() {
        val screen = start("zhangwei@peldarel.com.cn", "u1001")
        screen.action("Zhang Wei").performClick()
        // The LinkedIn row's action starts the chooser with a plain start, so the chooser is built
        // from that intent.
        val chooser = Robolectric.buildActivity(ChooseLinkedInCommunitiesActivity::class.java, shadowOf(screen.activity).nextStartedActivity).setup()
        assertEquals("添加领英主页", chooser.get().getTopTitle())
        val pages = chooser.get().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Screen.waitFor { pages.childCount == 3 })
        (0 until 2).forEach { pages.getChildAt(it).findViewById<View>(R.id.groupLayout).performClick() }
        chooser.get().findViewById<View>(R.id.submitView).performClick()
        assertTrue(Screen.waitFor { chooser.get().isFinishing })
        // Takes the finished chooser through pause, stop and destroy, as the system would after
        // finish, before the accounts list is checked.
        chooser.pause().stop().destroy()

        assertTrue(Screen.waitFor { screen.nicks().containsAll(listOf("Peldarel Ltd.", "Peldarel Careers")) })
        // Each bound page is recorded with its parent account and page name, in the form
        // sa104|name.
        assertEquals(listOf("sa104|Peldarel Ltd.", "sa104|Peldarel Careers"), backend.accounts.map { it.pageOf }.filter { it.isNotEmpty() })
    }

    /** A VK account's communities: signed in to VK (played), the user's open admin communities come from the VK stand-in; two chosen are bound. */
    @Test
    fun bindsTwoVkCommunities() {
        backend.accounts.first { it.id == "sa202" }.frozen = false
        // User u1002 works in workspace t200, so the accounts and the ownership checked below
        // belong there.
        val screen = start("13800138002", "u1002", "t200")
        screen.action("Peldarel RU").performClick()
        // What VK's auth screen hands back once the user has signed in.
        shadowOf(screen.activity).receiveResult(shadowOf(screen.activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent("com.vk.auth-token").putExtra("extra-token-data", "access_token=vk7100001&expires_in=0&user_id=7100001"))
        // The chooser is started asynchronously after the token comes back, so the test waits
        // until a start is recorded.
        assertTrue(Screen.waitFor { shadowOf(screen.activity).peekNextStartedActivity() != null })
        val chooser = Robolectric.buildActivity(ChooseCommunitiesActivity::class.java, shadowOf(screen.activity).nextStartedActivity).setup()
        val list = chooser.get().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(Screen.waitFor { list.childCount == 3 })
        val rows = (0 until 3).map { list.getChildAt(it) }
        assertEquals(listOf("Peldarel RU", "Peldarel Новости", "Peldarel Клуб"), rows.map { it.findViewById<TextView>(R.id.groupName).text.toString() })
        // The first community is skipped and the other two are chosen.
        rows.drop(1).forEach { it.findViewById<View>(R.id.groupLayout).performClick() }
        chooser.get().findViewById<View>(R.id.submitView).performClick()
        val hint = Screen(chooser.get())
        // Submitting shows a hint on the chooser, and dismissing that hint is what finishes the
        // chooser.
        assertTrue(Screen.waitFor { hint.dialog?.findViewById<View>(R.id.quotaTipRightTV) != null })
        hint.dialog!!.findViewById<View>(R.id.quotaTipRightTV).performClick()
        assertTrue(chooser.get().isFinishing)
        chooser.pause().stop().destroy()

        assertTrue(Screen.waitFor { screen.nicks().containsAll(listOf("Peldarel Новости", "Peldarel Клуб")) })
        // The two new accounts, matched by uuid, carry their community names, team t200 and owner
        // u1002.
        assertEquals(listOf("Peldarel Новости", "Peldarel Клуб").map { Triple(it, "t200", "u1002") },
            backend.accounts.filter { it.uuid in setOf("218765433", "218765434") }.map { Triple(it.nickname, it.teamId, it.ownerId) })
    }

    /** Without the platform in the package, or with no accounts left in the quota, the dialog refuses. */
    @Test
    fun refusesPlatformsWithoutPermissionOrQuota() {
        // Worked example: four more Weibo accounts for u1003 in t100 bring the label to 5/5, so
        // u1003 already had one.
        repeat(4) { backend.addSocialAccount("u1003", "WEIBO", "微博$it", "t100") }
        val screen = start("wangfang@peldarel.com.cn", "u1003")
        assertEquals("已连接账号 5/5", screen.text(R.id.quotaView))
        screen.activity.findViewById<View>(R.id.addView).performClick()
        // insView is refused because the plan lacks the platform, and facebookView because the
        // quota is full; neither tap starts a sign-in.
        screen.dialog!!.findViewById<View>(R.id.insView).performClick()
        assertEquals("当前套餐不支持该平台，请升级套餐后使用", Screen.toastText())
        screen.dialog!!.findViewById<View>(R.id.facebookView).performClick()
        assertEquals("可连接账号数已达上限，请升级套餐", Screen.toastText())
        assertNull(shadowOf(screen.activity).nextStartedActivity)
    }
}
