/*
 * Checks that CompleteLinkedInfoActivity gets its cover from CoverSelectActivity, started with
 * platformType "LINKEDIN", and posts it as a LinkedInfoEventEntity. The cover picker's result is
 * injected with receiveResult instead of running that screen.
 */
package cn.com.peldarel.release.linked

import android.content.Intent
import android.view.View
import cn.com.peldarel.R
import cn.com.peldarel.event.LinkedInfoEventEntity
import cn.com.peldarel.release.Posted
import cn.com.peldarel.release.cover.CoverSelectActivity
import cn.com.peldarel.release.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CompleteLinkedInfoActivityTest {

    private val posted = Posted()

    @After
    fun tearDown() = posted.close()

    /** The cover comes from CoverSelectActivity (LinkedIn: uncropped) and goes to the composer. */
    @Test
    fun coverFromTheVideo() {
        // The video path is a remote URL, and the duration is passed as a Long of 20000.
        val activity = launch(CompleteLinkedInfoActivity::class.java, "data" to LinkedInfoEventEntity(),
            "videoPath" to "https://media.peldarel.com.cn/v/1.mp4", "duration" to 20000L)
        // Sending stays disabled until a cover has been chosen.
        assertFalse(activity.findViewById<View>(R.id.sendView).isEnabled)
        activity.findViewById<View>(R.id.coverIV).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CoverSelectActivity::class.java.name, started.intent.component!!.className)
        assertEquals("LINKEDIN", started.intent.getStringExtra("platformType"))
        // Delivers result code 278 with a videoCover path, the same reply CoverSelectActivity
        // gives when saved.
        shadowOf(activity).receiveResult(started.intent, 278, Intent().putExtra("videoCover", "/covers/1.jpg"))

        activity.findViewById<View>(R.id.sendView).performClick()
        // The posted entity carries exactly the path received from the picker.
        assertEquals(LinkedInfoEventEntity("/covers/1.jpg"), posted.last<LinkedInfoEventEntity>())
        assertTrue(activity.isFinishing)
    }
}
