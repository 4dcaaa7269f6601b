/*
 * Drives the post detail screen through its more menu: delete, cancel, edit and repost, and edit,
 * each checked against the backend's post list. open builds the screen from a MineListDataEntity
 * made by passing the backend's own view of a post through Gson, after forcing its pushStatus.
 * choose follows the menu's fixed tap order: open the menu dialog, pick an action, confirm in the
 * alert, then idle the main looper. Actions that open the composer are followed by building
 * ReleaseActivity from the started intent and waiting for isPushContent to clear and the backend
 * to change.
 */
package cn.com.peldarel.detail

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.Backend
import backend.postView
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.constant.isPushContent
import cn.com.peldarel.release.ReleaseActivity
import cn.tortaren.www.frame.api.ApiManager
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DetailActivityTest {

    private val backend = Backend()
    private val baseUrl = backend.start()

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        Screen.logIn(backend, "wangfang@peldarel.com.cn", "u1003")
        // The home screen is started once in setUp, before any detail screen is built.
        Screen.startIndex(backend)
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    /** The post as a card hands it on: the stand-in's view of it, in state [status]. */
    private fun open(id: String, status: String): DetailActivity {
        // The status is written onto the backend's post before its view is built; the tests use 1
        // for published, 100 for awaiting review, 101 for refused, and expect 102 after a cancel.
        val post = backend.posts.first { it.id == id }.also { it.pushStatus = status }
        // Round-tripping through JSON turns the backend's view into the app's entity type, so the
        // extra carries the fields the app itself parses.
        val data = Gson().run { fromJson(toJson(backend.postView(post, backend.user("wangfang@peldarel.com.cn")!!)), MineListDataEntity::class.java) }
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailActivity::class.java).putExtra("data", data)
        return Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
    }

    private fun DetailActivity.choose(action: Int) {
        findViewById<View>(R.id.moreView).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(action).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets the work queued by the confirm tap run before the caller
        // starts polling.
        ShadowLooper.idleMainLooper()
    }

    /** A published post is deleted; a post awaiting review is cancelled. */
    @Test
    fun deletesAndCancels() {
        val published = open("p11", "1")
        published.choose(R.id.deleteView)
        // Both must hold: p11 is gone from the backend and the screen is closing.
        assertTrue(Screen.waitFor { backend.posts.none { it.id == "p11" } && published.isFinishing })

        val waiting = open("p12", "100")
        waiting.choose(R.id.cancelPushView)
        // Cancelling keeps p12 on the backend but sets its status to 102, and the screen closes.
        assertTrue(Screen.waitFor { backend.posts.first { it.id == "p12" }.pushStatus == "102" && waiting.isFinishing })
    }

    /** A published post with a picture is posted again from the composer, its picture with it. */
    @Test
    fun repostsWithItsPicture() {
        val picture = "https://img.peldarel.com.cn/post/sale.jpg"
        // Makes p12 an image post: mediaType, resources and resourceInfos all name the same
        // picture URL, so the repost can be checked to carry it.
        backend.posts.first { it.id == "p12" }.info.apply {
            addProperty("mediaType", "image")
            add("resources", JsonArray().apply { add(picture) })
            add("resourceInfos", JsonArray().apply { add(JsonObject().apply { addProperty("url", picture); addProperty("mediaType", "IMAGE") }) })
        }
        val detail = open("p12", "1")
        detail.findViewById<View>(R.id.moreView).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.editAndRepostView).performClick()
        // The menu action starts the composer by intent; building it from that intent hands it the
        // post to repost.
        val composer = Robolectric.buildActivity(ReleaseActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        // The count before sending lets the wait below spot the new post.
        val before = backend.posts.size
        composer.findViewById<View>(R.id.sendView).performClick()
        // isPushContent is a shared flag; the wait needs it cleared and a new post present on the
        // backend.
        assertTrue(Screen.waitFor(30000) { !isPushContent && backend.posts.size > before })
        // The newest post must carry exactly the one picture URL in resources.
        assertEquals(listOf(picture), backend.posts.last().info.getAsJsonArray("resources").map { it.asString })
    }

    /** A refused post is edited in the composer and the change reaches the stand-in. */
    @Test
    fun editsARefusedPost() {
        val detail = open("p12", "101")
        // Status 101 shows as 已拒绝 on the detail screen.
        assertEquals("已拒绝", detail.findViewById<TextView>(R.id.statusView).text.toString())
        detail.findViewById<View>(R.id.moreView).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.editView).performClick()
        val edit = shadowOf(detail).nextStartedActivity
        assertEquals(ReleaseActivity::class.java.name, edit.component!!.className)
        // isEdit true tells the composer to change p12 rather than create a post.
        assertTrue(edit.getBooleanExtra("isEdit", false))

        val composer = Robolectric.buildActivity(ReleaseActivity::class.java, edit).setup().get()
        composer.findViewById<EditText>(R.id.contentET).setText("Our year-end sale starts Dec 20 (updated)")
        composer.findViewById<View>(R.id.sendView).performClick()
        // The edited text must land in p12's bodyText on the backend; no new post is involved.
        assertTrue(Screen.waitFor(10000) {
            !isPushContent && backend.posts.first { it.id == "p12" }.info.get("bodyText")?.asString == "Our year-end sale starts Dec 20 (updated)"
        })
    }
}
