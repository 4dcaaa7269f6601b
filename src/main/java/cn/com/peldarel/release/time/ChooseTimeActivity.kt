/*
 * Shows a screen for picking a scheduled publish date, time and time zone, seeded from the start
 * time and zone label in the launching intent. When a zone is given it shifts the start time by
 * whole hours before seeding the picker, and it keeps a formatted label in step with the picker.
 * The chosen values, or an immediate-send choice, go out through EventBus before the screen
 * closes. It registers with EventBus in onCreate and unregisters in onDestroy, and TimeZoneInfo
 * events re-seed the picker from the label's text.
 */
package cn.com.peldarel.release.time

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.event.ScheduleEventEntity
import cn.com.peldarel.realm.TimeZoneInfo
import cn.com.peldarel.select.SelectListActivity
import cn.com.peldarel.utils.getSdf
import cn.com.peldarel.widget.ChooseDateView
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.android.synthetic.main.activity_choose_time.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit

/**
 * 选择发表日期的界面
 */
class ChooseTimeActivity : PeldarelBaseActivity<ChooseTimeActivityContract.ChooseTimeActivityPresenter, ChooseTimeActivityContract.ChooseTimeActivityView>(), ChooseTimeActivityContract.ChooseTimeActivityView {

	//开始的时间
	private val time: Long by lazy {
		// Millisecond start time; -1 when the intent has no "time" extra, and that value is then
		// passed to the picker unchanged.
		intent.getLongExtra("time", -1)
	}
	//开始的时区
	private val timeZone: String? by lazy {
		// Zone label whose offset sits in parentheses right after the first character; null when
		// absent, which skips the hour conversion.
		intent.getStringExtra("timeZone")
	}

	override fun getPresenterInstance(): ChooseTimeActivityContract.ChooseTimeActivityPresenter {
		return ChooseTimeActivityContract.ChooseTimeActivityPresenter(this)
	}

