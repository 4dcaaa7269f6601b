/*
 * Tests ProtocolActivity's sendRequest on its success, HTTP error, login-expiry and
 * connection-failure paths. Each request adds its success value or its error to events and then
 * the string "complete", so every test waits for "complete" and reads events in order. The
 * activity is created lazily on first use, so a test can stop the server before any screen starts.
 */
package cn.tortaren.www.frame.api

import backend.Backend
import cn.com.peldarel.Screen
import cn.com.peldarel.api.LanguageEntry
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.protocol.ProtocolActivity
import cn.tortaren.www.frame.ui.BaseApplication
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class SendRequestTest {

    private val backend = Backend()
    private val baseUrl = backend.start()
    private val activity by lazy { Screen.start(ProtocolActivity::class.java.name).activity as ProtocolActivity }
    private val events = mutableListOf<Any>()

    @After
    fun tearDown() {
        backend.stop()
        // Resets the shared login-expiry flag set by expiredLoginIsRecordedAndPosted so it does
        // not carry into later tests.
        BaseApplication.loginExpiration = false
    }

    private fun request(url: String) {
        // The service is built from the URL passed in, not from ApiManager's base URL property.
        activity.sendRequest(false, { events += it }, { events += it }, { events += "complete" },
            ApiManager.getInstance().getRetrofit(url).create(PeldarelService::class.java).getLanguageListNoToken())
        assertTrue(Screen.waitFor { "complete" in events })
    }

    @Test
    fun successDeliversTheParsedEntityThenCompletes() {
        request(baseUrl)
        // Exactly two events arrive, the entity and then "complete", with no error between them.
        assertEquals(2, events.size)
        val entity = events[0] as LanguageEntry
        assertTrue(entity.succ)
        assertEquals(backend.seed["languages"].asJsonArray.map { it.asString }, entity.data)
        assertEquals("complete", events[1])
    }

    @Test
    fun serverErrorGoesToOnErrorThenCompletes() {
        // An unknown path makes the server answer 404.
        request(baseUrl + "unknown/")
        assertEquals(404, (events[0] as HttpException).code())
        assertEquals("complete", events[1])
    }

    /** Without a login the stand-in answers 402: the expiry is recorded and announced. */
    @Test
    fun expiredLoginIsRecordedAndPosted() {
        val posted = mutableListOf<String>()
        // EventBus delivers String events to this object's onEvent.
        val subscriber = object {
            @Subscribe
            fun onEvent(event: String) {
                posted += event
            }
        }
        EventBus.getDefault().register(subscriber)
        // The workplace list needs a login, and none was made, so the server answers 402.
        activity.sendRequest(false, { events += it }, { events += it }, { events += "complete" },
            ApiManager.getInstance().getRetrofit(baseUrl).create(PeldarelService::class.java).getWorkplaceList())
        assertTrue(Screen.waitFor { "complete" in events })
        // The subscriber is unregistered before the assertions, so a failing assertion does not
        // leave it registered.
        EventBus.getDefault().unregister(subscriber)
        assertEquals(402, (events[0] as HttpException).code())
        assertTrue(BaseApplication.loginExpiration)
        assertEquals(listOf("loginExpiration402"), posted)
    }

    @Test
    fun unreachableServerSaysNoNetworkThenCompletes() {
        // The server is stopped before the lazy activity and the request start, so the connection
        // fails.
        backend.stop()
        request(baseUrl)
        assertTrue((events[0] as Throwable).message!!.contains("No network"))
        assertEquals("complete", events[1])
    }
}
