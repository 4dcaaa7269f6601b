/*
 * Drives the Weibo analytics screen. Three tabs swap the fans, content and influence layouts, and
 * initData styles nine charts once. The presenter then fills the screen through the
 * BaseAnalysisSetDataUtil overrides: setAggregationData writes KPI numbers, setLineChartData
 * stores the ChartEntity and builds the line-plus-bar charts, setBarChartData draws the fans
 * activity distributions, and setHotPost fills the post list. Every clickable view goes to
 * onClick, which switches KPI trends, fills one shared hint dialog, runs the time picker that
 * updates the presenter, and flips legend flags so a change*Chart method rebuilds from the stored
 * entity. Create instances only through init().
 */
package cn.com.peldarel.utils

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
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartDataInfo
import cn.com.peldarel.api.ChartEntity
import cn.com.peldarel.api.ChartMarkViewData
import cn.com.peldarel.api.CombinedChartMarkViewData
import cn.com.peldarel.api.CommentToPostDetailModel
import cn.com.peldarel.chart.ChartTimeDialog
import cn.com.peldarel.chart.adapter.OauthPostListDouYinAdapter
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
import java.util.ArrayList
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
 * Weibo analytics chart drawing (set data) + bottom toolbar logic (legend toggles, time picker, explanation)
 */
