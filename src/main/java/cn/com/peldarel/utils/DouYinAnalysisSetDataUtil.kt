/*
 * Fills a three-tab analytics dashboard (traffic, interaction, fan portrait) with MPAndroidChart
 * line, bar and pie charts, ranking lists, top-post lists and summary counters, all found under
 * the root view v. The companion init builds the object and runs initData to configure the tab
 * indicator, list layout managers and every chart. It then registers this object as the click
 * listener for counters, hint icons and the time selector. Data arrives through the overridden set
 * methods: setAggregationData fills counters and records fansCount, setLineChartData draws two
 * charts and stores other series in aggregationChartDataMap, setBarChartData fills the portrait
 * section, and setHotPost fills the post lists. Counter clicks redraw a shared chart from the
 * stored series, the time dialog rewrites the presenter's period and dates and asks it to reload,
 * and every chart selection shares one RxJava timer that clears the highlight after five seconds.
 */
package cn.com.peldarel.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartDataInfo
import cn.com.peldarel.api.ChartEntity
import cn.com.peldarel.api.ChartMarkViewData
import cn.com.peldarel.api.CommentToPostDetailModel
import cn.com.peldarel.chart.ChartTimeDialog
import cn.com.peldarel.chart.adapter.DataCenterDouYinRankingAdapter
import cn.com.peldarel.chart.adapter.DataCenterRankingAdapter
import cn.com.peldarel.chart.adapter.DouyinDeviceInfoAdapter
import cn.com.peldarel.chart.adapter.DouyinSourceInfoAdapter
import cn.com.peldarel.chart.adapter.OauthPostListDouYinAdapter
import cn.com.peldarel.chart.oauth.OauthChartActivity
import cn.com.peldarel.platform.dialog.PlatformQuotaTipDialog
import cn.com.peldarel.widget.BarChartPercentMarkerView
import cn.com.peldarel.widget.LineChartMarkerView
import cn.com.peldarel.widget.PieChartCustomMarkerView
import cn.tortaren.www.frame.util.dp2px
import cn.tortaren.www.frame.util.formatterNumber
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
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
 * Keeps the hosting OauthChartActivity and the root view v for its whole life and looks up every
 * widget through v.findViewById on each use, so it only works while that view hierarchy exists;
 * the lint suppression covers the activity held in a field. Build instances through the companion
 * init, which runs the setup the constructor does not.
 */
