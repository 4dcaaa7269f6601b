/*
 * Contract for the account chart screen. The presenter holds the selected date range and period.
 * onCreateView sets the default range, obtains the platform helper from the view and starts
 * loading. Seven chart requests then feed the helper as they arrive. A freshness check drops
 * replies that belong to a range the user has since replaced.
 */
package cn.com.peldarel.chart.oauth

import android.view.View
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartEntity
import cn.com.peldarel.api.ChartPostListEntity
import cn.com.peldarel.api.HotPostEntity
import cn.com.peldarel.api.OauthChartInfoEntity
import cn.com.peldarel.api.OauthChartParameter
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.chart.ChartTimeDialog
import cn.com.peldarel.utils.BaseAnalysisSetDataUtil
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import io.reactivex.rxjava3.core.Observable
import java.util.Calendar
import java.util.TimeZone

class OauthChartContract {

    /**
     * Implemented by OauthChartActivity. createUtil must be ready to inflate into the activity's
     * layout when onCreateView runs.
     */
    interface OauthChartView : BaseContract.BaseView {
        val mActivity: OauthChartActivity

        /**
         * 放好平台的布局并建好其数据工具；不支持的平台为 null
         */
        fun createUtil(): BaseAnalysisSetDataUtil?
    }

    /**
     * 时间段（[calendarStartTime]–[calendarEndTime]，含两端，yyyy-MM-dd）与统计周期 [period]
     * 由各平台的数据工具设置，之后调用 [getAggregationData]（观测账号 [getObserveAggregationData]）
     * 重新取全部数据。三者既可按属性赋值，也可调用 set/get 方法。
     */
    class OauthChartPresenter(val v: OauthChartView) : BaseContract.BasePresenter<OauthChartView>(v) {

        /**
         * day、week、days_28、days_30、customize；默认过去7天
         */
        var period: String = "week"
            /**
             * Renames the property's JVM accessors so they don't collide with the explicit
             * getPeriod/setPeriod signatures below. The same holds for the two date properties.
             */
            @JvmName("period") get
            @JvmName("period") set

        var calendarStartTime: String = ""
            @JvmName("calendarStartTime") get
            @JvmName("calendarStartTime") set

        var calendarEndTime: String = ""
            @JvmName("calendarEndTime") get
            @JvmName("calendarEndTime") set

        fun getPeriod(): String = period

        fun setPeriod(period: String) {
            this.period = period
        }

        fun getCalendarStartTime(): String = calendarStartTime

        fun setCalendarStartTime(time: String) {
            calendarStartTime = time
        }

        fun getCalendarEndTime(): String = calendarEndTime

        fun setCalendarEndTime(time: String) {
            calendarEndTime = time
        }

        override fun onClick(view: View?) {
        }

        /**
         * Order matters here. The range is set before createUtil so the helper sees defaults. If
         * util is null, the method returns before any request is sent.
         */
        override fun onCreateView() {
            // 默认过去7天：7 天前到昨天（北京时间）
            setRange(7, "week")
            val util = v.createUtil()
            v.mActivity.util = util
            if (util == null) {
                v.mActivity.showToast(v.mActivity.getString(R.string.oauth_chart_unsupported))
                return
            }
            // An empty label tells the helper to show its default time text.
            util.setTime("")
            // Helpers that leave the time label's click to the screen (their view1 forwards to it).
            v.mActivity.findViewById<View>(R.id.timeView)?.takeIf { !it.hasOnClickListeners() }
                ?.setOnClickListener { showTimeDialog(util) }
            getOauthChartInfo()
            // The info request and the data requests run in parallel; none waits for another.
            if (v.mActivity.isObserve) getObserveAggregationData() else getAggregationData()
        }

        /**
         * 本页的时间段选择，打开时选中当前的时间段
         */
        private val timeDialog: ChartTimeDialog by lazy {
            ChartTimeDialog(v.mActivity) {
                // Maps the period to a dialog type. "days_30", "customize" and any other value all
                // preselect -1, the custom option.
                it.type = when (period) {
                    "day" -> 3
                    "week" -> 4
                    "days_28" -> 5
                    else -> -1
                }
            }
        }

