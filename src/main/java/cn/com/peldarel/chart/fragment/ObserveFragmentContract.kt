/*
 * Drives the monitored-accounts list on the observe screen: the presenter fills in a default
 * seven-day date range, binds click handlers, and loads the list from PeldarelService when the
 * user holds the data-monitor permission. Otherwise it shows the pay layout. The time, sort and
 * platform popups each write one of the shared filter fields
 * (calendarStartTime/calendarEndTime/period, sort, platform) and then call observeOauthList, which
 * sends all of them in one request and switches between the list, the empty layout and the
 * search-empty layout. onCreateView must run first, because every view lookup uses requireView()
 * and the start and end dates must be set before any request is sent.
 */
package cn.com.peldarel.chart.fragment

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.AddObserveOauthUUID
import cn.com.peldarel.api.DeleteObserveOauthParameter
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.OauthUserListEntity
import cn.com.peldarel.api.ObserveOauthListParameter
import cn.com.peldarel.chart.adapter.ObserveDataCenterOauthAdapter
import cn.com.peldarel.chart.add.AddObserveActivity
import cn.com.peldarel.chart.dialog.DateSortDialog
import cn.com.peldarel.chart.dialog.OauthSortDialog
import cn.com.peldarel.chart.dialog.PlatformListDialog
import cn.com.peldarel.exchange.type.PackageTypeActivity
import cn.com.peldarel.index.fragment.mine.dialog.SubjectPostListDeleteDialog
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.loading.LoadingFragmentDialog
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import java.util.Calendar
import java.util.TimeZone

/**
 * Groups the view interface and the presenter for the observe fragment.
 */
class ObserveFragmentContract {
    /**
     * The presenter reaches the fragment, its parent activity, its child fragment manager and its
     * views only through mFragment.
     */
    interface ObserveFragmentView : BaseContract.BaseView {
        /**
         * 获取fragment的实例
         * @return fragment的实例
         */
        val mFragment: ObserveFragment
    }

