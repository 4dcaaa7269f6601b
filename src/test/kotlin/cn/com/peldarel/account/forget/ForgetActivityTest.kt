/*
 * Exercises password recovery in ForgetActivity against a local Backend started for each test. By
 * phone, the flow runs captcha, SMS code, ChangePasswordActivity, ResetSuccessActivity and
 * LoginActivity, each built by hand from the intent the previous screen started. By e-mail, it
 * must open ActivateActivity in forget mode, and a wrong code must keep the screen. setUp
 * publishes the backend's URL and clears the global login flag; tearDown stops the server and
 * removes the property. The Screen extensions share the fixed phone and the backend's issued
 * codes, so sendCodeAndEnter must run on a freshly started ForgetActivity.
 */
package cn.com.peldarel.account.forget

import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.account.change.ChangePasswordActivity
import cn.com.peldarel.account.resetsuccess.ResetSuccessActivity
import cn.com.peldarel.activate.ActivateActivity
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.login.LoginActivity
import cn.tortaren.www.frame.api.ApiManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ForgetActivityTest {

    private val backend = Backend()
    private val baseUrl = backend.start()
    private val phone = "13800138002"

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        // Every test starts logged out, since isLogin is a global that other tests may leave true
        // and the phone test later waits for it to turn true.
        isLogin = false
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    private fun Screen.enter(id: Int, text: String?) = activity.findViewById<EditText>(id).setText(text)

    private fun Screen.click(id: Int) = activity.findViewById<View>(id).performClick()

    /** Sends the phone's code after the captcha and enters the code given, or the stand-in's. */
    private fun Screen.sendCodeAndEnter(code: (String) -> String = { it }) {
        enter(R.id.phoneNumberET, phone)
        click(R.id.sendCodeTV)
        val captcha = dialog!!
        captcha.findViewById<EditText>(R.id.captchaET).setText(captcha.findViewById<TextView>(R.id.captchaCodeTV).text)
        captcha.findViewById<View>(R.id.captchaConfirmTV).performClick()
        // The countdown starts once the app has the stand-in's answer.
        assertTrue(Screen.waitFor { activity.findViewById<TextView>(R.id.sendCodeTV).text.endsWith("秒后重发") })
        // The code transform receives the backend's code for this phone; the default passes it
        // through unchanged.
        enter(R.id.codeET, code(backend.smsCodes[phone]!!))
        click(R.id.sendView)
    }

    /** Captcha, SMS code, new password, reset success: the new password logs in, the old does not. */
    @Test
    fun resetsThePasswordByPhone() {
        val forget = Screen.start(ForgetActivity::class.java.name)
        forget.sendCodeAndEnter()
        // The forget screen finishes itself once the code is accepted, so by the time it is
        // finishing the ChangePasswordActivity intent is queued.
        assertTrue(Screen.waitFor { forget.activity.isFinishing })
        val intent = shadowOf(forget.activity).peekNextStartedActivity()
        assertEquals(ChangePasswordActivity::class.java.name, intent.component!!.className)

        // Built from the started intent, so whatever ForgetActivity put on it reaches
        // ChangePasswordActivity.
        val change = Screen(Robolectric.buildActivity(ChangePasswordActivity::class.java, intent).setup().get())
        change.enter(R.id.passwordET, "NewPass2026")
        change.enter(R.id.confirmPasswordET, "NewPass2026")
        change.click(R.id.submitView)
        assertTrue(Screen.waitFor { change.activity.isFinishing })
        val success = Screen(Robolectric.buildActivity(ResetSuccessActivity::class.java,
            shadowOf(change.activity).nextStartedActivity).setup().get())
        success.click(R.id.loginView)

        val login = Screen(Robolectric.buildActivity(LoginActivity::class.java,
            shadowOf(success.activity).nextStartedActivity).setup().get())
        login.enter(R.id.accountET, phone)
        login.enter(R.id.passwordET, "NewPass2026")
        login.click(R.id.loginView)
        // Waiting for isLogin proves the new password was accepted; tokenFor then returns null for
        // the old one, so the reset replaced it.
        assertTrue(Screen.waitFor { isLogin })
        assertNull(backend.tokenFor(phone, "Peldarel2026"))
    }

    /** By e-mail: the stand-in mails a code and the activation page opens in its forget mode. */
    @Test
    fun opensTheActivationPageByEmail() {
        val forget = Screen.start(ForgetActivity::class.java.name)
        forget.click(R.id.secondRetrievePasswordTypeTV)
        // Switches the screen to its second recovery type, which the account field below fills
        // with an e-mail address.
        forget.enter(R.id.accountView, "zhangwei@peldarel.com.cn")
        forget.click(R.id.sendView)
        assertTrue(Screen.waitFor { shadowOf(forget.activity).peekNextStartedActivity() != null })
        val intent = shadowOf(forget.activity).nextStartedActivity
        assertEquals(ActivateActivity::class.java.name, intent.component!!.className)
        assertEquals("zhangwei@peldarel.com.cn", intent.getStringExtra("email"))
        assertTrue(intent.getBooleanExtra("isForget", false))
        // The backend records the mailed code under the e-mail address, just as it does under a
        // phone number.
        assertTrue(backend.smsCodes.containsKey("zhangwei@peldarel.com.cn"))
    }

    /** A wrong SMS code is refused with the stand-in's message and the screen stays. */
    @Test
    fun refusesAWrongCode() {
        val forget = Screen.start(ForgetActivity::class.java.name)
        // Picks a code that cannot match: if the issued code is 123456 the entry is 654321,
        // otherwise it is 123456.
        forget.sendCodeAndEnter { if (it == "123456") "654321" else "123456" }
        assertTrue(Screen.waitFor { Screen.toastText() == "验证码错误" })
        assertFalse(forget.activity.isFinishing)
        // No activity was started, so nextStartedActivity is null.
        assertNull(shadowOf(forget.activity).nextStartedActivity)
    }
}
