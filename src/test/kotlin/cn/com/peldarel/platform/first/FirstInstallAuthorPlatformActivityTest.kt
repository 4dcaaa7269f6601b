/*
 * Follows the first-install onboarding when no one is logged in. Tapping authorise starts the
 * login screen. A successful login then closes the onboarding, clears isFirstInstallAuthorPlatform
 * and opens the accounts screen over the home screen. The Backend is started inside the test and
 * stopped in tearDown.
 */
package cn.com.peldarel.platform.first

import android.view.View
import android.widget.EditText
import backend.Backend
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.constant.isFirstInstallAuthorPlatform
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.login.LoginActivity
import cn.com.peldarel.platform.author.AuthorPlatformActivity
import cn.tortaren.www.frame.api.ApiManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirstInstallAuthorPlatformActivityTest {

    /**
     * Created for each test instance but started only inside the test, before the base URL is set.
     */
    private val backend = Backend()

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    /** Not logged in: the onboarding leads to logging in, then to the accounts screen over the home screen, and clears its flag. */
    @Test
    fun leadsToLoginAndAuthorisingThenClearsItsFlag() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, backend.start())
        // Starts logged out with the onboarding flag raised; the flag must stay set until the
        // login succeeds.
        isLogin = false
        isFirstInstallAuthorPlatform = true
        val screen = Screen.start(FirstInstallAuthorPlatformActivity::class.java.name)
        screen.activity.findViewById<View>(R.id.authorView).performClick()
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(screen.activity).nextStartedActivity).setup().get()
        assertTrue(isFirstInstallAuthorPlatform)

        login.findViewById<EditText>(R.id.accountET).setText("zhangwei@peldarel.com.cn")
        login.findViewById<EditText>(R.id.passwordET).setText("Peldarel2026")
        login.findViewById<View>(R.id.loginView).performClick()
        // The onboarding screen finishing marks the end of the login.
        assertTrue(Screen.waitFor { screen.activity.isFinishing })
        assertEquals(false, isFirstInstallAuthorPlatform)
        // Latest first: the accounts screen opened over the home screen the login opened.
        val started = generateSequence { shadowOf(screen.activity).nextStartedActivity }.map { it.component!!.className }.toList()
        assertEquals(listOf(AuthorPlatformActivity::class.java.name, IndexActivity::class.java.name), started)
    }
}
