/*
 * Drives the login screen under Robolectric against a Backend started on a local base URL. Each
 * test types the account and password and taps login through logIn. It then checks the outcome in
 * the Backend's records, the global isLogin and workplaceId, the Realm store and the next started
 * activity.
 */
package cn.com.peldarel.login

import android.widget.EditText
import backend.Backend
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.realm.UserAccountInfoRealm
import cn.tortaren.www.frame.api.ApiManager
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /**
     * JUnit creates a new instance for each test, so every test gets its own freshly started
     * Backend, which tearDown stops.
     */
    private val backend = Backend()
    private val baseUrl = backend.start()

    @Before
    fun setUp() {
        // Set before any screen starts so the app's requests reach this Backend; it is cleared in
        // tearDown because system properties outlive the test.
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        // isLogin is global and other tests set it true, so each test here starts logged out.
        isLogin = false
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    private fun Screen.logIn(account: String, password: String) {
        activity.findViewById<EditText>(R.id.accountET).setText(account)
        activity.findViewById<EditText>(R.id.passwordET).setText(password)
        activity.findViewById<android.view.View>(R.id.loginView).performClick()
    }

    /** The stand-in's user logs in: saved in Realm and the application, the home screen opens. */
    @Test
    fun logsInAndOpensTheHomeScreen() {
        val screen = Screen.start(LoginActivity::class.java.name)
        screen.logIn("13800138002", "Peldarel2026")
        // The login request completes asynchronously, so the test waits for the screen to finish
        // before checking the state below.
        assertTrue(Screen.waitFor { screen.activity.isFinishing })

        val user = backend.user("13800138002")!!
        assertTrue(isLogin)
        assertEquals(user.id, PeldarelApplication.userInfoEntity.id)
        // The token saved on the app's user must resolve back to the same user at the Backend.
        assertEquals(user.id, backend.userOfToken(PeldarelApplication.userInfoEntity.appToken!!)!!.id)
        assertEquals("t200", workplaceId)
        val saved = Realm.getDefaultInstance().where(UserAccountInfoRealm::class.java)
            .equalTo("appId", screen.activity.applicationInfo.uid.toString()).findFirst()!!
        assertEquals(user.id, saved.userId)
        assertEquals(IndexActivity::class.java.name, shadowOf(screen.activity).nextStartedActivity.component!!.className)
    }

    /** An empty field is refused before any request; a wrong password shows the stand-in's message. */
    @Test
    fun refusesEmptyFieldsAndWrongPasswords() {
        val screen = Screen.start(LoginActivity::class.java.name)
        screen.logIn("zhangwei@peldarel.com.cn", "")
        assertEquals("请输入账号和密码", Screen.toastText())
        // No request with route login reached the Backend, so the empty password was caught on the
        // screen itself.
        assertFalse(backend.received.any { it.route == "login" })

        screen.logIn("zhangwei@peldarel.com.cn", "wrong")
        // The refusal arrives from the Backend asynchronously, so the toast is awaited rather than
        // read at once.
        assertTrue(Screen.waitFor { Screen.toastText() == "账号或密码错误" })
        assertFalse(isLogin)
        assertFalse(screen.activity.isFinishing)
    }
}
