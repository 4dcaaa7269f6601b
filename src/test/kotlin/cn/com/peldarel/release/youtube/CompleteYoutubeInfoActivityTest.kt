/*
 * Checks CompleteYoutubeInfoActivity. The title comes pre-filled from the entity passed in. The
 * title counter measures GBK bytes against 100, and sending is disabled above that limit. The
 * typed title, trimmed, and the description are posted as a YoutubeInfoEventEntity.
 */
package cn.com.peldarel.release.youtube

import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.com.peldarel.R
import cn.com.peldarel.event.YoutubeInfoEventEntity
import cn.com.peldarel.release.Posted
import cn.com.peldarel.release.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CompleteYoutubeInfoActivityTest {

    private val posted = Posted()

    @After
    fun tearDown() = posted.close()

    /** The title and description typed go back to the composer on EventBus. */
    @Test
    fun postsTitleAndDescription() {
        val activity = launch(CompleteYoutubeInfoActivity::class.java, "data" to YoutubeInfoEventEntity("旧标题"))
        assertEquals("旧标题", activity.findViewById<EditText>(R.id.titleNameView).text.toString())
        // The trailing space is counted here but trimmed from the posted title below.
        activity.findViewById<EditText>(R.id.titleNameView).setText("新品发布会 Live ")
        activity.findViewById<EditText>(R.id.descView).setText("发布会全程回放")
        // 新品发布会 is 5 Chinese characters at 2 GBK bytes each, which is 10. " Live " is 6
        // single-byte characters. That totals 16.
        assertEquals("16/100", activity.findViewById<TextView>(R.id.titleCountView).text)
        activity.findViewById<View>(R.id.sendView).performClick()

        assertEquals(YoutubeInfoEventEntity("新品发布会 Live", "发布会全程回放"), posted.last<YoutubeInfoEventEntity>())
        assertTrue(activity.isFinishing)
    }

    /** A title over 100 GBK bytes (51 Chinese characters) turns the count red and disables sending. */
    @Test
    fun overLongTitleIsRefused() {
        val activity = launch(CompleteYoutubeInfoActivity::class.java, "data" to YoutubeInfoEventEntity())
        activity.findViewById<EditText>(R.id.titleNameView).setText("测".repeat(51))
        // 51 Chinese characters at 2 bytes each give 102, over the limit.
        assertEquals("102/100", activity.findViewById<TextView>(R.id.titleCountView).text)
        assertFalse(activity.findViewById<View>(R.id.sendView).isEnabled)
        // 50 characters give exactly 100, which is still accepted.
        activity.findViewById<EditText>(R.id.titleNameView).setText("测".repeat(50))
        assertTrue(activity.findViewById<View>(R.id.sendView).isEnabled)
    }
}
