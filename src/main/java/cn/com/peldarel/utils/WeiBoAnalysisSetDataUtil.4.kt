package cn.com.peldarel.utils

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartDataInfo
import cn.com.peldarel.chart.oauth.OauthChartActivity
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.TimeZone

// Fills the Weibo data-center page and reacts to taps on its indicator tabs, hint icons,
// time selector and chart legends.
class WeiBoAnalysisSetDataUtil(val mActivity: OauthChartActivity, val v: View) :
    BaseAnalysisSetDataUtil() {
    /**
     * Chart series by key. The tab handlers read "fansGrowth", "postCount", "engagement",
     * "fansCount", "fansInc", "fansDec" and "fansUnfollow". A missing key yields null, which is
     * passed on to changeAggregationChart as is.
     */
    private val aggregationChartDataMap: HashMap<String, ArrayList<ChartDataInfo>> = HashMap()
    /**
     * Starts at 4, the selectType that this class maps to the seven-day range ending yesterday.
     */
    private var type: Int = 4

    /**
     * All preset dates are computed in this zone, which matches the "(+08:00)" suffix shown in the
     * overview hint.
     */
    private val timeZone: TimeZone = TimeZone.getTimeZone("GMT+08:00")
    /**
     * Each flag is true while its legend is in the coloured state. All start true, so the first
     * tap on a legend greys it out.
     */
    private var influenceLegendLayoutIsCheck = true
    private var livenessLegendLayoutIsCheck = true
    private var propagationLegendLayoutIsCheck = true
    private var coverageLegendLayoutIsCheck = true
    private var videoPlayPersonLegendLayoutIsCheck = true
    private var videoPlayLegendIsCheck = true
    private var linkClickLegendLayoutIsCheck = true
    private var picClickLegendLayoutIsCheck = true
    private var clickLegendLayoutIsCheck = true
    private var readCountLegendLayoutIsCheck = true
    private var readPersonCountLegendLayoutIsCheck = true
    private var commentLegendLayoutIsCheck = true
    private var engagementLegendLayoutIsCheck = true
    private var shareLegendLayoutIsCheck = true
    private var praiseLegendLayoutIsCheck = true

    override fun onClick(view: View?) {
        when (view?.id) {
            2131362638 -> {
                // These four tabs form one group drawn with chart mode 1, and only the tapped tab
                // keeps the highlight. The net, increase, reduce and take-off tabs form a second
                // group with mode 2 and are not touched here.
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(0)
                // fansGrowth is also drawn by the net-increase tab, but there with mode 2.
                changeAggregationChart(aggregationChartDataMap["fansGrowth"], 1)
            }

            2131363626 -> {
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(0)
                changeAggregationChart(aggregationChartDataMap["postCount"], 1)
            }

            2131362945 -> {
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(0)
                changeAggregationChart(aggregationChartDataMap["engagement"], 1)
            }

            2131362673 -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setBackgroundColor(0)
                changeAggregationChart(aggregationChartDataMap["fansCount"], 1)
            }

            2131362664 -> {
                // Second tab group: this clears only its own three siblings, so the highlight in
                // the mode-1 group stays as it was.
                v.findViewById<LinearLayoutCompat>(R.id.fansNetIncreaseCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansIncreaseCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.fansReduceCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.fansTakeOffCountLayout).setBackgroundColor(0)
                changeAggregationChart(aggregationChartDataMap["fansGrowth"], 2)
            }

            2131362659 -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansIncreaseCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansNetIncreaseCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.fansReduceCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.fansTakeOffCountLayout).setBackgroundColor(0)
                changeAggregationChart(aggregationChartDataMap["fansInc"], 2)
            }

            2131362667 -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansReduceCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansNetIncreaseCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.fansIncreaseCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.fansTakeOffCountLayout).setBackgroundColor(0)
                changeAggregationChart(aggregationChartDataMap["fansDec"], 2)
            }

            2131362670 -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansTakeOffCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansNetIncreaseCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.fansIncreaseCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.fansReduceCountLayout).setBackgroundColor(0)
                changeAggregationChart(aggregationChartDataMap["fansUnfollow"], 2)
            }

            2131362631 -> {
                // This branch does not set titleViewVisibility, so the title keeps whatever
                // visibility the previously shown hint left on the dialog.
                hintDialog.titleText =
                    mActivity.getString(R.string.data_center_fans_attention_index_description)
                // The format string is given one argument here, the platform name.
                hintDialog.contentText = String.format(
                    mActivity.getString(R.string.data_center_weibo_fans_attention),
                    "微博"
                )
                hintDialog.show()
            }

            2131364319,
            2131362641,
            -> {
                hintDialog.titleViewVisibility = View.VISIBLE
                hintDialog.titleText = mActivity.getString(R.string.data_center_fans_data)
                hintDialog.contentText =
                    mActivity.getString(R.string.data_center_weibo_fans_attention_data)
                hintDialog.show()
            }

            2131364320,
            2131362644,
            -> {
                hintDialog.titleViewVisibility = View.VISIBLE
                hintDialog.titleText = "近7日粉丝活跃按天分布"
                hintDialog.contentText =
                    mActivity.getString(R.string.data_center_weibo_fans_attention_fans_day_active_info)
                hintDialog.show()
            }

            2131364321,
            2131362655,
            -> {
                hintDialog.titleViewVisibility = View.VISIBLE
                hintDialog.titleText = "近7日粉丝活跃按小时分布"
                hintDialog.contentText =
                    mActivity.getString(R.string.data_center_weibo_fans_attention_fans_hour_active_info)
                hintDialog.show()
            }

            2131362475 -> {
                hintDialog.titleText = "影响力数据指标说明"
                // This branch also leaves titleViewVisibility unchanged and supplies one format
                // argument.
                hintDialog.contentText = String.format(
                    mActivity.getString(R.string.data_center_weibo_effect_attention),
                    "微博"
                )
                hintDialog.show()
            }

            2131364333,
            2131362481,
            -> {
                hintDialog.titleViewVisibility = View.VISIBLE
                hintDialog.titleText =
                    mActivity.getString(R.string.data_center_influence_attention_index_description)
                hintDialog.contentText =
                    mActivity.getString(R.string.data_center_weibo_effect_attention)
                hintDialog.show()
            }

            2131362327 -> {
                hintDialog.titleText = "内容数据指标说明"
                // Two format arguments: the platform name and the time label as currently shown,
                // so the hint names the range on screen at that moment.
                hintDialog.contentText = String.format(
                    mActivity.getString(R.string.data_center_weibo_data_attention),
                    "微博",
                    v.findViewById<AppCompatTextView>(R.id.timeView).text
                )
                hintDialog.show()
            }

            2131364322,
            2131362326,
            -> {
                hintDialog.titleViewVisibility = View.VISIBLE
                hintDialog.titleText = "微博阅读数据"
                hintDialog.contentText =
                    mActivity.getString(R.string.data_center_weibo_data_attention_read)
                hintDialog.show()
            }

            2131364323,
            2131362333,
            -> {
                hintDialog.titleViewVisibility = View.VISIBLE
                hintDialog.titleText = "微博互动"
                hintDialog.contentText =
                    mActivity.getString(R.string.data_center_weibo_data_attention_interactions)
                hintDialog.show()
            }

            2131364324,
            2131362157,
            -> {
                // The title is hidden here, but titleText is still set and stays on the dialog
                // until a later hint replaces it.
                hintDialog.titleViewVisibility = View.GONE
                hintDialog.titleText = "点击趋势分析"
                hintDialog.contentText =
                    mActivity.getString(R.string.data_center_weibo_data_attention_click)
                hintDialog.show()
            }

            2131364329,
            2131363505,
            -> {
                hintDialog.titleViewVisibility = View.VISIBLE
                hintDialog.titleText = "视频播放数据"
                hintDialog.contentText =
                    mActivity.getString(R.string.data_center_weibo_data_attention_play)
                hintDialog.show()
            }

            2131364332,
            2131363563,
            -> {
                // The title is hidden, as in the click-trend hint.
                hintDialog.titleViewVisibility = View.GONE
                hintDialog.titleText = "近7日微博TOP10"
                hintDialog.contentText =
                    mActivity.getString(R.string.data_center_weibo_data_attention_post)
                hintDialog.show()
            }

            2131363411 -> {
                hintDialog.titleViewVisibility = View.VISIBLE
                hintDialog.titleText =
                    mActivity.getString(R.string.data_center_overview_index_description)
                // A single day shows one date, a range shows "start - end"
                if (mActivity.mPresenter.calendarStartTime == mActivity.mPresenter.calendarEndTime) {
                    hintDialog.contentText = String.format(
                        mActivity.getString(R.string.data_center_platform_overview_attention_weibo),
                        mActivity.mPresenter.calendarStartTime.replace("-", "/") + " (+08:00) 北京时间",
                        "微博",
                        "微博"
                    )
                } else {
                    hintDialog.contentText = String.format(
                        mActivity.getString(R.string.data_center_platform_overview_attention_weibo),
                        mActivity.mPresenter.calendarStartTime.replace("-", "/") +
                                " - " +
                                mActivity.mPresenter.calendarEndTime.replace("-", "/") +
                                " (+08:00) 北京时间",
                        "微博",
                        "微博"
                    )
                }
                hintDialog.show()
            }

            2131364104 -> {
                // The current label is read before the dialog opens, because the callback
                // overwrites timeView's text later.
                setTime(v.findViewById<AppCompatTextView>(R.id.timeView).text.toString())
                timeDialog.show(mActivity.window.decorView) { selectType, dateTime ->
                    val yesterdayCalendar = Calendar.getInstance(timeZone)
                    yesterdayCalendar.add(Calendar.DATE, -1)
                    // Calendar.MONTH is zero-based, hence the +1. Months and days below 10 get a
                    // leading zero, so month 3, day 5 gives "-03-05".
                    val yesterdayMonth = yesterdayCalendar.get(Calendar.MONTH) + 1
                    val yesterdayDay = yesterdayCalendar.get(Calendar.DATE)
                    val yesterday = "${yesterdayCalendar.get(Calendar.YEAR)}-" +
                            "${if (yesterdayMonth >= 10) yesterdayMonth else "0$yesterdayMonth"}-" +
                            "${if (yesterdayDay >= 10) yesterdayDay else "0$yesterdayDay"}"

                    val sevenDaysCalendar = Calendar.getInstance(timeZone)
                    // Seven days back through yesterday spans 7 days. Calendar.add rolls the month
                    // and year over when the count crosses them.
                    sevenDaysCalendar.add(Calendar.DATE, -7)
                    val sevenDaysMonth = sevenDaysCalendar.get(Calendar.MONTH) + 1
                    val sevenDaysDay = sevenDaysCalendar.get(Calendar.DATE)
                    val sevenDaysAgo = "${sevenDaysCalendar.get(Calendar.YEAR)}-" +
                            "${if (sevenDaysMonth >= 10) sevenDaysMonth else "0$sevenDaysMonth"}-" +
                            "${if (sevenDaysDay >= 10) sevenDaysDay else "0$sevenDaysDay"}"

                    val twentyEightDaysCalendar = Calendar.getInstance(timeZone)
                    // 28 days back through yesterday spans 28 days; the 30-day start below works
                    // the same way.
                    twentyEightDaysCalendar.add(Calendar.DATE, -28)
                    val twentyEightDaysMonth = twentyEightDaysCalendar.get(Calendar.MONTH) + 1
                    val twentyEightDaysDay = twentyEightDaysCalendar.get(Calendar.DATE)
                    val twentyEightDaysAgo = "${twentyEightDaysCalendar.get(Calendar.YEAR)}-" +
                            "${if (twentyEightDaysMonth >= 10) twentyEightDaysMonth else "0$twentyEightDaysMonth"}-" +
                            "${if (twentyEightDaysDay >= 10) twentyEightDaysDay else "0$twentyEightDaysDay"}"

                    val thirtyDaysCalendar = Calendar.getInstance(timeZone)
                    thirtyDaysCalendar.add(Calendar.DATE, -30)
                    val thirtyDaysMonth = thirtyDaysCalendar.get(Calendar.MONTH) + 1
                    val thirtyDaysDay = thirtyDaysCalendar.get(Calendar.DATE)
                    val thirtyDaysAgo = "${thirtyDaysCalendar.get(Calendar.YEAR)}-" +
                            "${if (thirtyDaysMonth >= 10) thirtyDaysMonth else "0$thirtyDaysMonth"}-" +
                            "${if (thirtyDaysDay >= 10) thirtyDaysDay else "0$thirtyDaysDay"}"

                    // The picker text is written first and replaced with a preset label only when
                    // the custom range matches one, so this line must stay ahead of the when.
                    v.findViewById<AppCompatTextView>(R.id.timeView).text = dateTime
                    // type stores the raw selectType. A value other than -1 or 3 to 6 leaves the
                    // presenter dates and period as they were, but the refetch below still runs.
                    type = selectType
                    when (selectType) {
                        // Custom range, the text reads "y.M.d - y.M.d"
                        -1 -> {
                            // Requires dateTime to hold " - " between two dotted y.M.d dates.
                            // Without the separator the [1] index throws, and a non-numeric part
                            // makes toInt throw. Month and day are padded to two digits, so a
                            // start of y.3.5 is stored as y-03-05. That is the same form as the
                            // preset strings built above, and the equality checks below depend on
                            // it.
                            val startList = dateTime.split(" - ")[0].split(".")
                            mActivity.mPresenter.calendarStartTime = "${startList[0]}-" +
                                    "${if (startList[1].toInt() >= 10) startList[1] else "0" + startList[1]}-" +
                                    (if (startList[2].toInt() >= 10) startList[2] else "0" + startList[2])
                            // The end date is padded the same way; y.12.31 stays y-12-31 because
                            // both parts already have two digits.
                            val endList = dateTime.split(" - ")[1].split(".")
                            mActivity.mPresenter.calendarEndTime = "${endList[0]}-" +
                                    "${if (endList[1].toInt() >= 10) endList[1] else "0" + endList[1]}-" +
                                    (if (endList[2].toInt() >= 10) endList[2] else "0" + endList[2])
                            // A custom range equal to a preset one is shown as that preset
                            if (mActivity.mPresenter.calendarStartTime == yesterday &&
                                mActivity.mPresenter.calendarEndTime == yesterday
                            ) {
                                // Only the day, week and days_28 presets are matched here. A
                                // custom range equal to the 30-day preset stays "customize" and
                                // keeps the dotted text as its label.
                                mActivity.mPresenter.period = "day"
                                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                                    mActivity.getString(R.string.fragment_index_data_change_yesterday)
                            } else if (mActivity.mPresenter.calendarStartTime == sevenDaysAgo &&
                                mActivity.mPresenter.calendarEndTime == yesterday
                            ) {
                                mActivity.mPresenter.period = "week"
                                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                                    mActivity.getString(R.string.fragment_index_data_change_sevenDay)
                            } else if (mActivity.mPresenter.calendarStartTime == twentyEightDaysAgo &&
                                mActivity.mPresenter.calendarEndTime == yesterday
                            ) {
                                mActivity.mPresenter.period = "days_28"
                                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                                    mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
                            } else {
                                mActivity.mPresenter.period = "customize"
                            }
                        }

                        3 -> {
                            mActivity.mPresenter.calendarStartTime = yesterday
                            mActivity.mPresenter.calendarEndTime = yesterday
                            // The presenter is given "day", "week", "days_28", "days_30" or
                            // "customize". The custom branch reuses only the first three.
                            mActivity.mPresenter.period = "day"
                        }

                        4 -> {
                            mActivity.mPresenter.calendarStartTime = sevenDaysAgo
                            mActivity.mPresenter.calendarEndTime = yesterday
                            mActivity.mPresenter.period = "week"
                        }

                        5 -> {
                            mActivity.mPresenter.calendarStartTime = twentyEightDaysAgo
                            mActivity.mPresenter.calendarEndTime = yesterday
                            mActivity.mPresenter.period = "days_28"
                        }

                        6 -> {
                            mActivity.mPresenter.calendarStartTime = thirtyDaysAgo
                            mActivity.mPresenter.calendarEndTime = yesterday
                            mActivity.mPresenter.period = "days_30"
                        }
                    }
                    // Runs last so the request sees the start, end and period set above.
                    mActivity.mPresenter.getAggregationData()
                }
            }

            // callOnClick runs timeView's own click listener, so this control behaves exactly like
            // a tap on the time label.
            2131364328 -> v.findViewById<AppCompatTextView>(R.id.timeView).callOnClick()

            2131363652 -> {
                // Off state: the bar is tinted #cccccc, the circle switches to its _dis drawable,
                // and the text turns grey. The on state restores the series colour and #666666
                // text. Legends with a circle marker (read count, engagement, click, video play,
                // influence) update three views; the others update two.
                if (readCountLegendLayoutIsCheck) {
                    readCountLegendLayoutIsCheck = false
                    v.findViewById<View>(R.id.legend10)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<View>(R.id.legend11)
                        .setBackgroundResource(R.drawable.bg_circle_blue_white_dis)
                    v.findViewById<AppCompatTextView>(R.id.legend12)
                        .setTextColor(Color.parseColor("#cccccc"))
                } else {
                    readCountLegendLayoutIsCheck = true
                    v.findViewById<View>(R.id.legend10)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#BCB1F4"))
                    v.findViewById<View>(R.id.legend11)
                        .setBackgroundResource(R.drawable.bg_circle_blue_white)
                    v.findViewById<AppCompatTextView>(R.id.legend12)
                        .setTextColor(Color.parseColor("#666666"))
                }
                // Runs after the flag and colours change, so the redraw sees the new state. Both
                // read legends redraw this same chart.
                changePostImpressionChart()
            }

            2131363656 -> {
                if (readPersonCountLegendLayoutIsCheck) {
                    readPersonCountLegendLayoutIsCheck = false
                    v.findViewById<View>(R.id.legend13)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<AppCompatTextView>(R.id.legend14)
                        .setTextColor(Color.parseColor("#cccccc"))
                } else {
                    readPersonCountLegendLayoutIsCheck = true
                    v.findViewById<View>(R.id.legend13)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#BCB1F4"))
                    v.findViewById<AppCompatTextView>(R.id.legend14)
                        .setTextColor(Color.parseColor("#666666"))
                }
                // Same chart as the read-count legend; this legend has no circle marker to swap.
                changePostImpressionChart()
            }

            2131362224 -> {
                if (commentLegendLayoutIsCheck) {
                    commentLegendLayoutIsCheck = false
                    v.findViewById<View>(R.id.legend20)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<AppCompatTextView>(R.id.legend21)
                        .setTextColor(Color.parseColor("#cccccc"))
                } else {
                    commentLegendLayoutIsCheck = true
                    v.findViewById<View>(R.id.legend20)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFC75C"))
                    v.findViewById<AppCompatTextView>(R.id.legend21)
                        .setTextColor(Color.parseColor("#666666"))
                }
                // The comment, share, praise and engagement legends all redraw the interactions
                // chart.
                changeDataInteractionsChart()
            }

            2131363862 -> {
                if (shareLegendLayoutIsCheck) {
                    shareLegendLayoutIsCheck = false
                    v.findViewById<View>(R.id.legend18)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<AppCompatTextView>(R.id.legend19)
                        .setTextColor(Color.parseColor("#cccccc"))
                } else {
                    shareLegendLayoutIsCheck = true
                    v.findViewById<View>(R.id.legend18)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#45B0EE"))
                    v.findViewById<AppCompatTextView>(R.id.legend19)
                        .setTextColor(Color.parseColor("#666666"))
                }
                changeDataInteractionsChart()
            }

            2131363588 -> {
                if (praiseLegendLayoutIsCheck) {
                    praiseLegendLayoutIsCheck = false
                    v.findViewById<View>(R.id.legend22)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<AppCompatTextView>(R.id.legend23)
                        .setTextColor(Color.parseColor("#cccccc"))
                } else {
                    praiseLegendLayoutIsCheck = true
                    v.findViewById<View>(R.id.legend22)
                        .backgroundTintList =
                        ColorStateList.valueOf(Color.parseColor("#F56C6C"))
                    v.findViewById<AppCompatTextView>(R.id.legend23)
                        .setTextColor(Color.parseColor("#666666"))
                }
                changeDataInteractionsChart()
            }

            2131362513 -> {
                if (engagementLegendLayoutIsCheck) {
                    engagementLegendLayoutIsCheck = false
                    v.findViewById<View>(R.id.legend15)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<View>(R.id.legend16)
                        .setBackgroundResource(R.drawable.bg_circle_blue_white_dis)
                    v.findViewById<AppCompatTextView>(R.id.legend17)
                        .setTextColor(Color.parseColor("#cccccc"))
                } else {
                    engagementLegendLayoutIsCheck = true
                    v.findViewById<View>(R.id.legend15)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#BCB1F4"))
                    v.findViewById<View>(R.id.legend16)
                        .setBackgroundResource(R.drawable.bg_circle_blue_white)
                    v.findViewById<AppCompatTextView>(R.id.legend17)
                        .setTextColor(Color.parseColor("#666666"))
                }
                changeDataInteractionsChart()
            }

            2131362162 -> {
                if (clickLegendLayoutIsCheck) {
                    clickLegendLayoutIsCheck = false
                    v.findViewById<View>(R.id.legend24)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<View>(R.id.legend25)
                        .setBackgroundResource(R.drawable.bg_circle_blue_white_dis)
                    v.findViewById<AppCompatTextView>(R.id.legend26)
                        .setTextColor(Color.parseColor("#cccccc"))
                } else {
                    clickLegendLayoutIsCheck = true
                    v.findViewById<View>(R.id.legend24)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#BCB1F4"))
                    v.findViewById<View>(R.id.legend25)
                        .setBackgroundResource(R.drawable.bg_circle_blue_white)
                    v.findViewById<AppCompatTextView>(R.id.legend26)
                        .setTextColor(Color.parseColor("#666666"))
                }
                // The click, picture-click and link-click legends share this chart.
                changeClickChart()
            }

            2131363470 -> {
                if (picClickLegendLayoutIsCheck) {
                    picClickLegendLayoutIsCheck = false
                    v.findViewById<View>(R.id.legend27)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<AppCompatTextView>(R.id.legend28)
                        .setTextColor(Color.parseColor("#cccccc"))
                } else {
                    picClickLegendLayoutIsCheck = true
                    v.findViewById<View>(R.id.legend27)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#45B0EE"))
                    v.findViewById<AppCompatTextView>(R.id.legend28)
                        .setTextColor(Color.parseColor("#666666"))
                }
                changeClickChart()
            }

            2131363085 -> {
                if (linkClickLegendLayoutIsCheck) {
                    linkClickLegendLayoutIsCheck = false
                    v.findViewById<View>(R.id.legend29)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<AppCompatTextView>(R.id.legend30)
                        .setTextColor(Color.parseColor("#cccccc"))
                } else {
                    linkClickLegendLayoutIsCheck = true
                    v.findViewById<View>(R.id.legend29)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFC75C"))
                    v.findViewById<AppCompatTextView>(R.id.legend30)
                        .setTextColor(Color.parseColor("#666666"))
                }
                changeClickChart()
            }

            2131364300 -> {
                if (videoPlayLegendIsCheck) {
                    videoPlayLegendIsCheck = false
                    v.findViewById<View>(R.id.legend31)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<View>(R.id.legend32)
                        .setBackgroundResource(R.drawable.bg_circle_blue_white_dis)
                    v.findViewById<AppCompatTextView>(R.id.legend33)
                        .setTextColor(Color.parseColor("#cccccc"))
                } else {
                    videoPlayLegendIsCheck = true
                    v.findViewById<View>(R.id.legend31)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#BCB1F4"))
                    v.findViewById<View>(R.id.legend32)
                        .setBackgroundResource(R.drawable.bg_circle_blue_white)
                    v.findViewById<AppCompatTextView>(R.id.legend33)
                        .setTextColor(Color.parseColor("#666666"))
                }
                // The video-play and play-person legends share this chart.
                changeVideoPlayChartView()
            }

            2131364301 -> {
                if (videoPlayPersonLegendLayoutIsCheck) {
                    videoPlayPersonLegendLayoutIsCheck = false
                    v.findViewById<View>(R.id.legend34)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<AppCompatTextView>(R.id.legend35)
                        .setTextColor(Color.parseColor("#cccccc"))
                } else {
                    videoPlayPersonLegendLayoutIsCheck = true
                    v.findViewById<View>(R.id.legend34)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#45B0EE"))
                    v.findViewById<AppCompatTextView>(R.id.legend35)
                        .setTextColor(Color.parseColor("#666666"))
                }
                changeVideoPlayChartView()
            }

            2131362910 -> {
                if (influenceLegendLayoutIsCheck) {
                    influenceLegendLayoutIsCheck = false
                    v.findViewById<View>(R.id.legend02)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<View>(R.id.legend01)
                        .setBackgroundResource(R.drawable.bg_circle_blue_white_dis)
                    v.findViewById<AppCompatTextView>(R.id.legend03)
                        .setTextColor(Color.parseColor("#cccccc"))
                } else {
                    influenceLegendLayoutIsCheck = true
                    v.findViewById<View>(R.id.legend02)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#BCB1F4"))
                    v.findViewById<View>(R.id.legend01)
                        .setBackgroundResource(R.drawable.bg_circle_blue_white)
                    v.findViewById<AppCompatTextView>(R.id.legend03)
                        .setTextColor(Color.parseColor("#666666"))
                }
                // The influence, liveness, propagation and coverage legends share the effect
                // chart.
                changeEffectChart()
            }

            2131363129 -> {
                if (livenessLegendLayoutIsCheck) {
                    livenessLegendLayoutIsCheck = false
                    v.findViewById<View>(R.id.legend04)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<AppCompatTextView>(R.id.legend05)
                        .setTextColor(Color.parseColor("#cccccc"))
                } else {
                    livenessLegendLayoutIsCheck = true
                    v.findViewById<View>(R.id.legend04)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#45B0EE"))
                    v.findViewById<AppCompatTextView>(R.id.legend05)
                        .setTextColor(Color.parseColor("#666666"))
                }
                changeEffectChart()
            }

            2131363619 -> {
                if (propagationLegendLayoutIsCheck) {
                    propagationLegendLayoutIsCheck = false
                    v.findViewById<View>(R.id.legend06)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<AppCompatTextView>(R.id.legend07)
                        .setTextColor(Color.parseColor("#cccccc"))
                } else {
                    propagationLegendLayoutIsCheck = true
                    v.findViewById<View>(R.id.legend06)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFC75C"))
                    v.findViewById<AppCompatTextView>(R.id.legend07)
                        .setTextColor(Color.parseColor("#666666"))
                }
                changeEffectChart()
            }

            2131362309 -> {
                if (coverageLegendLayoutIsCheck) {
                    coverageLegendLayoutIsCheck = false
                    v.findViewById<View>(R.id.legend08)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<AppCompatTextView>(R.id.legend09)
                        .setTextColor(Color.parseColor("#cccccc"))
                } else {
                    coverageLegendLayoutIsCheck = true
                    v.findViewById<View>(R.id.legend08)
                        .backgroundTintList = ColorStateList.valueOf(Color.parseColor("#F56C6C"))
                    v.findViewById<AppCompatTextView>(R.id.legend09)
                        .setTextColor(Color.parseColor("#666666"))
                }
                changeEffectChart()
            }
        }
    }

}
