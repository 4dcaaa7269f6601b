/*
 * Drives an observation analysis screen. It hides the sections this screen does not use,
 * configures nine MPAndroidChart charts, and fills number views and charts as the overridden set*
 * methods receive ChartEntity data. setLineChartData keeps its entity in mTempLineChartData, and
 * each later legend tap rebuilds one chart from that stored copy, choosing series through the
 * boolean legend flags. Every tab, legend, hint and date tap goes through onClick, which shares
 * state with the rest: the flags, aggregationChartDataMap, the single hint dialog, mDisposable and
 * the presenter's date range. Instances must be created through init, which registers the
 * listeners before initData runs.
 */
package cn.com.peldarel.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartDataInfo
import cn.com.peldarel.api.ChartEntity
import cn.com.peldarel.api.ChartMarkViewData
import cn.com.peldarel.api.CombinedChartMarkViewData
import cn.com.peldarel.api.CommentToPostDetailModel
import cn.com.peldarel.chart.ChartTimeDialog
import cn.com.peldarel.chart.oauth.OauthChartActivity
import cn.com.peldarel.platform.dialog.PlatformQuotaTipDialog
import cn.com.peldarel.widget.BarChartCustomMarkerView
import cn.com.peldarel.widget.CombinedMarkerView
import cn.com.peldarel.widget.LineChartMarkerView
import cn.tortaren.www.frame.util.dp2px
import cn.tortaren.www.frame.util.formatterNumber
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import java.util.HashMap
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.min
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 观察————微博互动分析
 */
class ObserveWeiBoAnalysisSetDataUtil(val mActivity: OauthChartActivity, val v: View) : BaseAnalysisSetDataUtil(), View.OnClickListener {

    /**
     * init is the only member here. The constructor on its own registers no click handler,
     * configures no chart and leaves mFragmentContainerHelper unassigned, so an instance built
     * directly has neither working taps nor configured charts.
     */
    companion object {
        /**
         * The click listeners are attached before initData, which clicks two legends.
         */
        fun init(mActivity: OauthChartActivity, v: View): ObserveWeiBoAnalysisSetDataUtil {
            val mObserveAccountsSetDataUtil = ObserveWeiBoAnalysisSetDataUtil(mActivity, v)
            mObserveAccountsSetDataUtil.setOnClickListener()
            // initData hides the unused sections and switches the reader count and player count
            // legends off. It then sets up the one-tab indicator and gives every chart its no-data
            // text, marker view and selection listener. All of this happens before any set* call
            // brings data.
            mObserveAccountsSetDataUtil.initData()
            // The returned instance holds the legend flags, the stored series and the date type.
            // Calling init again for the same views builds a fresh instance and registers that
            // instance as the click listener. The new state starts with every legend on except the
            // two that initData switches off.
            return mObserveAccountsSetDataUtil
        }
    }

    /**
     * All nine charts' selection listeners share this single timer slot. Each new selection
     * disposes the pending timer before starting its own, so only the latest selection's
     * five-second clear stays scheduled. Null means no clear is pending.
     */
    private var mDisposable: Disposable? = null

    /**
     * initData assigns this field, and reading it earlier throws
     * UninitializedPropertyAccessException. The indicator title click handlers call
     * handlePageSelected on it. They can only run after initData has built the titles, which
     * happens after the assignment.
     */
    private lateinit var mFragmentContainerHelper: FragmentContainerHelper

    /**
     * Holds the last ChartEntity passed to setLineChartData. Every legend toggle rebuilds its
     * chart from this copy. While it is null, the change* methods find no series and bind charts
     * that draw nothing. The ChartDataInfo objects inside it have their category overwritten each
     * time a chart is rebuilt, and the marker lists hold references to those same objects.
     */
    private var mTempLineChartData: ChartEntity? = null
    /**
     * The navigator adapter reports this list's size as the tab count. With one entry, only index
     * 0 exists, so only that branch of the title click handler can run.
     */
    private val titleList = arrayListOf("内容")

    /**
     * Stores the trend series per metric name. setLineChartData fills it for fansCount,
     * fansGrowth, fansInc, fansDec, fansUnfollow, postCount and engagement, and the metric tabs in
     * onClick read it. A missing key or a null series reaches changeAggregationChart as null. In
     * that case the top chart keeps what it showed, while the fan trend chart is hidden.
     */
    private val aggregationChartDataMap = HashMap<String, ArrayList<ChartDataInfo>?>()

    /**
     * The dialog is built on first use, which is either setTime or the date tap. The zone text and
     * id given here match the GMT+8 timeZone field used to compute the preset dates in the dialog
     * callback.
     */
    private val timeDialog: ChartTimeDialog by lazy {
        ChartTimeDialog(mActivity, TimeDialogCallback(this)).apply {
            setTimeZoneText("时区：(+08:00)北京时间")
            setTimeZoneId("GMT+8")
        }
    }

    /**
     * Mirrors the dialog's type code and starts at 4. setTime writes it from timeDialog.getType(),
     * and the dialog callback writes it from timeNum. The codes are 3, 4, 5 and 6 for presets and
     * -1 for a free range.
     */
    private var type: Int = 4

    /**
     * A fixed zone for the preset date calculations in the date dialog callback. Yesterday and the
     * 7, 28 and 30 day starts are counted in GMT+8, whatever zone the device uses, so they agree
     * with the zone text shown in the dialog.
     */
    private val timeZone: TimeZone = TimeZone.getTimeZone("GMT+8")

    /**
     * Every hint branch of onClick reuses this one dialog, which is created on first show. Each
     * branch overwrites the title and content before show(). A branch that does not call
     * setTitleViewVisibility keeps the visibility the previous hint left. The content text view is
     * found once here and set to START gravity.
     */
    private val hintDialog: PlatformQuotaTipDialog by lazy {
        PlatformQuotaTipDialog(mActivity, "说明", 0, "", {}).apply {
            setLeftButtonVisibility(View.GONE)
            setRightButtonText(mActivity.getString(R.string.i_know))
            setRightButtonVisibility(View.VISIBLE)
            setTitleViewVisibility(View.VISIBLE)
            setTopLayoutVisibility(View.VISIBLE)
            dialog.findViewById<AppCompatTextView>(R.id.quotaTipTV).gravity = Gravity.START
        }
    }

    // true为选中，false为未选中
    private var influenceLegendLayoutIsCheck    = true
    /**
     * Each legend flag, including the influence flag above, is true while its series is drawn. A
     * legend tap in onClick flips one flag, recolours that legend and calls the rebuild method of
     * the chart that owns the series. The rebuild reads every flag of its chart, not only the one
     * that changed.
     */
    private var livenessLegendLayoutIsCheck     = true
    /**
     * changeEffectChart reads the influence, liveness, propagation and coverage flags. Influence
     * decides the line. Liveness, propagation and coverage decide the three stacked bar segments,
     * in that order, and an unchecked segment is stacked as 0.
     */
    private var propagationLegendLayoutIsCheck  = true
    private var coverageLegendLayoutIsCheck     = true
    /**
     * Becomes false at start-up through the programmatic legend click in initData. The player
     * count bar is therefore off until the user taps its legend, even though its tab is GONE.
     */
    private var videoPlayPersonLegendLayoutIsCheck = true
    private var videoPlayLegendIsCheck = true
    /**
     * changeClickChart reads the three click flags. clickLegendLayoutIsCheck decides the line.
     * picClick and linkClick decide whether each of the two stacked bar segments carries data or
     * 0. All three also decide which rows the markers list.
     */
    private var linkClickLegendLayoutIsCheck = true
    private var picClickLegendLayoutIsCheck     = true
    private var clickLegendLayoutIsCheck = true
    private var readCountLegendLayoutIsCheck = true
    /**
     * Becomes false during initData, which affects changePostImpressionChart. With this flag
     * false, readChartView gets only the read count line plus an empty bar set. The read count
     * markers also leave out the reader count row.
     */
    private var readPersonCountLegendLayoutIsCheck = true
    /**
     * changeDataInteractionsChart reads the four interaction flags. Engagement decides the line.
     * Share, comment and praise (favouriteCount) fill the three bar segments. An unchecked segment
     * is stacked as 0 rather than removed, so the remaining colours keep their positions.
     */
    private var commentLegendLayoutIsCheck = true
    private var engagementLegendLayoutIsCheck = true
    private var shareLegendLayoutIsCheck = true
    private var praiseLegendLayoutIsCheck = true

