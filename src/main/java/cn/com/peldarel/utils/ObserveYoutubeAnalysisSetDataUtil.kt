/*
 * Drives one analytics screen inside OauthChartActivity: it configures two line charts in the root
 * view, fills summary tiles with totals and change rates, and redraws a chart when a tile is
 * tapped. setLineChartData caches each named series in aggregationChartDataMap and selects two
 * default tiles, while setAggregationData writes totals and percentages to text views. onClick
 * sends tile taps to changeAggregationChart, which rebuilds the overview chart (type 1) or the
 * interactions chart (type 2) from that cache. The time label syncs the dialog through setTime,
 * and the dialog callback sets the presenter's dates and period, then requests fresh aggregation
 * data.
 */
package cn.com.peldarel.utils

import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartDataInfo
import cn.com.peldarel.api.ChartEntity
import cn.com.peldarel.api.ChartMarkViewData
import cn.com.peldarel.api.CommentToPostDetailModel
import cn.com.peldarel.chart.ChartTimeDialog
import cn.com.peldarel.chart.oauth.OauthChartActivity
import cn.com.peldarel.platform.dialog.PlatformQuotaTipDialog
import cn.com.peldarel.widget.LineChartMarkerView
import cn.tortaren.www.frame.util.dp2px
import cn.tortaren.www.frame.util.formatterNumber
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Writes everything into the given root view v and reads or writes the date range and period on
 * mActivity.mPresenter. The base-class callbacks are overridden below. Because setOnClickListener
 * passes this to each view, this class is also the click listener for every tile and label.
 */
