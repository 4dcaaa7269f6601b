/*
 * Drives the trim screen and the cover screen with synthetic touch drags on a 20 s video. setUp
 * registers the temporary file's duration with both the metadata retriever shadow and the media
 * player shadow. The drag helper turns fractions of the thumbnail strip into pixel positions. Each
 * test then reads back the result code and extras that the screen sets when confirming.
 */
package cn.com.peldarel.videocompressor

import android.media.MediaMetadataRetriever
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import cn.com.peldarel.R
import cn.com.peldarel.release.launch
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoClipActivityTest {

    /** A local video of 20 s. */
    private val video = File.createTempFile("clip", ".mp4").absolutePath

    @Before
    fun setUp() {
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "20000")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), ShadowMediaPlayer.MediaInfo(20000, 0))
    }

    /** Drags across the strip of 20 s: from x0 to x1, as fractions of the thumbnails' width. */
    private fun View.drag(x0: Float, x1: Float) {
        // The handle at each end is 16 dp wide, converted to pixels.
        val handle = 16 * resources.displayMetrics.density
        // Rounds the strip down to a multiple of 10 px. For example, a 360 px view at density 1
        // gives (360 - 32) / 10 = 32.8, cut to 32, so 320 px.
        val strip = ((width - 2 * handle) / 10).toInt() * 10
        // Sends a down at x0, then a move and an up at x1, each event with its own timestamp.
        listOf(MotionEvent.ACTION_DOWN to x0, MotionEvent.ACTION_MOVE to x1, MotionEvent.ACTION_UP to x1).forEach { (action, x) ->
            val now = SystemClock.uptimeMillis()
            // x is measured from the strip's left edge, just past the left handle; y is the view's
            // vertical middle.
            dispatchTouchEvent(MotionEvent.obtain(now, now, action, handle + strip * x, height / 2f, 0))
        }
    }

    /** The right handle dragged to the middle trims to 0–10 s; the quality chosen goes back with the range. */
    @Test
    fun trimsAndChoosesQuality() {
        val activity = launch(VideoClipActivity::class.java, "video_path" to video, "video_duration" to 20000L,
            "video_width" to 1080, "video_height" to 1920)
        // Drags the right handle from the end to the middle, 1.0 to 0.5 of the strip, so 20 s
        // becomes 10 s.
        activity.findViewById<View>(R.id.clipContainer).drag(1f, 0.5f)
        activity.findViewById<View>(R.id.videoCompressRatioTV).performClick()
        // This option gives the label "低" and qualityType 3 below.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.thirdTV).performClick()
        assertEquals("视频压缩比 - 低", activity.findViewById<TextView>(R.id.videoCompressRatioTV).text)
        activity.findViewById<View>(R.id.tv_clip).performClick()

        val result = shadowOf(activity)
        assertEquals(VideoClipActivity.VIDEO_TRIM_REQUEST_CODE, result.resultCode)
        result.resultIntent.run {
            assertEquals("0", getStringExtra("videoStartMs"))
            // The end is parsed as a double and may be up to 50 ms off, since pixel rounding
            // shifts it slightly.
            assertEquals(10000.0, getStringExtra("videoEndMs")!!.toDouble(), 50.0)
            // Path, duration and size pass through unchanged, alongside the chosen quality.
            assertEquals(listOf(video, 20000L, 1080, 1920, 3), listOf(getStringExtra("videoPath"),
                getLongExtra("video_duration", 0), getIntExtra("video_width", 0), getIntExtra("video_height", 0), getIntExtra("qualityType", 0)))
        }
    }

    /** The cover window dragged to the middle of the strip gives the cover time of 10 s. */
    @Test
    fun choosesTheCoverTime() {
        val activity = launch(VideoCoverClipActivity::class.java, "video_path" to video)
        // Moving the window by half the strip, from 0.05 to 0.55, moves it by 10 s of the 20 s
        // video.
        activity.findViewById<View>(R.id.clipContainer).drag(0.05f, 0.55f)
        activity.findViewById<View>(R.id.tv_clip).performClick()

        val result = shadowOf(activity)
        assertEquals(VideoCoverClipActivity.VIDEO_COVER_REQUEST_CODE, result.resultCode)
        assertEquals(10000.0, result.resultIntent.getLongExtra("coverTime", 0).toDouble(), 50.0)
    }
}
