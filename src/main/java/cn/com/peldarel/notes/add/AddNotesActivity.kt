/*
 * Collects a note's type, date range, text and publish scope, and hands them to a presenter that
 * either creates a new note or updates an existing one. A "notemodify" extra switches the screen
 * into edit mode. In edit mode, setOldNoteContent either prefills the form or, for a team role of
 * 1 viewing a team note, shows it read-only. All dates are held as "yyyy-MM-dd" strings in
 * startTime and endTime. The quick-pick buttons set both to one day, while one shared time picker
 * edits either end according to timeType, and timeSpanNum keeps the gap so that moving the start
 * moves the end too.
 */
package cn.com.peldarel.notes.add

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.CalendarListDataEntity
import cn.com.peldarel.notes.add.AddNotesContract.NotesPresenter
import cn.com.peldarel.notes.add.AddNotesContract.NotesView
import cn.com.peldarel.utils.sdfX
import cn.com.peldarel.widget.TimePickerBuilder
import cn.com.peldarel.widget.TimePickerView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.spx.library.showToast
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_notes.*
import retrofit2.Retrofit

/**
 * Acts as its own NotesView: the presenter is built with this activity and gets back the activity,
 * the home-notes count from the intent and the Retrofit instance from the base class.
 */
class AddNotesActivity : PeldarelBaseActivity<NotesPresenter, NotesView>(), NotesView {

