/*
 * Drives the podcast screen under Robolectric against a fake backend that each test instance
 * starts for itself. setUp points ApiManager at that backend through a system property, clears the
 * player state kept in static fields, registers the episode file with the shadow media player and
 * starts the index screen. The property has to be set before any screen asks for data. Screens are
 * opened through open, which keeps their controllers so that tearDown can take each one down
 * before the backend stops.
 */
package cn.com.peldarel.index.fragment.discover.podcast

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.album.AlbumDetailActivity
import cn.com.peldarel.attention.MyAttentionActivity
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.index.fragment.personal.discover.ShowSingleFragmentActivity
import cn.com.peldarel.player.PlayerActivity
import cn.tortaren.www.frame.api.ApiManager
import com.mediabrowser.xiaxl.service.playback.MusicPlayback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.concurrent.TimeUnit

/**
 * The h1200dp qualifier gives a tall screen, so a list lays out enough rows for row and texts,
 * which only see the children the list has attached.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class PodcastFragmentTest {

    private val backend = Backend()
    private val baseUrl = backend.start()

    /** The screens opened, destroyed after the test so that they stop listening to the player. */
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * setup() takes the activity through create, start and resume. Robolectric does not launch the
     * activities a screen starts, so intents taken from nextStartedActivity are passed back in
     * here.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), type)): T =
        Robolectric.buildActivity(type, intent).setup().also { opened += it }.get()

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        Screen.logIn(backend)
        // These three fields are static and outlive a test, so each is reset before any screen
        // reads it.
        PeldarelApplication.currAudioInfoEntry = null
        MusicPlayback.mMediaPlayer = MediaPlayer() // each test plays on a player of its own
        IndexActivity.mMusicManager = null
        // The shadow player can only prepare data sources it has media info for. The URL is the
        // API base with its "/api/" part replaced by the episode's file path, and the info gives a
        // duration of 2,210,000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(baseUrl.replace("/api/", "/files/podcast/ep3012.mp3")),
            ShadowMediaPlayer.MediaInfo(2210000, 0))
        Screen.startIndex(backend)
    }

    @After
    fun tearDown() {
        opened.forEach { it.pause().stop().destroy() }
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    /** The row of [list] that shows [text]. */
    private fun row(list: RecyclerView, text: String): View = (0 until list.childCount).map { list.getChildAt(it) }
        .first { texts(it).contains(text) }

    /**
     * Walks the view tree depth first and returns the trimmed text of every TextView in layout
     * order. Views that are neither groups nor text add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString().trim())
        else -> emptyList()
    }

    /** Episodes of the followed album play in the mini player; an album found here is followed, then unfollowed. */
    @Test
    fun playsEpisodesAndFollowsAlbums() {
        val podcast = open(ShowSingleFragmentActivity::class.java)
        val list = podcast.findViewById<RecyclerView>(R.id.attentionRV)
        assertTrue(Screen.waitFor { texts(list).containsAll(listOf("第13期：出海营销的十个误区", "第12期：短视频时代的品牌叙事", "出海笔记")) })
        assertFalse(texts(list).contains("运营人的一天"))

        // Play the newest episode: the mini player shows it.
        row(list, "第13期：出海营销的十个误区").performClick()
        assertTrue(Screen.waitFor { MusicPlayback.mMediaPlayer.isPlaying })
        assertEquals("第13期：出海营销的十个误区", podcast.findViewById<TextView>(R.id.smallTitleTV).text.toString())
        podcast.findViewById<View>(R.id.podcastSmallPlayView).performClick()
        // The intent is taken off the shadow's queue, so a later call sees only what was started
        // after it.
        assertEquals(PlayerActivity::class.java.name, shadowOf(podcast).nextStartedActivity.component!!.className)

        // Follow a recommended album from its detail page, then unfollow it in "my followed albums".
        row(list, "出海笔记").performClick()
        val albumIntent = shadowOf(podcast).nextStartedActivity
        val album = open(AlbumDetailActivity::class.java, albumIntent)
        val episodes = album.findViewById<RecyclerView>(R.id.albumDetailRV)
        assertTrue(Screen.waitFor { texts(episodes).containsAll(listOf("出海笔记", "TikTok 账号冷启动", "YouTube 频道的节奏")) })
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the guard against double taps
        album.findViewById<View>(R.id.attention).performClick()
        // The followed albums are compared as a list, so both their order and their count must
        // match.
        assertTrue(Screen.waitFor { backend.attentionsOf("u1001") == listOf("ch301", "ch512") })

        val mine = open(MyAttentionActivity::class.java).findViewById<RecyclerView>(R.id.attentionRV)
        assertTrue(Screen.waitFor { texts(mine).containsAll(listOf("出海笔记", "新媒体观察")) })
        row(mine, "出海笔记").performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.deleteItemRightTV).performClick()
        // The list is checked as well as the backend, so a row left on screen fails the wait.
        assertTrue(Screen.waitFor { backend.attentionsOf("u1001") == listOf("ch301") && !texts(mine).contains("出海笔记") })
    }

    /** Paused on the mini player and played again, the episode goes on from there; +30 s while paused lands 30 s later. */
    @Test
    fun pausedEpisodeGoesOnFromThere() {
        val podcast = open(ShowSingleFragmentActivity::class.java)
        val list = podcast.findViewById<RecyclerView>(R.id.attentionRV)
        assertTrue(Screen.waitFor { texts(list).contains("第13期：出海营销的十个误区") })
        row(list, "第13期：出海营销的十个误区").performClick()
        assertTrue(Screen.waitFor { MusicPlayback.mMediaPlayer.isPlaying })
        val play = podcast.findViewById<View>(R.id.smallPlayIV)
        // Advancing the main looper moves the shadow player's clock, so playback stands at about
        // 60 s when the pause is clicked.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        play.performClick()
        assertFalse(MusicPlayback.mMediaPlayer.isPlaying)
        play.performClick()
        assertTrue(Screen.waitFor { MusicPlayback.mMediaPlayer.isPlaying })
        // The range allows up to a second of slack after the 60,000 ms where playback was paused.
        assertTrue(MusicPlayback.mMediaPlayer.currentPosition in 60000..61000)

        // Traced: playback resumed at about 60 s, and 10 s more reaches 70 s. Paused there, +30 s
        // moves it to 100 s, so playing again must start between 100,000 and 101,000 ms.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        play.performClick()
        podcast.findViewById<View>(R.id.smallFastForwardIV).performClick()
        play.performClick()
        assertTrue(Screen.waitFor { MusicPlayback.mMediaPlayer.isPlaying })
        assertTrue(MusicPlayback.mMediaPlayer.currentPosition in 100000..101000)
    }
}
