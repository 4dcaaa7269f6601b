package cn.com.peldarel.binding

import android.view.View
import android.widget.EditText
import backend.Backend
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.realm.UserAccountInfoRealm
import cn.com.peldarel.wxapi.WXEntryActivity
import cn.tortaren.www.frame.api.ApiManager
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountBindingActivityTest {

    private val backend = Backend()
    private val baseUrl = backend.start()
    private val posted = mutableListOf<Any>()
    private val subscriber = object {
        @Subscribe
        fun onEvent(event: Any) {
            posted += event
        }
    }
    private val extras = mapOf("oauthId" to "oa-wx-1", "thirdAccountUUID" to "wx-openid-1", "source" to "WECHAT")

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        isLogin = false
        EventBus.getDefault().register(subscriber)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(subscriber)
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    private fun bindingScreen(password: String): Screen {
        val choice = Screen.start(AccountBindingActivity::class.java.name, extras)
        choice.activity.findViewById<View>(R.id.loginView).performClick()
        val next = shadowOf(choice.activity).nextStartedActivity
        assertEquals(HaveAccountBindingActivity::class.java.name, next.component!!.className)
        val screen = Screen.start(next.component!!.className, extras.keys.associateWith { next.getStringExtra(it)!! })
        screen.activity.findViewById<EditText>(R.id.accountView).setText("13800138002")
        screen.activity.findViewById<EditText>(R.id.passwordView).setText(password)
        screen.activity.findViewById<View>(R.id.loginView).performClick()
        return screen
    }

    /** WeChat's login result is handed on over EventBus and the entry page closes. */
    @Test
    fun weChatResultIsPostedOn() {
        val screen = Screen.start(WXEntryActivity::class.java.name)
        val resp = SendAuth.Resp().apply { code = "wx-code" }
        (screen.activity as WXEntryActivity).onResp(resp)
        assertSame(resp, posted.single())
        assertTrue(screen.activity.isFinishing)
    }

    /** Log in to an existing account: the stand-in binds the WeChat account, the user is saved, home opens. */
    @Test
    fun logsInAndBindsTheThirdPartyAccount() {
        val screen = bindingScreen("Peldarel2026")
        assertTrue(Screen.waitFor { screen.activity.isFinishing })

        val bound = backend.thirdAccounts.single()
        assertEquals(listOf("WECHAT", "oa-wx-1", "wx-openid-1", "u1002"), listOf(bound.source, bound.oauthId, bound.uuid, bound.userId))
        val saved = Realm.getDefaultInstance().where(UserAccountInfoRealm::class.java)
            .equalTo("appId", screen.activity.applicationInfo.uid.toString()).findFirst()!!
        assertEquals(listOf("u1002", "wx-openid-1", "WECHAT"), listOf(saved.userId, saved.thirdAccountUUID, saved.source))
        assertTrue(isLogin)
        assertEquals(IndexActivity::class.java.name, shadowOf(screen.activity).nextStartedActivity.component!!.className)
        assertTrue("loginResult" in posted)
    }

    /** A wrong password goes through LoginErrorHandler: its message, nothing bound. */
    @Test
    fun wrongPasswordShowsTheBindError() {
        val screen = bindingScreen("wrong")
        assertTrue(Screen.waitFor { Screen.toastText() == "绑定失败，请检查账号和密码" })
        assertTrue(backend.thirdAccounts.isEmpty())
        assertFalse(isLogin)
        assertFalse(screen.activity.isFinishing)
    }
}
