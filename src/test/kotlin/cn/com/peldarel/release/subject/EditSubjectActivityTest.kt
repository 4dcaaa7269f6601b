/*
 * Checks EditSubjectActivity's topic rule when isHaveCCTV is true. Submitting before any text is
 * typed is refused with a toast. A seven-character topic, inside the 6-to-100 range, is posted as
 * a SubjectEventEntity and closes the screen.
 */
package cn.com.peldarel.release.subject

import android.view.View
import android.widget.EditText
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.event.SubjectEventEntity
import cn.com.peldarel.release.Posted
import cn.com.peldarel.release.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditSubjectActivityTest {

    private val posted = Posted()

    @After
    fun tearDown() = posted.close()

    /** With CCTV among the platforms a short topic is refused; a long enough one goes to the composer. */
    @Test
    fun postsTheTopic() {
        val activity = launch(EditSubjectActivity::class.java, "hint" to "春季", "isHaveCCTV" to true)
        activity.findViewById<View>(R.id.submitView).performClick()
        // The refusal shows as a toast, and nothing is posted.
        assertEquals("央视频的话题需为6～100个字", Screen.toastText())

        // 春季新品发布会 has seven characters, which falls within 6 to 100.
        activity.findViewById<EditText>(R.id.textView).setText("春季新品发布会")
        activity.findViewById<View>(R.id.submitView).performClick()
        assertEquals(SubjectEventEntity("春季新品发布会"), posted.last<SubjectEventEntity>())
        assertTrue(activity.isFinishing)
    }
}
