/*
 * Drives CompleteCCTVInfoActivity under Robolectric through its category picker and tag editor,
 * then checks the CCTVInfoEventEntity it posts, read back with posted.last. Each sub-screen is
 * started for a result. runStarted picks up that start, runs the started screen, and hands its
 * result back to the caller. So runStarted must follow the click that starts the sub-screen, and
 * request codes 276 and 277 must match. The second test launches TagActivity directly to check its
 * nine-tag limit.
 */
package cn.com.peldarel.release.cctv

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.api.CCTVClassifyEntity
import cn.com.peldarel.event.CCTVInfoEventEntity
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.release.Posted
import cn.com.peldarel.release.launch
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CompleteCCTVInfoActivityTest {

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own Posted,
     * closed in tearDown.
     */
    private val posted = Posted()

    @After
    fun tearDown() = posted.close()

    /**
     * findViewById returns a platform type, so an id missing from the layout fails here with a
     * NullPointerException instead of being skipped.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** The screen this one started for a result runs, and its result comes back. */
    private fun Activity.runStarted(requestCode: Int, act: (Activity) -> Unit) {
        // Takes the intent the activity started for a result off the shadow's queue. If nothing
        // was started this is null, and the next line throws.
        val started = shadowOf(this).nextStartedActivityForResult
        assertEquals(requestCode, started.requestCode)
        // The started screen is launched from the exact intent the caller built, so the extras it
        // reads are the ones production code passed.
        val screen = launch<Activity>(started.intent)
        act(screen)
        // Whatever result code and intent act left on the started screen are delivered to this
        // activity's onActivityResult with the original intent.
        shadowOf(this).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** Category from the home screen's CCTV data and three tags go to the composer on EventBus. */
    @Test
    fun categoryAndThreeTags() {
        // Wraps the backend seed's cctvCategory array as {"data": ...} so Gson can parse it into
        // CCTVClassifyEntity. This static data is set before the category screen is started.
        IndexActivity.mCCTVClassifyData = Gson().fromJson("{\"data\":${Backend().seed["cctvCategory"]}}", CCTVClassifyEntity::class.java)
        val info = launch(CompleteCCTVInfoActivity::class.java, "data" to CCTVInfoEventEntity())
        // With an empty CCTVInfoEventEntity, sending starts disabled.
        assertFalse(info.findViewById<View>(R.id.sendView).isEnabled)

        info.click(R.id.classifyView)
        info.runStarted(276) { classify ->
            val rows = { id: Int -> classify.findViewById<RecyclerView>(id).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } } }
            rows(R.id.parentListView)[1].performClick()
            // Waits until the child list's first row names the second parent's first child. This
            // way the click below lands on the refreshed list, not on rows left from the previous
            // parent.
            Screen.waitFor { rows(R.id.childListView).firstOrNull()?.findViewById<TextView>(R.id.nameView)?.text == "民生资讯及政策解读" }
            // The second child is the one expected later as id "10014", name "民生-本地服务".
            rows(R.id.childListView)[1].performClick()
            classify.click(R.id.sendView)
        }
        info.click(R.id.tagView)
        info.runStarted(277) { tag ->
            listOf("春季", "新品", "发布会").forEach {
                tag.findViewById<EditText>(R.id.textView).setText(it)
                tag.click(R.id.addView)
            }
            // Three tags added one at a time give the count (3/9).
            assertEquals("（3/9）", tag.findViewById<TextView>(R.id.tagNumView).text)
            tag.click(R.id.sendView)
        }
        assertEquals("民生-本地服务", info.findViewById<TextView>(R.id.classifyView).text)
        info.click(R.id.sendView)

        // The category id and name, then 1, then the tags joined by commas in the order they were
        // added.
        assertEquals(CCTVInfoEventEntity("10014", "民生-本地服务", 1, "春季,新品,发布会"), posted.last<CCTVInfoEventEntity>())
    }

    /** A tenth tag is refused with the screen's hint; the nine stay. */
    @Test
    fun tenthTagIsRefused() {
        // Starts the editor already full: the tag extra is "标签1,…,标签9", nine comma-separated tags.
        val tag = launch(TagActivity::class.java, "tag" to (1..9).joinToString(",") { "标签$it" })
        tag.findViewById<EditText>(R.id.textView).setText("第十个")
        tag.click(R.id.addView)
        assertEquals("最多只能添加9个标签", Screen.toastText())
        // The refused tag is not counted; the total stays at nine.
        assertEquals("（9/9）", tag.findViewById<TextView>(R.id.tagNumView).text)
    }
}