class ObserveYoutubeAnalysisSetDataUtil(
    val mActivity: OauthChartActivity,
    val v: View
) : BaseAnalysisSetDataUtil() {
    /**
     * One pending "clear highlight" timer shared by both charts. A new selection on either chart
     * disposes the old timer first, so only the latest selection's countdown can clear a
     * highlight.
     */
    private var mDisposable: Disposable? = null
    /**
     * Maps a metric name from setLineChartData ("engagement", "dislikeCount", "fansCount",
     * "commentCount", "fansGrowth", "favouriteCount", "postCount") to its series. A later call
     * with the same name overwrites the entry. Names absent from a later call keep their old
     * series. A key that was never stored reads as null, and changeAggregationChart then hides
     * that chart.
     */
    private val aggregationChartDataMap = HashMap<String, ArrayList<ChartDataInfo>>()
    /**
     * Created on first use. The lambda given to the constructor calls setType on its argument with
     * this class's current type field, so the dialog reads whatever type holds when it invokes the
     * lambda.
     */
    private val timeDialog by lazy {
        ChartTimeDialog(mActivity) {
            it.setType(type)
        }
    }
    /**
     * Range codes shared with the time dialog: 3 = yesterday ("day"), 4 = last 7 days ("week"), 5
     * = last 28 days ("days_28"), 6 = last 30 days ("customize"), -1 = a user-picked range. It is
     * reassigned in the dialog callback and at the end of setTime.
     */
    var type = 4
    /**
     * A fixed offset with no daylight-saving change, used to compute every preset date. It matches
     * the "(-07:00)" suffix that the overview hint appends to the dates it shows.
     */
    private val timeZone = TimeZone.getTimeZone("GMT-7")
    /**
     * One dialog reused by both info buttons. onClick sets a new title and content before every
     * show, so no text carries over from the other button.
     */
    private val hintDialog by lazy {
        PlatformQuotaTipDialog(mActivity, "说明", 0, "") {
        }.apply {
            setLeftButtonVisibility(View.GONE)
            setRightButtonText(mActivity.getString(R.string.i_know))
            setRightButtonVisibility(View.VISIBLE)
            setTitleViewVisibility(View.VISIBLE)
            setTopLayoutVisibility(View.VISIBLE)
            // Aligns the content text to the start edge instead of the layout's own gravity.
            dialog.findViewById<AppCompatTextView>(R.id.quotaTipTV).gravity = Gravity.START
        }
    }
    companion object {
        /**
         * The only builder shown. It runs initData before setOnClickListener so both charts are
         * configured before any tile click can draw into them.
         */
        fun init(mActivity: OauthChartActivity, v: View): ObserveYoutubeAnalysisSetDataUtil {
            val util = ObserveYoutubeAnalysisSetDataUtil(mActivity, v)
            util.initData()
            util.setOnClickListener()
            return util
        }
    }

    private fun initData() {
        // INVISIBLE keeps this tile's space in the layout, whereas the sections below are set to
        // GONE and collapse. Its click listener is still registered later.
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).visibility = View.INVISIBLE
        v.findViewById<RecyclerView>(R.id.postRecyclerView).visibility = View.GONE
        v.findViewById<View>(R.id.postEmptyView).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.postListHintView).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.postListTitleView).visibility = View.GONE
        v.findViewById<View>(R.id.line02).visibility = View.GONE
        v.findViewById<LinearLayoutCompat>(R.id.layout01).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.watchMostPostTitleView).visibility = View.GONE
        v.findViewById<View>(R.id.line01).visibility = View.GONE
        // The list is hidden above, but a layout manager is still attached so the RecyclerView has
        // one if it is shown and given an adapter.
        v.findViewById<RecyclerView>(R.id.postRecyclerView).layoutManager = LinearLayoutManager(mActivity)
        // The overview chart drawn by changeAggregationChart type 1. It allows horizontal zoom
        // only and shows a marker view when a point is tapped.
        val chart = v.findViewById<LineChart>(R.id.chartView)
        chart.setNoDataText("暂无数据")
        chart.setNoDataTextColor(Color.BLACK)
        // 设置图表描述
        chart.description.isEnabled = false
        // 禁用Y轴的缩放
        chart.setScaleYEnabled(false)
        // 启用X轴的缩放
        chart.setScaleXEnabled(true)
        // 不显示网格背景
        chart.setDrawGridBackground(false)
        //隐藏图例
        chart.legend.isEnabled = false
        // The marker needs a reference to its chart so it can keep its popup inside the chart's
        // bounds.
        val mv = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        mv.setChartView(chart) // For bounds control
        chart.marker = mv // Set the marker to the chart
        //点击折线标记点事件监听器
        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            //选中折线点Y值
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // Clears the highlight on both charts first, so at most one chart shows a selected
                // point at any time.
                clearChartMarkerView()
                // Highlights again, because the line above has just cleared this chart's highlight
                // too.
                chart.highlightValue(h)
                // Cancels any earlier countdown so it cannot clear this new highlight before its
                // own 5 seconds have passed.
                mDisposable?.dispose()
                mDisposable = null
                // The highlight disappears 5 seconds after the most recent selection. observeOn
                // hands the result to the main thread because highlightValue touches the view.
                mDisposable = Observable.timer(5L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        chart.highlightValue(null)
                    }
            }

            /**
             * Called when nothing has been selected or an "un-select" has been made.
             */
            override fun onNothingSelected() {
            }
        })
        //隐藏右侧Y刻度轴
        chart.axisRight.isEnabled = false
        // Left-axis labels go through formatterNumber instead of the chart's default float text.
        chart.axisLeft.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                return formatterNumber(value)
            }
        }

        // The interactions chart drawn by changeAggregationChart type 2. It gets the same setup as
        // chartView and shares the same mDisposable timer.
        val dataLayoutInteractionsChartView = v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView)
        // 设置图表描述
        dataLayoutInteractionsChartView.description.isEnabled = false
        // 禁用Y轴的缩放
        dataLayoutInteractionsChartView.setScaleYEnabled(false)
        // 启用X轴的缩放
        dataLayoutInteractionsChartView.setScaleXEnabled(true)
        // 不显示网格背景
        dataLayoutInteractionsChartView.setDrawGridBackground(false)
        //隐藏图例
        dataLayoutInteractionsChartView.legend.isEnabled = false
        dataLayoutInteractionsChartView.setNoDataText("暂无数据")
        dataLayoutInteractionsChartView.setNoDataTextColor(Color.BLACK)
        val mv2 = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        mv2.setChartView(dataLayoutInteractionsChartView) // For bounds control
        dataLayoutInteractionsChartView.marker = mv2 // Set the marker to the chart
        //点击折线标记点事件监听器
        dataLayoutInteractionsChartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            //选中折线点Y值
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                // Highlights again after clearChartMarkerView has cleared both charts.
                dataLayoutInteractionsChartView.highlightValue(h)
                mDisposable?.dispose()
                mDisposable = null
                // Same 5-second auto-clear as the overview chart. Because the timer is shared,
                // selecting here cancels the other chart's pending timer, but that chart's
                // highlight was already cleared on the line above.
                mDisposable = Observable.timer(5L, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        dataLayoutInteractionsChartView.highlightValue(null)
                    }
            }

            /**
             * Called when nothing has been selected or an "un-select" has been made.
             */
            override fun onNothingSelected() {
            }
        })
        //隐藏右侧Y刻度轴
        dataLayoutInteractionsChartView.axisRight.isEnabled = false
        dataLayoutInteractionsChartView.axisLeft.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                return formatterNumber(value)
            }
        }
    }

    /**
     * Clears the highlight on both charts. It is called from each chart's selection listener.
     */
    private fun clearChartMarkerView() {
        v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.chartView).highlightValue(null)
    }

    /**
     * Routes every tappable tile, the time label, its icon (view1), the overview hint and the
     * interactions hint into onClick.
     */
    private fun setOnClickListener() {
        v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.likeCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.detestCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.timeView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.view1).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.overviewAttentionView).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.dataAttentionLayout).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.dataLayoutInteractionsTitleView)
            .setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.dataLayoutInteractionsHintView)
            .setOnClickListener(this)
    }

    /**
     * Tiles form two groups. fansCountLayout, pushCountLayout, interactionsCountLayout and
     * fansTotalCountLayout drive the overview chart (type 1). likeCountLayout, detestCountLayout
     * and commentCountLayout drive the interactions chart (type 2). The tapped tile gets the
     * highlight background and the rest of its group turns transparent.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.fansCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                // If "fansGrowth" has not been stored, the map returns null and
                // changeAggregationChart hides the overview chart.
                changeAggregationChart(aggregationChartDataMap["fansGrowth"], 1)
            }
            R.id.pushCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["postCount"], 1)
            }
            R.id.interactionsCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["engagement"], 1)
            }
            R.id.fansTotalCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["fansCount"], 1)
            }
            R.id.likeCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.likeCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.detestCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setBackgroundColor(Color.TRANSPARENT)
                // In the second group, only the interactions chart changes. The overview group's
                // backgrounds are left as they are.
                changeAggregationChart(aggregationChartDataMap["favouriteCount"], 2)
            }
            R.id.detestCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.detestCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.likeCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["dislikeCount"], 2)
            }
            R.id.commentCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.likeCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.detestCountLayout).setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["commentCount"], 2)
            }
            // setTime first aligns the dialog's type and label with the presenter's current
            // period, and then the dialog opens. In its callback, the lambda parameter type
            // shadows the field, so this.type is needed to store it.
            R.id.timeView -> {
                // The label's own text is passed in, so a custom range keeps its displayed text
                // when setTime rewrites the label.
                setTime(v.findViewById<AppCompatTextView>(R.id.timeView).text.toString())
                timeDialog.show(mActivity.window.decorView) { type, dateTime ->
                    val endCal = Calendar.getInstance(timeZone)
                    endCal.add(Calendar.DATE, -1)
                    val year = endCal.get(Calendar.YEAR)
                    val month = endCal.get(Calendar.MONTH) + 1
                    val day = endCal.get(Calendar.DATE)
                    // Zero-pads month and day to two digits. For example, month 7 and day 5 give
                    // "YYYY-07-05", which is the same form that the preset comparisons below rely
                    // on.
                    val endTime = "$year-${if (month >= 10) month else "0$month"}-${if (day >= 10) day else "0$day"}"
                    val weekCal = Calendar.getInstance(timeZone)
                    // The start is today minus 7, and the end is today minus 1, so the range
                    // covers 7 calendar days inclusive.
                    weekCal.add(Calendar.DATE, -7)
                    val weekYear = weekCal.get(Calendar.YEAR)
                    val weekMonth = weekCal.get(Calendar.MONTH) + 1
                    val weekDay = weekCal.get(Calendar.DATE)
                    val weekStartTime =
                        "$weekYear-${if (weekMonth >= 10) weekMonth else "0$weekMonth"}-${if (weekDay >= 10) weekDay else "0$weekDay"}"
                    val days28Cal = Calendar.getInstance(timeZone)
                    // Today minus 28 through yesterday gives 28 days inclusive.
                    days28Cal.add(Calendar.DATE, -28)
                    val days28Year = days28Cal.get(Calendar.YEAR)
                    val days28Month = days28Cal.get(Calendar.MONTH) + 1
                    val days28Day = days28Cal.get(Calendar.DATE)
                    val day28StartTime =
                        "$days28Year-${if (days28Month >= 10) days28Month else "0$days28Month"}-${if (days28Day >= 10) days28Day else "0$days28Day"}"
                    val days30Cal = Calendar.getInstance(timeZone)
                    // Today minus 30 through yesterday gives 30 days inclusive. This range has no
                    // period name of its own and is sent as "customize" below.
                    days30Cal.add(Calendar.DATE, -30)
                    val days30Year = days30Cal.get(Calendar.YEAR)
                    val days30Month = days30Cal.get(Calendar.MONTH) + 1
                    val days30Day = days30Cal.get(Calendar.DATE)
                    val day30StartTime =
                        "$days30Year-${if (days30Month >= 10) days30Month else "0$days30Month"}-${if (days30Day >= 10) days30Day else "0$days30Day"}"
                    // Shows the dialog's text as it is, before any preset relabelling in the -1
                    // branch.
                    val textView = v.findViewById<AppCompatTextView>(R.id.timeView)
                    textView.text = dateTime
                    this.type = type
                    // Each preset writes its start date, the shared end date and a period name.
                    // Any other type code writes nothing but still triggers the data request
                    // below.
                    when (type) {
                        3 -> {
                            // For "day", start and end are both yesterday. The overview hint later
                            // checks for this equality to show a single date.
                            mActivity.mPresenter.setCalendarStartTime(endTime)
                            mActivity.mPresenter.setCalendarEndTime(endTime)
                            mActivity.mPresenter.setPeriod("day")
                        }
                        4 -> {
                            mActivity.mPresenter.setCalendarStartTime(weekStartTime)
                            mActivity.mPresenter.setCalendarEndTime(endTime)
                            mActivity.mPresenter.setPeriod("week")
                        }
                        5 -> {
                            mActivity.mPresenter.setCalendarStartTime(day28StartTime)
                            mActivity.mPresenter.setCalendarEndTime(endTime)
                            mActivity.mPresenter.setPeriod("days_28")
                        }
                        6 -> {
                            mActivity.mPresenter.setCalendarStartTime(day30StartTime)
                            mActivity.mPresenter.setCalendarEndTime(endTime)
                            mActivity.mPresenter.setPeriod("customize")
                        }
                        -1 -> {
                            // Expects dateTime in the form "Y.M.D - Y.M.D". Each side is split on
                            // dots and its month and day are zero-padded, so "3" becomes "03". A
                            // missing part throws an index error, and a non-numeric part throws
                            // NumberFormatException.
                            mActivity.mPresenter.setCalendarStartTime(dateTime.split(" - ")[0].split(".").run {
                                "${get(0)}-${if (get(1).toInt() >= 10) get(1) else "0${get(1)}"}-${if (get(2).toInt() >= 10) get(2) else "0${get(2)}"}"
                            })
                            mActivity.mPresenter.setCalendarEndTime(dateTime.split(" - ")[1].split(".").run {
                                "${get(0)}-${if (get(1).toInt() >= 10) get(1) else "0${get(1)}"}-${if (get(2).toInt() >= 10) get(2) else "0${get(2)}"}"
                            })
                            // A hand-picked range that equals a preset is reclassified as that
                            // preset and gets the preset's label. A range equal to the 30-day
                            // preset is not matched and stays "customize".
                            if (mActivity.mPresenter.calendarStartTime == endTime && mActivity.mPresenter.calendarEndTime == endTime) {
                                mActivity.mPresenter.setPeriod("day")
                                v.findViewById<AppCompatTextView>(R.id.timeView).text = mActivity.getString(R.string.fragment_index_data_change_yesterday)
                            } else if (mActivity.mPresenter.calendarStartTime == weekStartTime && mActivity.mPresenter.calendarEndTime == endTime) {
                                mActivity.mPresenter.setPeriod("week")
                                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                                    mActivity.getString(R.string.fragment_index_data_change_sevenDay)
                            } else if (mActivity.mPresenter.calendarStartTime == day28StartTime && mActivity.mPresenter.calendarEndTime == endTime) {
                                mActivity.mPresenter.setPeriod("days_28")
                                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                                    mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
                            } else {
                                mActivity.mPresenter.setPeriod("customize")
                            }
                        }
                    }
                    //获取点赞数 评论数
                    mActivity.mPresenter.getObserveAggregationData()
                }
            }
            // The icon next to the time label opens the same dialog by forwarding the click.
            R.id.view1 -> {
                v.findViewById<AppCompatTextView>(R.id.timeView).callOnClick()
            }
            // Builds the overview description from the presenter's dates. Dashes become slashes,
            // and the fixed Pacific-time suffix is appended.
            R.id.overviewAttentionView -> {
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_overview_index_description))
                // Equal start and end dates (the "day" period, or a one-day custom range) show a
                // single date. Otherwise the text shows "start - end".
                if (mActivity.mPresenter.calendarStartTime == mActivity.mPresenter.calendarEndTime) {
                    hintDialog.setContentText(
                        String.format(
                            mActivity.getString(R.string.data_center_platform_overview_attention_youtube),
                            mActivity.mPresenter.calendarStartTime.replace("-", "/") + " (-07:00) 太平洋时间",
                            mActivity.getString(R.string.personal_center_youtube),
                            mActivity.getString(R.string.personal_center_youtube)
                        )
                    )
                } else {
                    hintDialog.setContentText(
                        String.format(
                            mActivity.getString(R.string.data_center_platform_overview_attention_youtube),
                            mActivity.mPresenter.calendarStartTime.replace(
                                "-",
                                "/"
                            ) + " - " + mActivity.mPresenter.calendarEndTime.replace("-", "/") + " (-07:00) 太平洋时间",
                            mActivity.getString(R.string.personal_center_youtube),
                            mActivity.getString(R.string.personal_center_youtube)
                        )
                    )
                }
                hintDialog.show()
            }
            // The interactions description includes whatever the time label currently shows,
            // either a preset name or a custom range.
            R.id.dataLayoutInteractionsTitleView, R.id.dataLayoutInteractionsHintView -> {
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_engagement_data))
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_youtube_data_attention),
                        v.findViewById<AppCompatTextView>(R.id.timeView).text
                    )
                )
                hintDialog.show()
            }
        }
    }

    /**
     * Maps the presenter's period back to a dialog type and a label. For "customize", it must
     * compare the label with the month string before overwriting it with time. If the period
     * matches none of the four names, nothing changes except the final type sync.
     */
    override fun setTime(time: String) {
        when (mActivity.mPresenter.period) {
            "day" -> {
                timeDialog.type = 3
                v.findViewById<AppCompatTextView>(R.id.timeView).text = "昨天"
                timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_yesterday))
            }
            "week" -> {
                timeDialog.type = 4
                v.findViewById<AppCompatTextView>(R.id.timeView).text = "过去7天"
                timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_sevenDay))
            }
            "days_28" -> {
                timeDialog.type = 5
                v.findViewById<AppCompatTextView>(R.id.timeView).text = "过去28天"
                timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_thirtyDays))
            }
            "customize" -> {
                // The 30-day preset and a custom range share the "customize" period, so only the
                // currently shown label tells them apart: 6 when it equals the month string,
                // otherwise -1.
                if (v.findViewById<AppCompatTextView>(R.id.timeView).text == mActivity.getString(R.string.fragment_index_data_change_month)) {
                    timeDialog.type = 6
                } else {
                    timeDialog.type = -1
                }
                v.findViewById<AppCompatTextView>(R.id.timeView).text = time
                timeDialog.setDataTime(time)
            }
        }
        // Copies the dialog's resolved type back into this class, so later reads of type match the
        // dialog.
        type = timeDialog.getType()
    }

    /**
     * 图表数据
     * type ： type 等于 1 概览数据图表 type 等于 2 互动数据图表
     * */
    private fun changeAggregationChart(
        chartData: ArrayList<ChartDataInfo>?,
        type: Int
    ) {
        // Both branches are identical apart from which chart they draw into. Each point's x
        // coordinate is its list index, and its date string is used only for axis labels.
        when (type) {
            1 -> {
                val chart = v.findViewById<LineChart>(R.id.chartView)
                // The run block's last expression is its result. When chartData is null, run is
                // skipped and let receives null, which hides the chart.
                chartData?.run {
                    // Clears the old values and notifies the chart before clear(). Any exception
                    // here is printed and ignored, so a bad old dataset does not stop the redraw.
                    if (chart.data != null) {
                        try {
                            chart.data.clearValues()
                            chart.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    chart.clear()
                    // An empty list leaves the chart cleared. The block then returns false, and
                    // the chart is set to GONE.
                    if (this.isNotEmpty()) {
                        val dataSets = ArrayList<ILineDataSet>()
                        val values = ArrayList<Entry>()
                        // Starts at 0, so the axis floor is min(0, smallest y). For example, ys 5,
                        // -3, 8 give -3, and ys 5, 8 give 0, keeping the zero line visible.
                        var minY = 0f
                        // Uses the index as x so points are evenly spaced whatever their dates
                        // are. The point's x string and rate travel with it in a ChartMarkViewData
                        // attached as the entry's data.
                        for ((index, data) in this.withIndex()) {
                            minY = minY.coerceAtMost(data.y)
                            values.add(
                                Entry(
                                    index.toFloat(),
                                    data.y,
                                    ChartMarkViewData(0, data.x, data.rate)
                                )
                            )
                        }
                        val set = LineDataSet(values, "")
                        set.mode = LineDataSet.Mode.LINEAR
                        set.fillDrawable =
                            mActivity.getDrawable(R.drawable.interactions_chart_fill)
                        set.color = Color.parseColor("#BCB1F4")
                        set.lineWidth = 2f
                        //启用填充
                        set.setDrawFilled(true)
                        // Dots are drawn only for up to 7 points. A 7-point series shows dots, and
                        // a 28-point series shows only the line.
                        if (set.entryCount > 7) {
                            //设置是否绘制圆点
                            set.setDrawCircles(false)
                        } else {
                            //设置是否绘制圆点
                            set.setDrawCircles(true)
                        }
                        set.circleHoleColor = Color.parseColor("#BCB1F4") //设置气泡圆环颜色
                        set.circleRadius = 5f
                        set.circleHoleRadius = 4f
                        set.circleColor = Color.WHITE //设置气泡颜色
                        //点击坐标点线条颜色
                        set.highLightColor = Color.parseColor("#BCB1F4")
                        //点击虚线
                        set.enableDashedHighlightLine(6f, 4f, 0f)
                        dataSets.add(set)
                        // Value labels on the points are turned off, so the text size set here has
                        // no visible effect while drawValues stays false.
                        val data = LineData(dataSets)
                        data.setValueTextSize(9f)
                        data.setDrawValues(false)
                        chart.data = data
                        val left = chart.axisLeft
                        left.setDrawGridLines(false) //不显示网格线
                        left.setDrawZeroLine(true) //显示0线
                        // A step of 1 stops the left axis from producing fractional tick values.
                        left.granularity = 1.0f //不显示小数部分
                        left.axisMinimum = minY
                        left.axisLineColor = Color.parseColor("#DDDDDD")
                        left.textColor = Color.parseColor("#999999")
                        left.zeroLineColor = Color.parseColor("#DDDDDD")
                        // rightAxis holds the chart's X axis, which is drawn along the bottom.
                        val rightAxis = chart.xAxis
                        rightAxis.setDrawGridLines(false)
                        rightAxis.position = XAxis.XAxisPosition.BOTTOM
                        rightAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        rightAxis.textColor = Color.parseColor("#999999")
                        // Asks for at most 4 labels without forcing exact positions. For example,
                        // 28 points give 4 labels and 3 points give 3.
                        rightAxis.setLabelCount(if (this.size > 4) 4 else this.size, false)
                        rightAxis.granularity = 1.0f
                        rightAxis.axisMinimum = 0f
                        // Pins the axis from index 0 to the last index, so the first and last
                        // points sit at the edges. A single point gives 0 to 0.
                        rightAxis.axisMaximum = (this.size.toFloat() - 1)
                        rightAxis.setDrawLabels(true)
                        rightAxis.valueFormatter = object : ValueFormatter() {
                            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                                // Labels outside 0 until size are blank. Inside that range, the
                                // float is truncated to an index.
                                return if (value >= this@run.size || value < 0) {
                                    ""
                                } else {
                                    // Takes the part of x before the first space, splits it on "-"
                                    // and shows the second and third fields. For example,
                                    // "YYYY-MM-DD hh:mm" becomes "MM-DD". An x with fewer than two
                                    // dashes throws an index error.
                                    val date = this@run[value.toInt()].x.split(" ")[0].split("-")
                                    "${date[1]}-${date[2]}"
                                }
                            }
                        }
                    }
                    // The chart is refreshed even when the list was empty, so the cleared state is
                    // redrawn.
                    chart.data?.notifyDataChanged()
                    chart.notifyDataSetChanged()
                    chart.invalidate()
                    isNotEmpty()
                }.let {
                    // it is a nullable Boolean, so only an explicit true (a non-empty series)
                    // makes the chart visible.
                    chart.visibility = if (it == true) View.VISIBLE else View.GONE
                }
            }
            // Same steps as branch 1, applied to the interactions chart.
            2 -> {
                val chart = v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView)
                // Null data skips run, and let then hides this chart.
                chartData?.run {
                    if (chart.data != null) {
                        try {
                            chart.data.clearValues()
                            chart.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    chart.clear()
                    if (this.isNotEmpty()) {
                        val dataSets = ArrayList<ILineDataSet>()
                        val values = ArrayList<Entry>()
                        // Same zero-anchored floor as branch 1: the axis never starts above 0.
                        var minY = 0f
                        for ((index, data) in this.withIndex()) {
                            minY = minY.coerceAtMost(data.y)
                            values.add(
                                Entry(
                                    index.toFloat(),
                                    data.y,
                                    ChartMarkViewData(0, data.x, data.rate)
                                )
                            )
                        }
                        val set = LineDataSet(values, "")
                        set.mode = LineDataSet.Mode.LINEAR
                        set.fillDrawable =
                            mActivity.getDrawable(R.drawable.interactions_chart_fill)
                        set.color = Color.parseColor("#BCB1F4")
                        set.lineWidth = 2f
                        //启用填充
                        set.setDrawFilled(true)
                        // Same rule: dots only for 7 points or fewer.
                        if (set.entryCount > 7) {
                            //设置是否绘制圆点
                            set.setDrawCircles(false)
                        } else {
                            //设置是否绘制圆点
                            set.setDrawCircles(true)
                        }
                        set.circleHoleColor = Color.parseColor("#BCB1F4") //设置气泡圆环颜色
                        set.circleRadius = 5f
                        set.circleHoleRadius = 4f
                        set.circleColor = Color.WHITE //设置气泡颜色
                        //点击坐标点线条颜色
                        set.highLightColor = Color.parseColor("#BCB1F4")
                        //点击虚线
                        set.enableDashedHighlightLine(6f, 4f, 0f)
                        dataSets.add(set)

                        val data = LineData(dataSets)
                        data.setValueTextSize(9f)
                        data.setDrawValues(false)
                        chart.data = data
                        val left = chart.axisLeft
                        left.setDrawGridLines(false) //不显示网格线
                        left.setDrawZeroLine(true) //显示0线
                        left.granularity = 1.0f //不显示小数部分
                        left.axisMinimum = minY
                        left.axisLineColor = Color.parseColor("#DDDDDD")
                        left.textColor = Color.parseColor("#999999")
                        left.zeroLineColor = Color.parseColor("#DDDDDD")
                        val rightAxis = chart.xAxis
                        rightAxis.setDrawGridLines(false)
                        rightAxis.position = XAxis.XAxisPosition.BOTTOM
                        rightAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        rightAxis.textColor = Color.parseColor("#999999")
                        // At most 4 X labels, the same as branch 1.
                        rightAxis.setLabelCount(if (this.size > 4) 4 else this.size, false)
                        rightAxis.granularity = 1.0f
                        rightAxis.axisMinimum = 0f
                        rightAxis.axisMaximum = (this.size.toFloat() - 1)
                        rightAxis.setDrawLabels(true)
                        rightAxis.valueFormatter = object : ValueFormatter() {
                            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                                return if (value >= this@run.size || value < 0) {
                                    ""
                                } else {
                                    // Expects the same "date time" form with a dashed date and
                                    // shows its second and third fields.
                                    val date = this@run[value.toInt()].x.split(" ")[0].split("-")
                                    "${date[1]}-${date[2]}"
                                }
                            }
                        }
                    }
                    chart.data?.notifyDataChanged()
                    chart.notifyDataSetChanged()
                    chart.invalidate()
                    // Becomes the visibility flag passed to let.
                    isNotEmpty()
                }.let {
                    chart.visibility = if (it == true) View.VISIBLE else View.GONE
                }
            }
        }
    }

    override fun setBarChartData(chartData: ChartEntity) {
    }

    /**
     * Stores each named series. The "fansCount" and "favouriteCount" entries also simulate a tap
     * on their tile, so each chart draws a default series as soon as that entry is reached. The
     * other series stay cached until their tile is tapped.
     */
    override fun setLineChartData(chartData: ChartEntity) {
        chartData.data?.run {
            this.forEach {
                when (it.name) {
                    "engagement" -> {//互动数数据
                        aggregationChartDataMap["engagement"] = it.chartData
                    }
                    "dislikeCount" -> {//不喜欢数数据
                        aggregationChartDataMap["dislikeCount"] = it.chartData
                    }
                    "fansCount" -> {//粉丝总数数据
                        Log.e("jdoe", "fansCount")
                        aggregationChartDataMap["fansCount"] = it.chartData
                        // The simulated click runs onClick right away, so this tile is highlighted
                        // and the overview chart is drawn from the entry just stored.
                        v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).callOnClick()
                    }
                    "commentCount" -> {//评论数数据
                        aggregationChartDataMap["commentCount"] = it.chartData
                    }
                    "fansGrowth" -> {//粉丝增长数数据
                        aggregationChartDataMap["fansGrowth"] = it.chartData
                    }
                    "favouriteCount" -> {//点赞数数据
                        aggregationChartDataMap["favouriteCount"] = it.chartData
                        // Selects the like tile as the default for the interactions chart, in the
                        // same way.
                        v.findViewById<LinearLayoutCompat>(R.id.likeCountLayout).callOnClick()
                    }
                    "postCount" -> {//发文数据
                        aggregationChartDataMap["postCount"] = it.chartData
                    }
                }
            }
        }
    }

    override fun setGroupBarChartData(chartData: ChartEntity) {
    }

    /**
     * Writes each metric's total into its tile and passes its rate to setPercentViewData. A null
     * or empty value shows "-". Otherwise the value must parse as an Int, so a string such as
     * "12.5" throws NumberFormatException. Names not listed are ignored.
     */
    override fun setAggregationData(mChartEntity: ChartEntity) {
        mChartEntity.data?.run {
            this.forEach {
                when (it.name) {
                    "engagement" -> {//互动数数据
                        v.findViewById<AppCompatTextView>(R.id.interactionsCountView).text =
                            if (it.value.isNullOrEmpty()) {
                                "-"
                            } else {
                                formatterNumber(it.value.toInt())
                            }
                        val rate = it.rate
                        val percentView = v.findViewById<AppCompatTextView>(R.id.interactionsCountPercentView)
                        setPercentViewData(rate, percentView)
                    }
                    "dislikeCount" -> {//不喜欢数数据
                        v.findViewById<AppCompatTextView>(R.id.detestCountView).text =
                            if (it.value.isNullOrEmpty()) {
                                "-"
                            } else {
                                formatterNumber(it.value.toInt())
                            }
                        val rate = it.rate
                        val percentView = v.findViewById<AppCompatTextView>(R.id.detestCountPercentView)
                        setPercentViewData(rate, percentView)
                    }
                    "fansCount" -> {//粉丝总数数据
                        v.findViewById<AppCompatTextView>(R.id.fansTotalCountView).text =
                            if (it.value.isNullOrEmpty()) {
                                "-"
                            } else {
                                formatterNumber(it.value.toInt())
                            }
                        val rate = it.rate
                        val percentView = v.findViewById<AppCompatTextView>(R.id.fansTotalPercentView)
                        setPercentViewData(rate, percentView)
                    }
                    "commentCount" -> {//评论数数据
                        v.findViewById<AppCompatTextView>(R.id.commentCountView).text =
                            if (it.value.isNullOrEmpty()) {
                                "-"
                            } else {
                                formatterNumber(it.value.toInt())
                            }
                        val rate = it.rate
                        val percentView = v.findViewById<AppCompatTextView>(R.id.commentCountPercentView)
                        setPercentViewData(rate, percentView)
                    }
                    "fansGrowth" -> {//粉丝增长数数据
                        v.findViewById<AppCompatTextView>(R.id.fansCountView).text =
                            if (it.value.isNullOrEmpty()) {
                                "-"
                            } else {
                                formatterNumber(it.value.toInt())
                            }
                        val rate = it.rate
                        val percentView = v.findViewById<AppCompatTextView>(R.id.fansCountPercentView)
                        setPercentViewData(rate, percentView)
                    }
                    "favouriteCount" -> {//点赞数数据
                        v.findViewById<AppCompatTextView>(R.id.likeCountView).text =
                            if (it.value.isNullOrEmpty()) {
                                "-"
                            } else {
                                formatterNumber(it.value.toInt())
                            }
                        val rate = it.rate
                        val percentView = v.findViewById<AppCompatTextView>(R.id.likeCountPercentView)
                        setPercentViewData(rate, percentView)
                    }
                    "postCount" -> {//发文数据
                        v.findViewById<AppCompatTextView>(R.id.pushCountView).text =
                            if (it.value.isNullOrEmpty()) {
                                "-"
                            } else {
                                formatterNumber(it.value.toInt())
                            }
                        val rate = it.rate
                        val percentView = v.findViewById<AppCompatTextView>(R.id.pushCountPercentView)
                        setPercentViewData(rate, percentView)
                    }
                }
            }
        }
    }

    override fun setPostList(data: ArrayList<CommentToPostDetailModel>) {

    }

    override fun setHotPost(hostPostData: ArrayList<CommentToPostDetailModel>) {
    }

    override fun setHotPost(hostPostData: HashMap<String, CommentToPostDetailModel>) {
    }

    /**
     * Shows a change rate without its sign and uses an arrow for the direction. For example,
     * "-12.5%" shows "12.5%" with the down arrow, "8%" shows the up arrow, and null, "" or "-"
     * hide the view but keep its space.
     */
    private fun setPercentViewData(
        value: String?,
        view: AppCompatTextView
    ) {
        if (value.isNullOrEmpty() || value == "-") {
            view.visibility = View.INVISIBLE
        } else {
            var value1 = value
            // Removes every dash, not only a leading one, before showing the text.
            value1 = value1.replace("-", "")
            view.text = value1
            view.visibility = View.VISIBLE
            view.compoundDrawablePadding = dp2px(mActivity, 2f)
            view.setTextColor(Color.parseColor("#999999"))
            // All four zero spellings, including signed ones, collapse to "0%" with no arrow, so a
            // zero change never shows an up arrow.
            if (value == "0%" || value == "0.0%" || value == "-0%" || value == "-0.0%") {
                view.setCompoundDrawablesRelative(null, null, null, null)
                view.text = "0%"
            } else if (value.contains("-")) {
                val drawable =
                    AppCompatResources.getDrawable(mActivity, R.mipmap.icon_statistics_arrow_down)
                // Bounds must be set explicitly, because setCompoundDrawables draws the drawable
                // at its current bounds.
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                view.setCompoundDrawables(drawable, null, null, null)
            } else {
                val drawable =
                    AppCompatResources.getDrawable(mActivity, R.mipmap.icon_statistics_arrow_up)
                // Same bounds step for the up arrow, which is placed on the left of the text.
                drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                view.setCompoundDrawables(drawable, null, null, null)
            }
        }
    }
}
