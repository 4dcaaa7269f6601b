/*
 * Tests SelectListActivity in two modes: a language list fetched from a local backend, and a time
 * zone list with a search box, chosen by type 1. The tests that need the network set ApiManager's
 * base URL property before starting the screen, and tearDown stops the server and clears the
 * property. Results are read back either as the activity's result code and extras, or as the
 * object that Posted captures when the screen confirms and closes.
 */
package cn.com.peldarel.select

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.realm.TimeZoneInfo
import cn.com.peldarel.release.Posted
import cn.com.peldarel.release.launch
import cn.tortaren.www.frame.api.ApiManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SelectListActivityTest {

    private val backend = Backend()
    private val baseUrl = backend.start()

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    @Test
    fun showsTheStandInsLanguagesAndReturnsTheChosenOne() {
        // The URL is set here rather than in a setup method, because
        // failedRequestsTakeTheirBranches must stop the server before any screen reads the URL.
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        val screen = Screen.start(SelectListActivity::class.java.name)
        // The expected names come from the server's seed data, not from a list written into the
        // test.
        val languages = backend.seed["languages"].asJsonArray.map { it.asString }
        assertTrue(Screen.waitFor { screen.texts().containsAll(languages) })

        val list = screen.activity.findViewById<RecyclerView>(R.id.selectlistRV)
        // Only rows already laid out as children are searched, so "English" must be among the
        // visible rows.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.contentTV).text == "English" }
        row.performClick()
        // The return value is ignored. The wait only gives the row up to 500 ms to show its check
        // mark before confirming.
        Screen.waitFor(500) { row.findViewById<View>(R.id.selectIV).visibility == View.VISIBLE }
        screen.activity.findViewById<View>(R.id.complete).performClick()

        val result = shadowOf(screen.activity)
        // Confirming sets result code 100 and puts the chosen name in the lan extra.
        assertEquals(100, result.resultCode)
        assertEquals("English", result.resultIntent.getStringExtra("lan"))
    }

    /** The time zones of the first commit are listed, searched, and the one chosen is posted to the time screen. */
    @Test
    fun listsSearchesAndReturnsATimeZone() {
        val screen = launch(SelectListActivity::class.java, "type" to 1, "timeZoneStr" to "(+08:00) China Time - Shanghai")
        val list = screen.findViewById<RecyclerView>(R.id.selectlistRV)
        // The full list holds 265 zones before any search.
        assertEquals(265, list.adapter!!.itemCount)
        screen.findViewById<EditText>(R.id.searchView).apply { setText("tokyo") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Waits until both the adapter and the laid-out children have shrunk to the single match,
        // so the click below lands on the Tokyo row.
        assertTrue(Screen.waitFor { list.adapter!!.itemCount == 1 && list.childCount == 1 })
        list.getChildAt(0).performClick()
        // Posted is opened before the confirming click so it captures what the click posts; use
        // closes it afterwards.
        Posted().use { posted ->
            screen.findViewById<View>(R.id.complete).performClick()
            assertEquals("(+09:00) Tokyo", posted.last<TimeZoneInfo>().text)
        }
        assertTrue(screen.isFinishing)
    }

    /** Unreachable, the list stays empty without a word; a server error says the request failed. */
    @Test
    fun failedRequestsTakeTheirBranches() {
        // Stopping the server first leaves baseUrl pointing at a closed port, so the request fails
        // to connect.
        backend.stop()
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        val offline = Screen.start(SelectListActivity::class.java.name)
        // The condition is always false, so this waits the full 1.5 s for the failed request to
        // settle before checking that nothing was listed or shown.
        Screen.waitFor(1500) { false }
        assertEquals(0, offline.activity.findViewById<RecyclerView>(R.id.selectlistRV).childCount)
        assertNull(ShadowToast.getLatestToast())

        val restarted = Backend()
        // A running server given an unknown path answers with an HTTP error rather than a
        // connection failure, and that branch shows a toast.
        System.setProperty(ApiManager.BASE_URL_PROPERTY, restarted.start() + "unknown/")
        Screen.start(SelectListActivity::class.java.name)
        assertTrue(Screen.waitFor { ShadowToast.getLatestToast() != null })
        restarted.stop()
    }
}
