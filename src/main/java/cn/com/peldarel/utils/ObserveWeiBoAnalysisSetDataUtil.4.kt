package cn.com.peldarel.utils

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartDataInfo
import cn.com.peldarel.chart.oauth.OauthChartActivity
import java.util.Calendar
import java.util.TimeZone

/**
 * Click handler for the Weibo observe analysis page. Every view it looks up is found under v, so v
 * must be the inflated page that holds all of these ids. The presenter reached through mActivity
 * holds the selected date range and period.
 */
class ObserveWeiBoAnalysisSetDataUtil(
        val mActivity: OauthChartActivity,
        val v: View) : BaseAnalysisSetDataUtil() {

    /**
     * Chart series keyed by metric name, such as "fansGrowth", "postCount", "engagement",
     * "fansCount", "fansInc", "fansDec" and "fansUnfollow". A missing key makes the lookup return
     * null, and that null goes straight to changeAggregationChart.
     */
    private val aggregationChartDataMap = HashMap<String, ArrayList<ChartDataInfo>>()
    /**
     * Set to the timeNum of the last date-dialog choice.
     */
    private var type = 0
    /**
     * Fixed to GMT+8, whatever the device zone is, so date strings line up with the "(+08:00)"
     * label shown in the overview hint.
     */
    private val timeZone: TimeZone = TimeZone.getTimeZone("GMT+8")

    // Switches the aggregation chart, toggles chart legends and opens the hint and date dialogs.
    override fun onClick(view: View?) {
        when (view?.id) {
            // The first four layouts form one selection group for chart 1. Each branch highlights
            // the tapped layout with translucent #207D7AF7 and sets the other three to fully
            // transparent, so exactly one looks selected. Adding a layout to the group means
            // clearing it in every sibling branch too.
            R.id.fansCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                changeAggregationChart(aggregationChartDataMap["fansGrowth"], 1)
            }
            R.id.pushCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                changeAggregationChart(aggregationChartDataMap["postCount"], 1)
            }
            R.id.interactionsCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                changeAggregationChart(aggregationChartDataMap["engagement"], 1)
            }
            R.id.fansTotalCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                changeAggregationChart(aggregationChartDataMap["fansCount"], 1)
            }
            // A second selection group of four that feeds chart 2. It is highlighted on its own,
            // separate from the group above.
            R.id.fansIncreaseCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansIncreaseCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansNetIncreaseCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                v.findViewById<LinearLayoutCompat>(R.id.fansReduceCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                v.findViewById<LinearLayoutCompat>(R.id.fansTakeOffCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                changeAggregationChart(aggregationChartDataMap["fansInc"], 2)
            }
            // This uses the same "fansGrowth" series as fansCountLayout, but draws it in chart 2.
            R.id.fansNetIncreaseCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansNetIncreaseCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansIncreaseCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                v.findViewById<LinearLayoutCompat>(R.id.fansReduceCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                v.findViewById<LinearLayoutCompat>(R.id.fansTakeOffCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                changeAggregationChart(aggregationChartDataMap["fansGrowth"], 2)
            }
            R.id.fansReduceCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansReduceCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansNetIncreaseCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                v.findViewById<LinearLayoutCompat>(R.id.fansIncreaseCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                v.findViewById<LinearLayoutCompat>(R.id.fansTakeOffCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                changeAggregationChart(aggregationChartDataMap["fansDec"], 2)
            }
            R.id.fansTakeOffCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansTakeOffCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansNetIncreaseCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                v.findViewById<LinearLayoutCompat>(R.id.fansReduceCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                v.findViewById<LinearLayoutCompat>(R.id.fansIncreaseCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                changeAggregationChart(aggregationChartDataMap["fansUnfollow"], 2)
            }
            R.id.fansIncreaseTitle, R.id.fansIncrease -> {
                getHintDialog().setTitleViewVisibility(View.VISIBLE)
                getHintDialog().setTitleText(mActivity.getString(R.string.data_center_fans_data))
                getHintDialog().setContentText(mActivity.getString(R.string.data_center_weibo_fans_attention_data_observe))
                getHintDialog().show()
            }
            R.id.fansIndexTitle, R.id.fansIndex -> {
                getHintDialog().setTitleViewVisibility(View.VISIBLE)
                getHintDialog().setTitleText("近7日粉丝活跃按天分布")
                getHintDialog().setContentText(mActivity.getString(R.string.data_center_weibo_fans_attention_fans_day_active_info))
                getHintDialog().show()
            }
            R.id.fansActiveTitle, R.id.fansActive -> {
                getHintDialog().setTitleViewVisibility(View.VISIBLE)
                getHintDialog().setTitleText("近7日粉丝活跃按小时分布")
                getHintDialog().setContentText(mActivity.getString(R.string.data_center_weibo_fans_attention_fans_hour_active_info))
                getHintDialog().show()
            }
            R.id.dataInfluenceTitle -> {
                getHintDialog().setTitleViewVisibility(View.VISIBLE)
                getHintDialog().setTitleText(mActivity.getString(R.string.data_center_overview_index_description))
                // The same start and end is shown as one date, and a range as "start - end". The
                // dashes in yyyy-MM-dd become slashes for display. The format string takes the
                // date text first, then the platform name twice.
                if (mActivity.getMPresenter().calendarStartTime == mActivity.getMPresenter()
                        .calendarEndTime
                ) {
                    getHintDialog().setContentText(
                        String.format(
                            mActivity.getString(R.string.data_center_platform_overview_attention_weibo),
                            mActivity.getMPresenter().calendarStartTime.replace(
                                "-",
                                "/",
                                false
                            ) + " (+08:00) 北京时间", "微博","微博"
                        )
                    )
                } else {
                    getHintDialog().setContentText(
                        String.format(
                            mActivity.getString(R.string.data_center_platform_overview_attention_weibo),
                            mActivity.getMPresenter().calendarStartTime.replace(
                                "-",
                                "/",
                                false
                            ) + " - " + mActivity.getMPresenter().calendarEndTime.replace(
                                "-",
                                "/",
                                false
                            ) + " (+08:00) 北京时间", "微博","微博"
                        )
                    )
                }
                getHintDialog().show()
            }
            // Title visibility is not set in this branch, so the dialog keeps whatever the
            // previous hint left it as.
            R.id.dataInfluenceDetailTitle -> {
                getHintDialog().setTitleText("影响力数据指标说明")
                getHintDialog().setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_weibo_effect_attention),
                        "微博"
                    )
                )
                getHintDialog().show()
            }
            R.id.dataInfluence, R.id.influenceStroke -> {
                getHintDialog().setTitleViewVisibility(View.VISIBLE)
                getHintDialog().setTitleText(mActivity.getString(R.string.data_center_influence_attention_index_description))
                getHintDialog().setContentText(
                    mActivity.getString(R.string.data_center_weibo_effect_attention)
                )
                getHintDialog().show()
            }
            // Title visibility is not set here either, so it carries over from the last hint
            // shown.
            R.id.fansAttentionTitle -> {
                getHintDialog().setTitleText(mActivity.getString(R.string.data_center_fans_attention_index_description))
                getHintDialog().setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_weibo_fans_attention),
                        "微博"
                    )
                )
                getHintDialog().show()
            }
            R.id.readCount, R.id.readTitle -> {
                getHintDialog().setTitleViewVisibility(View.VISIBLE)
                getHintDialog().setTitleText("微博阅读数据")
                getHintDialog().setContentText(
                    mActivity.getString(R.string.data_center_weibo_data_attention_read_observe)
                )
                getHintDialog().show()
            }
            R.id.interactions, R.id.interactionsTitle -> {
                getHintDialog().setTitleViewVisibility(View.VISIBLE)
                getHintDialog().setTitleText("微博互动")
                getHintDialog().setContentText(
                    mActivity.getString(R.string.data_center_weibo_data_attention_interactions)
                )
                getHintDialog().show()
            }
            // The title is hidden here even though title text is still set, so only the content is
            // seen.
            R.id.clickLayoutTitle, R.id.dataClick -> {
                getHintDialog().setTitleViewVisibility(View.GONE)
                getHintDialog().setTitleText("点击趋势分析")
                getHintDialog().setContentText(
                    mActivity.getString(R.string.data_center_weibo_data_attention_click)
                )
                getHintDialog().show()
            }
            R.id.videoPlayTitle, R.id.videoPlay -> {
                getHintDialog().setTitleViewVisibility(View.VISIBLE)
                getHintDialog().setTitleText("视频播放数据")
                getHintDialog().setContentText(
                    mActivity.getString(R.string.data_center_weibo_data_attention_play_observe)
                )
                getHintDialog().show()
            }
            // The title is hidden for this hint as well.
            R.id.postTop10Title, R.id.postTop10 -> {
                getHintDialog().setTitleViewVisibility(View.GONE)
                getHintDialog().setTitleText("近7日微博TOP10")
                getHintDialog().setContentText(
                    mActivity.getString(R.string.data_center_weibo_data_attention_post)
                )
                getHintDialog().show()
            }
            R.id.timeView -> {
                // The label text currently shown is passed on before the date dialog opens.
                setTime(v.findViewById<AppCompatTextView>(R.id.timeView).text.toString())
                // The callback gives timeNum, a preset code or -1 for custom, and time, the
                // display text.
                getTimeDialog().show(mActivity.getWindow().decorView) { timeNum, time ->
                    val tvCalendar = Calendar.getInstance(timeZone)
                    tvCalendar.add(Calendar.DATE, -1)

                    // Calendar.MONTH is zero-based, so 1 is added. Month and day are padded to two
                    // digits, giving yyyy-MM-dd; one January day writes month 1 as "01".
                    val yestDate =
                        ("${tvCalendar.get(Calendar.YEAR)}-${(tvCalendar.get(Calendar.MONTH) + 1).let { if (it < 10) "0$it" else it }}-${tvCalendar.get(
                            Calendar.DATE
                        ).let { if (it < 10) "0$it" else it }}")


                    val tvCalendar7 = Calendar.getInstance(timeZone)
                    tvCalendar7.add(Calendar.DATE, -7)
                    val week7Date =
                        "${tvCalendar7.get(Calendar.YEAR)}-${(tvCalendar7.get(Calendar.MONTH) + 1).let { if (it < 10) "0$it" else it }}-${tvCalendar7.get(
                            Calendar.DATE
                        ).let { if (it < 10) "0$it" else it }}"


                    val tvCalendar28 = Calendar.getInstance(timeZone)
                    tvCalendar28.add(Calendar.DATE, -28)
                    val week28Date =
                        "${tvCalendar28.get(Calendar.YEAR)}-${(tvCalendar28.get(Calendar.MONTH) + 1).let { if (it < 10) "0$it" else it }}-${tvCalendar28.get(
                            Calendar.DATE
                        ).let { if (it < 10) "0$it" else it }}"


                    val tvCalendar30 = Calendar.getInstance(timeZone)
                    tvCalendar30.add(Calendar.DATE, -30)
                    val days30Date =
                        "${tvCalendar30.get(Calendar.YEAR)}-${(tvCalendar30.get(Calendar.MONTH) + 1).let { if (it < 10) "0$it" else it }}-${tvCalendar30.get(
                            Calendar.DATE
                        ).let { if (it < 10) "0$it" else it }}"


                    // The label is set before the branch so the custom case can overwrite it with
                    // a preset string when the range matches.
                    v.findViewById<AppCompatTextView>(R.id.timeView).text = time
                    // Keeps the last choice from the dialog; -1 stands for a custom range.
                    type = timeNum
                    // Each preset writes start, end and period together, and every preset ends
                    // yesterday. 3 is one day, 4 starts 7 days back, 5 starts 28 days back and 6
                    // starts 30 days back. Any other timeNum leaves the presenter range untouched,
                    // but the label above has still been replaced.
                    when (timeNum) {
                        3 -> {
                            mActivity.getMPresenter()
                                .calendarStartTime = yestDate
                            mActivity.getMPresenter()
                                .calendarEndTime = yestDate
                            mActivity.getMPresenter().period = "day"
                        }
                        4 -> {
                            mActivity.getMPresenter()
                                .calendarStartTime = week7Date
                            mActivity.getMPresenter()
                                .calendarEndTime = yestDate
                            mActivity.getMPresenter().period = "week"
                        }
                        5 -> {
                            mActivity.getMPresenter()
                                .calendarStartTime = week28Date
                            mActivity.getMPresenter()
                                .calendarEndTime = yestDate
                            mActivity.getMPresenter().period = "days_28"
                        }
                        6 -> {
                            mActivity.getMPresenter()
                                .calendarStartTime = days30Date
                            mActivity.getMPresenter()
                                .calendarEndTime = yestDate
                            mActivity.getMPresenter().period = "days_30"
                        }
                        -1 -> {
                            // 自定义
                            mActivity.getMPresenter().calendarStartTime =
                                time.split(" - ")[0].split(".")[0] + "-" + time.split(" - ")[0].split(
                                    "."
                                )[1].let { if (it.toInt() < 10) "0$it" else it } + "-" + time.split(" - ")[0].split(
                                    "."
                                )[2].let { if (it.toInt() < 10) "0$it" else it }
                            mActivity.getMPresenter().calendarEndTime =
                                time.split(" - ")[1].split(".")[0] + "-" + time.split(" - ")[1].split(
                                    "."
                                )[1].let { if (it.toInt() < 10) "0$it" else it } + "-" + time.split(" - ")[1].split(
                                    "."
                                )[2].let { if (it.toInt() < 10) "0$it" else it }
                            // The custom range is matched against the preset ranges built above. A
                            // match reuses that preset's period and swaps the label back to the
                            // preset text. Any other range keeps the dialog's own text and uses
                            // period "customize". The match works only because both sides use the
                            // same zero-padded yyyy-MM-dd form.
                            if (mActivity.getMPresenter().calendarStartTime == yestDate
                                && mActivity.getMPresenter().calendarEndTime == yestDate
                            ) {
                                mActivity.getMPresenter().period = "day"


                                // The label goes back to the preset wording, so a hand-picked
                                // range equal to yesterday reads the same as the preset.
                                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                                    mActivity.getString(R.string.fragment_index_data_change_yesterday)


                            } else if (mActivity.getMPresenter().calendarStartTime == week7Date
                                && mActivity.getMPresenter().calendarEndTime == yestDate
                            ) {
                                mActivity.getMPresenter().period = "week"
                                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                                    mActivity.getString(R.string.fragment_index_data_change_sevenDay)
                            } else if (mActivity.getMPresenter().calendarStartTime == week28Date
                                && mActivity.getMPresenter().calendarEndTime == yestDate
                            ) {
                                mActivity.getMPresenter().period = "days_28"
                                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                                    mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
                            } else {
                                // The label keeps the custom text already set above.
                                mActivity.getMPresenter().period = "customize"
                            }
                        }
                    }
                    // Runs only after start, end and period are assigned, so the reload reads the
                    // range just chosen. It also runs for custom ranges and for timeNum values no
                    // branch handles.
                    mActivity.getMPresenter().getObserveAggregationData()
                }
            }
            // The content embeds the label text currently shown, so it describes whatever range
            // was last picked.
            R.id.platformQuotaTip -> {
                getHintDialog().setTitleText("内容数据指标说明")
                getHintDialog().setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_weibo_data_attention),
                        "微博",
                        v.findViewById<AppCompatTextView>(R.id.timeView).text
                    )
                )
                getHintDialog().show()
            }
            // Each legend branch inverts its flag. true draws the colored state and false draws
            // grey #cccccc. All flags start false, so the first tap on a fresh instance takes the
            // else branch and colors the legend. The flag changes before the chart redraw call.
            R.id.readLegendView01 -> {
                if (readCountLegendLayoutIsCheck) {
                    v.findViewById<View>(R.id.legend10).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))

                    v.findViewById<View>(R.id.legend11).setBackgroundResource(R.drawable.bg_circle_blue_white_dis)
                    v.findViewById<AppCompatTextView>(R.id.legend12).setTextColor(Color.parseColor("#cccccc"))
                    readCountLegendLayoutIsCheck = false
                } else {
                    v.findViewById<View>(R.id.legend10).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#BCB1F4"))

                    v.findViewById<View>(R.id.legend11).setBackgroundResource(R.drawable.bg_circle_blue_white)
                    v.findViewById<AppCompatTextView>(R.id.legend12).setTextColor(Color.parseColor("#666666"))
                    readCountLegendLayoutIsCheck = true
                }
                changePostImpressionChart()
            }
            // It shares changePostImpressionChart with readLegendView01, so both flags are in
            // effect when that chart redraws.
            R.id.readLegendView04 -> {
                if (readPersonCountLegendLayoutIsCheck) {
                    v.findViewById<View>(R.id.legend13).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<AppCompatTextView>(R.id.legend14).setTextColor(Color.parseColor("#cccccc"))
                    readPersonCountLegendLayoutIsCheck = false
                } else {
                    v.findViewById<View>(R.id.legend13).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#BCB1F4"))
                    v.findViewById<AppCompatTextView>(R.id.legend14).setTextColor(Color.parseColor("#666666"))
                    readPersonCountLegendLayoutIsCheck = true
                }
                changePostImpressionChart()
            }
            // The engagement, share, comment and praise legends all redraw through
            // changeDataInteractionsChart.
            R.id.engagementLegendView -> {
                if (engagementLegendLayoutIsCheck) {
                    v.findViewById<View>(R.id.legend15).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<View>(R.id.legend16).setBackgroundResource(R.drawable.bg_circle_blue_white_dis)
                    v.findViewById<AppCompatTextView>(R.id.legend17).setTextColor(Color.parseColor("#cccccc"))
                    engagementLegendLayoutIsCheck = false
                } else {
                    v.findViewById<View>(R.id.legend15).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#BCB1F4"))
                    v.findViewById<View>(R.id.legend16).setBackgroundResource(R.drawable.bg_circle_blue_white)
                    v.findViewById<AppCompatTextView>(R.id.legend17).setTextColor(Color.parseColor("#666666"))
                    engagementLegendLayoutIsCheck = true
                }
                changeDataInteractionsChart()
            }
            R.id.shareLegendView -> {
                if (shareLegendLayoutIsCheck) {
                    v.findViewById<View>(R.id.legend18).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<AppCompatTextView>(R.id.legend19).setTextColor(Color.parseColor("#cccccc"))
                    shareLegendLayoutIsCheck = false
                } else {
                    v.findViewById<View>(R.id.legend18).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#45B0EE"))
                    v.findViewById<AppCompatTextView>(R.id.legend19).setTextColor(Color.parseColor("#666666"))
                    shareLegendLayoutIsCheck = true
                }
                changeDataInteractionsChart()
            }
            R.id.commentLegendView -> {
                if (commentLegendLayoutIsCheck) {
                    v.findViewById<View>(R.id.legend20).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<AppCompatTextView>(R.id.legend21).setTextColor(Color.parseColor("#cccccc"))
                    commentLegendLayoutIsCheck = false
                } else {
                    v.findViewById<View>(R.id.legend20).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFC75C"))
                    v.findViewById<AppCompatTextView>(R.id.legend21).setTextColor(Color.parseColor("#666666"))
                    commentLegendLayoutIsCheck = true
                }
                changeDataInteractionsChart()
            }
            R.id.praiseLegendView -> {
                if (praiseLegendLayoutIsCheck) {
                    v.findViewById<View>(R.id.legend22).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<AppCompatTextView>(R.id.legend23).setTextColor(Color.parseColor("#cccccc"))
                    praiseLegendLayoutIsCheck = false
                } else {
                    v.findViewById<View>(R.id.legend22).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#F56C6C"))
                    v.findViewById<AppCompatTextView>(R.id.legend23).setTextColor(Color.parseColor("#666666"))
                    praiseLegendLayoutIsCheck = true
                }
                changeDataInteractionsChart()
            }
            // The click, picture-click and link-click legends all redraw through changeClickChart.
            R.id.dataClickLegendView -> {
                if (clickLegendLayoutIsCheck) {
                    v.findViewById<View>(R.id.legend24).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<View>(R.id.legend25).setBackgroundResource(R.drawable.bg_circle_blue_white_dis)
                    v.findViewById<AppCompatTextView>(R.id.legend26).setTextColor(Color.parseColor("#cccccc"))
                    clickLegendLayoutIsCheck = false
                } else {
                    v.findViewById<View>(R.id.legend24).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#BCB1F4"))
                    v.findViewById<View>(R.id.legend25).setBackgroundResource(R.drawable.bg_circle_blue_white)
                    v.findViewById<AppCompatTextView>(R.id.legend26).setTextColor(Color.parseColor("#666666"))
                    clickLegendLayoutIsCheck = true
                }
                changeClickChart()
            }
            R.id.dataClickLegendView05 -> {
                if (picClickLegendLayoutIsCheck) {
                    v.findViewById<View>(R.id.legend27).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<AppCompatTextView>(R.id.legend28).setTextColor(Color.parseColor("#cccccc"))
                    picClickLegendLayoutIsCheck = false
                } else {
                    v.findViewById<View>(R.id.legend27).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#45B0EE"))
                    v.findViewById<AppCompatTextView>(R.id.legend28).setTextColor(Color.parseColor("#666666"))
                    picClickLegendLayoutIsCheck = true
                }
                changeClickChart()
            }
            R.id.dataClickLegendView03 -> {
                if (linkClickLegendLayoutIsCheck) {
                    v.findViewById<View>(R.id.legend29).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<AppCompatTextView>(R.id.legend30).setTextColor(Color.parseColor("#cccccc"))
                    linkClickLegendLayoutIsCheck = false
                } else {
                    v.findViewById<View>(R.id.legend29).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFC75C"))
                    v.findViewById<AppCompatTextView>(R.id.legend30).setTextColor(Color.parseColor("#666666"))
                    linkClickLegendLayoutIsCheck = true
                }
                changeClickChart()
            }
            // Both video legends redraw through changeVideoPlayChartView.
            R.id.videoPlayLegendView -> {
                if (videoPlayLegendIsCheck) {
                    v.findViewById<View>(R.id.legend31).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<View>(R.id.legend32).setBackgroundResource(R.drawable.bg_circle_blue_white_dis)
                    v.findViewById<AppCompatTextView>(R.id.legend33).setTextColor(Color.parseColor("#cccccc"))
                    videoPlayLegendIsCheck = false
                } else {
                    v.findViewById<View>(R.id.legend31).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#BCB1F4"))
                    v.findViewById<View>(R.id.legend32).setBackgroundResource(R.drawable.bg_circle_blue_white)
                    v.findViewById<AppCompatTextView>(R.id.legend33).setTextColor(Color.parseColor("#666666"))
                    videoPlayLegendIsCheck = true
                }
                changeVideoPlayChartView()
            }
            R.id.videoPlayPersonLegendView -> {
                if (videoPlayPersonLegendLayoutIsCheck) {
                    v.findViewById<View>(R.id.legend34).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<AppCompatTextView>(R.id.legend35).setTextColor(Color.parseColor("#cccccc"))
                    videoPlayPersonLegendLayoutIsCheck = false
                } else {
                    v.findViewById<View>(R.id.legend34).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#45B0EE"))
                    v.findViewById<AppCompatTextView>(R.id.legend35).setTextColor(Color.parseColor("#666666"))
                    videoPlayPersonLegendLayoutIsCheck = true
                }
                changeVideoPlayChartView()
            }
            // The influence, liveness, propagation and coverage legends all redraw through
            // changeEffectChart. Here the circle marker is legend01 and the tinted bar is
            // legend02, the reverse of the read legend's order.
            R.id.influenceLegendView -> {
                if (influenceLegendLayoutIsCheck) {
                    v.findViewById<View>(R.id.legend01).setBackgroundResource(R.drawable.bg_circle_blue_white_dis)
                    v.findViewById<View>(R.id.legend02).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<AppCompatTextView>(R.id.legend03).setTextColor(Color.parseColor("#cccccc"))
                    influenceLegendLayoutIsCheck = false
                } else {
                    v.findViewById<View>(R.id.legend01).setBackgroundResource(R.drawable.bg_circle_blue_white)
                    v.findViewById<View>(R.id.legend02).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#BCB1F4"))
                    v.findViewById<AppCompatTextView>(R.id.legend03).setTextColor(Color.parseColor("#666666"))
                    influenceLegendLayoutIsCheck = true
                }
                changeEffectChart()
            }
            R.id.livenessLegendView -> {
                if (livenessLegendLayoutIsCheck) {
                    v.findViewById<View>(R.id.legend04).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))

                    v.findViewById<AppCompatTextView>(R.id.legend05).setTextColor(Color.parseColor("#cccccc"))
                    livenessLegendLayoutIsCheck = false
                } else {
                    v.findViewById<View>(R.id.legend04).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#45B0EE"))

                    v.findViewById<AppCompatTextView>(R.id.legend05).setTextColor(Color.parseColor("#666666"))
                    livenessLegendLayoutIsCheck = true
                }
                changeEffectChart()
            }
            R.id.propagationLegendView -> {
                if (propagationLegendLayoutIsCheck) {
                    v.findViewById<View>(R.id.legend06).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<AppCompatTextView>(R.id.legend07).setTextColor(Color.parseColor("#cccccc"))
                    propagationLegendLayoutIsCheck = false
                } else {
                    v.findViewById<View>(R.id.legend06).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFC75C"))
                    v.findViewById<AppCompatTextView>(R.id.legend07).setTextColor(Color.parseColor("#666666"))
                    propagationLegendLayoutIsCheck = true
                }
                changeEffectChart()
            }
            R.id.coverageLegendView -> {
                if (coverageLegendLayoutIsCheck) {
                    v.findViewById<View>(R.id.legend08).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#cccccc"))
                    v.findViewById<AppCompatTextView>(R.id.legend09).setTextColor(Color.parseColor("#cccccc"))
                    coverageLegendLayoutIsCheck = false
                } else {
                    v.findViewById<View>(R.id.legend08).backgroundTintList = ColorStateList.valueOf(Color.parseColor("#F56C6C"))
                    v.findViewById<AppCompatTextView>(R.id.legend09).setTextColor(Color.parseColor("#666666"))
                    coverageLegendLayoutIsCheck = true
                }
                changeEffectChart()
            }
            // Forwards to the time label's click listener, so the icon and the label share one
            // path.
            R.id.timeIconLayout -> {
                v.findViewById<AppCompatTextView>(R.id.timeView).callOnClick()
            }
        }
    }


    /**
     * Legend on/off flags, one per legend toggle in onClick. All start false, and only onClick
     * changes them.
     */
    private var influenceLegendLayoutIsCheck = false
    private var livenessLegendLayoutIsCheck = false
    private var propagationLegendLayoutIsCheck = false
    private var coverageLegendLayoutIsCheck = false
    private var videoPlayPersonLegendLayoutIsCheck = false
    private var videoPlayLegendIsCheck = false
    private var linkClickLegendLayoutIsCheck = false
    private var picClickLegendLayoutIsCheck = false
    private var clickLegendLayoutIsCheck = false
    private var readCountLegendLayoutIsCheck = false
    private var readPersonCountLegendLayoutIsCheck = false
    private var commentLegendLayoutIsCheck = false
    private var engagementLegendLayoutIsCheck = false
    private var shareLegendLayoutIsCheck = false
    private var praiseLegendLayoutIsCheck = false
}
