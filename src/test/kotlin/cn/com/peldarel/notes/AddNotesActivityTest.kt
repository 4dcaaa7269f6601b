/*
 * Exercises the note editor under Robolectric as a logged-in member of team t100. A note is added,
 * then reopened for editing through the notemodify extra, and a custom date range is chosen
 * through the three-wheel date picker. setUp fills the global user and workspace state the screen
 * reads, and each test checks the note the Backend stored. The pick helper and the reflection in
 * the last test turn the wheels as a user would.
 */
package cn.com.peldarel.notes

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import backend.Backend
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.Screen
import cn.com.peldarel.api.CalendarListDataEntity
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.notes.add.AddNotesActivity
import cn.tortaren.www.frame.api.ApiManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class AddNotesActivityTest {

    /**
     * JUnit creates a new instance for each test, so every test starts a fresh Backend, which
     * tearDown stops.
     */
    private val backend = Backend()
    private val baseUrl = backend.start()

    private val screen = AddNotesActivity::class.java.name

    @Before
    fun setUp() {
        System.setProperty(ApiManager.BASE_URL_PROPERTY, baseUrl)
        PeldarelApplication.userInfoEntity.id = "u1001"
        // The token is issued by the Backend for this account, so the screen's requests are
        // accepted as u1001.
        PeldarelApplication.userInfoEntity.appToken = backend.tokenFor("zhangwei@peldarel.com.cn", "Peldarel2026")
        PeldarelApplication.userInfoEntity.teamRole = 2
        workplaceId = "t100"
        isLogin = true
    }

    @After
    fun tearDown() {
        backend.stop()
        System.clearProperty(ApiManager.BASE_URL_PROPERTY)
    }

    private fun Activity.click(vararg ids: Int) = ids.forEach { findViewById<View>(it).performClick() }

    /** A note for tomorrow shown to the team is added, then edited into a post plan. */
    @Test
    fun addsANoteThenEditsIt() {
        val add = Screen.start(screen).activity
        add.findViewById<EditText>(R.id.thingsView).setText("周报选题会")
        // tomorrowTimeView sets a whole-day range for tomorrow and currentTeamTV makes the note
        // team-public, which the Backend records as isTeamPublic 1.
        add.click(R.id.tomorrowTimeView, R.id.currentTeamTV, R.id.submitView)
        assertTrue(Screen.waitFor { add.isFinishing })
        assertEquals("笔记已添加", Screen.toastText())
        val note = backend.calendarNotes.single()
        val tomorrow = LocalDate.now().plusDays(1)
        assertEquals(listOf("1", "$tomorrow 00:00:00", "$tomorrow 23:59:59", "周报选题会", "t100", "u1001"),
            listOf(note.eventType, note.beginTime, note.endTime, note.things, note.teamId, note.originalUserId))
        assertEquals(1, note.isTeamPublic)

        // The entity carries the stored note's id, so submitting from it edits that note instead
        // of adding a new one.
        val old = CalendarListDataEntity(note.beginTime, note.endTime, note.eventType, note.isTeamPublic, note.things,
            note.userId, "张伟", note.originalUserId, "张伟", note.id)
        val intent = Intent(RuntimeEnvironment.getApplication(), AddNotesActivity::class.java).putExtra("notemodify", old)
        // Built directly with the intent, because the edit mode depends on the notemodify extra.
        val edit = Robolectric.buildActivity(AddNotesActivity::class.java, intent).setup().get()
        assertEquals("周报选题会", edit.findViewById<EditText>(R.id.thingsView).text.toString())
        edit.findViewById<EditText>(R.id.thingsView).setText("周报发布")
        // sendTypeView turns eventType from "1" to "0" and afterTomorrowTimeView moves the day to
        // today plus two; visibility is not touched, so isTeamPublic stays 1.
        edit.click(R.id.sendTypeView, R.id.afterTomorrowTimeView, R.id.submitView)
        assertTrue(Screen.waitFor { edit.isFinishing })
        assertEquals("笔记已修改", Screen.toastText())
        val dayAfter = LocalDate.now().plusDays(2)
        // These read the note object fetched before the edit, so they pass only if the Backend
        // updates that entry in place; the size check confirms that no second note was made.
        assertEquals(listOf("0", "$dayAfter 00:00:00", "$dayAfter 23:59:59", "周报发布", 1),
            listOf(note.eventType, note.beginTime, note.endTime, note.things, note.isTeamPublic))
        assertEquals(1, backend.calendarNotes.size)
    }

    /** Picks [day] (day of month up to 28, this or next year) on the date picker [field] opens, by its three wheels. */
    private fun Activity.pick(field: Int, day: LocalDate) {
        click(field)
        // Worked example for the year wheel: value = year − current year + 11, so this year is 11
        // and next year is 12. Days stay at 28 or below so the day wheel holds them in any month.
        val wheels = listOf(R.id.yearView, R.id.monthView, R.id.dayView).map { findViewById<NumberPicker>(it) }
        // The picker runs ten years either side of today; wheel values count from 1.
        listOf(day.year - LocalDate.now().year + 11, day.monthValue, day.dayOfMonth).forEachIndexed { i, v -> wheels[i].value = v }
        click(R.id.btnSubmit)
    }

    /** A custom range: an end before the start is refused, a later start keeps the span, and the range is sent. */
    @Test
    fun customRangeKeepsItsSpan() {
        val add = Screen.start(screen).activity
        add.findViewById<EditText>(R.id.thingsView).setText("发布会")
        // diyTimeView turns on the custom range, and personTV keeps the note private, which is
        // sent as isTeamPublic 0.
        add.click(R.id.diyTimeView, R.id.personTV)
        val year = LocalDate.now().year + 1
        add.pick(R.id.noteStartTimeTV, LocalDate.of(year, 1, 10))
        // An end on the 8th, before the start on the 10th, is refused with a toast and the end is
        // not taken.
        add.pick(R.id.noteEndTimeTV, LocalDate.of(year, 1, 8))
        assertEquals("结束时间不能早于开始时间", Screen.toastText())
        add.pick(R.id.noteEndTimeTV, LocalDate.of(year, 1, 13))
        // The range from the 10th to the 13th spans three days, so moving the start to the 20th
        // moves the end to the 23rd.
        add.pick(R.id.noteStartTimeTV, LocalDate.of(year, 1, 20))
        assertTrue(add.findViewById<TextView>(R.id.noteEndTimeTV).text.startsWith("${year}年1月23日"))
        add.click(R.id.submitView)
        assertTrue(Screen.waitFor { add.isFinishing })
        val note = backend.calendarNotes.single()
        assertEquals(listOf("$year-01-20 00:00:00", "$year-01-23 23:59:59", 0), listOf(note.beginTime, note.endTime, note.isTeamPublic))
    }

    /**
     * The last day of February, then the month wheel turned to March as a swipe turns it: the day wheel offers 31 days and
     * the 31st is picked. In NATIVE graphics the picker itself keeps its displayed values, as on a device.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun dayWheelGrowsFromFebruaryToMarch() {
        val add = Screen.start(screen).activity
        add.click(R.id.diyTimeView, R.id.noteStartTimeTV)
        val (month, day) = listOf(R.id.monthView, R.id.dayView).map { add.findViewById<NumberPicker>(it) }
        // setValueInternal with true notifies the value-change listener as a swipe does, which the
        // public value setter does not; that listener is what resizes the day wheel.
        val turn = NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java)
            .apply { isAccessible = true }
        turn.invoke(month, 2, true)
        // The last day of February: 28 or 29, depending on the year.
        day.value = day.maxValue
        turn.invoke(month, 3, true)
        // The last displayed value, at index maxValue − 1, must now be the 31st.
        assertEquals("31日", day.displayedValues[day.maxValue - 1])
        day.value = 31
        add.click(R.id.btnSubmit)
        // The year wheel was never moved, so the start shows the current year.
        assertTrue(add.findViewById<TextView>(R.id.noteStartTimeTV).text.startsWith("${LocalDate.now().year}年3月31日"))
    }
}
