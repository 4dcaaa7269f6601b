/*
 * Tests that the Bilibili category screen lists parents and children from getBiliClassify and
 * returns the chosen pair as its result; the backend is started and logged into inside the test,
 * and tearDown stops it.
 */
package cn.com.peldarel.release.bili

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.event.BiLiInfoEventEntity
import cn.com.peldarel.release.launch
import cn.com.peldarel.release.logIn
import cn.tortaren.www.frame.api.ApiManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BiLiClassifyActivityTest {

    private val backend = Backend()

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    /**
     * Lists only attached rows of the RecyclerView with the given id.
     */
    private fun Activity.rows(id: Int) = findViewById<RecyclerView>(id).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    private fun View.name() = findViewById<TextView>(R.id.nameView).text.toString()

    /** Parents and children come from getBiliClassify; a child of the second parent goes back with 276. */
    @Test
    fun choosesParentThenChild() {
        // logIn sets the base URL from the freshly started backend.
        logIn(backend, backend.start())
        // The screen is given an empty BiLiInfoEventEntity under "data".
        val activity = launch(BiLiClassifyActivity::class.java, "data" to BiLiInfoEventEntity())
        // The parent list loads asynchronously, so three rows are awaited.
        assertTrue(Screen.waitFor { activity.rows(R.id.parentListView).size == 3 })
        assertEquals(listOf("生活", "知识", "科技"), activity.rows(R.id.parentListView).map { it.name() })

        // Picking the second parent loads its children.
        activity.rows(R.id.parentListView)[1].performClick()
        assertTrue(Screen.waitFor { activity.rows(R.id.childListView).map { it.name() } == listOf("科学科普", "社科·法律·心理", "财经商业") })
        activity.rows(R.id.childListView)[2].performClick()
        activity.findViewById<View>(R.id.sendView).performClick()

        val result = shadowOf(activity)
        // The result code must be 276.
        assertEquals(276, result.resultCode)
        // The result carries the parent and child names, the child's id "207", and parent position
        // 1, which is the index of the row clicked.
        assertEquals(listOf("知识", "财经商业", "207", 1), result.resultIntent.run {
            listOf(getStringExtra("parentName"), getStringExtra("name"), getStringExtra("id"), getIntExtra("parentPosition", -1))
        })
    }
}
