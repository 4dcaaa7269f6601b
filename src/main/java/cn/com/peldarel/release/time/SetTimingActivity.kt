/*
 * Posts exactly one ScheduleEventEntity from either button and then closes. The immediate option
 * puts its localized label in the first field and leaves the other two empty. The timed option
 * formats the chosen moment as date, time and zone text.
 */
package cn.com.peldarel.release.time

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.dialog.ChooseDateAndTimeDialog
import cn.com.peldarel.event.ScheduleEventEntity
import cn.com.peldarel.utils.getDeviceTimeZone
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 设置发布时间：立即发布，或在 ChooseDateAndTimeDialog 中选本机时区的时刻定时发布；以 ScheduleEventEntity 发到 EventBus
 */
class SetTimingActivity : PeldarelBaseActivity<SetTimingActivityContract.SetTimingActivityPresenter, SetTimingActivityContract.SetTimingActivityView>(),
    SetTimingActivityContract.SetTimingActivityView {

    override fun getPresenterInstance() = SetTimingActivityContract.SetTimingActivityPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_set_timing)

        findViewById<AppCompatTextView>(R.id.backView).setOnClickListener { onBackPressed() }
        findViewById<AppCompatTextView>(R.id.immediatelyView).setOnClickListener {
            // The label goes in the date field, and time and zone stay empty.
            EventBus.getDefault().post(ScheduleEventEntity(getString(R.string.send_post_immediately), "", ""))
            onBackPressed()
        }
        findViewById<AppCompatTextView>(R.id.timingView).setOnClickListener {
            // The dialog reports seconds, and Date needs milliseconds, so 90 becomes 90000.
            ChooseDateAndTimeDialog(this) { seconds ->
                val date = Date(seconds * 1000L)
                // 时区写作 "(+08:00) Asia/Shanghai"，与时区列表一致
                val zone = getDeviceTimeZone()
                // Date and time are formatted in the device's default zone. The zone text is split
                // after its third character, so +0530 becomes +05:30; it must have at least three
                // characters.
                EventBus.getDefault().post(ScheduleEventEntity(
                    SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date),
                    SimpleDateFormat("HH:mm", Locale.getDefault()).format(date),
                    "(${zone.substring(0, 3)}:${zone.substring(3)}) ${TimeZone.getDefault().id}"))
                onBackPressed()
            }.show()
        }
    }
}
