/*
 * Drives a Twitter analysis screen inside the View passed to the constructor. It sets up two line
 * charts and a post list, fills summary tiles, charts, the top post and the list from data handed
 * in through the overridden setters, and reacts to taps on tiles and hint views. Chart series
 * arrive through setLineChartData and are kept in aggregationChartDataMap by metric name. A tile
 * tap looks up its series and redraws one of the two charts through changeAggregationChart, while
 * both charts share one highlight timer in mDisposable. Instances should come from init, so chart
 * settings and listeners exist before any data or click arrives.
 */
package cn.com.peldarel.utils

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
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
import cn.com.peldarel.chart.adapter.OauthPostListAdapter
import cn.com.peldarel.chart.oauth.OauthChartActivity
import cn.com.peldarel.platform.dialog.PlatformQuotaTipDialog
import cn.com.peldarel.widget.LineChartMarkerView
import cn.com.peldarel.widget.MoreHtmlSpannableTextView
import cn.tortaren.www.frame.util.dp2px
import cn.tortaren.www.frame.util.formatterNumber

import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.math.min

/**
 * 类描述：推特设置图表数据工具
 */
class TwitterAnalysisSetDataUtil(val mActivity: OauthChartActivity, val v: View) :
    BaseAnalysisSetDataUtil() {


    companion object {
        /**
         * Builds a ready-to-use instance. initData must run before setOnClickListener and before
         * any data setter, because it installs the post list's layout manager and the chart
         * settings that later calls rely on. Constructing the class directly skips both steps.
         */
        fun init(
            mActivity: OauthChartActivity,
            v: View
        ): TwitterAnalysisSetDataUtil {
            val util = TwitterAnalysisSetDataUtil(mActivity, v)
            util.initData()
            util.setOnClickListener()
            return util
        }

    }


    /**
     * The single pending auto-clear timer shared by both charts. Each new selection in either
     * chart disposes it and starts a fresh one, so at most one timer is live at a time.
     */
    private var mDisposable: Disposable? = null

    /**
     * Chart series by metric name: fansCount, engagement, fansGrowth, postCount, favouriteCount
     * and shareCount. setLineChartData fills it and the tile clicks read it. An entry stays until
     * a later response stores the same name again, and a missing key yields null, which
     * changeAggregationChart treats as no data.
     */
    private val aggregationChartDataMap = HashMap<String, ArrayList<ChartDataInfo>>()

    /**
     * Created on first use. Its callback passes the current value of type to the object it
     * receives, so it always reports whatever setTime last copied into type.
     */
    private val timeDialog by lazy {
        ChartTimeDialog(mActivity) {
            it.setType(type)
        }
    }

    /**
     * Period code mirrored from timeDialog.type at the end of setTime. The starting value 4 is the
     * same code that setTime assigns for the week period.
     */
    var type = 4

    /**
     * One hint dialog is reused by both explanation branches of onClick. Each branch overwrites
     * the title and content before calling show, so no text carries over between them. The content
     * text's gravity is forced to START once, when the dialog is created.
     */
    private val hintDialog by lazy {
        PlatformQuotaTipDialog(mActivity, "说明", 0, "") {}.apply {
            setLeftButtonVisibility(View.GONE)
            setRightButtonText(mActivity.getString(R.string.i_know))
            setRightButtonVisibility(View.VISIBLE)
            setTitleViewVisibility(View.VISIBLE)
            setTopLayoutVisibility(View.VISIBLE)
            dialog.findViewById<AppCompatTextView>(R.id.quotaTipTV).gravity = Gravity.START
        }
    }

    /**
     * Gives both charts the same look and behaviour and sets the post list's layout manager, so
     * setPostList only has to attach adapters.
     */
    private fun initData() {
        v.findViewById<RecyclerView>(R.id.postRecyclerView).layoutManager =
            LinearLayoutManager(mActivity)

        v.findViewById<LineChart>(R.id.chartView).apply {
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            // Only horizontal zoom is allowed; the description and legend are hidden because each
            // chart draws one unlabeled series.
            description.isEnabled = false
            setScaleYEnabled(false)
            setScaleXEnabled(true)
            setDrawGridBackground(false)
            legend.isEnabled = false
            // Each chart gets its own marker view instance, built from the same layout.
            val mv = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
            mv.setChartView(this) // For bounds control
            marker = mv
            // Selection flow: clear the highlight on both charts so only one marker shows across
            // the pair, highlight the tapped point, then replace the shared timer.
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    clearChartMarkerView()
                    highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    // Fires once after 5 seconds and clears this chart's highlight on the main
                    // thread. A newer tap in either chart disposes it first, so the highlight from
                    // the latest tap lasts the full 5 seconds.
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            highlightValue(null)
                        }
                }

                // Deselection needs no work here; the timer or the next selection clears the
                // marker.
                override fun onNothingSelected() {
                }
            })
            // Only the left axis is shown, and its labels go through formatterNumber.
            axisRight.isEnabled = false
            axisLeft.valueFormatter = object : ValueFormatter() {
                override fun getAxisLabel(value: Float, axis: AxisBase?): String? {
                    return formatterNumber(value)
                }
            }
        }

        // Interaction chart, with the same settings. Its listener shares mDisposable with the
        // overview chart, so a tap here cancels the overview chart's pending clear.
        v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView).apply {
            description.isEnabled = false
            setScaleYEnabled(false)
            setScaleXEnabled(true)
            setDrawGridBackground(false)
            legend.isEnabled = false

            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)

            val mv = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
            mv.setChartView(this) // For bounds control
            marker = mv
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    clearChartMarkerView()
                    highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            highlightValue(null)
                        }
                }

                override fun onNothingSelected() {
                }
            })
            axisRight.isEnabled = false
            axisLeft.valueFormatter = object : ValueFormatter() {
                override fun getAxisLabel(value: Float, axis: AxisBase?): String? {
                    return formatterNumber(value)
                }
            }
        }
    }

    /**
     * Removes the highlight from both charts. It runs before every new selection, so a marker
     * never stays on the other chart.
     */
    private fun clearChartMarkerView() {
        v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.chartView).highlightValue(null)
    }

    /**
     * This object is the click listener for every tile and hint view, and onClick tells them apart
     * by id. Any new clickable view needs its own branch there.
     */
    private fun setOnClickListener() {
        v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.likeCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).setOnClickListener(this)


        v.findViewById<AppCompatImageView>(R.id.view1).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.overviewAttentionView).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.dataAttentionLayout).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.dataLayoutInteractionsTitleView)
            .setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.dataLayoutInteractionsHintView)
            .setOnClickListener(this)
    }


    /**
     * Tiles form two groups. The four overview tiles feed the overview chart (type 1), and the
     * like and share tiles feed the interaction chart (type 2). In each group the tapped tile gets
     * the highlight color and the others in that group turn transparent, so one tile per group
     * stays marked. Ids with no branch do nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // The title and its hint icon open the same engagement explanation, with the platform
            // name put into the string resource.
            R.id.dataLayoutInteractionsHintView, R.id.dataLayoutInteractionsTitleView -> {
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_engagement_data))
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_twitter_data_attention),
                        mActivity.getString(R.string.personal_center_twitter)
                    )
                )
                hintDialog.show()
            }
            // The overview explanation embeds the presenter's current date range.
            R.id.overviewAttentionView -> {
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_overview_index_description))
                // Equal start and end dates show as one day; otherwise a "start - end" range is
                // shown. Dashes become slashes and a fixed Pacific time suffix is appended, so
                // YYYY-MM-DD is shown as YYYY/MM/DD followed by the suffix.
                if (mActivity.mPresenter.calendarStartTime == mActivity.mPresenter.calendarEndTime) {
                    hintDialog.setContentText(
                        String.format(
                            mActivity.getString(R.string.data_center_platform_overview_attention_twitter),
                            mActivity.mPresenter.calendarStartTime.replace("-", "/") + " (-07:00) 太平洋时间",
                            mActivity.getString(R.string.personal_center_twitter),
                            mActivity.getString(R.string.personal_center_twitter)
                        )
                    )
                } else {
                    hintDialog.setContentText(
                        String.format(
                            mActivity.getString(R.string.data_center_platform_overview_attention_twitter),
                            mActivity.mPresenter.calendarStartTime.replace("-", "/") + " - " + mActivity.mPresenter.calendarEndTime.replace(
                                "-",
                                "/"
                            ) + " (-07:00) 太平洋时间",
                            mActivity.getString(R.string.personal_center_twitter),
                            mActivity.getString(R.string.personal_center_twitter)
                        )
                    )
                }
                hintDialog.show()
            }
            // Selects fans growth. The like and share tiles keep their state because they belong
            // to the other chart.
            R.id.fansCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)

                // A missing map entry passes null, which hides the overview chart behind its empty
                // view.
                changeAggregationChart(aggregationChartDataMap["fansGrowth"], 1)

            }
            R.id.pushCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)

                changeAggregationChart(aggregationChartDataMap["postCount"], 1)

            }
            R.id.interactionsCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)

                changeAggregationChart(aggregationChartDataMap["engagement"], 1)

            }
            R.id.fansTotalCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)

                changeAggregationChart(aggregationChartDataMap["fansCount"], 1)

            }
            // The like and share tiles only toggle between themselves and redraw the interaction
            // chart.
            R.id.likeCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.likeCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)

                changeAggregationChart(aggregationChartDataMap["favouriteCount"], 2)
            }
            R.id.shareCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.likeCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["shareCount"], 2)
            }
            // The arrow image runs the same click handler as tapping the time label.
            R.id.view1 -> {
                v.findViewById<AppCompatTextView>(R.id.timeView).callOnClick()
            }
        }
    }


    /**
     * 设置时间显示文案
     */
    override fun setTime(time: String) {
        // Maps the presenter's period to a label and a dialog type: day gives 3, week 4, days_28
        // 5, and customize 6 or -1. Any other period changes nothing, except that type is read
        // again from the dialog.
        when (mActivity.mPresenter.period) {
            "day" -> {
                timeDialog.type = 3
                v.findViewById<AppCompatTextView>(R.id.timeView).text = "昨天"
                val str = mActivity.getString(R.string.fragment_index_data_change_yesterday)
                timeDialog.setDataTime(str)
            }
            "week" -> {
                timeDialog.type = 4
                //近7天
                v.findViewById<AppCompatTextView>(R.id.timeView).text = "过去7天"
                val str = mActivity.getString(R.string.fragment_index_data_change_sevenDay)
                timeDialog.setDataTime(str)
            }
            "days_28" -> {
                timeDialog.type = 5
                v.findViewById<AppCompatTextView>(R.id.timeView).text = "过去28天"
                val str = mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
                timeDialog.setDataTime(str)
            }
            "customize" -> {
                // This reads the label before it is overwritten below. If the label currently
                // shows the month string, the custom range keeps type 6; otherwise it is treated
                // as a free custom range with type -1.
                if (mActivity.getString(R.string.fragment_index_data_change_month) == v.findViewById<AppCompatTextView>(
                        R.id.timeView
                    ).text
                ) {
                    timeDialog.type = 6
                } else {
                    timeDialog.type = -1
                    //自定义
                }
                // For customize, the time argument becomes both the label and the dialog's range
                // text. The other periods ignore the argument and use fixed strings.
                v.findViewById<AppCompatTextView>(R.id.timeView).text = time
                timeDialog.setDataTime(time)
            }
        }
        // Copying after the when keeps type in step with the dialog, and the dialog callback later
        // reads type.
        type = timeDialog.type
    }


    /**
     * type
     * 1   概览图表
     * 2   互动图表
     */
    private fun changeAggregationChart(chartData: ArrayList<ChartDataInfo>?, type: Int) {
        // Both branches run the same steps on different charts and differ only in how they show an
        // empty state. Type 1 makes its chart INVISIBLE and shows chartViewEmptyView; type 2 sets
        // its chart GONE. Any other type does nothing.
        when (type) {
            1 -> {
                val chart = v.findViewById<LineChart>(R.id.chartView)
                // run returns its last expression, isNotEmpty(), so hasData is true only for a
                // non-empty list. A null list skips the block and leaves hasData null, which is
                // treated as empty below.
                val hasData = chartData?.run chartList@{
                    //数据存在
                    if (chart.data != null) {
                        try {
                            chart.lineData!!.clearValues()
                            chart.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // clear() runs even when the new list is empty, so an empty series never
                    // leaves the previous line on screen.
                    chart.clear()
                    if (isNotEmpty()) {
                        // minValue starts at 0, so the axis floor is min(0, lowest y). For
                        // example, y values 5, -3 and 2 give -3, while all-positive values keep
                        // the floor at 0.
                        var minValue = 0f
                        val values = ArrayList<Entry>()
                        for ((i, item) in this.withIndex()) {
                            minValue = min(item.y, minValue)
                            // x is the list index, so points are evenly spaced. The original x
                            // string and the rate travel in ChartMarkViewData for the marker view.
                            values.add(
                                Entry(
                                    i.toFloat(),
                                    item.y,
                                    ChartMarkViewData(0, item.x, item.rate)
                                )
                            )
                        }
                        // Filled linear line in one color; the dashed highlight line uses the same
                        // color.
                        val set = LineDataSet(values, "").apply {
                            mode = LineDataSet.Mode.LINEAR
                            fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                            color = Color.parseColor("#BCB1F4")
                            lineWidth = 2f
                            setDrawFilled(true)
                            // Circles are drawn only for short series: 7 points get circles, 8 or
                            // more do not.
                            if (entryCount > 7) {
                                setDrawCircles(false)
                            } else {
                                setDrawCircles(true)
                            }

                            circleHoleColor = Color.parseColor("#BCB1F4")
                            circleRadius = 5f

                            circleHoleRadius = 4f
                            setCircleColor(Color.WHITE)
                            highLightColor = Color.parseColor("#BCB1F4") //十字线的颜色
                            enableDashedHighlightLine(6f, 4f, 0f)
                        }
                        // create a data object with the datasets
                        LineData(set).apply {
                            setValueTextSize(9f)
                            setDrawValues(false)
                            // Assigning the data here lets the notify calls further down refresh
                            // this set.
                            chart.data = this
                        }
                        chart.xAxis.run {
                            setDrawGridLines(false)
                            position = XAxis.XAxisPosition.BOTTOM
                            axisLineColor = Color.parseColor("#DDDDDD")
                            textColor = Color.parseColor("#999999")
                            // At most 4 labels, with the count not forced, so the library may
                            // place them. For example, 10 points give 4 labels and 3 points give
                            // 3.
                            setLabelCount(if (this@chartList.size > 4) 4 else this@chartList.size, false)
                            granularity = 1f

                            axisMinimum = 0f
                            // With granularity 1 and the range 0 to size-1, labels can only fall
                            // on entry indices. A single entry gives the range 0 to 0.
                            axisMaximum = this@chartList.size.toFloat() - 1
                            setDrawLabels(true)
                            valueFormatter =
                                object : ValueFormatter() {
                                    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                                        // Values outside the list get a blank label. Inside it,
                                        // the x string is cut at the first space and then split at
                                        // dashes, and the second and third parts form the label,
                                        // so an x of YYYY-MM-DD hh:mm shows as MM-DD.
                                        val index = value.toInt()
                                        return if ((value < 0) || (index >= this@chartList.size)) "" else {
                                            val date =
                                                this@chartList[index].x.split(" ")[0].split("-")
                                            "${date[1]}-${date[2]}"
                                        }
                                    }
                                }

                        }
                        chart.axisLeft.run {
                            setDrawGridLines(false)
                            setDrawZeroLine(true)
                            granularity = 1f
                            // The left axis starts at the lowest value found above, with a zero
                            // line drawn so negative values read against it.
                            axisMinimum = minValue
                            axisLineColor = Color.parseColor("#DDDDDD")
                            textColor = Color.parseColor("#999999")
                            zeroLineColor = Color.parseColor("#DDDDDD")

                        }
                    }
                    // The notify and invalidate calls also run for empty lists, so a cleared chart
                    // redraws.
                    chart.data?.notifyDataChanged()
                    chart.notifyDataSetChanged()
                    chart.invalidate()
                    isNotEmpty()
                }
                // Anything but a non-empty list swaps the chart for the empty view. INVISIBLE
                // keeps the chart's space in the layout.
                if (hasData != true) {
                    chart.visibility = View.INVISIBLE
                    v.findViewById<View>(R.id.chartViewEmptyView).visibility = View.VISIBLE
                } else {
                    chart.visibility = View.VISIBLE
                    v.findViewById<View>(R.id.chartViewEmptyView).visibility = View.GONE
                }
            }
            // The same steps as type 1, applied to the interaction chart; only the empty handling
            // below differs.
            2 -> {
                val chart = v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView)

                val hasData = chartData?.run chartList@{
                    if (chart.data != null) {
                        try {
                            chart.lineData!!.clearValues()
                            chart.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    chart.clear()
                    if (isNotEmpty()) {
                        var minValue = 0f
                        val values = ArrayList<Entry>()

                        for ((i, item) in this.withIndex()) {
                            minValue = min(item.y, minValue)
                            values.add(
                                Entry(
                                    i.toFloat(),
                                    item.y,
                                    ChartMarkViewData(0, item.x, item.rate)
                                )
                            )
                        }

                        // create a dataset and give it a type
                        val set = LineDataSet(values, "").apply {
                            mode = LineDataSet.Mode.LINEAR
                            fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                            color = Color.parseColor("#BCB1F4")
                            lineWidth = 2f
                            setDrawFilled(true)
                            if (entryCount > 7) {
                                setDrawCircles(false)
                            } else {
                                setDrawCircles(true)
                            }
                            circleHoleColor = Color.parseColor("#BCB1F4")
                            circleRadius = 5f
                            circleHoleRadius = 4f
                            setCircleColor(Color.WHITE)
                            highLightColor = Color.parseColor("#BCB1F4") //十字线的颜色
                            enableDashedHighlightLine(6f, 4f, 0f)
                        }

                        // create a data object with the datasets
                        LineData(set).apply {
                            setValueTextSize(9f)
                            setDrawValues(false)
                            chart.data = this
                        }
                        chart.xAxis.run {
                            setDrawGridLines(false)
                            position = XAxis.XAxisPosition.BOTTOM
                            axisLineColor = Color.parseColor("#DDDDDD")
                            textColor = Color.parseColor("#999999")
                            setLabelCount(if (this@chartList.size > 4) 4 else this@chartList.size, false)
                            granularity = 1f
                            axisMinimum = 0f
                            axisMaximum = this@chartList.size.toFloat() - 1
                            setDrawLabels(true)
                            valueFormatter =
                                object : ValueFormatter() {
                                    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                                        val index = value.toInt()
                                        return if ((value < 0) || (index >= this@chartList.size)) "" else {
                                            val date =
                                                this@chartList[index].x.split(" ")[0].split("-")
                                            "${date[1]}-${date[2]}"
                                        }
                                    }
                                }

                        }
                        chart.axisLeft.run {
                            setDrawGridLines(false)
                            setDrawZeroLine(true)
                            granularity = 1f
                            axisMinimum = minValue
                            axisLineColor = Color.parseColor("#DDDDDD")
                            textColor = Color.parseColor("#999999")
                            zeroLineColor = Color.parseColor("#DDDDDD")

                        }
                    }
                    chart.data?.notifyDataChanged()
                    chart.notifyDataSetChanged()
                    chart.invalidate()
                    isNotEmpty()
                }
                // No empty view is toggled here; the interaction chart is simply GONE when there
                // is nothing to plot.
                if (hasData != true) {
                    chart.visibility = View.GONE


                } else {
                    chart.visibility = View.VISIBLE

                }
            }
        }


    }


    /**
     * Fills the six summary tiles by metric name. A null data list returns at once, and unknown
     * names are skipped. A blank value shows as "-", other values pass through toInt() and then
     * formatterNumber, and each rate is styled by setPercentViewData.
     */
    override fun setAggregationData(mChartEntity: ChartEntity) {
        for (item in mChartEntity.data ?: return) {
            when (item.name) {
                "fansCount" -> {
                    //粉丝总数
                    v.findViewById<AppCompatTextView>(R.id.fansTotalCountView).text =
                        if (item.value.isNullOrEmpty()) "-" else formatterNumber(item.value.toInt())
                    val percentStr = item.rate
                    setPercentViewData(percentStr, v.findViewById(R.id.fansTotalPercentView))
                }
                "engagement" -> {
                    //互动量
                    v.findViewById<AppCompatTextView>(R.id.interactionsCountView).text =
                        if (item.value.isNullOrEmpty()) "-" else formatterNumber(item.value.toInt())
                    val percentStr = item.rate
                    setPercentViewData(percentStr, v.findViewById(R.id.interactionsCountPercentView))
                }
                "fansGrowth" -> {
                    //粉丝增长量
                    v.findViewById<AppCompatTextView>(R.id.fansCountView).text =
                        if (item.value.isNullOrEmpty()) "-" else formatterNumber(item.value.toInt())
                    val percentStr = item.rate
                    setPercentViewData(percentStr, v.findViewById(R.id.fansCountPercentView))
                }
                "postCount" -> {
                    //发文量
                    v.findViewById<AppCompatTextView>(R.id.pushCountView).text =
                        if (item.value.isNullOrEmpty()) "-" else formatterNumber(item.value.toInt())
                    val percentStr = item.rate
                    setPercentViewData(percentStr, v.findViewById(R.id.pushCountPercentView))
                }
                "favouriteCount" -> {
                    //获赞量
                    v.findViewById<AppCompatTextView>(R.id.likeCountView).text =
                        if (item.value.isNullOrEmpty()) "-" else formatterNumber(item.value.toInt())
                    val percentStr = item.rate
                    setPercentViewData(percentStr, v.findViewById(R.id.likeCountPercentView))
                }
                "shareCount" -> {
                    //分享量
                    v.findViewById<AppCompatTextView>(R.id.shareCountView).text =
                        if (item.value.isNullOrEmpty()) "-" else formatterNumber(item.value.toInt())
                    val percentStr = item.rate
                    setPercentViewData(percentStr, v.findViewById(R.id.shareCountPercentView))
                }
            }
        }
    }

    /**
     * Stores each series by metric name. For fansCount and favouriteCount it also simulates a tap
     * on the matching tile, which selects the tile and draws its chart. The store must come before
     * the tap because onClick reads the map. The other series are drawn only when their tile is
     * tapped.
     */
    override fun setLineChartData(chartData: ChartEntity) {
        chartData.data?.run {
            for (item in this) {
                when (item.name) {
                    "fansCount" -> {
                        aggregationChartDataMap["fansCount"] = item.chartData
                        //设置默认选中
                        v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).callOnClick()
                    }
                    "engagement" -> {
                        aggregationChartDataMap["engagement"] = item.chartData

                    }
                    "fansGrowth" -> {
                        aggregationChartDataMap["fansGrowth"] = item.chartData
                    }
                    "postCount" -> {
                        aggregationChartDataMap["postCount"] = item.chartData

                    }
                    "favouriteCount" -> {
                        aggregationChartDataMap["favouriteCount"] = item.chartData
                        //设置默认选中
                        v.findViewById<LinearLayoutCompat>(R.id.likeCountLayout).callOnClick()
                    }
                    "shareCount" -> {
                        aggregationChartDataMap["shareCount"] = item.chartData

                    }
                }
            }
        }
    }

    /**
     * An empty list swaps in the empty view with its hint text. Otherwise a fresh adapter is
     * attached on each call, relying on the layout manager set in initData.
     */
    override fun setPostList(data: ArrayList<CommentToPostDetailModel>) {
        if (data.isEmpty()) {
            v.findViewById<RecyclerView>(R.id.postRecyclerView).visibility = View.GONE
            v.findViewById<View>(R.id.postEmptyView).visibility = View.VISIBLE
            v.findViewById<View>(R.id.postEmptyView).findViewById<AppCompatTextView>(R.id.douyinEmptyHintView).text =
                "暂无数据"
        } else {
            v.findViewById<RecyclerView>(R.id.postRecyclerView).visibility = View.VISIBLE
            v.findViewById<View>(R.id.postEmptyView).visibility = View.GONE
            v.findViewById<RecyclerView>(R.id.postRecyclerView).adapter =
                OauthPostListAdapter(
                    data,
                    mActivity
                )
        }
    }

    /**
     * Shows the top engagement post. Earlier content is removed first, so repeated calls never
     * stack cards. A missing engagement entry hides the frame and shows its empty view instead.
     */
    override fun setHotPost(hostPostData: HashMap<String, CommentToPostDetailModel>) {
        v.findViewById<FrameLayout>(R.id.engagementMostPostLayout).removeAllViews()
        hostPostData["engagement"]?.run {
            v.findViewById<FrameLayout>(R.id.engagementMostPostLayout).visibility =
                View.VISIBLE
            v.findViewById<View>(R.id.engagementMostPostEmptyView).visibility =
                View.GONE
            val parent = v.findViewById<FrameLayout>(R.id.engagementMostPostLayout)
            val itemView =
                mActivity.infalter.inflate(R.layout.item_data_center_post, null, false).apply {
                    val hostPostCover =
                        hostPostData["engagement"]?.storyAttachments.let {
                            if (it.isNullOrEmpty()) "" else it[0].url
                        }

                    findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                        hostPostData["engagement"]?.message ?: ""
                    // The post type picks the card style. album and photo show a cover only, video
                    // and reels add the play icon, share hides the media and prefixes the text
                    // with a repost tag, and any other type shows text only. Image and video posts
                    // with no message get a fixed caption.
                    when (hostPostData["engagement"]?.type) {
                        "album", "photo" -> {
                            findViewById<AppCompatImageView>(R.id.coverView).visibility =
                                View.VISIBLE
                            findViewById<View>(R.id.playIconBgView).visibility = View.GONE
                            findViewById<AppCompatImageView>(R.id.playView).visibility =
                                View.GONE
                            Glide.with(this).load(hostPostCover)
                                .error(R.mipmap.icon_default_img)
                                .placeholder(R.mipmap.icon_default_img)
                                .into(findViewById<AppCompatImageView>(R.id.coverView))
                            if (hostPostData["engagement"]?.message.isNullOrEmpty()) {
                                findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                                    "图片贴文"
                            }
                        }
                        "video", "reels" -> {
                            findViewById<AppCompatImageView>(R.id.coverView).visibility =
                                View.VISIBLE
                            findViewById<View>(R.id.playIconBgView).visibility = View.VISIBLE
                            findViewById<AppCompatImageView>(R.id.playView).visibility =
                                View.VISIBLE
                            Glide.with(this).load(hostPostCover)
                                .error(R.mipmap.icon_default_video)
                                .placeholder(R.mipmap.icon_default_video)
                                .into(findViewById<AppCompatImageView>(R.id.coverView))
                            if (hostPostData["engagement"]?.message.isNullOrEmpty()) {
                                findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                                    "视频贴文"
                            }

                        }
                        "share" -> {
                            findViewById<AppCompatImageView>(R.id.coverView).visibility = View.GONE
                            findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                            findViewById<View>(R.id.playIconBgView).visibility = View.GONE
                            findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                                StringBuilder().append("【转发贴文】")
                                    .append(hostPostData["engagement"]?.message ?: "").toString()
                        }
                        else -> {
                            findViewById<AppCompatImageView>(R.id.coverView).visibility = View.GONE
                            findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                            findViewById<View>(R.id.playIconBgView).visibility = View.GONE
                        }
                    }


                    // A missing time shows as empty text, and a missing engagement count shows as
                    // 0.
                    findViewById<AppCompatTextView>(R.id.postTimeView).text =
                        hostPostData["engagement"]?.formatTime ?: ""
                    findViewById<AppCompatTextView>(R.id.statisticsView).text =
                        "互动量：${hostPostData["engagement"]?.metricData?.engagement ?: "0"}"
                }
            parent.addView(itemView)
        }
            ?: kotlin.run {
                v.findViewById<FrameLayout>(R.id.engagementMostPostLayout).visibility = View.GONE
                v.findViewById<View>(R.id.engagementMostPostEmptyView).visibility = View.VISIBLE
            }
    }

    override fun setHotPost(data: ArrayList<CommentToPostDetailModel>) {
        //do nothing
    }

    override fun setBarChartData(chartData: ChartEntity) {
        //Nothing
    }

    override fun setGroupBarChartData(chartData: ChartEntity) {
        //Nothing
    }


    /**
     * Renders a signed rate string. null, empty or "-" hide the view with INVISIBLE, which keeps
     * its space. Otherwise dashes are stripped from the text and the sign picks the arrow: -12.5%
     * shows as 12.5% with the down arrow, 3% shows with the up arrow, and the zero forms 0%, 0.0%,
     * -0% and -0.0% become plain 0% with no arrow.
     */
    private fun setPercentViewData(value: String?, view: AppCompatTextView) {
        if (value == null || value.isEmpty() || value == "-") {
            view.visibility = View.INVISIBLE
        } else {
            view.text = value.replace("-", "")
            view.visibility = View.VISIBLE
            view.compoundDrawablePadding = dp2px(mActivity, 2f)
            view.setTextColor(Color.parseColor("#999999"))
            if (value == "0%" || value == "0.0%" || value == "-0%" || value == "-0.0%") {
                //没有上升
                view.setCompoundDrawablesRelative(null, null, null, null)
                view.text = "0%"
            } else {
                if (value.contains("-")) {//上升还是下降
                    //下降
                    val dw = AppCompatResources.getDrawable(
                        mActivity,
                        R.mipmap.icon_statistics_arrow_down
                    )
                    // setCompoundDrawables does not size the drawable itself, so the bounds are
                    // set to the drawable's intrinsic size first.
                    dw?.setBounds(0, 0, dw.intrinsicWidth, dw.intrinsicHeight)
                    view.setCompoundDrawables(dw, null, null, null)

                } else {
                    //上升
                    val up =
                        AppCompatResources.getDrawable(mActivity, R.mipmap.icon_statistics_arrow_up)
                    up?.setBounds(0, 0, up.intrinsicWidth, up.intrinsicHeight)
                    view.setCompoundDrawables(up, null, null, null)
                }
            }
        }
    }


}
