/*
 * Checks registration on two screens against a local Backend started for each test instance. One
 * is the RegisterActivity in this package, with phone and mailbox modes; the other is the
 * email-only RegisterActivity of the register package. A successful phone registration must end on
 * LoginActivity with credentials the backend accepts. An e-mail registration must open
 * ActivateActivity, whose resend and login buttons are checked on a separately started instance.
 * The refusal test reads the backend's received request log to prove that a password mismatch is
 * stopped before any register request.
 */
package cn.com.peldarel.account.register

import android.view.View
import android.widget.EditText
import backend.Backend
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.activate.ActivateActivity
import cn.com.peldarel.login.LoginActivity
import cn.tortaren.www.frame.api.ApiManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {

    private val backend = Backend()
    private val baseUrl = backend.start()

    @Before
    fun setUp() = System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl).let {}

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    private fun Screen.type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)
    private fun Screen.click(id: Int) = activity.findViewById<View>(id).performClick()

    /** By phone: the stand-in's SMS code, a password, then log in with them. */
    @Test
    fun registersByPhoneWithTheSmsCode() {
        val screen = Screen.start(RegisterActivity::class.java.name)
        screen.type(R.id.phoneNumberET, "13900139000")
        screen.click(R.id.sendCodeTV)
        // The send button disabling marks the countdown, taken as proof that the backend issued a
        // code; lastSmsCode is read only after that.
        assertTrue(Screen.waitFor { !screen.activity.findViewById<View>(R.id.sendCodeTV).isEnabled })
        screen.type(R.id.codeET, backend.lastSmsCode!!)
        screen.type(R.id.passwordView, "Welcome2026")
        screen.type(R.id.confirmPasswordView, "Welcome2026")
        screen.click(R.id.checkView)
        screen.click(R.id.registerLayout)

        assertTrue(Screen.waitFor { screen.activity.isFinishing })
        assertEquals(LoginActivity::class.java.name, shadowOf(screen.activity).nextStartedActivity.component!!.className)
        // tokenFor gives a token only when the backend accepts the phone and password, so a
        // non-null result means the account exists with this password.
        assertNotNull(backend.tokenFor("13900139000", "Welcome2026"))
    }

    /** By e-mail (the email-only screen): the account is made and the mail page opens, whose resend reaches the stand-in. */
    @Test
    fun registersByEmailAndOpensTheMailPage() {
        // Fully qualified because this package has its own RegisterActivity; this one is the
        // email-only screen.
        val screen = Screen.start(cn.com.peldarel.register.RegisterActivity::class.java.name)
        screen.type(R.id.accountView, "zhaolei@peldarel.com.cn")
        screen.type(R.id.passwordView, "Welcome2026")
        screen.type(R.id.confirmPasswordView, "Welcome2026")
        screen.click(R.id.checkView)
        screen.click(R.id.registerLayout)
        // First waits for the backend to hold the new user, then for the started intent.
        assertTrue(Screen.waitFor { backend.user("zhaolei@peldarel.com.cn") != null })
        // The condition is never true, so the call only spends its wait, giving the screen time to
        // start ActivateActivity before its intent is read.
        Screen.waitFor(300) { false }
        val intent = shadowOf(screen.activity).nextStartedActivity
        assertEquals(ActivateActivity::class.java.name, intent.component!!.className)
        assertEquals("zhaolei@peldarel.com.cn", intent.getStringExtra("email"))

        // Started again from a plain extras map, independent of the intent above, to test the mail
        // page's own buttons.
        val mail = Screen.start(ActivateActivity::class.java.name, mapOf("email" to "zhaolei@peldarel.com.cn"))
        assertTrue(mail.texts().contains("zhaolei@peldarel.com.cn"))
        mail.click(R.id.sendView)
        assertTrue(Screen.waitFor { Screen.toastText() == "激活邮件已发送至zhaolei@peldarel.com.cn" })
        mail.click(R.id.loginView)
        assertEquals(LoginActivity::class.java.name, shadowOf(mail.activity).nextStartedActivity.component!!.className)
    }

    /** Mismatched passwords are refused before any request; a wrong SMS code is refused by the stand-in. */
    @Test
    fun refusesMismatchedPasswordsAndWrongCodes() {
        val email = Screen.start(RegisterActivity::class.java.name)
        // Switches the phone/mailbox screen to its mailbox mode.
        email.click(R.id.mailboxTitleTV)
        email.type(R.id.accountView, "zhaolei@peldarel.com.cn")
        email.type(R.id.passwordView, "Welcome2026")
        email.type(R.id.confirmPasswordView, "Welcome2027")
        email.click(R.id.registerLayout)
        // The toast is checked at once, with no wait, and the request log must hold no register
        // route: the mismatch is caught in the app.
        assertEquals("两次输入的密码不一致", Screen.toastText())
        assertFalse(backend.received.any { it.route == "register" })

        val phone = Screen.start(RegisterActivity::class.java.name)
        phone.type(R.id.phoneNumberET, "13900139000")
        phone.click(R.id.sendCodeTV)
        assertTrue(Screen.waitFor { !phone.activity.findViewById<View>(R.id.sendCodeTV).isEnabled })
        // A code that differs from the one issued: 654321 if the issued code is 123456, otherwise
        // 123456.
        phone.type(R.id.codeET, if (backend.lastSmsCode == "123456") "654321" else "123456")
        phone.type(R.id.passwordView, "Welcome2026")
        phone.type(R.id.confirmPasswordView, "Welcome2026")
        phone.click(R.id.checkView)
        phone.click(R.id.registerLayout)
        assertTrue(Screen.waitFor { Screen.toastText() == "验证码错误" })
        // A refused code leaves no user behind for the phone.
        assertEquals(null, backend.user("13900139000"))
    }
}
