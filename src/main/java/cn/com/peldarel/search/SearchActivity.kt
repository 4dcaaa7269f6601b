/*
 * Runs a search screen where the user types a query, picks a platform, a send or review status and
 * a date range, and then asks the presenter for one of four list requests. The isExamine and
 * isTopicSort intent flags choose which of the four is used. Past queries are loaded from a
 * per-user SearchRealm record in the default Realm, kept in memory newest-first, written back on
 * every search, and shown as up to five tappable chips in a FlowLayout. The chip handlers store
 * their choices in the platform, sendStatus and examineStatus fields, and setTimeFilter stores the
 * date range in mPresenter.time; each search trigger reads those fields when it fires. On open,
 * setPermissionStatus shows or hides the platform icons according to two permission responses.
 */
package cn.com.peldarel.search

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.ModuleCompetenceEntry
import cn.com.peldarel.api.UserCompetenceEntry
import cn.com.peldarel.realm.SearchRealm
import cn.com.peldarel.search.SearchActivityContract.SearchActivityPresenter
import cn.com.peldarel.search.SearchActivityContract.SearchActivityView
import cn.com.peldarel.widget.FlowLayout
import cn.com.peldarel.widget.TimePickerBuilder
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.loading.LoadingFragmentDialog
import cn.tortaren.www.frame.util.dp2px

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.utils.PickerViewAnimateUtil

import io.realm.Realm
import io.realm.RealmList

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date

class SearchActivity : PeldarelBaseActivity<SearchActivityPresenter, SearchActivityView>(), SearchActivityView {
    /**
     * Satisfies the base class by returning this activity itself, computed on first access.
     */
    override val mActivity by lazy { this }
    /**
     * Builds the presenter with this activity as its view, so presenter callbacks land on the
     * SearchActivityView methods implemented here.
     */
    override fun getPresenterInstance() = SearchActivityPresenter(this)
    override fun getRequestInstance() = getRetrofit()

    /**
     * Built once, on first access, with the loading_search text. The same dialog instance is
     * reused afterwards.
     */
    val loadingDialog by lazy { LoadingFragmentDialog.getInstance(getString(R.string.loading_search)) }

    /**
     * In memory this list is newest-first after loading, while the stored SearchRealm keeps it
     * oldest-first; each write reverses it back to stored order before appending, and back to
     * newest-first after saving a copy.
     */
    private val searchHistory by lazy { RealmList<String>() }

    /**
     * The empty string means no platform is picked. changeSendPlatformView("") sets it back to
     * this, and it is passed to all four presenter requests.
     */
    private var platform = ""
    /**
     * Holds the send-status string last chosen through changeSendStatusView. It is only passed to
     * the two mine list requests.
     */
    private var sendStatus = ""
    /**
     * Holds the review-status string last chosen through changeExamineStatusView. It is only
     * passed to the two examine list requests.
     */
    private var examineStatus = ""

    /**
     * Both flags are read once from the launching intent and default to false. Together they pick
     * one of four presenter calls: examine or mine, each either by topic or plain.
     */
    val isExamine by lazy { intent.getBooleanExtra("isExamine", false) }
    val isTopicSort by lazy { intent.getBooleanExtra("isTopicSort", false) }


    /**
     * The display format written into startTimeView and endTimeView. The pickers' click handlers
     * parse that same text back with this format, so the two must stay in step.
     */
    private val sdf by lazy { SimpleDateFormat("yyyy年MM月dd日") }
    /**
     * The yyyy-MM-dd form sent to the presenter. setTimeFilter also uses it to drop the time of
     * day before comparing dates.
     */
    private val requestSDF by lazy { SimpleDateFormat("yyyy-MM-dd") }
    /**
     * Both stay null until picked in their pickers, and cancelView sets both back to null.
     * setTimeFilter only fills mPresenter.time when both are set.
     */
    private var startDate: Date? = null
    private var endDate: Date? = null


    /**
     * 设置开始时间
     */
    private val startTimePicker by lazy {
        // On confirm, the picked date is shown in startTimeView in sdf form and kept in startDate
        // for setTimeFilter.
        TimePickerBuilder(this, OnTimeSelectListener { date, view ->
            findViewById<AppCompatTextView>(R.id.startTimeView)?.text = sdf.format(date)
            startDate = date
        }).setRangDate(Calendar.getInstance().apply {
            add(Calendar.YEAR, -1)
            set(get(Calendar.YEAR), 0, 1)
        }, Calendar.getInstance().apply {
            add(Calendar.YEAR, 1)
            set(get(Calendar.YEAR), 11, 31) // Note: zero based!
        }).setOutSideColor(Color.WHITE).build()
    }

