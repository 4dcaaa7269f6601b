/*
 * Tests the settings screen's links, the logout and a login afterwards, against a local backend.
 * setUp logs in through Screen and keeps the issued token, so the test can later check that the
 * server no longer knows it. It then starts the index screen that logout returns to. The click
 * helper taps a view and returns the class name of the next started activity, or null when none
 * was started.
 */
package cn.com.peldarel.setting

import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.account.AccountActivity
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.login.LoginActivity
import cn.com.peldarel.protocol.ProtocolActivity
import cn.tortaren.www.frame.api.ApiManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    private val backend = Backend()
    private val baseUrl = backend.start()
    private lateinit var token: String

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        token = Screen.logIn(backend)
        Screen.startIndex(backend)
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    private fun Screen.click(id: Int): String? {
        activity.findViewById<View>(id).performClick()
        // nextStartedActivity removes the intent it returns, so each click's target is read once
        // and does not leak into the next check.
        return shadowOf(activity).nextStartedActivity?.component?.className
    }

    /** Agreement, account page and version; log out at the stand-in, the home screen logged out; then log in again. */
    @Test
    fun logsOutAndLogsInAgain() {
        val settings = Screen.start(SettingActivity::class.java.name)
        assertEquals("3.1.3", settings.activity.findViewById<TextView>(R.id.versionView).text.toString())
        assertEquals(ProtocolActivity::class.java.name, settings.click(R.id.protocolActivity))
        assertEquals(AccountActivity::class.java.name, settings.click(R.id.accountSafeLayout))

        settings.click(R.id.loginOutView)
        // Logout runs asynchronously; the shared isLogin flag drops once it completes.
        assertTrue(Screen.waitFor { !isLogin })
        assertEquals(IndexActivity::class.java.name, shadowOf(settings.activity).nextStartedActivity.component!!.className)
        // After logout the cached user keeps an empty id rather than becoming null.
        assertEquals("", PeldarelApplication.userInfoEntity.id)
        // The old token is revoked on the server.
        assertNull(backend.userOfToken(token))
        assertTrue(backend.received.any { it.route == "loginOut" })
        // The condition is always false, so this waits 300 ms for the index screen to react before
        // its workspace view is checked.
        Screen.waitFor(300) { false }
        assertFalse(IndexActivity.mInstance.findViewById<View>(R.id.defaultWorkspaceTV).isEnabled)

        val loggedOut = Screen.start(SettingActivity::class.java.name)
        // When logged out, the logout entry is hidden and the account item leads to the login
        // screen.
        assertEquals(View.GONE, loggedOut.activity.findViewById<View>(R.id.loginOutView).visibility)
        assertEquals(LoginActivity::class.java.name, loggedOut.click(R.id.accountSafeLayout))
        val login = Screen.start(LoginActivity::class.java.name)
        login.activity.findViewById<EditText>(R.id.accountET).setText("zhangwei@peldarel.com.cn")
        login.activity.findViewById<EditText>(R.id.passwordET).setText("Peldarel2026")
        login.activity.findViewById<View>(R.id.loginView).performClick()
        assertTrue(Screen.waitFor { isLogin })
        assertEquals("u1001", PeldarelApplication.userInfoEntity.id)
        // The newly issued app token maps to the same user on the server.
        assertEquals("u1001", backend.userOfToken(PeldarelApplication.userInfoEntity.appToken!!)!!.id)
    }
}
