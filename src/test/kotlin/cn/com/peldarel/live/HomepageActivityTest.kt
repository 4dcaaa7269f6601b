/*
 * Checks the live list and a host's live homepage against a fake backend, on a tall screen so that
 * the texts checked are laid out at once. texts reads only views that are shown, and
 * findViewWithText finds the view to click by its text, so the assertions follow what is on
 * screen. Intents started by one screen are passed to Robolectric by hand to open the next.
 */
package cn.com.peldarel.live

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.Backend
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.index.fragment.personal.discover.ShowSingleFragmentActivity
import cn.com.peldarel.live.homepage.HomepageActivity
import cn.tortaren.www.frame.api.ApiManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class HomepageActivityTest {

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

    /**
     * isShown is false when the view or any ancestor is not visible, or when the view is detached,
     * so hidden text is left out. Texts are not trimmed here.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** All lives of the seed, a host's live homepage, and its share link copied. */
    @Test
    fun listsLivesAndSharesAHomepage() {
        // With type 1, the single-fragment screen shows the list of lives, as the texts waited for
        // show.
        val lives = Robolectric.buildActivity(ShowSingleFragmentActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ShowSingleFragmentActivity::class.java).putExtra("type", 1)).setup().get()
        val root = lives.window.decorView
        assertTrue(Screen.waitFor { texts(root).containsAll(listOf("直播", "年终盘点直播：团队的十二个月", "新品发布彩排", "直播间答疑：出海选品", "运营周会公开课", "李娜")) })

        root.findViewWithText("李娜").performClick()
        val intent = shadowOf(lives).nextStartedActivity
        // The host's row passes the host's user id as curUserId.
        assertEquals("u1002", intent.getStringExtra("curUserId"))
        val homepage = Robolectric.buildActivity(HomepageActivity::class.java, intent).setup().get()
        // The homepage counts the host's lives, one here.
        assertTrue(Screen.waitFor { texts(homepage.window.decorView).containsAll(listOf("李娜", "1 场直播", "直播间答疑：出海选品")) })

        shadowOf(homepage).clickMenuItem(R.id.more)
        // The more menu item opens a dialog, which is waited for before its copy entry is clicked.
        assertTrue(Screen.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.copyUrl).performClick()
        val clipboard = homepage.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied link ends with the host's user id.
        assertEquals("https://live.peldarel.com.cn/homepage/u1002", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", Screen.toastText())
    }

    /** The homepage's header shows the host's name with no title of the app drawn over it. */
    @Test
    fun headerShowsTheHostOnly() {
        val homepage = Robolectric.buildActivity(HomepageActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            HomepageActivity::class.java).putExtra("curUserId", "u1002")).setup().get()
        assertTrue(Screen.waitFor { texts(homepage.window.decorView).contains("李娜") })
        // A null title on the collapsing toolbar means nothing is drawn over the header. The next
        // line checks that no shown view carries the app's name.
        assertNull((homepage.findViewById<AppBarLayout>(R.id.hpAppBarLayout).getChildAt(0) as CollapsingToolbarLayout).title)
        assertFalse(texts(homepage.window.decorView).contains(homepage.getString(R.string.app_name)))
    }

    private fun View.findViewWithText(text: String): View = when {
        this is TextView && this.text.toString() == text -> this
        // Each child is searched in turn, and runCatching turns a failed search into null. first()
        // then returns the first match, depth first, or throws NoSuchElementException when nothing
        // matches.
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { runCatching { getChildAt(it).findViewWithText(text) }.getOrNull() }.first()
        else -> throw NoSuchElementException(text)
    }
}
