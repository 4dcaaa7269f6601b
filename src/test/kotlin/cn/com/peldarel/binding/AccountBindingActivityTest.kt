/*
 * Tests linking a WeChat sign-in to an app account. signInWithWeChat feeds a SendAuth response
 * through the WeChat SDK's channel back to the app itself. The binding screen that opens leads
 * either to logging in to an existing account or to registering by e-mail first. Each screen is
 * built with next from the intent its predecessor started, which consumes that intent from the
 * predecessor's queue. A catch-all EventBus subscriber records every posted event; it is
 * registered in setUp and unregistered in tearDown, which also stops the local Backend. Outcomes
 * are read from the backend's thirdAccounts, the default Realm and the global isLogin flag.
 */
package cn.com.peldarel.binding

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import backend.Backend
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.activate.ActivateActivity
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.login.LoginActivity
import cn.com.peldarel.realm.UserAccountInfoRealm
import cn.com.peldarel.register.RegisterActivity
import cn.com.peldarel.wxapi.WXEntryActivity
import cn.tortaren.www.frame.api.ApiManager
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountBindingActivityTest {

    private val backend = Backend()
    private val baseUrl = backend.start()
    /**
     * Every EventBus event delivered while this instance's subscriber is registered, in posting
     * order.
     */
    private val posted = mutableListOf<Any>()
    private val subscriber = object {
        // Takes Any, so it receives every event type posted on the default bus.
        @Subscribe
        fun onEvent(event: Any) {
            posted += event
        }
    }

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        isLogin = false
        // EventBus.getDefault() is process-wide; registering per test and unregistering in
        // tearDown keeps events out of a finished test's list.
        EventBus.getDefault().register(subscriber)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(subscriber)
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    /** The next screen [screen] started, of class [type]. */
    private fun next(screen: Screen, type: Class<out Activity>): Screen {
        // nextStartedActivity removes the intent it returns, so successive calls on the same
        // screen walk its started activities in order.
        val intent = shadowOf(screen.activity).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Screen(Robolectric.buildActivity(type, intent).setup().get())
    }

    private fun Screen.type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)
    private fun Screen.click(id: Int) = activity.findViewById<View>(id).performClick()

    /**
     * WeChat sign-in from the login screen; WeChat answers at WXEntryActivity as it does (through the
     * SDK's channel, with its checksum) with the code and openId; the binding choice that opens.
     */
    private fun signInWithWeChat(): Screen {
        val login = Screen.start(LoginActivity::class.java.name)
        login.click(R.id.weChatView)
        val answer = Bundle().apply {
            // The response is serialised into the bundle with its code and openId, which the bound
            // record later shows as oauthId and uuid.
            SendAuth.Resp().apply { code = "oa-wx-1"; openId = "wx-openid-1" }.toBundle(this)
            putString("wx_token_key", "com.tencent.mm.openapi.token")
        }
        // Sent to the app's own package, so the SDK starts WXEntryActivity from the login screen,
        // the way WeChat's reply would arrive.
        MMessageActV2.send(login.activity, MMessageActV2.Args().apply { targetPkgName = login.activity.packageName; content = "weixin://sendresp"; bundle = answer })
        // The login screen queues WXEntryActivity first, then the binding screen; both are read
        // from its queue in that order.
        next(login, WXEntryActivity::class.java)
        return next(login, AccountBindingActivity::class.java)
    }

    /** Binds by logging in to the existing account with [password]. */
    private fun bindingScreen(password: String): Screen {
        // Chooses the existing-account option, then logs in as the phone account that belongs to
        // u1002 with the given password.
        val screen = next(signInWithWeChat().apply { click(R.id.loginView) }, HaveAccountBindingActivity::class.java)
        screen.type(R.id.accountView, "13800138002")
        screen.type(R.id.passwordView, password)
        screen.click(R.id.loginView)
        return screen
    }

    /** WeChat's login result is handed on over EventBus and the entry page closes. */
    @Test
    fun weChatResultIsPostedOn() {
        val screen = Screen.start(WXEntryActivity::class.java.name)
        // onResp is called directly, without the SDK; the very same Resp object must reach
        // EventBus.
        val resp = SendAuth.Resp().apply { code = "wx-code" }
        (screen.activity as WXEntryActivity).onResp(resp)
        // single() also requires that nothing else was posted.
        assertSame(resp, posted.single())
        assertTrue(screen.activity.isFinishing)
    }

    /** WeChat sign-in, then log in to an existing account: the stand-in binds the WeChat account, the user is saved, home opens. */
    @Test
    fun logsInAndBindsTheThirdPartyAccount() {
        val screen = bindingScreen("Peldarel2026")
        assertTrue(Screen.waitFor { screen.activity.isFinishing })

        val bound = backend.thirdAccounts.single()
        // source, oauthId, uuid and userId tie the WeChat code and openId to user u1002.
        assertEquals(listOf("WECHAT", "oa-wx-1", "wx-openid-1", "u1002"), listOf(bound.source, bound.oauthId, bound.uuid, bound.userId))
        // The saved row is looked up with the app's uid as appId.
        val saved = Realm.getDefaultInstance().where(UserAccountInfoRealm::class.java)
            .equalTo("appId", screen.activity.applicationInfo.uid.toString()).findFirst()!!
        assertEquals(listOf("u1002", "wx-openid-1", "WECHAT"), listOf(saved.userId, saved.thirdAccountUUID, saved.source))
        assertTrue(isLogin)
        assertEquals(IndexActivity::class.java.name, shadowOf(screen.activity).nextStartedActivity.component!!.className)
        // A plain string event announces the completed login.
        assertTrue("loginResult" in posted)
    }

    /** WeChat sign-in, then a new account registered by e-mail: after the mail page, logging in binds it. */
    @Test
    fun registersAndBindsANewAccount() {
        val register = next(signInWithWeChat().apply { click(R.id.registerView) }, RegisterActivity::class.java)
        register.type(R.id.accountView, "zhaolei@peldarel.com.cn")
        register.type(R.id.passwordView, "Welcome2026")
        register.type(R.id.confirmPasswordView, "Welcome2026")
        register.click(R.id.checkView)
        register.click(R.id.registerLayout)
        assertTrue(Screen.waitFor { backend.user("zhaolei@peldarel.com.cn") != null })
        // Never true, so this only waits before the started intent is read.
        Screen.waitFor(300) { false }
        val mail = next(register, ActivateActivity::class.java)
        // Reached from the binding flow, the mail page shows the text asking to activate and then
        // log in to finish binding.
        assertTrue(mail.texts().contains("激活后登录，完成账号绑定"))
        mail.click(R.id.loginView)
        val bind = next(mail, HaveAccountBindingActivity::class.java)
        bind.type(R.id.accountView, "zhaolei@peldarel.com.cn")
        bind.type(R.id.passwordView, "Welcome2026")
        bind.click(R.id.loginView)
        assertTrue(Screen.waitFor { bind.activity.isFinishing })

        val bound = backend.thirdAccounts.single()
        // The binding goes to the new user's backend id, not to u1002.
        assertEquals(listOf("WECHAT", "oa-wx-1", "wx-openid-1", backend.user("zhaolei@peldarel.com.cn")!!.id),
            listOf(bound.source, bound.oauthId, bound.uuid, bound.userId))
    }

    /** A wrong password goes through LoginErrorHandler: its message, nothing bound. */
    @Test
    fun wrongPasswordShowsTheBindError() {
        // A password the backend rejects for this account.
        val screen = bindingScreen("wrong")
        assertTrue(Screen.waitFor { Screen.toastText() == "绑定失败，请检查账号和密码" })
        // Nothing is bound, the user stays logged out, and the screen stays open for another try.
        assertTrue(backend.thirdAccounts.isEmpty())
        assertFalse(isLogin)
        assertFalse(screen.activity.isFinishing)
    }
}