    /**
     * Internal format for every date string in this class; each label is made by parsing with it
     * and reformatting with sdfCN.
     */
    private var sdf = SimpleDateFormat("yyyy-MM-dd")
    /**
     * "0" and "1" match the two type buttons, sendTypeView and notesTypeView; the default "1" is
     * the value notesTypeView sets.
     */
    var eventType = "1"
    private var timeType = 1  // 1 开始时间  2 结束时间
    /**
     * Start, end and eventTimeString all begin as today's date.
     */
    var startTime = sdf.format(Calendar.getInstance().time)
    var endTime = sdf.format(Calendar.getInstance().time)
    private var eventTimeString = sdf.format(Calendar.getInstance().time)
    /**
     * -1 means no span is known yet, and the picker shifts the end along with a new start only
     * when this is 0 or more. getTimeSpanNum fills it after an end date is accepted or an old note
     * is loaded.
     */
    private var timeSpanNum = -1
    var isTeamPublic = 0  // 0 个人 1 当前团队
    private val sdfCN: SimpleDateFormat by lazy {
        (SimpleDateFormat("yyyy年M月d日"))
    }
    /**
     * Ordered Sunday first so that Calendar.DAY_OF_WEEK minus 1 indexes it: a Monday gives
     * DAY_OF_WEEK 2, so index 1, the monday string.
     */
    private val weekList: ArrayList<String> by lazy {
        arrayListOf(
            getString(R.string.sunday), getString(R.string.monday),
            getString(R.string.tuesday), getString(R.string.wednesday), getString(R.string.thursday),
            getString(R.string.friday), getString(R.string.saturday)
        )
    }
    /**
     * The JvmName renames the generated getter, which would otherwise be getMActivity and clash on
     * the JVM with the overridden getMActivity() below.
     */
    @get:JvmName("lazyMActivity") private val mActivity by lazy {
        this
    }
    /**
     * Read from the intent on first use; 0 when the extra "homeNotesNum" is absent.
     */
    @get:JvmName("lazyMHomeNotesNum") private val mHomeNotesNum by lazy {
        intent.getIntExtra("homeNotesNum", 0)
    }
    private val timePicker: TimePickerView by lazy {
        // Built once and reused for both ends of the range; the boolean array turns on only the
        // year, month and day columns. The picked date is written to eventTimeString before
        // anything else. That field therefore holds the last date picked, start or end, and it is
        // what submit passes to addCalendar.
        TimePickerBuilder(
            this,
            OnTimeSelectListener { date, v ->
                eventTimeString = sdf.format(date)
                // A picked start date is always accepted and closes the picker, even when it falls
                // after the current end; the order is checked again on submit.
                if (timeType == 1) {
                    startTime = eventTimeString
                    noteStartTimeTV.text =
                        sdfCN.format(sdf.parse(startTime)) + " ${weekList[Calendar.getInstance().also {
                            it.time = sdf.parse(startTime)
                        }.get(Calendar.DAY_OF_WEEK) - 1]}"
                    // Keeps the existing gap: with a span of 2, choosing day D as the start sets
                    // the end to D plus 2 days and refreshes its label.
                    if (timeSpanNum >= 0) {
                        endTime = sdf.format(Calendar.getInstance().also {
                            it.time = sdf.parse(startTime)
                            it.add(Calendar.DAY_OF_MONTH, timeSpanNum)
                        }.time)
                        noteEndTimeTV.text =
                            sdfCN.format(sdf.parse(endTime)) + " ${weekList[Calendar.getInstance().also {
                                it.time = sdf.parse(endTime)
                            }.get(Calendar.DAY_OF_WEEK) - 1]}"
                    }
                    timePicker.dismiss()
                } else if (timeType == 2) {
                    // An end before the start shows a hint and leaves the picker open without
                    // changing endTime. An end equal to the start is accepted and gives a span of
                    // 0.
                    if (sdf.parse(eventTimeString).compareTo(sdf.parse(startTime)) < 0) {
                        showToast(this@AddNotesActivity,
                            getString(R.string.note_add_time_choose_hint))
                    } else {
                        endTime = eventTimeString
                        getTimeSpanNum()
                        noteEndTimeTV.text =
                            sdfCN.format(sdf.parse(endTime)) + " ${weekList[Calendar.getInstance().also {
                                it.time = sdf.parse(endTime)
                            }.get(Calendar.DAY_OF_WEEK) - 1]}"
                        timePicker.dismiss()
                    }
                }
            })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .build()
    }

    /*******  修改笔记Activity数据  End  *******/
    var noteContent: CalendarListDataEntity? = null
    /**
     * Prefills the form from noteContent in edit mode; with no note, it only decides whether the
     * publish-scope row appears. It must run after setLayoutId because it reaches the layout's
     * views.
     */
    private fun setOldNoteContent() {
        noteContent?.apply {
            // The note's times arrive in sdfX's format and are reduced to yyyy-MM-dd here. endTime
            // is qualified because inside apply the note's own endTime would otherwise be the
            // target.
            startTime = sdf.format(sdfX.parse(beginTime))
            this@AddNotesActivity.endTime = sdf.format(sdfX.parse(this.endTime))
            // Set to 2 so that the picker's callback treats a pick as an end date until the start
            // label is tapped.
            timeType = 2
            // The creator row shows either way; the editor row appears only when userId differs
            // from originalUserId.
            if (userId == originalUserId) {    // 自己的创建的日程
                creatorLL.visibility = View.VISIBLE
            } else {
                creatorLL.visibility = View.VISIBLE
                editorLL.visibility = View.VISIBLE
            }
            creatorTV.text = originalNickName
            editorTV.text = userNickName
            getTimeSpanNum()
            // Inside apply, isTeamPublic is the note's own flag, not the activity's. This branch
            // makes the screen read-only: the selectors, the editor and submit are hidden, and the
            // text and dates are shown as plain labels.
            if (isTeamPublic == 1 && PeldarelApplication.userInfoEntity.teamRole == 1) {   //普通成员 查看笔记
                noteTypeLL.visibility = View.GONE
                timeTypeLL.visibility = View.GONE
                timeCL.visibility = View.VISIBLE
                view4.visibility = View.VISIBLE
                view5.visibility = View.VISIBLE
                closeView.text = getString(R.string.note_return)
                submitView.visibility = View.GONE
                editThingsLL.visibility = View.GONE
                noteContentTV.visibility = View.VISIBLE
                noteContentTV.text = things
                beginTimeTV.text =
                    sdfCN.format(sdf.parse(startTime)) + " ${weekList[Calendar.getInstance().also {
                        it.time = sdf.parse(startTime)
                    }.get(Calendar.DAY_OF_WEEK) - 1]}"
                endTimeTV.text =
                    sdfCN.format(sdf.parse(this@AddNotesActivity.endTime)) + " ${weekList[Calendar.getInstance().also {
                        it.time = sdf.parse(this@AddNotesActivity.endTime)
                    }.get(Calendar.DAY_OF_WEEK) - 1]}"
            } else {
                // Editable branch: the note's values are copied into the activity's fields, and
                // the matching buttons are highlighted.
                view3.visibility = View.VISIBLE
                creatorEmptyView.visibility = View.VISIBLE
                editorEmptyView.visibility = View.VISIBLE
                // Removes the full-width colon from both title labels in this layout mode.
                creatorTitleTV.text = creatorTitleTV.text.toString().replace("：", "")
                editorTitleTV.text = editorTitleTV.text.toString().replace("：", "")
                this@AddNotesActivity.eventType = noteContent!!.eventType
                this@AddNotesActivity.isTeamPublic = noteContent!!.isTeamPublic
                thingsView.setText(things)
                // The text watcher is attached only after this method runs in onCreate, so the
                // counter and the submit button are set by hand here.
                thingsNumTV.text = "${thingsView.text.toString().length}/100"
                submitView.isEnabled = true
                noteStartTimeTV.text =
                    sdfCN.format(sdf.parse(startTime)) + " ${weekList[Calendar.getInstance().also {
                        it.time = sdf.parse(startTime)
                    }.get(Calendar.DAY_OF_WEEK) - 1]}"
                noteEndTimeTV.text =
                    sdfCN.format(sdf.parse(this@AddNotesActivity.endTime)) + " ${weekList[Calendar.getInstance().also {
                        it.time = sdf.parse(this@AddNotesActivity.endTime)
                    }.get(Calendar.DAY_OF_WEEK) - 1]}"
                if (this@AddNotesActivity.eventType == "0") {// 发帖
                    clearTypeView()
                    sendTypeView.setTextColor(Color.WHITE)
                    sendTypeView.setBackgroundResource(R.drawable.bg_corner_blue)
                }
                clearTimeView()
                // Picks a time button. A multi-day range shows the custom button with both labels.
                // A single day equal to today, tomorrow or the day after lights that button, and
                // any other single day falls back to custom.
                if (startTime != this@AddNotesActivity.endTime) {
                    diyTimeView.setTextColor(Color.WHITE)
                    diyTimeView.setBackgroundResource(R.drawable.bg_corner_blue)
                    noteStartTimeTV.text =
                        sdfCN.format(sdf.parse(startTime)) + " ${weekList[Calendar.getInstance().also {
                            it.time = sdf.parse(startTime)
                        }.get(Calendar.DAY_OF_WEEK) - 1]}"
                    noteEndTimeTV.text =
                        sdfCN.format(sdf.parse(this@AddNotesActivity.endTime)) + " ${weekList[Calendar.getInstance().also {
                            it.time = sdf.parse(this@AddNotesActivity.endTime)
                        }.get(Calendar.DAY_OF_WEEK) - 1]}"
                    timeSelectLL.visibility = View.VISIBLE
                } else if (startTime == sdf.format(Calendar.getInstance().time)) {// 当天
                    todayTimeView.setTextColor(Color.WHITE)
                    todayTimeView.setBackgroundResource(R.drawable.bg_corner_blue)
                } else if (startTime == sdf.format(Calendar.getInstance().also {
                        it.add(Calendar.DAY_OF_MONTH, 1)
                    }.time)) {// 明天
                    tomorrowTimeView.setTextColor(Color.WHITE)
                    tomorrowTimeView.setBackgroundResource(R.drawable.bg_corner_blue)
                } else if (startTime == sdf.format(Calendar.getInstance().also {
                        it.add(Calendar.DAY_OF_MONTH, 2)
                    }.time)) {// 后天
                    afterTomorrowTimeView.setTextColor(Color.WHITE)
                    afterTomorrowTimeView.setBackgroundResource(R.drawable.bg_corner_blue)
                } else {
                    diyTimeView.setTextColor(Color.WHITE)
                    diyTimeView.setBackgroundResource(R.drawable.bg_corner_blue)
                    noteStartTimeTV.text =
                        sdfCN.format(sdf.parse(startTime)) + " ${weekList[Calendar.getInstance().also {
                            it.time = sdf.parse(startTime)
                        }.get(Calendar.DAY_OF_WEEK) - 1]}"
                    noteEndTimeTV.text =
                        sdfCN.format(sdf.parse(this@AddNotesActivity.endTime)) + " ${weekList[Calendar.getInstance().also {
                            it.time = sdf.parse(this@AddNotesActivity.endTime)
                        }.get(Calendar.DAY_OF_WEEK) - 1]}"
                    timeSelectLL.visibility = View.VISIBLE
                }
                // In edit mode the publish-scope row appears only for team roles 2 or 3, and only
                // when the current user is the note's original creator.
                if (PeldarelApplication.userInfoEntity.teamRole == 2 || PeldarelApplication.userInfoEntity.teamRole == 3) {
                    if (PeldarelApplication.userInfoEntity.id == originalUserId) {
                        publishSelectTeamLL.visibility = View.VISIBLE
                    }
                }
                if (noteContent!!.isTeamPublic == 1) {   // 当前团队
                    clearPublishSelectView()
                    currentTeamTV.setTextColor(Color.WHITE)
                    currentTeamTV.setBackgroundResource(R.drawable.bg_corner_blue)
                }
            }
        } ?: run {
            // New note: roles 2 and 3 may choose a scope, and isTeamPublic stays 0 until
            // currentTeamTV is tapped.
            if (PeldarelApplication.userInfoEntity.teamRole == 2 || PeldarelApplication.userInfoEntity.teamRole == 3) {
                publishSelectTeamLL.visibility = View.VISIBLE
            }
        }
    }

    override fun getPresenterInstance(): NotesPresenter =
        NotesPresenter(this)

    override fun getMActivity(): AddNotesActivity {
        return mActivity
    }

    override fun getMHomeNotesNum(): Int {
        return mHomeNotesNum
    }

    override fun getRequestInstance(): Retrofit {
        return getRetrofit()
    }

    /**
     * The layout is set before setOldNoteContent and the listeners touch any views, and the text
     * watcher is attached only after the prefill.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_notes)

        /*******  修改笔记Activity数据  Start  *******/
        noteContent = if (intent.getSerializableExtra("notemodify") != null) {
            intent.getSerializableExtra("notemodify") as CalendarListDataEntity
        } else {
            null
        }
        // A serializable "notemodify" extra selects edit mode; without it noteContent stays null
        // and submit creates a new note.
        setOldNoteContent()

        /** 左侧返回事件 */
        closeView.setOnClickListener {
            onBackPressed()
        }

        /** 创建笔记 */
        submitView.setOnClickListener {
            // Compares parsed dates, not strings; a start equal to the end passes.
            if (sdf.parse(endTime).compareTo(sdf.parse(startTime)) < 0) {
                showToast(this@AddNotesActivity,
                    getString(R.string.note_add_time_choose_hint))
            } else if (noteContent != null) {
                // Edit mode calls updateCalendar with no arguments; the values the form gathered
                // remain in this activity's public fields.
                mPresenter.updateCalendar()
            } else {
                // Sends the trimmed text and eventTimeString. That string is today, a quick-pick
                // day, or the last date chosen in the picker.
                mPresenter.addCalendar(eventType, eventTimeString,
                    thingsView.text.toString().trim())
            }
        }

        thingsView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only text keeps submit disabled, while the counter shows the raw
                // length, spaces included, against 100.
                submitView.isEnabled = thingsView.text.toString().trim().isNotEmpty()
                thingsNumTV.text = "${thingsView.text.toString().length}/100"
            }
        })

        /** 选择笔记 */
        sendTypeView.setOnClickListener {
            clearTypeView()
            eventType = "0"
            sendTypeView.setTextColor(Color.WHITE)
            sendTypeView.setBackgroundResource(R.drawable.bg_corner_blue)
        }
        notesTypeView.setOnClickListener {
            clearTypeView()
            eventType = "1"
            notesTypeView.setTextColor(Color.WHITE)
            notesTypeView.setBackgroundResource(R.drawable.bg_corner_blue)
        }

        /** 选择时间 */
        todayTimeView.setOnClickListener {
            // Quick-pick days set start, end and eventTimeString to the same date, and
            // clearTimeView hides the custom range row; timeSpanNum is left unchanged.
            clearTimeView()
            todayTimeView.setTextColor(Color.WHITE)
            val today = sdf.format(Calendar.getInstance().time)
            eventTimeString = today
            startTime = today
            endTime = today
            todayTimeView.setBackgroundResource(R.drawable.bg_corner_blue)
        }
        tomorrowTimeView.setOnClickListener {
            clearTimeView()
            tomorrowTimeView.setTextColor(Color.WHITE)
            val tomorrow = sdf.format(Calendar.getInstance().also {
                it.add(Calendar.DAY_OF_MONTH, 1)
            }.time)
            eventTimeString = tomorrow
            startTime = tomorrow
            endTime = tomorrow
            tomorrowTimeView.setBackgroundResource(R.drawable.bg_corner_blue)
        }
        afterTomorrowTimeView.setOnClickListener {
            clearTimeView()
            afterTomorrowTimeView.setTextColor(Color.WHITE)
            val afterTomorrow = sdf.format(Calendar.getInstance().also {
                it.add(Calendar.DAY_OF_MONTH, 2)
            }.time)
            eventTimeString = afterTomorrow
            startTime = afterTomorrow
            endTime = afterTomorrow
            afterTomorrowTimeView.setBackgroundResource(R.drawable.bg_corner_blue)
        }
        // Shows the current start and end labels and the row that opens the picker; it changes no
        // dates by itself.
        diyTimeView.setOnClickListener {
            clearTimeView()
            diyTimeView.setTextColor(Color.WHITE)
            diyTimeView.setBackgroundResource(R.drawable.bg_corner_blue)
            noteStartTimeTV.text = sdfCN.format(sdf.parse(startTime)) + " ${weekList[Calendar.getInstance().also {
                it.time = sdf.parse(startTime)
            }.get(Calendar.DAY_OF_WEEK) - 1]}"
            noteEndTimeTV.text = sdfCN.format(sdf.parse(endTime)) + " ${weekList[Calendar.getInstance().also {
                it.time = sdf.parse(endTime)
            }.get(Calendar.DAY_OF_WEEK) - 1]}"
            timeSelectLL.visibility = View.VISIBLE
        }

        // timeType tells the shared picker's callback which end to update. The soft keyboard is
        // hidden before the picker opens on the current start date.
        noteStartTimeTV.setOnClickListener {
            timeType = 1
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                diyTimeView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            timePicker.setDate(Calendar.getInstance().also {
                it.time = sdf.parse(startTime)
            })
            timePicker.show()
        }

        noteEndTimeTV.setOnClickListener {
            timeType = 2
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                diyTimeView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            timePicker.setDate(Calendar.getInstance().also {
                it.time = sdf.parse(endTime)
            })
            timePicker.show()
        }

        // The highlighted button and isTeamPublic move together: current team sets 1, personTV
        // sets 0.
        currentTeamTV.setOnClickListener {
            clearPublishSelectView()
            currentTeamTV.setTextColor(Color.WHITE)
            currentTeamTV.setBackgroundResource(R.drawable.bg_corner_blue)
            isTeamPublic = 1
        }

        personTV.setOnClickListener {
            clearPublishSelectView()
            personTV.setTextColor(Color.WHITE)
            personTV.setBackgroundResource(R.drawable.bg_corner_blue)
            isTeamPublic = 0
        }
    }

    /**
     * 结束时间 - 开始时间
     * 目的：结束时间 开始时间 距离几天
     */
    private fun getTimeSpanNum() {
        // Subtracts the two midnight timestamps parsed from yyyy-MM-dd and divides by milliseconds
        // per day, truncating to Int. An end three days after the start gives 259,200,000 /
        // 86,400,000 = 3.
        timeSpanNum =
            ((Calendar.getInstance().also { it.time = sdf.parse(endTime) }.time.time - Calendar.getInstance()
                .also { it.time = sdf.parse(startTime) }.time.time) / (1000 * 60 * 60 * 24)).toInt()
    }

    /**
     * 选择笔记重置
     */
    private fun clearTypeView() {
        // Returns both type buttons to the unselected look before one is highlighted.
        sendTypeView.setTextColor(Color.parseColor("#7D7AF7"))
        sendTypeView.setBackgroundColor(Color.TRANSPARENT)
        notesTypeView.setTextColor(Color.parseColor("#7D7AF7"))
        notesTypeView.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * 选择时间 重置
     */
    private fun clearTimeView() {
        // Resets all four time buttons and hides the custom range row; every time handler calls
        // this first.
        todayTimeView.setTextColor(Color.parseColor("#7d7af7"))
        todayTimeView.setBackgroundColor(Color.TRANSPARENT)
        tomorrowTimeView.setTextColor(Color.parseColor("#7d7af7"))
        tomorrowTimeView.setBackgroundColor(Color.TRANSPARENT)
        afterTomorrowTimeView.setTextColor(Color.parseColor("#7d7af7"))
        afterTomorrowTimeView.setBackgroundColor(Color.TRANSPARENT)
        diyTimeView.setTextColor(Color.parseColor("#7d7af7"))
        diyTimeView.setBackgroundColor(Color.TRANSPARENT)
        timeSelectLL.visibility = View.GONE
    }

    /**
     * 发布范围 重置
     */
    private fun clearPublishSelectView() {
        // Resets both scope buttons before one is highlighted.
        currentTeamTV.setTextColor(Color.parseColor("#7d7af7"))
        currentTeamTV.setBackgroundColor(Color.TRANSPARENT)
        personTV.setTextColor(Color.parseColor("#7d7af7"))
        personTV.setBackgroundColor(Color.TRANSPARENT)
    }
}
