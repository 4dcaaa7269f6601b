/*
 * Plays a video in VideoDetailActivity using Robolectric's media and network shadows. The media
 * player shadow is given an entry for the URL so that preparing it succeeds. An active Wi-Fi
 * network is set before starting so the player skips its mobile-data prompt. The test then fires
 * the texture listener by hand, waits for the player to report playing, and checks that back
 * clears Jzvd's current player.
 */
package cn.com.peldarel.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.net.ConnectivityManager
import android.net.NetworkInfo
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.widget.JzvdStdAutoOrizental
import cn.jzvd.Jzvd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VideoDetailActivityTest {

    /** The url given plays at once in the Jzvd player (on Wi-Fi, so without the mobile-data prompt). */
    @Test
    fun playsTheUrl() {
        val url = "https://media.peldarel.com.cn/live/lv201.mp4"
        // Without media info for this source the shadow player cannot prepare. 60000 is the
        // duration in ms and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60000, 0))
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val screen = Screen.start(VideoDetailActivity::class.java.name, mapOf("url" to url))
        val video = screen.activity.findViewById<JzvdStdAutoOrizental>(R.id.videoView)
        assertEquals(url, video.jzDataSource.currentUrl.toString())
        // Until a surface exists the player stays in the preparing state.
        assertEquals(Jzvd.STATE_PREPARING, video.state)
        // The video surface is ready (Robolectric draws none): the player prepares the url on its thread and plays it.
        video.textureView.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 640, 360)
        // Each poll idles the main looper for 10 ms so callbacks posted from the player's thread
        // can run. isPlaying may throw before the player exists, which counts as not playing.
        assertTrue(Screen.waitFor { ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS); runCatching { video.mediaInterface.isPlaying }.getOrDefault(false) })
        // Back releases the player.
        screen.activity.onBackPressed()
        assertEquals(null, Jzvd.CURRENT_JZVD)
    }
}
