/*
 * Checks the personal-info screen and its edit screen under Robolectric as the logged-in user
 * u1001, nicknamed 张伟. The edit helper follows the intent the info screen starts, runs
 * EditPersonalInfoActivity with it, types and saves. The tests then compare the Backend's user
 * record, the info screen's labels and the global userInfoEntity. The avatar path calls the
 * picture selector's result listener directly with a cropped file.
 */
package cn.com.peldarel.person

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.person.edit.EditPersonalInfoActivity
import cn.tortaren.www.frame.api.ApiManager
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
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
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class PersonalInfoActivityTest {

    /**
     * JUnit creates a new instance for each test, so each test has its own started Backend, which
     * tearDown stops.
     */
    private val backend = Backend()
    private val baseUrl = backend.start()

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        PeldarelApplication.userInfoEntity.id = "u1001"
        PeldarelApplication.userInfoEntity.appToken = backend.tokenFor("zhangwei@peldarel.com.cn", "Peldarel2026")
        PeldarelApplication.userInfoEntity.nick = "张伟"
        isLogin = true
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    /** Opens the edit screen from the row [rowId] as the personal-info screen asks, types [text] and saves. */
    private fun edit(info: Screen, rowId: Int, text: String): Activity {
        info.activity.findViewById<View>(rowId).performClick()
        // Robolectric records started activities instead of launching them, so the intent is taken
        // here and the edit screen is built from it.
        val intent: Intent = shadowOf(info.activity).nextStartedActivity
        assertEquals(EditPersonalInfoActivity::class.java.name, intent.component!!.className)
        val edit = Robolectric.buildActivity(EditPersonalInfoActivity::class.java, intent).setup().get()
        edit.findViewById<EditText>(R.id.contentET).setText(text)
        // Returns without waiting; callers either wait for finishing or check the refusal
        // themselves.
        edit.findViewById<View>(R.id.saveView).performClick()
        return edit
    }

    /** A new nickname, company and cropped avatar reach the stand-in and the app's user. */
    @Test
    fun changesNicknameCompanyAndAvatar() {
        val info = Screen.start(PersonalInfoActivity::class.java.name)
        assertEquals("张伟", info.activity.findViewById<TextView>(R.id.nicknameView).text.toString())
        // The surrounding spaces are typed on purpose: the Backend and both screens must end up
        // with the trimmed nickname.
        val nick = edit(info, R.id.nicknameLayout, "  张大伟 ")
        assertTrue(Screen.waitFor { nick.isFinishing })
        assertEquals("张大伟", backend.users["u1001"]!!.nick)
        assertEquals("张大伟", info.activity.findViewById<TextView>(R.id.nicknameView).text.toString())
        assertEquals("张大伟", PeldarelApplication.userInfoEntity.nick)

        val company = edit(info, R.id.companyLayout, "楼兰科技")
        assertTrue(Screen.waitFor { company.isFinishing })
        assertEquals("楼兰科技", backend.users["u1001"]!!.company)
        assertEquals("楼兰科技", info.activity.findViewById<TextView>(R.id.companyView).text.toString())
        assertEquals("楼兰科技", PeldarelApplication.userInfoEntity.company)

        // Granted before the tap so the avatar row's permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        info.activity.findViewById<View>(R.id.faceLayout).performClick()
        // A 4×4 RGB PNG in the app's files directory serves as the cropper's output.
        val cropped = File(info.activity.filesDir, "crop.png").also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", it) }
        // Calls the listener registered by the tap, as the selector would after cropping; the size
        // check below shows that the file at cutPath is what gets uploaded.
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { path = "picked.png"; cutPath = cropped.path }))
        assertTrue(Screen.waitFor { backend.users["u1001"]!!.avatar.isNotEmpty() })
        assertTrue(Screen.waitFor { PeldarelApplication.userInfoEntity.avatar == backend.users["u1001"]!!.avatar })
        // The single upload's byte count equals the cropped file's length.
        assertEquals(cropped.length().toInt(), backend.uploads.values.single().size)
    }

    /** An empty nickname is refused before any request. */
    @Test
    fun refusesAnEmptyNickname() {
        val info = Screen.start(PersonalInfoActivity::class.java.name)
        // Whitespace alone counts as empty, because the nickname is trimmed before it is checked.
        val edit = edit(info, R.id.nicknameLayout, "  ")
        assertEquals("昵称不能为空", Screen.toastText())
        assertFalse(edit.isFinishing)
        // No changePersonInfo request reached the Backend, so the stored nickname is untouched.
        assertFalse(backend.received.any { it.route == "changePersonInfo" })
        assertEquals("张伟", backend.users["u1001"]!!.nick)
    }
}
