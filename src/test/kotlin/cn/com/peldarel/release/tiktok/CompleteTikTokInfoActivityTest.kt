/*
 * Checks two fields of CompleteTikTokInfoActivity, then the entity it posts. First, the
 * who-can-watch choice, picked from a dialog. Second, the cover, taken from the video at the time
 * VideoCoverClipActivity returns. The cover screen's reply is injected with receiveResult. The
 * frame at that time comes from ShadowMediaMetadataRetriever, and the test waits for the cover
 * file and bitmap to be produced before sending.
 */
package cn.com.peldarel.release.tiktok

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.event.TikTokInfoEventEntity
import cn.com.peldarel.release.Posted
import cn.com.peldarel.release.launch
import cn.com.peldarel.videocompressor.VideoCoverClipActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CompleteTikTokInfoActivityTest {

    private val posted = Posted()

    @After
    fun tearDown() = posted.close()

    /** Who can watch from the dialog, the cover frame at the time VideoCoverClipActivity returns; both go to the composer. */
    @Test
    fun whoCanWatchAndCoverFrame() {
        val video = File.createTempFile("clip", ".mp4").absolutePath
        // Registers a frame at 5,000,000 µs, which is 5 s, matching the coverTime of 5000 ms
        // returned below.
        ShadowMediaMetadataRetriever.addFrame(video, 5_000_000, Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888))
        // saveVideoDuration is passed as an Int, unlike the Long durations of the other screens.
        val activity = launch(CompleteTikTokInfoActivity::class.java,
            "data" to TikTokInfoEventEntity(), "videoPath" to video, "saveVideoDuration" to 20000)

        activity.findViewById<View>(R.id.whoWatchView).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.friendTV).performClick()
        // Choosing the friends option labels the field 好友 and later posts "MUTUAL_FOLLOW_FRIENDS".
        assertEquals("好友", activity.findViewById<TextView>(R.id.whoWatchView).text)

        activity.findViewById<View>(R.id.coverIV).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(VideoCoverClipActivity.VIDEO_COVER_REQUEST_CODE, started.requestCode)
        assertEquals(video, started.intent.getStringExtra("video_path"))
        // The reply uses VIDEO_COVER_REQUEST_CODE as its result code as well, with coverTime in
        // milliseconds.
        shadowOf(activity).receiveResult(started.intent, VideoCoverClipActivity.VIDEO_COVER_REQUEST_CODE, Intent().putExtra("coverTime", 5000L))
        // The cover is extracted without blocking, so the test waits for both the saved cover path
        // and the presenter's bitmap.
        assertTrue(Screen.waitFor { activity.mTikTokInfoEventEntity.cover.isNotEmpty() && activity.mPresenter.picBitmap != null })
        assertTrue(File(activity.mTikTokInfoEventEntity.cover).length() > 0)

        activity.findViewById<View>(R.id.sendView).performClick()
        // The who-can-watch value, the cover file path, the cover time 5000, and false.
        assertEquals(TikTokInfoEventEntity("MUTUAL_FOLLOW_FRIENDS", activity.mTikTokInfoEventEntity.cover, 5000, false),
            posted.last<TikTokInfoEventEntity>())
        assertTrue(activity.isFinishing)
    }
}
