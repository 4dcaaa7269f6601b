/*
 * Drives the player activity under Robolectric against a local Backend, covering playback,
 * collecting, the waiting queue, downloads, the sleep timer, full screen and a queue reload. setUp
 * must run in its order before any test builds the activity: point ApiManager at the backend,
 * empty every AudioInfoRealm row, give MusicPlayback a fresh MediaPlayer, clear IndexActivity's
 * music manager, log in, register ep5121's media and open the index screen. Tests switch pages
 * through page(), act on views, then check the backend's requests, Realm rows and the shared
 * MusicPlayback.mMediaPlayer. Each test assigns the player field, and tearDown shuts that activity
 * down before stopping the backend.
 */
package cn.com.peldarel.player

import android.content.res.Configuration
import android.media.MediaPlayer
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.api.AudioInfoEntry
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.player.fragment.play.PlayerFragment
import cn.com.peldarel.realm.AudioInfoRealm
import cn.com.peldarel.utils.addToWaitingList
import cn.com.peldarel.utils.getAudioListData
import cn.tortaren.www.frame.api.ApiManager
import com.mediabrowser.xiaxl.service.playback.MusicPlayback
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {

    /**
     * Started while the instance is constructed; JUnit builds one instance per test, so each test
     * gets its own server.
     */
    private val backend = Backend()
    private val baseUrl = backend.start()
    /**
     * Turns the API base into the file base, so a URL ending in /api/ ends in /files/podcast/ and
     * episodes resolve as ${files}ep5121.mp3; if "/api/" is absent, the URL is left unchanged.
     */
    private val files = baseUrl.replace("/api/", "/files/podcast/")
    /**
     * tearDown reads this, so a test that fails before assigning it also fails in tearDown with
     * UninitializedPropertyAccessException.
     */
    private lateinit var player: ActivityController<PlayerActivity>

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        // Queue, collection and download rows all live in AudioInfoRealm, so rows from an earlier
        // test would otherwise show up in this one.
        Realm.getDefaultInstance().executeTransaction {
            it.where(AudioInfoRealm::class.java).findAll().deleteAllFromRealm()
        }
        MusicPlayback.mMediaPlayer = MediaPlayer() // each test plays on a player of its own
        // Static state on IndexActivity, reset so a manager from an earlier test is not reused.
        IndexActivity.mMusicManager = null
        Screen.logIn(backend)
        // ShadowMediaPlayer can only prepare a data source whose media info is registered; this
        // one lasts 1,630,000 ms, the same duration ep5121() carries, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${files}ep5121.mp3"), ShadowMediaPlayer.MediaInfo(1630000, 0))
        Screen.startIndex(backend)
    }

    @After
    fun tearDown() {
        // Closed, the player's pages stop listening to the shared player.
        player.pause().stop().destroy()
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    /**
     * Selects the pager item, then idles the main looper so the fragment's view exists, because
     * requireView throws while it is missing; the tests use index 0 for playing, 1 for the queue,
     * 3 for collections and 4 for downloads.
     */
    private fun page(player: PlayerActivity, index: Int): View {
        player.setCurrentItem(index)
        ShadowLooper.idleMainLooper()
        return player.mPresenter.getFragments()[index].requireView()
    }

    /** The seed's episode ep5121 of 出海笔记, as the app keeps it. */
    private fun ep5121() = AudioInfoEntry("ep5121", "0", "ep5121", title = "TikTok 账号冷启动",
        resourceUrl = "${files}ep5121.mp3", channelId = "ch512", channelTitle = "出海笔记", duration = 1630000)

    /**
     * Reads only attached children, so rows scrolled out of view are not listed; titles are
     * trimmed before comparing.
     */
    private fun rowTitles(list: View): List<String> = (0 until (list as RecyclerView).childCount)
        .map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString().trim() }

    /** Plays, skips, collects, queues (reorders and deletes), downloads and sleeps an episode of the seed. */
    @Test
    fun playsCollectsQueuesDownloadsAndSleeps() {
        // Set before the activity is built, so setup() finds this entry already in place.
        PeldarelApplication.currAudioInfoEntry = ep5121()
        player = Robolectric.buildActivity(PlayerActivity::class.java).setup()
        val player = player.get()
        val now = page(player, 0)
        // The album request shows the playing page has loaded its data before any clicks.
        assertTrue(Screen.waitFor { backend.received.any { it.route == "getAlbumInfo" } })

        // Play: the player starts, the position moves with the clock and by the +30 s button.
        now.findViewById<View>(R.id.playIV).performClick()
        assertTrue(Screen.waitFor { MusicPlayback.mMediaPlayer.isPlaying })
        // The clock runs 10 s of playback before the skip.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        now.findViewById<View>(R.id.fastForwardIV).performClick()
        ShadowLooper.idleMainLooper()
        // 10 s played plus the 30 s skip gives at least 40,000 ms.
        assertTrue(MusicPlayback.mMediaPlayer.currentPosition >= 40000)
        assertEquals("00:40", now.findViewById<TextView>(R.id.playTimeTV).text.toString())

        // Collect: the stand-in keeps it and the collection page lists it.
        now.findViewById<View>(R.id.collectIV).performClick()
        // The first item in user u1001's collection must be this episode.
        assertTrue(Screen.waitFor { backend.collectionOf("u1001").firstOrNull()?.get("itemId")?.asString == "ep5121" })
        val collection = page(player, 3)
        // The collection list fills asynchronously, so its first row is polled.
        assertTrue(Screen.waitFor { rowTitles(collection.findViewById(R.id.otherListRV)).firstOrNull() == "TikTok 账号冷启动" })

        // Queue this episode and a collected one, drag the first below the second, then delete one.
        page(player, 0).findViewById<View>(R.id.putIV).performClick()
        (collection.findViewById<RecyclerView>(R.id.otherListRV)).getChildAt(1).findViewById<View>(R.id.addIV).performClick()
        // Row 1 of the collection is the collected episode ep3011, which the click above has just
        // queued.
        val waiting = page(player, 1).findViewById<RecyclerView>(R.id.waitForPlayingRV)
        ShadowLooper.idleMainLooper()
        // Queue order is the order of adding: this episode first, then the collected one.
        assertEquals(listOf("TikTok 账号冷启动", "第12期：短视频时代的品牌叙事"), rowTitles(waiting))
        val first = waiting.getChildAt(0)
        val handle = first.findViewById<View>(R.id.dragIV)
        // handle.left is relative to its row, so the row's left is added to get the handle's
        // centre in RecyclerView coordinates.
        val x = handle.left + handle.width / 2f + first.left
        val y = first.top + first.height / 2f
        // Every event uses down time and event time 0 with meta state 0, and 20 ms of looper time
        // is run after each so the drag logic sees the moves one by one.
        fun touch(action: Int, dy: Float) {
            waiting.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y + dy, 0))
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        }
        touch(MotionEvent.ACTION_DOWN, 0f)
        (1..4).forEach { touch(MotionEvent.ACTION_MOVE, first.height * it / 2f) }
        // The moves go down half a row at a time to 2 row heights, and the release is there, below
        // the second row's centre, so the two rows swap.
        touch(MotionEvent.ACTION_UP, first.height * 2f)
        ShadowLooper.idleMainLooper()
        // The stored queue and IndexActivity.mWaitingForPlayId both follow the new order.
        getAudioListData { list -> assertEquals(listOf("ep3011", "ep5121"), list.map { it.id }) }
        assertEquals(listOf("ep3011", "ep5121"), IndexActivity.mWaitingForPlayId)
        // After the swap, row 0 is ep3011; a long click opens the dialog whose delete option
        // removes it.
        waiting.getChildAt(0).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.deleteItemRightTV).performClick()
        ShadowLooper.idleMainLooper()
        getAudioListData { list -> assertEquals(listOf("ep5121"), list.map { it.id }) }
        assertEquals(listOf("TikTok 账号冷启动"), rowTitles(waiting))

        // Download it from the queue: the file lands in the app's files and the downloads page lists it.
        waiting.getChildAt(0).findViewById<View>(R.id.downloadCL).performClick()
        // A download is expected at filesDir/audio/<id>.mp3, and the wait below also requires a
        // Realm row keyed "download-ep5121".
        val file = File(player.filesDir, "audio/ep5121.mp3")
        // FileDownloader hands its callbacks to the main thread a few milliseconds later.
        assertTrue(Screen.waitFor(10000) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); file.length() == 4096L &&
                Realm.getDefaultInstance().where(AudioInfoRealm::class.java).equalTo("key", "download-ep5121").findFirst() != null })
        // The downloads page on index 4 is rebuilt by page() on every poll.
        assertTrue(Screen.waitFor { rowTitles(page(player, 4).findViewById(R.id.otherListRV)) == listOf("TikTok 账号冷启动") })

        // Sleep timer: 15 minutes later playback stops.
        page(player, 0).findViewById<View>(R.id.timerIV).performClick()
        // The third option in timingLL; the doc comment above the test calls it 15 minutes.
        ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(R.id.timingLL).getChildAt(2).performClick()
        assertTrue(MusicPlayback.mMediaPlayer.isPlaying)
        // Running 15 minutes of looper time sets off the timer, which stops playback.
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES)
        assertFalse(MusicPlayback.mMediaPlayer.isPlaying)
    }

    /** Queues ep3011 (1865 s) and ep5121 and plays the first from the queue. */
    private fun playQueue() {
        // ep3011 lasts 1,865,000 ms (1865 s).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${files}ep3011.mp3"), ShadowMediaPlayer.MediaInfo(1865000, 0))
        addToWaitingList(AudioInfoEntry("ep3011", "0", "ep3011", title = "第12期：短视频时代的品牌叙事",
            resourceUrl = "${files}ep3011.mp3", channelId = "ch301", channelTitle = "新媒体观察", duration = 1865000))
        addToWaitingList(ep5121())
        // addToWaitingList puts the entry into IndexActivity.mAudioList, which supplies the entry
        // the player opens on.
        PeldarelApplication.currAudioInfoEntry = IndexActivity.mAudioList["ep3011"]
        player = Robolectric.buildActivity(PlayerActivity::class.java).setup()
        // Clicking queue row 0 starts ep3011 from the queue, the mode in which its end moves on to
        // the next entry.
        page(player.get(), 1).findViewById<RecyclerView>(R.id.waitForPlayingRV).getChildAt(0).performClick()
        assertTrue(Screen.waitFor { MusicPlayback.mMediaPlayer.isPlaying })
    }

    /** Played from the queue, the end of the first episode plays the second. */
    @Test
    fun queuePlaysOnWhenAnEpisodeEnds() {
        playQueue()

        // 1866 s is past ep3011's 1865 s, so it ends and playback goes on to the next queued
        // episode.
        ShadowLooper.idleMainLooper(1866, TimeUnit.SECONDS)
        assertTrue(Screen.waitFor { MusicPlayback.mMediaPlayer.isPlaying })
        // The playing page now shows ep5121's title.
        assertEquals("TikTok 账号冷启动", page(player.get(), 0).findViewById<TextView>(R.id.playTitleTV).text.toString())
    }

    /** Full screen turns the player landscape; the rotation keeps the same player, still in full screen. */
    @Test
    fun fullScreenSurvivesTheRotation() {
        PeldarelApplication.currAudioInfoEntry = ep5121()
        player = Robolectric.buildActivity(PlayerActivity::class.java).setup()
        val shown = player.get()
        page(shown, 0).findViewById<View>(R.id.fullScreenIV).performClick()
        // Landscape, with width and height swapped as a real rotation would swap them.
        player.configurationChange(Configuration(shown.resources.configuration).apply {
            orientation = Configuration.ORIENTATION_LANDSCAPE
            // The also block runs after the old height is read, so for example 360 x 640 dp
            // becomes 640 x 360 dp.
            screenWidthDp = screenHeightDp.also { screenHeightDp = screenWidthDp }
        })
        // ActivityController.configurationChange recreates the activity unless it handles the
        // change itself, so the same instance means it was not recreated.
        assertSame(shown, player.get())
        assertTrue((player.get().mPresenter.getFragments()[0] as PlayerFragment).isFullScreen)
    }

    /** Set to stop after the current episode, the queue does not play on when +30 s ends it early. */
    @Test
    fun sleepAfterThisEpisodeStopsTheQueue() {
        playQueue()
        val now = page(player.get(), 0)
        now.findViewById<View>(R.id.timerIV).performClick()
        // The second option in timingLL, which the doc comment calls stop after this episode.
        ShadowDialog.getLatestDialog().findViewById<android.view.ViewGroup>(R.id.timingLL).getChildAt(1).performClick()
        // From the start of ep3011, the skip leaves about 1835 s of its 1865 s.
        now.findViewById<View>(R.id.fastForwardIV).performClick()

        // 1840 s runs past that remainder, so the episode ends; because of the option, playback
        // does not move on to ep5121.
        ShadowLooper.idleMainLooper(1840, TimeUnit.SECONDS)
        assertFalse(MusicPlayback.mMediaPlayer.isPlaying)
        // The title still shows ep3011, proving the queue did not move to the next episode.
        assertEquals("第12期：短视频时代的品牌叙事", now.findViewById<TextView>(R.id.playTitleTV).text.toString())
    }

    /** A reload that finds the queue emptied elsewhere drops the rows shown before and shows the empty layout. */
    @Test
    fun queueEmptiedElsewhereShowsNoRows() {
        addToWaitingList(ep5121())
        // The entry from mAudioList is the one addToWaitingList stored.
        PeldarelApplication.currAudioInfoEntry = IndexActivity.mAudioList["ep5121"]
        player = Robolectric.buildActivity(PlayerActivity::class.java).setup()
        val waiting = page(player.get(), 1)
        // Before the reload, the queue shows one row.
        assertEquals(1, waiting.findViewById<RecyclerView>(R.id.waitForPlayingRV).childCount)

        Realm.getDefaultInstance().executeTransaction {
            // Only the waitForPlaying rows are removed, directly in Realm, so the page learns of
            // it only from the event below.
            it.where(AudioInfoRealm::class.java).equalTo("type", "waitForPlaying").findAll().deleteAllFromRealm()
        }
        // The string event is what makes the queue page reload.
        EventBus.getDefault().post("updateWaitingData")
        ShadowLooper.idleMainLooper()
        assertEquals(0, waiting.findViewById<RecyclerView>(R.id.waitForPlayingRV).childCount)
        // With no rows, the empty layout is shown.
        assertEquals(View.VISIBLE, waiting.findViewById<View>(R.id.emptyLL).visibility)
    }
}