        /**
         * 选定后设好时间段与周期（自定义 "Y.M.D - Y.M.D" 补零为 yyyy-MM-dd），由数据工具显示文字，再重新取数据
         */
        private fun showTimeDialog(util: BaseAnalysisSetDataUtil) {
            // Any type other than 3, 4, 5 or -1 leaves the range unchanged but still refetches.
            timeDialog.show(v.mActivity.window.decorView) { type, dateTime ->
                when (type) {
                    3 -> setRange(1, "day")
                    4 -> setRange(7, "week")
                    5 -> setRange(28, "days_28")
                    -1 -> {
                        // Precondition: dateTime holds exactly two dates joined by " - ", each
                        // with three numeric parts. For example, month 3 and day 7 are padded to
                        // 03 and 07.
                        val (start, end) = dateTime.split(" - ").map { date ->
                            date.split(".").map { it.toInt() }.let { String.format("%d-%02d-%02d", it[0], it[1], it[2]) }
                        }
                        calendarStartTime = start
                        calendarEndTime = end
                        period = "customize"
                    }
                }
                // The helper receives the dialog's raw text, not the padded dates.
                util.setTime(dateTime)
                if (v.mActivity.isObserve) getObserveAggregationData() else getAggregationData()
            }
        }

        /**
         * [days] 天前到昨天
         */
        private fun setRange(days: Int, period: String) {
            // For example, days 7 gives a start seven days ago and an end of yesterday, seven days
            // inclusive. Days 1 gives start and end both equal to yesterday.
            calendarStartTime = daysAgo(days)
            calendarEndTime = daysAgo(1)
            this.period = period
        }

        private fun daysAgo(days: Int): String {
            // Fixing the zone at GMT+8 makes the date boundaries independent of the device's time
            // zone.
            val c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"))
            c.add(Calendar.DATE, -days)
            // Calendar.MONTH is zero-based, hence the +1.
            return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE))
        }

        /**
         * Built fresh from the current state on each call, which is what the freshness check in
         * load compares against.
         */
        private fun parameter(observe: Boolean) = OauthChartParameter(
            v.mActivity.oauthId, v.mActivity.platform, observe, calendarStartTime, calendarEndTime, period
        )

        /**
         * Creates a new service from the view's Retrofit on every access.
         */
        private val service get() = v.getRequestInstance().create(PeldarelService::class.java)

        /**
         * 账号信息（昵称、授权日期等），取到后作标题
         */
        private fun getOauthChartInfo() {
            // The whole OauthChartInfo is replaced, and the title changes to the server's nickname
            // even if that nickname is empty.
            request(service.getOauthChartInfo(parameter(v.mActivity.isObserve))) {
                (it as OauthChartInfoEntity).data?.let { info ->
                    v.mActivity.data = info
                    v.mActivity.setTitle(info.nickname)
                }
            }
        }

        /**
         * 自己的账号：重新取当前时间段的全部数据
         */
        fun getAggregationData() = load(false)

        /**
         * 观测账号：重新取当前时间段的全部数据
         */
        fun getObserveAggregationData() = load(true)

        /**
         * 概览、折线、柱状、分组柱状、各指标最高的帖子、热门帖子和帖子列表，各自到达时交给数据工具
         */
        private fun load(observe: Boolean) {
            // Without a helper, nothing is loaded.
            val util = v.mActivity.util ?: return
            val p = parameter(observe)
            // 换了时间段后，之前时间段迟到的数据不再显示
            val current = { p == parameter(observe) }
            request(service.getChartAggregation(p), current) { util.setAggregationData(it as ChartEntity) }
            request(service.getChartLine(p), current) { util.setLineChartData(it as ChartEntity) }
            request(service.getChartBar(p), current) { util.setBarChartData(it as ChartEntity) }
            request(service.getChartGroupBar(p), current) { util.setGroupBarChartData(it as ChartEntity) }
            // Both hot-post requests call setHotPost, so whichever arrives last decides what is
            // shown.
            request(service.getChartHotPost(p), current) { util.setHotPost((it as HotPostEntity).data) }
            request(service.getChartHotPostList(p), current) { util.setHotPost((it as ChartPostListEntity).data) }
            request(service.getChartPostList(p), current) { util.setPostList((it as ChartPostListEntity).data) }
        }

        /**
         * 成功且仍是 [current] 时交给 [onData]，失败时提示服务端的消息或"请求失败"
         */
        private fun request(observable: Observable<*>, current: () -> Boolean = { true }, onData: (Any) -> Unit) {
            v.mActivity.sendRequest(false, {
                val entity = it as cn.com.peldarel.api.BaseEntity
                // A server-reported failure shows its message even when the request is stale. Only
                // successful data is filtered by current.
                if (entity.succ) { if (current()) onData(it) } else v.mActivity.showToast(entity.msg)
            }, {
                // Transport errors always show the generic message, whichever range they belong
                // to.
                v.mActivity.showToast(v.mActivity.getString(R.string.request_failure))
            }, {}, observable)
        }
    }
}
