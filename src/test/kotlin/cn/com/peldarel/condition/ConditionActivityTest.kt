/*
 * Checks what ConditionActivity posts on the EventBus when the user submits: a
 * ConditionEventEntity built from the picked member, platform, status and dates, or from fallback
 * values. Receiver is registered before each test and unregistered after it, so it holds only the
 * last event of the current test. Screen.startIndex runs before the filter opens so the home
 * screen has loaded the team's members and accounts that the filter lists. Both tests also check
 * that the screen finishes after sending.
 */
package cn.com.peldarel.condition

import android.content.Intent
import android.view.View
import backend.Backend
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.condition.adapter.ConditionAdapter
import cn.com.peldarel.event.ConditionEventEntity
import cn.com.peldarel.widget.NoScrollGridView
import cn.tortaren.www.frame.api.ApiManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ConditionActivityTest {

    private val backend = Backend()
    private val baseUrl = backend.start()

    /** Receives what the filter screen sends, as the lists do. */
    class Receiver {
        // Null until an event arrives; a later event overwrites an earlier one.
        var condition: ConditionEventEntity? = null

        @Subscribe
        fun onCondition(condition: ConditionEventEntity) {
            this.condition = condition
        }
    }

    private val receiver = Receiver()

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        Screen.logIn(backend, "zhangwei@peldarel.com.cn", "u1001", "t100")
        // Registration has to happen before the filter opens, or the event posted on submit is
        // missed.
        EventBus.getDefault().register(receiver)
    }

    @After
    fun tearDown() {
        // The default bus is shared by every test, so the receiver comes off it first.
        EventBus.getDefault().unregister(receiver)
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    private fun ConditionActivity.choose(grid: Int, name: String) = findViewById<NoScrollGridView>(grid).let { view ->
        val adapter = view.adapter as ConditionAdapter<*>
        view.performItemClick(null, (0 until adapter.count).first { adapter.nameOf(it) == name }, 0)
    }

    /** In workspace t100 (the team's members and accounts from the home screen): member, platform, status, dates. */
    @Test
    fun sendsTheChosenConditions() {
        Screen.startIndex(backend)
        val intent = Intent(RuntimeEnvironment.getApplication(), ConditionActivity::class.java).putExtra("currType", 1005)
        val filter = Robolectric.buildActivity(ConditionActivity::class.java, intent).setup().get()
        // In the team workspace t100 the team row is hidden; the personal workspace case below
        // shows it.
        assertEquals(View.GONE, filter.findViewById<View>(R.id.teamLayout).visibility)
        // The member picked here by shown name is expected as id u1002 in the event.
        filter.choose(R.id.memberView, "李娜")
        filter.choose(R.id.platformView, "微博")
        filter.choose(R.id.statusView, "发布成功")
        for (date in listOf(R.id.startDateView, R.id.endDateView)) {
            filter.findViewById<View>(date).performClick()
            // Confirming each picker without a change leaves both dates at today.
            filter.timePicker.popupWindow.contentView.findViewById<View>(R.id.submitView).performClick()
        }
        filter.findViewById<View>(R.id.submitView).performClick()

        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        // Field order is team, member, platform, an empty field, start date, end date, status; the
        // platform goes as its code while the status keeps its shown text.
        assertEquals(ConditionEventEntity("t100", "u1002", "WEIBO", "", today, today, "发布成功"), receiver.condition)
        assertTrue(filter.isFinishing)
    }

    /** In the personal workspace, a team and member no longer listed fall back to "all" and still send. */
    @Test
    fun sendsWhenOpenedWithAGoneTeamAndMember() {
        // An empty default workspace puts the user in the personal workspace, where the team row
        // is visible.
        backend.user("zhangwei@peldarel.com.cn")!!.defaultWorkSpace = ""
        Screen.startIndex(backend)
        val intent = Intent(RuntimeEnvironment.getApplication(), ConditionActivity::class.java).putExtra("currType", 1005)
            .putExtra("teamId", "t-gone").putExtra("memberId", "u-gone")
        val filter = Robolectric.buildActivity(ConditionActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, filter.findViewById<View>(R.id.teamLayout).visibility)
        filter.findViewById<View>(R.id.submitView).performClick()

        // Team and member fall back to -2 and platform and status to 全部; the dates stay empty
        // because no picker was opened.
        assertEquals(ConditionEventEntity("-2", "-2", "全部", "", "", "", "全部"), receiver.condition)
        assertTrue(filter.isFinishing)
    }
}