    /**
     * 设置结束时间
     */
    private val endTimePicker by lazy {
        // Mirrors startTimePicker but writes endTimeView and endDate. It has the same range and no
        // white outside colour.
        TimePickerBuilder(this, OnTimeSelectListener { date, view ->
            findViewById<AppCompatTextView>(R.id.endTimeView)?.text = sdf.format(date)
            endDate = date
        }).setRangDate(Calendar.getInstance().apply {
            add(Calendar.YEAR, -1)
            set(get(Calendar.YEAR), 0, 1)
        }, Calendar.getInstance().apply {
            add(Calendar.YEAR, 1)
            set(get(Calendar.YEAR), 11, 31) // Note: zero based!
        }).build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        // setGoneAppBarView is called before super.onCreate, and setLayoutId after it. The
        // findViewById calls below depend on that layout being set first.
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_search)

        // Starts the permission requests, which change which platform icons are visible once the
        // responses arrive.
        setPermissionStatus()

        // Loads the stored history for the current user id and reverses it, so index 0 is the
        // newest query. The reverse also runs when no record exists, which leaves the list empty.
        Realm.getDefaultInstance().executeTransaction {
            it.where(SearchRealm::class.java).equalTo("id", PeldarelApplication.userInfoEntity.id).findFirst()?.let {
                searchHistory.addAll(it.text)
            }
            Collections.reverse(searchHistory)
        }

        // In examine mode, the review-status chips replace the send-status chips, and topic sort
        // also hides the platform row. In the other mode, topic sort hides the send-status chips,
        // and it hides the platform row only when isHaveTeam is set.
        if (intent.getBooleanExtra("isExamine", false)) {
            findViewById<LinearLayoutCompat>(R.id.examineTypeLayout).visibility = View.VISIBLE
            findViewById<LinearLayoutCompat>(R.id.sendTypeLayout).visibility = View.GONE
            findViewById<LinearLayoutCompat>(R.id.platformLayout).visibility = View.VISIBLE
            if(isTopicSort) findViewById<LinearLayoutCompat>(R.id.platformLayout).visibility = View.GONE
        } else {
            findViewById<LinearLayoutCompat>(R.id.sendTypeLayout).visibility = View.VISIBLE
            findViewById<LinearLayoutCompat>(R.id.examineTypeLayout).visibility = View.GONE
            findViewById<LinearLayoutCompat>(R.id.platformLayout).visibility = View.VISIBLE
            if(isTopicSort){
                findViewById<LinearLayoutCompat>(R.id.sendTypeLayout).visibility = View.GONE
                if(PeldarelApplication.isHaveTeam) findViewById<LinearLayoutCompat>(R.id.platformLayout).visibility = View.GONE
            }
        }

        // Runs a search when the keyboard search key is pressed. Unlike submitView, this path does
        // not call setTimeFilter, so mPresenter.time keeps whatever the last submit, history tap
        // or cancel left in it.
        findViewById<AppCompatEditText>(R.id.searchView).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Only a non-blank trimmed query is added to history, but the request below runs
                // even for a blank query.
                if(findViewById<AppCompatEditText>(R.id.searchView).text.toString().trim().isNotEmpty()){
                    Realm.getDefaultInstance().executeTransaction {
                        // Reverses to stored oldest-first order, removes any earlier copy of the
                        // query, and appends it as newest. Example: in memory ["c","b","a"]
                        // becomes ["a","b","c"]; searching "a" gives ["b","c","a"], which is saved
                        // and then reversed to ["a","c","b"]. A fresh RealmList copy of the list
                        // is saved.
                        Collections.reverse(searchHistory)
                        searchHistory.remove( findViewById<AppCompatEditText>(R.id.searchView).text.toString().trim() )
                        searchHistory.add( findViewById<AppCompatEditText>(R.id.searchView).text.toString().trim() )
                        it.copyToRealmOrUpdate(SearchRealm(PeldarelApplication.userInfoEntity.id!!, RealmList<String>().apply { addAll(searchHistory) }))
                        Collections.reverse(searchHistory)
                    }
                }

