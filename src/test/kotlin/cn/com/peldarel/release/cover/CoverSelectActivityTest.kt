/*
 * Checks the cover picker against a video whose duration and frames are registered with
 * ShadowMediaMetadataRetriever under a temp file's path. The picker lists frames, a tap shows the
 * frame as the preview, and saving writes a cover file and finishes with result code 278.
 */
package cn.com.peldarel.release.cover

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.release.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CoverSelectActivityTest {

    /** Ten frames of a local 20 s video are offered; the one tapped is saved and returned with 278. */
    @Test
    fun picksAFrameOfALocalVideo() {
        // The file stays empty. Its path serves only as the key the shadow metadata and frames are
        // registered under.
        val video = File.createTempFile("clip", ".mp4").absolutePath
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "20000")
        // Frame widths run from 31 to 40, so a frame can be told apart by its width alone.
        val frames = (1..10).map { Bitmap.createBitmap(30 + it, 18, Bitmap.Config.ARGB_8888) }
        // Frame i is registered at (i + 1) × 2,000,000 µs, so the frames fall every 2 s from 2 s
        // to 20 s.
        frames.forEachIndexed { i, frame -> ShadowMediaMetadataRetriever.addFrame(video, (i + 1) * 2_000_000L, frame) }

        val activity = launch(CoverSelectActivity::class.java, "videoPath" to video, "duration" to 20000L, "platformType" to "TIKTOK")
        val list = activity.findViewById<RecyclerView>(R.id.coverRV)
        // Frames are extracted without blocking, so the test polls until all ten rows exist.
        assertTrue(Screen.waitFor { list.childCount == 10 })
        list.getChildAt(2).performClick()
        // The third row holds the frame at 6 s, created with width 30 + 3 = 33.
        assertEquals(33, (activity.findViewById<ImageView>(R.id.coverShowIV).drawable as BitmapDrawable).bitmap.width)
        activity.findViewById<View>(R.id.saveTV).performClick()

        val result = shadowOf(activity)
        assertEquals(278, result.resultCode)
        // The returned videoCover path must name a non-empty file written on save.
        assertTrue(File(result.resultIntent.getStringExtra("videoCover")!!).length() > 0)
        assertTrue(activity.isFinishing)
    }
}
