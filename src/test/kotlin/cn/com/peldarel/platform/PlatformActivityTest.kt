/*
 * Tests the account picker that the composer opens for team t100, under Robolectric with a
 * logged-in user. start builds the screen from the same extras the composer sends and waits until
 * the list and the team quota have loaded. The rows, accounts and text helpers read the list and
 * its labels. The tests cover grouping, select all, the selection summary and the result handed
 * back, refusal of an empty choice, and the hint for a refused authorisation.
 */
package cn.com.peldarel.platform

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.api.OauthInfoEntity
import cn.com.peldarel.constant.CHOOSE_PLATFORM_CODE
import cn.com.peldarel.event.CCTVInfoEventEntity
import cn.tortaren.www.frame.api.ApiManager
import com.vk.api.sdk.VK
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
import org.robolectric.annotation.Config

/**
 * The tall screen matters because rows reads only the RecyclerView's attached children. All eight
 * rows, four platform headers and four accounts, must be laid out at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class PlatformActivityTest {

    /**
     * JUnit creates a new instance for each test, so each test has its own started Backend, which
     * tearDown stops.
     */
    private val backend = Backend()
    private val baseUrl = backend.start()

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        Screen.logIn(backend)
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    /** Opens the picker as the composer does, for team t100 and a post without video. */
    private fun start(): Screen {
        val intent = Intent(RuntimeEnvironment.getApplication(), PlatformActivity::class.java)
            .putExtra("teamId", "t100").putExtra("isHaveVideo", false)
            .putExtra("completeCCTVInfo", CCTVInfoEventEntity())
        val screen = Screen(Robolectric.buildActivity(PlatformActivity::class.java, intent).setup().get())
        // Eight rows and a non-empty quota label mean that both the accounts and the team details
        // have arrived.
        assertTrue(Screen.waitFor { screen.rows().size == 8 && screen.text(R.id.teamQuotaTV).isNotEmpty() })
        return screen
    }

    /**
     * Children of the list in display order, headers and accounts alike.
     */
    private fun Screen.rows(): List<View> = activity.findViewById<RecyclerView>(R.id.recyclerView_platform)
        .let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    /** The account rows (those with a check box) by nickname. */
    private fun Screen.accounts() = rows().filter { it.findViewById<View>(R.id.checkbox) != null }
        .associate { it.findViewById<TextView>(R.id.title).text.toString() to it.findViewById<CheckBox>(R.id.checkbox) }

    private fun Screen.text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** Grouped by platform; select all skips the expired account; two chosen go back to the composer. */
    @Test
    fun choosesAccountsAndReturnsThem() {
        // Marked expired before the screen loads, so select all must skip this account.
        backend.accounts.first { it.id == "sa103" }.expired = true
        val screen = start()

        assertEquals(listOf("Facebook", "微博", "哔哩哔哩", "LinkedIn"),
            screen.rows().filter { it.findViewById<View>(R.id.checkbox) == null }.map { it.findViewById<TextView>(R.id.title).text.toString() })
        assertEquals("楼兰新媒体运营部", screen.text(R.id.teamNameTV))
        assertEquals("贴文额度 0/1000", screen.text(R.id.teamQuotaTV))

        screen.activity.findViewById<View>(R.id.tv_all).performClick()
        // Three of the four accounts, all but the expired one, are checked.
        assertTrue(Screen.waitFor { screen.accounts().values.count { it.isChecked } == 3 })
        assertFalse(screen.accounts()["楼兰视频号"]!!.isChecked)
        // A second tap on select all clears the choice again.
        screen.activity.findViewById<View>(R.id.tv_all).performClick()
        assertTrue(Screen.waitFor { screen.accounts().values.none { it.isChecked } })

        screen.accounts()["Peldarel 官方"]!!.performClick()
        screen.accounts()["楼兰传媒"]!!.performClick()
        // Worked example: 0 of 1000 used, less the 2 chosen, leaves 998.
        assertEquals("已选 2 个账号，剩余额度 998", screen.text(R.id.quotaTV))
        screen.activity.findViewById<View>(R.id.complete).performClick()

        val result = shadowOf(screen.activity)
        // The picker returns CHOOSE_PLATFORM_CODE and the chosen accounts in the data extra,
        // together with the team id it was given.
        assertEquals(CHOOSE_PLATFORM_CODE, result.resultCode)
        @Suppress("UNCHECKED_CAST")
        val chosen = result.resultIntent.getSerializableExtra("data") as ArrayList<OauthInfoEntity>
        assertEquals(listOf("sa101" to "FACEBOOK", "sa102" to "WEIBO"), chosen.map { it.id to it.oauthType })
        assertEquals(listOf("Peldarel 官方", "楼兰传媒"), chosen.map { it.nick })
        assertEquals("t100", result.resultIntent.getStringExtra("teamId"))
        assertTrue(screen.activity.isFinishing)
    }

    /** Completing with no account chosen says so and stays. */
    @Test
    fun nothingChosenIsRefused() {
        val screen = start()
        screen.activity.findViewById<View>(R.id.complete).performClick()
        assertEquals("请选择要发布的账号", Screen.toastText())
        assertFalse(screen.activity.isFinishing)
    }

    /** A refused authorisation shows its reason in the hint; "I know" closes it and the screen stays. */
    @Test
    fun refusedAuthorisationShowsItsReason() {
        val screen = start()
        VK.initialize(screen.activity.applicationContext) // as the manifest's VKInitProvider does
        // Request and result codes are both 275 here; the extras carry the refusal and its reason,
        // which the hint must show.
        shadowOf(screen.activity).callOnActivityResult(275, 275, Intent().putExtra("isAuth", "false").putExtra("result", "主页权限不足"))
        assertTrue(screen.texts().contains("主页权限不足"))
        // After the hint's right button is tapped, no dialog remains and the picker stays open.
        screen.dialog!!.findViewById<View>(R.id.quotaTipRightTV).performClick()
        assertTrue(screen.dialog == null)
        assertFalse(screen.activity.isFinishing)
    }
}