	override fun getRequestInstance(): Retrofit {
		return getRetrofit()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		setGoneAppBarView(true)
		super.onCreate(savedInstanceState)
		setLayoutId(R.layout.activity_choose_time)
		EventBus.getDefault().register(this)
		timeZoneView.text = timeZone
		if (timeZone != null) {
			// Takes the text between the first character and the first ")" and drops colons, so
			// "(+08:00) ..." becomes "+0800"; the parsing below needs a sign and four digits, or
			// toInt throws.
			var zone = timeZone!!.substring(1, timeZone!!.indexOf(")")).replace(":", "")
			// Each offset becomes whole hours as sign plus (hh*60+mm)/60 with minutes truncated,
			// so "+0530" counts as 5. The device offset comes from pattern "Z" in the default
			// zone; the GMT calendar only supplies the instant. The start time is shifted by
			// device hours minus zone hours: a device at +0800 and a zone of "-0500" add 13 hours.
			chooseDateView.setDefaultChooseDate(Calendar.getInstance().apply {
				// Inside apply the bare time is the Calendar's Date property, so the activity's
				// start time needs the qualified this.
				time = Date(this@ChooseTimeActivity.time)
			}.let {
				//得出时间差
				it.add(Calendar.HOUR_OF_DAY, SimpleDateFormat("Z").format(Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).time).let { offset ->
					"${offset.first()}${(offset.substring(1, 3).toInt() * 60 + offset.substring(3).toInt()) / 60}".toInt()
				} - "${zone.first()}${(zone.substring(1, 3).toInt() * 60 + zone.substring(3).toInt()) / 60}".toInt())
				// add returns Unit, so the calendar itself is returned to feed .time.time.
				it
			}.time.time, zone)
		} else {
			chooseDateView.setDefaultChooseDate(time)
		}
		// chooseDate is split on "-" and one is added to the month, so it is read as zero-based.
		// Month, day and hour are padded to two digits while the minute is used as given:
		// "2020-0-5", hour "9" and minute "30" show as "2020年01月05日 09:30".
		dataView.text = "${chooseDateView.chooseDate.split("-")[0]}年${if (chooseDateView.chooseDate.split("-")[1].toInt() + 1 >= 10) {
			"${chooseDateView.chooseDate.split("-")[1].toInt() + 1}"
		} else {
			"0${chooseDateView.chooseDate.split("-")[1].toInt() + 1}"
		}}月${if (chooseDateView.chooseDate.split("-")[2].toInt() >= 10) {
			"${chooseDateView.chooseDate.split("-")[2]}"
		} else {
			"0${chooseDateView.chooseDate.split("-")[2]}"
		}}日 ${if (chooseDateView.chooseHour.toInt() >= 10) {
			chooseDateView.chooseHour
		} else {
			"0${chooseDateView.chooseHour}"
		}}:${chooseDateView.chooseMinute}"
		backView.setOnClickListener {
			onBackPressed()
		}
		closeScheduleTimeView.setOnClickListener {
			// The immediate-send label goes out with empty time and zone fields.
			EventBus.getDefault().post(ScheduleEventEntity(getString(R.string.send_post_immediately), "", ""))
			onBackPressed()
		}
		sendView.setOnClickListener {
			// Uses the same padded parts as the label, split into date "yyyy/MM/dd", time "HH:mm"
			// and the zone label text.
			EventBus.getDefault().post(ScheduleEventEntity("${chooseDateView.chooseDate.split("-")[0]}/${if (chooseDateView.chooseDate.split("-")[1].toInt() + 1 >= 10) {
				"${chooseDateView.chooseDate.split("-")[1].toInt() + 1}"
			} else {
				"0${chooseDateView.chooseDate.split("-")[1].toInt() + 1}"
			}}/${if (chooseDateView.chooseDate.split("-")[2].toInt() >= 10) {
				"${chooseDateView.chooseDate.split("-")[2]}"
			} else {
				"0${chooseDateView.chooseDate.split("-")[2]}"
			}}", "${if (chooseDateView.chooseHour.toInt() >= 10) {
				chooseDateView.chooseHour
			} else {
				"0${chooseDateView.chooseHour}"
			}}:${chooseDateView.chooseMinute}", timeZoneView.text.toString()))
			onBackPressed()
		}
		chooseDateView.setOnDateTimeChangedListener(object : ChooseDateView.DateTimeChangedListener {
			override fun onDateTimeChanged(dateTime: String) {
				// Replaces the label with the view's own string; eventPost later parses this text
				// with getSdf plus ":00", so its format must match that pattern.
				dataView.text = dateTime
			}
		})
		timeZoneLayout.setOnClickListener {
			val activity: AppCompatActivity = this
			// Passes type 1 and the current zone label to the list screen.
			val pairs = arrayOf<Pair<String, Any>>("type" to 1, "timeZoneStr" to timeZoneView.text.toString())
			val intent = Intent(activity, SelectListActivity::class.java)
			// 按值的类型放入对应的 extra
			for ((key, value) in pairs) {
				// The first matching branch wins, so the String value lands in the CharSequence
				// branch; only the Int and String cases are reached here.
				when (value) {
					is Int -> intent.putExtra(key, value)
					is Long -> intent.putExtra(key, value)
					is CharSequence -> intent.putExtra(key, value)
					is String -> intent.putExtra(key, value)
					is Float -> intent.putExtra(key, value)
					is Double -> intent.putExtra(key, value)
					is Char -> intent.putExtra(key, value)
					is Short -> intent.putExtra(key, value)
					is Boolean -> intent.putExtra(key, value)
					is Serializable -> intent.putExtra(key, value)
					is Bundle -> intent.putExtra(key, value)
					is Parcelable -> intent.putExtra(key, value)
					is Array<*> -> when {
						value.isArrayOf<CharSequence>() -> intent.putExtra(key, value as Serializable)
						value.isArrayOf<String>() -> intent.putExtra(key, value as Serializable)
						value.isArrayOf<Parcelable>() -> intent.putExtra(key, value as Serializable)
					}
					is IntArray -> intent.putExtra(key, value)
					is LongArray -> intent.putExtra(key, value)
					is FloatArray -> intent.putExtra(key, value)
					is DoubleArray -> intent.putExtra(key, value)
					is CharArray -> intent.putExtra(key, value)
					is ShortArray -> intent.putExtra(key, value)
					is BooleanArray -> intent.putExtra(key, value)
				}
			}
			activity.startActivity(intent)
		}
	}

	override fun onDestroy() {
		// Pairs with the register in onCreate so the bus no longer holds this activity once it is
		// destroyed.
		EventBus.getDefault().unregister(this)
		super.onDestroy()
	}

	/**
	 * Runs on the main thread for every posted object, including this activity's own
	 * ScheduleEventEntity posts; only TimeZoneInfo is acted on.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	@Throws(ParseException::class)
	fun eventPost(message: Any) {
		if (message is TimeZoneInfo) {
			timeZoneView.text = message.text
			// Re-seeds the picker from the current label with seconds at zero and the new zone's
			// offset, cut the same way as in onCreate; a label getSdf cannot parse throws
			// ParseException.
			chooseDateView.setDefaultChooseDate(getSdf().parse("${dataView.text}:00").time, message.text.substring(1, message.text.indexOf(")")).replace(":", ""))
		}
	}
}