                if(isExamine){
                    // The examine requests take (status, query, platform), while the mine requests
                    // below take (platform, status, query). Keep this argument order when changing
                    // either call.
                    if(isTopicSort) mPresenter.examineListByTopicRequest(examineStatus, findViewById<AppCompatEditText>(R.id.searchView).text.toString().trim(), platform)
                    else mPresenter.examineListRequest(examineStatus, findViewById<AppCompatEditText>(R.id.searchView).text.toString().trim(), platform)
                }else{
                    if(isTopicSort) mPresenter.mineListByTopicRequest(platform, sendStatus, findViewById<AppCompatEditText>(R.id.searchView).text.toString().trim())
                    else mPresenter.mineListRequest(platform, sendStatus, findViewById<AppCompatEditText>(R.id.searchView).text.toString().trim())
                }
            }
            // Returning false leaves the editor action unconsumed, so the framework's default
            // handling still runs after the search.
            return@setOnEditorActionListener false
        }

        // The history block is shown or hidden only here and in deleteView's handler, based on the
        // list as loaded at start.
        if(searchHistory.isEmpty()){
            findViewById<LinearLayoutCompat>(R.id.historyLayout).visibility = View.GONE
        }else{
            findViewById<LinearLayoutCompat>(R.id.historyLayout).visibility = View.VISIBLE
        }


        // The cancelSendView chip, which sets sendStatus to "102", is offered only when isHaveTeam
        // is set.
        if(PeldarelApplication.isHaveTeam) findViewById<AppCompatTextView>(R.id.cancelSendView).visibility = View.VISIBLE else findViewById<AppCompatTextView>(R.id.cancelSendView).visibility = View.GONE

        // The adapter reads searchHistory directly, so the chips reflect the list's order and
        // contents when the FlowLayout binds them.
        findViewById<FlowLayout>(R.id.flowLayout).adapter = SearchHistoryAdapter()

        // Each platform icon stores its string in platform and marks only that icon as checked.
        // The youtobe view uses "GOOGLE" and the cctv view uses "YANGSHIPIN".
        findViewById<AppCompatImageView>(R.id.facebook).setOnClickListener {
            changeSendPlatformView("FACEBOOK")
        }
        findViewById<AppCompatImageView>(R.id.twitter).setOnClickListener {
            changeSendPlatformView("TWITTER")
        }
        findViewById<AppCompatImageView>(R.id.youtobe).setOnClickListener {
            changeSendPlatformView("GOOGLE")
        }
        findViewById<AppCompatImageView>(R.id.cctv).setOnClickListener {
            changeSendPlatformView("YANGSHIPIN")
        }
        findViewById<AppCompatImageView>(R.id.instagram).setOnClickListener {
            changeSendPlatformView("INSTAGRAM")
        }
        findViewById<AppCompatImageView>(R.id.vk).setOnClickListener {
            changeSendPlatformView("VK")
        }
        findViewById<AppCompatImageView>(R.id.douyin).setOnClickListener {
            changeSendPlatformView("DOUYIN")
        }
        findViewById<AppCompatImageView>(R.id.podcast).setOnClickListener {
            changeSendPlatformView("PODCAST")
        }

        // Each send-status chip stores its string in sendStatus and highlights only itself.
        findViewById<AppCompatTextView>(R.id.allView).setOnClickListener {
            changeSendStatusView("")
        }
        findViewById<AppCompatTextView>(R.id.sendedView).setOnClickListener {
            changeSendStatusView("1")
        }
        findViewById<AppCompatTextView>(R.id.sendingView).setOnClickListener {
            changeSendStatusView("0")
        }
        findViewById<AppCompatTextView>(R.id.unSendView).setOnClickListener {
            changeSendStatusView("2")
        }
        findViewById<AppCompatTextView>(R.id.errorSendView).setOnClickListener {
            changeSendStatusView("-1")
        }
        findViewById<AppCompatTextView>(R.id.cancelSendView).setOnClickListener {
            changeSendStatusView("102")
        }

        // The review-status chips work the same way, storing "", "100" or "101" in examineStatus.
        findViewById<AppCompatTextView>(R.id.examineAllView).setOnClickListener {
            changeExamineStatusView("")
        }
        findViewById<AppCompatTextView>(R.id.examineUnView).setOnClickListener {
            changeExamineStatusView("100")
        }
        findViewById<AppCompatTextView>(R.id.examineFailedView).setOnClickListener {
            changeExamineStatusView("101")
        }
        // Clears every filter, the query, both dates and mPresenter.time.
        findViewById<AppCompatTextView>(R.id.cancelView).setOnClickListener {
            // Passing "" leaves every platform icon unchecked and highlights the "all" chip in
            // both status rows. No request is sent from here.
            changeSendPlatformView("")
            changeExamineStatusView("")
            changeSendStatusView("")
            findViewById<AppCompatEditText>(R.id.searchView).text = null
            findViewById<AppCompatTextView>(R.id.startTimeView).text = null
            findViewById<AppCompatTextView>(R.id.endTimeView).text = null
            startDate = null
            endDate = null
            mPresenter.time.clear()
        }

        findViewById<LinearLayoutCompat>(R.id.startTimeLayout)?.setOnClickListener {

            // Only one picker is shown at a time, so the end picker is closed first.
            if(endTimePicker.isShowing) endTimePicker.dismiss()

            // Seeds the picker with the date currently shown in startTimeView, or with now when
            // the view is empty or parse returns null. The text is only ever written by sdf.format
            // or cleared, so it always parses back.
            startTimePicker.setDate(Calendar.getInstance().apply {
                time = if (findViewById<AppCompatTextView>(R.id.startTimeView)?.text.toString().isNotEmpty()) {
                    sdf.parse(findViewById<AppCompatTextView>(R.id.startTimeView)?.text.toString()) ?: Date()
                } else {
                    Date()
                }
            })
            startTimePicker.show(true)

            val mWindowAnimationId = PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)
            AnimationUtils.loadAnimation(this, mWindowAnimationId)
        }

        findViewById<LinearLayoutCompat>(R.id.endTimeLayout)?.setOnClickListener {

            // Mirrors the start handler: it closes the start picker and seeds the end picker from
            // endTimeView or from now.
            if(startTimePicker.isShowing) startTimePicker.dismiss()

            endTimePicker.setDate(Calendar.getInstance().apply {
                time = if (findViewById<AppCompatTextView>(R.id.endTimeView)?.text.toString().isNotEmpty()) {
                    sdf.parse(findViewById<AppCompatTextView>(R.id.endTimeView)?.text.toString()) ?: Date()
                } else {
                    Date()
                }
            })
            endTimePicker.show(true)
        }

        findViewById<AppCompatImageView>(R.id.backView).setOnClickListener {
            onBackPressed()
        }

        // Clears the chips and the in-memory list, then saves the now-empty list under the same
        // user id. This overwrites the stored record instead of deleting it.
        findViewById<AppCompatImageView>(R.id.deleteView).setOnClickListener {
            findViewById<LinearLayoutCompat>(R.id.historyLayout).visibility = View.GONE
            findViewById<FlowLayout>(R.id.flowLayout).removeAllViews()

            searchHistory.clear()

            Realm.getDefaultInstance().executeTransaction {
                it.copyToRealmOrUpdate(SearchRealm(PeldarelApplication.userInfoEntity.id!!, searchHistory))
            }

        }

        // Both submit controls share one handler, because this one simply triggers submitView's
        // click listener.
        findViewById<AppCompatTextView>(R.id.searchSubmitView).setOnClickListener {
            findViewById<AppCompatTextView>(R.id.submitView).callOnClick()
        }

        findViewById<AppCompatTextView>(R.id.submitView).setOnClickListener {
            // Updates history in the same way as the keyboard path. See the worked example at the
            // editor action.
            if(findViewById<AppCompatEditText>(R.id.searchView).text.toString().trim().isNotEmpty()){
                Realm.getDefaultInstance().executeTransaction {
                    Collections.reverse(searchHistory)
                    searchHistory.remove( findViewById<AppCompatEditText>(R.id.searchView).text.toString().trim() )
                    searchHistory.add( findViewById<AppCompatEditText>(R.id.searchView).text.toString().trim() )
                    it.copyToRealmOrUpdate(SearchRealm(PeldarelApplication.userInfoEntity.id!!, RealmList<String>().apply { addAll(searchHistory) }))
                    Collections.reverse(searchHistory)
                }
            }

            // setTimeFilter returns nothing, so the request below always runs. When it rejects a
            // range with a toast, mPresenter.time keeps its previous contents.
            setTimeFilter()

            if(isExamine){
                if(isTopicSort) mPresenter.examineListByTopicRequest(examineStatus, findViewById<AppCompatEditText>(R.id.searchView).text.toString().trim(), platform)
                else mPresenter.examineListRequest(examineStatus, findViewById<AppCompatEditText>(R.id.searchView).text.toString().trim(), platform)
            }else{
                if(isTopicSort) mPresenter.mineListByTopicRequest(platform, sendStatus, findViewById<AppCompatEditText>(R.id.searchView).text.toString().trim())
                else mPresenter.mineListRequest(platform, sendStatus, findViewById<AppCompatEditText>(R.id.searchView).text.toString().trim())
            }
        }

        // Prefills the query from the searchText extra, or with an empty string. Setting the text
        // does not fire the editor action, so no search starts here.
        findViewById<AppCompatEditText>(R.id.searchView).setText(intent.getStringExtra("searchText")?:"")
    }

    /**
     * Stores type first, then sets all eight icons to unchecked and checks at most one. An empty
     * or unknown type leaves all of them unchecked but is still stored.
     */
    private fun changeSendPlatformView(type: String) {
        platform = type
        findViewById<AppCompatImageView>(R.id.facebook).setImageResource(R.mipmap.icon_search_facebook_uncheck)
        findViewById<AppCompatImageView>(R.id.twitter).setImageResource(R.mipmap.icon_search_twitter_uncheck)
        findViewById<AppCompatImageView>(R.id.youtobe).setImageResource(R.mipmap.icon_search_youtobe_uncheck)
        findViewById<AppCompatImageView>(R.id.podcast).setImageResource(R.mipmap.icon_mine_podcast_uncheck)
        findViewById<AppCompatImageView>(R.id.cctv).setImageResource(R.mipmap.icon_platform_cctv_uncheck)
        findViewById<AppCompatImageView>(R.id.instagram).setImageResource(R.mipmap.icon_platform_instagram_uncheck)
        findViewById<AppCompatImageView>(R.id.douyin).setImageResource(R.mipmap.icon_search_douyin_uncheck)
        findViewById<AppCompatImageView>(R.id.vk).setImageResource(R.mipmap.icon_platform_vk_uncheck)

        // The cctv icon's checked state uses icon_platform_cctv, a drawable without the _checked
        // suffix the other icons use.
        when(type){
            "FACEBOOK" -> {
                findViewById<AppCompatImageView>(R.id.facebook).setImageResource(R.mipmap.icon_search_facebook_checked)
            }
            "TWITTER" -> {
                findViewById<AppCompatImageView>(R.id.twitter).setImageResource(R.mipmap.icon_search_twitter_checked)
            }
            "GOOGLE" -> {
                findViewById<AppCompatImageView>(R.id.youtobe).setImageResource(R.mipmap.icon_search_youtobe_checked)
            }
            "YANGSHIPIN" -> {
                findViewById<AppCompatImageView>(R.id.cctv).setImageResource(R.mipmap.icon_platform_cctv)
            }
            "INSTAGRAM" -> {
                findViewById<AppCompatImageView>(R.id.instagram).setImageResource(R.mipmap.icon_platform_instagram_checked)
            }
            "VK" -> {
                findViewById<AppCompatImageView>(R.id.vk).setImageResource(R.mipmap.icon_platform_vk_checked)
            }
            "DOUYIN" -> {
                findViewById<AppCompatImageView>(R.id.douyin).setImageResource(R.mipmap.icon_search_douyin_checked)
            }
            "PODCAST" -> {
                findViewById<AppCompatImageView>(R.id.podcast).setImageResource(R.mipmap.icon_mine_podcast_checked)
            }
        }

    }

    /**
     * Resets all six chips to grey text on the white-shadow background, stores type, then gives
     * the matching chip a blue background and white text. A type not listed leaves no chip
     * highlighted.
     */
    private fun changeSendStatusView(type: String) {
        findViewById<AppCompatTextView>(R.id.allView).setTextColor(Color.parseColor("#666666"))
        findViewById<AppCompatTextView>(R.id.sendedView).setTextColor(Color.parseColor("#666666"))
        findViewById<AppCompatTextView>(R.id.sendingView).setTextColor(Color.parseColor("#666666"))
        findViewById<AppCompatTextView>(R.id.unSendView).setTextColor(Color.parseColor("#666666"))
        findViewById<AppCompatTextView>(R.id.errorSendView).setTextColor(Color.parseColor("#666666"))
        findViewById<AppCompatTextView>(R.id.cancelSendView).setTextColor(Color.parseColor("#666666"))

        findViewById<AppCompatTextView>(R.id.allView).setBackgroundResource(R.drawable.bg_corner_white_shadow)
        findViewById<AppCompatTextView>(R.id.sendedView).setBackgroundResource(R.drawable.bg_corner_white_shadow)
        findViewById<AppCompatTextView>(R.id.sendingView).setBackgroundResource(R.drawable.bg_corner_white_shadow)
        findViewById<AppCompatTextView>(R.id.unSendView).setBackgroundResource(R.drawable.bg_corner_white_shadow)
        findViewById<AppCompatTextView>(R.id.errorSendView).setBackgroundResource(R.drawable.bg_corner_white_shadow)
        findViewById<AppCompatTextView>(R.id.cancelSendView).setBackgroundResource(R.drawable.bg_corner_white_shadow)
        this.sendStatus = type
        when (type) {
            "" -> {
                findViewById<AppCompatTextView>(R.id.allView).setBackgroundResource(R.drawable.bg_corner_blue)
                findViewById<AppCompatTextView>(R.id.allView).setTextColor(Color.WHITE)
            }
            "0" -> {
                findViewById<AppCompatTextView>(R.id.sendingView).setBackgroundResource(R.drawable.bg_corner_blue)
                findViewById<AppCompatTextView>(R.id.sendingView).setTextColor(Color.WHITE)
            }
            "1" -> {
                findViewById<AppCompatTextView>(R.id.sendedView).setBackgroundResource(R.drawable.bg_corner_blue)
                findViewById<AppCompatTextView>(R.id.sendedView).setTextColor(Color.WHITE)
            }
            "2" -> {
                findViewById<AppCompatTextView>(R.id.unSendView).setBackgroundResource(R.drawable.bg_corner_blue)
                findViewById<AppCompatTextView>(R.id.unSendView).setTextColor(Color.WHITE)
            }
            "-1" -> {
                findViewById<AppCompatTextView>(R.id.errorSendView).setBackgroundResource(R.drawable.bg_corner_blue)
                findViewById<AppCompatTextView>(R.id.errorSendView).setTextColor(Color.WHITE)
            }
            "102" -> {
                findViewById<AppCompatTextView>(R.id.cancelSendView).setBackgroundResource(R.drawable.bg_corner_blue)
                findViewById<AppCompatTextView>(R.id.cancelSendView).setTextColor(Color.WHITE)
            }
        }
    }

    /**
     * Works like changeSendStatusView for the three review chips and examineStatus.
     */
    private fun changeExamineStatusView(type: String) {
        findViewById<AppCompatTextView>(R.id.examineAllView).setBackgroundResource(R.drawable.bg_corner_white_shadow)
        findViewById<AppCompatTextView>(R.id.examineUnView).setBackgroundResource(R.drawable.bg_corner_white_shadow)
        findViewById<AppCompatTextView>(R.id.examineFailedView).setBackgroundResource(R.drawable.bg_corner_white_shadow)

        findViewById<AppCompatTextView>(R.id.examineAllView).setTextColor(Color.parseColor("#666666"))
        findViewById<AppCompatTextView>(R.id.examineUnView).setTextColor(Color.parseColor("#666666"))
        findViewById<AppCompatTextView>(R.id.examineFailedView).setTextColor(Color.parseColor("#666666"))

        this.examineStatus = type

        when (type) {
            "" -> {
                findViewById<AppCompatTextView>(R.id.examineAllView).setBackgroundResource(R.drawable.bg_corner_blue)
                findViewById<AppCompatTextView>(R.id.examineAllView).setTextColor(Color.WHITE)
            }
            "100" -> {
                findViewById<AppCompatTextView>(R.id.examineUnView).setBackgroundResource(R.drawable.bg_corner_blue)
                findViewById<AppCompatTextView>(R.id.examineUnView).setTextColor(Color.WHITE)
            }
            "101" -> {
                findViewById<AppCompatTextView>(R.id.examineFailedView).setBackgroundResource(R.drawable.bg_corner_blue)
                findViewById<AppCompatTextView>(R.id.examineFailedView).setTextColor(Color.WHITE)
            }
        }

    }

    /**
     * Validates the picked range and, when both ends are set, stores them in mPresenter.time as
     * [start, end]; with neither set, it empties the list.
     */
    private fun setTimeFilter() {
        // A half-filled range shows a toast naming the missing end and returns before
        // mPresenter.time is touched.
        if (startDate == null && endDate != null) {
            Toast.makeText(this, getString(R.string.input_begin_time), Toast.LENGTH_SHORT).show()
            return
        }
        if (startDate != null && endDate == null) {
            Toast.makeText(this, getString(R.string.input_end_time), Toast.LENGTH_SHORT).show()
            return
        }
        if (startDate != null && endDate != null) {
            // Formatting and parsing with requestSDF cuts each date to midnight, so only calendar
            // days are compared. Example: a start on day 10 at 15:00 and an end on day 10 at 09:00
            // both become day 10 at 00:00, which are equal and so are accepted.
            if (requestSDF.parse(requestSDF.format(startDate!!))!!.time > requestSDF.parse(requestSDF.format(endDate!!))!!.time) {
                Toast.makeText(this, getString(R.string.search_hint_01), Toast.LENGTH_SHORT).show()
                return
            }
            mPresenter.time.clear()
            mPresenter.time.add(requestSDF.format(startDate!!))
            mPresenter.time.add(requestSDF.format(endDate!!))
        } else {
            mPresenter.time.clear()
        }
    }

    /**
     * Inner class, so it reads the activity's searchHistory, filters and mPresenter directly.
     */
    inner class SearchHistoryAdapter : FlowLayout.Adapter<SearchHistoryAdapter.SearchHistoryHolder>(){

        override fun onCreateViewHolder(parent: ViewGroup): SearchHistoryHolder {
            // Inflates without attaching to parent, then replaces the layout params with
            // wrap-content margins of 10dp at the end and 5dp at the top, converted by dp2px.
            return SearchHistoryHolder(LayoutInflater.from(this@SearchActivity).inflate(R.layout.adapter_search_history, parent, false).apply {
                layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    marginEnd = dp2px(this@SearchActivity, 10f)
                    topMargin = dp2px(this@SearchActivity, 5f)
                }
            })
        }

        /**
         * Shows at most the five newest entries. For example, a list of 8 shows 5, and a list of 3
         * shows 3.
         */
        override fun getItemCount(): Int = if(searchHistory.size <= 5) searchHistory.size else 5

        override fun onBindViewHolder(holder: SearchHistoryHolder?, position: Int) {
            // holder is asserted non-null, so a null holder throws here.
            holder!!.itemView.findViewById<AppCompatTextView>(R.id.textView).text = searchHistory[position]
            holder.itemView.setOnClickListener {

                Realm.getDefaultInstance().executeTransaction {


                    // Moves the tapped entry to newest. Example: ["c","b","a"] with "b" tapped at
                    // position 1 becomes ["c","a"], then ["a","c"], then ["a","c","b"], which is
                    // saved and then reversed to ["b","c","a"]. The query is read back from the
                    // chip's text, since searchHistory[position] holds another entry after this.
                    searchHistory.removeAt(position)
                    Collections.reverse(searchHistory)
                    searchHistory.add(holder.itemView.findViewById<AppCompatTextView>(R.id.textView).text.toString())

                    it.copyToRealmOrUpdate(SearchRealm(PeldarelApplication.userInfoEntity.id!!, RealmList<String>().apply { addAll(searchHistory) }))
                    Collections.reverse(searchHistory)
                }

                // Applies the date range before the request, as the submit path does. The chip
                // text is used as the query, so the search box is not read.
                setTimeFilter()

                if (isExamine) {

                    if (isTopicSort) mPresenter.examineListByTopicRequest(examineStatus, holder.itemView.findViewById<AppCompatTextView>(R.id.textView).text.toString(), platform)
                    else mPresenter.examineListRequest(examineStatus, holder.itemView.findViewById<AppCompatTextView>(R.id.textView).text.toString(), platform)
                } else {

                    if (isTopicSort) mPresenter.mineListByTopicRequest(platform, sendStatus, holder.itemView.findViewById<AppCompatTextView>(R.id.textView).text.toString())
                    else mPresenter.mineListRequest(platform, sendStatus, holder.itemView.findViewById<AppCompatTextView>(R.id.textView).text.toString())
                }
            }
        }

        inner class SearchHistoryHolder(v: View): FlowLayout.ViewHolder(v)
    }

    /**
     * The first callback handles each response by its type. The second shows all eight platform
     * icons, and the third does nothing. Both responses write the same icons, so the final
     * visibility depends on which response is handled last.
     */
    private fun setPermissionStatus(){

        sendRequest(
            this,
            true,
            {
                if(it is ModuleCompetenceEntry){

                    if(it.succ){

                        // isHaveLiveModule is true only when the live value equals 1. The whole
                        // map is also stored in moduleCompetenceEntry for use outside this screen.
                        PeldarelApplication.isHaveLiveModule = it.data["live"] == 1
                        it.data.apply {

                            PeldarelApplication.moduleCompetenceEntry = this

                            // An icon is hidden when its key is missing or its value is not 1. The
                            // ?.equals(1) != true test treats null and any other value the same
                            // way.
                            if(it.data["oauth:facebook"]?.equals(1) != true) findViewById<AppCompatImageView>(R.id.facebook).visibility = View.GONE

                            if(it.data["oauth:twitter"]?.equals(1) != true) findViewById<AppCompatImageView>(R.id.twitter).visibility = View.GONE

                            if(it.data["oauth:instagram"]?.equals(1) != true) findViewById<AppCompatImageView>(R.id.instagram).visibility = View.GONE

                            if(it.data["oauth:douyin"]?.equals(1) != true) findViewById<AppCompatImageView>(R.id.douyin).visibility = View.GONE

                            // The podcast key also sets isHavePodcastModule, true only when the
                            // value is 1.
                            if(it.data["oauth:podcast"]?.equals(1) != true){
                                findViewById<AppCompatImageView>(R.id.podcast).visibility = View.GONE
                                PeldarelApplication.isHavePodcastModule = false
                            } else PeldarelApplication.isHavePodcastModule = true

                            if(it.data["oauth:yangshipin"]?.equals(1) != true) findViewById<AppCompatImageView>(R.id.cctv).visibility = View.GONE

                            if(it.data["oauth:google"]?.equals(1) != true) findViewById<AppCompatImageView>(R.id.youtobe).visibility = View.GONE

                            if(it.data["oauth:vk"]?.equals(1) != true) findViewById<AppCompatImageView>(R.id.vk).visibility = View.GONE

                        }

                    } else {

                        // An unsuccessful module response shows all eight icons, just as the
                        // failure callback does.
                        findViewById<AppCompatImageView>(R.id.facebook).visibility = View.VISIBLE
                        findViewById<AppCompatImageView>(R.id.twitter).visibility = View.VISIBLE
                        findViewById<AppCompatImageView>(R.id.instagram).visibility = View.VISIBLE
                        findViewById<AppCompatImageView>(R.id.douyin).visibility = View.VISIBLE
                        findViewById<AppCompatImageView>(R.id.podcast).visibility = View.VISIBLE
                        findViewById<AppCompatImageView>(R.id.cctv).visibility = View.VISIBLE
                        findViewById<AppCompatImageView>(R.id.youtobe).visibility = View.VISIBLE
                        findViewById<AppCompatImageView>(R.id.vk).visibility = View.VISIBLE

                    }


                }else if(it is UserCompetenceEntry){

                    if(it.succ){

                        it.data.apply {

                            // On success, each icon is shown exactly when allPerms contains its
                            // key and hidden otherwise. This can undo what the module response
                            // set. An unsuccessful user response changes nothing.
                            if(allPerms.contains("oauth:facebook")) findViewById<AppCompatImageView>(R.id.facebook).visibility = View.VISIBLE else findViewById<AppCompatImageView>(R.id.facebook).visibility = View.GONE

                            if(allPerms.contains("oauth:twitter")) findViewById<AppCompatImageView>(R.id.twitter).visibility = View.VISIBLE else findViewById<AppCompatImageView>(R.id.twitter).visibility = View.GONE

                            if(allPerms.contains("oauth:instagram")) findViewById<AppCompatImageView>(R.id.instagram).visibility = View.VISIBLE else findViewById<AppCompatImageView>(R.id.instagram).visibility = View.GONE

                            if(allPerms.contains("oauth:douyin")) findViewById<AppCompatImageView>(R.id.douyin).visibility = View.VISIBLE else findViewById<AppCompatImageView>(R.id.douyin).visibility = View.GONE

                            if(allPerms.contains("oauth:podcast")) findViewById<AppCompatImageView>(R.id.podcast).visibility = View.VISIBLE else findViewById<AppCompatImageView>(R.id.podcast).visibility = View.GONE

                            if(allPerms.contains("oauth:vk")) findViewById<AppCompatImageView>(R.id.vk).visibility = View.VISIBLE else findViewById<AppCompatImageView>(R.id.vk).visibility = View.GONE

                            if(allPerms.contains("oauth:yangshipin")) findViewById<AppCompatImageView>(R.id.cctv).visibility = View.VISIBLE else findViewById<AppCompatImageView>(R.id.cctv).visibility = View.GONE

                            if(allPerms.contains("oauth:google")) findViewById<AppCompatImageView>(R.id.youtobe).visibility = View.VISIBLE else findViewById<AppCompatImageView>(R.id.youtobe).visibility = View.GONE

                        }

                    }

                }
            },
            {

                // The failure callback shows all eight icons, so an error never leaves the
                // platform row empty.
                findViewById<AppCompatImageView>(R.id.facebook).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.twitter).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.instagram).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.douyin).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.podcast).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.cctv).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.youtobe).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.vk).visibility = View.VISIBLE

            },
            {

            },
            getRetrofit().create(PeldarelService::class.java).getUserCompetence(),
            getRetrofit().create(PeldarelService::class.java).getModuleCompetence()
        )


    }

}
