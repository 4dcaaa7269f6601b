/*
 * Checks the scheduling screens. ChooseTimeActivity converts its time when a TimeZoneInfo arrives
 * on EventBus, and its hour wheel is limited to the hours left in the chosen zone's day.
 * SetTimingActivity posts the moment confirmed in ChooseDateAndTimeDialog. The default zone is
 * pinned to Asia/Shanghai in setUp and restored in tearDown, because Calendar and SimpleDateFormat
 * here follow the default zone. Every outcome is read from the ScheduleEventEntity posted, or from
 * the shown labels and wheel.
 */
package cn.com.peldarel.release.time

import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import cn.com.peldarel.R
import cn.com.peldarel.event.ScheduleEventEntity
import cn.com.peldarel.realm.TimeZoneInfo
import cn.com.peldarel.release.Posted
import cn.com.peldarel.release.launch
import cn.com.peldarel.select.SelectListActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ChooseTimeActivityTest {

    private val posted = Posted()
    /**
     * Captured when the instance is built, before setUp changes it, so tearDown restores the real
     * default zone.
     */
    private val deviceZone = TimeZone.getDefault()

    @Before
    fun setUp() = TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))

    @After
    fun tearDown() {
        posted.close()
        TimeZone.setDefault(deviceZone)
    }

    /**
     * Today plus days, at the given hour and minute in the default zone. Seconds and milliseconds
     * keep their current values.
     */
    private fun inDays(days: Int, hour: Int, minute: Int) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, days)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
    }

    /** 10:30 in Shanghai, moved to the Tokyo zone chosen in SelectListActivity, is 11:30 there. */
    @Test
    fun scheduledTimeInAnotherTimeZone() {
        val time = inDays(2, 10, 30)
        val activity = launch(ChooseTimeActivity::class.java, "time" to time.timeInMillis, "timeZone" to "(+08:00) Asia/Shanghai")
        // The date is formatted in Shanghai. The one-hour move to Tokyo keeps 10:30 on the same
        // day.
        val day = SimpleDateFormat("yyyy年MM月dd日").format(time.time)
        assertEquals("$day 10:30", activity.findViewById<TextView>(R.id.dataView).text)

        activity.findViewById<View>(R.id.timeZoneLayout).performClick()
        val select = shadowOf(activity).nextStartedActivity
        assertEquals(SelectListActivity::class.java.name, select.component!!.className)
        assertEquals(1, select.getIntExtra("type", 0))
        assertEquals("(+08:00) Asia/Shanghai", select.getStringExtra("timeZoneStr"))
        // SelectListActivity posts the time zone chosen
        EventBus.getDefault().post(TimeZoneInfo("(+09:00) Asia/Tokyo"))
        // Runs the main-thread work the post queued, so the label is updated before it is read.
        ShadowLooper.idleMainLooper()
        // Tokyo is one hour ahead of Shanghai, so 10:30 becomes 11:30.
        assertEquals("$day 11:30", activity.findViewById<TextView>(R.id.dataView).text)

        activity.findViewById<View>(R.id.sendView).performClick()
        // The posted date is written as yyyy/MM/dd, the time as HH:mm, and the zone as its label.
        assertEquals(ScheduleEventEntity(SimpleDateFormat("yyyy/MM/dd").format(time.time), "11:30", "(+09:00) Asia/Tokyo"),
            posted.last<ScheduleEventEntity>())
    }

    /**
     * A zone whose day has one hour left (found from the UTC hour), then a zone three hours behind it: the hour wheel
     * lists that day's last four hours. In NATIVE graphics the picker itself keeps its displayed values, as on a device.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun hourWheelGrowsFromOneHour() {
        val activity = launch(ChooseTimeActivity::class.java, "time" to System.currentTimeMillis(), "timeZone" to "(+08:00) Asia/Shanghai")
        // The offset whose local hour is now 23. For example, at 20:00 UTC the result is 23 − 20 =
        // 3, so +03. At 05:00 UTC it is 18, which is above +14, the largest zone offset, so it
        // wraps to −6.
        val lastHour = (23 - Calendar.getInstance(TimeZone.getTimeZone("UTC"))[Calendar.HOUR_OF_DAY]).let { if (it > 14) it - 24 else it }
        // %+03d writes the offset as +03 or −06. The second zone, three hours behind, is at hour
        // 20.
        listOf(lastHour, lastHour - 3).forEach { EventBus.getDefault().post(TimeZoneInfo(String.format("(%+03d:00) Etc", it))) }
        ShadowLooper.idleMainLooper()
        // In the zone three hours behind, 20 through 23 are the hours left in its day.
        assertEquals(listOf("20", "21", "22", "23"), activity.findViewById<NumberPicker>(R.id.hourView).displayedValues.toList())
    }

    /** SetTimingActivity's timing opens ChooseDateAndTimeDialog; the moment confirmed is posted. */
    @Test
    fun setTimingWithTheDateAndTimeDialog() {
        val activity = launch(SetTimingActivity::class.java)
        activity.findViewById<View>(R.id.timingView).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // A date value of 2, with the hour and minute at their maxima, must come out as tomorrow
        // at 23:59 in the Shanghai zone.
        dialog.findViewById<NumberPicker>(R.id.dateView).value = 2
        dialog.findViewById<NumberPicker>(R.id.hourView).apply { value = maxValue }
        dialog.findViewById<NumberPicker>(R.id.minuteView).apply { value = maxValue }
        dialog.findViewById<View>(R.id.sureView).performClick()

        assertEquals(ScheduleEventEntity(SimpleDateFormat("yyyy/MM/dd").format(inDays(1, 23, 59).time), "23:59", "(+08:00) Asia/Shanghai"),
            posted.last<ScheduleEventEntity>())
    }
}