    /**
     * Owns the filter state and the popups; it is registered as the click listener of every filter
     * and action view in initListener.
     */
    class ObserveFragmentPresenter(val v: ObserveFragmentView) :
        BaseContract.BasePresenter<ObserveFragmentView>(v) {

        /**
         * A single flag shared by the time, sort and platform popups. While it is true, a tap on
         * any of their triggers calls dismiss on that trigger's own dialog and clears the flag
         * instead of opening a popup.
         */
        var isPopShow = false

        /**
         * Created on first use, so setDefaultCheck sees the value of period at that moment, which
         * is "week" unless something changed it earlier.
         */
        private val timeDialog: DateSortDialog by lazy {
            val dialog =
                DateSortDialog(v.mFragment.parentActivity, TimeDialogCallback(this))
            // Pre-selects the period option that matches the initial seven-day range set in
            // onCreateView.
            dialog.setDefaultCheck(period)

            dialog
        }

        /**
         * Built lazily with the current sort as the checked option; "createdTime" at start,
         * matching the initial "添加时间" label.
         */
        private val oauthSortDialog: OauthSortDialog by lazy {
            val dialog = OauthSortDialog(
                v.mFragment.parentActivity,
                OauthSortDialogCallback(this)
            )
            // Keeps the interactions option view hidden in this popup.
            dialog.setInteractionsViewVisibility(View.GONE)
            dialog.setDefaultChecked(sort)

            dialog
        }

        /**
         * Gets the fixed oAuthSourceList each time it is shown, in onClick.
         */
        private val platformDialog: PlatformListDialog by lazy {
            val dialog = PlatformListDialog(
                v.mFragment.parentActivity,
                PlatformDialogCallback(this)
            )

            dialog
        }

        /**
         * Code of the chosen range in the time popup: 3 is one day, 4 is seven days, 5 is 28 days.
         * It starts at 4 to match the range set in onCreateView.
         */
        var type = 4

        /**
         * Both dates are "yyyy-MM-dd" strings. The request appends a time of day to each, so they
         * must stay in this format.
         */
        var calendarStartTime = ""
        var calendarEndTime = ""

        /**
         * Sort key chosen in the sort popup. "createdTime" is sent as "monitorDate"; every other
         * key is sent unchanged.
         */
        private var sort = "createdTime"
        /**
         * Empty means no platform filter. observeOauthList also uses emptiness to tell "nothing
         * monitored at all" apart from "nothing matches this platform".
         */
        private var platform = ""

        /**
         * All date arithmetic uses this fixed GMT-7 offset, so "yesterday" is computed in that
         * zone, not in the device's zone.
         */
        private val timeZone: TimeZone = TimeZone.getTimeZone("GMT-7")

        /**
         * Period name sent with the request; kept in step with type ("day", "week" or "days_28").
         */
        var period = "week"

        /**
         * Shown at the start of observeOauthList under the tag "loading", and dismissed by the
         * lambda passed third to sendRequest.
         */
        val loadingFragmentDialog: LoadingFragmentDialog by lazy {
            LoadingFragmentDialog()
        }

        /**
         * One delete dialog is shared by every adapter that observeOauthList builds; the adapter
         * receives it so items can open it.
         */
        private val mSubjectPostListDeleteDialog: SubjectPostListDeleteDialog by lazy {
            val dialog = SubjectPostListDeleteDialog(
                v.mFragment.parentActivity,
                SubjectPostListDeleteCallback()
            )
            // The listener gets the presenter, so deletions can go back through
            // deleteObserveOauth.
            dialog.setOnDeletePushByTopicListener(SubjectPostDeletePushByTopicListener(this))

            dialog
        }

        /**
         * Platform codes offered in the platform popup. The label mapping in onClick also covers
         * codes that are not in this list.
         */
        private val oAuthSourceList = arrayListOf(
            "FACEBOOK",
            "TWITTER",
            "GOOGLE",
            "INSTAGRAM",
            "LINKEDIN",
            "WEIBO",
            "BILIBILI",
            "DOUYIN"
        )

        /**
         * Sets the default range from seven days ago to yesterday, resets the labels, attaches the
         * layout manager, wires the clicks, and then loads. The dates must be set before refresh,
         * which can send the request.
         */
        override fun onCreateView() {
            // Start date = today minus 7 days.
            val c = Calendar.getInstance(timeZone)
            c.add(Calendar.DATE, -7)
            // Calendar.MONTH is zero-based, hence the +1. Single-digit months get a leading zero,
            // and the dash is part of this string: month index 2 gives "-03", month index 10 gives
            // "-11".
            val monthStr =
                if (c.get(Calendar.MONTH) + 1 >= 10) "-${c.get(Calendar.MONTH) + 1}" else "-0${c.get(
                    Calendar.MONTH
                ) + 1}"
            // Int when the day is two digits, zero-padded String otherwise; both interpolate the
            // same. Day 5 gives "05".
            val dayStr =
                if (c.get(Calendar.DAY_OF_MONTH) >= 10) c.get(Calendar.DAY_OF_MONTH) else "0${
                    c.get(Calendar.DAY_OF_MONTH)
                }"

            // With month index 2 and day 5, this is the year followed by "-03-05".
            calendarStartTime = "${c.get(Calendar.YEAR)}${monthStr}-${dayStr}"

            // End date = yesterday, so today is never in the range.
            val c2 = Calendar.getInstance(timeZone)
            c2.add(Calendar.DATE, -1)
            val monthStr2 =
                if (c2.get(Calendar.MONTH) + 1 >= 10) "-${c2.get(Calendar.MONTH) + 1}" else "-0${c2.get(
                    Calendar.MONTH
                ) + 1}"
            val dayStr2 =
                if (c2.get(Calendar.DAY_OF_MONTH) >= 10) c2.get(Calendar.DAY_OF_MONTH) else "0${
                    c2.get(Calendar.DAY_OF_MONTH)
                }"

            // With the start date seven days back, the range covers seven days: today minus 7
            // through today minus 1.
            calendarEndTime = "${c2.get(Calendar.YEAR)}${monthStr2}-${dayStr2}"

            // The labels are set to match the defaults type = 4 and sort = "createdTime".
            val timeView: AppCompatTextView =
                v.mFragment.requireView().findViewById(R.id.timeView)
            timeView.text = "过去7天"
            val sortView: AppCompatTextView =
                v.mFragment.requireView().findViewById(R.id.sortView)
            sortView.text = "添加时间"

            val oAuthRecyclerView: RecyclerView =
                v.mFragment.requireView().findViewById(R.id.oAuthRecyclerView)
            // Attached once here; observeOauthList only swaps adapters.
            oAuthRecyclerView.layoutManager = LinearLayoutManager(v.mFragment.parentActivity)

            // Listeners must be bound to the views before any popup can open.
            initListener()

            refresh()
        }

        /**
         * Public so the fragment can reload, for example after returning from another screen. It
         * hides every result layout first, so that only the response decides what becomes visible.
         */
        fun refresh() {
            // The monitor list is loaded only when the user's permissions contain
            // "datacenter:dataMonitor".
            if (PeldarelApplication.userInfoEntity.allPerms.contains("datacenter:dataMonitor")) {
                val conditionLayout: ConstraintLayout =
                    v.mFragment.requireView().findViewById(R.id.conditionLayout)
                val oAuthRecyclerView: RecyclerView =
                    v.mFragment.requireView().findViewById(R.id.oAuthRecyclerView)
                val emptyLayout: LinearLayoutCompat =
                    v.mFragment.requireView().findViewById(R.id.emptyLayout)
                val payLayout: LinearLayoutCompat =
                    v.mFragment.requireView().findViewById(R.id.payLayout)
                // All four layouts stay hidden until observeOauthList's callback shows the right
                // one.
                payLayout.visibility = View.GONE
                emptyLayout.visibility = View.GONE
                conditionLayout.visibility = View.GONE
                oAuthRecyclerView.visibility = View.GONE
                //                当前页面的信息列表
                observeOauthList()
            } else {
                // Without the permission, no request is sent and only payLayout is shown, whose
                // payView leads to PackageTypeActivity.
                val conditionLayout: ConstraintLayout =
                    v.mFragment.requireView().findViewById(R.id.conditionLayout)
                val oAuthRecyclerView: RecyclerView =
                    v.mFragment.requireView().findViewById(R.id.oAuthRecyclerView)
                val emptyLayout: LinearLayoutCompat =
                    v.mFragment.requireView().findViewById(R.id.emptyLayout)
                val payLayout: LinearLayoutCompat =
                    v.mFragment.requireView().findViewById(R.id.payLayout)
                payLayout.visibility = View.VISIBLE
                emptyLayout.visibility = View.GONE
                conditionLayout.visibility = View.GONE
                oAuthRecyclerView.visibility = View.GONE
            }
        }

        /**
         * Binds the presenter as the click listener for every clickable view. Each text label and
         * its arrow share one branch in onClick.
         */
        private fun initListener() {
            val timeView: AppCompatTextView =
                v.mFragment.requireView().findViewById(R.id.timeView)
            // Both the label and the arrow open the same popup.
            timeView.setOnClickListener(this)
            val timeArrowView: AppCompatImageView =
                v.mFragment.requireView().findViewById(R.id.timeArrowView)
            timeArrowView.setOnClickListener(this)
            val sortView: AppCompatTextView =
                v.mFragment.requireView().findViewById(R.id.sortView)
            sortView.setOnClickListener(this)
            val arrowView: AppCompatImageView =
                v.mFragment.requireView().findViewById(R.id.arrowView)
            arrowView.setOnClickListener(this)
            val platformView: AppCompatTextView =
                v.mFragment.requireView().findViewById(R.id.platformView)
            platformView.setOnClickListener(this)
            val platformArrowView: AppCompatImageView =
                v.mFragment.requireView().findViewById(R.id.platformArrowView)
            platformArrowView.setOnClickListener(this)
            val addView: AppCompatTextView =
                v.mFragment.requireView().findViewById(R.id.addView)
            addView.setOnClickListener(this)
            val emptyAddView: AppCompatTextView =
                v.mFragment.requireView().findViewById(R.id.emptyAddView)
            emptyAddView.setOnClickListener(this)
            val payView: AppCompatTextView =
                v.mFragment.requireView().findViewById(R.id.payView)
            payView.setOnClickListener(this)
        }

        /**
         * Routes clicks by view id. The three filter branches follow one pattern: rotate the
         * arrow, show the popup anchored to its label, and in the popup's result lambda store the
         * choice, reload the list, dismiss the popup and clear isPopShow.
         */
        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.timeView, R.id.timeArrowView -> {
                    // A second tap while the flag is set closes the popup instead of opening
                    // another one.
                    if (isPopShow) {
                        isPopShow = false
                        timeDialog.dismiss()
                    } else {
                        isPopShow = true
                        val timeArrowView: AppCompatImageView =
                            v.mFragment.requireView().findViewById(R.id.timeArrowView)
                        // Turns the arrow upside down while the popup is open.
                        timeArrowView.rotation = 180F
                        // The lambda receives the chosen range code i and the label to display.
                        timeDialog.show(
                            v.mFragment.requireView().findViewById(R.id.timeView),
                            true
                        ) { i, dateTime ->
                            val timeView: AppCompatTextView =
                                v.mFragment.requireView().findViewById(R.id.timeView)
                            timeView.text = dateTime
                            type = i
                            // Yesterday is recomputed on each choice, so a screen left open past
                            // midnight still gets a current end date.
                            val c2 = Calendar.getInstance(timeZone)
                            c2.add(Calendar.DATE, -1)
                            val monthStr2 =
                                if (c2.get(Calendar.MONTH) + 1 >= 10) "-${c2.get(Calendar.MONTH) + 1}" else "-0${
                                    c2.get(Calendar.MONTH) + 1
                                }"
                            val dayStr2 =
                                if (c2.get(Calendar.DAY_OF_MONTH) >= 10) c2.get(Calendar.DAY_OF_MONTH) else "0${
                                    c2.get(Calendar.DAY_OF_MONTH)
                                }"

                            // This local shadows the field of the same name, which is why the
                            // branches below assign through this.
                            val calendarEndTime =
                                "${c2.get(Calendar.YEAR)}${monthStr2}-${dayStr2}"
                            // A code other than 3, 4 or 5 changes only the label and type; the
                            // dates and period keep their old values before the reload.
                            when (type) {
                                // One day: start and end are both yesterday.
                                3 -> {
                                    this.calendarStartTime = calendarEndTime
                                    this.calendarEndTime = calendarEndTime
                                    period = "day"
                                }

                                // Same seven-day window as onCreateView.
                                4 -> {
                                    val c = Calendar.getInstance(timeZone)
                                    c.add(Calendar.DATE, -7)
                                    val monthStr =
                                        if (c.get(Calendar.MONTH) + 1 >= 10) "-${c.get(Calendar.MONTH) + 1}" else "-0${
                                            c.get(Calendar.MONTH) + 1
                                        }"
                                    val dayStr =
                                        if (c.get(Calendar.DAY_OF_MONTH) >= 10) c.get(Calendar.DAY_OF_MONTH) else "0${
                                            c.get(Calendar.DAY_OF_MONTH)
                                        }"

                                    this.calendarStartTime = "${c.get(Calendar.YEAR)}${monthStr}-${dayStr}"
                                    this.calendarEndTime = calendarEndTime
                                    period = "week"
                                }

                                // 28 days ago through yesterday, which covers 28 days.
                                5 -> {
                                    val c = Calendar.getInstance(timeZone)
                                    c.add(Calendar.DATE, -28)
                                    val monthStr =
                                        if (c.get(Calendar.MONTH) + 1 >= 10) "-${c.get(Calendar.MONTH) + 1}" else "-0${
                                            c.get(Calendar.MONTH) + 1
                                        }"
                                    val dayStr =
                                        if (c.get(Calendar.DAY_OF_MONTH) >= 10) c.get(Calendar.DAY_OF_MONTH) else "0${
                                            c.get(Calendar.DAY_OF_MONTH)
                                        }"

                                    this.calendarStartTime = "${c.get(Calendar.YEAR)}${monthStr}-${dayStr}"
                                    this.calendarEndTime = calendarEndTime

                                    period = "days_28"
                                }
                            }
                            // Reload with the new range, then close the popup and clear the flag
                            // so the next tap opens a popup again.
                            observeOauthList()
                            timeDialog.dismiss()
                            isPopShow = false
                        }
                    }
                }

                // Same open/close pattern for the sort popup, anchored to sortView.
                R.id.sortView, R.id.arrowView -> {
                    if (isPopShow) {
                        isPopShow = false
                        oauthSortDialog.dismiss()
                    } else {
                        isPopShow = true
                        val arrowView: AppCompatImageView =
                            v.mFragment.requireView().findViewById(R.id.arrowView)
                        arrowView.rotation = 180F
                        oauthSortDialog.show(
                            v.mFragment.requireView().findViewById(R.id.sortView),
                            true
                        ) { it ->
                            val sortView: AppCompatTextView =
                                v.mFragment.requireView().findViewById(R.id.sortView)
                            // Unknown keys show the generic "排序" label, but are still stored and
                            // sent.
                            sortView.text = when (it) {
                                "createdTime" -> "添加时间"
                                "postCount" -> "发贴"
                                "fansCount" -> "粉丝总数"
                                "fansGrowth" -> "新增粉丝"
                                "engagement" -> "互动"
                                else -> {
                                    "排序"
                                }
                            }
                            // Stored as the raw key; the mapping to "monitorDate" happens only
                            // when the request is built.
                            sort = it
                            observeOauthList()
                            oauthSortDialog.dismiss()
                            isPopShow = false
                        }
                    }
                }

                // Platform popup; it lists the codes in oAuthSourceList.
                R.id.platformView, R.id.platformArrowView -> {
                    if (isPopShow) {
                        isPopShow = false
                        platformDialog.dismiss()
                    } else {
                        isPopShow = true
                        val platformArrowView: AppCompatImageView =
                            v.mFragment.requireView().findViewById(R.id.platformArrowView)
                        platformArrowView.rotation = 180F
                        // The lambda receives either a platform code or the all-platforms text.
                        platformDialog.show(
                            v.mFragment.requireView().findViewById(R.id.platformView),
                            oAuthSourceList,
                            true
                        ) { it ->
                            val platformView: AppCompatTextView =
                                v.mFragment.requireView().findViewById(R.id.platformView)
                            // Codes map to localized string resources; anything else, including
                            // the all-platforms text, shows "全部平台".
                            platformView.text = when (it) {
                                "WEIBO" -> {
                                    v.mFragment.getString(R.string.personal_center_weibo)
                                }

                                "VK" -> {
                                    v.mFragment.getString(R.string.personal_center_vk)
                                }

                                "WECHAT_MP" -> {
                                    v.mFragment.getString(R.string.personal_center_weChat_cn)
                                }

                                "GOOGLE" -> {
                                    v.mFragment.getString(R.string.personal_center_youtube)
                                }

                                "FACEBOOK" -> {
                                    v.mFragment.getString(R.string.personal_center_facebook)
                                }

                                "TWITTER" -> {
                                    v.mFragment.getString(R.string.personal_center_twitter)
                                }

                                "INSTAGRAM" -> {
                                    v.mFragment.getString(R.string.personal_center_instagram)
                                }

                                "LINKEDIN" -> {
                                    v.mFragment.getString(R.string.personal_center_linkedin)
                                }

                                "YANGSHIPIN" -> {
                                    v.mFragment.getString(R.string.personal_center_yangshipin)
                                }

                                "BILIBILI" -> {
                                    v.mFragment.getString(R.string.personal_center_bilibili)
                                }

                                "DOUYIN" -> {
                                    v.mFragment.getString(R.string.personal_center_douyin)
                                }

                                "PODCAST" -> {
                                    v.mFragment.getString(R.string.personal_center_podcast)
                                }

                                else -> {
                                    "全部平台"
                                }
                            }

                            // Choosing all platforms clears the filter. Any other value is stored
                            // as it is and uppercased when the request is built.
                            platform = if (it == "全部平台") {
                                ""
                            } else {
                                it
                            }
                            observeOauthList()
                            platformDialog.dismiss()
                            isPopShow = false
                        }
                    }
                }

                // Both the toolbar add button and the add button in the empty layout open
                // AddObserveActivity.
                R.id.addView, R.id.emptyAddView -> {
                    v.mFragment.parentActivity.startActivity(
                        Intent(v.mFragment.parentActivity, AddObserveActivity::class.java)
                    )
                }

                // Reachable from payLayout, which refresh shows when the permission is missing.
                R.id.payView -> {
                    v.mFragment.parentActivity.startActivity(
                        Intent(v.mFragment.parentActivity, PackageTypeActivity::class.java)
                    )
                }

            }
        }

        /**
         * Loads the monitored accounts for the current range, sort, period and platform, then sets
         * which layouts are visible. Each call builds a new adapter, so earlier items are
         * replaced, not appended.
         */
        private fun observeOauthList() {
            // Shown before the request is sent; the lambda passed third to sendRequest dismisses
            // it.
            loadingFragmentDialog.show(v.mFragment.childFragmentManager, "loading")
            sendRequest(
                v.mFragment,
                false,
                {
                    // Only an OauthUserListEntity response is handled; any other type changes
                    // nothing.
                    if (it is OauthUserListEntity) {
                        // A response counts as usable only if succ is true and code is 200.
                        // Otherwise its msg is shown as a toast and the layouts stay as they were.
                        if (it.succ && it.code == 200) {
                            val oAuthRecyclerView: RecyclerView =
                                v.mFragment.requireView().findViewById(R.id.oAuthRecyclerView)


                            // No rows and no platform filter: nothing is monitored at all, so the
                            // add prompt replaces the list and the filter bar is hidden.
                            if (it.data.isNullOrEmpty() && platform.isEmpty()) {
                                v.mFragment.requireView().findViewById<LinearLayoutCompat>(R.id.emptyLayout)
                                    .visibility = View.VISIBLE
                                v.mFragment.requireView()
                                    .findViewById<ConstraintLayout>(R.id.conditionLayout).visibility =
                                    View.GONE
                                oAuthRecyclerView.visibility = View.GONE
                            } else if (it.data.isNullOrEmpty()) {
                                // No rows under a platform filter: the filter bar stays visible so
                                // the user can pick another platform.
                                v.mFragment.requireView()
                                    .findViewById<LinearLayoutCompat>(R.id.searchEmptyLayout).visibility =
                                    View.VISIBLE
                                v.mFragment.requireView()
                                    .findViewById<ConstraintLayout>(R.id.conditionLayout).visibility =
                                    View.VISIBLE
                                oAuthRecyclerView.visibility = View.GONE
                            } else {
                                // Rows present: the search-empty layout is hidden and the list
                                // with its filter bar is shown.
                                v.mFragment.requireView()
                                    .findViewById<LinearLayoutCompat>(R.id.searchEmptyLayout).visibility =
                                    View.GONE
                                v.mFragment.requireView()
                                    .findViewById<ConstraintLayout>(R.id.conditionLayout).visibility =
                                    View.VISIBLE
                                oAuthRecyclerView.visibility = View.VISIBLE
                                // The adapter gets the shared delete dialog, so deletion is
                                // started from the items.
                                val adapter = ObserveDataCenterOauthAdapter(
                                    it.data,
                                    v.mFragment.parentActivity,
                                    mSubjectPostListDeleteDialog
                                )
                                // The item listener receives the presenter.
                                adapter.setOnItemClickListener(ObserveOauthItemClickListener(this))
                                oAuthRecyclerView.adapter = adapter
                            }
                        } else run { showToast(v.mFragment.parentActivity, it.msg) }
                    }
                },
                {},
                { loadingFragmentDialog.dismiss() },
                v.getRequestInstance().create(PeldarelService::class.java).observeOauthList(
                    ObserveOauthListParameter(
                        "$calendarStartTime-00:00:00",
                        "$calendarEndTime-23:59:59",
                        when (sort) {
                            "createdTime" -> "monitorDate"
                            else -> sort
                        },
                        period,
                        platform.uppercase()
                    )
                )
            )
        }

        /**
         * Deletes one monitored account by uuid. onSuccess and the presenter are passed to the
         * success callback.
         */
        fun deleteObserveOauth(uuid: String, onSuccess: () -> Unit) {
            // The API takes a list of uuids; this sends a list with exactly one.
            var list: ArrayList<AddObserveOauthUUID> = arrayListOf()
            list.add(AddObserveOauthUUID(uuid))

            // Uses the activity's getRetrofit, not v.getRequestInstance as observeOauthList does.
            sendRequest(v.mFragment.parentActivity,
                false,
                DeleteObserveOauthSuccessCallback(onSuccess, this),
                DeleteObserveOauthErrorCallback(),
                {
                    // The lambda passed third to sendRequest dismisses the shared loading dialog.
                    loadingFragmentDialog.dismiss()
                },
                v.mFragment.parentActivity.getRetrofit().create(PeldarelService::class.java)
                    .deleteObserveOauth(
                        DeleteObserveOauthParameter(list)
                    )
            )
        }
    }
}
