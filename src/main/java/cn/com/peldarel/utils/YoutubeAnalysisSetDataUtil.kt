/*
 * Fills the views under v with metric tiles, two line charts, a post list and a hot-post list, and
 * turns picks from a time dialog into presenter state before asking the presenter to refetch. init
 * builds the object, sets up both charts and registers this object as the click listener on the
 * tiles and time controls. setAggregationData writes tile numbers and trend arrows.
 * setLineChartData caches each metric's series in aggregationChartDataMap and clicks a default
 * tile, and each later tile click redraws a chart from that cache. Date presets are built from the
 * current time in the GMT-7 zone, and a chart highlight clears itself after five seconds.
 */
package cn.com.peldarel.utils

import android.annotation.SuppressLint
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
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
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
import kotlin.math.min

/**
 * Holds the activity, for its presenter, strings and drawables, and the root view v that every
 * findViewById call searches. Passing this to setOnClickListener compiles only because the base
 * type makes the class a View.OnClickListener, and onClick below is its handler.
 */
class YoutubeAnalysisSetDataUtil(
    val mActivity: OauthChartActivity,
    val v: View
) : BaseAnalysisSetDataUtil() {
    /**
     * One timer for both charts: a selection in either chart disposes the pending highlight-clear
     * timer, so only the latest selection clears itself.
     */
    private var mDisposable: Disposable? = null
    /**
     * Maps a metric name such as "fansCount" or "commentCount" to its series. setLineChartData
     * writes it and onClick reads it. A metric that has not arrived reads as null, and the chart
     * is then hidden.
     */
    private val aggregationChartDataMap = HashMap<String, ArrayList<ChartDataInfo>>()

    /**
     * Created on first use. The lambda copies this object's current type into the object passed to
     * it, so the dialog can start from the last choice.
     */
    private val timeDialog by lazy {
        ChartTimeDialog(mActivity) {
            it.type = type
        }
    }
    /**
     * Range code last chosen in the time dialog or set by setTime. The handler treats -1 as a
     * custom range and 3, 4, 5 and 6 as presets, and 4 is the starting value.
     */
    private var type = 4
    /**
     * All preset dates are computed in this fixed zone, so "yesterday" follows that offset and not
     * the device zone. The help text for the overview repeats the same offset.
     */
    private val timeZone = TimeZone.getTimeZone("GMT-7")

    companion object {
        // Order matters: initData sets up the charts and list first, then setOnClickListener
        // registers the handlers. callOnClick in setLineChartData only reaches onClick once these
        // listeners are set.
        fun init(mActivity: OauthChartActivity, v: View): YoutubeAnalysisSetDataUtil {
            val util = YoutubeAnalysisSetDataUtil(mActivity, v)
            util.initData()
            util.setOnClickListener()
            return util
        }
    }

    /**
     * Sets up both line charts the same way: no description, no legend, no grid background, no
     * right axis, horizontal zoom only, a marker view, and left-axis labels run through
     * formatterNumber.
     */
    private fun initData() {
        ////帖子列表
        v.findViewById<RecyclerView>(R.id.postRecyclerView).layoutManager =
            LinearLayoutManager(mActivity)


        val mChartView = v.findViewById<LineChart>(R.id.chartView)
        mChartView.setNoDataText("暂无数据")
        mChartView.setNoDataTextColor(Color.BLACK)
        mChartView.description.isEnabled = false
        mChartView.isScaleYEnabled = false
        mChartView.isScaleXEnabled = true
        mChartView.setDrawGridBackground(false)
        mChartView.legend.isEnabled = false
        // The marker needs a reference to its chart to draw itself inside it.
        val marker = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        marker.chartView = mChartView
        mChartView.marker = marker
        mChartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {

            // Clears any highlight on both charts, highlights the tapped point, then restarts the
            // shared five-second timer. When the timer fires on the main thread, the highlight is
            // removed again.
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // This also clears the highlight on this chart, so the next line has to set it
                // again.
                clearChartMarkerView()
                mChartView.highlightValue(h)
                // Disposing first stops an earlier timer from clearing the new highlight early.
                // The timer may belong to either chart.
                mDisposable?.dispose()
                mDisposable = null
                // The timer waits off the main thread and the result is observed on the main
                // thread, because chart views may only be changed there.
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        mChartView.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {
            }

        })
        // Only the left axis is used, so its labels go through formatterNumber and the right axis
        // is hidden.
        val yl = mChartView.axisLeft
        val rightAxis = mChartView.axisRight
        rightAxis.isEnabled = false
        yl.valueFormatter = object :
            com.github.mikephil.charting.formatter.ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                return formatterNumber(value)
            }
        }


        ///互动数据
        val dataLayoutInteractionsChartView =
            v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView)
        dataLayoutInteractionsChartView.description.isEnabled = false
        dataLayoutInteractionsChartView.isScaleYEnabled = false
        dataLayoutInteractionsChartView.isScaleXEnabled = true
        dataLayoutInteractionsChartView.setDrawGridBackground(false)
        dataLayoutInteractionsChartView.legend.isEnabled = false
        dataLayoutInteractionsChartView.setNoDataText("暂无数据")
        dataLayoutInteractionsChartView.setNoDataTextColor(Color.BLACK)
        val dataLayoutInteractionsMarker =
            LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        dataLayoutInteractionsMarker.chartView = dataLayoutInteractionsChartView
        dataLayoutInteractionsChartView.marker = dataLayoutInteractionsMarker
        // Same select and timeout logic as the overview chart, and it shares mDisposable with it.
        dataLayoutInteractionsChartView.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                dataLayoutInteractionsChartView.highlightValue(h)
                mDisposable?.dispose()
                mDisposable = null
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        dataLayoutInteractionsChartView.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {
            }

        })
        // Axis setup for the engagement chart, the same as for the overview chart.
        val lineLeftAxis = dataLayoutInteractionsChartView.axisLeft
        dataLayoutInteractionsChartView.axisRight.isEnabled = false
        lineLeftAxis.valueFormatter = object :
            com.github.mikephil.charting.formatter.ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                return formatterNumber(value)
            }
        }
    }

    /**
     * Passing null to highlightValue removes the current highlight. Both charts are cleared so
     * that at most one highlighted point shows across the two.
     */
    private fun clearChartMarkerView() {
        ////互动数据
        v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView).highlightValue(null)

        //// 账户概览
        v.findViewById<LineChart>(R.id.chartView).highlightValue(null)
    }

    /**
     * 替换图表
     *
     */
    private fun changeAggregationChart(
        chartData: ArrayList<ChartDataInfo>?,
        type: Int
    ) {
        // The type parameter hides the field of the same name. 1 draws into chartView, used by the
        // overview tiles, and 2 draws into dataLayoutInteractionsChartView, used by the like,
        // dislike and comment tiles. Any other value does nothing.
        when (type) {
            1 -> {
                val chart: LineChart =
                    v.findViewById<LineChart>(R.id.chartView)
                // A null series skips all redrawing and only reaches the visibility check below,
                // which hides the chart.
                if (chartData != null) {
                    // Old values are emptied and the chart is told before chart.clear(). Any
                    // exception here is printed and then ignored, so a bad old state cannot block
                    // the redraw.
                    if (chart.data != null) {
                        try {
                            val d: LineData = chart.data as LineData
                            d.clearValues()
                            chart.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    chart.clear()
                    // An empty list leaves the chart cleared, and it is hidden below.
                    if (chartData.isNotEmpty()) {
                        val dataSets =
                            arrayOfNulls<ILineDataSet>(1)
                        val colorEntries = ArrayList<Entry>()
                        // Starts at 0, so the y-axis minimum is the smaller of 0 and the lowest
                        // value. For values 5, -3 and 8 it is -3. If every value is positive it
                        // stays 0, so the axis starts at zero.
                        var min = 0F
                        // The x position is the list index, not a time. The original x string and
                        // rate go into ChartMarkViewData so the marker can show them for the
                        // tapped point.
                        chartData.forEachIndexed { index, data ->
                            min = min(min, data.y)
                            colorEntries.add(
                                Entry(
                                    index.toFloat(),
                                    data.y,
                                    ChartMarkViewData(0, data.x, data.rate)
                                )
                            )
                        }
                        val set1 = LineDataSet(colorEntries, "")
                        set1.mode = LineDataSet.Mode.LINEAR
                        set1.fillDrawable =
                            mActivity.getDrawable(R.drawable.interactions_chart_fill)
                        set1.color = Color.parseColor("#BCB1F4")
                        set1.lineWidth = 2f
                        set1.setDrawFilled(true)
                        // Dots are drawn only for short series: 7 points show circles and 8 or
                        // more do not.
                        if (set1.entryCount > 7) {
                            set1.setDrawCircles(false)
                        } else {
                            set1.setDrawCircles(true)
                        }
                        set1.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                        set1.circleRadius = 5f
                        set1.circleHoleRadius = 4f
                        set1.setCircleColor(Color.WHITE)
                        set1.highLightColor = Color.parseColor("#BCB1F4")
                        // Dashed highlight line: 6 px dashes, 4 px gaps, phase 0.
                        set1.enableDashedHighlightLine(6f, 4f, 0f)

                        dataSets[0] = set1 // add the datasets
                        // The data is built from a one-slot array because LineData takes its sets
                        // as varargs.
                        val data = LineData(*dataSets)
                        data.setValueTextSize(9f)
                        // Values are not drawn next to points. The marker shows them on selection
                        // instead.
                        data.setDrawValues(false)
                        chart.data = data


                        val y: YAxis = chart.axisLeft
                        y.setDrawGridLines(false)
                        y.setDrawZeroLine(true)
                        y.granularity = 1f
                        // Uses the min computed above, which is never above 0.
                        y.axisMinimum = min
                        y.axisLineColor = Color.parseColor("#DDDDDD")
                        y.textColor = Color.parseColor("#999999")
                        y.zeroLineColor = Color.parseColor("#DDDDDD")

                        val x: XAxis = chart.xAxis
                        x.setDrawGridLines(false)
                        x.position = XAxis.XAxisPosition.BOTTOM
                        x.axisLineColor = Color.parseColor("#DDDDDD")
                        x.textColor = Color.parseColor("#999999")
                        // At most 4 labels and fewer for short series: 10 points give 4 labels and
                        // 3 points give 3. false leaves label spacing to the library.
                        x.setLabelCount(
                            if (chartData.size > 4) 4 else chartData.size,
                            false
                        )
                        x.granularity = 1f
                        x.axisMinimum = 0f
                        // Pins the axis to the index range, so 10 points span 0 to 9. A single
                        // point gives min and max both 0.
                        x.axisMaximum = (chartData.size - 1).toFloat()
                        x.setDrawLabels(true)
                        // The formatter keeps a reference to this call's chartData, so labels come
                        // from the list drawn now.
                        x.valueFormatter = object :
                            com.github.mikephil.charting.formatter.ValueFormatter() {
                            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                                val valueInt = value.toInt()
                                // Indexes outside the list get an empty label, covering axis
                                // positions before 0 or past the last point.
                                if (valueInt >= chartData.size || value < 0) return ""
                                val data = chartData[valueInt]
                                // Expects x to start with three dash-separated parts before the
                                // first space and shows the second and third. For "yyyy-MM-dd
                                // HH:mm" the label is "MM-dd".
                                val date = data.x.split(" ")[0].split("-")
                                return "${date[1]}-${date[2]}"
                            }
                        }
                    }

                    // Refreshes the data and the chart, then redraws. This also runs when the list
                    // was empty, so the chart ends up blank.
                    if (chart.data != null) {
                        chart.data.notifyDataChanged()
                    }
                    chart.notifyDataSetChanged()
                    chart.invalidate()
                }
                // true only when the series is non-null and non-empty. Null and empty both hide
                // the chart.
                if (chartData?.isEmpty() != false) {
                    chart.visibility = View.GONE
                } else {
                    chart.visibility = View.VISIBLE
                }
            }
            // Same steps as case 1 for the engagement chart. The only difference is that the x
            // axis is set up before the y axis, and the result is the same.
            2 -> {
                val chart: LineChart =
                    v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView)
                if (chartData != null) {
                    if (chart.data != null) {
                        try {
                            val d: LineData = chart.data as LineData
                            d.clearValues()
                            chart.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    chart.clear()
                    if (chartData.isNotEmpty()) {
                        val dataSets =
                            arrayOfNulls<ILineDataSet>(1)
                        val colorEntries = ArrayList<Entry>()
                        // As in case 1, the minimum starts at 0, so the y axis never starts above
                        // zero.
                        var min = 0F
                        chartData.forEachIndexed { index, data ->
                            min = min(min, data.y)
                            colorEntries.add(
                                Entry(
                                    index.toFloat(),
                                    data.y,
                                    ChartMarkViewData(0, data.x, data.rate)
                                )
                            )
                        }
                        val set1 = LineDataSet(colorEntries, "")
                        set1.mode = LineDataSet.Mode.LINEAR
                        set1.fillDrawable =
                            mActivity.getDrawable(R.drawable.interactions_chart_fill)
                        set1.color = Color.parseColor("#BCB1F4")
                        set1.lineWidth = 2f
                        set1.setDrawFilled(true)
                        // Circles are drawn only when there are 7 points or fewer.
                        if (set1.entryCount > 7) {
                            set1.setDrawCircles(false)
                        } else {
                            set1.setDrawCircles(true)
                        }
                        set1.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                        set1.circleRadius = 5f
                        set1.circleHoleRadius = 4f
                        set1.setCircleColor(Color.WHITE)
                        set1.highLightColor = Color.parseColor("#BCB1F4")
                        set1.enableDashedHighlightLine(6f, 4f, 0f)
                        dataSets[0] = set1 // add the datasets
                        val data = LineData(*dataSets)
                        data.setValueTextSize(9f)
                        data.setDrawValues(false)
                        chart.data = data

                        val x: XAxis = chart.xAxis
                        x.setDrawGridLines(false)
                        x.position = XAxis.XAxisPosition.BOTTOM
                        x.axisLineColor = Color.parseColor("#DDDDDD")
                        x.textColor = Color.parseColor("#999999")
                        x.setLabelCount(
                            if (chartData.size > 4) 4 else chartData.size,
                            false
                        )
                        x.granularity = 1f
                        x.axisMinimum = 0f
                        // Index range 0..size-1, as in case 1.
                        x.axisMaximum = (chartData.size - 1).toFloat()
                        x.setDrawLabels(true)
                        x.valueFormatter = object :
                            com.github.mikephil.charting.formatter.ValueFormatter() {
                            // Same guarded "MM-dd" label as in case 1, read from this call's list.
                            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                                val valueInt = value.toInt()
                                if (valueInt >= chartData.size || value < 0) return ""
                                val data = chartData[valueInt]
                                val date = data.x.split(" ")[0].split("-")
                                return "${date[1]}-${date[2]}"
                            }
                        }

                        val y: YAxis = chart.axisLeft
                        y.setDrawGridLines(false)
                        y.setDrawZeroLine(true)
                        y.granularity = 1f
                        // Minimum is min(0, lowest value).
                        y.axisMinimum = min
                        y.axisLineColor = Color.parseColor("#DDDDDD")
                        y.textColor = Color.parseColor("#999999")
                        y.zeroLineColor = Color.parseColor("#DDDDDD")
                    }

                    // Refresh and redraw, whether the series was empty or not.
                    if (chart.data != null) {
                        chart.data.notifyDataChanged()
                    }
                    chart.notifyDataSetChanged()
                    chart.invalidate()
                }
                // Hidden when the series is null or empty.
                if (chartData?.isEmpty() != false) {
                    chart.visibility = View.GONE
                } else {
                    chart.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Every view here sends its clicks to onClick. The three views from overviewAttentionView on
     * open help text, timeView opens the range dialog, and view1 forwards to timeView.
     */
    private fun setOnClickListener() {
        // The first four tiles pick the overview chart's series and the next three pick the
        // engagement chart's series.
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

    //说明弹窗
    private val hintDialog by lazy {
        // Built once on first use and reused: each help click sets the title and content again
        // before show. Only the right button is shown.
        PlatformQuotaTipDialog(
            mActivity,
            "说明", 0, ""
        ) {
        }.apply {
            setLeftButtonVisibility(View.GONE)
            setRightButtonText(mActivity.getString(R.string.i_know))
            setRightButtonVisibility(View.VISIBLE)
            setTitleViewVisibility(View.VISIBLE)
            setTopLayoutVisibility(View.VISIBLE)
            // The tip text is aligned to the start edge, because the help strings are long
            // paragraphs.
            this.getDialog()
                .findViewById<AppCompatTextView>(R.id.quotaTipTV).gravity = Gravity.START
        }
    }

    /**
     * Dispatches on view id. A null view or an unknown id does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // Each tile branch colors its own tile, clears the background of the others in its
            // group and draws that metric's cached series. Tiles for the overview chart and for
            // the engagement chart only reset their own group.
            R.id.fansCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(0)
                // A tile clicked before setLineChartData has stored this key draws with null,
                // which hides the chart.
                changeAggregationChart(
                    aggregationChartDataMap["fansGrowth"],
                    1
                )
            }
            R.id.pushCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(0)
                changeAggregationChart(
                    aggregationChartDataMap["postCount"],
                    1
                )
            }
            R.id.interactionsCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(0)
                changeAggregationChart(
                    aggregationChartDataMap["engagement"],
                    1
                )
            }
            R.id.fansTotalCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(0)
                changeAggregationChart(
                    aggregationChartDataMap["fansCount"],
                    1
                )
            }
            // The first tile of the engagement group, clicked on its own by setLineChartData when
            // "favouriteCount" arrives.
            R.id.likeCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.likeCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.detestCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setBackgroundColor(0)
                // Type 2 sends the series to the engagement chart.
                changeAggregationChart(
                    aggregationChartDataMap["favouriteCount"],
                    2
                )
            }
            R.id.detestCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.detestCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.likeCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setBackgroundColor(0)
                changeAggregationChart(
                    aggregationChartDataMap["dislikeCount"],
                    2
                )
            }
            R.id.commentCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.likeCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.detestCountLayout).setBackgroundColor(0)
                changeAggregationChart(
                    aggregationChartDataMap["commentCount"],
                    2
                )
            }
            // Help text shows the presenter's range with '-' swapped for '/' and the fixed offset
            // label appended. A one-day range shows one date, and a longer range shows "start -
            // end". The same platform string fills both remaining format slots.
            R.id.overviewAttentionView -> {
                ////帮助弹窗
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_overview_index_description))
                // Start and end are compared as strings, which works because both are written
                // zero-padded in the same form.
                if (mActivity.mPresenter.calendarStartTime == mActivity.mPresenter.calendarEndTime) {
                    hintDialog.setContentText(
                        String.format(
                            mActivity.getString(R.string.data_center_platform_overview_attention_youtube),
                            (mActivity.mPresenter.calendarStartTime.replace("-", "/")) + " (-07:00) 太平洋时间",
                            mActivity.getString(R.string.personal_center_youtube),
                            mActivity.getString(R.string.personal_center_youtube)
                        )
                    )
                } else
                    hintDialog.setContentText(
                        String.format(
                            mActivity.getString(R.string.data_center_platform_overview_attention_youtube),
                            (mActivity.mPresenter.calendarStartTime.replace("-", "/")) + " - " + (mActivity.mPresenter.calendarEndTime.replace(
                                "-",
                                "/"
                            )) + " (-07:00) 太平洋时间",
                            mActivity.getString(R.string.personal_center_youtube),
                            mActivity.getString(R.string.personal_center_youtube)
                        )
                    )
                // The dialog is the single lazy instance, now holding this branch's title and
                // text.
                hintDialog.show()
            }
            // The title and the hint icon open the same help, formatted with the label shown now
            // in timeView.
            R.id.dataLayoutInteractionsTitleView, R.id.dataLayoutInteractionsHintView -> {
                ////帮助弹窗
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_engagement_data))
                // Reads timeView's text at click time, so the help matches the range the user
                // sees.
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_youtube_data_attention),
                        v.findViewById<AppCompatTextView>(R.id.timeView).text
                    )
                )
                hintDialog.show()
            }
            // Syncs the dialog to the presenter's current period first, then shows it. Its
            // callback gets a range code i and a label s and rewrites the presenter range.
            R.id.timeView -> {
                // Must run before show so the dialog opens on the current choice. It also resets
                // the type field.
                setTime(v.findViewById<AppCompatTextView>(R.id.timeView).text.toString())
                // Inside the callback, four reference dates are built: yesterday, and 7, 28 and 30
                // days back, all in GMT-7.
                timeDialog.show(mActivity.window.decorView) { i, s ->

                    val calendarYesterday = Calendar.getInstance(timeZone)//返回一个Calendar对象
                    // Calendar.add handles month and year rollover. One day back from the first of
                    // a month gives the last day of the month before.
                    calendarYesterday.add(Calendar.DAY_OF_MONTH, -1)
                    // Builds a zero-padded yyyy-MM-dd string. Calendar.MONTH counts from 0, so it
                    // adds 1: a raw value of 2 gives "03" and 10 gives "11". Days below 10 get a
                    // leading zero.
                    val mThirtyDaysYesterdayDate =
                        "${calendarYesterday.get(Calendar.YEAR)}-${
                            (if (calendarYesterday.get(
                                    Calendar.MONTH
                                ) + 1 >= 10
                            ) calendarYesterday.get(Calendar.MONTH) + 1 else "0" + (calendarYesterday.get(
                                Calendar.MONTH
                            ) + 1)).toString()
                        }-${
                            (if (calendarYesterday.get(
                                    Calendar.DAY_OF_MONTH
                                ) >= 10
                            ) calendarYesterday.get(Calendar.DAY_OF_MONTH) else "0" + calendarYesterday.get(
                                Calendar.DAY_OF_MONTH
                            )).toString()
                        }"

                    // Start of the 7-day preset: 7 days back through yesterday is 7 whole days.
                    val calendarSevenDays = Calendar.getInstance(timeZone)//返回一个Calendar对象
                    // 7 days back, padded the same way as yesterday.
                    calendarSevenDays.add(Calendar.DAY_OF_MONTH, -7)
                    val mThirtySevenDays =
                        "${calendarSevenDays.get(Calendar.YEAR)}-${
                            (if (calendarSevenDays.get(
                                    Calendar.MONTH
                                ) + 1 >= 10
                            ) calendarSevenDays.get(Calendar.MONTH) + 1 else "0" + (calendarSevenDays.get(
                                Calendar.MONTH
                            ) + 1)).toString()
                        }-${
                            (if (calendarSevenDays.get(
                                    Calendar.DAY_OF_MONTH
                                ) >= 10
                            ) calendarSevenDays.get(Calendar.DAY_OF_MONTH) else "0" + calendarSevenDays.get(
                                Calendar.DAY_OF_MONTH
                            )).toString()
                        }"

                    // Start of the 28-day preset: 28 days back through yesterday is 28 days.
                    val calendarDays = Calendar.getInstance(timeZone)//返回一个Calendar对象
                    // 28 days back.
                    calendarDays.add(Calendar.DAY_OF_MONTH, -28)
                    val mThirtyDaysDate =
                        "${calendarDays.get(Calendar.YEAR)}-${
                            (if (calendarDays.get(
                                    Calendar.MONTH
                                ) + 1 >= 10
                            ) calendarDays.get(Calendar.MONTH) + 1 else "0" + (calendarDays.get(
                                Calendar.MONTH
                            ) + 1)).toString()
                        }-${
                            (if (calendarDays.get(
                                    Calendar.DAY_OF_MONTH
                                ) >= 10
                            ) calendarDays.get(Calendar.DAY_OF_MONTH) else "0" + calendarDays.get(
                                Calendar.DAY_OF_MONTH
                            )).toString()
                        }"

                    // Start of the 30-day range for code 6, which the presenter receives as
                    // "customize".
                    val calendarBaseDays = Calendar.getInstance(timeZone)//返回一个Calendar对象
                    // 30 days back.
                    calendarBaseDays.add(Calendar.DAY_OF_MONTH, -30)
                    val mThirtyBaseDaysDate =
                        "${calendarBaseDays.get(Calendar.YEAR)}-${
                            (if (calendarBaseDays.get(
                                    Calendar.MONTH
                                ) + 1 >= 10
                            ) calendarBaseDays.get(Calendar.MONTH) + 1 else "0" + (calendarBaseDays.get(
                                Calendar.MONTH
                            ) + 1)).toString()
                        }-${
                            (if (calendarBaseDays.get(
                                    Calendar.DAY_OF_MONTH
                                ) >= 10
                            ) calendarBaseDays.get(Calendar.DAY_OF_MONTH) else "0" + calendarBaseDays.get(
                                Calendar.DAY_OF_MONTH
                            )).toString()
                        }"


                    // The label is set to s first. A custom range that matches a preset replaces
                    // it below.
                    v.findViewById<AppCompatTextView>(R.id.timeView).text = s
                    // Remembers the choice so the dialog can start from it next time.
                    type = i
                    // Codes other than -1 and 3 to 6 leave the presenter range alone, but the
                    // refetch below still runs.
                    when (i) {
                        -1 -> {
                            // Expects s as two dot-separated parts of three fields joined by " -
                            // ". Single-digit month and day fields gain a leading zero, so "5"
                            // becomes "05", giving the same form as the preset strings.
                            mActivity.mPresenter.calendarStartTime = s.split(" - ")[0].split(".")
                                .let {
                                    "${it[0]}-${if (it[1].toInt() >= 10) it[1] else "0" + it[1]}-${
                                        if (it[2].toInt() >= 10) it[2] else "0" + it[2]
                                    }"
                                }
                            // The end date is taken from the part after " - ", in the same way.
                            mActivity.mPresenter.calendarEndTime = s.split(" - ")[1].split(".")
                                .let {
                                    "${it[0]}-${if (it[1].toInt() >= 10) it[1] else "0" + it[1]}-${
                                        if (it[2].toInt() >= 10) it[2] else "0" + it[2]
                                    }"
                                }
                            // A custom range equal to a preset becomes that preset: the period and
                            // the label switch to it. The comparisons rely on both sides using the
                            // same zero-padded form.
                            if (mActivity.mPresenter.calendarStartTime == mThirtyDaysYesterdayDate && mActivity.mPresenter.calendarEndTime == mThirtyDaysYesterdayDate) {
                                mActivity.mPresenter.period = "day"
                                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                                    mActivity.getString(R.string.fragment_index_data_change_yesterday)
                            } else if (mActivity.mPresenter.calendarStartTime == mThirtySevenDays && mActivity.mPresenter.calendarEndTime == mThirtyDaysYesterdayDate) {
                                mActivity.mPresenter.period = "week"
                                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                                    mActivity.getString(R.string.fragment_index_data_change_sevenDay)
                            } else if (mActivity.mPresenter.calendarStartTime == mThirtyDaysDate && mActivity.mPresenter.calendarEndTime == mThirtyDaysYesterdayDate) {
                                mActivity.mPresenter.period = "days_28"
                                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                                    mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
                            } else {
                                // Any other range stays custom, and the label keeps the raw s.
                                mActivity.mPresenter.period = "customize"
                            }
                        }
                        // Yesterday only: start and end are the same date.
                        3 -> {
                            mActivity.mPresenter.calendarStartTime = mThirtyDaysYesterdayDate
                            mActivity.mPresenter.calendarEndTime = mThirtyDaysYesterdayDate
                            mActivity.mPresenter.period = "day"
                        }
                        // Past 7 days, ending yesterday.
                        4 -> {
                            mActivity.mPresenter.calendarStartTime = mThirtySevenDays
                            mActivity.mPresenter.calendarEndTime = mThirtyDaysYesterdayDate
                            mActivity.mPresenter.period = "week"
                        }
                        // Past 28 days, ending yesterday.
                        5 -> {
                            mActivity.mPresenter.calendarStartTime = mThirtyDaysDate
                            mActivity.mPresenter.calendarEndTime = mThirtyDaysYesterdayDate
                            mActivity.mPresenter.period = "days_28"
                        }
                        // The 30-day range is sent with period "customize". setTime later tells it
                        // apart from a custom range by timeView's text.
                        6 -> {
                            mActivity.mPresenter.calendarStartTime = mThirtyBaseDaysDate
                            mActivity.mPresenter.calendarEndTime = mThirtyDaysYesterdayDate
                            mActivity.mPresenter.period = "customize"
                        }
                    }
                    // Refetch with the new range. The presenter's results come back through the
                    // set* methods of this object.
                    mActivity.mPresenter.getAggregationData()
                }
            }
            // Forwards to timeView's listener, so both open the same dialog.
            R.id.view1 -> {
                v.findViewById<AppCompatTextView>(R.id.timeView).callOnClick()
            }
        }
    }


    /**
     * Maps the presenter's period to a dialog type and a label, then copies the dialog type into
     * the type field. An unknown period changes neither, and type then takes whatever the dialog
     * already held.
     */
    override fun setTime(time: String) {
        // "day", "week" and "days_28" map to codes 3, 4 and 5, the same codes the callback in
        // onClick uses.
        when (mActivity.mPresenter.period) {
            "day" -> {
                timeDialog.type = 3
                v.findViewById<AppCompatTextView>(R.id.timeView).text = "昨天"
                timeDialog.dataTime =
                    mActivity.getString(R.string.fragment_index_data_change_yesterday)
            }
            "week" -> {
                timeDialog.type = 4
                v.findViewById<AppCompatTextView>(R.id.timeView).text = "过去7天"
                timeDialog.dataTime =
                    mActivity.getString(R.string.fragment_index_data_change_sevenDay)
            }
            "days_28" -> {
                timeDialog.type = 5
                v.findViewById<AppCompatTextView>(R.id.timeView).text = "过去28天"
                timeDialog.dataTime =
                    mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
            }
            "customize" -> {
                // For "customize", the label still holds the old text here. If it equals the month
                // string the code is 6, otherwise -1. The comparison must come before the label is
                // replaced by time.
                if (v.findViewById<AppCompatTextView>(R.id.timeView).text == mActivity.getString(R.string.fragment_index_data_change_month)) {
                    timeDialog.type = 6
                } else {
                    timeDialog.type = -1
                }
                // A custom range shows the caller's text, and the dialog keeps it as dataTime.
                v.findViewById<AppCompatTextView>(R.id.timeView).text = time
                timeDialog.dataTime = time
            }
            else -> {
            }
        }
        // Keeps the field in step so the dialog lambda and later callbacks see the same code.
        type = timeDialog.type
    }

    /**
     * 概览数据
     *
     * @param mChartEntity
     */
    @SuppressLint("SetTextI18n")
    override fun setAggregationData(mChartEntity: ChartEntity) {
        // A null list changes nothing, and items with names not listed below are skipped.
        val data = mChartEntity.data
        if (data != null) {
            // Each item fills one tile value and its percent view. The value shows "-" when null
            // or empty, otherwise it goes through toInt and formatterNumber, so it has to be an
            // integer string such as "1200".
            for (mData in data) {
                when (mData.name) {
                    "engagement" -> {
                        v.findViewById<AppCompatTextView>(R.id.interactionsCountView).text =
                            if (mData.value.isNullOrEmpty()) "-" else formatterNumber(mData.value!!.toInt())
                        // The rate string's sign chooses the arrow in setPercentViewData.
                        val rate = mData.rate
                        setPercentViewData(
                            rate,
                            v.findViewById<AppCompatTextView>(R.id.interactionsCountPercentView)
                        )
                    }
                    "fansCount" -> {
                        v.findViewById<AppCompatTextView>(R.id.fansTotalCountView).text =
                            if (mData.value.isNullOrEmpty()) "-" else formatterNumber(mData.value!!.toInt())
                        val rate = mData.rate
                        setPercentViewData(
                            rate,
                            v.findViewById<AppCompatTextView>(R.id.fansTotalPercentView)
                        )
                    }
                    "postCount" -> {
                        v.findViewById<AppCompatTextView>(R.id.pushCountView).text =
                            if (mData.value.isNullOrEmpty()) "-" else formatterNumber(mData.value!!.toInt())
                        val rate = mData.rate
                        setPercentViewData(
                            rate,
                            v.findViewById<AppCompatTextView>(R.id.pushCountPercentView)
                        )
                    }
                    "fansGrowth" -> {
                        v.findViewById<AppCompatTextView>(R.id.fansCountView).text =
                            if (mData.value.isNullOrEmpty()) "-" else formatterNumber(mData.value!!.toInt())
                        val rate = mData.rate
                        setPercentViewData(
                            rate,
                            v.findViewById<AppCompatTextView>(R.id.fansCountPercentView)
                        )
                    }
                    "favouriteCount" -> {
                        v.findViewById<AppCompatTextView>(R.id.likeCountView).text =
                            if (mData.value.isNullOrEmpty()) "-" else formatterNumber(mData.value!!.toInt())
                        val rate = mData.rate
                        setPercentViewData(
                            rate,
                            v.findViewById<AppCompatTextView>(R.id.likeCountPercentView)
                        )
                    }

                    "dislikeCount" -> {
                        v.findViewById<AppCompatTextView>(R.id.detestCountView).text =
                            if (mData.value.isNullOrEmpty()) "-" else formatterNumber(mData.value!!.toInt())
                        val rate = mData.rate
                        setPercentViewData(
                            rate,
                            v.findViewById<AppCompatTextView>(R.id.detestCountPercentView)
                        )
                    }

                    "commentCount" -> {
                        v.findViewById<AppCompatTextView>(R.id.commentCountView).text =
                            if (mData.value.isNullOrEmpty()) "-" else formatterNumber(mData.value!!.toInt())
                        val rate = mData.rate
                        setPercentViewData(
                            rate,
                            v.findViewById<AppCompatTextView>(R.id.commentCountPercentView)
                        )
                    }
                }
            }
        }
    }

    /**
     * Null, empty or "-" hides the view but keeps its space. A zero rate shows "0%" without an
     * arrow. Any other rate loses its minus signs and gets a down arrow if it had one, an up arrow
     * if not: "-12.5%" becomes "12.5%" with a down arrow.
     */
    private fun setPercentViewData(rate: String?, mPercentView: AppCompatTextView) {
        if (rate == null || rate.isEmpty() || rate == "-") {
            mPercentView.visibility = View.INVISIBLE
        } else {
            // Minus signs are dropped because the arrow shows the direction.
            mPercentView.text = rate.replace("-", "")
            mPercentView.visibility = View.VISIBLE
            mPercentView.compoundDrawablePadding =
                dp2px(mActivity, 2F)
            mPercentView.setTextColor(Color.parseColor("#999999"))
            // Zero in any of these four forms is shown as plain "0%", and any old arrow is
            // removed.
            if (rate == "0%" || rate == "0.0%" || rate == "-0%" || rate == "-0.0%") {
                mPercentView.setCompoundDrawablesRelative(null, null, null, null)
                mPercentView.text = "0%"
            } else {
                // A minus sign anywhere in the rate counts as a fall.
                if (rate.contains("-")) {
                    val drawable = AppCompatResources.getDrawable(
                        mActivity,
                        R.mipmap.icon_statistics_arrow_down
                    )
                    // setCompoundDrawables needs bounds. Using the intrinsic size draws the arrow
                    // at its natural size.
                    drawable?.setBounds(
                        0, 0, drawable.intrinsicWidth,
                        drawable.intrinsicHeight
                    )
                    // The arrow sits at the start of the text with 2dp padding set above.
                    mPercentView.setCompoundDrawables(drawable, null, null, null)
                } else {
                    val drawable = AppCompatResources.getDrawable(
                        mActivity,
                        R.mipmap.icon_statistics_arrow_up
                    )
                    drawable?.setBounds(
                        0, 0, drawable.intrinsicWidth,
                        drawable.intrinsicHeight
                    )
                    mPercentView.setCompoundDrawables(drawable, null, null, null)
                }
            }
        }

    }

    /**
     * Caches each metric's series. When "fansCount" or "favouriteCount" is reached, it clicks that
     * tile so its chart is drawn and its tile highlighted, and the key was stored just before that
     * click. Other series only show when their tile is clicked.
     */
    override fun setLineChartData(chartData: ChartEntity) {
        val data = chartData.data
        if (data != null) {
            for (mData in data) {
                // Names not listed are skipped. A name that appears twice overwrites its earlier
                // series.
                when (mData.name) {
                    "engagement" -> {
                        aggregationChartDataMap["engagement"] = mData.chartData
                    }
                    "fansCount" -> {
                        Log.e("logtag", "fansCount")
                        aggregationChartDataMap["fansCount"] = mData.chartData
                        // Each data load therefore selects the fansCount tile again and redraws
                        // the overview chart.
                        v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).callOnClick()
                    }
                    "postCount" -> {
                        aggregationChartDataMap["postCount"] = mData.chartData
                    }
                    "fansGrowth" -> {
                        aggregationChartDataMap["fansGrowth"] = mData.chartData
                    }

                    "favouriteCount" -> {
                        aggregationChartDataMap["favouriteCount"] = mData.chartData
                        // Selects the like tile and draws the engagement chart.
                        v.findViewById<LinearLayoutCompat>(R.id.likeCountLayout).callOnClick()
                    }

                    "dislikeCount" -> {
                        aggregationChartDataMap["dislikeCount"] = mData.chartData
                    }

                    "commentCount" -> {
                        aggregationChartDataMap["commentCount"] = mData.chartData
                    }
                }
            }
        }
    }

    /**
     * Bar chart data is ignored here.
     */
    override fun setBarChartData(chartData: ChartEntity) {
    }

    /**
     * Grouped bar data is ignored here.
     */
    @SuppressLint("SetTextI18n")
    override fun setGroupBarChartData(chartData: ChartEntity) {
    }

    /**
     * An empty list shows the empty view. Otherwise each call sets a new adapter on the list,
     * which depends on the layout manager from initData.
     */
    override fun setPostList(data: ArrayList<CommentToPostDetailModel>) {
        // Exactly one of the list and the empty view is visible after each call.
        if (data.isEmpty()) {
            v.findViewById<RecyclerView>(R.id.postRecyclerView).visibility = View.GONE
            v.findViewById<View>(R.id.postEmptyView).visibility = View.VISIBLE
        } else {
            v.findViewById<View>(R.id.postEmptyView).visibility = View.GONE
            v.findViewById<RecyclerView>(R.id.postRecyclerView).visibility = View.VISIBLE
            v.findViewById<RecyclerView>(R.id.postRecyclerView).adapter =
                OauthPostListAdapter(
                    data,
                    mActivity
                )
        }
    }

    /**
     * Rebuilds the hot-post rows from scratch on each call.
     */
    @SuppressLint("MissingPermission")
    override fun setHotPost(hostPostData: ArrayList<CommentToPostDetailModel>) {
        // Old rows are removed first so repeated calls do not stack rows.
        v.findViewById<LinearLayoutCompat>(R.id.watchMostPostLayout).removeAllViews()
        if (hostPostData.isEmpty()) {
            v.findViewById<LinearLayoutCompat>(R.id.watchMostPostLayout).visibility = View.GONE
            v.findViewById<View>(R.id.watchMostPostEmptyView).visibility = View.VISIBLE
        } else {
            v.findViewById<LinearLayoutCompat>(R.id.watchMostPostLayout).visibility = View.VISIBLE
            v.findViewById<View>(R.id.watchMostPostEmptyView).visibility = View.GONE
            // One inflated row per post, added in list order.
            hostPostData.forEach {
                // Inflated without a parent. The row is attached by addView below.
                val view = mActivity.infalter.inflate(R.layout.item_data_center_post, null, false)
                // 15dp top padding spaces the rows apart.
                view.setPadding(0, dp2px(mActivity, 15F), 0, 0)
                view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                    it.message ?: ""
                val storyAttachments = it.storyAttachments
                // The cover is the first attachment's url, or an empty string when there are none.
                // Glide then shows the error image for that row.
                val image = if (storyAttachments.isNullOrEmpty()) {
                    ""
                } else {
                    storyAttachments[0].url
                }
                // Photo and album rows show a cover. Video and reels rows also show the play icon
                // and its background. Share rows hide all three and prefix the text with a share
                // label. Any other type hides them and keeps the message.
                when (it.type) {
                    "photo", "album" -> {
                        view.findViewById<AppCompatImageView>(R.id.coverView).visibility =
                            View.VISIBLE
                        view.findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                        view.findViewById<View>(R.id.playIconBgView).visibility = View.GONE
                        Glide.with(view).load(image).error(R.mipmap.icon_default_img)
                            .placeholder(R.mipmap.icon_default_img)
                            .into(view.findViewById<AppCompatImageView>(R.id.coverView))
                        // Posts with no text get a fixed type label in place of their message.
                        if (it.message.isNullOrEmpty()) {
                            view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                                "图片贴文"
                        }
                    }
                    "video", "reels" -> {
                        view.findViewById<AppCompatImageView>(R.id.coverView).visibility =
                            View.VISIBLE
                        view.findViewById<AppCompatImageView>(R.id.playView).visibility =
                            View.VISIBLE
                        view.findViewById<View>(R.id.playIconBgView).visibility = View.VISIBLE
                        Glide.with(view).load(image).error(R.mipmap.icon_default_video)
                            .placeholder(R.mipmap.icon_default_video)
                            .into(view.findViewById<AppCompatImageView>(R.id.coverView))
                        if (it.message.isNullOrEmpty()) {
                            view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                                "视频贴文"
                        }
                    }
                    "share" -> {
                        // A share row has no cover. Its text is the share prefix plus the message,
                        // or only the prefix.
                        view.findViewById<AppCompatImageView>(R.id.coverView).visibility = View.GONE
                        view.findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                        view.findViewById<View>(R.id.playIconBgView).visibility = View.GONE
                        view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                            "【转发贴文】" + (it.message ?: "")
                    }
                    else -> {
                        // Unknown types show text only.
                        view.findViewById<AppCompatImageView>(R.id.coverView).visibility = View.GONE
                        view.findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                        view.findViewById<View>(R.id.playIconBgView).visibility = View.GONE
                    }
                }
                // formatTime is shown as given.
                view.findViewById<AppCompatTextView>(R.id.postTimeView).text = it.formatTime
                // The view count is "0" when there are no metrics or no play count.
                view.findViewById<AppCompatTextView>(R.id.statisticsView).text =
                    "观看次数：${it.metricData?.totalPlay ?: "0"}"
                v.findViewById<LinearLayoutCompat>(R.id.watchMostPostLayout).addView(view)
            }
        }
    }

    /**
     * The map form of hot posts is ignored here.
     */
    override fun setHotPost(hostPostData: HashMap<String, CommentToPostDetailModel>) {
    }
}