class WeiBoAnalysisSetDataUtil(val mActivity: OauthChartActivity, val v: View) :
    BaseAnalysisSetDataUtil(), View.OnClickListener {

    /**
     * One timer shared by every chart's selection listener. Each new selection disposes the
     * previous five-second clear before starting its own, so at most one auto-clear is pending at
     * any moment. The charts do not keep separate timers. A selection on one chart therefore
     * cancels the timer another chart started, which is harmless because clearChartMarkerView has
     * already removed that other chart's highlight.
     */
    private var mDisposable: Disposable? = null

    /**
     * Assigned only in initData, so a tab click before init() has run would touch an uninitialized
     * lateinit property and throw. It tracks the selected tab index for the MagicIndicator. It
     * starts on index 0, and each tab title's click handler moves it to that title's index.
     */
    private lateinit var mFragmentContainerHelper: FragmentContainerHelper

    /**
     * Titles for the fans, content and influence tabs. The navigator adapter uses the list size as
     * the tab count. The title click handler relies on indices 0, 1 and 2 mapping to fansLayout,
     * dataLayout and effectLayout, so reordering this list without changing that when block makes
     * a title show the wrong section.
     */
    private val titleList = arrayListOf("粉丝", "内容", "影响力")

    // Line chart data - Temporary data
    private var mTempLineChartData: ChartEntity? = null

    /**
     * Trend series kept per metric name. setLineChartData fills it from the fans and post-count
     * series, and the KPI card branches in onClick read it. A name that never arrived yields null:
     * changeAggregationChart then leaves the main trend chart unchanged for index 1 and hides the
     * fans trend chart for index 2. A later call with the same name replaces the earlier list.
     */
    private val aggregationChartDataMap = HashMap<String, ArrayList<ChartDataInfo>?>()

    /**
     * Built on first access. Each time it opens, its callback feeds its current text into setTime, and its time
     * zone matches the GMT+8 zone below.
     */
    private val timeDialog: ChartTimeDialog by lazy {
        ChartTimeDialog(
            mActivity
        ) { setTime(it.dataTime) }.apply {
            setTimeZoneText("时区：(+08:00)北京时间")
            setTimeZoneId("GMT+8")
        }
    }

    /**
     * Time-range code mirrored from timeDialog. In setTime and the picker callback, 3 means
     * yesterday, 4 seven days, 5 twenty-eight days, 6 thirty days and -1 a custom range. It starts
     * at 4. It is overwritten whenever setTime runs or the user picks a range, so it always
     * reflects the latest of those two events.
     */
    var type = 4

    /**
     * Fixed +08:00 zone for the picker callback's reference dates. The yesterday and N-days-ago
     * strings come out the same whatever the device zone is, and they match the zone text and id
     * given to timeDialog.
     */
    private val timeZone: TimeZone = TimeZone.getTimeZone("GMT+08:00")

    /**
     * Explanation pop-up window
     */
    private val hintDialog: PlatformQuotaTipDialog by lazy {
        // Built on first use and then reused for every explanation. Each onClick branch overwrites
        // titleText and contentText before calling show(). Only some branches set
        // titleViewVisibility, so a branch that skips it inherits whatever the previous
        // explanation left. After the click-trend or top-ten explanation hides the title, for
        // example, the section-level explanations also open without a title view.
        PlatformQuotaTipDialog(
            mActivity,
            "说明",
            0,
            ""
        ) {}.apply {
            setLeftButtonVisibility(View.GONE)
            setRightButtonText(mActivity.getString(R.string.i_know))
            setRightButtonVisibility(View.VISIBLE)
            setTitleViewVisibility(View.VISIBLE)
            setTopLayoutVisibility(View.VISIBLE)
            // Reaches into the dialog's own layout to left-align the explanation text. The long
            // multi-line strings set later then read as left-aligned paragraphs instead of
            // following the view's default gravity.
            dialog.findViewById<AppCompatTextView>(R.id.quotaTipTV).gravity=Gravity.START
        }
    }

    /**
     * Legend state for the influence chart. Each flag is true while its series is drawn, and all
     * start true. onClick flips one flag and restyles its legend swatch. changeEffectChart reads
     * all four flags to decide which line, stacked segments and marker rows to build.
     * setLineChartData never reads these flags and always draws every series it receives.
     */
    private var influenceLegendLayoutIsCheck = true
    private var livenessLegendLayoutIsCheck = true
    private var propagationLegendLayoutIsCheck = true
    private var coverageLegendLayoutIsCheck = true
    /**
     * Legend state for the video chart. changeVideoPlayChartView draws play count as a line and
     * play person count as bars, and each flag removes its series from both the chart and the
     * other series' marker rows.
     */
    private var videoPlayPersonLegendLayoutIsCheck = true
    private var videoPlayLegendIsCheck = true
    /**
     * Legend state for the click chart. changeClickChart draws the total click count as the line
     * and picture and link clicks as the two stacked bar segments; a false flag turns a segment
     * into 0.
     */
    private var linkClickLegendLayoutIsCheck = true
    private var picClickLegendLayoutIsCheck = true
    private var clickLegendLayoutIsCheck = true
    /**
     * Legend state for the read chart. changePostImpressionChart draws read count as the line and
     * read person count as bars, and each flag also controls whether its row appears in the other
     * series' marker.
     */
    private var readCountLegendLayoutIsCheck = true
    private var readPersonCountLegendLayoutIsCheck = true
    /**
     * Legend state for the interactions chart. In changeDataInteractionsChart, comment, share and
     * praise fill the stacked bar segments and engagement draws the line. A disabled stack series
     * contributes 0 to every bar.
     */
    private var commentLegendLayoutIsCheck = true
    private var engagementLegendLayoutIsCheck = true
    private var shareLegendLayoutIsCheck = true
    private var praiseLegendLayoutIsCheck = true

    /**
     * Set time
     */
    override fun setTime(time: String) {
        // Syncs the dialog and the time label from the presenter's period, not from the argument;
        // time is used only in the customize branch. A period not listed here, such as days_30 set
        // by the picker for type 6, changes neither the label nor the dialog type. In that case
        // type takes whatever type the dialog already held.
        when (mActivity.mPresenter.period) {
            "day" -> {
                // Preset periods write the same localized label into the time view and into the
                // dialog's selected text. Reopening the picker then shows the same preset as the
                // label on screen.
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
                // In a customize period, the current label decides the type. If the label still
                // reads the localized month preset the dialog gets 6; any other text counts as a
                // custom range and gets -1. The comparison must run before the label is replaced
                // with time below, or it would always compare against the new text.
                if (v.findViewById<AppCompatTextView>(R.id.timeView).text == mActivity.getString(R.string.fragment_index_data_change_month)) {
                    timeDialog.setType(6)
                } else {
                    timeDialog.setType(-1)
                }
                v.findViewById<AppCompatTextView>(R.id.timeView).text = time
                timeDialog.setDataTime(time)
            }
        }
        // Reads the type back from the dialog after setType, so the public field matches what the
        // picker opens with. If no branch matched, this still copies the dialog's existing type.
        type = timeDialog.getType()
    }

    companion object {
        /**
         * The only construction path that leaves the object usable. initData builds the tab helper
         * and styles every chart, then setOnClickListener registers this instance as the listener
         * for every clickable view. Calling the constructor directly skips both steps, leaving the
         * charts unstyled, the clicks unhandled and mFragmentContainerHelper uninitialized.
         */
        fun init(mActivity: OauthChartActivity, v: View): WeiBoAnalysisSetDataUtil {
            return WeiBoAnalysisSetDataUtil(mActivity, v).apply {
                this.initData()
                this.setOnClickListener()
            }
        }
    }

    private fun initData() {
        // The helper is created and told to select tab 0 before the navigator is attached below,
        // so the indicator starts under the fans title. Tab title clicks later call
        // handlePageSelected with their index to move the indicator.
        mFragmentContainerHelper = FragmentContainerHelper(v.findViewById(R.id.magicIndicator))
        mFragmentContainerHelper.handlePageSelected(0)
        val magicIndicator = v.findViewById<MagicIndicator>(R.id.magicIndicator)
        val commonNavigator = CommonNavigator(mActivity)
        // The adapter builds titles from titleList on demand. Each title view gets its own click
        // listener that closes over its index, so the index passed to the helper always matches
        // the title that was tapped.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                val titleView = SimplePagerTitleView(context)
                titleView.text = titleList[index]
                // Unselected titles draw in light grey and the selected one in black. The helper's
                // page selection decides which title is which, at a fixed 17 text size with 20 and
                // 5 dp horizontal and vertical padding.
                titleView.normalColor = Color.parseColor("#BBBBBB")
                titleView.selectedColor = Color.BLACK
                titleView.textSize = 17F
                titleView.setPadding(
                    mActivity.dp2px(20F),
                    mActivity.dp2px(5F),
                    mActivity.dp2px(20F),
                    mActivity.dp2px(5F)
                )
                // Switching tabs only toggles visibility: one of fansLayout, dataLayout and
                // effectLayout becomes VISIBLE and the other two become GONE. Nothing is reloaded,
                // so each chart keeps whatever the last set* or change* call drew into it.
                titleView.setOnClickListener {
                    mFragmentContainerHelper.handlePageSelected(index)
                    when (index) {
                        0 -> {
                            v.findViewById<ConstraintLayout>(R.id.dataLayout).visibility = View.GONE
                            v.findViewById<ConstraintLayout>(R.id.effectLayout).visibility =
                                View.GONE
                            v.findViewById<ConstraintLayout>(R.id.fansLayout).visibility =
                                View.VISIBLE
                        }
                        1 -> {
                            v.findViewById<ConstraintLayout>(R.id.fansLayout).visibility = View.GONE
                            v.findViewById<ConstraintLayout>(R.id.effectLayout).visibility =
                                View.GONE
                            v.findViewById<ConstraintLayout>(R.id.dataLayout).visibility =
                                View.VISIBLE
                        }
                        2 -> {
                            v.findViewById<ConstraintLayout>(R.id.effectLayout).visibility =
                                View.VISIBLE
                            v.findViewById<ConstraintLayout>(R.id.fansLayout).visibility = View.GONE
                            v.findViewById<ConstraintLayout>(R.id.dataLayout).visibility = View.GONE
                        }
                    }
                }
                return titleView
            }

            // The indicator line spans the title's text width rather than the whole tab. It uses
            // the same purple that onClick applies, at low alpha, as the selected KPI card
            // background.
            override fun getIndicator(context: Context?): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(Color.parseColor("#7D7AF7"))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // Only the layout manager is set here. setHotPost assigns a new adapter whenever post data
        // arrives, and until then the list has no adapter and shows nothing.
        v.findViewById<RecyclerView>(R.id.postRecyclerView).layoutManager =
            LinearLayoutManager(mActivity)

        // Main KPI trend chart, filled by changeAggregationChart with index 1 when an overview
        // card is selected. X scaling is enabled and Y scaling disabled, so a pinch stretches only
        // the time axis and the value range stays fixed.
        val chartView = v.findViewById<LineChart>(R.id.chartView)
        chartView.setNoDataText("暂无数据")
        chartView.setNoDataTextColor(Color.BLACK)
        chartView.description.isEnabled = false
        chartView.isScaleYEnabled = false
        chartView.isScaleXEnabled = true
        chartView.setDrawGridBackground(false)
        chartView.legend.isEnabled = false

        // Each chart needs its own marker instance bound to it through chartView. The marker reads
        // the highlighted entry's attached data object to draw its popup, and that object type
        // differs per chart.
        val chartViewMarker =
            LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        chartViewMarker.chartView = chartView
        chartView.marker = chartViewMarker
        // Selection pattern shared by all nine charts: clear every highlight, re-highlight this
        // chart's entry, then restart the shared five-second timer that removes it. The
        // single-argument highlightValue does not call the selection listener again, so
        // re-highlighting inside this callback does not recurse.
        chartView.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                clearChartMarkerView()
                chartView.highlightValue(h)
                // Disposing first cancels a clear still pending from any chart. Since
                // clearChartMarkerView has just removed every other highlight, cancelling that
                // timer loses nothing, and only the newest selection gets an auto-clear.
                mDisposable?.dispose()
                mDisposable = null
                // timer emits once after five seconds on the io scheduler, and observeOn moves the
                // emission to the main thread. Clearing the highlight there can safely touch the
                // chart view; without observeOn the callback would run off the main thread.
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        chartView.highlightValue(null)
                    }
            }

            // Tapping empty space needs no extra work here. The library removes the highlight
            // itself before calling this, and a timer that is still pending later clears an
            // already empty highlight without effect.
            override fun onNothingSelected() {

            }

        })
        val chartViewRightAxis = chartView.axisRight
        chartViewRightAxis.isEnabled = false
        val chartViewLeftAxis = chartView.axisLeft
        chartViewLeftAxis.valueFormatter = InitDataNumberFormatter2()

        // Influence CombinedChart, holding the influence line plus stacked liveness, propagation
        // and coverage bars. setLineChartData builds that data first and changeEffectChart
        // rebuilds it on legend toggles. The styling below only has to run once, because later
        // data changes leave the axis colours and granularity in place.
        val effectChart = v.findViewById<CombinedChart>(R.id.effectChartView)
        effectChart.description.isEnabled = false
        effectChart.isScaleYEnabled = false
        effectChart.isScaleXEnabled = true
        effectChart.setNoDataText("暂无数据")
        effectChart.setNoDataTextColor(Color.BLACK)
        val effectChartMarker =
            CombinedMarkerView(mActivity, R.layout.combined_marker_view)
        effectChartMarker.chartView = effectChart
        effectChart.marker = effectChartMarker
        effectChart
            .setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    clearChartMarkerView()
                    effectChart.highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            effectChart.highlightValue(null)
                        }
                }

                override fun onNothingSelected() {

                }

            })
        val effectChartXAxis = effectChart.xAxis
        // Bottom x axis with granularity 1, so labels fall only on whole indices. The value
        // formatters installed at data time map each index back to that point's x label.
        effectChartXAxis.position = XAxis.XAxisPosition.BOTTOM
        effectChartXAxis.setDrawGridLines(false)
        effectChartXAxis.axisLineColor = Color.parseColor("#DDDDDD")
        effectChartXAxis.textColor = Color.parseColor("#999999")
        effectChartXAxis.granularity = 1f
        effectChart.legend.isEnabled = false

        val effectChartRightAxis = effectChart.axisRight
        effectChartRightAxis.isEnabled = false
        val effectChartLeftAxis = effectChart.axisLeft
        effectChartLeftAxis.setDrawGridLines(false)
        // The zero line stays visible when a series dips below zero. In that case the data code
        // lowers the axis minimum to the negative value, and the zero line marks the baseline
        // among the plotted values.
        effectChartLeftAxis.setDrawZeroLine(true)
        effectChartLeftAxis.granularity = 1f
        effectChartLeftAxis.axisLineColor = Color.parseColor("#DDDDDD")
        effectChartLeftAxis.textColor = Color.parseColor("#999999")
        effectChartLeftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
        effectChartLeftAxis.valueFormatter = InitDataNumberFormatter3()

        // Read CombinedChart: the read count line and read person count bars. setLineChartData
        // fills it first, and changePostImpressionChart rebuilds it when either legend row is
        // tapped.
        val readChart = v.findViewById<CombinedChart>(R.id.readChartView)
        readChart.description.isEnabled = false
        readChart.isScaleYEnabled = false
        readChart.isScaleXEnabled = true
        readChart.setNoDataText("暂无数据")
        readChart.setNoDataTextColor(Color.BLACK)
        val readChartMarker =
            CombinedMarkerView(mActivity, R.layout.combined_marker_view)
        readChartMarker.chartView = readChart
        readChart.marker = readChartMarker
        readChart
            .setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    clearChartMarkerView()
                    readChart.highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            readChart.highlightValue(null)
                        }
                }

                override fun onNothingSelected() {

                }

            })
        val readChartXAxis = readChart.xAxis
        readChartXAxis.position = XAxis.XAxisPosition.BOTTOM
        readChartXAxis.setDrawGridLines(false)
        readChartXAxis.axisLineColor = Color.parseColor("#DDDDDD")
        readChartXAxis.textColor = Color.parseColor("#999999")
        readChartXAxis.granularity = 1f
        readChart.legend.isEnabled = false

        val readChartRightAxis = readChart.axisRight
        readChartRightAxis.isEnabled = false
        val readChartLeftAxis = readChart.axisLeft
        readChartLeftAxis.setDrawGridLines(false)
        readChartLeftAxis.setDrawZeroLine(true)
        readChartLeftAxis.granularity = 1f
        readChartLeftAxis.axisLineColor = Color.parseColor("#DDDDDD")
        readChartLeftAxis.textColor = Color.parseColor("#999999")
        readChartLeftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
        readChartLeftAxis.valueFormatter = InitDataNumberFormatter4()

        // Interactions CombinedChart: the engagement line plus stacked share, comment and praise
        // bars. setLineChartData draws it when the shareCount series arrives, and
        // changeDataInteractionsChart redraws it on legend toggles.
        val dataInteractionsChart = v.findViewById<CombinedChart>(R.id.dataInteractionsChartView)
        dataInteractionsChart.description.isEnabled = false
        dataInteractionsChart.isScaleYEnabled = false
        dataInteractionsChart.isScaleXEnabled = true
        dataInteractionsChart.setNoDataText("暂无数据")
        dataInteractionsChart.setNoDataTextColor(Color.BLACK)
        val dataInteractionsChartMarker =
            CombinedMarkerView(mActivity, R.layout.combined_marker_view)
        dataInteractionsChartMarker.chartView = dataInteractionsChart
        dataInteractionsChart.marker = dataInteractionsChartMarker
        dataInteractionsChart
            .setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    clearChartMarkerView()
                    dataInteractionsChart.highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            dataInteractionsChart.highlightValue(null)
                        }
                }

                override fun onNothingSelected() {

                }

            })
        val dataInteractionsChartXAxis = dataInteractionsChart.xAxis
        dataInteractionsChartXAxis.position = XAxis.XAxisPosition.BOTTOM
        dataInteractionsChartXAxis.setDrawGridLines(false)
        dataInteractionsChartXAxis.axisLineColor = Color.parseColor("#DDDDDD")
        dataInteractionsChartXAxis.textColor = Color.parseColor("#999999")
        dataInteractionsChartXAxis.granularity = 1f
        dataInteractionsChart.legend.isEnabled = false

        val dataInteractionsChartRightAxis = dataInteractionsChart.axisRight
        dataInteractionsChartRightAxis.isEnabled = false
        val dataInteractionsChartLeftAxis = dataInteractionsChart.axisLeft
        dataInteractionsChartLeftAxis.setDrawGridLines(false)
        dataInteractionsChartLeftAxis.setDrawZeroLine(true)
        dataInteractionsChartLeftAxis.granularity = 1f
        dataInteractionsChartLeftAxis.axisLineColor = Color.parseColor("#DDDDDD")
        dataInteractionsChartLeftAxis.textColor = Color.parseColor("#999999")
        dataInteractionsChartLeftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
        dataInteractionsChartLeftAxis.valueFormatter = InitDataNumberFormatter5()

        // Click CombinedChart: total clicks as the line, picture and link clicks as a two-segment
        // stack. Unlike the other combined charts, its left axis gets no custom value formatter,
        // so the library's default number labels are used.
        val clickChart = v.findViewById<CombinedChart>(R.id.clickChartView)
        clickChart.description.isEnabled = false
        clickChart.isScaleYEnabled = false
        clickChart.isScaleXEnabled = true
        clickChart.setNoDataText("暂无数据")
        clickChart.setNoDataTextColor(Color.BLACK)
        val clickChartMarker =
            CombinedMarkerView(mActivity, R.layout.combined_marker_view)
        clickChartMarker.chartView = clickChart
        clickChart.marker = clickChartMarker
        clickChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                clearChartMarkerView()
                clickChart.highlightValue(h)
                mDisposable?.dispose()
                mDisposable = null
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        clickChart.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {

            }
        })
        val clickChartXAxis = clickChart.xAxis
        clickChartXAxis.position = XAxis.XAxisPosition.BOTTOM
        clickChartXAxis.setDrawGridLines(false)
        clickChartXAxis.axisLineColor = Color.parseColor("#DDDDDD")
        clickChartXAxis.textColor = Color.parseColor("#999999")
        clickChartXAxis.granularity = 1f
        clickChart.legend.isEnabled = false

        val clickChartRightAxis = clickChart.axisRight
        clickChartRightAxis.isEnabled = false
        val clickChartLeftAxis = clickChart.axisLeft
        clickChartLeftAxis.setDrawGridLines(false)
        clickChartLeftAxis.setDrawZeroLine(true)
        clickChartLeftAxis.granularity = 1f
        clickChartLeftAxis.axisLineColor = Color.parseColor("#DDDDDD")
        clickChartLeftAxis.textColor = Color.parseColor("#999999")
        clickChartLeftAxis.zeroLineColor = Color.parseColor("#DDDDDD")

        // Line chart for fans activity by hour, filled from activeHoursDistributions in
        // setBarChartData. Its entries carry a ChartMarkViewData with trend type 1 for the line
        // marker.
        val fansHourActiveChart = v.findViewById<LineChart>(R.id.fansHourActiveChartView)
        fansHourActiveChart.description.isEnabled = false
        fansHourActiveChart.isScaleYEnabled = false
        fansHourActiveChart.isScaleXEnabled = true
        fansHourActiveChart.setDrawGridBackground(false)
        fansHourActiveChart.legend.isEnabled = false
        fansHourActiveChart.setNoDataText("暂无数据")
        fansHourActiveChart.setNoDataTextColor(Color.BLACK)

        val fansHourActiveChartMarker =
            LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        fansHourActiveChartMarker.chartView = fansHourActiveChart
        fansHourActiveChart.marker = fansHourActiveChartMarker
        fansHourActiveChart.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                clearChartMarkerView()
                fansHourActiveChart.highlightValue(h)
                mDisposable?.dispose()
                mDisposable = null
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        fansHourActiveChart.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {

            }

        })
        val fansHourActiveChartRightAxis = fansHourActiveChart.axisRight
        fansHourActiveChartRightAxis.isEnabled = false
        val fansHourActiveChartLeftAxis = fansHourActiveChart.axisLeft
        fansHourActiveChartLeftAxis.valueFormatter = InitDataNumberFormatter6()

        // Video CombinedChart: the play count line plus play person count bars. setLineChartData
        // draws it when playCountCnt arrives, and changeVideoPlayChartView rebuilds it on legend
        // toggles.
        val videoPlayChart = v.findViewById<CombinedChart>(R.id.videoPlayChartView)
        videoPlayChart.description.isEnabled = false
        videoPlayChart.isScaleYEnabled = false
        videoPlayChart.isScaleXEnabled = true
        videoPlayChart.setNoDataText("暂无数据")
        videoPlayChart.setNoDataTextColor(Color.BLACK)
        val videoPlayChartMarker =
            CombinedMarkerView(mActivity, R.layout.combined_marker_view)
        videoPlayChartMarker.chartView = videoPlayChart
        videoPlayChart.marker = videoPlayChartMarker
        videoPlayChart
            .setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    clearChartMarkerView()
                    videoPlayChart.highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            videoPlayChart.highlightValue(null)
                        }
                }

                override fun onNothingSelected() {

                }
            })
        val videoPlayChartXAxis = videoPlayChart.xAxis
        videoPlayChartXAxis.position = XAxis.XAxisPosition.BOTTOM
        videoPlayChartXAxis.setDrawGridLines(false)
        videoPlayChartXAxis.axisLineColor = Color.parseColor("#DDDDDD")
        videoPlayChartXAxis.textColor = Color.parseColor("#999999")
        videoPlayChartXAxis.granularity = 1f
        videoPlayChart.legend.isEnabled = false

        val videoPlayChartRightAxis = videoPlayChart.axisRight
        videoPlayChartRightAxis.isEnabled = false
        val videoPlayChartLeftAxis = videoPlayChart.axisLeft
        videoPlayChartLeftAxis.setDrawGridLines(false)
        videoPlayChartLeftAxis.setDrawZeroLine(true)
        videoPlayChartLeftAxis.granularity = 1f
        videoPlayChartLeftAxis.axisLineColor = Color.parseColor("#DDDDDD")
        videoPlayChartLeftAxis.textColor = Color.parseColor("#999999")
        videoPlayChartLeftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
        videoPlayChartLeftAxis.valueFormatter = InitDataNumberFormatter6()

        // Fans trend line chart, used by changeAggregationChart with index 2. That method also
        // hides the chart when the chosen series is null or empty and shows it again once a
        // non-empty series is drawn.
        val fansInfoCountChart = v.findViewById<LineChart>(R.id.fansInfoCountChartView)
        fansInfoCountChart.setNoDataText("暂无数据")
        fansInfoCountChart.setNoDataTextColor(Color.BLACK)
        fansInfoCountChart.description.isEnabled = false
        fansInfoCountChart.isScaleYEnabled = false
        fansInfoCountChart.isScaleXEnabled = true
        fansInfoCountChart.setDrawGridBackground(false)
        fansInfoCountChart.legend.isEnabled = false

        val fansInfoCountChartMarker =
            LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        fansInfoCountChartMarker.chartView = fansInfoCountChart
        fansInfoCountChart.marker = fansInfoCountChartMarker
        fansInfoCountChart.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                clearChartMarkerView()
                fansInfoCountChart.highlightValue(h)
                mDisposable?.dispose()
                mDisposable = null
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        fansInfoCountChart.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {

            }

        })
        val fansInfoCountChartRightAxis = fansInfoCountChart.axisRight
        fansInfoCountChartRightAxis.isEnabled = false
        val fansInfoCountChartLeftAxis = fansInfoCountChart.axisLeft
        fansInfoCountChartLeftAxis.valueFormatter = InitDataNumberFormatter6()

        // Bar chart for fans activity by day, filled from activeDaysDistributions in
        // setBarChartData. It uses the bar marker variant with its own layout, because its entries
        // carry a category and proportion rather than series rows.
        val fansDayActiveChart = v.findViewById<BarChart>(R.id.fansDayActiveChartView)
        fansDayActiveChart.setNoDataText("暂无数据")
        fansDayActiveChart.setNoDataTextColor(Color.BLACK)
        fansDayActiveChart.description.isEnabled = false
        fansDayActiveChart.isScaleYEnabled = false
        fansDayActiveChart.isScaleXEnabled = true
        fansDayActiveChart.setDrawGridBackground(false)
        fansDayActiveChart.legend.isEnabled = false

        val fansDayActiveChartMarker =
            BarChartCustomMarkerView(mActivity, R.layout.custom_bar_marker_view)
        fansDayActiveChartMarker.chartView = fansDayActiveChart
        fansDayActiveChart.marker = fansDayActiveChartMarker
        fansDayActiveChart.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                clearChartMarkerView()
                fansDayActiveChart.highlightValue(h)
                mDisposable?.dispose()
                mDisposable = null
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        fansDayActiveChart.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {

            }

        })
        val fansDayActiveChartRightAxis = fansDayActiveChart.axisRight
        fansDayActiveChartRightAxis.isEnabled = false
        val fansDayActiveChartLeftAxis = fansDayActiveChart.axisLeft
        fansDayActiveChartLeftAxis.valueFormatter = InitDataNumberFormatter6()
    }

    /***
     * 清空点击效果
     */
    private fun clearChartMarkerView() {
        // Removes the highlight from all nine charts, so at most one chart shows a marker at a
        // time. Every selection listener calls this before highlighting its own entry. Each call
        // looks every chart up again with findViewById instead of keeping references.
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

    /***
     * 设置点击事件
     */
    private fun setOnClickListener() {
        // Every clickable view shares this object as its listener, and onClick tells them apart by
        // id. These four overview cards choose which stored series the main trend chart displays.
        v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setOnClickListener(this)
        // The time label opens the time picker through onClick. onClick also has a branch that
        // forwards another click to this label through callOnClick, so both paths run the same
        // picker code.
        v.findViewById<AppCompatTextView>(R.id.timeView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.view1).setOnClickListener(this)

        // Fans KPI cards. Each one chooses which stored fans series changeAggregationChart draws
        // into the fans trend chart, and highlights itself while clearing the other three.
        v.findViewById<LinearLayoutCompat>(R.id.fansNetIncreaseCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansIncreaseCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansReduceCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansTakeOffCountLayout).setOnClickListener(this)

        // Section headers that open the section-level explanations in the shared hint dialog,
        // filled with platform-specific format strings.
        v.findViewById<LinearLayoutCompat>(R.id.overviewAttentionView).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.dataAttentionLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.effectAttentionLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansAttentionLayout).setOnClickListener(this)

        //图例
        v.findViewById<ConstraintLayout>(R.id.readCountLegendLayout).setOnClickListener(this)
        // Legend rows. Each tap flips one series flag, greys or restores that row's swatch and
        // text, and rebuilds the chart that owns the series from mTempLineChartData.
        v.findViewById<ConstraintLayout>(R.id.readPersonCountLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.commentLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.engagementLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.shareLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.praiseLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.clickLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.picClickLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.linkClickLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.videoPlayLegend).setOnClickListener(this)//视频播放
        v.findViewById<ConstraintLayout>(R.id.videoPlayPersonLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.influenceLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.livenessLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.propagationLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.coverageLegendLayout).setOnClickListener(this)

        // Each label is registered together with an info icon. Several explanation branches in
        // onClick accept two ids, so a label and its icon can open the same text.
        v.findViewById<AppCompatTextView>(R.id.view01).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.fansDataHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.view02).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.fansDayActiveInfoHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.view03).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.fansHourActiveInfoHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.view04).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.dataAttentionHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.view05).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.dataInteractionsCountHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.view06).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.clickCountHintView).setOnClickListener(this)

        v.findViewById<AppCompatTextView>(R.id.view10).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.playCountHintView).setOnClickListener(this)

        v.findViewById<AppCompatTextView>(R.id.view13).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.postHintView).setOnClickListener(this)

        v.findViewById<AppCompatTextView>(R.id.view14).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.effectHintView).setOnClickListener(this)
    }

    /**
     * Dispatches on the clicked view's id by comparing it with integer literals. Each literal has
     * to equal the id of a view registered in setOnClickListener; a click whose id matches none
     * falls through and does nothing. The branches come in four kinds: KPI card selection,
     * explanation dialogs, the time picker, and legend toggles.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // Card selection: the chosen card gets the tab indicator purple at 0x20 alpha, and the
            // other three get 0, a fully transparent background. The main trend chart is then
            // redrawn from the stored fansGrowth series. If that key was never filled, the chart
            // keeps what it showed, though the highlight still moves.
            2131362638 -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(0)
                changeAggregationChart(aggregationChartDataMap["fansGrowth"], 1)
            }

            // Same card pattern: pushCountLayout is highlighted, the other three are cleared, and
            // the main chart draws the stored postCount series. Exactly one of the four overview
            // cards stays highlighted after any of these branches.
            2131363626 -> {
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(0)
                changeAggregationChart(aggregationChartDataMap["postCount"], 1)
            }

            // interactionsCountLayout is highlighted and the main chart draws the engagement
            // series, which setLineChartData also stores while building the interactions line.
            2131362945 -> {
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(0)
                changeAggregationChart(aggregationChartDataMap["engagement"], 1)
            }

            // fansTotalCountLayout is highlighted and the main chart draws the stored fansCount
            // series.
            2131362673 -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(0)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setBackgroundColor(0)
                changeAggregationChart(aggregationChartDataMap["fansCount"], 1)
            }

            // Fans card pattern: the chosen fans card is highlighted, the other three fans cards
            // are cleared, and the series goes to index 2. That targets the fans trend chart and
            // hides it when the stored series is missing or empty.
            2131362664 -> {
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

            // Explanations that insert the platform name into a format string resource. This
            // branch does not set titleViewVisibility, so the title view keeps whatever visibility
            // the previous explanation left.
            2131362631 -> {
                hintDialog.titleText =
                    mActivity.getString(R.string.data_center_fans_attention_index_description)
                hintDialog.contentText = String.format(
                    mActivity.getString(R.string.data_center_weibo_fans_attention),
                    "微博"
                )
                hintDialog.show()
            }

            // Branches listing two ids open the same explanation from either view. They set
            // titleViewVisibility to VISIBLE explicitly, which also restores a title hidden by an
            // earlier explanation.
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

            // Influence section explanation with the platform name inserted. Like the other
            // section-level branches, it keeps the previous title visibility.
            2131362475 -> {
                hintDialog.titleText = "影响力数据指标说明"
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

            // The content explanation also inserts the time label's current text, so it describes
            // whichever range was picked last, whether a preset name or a custom date span.
            2131362327 -> {
                hintDialog.titleText = "内容数据指标说明"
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

            // This explanation hides the title view even though it sets a title text. Because the
            // dialog is shared, the hidden title carries into later explanations that do not set
            // visibility themselves.
            2131364324,
            2131362157,
            -> {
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
                hintDialog.titleViewVisibility = View.GONE
                hintDialog.titleText = "近7日微博TOP10"
                hintDialog.contentText =
                    mActivity.getString(R.string.data_center_weibo_data_attention_post)
                hintDialog.show()
            }

            // Overview explanation. The range inserted into the format string comes from the
            // presenter's dates: hyphens become slashes, so a yyyy-MM-dd date reads yyyy/MM/dd,
            // followed by the +08:00 zone label. Equal start and end dates print one date,
            // otherwise the text is start - end.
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

            // Time picker. setTime runs first with the current label so the dialog opens on the
            // type matching the presenter's period. The callback then receives the chosen type
            // code and the label text the dialog produced.
            2131364104 -> {
                setTime(v.findViewById<AppCompatTextView>(R.id.timeView).text.toString())
                timeDialog.show(mActivity.window.decorView) { selectType, dateTime ->
                    val yesterdayCalendar = Calendar.getInstance(timeZone)
                    yesterdayCalendar.add(Calendar.DATE, -1)
                    val yesterdayMonth = yesterdayCalendar.get(Calendar.MONTH) + 1
                    val yesterdayDay = yesterdayCalendar.get(Calendar.DATE)
                    val yesterday = "${yesterdayCalendar.get(Calendar.YEAR)}-" +
                            "${if (yesterdayMonth >= 10) yesterdayMonth else "0$yesterdayMonth"}-" +
                            "${if (yesterdayDay >= 10) yesterdayDay else "0$yesterdayDay"}"

                    // Every preset range ends yesterday. Going back seven days and ending
                    // yesterday covers seven days, and the 28 and 30 day starts below likewise
                    // give ranges of 28 and 30 days that exclude today.
                    val sevenDaysCalendar = Calendar.getInstance(timeZone)
                    sevenDaysCalendar.add(Calendar.DATE, -7)
                    val sevenDaysMonth = sevenDaysCalendar.get(Calendar.MONTH) + 1
                    val sevenDaysDay = sevenDaysCalendar.get(Calendar.DATE)
                    val sevenDaysAgo = "${sevenDaysCalendar.get(Calendar.YEAR)}-" +
                            "${if (sevenDaysMonth >= 10) sevenDaysMonth else "0$sevenDaysMonth"}-" +
                            "${if (sevenDaysDay >= 10) sevenDaysDay else "0$sevenDaysDay"}"

                    val twentyEightDaysCalendar = Calendar.getInstance(timeZone)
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

                    // The label and type take the picker's values first. The custom branch below
                    // may then replace the label with a preset name when the chosen range equals
                    // one.
                    v.findViewById<AppCompatTextView>(R.id.timeView).text = dateTime
                    type = selectType
                    when (selectType) {
                        // Custom range, the text reads "y.M.d - y.M.d"
                        -1 -> {
                            // A custom label must read start - end, with year, month and day
                            // separated by dots. Month 3 and day 15 become 03 and 15 in the
                            // presenter's yyyy-MM-dd form. A label without the separator, with
                            // missing parts or with non-numeric parts throws while being split or
                            // parsed.
                            val startList = dateTime.split(" - ")[0].split(".")
                            mActivity.mPresenter.calendarStartTime = "${startList[0]}-" +
                                    "${if (startList[1].toInt() >= 10) startList[1] else "0" + startList[1]}-" +
                                    (if (startList[2].toInt() >= 10) startList[2] else "0" + startList[2])
                            val endList = dateTime.split(" - ")[1].split(".")
                            mActivity.mPresenter.calendarEndTime = "${endList[0]}-" +
                                    "${if (endList[1].toInt() >= 10) endList[1] else "0" + endList[1]}-" +
                                    (if (endList[2].toInt() >= 10) endList[2] else "0" + endList[2])
                            // A custom range equal to a preset one is shown as that preset
                            if (mActivity.mPresenter.calendarStartTime == yesterday &&
                                mActivity.mPresenter.calendarEndTime == yesterday
                            ) {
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
                                // Any other range keeps the picker's text as its label and is sent
                                // as customize with the parsed start and end dates.
                                mActivity.mPresenter.period = "customize"
                            }
                        }

                        // Preset types set both dates from the reference dates computed above,
                        // plus the period string the presenter expects. Type 6 uses the thirty-day
                        // start with period days_30, a period for which setTime has no branch.
                        3 -> {
                            mActivity.mPresenter.calendarStartTime = yesterday
                            mActivity.mPresenter.calendarEndTime = yesterday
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
                    // The presenter reloads only after period and dates are all set. A type
                    // outside the listed cases still triggers a reload, using whatever dates and
                    // period the presenter already held.
                    mActivity.mPresenter.getAggregationData()
                }
            }

            // Forwards the click to the time label, so this view runs the same picker branch as
            // the label.
            2131364328 -> v.findViewById<AppCompatTextView>(R.id.timeView).callOnClick()

            // Legend toggle pattern: flip the flag, then either grey the swatch and text to
            // #cccccc or restore the series colour and #666666 text, and finally rebuild the
            // owning chart. Line legends also swap a ring drawable between its normal and disabled
            // variants.
            2131363652 -> {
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
                // The rebuild reads the flags just set and takes its data only from
                // mTempLineChartData. Before setLineChartData has stored an entity, the chart is
                // replaced by data holding only an empty bar set.
                changePostImpressionChart()
            }

            // Bar-series legends have no ring drawable, so only the swatch tint and the text
            // colour change.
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
                changePostImpressionChart()
            }

            // The interaction legends restore the colours that setLineChartData gives the stacked
            // segments: comment #FFC75C, share #45B0EE, praise #F56C6C.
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
                // The rebuild reads all four interaction flags, so the bar stack, the line and
                // every marker row drop a disabled series together.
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
                // Engagement is the line of the interactions chart, which is why this legend also
                // swaps its ring drawable.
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

            // Click legends: the total click line uses the ring drawable. The picture (#45B0EE)
            // and link (#FFC75C) swatches match the stack colours used in setLineChartData and
            // changeClickChart.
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
                // changeClickChart rereads all three click flags, so the line, the stack segments
                // and the marker rows follow the new state together.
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

            // Video legends: play count is the line and uses the ring drawable, while play persons
            // is the bar series.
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

            // Influence legends: influence is the line. Liveness #45B0EE, propagation #FFC75C and
            // coverage #F56C6C match the stacked segment colours.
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
                // changeEffectChart reads all four influence flags on every rebuild, including the
                // one just flipped.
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

    /**
     * @Description 聚合趋势图
     * @param trendItems 趋势数据
     */
    private fun changeAggregationChart(trendItems: ArrayList<ChartDataInfo>?, index: Int) {
        // Draws one trend series as a filled line. Index 1 targets the main chart, index 2 the
        // fans chart, and any other index does nothing. A null list leaves the main chart
        // untouched, while the fans chart is hidden unless a non-empty list was drawn.
        when (index) {
            1 -> {
                val chartView = v.findViewById<LineChart>(R.id.chartView)
                // run evaluates to isNotEmpty() from its last line, and this branch ignores that
                // result. The index 2 branch uses the same value to decide visibility.
                trendItems?.run {
                    //清除旧数据
                    try {
                        // Old values are cleared before clear() so the chart releases its previous
                        // entries. The cast sits inside the try because the chart could hold
                        // another data type; a failure is only printed and the clear below still
                        // runs.
                        if (chartView.data != null) {
                            (chartView.data as LineData).clearValues()
                            chartView.notifyDataSetChanged()
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    chartView.clear()

                    // An empty list leaves the chart cleared, so it shows the no-data text set in
                    // initData.
                    if (isNotEmpty()) {
                        //Y 轴坐标模型
                        val leftAxisValue = ArrayList<Entry>()
                        // min starts at 0 so the axis minimum never rises above zero. For example,
                        // y values 5, -2 and 3 give -2, while 5 and 3 give 0.
                        var min = 0f
                        forEachIndexed { index, item ->
                            min = min.coerceAtMost(item.y)
                            Log.e("suaobo", "minY:$min")
                            // Each entry carries a ChartMarkViewData with trend type 0, the x
                            // label as date and the rate. The line marker reads this object when
                            // the point is selected.
                            val mv = ChartMarkViewData(
                                trendType = 0,
                                date = item.x,
                                rate = item.rate
                            )
                            val entry = Entry(index.toFloat(), item.y, mv)
                            leftAxisValue.add(entry)
                        }


                        val lineDataSet = LineDataSet(leftAxisValue, "").apply {
                            //渐变
                            mode = LineDataSet.Mode.LINEAR//直接
                            fillDrawable =
                                mActivity.getDrawable(R.drawable.interactions_chart_fill)
                            color = Color.parseColor("#BCB1F4")
                            lineWidth = 2f
                            setDrawFilled(true)
                            // Circles are drawn only up to seven points. A seven-day range with
                            // seven points shows them; a 28-point range hides them.
                            if (entryCount > 7) {
                                //圆点
                                setDrawCircles(false)
                            } else {
                                setDrawCircles(true)
                            }
                            setCircleHoleColor(Color.parseColor("#BCB1F4"))
                            circleRadius = 5f
                            circleHoleRadius = 4f
                            setCircleColor(Color.WHITE)
                            highLightColor =
                                Color.parseColor("#BCB1F4")
                            // Selecting a point draws a dashed highlight line in the series
                            // colour, with dash length 6, gap 4 and phase 0.
                            enableDashedHighlightLine(6f, 4f, 0f)
                        }

                        //曲线属性
                        val lineData = LineData(
                            lineDataSet as ILineDataSet

                        ).apply {
                            setValueTextSize(9f)
                            // Values are not printed on the points; the marker shows them only on
                            // selection.
                            setDrawValues(false)

                        }
                        //Y轴属性
                        chartView.data = lineData
                        val left = chartView.axisLeft
                        left.setDrawGridLines(false)
                        left.setDrawZeroLine(true)
                        left.granularity = 1f
                        left.axisMinimum = min
                        left.setAxisLineColor(Color.parseColor("#DDDDDD"))
                        left.textColor = Color.parseColor("#999999")
                        left.setZeroLineColor(Color.parseColor("#DDDDDD"))
                        //X轴属性
                        val xAxis = chartView.xAxis
                        xAxis.setDrawGridLines(false)
                        xAxis.position = XAxis.XAxisPosition.BOTTOM//设置在X轴下方
                        xAxis.setAxisLineColor(Color.parseColor("#DDDDDD"))
                        xAxis.textColor = Color.parseColor("#999999")
                        // At most four labels: 7 items give 4 and 3 items give 3. The false
                        // argument lets the library space the labels instead of forcing that exact
                        // count.
                        xAxis.setLabelCount(
                            if (trendItems.size > 4) {
                                4
                            } else {
                                trendItems.size
                            }, false
                        )
                        xAxis.granularity = 1f
                        // The axis runs from the first index to the last: 7 items give 0 to 6, so
                        // the line touches both edges, and a single item gives 0 to 0.
                        xAxis.axisMinimum = 0f // X轴的起始位置
                        xAxis.axisMaximum = trendItems.size.toFloat() - 1 // X轴的结束位置
                        xAxis.setDrawLabels(true)
                        //刻度文字
                        xAxis.valueFormatter = object : ValueFormatter() {
                            override fun getFormattedValue(value: Float): String {
                                return trendItems.getOrNull(value.toInt())?.x ?: ""
                            }
                        }
                    }
                    // Notifying and invalidating also runs for an empty list, so the cleared state
                    // is actually redrawn.
                    chartView.apply {
                        data?.notifyDataChanged()
                        notifyDataSetChanged()
                        invalidate()
                    }
                    isNotEmpty()
                }
            }
            // Same construction aimed at the fans trend chart; the one difference is the
            // visibility switch at the end, driven by the run result.
            2 -> {
                val fansInfoCountChartView = v.findViewById<LineChart>(R.id.fansInfoCountChartView)
                val isSet = trendItems?.run {
                    //清除旧数据
                    try {
                        if (fansInfoCountChartView.data != null) {
                            (fansInfoCountChartView.data as LineData).clearValues()
                            fansInfoCountChartView.notifyDataSetChanged()
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    fansInfoCountChartView.clear()

                    if (isNotEmpty()) {
                        //Y 轴坐标模型
                        val leftAxisValue = ArrayList<Entry>()
                        var min = 0f
                        forEachIndexed { index, item ->
                            min = min.coerceAtMost(item.y)
                            val mv = ChartMarkViewData(
                                trendType = 0,
                                date = item.x,
                                rate = item.rate
                            )
                            val entry = Entry(index.toFloat(), item.y, mv)
                            leftAxisValue.add(entry)
                        }


                        val lineDataSet = LineDataSet(leftAxisValue, "").apply {
                            //渐变
                            mode = LineDataSet.Mode.LINEAR//直接
                            fillDrawable =
                                mActivity.getDrawable(R.drawable.interactions_chart_fill)
                            color = Color.parseColor("#BCB1F4")
                            lineWidth = 2f
                            setDrawFilled(true)
                            if (entryCount > 7) {
                                //圆点
                                setDrawCircles(false)
                            } else {
                                setDrawCircles(true)
                            }
                            setCircleHoleColor(Color.parseColor("#BCB1F4"))
                            circleRadius = 5f
                            circleHoleRadius = 4f
                            setCircleColor(Color.WHITE)
                            highLightColor =
                                Color.parseColor("#BCB1F4")
                            enableDashedHighlightLine(6f, 4f, 0f)
                        }

                        //曲线属性
                        val lineData = LineData(
                            lineDataSet as ILineDataSet

                        ).apply {
                            setValueTextSize(9f)
                            setDrawValues(false)

                        }
                        //Y轴属性
                        fansInfoCountChartView.data = lineData
                        val left = fansInfoCountChartView.axisLeft
                        left.setDrawGridLines(false)
                        left.setDrawZeroLine(true)
                        left.granularity = 1f
                        left.axisMinimum = min
                        left.setAxisLineColor(Color.parseColor("#DDDDDD"))
                        left.textColor = Color.parseColor("#999999")
                        left.setZeroLineColor(Color.parseColor("#DDDDDD"))
                        //X轴属性
                        val xAxis = fansInfoCountChartView.xAxis
                        xAxis.setDrawGridLines(false)
                        xAxis.position = XAxis.XAxisPosition.BOTTOM//设置在X轴下方
                        xAxis.setAxisLineColor(Color.parseColor("#DDDDDD"))
                        xAxis.textColor = Color.parseColor("#999999")
                        xAxis.setLabelCount(
                            if (trendItems.size > 4) {
                                4
                            } else {
                                trendItems.size
                            }, false
                        )
                        xAxis.granularity = 1f
                        xAxis.axisMinimum = 0f // X轴的起始位置
                        xAxis.axisMaximum = trendItems.size.toFloat() - 1 // X轴的结束位置
                        xAxis.setDrawLabels(true)
                        //刻度文字
                        xAxis.valueFormatter = object : ValueFormatter() {
                            override fun getFormattedValue(value: Float): String {
                                return trendItems.getOrNull(value.toInt())?.x ?: ""
                            }
                        }
                    }
                    fansInfoCountChartView.apply {
                        data?.notifyDataChanged()
                        notifyDataSetChanged()
                        invalidate()
                    }
                    isNotEmpty()
                }
                // isSet is true only when a non-null, non-empty list was drawn. A null list or an
                // empty one hides the fans chart.
                if (isSet == true) {
                    fansInfoCountChartView.visibility = View.VISIBLE
                } else {
                    fansInfoCountChartView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Writes each KPI by metric name: the value text (or - when the value is null or empty) and
     * the rate through setPercentViewData. Count metrics use toInt, so a decimal or other text
     * throws NumberFormatException, while propagation, coverage, influence and liveness use
     * toFloat. Unlisted names are ignored, and metrics missing from the entity leave their views
     * unchanged.
     */
    override fun setAggregationData(mChartEntity: ChartEntity) {
        mChartEntity.data?.forEach{
            when(it.name){
                "picClicksCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.imageClickCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.imageClickPercentView)) }
                }
                "linkClicksCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.videoClickCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.videoClickCountPercentView)) }
                }
                "fansGrowth" -> {
                    // fansGrowth fills two places, the overview fans card and the net increase
                    // card in the fans section, with the same value and rate.
                    v.findViewById<AppCompatTextView>(R.id.fansCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.fansCountPercentView)) }
                    v.findViewById<AppCompatTextView>(R.id.fansNetIncreaseCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.fansNetIncreaseCountPercentView)) }
                }
                "fansCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansTotalCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.fansTotalPercentView)) }
                }
                "fansActiveHourAvg" -> {
                    // Activity hour and day values are shown exactly as received, with no number
                    // formatting and no rate.
                    v.findViewById<AppCompatTextView>(R.id.fansHourActiveCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value
                }
                "fansActiveHour" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansHourMostActiveCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value
                }
                "fansActiveDayAvg" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansDayActiveCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value
                }
                "fansActiveAvgDay" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansDayMostActiveCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value
                }
                "fansInc" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansIncreaseCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.fansIncreaseCountPercentView)) }
                }
                "fansDec" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansReduceCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.fansReduceCountPercentView)) }
                }
                "fansUnfollow" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansTakeOffCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.fansTakeOffCountPercentView)) }
                }
                "postCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.pushCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.pushCountPercentView)) }
                }
                "clickCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.clickCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.clickCountPercentView)) }
                }
                "playCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.playCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.playCountPercentView)) }
                }
                "playCountCnt" -> {
                    v.findViewById<AppCompatTextView>(R.id.playPersonCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.playPersonPercentView)) }
                }

                "favouriteCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.dataPraiseCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.dataPraiseCountPercentView)) }
                }
                "commentCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.dataCommentCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.dataCommentCountPercentView)) }
                }
                "shareCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.dataShareCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.dataShareCountPercentView)) }
                }
                "engagement" -> {
                    // engagement also fills two places, the overview card and the interactions
                    // count in the content section.
                    v.findViewById<AppCompatTextView>(R.id.interactionsCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.interactionsCountPercentView)) }
                    v.findViewById<AppCompatTextView>(R.id.dataInteractionsCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.dataInteractionsCountPercentView)) }
                }
                "propagation" -> {
                    // Score-type metrics are parsed as Float before formatterNumber, so decimal
                    // values are accepted here, unlike the toInt counts.
                    v.findViewById<AppCompatTextView>(R.id.propagateCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toFloat().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.propagateCountPercentView)) }
                }
                "coverage" -> {
                    v.findViewById<AppCompatTextView>(R.id.coverageCountView).text  = if (it.value.isNullOrEmpty()) "-" else it.value.toFloat().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.coverageCountPercentView)) }
                }
                "influence" -> {
                    v.findViewById<AppCompatTextView>(R.id.effectCountLayoutCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toFloat().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.effectCountLayoutPercentView)) }
                }
                "liveness" -> {
                    v.findViewById<AppCompatTextView>(R.id.activationCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toFloat().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.activationCountPercentView)) }
                }
                "postImpression" -> {
                    v.findViewById<AppCompatTextView>(R.id.readCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.readCountPercentView)) }
                }
                "postImpressionUnique" -> {
                    v.findViewById<AppCompatTextView>(R.id.readPersonCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.readPersonCountPercentView)) }
                }
            }
        }
    }

    /**
     * Builds the read chart: read count as a line, read person count as bars.
     */
    private fun changePostImpressionChart() {
        // Starts from a new CombinedData on every call, so a disabled series is simply never
        // added. minY collects the lowest y of every enabled series, starting at 0.
        val combinedData = CombinedData()
        var minY = 0f
        // With no stored entity nothing is added, and the chart ends up with only the empty bar
        // data supplied below.
        mTempLineChartData?.data?.let {
            it.forEach {
                when (it.name) {
                    "postImpression" -> {
                        if (readCountLegendLayoutIsCheck) {
                            it.chartData?.let { chartData ->
                                val lineDataSet = LineDataSet(
                                    chartData.mapIndexed { index, chartDataInfo ->
                                        minY = minY.coerceAtMost(chartDataInfo.y)
                                        val y = chartDataInfo.y
                                        val markViewMap = mutableListOf<ChartDataInfo>()
                                        // category is set on the ChartDataInfo object held in
                                        // mTempLineChartData itself, so the label stays on that
                                        // object for later rebuilds and markers.
                                        chartDataInfo.category = "阅读数"
                                        markViewMap.add(chartDataInfo)

                                        // For each point, the read count row comes first and the
                                        // person row is added only while that legend is on, looked
                                        // up at the same index.
                                        mTempLineChartData?.data?.forEach {
                                            if (it.name == "postImpressionUnique") {
                                                if (readPersonCountLegendLayoutIsCheck) {
                                                    // get(index) assumes the person series is at least
                                                    // as long as the read series. A shorter list throws,
                                                    // and the empty ChartDataInfo fallback applies only
                                                    // when its chartData is null.
                                                    val readCountInfo = it.chartData?.get(index)
                                                        ?: ChartDataInfo()
                                                    readCountInfo.category = "阅读人数"
                                                    markViewMap.add(readCountInfo)
                                                }
                                            }
                                        }
                                        Entry(index.toFloat(), y, CombinedChartMarkViewData(markViewMap))
                                    },
                                    "阅读数"
                                ).apply {
                                    setMode(LineDataSet.Mode.LINEAR)
                                    setColor(Color.parseColor("#BCB1F4"))
                                    setLineWidth(2f)
                                    // Hide the point circles once the line gets dense
                                    if (entryCount > 7) {
                                        setDrawCircles(false)
                                    } else {
                                        setDrawCircles(true)
                                    }
                                    setCircleHoleColor(Color.parseColor("#BCB1F4"))
                                    setCircleRadius(5f)
                                    setCircleHoleRadius(4f)
                                    setCircleColor(Color.WHITE)
                                    setHighLightColor(Color.parseColor("#BCB1F4"))
                                    enableDashedHighlightLine(6f, 4f, 0f)
                                }
                                val lineData = LineData(lineDataSet).apply {
                                    setValueTextSize(9f)
                                    setDrawValues(false)
                                }
                                // setData with LineData replaces only the line part of the
                                // combined data; bars are set separately.
                                combinedData.setData(lineData)
                                v.findViewById<CombinedChart>(R.id.readChartView).xAxis.apply {
                                    setLabelCount(if (chartData.size > 4) 4 else chartData.size, false)
                                    // The range -0.5 to size - 0.5 leaves half a slot on each
                                    // side, so bars centred on whole indices are not cut. For
                                    // example, 7 points span -0.5 to 6.5.
                                    setAxisMinimum(-0.5f)
                                    setAxisMaximum(chartData.size - 0.5f)
                                    setDrawLabels(true)
                                    setValueFormatter(object : ValueFormatter() {
                                        override fun getFormattedValue(value: Float): String {
                                            return chartData.getOrNull(value.toInt())?.x ?: ""
                                        }
                                    })
                                }
                            }
                        }
                    }
                    "postImpressionUnique" -> {
                        if (readPersonCountLegendLayoutIsCheck) {
                            it.chartData?.let { chartData ->
                                val barDataSet = BarDataSet(
                                    chartData.mapIndexed { index, chartDataInfo ->
                                        minY = minY.coerceAtMost(chartDataInfo.y)
                                        val y = chartDataInfo.y
                                        val markViewMap = mutableListOf<ChartDataInfo>()
                                        // The read count row is added before this point's person
                                        // row, so the bar marker lists rows in the same order as
                                        // the line marker.
                                        mTempLineChartData?.data?.forEach {
                                            if (it.name == "postImpression") {
                                                if (readCountLegendLayoutIsCheck) {
                                                    val readCountInfo = it.chartData?.get(index)
                                                        ?: ChartDataInfo()
                                                    readCountInfo.category = "阅读数"
                                                    markViewMap.add(readCountInfo)
                                                }
                                            }
                                        }
                                        chartDataInfo.category = "阅读人数"
                                        markViewMap.add(chartDataInfo)
                                        BarEntry(index.toFloat(), y, CombinedChartMarkViewData(markViewMap))
                                    },
                                    "阅读人数"
                                ).apply {
                                    setColor(Color.parseColor("#45B0EE"))
                                    setHighLightAlpha(50)
                                }
                                val barData = BarData(barDataSet).apply {
                                    setValueTextSize(9f)
                                    setDrawValues(false)
                                    // Bar width 0.3 is in x units, so each bar takes 30% of its
                                    // one-unit slot.
                                    setBarWidth(0.3f)
                                }
                                combinedData.setData(barData)
                                v.findViewById<CombinedChart>(R.id.readChartView).xAxis.apply {
                                    setLabelCount(if (chartData.size > 4) 4 else chartData.size, false)
                                    setAxisMinimum(-0.5f)
                                    setAxisMaximum(chartData.size - 0.5f)
                                    setDrawLabels(true)
                                    setValueFormatter(object : ValueFormatter() {
                                        override fun getFormattedValue(value: Float): String {
                                            return chartData.getOrNull(value.toInt())?.x ?: ""
                                        }
                                    })
                                }
                            }
                        }
                    }
                }
            }
        }

        val combinedChart = v.findViewById<CombinedChart>(R.id.readChartView)
        // The minimum is applied even when no series is enabled, in which case it stays 0.
        combinedChart.axisLeft.setAxisMinimum(minY)

        // When the bars are disabled or missing, an empty bar set is supplied so the combined data
        // still contains bar data.
        if (combinedData.barData == null) {
            combinedData.setData(BarData(BarDataSet(mutableListOf(), "")))
        }
        // Setting data makes the chart recalculate itself, and invalidate requests the redraw.
        combinedChart.data = combinedData

        // 重新绘制图表
        combinedChart.invalidate()
    }

    /**
     * Builds the video play chart: play count as a line, play person count as bars.
     */
    private fun changeVideoPlayChartView() {
        // Same rebuild as the read chart, for playCount and playCountCnt under the two video
        // legend flags; here the data sets get empty labels.
        val combinedData = CombinedData()
        var minY = 0f
        mTempLineChartData?.data?.let {
            it.forEach {
                when (it.name) {
                    "playCount" -> {
                        if (videoPlayLegendIsCheck) {
                            it.chartData?.let { chartData ->
                                val lineDataSet = LineDataSet(
                                    chartData.mapIndexed { index, chartDataInfo ->
                                        minY = minY.coerceAtMost(chartDataInfo.y)
                                        val y = chartDataInfo.y
                                        val markViewMap = mutableListOf<ChartDataInfo>()
                                        chartDataInfo.category = "视频播放数"
                                        markViewMap.add(chartDataInfo)
                                        // Marker rows list play count first, then play persons
                                        // while that legend is on.
                                        mTempLineChartData?.data?.forEach {
                                            if (it.name == "playCountCnt") {
                                                if (videoPlayPersonLegendLayoutIsCheck) {
                                                    // As with the read chart, the person series must be
                                                    // at least as long as the play series, or get(index)
                                                    // throws.
                                                    val readCountInfo = it.chartData?.get(index)
                                                        ?: ChartDataInfo()
                                                    readCountInfo.category = "视频播放人数"
                                                    markViewMap.add(readCountInfo)
                                                }
                                            }
                                        }

                                        Entry(index.toFloat(), y, CombinedChartMarkViewData(markViewMap))
                                    },
                                    ""
                                ).apply {
                                    setMode(LineDataSet.Mode.LINEAR)
                                    setColor(Color.parseColor("#BCB1F4"))
                                    setLineWidth(2f)
                                    // Hide the point circles once the line gets dense
                                    if (entryCount > 7) {
                                        setDrawCircles(false)
                                    } else {
                                        setDrawCircles(true)
                                    }
                                    setCircleHoleColor(Color.parseColor("#BCB1F4"))
                                    setCircleRadius(5f)
                                    setCircleHoleRadius(4f)
                                    setCircleColor(Color.WHITE)
                                    setHighLightColor(Color.parseColor("#BCB1F4"))
                                    enableDashedHighlightLine(6f, 4f, 0f)
                                }
                                val lineData = LineData(lineDataSet).apply {
                                    setValueTextSize(9f)
                                    setDrawValues(false)
                                }
                                combinedData.setData(lineData)
                                v.findViewById<CombinedChart>(R.id.videoPlayChartView).xAxis.apply {
                                    setLabelCount(if (chartData.size > 4) 4 else chartData.size, false)
                                    setAxisMinimum(-0.5f)
                                    setAxisMaximum(chartData.size - 0.5f)
                                    setDrawLabels(true)
                                    setValueFormatter(object : ValueFormatter() {
                                        override fun getFormattedValue(value: Float): String {
                                            return chartData.getOrNull(value.toInt())?.x ?: ""
                                        }
                                    })
                                }
                            }
                        }
                    }
                    "playCountCnt" -> {
                        if (videoPlayPersonLegendLayoutIsCheck) {
                            it.chartData?.let { chartData ->
                                val barDataSet = BarDataSet(
                                    chartData.mapIndexed { index, chartDataInfo ->
                                        minY = minY.coerceAtMost(chartDataInfo.y)
                                        val y = chartDataInfo.y
                                        val markViewMap = mutableListOf<ChartDataInfo>()
                                        mTempLineChartData?.data?.forEach {
                                            if (it.name == "playCount") {
                                                if (videoPlayLegendIsCheck) {
                                                    val readCountInfo = it.chartData?.get(index)
                                                        ?: ChartDataInfo()
                                                    readCountInfo.category = "视频播放数"
                                                    markViewMap.add(readCountInfo)
                                                }
                                            }
                                        }
                                        chartDataInfo.category = "视频播放人数"
                                        markViewMap.add(chartDataInfo)
                                        BarEntry(index.toFloat(), y, CombinedChartMarkViewData(markViewMap))
                                    },
                                    ""
                                ).apply {
                                    setColor(Color.parseColor("#45B0EE"))
                                    setHighLightAlpha(50)
                                }
                                val barData = BarData(barDataSet).apply {
                                    setValueTextSize(9f)
                                    setDrawValues(false)
                                    setBarWidth(0.3f)
                                }
                                combinedData.setData(barData)
                                v.findViewById<CombinedChart>(R.id.videoPlayChartView).xAxis.apply {
                                    setLabelCount(if (chartData.size > 4) 4 else chartData.size, false)
                                    setAxisMinimum(-0.5f)
                                    setAxisMaximum(chartData.size - 0.5f)
                                    setDrawLabels(true)
                                    setValueFormatter(object : ValueFormatter() {
                                        override fun getFormattedValue(value: Float): String {
                                            return chartData.getOrNull(value.toInt())?.x ?: ""
                                        }
                                    })
                                }
                            }
                        }
                    }
                }
            }
        }

        val videoPlayChartView = v.findViewById<CombinedChart>(R.id.videoPlayChartView)
        videoPlayChartView.axisLeft.setAxisMinimum(minY)

        // Placeholder empty bars keep bar data in the combined data when play persons are disabled
        // or missing.
        if (combinedData.barData == null) {
            combinedData.setData(BarData(BarDataSet(mutableListOf(), "")))
        }
        videoPlayChartView.data = combinedData

        // 重新绘制图表
        videoPlayChartView.invalidate()
    }

    /**
     * 数据互动组合图表改变
     */
    private fun changeDataInteractionsChart() {
        // Rebuilds the interactions chart from the stored entity. Comment, share and praise values
        // go into per-series lists for the stacked bars, and engagement becomes the line.
        // xAxisCount ends as the size of the last enabled series in data order. lineMinValue is
        // the lowest y among the enabled series and never exceeds 0.
        var xAxisCount = 0
        val combinedData = CombinedData()
        val yPriseValues = ArrayList<Float>()
        val yCommentValues = ArrayList<Float>()
        val yShareValues = ArrayList<Float>()
        var lineMinValue = 0f

        // Each enabled series reapplies the x axis setup sized to its own list, so the last one
        // processed wins.
        mTempLineChartData?.data?.let { chartDataInfos ->
            for (chartDataInfo in chartDataInfos) {
                when (chartDataInfo.name) {
                    "commentCount" -> {
                        if (commentLegendLayoutIsCheck) {
                            chartDataInfo.chartData?.let { dataInfos ->
                                xAxisCount = dataInfos.size
                                for (dataInfo in dataInfos) {
                                    lineMinValue = lineMinValue.coerceAtMost(dataInfo.y)
                                    yCommentValues.add(dataInfo.y)
                                }
                                val legendXAxis =
                                    v.findViewById<CombinedChart>(R.id.dataInteractionsChartView)
                                        .xAxis
                                legendXAxis.setLabelCount(
                                    if (dataInfos.size > 4) {
                                        4
                                    } else {
                                        dataInfos.size
                                    },
                                    false
                                )
                                legendXAxis.axisMinimum = -0.5f
                                legendXAxis.axisMaximum = dataInfos.size - 0.5f
                                legendXAxis.setDrawLabels(true)
                                legendXAxis.valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        return dataInfos.getOrNull(value.toInt())?.x?.toString() ?: ""
                                    }
                                }
                            }
                        }
                    }

                    "shareCount" -> {
                        if (shareLegendLayoutIsCheck) {
                            chartDataInfo.chartData?.let { dataInfos ->
                                xAxisCount = dataInfos.size
                                for (dataInfo in dataInfos) {
                                    lineMinValue = lineMinValue.coerceAtMost(dataInfo.y)
                                    yShareValues.add(dataInfo.y)
                                }
                                val lineXAxis =
                                    v.findViewById<CombinedChart>(R.id.dataInteractionsChartView)
                                        .xAxis
                                lineXAxis.setLabelCount(
                                    if (dataInfos.size > 4) {
                                        4
                                    } else {
                                        dataInfos.size
                                    },
                                    false
                                )
                                lineXAxis.axisMinimum = -0.5f
                                lineXAxis.axisMaximum = dataInfos.size - 0.5f
                                lineXAxis.setDrawLabels(true)
                                lineXAxis.valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        return dataInfos.getOrNull(value.toInt())?.x?.toString() ?: ""
                                    }
                                }
                            }
                        }
                    }

                    "favouriteCount" -> {
                        if (praiseLegendLayoutIsCheck) {
                            chartDataInfo.chartData?.let { dataInfos ->
                                xAxisCount = dataInfos.size
                                for (dataInfo in dataInfos) {
                                    lineMinValue = lineMinValue.coerceAtMost(dataInfo.y)
                                    yPriseValues.add(dataInfo.y)
                                }
                                val lineXAxis =
                                    v.findViewById<CombinedChart>(R.id.dataInteractionsChartView)
                                        .xAxis
                                lineXAxis.setLabelCount(
                                    if (dataInfos.size > 4) {
                                        4
                                    } else {
                                        dataInfos.size
                                    },
                                    false
                                )
                                lineXAxis.axisMinimum = -0.5f
                                lineXAxis.axisMaximum = dataInfos.size - 0.5f
                                lineXAxis.setDrawLabels(true)
                                lineXAxis.valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        return dataInfos.getOrNull(value.toInt())?.x?.toString() ?: ""
                                    }
                                }
                            }
                        }
                    }

                    "engagement" -> {
                        if (engagementLegendLayoutIsCheck) {
                            chartDataInfo.chartData?.let { dataInfos ->
                                xAxisCount = dataInfos.size
                                // Engagement line entries carry marker rows: engagement first,
                                // then praise, comment and share for each enabled flag, in the
                                // order they appear in the entity.
                                val lineValues = ArrayList<Entry>()
                                var ci = 0
                                for (dataInfo in dataInfos) {
                                    lineMinValue = lineMinValue.coerceAtMost(dataInfo.y)
                                    lineValues.add(
                                        Entry(
                                            ci.toFloat(), dataInfo.y,
                                            CombinedChartMarkViewData(
                                                arrayListOf<ChartDataInfo>().apply {
                                                    dataInfo.category = "互动"
                                                    add(dataInfo)
                                                    mTempLineChartData?.data?.forEach { data ->
                                                        if (data.name == "favouriteCount" && praiseLegendLayoutIsCheck) {
                                                            add(
                                                                (data.chartData?.get(ci)
                                                                    ?: ChartDataInfo()).apply { category =
                                                                    "点赞"
                                                                }
                                                            )
                                                        } else if (data.name == "commentCount" && commentLegendLayoutIsCheck) {
                                                            add(
                                                                (data.chartData?.get(ci)
                                                                    ?: ChartDataInfo()).apply { category =
                                                                    "评论"
                                                                }
                                                            )
                                                        } else if (data.name == "shareCount" && shareLegendLayoutIsCheck) {
                                                            add(
                                                                (data.chartData?.get(ci)
                                                                    ?: ChartDataInfo()).apply { category =
                                                                    "转发"
                                                                }
                                                            )
                                                        }
                                                    }
                                                }
                                            )
                                        )
                                    )
                                    ci++
                                }


                                val lineDataSet = LineDataSet(lineValues, "").apply {
                                    mode = LineDataSet.Mode.LINEAR
                                    color = Color.parseColor("#BCB1F4")
                                    lineWidth = 2f
                                    if (entryCount > 7) {
                                        setDrawCircles(false)
                                    } else {
                                        setDrawCircles(true)
                                    }
                                    circleHoleColor = Color.parseColor("#BCB1F4")
                                    circleRadius = 5f
                                    circleHoleRadius = 4f
                                    setCircleColor(Color.WHITE)
                                    highLightColor = Color.parseColor("#BCB1F4")
                                    enableDashedHighlightLine(6f, 4f, 0f)
                                }
                                val lineData = LineData(lineDataSet).apply {
                                    setValueTextSize(9f)
                                    setDrawValues(false)
                                }
                                combinedData.setData(lineData)
                                val lineXAxis =
                                    v.findViewById<CombinedChart>(R.id.dataInteractionsChartView)
                                        .xAxis
                                lineXAxis.setLabelCount(
                                    if (dataInfos.size > 4) {
                                        4
                                    } else {
                                        dataInfos.size
                                    },
                                    false
                                )
                                lineXAxis.axisMinimum = -0.5f
                                lineXAxis.axisMaximum = dataInfos.size - 0.5f
                                lineXAxis.setDrawLabels(true)
                                lineXAxis.valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        return dataInfos.getOrNull(value.toInt())?.x?.toString() ?: ""
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        val combinedChart = v.findViewById<CombinedChart>(R.id.dataInteractionsChartView)
        // One bar per index up to xAxisCount, stacked share, comment, praise; a disabled series
        // has an empty list and gives 0. For example, share 2 and 3, comment off and praise 1 and
        // 4 give stacks [2, 0, 1] and [3, 0, 4]. An enabled series shorter than xAxisCount throws
        // on its index.
        val barDataSet = BarDataSet(ArrayList<BarEntry>().apply {
            for (i in 0 until xAxisCount) {
                add(
                    BarEntry(
                        i.toFloat(),
                        floatArrayOf(
                            if (yShareValues.isEmpty()) 0f else yShareValues[i],
                            if (yCommentValues.isEmpty()) 0f else yCommentValues[i],
                            if (yPriseValues.isEmpty()) 0f else yPriseValues[i]
                        ),
                        CombinedChartMarkViewData(
                            arrayListOf<ChartDataInfo>().apply {
                                // Bar markers include the engagement row too while its flag is on,
                                // so a bar and the line point at the same index show the same
                                // rows.
                                mTempLineChartData?.data?.forEach { data ->
                                    if (data.name == "engagement" && engagementLegendLayoutIsCheck) {
                                        add(
                                            (data.chartData?.get(i)
                                                ?: ChartDataInfo()).apply { category = "互动" }
                                        )
                                    } else if (data.name == "favouriteCount" && praiseLegendLayoutIsCheck) {
                                        add(
                                            (data.chartData?.get(i)
                                                ?: ChartDataInfo()).apply { category = "点赞" }
                                        )
                                    } else if (data.name == "commentCount" && commentLegendLayoutIsCheck) {
                                        add(
                                            (data.chartData?.get(i)
                                                ?: ChartDataInfo()).apply { category = "评论" }
                                        )
                                    } else if (data.name == "shareCount" && shareLegendLayoutIsCheck) {
                                        add(
                                            (data.chartData?.get(i)
                                                ?: ChartDataInfo()).apply { category = "转发" }
                                        )
                                    }
                                }
                            }
                        )
                    )
                )
            }
        }, "").apply {
            // The three colours apply to the stack segments in order: share, comment, praise.
            setColors(Color.parseColor("#BCB1F4"), Color.parseColor("#FFC75C"), Color.parseColor("#F56C6C"))
            highLightAlpha = 50
        }
        val barData = BarData(barDataSet).apply {
            setValueTextSize(9f)
            setDrawValues(false)
            barWidth = 0.3f
        }
        // Bars are always set; with xAxisCount 0 the set is empty.
        combinedData.setData(barData)
        combinedChart.axisLeft.axisMinimum = lineMinValue
        combinedChart.data = combinedData
        combinedChart.invalidate()
    }

    /**
     * Rebuilds the influence chart: the influence line with marker rows for the other enabled
     * factors, and stacked liveness, propagation and coverage bars. maxChartCount ends as the size
     * of the last enabled series processed, and minChartYValue as the lowest y seen, never above
     * 0.
     */
    private fun changeEffectChart() {
        val mChartData = CombinedData()
        var maxChartCount = 0
        var minChartYValue = 0f
        val mTempLineChartDataActiveValueList = mutableListOf<Float>()
        val mTempLineChartDataPropagationValueList = mutableListOf<Float>()
        val mTempLineChartDataCoverageValueList = mutableListOf<Float>()
        mTempLineChartData?.data?.forEach { chartInfoEntity ->
            when (chartInfoEntity.name) {
                "influence" -> {
                    if (influenceLegendLayoutIsCheck) {
                        val chartDataInfoList = chartInfoEntity.chartData
                        if (chartDataInfoList != null) {
                            maxChartCount = chartDataInfoList.size
                            val cacheChartDataInfo = mutableListOf<Entry>()
                            //获取影响力数值
                            chartDataInfoList.forEachIndexed { index, chartDataInfo ->
                                minChartYValue = min(chartDataInfo.y, minChartYValue)
                                val mChartDataInfo: MutableList<ChartDataInfo> = mutableListOf()
                                chartDataInfo.category = "影响力"

                                mChartDataInfo.add(chartDataInfo)
                                // Line marker rows: influence first, then liveness, propagation
                                // and coverage while their flags are on, in entity order.
                                mTempLineChartData?.data?.forEach { chartInfoEntity ->
                                    if (chartInfoEntity.name == "liveness" && livenessLegendLayoutIsCheck) {
                                        val mActiveChartData =
                                            chartInfoEntity.chartData?.get(index) ?: ChartDataInfo()
                                        mActiveChartData.category = "活跃度"
                                        mChartDataInfo.add(mActiveChartData)
                                    } else if (chartInfoEntity.name == "propagation" && propagationLegendLayoutIsCheck) {
                                        val mPropagationChartData =
                                            chartInfoEntity.chartData?.get(index) ?: ChartDataInfo()
                                        mPropagationChartData.category = "传播力"
                                        mChartDataInfo.add(mPropagationChartData)
                                    } else if (chartInfoEntity.name == "coverage" && coverageLegendLayoutIsCheck) {
                                        val mCoverageChartData =
                                            chartInfoEntity.chartData?.get(index) ?: ChartDataInfo()
                                        mCoverageChartData.category = "覆盖度"
                                        mChartDataInfo.add(mCoverageChartData)
                                    }
                                }

                                val mChartDataMarkViewData =
                                    CombinedChartMarkViewData(mChartDataInfo)
                                cacheChartDataInfo.add(
                                    Entry(
                                        index.toFloat(),
                                        chartDataInfo.y,
                                        mChartDataMarkViewData
                                    )
                                )
                            }
                            val increaseSet = LineDataSet(cacheChartDataInfo, "")
                            increaseSet.color = Color.parseColor("#BCB1F4")
                            increaseSet.mode = LineDataSet.Mode.LINEAR
                            increaseSet.lineWidth = 2f
                            if (increaseSet.entryCount > 7) {
                                increaseSet.setDrawCircles(false)
                            } else {
                                increaseSet.setDrawCircles(true)
                            }
                            //设置小圆点
                            increaseSet.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                            increaseSet.setCircleRadius(5f)
                            increaseSet.setCircleHoleRadius(4f)
                            increaseSet.setCircleColor(Color.WHITE)
                            increaseSet.setHighLightColor(Color.parseColor("#BCB1F4")) //标记选中线的颜色

                            //启用虚线高亮显示
                            increaseSet.enableDashedHighlightLine(6f, 4f, 0f)
                            val dataSets: ArrayList<ILineDataSet> = arrayListOf()
                            dataSets.add(increaseSet)

                            val lineData = LineData(dataSets)
                            lineData.setValueTextSize(9f)
                            //是否绘制数值
                            lineData.setDrawValues(false)

                            mChartData.setData(lineData)

                            val mEffectChartViewXAxis: XAxis =
                                v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis
                            val labelCount = if (chartDataInfoList.size > 4) {
                                4
                            } else {
                                chartDataInfoList.size
                            }
                            mEffectChartViewXAxis.setLabelCount(labelCount, false)
                            mEffectChartViewXAxis.axisMinimum = -0.5f
                            mEffectChartViewXAxis.axisMaximum = (chartDataInfoList.size - 0.5f)
                            //设置x轴标签是否可见
                            mEffectChartViewXAxis.setDrawLabels(true)
                            mEffectChartViewXAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    val position = value.toInt()
                                    return if (position in chartDataInfoList.indices) {
                                        chartDataInfoList[position].x ?: ""
                                    } else {
                                        ""
                                    }
                                }
                            }
                        }
                    }
                }
                "liveness" -> {
                    if (livenessLegendLayoutIsCheck) {
                        val chartDataInfoList = chartInfoEntity.chartData
                        if (chartDataInfoList != null) {
                            maxChartCount = chartDataInfoList.size
                            //获取活跃度数值
                            chartDataInfoList.forEachIndexed { index, chartDataInfo ->
                                minChartYValue = min(chartDataInfo.y, minChartYValue)
                                // Liveness only collects values here; the bars are assembled after
                                // the loop.
                                mTempLineChartDataActiveValueList.add(chartDataInfo.y)
                            }

                            val mEffectChartViewXAxis =
                                v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis
                            val labelCount = if (chartDataInfoList.size > 4) {
                                4
                            } else {
                                chartDataInfoList.size
                            }
                            mEffectChartViewXAxis.setLabelCount(labelCount, false)
                            mEffectChartViewXAxis.axisMinimum = -0.5f
                            mEffectChartViewXAxis.axisMaximum = (chartDataInfoList.size - 0.5f)
                            //设置x轴标签是否可见
                            mEffectChartViewXAxis.setDrawLabels(true)
                            mEffectChartViewXAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    val position = value.toInt()
                                    return if (position in chartDataInfoList.indices) {
                                        chartDataInfoList[position].x ?: ""
                                    } else {
                                        ""
                                    }
                                }
                            }
                        }
                    }
                }
                "propagation" -> {
                    if (propagationLegendLayoutIsCheck) {
                        val chartDataInfoList = chartInfoEntity.chartData

                        if (chartDataInfoList != null) {
                            maxChartCount = chartDataInfoList.size
                            chartDataInfoList.forEachIndexed { index, chartDataInfo ->
                                //获取传播力数值
                                minChartYValue = min(chartDataInfo.y, minChartYValue)
                                mTempLineChartDataPropagationValueList.add(chartDataInfo.y)
                            }

                            val mEffectChartViewXAxis =
                                v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis
                            val labelCount = if (chartDataInfoList.size > 4) {
                                4
                            } else {
                                chartDataInfoList.size
                            }
                            mEffectChartViewXAxis.setLabelCount(labelCount, false)
                            mEffectChartViewXAxis.axisMinimum = -0.5f
                            mEffectChartViewXAxis.axisMaximum = (chartDataInfoList.size - 0.5f)
                            //设置x轴标签是否可见
                            mEffectChartViewXAxis.setDrawLabels(true)
                            mEffectChartViewXAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    val position = value.toInt()
                                    return if (position in chartDataInfoList.indices) {
                                        chartDataInfoList[position].x ?: ""
                                    } else {
                                        ""
                                    }
                                }
                            }
                        }
                    }
                }
                "coverage" -> {
                    if (coverageLegendLayoutIsCheck) {
                        val chartDataInfoList = chartInfoEntity.chartData

                        if (chartDataInfoList != null) {
                            maxChartCount = chartDataInfoList.size
                            //获取覆盖度数值
                            chartDataInfoList.forEachIndexed { index, chartDataInfo ->
                                minChartYValue = min(chartDataInfo.y, minChartYValue)
                                mTempLineChartDataCoverageValueList.add(chartDataInfo.y)
                            }

                            val mEffectChartViewXAxis =
                                v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis
                            val labelCount = if (chartDataInfoList.size > 4) {
                                4
                            } else {
                                chartDataInfoList.size
                            }
                            mEffectChartViewXAxis.setLabelCount(labelCount, false)
                            mEffectChartViewXAxis.axisMinimum = -0.5f
                            mEffectChartViewXAxis.axisMaximum = (chartDataInfoList.size - 0.5f)
                            //设置x轴标签是否可见
                            mEffectChartViewXAxis.setDrawLabels(true)
                            mEffectChartViewXAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    val position = value.toInt()
                                    return if (position in chartDataInfoList.indices) {
                                        chartDataInfoList[position].x ?: ""
                                    } else {
                                        ""
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        //多种对影响力影响因子的设置图表
        val mEffectChartViewBarChartDataInfo = mutableListOf<BarEntry>()

        val combChartInfo =
            v.findViewById<CombinedChart>(R.id.effectChartView)
        // One stacked bar per index up to maxChartCount, with disabled factors giving 0. For
        // example, liveness 1 and 2, propagation off and coverage 3 and 4 give bars [1, 0, 3] and
        // [2, 0, 4]. An enabled factor shorter than maxChartCount throws on its index.
        repeat(maxChartCount) { index ->
            var activeItem = 0f
            var propagationItem = 0f
            var coverageItem = 0f
            //同index只有一个
            val mChartDataInfo: MutableList<ChartDataInfo> = mutableListOf()
            if (mTempLineChartDataActiveValueList.isNotEmpty()) {
                activeItem = mTempLineChartDataActiveValueList[index]
            }
            if (mTempLineChartDataPropagationValueList.isNotEmpty()) {
                propagationItem = mTempLineChartDataPropagationValueList[index]
            }
            if (mTempLineChartDataCoverageValueList.isNotEmpty()) {
                coverageItem = mTempLineChartDataCoverageValueList[index]
            }
            // Bar marker rows include influence while its flag is on, matching the rows of the
            // line point at that index.
            mTempLineChartData?.data?.forEach { chartInfoEntity ->
                if (chartInfoEntity.name == "influence" && influenceLegendLayoutIsCheck) {
                    val mInfluenceData = chartInfoEntity.chartData?.get(index) ?: ChartDataInfo()
                    mInfluenceData.category = "影响力"
                    mChartDataInfo.add(mInfluenceData)
                } else if (chartInfoEntity.name == "liveness" && livenessLegendLayoutIsCheck) {
                    val mActiveChartData = chartInfoEntity.chartData?.get(index) ?: ChartDataInfo()
                    mActiveChartData.category = "活跃度"
                    mChartDataInfo.add(mActiveChartData)
                } else if (chartInfoEntity.name == "propagation" && propagationLegendLayoutIsCheck) {
                    val mPropagationChartData =
                        chartInfoEntity.chartData?.get(index) ?: ChartDataInfo()
                    mPropagationChartData.category = "传播力"
                    mChartDataInfo.add(mPropagationChartData)
                } else if (chartInfoEntity.name == "coverage" && coverageLegendLayoutIsCheck) {
                    val mCoverageChartData = chartInfoEntity.chartData?.get(index) ?: ChartDataInfo()
                    mCoverageChartData.category = "覆盖度"
                    mChartDataInfo.add(mCoverageChartData)
                }
            }

            val mChartDataMarkViewData: CombinedChartMarkViewData =
                CombinedChartMarkViewData(mChartDataInfo)
            val entry = BarEntry(
                index.toFloat(),
                floatArrayOf(activeItem, propagationItem, coverageItem),
                mChartDataMarkViewData
            )
            mEffectChartViewBarChartDataInfo.add(entry)
        }
        val barSet = BarDataSet(mEffectChartViewBarChartDataInfo, "")
        // Segment colours in stack order: liveness, propagation, coverage.
        barSet.setColors(
            Color.parseColor("#45B0EE"),
            Color.parseColor("#FFC75C"),
            Color.parseColor("#F56C6C")
        )
        barSet.setHighLightAlpha(50)
        val barData = BarData(barSet)
        barData.setValueTextSize(9f)
        //是否绘制数值
        barData.setDrawValues(false)
        barData.barWidth = 0.3f
        mChartData.setData(barData)

        // The minimum covers every enabled series, including the influence line.
        combChartInfo.axisLeft.axisMinimum = minChartYValue
        combChartInfo.data = mChartData
        combChartInfo.invalidate()
    }

    /**
     * 点击数图表
     */
    private fun changeClickChart() {
        // Rebuilds the click chart: clickCount becomes the line, with picture and link rows in its
        // markers, and picture and link clicks become a two-segment stack. maxLinkClicksCount
        // holds the lowest y among enabled series, starting at 0, and becomes the left axis
        // minimum. count ends as the size of the last enabled series processed.
        val combinedData = CombinedData()
        val picClicksCount = ArrayList<Float>()
        var maxLinkClicksCount = 0f
        val linkClicksCount = ArrayList<Float>()
        var count = 0
        mTempLineChartData?.data?.forEach {
            when (it.name) {
                "clickCount" -> {
                    if (clickLegendLayoutIsCheck) {
                        //点击量
                        val data = it.chartData ?: return@forEach
                        count = data.size
                        val lineChartDataArray = arrayOfNulls<ILineDataSet>(1)
                        val lineChartYEntries: MutableList<Entry> = ArrayList()
                        data.forEachIndexed { index, _Data ->
                            maxLinkClicksCount = minOf(_Data.y, maxLinkClicksCount)
                            val xAsix = index.toFloat()
                            val yAxis = _Data.y
                            val chartDataList = ArrayList<ChartDataInfo>()
                            _Data.category = "点击数"
                            chartDataList.add(_Data)
                            // Line marker rows start with the click count, then add picture and
                            // link rows while their legends are on.
                            mTempLineChartData?.data?.forEach { chartEntity ->
                                if (chartEntity.name == "picClicksCount" && picClickLegendLayoutIsCheck) {
                                    //图片点击数
                                    val picData = chartEntity.chartData?.get(index)
                                        ?: ChartDataInfo()
                                    picData.category = "图片点击数"
                                    chartDataList.add(picData)
                                } else if (chartEntity.name == "linkClicksCount" && linkClickLegendLayoutIsCheck) {
                                    //短链点击数
                                    val linkData = chartEntity.chartData?.get(index)
                                        ?: ChartDataInfo()
                                    linkData.category = "短链点击数"
                                    chartDataList.add(linkData)
                                }
                            }
                            val chartMarkViewData = CombinedChartMarkViewData(chartDataList)
                            lineChartYEntries.add(Entry(xAsix, yAxis, chartMarkViewData))
                        }
                        val lineChartSet = LineDataSet(lineChartYEntries, "")
                        lineChartSet.mode = LineDataSet.Mode.LINEAR
                        lineChartSet.color = Color.parseColor("#BCB1F4")
                        lineChartSet.lineWidth = 2f
                        if (lineChartSet.entryCount > 7) {
                            lineChartSet.setDrawCircles(false)
                        } else {
                            lineChartSet.setDrawCircles(true)
                        }
                        lineChartSet.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                        lineChartSet.circleRadius = 5f
                        lineChartSet.circleHoleRadius = 4f
                        lineChartSet.setCircleColor(-0x1)
                        lineChartSet.highLightColor = Color.parseColor("#BCB1F4")
                        //设置虚线
                        lineChartSet.enableDashedHighlightLine(6f, 4f, 0f)
                        // The single line set is passed through a one-slot array spread into
                        // LineData.
                        lineChartDataArray[0] = lineChartSet
                        val lineData = LineData(*lineChartDataArray)
                        lineData.setValueTextSize(9f)
                        lineData.setDrawValues(false)
                        combinedData.setData(lineData)
                        val xAxis = v.findViewById<CombinedChart>(R.id.clickChartView).xAxis
                        val count = if (data.size > 4) {
                            4
                        } else {
                            data.size
                        }
                        xAxis.setLabelCount(count, false)
                        xAxis.axisMinimum = -0.5f
                        xAxis.axisMaximum = data.size - 0.5f
                        xAxis.setDrawLabels(true)
                        xAxis.valueFormatter = object : ValueFormatter() {
                            override fun getFormattedValue(value: Float): String {
                                return data.getOrNull(value.toInt())?.x?.toString() ?: ""
                            }
                        }
                    }
                }
                "picClicksCount" -> {
                    if (picClickLegendLayoutIsCheck) {
                        //图片点击量
                        val data = it.chartData ?: return@forEach
                        count = data.size
                        data.forEach { _Data ->
                            maxLinkClicksCount = minOf(_Data.y, maxLinkClicksCount)
                            picClicksCount.add(_Data.y)
                        }
                        val xAxis = v.findViewById<CombinedChart>(R.id.clickChartView).xAxis
                        val l = if (data.size > 4) {
                            4
                        } else {
                            data.size
                        }
                        xAxis.setLabelCount(l, false)
                        xAxis.axisMinimum = -0.5f
                        xAxis.axisMaximum = data.size - 0.5f
                        xAxis.setDrawLabels(true)
                        xAxis.valueFormatter = object : ValueFormatter() {
                            override fun getFormattedValue(value: Float): String {
                                return data.getOrNull(value.toInt())?.x?.toString() ?: ""
                            }
                        }
                    }
                }
                "linkClicksCount" -> {
                    if (linkClickLegendLayoutIsCheck) {
                        //短链点击量
                        val data = it.chartData ?: return@forEach
                        count = data.size
                        data.forEach { _Data ->
                            maxLinkClicksCount = minOf(_Data.y, maxLinkClicksCount)
                            linkClicksCount.add(_Data.y)
                        }
                        val xAxis = v.findViewById<CombinedChart>(R.id.clickChartView).xAxis
                        val l = if (data.size > 4) {
                            4
                        } else {
                            data.size
                        }
                        xAxis.setLabelCount(l, false)
                        xAxis.axisMinimum = -0.5f
                        xAxis.axisMaximum = data.size - 0.5f
                        xAxis.setDrawLabels(true)
                        xAxis.valueFormatter = object : ValueFormatter() {
                            override fun getFormattedValue(value: Float): String {
                                return data.getOrNull(value.toInt())?.x?.toString() ?: ""
                            }
                        }
                    }
                }
            }
        }
        //设置数据
        //点击数
        val chart = v.findViewById<CombinedChart>(R.id.clickChartView)
        val barDataArray = arrayOfNulls<IBarDataSet>(1)
        val yEntries: MutableList<BarEntry> = ArrayList()
        // One two-segment bar per index, picture clicks then link clicks; a segment is 0 when its
        // legend is off or its series is missing.
        for (i in 0 until count) {
            val xAsix = i.toFloat()
            // 堆叠柱：图片点击数、短链点击数
            val yAxis = floatArrayOf(
                if (picClicksCount.isEmpty()) {
                    0f
                } else {
                    picClicksCount[i]
                }, if (linkClicksCount.isEmpty()) {
                    0f
                } else {
                    linkClicksCount[i]
                }
            )
            // The click row is appended while picture and link rows go to the front, so the order
            // depends on entity order. With clickCount, picClicksCount, linkClicksCount the list
            // grows [click], then [pic, click], then [link, pic, click].
            val chartDataList = ArrayList<ChartDataInfo>()
            mTempLineChartData?.data?.forEach { chartEntity ->
                if (chartEntity.name == "clickCount" && clickLegendLayoutIsCheck) {
                    //点击数
                    val clickData = chartEntity.chartData?.get(i) ?: ChartDataInfo()
                    clickData.category = "点击数"
                    chartDataList.add(clickData)
                } else if (chartEntity.name == "picClicksCount" && picClickLegendLayoutIsCheck) {
                    //图片点击数
                    val picData = chartEntity.chartData?.get(i) ?: ChartDataInfo()
                    picData.category = "图片点击数"
                    chartDataList.add(0, picData)
                } else if (chartEntity.name == "linkClicksCount" && linkClickLegendLayoutIsCheck) {
                    //短链点击数
                    val linkData = chartEntity.chartData?.get(i) ?: ChartDataInfo()
                    linkData.category = "短链点击数"
                    chartDataList.add(0, linkData)
                }
            }
            val chartMarkViewData = CombinedChartMarkViewData(chartDataList)
            yEntries.add(BarEntry(xAsix, yAxis, chartMarkViewData))
        }
        val barDataSet = BarDataSet(yEntries, "")
        // Two colours for the two segments: picture #45B0EE and link #FFC75C, matching their
        // legend swatches.
        barDataSet.setColors(Color.parseColor("#45B0EE"), Color.parseColor("#FFC75C"))
        barDataSet.highLightAlpha = 50

        barDataArray[0] = barDataSet

        val barData = BarData(*barDataArray)
        barData.setValueTextSize(9f)
        barData.setDrawValues(false)

        barData.barWidth = 0.3f
        combinedData.setData(barData)
        // The minimum covers the click line and both bar series.
        chart.axisLeft.axisMinimum = maxLinkClicksCount

        chart.data = combinedData
        chart.invalidate()
    }

  /**
   * 设置图表数据
   */
  override fun setLineChartData(chartData: ChartEntity) {
    // Keeps the entity for legend rebuilds, then walks the series once in arrival order. Bar
    // branches (shareCount, linkClicksCount, coverage, postImpressionUnique, playCountCnt) clear
    // their chart, read lists filled earlier and assign the data. So favouriteCount and
    // commentCount must precede shareCount, picClicksCount must precede linkClicksCount, liveness
    // and propagation must precede coverage, and each line series must precede its bar partner.
    // Otherwise an index lookup throws or a series is left out.
    mTempLineChartData = chartData

    //互动（互动、点赞、评论、转发）y轴最小值
    var dataInteractionsYMin = 0f
    //点赞量
    val favouriteCountList = ArrayList<Float>()
    //评论量
    val commentCountList = ArrayList<Float>()
    //影响力
    var influenceCountYMin = 0f
    //影响力-活跃度
    var influenceCountList = ArrayList<Float>()
    //影响力-传播力
    var influenceCountList2 = ArrayList<Float>()
    //短链点击数-点击量
    var clickCountYMin = 0f
    //图片点击量
    val clickCountList = ArrayList<Float>()

    // Like the other YMin values here, this starts at 0 and only decreases, so every axis minimum
    // set in this method is at most zero.
    var postImpressionYMin = 0F
    //阅读量
    val postImpressionCombinedData = CombinedData()

    //互动
    val dataInteractionsCombinedData = CombinedData()
    //点击
    val linkCountCombinedData = CombinedData()
    //影响力
    val influenceCombinedData = CombinedData()
    //视频播放量
    var playCountYMin = 0f
    // Each combined chart gets its own CombinedData: the line branch sets the line part, and the
    // bar branch adds bars and assigns the whole object to the chart.
    val playCountData = CombinedData()

    chartData.data?.forEach {
      when (it.name) {

        "engagement" -> {
          // Engagement is stored for its overview card before the interactions line is built. A
          // null chartData stores null and skips the line.
          aggregationChartDataMap["engagement"] = it.chartData
          it.chartData?.let { chartDataInfo ->
            val arrayListEntry = ArrayList<Entry>()
            chartDataInfo.forEachIndexed { index, chartDataInfoItem ->
              //找出最小值（即y轴的最小值）
              dataInteractionsYMin = min(chartDataInfoItem.y, dataInteractionsYMin)
              // Every line point carries marker rows: engagement first, then praise, comment and
              // share at the same index, in entity order. A partner series shorter than engagement
              // throws on get(index).
              val markViewDataList = ArrayList<ChartDataInfo>().also { markViewDataList ->
                //markerView 展示互动，点赞，评论，转发数据
                val entity = chartDataInfoItem.apply {
                  // apply sets category on the shared ChartDataInfo, so the label also stays on
                  // the object kept in mTempLineChartData.
                  category = "互动"
                }
                markViewDataList.add(entity)
                chartData.data?.let { onChartValuesSelectedTemp ->
                  run {
                    onChartValuesSelectedTemp.forEach { secondDate ->

                      when {
                        secondDate.name == "favouriteCount" -> {
                          val secondEntity = secondDate.chartData?.get(index) ?: ChartDataInfo()
                          secondEntity.category = "点赞"
                          markViewDataList.add(secondEntity)
                        }
                        secondDate.name == "commentCount" -> {
                          val threeEntity = secondDate.chartData?.get(index) ?: ChartDataInfo()
                          threeEntity.category = "评论"
                          markViewDataList.add(threeEntity)
                        }

                        secondDate.name == "shareCount" -> {
                          val threeEntity = secondDate.chartData?.get(index) ?: ChartDataInfo()
                          threeEntity.category = "转发"
                          markViewDataList.add(threeEntity)
                        }
                      }
                    }
                  }
                }
              }
              val combinedMarkViewData = CombinedChartMarkViewData(markViewDataList)
              arrayListEntry.add(
                Entry(
                  index.toFloat(), chartDataInfoItem.y, combinedMarkViewData
                )
              )
            }
            val lineDataSet = LineDataSet(arrayListEntry, "")
            lineDataSet.mode = LineDataSet.Mode.LINEAR
            lineDataSet.color = Color.parseColor("#BCB1F4")
            lineDataSet.lineWidth = 2f
            //多于7个数据则隐藏点
            if (lineDataSet.entryCount > 7) {
              lineDataSet.setDrawCircles(false)
            } else {
              lineDataSet.setDrawCircles(true)
            }
            lineDataSet.circleHoleColor = Color.parseColor("#BCB1F4")
            lineDataSet.circleRadius = 5f
            lineDataSet.circleHoleRadius = 4f
            lineDataSet.setCircleColor(Color.WHITE)
            lineDataSet.highLightColor = Color.parseColor("#BCB1F4")
            lineDataSet.enableDashedHighlightLine(6f, 4f, 0f)
            // create a data object with the data sets
            val lineData = LineData(lineDataSet)
            lineData.setValueTextSize(9f)
            lineData.setDrawValues(false)

            dataInteractionsCombinedData.setData(lineData)
          }
        }

        "favouriteCount" -> {
          // Praise values only feed the third bar segment built in the shareCount branch and lower
          // the interactions axis minimum.
          it.chartData?.forEachIndexed { index, chartDataInfo ->
            //最小值，y轴最小值
            dataInteractionsYMin = min(chartDataInfo.y, dataInteractionsYMin)
            favouriteCountList.add(chartDataInfo.y)
          }
        }


        "commentCount" -> {
          it.chartData?.forEachIndexed { index, chartDataInfo ->
            //最小值，y轴最小值
            dataInteractionsYMin = min(chartDataInfo.y, dataInteractionsYMin)
            commentCountList.add(chartDataInfo.y)
          }
        }

        "shareCount" ->{
          // Share builds the interactions bars: it clears the chart, stacks share, comment and
          // praise, and assigns the combined data holding any engagement line built earlier.
          val dataInteractionsChartView: CombinedChart = v.findViewById(R.id.dataInteractionsChartView)
          it.chartData?.let { chartDataInfo ->
            if (dataInteractionsChartView.data != null) {
              try {
                (dataInteractionsChartView.data as CombinedData).clearValues()
                dataInteractionsChartView.notifyDataSetChanged()
              } catch (e: Exception) {
                e.printStackTrace()
              }
            }
            dataInteractionsChartView.clear()
            val arr = arrayOf<IBarDataSet?>(null)
            val arrayList = ArrayList<BarEntry>()
            //x 转发 评论 点赞
            chartDataInfo.forEachIndexed { index, chartDataInfoItem ->
              //最小值，y轴最小值
              dataInteractionsYMin = min(chartDataInfoItem.y, dataInteractionsYMin)
              // Stack order is share, comment, praise. commentCountList and favouriteCountList
              // must already hold this index; if either series arrived later or is shorter, the
              // lookup throws IndexOutOfBoundsException.
              val yVals = floatArrayOf(chartDataInfoItem.y, commentCountList[index], favouriteCountList[index])
              // Bar marker rows list engagement, praise and comment in entity order, then share
              // last.
              val mLMarkViewDataList = ArrayList<ChartDataInfo>().also { mLMarkViewDataList ->
                //markerView 展示互动，点赞，评论，转发数据
                chartData.data?.forEach { twoDate ->
                  when {
                    twoDate.name == "engagement" -> {
                      val threeEntity = twoDate.chartData?.get(index) ?: ChartDataInfo()
                      threeEntity.category = "互动"
                      mLMarkViewDataList.add(threeEntity)
                    }
                    twoDate.name == "favouriteCount" -> {
                      val threeEntity = twoDate.chartData?.get(index) ?: ChartDataInfo()
                      threeEntity.category = "点赞"
                      mLMarkViewDataList.add(threeEntity)
                    }
                    twoDate.name == "commentCount" -> {
                      val threeEntity = twoDate.chartData?.get(index) ?: ChartDataInfo()
                      threeEntity.category = "评论"
                      mLMarkViewDataList.add(threeEntity)
                    }
                  }
                }
                chartDataInfoItem.category = "转发"
                mLMarkViewDataList.add(chartDataInfoItem)
              }
              val combinedMarkViewData = CombinedChartMarkViewData(mLMarkViewDataList)
              arrayList.add(BarEntry(index.toFloat(), yVals, combinedMarkViewData))
            }

            val set = BarDataSet(arrayList, "")
            set.setColors(Color.parseColor("#45B0EE"), Color.parseColor("#FFC75C"), Color.parseColor("#F56C6C"))
            set.highLightAlpha = 50
            arr[0] = set
            val data = BarData(*arr)
            data.setValueTextSize(9f)
            data.setDrawValues(false)
            data.barWidth = 0.3f
            dataInteractionsCombinedData.setData(data)
            // Axis setup and the minimum apply only to a non-empty series; an empty one still gets
            // the combined data assigned.
            if (chartDataInfo.isNotEmpty()) {
              val xAxis = dataInteractionsChartView.xAxis
              val labelCount = if (chartDataInfo.size > 4) {
                4
              } else {
                chartDataInfo.size
              }
              xAxis.setLabelCount(labelCount, false)
              xAxis.axisMinimum = -0.5f
              xAxis.axisMaximum = (chartDataInfo.size - 0.5f)
              xAxis.setDrawLabels(true)
              xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                  return chartDataInfo.getOrNull(value.toInt())?.x ?: ""
                }
              }
              dataInteractionsChartView.axisLeft.axisMinimum = dataInteractionsYMin
            }
            dataInteractionsChartView.data = dataInteractionsCombinedData
            dataInteractionsChartView.invalidate()
          }

        }

        "clickCount" -> {
          it.chartData?.let { chartDataInfo ->

            val arrayListEntry = ArrayList<Entry>()
            chartDataInfo.forEachIndexed { index, chartDataInfoItem ->
              //找出最小值（即y轴的最小值）
              clickCountYMin = min(chartDataInfoItem.y, clickCountYMin)
              // Click line markers hold the click count, then picture and link rows in entity
              // order; no legend flags are consulted here.
              val markViewDataList = ArrayList<ChartDataInfo>().also { markViewDataList ->
                //markerView 展示点击数，图片点击数，短链点击数数据
                val entity = chartDataInfoItem.apply {
                  category = "点击数"
                }
                markViewDataList.add(entity)
                chartData.data?.let { onChartValuesSelectedTemp ->
                  run {
                    onChartValuesSelectedTemp.forEach { secondDate ->

                      when {
                        secondDate.name == "picClicksCount" -> {
                          val secondEntity = secondDate.chartData?.get(index) ?: ChartDataInfo()
                          secondEntity.category = "图片点击数"
                          markViewDataList.add(secondEntity)
                        }
                        secondDate.name == "linkClicksCount" -> {
                          val threeEntity = secondDate.chartData?.get(index) ?: ChartDataInfo()
                          threeEntity.category = "短链点击数"
                          markViewDataList.add(threeEntity)
                        }
                      }
                    }
                  }
                }
              }
              val combinedMarkViewData = CombinedChartMarkViewData(markViewDataList)
              arrayListEntry.add(
                Entry(
                  index.toFloat(), chartDataInfoItem.y, combinedMarkViewData
                )
              )
            }
            val lineDataSet = LineDataSet(arrayListEntry, "")
            lineDataSet.mode = LineDataSet.Mode.LINEAR
            lineDataSet.color = Color.parseColor("#BCB1F4")
            lineDataSet.lineWidth = 2f
            //多于7个数据则隐藏点
            if (lineDataSet.entryCount > 7) {
              lineDataSet.setDrawCircles(false)
            } else {
              lineDataSet.setDrawCircles(true)
            }
            lineDataSet.circleHoleColor = Color.parseColor("#BCB1F4")
            lineDataSet.circleRadius = 5f
            lineDataSet.circleHoleRadius = 4f
            lineDataSet.setCircleColor(Color.WHITE)
            lineDataSet.highLightColor = Color.parseColor("#00000000") // 去除被选中时垂直的线
            lineDataSet.enableDashedHighlightLine(6f, 4f, 0f)
            // create a data object with the data sets
            val lineData = LineData(lineDataSet)
            lineData.setValueTextSize(9f)
            lineData.setDrawValues(false)
            linkCountCombinedData.setData(lineData)
          }
        }

        "linkClicksCount" -> {
          // Link clicks build the click chart's bars, so picClicksCount must already have filled
          // clickCountList for every index.
          val clickChartView: CombinedChart = v.findViewById(R.id.clickChartView)
          it.chartData?.let { chartDataInfo ->
            if (clickChartView.data != null) {
              try {
                (clickChartView.data as CombinedData).clearValues()
                clickChartView.notifyDataSetChanged()
              } catch (e: Exception) {
                e.printStackTrace()
              }
            }
            clickChartView.clear()
            val arr = arrayOfNulls<IBarDataSet>(1)
            val arrayList = ArrayList<BarEntry>()
            //x 图片点击数 短链点击数
            chartDataInfo.forEachIndexed { index, chartDataInfoItem ->
              //最小值，y轴最小值
              clickCountYMin = min(chartDataInfoItem.y, clickCountYMin)
              // Stack order is picture clicks, then link clicks.
              val yVals = floatArrayOf(clickCountList[index], chartDataInfoItem.y)
              val mLMarkViewDataList = ArrayList<ChartDataInfo>().also { mLMarkViewDataList ->
                //markerView 展示图片点击数，点击数，短链点击数数据
                chartData.data?.forEach { twoDate ->
                  when {
                    twoDate.name == "clickCount" -> {
                      val threeEntity = twoDate.chartData?.get(index) ?: ChartDataInfo()
                      threeEntity.category = "点击数"
                      mLMarkViewDataList.add(threeEntity)
                    }
                    twoDate.name == "picClicksCount" -> {
                      val threeEntity = twoDate.chartData?.get(index) ?: ChartDataInfo()
                      threeEntity.category = "图片点击数"
                      // The picture row goes to the front, the click row is appended, and the link
                      // row comes last. With entity order clickCount, picClicksCount the marker
                      // reads picture, click, link.
                      mLMarkViewDataList.add(0, threeEntity)
                    }

                  }
                }
                chartDataInfoItem.category = "短链点击数"
                mLMarkViewDataList.add(chartDataInfoItem)
              }
              val combinedMarkViewData = CombinedChartMarkViewData(mLMarkViewDataList)
              arrayList.add(BarEntry(index.toFloat(), yVals, combinedMarkViewData))
            }
            val set = BarDataSet(arrayList, "")
            set.setColors(Color.parseColor("#45B0EE"), Color.parseColor("#FFC75C"))
            set.highLightAlpha = 50
            arr[0] = set
            val data = BarData(*arr)
            data.setValueTextSize(9f)
            data.setDrawValues(false)
            data.barWidth = 0.3f
            linkCountCombinedData.setData(data)
            if (chartDataInfo.isNotEmpty()) {
              val xAxis = clickChartView.xAxis
              val labelCount = if (chartDataInfo.size > 4) {
                4
              } else {
                chartDataInfo.size
              }
              xAxis.setLabelCount(labelCount, false)
              xAxis.axisMinimum = -0.5f
              xAxis.axisMaximum = (chartDataInfo.size - 0.5f)
              xAxis.setDrawLabels(true)
              xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                  return chartDataInfo.getOrNull(value.toInt())?.x ?: ""
                }
              }
              clickChartView.axisLeft.axisMinimum = clickCountYMin
            }
            clickChartView.data = linkCountCombinedData
            clickChartView.invalidate()
          }

        }

        "picClicksCount" -> {
          it.chartData?.forEachIndexed { index, chartDataInfo ->
            //最小值，y轴最小值
            clickCountYMin = min(chartDataInfo.y, clickCountYMin)
            clickCountList.add(chartDataInfo.y)
          }
        }

        "influence" -> {
          // Influence line markers: influence first, then liveness, propagation and coverage at
          // the same index, in entity order.
          it.chartData?.let { chartDataInfo ->

            val arrayListEntry = ArrayList<Entry>()
            chartDataInfo.forEachIndexed { index, chartDataInfoItem ->
              //找出最小值（即y轴的最小值）
              influenceCountYMin = min(chartDataInfoItem.y, influenceCountYMin)
              val markViewDataList = ArrayList<ChartDataInfo>().also { markViewDataList ->
                //markerView 展示影响力，活跃度，传播力，覆盖度数据
                val entity = chartDataInfoItem.apply {
                  category = "影响力"
                }
                markViewDataList.add(entity)
                chartData.data?.let { onChartValuesSelectedTemp ->
                  run {
                    onChartValuesSelectedTemp.forEach { secondDate ->

                      when {
                        secondDate.name == "liveness" -> {
                          val secondEntity = secondDate.chartData?.get(index) ?: ChartDataInfo()
                          secondEntity.category = "活跃度"
                          markViewDataList.add(secondEntity)
                        }
                        secondDate.name == "propagation" -> {
                          val threeEntity = secondDate.chartData?.get(index) ?: ChartDataInfo()
                          threeEntity.category = "传播力"
                          markViewDataList.add(threeEntity)
                        }
                        secondDate.name == "coverage" -> {
                          val threeEntity = secondDate.chartData?.get(index) ?: ChartDataInfo()
                          threeEntity.category = "覆盖度"
                          markViewDataList.add(threeEntity)
                        }
                      }
                    }
                  }
                }
              }
              val combinedMarkViewData = CombinedChartMarkViewData(markViewDataList)
              arrayListEntry.add(
                Entry(
                  index.toFloat(), chartDataInfoItem.y, combinedMarkViewData
                )
              )
            }
            val lineDataSet = LineDataSet(arrayListEntry, "")
            lineDataSet.mode = LineDataSet.Mode.LINEAR
            lineDataSet.color = Color.parseColor("#BCB1F4")
            lineDataSet.lineWidth = 2f
            //多于7个数据则隐藏点
            if (lineDataSet.entryCount > 7) {
              lineDataSet.setDrawCircles(false)
            } else {
              lineDataSet.setDrawCircles(true)
            }
            lineDataSet.circleHoleColor = Color.parseColor("#BCB1F4")
            lineDataSet.circleRadius = 5f
            lineDataSet.circleHoleRadius = 4f
            lineDataSet.setCircleColor(Color.WHITE)
            lineDataSet.highLightColor = Color.parseColor("#BCB1F4")
            lineDataSet.enableDashedHighlightLine(6f, 4f, 0f)
            // create a data object with the data sets
            val lineData = LineData(lineDataSet)
            lineData.setValueTextSize(9f)
            lineData.setDrawValues(false)
            influenceCombinedData.setData(lineData)
          }
        }

        "liveness" -> {
          it.chartData?.forEachIndexed { index, chartDataInfo ->
            //最小值，y轴最小值
            influenceCountYMin = min(chartDataInfo.y, influenceCountYMin)
            influenceCountList.add(chartDataInfo.y)
          }
        }

        "propagation" -> {
          it.chartData?.forEachIndexed { index, chartDataInfo ->
            //最小值，y轴最小值
            influenceCountYMin = min(chartDataInfo.y, influenceCountYMin)
            influenceCountList2.add(chartDataInfo.y)
          }
        }

        "coverage" -> {
          // Coverage builds the influence bars, clearing the chart and stacking the factors
          // gathered earlier.
          val effectChartView: CombinedChart = v.findViewById(R.id.effectChartView)
          it.chartData?.let { chartDataInfo ->
            if (effectChartView.data != null) {
              try {
                (effectChartView.data as CombinedData).clearValues()
                effectChartView.notifyDataSetChanged()
              } catch (e: Exception) {
                e.printStackTrace()
              }
            }
            effectChartView.clear()
            val arr = arrayOfNulls<IBarDataSet>(1)
            val arrayList = ArrayList<BarEntry>()
            //x 活跃度 传播力 覆盖度
            chartDataInfo.forEachIndexed { index, chartDataInfoItem ->
              //最小值，y轴最小值
              influenceCountYMin = min(chartDataInfoItem.y, influenceCountYMin)
              // Stack order is liveness, propagation, coverage. The liveness and propagation lists
              // must already hold this index.
              val yVals = floatArrayOf(influenceCountList.get(index), influenceCountList2.get(index), chartDataInfoItem.y)
              val mLMarkViewDataList = ArrayList<ChartDataInfo>().also { mLMarkViewDataList ->
                //markerView 展示影响力，活跃度，传播力，覆盖度数据
                chartData.data?.forEach { twoDate ->
                  when {
                    twoDate.name == "influence" -> {
                      val threeEntity = twoDate.chartData?.get(index) ?: ChartDataInfo()
                      threeEntity.category = "影响力"
                      mLMarkViewDataList.add(threeEntity)
                    }
                    twoDate.name == "liveness" -> {
                      val threeEntity = twoDate.chartData?.get(index) ?: ChartDataInfo()
                      threeEntity.category = "活跃度"
                      mLMarkViewDataList.add(threeEntity)
                    }
                    twoDate.name == "propagation" -> {
                      val threeEntity = twoDate.chartData?.get(index) ?: ChartDataInfo()
                      threeEntity.category = "传播力"
                      mLMarkViewDataList.add(threeEntity)
                    }
                  }
                }
                chartDataInfoItem.category = "覆盖度"
                mLMarkViewDataList.add(chartDataInfoItem)
              }
              val combinedMarkViewData = CombinedChartMarkViewData(mLMarkViewDataList)
              arrayList.add(BarEntry(index.toFloat(), yVals, combinedMarkViewData))
            }

            val set = BarDataSet(arrayList, "")
            set.setColors(Color.parseColor("#45B0EE"), Color.parseColor("#FFC75C"), Color.parseColor("#F56C6C"))
            set.highLightAlpha = 50
            arr[0] = set
            val data = BarData(*arr)
            data.setValueTextSize(9f)
            data.setDrawValues(false)
            data.barWidth = 0.3f
            influenceCombinedData.setData(data)
            if (chartDataInfo.isNotEmpty()) {
              val xAxis = effectChartView.xAxis
              val labelCount = if (chartDataInfo.size > 4) {
                4
              } else {
                chartDataInfo.size
              }
              xAxis.setLabelCount(labelCount, false)
              xAxis.axisMinimum = -0.5f
              xAxis.axisMaximum = (chartDataInfo.size - 0.5f)
              xAxis.setDrawLabels(true)
              xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                  return chartDataInfo.getOrNull(value.toInt())?.x ?: ""
                }
              }
              effectChartView.axisLeft.axisMinimum = influenceCountYMin
            }
            effectChartView.data = influenceCombinedData
            effectChartView.invalidate()
          }

        }

        "postImpression" -> {
          // Read count line with marker rows for read count and the person count at the same
          // index.
          it.chartData?.let { chartDataInfo ->

            val arrayListEntry = ArrayList<Entry>()
            chartDataInfo.forEachIndexed { index, chartDataInfoItem ->
              //找出最小值（即y轴的最小值）
              postImpressionYMin = min(chartDataInfoItem.y, postImpressionYMin)
              val markViewDataList = ArrayList<ChartDataInfo>().also { markViewDataList ->
                //markerView 展示阅读数，阅读人数数据
                val entity = chartDataInfoItem.apply {
                  category = "阅读数"
                }
                markViewDataList.add(entity)
                chartData.data?.let { onChartValuesSelectedTemp ->
                  run {
                    onChartValuesSelectedTemp.forEach { secondDate ->

                      when {
                        secondDate.name == "postImpressionUnique" -> {
                          val secondEntity = secondDate.chartData?.get(index) ?: ChartDataInfo()
                          secondEntity.category = "阅读人数"
                          markViewDataList.add(secondEntity)
                        }
                      }
                    }
                  }
                }
              }
              val combinedMarkViewData = CombinedChartMarkViewData(markViewDataList)
              arrayListEntry.add(
                Entry(
                  index.toFloat(), chartDataInfoItem.y, combinedMarkViewData
                )
              )
            }
            val lineDataSet = LineDataSet(arrayListEntry, "阅读数")
            lineDataSet.mode = LineDataSet.Mode.LINEAR
            lineDataSet.color = Color.parseColor("#BCB1F4")
            lineDataSet.lineWidth = 2f
            //多于7个数据则隐藏点
            if (lineDataSet.entryCount > 7) {
              lineDataSet.setDrawCircles(false)
            } else {
              lineDataSet.setDrawCircles(true)
            }
            lineDataSet.circleHoleColor = Color.parseColor("#BCB1F4")
            lineDataSet.circleRadius = 5f
            lineDataSet.circleHoleRadius = 4f
            lineDataSet.setCircleColor(Color.WHITE)
            lineDataSet.highLightColor = Color.parseColor("#BCB1F4")
            lineDataSet.enableDashedHighlightLine(6f, 4f, 0f)
            // create a data object with the data sets
            val lineData = LineData(lineDataSet)
            lineData.setValueTextSize(9f)
            lineData.setDrawValues(false)
            postImpressionCombinedData.setData(lineData)
          }
        }


        "postImpressionUnique" -> {
          // Person counts become single-value bars, with the read count row listed before this
          // point's person row.
          val readChartView: CombinedChart = v.findViewById(R.id.readChartView)
          it.chartData?.let { chartDataInfo ->
            if (readChartView.data != null) {
              try {
                (readChartView.data as CombinedData).clearValues()
                readChartView.notifyDataSetChanged()

              } catch (e: Exception) {
                e.printStackTrace()
              }
            }
            readChartView.clear()
            val arr = arrayOfNulls<IBarDataSet>(1)
            val arrayList = ArrayList<BarEntry>()
            chartDataInfo.forEachIndexed { index, chartDataInfoItem ->
              //最小值，y轴最小值
              postImpressionYMin = min(chartDataInfoItem.y, postImpressionYMin)
              val yVals = chartDataInfoItem.y
              val mLMarkViewDataList = ArrayList<ChartDataInfo>().also { mLMarkViewDataList ->
                //markerView 展示阅读数，阅读人数数据
                chartData.data?.forEach { twoDate ->
                  when {
                    twoDate.name == "postImpression" -> {
                      val threeEntity = twoDate.chartData?.get(index) ?: ChartDataInfo()
                      threeEntity.category = "阅读数"
                      mLMarkViewDataList.add(threeEntity)
                    }
                  }
                }
                chartDataInfoItem.category = "阅读人数"
                mLMarkViewDataList.add(chartDataInfoItem)
              }
              val combinedMarkViewData = CombinedChartMarkViewData(mLMarkViewDataList)
              arrayList.add(BarEntry(index.toFloat(), yVals, combinedMarkViewData))
            }

            val set = BarDataSet(arrayList, "阅读人数")
            set.color = Color.parseColor("#45B0EE")
            set.highLightAlpha = 50
            arr[0] = set
            val data = BarData(*arr)
            data.setValueTextSize(9f)
            data.setDrawValues(false)
            data.barWidth = 0.3f
            postImpressionCombinedData.setData(data)
            if (chartDataInfo.isNotEmpty()) {
              val xAxis = readChartView.xAxis
              val labelCount = if (chartDataInfo.size > 4) {
                4
              } else {
                chartDataInfo.size
              }
              xAxis.setLabelCount(labelCount, false)
              xAxis.axisMinimum = -0.5f
              xAxis.axisMaximum = (chartDataInfo.size - 0.5f)
              xAxis.setDrawLabels(true)
              xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                  return chartDataInfo.getOrNull(value.toInt())?.x ?: ""
                }
              }
              readChartView.axisLeft.axisMinimum = postImpressionYMin
            }
            readChartView.data = postImpressionCombinedData
            readChartView.invalidate()
          }
        }

        "playCount" -> {
          // Play count line with marker rows for play count and play persons.
          it.chartData?.let { chartDataInfo ->
            val arrayListEntry = ArrayList<Entry>()
            chartDataInfo.forEachIndexed { index, chartDataInfoItem ->
              //找出最小值（即y轴的最小值）
              playCountYMin = min(chartDataInfoItem.y, playCountYMin)
              val markViewDataList = ArrayList<ChartDataInfo>().also { markViewDataList ->
                //markerView 展示视频播放数，视频播放人数数据
                val entity = chartDataInfoItem.apply {
                  category = "视频播放数"
                }
                markViewDataList.add(entity)
                chartData.data?.let { onChartValuesSelectedTemp ->
                  run {
                    onChartValuesSelectedTemp.forEach { secondDate ->

                      when {
                        secondDate.name == "playCountCnt" -> {
                          val secondEntity = secondDate.chartData?.get(index) ?: ChartDataInfo()
                          secondEntity.category = "视频播放人数"
                          markViewDataList.add(secondEntity)
                        }
                      }
                    }
                  }
                }
              }
              val combinedMarkViewData = CombinedChartMarkViewData(markViewDataList)
              arrayListEntry.add(
                Entry(
                  index.toFloat(), chartDataInfoItem.y, combinedMarkViewData
                )
              )
            }
            val lineDataSet = LineDataSet(arrayListEntry, "")
            lineDataSet.mode = LineDataSet.Mode.LINEAR
            lineDataSet.color = Color.parseColor("#BCB1F4")
            lineDataSet.lineWidth = 2f
            //多于7个数据则隐藏点
            if (lineDataSet.entryCount > 7) {
              lineDataSet.setDrawCircles(false)
            } else {
              lineDataSet.setDrawCircles(true)
            }
            lineDataSet.circleHoleColor = Color.parseColor("#BCB1F4")
            lineDataSet.circleRadius = 5f
            lineDataSet.circleHoleRadius = 4f
            lineDataSet.setCircleColor(Color.WHITE)
            lineDataSet.highLightColor = Color.parseColor("#BCB1F4")
            lineDataSet.enableDashedHighlightLine(6f, 4f, 0f)
            // create a data object with the data sets
            val lineData = LineData(lineDataSet)
            lineData.setValueTextSize(9f)
            lineData.setDrawValues(false)
            playCountData.setData(lineData)
          }
        }

        "playCountCnt" -> {
          // Play persons become single-value bars, assigned together with any play count line
          // built earlier.
          val videoPlayChartView: CombinedChart = v.findViewById(R.id.videoPlayChartView)
          it.chartData?.let { chartDataInfo ->
            if (videoPlayChartView.data != null) {
              try {
                (videoPlayChartView.data as CombinedData).clearValues()
                videoPlayChartView.notifyDataSetChanged()
              } catch (e: Exception) {
                e.printStackTrace()
              }
            }
            videoPlayChartView.clear()
            val arr = arrayOfNulls<IBarDataSet>(1)
            val arrayList = ArrayList<BarEntry>()
            chartDataInfo.forEachIndexed { index, chartDataInfoItem ->
              //最小值，y轴最小值
              playCountYMin = min(chartDataInfoItem.y, playCountYMin)
              val yVals = chartDataInfoItem.y
              val mLMarkViewDataList = ArrayList<ChartDataInfo>().also { mLMarkViewDataList ->
                //markerView 展示视频播放数，视频播放人数数据
                chartData.data?.forEach { twoDate ->
                  when {
                    twoDate.name == "playCount" -> {
                      val threeEntity = twoDate.chartData?.get(index) ?: ChartDataInfo()
                      threeEntity.category = "视频播放数"
                      mLMarkViewDataList.add(threeEntity)
                    }
                  }
                }
                chartDataInfoItem.category = "视频播放人数"
                mLMarkViewDataList.add(chartDataInfoItem)
              }
              val combinedMarkViewData = CombinedChartMarkViewData(mLMarkViewDataList)
              arrayList.add(BarEntry(index.toFloat(), yVals, combinedMarkViewData))
            }

            val set = BarDataSet(arrayList, "")
            set.color = Color.parseColor("#45B0EE")
            set.highLightAlpha = 50
            arr[0] = set
            val data = BarData(*arr)
            data.setValueTextSize(9f)
            data.setDrawValues(false)
            data.barWidth = 0.3f
            playCountData.setData(data)
            if (chartDataInfo.isNotEmpty()) {
              val xAxis = videoPlayChartView.xAxis
              val labelCount = if (chartDataInfo.size > 4) {
                4
              } else {
                chartDataInfo.size
              }
              xAxis.setLabelCount(labelCount, false)
              xAxis.axisMinimum = -0.5f
              xAxis.axisMaximum = (chartDataInfo.size - 0.5f)
              xAxis.setDrawLabels(true)
              xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                  return chartDataInfo.getOrNull(value.toInt())?.x ?: ""
                }
              }
              videoPlayChartView.axisLeft.axisMinimum = playCountYMin
            }
            videoPlayChartView.data = playCountData
            videoPlayChartView.invalidate()
          }
        }
        //粉丝总数
        "fansCount" -> {
          // Stores the series, then clicks the total fans card. callOnClick runs onClick
          // synchronously, so the map entry must be stored first for the chart to show this
          // series.
          aggregationChartDataMap["fansCount"] = it.chartData
          v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).callOnClick()
        }
        //粉丝增长
        "fansInc" -> {
          // Stored only; it is drawn when its fans card is clicked.
          aggregationChartDataMap["fansInc"] = it.chartData
        }
        //粉丝减少
        "fansDec" -> {
          aggregationChartDataMap["fansDec"] = it.chartData
        }
        //取关量
        "fansUnfollow" -> {
          aggregationChartDataMap["fansUnfollow"] = it.chartData
        }
        //粉丝净增
        "fansGrowth" -> {
          // Same store-then-click for the net increase card, whose branch draws into the fans
          // trend chart.
          aggregationChartDataMap["fansGrowth"] = it.chartData
          v.findViewById<LinearLayoutCompat>(R.id.fansNetIncreaseCountLayout).callOnClick()
        }

        //发帖量
        "postCount" -> {
          aggregationChartDataMap["postCount"] = it.chartData
        }
      }
    }
  }

    override fun setPostList(data: ArrayList<CommentToPostDetailModel>) {
        // 微博不处理
    }

    override fun setGroupBarChartData(chartData: ChartEntity) {
    }

    /**
     * Draws the two fans activity distributions. Other series names are ignored, and a series
     * without chartData is skipped.
     */
    override fun setBarChartData(chartData: ChartEntity) {
        chartData.data?.forEach {
            when(it.name){
                "activeDaysDistributions" -> {
                    // 粉丝互动 - 活跃时间分布
                    val chartView = v.findViewById<BarChart>(R.id.fansDayActiveChartView)
                    // return@forEach skips only this series.
                    val chartDataInfo = it.chartData ?: return@forEach
                    if (chartView.data != null) {
                        try {
                            (chartView.data as BarData).clearValues()
                            // 重新设置数据后一定要调用
                            chartView.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    chartView.clear()
                    // An empty list leaves the chart cleared with its no-data text; the notify and
                    // invalidate below still run.
                    if (chartDataInfo.isNotEmpty()) {
                        // y轴最小值，不大于0
                        var barYMinValue = 0f
                        val barDataEntity = chartDataInfo.mapIndexed { index, chartDataInfo ->
                            barYMinValue = minOf(chartDataInfo.value.toFloat(), barYMinValue)
                            // Marker data carries trend type 0, the category as its label and the
                            // proportion.
                            BarEntry(
                                index.toFloat(),
                                chartDataInfo.value.toFloat(),
                                ChartMarkViewData(0, chartDataInfo.category, chartDataInfo.proportion)
                            )
                        }
                        val set1 = BarDataSet(barDataEntity, "")
                        set1.color = Color.parseColor("#F7B900")
                        // 设置点击高亮的透明度，值在0-255之间
                        set1.highLightAlpha = 50

                        val barData = BarData(set1)
                        barData.setValueTextSize(9f)
                        barData.setDrawValues(false)
                        // 设置宽度
                        barData.barWidth = 0.3f

                        // 设置数据显示
                        chartView.data = barData

                        //x轴设置
                        val xAxis = chartView.xAxis
                        //false表示不画竖线，也就是没有网格线
                        xAxis.setDrawGridLines(false)
                        //设置x轴位置
                        xAxis.position = XAxis.XAxisPosition.BOTTOM
                        //设置坐标轴的颜色
                        xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        // x轴刻度字体颜色
                        xAxis.textColor = Color.parseColor("#999999")
                        //设置坐标间隔值为1
                        xAxis.granularity = 1f
                        // x的刻度数
                        xAxis.labelCount = chartDataInfo.size
                        // The label count equals the number of categories, so each bar can show
                        // its category label.
                        xAxis.setDrawLabels(true)
                        // x轴显示分类名称
                        xAxis.valueFormatter = object : ValueFormatter() {
                            // Each label shows the category of the item at that index, or is empty
                            // outside the list.
                            override fun getFormattedValue(value: Float): String {
                                return chartDataInfo.getOrNull(value.toInt())?.category ?: ""
                            }
                        }

                        val yAxis = chartView.axisLeft
                        //false表示不画横线，也就是没有网格线
                        yAxis.setDrawGridLines(false)
                        yAxis.setDrawZeroLine(true)
                        yAxis.granularity = 1f
                        yAxis.axisMinimum = barYMinValue
                        // y轴颜色
                        yAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        // y轴刻度字体颜色
                        yAxis.textColor = Color.parseColor("#999999")
                        // 0刻度线颜色
                        yAxis.zeroLineColor = Color.parseColor("#DDDDDD")
                    }

                    val dataSet = chartView.data
                    dataSet?.notifyDataChanged()
                    // 重新设置数据后一定要调用
                    chartView.notifyDataSetChanged()
                    // 刷新数据
                    chartView.invalidate()
                }
                "activeHoursDistributions" -> {
                    // 粉丝互动 - 互动时间分布
                    val chartView = v.findViewById<LineChart>(R.id.fansHourActiveChartView)
                    // Hourly distribution drawn as a filled line; a missing chartData skips the
                    // series.
                    val lineDataInfoList = it.chartData ?: return@forEach
                    if (chartView.data != null) {
                        try {
                            (chartView.data as LineData).clearValues()
                            // 重新设置数据后一定要调用
                            chartView.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    chartView.clear()
                    if (lineDataInfoList.isNotEmpty()) {
                        // y轴最小值，不大于0
                        var lineGroupMinYValue = 0f
                        // Each point's x is the category parsed as Float, so categories must be
                        // numeric: category 13 plots at x 13. The marker gets trend type 1 with
                        // the category and the proportion.
                        val entries = lineDataInfoList.map {
                            lineGroupMinYValue = minOf(it.y, lineGroupMinYValue)
                            Entry(it.category.toFloat(), it.value.toFloat(), ChartMarkViewData(1, it.category, it.proportion))
                        }
                        val lineDataSet = LineDataSet(entries, "")
                        // 折线直线连接
                        lineDataSet.mode = LineDataSet.Mode.LINEAR
                        lineDataSet.fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                        // 折线
                        lineDataSet.color = Color.parseColor("#BCB1F4")
                        lineDataSet.lineWidth = 2f
                        //设置了这里会显示折线包含的面积
                        lineDataSet.setDrawFilled(true)

                        // Circles are hidden above seven points, so a 24-point hourly series draws
                        // none.
                        if (lineDataSet.entryCount > 7) {
                            lineDataSet.setDrawCircles(false)
                        } else {
                            lineDataSet.setDrawCircles(true)
                        }
                        lineDataSet.circleHoleColor = Color.parseColor("#BCB1F4")
                        //设置大圆圈的大小
                        lineDataSet.circleRadius = 5f
                        //设置小圆圈的大小
                        lineDataSet.circleHoleRadius = 4f
                        // 圆圈的颜色
                        lineDataSet.setCircleColor(Color.WHITE)
                        lineDataSet.highLightColor = Color.parseColor("#BCB1F4")
                        // 点击显示的虚线
                        lineDataSet.enableDashedHighlightLine(6f, 4f, 0f)

                        val lineData = LineData(lineDataSet)
                        lineData.setValueTextSize(9f)
                        lineData.setDrawValues(false)

                        // 设置数据显示
                        chartView.data = lineData

                        // 纵坐标
                        val yAxis = chartView.axisLeft
                        //false表示不画横线，也就是没有网格线
                        yAxis.setDrawGridLines(false)
                        yAxis.setDrawZeroLine(true)
                        yAxis.granularity = 1f
                        yAxis.axisMinimum = lineGroupMinYValue
                        // y轴颜色
                        yAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        // y轴刻度字体颜色
                        yAxis.textColor = Color.parseColor("#999999")
                        // 0刻度线颜色
                        yAxis.zeroLineColor = Color.parseColor("#DDDDDD")

                        // 横坐标
                        val xAxis = chartView.xAxis
                        //false表示不画竖线，也就是没有网格线
                        xAxis.setDrawGridLines(false)
                        xAxis.position = XAxis.XAxisPosition.BOTTOM
                        // x轴颜色
                        xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        xAxis.textColor = Color.parseColor("#999999")
                        // One label per point is requested, while granularity 2 keeps labels at
                        // least two units apart, for example every other hour.
                        xAxis.setLabelCount(lineDataInfoList.size, false)
                        // 这里会影响x轴的坐标回显值
                        xAxis.granularity = 2f
                        // The axis spans 0 to size - 1. That matches the points only when
                        // categories run from 0 to size - 1, for example 24 hourly categories 0 to
                        // 23.
                        xAxis.axisMinimum = 0f
                        xAxis.axisMaximum = lineDataInfoList.size-1f
                        xAxis.setDrawLabels(true)
                    }

                    // Runs for empty lists too, so the cleared chart is redrawn.
                    val dataSet = chartView.data
                    dataSet?.notifyDataChanged()
                    // 重新设置数据后一定要调用
                    chartView.notifyDataSetChanged()
                    // 刷新数据
                    chartView.invalidate()
                }
            }
        }

    }

    override fun setHotPost(hostPostData: HashMap<String, CommentToPostDetailModel>) {

    }

    /**
     * Switches between the list and the empty layout. A non-empty list gets a new adapter on every
     * call, replacing the previous one.
     */
    override fun setHotPost(hostPostData: ArrayList<CommentToPostDetailModel>) {
        if (hostPostData.isEmpty()) {
            // 热门帖子数据为空
            v.findViewById<RecyclerView>(R.id.postRecyclerView).isVisible = false
            v.findViewById<View>(R.id.postEmptyLayout).isVisible = true
            return
        }
        v.findViewById<RecyclerView>(R.id.postRecyclerView).isVisible = true
        v.findViewById<View>(R.id.postEmptyLayout).isVisible = false
        val mPostListAdapter = OauthPostListDouYinAdapter(hostPostData, mActivity)
        v.findViewById<RecyclerView>(R.id.postRecyclerView).adapter = mPostListAdapter
    }


    /**
     * 设置增长文字显示效果
     */
    private fun setPercentViewData(value: String, view: AppCompatTextView) {
        // Renders a rate: -12.5% shows as 12.5% with a down arrow, 8% with an up arrow, and a zero
        // form such as 0.0% or -0% as plain 0%. A - or empty value makes the view invisible but
        // keeps its space. A later non-empty rate makes the view visible again.
        if (value.isNullOrEmpty() || value == "-") {
            view.isInvisible = true
            return
        }
        // 去掉负号
        view.text = value.replace("-", "")
        // Gap of 2 dp between the arrow and the text.
        view.compoundDrawablePadding = mActivity.dp2px(2f)
        view.setTextColor(Color.parseColor("#999999"))
        view.isVisible = true
        // Zero forms are compared against the original value, so -0% and -0.0% are caught here
        // before the minus check below would give them a down arrow.
        if (value == "0%" || value == "0.0%" || value == "-0%" || value == "-0.0%") {
            // 清除图标
            view.setCompoundDrawablesRelative(null, null, null, null)
            view.text = "0%"
            return
        }
        // A minus anywhere in the original value counts as a decrease.
        if (value.contains("-")) {
            // 下降
            AppCompatResources.getDrawable(mActivity, R.mipmap.icon_statistics_arrow_down)?.apply {
                // Bounds are set because setCompoundDrawablesRelative draws with the drawable's
                // own bounds. If the lookup returns null, run passes null and the icon is cleared.
                this.setBounds(0, 0, this.intrinsicWidth, this.intrinsicHeight)
            }.run {
                view.setCompoundDrawablesRelative(this, null, null, null)
            }
        } else {
            // 上升
            AppCompatResources.getDrawable(mActivity, R.mipmap.icon_statistics_arrow_up)?.apply {
                this.setBounds(0, 0, this.intrinsicWidth, this.intrinsicHeight)
            }.run {
                view.setCompoundDrawablesRelative(this, null, null, null)
            }
        }
    }
}
