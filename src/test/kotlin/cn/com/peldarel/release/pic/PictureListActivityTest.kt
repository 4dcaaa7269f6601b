/*
 * Checks the picture library: it starts Backend, logs in against its address, and opens
 * PictureListActivity with one local picture already selected. The test loads the library, runs a
 * tag search, picks a result, and checks the list returned with result code 280. tearDown stops
 * the server and clears ApiManager.BASE_URL_PROPERTY so no later test reaches this stopped server.
 */
package cn.com.peldarel.release.pic

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.release.launch
import cn.com.peldarel.release.logIn
import cn.tortaren.www.frame.api.ApiManager
import com.luck.picture.lib.entity.LocalMedia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PictureListActivityTest {

    private val backend = Backend()

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    /** The library of the stand-in's seed, searched by tag; the picture chosen joins the composer's local one. */
    @Test
    fun searchesAndSelectsAPicture() {
        // backend.start() returns the address logIn uses for this server.
        logIn(backend, backend.start())
        val local = LocalMedia().apply { path = "/sdcard/DCIM/a.jpg" }
        // The "select" extra carries the pictures already chosen in the composer, so the count
        // begins at one.
        val activity = launch(PictureListActivity::class.java, "select" to arrayListOf(local))
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The seeded library fills six rows once loaded.
        assertTrue(Screen.waitFor { list.childCount == 6 })

        activity.findViewById<View>(R.id.searchIV).performClick()
        activity.findViewById<EditText>(R.id.contentET).setText("美食")
        activity.findViewById<View>(R.id.searchTV).performClick()
        // Searching by the tag leaves two rows.
        assertTrue(Screen.waitFor { list.childCount == 2 })
        list.getChildAt(1).performClick()
        // The local picture plus the one tapped makes 2, out of a limit of 9.
        assertEquals("已选择 2/9", activity.findViewById<TextView>(R.id.picSelectNumTV).text)
        activity.findViewById<View>(R.id.defineTV).performClick()

        val result = shadowOf(activity)
        assertEquals(280, result.resultCode)
        @Suppress("UNCHECKED_CAST")
        val chosen = result.resultIntent.getSerializableExtra("select") as ArrayList<LocalMedia>
        // The local picture keeps its place first, and the library picture follows with its remote
        // path.
        assertEquals(listOf("/sdcard/DCIM/a.jpg", "https://img.peldarel.com.cn/square/9006.jpg"), chosen.map { it.path })
        // The chosen library picture carries its id 9006 and, in parentFolderName, its tags joined
        // by commas.
        assertEquals(listOf(9006L, "美食,咖啡"), chosen[1].run { listOf(id, parentFolderName) })
    }
}