    // 设置时间，“日”“周”“三十天”“自定义”
    override fun setTime(time: String) {
        // Aligns the date dialog with the presenter's current period before the dialog is shown,
        // and sets the date text for the preset periods. A period with no branch here, such as the
        // "days_30" stored for dialog type 6, leaves both the text and the dialog type unchanged.
        when (mActivity.mPresenter.getPeriod()) {
            "day" -> {
                timeDialog.setType(3)
                v.findViewById<AppCompatTextView>(R.id.timeView).text = mActivity.getString(R.string.fragment_index_data_change_yesterday)
                timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_yesterday))
            }
            "week" -> {
                timeDialog.setType(4)
                v.findViewById<AppCompatTextView>(R.id.timeView).text = mActivity.getString(R.string.fragment_index_data_change_sevenDay)
                timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_sevenDay))
            }
            "days_28" -> {
                timeDialog.setType(5)
                v.findViewById<AppCompatTextView>(R.id.timeView).text = mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
                timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_thirtyDays))
            }
            "customize" -> {
                // This check reads the text before the next lines replace it. If the text still
                // shows the month label, the dialog goes to type 6; otherwise it goes to the
                // free-range type -1.
                if (v.findViewById<AppCompatTextView>(R.id.timeView).text == mActivity.getString(R.string.fragment_index_data_change_month)) {
                    timeDialog.setType(6)
                } else {
                    timeDialog.setType(-1)
                }
                v.findViewById<AppCompatTextView>(R.id.timeView).text = time
                timeDialog.setDataTime(time)
            }
        }
        // The type is read back from the dialog instead of being set in each branch. A period that
        // matched no branch therefore carries the dialog's earlier type into this field.
        type = timeDialog.getType()
    }

    /**
     * Runs once from init, after the listeners exist. It hides the views this screen leaves
     * unused: INVISIBLE keeps a tab's space in its row, while GONE removes it. It switches two
     * legend series off, builds the one-tab indicator and gives each of the nine charts its
     * no-data text, marker view, selection listener and axis styling. Nothing here loads data.
     */
    private fun initData() {
        v.findViewById<RecyclerView>(R.id.postRecyclerView).visibility = View.GONE
        v.findViewById<View>(R.id.postEmptyLayout).visibility = View.GONE

        v.findViewById<View>(R.id.line09).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.view13).visibility = View.GONE
        v.findViewById<AppCompatImageView>(R.id.postHintView).visibility = View.GONE
        // These three tabs are INVISIBLE rather than GONE, so the row keeps their slots.
        // setAggregationData still writes their numbers from engagement, fansDec and fansUnfollow.
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).visibility = View.INVISIBLE
        v.findViewById<LinearLayoutCompat>(R.id.fansReduceCountLayout).visibility = View.INVISIBLE
        v.findViewById<LinearLayoutCompat>(R.id.fansTakeOffCountLayout).visibility = View.INVISIBLE

        // The fan day and fan hour distribution sections are GONE, including headers, hint icons,
        // summaries and charts. initData still configures both charts below, and setBarChartData
        // still fills them when their series arrive.
        v.findViewById<AppCompatTextView>(R.id.view02).visibility = View.GONE
        v.findViewById<AppCompatImageView>(R.id.fansDayActiveInfoHintView).visibility = View.GONE
        v.findViewById<View>(R.id.line01).visibility = View.GONE
        v.findViewById<LinearLayoutCompat>(R.id.fansDayActiveInfoLayout).visibility = View.GONE
        v.findViewById<LinearLayoutCompat>(R.id.fansDayMostActiveInfoLayout).visibility = View.GONE
        v.findViewById<View>(R.id.line02).visibility = View.GONE
        v.findViewById<BarChart>(R.id.fansDayActiveChartView).visibility = View.GONE

        v.findViewById<AppCompatTextView>(R.id.view03).visibility = View.GONE
        v.findViewById<AppCompatImageView>(R.id.fansHourActiveInfoHintView).visibility = View.GONE
        v.findViewById<View>(R.id.line05).visibility = View.GONE
        v.findViewById<LinearLayoutCompat>(R.id.fansHourActiveInfoLayout).visibility = View.GONE
        v.findViewById<LinearLayoutCompat>(R.id.fansHourMostActiveInfoLayout).visibility = View.GONE
        v.findViewById<View>(R.id.line06).visibility = View.GONE
        v.findViewById<LineChart>(R.id.fansHourActiveChartView).visibility = View.GONE

        v.findViewById<LinearLayoutCompat>(R.id.readPersonCountLayout).visibility = View.GONE
        v.findViewById<ConstraintLayout>(R.id.readPersonCountLegendLayout).visibility = View.GONE
        // callOnClick runs the listener attached to this layout even though it was just made GONE,
        // so its effect is applied without a user tap: the reader-count series starts unchecked.
        v.findViewById<ConstraintLayout>(R.id.readPersonCountLegendLayout).callOnClick()

        // The click-detail section and its chart are GONE. setLineChartData and changeClickChart
        // still build data for clickChartView whenever click series arrive.
        v.findViewById<AppCompatTextView>(R.id.view06).visibility = View.GONE
        v.findViewById<AppCompatImageView>(R.id.clickCountHintView).visibility = View.GONE
        v.findViewById<LinearLayoutCompat>(R.id.clickCountLayout).visibility = View.GONE
        v.findViewById<LinearLayoutCompat>(R.id.imageClickCountLayout).visibility = View.GONE
        v.findViewById<LinearLayoutCompat>(R.id.videoClickCountLayout).visibility = View.GONE
        v.findViewById<View>(R.id.view07).visibility = View.GONE
        v.findViewById<CombinedChart>(R.id.clickChartView).visibility = View.GONE
        v.findViewById<ConstraintLayout>(R.id.legendLayout03).visibility = View.GONE

        // The player count tab and its legend are removed. The legend is then clicked in code, as
        // for the reader count above, which switches that bar off and runs
        // changeVideoPlayChartView while mTempLineChartData is still null.
        v.findViewById<LinearLayoutCompat>(R.id.playPersonCountLayout).visibility = View.GONE
        v.findViewById<ConstraintLayout>(R.id.videoPlayPersonLegendLayout).visibility = View.GONE
        v.findViewById<ConstraintLayout>(R.id.videoPlayPersonLegendLayout).callOnClick()

        // Must be assigned before the titles can be tapped, because their handlers call it.
        // handlePageSelected(0) marks the only tab as selected from the start.
        mFragmentContainerHelper = FragmentContainerHelper(v.findViewById<MagicIndicator>(R.id.magicIndicator))
        mFragmentContainerHelper.handlePageSelected(0)
        v.findViewById<MagicIndicator>(R.id.magicIndicator).run magicIndicator@{
            val commonNavigator = CommonNavigator(mActivity)
            // The adapter builds one title view per entry of titleList and a single line indicator
            // under the selected title.
            commonNavigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return titleList.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val simplePagerTitleView = SimplePagerTitleView(context)
                    simplePagerTitleView.text = titleList[index]
                    simplePagerTitleView.normalColor = Color.parseColor("#BBBBBB")
                    simplePagerTitleView.selectedColor = Color.BLACK
                    simplePagerTitleView.textSize = 17f
                    // dp2px converts the density-independent padding into pixels, so the title
                    // spacing scales with screen density.
                    simplePagerTitleView.setPadding(
                        mActivity.dp2px(20f),
                        mActivity.dp2px(5f),
                        mActivity.dp2px(20f),
                        mActivity.dp2px(5f),
                    )
                    // A tap first moves the indicator to the tapped index and then switches the
                    // layouts. Index 0 shows dataLayout and hides fansLayout and effectLayout.
                    simplePagerTitleView.setOnClickListener {
                        mFragmentContainerHelper.handlePageSelected(index)
                        when (index) {
                            0 -> {
                                v.findViewById<ConstraintLayout>(R.id.fansLayout).visibility = View.GONE
                                v.findViewById<ConstraintLayout>(R.id.effectLayout).visibility = View.GONE
                                v.findViewById<ConstraintLayout>(R.id.dataLayout).visibility = View.VISIBLE
                            }
                        }
                    }
                    return simplePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val linePagerIndicator = LinePagerIndicator(context)
                    linePagerIndicator.mode = 1
                    linePagerIndicator.setColors(Color.parseColor("#7D7AF7"))
                    return linePagerIndicator
                }
            }
            this.navigator = commonNavigator
        }

        // Applies the start state of tab 0 directly, because the title handler that would apply it
        // only runs on a tap.
        v.findViewById<ConstraintLayout>(R.id.fansLayout).visibility = View.GONE
        v.findViewById<ConstraintLayout>(R.id.effectLayout).visibility = View.GONE
        v.findViewById<ConstraintLayout>(R.id.dataLayout).visibility = View.VISIBLE

        // The post list gets its layout manager although it is hidden above. RecyclerView cannot
        // lay out an adapter without one.
        v.findViewById<RecyclerView>(R.id.postRecyclerView).layoutManager = LinearLayoutManager(mActivity)

        // The top aggregation chart, which changeAggregationChart type 1 fills. Only horizontal
        // zoom is enabled. The library's description and legend are off, and the right axis is
        // disabled below.
        v.findViewById<LineChart>(R.id.chartView).run {
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            description.isEnabled = false
            isScaleYEnabled = false
            isScaleXEnabled = true
            setDrawGridBackground(false)
            legend.isEnabled = false
            val lineChartMarkerView = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
            lineChartMarkerView.chartView = this
            marker = lineChartMarkerView
            // Keeps one highlight on screen at a time. Every chart is cleared first, and then the
            // tapped entry is highlighted again on this chart. Any pending clear from an earlier
            // tap is disposed, and a new timer waits on an io thread and delivers on the main
            // thread, where highlightValue touches the view. Example: tap chart A, then chart B
            // two seconds later. A is cleared at once, A's timer is disposed, and B's highlight
            // disappears five seconds after the second tap.
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    clearChartMarkerView()
                    highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    // Remove the highlight again after five seconds
                    mDisposable = Observable
                        .timer(5L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            highlightValue(null)
                        }
                }

                override fun onNothingSelected() {
                }
            })
            axisRight.isEnabled = false

            // The left-axis label formatter classes differ by chart. The top chart uses 2, the
            // effect chart 3, the read chart 4 and the interactions chart 5. The hour, video, fan
            // trend and day charts use 6, and the click chart gets none.
            axisLeft.valueFormatter = InitDataNumberFormatter2()
        }

        // The effect chart holds the influence line with the liveness, propagation and coverage
        // stacked bar. The coverage branch of setLineChartData fills it, and changeEffectChart
        // rebuilds it.
        v.findViewById<CombinedChart>(R.id.effectChartView).run {
            description.isEnabled = false
            isScaleYEnabled = false
            isScaleXEnabled = true
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            val combinedMarkerView = CombinedMarkerView(mActivity, R.layout.combined_marker_view)
            combinedMarkerView.chartView = this
            marker = combinedMarkerView
            // This listener repeats the top chart's single-highlight logic. Because mDisposable is
            // shared, a tap here also cancels a clear that another chart scheduled.
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    clearChartMarkerView()
                    highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    // Remove the highlight again after five seconds
                    mDisposable = Observable
                        .timer(5L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            highlightValue(null)
                        }
                }

                override fun onNothingSelected() {
                }
            })
            // Axis labels sit at the bottom without vertical grid lines. Granularity 1 keeps label
            // steps at whole indices, which matches the formatters that look labels up by the
            // integer part of the axis value.
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            xAxis.setAxisLineColor(Color.parseColor("#DDDDDD"))
            xAxis.textColor = Color.parseColor("#999999")
            xAxis.granularity = 1f

            legend.isEnabled = false
            axisRight.isEnabled = false
            axisLeft.run {
                setDrawGridLines(false)
                // The axis minimum applied later is never above 0 and can be negative. The zero
                // line, which uses the same colour as the axis line, marks where positive values
                // begin.
                setDrawZeroLine(true)
                granularity = 1f
                setAxisLineColor(Color.parseColor("#DDDDDD"))
                textColor = Color.parseColor("#999999")
                zeroLineColor = Color.parseColor("#DDDDDD")
                valueFormatter = InitDataNumberFormatter3()
            }
        }

        // The read chart holds the read count line and the optional reader count bar.
        // setLineChartData builds it, and changePostImpressionChart rebuilds it after every read
        // legend tap and at the end of setLineChartData.
        v.findViewById<CombinedChart>(R.id.readChartView).run {
            description.isEnabled = false
            isScaleYEnabled = false
            isScaleXEnabled = true
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            val combinedMarkerView = CombinedMarkerView(mActivity, R.layout.combined_marker_view)
            combinedMarkerView.chartView = this
            marker = combinedMarkerView
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    clearChartMarkerView()
                    highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    // Remove the highlight again after five seconds
                    mDisposable = Observable
                        .timer(5L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            highlightValue(null)
                        }
                }

                override fun onNothingSelected() {
                }
            })
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            xAxis.setAxisLineColor(Color.parseColor("#DDDDDD"))
            xAxis.textColor = Color.parseColor("#999999")
            xAxis.granularity = 1f

            legend.isEnabled = false
            axisRight.isEnabled = false
            axisLeft.run {
                setDrawGridLines(false)
                setDrawZeroLine(true)
                granularity = 1f
                setAxisLineColor(Color.parseColor("#DDDDDD"))
                textColor = Color.parseColor("#999999")
                zeroLineColor = Color.parseColor("#DDDDDD")
                valueFormatter = InitDataNumberFormatter4()
            }
        }

        // The interactions chart holds the engagement line and the share, comment and favourite
        // stacked bar. The shareCount branch of setLineChartData binds it, and
        // changeDataInteractionsChart rebuilds it.
        v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).run {
            description.isEnabled = false
            isScaleYEnabled = false
            isScaleXEnabled = true
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            val combinedMarkerView = CombinedMarkerView(mActivity, R.layout.combined_marker_view)
            combinedMarkerView.chartView = this
            marker = combinedMarkerView
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    clearChartMarkerView()
                    highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    // Remove the highlight again after five seconds
                    mDisposable = Observable
                        .timer(5L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            highlightValue(null)
                        }
                }

                override fun onNothingSelected() {
                }
            })
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            xAxis.setAxisLineColor(Color.parseColor("#DDDDDD"))
            xAxis.textColor = Color.parseColor("#999999")
            xAxis.granularity = 1f

            legend.isEnabled = false
            axisRight.isEnabled = false
            axisLeft.run {
                setDrawGridLines(false)
                setDrawZeroLine(true)
                granularity = 1f
                setAxisLineColor(Color.parseColor("#DDDDDD"))
                textColor = Color.parseColor("#999999")
                zeroLineColor = Color.parseColor("#DDDDDD")
                valueFormatter = InitDataNumberFormatter5()
            }
        }

        // The click chart holds the click count line and the picture and link click stacked bar.
        // It is styled like the other combined charts, but no value formatter is set on its left
        // axis here, so the chart's default applies.
        v.findViewById<CombinedChart>(R.id.clickChartView).run {
            description.isEnabled = false
            isScaleYEnabled = false
            isScaleXEnabled = true
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            val combinedMarkerView = CombinedMarkerView(mActivity, R.layout.combined_marker_view)
            combinedMarkerView.chartView = this
            marker = combinedMarkerView
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    clearChartMarkerView()
                    highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    // Remove the highlight again after five seconds
                    mDisposable = Observable
                        .timer(5L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            highlightValue(null)
                        }
                }

                override fun onNothingSelected() {
                }
            })
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            xAxis.setAxisLineColor(Color.parseColor("#DDDDDD"))
            xAxis.textColor = Color.parseColor("#999999")
            xAxis.granularity = 1f

            legend.isEnabled = false
            axisRight.isEnabled = false
            axisLeft.run {
                setDrawGridLines(false)
                setDrawZeroLine(true)
                granularity = 1f
                setAxisLineColor(Color.parseColor("#DDDDDD"))
                textColor = Color.parseColor("#999999")
                zeroLineColor = Color.parseColor("#DDDDDD")
            }
        }

        // The hour distribution line chart, which setBarChartData fills under
        // activeHoursDistributions. It is configured here although it was made GONE earlier in
        // initData.
        v.findViewById<LineChart>(R.id.fansHourActiveChartView).run {
            description.isEnabled = false
            isScaleYEnabled = false
            isScaleXEnabled = true
            setDrawGridBackground(false)
            legend.isEnabled = false
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            val lineChartMarkerView = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
            lineChartMarkerView.chartView = this
            marker = lineChartMarkerView
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    clearChartMarkerView()
                    highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    // Remove the highlight again after five seconds
                    mDisposable = Observable
                        .timer(5L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            highlightValue(null)
                        }
                }

                override fun onNothingSelected() {
                }
            })
            axisRight.isEnabled = false

            axisLeft.valueFormatter = InitDataNumberFormatter6()
        }

        // The video chart holds the play count line and the player count bar. setLineChartData
        // builds it, and changeVideoPlayChartView rebuilds it.
        v.findViewById<CombinedChart>(R.id.videoPlayChartView).run {
            description.isEnabled = false
            isScaleYEnabled = false
            isScaleXEnabled = true
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            val combinedMarkerView = CombinedMarkerView(mActivity, R.layout.combined_marker_view)
            combinedMarkerView.chartView = this
            marker = combinedMarkerView
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    clearChartMarkerView()
                    highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    // Remove the highlight again after five seconds
                    mDisposable = Observable
                        .timer(5L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            highlightValue(null)
                        }
                }

                override fun onNothingSelected() {
                }
            })
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            xAxis.setAxisLineColor(Color.parseColor("#DDDDDD"))
            xAxis.textColor = Color.parseColor("#999999")
            xAxis.granularity = 1f

            legend.isEnabled = false
            axisRight.isEnabled = false
            axisLeft.run {
                setDrawGridLines(false)
                setDrawZeroLine(true)
                granularity = 1f
                setAxisLineColor(Color.parseColor("#DDDDDD"))
                textColor = Color.parseColor("#999999")
                zeroLineColor = Color.parseColor("#DDDDDD")
                valueFormatter = InitDataNumberFormatter6()
            }
        }

        // The fan trend chart that changeAggregationChart type 2 draws into. That method also
        // shows or hides this chart depending on whether the chosen series has entries.
        v.findViewById<LineChart>(R.id.fansInfoCountChartView).run {
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            description.isEnabled = false
            isScaleYEnabled = false
            isScaleXEnabled = true
            setDrawGridBackground(false)
            legend.isEnabled = false
            val lineChartMarkerView = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
            lineChartMarkerView.chartView = this
            marker = lineChartMarkerView
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    clearChartMarkerView()
                    highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    // Remove the highlight again after five seconds
                    mDisposable = Observable
                        .timer(5L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            highlightValue(null)
                        }
                }

                override fun onNothingSelected() {
                }
            })
            axisRight.isEnabled = false

            axisLeft.valueFormatter = InitDataNumberFormatter6()
        }

        // The day distribution bar chart, which setBarChartData fills under
        // activeDaysDistributions. It uses the bar marker layout, while the other plain charts use
        // the line marker layout.
        v.findViewById<BarChart>(R.id.fansDayActiveChartView).run {
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            description.isEnabled = false
            isScaleYEnabled = false
            isScaleXEnabled = true
            setDrawGridBackground(false)
            legend.isEnabled = false
            val lineChartMarkerView =
                BarChartCustomMarkerView(mActivity, R.layout.custom_bar_marker_view)
            lineChartMarkerView.chartView = this
            marker = lineChartMarkerView
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    clearChartMarkerView()
                    highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    // Remove the highlight again after five seconds
                    mDisposable = Observable
                        .timer(5L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            highlightValue(null)
                        }
                }

                override fun onNothingSelected() {
                }
            })
            axisRight.isEnabled = false

            axisLeft.valueFormatter = InitDataNumberFormatter6()
        }
    }

    /**
     * 清除各图表的选中高亮状态
     */
    private fun clearChartMarkerView() {
        // Lists the same nine charts that get a selection listener in initData. A chart added
        // there must also be added here, or its highlight would stay when another chart is tapped.
        v.findViewById<CombinedChart>(R.id.effectChartView).highlightValue(null)
        v.findViewById<CombinedChart>(R.id.readChartView).highlightValue(null)
        v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).highlightValue(null)
        v.findViewById<CombinedChart>(R.id.clickChartView).highlightValue(null)

        v.findViewById<LineChart>(R.id.fansHourActiveChartView).highlightValue(null)
        v.findViewById<CombinedChart>(R.id.videoPlayChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.fansInfoCountChartView).highlightValue(null)

        v.findViewById<BarChart>(R.id.fansDayActiveChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.chartView).highlightValue(null)
    }

    /**
     * Routes every tappable view to onClick, which switches on the view id. A view left out of
     * this list never reaches its onClick branch. This must run before initData, because
     * initData's programmatic legend clicks depend on these listeners.
     */
    private fun setOnClickListener() {
        v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setOnClickListener(this)     //粉丝数
        v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setOnClickListener(this)         //推送数
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.timeView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.view1).setOnClickListener(this)

        // The four fan tabs feed changeAggregationChart type 2, which draws into
        // fansInfoCountChartView.
        v.findViewById<LinearLayoutCompat>(R.id.fansNetIncreaseCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansIncreaseCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansReduceCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansTakeOffCountLayout).setOnClickListener(this)

        v.findViewById<LinearLayoutCompat>(R.id.overviewAttentionView).setOnClickListener(this)    //总览/重点指标

        v.findViewById<LinearLayoutCompat>(R.id.dataAttentionLayout).setOnClickListener(this)       //数据/重点指标
        v.findViewById<LinearLayoutCompat>(R.id.effectAttentionLayout).setOnClickListener(this)     //效果/重点指标
        v.findViewById<LinearLayoutCompat>(R.id.fansAttentionLayout).setOnClickListener(this)       //粉丝/重点指标

        // Each legend row toggles one flag in onClick and redraws the chart that owns that series.
        v.findViewById<ConstraintLayout>(R.id.readCountLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.readPersonCountLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.commentLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.engagementLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.shareLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.praiseLegendLayout).setOnClickListener(this)

        v.findViewById<ConstraintLayout>(R.id.clickLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.picClickLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.linkClickLegendLayout).setOnClickListener(this)

        v.findViewById<ConstraintLayout>(R.id.videoPlayLegend).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.videoPlayPersonLegendLayout).setOnClickListener(this)

        v.findViewById<ConstraintLayout>(R.id.influenceLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.livenessLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.propagationLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.coverageLegendLayout).setOnClickListener(this)

        // A section title and the hint icon beside it share one onClick branch, so either one
        // opens the same hint.
        v.findViewById<AppCompatTextView>(R.id.view01).setOnClickListener(this)    //粉丝增长趋势
        v.findViewById<AppCompatImageView>(R.id.fansDataHintView).setOnClickListener(this)    //粉丝增长趋势
        v.findViewById<AppCompatTextView>(R.id.view02).setOnClickListener(this)    //粉丝日活跃
        v.findViewById<AppCompatImageView>(R.id.fansDayActiveInfoHintView).setOnClickListener(this)    //粉丝日活跃
        v.findViewById<AppCompatTextView>(R.id.view03).setOnClickListener(this)    //粉丝活跃时间段
        v.findViewById<AppCompatImageView>(R.id.fansHourActiveInfoHintView).setOnClickListener(this)    //粉丝活跃时间段

        v.findViewById<AppCompatTextView>(R.id.view04).setOnClickListener(this)    //数据-重点关注
        v.findViewById<AppCompatImageView>(R.id.dataAttentionHintView).setOnClickListener(this)    //数据-重点关注
        v.findViewById<AppCompatTextView>(R.id.view05).setOnClickListener(this)    //数据-互动量详情
        v.findViewById<AppCompatImageView>(R.id.dataInteractionsCountHintView).setOnClickListener(this)    //数据-互动量详情
        v.findViewById<AppCompatTextView>(R.id.view06).setOnClickListener(this)    //阅读点击详情
        v.findViewById<AppCompatImageView>(R.id.clickCountHintView).setOnClickListener(this)    //阅读点击详情

        v.findViewById<AppCompatTextView>(R.id.view10).setOnClickListener(this)    //视频播放详情
        v.findViewById<AppCompatImageView>(R.id.playCountHintView).setOnClickListener(this)    //视频播放详情

        v.findViewById<AppCompatTextView>(R.id.view13).setOnClickListener(this)    //推文效果
        v.findViewById<AppCompatImageView>(R.id.postHintView).setOnClickListener(this)    //推文效果
        v.findViewById<AppCompatTextView>(R.id.view14).setOnClickListener(this)    //效果评价
        v.findViewById<AppCompatImageView>(R.id.effectHintView).setOnClickListener(this)    //效果评价
    }

    // Switches the aggregation chart, toggles chart legends and opens the hint and date dialogs.
    override fun onClick(view: View?) {
        // Ids without a branch do nothing, and a null view reaches no branch because its id is
        // null.
        when (view?.id) {
            // The four top tabs act as a single-choice group. The tapped tab gets the selected
            // background colour, the other three are reset to the other colour, and the top chart
            // is redrawn from the stored series for that metric. This tab and
            // fansNetIncreaseCountLayout both read "fansGrowth", but they draw it into different
            // charts.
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
            // The four fan tabs follow the same single-choice pattern through type 2. Unlike the
            // top tabs, type 2 also hides the fan trend chart when the chosen series is null or
            // empty. Picking a metric without data therefore collapses the chart until a tab with
            // data is picked.
            R.id.fansIncreaseCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansIncreaseCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansNetIncreaseCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                v.findViewById<LinearLayoutCompat>(R.id.fansReduceCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                v.findViewById<LinearLayoutCompat>(R.id.fansTakeOffCountLayout).setBackgroundColor(Color.parseColor("#00000000"))
                changeAggregationChart(aggregationChartDataMap["fansInc"], 2)
            }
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
            // All hint branches share hintDialog. Each one sets its title and content, then calls
            // show(). Some branches fill a format string, and the others pass a resource string
            // unchanged.
            R.id.view01, R.id.fansDataHintView -> {
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_fans_data))
                hintDialog.setContentText(mActivity.getString(R.string.data_center_weibo_fans_attention_data_observe))
                hintDialog.show()
            }
            R.id.view02, R.id.fansDayActiveInfoHintView -> {
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                hintDialog.setTitleText("近7日粉丝活跃按天分布")
                hintDialog.setContentText(mActivity.getString(R.string.data_center_weibo_fans_attention_fans_day_active_info))
                hintDialog.show()
            }
            R.id.view03, R.id.fansHourActiveInfoHintView -> {
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                hintDialog.setTitleText("近7日粉丝活跃按小时分布")
                hintDialog.setContentText(mActivity.getString(R.string.data_center_weibo_fans_attention_fans_hour_active_info))
                hintDialog.show()
            }
            // Builds the period text from the presenter's range. When start equals end, a single
            // date is shown; otherwise the text is "start - end". Every "-" inside each date
            // becomes "/" before the zone suffix is appended. Because the replacement runs on each
            // date separately, the " - " separator added between them stays intact.
            R.id.overviewAttentionView -> {
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_overview_index_description))
                if (mActivity.getMPresenter().calendarStartTime == mActivity.getMPresenter()
                        .calendarEndTime
                ) {
                    hintDialog.setContentText(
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
                    hintDialog.setContentText(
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
                hintDialog.show()
            }
            // This branch, fansAttentionLayout and dataAttentionLayout do not set the title
            // visibility. The title shows or hides according to whatever the last hint left.
            R.id.effectAttentionLayout -> {
                hintDialog.setTitleText("影响力数据指标说明")
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_weibo_effect_attention),
                        "微博"
                    )
                )
                hintDialog.show()
            }
            R.id.view14, R.id.effectHintView -> {
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_influence_attention_index_description))
                hintDialog.setContentText(
                    mActivity.getString(R.string.data_center_weibo_effect_attention)
                )
                hintDialog.show()
            }
            R.id.fansAttentionLayout -> {
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_fans_attention_index_description))
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_weibo_fans_attention),
                        "微博"
                    )
                )
                hintDialog.show()
            }
            R.id.view04, R.id.dataAttentionHintView -> {
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                hintDialog.setTitleText("微博阅读数据")
                hintDialog.setContentText(
                    mActivity.getString(R.string.data_center_weibo_data_attention_read_observe)
                )
                hintDialog.show()
            }
            R.id.view05, R.id.dataInteractionsCountHintView -> {
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                hintDialog.setTitleText("微博互动")
                hintDialog.setContentText(
                    mActivity.getString(R.string.data_center_weibo_data_attention_interactions)
                )
                hintDialog.show()
            }
            // This branch and the view13 branch hide the title bar while still setting the title
            // text. The text is only visible if a later branch makes the title visible again.
            R.id.view06, R.id.clickCountHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setTitleText("点击趋势分析")
                hintDialog.setContentText(
                    mActivity.getString(R.string.data_center_weibo_data_attention_click)
                )
                hintDialog.show()
            }
            R.id.view10, R.id.playCountHintView -> {
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                hintDialog.setTitleText("视频播放数据")
                hintDialog.setContentText(
                    mActivity.getString(R.string.data_center_weibo_data_attention_play_observe)
                )
                hintDialog.show()
            }
            R.id.view13, R.id.postHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setTitleText("近7日微博TOP10")
                hintDialog.setContentText(
                    mActivity.getString(R.string.data_center_weibo_data_attention_post)
                )
                hintDialog.show()
            }
            // First aligns the dialog with the presenter's period through setTime, using the
            // current text as the custom range. It then shows the dialog, anchored on the window's
            // decor view. The callback receives the chosen type code and display text, rewrites
            // the presenter's start, end and period, and asks the presenter to reload.
            R.id.timeView -> {
                setTime(v.findViewById<AppCompatTextView>(R.id.timeView).text.toString())
                timeDialog.show(mActivity.getWindow().decorView) { timeNum, time ->
                    val tvCalendar = Calendar.getInstance(timeZone)
                    tvCalendar.add(Calendar.DATE, -1)

                    // Preset boundaries are recomputed on every pick from the current time in
                    // GMT+8 and formatted as year-MM-dd. Calendar.MONTH counts from 0, hence the
                    // +1. Months and days below 10 get a leading zero, so month index 2 becomes
                    // "03" and day 7 becomes "07".
                    val yestDate =
                        ("${tvCalendar.get(Calendar.YEAR)}-${(tvCalendar.get(Calendar.MONTH) + 1).let { if (it < 10) "0$it" else it }}-${tvCalendar.get(
                            Calendar.DATE
                        ).let { if (it < 10) "0$it" else it }}")


                    // The 7-day preset runs from today minus 7 through yesterday, which covers 7
                    // whole days. The 28 and 30 day starts below follow the same rule, giving 28
                    // and 30 days that end yesterday.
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


                    // The text is written before the type switch, because the free-range branch
                    // may replace it with a preset label.
                    v.findViewById<AppCompatTextView>(R.id.timeView).text = time
                    type = timeNum
                    // Types 3, 4, 5 and 6 are presets that end yesterday and set the period string
                    // the presenter reads. -1 is a free range. Any other code leaves the
                    // presenter's dates unchanged but still triggers the reload below.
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
                            // Both sides of the free range arrive as "y.m.d - y.m.d". Each side is
                            // split on "." and joined again with "-", with month and day padded to
                            // two digits, so a side "y.4.15" becomes "y-04-15". The text must
                            // contain " - " and three dot-separated parts on each side, and month
                            // and day must be numeric for toInt.
                            mActivity.getMPresenter().calendarEndTime =
                                time.split(" - ")[1].split(".")[0] + "-" + time.split(" - ")[1].split(
                                    "."
                                )[1].let { if (it.toInt() < 10) "0$it" else it } + "-" + time.split(" - ")[1].split(
                                    "."
                                )[2].let { if (it.toInt() < 10) "0$it" else it }
                            // A free range that equals a preset is folded back into that preset.
                            // The presenter then receives the preset period, and the text shows
                            // the preset label. A match with the 28-day preset shows the
                            // thirtyDays label, the same label setTime uses for days_28. No fold
                            // is tried for the 30-day preset, so that range stays customize.
                            if (mActivity.getMPresenter().calendarStartTime == yestDate
                                && mActivity.getMPresenter().calendarEndTime == yestDate
                            ) {
                                mActivity.getMPresenter().period = "day"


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
                                mActivity.getMPresenter().period = "customize"
                            }
                        }
                    }
                    // The reload is requested after every pick, including codes that changed
                    // nothing above.
                    mActivity.getMPresenter().getObserveAggregationData()
                }
            }
            // Fills the format with the current date text, so the hint shows the period exactly as
            // displayed, whether that is a preset label or a custom range.
            R.id.dataAttentionLayout -> {
                hintDialog.setTitleText("内容数据指标说明")
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_weibo_data_attention),
                        "微博",
                        v.findViewById<AppCompatTextView>(R.id.timeView).text
                    )
                )
                hintDialog.show()
            }
            // Legend rows work as toggles. When the flag is true, the swatch, dot and label take
            // the off colours and the flag becomes false. Otherwise they get their series colours
            // back and the flag becomes true. The redraw is called after the flag changes, because
            // the rebuild reads the flags.
            R.id.readCountLegendLayout -> {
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
            // The reader count legend has a swatch and a label but no dot drawable. This branch
            // also runs once at start-up through the programmatic click in initData.
            R.id.readPersonCountLegendLayout -> {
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
            // changeDataInteractionsChart, which reads all four flags together.
            R.id.engagementLegendLayout -> {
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
            R.id.shareLegendLayout -> {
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
            R.id.commentLegendLayout -> {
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
            R.id.praiseLegendLayout -> {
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
            // The click, picture and link legends all redraw through changeClickChart. Turning off
            // picture or link stacks 0 in that segment instead of removing it.
            R.id.clickLegendLayout -> {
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
            R.id.picClickLegendLayout -> {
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
            R.id.linkClickLegendLayout -> {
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
            // The two video legends redraw through changeVideoPlayChartView, which uses the play
            // count line and the player count bar.
            R.id.videoPlayLegend -> {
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
            R.id.videoPlayPersonLegendLayout -> {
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
            // The four effect legends redraw through changeEffectChart. Turning off liveness,
            // propagation or coverage stacks 0 in that segment.
            R.id.influenceLegendLayout -> {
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
            R.id.livenessLegendLayout -> {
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
            R.id.propagationLegendLayout -> {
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
            R.id.coverageLegendLayout -> {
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
            // Forwards the icon tap to timeView, so the icon runs the same setTime alignment and
            // dialog flow as a tap on the text.
            R.id.view1 -> {
                v.findViewById<AppCompatTextView>(R.id.timeView).callOnClick()
            }
        }
    }

    /**
     * 数据聚合图表图表
     */
    private fun changeAggregationChart(chartData: ArrayList<ChartDataInfo>?, type: Int) {
        // Draws one stored metric series as a filled line. Type 1 targets the top chartView and
        // leaves it unchanged when chartData is null. Type 2 targets fansInfoCountChartView and
        // also sets that chart's visibility. Existing values are cleared and the chart is reset
        // before rebuilding, so an empty list leaves the chart without data, showing its no-data
        // text.
        when (type) {
            1 -> {
                val chartView: LineChart = v.findViewById(R.id.chartView)
                chartData?.let { chartData ->
                    if (chartView.data != null) {
                        // Any exception here is printed and the method continues. clear() below
                        // resets the chart either way.
                        try {
                            (chartView.data as LineData).clearValues()
                            chartView.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    // clear() drops the chart's data, so chartView.data stays null for an empty
                    // list. The safe call on notifyDataChanged below then does nothing.
                    chartView.clear()
                    if (chartData.isNotEmpty()) {
                        // yMin starts at 0 and only falls. The axis starts at 0 for non-negative
                        // data and at the lowest value otherwise, so y values 5, -3 and 2 give an
                        // axis minimum of -3.
                        var yMin = 0f
                        val lines: ArrayList<ILineDataSet> = ArrayList()
                        val lineDataSet = LineDataSet(ArrayList<Entry>().apply {
                            chartData.forEachIndexed { index, chartDataInfo ->
                                yMin = min(chartDataInfo.y, yMin)
                                Log.e("chartdebug", "minY:$yMin")
                                add(Entry(index.toFloat(), chartDataInfo.y, ChartMarkViewData(
                                        0, chartDataInfo.x, chartDataInfo.rate)))
                            }
                        }, "")
                        lineDataSet.apply {
                            mode = LineDataSet.Mode.LINEAR
                            fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                            color = Color.parseColor("#BCB1F4")
                            lineWidth = 2F
                            setDrawFilled(true)
                            // Circles are drawn only for 7 points or fewer. A 7-point weekly
                            // series shows them, and a 28-point series is drawn as a plain line.
                            if (entryCount > 7) {
                                setDrawCircles(false)
                            } else {
                                setDrawCircles(true)
                            }
                            circleHoleColor = Color.parseColor("#BCB1F4")
                            circleRadius = 5F
                            circleHoleRadius = 4F
                            setCircleColor(Color.WHITE)
                            highLightColor = Color.parseColor("#BCB1F4")
                            enableDashedHighlightLine(6f, 4f, 0f)
                        }
                        lines.add(lineDataSet)
                        val lineData = LineData(lines)
                        lineData.apply {
                            setValueTextSize(9f)
                            setDrawValues(false)
                        }
                        chartView.data = lineData

                        val leftYAxis = chartView.axisLeft
                        leftYAxis.apply {
                            setDrawGridLines(false)
                            setDrawZeroLine(true)
                            granularity = 1f
                            axisMinimum = yMin
                            axisLineColor = Color.parseColor("#DDDDDD")
                            textColor = Color.parseColor("#999999")
                            zeroLineColor = Color.parseColor("#DDDDDD")
                        }
                        val xAxis = chartView.xAxis
                        xAxis.apply {
                            setDrawGridLines(false)
                            position = XAxis.XAxisPosition.BOTTOM
                            axisLineColor = Color.parseColor("#DDDDDD")
                            textColor = Color.parseColor("#999999")
                            // Shows at most 4 labels, and fewer when there are fewer points. With
                            // axisMinimum 0 and axisMaximum size - 1, the first and last points
                            // sit on the chart edges, so 5 points span 0 to 4.
                            setLabelCount(if (chartData.size > 4) 4 else chartData.size, false)
                            granularity = 1f
                            axisMinimum = 0f
                            axisMaximum = chartData.size.toFloat() - 1
                            setDrawLabels(true)
                            // Labels the x axis with each point's x value
                            valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    // The label is found by the integer part of the axis value. An
                                    // index outside the list gives an empty label instead of
                                    // throwing.
                                    return chartData.getOrNull(value.toInt())?.x?.toString() ?: ""
                                }
                            }
                        }
                    }
                    chartView.data?.notifyDataChanged()
                    chartView.notifyDataSetChanged()
                    chartView.invalidate()
                    !chartData.isNullOrEmpty()
                }
            }
            2 -> {
                val chartView: LineChart = v.findViewById(R.id.fansInfoCountChartView)
                // The let result is null when chartData is null; otherwise it reports whether the
                // list has entries. The visibility decision below uses this value.
                val isGoneView = chartData?.let { chartData ->
                    if (chartView.data != null) {
                        try {
                            (chartView.data as LineData).clearValues()
                            chartView.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    chartView.clear()
                    if (chartData.isNotEmpty()) {
                        var yMin = 0f
                        val lines: ArrayList<ILineDataSet> = ArrayList()
                        val lineDataSet = LineDataSet(ArrayList<Entry>().apply {
                            chartData.forEachIndexed { index, chartDataInfo ->
                                yMin = min(chartDataInfo.y, yMin)
                                add(Entry(index.toFloat(), chartDataInfo.y, ChartMarkViewData(
                                        0, chartDataInfo.x, chartDataInfo.rate)))
                            }
                        }, "")
                        lineDataSet.apply {
                            mode = LineDataSet.Mode.LINEAR
                            fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                            color = Color.parseColor("#BCB1F4")
                            lineWidth = 2F
                            setDrawFilled(true)
                            if (entryCount > 7) {
                                setDrawCircles(false)
                            } else {
                                setDrawCircles(true)
                            }
                            circleHoleColor = Color.parseColor("#BCB1F4")
                            circleRadius = 5F
                            circleHoleRadius = 4F
                            setCircleColor(Color.WHITE)
                            highLightColor = Color.parseColor("#BCB1F4")
                            enableDashedHighlightLine(6f, 4f, 0f)
                        }
                        lines.add(lineDataSet)
                        val lineData = LineData(lines)
                        lineData.apply {
                            setValueTextSize(9f)
                            setDrawValues(false)
                        }
                        chartView.data = lineData
                        val xAxis = chartView.xAxis
                        xAxis.apply {
                            setDrawGridLines(false)
                            position = XAxis.XAxisPosition.BOTTOM
                            axisLineColor = Color.parseColor("#DDDDDD")
                            textColor = Color.parseColor("#999999")
                            setLabelCount(if (chartData.size > 4) 4 else chartData.size, false)
                            granularity = 1f
                            axisMinimum = 0f
                            axisMaximum = chartData.size.toFloat() - 1
                            setDrawLabels(true)
                            // Labels the x axis with each point's x value
                            valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return chartData.getOrNull(value.toInt())?.x?.toString() ?: ""
                                }
                            }
                        }
                        val leftYAxis = chartView.axisLeft
                        leftYAxis.apply {
                            setDrawGridLines(false)
                            setDrawZeroLine(true)
                            granularity = 1f
                            axisMinimum = yMin
                            axisLineColor = Color.parseColor("#DDDDDD")
                            textColor = Color.parseColor("#999999")
                            zeroLineColor = Color.parseColor("#DDDDDD")
                        }
                    }
                    chartView.data?.notifyDataChanged()
                    chartView.notifyDataSetChanged()
                    chartView.invalidate()
                    !chartData.isNullOrEmpty()
                }
                // Hidden when there is no data or the data is empty
                if (isGoneView != true) {
                    chartView.visibility = View.GONE
                } else {
                    chartView.visibility = View.VISIBLE
                }
            }
        }
    }

    // Fills the aggregation text views for each chart entry, matched by entry name,
    // and refreshes their percentage views.
    override fun setAggregationData(mChartEntity: ChartEntity) {
        // Each named entry writes its value and rate into that metric's views, and names without a
        // branch are skipped. A null or empty value shows "-". Counts go through toInt, so their
        // strings must be whole numbers ("12.5" would throw NumberFormatException). Coverage,
        // liveness, influence and propagation go through toFloat.
        mChartEntity.data?.forEach { entity ->
            when (entity.name) {
                "postCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.pushCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.pushCountPercentView))
                }
                "shareCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.dataShareCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.dataShareCountPercentView))
                }
                "favouriteCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.dataPraiseCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.dataPraiseCountPercentView))
                }
                "commentCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.dataCommentCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.dataCommentCountPercentView))
                }
                "engagement" -> {
                    // Engagement fills both the top tab and the interactions section with the same
                    // value and rate.
                    v.findViewById<AppCompatTextView>(R.id.interactionsCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.interactionsCountPercentView))
                    v.findViewById<AppCompatTextView>(R.id.dataInteractionsCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.dataInteractionsCountPercentView))
                }
                "clickCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.clickCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.clickCountPercentView))
                }
                "coverage" -> {
                    // Coverage is parsed with toFloat, so decimal values are accepted here, unlike
                    // the integer counts.
                    v.findViewById<AppCompatTextView>(R.id.coverageCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toFloat().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.coverageCountPercentView))
                }
                "postImpression" -> {
                    v.findViewById<AppCompatTextView>(R.id.readCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.readCountPercentView))
                }
                "postImpressionUnique" -> {
                    v.findViewById<AppCompatTextView>(R.id.readPersonCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.readPersonCountPercentView))
                }
                "playCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.playCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.playCountPercentView))
                }
                "playCountCnt" -> {
                    v.findViewById<AppCompatTextView>(R.id.playPersonCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.playPersonPercentView))
                }
                "fansCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansTotalCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.fansTotalPercentView))
                }
                "fansInc" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansIncreaseCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.fansIncreaseCountPercentView))
                }
                "fansUnfollow" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansTakeOffCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.fansTakeOffCountPercentView))
                }
                "fansDec" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansReduceCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.fansReduceCountPercentView))
                }
                "liveness" -> {
                    v.findViewById<AppCompatTextView>(R.id.activationCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toFloat().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.activationCountPercentView))
                }
                "linkClicksCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.videoClickCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.videoClickCountPercentView))
                }
                "influence" -> {
                    v.findViewById<AppCompatTextView>(R.id.effectCountLayoutCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toFloat().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.effectCountLayoutPercentView))
                }
                "propagation" -> {
                    v.findViewById<AppCompatTextView>(R.id.propagateCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toFloat().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.propagateCountPercentView))
                }
                "picClicksCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.imageClickCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.imageClickPercentView))
                }
                "fansGrowth" -> {
                    // fansGrowth fills both the top fans tab and the net increase tab in the fan
                    // section with the same value and rate.
                    v.findViewById<AppCompatTextView>(R.id.fansCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.fansCountPercentView))
                    v.findViewById<AppCompatTextView>(R.id.fansNetIncreaseCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.fansNetIncreaseCountPercentView))
                }
                "fansActiveAvgDay" -> {
                    // The four fan activity names are shown as raw text, without number formatting
                    // and without a rate view.
                    v.findViewById<AppCompatTextView>(R.id.fansDayMostActiveCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value
                }
                "fansActiveDayAvg" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansDayActiveCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value
                }
                "fansActiveHour" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansHourMostActiveCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value
                }
                "fansActiveHourAvg" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansHourActiveCountView).text = if (entity.value.isNullOrEmpty()) "-" else entity.value
                }
            }
        }

    }

    /**
     * Rebuilds readChartView from mTempLineChartData and the two read legend flags. postImpression
     * becomes the line and postImpressionUnique the bar. minValue is shared by both series and
     * starts at 0, so the left axis starts at the lowest checked value or at 0. With both flags
     * off, the chart gets only an empty bar set, and the x axis keeps its previous range and
     * labels.
     */
    private fun changePostImpressionChart() {
        val combinedData = CombinedData()
        //用来设置坐标Y的最小值，让图表折线不越过Y
        var minValue = 0F

        //过滤数据
        mTempLineChartData?.data?.forEach {
            // Series are matched by name, so their order in the data list does not matter here. No
            // branch reads a list that another branch filled.
            when (it.name) {
                //过滤出阅读数
                "postImpression" -> {
                    if (readCountLegendLayoutIsCheck) {
                        it.chartData?.let { chartData ->
                            //折线值
                            val readsCountValue = mutableListOf<Entry>()
                            chartData.forEachIndexed { index, chartDataInfo ->
                                //设置Y最小值
                                minValue = kotlin.math.min(chartDataInfo.y, minValue)
                                readsCountValue.add(
                                        Entry(index.toFloat(), chartDataInfo.y,
                                                CombinedChartMarkViewData(ArrayList<ChartDataInfo>().apply {
                                                    // category is written into the shared ChartDataInfo,
                                                    // the same object that is added to the marker list.
                                                    // The marker view reads this label from it.
                                                    chartDataInfo.category = "阅读数"
                                                    add(chartDataInfo)
                                                    //其他数据
                                                    mTempLineChartData?.data?.forEach {
                                                        when (it.name) {
                                                            //阅读人数
                                                            "postImpressionUnique" -> {
                                                                if (readPersonCountLegendLayoutIsCheck) {
                                                                    // Takes the reader count at the same index. That
                                                                    // series must have at least as many entries as the
                                                                    // read series, because get(index) is used. A fresh
                                                                    // ChartDataInfo stands in only when the reader
                                                                    // series has no list at all.
                                                                    add((it.chartData?.get(index) ?: ChartDataInfo()).apply {
                                                                        category = "阅读人数"
                                                                    })
                                                                }
                                                            }
                                                        }
                                                    }
                                                }))
                                )
                            }
                            val setLineChart = LineDataSet(readsCountValue, "阅读数")
                            setLineChart.apply {
                                //设置曲线模式
                                mode = LineDataSet.Mode.LINEAR
                                //曲线颜色
                                color = Color.parseColor("#BCB1F4")
                                //曲线宽度
                                lineWidth = 2F
                                //当前数据个数，大于7个就不添加小圆圈
                                if (entryCount > 7) {
                                    setDrawCircles(false)
                                } else {
                                    setDrawCircles(true)
                                }
                                //空心小圆圈颜色
                                setCircleHoleColor(Color.parseColor("#BCB1F4"))
                                //小圆圈半径
                                circleRadius = 5F
                                //小圆圈内径
                                circleHoleRadius = 4F
                                //圆圈内颜色
                                setCircleColor(Color.WHITE)
                                //点击该点的时候高亮线的颜色
                                highLightColor = Color.parseColor("#BCB1F4")
                                //点击该点的时候，第一个参数为高亮线的 lineLength，第二个参数为 spaceLength，第三个参数为 phase

                                //设置虚线，第一个参数是虚线的长度，第二个参数是虚线的间隔，需要注意的是，如果spaceLength为0，实线仍然是实线，第三个参数是偏移量
                                enableDashedHighlightLine(6f, 4f, 0f)
                            }

                            val lineData = LineData(setLineChart)
                            lineData.apply {
                                setValueTextSize(9f)
                                setDrawValues(false)
                            }
                            //赋值曲线数据
                            combinedData.setData(lineData)
                            //x轴坐标
                            v.findViewById<CombinedChart>(R.id.readChartView).xAxis.apply {
                                //设置数据显示个数，第一个参数显示个数，第二个参数为true表示强制设置数量而锯齿
                                setLabelCount(if (chartData.size > 4) 4 else chartData.size, false)
                                // The x range runs from -0.5 to size - 0.5, half a slot beyond the
                                // first and last index. Bars of width 0.3 centred on 0 and on size
                                // - 1 therefore fit inside it; for example, 7 points give -0.5 to
                                // 6.5.
                                axisMinimum = -0.5F
                                axisMaximum = chartData.size - 0.5F
                                //显示 X 轴标签
                                setDrawLabels(true)
                                //x轴显示的数据
                                valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        return chartData.getOrNull(value.toInt())?.x ?: ""
                                    }
                                }
                            }
                        }
                    }
                }

                //过滤出阅读人数
                "postImpressionUnique" -> {
                    if (readPersonCountLegendLayoutIsCheck) {
                        it.chartData?.let { chartData ->
                            val barList = mutableListOf<BarEntry>()
                            //显示阅读人数
                            chartData.forEachIndexed { index, chartDataInfo ->
                                //设置Y最小值
                                minValue = kotlin.math.min(chartDataInfo.y, minValue)
                                barList.add(
                                        BarEntry(index.toFloat(), chartDataInfo.y,
                                                CombinedChartMarkViewData(ArrayList<ChartDataInfo>().apply {
                                                    //其他数据
                                                    mTempLineChartData?.data?.forEach {
                                                        when (it.name) {
                                                            //阅读数
                                                            "postImpression" -> {
                                                                if (readCountLegendLayoutIsCheck) {
                                                                    add((it.chartData?.get(index) ?: ChartDataInfo()).apply {
                                                                        category = "阅读数"
                                                                    })
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // The bar's marker lists the read count before the
                                                    // reader count, the same order as the line's marker.
                                                    chartDataInfo.category = "阅读人数"
                                                    add(chartDataInfo)
                                                }))
                                )
                            }

                            val setBarChart =
                                BarDataSet(barList, "阅读人数")
                            setBarChart.apply {
                                color = Color.parseColor("#45B0EE")
                                highLightAlpha = 50
                            }
                            val barData = BarData(setBarChart)
                            barData.apply {
                                setValueTextSize(9f)
                                setDrawValues(false)
                                //表示柱子的宽度
                                barWidth = 0.3F
                            }
                            combinedData.setData(barData)

                            //x轴坐标
                            v.findViewById<CombinedChart>(R.id.readChartView).xAxis.apply {
                                //设置数据显示个数，第一个参数显示个数，第二个参数为true表示强制设置数量而锯齿
                                setLabelCount(if (chartData.size > 4) 4 else chartData.size, false)
                                axisMinimum = -0.5F
                                axisMaximum = chartData.size - 0.5F
                                //显示 X 轴标签
                                setDrawLabels(true)
                                //x轴显示的数据
                                valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        return chartData.getOrNull(value.toInt())?.x ?: ""
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Applied before the data is bound, so the new minimum takes effect with this rebuild. It
        // reflects only the checked series.
        v.findViewById<CombinedChart>(R.id.readChartView).axisLeft.axisMinimum =
                minValue
        //没有柱形数据时设置一个空的柱形数据
        if (combinedData.barData == null) combinedData.setData(
                BarData(
                        BarDataSet(
                                mutableListOf(),
                                ""
                        )
                )
        )
        // Binding the new CombinedData replaces both line and bar, and invalidate then redraws the
        // chart.
        v.findViewById<CombinedChart>(R.id.readChartView).data = combinedData
        v.findViewById<CombinedChart>(R.id.readChartView).invalidate()
    }

    /**
     * 视频播放次数
     * */
    private fun changeVideoPlayChartView() {
        // Performs the same rebuild as the read chart, for videoPlayChartView. playCount is the
        // line and playCountCnt the bar, controlled by videoPlayLegendIsCheck and
        // videoPlayPersonLegendLayoutIsCheck. Both markers list the play count before the player
        // count. While the player flag is false, as after initData, the chart shows only the line
        // plus an empty bar set.
        val combinedData = CombinedData()
        //用来设置坐标Y的最小值，让图表折线不越过Y
        var minValue = 0F

        //过滤数据
        mTempLineChartData?.data?.forEach {
            when (it.name) {
                //过滤出视频播放次数
                "playCount" -> {
                    if (videoPlayLegendIsCheck) {
                        it.chartData?.let { chartData ->
                            //折线值
                            val mListVideo = mutableListOf<Entry>()
                            chartData.forEachIndexed { index, chartDataInfo ->
                                //设置Y最小值
                                minValue = kotlin.math.min(chartDataInfo.y, minValue)
                                mListVideo.add(
                                        Entry(index.toFloat(), chartDataInfo.y,
                                                CombinedChartMarkViewData(ArrayList<ChartDataInfo>().apply {
                                                    chartDataInfo.category = "视频播放数"
                                                    add(chartDataInfo)
                                                    //其他数据
                                                    mTempLineChartData?.data?.forEach {
                                                        when (it.name) {
                                                            //视频播放人数
                                                            "playCountCnt" -> {
                                                                if (videoPlayPersonLegendLayoutIsCheck) {
                                                                    // Takes the player count at the same index. That
                                                                    // list must be at least as long as the play count
                                                                    // list. A fresh ChartDataInfo is used only when it
                                                                    // has no list.
                                                                    add((it.chartData?.get(index) ?: ChartDataInfo()).apply {
                                                                        category = "视频播放人数"
                                                                    })
                                                                }
                                                            }
                                                        }
                                                    }
                                                }))
                                )
                            }

                            // The line set gets an empty label here, while the read chart labels
                            // its line. The library legend is disabled in initData, so neither
                            // label is drawn.
                            val setLineChart = LineDataSet(mListVideo, "")
                            setLineChart.apply {
                                //设置曲线模式
                                mode = LineDataSet.Mode.LINEAR
                                //曲线颜色
                                color = Color.parseColor("#BCB1F4")
                                //曲线宽度
                                lineWidth = 2F
                                //当前数据个数，大于7个就不添加小圆圈
                                if (entryCount > 7) {
                                    setDrawCircles(false)
                                } else {
                                    setDrawCircles(true)
                                }
                                //空心小圆圈颜色
                                setCircleHoleColor(Color.parseColor("#BCB1F4"))
                                //小圆圈半径
                                circleRadius = 5F
                                //小圆圈内径
                                circleHoleRadius = 4F
                                //圆圈内颜色
                                setCircleColor(Color.WHITE)
                                //点击该点的时候高亮线的颜色
                                highLightColor = Color.parseColor("#BCB1F4")
                                //点击该点的时候，第一个参数为高亮线的 lineLength，第二个参数为 spaceLength，第三个参数为 phase

                                //设置虚线，第一个参数是虚线的长度，第二个参数是虚线的间隔，需要注意的是，如果spaceLength为0，实线仍然是实线，第三个参数是偏移量
                                enableDashedHighlightLine(6f, 4f, 0f)
                            }

                            val lineData = LineData(setLineChart)
                            lineData.apply {
                                setValueTextSize(9f)
                                setDrawValues(false)
                            }
                            //赋值曲线数据
                            combinedData.setData(lineData)
                            //x轴坐标
                            v.findViewById<CombinedChart>(R.id.videoPlayChartView).xAxis.apply {
                                //设置数据显示个数，第一个参数显示个数，第二个参数为true表示强制设置数量而锯齿
                                setLabelCount(if (chartData.size > 4) 4 else chartData.size, false)
                                axisMinimum = -0.5F
                                axisMaximum = chartData.size - 0.5F
                                //显示 X 轴标签
                                setDrawLabels(true)
                                //x轴显示的数据
                                valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        return chartData.getOrNull(value.toInt())?.x ?: ""
                                    }
                                }
                            }
                        }
                    }
                }

                //过滤出视频播放人数
                "playCountCnt" -> {
                    if (videoPlayPersonLegendLayoutIsCheck) {
                        it.chartData?.let { chartData ->
                            val barList = mutableListOf<BarEntry>()
                            //显示视频播放人数
                            chartData.forEachIndexed { index, chartDataInfo ->
                                //设置Y最小值
                                minValue = kotlin.math.min(chartDataInfo.y, minValue)
                                barList.add(
                                        BarEntry(index.toFloat(), chartDataInfo.y,
                                                CombinedChartMarkViewData(ArrayList<ChartDataInfo>().apply {
                                                    //其他数据
                                                    mTempLineChartData?.data?.forEach {
                                                        when (it.name) {
                                                            //视频播放数
                                                            "playCount" -> {
                                                                if (videoPlayLegendIsCheck) {
                                                                    add((it.chartData?.get(index) ?: ChartDataInfo()).apply {
                                                                        category = "视频播放数"
                                                                    })
                                                                }
                                                            }
                                                        }
                                                    }
                                                    chartDataInfo.category = "视频播放人数"
                                                    add(chartDataInfo)
                                                }))
                                )
                            }

                            val setBarChart = BarDataSet(barList, "")
                            setBarChart.apply {
                                color = Color.parseColor("#45B0EE")
                                highLightAlpha = 50
                            }

                            val barData = BarData(setBarChart)
                            barData.apply {
                                setValueTextSize(9f)
                                setDrawValues(false)
                                //表示柱子的宽度
                                barWidth = 0.3F
                            }
                            combinedData.setData(barData)

                            //x轴坐标
                            v.findViewById<CombinedChart>(R.id.videoPlayChartView).xAxis.apply {
                                //设置数据显示个数，第一个参数显示个数，第二个参数为true表示强制设置数量而锯齿
                                setLabelCount(if (chartData.size > 4) 4 else chartData.size, false)
                                axisMinimum = -0.5F
                                axisMaximum = chartData.size - 0.5F
                                //显示 X 轴标签
                                setDrawLabels(true)
                                //x轴显示的数据
                                valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        return chartData.getOrNull(value.toInt())?.x ?: ""
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        v.findViewById<CombinedChart>(R.id.videoPlayChartView).axisLeft.axisMinimum =
                minValue
        //没有柱形数据时设置一个空的柱形数据
        if (combinedData.barData == null) combinedData.setData(
                BarData(
                        BarDataSet(
                                mutableListOf(),
                                ""
                        )
                )
        )
        v.findViewById<CombinedChart>(R.id.videoPlayChartView).data = combinedData
        v.findViewById<CombinedChart>(R.id.videoPlayChartView).invalidate()
    }

    /**
     * 修改数据分析图表
     */
    private fun changeDataInteractionsChart() {
        // Rebuilds dataInteractionsChartView from mTempLineChartData and four legend flags.
        // Engagement becomes the line, while shareCount, commentCount and favouriteCount only fill
        // value lists that are stacked into one bar per index afterwards. size is the length of
        // the last checked series met in the data list. With all four legends off, size stays 0
        // and the chart gets an empty bar set.
        val combinedChartData = CombinedData()
        // yValsLineDataSet3Data collects shareCount values, 2Data collects commentCount and 1Data
        // collects favouriteCount. Each list stays empty while its legend is off.
        var yValsLineDataSet3Data = arrayListOf<Float>()
        var yValsLineDataSet2Data = arrayListOf<Float>()
        var yValsLineDataSet1Data = arrayListOf<Float>()

        // Every non-empty list is read up to this size, so each checked series must be at least as
        // long as the last one counted.
        var size = 0
        var minYValue = 0.0f

        mTempLineChartData?.let {
            it.data?.let {
                it.forEach {
                    when (it.name) {
                        "shareCount" -> {
                            if (shareLegendLayoutIsCheck) {
                                it.chartData?.let { list ->
                                    size = list.size
                                    list.forEachIndexed { index, chartDataInfo ->
                                        minYValue = min(chartDataInfo.y, minYValue)
                                        yValsLineDataSet3Data.add(chartDataInfo.y)
                                    }
                                    v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis.apply {
                                        setLabelCount(if (size > 4) 4 else list.size, false)
                                        axisMinimum = -0.5f
                                        axisMaximum = size - 0.5f

                                        setDrawLabels(true)
                                        valueFormatter = object : ValueFormatter() {
                                            override fun getFormattedValue(value: Float): String {
                                                return list.getOrNull(value.toInt())?.x ?: ""
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        "engagement" -> {
                            if (engagementLegendLayoutIsCheck) {
                                it.chartData?.let { list ->
                                    size = list.size
                                    val lineEntries = arrayListOf<Entry>()
                                    list.forEachIndexed { index, chartDataInfo ->
                                        minYValue = min(chartDataInfo.y, minYValue)
                                        val markViewDataList = arrayListOf<ChartDataInfo>()
                                        chartDataInfo.category = "互动"
                                        markViewDataList.add(chartDataInfo)

                                        // Collect the other checked series at the same index for the marker view
                                        mTempLineChartData?.data?.forEach { entity ->
                                            if (entity.name == "favouriteCount" && praiseLegendLayoutIsCheck) {
                                                val info = entity.chartData?.get(index) ?: ChartDataInfo()
                                                info.category = "点赞"
                                                markViewDataList.add(info)
                                            } else if (entity.name == "commentCount" && commentLegendLayoutIsCheck) {
                                                val info = entity.chartData?.get(index) ?: ChartDataInfo()
                                                info.category = "评论"
                                                markViewDataList.add(info)
                                            } else if (entity.name == "shareCount" && shareLegendLayoutIsCheck) {
                                                val info = entity.chartData?.get(index) ?: ChartDataInfo()
                                                info.category = "转发"
                                                markViewDataList.add(info)
                                            }
                                        }

                                        lineEntries.add(
                                            Entry(
                                                index.toFloat(),
                                                chartDataInfo.y,
                                                CombinedChartMarkViewData(markViewDataList)
                                            )
                                        )
                                    }

                                    val lineDataSet = LineDataSet(lineEntries, "").apply {
                                        mode = LineDataSet.Mode.LINEAR
                                        color = Color.parseColor("#BCB1F4")
                                        lineWidth = 2.0f
                                        if (entryCount > 7) {
                                            setDrawCircles(false)
                                        } else {
                                            setDrawCircles(true)
                                        }
                                        circleHoleColor = Color.parseColor("#BCB1F4")
                                        circleRadius = 5.0f
                                        circleHoleRadius = 4.0f
                                        setCircleColor(Color.WHITE)
                                        highLightColor = Color.parseColor("#BCB1F4")
                                        enableDashedHighlightLine(6.0f, 4.0f, 0.0f)
                                    }

                                    combinedChartData.setData(LineData(lineDataSet).apply {
                                        setValueTextSize(9.0f)
                                        setDrawValues(false)
                                    })

                                    v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis.apply {
                                        setLabelCount(if (size > 4) 4 else list.size, false)
                                        axisMinimum = -0.5f
                                        axisMaximum = size - 0.5f

                                        setDrawLabels(true)
                                        valueFormatter = object : ValueFormatter() {
                                            override fun getFormattedValue(value: Float): String {
                                                return list.getOrNull(value.toInt())?.x ?: ""
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        "commentCount" -> {
                            if (commentLegendLayoutIsCheck) {
                                it.chartData?.let { list ->
                                    size = list.size
                                    list.forEachIndexed { index, chartDataInfo ->
                                        minYValue = min(chartDataInfo.y, minYValue)
                                        yValsLineDataSet2Data.add(chartDataInfo.y)
                                    }
                                    v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis.apply {
                                        setLabelCount(if (size > 4) 4 else list.size, false)
                                        axisMinimum = -0.5f
                                        axisMaximum = size - 0.5f

                                        setDrawLabels(true)
                                        valueFormatter = object : ValueFormatter() {
                                            override fun getFormattedValue(value: Float): String {
                                                return list.getOrNull(value.toInt())?.x ?: ""
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        "favouriteCount" -> {
                            if (praiseLegendLayoutIsCheck) {
                                it.chartData?.let { list ->
                                    size = list.size
                                    list.forEachIndexed { index, chartDataInfo ->
                                        minYValue = min(chartDataInfo.y, minYValue)
                                        yValsLineDataSet1Data.add(chartDataInfo.y)
                                    }
                                    v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis.apply {
                                        setLabelCount(if (size > 4) 4 else list.size, false)
                                        axisMinimum = -0.5f
                                        axisMaximum = size - 0.5f

                                        setDrawLabels(true)
                                        valueFormatter = object : ValueFormatter() {
                                            override fun getFormattedValue(value: Float): String {
                                                return list.getOrNull(value.toInt())?.x ?: ""
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Builds one stacked BarEntry per index, with segments ordered share, comment, favourite
        // and coloured by setColors in that same order. An empty list contributes 0 to its
        // segment. Example: share 2, comment 5 and favourite 1 stack to a bar 8 high; with
        // comments off, the same index stacks 2, 0, 1.
        v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).apply {
            val yValsLineDataSet1 = mutableListOf<IBarDataSet>().apply {
                add(BarDataSet(arrayListOf<BarEntry>().apply {
                    for (i in 0 until size) {
                        val y1 = if (yValsLineDataSet1Data.isEmpty()) 0f else yValsLineDataSet1Data[i]
                        val y2 = if (yValsLineDataSet2Data.isEmpty()) 0f else yValsLineDataSet2Data[i]
                        val y3 = if (yValsLineDataSet3Data.isEmpty()) 0f else yValsLineDataSet3Data[i]

                        val markViewDataList = arrayListOf<ChartDataInfo>()

                        // The bar marker collects the checked series in their data-list order. The
                        // line marker instead always puts engagement first.
                        mTempLineChartData?.let {
                            it.data?.let {
                                it.forEach {
                                    if (it.name == "engagement" && engagementLegendLayoutIsCheck) {
                                        val chartDataInfo = it.chartData?.get(i) ?: ChartDataInfo()
                                        chartDataInfo.category = "互动"
                                        markViewDataList.add(chartDataInfo)
                                    } else if (it.name == "favouriteCount" && praiseLegendLayoutIsCheck) {
                                        val chartDataInfo = it.chartData?.get(i) ?: ChartDataInfo()
                                        chartDataInfo.category = "点赞"
                                        markViewDataList.add(chartDataInfo)
                                    } else if (it.name == "commentCount" && commentLegendLayoutIsCheck) {
                                        val chartDataInfo = it.chartData?.get(i) ?: ChartDataInfo()
                                        chartDataInfo.category = "评论"
                                        markViewDataList.add(chartDataInfo)
                                    } else if (it.name == "shareCount" && shareLegendLayoutIsCheck) {
                                        val chartDataInfo = it.chartData?.get(i) ?: ChartDataInfo()
                                        chartDataInfo.category = "转发"
                                        markViewDataList.add(chartDataInfo)
                                    }
                                }
                            }
                        }

                        val mCombinedChartMarkViewData = CombinedChartMarkViewData(markViewDataList)
                        add(BarEntry(i.toFloat(), floatArrayOf(y3, y2, y1), mCombinedChartMarkViewData))
                    }
                }, "").apply {
                    setColors(
                        Color.parseColor("#BCB1F4"),
                        Color.parseColor("#FFC75C"),
                        Color.parseColor("#F56C6C")
                    )
                    highLightAlpha = 50
                })
            }

            combinedChartData.setData(BarData(*yValsLineDataSet1.toTypedArray()).apply {
                setValueTextSize(9.0f)
                setDrawValues(false)
                barWidth = 0.3f
            })

            // minYValue covers only the checked series and is never above 0.
            axisLeft.axisMinimum = minYValue
            data = combinedChartData

            invalidate()
        }
    }

    // Builds the line chart and the bar chart of the effect data from the series whose legends are checked.
    private fun changeEffectChart() {

        // minY starts at 0 and only falls, so the left axis starts at 0 unless a checked series
        // has negative values. num ends as the length of the last checked series in the data list
        // and sets how many stacked bars are built.
        var minY = 0f
        var num = 0

        // areaValues receives liveness, linePointValues receives propagation and
        // artificialLinePointValues receives coverage. The bar reads them in that order, matching
        // the three colours given to the bar set.
        val areaValues: ArrayList<Float> = ArrayList()
        val linePointValues: ArrayList<Float> = ArrayList()
        val artificialLinePointValues: ArrayList<Float> = ArrayList()

        val data = CombinedData()

        /*
        影响力、活跃度、传播力、覆盖度
         */

        mTempLineChartData?.data?.let { chartInfoEntityList ->
            for (chartInfoEntitys in chartInfoEntityList) {
                when (chartInfoEntitys.name) {
                    "influence" ->
                        if (influenceLegendLayoutIsCheck) {
                            chartInfoEntitys.chartData?.let {

                                num = it.size

                                val entries = ArrayList<Entry>()
                                it.forEachIndexed { index, chartDataInfo ->
                                    minY = minOf(chartDataInfo.y, minY)

                                    val entry = Entry()
                                    entry.x = index.toFloat()
                                    entry.y = chartDataInfo.y

                                    val infoList = ArrayList<ChartDataInfo>()
                                    chartDataInfo.category = "影响力"
                                    infoList.add(chartDataInfo)

                                    // The line marker lists influence first, then each checked
                                    // sibling in data-list order. A sibling must be at least as
                                    // long as the influence series, because get(index) is used.
                                    mTempLineChartData?.data?.forEach { chartInfoEntity ->
                                        when {
                                            chartInfoEntity.name == "liveness" && livenessLegendLayoutIsCheck -> {
                                                val info = chartInfoEntity.chartData?.get(index)
                                                    ?: ChartDataInfo()
                                                info.category = "活跃度"
                                                infoList.add(info)
                                            }
                                            chartInfoEntity.name == "propagation" && propagationLegendLayoutIsCheck -> {
                                                val info = chartInfoEntity.chartData?.get(index)
                                                    ?: ChartDataInfo()
                                                info.category = "传播力"
                                                infoList.add(info)
                                            }
                                            chartInfoEntity.name == "coverage" && coverageLegendLayoutIsCheck -> {
                                                val info = chartInfoEntity.chartData?.get(index)
                                                    ?: ChartDataInfo()
                                                info.category = "覆盖度"
                                                infoList.add(info)
                                            }
                                        }
                                    }

                                    // This inner data is the marker payload, and it hides the
                                    // CombinedData named data declared outside the loop.
                                    // entry.data below receives the payload, not the chart data.
                                    val data =
                                        CombinedChartMarkViewData(chartDataInfoList = infoList)

                                    entry.data = data

                                    entries.add(entry)

                                }
                                val dataSet = LineDataSet(entries, "")
                                dataSet.mode = LineDataSet.Mode.LINEAR
                                dataSet.color = Color.parseColor("#BCB1F4")
                                dataSet.lineWidth = 2f
                                if (dataSet.entryCount > 7) {
                                    dataSet.setDrawCircles(false)
                                } else {
                                    dataSet.setDrawCircles(true)
                                }
                                dataSet.circleHoleColor = Color.parseColor("#BCB1F4")
                                dataSet.circleRadius = 5f
                                dataSet.circleHoleRadius = 4f
                                dataSet.setCircleColor(Color.WHITE)
                                dataSet.highLightColor = Color.parseColor("#BCB1F4")
                                dataSet.enableDashedHighlightLine(6f, 4f, 0f)

                                val dataSets: ArrayList<ILineDataSet> = ArrayList()
                                dataSets.add(dataSet)

                                val lineData = LineData(dataSets)
                                lineData.setValueTextSize(9f)
                                lineData.setDrawValues(false)
                                data.setData(lineData)

                                v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis.let { xAxis ->
                                    xAxis.setLabelCount(if (it.size > 4) 4 else it.size,  false)
                                    xAxis.axisMinimum = -0.5f
                                    xAxis.axisMaximum = it.size - 0.5f
                                    xAxis.setDrawLabels(true)
                                    xAxis.valueFormatter = object : ValueFormatter() {
                                        override fun getFormattedValue(value: Float): String =
                                            it.getOrNull(value.toInt())?.x?.toString() ?: ""
                                    }
                                }

                            }
                        }

                    "liveness" ->
                        if (livenessLegendLayoutIsCheck) {
                            chartInfoEntitys.chartData?.let {
                                num = it.size
                                it.forEach { chartDataInfo ->
                                    minY = minOf(chartDataInfo.y, minY)
                                    areaValues.add(chartDataInfo.y)
                                }
                                v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis.let { xAxis ->
                                    xAxis.setLabelCount(if (it.size > 4) 4 else it.size, false)
                                    xAxis.axisMinimum = -0.5f
                                    xAxis.axisMaximum = it.size - 0.5f
                                    xAxis.setDrawLabels(true)
                                    xAxis.valueFormatter = object : ValueFormatter() {
                                        override fun getFormattedValue(value: Float): String =
                                            it.getOrNull(value.toInt())?.x?.toString() ?: ""
                                    }
                                }
                            }
                        }

                    "propagation" ->
                        if (propagationLegendLayoutIsCheck) {
                            chartInfoEntitys.chartData?.let {
                                num = it.size
                                it.forEach { chartDataInfo ->
                                    minY = minOf(chartDataInfo.y, minY)
                                    linePointValues.add(chartDataInfo.y)
                                }
                                v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis.let { xAxis ->
                                    xAxis.setLabelCount(if (it.size > 4) 4 else it.size, false)
                                    xAxis.axisMinimum = -0.5f
                                    xAxis.axisMaximum = it.size - 0.5f
                                    xAxis.setDrawLabels(true)
                                    xAxis.valueFormatter = object : ValueFormatter() {
                                        override fun getFormattedValue(value: Float): String =
                                            it.getOrNull(value.toInt())?.x?.toString() ?: ""
                                    }
                                }
                            }
                        }

                    "coverage" ->
                        if (coverageLegendLayoutIsCheck) {
                            chartInfoEntitys.chartData?.let {
                                num = it.size
                                it.forEach { chartDataInfo ->
                                    minY = minOf(chartDataInfo.y, minY)
                                    artificialLinePointValues.add(chartDataInfo.y)
                                }
                                v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis.let { xAxis ->
                                    xAxis.setLabelCount(if (it.size > 4) 4 else it.size, false)
                                    xAxis.axisMinimum = -0.5f
                                    xAxis.axisMaximum = it.size - 0.5f
                                    xAxis.setDrawLabels(true)
                                    xAxis.valueFormatter = object : ValueFormatter() {
                                        override fun getFormattedValue(value: Float): String =
                                            it.getOrNull(value.toInt())?.x?.toString() ?: ""
                                    }
                                }
                            }
                        }
                }
            }
        }


        // The bars and the final binding go to effectChartView. The line built above was added to
        // the same CombinedData.
        v.findViewById<CombinedChart>(R.id.effectChartView).let { it ->

            val values = ArrayList<BarEntry>()
            // Bars are built for indices 0 until num, and an unchecked series contributes 0.
            // Example: liveness 3, propagation 4 and coverage 1 stack to a bar 8 high; with
            // propagation off, the stack is 3, 0, 1.
            for (i in 0 until num) {

                val vals = floatArrayOf(
                    if (areaValues.isEmpty()) {
                        0f
                    } else {
                        areaValues[i]
                    },
                    if (linePointValues.isEmpty()) {
                        0f
                    } else {
                        linePointValues[i]
                    },
                    if (artificialLinePointValues.isEmpty()) {
                        0f
                    } else {
                        artificialLinePointValues[i]
                    }
                )

                val infoList = ArrayList<ChartDataInfo>()

                // The bar marker lists the checked series in data-list order, and influence is
                // included only while its flag is on.
                mTempLineChartData?.data?.forEach { chartInfoEntity ->
                    when {
                        chartInfoEntity.name == "influence" && influenceLegendLayoutIsCheck -> {
                            val info = chartInfoEntity.chartData?.get(i) ?: ChartDataInfo()
                            info.category = "影响力"
                            infoList.add(info)
                        }
                        chartInfoEntity.name == "liveness" && livenessLegendLayoutIsCheck -> {
                            val info = chartInfoEntity.chartData?.get(i) ?: ChartDataInfo()
                            info.category = "活跃度"
                            infoList.add(info)
                        }
                        chartInfoEntity.name == "propagation" && propagationLegendLayoutIsCheck -> {
                            val info = chartInfoEntity.chartData?.get(i) ?: ChartDataInfo()
                            info.category = "传播力"
                            infoList.add(info)
                        }
                        chartInfoEntity.name == "coverage" && coverageLegendLayoutIsCheck -> {
                            val info = chartInfoEntity.chartData?.get(i) ?: ChartDataInfo()
                            info.category = "覆盖度"
                            infoList.add(info)
                        }
                    }
                }

                val entry =
                    BarEntry(i.toFloat(), vals, CombinedChartMarkViewData(infoList))

                values.add(entry)
            }

            val set = BarDataSet(values, "")
            set.setColors(Color.parseColor("#45B0EE"), Color.parseColor("#FFC75C"), Color.parseColor("#F56C6C"))
            set.highLightAlpha = 50

            val sets = arrayOf<IBarDataSet>(set)

            val barDataSet = BarData(*sets)
            barDataSet.setValueTextSize(9f)
            barDataSet.setDrawValues(false)
            barDataSet.barWidth = 0.3f
            data.setData(barDataSet)

            // minY reflects only the checked series, and it is applied before the data is bound.
            it.axisLeft.axisMinimum = minY

            it.data = data
            it.invalidate()
        }

    }

    /**
     * 点击图
     */
    private fun changeClickChart() {
        // Rebuilds clickChartView. clickCount becomes the line, and picClicksCount and
        // linkClicksCount fill the two stacked bar segments in that order. size is the length of
        // the last checked series in the data list, and with all three legends off no bar entries
        // are built.
        val combinedClickChartView = v.findViewById<CombinedChart>(R.id.clickChartView)
        val combinedData = CombinedData()
        var min = 0f
        val linkDataEntryList = ArrayList<Float>()
        val picDataEntryList = ArrayList<Float>()
        var size = 0
        mTempLineChartData?.data?.forEach {
            when (it.name) {
                //点击数
                "clickCount" -> {
                    if (clickLegendLayoutIsCheck) {
                        it.chartData?.let { dataList ->
                            size = dataList.size
                            val entrys: ArrayList<Entry> = ArrayList()
                            dataList.forEachIndexed { index, e ->
                                min = min(e.y, min)
                                entrys.add(
                                    Entry(
                                        index.toFloat(),
                                        e.y,
                                        CombinedChartMarkViewData(ArrayList<ChartDataInfo>().apply {
                                            e.category = "点击数"
                                            add(e)
                                            // The line marker puts the click count first, then
                                            // appends the picture and link rows in data-list order
                                            // for whichever flags are on.
                                            mTempLineChartData?.data?.forEach { chartData ->
                                                when (chartData.name) {
                                                    //图片点击次数
                                                    "picClicksCount" -> {
                                                        if (picClickLegendLayoutIsCheck) {
                                                            var item =
                                                                chartData.chartData?.get(index)
                                                            if (item == null) {
                                                                item = ChartDataInfo()
                                                            }
                                                            item.category =
                                                                "图片点击数"
                                                            add(item)
                                                        }
                                                    }
                                                    //链接点击次数
                                                    "linkClicksCount" -> {
                                                        if (linkClickLegendLayoutIsCheck) {
                                                            var item =
                                                                chartData.chartData?.get(index)
                                                            if (item == null) {
                                                                item = ChartDataInfo()
                                                            }
                                                            item.category =
                                                                "短链点击数"
                                                            add(item)
                                                        }
                                                    }
                                                }
                                            }
                                        })
                                    )
                                )
                            }
                            val clickSet = LineDataSet(entrys, "")
                            clickSet.mode = LineDataSet.Mode.LINEAR
                            // 一次只显示7条数据的点
                            clickSet.color = Color.parseColor("#BCB1F4")
                            clickSet.lineWidth = 2f
                            if (clickSet.entryCount > 7) {
                                clickSet.setDrawCircles(false)
                            } else {
                                clickSet.setDrawCircles(true)
                            }
                            clickSet.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                            clickSet.circleRadius = 5f
                            clickSet.circleHoleRadius = 4f
                            clickSet.setCircleColor(Color.WHITE)
                            clickSet.highLightColor = Color.parseColor("#BCB1F4") // 高亮线的颜色
                            clickSet.enableDashedHighlightLine(6f, 4f, 0f)

                            val data = LineData(clickSet)
                            data.setValueTextSize(9f)
                            data.setDrawValues(false)
                            combinedData.setData(data)
                            combinedClickChartView.xAxis.apply {
                                setLabelCount(if (dataList.size > 4) 4 else dataList.size, false)
                                axisMinimum = -0.5f
                                axisMaximum = dataList.size.toFloat() - 0.5f
                                setDrawLabels(true)
                                valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        val index = value.toInt()
                                        // The index is checked against the list bounds, and a null
                                        // x also falls back to an empty label.
                                        return if (index in dataList.indices) dataList[index].x ?: "" else ""
                                    }
                                }
                            }
                        }
                    }
                }
                //图片点击数
                "picClicksCount" -> {
                    if (picClickLegendLayoutIsCheck) {
                        it.chartData?.let { dataList ->
                            size = dataList.size
                            dataList.forEach { data ->
                                min = min(data.y, min)
                                picDataEntryList.add(data.y)
                            }
                            combinedClickChartView.xAxis.apply {
                                setLabelCount(if (dataList.size > 4) 4 else dataList.size, false)
                                axisMinimum = -0.5f
                                axisMaximum = dataList.size.toFloat() - 0.5f
                                setDrawLabels(true)
                                valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        val index = value.toInt()
                                        return if (index in dataList.indices) dataList[index].x ?: "" else ""
                                    }
                                }
                            }
                        }
                    }
                }
                //链接点击数
                "linkClicksCount" -> {
                    if (linkClickLegendLayoutIsCheck) {
                        it.chartData?.let { dataList ->
                            size = dataList.size
                            dataList.forEach { data ->
                                min = min(data.y, min)
                                linkDataEntryList.add(data.y)
                            }
                            combinedClickChartView.xAxis.apply {
                                setLabelCount(if (dataList.size > 4) 4 else dataList.size, false)
                                axisMinimum = -0.5f
                                axisMaximum = dataList.size.toFloat() - 0.5f
                                setDrawLabels(true)
                                valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        val index = value.toInt()
                                        return if (index in dataList.indices) dataList[index].x ?: "" else ""
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Each bar stacks [picture, link] with the two colours in that order. A list left empty by
        // an unchecked legend contributes 0, and a non-empty list must reach size.
        combinedData.setData(BarData(BarDataSet(ArrayList<BarEntry>().let {
            for (index in 0 until size) {
                it.add(
                    BarEntry(
                        index.toFloat(),
                        floatArrayOf(
                            if (picDataEntryList.isEmpty()) 0f else picDataEntryList[index],
                            if (linkDataEntryList.isEmpty()) 0f else linkDataEntryList[index]
                        ),
                        CombinedChartMarkViewData(ArrayList<ChartDataInfo>().apply {
                            // In the bar marker, the click row is appended while the picture and
                            // link rows are inserted at the front. With data order clickCount,
                            // picClicksCount, linkClicksCount, the marker reads link, picture,
                            // click.
                            mTempLineChartData?.data?.forEach { chartData ->
                                when (chartData.name) {
                                    //点击次数
                                    "clickCount" -> {
                                        if (clickLegendLayoutIsCheck) {
                                            var chartInfo: ChartDataInfo? =
                                                chartData.chartData?.get(index)
                                            if (chartInfo == null) {
                                                chartInfo = ChartDataInfo()
                                            }
                                            chartInfo.category = "点击数"
                                            add(chartInfo)
                                        }
                                    }

                                    //图片点击次数
                                    "picClicksCount" -> {
                                        if (picClickLegendLayoutIsCheck) {
                                            var chartInfo: ChartDataInfo? =
                                                chartData.chartData?.get(index)
                                            if (chartInfo == null) {
                                                chartInfo = ChartDataInfo()
                                            }
                                            chartInfo.category = "图片点击数"
                                            add(0, chartInfo)
                                        }
                                    }

                                    //链接点击次数
                                    "linkClicksCount" -> {
                                        if (linkClickLegendLayoutIsCheck) {
                                            var chartInfo: ChartDataInfo? =
                                                chartData.chartData?.get(index)
                                            if (chartInfo == null) {
                                                chartInfo = ChartDataInfo()
                                            }
                                            chartInfo.category = "短链点击数"
                                            add(0, chartInfo)
                                        }
                                    }
                                }
                            }
                        })
                    )
                )
            }
            it
        }, "").apply {
            this.setColors(*
                intArrayOf(
                    Color.parseColor("#45B0EE"),
                    Color.parseColor("#FFC75C")
                )
            )
            this.setHighLightAlpha(50)
        }).apply {
            setValueTextSize(9f)
            setDrawValues(false)
            this.barWidth = 0.3f
        })
        // The minimum covers only the checked series, and it is applied before the data is bound.
        combinedClickChartView.axisLeft.axisMinimum = min
        // 最后将图表数据设置到图表中
        combinedClickChartView.data = combinedData
        combinedClickChartView.invalidate()
    }

    /**
     * Each chart pairs a line series from one metric with a bar series from another in one
     * CombinedData. A chart is bound and invalidated in the branch that builds its bar; the read
     * and video charts are drawn once more at the end.
     * Branches that feed a stacked bar only fill a temp list, which the bar branch then reads by
     * index. All series are expected to have the same length, because tooltip lookups call
     * get(index) on sibling series.
     */
    override fun setLineChartData(chartData: ChartEntity) {
        // Stored first, so the two rebuilds called at the end, and every later legend tap, read
        // this entity.
        mTempLineChartData = chartData
        // Each CombinedData here collects the line and bar for one chart: effect, read,
        // interactions, click and video. The branch that builds a chart's bar binds it to that
        // chart. For the read and video charts, either of their two branches binds it.
        val influenceData = CombinedData()
        // The coverage branch reads livenessTempList and propagationTempList by index. The
        // shareCount branch reads the comment and favourite lists, and the linkClicksCount branch
        // reads picClicksEntityList. The series that fill these lists must come earlier in
        // chartData.data and be at least as long as the series that reads them.
        val livenessTempList = arrayListOf<Float>()
        val propagationTempList = arrayListOf<Float>()
        val readChartData = CombinedData()
        val dataInteractionsData = CombinedData()
        val favouriteCountTempList = arrayListOf<Float>()
        val commentCountTempList = arrayListOf<Float>()
        val clickData = CombinedData()
        val picClicksEntityList = arrayListOf<Float>()
        val videoPlayChartData = CombinedData()
        // 各图表的 Y 轴最小值，同一图表的各指标共用
        var clickYMinData = 0F
        var interactionsYMinData = 0F
        var effectYMinData = 0F
        var readYMinData = 0F
        var videoPlayYMinData = 0F
        // Branches run in the order of chartData.data. That order decides which CombinedData
        // already holds its line at the moment a chart is bound.
        chartData.data?.forEach {
            when (it.name) {
                "fansCount" -> {
                    // 存储 账户总规模
                    aggregationChartDataMap[it.name] = it.chartData
                    // The map entry is written first, because the programmatic click reads it from
                    // aggregationChartDataMap. The click then highlights the total tab and redraws
                    // the top chart with fansCount.
                    v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).callOnClick()
                }
                "fansGrowth" -> {
                    aggregationChartDataMap[it.name] = it.chartData
                    // Selects the net increase tab, drawing fansGrowth into fansInfoCountChartView
                    // and showing or hiding that chart. This does not affect the fansCount
                    // selection above, because the two tab groups target different charts.
                    v.findViewById<LinearLayoutCompat>(R.id.fansNetIncreaseCountLayout).callOnClick()
                }
                "fansInc" -> {
                    // fansInc, fansDec, fansUnfollow and postCount are only stored here. They are
                    // drawn when the user taps their tab.
                    aggregationChartDataMap[it.name] = it.chartData
                }
                "fansDec" -> {
                    aggregationChartDataMap[it.name] = it.chartData
                }
                "fansUnfollow" -> {
                    aggregationChartDataMap[it.name] = it.chartData
                }
                "postImpression" -> {
                    // Clears the read chart and builds the read count line with a marker that
                    // holds only this series. changePostImpressionChart at the end of the method
                    // rebuilds both read series with the legend flags applied.
                    val chartView = v.findViewById<CombinedChart>(R.id.readChartView)
                    it.chartData?.let {list ->
                        // 清空视图
                        if (chartView.data != null) {
                            try {
                                (chartView.data as CombinedData).clearValues()
                                chartView.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        chartView.clear()
                        val dataSet = ArrayList<Entry>()
                        list.forEachIndexed { index, chartDataInfo ->
                            readYMinData = Math.min(chartDataInfo.y, readYMinData)
                            val markViewDataList = arrayListOf<ChartDataInfo>()
                            chartDataInfo.category = "阅读数"
                            markViewDataList.add(chartDataInfo)
                            val markViewData = CombinedChartMarkViewData(markViewDataList)
                            dataSet.add(Entry(index.toFloat(), chartDataInfo.y, markViewData))
                        }
                        val set = LineDataSet(dataSet, "阅读数")
                        set.mode = LineDataSet.Mode.LINEAR
                        set.color = Color.parseColor("#BCB1F4")
                        set.lineWidth = 2f//设置线宽
                        if (set.entryCount > 7) {
                            set.setDrawCircles(false)
                        } else {
                            set.setDrawCircles(true)
                        }
                        set.circleHoleColor = Color.parseColor("#BCB1F4")//空心颜色
                        set.circleRadius = 5f
                        set.circleHoleRadius = 4f
                        set.setCircleColor(Color.WHITE)
                        set.highLightColor = Color.parseColor("#BCB1F4")
                        set.enableDashedHighlightLine(6F, 4F, 0F)
                        val influenceLineData = LineData(set)
                        influenceLineData.setValueTextSize(9f)
                        influenceLineData.setDrawValues(false) //是否绘制扎值
                        readChartData.setData(influenceLineData)
                        // The axis range, labels and minimum are set only for a non-empty list. An
                        // empty list still binds readChartData, which then holds an empty line.
                        if (list.isNotEmpty()){
                            val xAxis: XAxis = chartView.xAxis
                            xAxis.setLabelCount(if (list.size > 4) 4 else list.size, false)
                            xAxis.axisMinimum = -0.5F
                            xAxis.axisMaximum = (list.size - 0.5F)
                            xAxis.setDrawLabels(true)
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return list.getOrNull(value.toInt())?.x ?: ""
                                }
                            }

                            //设置轴起始数字
                            chartView.axisLeft.axisMinimum = readYMinData
                        }
                        chartView.data = readChartData
                        chartView.invalidate()
                    }
                }
                "postCount" -> {
                    aggregationChartDataMap[it.name] = it.chartData
                }
                "influence" -> {
                    it.chartData?.let { list ->
                        val dataSet = ArrayList<Entry>()
                        list.forEachIndexed { index, chartDataInfo ->
                            val markViewDataList = arrayListOf<ChartDataInfo>()
                            // Influence, liveness, propagation and coverage all lower
                            // effectYMinData. The axis receives the value reached at the point
                            // where the coverage branch runs.
                            effectYMinData = Math.min(chartDataInfo.y, effectYMinData)
                            chartDataInfo.category = "影响力"
                            markViewDataList.add(chartDataInfo)
                            // These markers list all three sibling series without checking the
                            // legend flags. Only the change* rebuilds consult the flags.
                            chartData?.data?.forEach { subEntity ->
                                if (subEntity.name == "liveness"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "活跃度"
                                    markViewDataList.add(subInfo)
                                }else if (subEntity.name == "propagation"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "传播力"
                                    markViewDataList.add(subInfo)
                                }else if (subEntity.name == "coverage"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "覆盖度"
                                    markViewDataList.add(subInfo)
                                }
                            }
                            val markViewData = CombinedChartMarkViewData(markViewDataList)
                            dataSet.add(Entry(index.toFloat(), chartDataInfo.y, markViewData))
                        }
                        val set = LineDataSet(dataSet, "")
                        set.mode = LineDataSet.Mode.LINEAR
                        set.color = Color.parseColor("#BCB1F4")
                        set.lineWidth = 2f//设置线宽
                        if (set.entryCount > 7) {
                            set.setDrawCircles(false)
                        } else {
                            set.setDrawCircles(true)
                        }
                        set.circleHoleColor = Color.parseColor("#BCB1F4")//空心颜色
                        set.circleRadius = 5f
                        set.circleHoleRadius = 4f
                        set.setCircleColor(Color.WHITE)
                        set.highLightColor = Color.parseColor("#BCB1F4")
                        set.enableDashedHighlightLine(6F, 4F, 0F)
                        val influenceLineData = LineData(set)
                        influenceLineData.setValueTextSize(9f)
                        influenceLineData.setDrawValues(false) //是否绘制扎值
                        influenceData.setData(influenceLineData)
                    }
                }
                "liveness" -> {
                    it.chartData?.let { list ->
                        list.forEachIndexed{ _, chartDataInfo ->
                            livenessTempList.add(chartDataInfo.y)
                            effectYMinData = Math.min(chartDataInfo.y, effectYMinData)
                        }
                    }
                }
                "propagation" -> {
                    it.chartData?.let { list ->
                        list.forEachIndexed{ _, chartDataInfo ->
                            propagationTempList.add(chartDataInfo.y)
                            effectYMinData = Math.min(chartDataInfo.y, effectYMinData)
                        }
                    }
                }
                "coverage" -> {
                    // Binds influenceData to effectChartView. For the influence line to be in the
                    // data when it is bound, influence must precede coverage in the data list.
                    // Each stacked bar is liveness, propagation, coverage at that index.
                    val chartView = v.findViewById<CombinedChart>(R.id.effectChartView)
                    it.chartData?.let {list ->
                        // 清空视图
                        if (chartView.data != null) {
                            try {
                                (chartView.data as CombinedData).clearValues()
                                chartView.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        chartView.clear()
                        val dataSet = ArrayList<BarEntry>()
                        list.forEachIndexed { index, chartDataInfo ->
                            effectYMinData = Math.min(chartDataInfo.y, effectYMinData)
                            val markViewDataList = arrayListOf<ChartDataInfo>()
                            chartData?.data?.forEach {subEntity ->
                                if (subEntity.name == "influence"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "影响力"
                                    markViewDataList.add(subInfo)
                                }else if (subEntity.name == "liveness"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "活跃度"
                                    markViewDataList.add(subInfo)
                                }else if (subEntity.name == "propagation"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "传播力"
                                    markViewDataList.add(subInfo)
                                }
                            }
                            chartDataInfo.category = "覆盖度"
                            markViewDataList.add(chartDataInfo)
                            val markViewData = CombinedChartMarkViewData(markViewDataList)
                            // The stack order matches setColors below. For example, liveness 3,
                            // propagation 4 and coverage 1 form a bar 8 high.
                            dataSet.add(BarEntry(index.toFloat(), floatArrayOf(
                                livenessTempList[index], propagationTempList[index], chartDataInfo.y
                            ), markViewData))
                        }
                        val set = BarDataSet(dataSet, "")
                        set.setColors(Color.parseColor("#45B0EE"), Color.parseColor("#FFC75C"),
                            Color.parseColor("#F56C6C"))
                        set.highLightAlpha = 50
                        val influenceLineData = BarData(set)
                        influenceLineData.setValueTextSize(9f)
                        influenceLineData.setDrawValues(false) //是否绘制扎值
                        influenceLineData.barWidth = 0.3f
                        influenceData.setData(influenceLineData)
                        if (list.isNotEmpty()){
                            val xAxis: XAxis = chartView.xAxis
                            xAxis.setLabelCount(if (list.size > 4) 4 else list.size, false)
                            xAxis.axisMinimum = -0.5F
                            xAxis.axisMaximum = (list.size - 0.5F)
                            xAxis.setDrawLabels(true)
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return list.getOrNull(value.toInt())?.x ?: ""
                                }
                            }

                            //设置轴起始数字
                            chartView.axisLeft.axisMinimum = effectYMinData
                        }
                        chartView.data = influenceData
                        chartView.invalidate()
                    }
                }
                "clickCount" -> {
                    // Builds the click line into clickData without binding it; the linkClicksCount
                    // branch binds clickData.
                    it.chartData?.let { list ->
                        val dataSet = ArrayList<Entry>()
                        list.forEachIndexed { index, chartDataInfo ->
                            clickYMinData = Math.min(chartDataInfo.y, clickYMinData)
                            val markViewDataList = arrayListOf<ChartDataInfo>()
                            chartDataInfo.category = "点击数"
                            markViewDataList.add(chartDataInfo)
                            chartData?.data?.forEach {subEntity ->
                                if (subEntity.name == "picClicksCount"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "图片点击数"
                                    markViewDataList.add(subInfo)
                                }else if (subEntity.name == "linkClicksCount"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "短链点击数"
                                    markViewDataList.add(subInfo)
                                }
                            }
                            val markViewData = CombinedChartMarkViewData(markViewDataList)
                            dataSet.add(Entry(index.toFloat(), chartDataInfo.y, markViewData))
                        }
                        val set = LineDataSet(dataSet, "")
                        set.mode = LineDataSet.Mode.LINEAR
                        set.color = Color.parseColor("#BCB1F4")
                        set.lineWidth = 2f//设置线宽
                        if (set.entryCount > 7) {
                            set.setDrawCircles(false)
                        } else {
                            set.setDrawCircles(true)
                        }
                        set.circleHoleColor = Color.parseColor("#BCB1F4")//空心颜色
                        set.circleRadius = 5f
                        set.circleHoleRadius = 4f
                        set.setCircleColor(Color.WHITE)
                        // The highlight line is transparent for this set, so a tap shows the
                        // marker without visible highlight lines. A click legend tap rebuilds the
                        // set through changeClickChart, which uses a visible colour.
                        set.highLightColor = Color.TRANSPARENT
                        set.enableDashedHighlightLine(6F, 4F, 0F)
                        val clickLineData = LineData(set)
                        clickLineData.setValueTextSize(9f)
                        clickLineData.setDrawValues(false) //是否绘制扎值
                        clickData.setData(clickLineData)
                    }
                }
                "favouriteCount" -> {
                    it.chartData?.let { list ->
                        list.forEachIndexed{ _, chartDataInfo ->
                            favouriteCountTempList.add(chartDataInfo.y)
                            interactionsYMinData = Math.min(chartDataInfo.y, interactionsYMinData)
                        }
                    }
                }
                "commentCount" -> {
                    it.chartData?.let { list ->
                        list.forEachIndexed{ _, chartDataInfo ->
                            commentCountTempList.add(chartDataInfo.y)
                            interactionsYMinData = Math.min(chartDataInfo.y, interactionsYMinData)
                        }
                    }
                }
                "shareCount" -> {
                    // Builds and binds the interactions bar, stacking share, comment and favourite
                    // at each index. The comment and favourite lists must already be filled by
                    // earlier entries in the data list.
                    val chartView = v.findViewById<CombinedChart>(R.id.dataInteractionsChartView)
                    it.chartData?.let {list ->
                        if (chartView.data != null) {
                            try {
                                (chartView.data as CombinedData).clearValues()
                                chartView.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        chartView.clear()
                        val dataSet = ArrayList<BarEntry>()
                        list.forEachIndexed { index, chartDataInfo ->
                            interactionsYMinData = Math.min(chartDataInfo.y, interactionsYMinData)
                            val markViewDataList = arrayListOf<ChartDataInfo>()
                            chartData?.data?.forEach {subEntity ->
                                if (subEntity.name == "engagement"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "互动"
                                    markViewDataList.add(subInfo)
                                }else if (subEntity.name == "favouriteCount"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "点赞"
                                    markViewDataList.add(subInfo)
                                }else if (subEntity.name == "commentCount"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "评论"
                                    markViewDataList.add(subInfo)
                                }
                            }
                            chartDataInfo.category = "转发"
                            markViewDataList.add(chartDataInfo)
                            val markViewData = CombinedChartMarkViewData(markViewDataList)
                            dataSet.add(BarEntry(index.toFloat(), floatArrayOf(
                                chartDataInfo.y, commentCountTempList[index], favouriteCountTempList[index]
                            ), markViewData))
                        }
                        val set = BarDataSet(dataSet, "")
                        set.setColors(Color.parseColor("#45B0EE"), Color.parseColor("#FFC75C"), Color.parseColor("#F56C6C"))
                        set.highLightAlpha = 50
                        val influenceLineData = BarData(set)
                        influenceLineData.setValueTextSize(9f)
                        influenceLineData.setDrawValues(false) //是否绘制扎值
                        influenceLineData.barWidth = 0.3f
                        dataInteractionsData.setData(influenceLineData)
                        if (list.isNotEmpty()){
                            val xAxis: XAxis = chartView.xAxis
                            xAxis.setLabelCount(if (list.size > 4) 4 else list.size, false)
                            xAxis.axisMinimum = -0.5F
                            xAxis.axisMaximum = (list.size - 0.5F)
                            xAxis.setDrawLabels(true)
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return list.getOrNull(value.toInt())?.x ?: ""
                                }
                            }

                            //设置轴起始数字
                            chartView.axisLeft.axisMinimum = interactionsYMinData
                        }
                        chartView.data = dataInteractionsData
                        chartView.invalidate()
                    }
                }
                "engagement" -> {
                    // Engagement is stored for its top tab and also becomes the interactions line
                    // in dataInteractionsData. Its marker lists favourite, comment and share in
                    // data-list order after engagement.
                    aggregationChartDataMap[it.name] = it.chartData
                    it.chartData?.let { list ->
                        //处理数据
                        val dataSet = ArrayList<Entry>()
                        list.forEachIndexed { index, chartDataInfo ->
                            val markViewDataList = arrayListOf<ChartDataInfo>()
                            interactionsYMinData = Math.min(chartDataInfo.y, interactionsYMinData)
                            chartDataInfo.category = "互动"
                            markViewDataList.add(chartDataInfo)
                            chartData?.data?.forEach {subEntity ->
                                if (subEntity.name == "favouriteCount"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "点赞"
                                    markViewDataList.add(subInfo)
                                }else if (subEntity.name == "commentCount"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "评论"
                                    markViewDataList.add(subInfo)
                                }else if (subEntity.name == "shareCount"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "转发"
                                    markViewDataList.add(subInfo)
                                }
                            }
                            val markViewData = CombinedChartMarkViewData(markViewDataList)
                            dataSet.add(Entry(index.toFloat(), chartDataInfo.y,markViewData ))
                        }
                        val set = LineDataSet(dataSet, "")
                        set.mode = LineDataSet.Mode.LINEAR
                        set.color = Color.parseColor("#BCB1F4")
                        set.lineWidth = 2f//设置线宽
                        if (set.entryCount > 7) {
                            set.setDrawCircles(false)
                        } else {
                            set.setDrawCircles(true)
                        }
                        set.circleHoleColor = Color.parseColor("#BCB1F4")//空心颜色
                        set.circleRadius = 5f
                        set.circleHoleRadius = 4f
                        set.setCircleColor(Color.WHITE)
                        set.highLightColor = Color.parseColor("#BCB1F4")
                        set.enableDashedHighlightLine(6F, 4F, 0F)
                        val influenceLineData = LineData(set)
                        influenceLineData.setValueTextSize(9f)
                        influenceLineData.setDrawValues(false) //是否绘制扎值
                        dataInteractionsData.setData(influenceLineData)
                    }
                }

                "playCount" -> {
                    // playCount and playCountCnt both clear videoPlayChartView and bind the same
                    // videoPlayChartData. Whichever runs second clears the chart again, then
                    // rebinds the object that now holds both series.
                    val chartView = v.findViewById<CombinedChart>(R.id.videoPlayChartView)
                    it.chartData?.let {list ->
                        // 清空视图
                        if (chartView.data != null) {
                            try {
                                (chartView.data as CombinedData).clearValues()
                                chartView.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        chartView.clear()
                        val dataSet = ArrayList<Entry>()
                        list.forEachIndexed { index, chartDataInfo ->
                            val markViewDataList = arrayListOf<ChartDataInfo>()
                            videoPlayYMinData = Math.min(chartDataInfo.y, videoPlayYMinData)
                            chartDataInfo.category = "视频播放数"
                            markViewDataList.add(chartDataInfo)
                            chartData?.data?.forEach {subEntity ->
                                if (subEntity.name == "playCountCnt") {
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "视频播放人数"
                                    markViewDataList.add(subInfo)
                                }
                            }
                            val markViewData = CombinedChartMarkViewData(markViewDataList)
                            dataSet.add(Entry(index.toFloat(), chartDataInfo.y,markViewData ))
                        }
                        val set = LineDataSet(dataSet, "")
                        set.mode = LineDataSet.Mode.LINEAR
                        set.color = Color.parseColor("#BCB1F4")
                        set.lineWidth = 2f//设置线宽
                        if (set.entryCount > 7) {
                            set.setDrawCircles(false)
                        } else {
                            set.setDrawCircles(true)
                        }
                        set.circleHoleColor = Color.parseColor("#BCB1F4")//空心颜色
                        set.circleRadius = 5f
                        set.circleHoleRadius = 4f
                        set.setCircleColor(Color.WHITE)
                        set.highLightColor = Color.parseColor("#BCB1F4")
                        set.enableDashedHighlightLine(6F, 4F, 0F)
                        val influenceLineData = LineData(set)
                        influenceLineData.setValueTextSize(9f)
                        influenceLineData.setDrawValues(false) //是否绘制扎值
                        videoPlayChartData.setData(influenceLineData)
                        if (list.isNotEmpty()){
                            val xAxis: XAxis = chartView.xAxis
                            xAxis.setLabelCount(if (list.size > 4) 4 else list.size, false)
                            xAxis.axisMinimum = -0.5F
                            xAxis.axisMaximum = (list.size - 0.5F)
                            xAxis.setDrawLabels(true)
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return list.getOrNull(value.toInt())?.x ?: ""
                                }
                            }

                            //设置轴起始数字
                            chartView.axisLeft.axisMinimum = videoPlayYMinData
                        }
                        chartView.data = videoPlayChartData
                        chartView.invalidate()
                    }
                }
                "playCountCnt" -> {
                    // The player count is a single bar value per index, not a stack, so it needs
                    // no temp list and no ordering against playCount.
                    val chartView = v.findViewById<CombinedChart>(R.id.videoPlayChartView)
                    it.chartData?.let {list ->
                        // 清空视图
                        if (chartView.data != null) {
                            try {
                                (chartView.data as CombinedData).clearValues()
                                chartView.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        chartView.clear()
                        val dataSet = ArrayList<BarEntry>()
                        list.forEachIndexed { index, chartDataInfo ->
                            videoPlayYMinData = Math.min(chartDataInfo.y, videoPlayYMinData)
                            val markViewDataList = arrayListOf<ChartDataInfo>()
                            chartData?.data?.forEach {subEntity ->
                                if (subEntity.name == "playCount") {
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "视频播放数"
                                    markViewDataList.add(subInfo)
                                }
                            }
                            chartDataInfo.category = "视频播放人数"
                            markViewDataList.add(chartDataInfo)
                            val markViewData = CombinedChartMarkViewData(markViewDataList)
                            dataSet.add(BarEntry(index.toFloat(), chartDataInfo.y,markViewData ))
                        }
                        val set = BarDataSet(dataSet, "")
                        set.color = Color.parseColor("#45B0EE")
                        set.highLightAlpha = 50
                        val influenceLineData = BarData(set)
                        influenceLineData.setValueTextSize(9f)
                        influenceLineData.setDrawValues(false) //是否绘制扎值
                        influenceLineData.barWidth = 0.3f
                        videoPlayChartData.setData(influenceLineData)
                        if (list.isNotEmpty()){
                            val xAxis: XAxis = chartView.xAxis
                            xAxis.setLabelCount(if (list.size > 4) 4 else list.size, false)
                            xAxis.axisMinimum = -0.5F
                            xAxis.axisMaximum = (list.size - 0.5F)
                            xAxis.setDrawLabels(true)
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return list.getOrNull(value.toInt())?.x ?: ""
                                }
                            }

                            //设置轴起始数字
                            chartView.axisLeft.axisMinimum = videoPlayYMinData
                        }
                        chartView.data = videoPlayChartData
                        chartView.invalidate()
                    }
                }
                "picClicksCount" -> {
                    // Picture clicks are only collected here. The linkClicksCount branch reads
                    // them by index to form the lower segment of each bar.
                    it.chartData?.let { list ->
                        list.forEachIndexed {_, chartDataInfo ->
                            clickYMinData = Math.min(chartDataInfo.y, clickYMinData)
                            picClicksEntityList.add(chartDataInfo.y)
                        }
                    }
                }
                "linkClicksCount" -> {
                    // Builds and binds the click bar, stacking picture clicks and link clicks.
                    // This chart's minimum includes every click series processed so far.
                    val chartView = v.findViewById<CombinedChart>(R.id.clickChartView)
                    it.chartData?.let {list ->
                        // 清空视图
                        if (chartView.data != null) {
                            try {
                                (chartView.data as CombinedData).clearValues()
                                chartView.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        chartView.clear()
                        val dataSet = ArrayList<BarEntry>()
                        list.forEachIndexed { index, chartDataInfo ->
                            clickYMinData = Math.min(chartDataInfo.y, clickYMinData)
                            val markViewDataList = arrayListOf<ChartDataInfo>()
                            chartData?.data?.forEach {subEntity ->
                                if (subEntity.name == "clickCount"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "点击数"
                                    markViewDataList.add(subInfo)
                                }else if (subEntity.name == "picClicksCount"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "图片点击数"
                                    // The picture row is inserted at the front and the link row is
                                    // appended last. Whichever of clickCount and picClicksCount
                                    // comes first in the data, the marker reads picture, click,
                                    // link.
                                    markViewDataList.add(0, subInfo)
                                }
                            }
                            chartDataInfo.category = "短链点击数"
                            markViewDataList.add(chartDataInfo)
                            val markViewData = CombinedChartMarkViewData(markViewDataList)
                            dataSet.add(BarEntry(index.toFloat(), floatArrayOf(
                                picClicksEntityList[index], chartDataInfo.y
                            ), markViewData))
                        }
                        val set = BarDataSet(dataSet, "")
                        set.setColors(Color.parseColor("#45B0EE"), Color.parseColor("#FFC75C"))
                        set.highLightAlpha = 50

                        val influenceLineData = BarData(set)
                        influenceLineData.setValueTextSize(9f)
                        influenceLineData.setDrawValues(false) //是否绘制扎值
                        influenceLineData.barWidth = 0.3f
                        clickData.setData(influenceLineData)
                        if (list.isNotEmpty()){
                            val xAxis: XAxis = chartView.xAxis
                            xAxis.setLabelCount(if (list.size > 4) 4 else list.size, false)
                            xAxis.axisMinimum = -0.5F
                            xAxis.axisMaximum = (list.size - 0.5F)
                            xAxis.setDrawLabels(true)
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return list.getOrNull(value.toInt())?.x ?: ""
                                }
                            }

                            //设置轴起始数字
                            chartView.axisLeft.axisMinimum = clickYMinData
                        }
                        chartView.data = clickData
                        chartView.invalidate()
                    }

                }
                "postImpressionUnique" -> {
                    // Clears the read chart and rebinds readChartData with the reader count bar
                    // added. The bar's marker lists the read count first.
                    val chartView = v.findViewById<CombinedChart>(R.id.readChartView)
                    it.chartData?.let {list ->
                        // 清空视图
                        if (chartView.data != null) {
                            try {
                                (chartView.data as CombinedData).clearValues()
                                chartView.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        chartView.clear()
                        val dataSet = ArrayList<BarEntry>()
                        list.forEachIndexed { index, chartDataInfo ->
                            val markViewDataList = arrayListOf<ChartDataInfo>()
                            readYMinData = Math.min(chartDataInfo.y, readYMinData)
                            chartData?.data?.forEach {subEntity ->
                                if (subEntity.name == "postImpression"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "阅读数"
                                    markViewDataList.add(subInfo)
                                }
                            }
                            chartDataInfo.category = "阅读人数"
                            markViewDataList.add(chartDataInfo)
                            val markViewData = CombinedChartMarkViewData(markViewDataList)
                            dataSet.add(BarEntry(index.toFloat(), chartDataInfo.y, markViewData))
                        }
                        val set = BarDataSet(dataSet, "阅读人数")
                        set.color = Color.parseColor("#45B0EE")//设置线的颜色
                        set.highLightAlpha = 50
                        val influenceLineData = BarData(set)
                        influenceLineData.setValueTextSize(9f)
                        influenceLineData.setDrawValues(false) //是否绘制扎值
                        influenceLineData.barWidth = 0.3f
                        readChartData.setData(influenceLineData)
                        if (list.isNotEmpty()){
                            val xAxis: XAxis = chartView.xAxis
                            xAxis.setLabelCount(if (list.size > 4) 4 else list.size, false)
                            xAxis.axisMinimum = -0.5F
                            xAxis.axisMaximum = (list.size - 0.5F)
                            xAxis.setDrawLabels(true)
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return list.getOrNull(value.toInt())?.x ?: ""
                                }
                            }
                            //设置轴起始数字
                            chartView.axisLeft.axisMinimum = readYMinData
                        }
                        chartView.data = readChartData
                        chartView.invalidate()
                    }
                }
                else -> {

                }
            }
        }
        // The read and video charts are drawn again through the legend flags, so the reader and
        // player counts that initData unchecks are neither drawn nor listed in the markers.
        changePostImpressionChart()
        changeVideoPlayChartView()
    }

    /**
     * Shows a rate with a direction arrow. Null, empty or "-" hide the view with INVISIBLE, which
     * keeps its space. Otherwise every "-" is removed from the text: "-12.5%" shows "12.5%" with
     * the down arrow, and "8%" shows with the up arrow. The four zero spellings show "0%" with no
     * arrow.
     */
    private fun setPercentViewData(value: String?, view: AppCompatTextView) {
        if (value.isNullOrEmpty() || value == "-") {
            view.visibility = View.INVISIBLE
        } else {
            view.text = value.replace("-", "")
            view.compoundDrawablePadding = dp2px(mActivity, 2f)
            view.setTextColor(Color.parseColor("#999999"))
            view.visibility = View.VISIBLE
            // The check runs against the original value, so "-0%" is caught here even though the
            // text has already lost its "-".
            if (value == "0%" || value == "0.0%" || value == "-0%" || value == "-0.0%") {
                view.setCompoundDrawablesRelative(null, null, null, null)
                view.text = "0%"
            } else {
                if (value.contains("-")) {
                    val drawable = AppCompatResources.getDrawable(
                        mActivity,
                        R.mipmap.icon_statistics_arrow_down
                    )
                    // Bounds are set because setCompoundDrawablesRelative draws each drawable with
                    // its own bounds, unlike the WithIntrinsicBounds variant.
                    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    view.setCompoundDrawablesRelative(drawable, null, null, null)
                } else {
                    val drawable =
                        AppCompatResources.getDrawable(mActivity, R.mipmap.icon_statistics_arrow_up)
                    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    view.setCompoundDrawablesRelative(drawable, null, null, null)
                }
            }
        }
    }


    override fun setHotPost(hostPostData: ArrayList<CommentToPostDetailModel>) {

    }

    override fun setHotPost(hostPostData: HashMap<String, CommentToPostDetailModel>) {
    }

    override fun setPostList(data: ArrayList<CommentToPostDetailModel>) {

    }

    override fun setGroupBarChartData(chartData: ChartEntity) {
    }

    /**
     * Fills the two fan activity charts by name: activeDaysDistributions as one bar per category,
     * and activeHoursDistributions as a line over numeric categories. Each branch clears existing
     * data first and builds only from a non-empty list, so an empty list leaves the chart empty
     * with its no-data text. Values are parsed with toFloat and must be numeric strings.
     */
    override fun setBarChartData(chartData: ChartEntity) {
        chartData.data?.forEach {
            when (it.name) {
                "activeDaysDistributions" -> {//星期分布
                    val chartView =
                        this.v.findViewById<BarChart>(R.id.fansDayActiveChartView)
                    it.chartData?.let {

                        if (chartView.data != null) {
                            try {
                                (chartView!!.data as BarData).clearValues()
                                chartView!!.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        chartView.clear()
                        if (it.isNotEmpty()) {

                            var barDataSets = arrayOfNulls<IBarDataSet>(1)

                            val yVals1 = ArrayList<BarEntry>()
                            var minValue = 0f
                            // x is the list index, and the label formatter maps it back to the
                            // category, so bars sit at 0, 1, 2 and so on in list order. The axis
                            // minimum is the lowest value or 0, whichever is smaller.
                            it.forEachIndexed { index, chartLineInfo ->
                                minValue = minOf(chartLineInfo.value.toFloat(), minValue)
                                yVals1.add(
                                    BarEntry(
                                        (index).toFloat(),
                                        chartLineInfo.value.toFloat(),
                                        ChartMarkViewData(
                                            0,
                                            chartLineInfo.category,
                                            chartLineInfo.proportion
                                        )
                                    )
                                )
                            }
                            var group1 = BarDataSet(yVals1, "")
                            group1.setColor(Color.parseColor("#F7B900"))
                            group1.setHighLightAlpha(50)

                            barDataSets[0] = group1
                            val data = BarData(*barDataSets)
                            data.setValueTextSize(9f)
                            data.setDrawValues(false)
                            data.barWidth = 0.3f
                            chartView!!.setData(data)

                            val xAxis: XAxis = chartView.getXAxis()
                            xAxis.setDrawGridLines(false)
                            xAxis.position = XAxis.XAxisPosition.BOTTOM
                            xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                            xAxis.textColor = Color.parseColor("#999999")
                            xAxis.granularity = 1f
                            // Shows one label per bar, so 7 categories give 7 labels.
                            xAxis.labelCount = it.size
                            xAxis.setDrawLabels(true)
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    // 按下标显示分类名称
                                    return it.getOrNull(value.toInt())?.category ?: ""
                                }
                            }

                            val axisLeft = chartView.axisLeft
                            axisLeft.setDrawGridLines(false)
                            axisLeft.setDrawZeroLine(true)
                            axisLeft.granularity = 1f
                            axisLeft.axisMinimum = minValue
                            axisLeft.axisLineColor = Color.parseColor("#DDDDDD")
                            axisLeft.textColor = Color.parseColor("#999999")
                            axisLeft.zeroLineColor = Color.parseColor("#DDDDDD")

                        }
                        // data is null when the list was empty, so the safe call skips
                        // notifyDataChanged. notifyDataSetChanged and invalidate still run.
                        chartView!!.getData()?.notifyDataChanged()
                        chartView!!.notifyDataSetChanged()

                        // 进行刷新
                        chartView!!.invalidate()
                    }
                }
                "activeHoursDistributions" -> {//小时分布
                    val chartView =
                        this.v.findViewById<LineChart>(R.id.fansHourActiveChartView)
                    it.chartData?.let {

                        if (chartView.data != null) {
                            try {
                                (chartView!!.data as LineData).clearValues()
                                chartView!!.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        chartView.clear()
                        if (it.isNotEmpty()) {
                            var barDataSets = arrayOfNulls<ILineDataSet>(1)

                            val yVals1 = ArrayList<Entry>()
                            var minValue = 0f
                            it.forEach { chartLineInfo ->
                                minValue = minOf(chartLineInfo.y.toFloat(), minValue)
                                // x is the category parsed as a number, so categories must be
                                // numeric strings. The axis range 0 to size - 1 fits categories
                                // numbered 0 to size - 1; for example, 24 hourly entries numbered
                                // 0 to 23 span 0 to 23.
                                yVals1.add(
                                    Entry(
                                        chartLineInfo.category.toFloat(),
                                        chartLineInfo.value.toFloat(),
                                        ChartMarkViewData(
                                            1,
                                            chartLineInfo.category,
                                            chartLineInfo.proportion
                                        )
                                    )
                                )
                            }

                            val group1 = LineDataSet(yVals1, "")
                            group1.setMode(LineDataSet.Mode.LINEAR)
                            group1.setFillDrawable(mActivity.getDrawable(R.drawable.interactions_chart_fill))
                            group1.setColor(Color.parseColor("#BCB1F4"))

                            group1.setLineWidth(2f)
                            group1.setDrawFilled(true)

                            // Uses the same 7-point limit as the other lines, so 24 hourly points
                            // are drawn without circles.
                            if (group1.entryCount > 7) {
                                group1.setDrawCircles(false)
                            } else {
                                group1.setDrawCircles(true)
                            }

                            group1.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                            group1.setCircleRadius(5f)
                            group1.setCircleHoleRadius(4f)
                            group1.setCircleColor(Color.WHITE)
                            group1.setHighLightColor(Color.parseColor("#BCB1F4"))

                            group1.enableDashedHighlightLine(6f, 4f, 0f)

                            barDataSets[0] = group1
                            val data = LineData(*barDataSets)
                            data.setValueTextSize(9f)
                            data.setDrawValues(false)
                            chartView.setData(data)


                            val axisLeft = chartView.axisLeft
                            axisLeft.setDrawGridLines(false)
                            axisLeft.setDrawZeroLine(true)
                            axisLeft.granularity = 1f
                            axisLeft.axisMinimum = minValue
                            axisLeft.axisLineColor = Color.parseColor("#DDDDDD")
                            axisLeft.textColor = Color.parseColor("#999999")
                            axisLeft.zeroLineColor = Color.parseColor("#DDDDDD")

                            val xAxis: XAxis = chartView.getXAxis()
                            xAxis.setDrawGridLines(false)
                            xAxis.position = XAxis.XAxisPosition.BOTTOM
                            xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                            xAxis.textColor = Color.parseColor("#999999")
                            xAxis.setLabelCount(it.size, false)
                            // No value formatter is set on this x axis, so labels show the numeric
                            // x values. Granularity 2 keeps labels at least two units apart.
                            xAxis.granularity = 2f
                            xAxis.axisMinimum = 0f
                            xAxis.axisMaximum = it.size.toFloat() - 1
                            xAxis.setDrawLabels(true)
                        }
                        chartView!!.getData()?.notifyDataChanged()
                        chartView!!.notifyDataSetChanged()

                        // 进行刷新
                        chartView!!.invalidate()
                    }
                }
            }
        }
    }
}
