/*
 * Drives account deletion end to end under Robolectric against a local Backend. The test seeds the
 * global login flag and user entity, starts AccountActivity and answers its captcha dialog. It
 * then builds EmailActivity from the intent AccountActivity started and enters the SMS code the
 * backend recorded. The backend's base URL is published through ApiManager's system property for
 * the test; tearDown stops the server and clears that property. The assertions check both sides:
 * the user is gone from the backend, and the app's login flag and token are reset.
 */
package cn.com.peldarel.account

import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.account.delete.EmailActivity
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.index.IndexActivity
import cn.tortaren.www.frame.api.ApiManager
import com.mediabrowser.xiaxl.client.MusicManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountActivityTest {

    /**
     * JUnit builds a fresh instance for each test method, so each test gets its own server,
     * started as this field is initialised.
     */
    private val backend = Backend()
    private val baseUrl = backend.start()

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    /** Account and security, captcha, SMS code, confirm: the user is gone and the app logged out. */
    @Test
    fun deletesTheAccount() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        val phone = "13800138002"
        // The token comes from the backend's own login for this phone and password, so the delete
        // request is authenticated as user u1002.
        PeldarelApplication.userInfoEntity.apply {
            id = "u1002"
            appToken = backend.tokenFor(phone, "Peldarel2026")
            this.phone = phone
        }
        isLogin = true
        IndexActivity.mMusicManager = MusicManager(RuntimeEnvironment.getApplication())

        val account = Screen.start(AccountActivity::class.java.name)
        account.activity.findViewById<View>(R.id.deleteAccountView).performClick()
        val captcha = account.dialog!!
        // Answers the captcha by copying the code the dialog itself displays into its input.
        captcha.findViewById<EditText>(R.id.captchaET).setText(captcha.findViewById<TextView>(R.id.captchaCodeTV).text)
        captcha.findViewById<View>(R.id.captchaConfirmTV).performClick()
        // Waits until the captcha is accepted and AccountActivity has queued the next screen; peek
        // leaves the intent in place for the read below.
        assertTrue(Screen.waitFor { shadowOf(account.activity).peekNextStartedActivity() != null })

        val screen = Screen(Robolectric.buildActivity(EmailActivity::class.java,
            shadowOf(account.activity).nextStartedActivity).setup().get())
        val deleteView = screen.activity.findViewById<View>(R.id.deleteView)
        // With no code typed yet, the delete button must be disabled.
        assertFalse(deleteView.isEnabled)
        // smsCodes holds the code the backend issued for each phone; this one was sent when the
        // captcha was confirmed.
        screen.activity.findViewById<EditText>(R.id.view03).setText(backend.smsCodes[phone])
        deleteView.performClick()
        // Confirms in the dialog that the delete click opened.
        screen.dialog!!.findViewById<View>(R.id.quotaTipRightTV).performClick()

        assertTrue(Screen.waitFor { shadowOf(screen.activity).peekNextStartedActivity() != null })
        assertEquals(IndexActivity::class.java.name, shadowOf(screen.activity).nextStartedActivity.component!!.className)
        // user(phone) returns null once the backend has removed the account; the app side follows:
        // logged-out flag, emptied token and the toast.
        assertNull(backend.user(phone))
        assertFalse(isLogin)
        assertEquals("", PeldarelApplication.userInfoEntity.appToken)
        assertEquals("账号已注销", Screen.toastText())
    }
}