@SuppressLint("StaticFieldLeak")
class DouYinAnalysisSetDataUtil(
    val mActivity: OauthChartActivity,
    val v: View
) : BaseAnalysisSetDataUtil() {

    /**
     * Moves the tab indicator to the selected title; assigned in initData and afterwards used only
     * by the title click handlers created there.
     */
    private lateinit var mFragmentContainerHelper: FragmentContainerHelper

    /**
     * Tab titles; the list size is the tab count, and the click handler maps index 0 to
     * flowLayout, 1 to interactionLayout and 2 to portraitLayout.
     */
    private val titleList = arrayListOf("流量", "互动", "粉丝画像")
    /**
     * Follower total parsed from the latest fansCount aggregation entry. setBarChartData compares
     * it with 3000 to gate both fan keyword rankings, so aggregation data must be applied before
     * bar data for the gate to use current numbers. An empty value leaves the previous count in
     * place.
     */
    private var fansCount = 0
    /**
     * Series stored by setLineChartData under their entity names (fansGrowth, postCount,
     * engagement, fansCount, commentCount, shareCount, favouriteCount) so counter taps can redraw
     * the overview or interaction chart without another request. A stored null, or a key never
     * stored, draws as the empty state.
     */
    private val aggregationChartDataMap = hashMapOf<String, ArrayList<ChartDataInfo>?>()

    /**
     * Created on first use with a fixed +08:00 zone label and id. The constructor callback is
     * empty because the real selection handler is passed to show() in onClick.
     */
    private val timeDialog: ChartTimeDialog by lazy {
        ChartTimeDialog(mActivity) { }.apply {
            setTimeZoneText("时区：(+08:00)北京时间")
            setTimeZoneId("GMT+8")
        }
    }

    /**
     * Mirrors the time dialog's selection type: 3 for yesterday, 4 for seven days, 5 for
     * twenty-eight days, 6 for the range starting thirty days ago, and -1 for a custom range.
     * setTime and the dialog callback assign it. It starts at 4, the same value setTime uses for
     * the "week" period.
     */
    internal var type = 4

    /**
     * Fixed UTC+8 zone for computing preset dates, so yesterday and the range starts follow that
     * offset rather than the device's zone.
     */
    private val timeZone: TimeZone = TimeZone.getTimeZone("GMT+8")

    /**
     * One shared explanation dialog, built lazily, with the left button hidden and a single
     * acknowledge button on the right. Each hint branch of onClick sets the title visibility,
     * title and content it needs and then calls show(). Anything a branch does not set is kept
     * from the previous click. The content text view is given start gravity.
     */
    private val hintDialog: PlatformQuotaTipDialog by lazy {
        PlatformQuotaTipDialog(mActivity, "说明", 0, "") { }.apply {
            setLeftButtonVisibility(View.GONE)
            setRightButtonText(mActivity.getString(R.string.i_know))
            setRightButtonVisibility(View.VISIBLE)
            setTitleViewVisibility(View.VISIBLE)
            setTopLayoutVisibility(View.VISIBLE)
            dialog.findViewById<AppCompatTextView>(R.id.quotaTipTV).gravity = Gravity.START
        }
    }

    /**
     * Syncs the time dialog's preselected type and the timeView label with the presenter's current
     * period before the dialog opens. For "customize", the type becomes 6 only while the label
     * still reads the month string, otherwise -1, and the label is then replaced by the given
     * text. Any other period string skips every branch and leaves the dialog type as it was.
     */
    override fun setTime(time: String) {
        when (mActivity.mPresenter.period) {
            "day" -> {
                // "day" maps to dialog type 3, "week" to 4 and "days_28" to 5. For each one, the
                // label and the dialog's dataTime get the same string resource.
                timeDialog.type = 3
                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                    mActivity.getString(R.string.fragment_index_data_change_yesterday)
                timeDialog.dataTime =
                    mActivity.getString(R.string.fragment_index_data_change_yesterday)
            }
            "week" -> {
                timeDialog.type = 4
                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                    mActivity.getString(R.string.fragment_index_data_change_sevenDay)
                timeDialog.dataTime =
                    mActivity.getString(R.string.fragment_index_data_change_sevenDay)
            }
            "days_28" -> {
                timeDialog.type = 5
                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                    mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
                timeDialog.dataTime =
                    mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
            }
            "customize" -> {
                // Must read the label before the assignment below overwrites it with time;
                // otherwise the month check would compare against the new text.
                timeDialog.type = if (v.findViewById<AppCompatTextView>(R.id.timeView).text ==
                    mActivity.getString(R.string.fragment_index_data_change_month)
                ) {
                    6
                } else {
                    -1
                }
                v.findViewById<AppCompatTextView>(R.id.timeView).text = time
                timeDialog.dataTime = time
            }
            else -> {
            }
        }
        // Runs for every period, including unmatched ones, so type always ends equal to the
        // dialog's type.
        type = timeDialog.type
    }

    companion object {
        /**
         * Builds the util and runs setup in a fixed order. initData attaches the tab navigator,
         * list layout managers and chart settings, then setOnClickListener routes taps to onClick.
         * Without initData, mFragmentContainerHelper stays uninitialized and the charts have no
         * marker or selection listener.
         */
        fun init(
            mActivity: OauthChartActivity,
            v: View
        ): DouYinAnalysisSetDataUtil {
            val mUtil = DouYinAnalysisSetDataUtil(mActivity, v)
            mUtil.initData()
            mUtil.setOnClickListener()
            return mUtil
        }
    }

    /**
     * Pending five-second timer that removes a chart highlight. Every chart's selection listener
     * disposes it before scheduling a new one, so at most one timer is pending and it belongs to
     * the latest selection.
     */
    private var mDisposable: Disposable? = null
    /**
     * One-time widget setup with no data. It builds the tab navigator, gives each RecyclerView a
     * layout manager, and sets styling, markers and selection behaviour for the four line charts,
     * two bar charts and two pie charts. The charts show their no-data text until the set methods
     * fill them.
     */
    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    private fun initData() {
        //tab设置
        mFragmentContainerHelper =
            FragmentContainerHelper(v.findViewById<MagicIndicator>(R.id.magicIndicator))
        // Marks tab 0 as selected in the helper, so the indicator starts on the first title.
        mFragmentContainerHelper.handlePageSelected(0)
        val magicIndicator = v.findViewById<MagicIndicator>(R.id.magicIndicator)
        val commonNavigator = CommonNavigator(mActivity)
        // Builds one SimplePagerTitleView per titleList entry, with grey normal and black selected
        // text, and a line indicator as wide as its title.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(
                context: Context,
                index: Int
            ): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = titleList[index]
                simplePagerTitleView.normalColor = Color.parseColor("#BBBBBB")
                simplePagerTitleView.selectedColor = Color.BLACK
                simplePagerTitleView.textSize = 17f
                simplePagerTitleView.setPadding(
                    dp2px(mActivity, 20f),
                    dp2px(mActivity, 5f),
                    dp2px(mActivity, 20f),
                    dp2px(mActivity, 5f)
                )
                // Switches sections by visibility alone. The helper moves the indicator, and
                // exactly one of portraitLayout, interactionLayout and flowLayout is made visible
                // while the other two are set to GONE.
                simplePagerTitleView.setOnClickListener {
                    mFragmentContainerHelper.handlePageSelected(index)
                    if (index == 0) {
                        v.findViewById<ConstraintLayout>(R.id.portraitLayout).visibility =
                            View.GONE
                        v.findViewById<ConstraintLayout>(R.id.interactionLayout).visibility =
                            View.GONE
                        v.findViewById<ConstraintLayout>(R.id.flowLayout).visibility =
                            View.VISIBLE
                    } else if (index == 1) {
                        v.findViewById<ConstraintLayout>(R.id.portraitLayout).visibility =
                            View.GONE
                        v.findViewById<ConstraintLayout>(R.id.flowLayout).visibility =
                            View.GONE
                        v.findViewById<ConstraintLayout>(R.id.interactionLayout).visibility =
                            View.VISIBLE
                    } else if (index == 2) {
                        v.findViewById<ConstraintLayout>(R.id.portraitLayout).visibility =
                            View.VISIBLE
                        v.findViewById<ConstraintLayout>(R.id.interactionLayout).visibility =
                            View.GONE
                        v.findViewById<ConstraintLayout>(R.id.flowLayout).visibility =
                            View.GONE
                    }
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                linePagerIndicator.setColors(Color.parseColor("#7D7AF7"))
                return linePagerIndicator
            }
        }

        // Attaching the navigator makes it call the adapter above to create the titles and the
        // indicator.
        magicIndicator.navigator = commonNavigator
        //流量设置
        v.findViewById<RecyclerView>(R.id.playMostPostRecyclerView).layoutManager =
            LinearLayoutManager(mActivity)
        v.findViewById<RecyclerView>(R.id.praiseMostPostRecyclerView).layoutManager =
            LinearLayoutManager(mActivity)
        //粉丝画像设置
        v.findViewById<RecyclerView>(R.id.interestRankingListView).layoutManager =
            LinearLayoutManager(mActivity)
        v.findViewById<RecyclerView>(R.id.activeRankingListView).layoutManager =
            LinearLayoutManager(mActivity)
        v.findViewById<RecyclerView>(R.id.sourceInfoRecyclerView).layoutManager =
            LinearLayoutManager(mActivity)
        v.findViewById<RecyclerView>(R.id.deviceInfoRecyclerView).layoutManager =
            LinearLayoutManager(mActivity)
        v.findViewById<RecyclerView>(R.id.fansFollowRankingListView).layoutManager =
            LinearLayoutManager(mActivity)
        v.findViewById<RecyclerView>(R.id.fansCommentRankingListView).layoutManager =
            LinearLayoutManager(mActivity)
        //图表设置
        v.findViewById<LineChart>(R.id.chartView).apply {
            //没有数据的时候，显示“暂无数据”
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            description.run {
                isEnabled = false
            }
            // Only horizontal zoom is allowed. The Y range stays as set, so the axis minimum
            // computed when data is drawn is kept.
            isScaleYEnabled = false
            isScaleXEnabled = true
            //设置网格背景是否显示
            setDrawGridBackground(false)
            legend.run {
                isEnabled = false //删除右下角那串字
            }
            // The marker gets a reference to this chart so it can be positioned against it.
            // Entries built later carry a ChartMarkViewData as their data object for this marker
            // to read.
            val mv = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
            mv.chartView = this
            marker = mv
            // On each tap, the listener clears highlights on the six line and bar charts,
            // re-highlights the tapped point, and restarts the shared timer. The order matters:
            // clearChartMarkerView also clears this chart, so highlightValue(h) has to come after
            // it.
            val listener: OnChartValueSelectedListener = object :
                OnChartValueSelectedListener {
                //选中某个值回调  h: 当前点
                override fun onValueSelected(
                    e: Entry?,
                    h: Highlight?
                ) {
                    clearChartMarkerView()
                    highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    // After five seconds the highlight is removed. observeOn(mainThread) delivers
                    // the tick on the UI thread, which the chart's highlightValue needs because it
                    // redraws the view.
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            highlightValue(null)
                        }
                }

                override fun onNothingSelected() {
                }
            }
            setOnChartValueSelectedListener(listener)
            // Turns off the right-hand Y axis, leaving axisLeft as the only value axis.
            val leftAxis: YAxis = axisRight
            leftAxis.isEnabled = false //去掉Y轴

            axisLeft.run {
                // Left-axis labels are truncated integers: 12.7 reads "12" and -0.5 reads "0",
                // because toInt rounds toward zero.
                valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        return value.toInt().toString()
                    }
                }
            }
        }

        // Same configuration as chartView, for the interaction tab's chart. changeAggregationChart
        // fills it when called with type 2.
        v.findViewById<LineChart>(R.id.interactionsChartView).apply {
            description.run {
                isEnabled = false
            }
            isScaleYEnabled = false
            isScaleXEnabled = true
            //设置网格背景是否显示
            setDrawGridBackground(false)
            legend.run {
                isEnabled = false //删除右下角那串字
            }
            //没有数据的时候，显示“暂无数据”
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            val marker = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
            marker.chartView = this
            this.marker = marker
            setOnChartValueSelectedListener(object :
                OnChartValueSelectedListener {
                override fun onValueSelected(
                    e: Entry?,
                    h: Highlight?
                ) {
                    clearChartMarkerView()
                    highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            highlightValue(null)
                        }
                }

                override fun onNothingSelected() {
                }
            })
            axisRight.run {
                //去掉右侧数据轴
                isEnabled = false
            }
            val leftAxis: YAxis = axisLeft
            leftAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return value.toInt().toString()
                }
            }
        }
        // Chart for the playCount series, which setLineChartData draws directly instead of storing
        // it in aggregationChartDataMap.
        v.findViewById<LineChart>(R.id.playCountChartView).apply {
            //没有数据的时候，显示“暂无数据”
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            description.run {
                isEnabled = false
            }
            isScaleYEnabled = false
            isScaleXEnabled = true
            //设置网格背景是否显示
            setDrawGridBackground(false)
            legend.run {
                isEnabled = false //删除右下角那串字
            }
            val mv = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
            mv.chartView = this
            marker = mv
            val listener: OnChartValueSelectedListener =
                object :
                    OnChartValueSelectedListener {
                    //选中某个值回调  h: 当前点
                    override fun onValueSelected(
                        e: Entry?,
                        h: Highlight?
                    ) {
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
                }
            setOnChartValueSelectedListener(listener)
            axisRight.run {
                //去掉右侧数据轴
                isEnabled = false
            }
            val leftAxis: YAxis = axisLeft
            leftAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return value.toInt().toString()
                }
            }
        }
        // Chart for the profileViews series, also drawn directly by setLineChartData.
        v.findViewById<LineChart>(R.id.accessCountChartView).apply {
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            description.run {
                isEnabled = false
            }
            isScaleYEnabled = false
            isScaleXEnabled = true
            //设置网格背景是否显示
            setDrawGridBackground(false)
            legend.run {
                isEnabled = false //删除右下角那串字
            }

            val mv = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
            mv.chartView = this
            marker = mv
            val listener: OnChartValueSelectedListener =
                object : OnChartValueSelectedListener {
                    //选中某个值回调  h: 当前点
                    override fun onValueSelected(
                        e: Entry?,
                        h: Highlight?
                    ) {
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
                }
            setOnChartValueSelectedListener(listener)

            axisRight.run {
                isEnabled = false
            }
            val leftAxis: YAxis = axisLeft
            leftAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return value.toInt().toString()
                }
            }
        }
        //粉丝画像设置
        v.findViewById<BarChart>(R.id.ageBarChartView).apply {
            // The no-data text shows until setBarChartData sets data. setScaleEnabled(false) below
            // keeps the age bars at a fixed zoom.
            setNoDataText("粉丝数＞100可查看粉丝画像，数据次日计算产出")
            setNoDataTextColor(Color.BLACK)
            axisRight.run {
                isEnabled = false
            }
            legend.run {
                isEnabled = false
            }
            description.run {
                isEnabled = false
            }
            setScaleEnabled(false)
            val mv = BarChartPercentMarkerView(
                mActivity,
                R.layout.custom_bar_marker_view
            )
            // Bar marker with the same chartView wiring as the line charts. Entries from
            // setBarChartData carry the category and proportion text for it.
            mv.chartView = this
            marker = mv
            setOnChartValueSelectedListener(object :
                OnChartValueSelectedListener {
                override fun onValueSelected(
                    e: Entry?,
                    h: Highlight?
                ) {
                    // Same tap sequence as the line charts: clear the other highlights, highlight
                    // this bar, restart the shared five-second timer.
                    clearChartMarkerView()
                    highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            highlightValue(null)
                        }
                }

                override fun onNothingSelected() {
                }
            })
            val leftAxis: YAxis = axisLeft
            leftAxis.run {
                setDrawGridLines(false)
                setDrawGridLines(false)
                setDrawZeroLine(true)
                // Granularity 20 and the "N%" formatter only hold until setBarChartData sets
                // granularity 1 and a PercentFormatter on this same axis.
                granularity = 20f
                textSize = 10f
                axisLineColor = Color.parseColor("#DDDDDD")
                textColor = Color.parseColor("#999999")
                zeroLineColor = Color.parseColor("#DDDDDD")
                valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        // toInt truncates, so 12.5 is labelled "12%" while this formatter is in
                        // place.
                        return "${value.toInt()}%"
                    }
                }
            }
        }
        // Region bars allow zoom, pinch and drag with deceleration. setBarChartData later caps the
        // visible range at five bars, so dragging is the way to reach the others; the 0.99
        // friction keeps a fling coasting for a long time.
        v.findViewById<BarChart>(R.id.regionBarChartView).apply {
            setNoDataText("粉丝数＞100可查看粉丝画像，数据次日计算产出")
            setNoDataTextColor(Color.BLACK)
            axisRight.run {
                isEnabled = false
            }
            legend.run {
                isEnabled = false
            }
            description.run {
                isEnabled = false
            }
            setScaleEnabled(true)
            setDragEnabled(true)//支持拖拽
            setTouchEnabled(true)
            setAutoScaleMinMaxEnabled(true)
            setPinchZoom(true)
            setDragDecelerationEnabled(true)
            setDragDecelerationFrictionCoef(0.99f)
            val mv = BarChartPercentMarkerView(
                mActivity,
                R.layout.custom_bar_marker_view
            )
            mv.chartView = this
            marker = mv
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(
                    e: Entry?,
                    h: Highlight?
                ) {
                    clearChartMarkerView()
                    highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            highlightValue(null)
                        }
                }

                override fun onNothingSelected() {
                }
            })
            val leftAxis = axisLeft
            // The grid is turned off here and again inside run; both calls set the same flag.
            leftAxis.setDrawGridLines(false)

            leftAxis.run {
                setDrawGridLines(false)
                setDrawZeroLine(true)
                granularity = 20f
                textSize = 10f
                axisLineColor = Color.parseColor("#DDDDDD")
                textColor = Color.parseColor("#999999")
                zeroLineColor = Color.parseColor("#DDDDDD")
                valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        return "${value.toInt()}%"
                    }
                }
            }
        }
        // Fan source pie with no description, legend or slice labels. Slices are identified
        // through the marker and the sourceInfoRecyclerView list that setBarChartData fills with
        // it.
        v.findViewById<PieChart>(R.id.sourcePieChart).apply {
            setNoDataText("粉丝数＞100可查看粉丝画像，数据次日计算产出")
            setNoDataTextColor(Color.BLACK)
            description.run {
                isEnabled = false
            }
            legend.run {
                isEnabled = false
            }
            setDrawEntryLabels(false)
            val marker = PieChartCustomMarkerView(
                mActivity,
                R.layout.custom_bar_marker_view
            )
            marker.chartView = this
            this.marker = marker
            setOnChartValueSelectedListener(object :
                OnChartValueSelectedListener {
                override fun onValueSelected(
                    e: Entry?,
                    h: Highlight?
                ) {
                    // clearChartMarkerView covers the six line and bar charts but not the pies, so
                    // this call removes highlights elsewhere, not on the other pie.
                    clearChartMarkerView()
                    highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            highlightValue(null)
                        }
                }

                override fun onNothingSelected() {
                }
            })
            // Rotation is off, label size is 8 and the transparent ring is fully transparent.
            isRotationEnabled = false
            setEntryLabelTextSize(8f)
            setTransparentCircleAlpha(0)
        }
        // Device pie. Unlike sourcePieChart, setUsePercentValues below makes the chart convert
        // each slice value into its share of the total.
        v.findViewById<PieChart>(R.id.devicePieChartView).apply {
            setNoDataText("粉丝数＞100可查看粉丝画像，数据次日计算产出")
            setNoDataTextColor(Color.BLACK)
            description.run {
                isEnabled = false
            }
            setDrawEntryLabels(false)
            val marker = PieChartCustomMarkerView(
                mActivity,
                R.layout.custom_bar_marker_view
            )
            marker.chartView = this
            this.marker = marker
            setOnChartValueSelectedListener(object :
                OnChartValueSelectedListener {
                override fun onValueSelected(
                    e: Entry?,
                    h: Highlight?
                ) {
                    clearChartMarkerView()
                    highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            highlightValue(null)
                        }
                }

                override fun onNothingSelected() {
                }
            })

            setEntryLabelColor(Color.parseColor("#333333"))
            //显示百分比来显示数据
            setUsePercentValues(true)
            setEntryLabelTextSize(8f)
            setTransparentCircleAlpha(0)
            legend.run {
                isEnabled = false
            }
            isRotationEnabled = false
        }
    }

    /**
     * Removes the highlight, and with it the marker, from both bar charts and all four line
     * charts. Each selection listener calls it before highlighting its own point, so only one of
     * these charts shows a marker at a time.
     */
    private fun clearChartMarkerView() {
        v.findViewById<BarChart>(R.id.ageBarChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.accessCountChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.playCountChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.interactionsChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.chartView).highlightValue(null)
        v.findViewById<BarChart>(R.id.regionBarChartView).highlightValue(null)
    }

    /**
     * Registers this object as the click listener of every counter layout, hint title or icon, and
     * time control, so all of these taps land in onClick. A view not registered here never reaches
     * its branch there.
     */
    private fun setOnClickListener() {
        v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.timeView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.view1).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.interactionCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.praiseCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.overviewAttentionView).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.flowAttentionLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.interactionAttentionLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.portraitAttentionLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.activeAttentionLayout).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.playCountTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.playCountHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.accessCountTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.accessCountHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.playMostPostTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.playMostPostHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.interactionTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.interactionHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.praiseMostPostTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.praiseMostPostHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.portraitTitleView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.view17).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.portraitHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.view01).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.genderHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.view02).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.ageHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.view03).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.regionHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.view04).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.deviceHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.view05).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.interestHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.view07).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.fansFollowHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.view08).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.fansCommentHintView).setOnClickListener(this)
    }

    /**
     * Dispatches taps by view id. Overview counters (fans growth, posts, interactions, fans total)
     * and interaction-tab counters (interactions, comments, shares, likes) each act as a radio
     * group: the tapped layout gets the tinted background, its three siblings go transparent, and
     * its stored series is redrawn. Title and icon pairs open hintDialog with the matching text,
     * and timeView or view1 opens the time dialog.
     */
    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.fansCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                // Overview mapping: fansCountLayout shows fansGrowth, pushCountLayout postCount,
                // interactionsCountLayout engagement and fansTotalCountLayout fansCount, all on
                // chartView through type 1.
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
            R.id.timeView -> {
                // setTime runs first, so the dialog opens with the type and label of the
                // presenter's current period. The lambda runs when the user confirms a choice.
                setTime(v.findViewById<AppCompatTextView>(R.id.timeView).text.toString())
                timeDialog.show(mActivity.window.decorView) { selectType, dateTime ->
                    // yyyy-MM-dd of the day the given number of days before today
                    fun daysAgo(days: Int): String {
                        val calendar = Calendar.getInstance(timeZone)
                        calendar.add(Calendar.DATE, -days)
                        // Calendar months are zero-based, hence the +1. Months and days below 10
                        // get a leading zero, so month 3 and day 5 become "03" and "05".
                        val month = calendar.get(Calendar.MONTH) + 1
                        val day = calendar.get(Calendar.DATE)
                        return "${calendar.get(Calendar.YEAR)}-${if (month >= 10) month else "0$month"}-${if (day >= 10) day else "0$day"}"
                    }

                    // All four anchors are computed in GMT+8 on each confirmation. Every preset
                    // ends yesterday; 7, 28 and 30 days back give the starts of the longer
                    // presets.
                    val yesterday = daysAgo(1)
                    val sevenDaysAgo = daysAgo(7)
                    val twentyEightDaysAgo = daysAgo(28)
                    val thirtyDaysAgo = daysAgo(30)
                    // The label first takes the dialog's text and type takes the selection. For a
                    // custom range that matches a preset, the label is replaced again below.
                    v.findViewById<AppCompatTextView>(R.id.timeView).text = dateTime
                    type = selectType
                    when (selectType) {
                        -1 -> {
                            // A custom range arrives as "Y.M.D - Y.M.D". Splitting on " - " and
                            // then on "." gives year, month and day, and single-digit months and
                            // days are padded, so "Y.3.5" becomes "Y-03-05". Text without the
                            // separator or without three parts throws IndexOutOfBoundsException,
                            // and non-numeric parts make toInt throw NumberFormatException.
                            val startParts = dateTime.split(" - ")[0].split(".")
                            mActivity.mPresenter.calendarStartTime =
                                "${startParts[0]}-${if (startParts[1].toInt() >= 10) startParts[1] else "0${startParts[1]}"}-${if (startParts[2].toInt() >= 10) startParts[2] else "0${startParts[2]}"}"
                            val endParts = dateTime.split(" - ")[1].split(".")
                            mActivity.mPresenter.calendarEndTime =
                                "${endParts[0]}-${if (endParts[1].toInt() >= 10) endParts[1] else "0${endParts[1]}"}-${if (endParts[2].toInt() >= 10) endParts[2] else "0${endParts[2]}"}"
                            // A custom range equal to a preset is folded back into that preset's
                            // period and label. Yesterday to yesterday becomes "day", seven days
                            // ago to yesterday becomes "week", and twenty-eight days ago to
                            // yesterday becomes "days_28". Any other span, including thirty days
                            // ago to yesterday, stays "customize" and keeps the dialog's text as
                            // the label.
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
                                // "days_28" uses the thirtyDays label string, the same resource
                                // setTime shows for that period.
                                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                                    mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
                            } else {
                                mActivity.mPresenter.period = "customize"
                            }
                        }
                        // Types 3 to 6 set both dates from the anchors above, and type 6 sets
                        // period "days_30". Any other type changes only the label and type before
                        // the reload.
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
                    // Reloads for every confirmed choice, reading the presenter's period and dates
                    // written just above.
                    mActivity.mPresenter.getAggregationData()
                }
            }
            R.id.view1 -> {
                // The icon beside the time label forwards to the timeView branch through
                // callOnClick.
                v.findViewById<AppCompatTextView>(R.id.timeView).callOnClick()
            }
            R.id.playCountHintView, R.id.playCountTitleView -> {
                // Single-hint branches hide the title view and show one explanation string. They
                // share hintDialog, so each one sets the title visibility itself.
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(mActivity.getString(R.string.data_center_douyin_flow_attention_play))
                hintDialog.show()
            }
            R.id.accessCountHintView, R.id.accessCountTitleView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(mActivity.getString(R.string.data_center_douyin_flow_attention_access))
                hintDialog.show()
            }
            R.id.playMostPostHintView, R.id.playMostPostTitleView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(mActivity.getString(R.string.data_center_douyin_flow_attention_play_most_post))
                hintDialog.show()
            }
            R.id.praiseMostPostHintView, R.id.praiseMostPostTitleView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(mActivity.getString(R.string.data_center_douyin_interaction_attention_praise_most_post))
                hintDialog.show()
            }
            R.id.interactionHintView, R.id.interactionTitleView -> {
                // The interaction title and icon pair is the only hint pair that shows a title,
                // the engagement data string.
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_engagement_data))
                hintDialog.setContentText(mActivity.getString(R.string.data_center_douyin_interaction_attention_interaction))
                hintDialog.show()
            }
            R.id.portraitHintView, R.id.portraitTitleView, R.id.view17 -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(mActivity.getString(R.string.data_center_douyin_portrait_attention_portrait))
                hintDialog.show()
            }
            R.id.genderHintView, R.id.view01 -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(mActivity.getString(R.string.data_center_douyin_portrait_attention_gender))
                hintDialog.show()
            }
            R.id.ageHintView, R.id.view02 -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(mActivity.getString(R.string.data_center_douyin_portrait_attention_age))
                hintDialog.show()
            }
            R.id.regionHintView, R.id.view03 -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(mActivity.getString(R.string.data_center_douyin_portrait_attention_region))
                hintDialog.show()
            }
            R.id.deviceHintView, R.id.view04 -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(mActivity.getString(R.string.data_center_douyin_portrait_attention_device))
                hintDialog.show()
            }
            R.id.interestHintView, R.id.view05 -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(mActivity.getString(R.string.data_center_douyin_portrait_attention_interest))
                hintDialog.show()
            }
            R.id.fansFollowHintView, R.id.view07 -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(mActivity.getString(R.string.data_center_douyin_portrait_attention_fans_follow))
                hintDialog.show()
            }
            R.id.fansCommentHintView, R.id.view08 -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(mActivity.getString(R.string.data_center_douyin_portrait_attention_fans_comment))
                hintDialog.show()
            }
            // Interaction-tab mapping: interactionCountLayout shows engagement, commentCountLayout
            // commentCount, shareCountLayout shareCount and praiseCountLayout favouriteCount, all
            // on interactionsChartView through type 2.
            R.id.interactionCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.interactionCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.praiseCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["engagement"], 2)
            }
            R.id.commentCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.interactionCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.praiseCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["commentCount"], 2)
            }
            R.id.shareCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.interactionCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.praiseCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["shareCount"], 2)
            }
            R.id.praiseCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.praiseCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.interactionCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["favouriteCount"], 2)
            }
            R.id.flowAttentionLayout -> {
                // Section explanations show a title and pass the platform name into the content
                // format string.
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_flow_attention_index_description))
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_douyin_flow_attention),
                        "抖音"
                    )
                )
                hintDialog.show()
            }
            R.id.interactionAttentionLayout -> {
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_engagement_index_description))
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_douyin_interaction_attention),
                        "抖音"
                    )
                )
                hintDialog.show()
            }
            R.id.portraitAttentionLayout -> {
                // Sets title text and content but not title visibility. Whether the title shows
                // depends on what the previous hint tap left.
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_portrait_attention_index_description))
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_douyin_portrait_attention),
                        "抖音"
                    )
                )
                hintDialog.show()
            }
            R.id.overviewAttentionView -> {
                // The overview hint inserts the selected range followed by the +08:00 label. When
                // start and end match it shows one day, otherwise "start - end". replace turns
                // every hyphen into a slash, so "yyyy-MM-dd" reads "yyyy/MM/dd".
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_overview_index_description))
                if (mActivity.mPresenter.calendarStartTime == mActivity.mPresenter.calendarEndTime) {
                    hintDialog.setContentText(
                        String.format(
                            mActivity.getString(R.string.data_center_platform_overview_attention_douyin),
                            mActivity.mPresenter.calendarStartTime.replace("-", "/") +
                                    " (+08:00) 北京时间",
                            "抖音",
                            "抖音"
                        )
                    )
                } else {
                    hintDialog.setContentText(
                        String.format(
                            mActivity.getString(R.string.data_center_platform_overview_attention_douyin),
                            mActivity.mPresenter.calendarStartTime.replace("-", "/") +
                                    " - " +
                                    mActivity.mPresenter.calendarEndTime.replace("-", "/") +
                                    " (+08:00) 北京时间",
                            "抖音",
                            "抖音"
                        )
                    )
                }
                hintDialog.show()
            }
            R.id.activeAttentionLayout -> {
                // Sets a title text but keeps the title view hidden, so only the content string is
                // visible.
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setTitleText("粉丝活跃度")
                hintDialog.setContentText(mActivity.getString(R.string.data_center_douyin_portrait_attention_active))
                hintDialog.show()
            }
        }
    }

    /**
     * Redraws one of the two shared line charts from a stored series: type 1 targets chartView,
     * type 2 targets interactionsChartView, and any other type does nothing. A null series skips
     * drawing and falls to the empty state, and an empty list only clears the chart. Each item of
     * a non-empty list becomes an entry at x = index and y = info.y, and both axes are rebuilt so
     * the x labels come from info.x.
     */
    private fun changeAggregationChart(chartData: ArrayList<ChartDataInfo>?, type: Int) {
        when (type) {
            1 -> {
                v.findViewById<LineChart>(R.id.chartView).apply {
                    // hasData is null for a null series; otherwise it says whether the list had
                    // items. Only true shows the chart.
                    val hasData = chartData?.let { list ->
                        if (data != null) {
                            // Existing values are cleared before clear(). The try/catch prints the
                            // stack trace of a failure here and lets the redraw continue.
                            try {
                                data.clearValues()
                                notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        clear()
                        if (list.isNotEmpty()) {
                            // minValue starts at 0 and can only decrease, so the Y axis starts at
                            // 0 for non-negative data and at the lowest value otherwise. For
                            // example, y values 5, -3, 8 give an axis minimum of -3.
                            var minValue = 0f
                            val entries = ArrayList<Entry>()
                            list.forEachIndexed { index, info ->
                                minValue = min(info.y, minValue)
                                // Each entry carries its x label and rate in a ChartMarkViewData,
                                // which is what the marker receives on selection.
                                entries.add(
                                    Entry(
                                        index.toFloat(),
                                        info.y,
                                        ChartMarkViewData(0, info.x, info.rate)
                                    )
                                )
                            }
                            val dataSet = LineDataSet(entries, "").apply {
                                mode = LineDataSet.Mode.LINEAR
                                fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                                setColor(Color.parseColor("#BCB1F4"))
                                lineWidth = 2f
                                setDrawFilled(true)
                                // Point circles are drawn only for series of seven points or
                                // fewer. A series of eight or more points is a bare line.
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
                            data = LineData(dataSet).apply {
                                setValueTextSize(9f)
                                // Values are not printed on the line. Numbers reach the user only
                                // through the marker and the axis.
                                setDrawValues(false)
                            }
                            axisLeft.apply {
                                setDrawGridLines(false)
                                setDrawZeroLine(true)
                                granularity = 1f
                                axisMinimum = minValue
                                axisLineColor = Color.parseColor("#DDDDDD")
                                textColor = Color.parseColor("#999999")
                                zeroLineColor = Color.parseColor("#DDDDDD")
                            }
                            xAxis.apply {
                                setDrawGridLines(false)
                                position = XAxis.XAxisPosition.BOTTOM
                                axisLineColor = Color.parseColor("#DDDDDD")
                                textColor = Color.parseColor("#999999")
                                // At most four x labels, and with force false the library may
                                // place fewer. A 30-point series asks for 4, a 3-point series for
                                // 3.
                                setLabelCount(if (list.size > 4) 4 else list.size, false)
                                granularity = 1f
                                axisMinimum = 0f
                                // The x range covers exactly the indices 0 to size-1, so a
                                // seven-point series runs from 0 to 6 with no padding and a single
                                // point gives 0 to 0.
                                axisMaximum = list.size.toFloat() - 1
                                setDrawLabels(true)
                                valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        // Maps an axis position back to that item's x text. A
                                        // position outside the list gives an empty label instead
                                        // of throwing.
                                        return list.getOrNull(value.toInt())?.x ?: ""
                                    }
                                }
                            }
                        }
                        // These notifications run whether or not a new data set was built, so an
                        // emptied chart also redraws.
                        data?.notifyDataChanged()
                        notifyDataSetChanged()
                        invalidate()
                        list.isNotEmpty()
                    }
                    // Type 1 uses INVISIBLE, so the chart keeps its layout space while
                    // chartViewEmptyView is shown. Type 2 below uses GONE and has no separate
                    // empty view.
                    if (hasData != true) {
                        visibility = View.INVISIBLE
                        v.findViewById<View>(R.id.chartViewEmptyView).visibility = View.VISIBLE
                    } else {
                        visibility = View.VISIBLE
                        v.findViewById<View>(R.id.chartViewEmptyView).visibility = View.GONE
                    }
                }
            }
            2 -> {
                // Same build as type 1, for the interaction tab chart.
                v.findViewById<LineChart>(R.id.interactionsChartView).apply {
                    val hasData = chartData?.let { list ->
                        if (data != null) {
                            try {
                                data.clearValues()
                                notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        clear()
                        if (list.isNotEmpty()) {
                            var minValue = 0f
                            val entries = ArrayList<Entry>()
                            list.forEachIndexed { index, info ->
                                minValue = min(info.y, minValue)
                                entries.add(
                                    Entry(
                                        index.toFloat(),
                                        info.y,
                                        ChartMarkViewData(0, info.x, info.rate)
                                    )
                                )
                            }
                            val dataSet = LineDataSet(entries, "").apply {
                                mode = LineDataSet.Mode.LINEAR
                                fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                                setColor(Color.parseColor("#BCB1F4"))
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
                                highLightColor = Color.parseColor("#BCB1F4")
                                enableDashedHighlightLine(6f, 4f, 0f)
                            }
                            data = LineData(dataSet).apply {
                                setValueTextSize(9f)
                                setDrawValues(false)
                            }
                            xAxis.apply {
                                setDrawGridLines(false)
                                position = XAxis.XAxisPosition.BOTTOM
                                axisLineColor = Color.parseColor("#DDDDDD")
                                textColor = Color.parseColor("#999999")
                                setLabelCount(if (list.size > 4) 4 else list.size, false)
                                granularity = 1f
                                axisMinimum = 0f
                                axisMaximum = list.size.toFloat() - 1
                                setDrawLabels(true)
                                valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        return list.getOrNull(value.toInt())?.x ?: ""
                                    }
                                }
                            }
                            axisLeft.apply {
                                setDrawGridLines(false)
                                setDrawZeroLine(true)
                                granularity = 1f
                                axisMinimum = minValue
                                axisLineColor = Color.parseColor("#DDDDDD")
                                textColor = Color.parseColor("#999999")
                                zeroLineColor = Color.parseColor("#DDDDDD")
                            }
                        }
                        data?.notifyDataChanged()
                        notifyDataSetChanged()
                        invalidate()
                        list.isNotEmpty()
                    }
                    if (hasData != true) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Fills the summary counters from name, value and rate entries. Unknown names are skipped, and
     * a null data list does nothing. A null or empty value shows "-". Most other values go through
     * formatterNumber after toInt, which throws NumberFormatException for text that is not a whole
     * number. Every counter's rate goes through setPercentViewData.
     */
    override fun setAggregationData(mChartEntity: ChartEntity) {
        mChartEntity.data?.forEach { entity ->
            when (entity.name) {
                "playCount" -> {
                    // playCount, like profileViews below, shows the value text as received,
                    // without toInt or formatterNumber.
                    v.findViewById<AppCompatTextView>(R.id.playCountView).text =
                        if (entity.value.isNullOrEmpty()) "-" else entity.value
                    setPercentViewData(entity.rate, v.findViewById(R.id.playCountPercentView))
                }
                "shareCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.shareCountView1).text =
                        if (entity.value.isNullOrEmpty()) "-" else formatterNumber(entity.value.toInt())
                    setPercentViewData(entity.rate, v.findViewById(R.id.shareCountPercentView))
                    // Logs the raw share value together with the counter and rate texts now on
                    // screen.
                    Log.e(
                        "devlog1",
                        "share:" + entity.value + "   text:" +
                                v.findViewById<AppCompatTextView>(R.id.shareCountView1).text +
                                "  p:" +
                                v.findViewById<AppCompatTextView>(R.id.shareCountPercentView).text
                    )
                }
                "engagement" -> {
                    // engagement feeds two counters: interactionCountView on the interaction tab
                    // and interactionsCountView on the overview.
                    v.findViewById<AppCompatTextView>(R.id.interactionCountView).text =
                        if (entity.value.isNullOrEmpty()) "-" else formatterNumber(entity.value.toInt())
                    setPercentViewData(entity.rate, v.findViewById(R.id.interactionCountPercentView))
                    v.findViewById<AppCompatTextView>(R.id.interactionsCountView).text =
                        if (entity.value.isNullOrEmpty()) "-" else formatterNumber(entity.value.toInt())
                    setPercentViewData(entity.rate, v.findViewById(R.id.interactionsCountPercentView))
                }
                "fansCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansTotalCountView).text =
                        if (entity.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            // Side effect inside the text expression: the parsed total is kept for
                            // the keyword-ranking gate in setBarChartData.
                            fansCount = entity.value.toInt()
                            formatterNumber(entity.value.toInt())
                        }
                    setPercentViewData(entity.rate, v.findViewById(R.id.fansTotalPercentView))
                }
                "commentCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.commentCountView).text =
                        if (entity.value.isNullOrEmpty()) "-" else formatterNumber(entity.value.toInt())
                    setPercentViewData(entity.rate, v.findViewById(R.id.commentCountPercentView))
                }
                "profileViews" -> {
                    v.findViewById<AppCompatTextView>(R.id.accessCountView).text =
                        if (entity.value.isNullOrEmpty()) "-" else entity.value
                    setPercentViewData(entity.rate, v.findViewById(R.id.accessCountPercentView))
                }
                "fansGrowth" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansCountView).text =
                        if (entity.value.isNullOrEmpty()) "-" else formatterNumber(entity.value.toInt())
                    setPercentViewData(entity.rate, v.findViewById(R.id.fansCountPercentView))
                }
                "favouriteCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.praiseCountView).text =
                        if (entity.value.isNullOrEmpty()) "-" else formatterNumber(entity.value.toInt())
                    setPercentViewData(entity.rate, v.findViewById(R.id.praiseCountPercentView))
                }
                "postCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.pushCountView).text =
                        if (entity.value.isNullOrEmpty()) "-" else formatterNumber(entity.value.toInt())
                    setPercentViewData(entity.rate, v.findViewById(R.id.pushCountPercentView))
                }
            }
        }
    }

    /**
     * Routes each series by entity name. playCount and profileViews are drawn at once on their own
     * charts; all other known names are stored in aggregationChartDataMap, null included. Storing
     * engagement or fansCount also triggers its counter layout, so the default series of each
     * shared chart is drawn as soon as it arrives.
     */
    override fun setLineChartData(chartData: ChartEntity) {
        chartData.data?.forEach { entity ->
            when (entity.name) {
                "playCount" -> {
                    v.findViewById<LineChart>(R.id.playCountChartView).apply {
                        // A null list leaves this chart untouched. Unlike changeAggregationChart
                        // no visibility switch happens here, so an empty list just clears the
                        // chart and its no-data text shows.
                        entity.chartData?.let { list ->
                            if (data != null) {
                                try {
                                    data.clearValues()
                                    notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            clear()
                            if (list.isNotEmpty()) {
                                // Same entry, data set and axis build as changeAggregationChart,
                                // including the axis minimum rule and the seven-point circle
                                // cutoff.
                                var minValue = 0f
                                val entries = ArrayList<Entry>()
                                list.forEachIndexed { index, info ->
                                    minValue = min(info.y, minValue)
                                    entries.add(
                                        Entry(
                                            index.toFloat(),
                                            info.y,
                                            ChartMarkViewData(0, info.x, info.rate)
                                        )
                                    )
                                }
                                val dataSet = LineDataSet(entries, "").apply {
                                    mode = LineDataSet.Mode.LINEAR
                                    fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                                    setColor(Color.parseColor("#BCB1F4"))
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
                                    highLightColor = Color.parseColor("#BCB1F4")
                                    enableDashedHighlightLine(6f, 4f, 0f)
                                }
                                data = LineData(dataSet).apply {
                                    setValueTextSize(9f)
                                    setDrawValues(false)
                                }
                                xAxis.apply {
                                    setDrawGridLines(false)
                                    position = XAxis.XAxisPosition.BOTTOM
                                    axisLineColor = Color.parseColor("#DDDDDD")
                                    textColor = Color.parseColor("#999999")
                                    setLabelCount(if (list.size > 4) 4 else list.size, false)
                                    granularity = 1f
                                    axisMinimum = 0f
                                    axisMaximum = list.size.toFloat() - 1
                                    setDrawLabels(true)
                                    valueFormatter = object : ValueFormatter() {
                                        override fun getFormattedValue(value: Float): String {
                                            return list.getOrNull(value.toInt())?.x ?: ""
                                        }
                                    }
                                }
                                axisLeft.apply {
                                    setDrawGridLines(false)
                                    setDrawZeroLine(true)
                                    granularity = 1f
                                    axisMinimum = minValue
                                    axisLineColor = Color.parseColor("#DDDDDD")
                                    textColor = Color.parseColor("#999999")
                                    zeroLineColor = Color.parseColor("#DDDDDD")
                                }
                            }
                            data?.notifyDataChanged()
                            notifyDataSetChanged()
                            invalidate()
                        }
                    }
                }
                "shareCount" -> {
                    // Stored only; it is drawn when shareCountLayout is tapped, just as
                    // commentCount, fansGrowth, favouriteCount and postCount are drawn by their
                    // own counters.
                    aggregationChartDataMap["shareCount"] = entity.chartData
                }
                "engagement" -> {
                    aggregationChartDataMap["engagement"] = entity.chartData
                    // callOnClick runs onClick synchronously. That tints interactionCountLayout
                    // and draws the engagement series just stored on interactionsChartView.
                    v.findViewById<LinearLayoutCompat>(R.id.interactionCountLayout).callOnClick()
                }
                "fansCount" -> {
                    aggregationChartDataMap["fansCount"] = entity.chartData
                    // Likewise selects fansTotalCountLayout, making the follower total the series
                    // first shown on chartView.
                    v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).callOnClick()
                }
                "commentCount" -> {
                    aggregationChartDataMap["commentCount"] = entity.chartData
                }
                "profileViews" -> {
                    v.findViewById<LineChart>(R.id.accessCountChartView).apply {
                        // Access chart build, identical to the playCount branch above but on
                        // accessCountChartView.
                        entity.chartData?.let { list ->
                            if (data != null) {
                                try {
                                    data.clearValues()
                                    notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            clear()
                            if (list.isNotEmpty()) {
                                var minValue = 0f
                                val entries = ArrayList<Entry>()
                                list.forEachIndexed { index, info ->
                                    minValue = min(info.y, minValue)
                                    entries.add(
                                        Entry(
                                            index.toFloat(),
                                            info.y,
                                            ChartMarkViewData(0, info.x, info.rate)
                                        )
                                    )
                                }
                                val dataSet = LineDataSet(entries, "").apply {
                                    mode = LineDataSet.Mode.LINEAR
                                    fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                                    setColor(Color.parseColor("#BCB1F4"))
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
                                    highLightColor = Color.parseColor("#BCB1F4")
                                    enableDashedHighlightLine(6f, 4f, 0f)
                                }
                                data = LineData(dataSet).apply {
                                    setValueTextSize(9f)
                                    setDrawValues(false)
                                }
                                xAxis.apply {
                                    setDrawGridLines(false)
                                    position = XAxis.XAxisPosition.BOTTOM
                                    axisLineColor = Color.parseColor("#DDDDDD")
                                    textColor = Color.parseColor("#999999")
                                    setLabelCount(if (list.size > 4) 4 else list.size, false)
                                    granularity = 1f
                                    axisMinimum = 0f
                                    axisMaximum = list.size.toFloat() - 1
                                    setDrawLabels(true)
                                    valueFormatter = object : ValueFormatter() {
                                        override fun getFormattedValue(value: Float): String {
                                            return list.getOrNull(value.toInt())?.x ?: ""
                                        }
                                    }
                                }
                                axisLeft.apply {
                                    setDrawGridLines(false)
                                    setDrawZeroLine(true)
                                    granularity = 1f
                                    axisMinimum = minValue
                                    axisLineColor = Color.parseColor("#DDDDDD")
                                    textColor = Color.parseColor("#999999")
                                    zeroLineColor = Color.parseColor("#DDDDDD")
                                }
                            }
                            data?.notifyDataChanged()
                            notifyDataSetChanged()
                            invalidate()
                        }
                    }
                }
                "fansGrowth" -> {
                    aggregationChartDataMap["fansGrowth"] = entity.chartData
                }
                "favouriteCount" -> {
                    aggregationChartDataMap["favouriteCount"] = entity.chartData
                }
                "postCount" -> {
                    aggregationChartDataMap["postCount"] = entity.chartData
                }
            }
        }
    }

    /**
     * Fills the fan portrait section by entity name. The source and device lists and their titles
     * are hidden first and reappear only when their pie data is non-empty, so a response without
     * those entries leaves them hidden. Bar and pie values are parsed from percentage text with
     * "%" removed; toFloat throws NumberFormatException for anything else.
     */
    override fun setBarChartData(chartData: ChartEntity) {
        v.findViewById<RecyclerView>(R.id.sourceInfoRecyclerView).visibility = View.GONE
        v.findViewById<LinearLayoutCompat>(R.id.sourceInfoTitleLayout).visibility = View.GONE
        v.findViewById<RecyclerView>(R.id.deviceInfoRecyclerView).visibility = View.GONE
        v.findViewById<LinearLayoutCompat>(R.id.deviceInfoTitleLayout).visibility = View.GONE
        chartData.data?.forEach { entity ->
            when (entity.name) {
                "ageDistributions" -> {
                    v.findViewById<BarChart>(R.id.ageBarChartView).apply {
                        entity.chartData?.let { list ->
                            if (data != null) {
                                try {
                                    data.clearValues()
                                    notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            clear()
                            if (list.isNotEmpty()) {
                                var minValue = 0f
                                val entries = ArrayList<BarEntry>()
                                list.forEachIndexed { index, info ->
                                    minValue = min(info.proportion.replace("%", "").toFloat(), minValue)
                                    // Only the last item's marker label loses its hyphens and
                                    // gains a "> " prefix, so a last category "50-" reads "> 50".
                                    // The axis labels below still use the raw category.
                                    entries.add(
                                        BarEntry(
                                            index.toFloat(),
                                            info.proportion.replace("%", "").toFloat(),
                                            ChartMarkViewData(
                                                0,
                                                // the last age group is open-ended
                                                if (list.size - 1 == index) {
                                                    "> " + info.category.replace("-", "")
                                                } else {
                                                    info.category
                                                },
                                                info.proportion
                                            )
                                        )
                                    )
                                }
                                val dataSet = BarDataSet(entries, "").apply {
                                    setColor(Color.parseColor("#F7B900"))
                                    highLightAlpha = 50
                                }
                                data = BarData(dataSet).apply {
                                    setValueTextSize(9f)
                                    setDrawValues(false)
                                    // Bar width is in x units, so each bar covers 0.3 of the
                                    // 1-unit step between indices.
                                    barWidth = 0.3f
                                }
                                xAxis.apply {
                                    setDrawGridLines(false)
                                    position = XAxis.XAxisPosition.BOTTOM
                                    axisLineColor = Color.parseColor("#DDDDDD")
                                    textColor = Color.parseColor("#999999")
                                    granularity = 1f
                                    // One label per group; with granularity 1, each integer
                                    // position shows its own category.
                                    labelCount = list.size
                                    setDrawLabels(true)
                                    valueFormatter = object : ValueFormatter() {
                                        override fun getFormattedValue(value: Float): String {
                                            return list.getOrNull(value.toInt())?.category ?: ""
                                        }
                                    }
                                }
                                axisLeft.apply {
                                    setDrawGridLines(false)
                                    setDrawZeroLine(true)
                                    granularity = 1f
                                    axisMinimum = minValue
                                    axisLineColor = Color.parseColor("#DDDDDD")
                                    textColor = Color.parseColor("#999999")
                                    zeroLineColor = Color.parseColor("#DDDDDD")
                                    // Replaces the "N%" formatter and the granularity of 20 set in
                                    // initData for this axis.
                                    valueFormatter = PercentFormatter()
                                }
                            }
                            data?.notifyDataChanged()
                            notifyDataSetChanged()
                            invalidate()
                        }
                    }
                }
                "fansFavourite" -> {
                    // isEmpty is true for an empty list, false once a non-empty list has its
                    // adapter, and null when the entity has no list.
                    val isEmpty = entity.chartData?.let { list ->
                        if (list.isNotEmpty()) {
                            v.findViewById<RecyclerView>(R.id.fansFollowRankingListView).adapter =
                                DataCenterDouYinRankingAdapter(list, mActivity)
                            false
                        } else {
                            true
                        }
                    }
                    // Three states, checked in order. Below 3000 followers (fansCount from the
                    // last setAggregationData) the threshold empty view shows whatever the data.
                    // Otherwise only an isEmpty of true shows the plain empty text, and every
                    // other value shows the list.
                    if (fansCount < 3000) {
                        v.findViewById<RecyclerView>(R.id.fansFollowRankingListView).visibility = View.GONE
                        v.findViewById<View>(R.id.fansFollowRankingEmptyView).visibility = View.VISIBLE
                        v.findViewById<AppCompatTextView>(R.id.fansFollowRankingEmptyTextView).visibility =
                            View.GONE
                    } else if (isEmpty != true) {
                        v.findViewById<RecyclerView>(R.id.fansFollowRankingListView).visibility = View.VISIBLE
                        v.findViewById<View>(R.id.fansFollowRankingEmptyView).visibility = View.GONE
                        v.findViewById<AppCompatTextView>(R.id.fansFollowRankingEmptyTextView).visibility =
                            View.GONE
                    } else {
                        v.findViewById<RecyclerView>(R.id.fansFollowRankingListView).visibility = View.GONE
                        v.findViewById<View>(R.id.fansFollowRankingEmptyView).visibility = View.GONE
                        v.findViewById<AppCompatTextView>(R.id.fansFollowRankingEmptyTextView).visibility =
                            View.VISIBLE
                    }
                    // The threshold empty view's hint text is written on every call, whichever
                    // state was chosen, with this section's keyword label inserted into the shared
                    // format string.
                    v.findViewById<View>(R.id.fansFollowRankingEmptyView)
                        .findViewById<AppCompatTextView>(R.id.douyinEmptyHintView).text =
                        String.format(mActivity.getString(R.string.chart_douyin_empty), "粉丝关注热词")
                }
                "activeDaysDistributions" -> {
                    // hasData is true only for a non-empty list, which also gets a
                    // DataCenterRankingAdapter. A null or empty list shows activeRankingEmptyView
                    // instead.
                    val hasData = entity.chartData?.let { list ->
                        if (list.isNotEmpty()) {
                            v.findViewById<RecyclerView>(R.id.activeRankingListView).adapter =
                                DataCenterRankingAdapter(list, mActivity, 0)
                            true
                        } else {
                            false
                        }
                    }
                    if (hasData != true) {
                        v.findViewById<RecyclerView>(R.id.activeRankingListView).visibility = View.GONE
                        v.findViewById<AppCompatTextView>(R.id.activeRankingEmptyView).visibility = View.VISIBLE
                    } else {
                        v.findViewById<RecyclerView>(R.id.activeRankingListView).visibility = View.VISIBLE
                        v.findViewById<AppCompatTextView>(R.id.activeRankingEmptyView).visibility = View.GONE
                    }
                }
                "interestDistributions" -> {
                    // Same adapter and visibility pattern as the active-days ranking, applied to
                    // the interest list.
                    val hasData = entity.chartData?.let { list ->
                        if (list.isNotEmpty()) {
                            v.findViewById<RecyclerView>(R.id.interestRankingListView).adapter =
                                DataCenterRankingAdapter(list, mActivity, 0)
                            true
                        } else {
                            false
                        }
                    }
                    if (hasData != true) {
                        v.findViewById<RecyclerView>(R.id.interestRankingListView).visibility = View.GONE
                        v.findViewById<AppCompatTextView>(R.id.interestRankingEmptyView).visibility = View.VISIBLE
                    } else {
                        v.findViewById<RecyclerView>(R.id.interestRankingListView).visibility = View.VISIBLE
                        v.findViewById<AppCompatTextView>(R.id.interestRankingEmptyView).visibility = View.GONE
                    }
                }
                "fansComment" -> {
                    // Same follower-count gate and three display states as fansFavourite, applied
                    // to the comment keyword list and its views.
                    val isEmpty = entity.chartData?.let { list ->
                        if (list.isNotEmpty()) {
                            v.findViewById<RecyclerView>(R.id.fansCommentRankingListView).adapter =
                                DataCenterDouYinRankingAdapter(list, mActivity)
                            false
                        } else {
                            true
                        }
                    }
                    if (fansCount < 3000) {
                        v.findViewById<RecyclerView>(R.id.fansCommentRankingListView).visibility = View.GONE
                        v.findViewById<View>(R.id.fansCommentRankingEmptyView).visibility = View.VISIBLE
                        v.findViewById<AppCompatTextView>(R.id.fansCommentRankingEmptyTextView).visibility =
                            View.GONE
                    } else if (isEmpty != true) {
                        v.findViewById<AppCompatTextView>(R.id.fansCommentRankingEmptyTextView).visibility =
                            View.GONE
                        v.findViewById<RecyclerView>(R.id.fansCommentRankingListView).visibility = View.VISIBLE
                        v.findViewById<View>(R.id.fansCommentRankingEmptyView).visibility = View.GONE
                    } else {
                        v.findViewById<AppCompatTextView>(R.id.fansCommentRankingEmptyTextView).visibility =
                            View.VISIBLE
                        v.findViewById<RecyclerView>(R.id.fansCommentRankingListView).visibility = View.GONE
                        v.findViewById<View>(R.id.fansCommentRankingEmptyView).visibility = View.GONE
                    }
                    v.findViewById<View>(R.id.fansCommentRankingEmptyView)
                        .findViewById<AppCompatTextView>(R.id.douyinEmptyHintView).text =
                        String.format(mActivity.getString(R.string.chart_douyin_empty), "粉丝评论热词")
                }
                "genderDistributions" -> {
                    // Values are whole-number counts; their sum becomes the bar maximum. Category
                    // "1" writes the man label and sets the progress, and every other category
                    // writes the woman label. Counts of 60 for "1" and 40 for another category
                    // give max 100 and progress 60, so the filled part is category "1"'s share.
                    val isEmpty = entity.chartData?.let { list ->
                        var total = 0
                        list.forEach { info ->
                            total += info.value.toInt()
                            if (info.category == "1") {
                                v.findViewById<AppCompatTextView>(R.id.manGenderValueView).text =
                                    "男 " + info.proportion
                            } else {
                                v.findViewById<AppCompatTextView>(R.id.womanGenderValueView).text =
                                    "女 " + info.proportion
                            }
                        }
                        // max is set before progress because ProgressBar clamps progress to the
                        // current maximum. An empty list sets max 0.
                        v.findViewById<ProgressBar>(R.id.genderProgressView).max = total
                        entity.chartData?.forEach { info ->
                            if (info.category == "1") {
                                v.findViewById<ProgressBar>(R.id.genderProgressView).progress =
                                    info.value.toInt()
                            }
                        }
                        list.isEmpty()
                    }
                    // Only an empty list hides the bar and legend and shows genderChartEmptyView.
                    if (isEmpty != true) {
                        v.findViewById<ProgressBar>(R.id.genderProgressView).visibility = View.VISIBLE
                        v.findViewById<LinearLayoutCompat>(R.id.genderChartLegendLayout).visibility =
                            View.VISIBLE
                        v.findViewById<AppCompatTextView>(R.id.genderChartEmptyView).visibility = View.GONE
                    } else {
                        v.findViewById<ProgressBar>(R.id.genderProgressView).visibility = View.GONE
                        v.findViewById<LinearLayoutCompat>(R.id.genderChartLegendLayout).visibility =
                            View.GONE
                        v.findViewById<AppCompatTextView>(R.id.genderChartEmptyView).visibility = View.VISIBLE
                    }
                }
                "fans_city" -> {
                    // Same bar build as the age chart, but the marker and axis both use the raw
                    // category and there is no last-item rule.
                    v.findViewById<BarChart>(R.id.regionBarChartView).apply {
                        entity.chartData?.let { list ->
                            if (data != null) {
                                try {
                                    data.clearValues()
                                    notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            clear()
                            if (list.isNotEmpty()) {
                                var minValue = 0f
                                val entries = ArrayList<BarEntry>()
                                list.forEachIndexed { index, info ->
                                    minValue = min(info.proportion.replace("%", "").toFloat(), minValue)
                                    entries.add(
                                        BarEntry(
                                            index.toFloat(),
                                            info.proportion.replace("%", "").toFloat(),
                                            ChartMarkViewData(0, info.category, info.proportion)
                                        )
                                    )
                                }
                                val dataSet = BarDataSet(entries, "").apply {
                                    setColor(Color.parseColor("#F7B900"))
                                    highLightAlpha = 50
                                }
                                data = BarData(dataSet).apply {
                                    setValueTextSize(9f)
                                    setDrawValues(false)
                                    barWidth = 0.3f
                                }
                                xAxis.apply {
                                    setDrawGridLines(false)
                                    position = XAxis.XAxisPosition.BOTTOM
                                    axisLineColor = Color.parseColor("#DDDDDD")
                                    textColor = Color.parseColor("#999999")
                                    granularity = 1f
                                    labelCount = list.size
                                    setDrawLabels(true)
                                    valueFormatter = object : ValueFormatter() {
                                        override fun getFormattedValue(value: Float): String {
                                            return list.getOrNull(value.toInt())?.category ?: ""
                                        }
                                    }
                                }
                                axisLeft.apply {
                                    setDrawGridLines(false)
                                    setDrawZeroLine(true)
                                    granularity = 1f
                                    axisMinimum = minValue
                                    axisLineColor = Color.parseColor("#DDDDDD")
                                    textColor = Color.parseColor("#999999")
                                    zeroLineColor = Color.parseColor("#DDDDDD")
                                    valueFormatter = PercentFormatter()
                                }
                            }
                            // Called after the data is set, because the visible range is derived
                            // from the current x range. With more than five cities only five bars
                            // fit, and the rest are reached by dragging.
                            setVisibleXRangeMaximum(5f)
                            data?.notifyDataChanged()
                            notifyDataSetChanged()
                            invalidate()
                        }
                    }
                }
                "deviceDistributions" -> {
                    // Only items with a non-empty proportion become slices, labelled
                    // "category（proportion）". One theme color is added per list item, and the
                    // device info adapter receives the full list.
                    val chart = v.findViewById<PieChart>(R.id.devicePieChartView)
                    val isEmpty = entity.chartData?.let { list ->
                        chart.clear()
                        if (list.isNotEmpty()) {
                            val entries = ArrayList<PieEntry>()
                            list.forEach { info ->
                                if (info.proportion.isNotEmpty()) {
                                    entries.add(
                                        PieEntry(
                                            info.proportion.replace("%", "").toFloat(),
                                            info.category + "（" + info.proportion + "）",
                                            ChartMarkViewData(0, info.category, info.proportion)
                                        )
                                    )
                                }
                            }
                            val dataSet = PieDataSet(entries, "")
                            // Clears the data set's default color, so the appended shades start
                            // from pieColor(0).
                            dataSet.resetColors()
                            list.forEachIndexed { index, _ ->
                                dataSet.addColor(mActivity.resources.getColor(pieColor(index)))
                            }
                            chart.data = PieData(dataSet).apply {
                                setDrawValues(false)
                            }
                            v.findViewById<RecyclerView>(R.id.deviceInfoRecyclerView).adapter =
                                DouyinDeviceInfoAdapter(list, mActivity)
                        }
                        // Runs even for an empty list, redrawing the cleared chart with its
                        // no-data text.
                        chart.invalidate()
                        list.isEmpty()
                    }
                    if (isEmpty != true) {
                        v.findViewById<RecyclerView>(R.id.deviceInfoRecyclerView).visibility = View.VISIBLE
                        v.findViewById<LinearLayoutCompat>(R.id.deviceInfoTitleLayout).visibility = View.VISIBLE
                    } else {
                        v.findViewById<RecyclerView>(R.id.deviceInfoRecyclerView).visibility = View.GONE
                        v.findViewById<LinearLayoutCompat>(R.id.deviceInfoTitleLayout).visibility = View.GONE
                    }
                }
                "fansSource" -> {
                    // Same build as the device pie, but slice size comes from info.value with "%"
                    // removed and only items with a non-empty value become slices. The marker
                    // still carries the proportion text.
                    val chart = v.findViewById<PieChart>(R.id.sourcePieChart)
                    val isEmpty = entity.chartData?.let { list ->
                        chart.clear()
                        if (list.isNotEmpty()) {
                            val entries = ArrayList<PieEntry>()
                            list.forEach { info ->
                                if (info.value.isNotEmpty()) {
                                    entries.add(
                                        PieEntry(
                                            info.value.replace("%", "").toFloat(),
                                            info.category,
                                            ChartMarkViewData(0, info.category, info.proportion)
                                        )
                                    )
                                }
                            }
                            val dataSet = PieDataSet(entries, "")
                            dataSet.resetColors()
                            list.forEachIndexed { index, _ ->
                                dataSet.addColor(mActivity.resources.getColor(pieColor(index)))
                            }
                            chart.data = PieData(dataSet).apply {
                                setDrawValues(false)
                            }
                            v.findViewById<RecyclerView>(R.id.sourceInfoRecyclerView).adapter =
                                DouyinSourceInfoAdapter(list, mActivity)
                        }
                        chart.invalidate()
                        list.isEmpty()
                    }
                    if (isEmpty != true) {
                        v.findViewById<RecyclerView>(R.id.sourceInfoRecyclerView).visibility = View.VISIBLE
                        v.findViewById<LinearLayoutCompat>(R.id.sourceInfoTitleLayout).visibility = View.VISIBLE
                    } else {
                        v.findViewById<RecyclerView>(R.id.sourceInfoRecyclerView).visibility = View.GONE
                        v.findViewById<LinearLayoutCompat>(R.id.sourceInfoTitleLayout).visibility = View.GONE
                    }
                }
            }
        }
    }

    // Theme color shade for the pie slice at the given position
    private fun pieColor(index: Int): Int {
        // Indices 0 to 18 step from colorTheme through colorTheme_95 down to colorTheme_10 in
        // steps of 5; for example, index 3 gives colorTheme_85. Index 19 and above, and any
        // negative index, get colorTheme_5, so longer lists repeat that shade.
        return when (index) {
            0 -> R.color.colorTheme
            1 -> R.color.colorTheme_95
            2 -> R.color.colorTheme_90
            3 -> R.color.colorTheme_85
            4 -> R.color.colorTheme_80
            5 -> R.color.colorTheme_75
            6 -> R.color.colorTheme_70
            7 -> R.color.colorTheme_65
            8 -> R.color.colorTheme_60
            9 -> R.color.colorTheme_55
            10 -> R.color.colorTheme_50
            11 -> R.color.colorTheme_45
            12 -> R.color.colorTheme_40
            13 -> R.color.colorTheme_35
            14 -> R.color.colorTheme_30
            15 -> R.color.colorTheme_25
            16 -> R.color.colorTheme_20
            17 -> R.color.colorTheme_15
            18 -> R.color.colorTheme_10
            else -> R.color.colorTheme_5
        }
    }

    /**
     * Builds the two top-post lists from fixed keys: totalPlay, totalPlay_1 and totalPlay_2 for
     * plays, and favouriteCount, favouriteCount_1 and favouriteCount_2 for likes. Present keys are
     * added in that order and missing ones are skipped, so with only totalPlay and totalPlay_2 the
     * list holds two posts in that order. When all three keys of a group are absent, its list is
     * hidden and its empty layout shown.
     */
    override fun setHotPost(hostPostData: HashMap<String, CommentToPostDetailModel>) {
        if (hostPostData["totalPlay"] == null && hostPostData["totalPlay_1"] == null &&
            hostPostData["totalPlay_2"] == null
        ) {
            v.findViewById<RecyclerView>(R.id.playMostPostRecyclerView).visibility = View.GONE
            v.findViewById<View>(R.id.playMostPostEmptyLayout).visibility = View.VISIBLE
        } else {
            v.findViewById<View>(R.id.playMostPostEmptyLayout).visibility = View.GONE
            v.findViewById<RecyclerView>(R.id.playMostPostRecyclerView).visibility = View.VISIBLE
            val recyclerView = v.findViewById<RecyclerView>(R.id.playMostPostRecyclerView)
            val list = ArrayList<CommentToPostDetailModel>()
            if (hostPostData["totalPlay"] != null) {
                list.add(hostPostData["totalPlay"]!!)
            }
            if (hostPostData["totalPlay_1"] != null) {
                list.add(hostPostData["totalPlay_1"]!!)
            }
            if (hostPostData["totalPlay_2"] != null) {
                list.add(hostPostData["totalPlay_2"]!!)
            }
            // The adapter also receives the group's base key along with the post list.
            recyclerView.adapter = OauthPostListDouYinAdapter(list, mActivity, "totalPlay")
        }
        if (hostPostData["favouriteCount"] == null && hostPostData["favouriteCount_1"] == null &&
            hostPostData["favouriteCount_2"] == null
        ) {
            v.findViewById<RecyclerView>(R.id.praiseMostPostRecyclerView).visibility = View.GONE
            v.findViewById<View>(R.id.praiseMostPostEmptyLayout).visibility = View.VISIBLE
        } else {
            v.findViewById<RecyclerView>(R.id.praiseMostPostRecyclerView).visibility = View.VISIBLE
            v.findViewById<View>(R.id.praiseMostPostEmptyLayout).visibility = View.GONE
            val recyclerView = v.findViewById<RecyclerView>(R.id.praiseMostPostRecyclerView)
            val list = ArrayList<CommentToPostDetailModel>()
            if (hostPostData["favouriteCount"] != null) {
                list.add(hostPostData["favouriteCount"]!!)
            }
            if (hostPostData["favouriteCount_1"] != null) {
                list.add(hostPostData["favouriteCount_1"]!!)
            }
            if (hostPostData["favouriteCount_2"] != null) {
                list.add(hostPostData["favouriteCount_2"]!!)
            }
            recyclerView.adapter = OauthPostListDouYinAdapter(list, mActivity, "favouriteCount")
        }
    }

    /**
     * Shows a rate string with an arrow chosen by its sign. Null, empty or "-" makes the view
     * INVISIBLE, keeping its space, and blanks it. Otherwise every hyphen is removed from the
     * shown text: "-12.5%" shows "12.5%" with the down arrow, "8%" shows the up arrow, and the
     * four zero spellings show "0%" with no icon.
     */
    private fun setPercentViewData(value: String?, view: AppCompatTextView) {
        if (!value.isNullOrEmpty() && value != "-") {
            view.text = value.replace("-", "")
            view.compoundDrawablePadding = dp2px(mActivity, 2f)
            view.setTextColor(Color.parseColor("#999999"))
            view.visibility = View.VISIBLE
            // Only these four exact texts count as zero; "0.00%", for example, is not one of them
            // and gets the up arrow.
            if (value != "0%" && value != "0.0%" && value != "-0%" && value != "-0.0%") {
                if (value.contains("-")) {
                    val drawable: Drawable? =
                        AppCompatResources.getDrawable(mActivity, R.mipmap.icon_statistics_arrow_down)
                    // setCompoundDrawablesRelative draws each drawable with the bounds already set
                    // on it, so the intrinsic size is applied first to make the arrow appear at
                    // its natural size.
                    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    view.setCompoundDrawablesRelative(drawable, null, null, null)
                } else {
                    val drawable: Drawable? =
                        AppCompatResources.getDrawable(mActivity, R.mipmap.icon_statistics_arrow_up)
                    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    view.setCompoundDrawablesRelative(drawable, null, null, null)
                }
            } else {
                view.setCompoundDrawablesRelative(null, null, null, null)
                view.text = "0%"
            }
        } else {
            view.visibility = View.INVISIBLE
            view.text = ""
        }
    }

    override fun setGroupBarChartData(chartData: ChartEntity) {
    }

    override fun setHotPost(data: ArrayList<CommentToPostDetailModel>) {
    }

    override fun setPostList(data: ArrayList<CommentToPostDetailModel>) {
    }

}
