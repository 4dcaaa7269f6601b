/*
 * Fills an analytics screen under one root view: it configures five line or bar charts, a pie
 * chart, three lists, the metric tiles and the hint dialogs, then renders each ChartEntity pushed
 * in through the overridden set methods. The companion init runs initData and setOnClickListener
 * first, and later calls depend on that setup. setLineChartData caches tile series in
 * aggregationChartDataMap and replays them through tile clicks into changeAggregationChart. The
 * time picker writes the period and date range into the activity's presenter and asks it for data
 * again. One shared Disposable and clearChartMarkerView keep at most one chart marker visible.
 */
package cn.com.peldarel.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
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
import cn.com.peldarel.chart.adapter.DataCenterRankingAdapter
import cn.com.peldarel.chart.oauth.OauthChartActivity
import cn.com.peldarel.platform.dialog.PlatformQuotaTipDialog
import cn.com.peldarel.widget.BarChartMarkerView
import cn.com.peldarel.widget.LineChartMarkerView
import cn.tortaren.www.frame.util.dp2px
import cn.tortaren.www.frame.util.formatterNumber
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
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
 * mActivity supplies strings, drawables, dialogs and the presenter whose period and dates drive
 * every query. v is the root view that every findViewById call searches. The base type also acts
 * as the click listener, since setOnClickListener registers this object and onClick overrides a
 * base member.
 */
class ObserveInstagramAnalysisSetDataUtil(
    val mActivity: OauthChartActivity,
    val v: View
) : BaseAnalysisSetDataUtil() {

    /**
     * Titles for the indicator tabs; getCount returns this size, so it has a single tab. A new
     * entry would add a tab, but its click only marks the page unless the when in getTitleView
     * gains a matching branch.
     */
    private val titleList = arrayListOf("内容")
    /**
     * Created in initData and read by the tab click listener. initData must therefore run before
     * any tab is tapped, or the lateinit access throws.
     */
    private lateinit var mFragmentContainerHelper: FragmentContainerHelper
    /**
     * Series for the six tiles, keyed by metric name: fansGrowth, postCount, engagement,
     * favouriteCount, commentCount and shareCount. setLineChartData fills it and onClick reads it.
     * A key that was never stored yields null, which changeAggregationChart treats as empty and
     * hides the chart.
     */
    private val aggregationChartDataMap: HashMap<String, ArrayList<ChartDataInfo>?> = hashMapOf()
    /**
     * One timer shared by all five chart listeners. Each new selection disposes the pending timer
     * before starting its own, so only the latest highlight is cleared after five seconds and an
     * earlier timer cannot clear a newer marker.
     */
    private var mDisposable: Disposable? = null

    /**
     * Mirrors the picker preset code: 3 is yesterday, 4 the 7-day week, 5 days_28, 6 the 30-day
     * window sent as customize, and -1 a custom range. It starts at 4, the week code, and is
     * rewritten by the picker callback and by setTime.
     */
    var type = 4

    /**
     * Built on first use. The constructor callback is empty because the chosen preset arrives
     * through the callback that onClick passes to show.
     */
    private val timeDialog by lazy {
        val chartTimeDialog = ChartTimeDialog(
            mActivity as AppCompatActivity
        ) { }
        chartTimeDialog
    }

    /**
     * One dialog instance serves every hint. onClick sets the title, the title visibility and the
     * content before each show, so values left from the previous hint carry over unless a branch
     * sets them again.
     */
    private val hintDialog by lazy {
        val platformQuotaTipDialog = PlatformQuotaTipDialog(
            mActivity as AppCompatActivity,
            "说明",
            0, ""
        ) { }
        platformQuotaTipDialog.setLeftButtonVisibility(View.GONE)
        platformQuotaTipDialog.setRightButtonText(mActivity.getString(R.string.i_know))
        platformQuotaTipDialog.setRightButtonVisibility(View.VISIBLE)
        platformQuotaTipDialog.setTitleViewVisibility(View.VISIBLE)
        platformQuotaTipDialog.setTopLayoutVisibility(View.VISIBLE)
        // Content text is start-aligned. This is set once here because the same dialog and text
        // view are reused for every hint.
        platformQuotaTipDialog.dialog.findViewById<AppCompatTextView>(R.id.quotaTipTV).gravity =
            Gravity.START
        platformQuotaTipDialog
    }

    /**
     * The fixed -07:00 offset used for every date boundary in the picker callback. The overview
     * hint labels its range with the same offset, so both have to change together.
     */
    private val timeZone = TimeZone.getTimeZone("GMT-7")

    /**
     * Hides the sections this screen does not use, wires the one-tab indicator, gives the three
     * lists layout managers and configures every chart with its marker, its auto-clear timer and
     * its axis formatter. It runs once, from the companion init, before any data arrives.
     */
    private fun initData() {
        // INVISIBLE keeps the space of the interactions and share tiles, while the post sections
        // below are set to GONE and drop out of layout.
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).visibility = View.INVISIBLE
        v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).visibility = View.INVISIBLE
        v.findViewById<RecyclerView>(R.id.postRecyclerView).visibility = View.GONE
        v.findViewById<View>(R.id.postEmptyView).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.postListHintView).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.postListTitleView).visibility = View.GONE
        v.findViewById<View>(R.id.line02).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.engagementMostPostTitleView).visibility = View.GONE
        v.findViewById<FrameLayout>(R.id.layout01).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.praiseMostPostTitleView).visibility = View.GONE
        v.findViewById<FrameLayout>(R.id.layout02).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.commentMostPostTitleView).visibility = View.GONE
        v.findViewById<FrameLayout>(R.id.layout03).visibility = View.GONE
        v.findViewById<View>(R.id.line01).visibility = View.GONE

        // Marks page 0 selected so that the indicator starts on the content tab, which matches
        // dataLayout being made visible below.
        mFragmentContainerHelper =
            FragmentContainerHelper(v.findViewById<MagicIndicator>(R.id.magicIndicator))
        mFragmentContainerHelper.handlePageSelected(0)

        v.findViewById<ConstraintLayout>(R.id.dataLayout).visibility = View.VISIBLE
        v.findViewById<ConstraintLayout>(R.id.audienceLayout).visibility = View.GONE
        v.findViewById<ConstraintLayout>(R.id.effectLayout).visibility = View.GONE

        val magicIndicator = v.findViewById<MagicIndicator>(R.id.magicIndicator)
        val commonNavigator = CommonNavigator(mActivity)

        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val clipPagerTitleView = SimplePagerTitleView(context)
                clipPagerTitleView.text = titleList[index]
                clipPagerTitleView.normalColor = Color.parseColor("#BBBBBB")
                clipPagerTitleView.selectedColor = Color.BLACK
                clipPagerTitleView.textSize = 17f
                clipPagerTitleView.setPadding(
                    dp2px(mActivity, 20f),
                    dp2px(mActivity, 5f),
                    dp2px(mActivity, 20f),
                    dp2px(mActivity, 5f)
                )
                // The tab shows its own section. Only index 0 is handled, so the audience and
                // effect layouts stay hidden whatever else happens.
                clipPagerTitleView.setOnClickListener {
                    mFragmentContainerHelper.handlePageSelected(index)
                    when (index) {
                        0 -> {
                            v.findViewById<ConstraintLayout>(R.id.dataLayout).visibility =
                                View.VISIBLE
                            v.findViewById<ConstraintLayout>(R.id.audienceLayout).visibility =
                                View.GONE
                            v.findViewById<ConstraintLayout>(R.id.effectLayout).visibility =
                                View.GONE
                        }
                    }
                }
                return clipPagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // The indicator line takes the width of its title text, not the full tab.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(Color.parseColor("#7D7AF7"))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator

        // Only the layout managers are set here. setBarChartData attaches adapters to the city and
        // country lists, and the post list stays hidden.
        v.findViewById<RecyclerView>(R.id.postRecyclerView).layoutManager =
            LinearLayoutManager(mActivity)
        v.findViewById<RecyclerView>(R.id.cityRankingListView).layoutManager =
            LinearLayoutManager(mActivity)
        v.findViewById<RecyclerView>(R.id.countryRankingListView).layoutManager =
            LinearLayoutManager(mActivity)

        // Tile chart shared by the fans, posts and interactions tiles; changeAggregationChart with
        // type 1 draws into it.
        val chartView = v.findViewById<LineChart>(R.id.chartView)
        chartView.setNoDataText("暂无数据")
        chartView.setNoDataTextColor(Color.BLACK)
        chartView.description.isEnabled = false
        // Only horizontal zoom is allowed, so the y range set later by changeAggregationChart,
        // with its minimum at or below 0, is kept.
        chartView.isScaleYEnabled = false
        chartView.isScaleXEnabled = true
        // 背景色
        chartView.setDrawGridBackground(false)
        chartView.legend.isEnabled = false
        // 点击后弹出
        val mv = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        mv.chartView = chartView
        chartView.marker = mv
        // 点击改变选中状态
        chartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {

            // All five charts are cleared first and then this entry is re-highlighted, so a marker
            // left on another chart disappears when this one appears.
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                chartView.highlightValue(h)
                // 自动消失
                mDisposable?.dispose()
                mDisposable = null
                // The timer waits on an io thread and moves to the main thread before it clears
                // the highlight, because chart views are changed only on the UI thread. A second
                // tap within five seconds disposes this timer and restarts the window.
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        chartView.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {
            }
        })
        // Y轴
        val yAxisLeft = chartView.axisLeft
        // Y轴不显示
        chartView.axisRight.isEnabled = false
        // 格式化
        yAxisLeft.valueFormatter = object : ValueFormatter() {
            // Left-axis labels truncate toward zero, so 2.9 shows as 2 and -2.9 as -2.
            override fun getFormattedValue(value: Float): String {
                return value.toInt().toString()
            }
        }

        // Interaction chart for the favourite, comment and share tiles; changeAggregationChart
        // with type 2 draws into it. Its setup repeats chartView's, including use of the shared
        // timer.
        val chartViewDataPageInteractions =
            v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView)
        chartViewDataPageInteractions.description.isEnabled = false
        chartViewDataPageInteractions.isScaleYEnabled = false
        chartViewDataPageInteractions.isScaleXEnabled = true
        // 背景色
        chartViewDataPageInteractions.setDrawGridBackground(false)
        chartViewDataPageInteractions.legend.isEnabled = false
        chartViewDataPageInteractions.setNoDataText("暂无数据")
        chartViewDataPageInteractions.setNoDataTextColor(Color.BLACK)

        // 点击后弹出
        val mvChartViewDataPageInteractions = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        mvChartViewDataPageInteractions.chartView = chartViewDataPageInteractions
        chartViewDataPageInteractions.marker = mvChartViewDataPageInteractions
        // 点击改变选中状态
        chartViewDataPageInteractions.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                chartViewDataPageInteractions.highlightValue(h)
                // 自动消失
                mDisposable?.dispose()
                mDisposable = null
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        chartViewDataPageInteractions.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {
            }
        })
        // Y轴
        val yAxisLeftDataPageInteractions = chartViewDataPageInteractions.axisLeft
        // Y轴不显示
        chartViewDataPageInteractions.axisRight.isEnabled = false
        // 格式化
        yAxisLeftDataPageInteractions.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toInt().toString()
            }
        }

        // Reach chart. The reach branch of setLineChartData fills it directly, without the tile
        // map.
        val overrideCountChartView = v.findViewById<LineChart>(R.id.overrideCountChartView)
        overrideCountChartView.setNoDataText("暂无数据")
        overrideCountChartView.setNoDataTextColor(Color.BLACK)
        overrideCountChartView.description.isEnabled = false
        overrideCountChartView.isScaleYEnabled = false
        overrideCountChartView.isScaleXEnabled = true
        // 背景色
        overrideCountChartView.setDrawGridBackground(false)
        overrideCountChartView.legend.isEnabled = false
        // 点击后弹出
        val mvOverrideCountChartView = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        mvOverrideCountChartView.chartView = overrideCountChartView
        overrideCountChartView.marker = mvOverrideCountChartView
        // 点击改变选中状态
        overrideCountChartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                overrideCountChartView.highlightValue(h)
                // 自动消失
                mDisposable?.dispose()
                mDisposable = null
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        overrideCountChartView.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {
            }
        })
        // Y轴
        val yAxisLeftOverride = overrideCountChartView.axisLeft
        // Y轴不显示
        overrideCountChartView.axisRight.isEnabled = false
        // 格式化
        yAxisLeftOverride.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toInt().toString()
            }
        }

        // Profile-view chart, filled directly by the profileViews branch of setLineChartData.
        val lookCountChartView = v.findViewById<LineChart>(R.id.lookCountChartView)
        lookCountChartView.setNoDataText("暂无数据")
        lookCountChartView.setNoDataTextColor(Color.BLACK)
        lookCountChartView.description.isEnabled = false
        lookCountChartView.isScaleYEnabled = false
        lookCountChartView.isScaleXEnabled = true
        // 背景色
        lookCountChartView.setDrawGridBackground(false)
        lookCountChartView.legend.isEnabled = false
        // 点击后弹出
        val mvLookCountChartView = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        mvLookCountChartView.chartView = lookCountChartView
        lookCountChartView.marker = mvLookCountChartView
        // 点击改变选中状态
        lookCountChartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                lookCountChartView.highlightValue(h)
                // 自动消失
                mDisposable?.dispose()
                mDisposable = null
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        lookCountChartView.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {
            }
        })
        // Y轴
        val yAxisLeftLook = lookCountChartView.axisLeft
        // Y轴不显示
        lookCountChartView.axisRight.isEnabled = false
        // 格式化
        yAxisLeftLook.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toInt().toString()
            }
        }

        // The gender pie is for display only. Touch is off, so it never shows a marker, and
        // clearChartMarkerView leaves it out.
        val genderChartView = v.findViewById<PieChart>(R.id.genderChartView)
        genderChartView.setNoDataText("暂无数据")
        genderChartView.setNoDataTextColor(Color.BLACK)
        genderChartView.description.isEnabled = false
        genderChartView.setDrawEntryLabels(false)
        genderChartView.isRotationEnabled = false
        //设置图是否触摸，false不可以
        genderChartView.setTouchEnabled(false)
        //设置透明圆的透明度
        genderChartView.setTransparentCircleAlpha(0)
        //设置中心半径
        genderChartView.holeRadius = 70f

        // Age bar chart. Its marker is a BarChartMarkerView, and setGroupBarChartData attaches a
        // ChartMarkViewData to each bar for the marker to show.
        val ageChartView = v.findViewById<BarChart>(R.id.ageChartView)
        ageChartView.setNoDataText("暂无数据")
        ageChartView.setNoDataTextColor(Color.BLACK)
        ageChartView.axisRight.isEnabled = false
        ageChartView.legend.isEnabled = false
        ageChartView.description.isEnabled = false
        // 点击后弹出
        val mvAgeChartView = BarChartMarkerView(mActivity, R.layout.custom_marker_view)
        mvAgeChartView.chartView = ageChartView
        ageChartView.marker = mvAgeChartView
        // 点击改变选中状态
        ageChartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                ageChartView.highlightValue(h)
                // 自动消失
                mDisposable?.dispose()
                mDisposable = null
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        ageChartView.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {
            }
        })
        // Y轴
        val yAxisLeftAgeChartView = ageChartView.axisLeft
        yAxisLeftAgeChartView.setDrawGridLines(false)
        yAxisLeftAgeChartView.setDrawGridLines(false)
        yAxisLeftAgeChartView.setDrawZeroLine(true)
        // Granularity 1 keeps the y labels on whole steps, which fits the formatter below that
        // truncates to Int before it appends a percent sign.
        yAxisLeftAgeChartView.granularity = 1f
        yAxisLeftAgeChartView.axisLineColor = Color.parseColor("#DDDDDD")
        yAxisLeftAgeChartView.textColor = Color.parseColor("#999999")
        yAxisLeftAgeChartView.zeroLineColor = Color.parseColor("#DDDDDD")
        // 格式化
        yAxisLeftAgeChartView.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Bar heights are percent numbers parsed from strings, so an axis value of 12.5 is
                // labelled 12%.
                return "${value.toInt()}%"
            }
        }
    }

    /**
     * Clears the highlight on every chart that has a marker. Each selection listener calls it
     * before highlighting its own entry. The gender pie is absent because it takes no touches.
     */
    private fun clearChartMarkerView() {
        // 清除其他图表上的已选择标志
        v.findViewById<BarChart>(R.id.ageChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.lookCountChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.overrideCountChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.chartView).highlightValue(null)
    }

    /**
     * Sends all six tiles, both time controls, the four section hints and each metric's title and
     * hint icon to onClick. The title and icon of a metric share one branch there.
     */
    private fun setOnClickListener() {
        v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.praiseCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.timeView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.view1).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.overviewAttentionView).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.effectAttentionView).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.audienceAttentionLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.dataAttentionLayout).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.overrideCountTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.overrideCountHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.lookCountTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.lookCountHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.ageAndGenderTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.ageAndGenderHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.cityTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.cityHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.countryTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.countryHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.dataLayoutInteractionsTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.dataLayoutInteractionsHintView).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The tiles form two groups of three. Fans, posts and interactions feed chart type 1,
            // and praise, comments and shares feed type 2. A click tints its own tile, clears the
            // other two in its group, leaves the other group alone and redraws from the cached
            // series.
            R.id.fansCountLayout -> {
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                // setLineChartData also reaches this branch, by clicking the tile right after it
                // caches fansGrowth, so each load that contains fansGrowth selects the fans tile.
                changeAggregationChart(aggregationChartDataMap["fansGrowth"], 1)
            }
            R.id.pushCountLayout -> {
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["postCount"], 1)
            }
            R.id.interactionsCountLayout -> {
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                changeAggregationChart(aggregationChartDataMap["engagement"], 1)
            }
            R.id.praiseCountLayout -> {
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<LinearLayoutCompat>(R.id.praiseCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["favouriteCount"], 2)
            }
            R.id.commentCountLayout -> {
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<LinearLayoutCompat>(R.id.praiseCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["commentCount"], 2)
            }
            R.id.shareCountLayout -> {
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<LinearLayoutCompat>(R.id.praiseCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                changeAggregationChart(aggregationChartDataMap["shareCount"], 2)
            }
            // The dialog's preset and label are first brought in line with the presenter's current
            // period, and then the dialog is shown. The callback gets the chosen preset code and
            // the text it displays.
            R.id.timeView -> {
                setTime(this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<AppCompatTextView>(R.id.timeView).text.toString())
                timeDialog.show(mActivity.window.decorView) { time, dataTime ->
                    val mCalendar = Calendar.getInstance(timeZone)
                    mCalendar.add(Calendar.DATE, -1)
                    // The yyyy-MM-dd text is built by hand. Calendar.MONTH counts from zero, so
                    // index 8 becomes 9 and is padded to 09, while index 9 becomes 10 and stays
                    // unpadded. A day below 10 gets a leading zero the same way.
                    val endTime =
                        "${mCalendar.get(Calendar.YEAR)}-${if ((mCalendar.get(Calendar.MONTH) + 1) >= 10) (mCalendar.get(
                            Calendar.MONTH
                        ) + 1) else "0${mCalendar.get(Calendar.MONTH) + 1}"}-${if (mCalendar.get(
                            Calendar.DAY_OF_MONTH
                        ) >= 10
                        ) mCalendar.get(Calendar.DAY_OF_MONTH) else "0${mCalendar.get(
                            Calendar.DAY_OF_MONTH
                        )}"}"
                    // Today minus 7 through yesterday covers 7 days inclusive. The 28 and 30
                    // values below follow the same pattern and cover 28 and 30 days.
                    val mCalendar7 = Calendar.getInstance(timeZone)
                    mCalendar7.add(Calendar.DATE, -7)
                    val startTime7 =
                        "${mCalendar7.get(Calendar.YEAR)}-${if ((mCalendar7.get(Calendar.MONTH) + 1) >= 10) (mCalendar7.get(
                            Calendar.MONTH
                        ) + 1) else "0${mCalendar7.get(Calendar.MONTH) + 1}"}-${if (mCalendar7.get(
                            Calendar.DAY_OF_MONTH
                        ) >= 10
                        ) mCalendar7.get(Calendar.DAY_OF_MONTH) else "0${mCalendar7.get(
                            Calendar.DAY_OF_MONTH
                        )}"}"
                    val mCalendar28 = Calendar.getInstance(timeZone)
                    mCalendar28.add(Calendar.DATE, -28)
                    val startTime28 =
                        "${mCalendar28.get(Calendar.YEAR)}-${if ((mCalendar28.get(Calendar.MONTH) + 1) >= 10) (mCalendar28.get(
                            Calendar.MONTH
                        ) + 1) else "0${mCalendar28.get(Calendar.MONTH) + 1}"}-${if (mCalendar28.get(
                            Calendar.DAY_OF_MONTH
                        ) >= 10
                        ) mCalendar28.get(Calendar.DAY_OF_MONTH) else "0${mCalendar28.get(
                            Calendar.DAY_OF_MONTH
                        )}"}"
                    val mCalendar30 = Calendar.getInstance(timeZone)
                    mCalendar30.add(Calendar.DATE, -30)
                    val startTime30 =
                        "${mCalendar30.get(Calendar.YEAR)}-${if ((mCalendar30.get(Calendar.MONTH) + 1) >= 10) (mCalendar30.get(
                            Calendar.MONTH
                        ) + 1) else "0${mCalendar30.get(Calendar.MONTH) + 1}"}-${if (mCalendar30.get(
                            Calendar.DAY_OF_MONTH
                        ) >= 10
                        ) mCalendar30.get(Calendar.DAY_OF_MONTH) else "0${mCalendar30.get(
                            Calendar.DAY_OF_MONTH
                        )}"}"
                    // The dialog's text is shown right away. The custom branch may then replace it
                    // with a preset label when the chosen range equals a preset.
                    this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<AppCompatTextView>(R.id.timeView).text =
                        dataTime
                    // type keeps the raw dialog code, even when the custom branch below maps a
                    // range back to a preset period.
                    type = time
                    when (time) {
                        -1 -> {
                            // 自定义时间
                            val lastDialogData = dataTime
                            // Custom text is expected as two dates, each with three dot-separated
                            // parts, joined by " - ". A month or day part such as 3 becomes 03,
                            // while 11 stays 11. A missing half or part fails the index access,
                            // and a part that is not a number makes toInt throw.
                            mActivity.mPresenter.calendarStartTime =
                                lastDialogData.split(" - ")[0].split(".").run {
                                    "${this[0]}-${if (this[1].toInt() >= 10) this[1] else "0${this[1]}"}-${if (this[2].toInt() >= 10) this[2] else "0${this[2]}"}"
                                }
                            mActivity.mPresenter.calendarEndTime =
                                lastDialogData.split(" - ")[1].split(".").run {
                                    "${this[0]}-${if (this[1].toInt() >= 10) this[1] else "0${this[1]}"}-${if (this[2].toInt() >= 10) this[2] else "0${this[2]}"}"
                                }
                            // A custom range that matches a preset is stored as that preset's
                            // period with its label. setTime and the presenter then treat it as
                            // the preset; for example, yesterday chosen as both start and end
                            // becomes day.
                            if (mActivity.mPresenter.calendarStartTime == endTime && mActivity.mPresenter.calendarEndTime == endTime) {
                                mActivity.mPresenter.period = "day"
                                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<AppCompatTextView>(
                                    R.id.timeView
                                ).text = mActivity.getString(R.string.fragment_index_data_change_yesterday)
                            } else if (mActivity.mPresenter.calendarStartTime == startTime7 && mActivity.mPresenter.calendarEndTime == endTime) {
                                mActivity.mPresenter.period = "week"
                                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<AppCompatTextView>(
                                    R.id.timeView
                                ).text = mActivity.getString(R.string.fragment_index_data_change_sevenDay)
                            } else if (mActivity.mPresenter.calendarStartTime == startTime28 && mActivity.mPresenter.calendarEndTime == endTime) {
                                mActivity.mPresenter.period = "days_28"
                                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<AppCompatTextView>(
                                    R.id.timeView
                                ).text = mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
                            } else {
                                // Any other range stays customize, and the dialog text remains as
                                // its label.
                                mActivity.mPresenter.period = "customize"
                            }
                        }
                        // Preset codes: 4 sets week with the 7-day window, 5 sets days_28 with 28
                        // days, 3 sets day with yesterday alone, and 6 sets a 30-day window. A
                        // code not listed leaves the presenter's period and dates as they were,
                        // but the fetch below still runs.
                        4 -> {
                            mActivity.mPresenter.period = "week"
                            mActivity.mPresenter.calendarStartTime = startTime7
                            mActivity.mPresenter.calendarEndTime = endTime
                        }
                        5 -> {
                            mActivity.mPresenter.period = "days_28"
                            mActivity.mPresenter.calendarStartTime = startTime28
                            mActivity.mPresenter.calendarEndTime = endTime
                        }
                        3 -> {
                            mActivity.mPresenter.period = "day"
                            mActivity.mPresenter.calendarStartTime = endTime
                            mActivity.mPresenter.calendarEndTime = endTime
                        }
                        // The 30-day choice has no period value of its own and is sent as
                        // customize. setTime tells it apart from a real custom range by the month
                        // label shown in timeView.
                        6 -> {
                            mActivity.mPresenter.period = "customize"
                            mActivity.mPresenter.calendarStartTime = startTime30
                            mActivity.mPresenter.calendarEndTime = endTime
                        }
                    }
                    // Runs after every choice, so each pick queries again with the period and
                    // dates just written to the presenter.
                    mActivity.mPresenter.getObserveAggregationData()
                }
            }
            // The title row is made visible again here because the metric hints hide it. The text
            // shows the presenter's range with dashes turned to slashes: a one-day range prints a
            // single date, any other prints start - end, and both end with the offset used to
            // compute them.
            R.id.overviewAttentionView -> {
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_overview_index_description))
                if (mActivity.mPresenter.calendarStartTime == mActivity.mPresenter.calendarEndTime) {
                    hintDialog.setContentText(
                        String.format(
                            mActivity.getString(R.string.data_center_platform_overview_attention_twitter),
                            "${mActivity.mPresenter.calendarStartTime.replace("-", "/")} (-07:00) 太平洋时间",
                            mActivity.getString(R.string.personal_center_instagram),
                            mActivity.getString(R.string.personal_center_instagram)
                        )
                    )
                } else {
                    hintDialog.setContentText(
                        String.format(
                            mActivity.getString(R.string.data_center_platform_overview_attention_twitter),
                            "${mActivity.mPresenter.calendarStartTime.replace("-", "/")} - ${mActivity.mPresenter.calendarEndTime.replace("-", "/")} (-07:00) 太平洋时间",
                            mActivity.getString(R.string.personal_center_instagram),
                            mActivity.getString(R.string.personal_center_instagram)
                        )
                    )
                }
                hintDialog.show()
            }
            R.id.effectAttentionView -> {
                // The effect hint fills the format with the platform name string only; it does not
                // depend on the selected range.
                hintDialog.setTitleText("成效数据指标说明")
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_instagram_effect_attention),
                        mActivity.getString(R.string.personal_center_instagram)
                    )
                )
                hintDialog.show()
            }
            R.id.audienceAttentionLayout -> {
                // The audience hint follows the effect hint: a fixed title and the platform name
                // as its only format argument.
                hintDialog.setTitleText("受众数据指标说明")
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_instagram_audience_attention),
                        mActivity.getString(R.string.personal_center_instagram)
                    )
                )
                hintDialog.show()
            }
            R.id.dataAttentionLayout -> {
                hintDialog.setTitleText("内容数据指标说明")
                // The format gets the text shown in timeView, so the hint names the range as the
                // user sees it, whether a preset label or custom text.
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_instagram_data_attention),
                        this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<AppCompatTextView>(R.id.timeView).text
                    )
                )
                hintDialog.show()
            }
            R.id.view1 -> {
                // The icon beside the time text forwards to the timeView branch, so both open the
                // same picker with the same sync step.
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<AppCompatTextView>(R.id.timeView).callOnClick()
            }
            // Metric hints show content only. They hide the title row, and only the overview and
            // interaction hints set it visible again.
            R.id.overrideCountTitleView, R.id.overrideCountHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(
                    mActivity.getString(R.string.data_center_instagram_effect_attention_override_count)
                )
                hintDialog.show()
            }
            // Profile-view hint: no title, just the metric's explanation text from resources.
            R.id.lookCountTitleView, R.id.lookCountHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(
                    mActivity.getString(R.string.data_center_instagram_effect_attention_look_count)
                )
                hintDialog.show()
            }
            // Age and gender hint, shared by the section title and its icon.
            R.id.ageAndGenderTitleView, R.id.ageAndGenderHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(
                    mActivity.getString(R.string.data_center_instagram_audience_attention_age_and_gender)
                )
                hintDialog.show()
            }
            // City hint; the country hint below follows the same pattern.
            R.id.cityTitleView, R.id.cityHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(
                    mActivity.getString(R.string.data_center_instagram_audience_attention_city)
                )
                hintDialog.show()
            }
            R.id.countryTitleView, R.id.countryHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(
                    mActivity.getString(R.string.data_center_instagram_audience_attention_country)
                )
                hintDialog.show()
            }
            // The interaction hint sets its own title and passes the timeView text into its
            // format, like the content hint.
            R.id.dataLayoutInteractionsTitleView,R.id.dataLayoutInteractionsHintView -> {
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_engagement_data))
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_instagram_data_attention_observe),
                        this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<AppCompatTextView>(R.id.timeView).text
                    )
                )
                hintDialog.show()
            }
        }
    }

    /**
     * Maps the presenter's period back to a picker preset and a label before the dialog opens.
     * time is used only for customize, where it becomes both the label and the dialog text. For an
     * unknown period only the final sync of type takes place.
     */
    override fun setTime(time: String) {
        // 输入存入时间框里
        when (mActivity.mPresenter.period) {
            "day" -> {
                // 最近一天
                timeDialog.type = 3
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<AppCompatTextView>(R.id.timeView).text =
                    mActivity.getString(R.string.fragment_index_data_change_yesterday)
                timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_yesterday))
            }
            "week" -> {
                timeDialog.type = 4
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<AppCompatTextView>(R.id.timeView).text =
                    mActivity.getString(R.string.fragment_index_data_change_sevenDay)
                timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_sevenDay))
            }
            "days_28" -> {
                timeDialog.type = 5
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<AppCompatTextView>(R.id.timeView).text =
                    mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
                timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_thirtyDays))
            }
            "customize" -> {
                // 自定义
                if (this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<AppCompatTextView>(R.id.timeView).text == mActivity.getString(
                        R.string.fragment_index_data_change_month
                    )
                ) {
                    timeDialog.type = 6
                } else {
                    timeDialog.type = -1
                }
                this@ObserveInstagramAnalysisSetDataUtil.v.findViewById<AppCompatTextView>(R.id.timeView).text = time
                timeDialog.setDataTime(time)
            }
        }
        // Keeps the field equal to the dialog's code after every sync, including a sync where no
        // branch matched.
        type = timeDialog.type
    }

    /**
     * 改变综合折线图
     */
    private fun changeAggregationChart(
        chartsList: ArrayList<ChartDataInfo>?,
        type: Int
    ) {
        // Type 1 draws the tile chart and swaps in its empty placeholder; type 2 draws the
        // interaction chart and removes it when empty. The parameter hides the type field. A null
        // list skips the redraw and leaves the old data, but the chart is still hidden as empty.
        if (type == 1) {
            // 成效数据
            val chartView = v.findViewById<LineChart>(R.id.chartView)
            chartsList?.apply {
                // Old values are cleared and the chart notified before clear(). An exception from
                // clearValues is only printed, so the redraw continues.
                val yData = chartView.data
                if (yData != null) {
                    try {
                        yData.clearValues()
                    } catch (ignored: Exception) {
                        ignored.printStackTrace()
                    }

                    chartView.notifyDataSetChanged()
                }
                chartView.clear()
                if (isNotEmpty()) {
                    // The minimum starts at 0, so the y axis always includes zero: values 3, -2
                    // and 5 give a minimum of -2, and any set of non-negative values gives 0.
                    var minYValue = 0f
                    var index = 0
                    val values = ArrayList<Entry>()
                    for (chartData in this) {
                        minYValue = min(chartData.y, minYValue)
                        // An entry's x is its list position, not its date. chartData.x and rate
                        // ride along as the entry's ChartMarkViewData, and the axis formatter
                        // looks the x text up again by position.
                        values.add(
                            Entry(
                                index.toFloat(),
                                chartData.y,
                                ChartMarkViewData(0, chartData.x, chartData.rate)
                            )
                        )
                        index++
                    }
                    val yDataSet = LineDataSet(values, "")
                    yDataSet.mode = LineDataSet.Mode.LINEAR
                    yDataSet.fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                    yDataSet.color = Color.parseColor("#BCB1F4")
                    yDataSet.lineWidth = 2f
                    yDataSet.setDrawFilled(true)
                    // Circles are drawn only for up to 7 points. A longer series, such as 28 daily
                    // points, shows the line alone.
                    if (yDataSet.entryCount > 7) {
                        yDataSet.setDrawCircles(false)
                    } else {
                        yDataSet.setDrawCircles(true)
                    }
                    yDataSet.circleHoleColor = Color.parseColor("#BCB1F4")
                    yDataSet.circleRadius = 5.0f
                    yDataSet.circleHoleRadius = 4.0f
                    yDataSet.setCircleColor(Color.WHITE)
                    yDataSet.highLightColor = Color.parseColor("#BCB1F4")
                    yDataSet.enableDashedHighlightLine(6f, 4f, 0f)
                    val data = LineData(yDataSet)
                    data.setValueTextSize(9f)
                    data.setDrawValues(false)
                    chartView.data = data

                    val yAxisLeft = chartView.axisLeft
                    yAxisLeft.setDrawGridLines(false)
                    yAxisLeft.setDrawZeroLine(true)
                    yAxisLeft.granularity = 1f
                    // 指定最小值
                    yAxisLeft.axisMinimum = minYValue
                    yAxisLeft.axisLineColor = Color.parseColor("#DDDDDD")
                    yAxisLeft.textColor = Color.parseColor("#999999")
                    yAxisLeft.zeroLineColor = Color.parseColor("#DDDDDD")

                    val xAxis: XAxis = chartView.xAxis
                    xAxis.setDrawGridLines(false)
                    xAxis.position = XAxis.XAxisPosition.BOTTOM
                    xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                    xAxis.textColor = Color.parseColor("#999999")
                    // At most 4 labels and never more than the number of points. false leaves
                    // their exact placement to the chart library.
                    xAxis.setLabelCount(if (this.size > 4) 4 else this.size, false)
                    xAxis.granularity = 1f
                    xAxis.axisMinimum = 0f
                    // A range of 0 to size - 1 puts the first and last points at the edges. A
                    // single point gives both ends 0.
                    xAxis.axisMaximum = this.size.toFloat() - 1
                    xAxis.setDrawLabels(true)
                    xAxis.valueFormatter = object : ValueFormatter() {
                        override fun getFormattedValue(value: Float): String {
                            val position = value.toInt()
                            // Axis values are mapped back to list positions by truncation.
                            // Positions outside the list print an empty label, so 2.6 shows item
                            // 2's x text and -1 shows nothing.
                            return if (position in 0 until this@apply.size) this@apply[position].x else ""
                        }
                    }
                }
                // Runs for an empty list as well, so a cleared chart repaints and shows its
                // no-data text.
                chartView.data?.notifyDataChanged()
                chartView.notifyDataSetChanged()
                // 刷新重绘
                chartView.invalidate()
            }
            // Null and empty are treated alike: the chart goes INVISIBLE and its empty view is
            // shown instead.
            if (chartsList?.isNotEmpty() != true) {
                chartView.visibility = View.INVISIBLE
                v.findViewById<View>(R.id.chartViewEmptyView).visibility = View.VISIBLE
            } else {
                chartView.visibility = View.VISIBLE
                v.findViewById<View>(R.id.chartViewEmptyView).visibility = View.GONE
            }
        } else if (type == 2) {
            // 互动数据
            val chartView = v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView)
            // Same rebuild as type 1 but drawn into the interaction chart; the axis setup order
            // differs, with the same values.
            chartsList?.apply {
                val yData = chartView.data
                if (yData != null) {
                    try {
                        yData.clearValues()
                    } catch (ignored: Exception) {
                        ignored.printStackTrace()
                    }

                    chartView.notifyDataSetChanged()
                }
                chartView.clear()
                if (isNotEmpty()) {
                    var minYValue = 0f
                    var index = 0
                    val values = ArrayList<Entry>()
                    for (chartData in this) {
                        minYValue = min(chartData.y, minYValue)
                        values.add(
                            Entry(
                                index.toFloat(),
                                chartData.y,
                                ChartMarkViewData(0, chartData.x, chartData.rate)
                            )
                        )
                        index++
                    }
                    val yDataSet = LineDataSet(values, "")
                    yDataSet.mode = LineDataSet.Mode.LINEAR
                    yDataSet.fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                    yDataSet.color = Color.parseColor("#BCB1F4")
                    yDataSet.lineWidth = 2f
                    yDataSet.setDrawFilled(true)
                    if (yDataSet.entryCount > 7) {
                        yDataSet.setDrawCircles(false)
                    } else {
                        yDataSet.setDrawCircles(true)
                    }
                    yDataSet.circleHoleColor = Color.parseColor("#BCB1F4")
                    yDataSet.circleRadius = 5.0f
                    yDataSet.circleHoleRadius = 4.0f
                    yDataSet.setCircleColor(Color.WHITE)
                    yDataSet.highLightColor = Color.parseColor("#BCB1F4")
                    yDataSet.enableDashedHighlightLine(6f, 4f, 0f)
                    val data = LineData(yDataSet)
                    data.setValueTextSize(9f)
                    data.setDrawValues(false)
                    chartView.data = data

                    val xAxis: XAxis = chartView.xAxis
                    xAxis.setDrawGridLines(false)
                    xAxis.position = XAxis.XAxisPosition.BOTTOM
                    xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                    xAxis.textColor = Color.parseColor("#999999")
                    xAxis.setLabelCount(if (this.size > 4) 4 else this.size, false)
                    xAxis.granularity = 1f
                    xAxis.axisMinimum = 0f
                    xAxis.axisMaximum = this.size.toFloat() - 1
                    xAxis.setDrawLabels(true)
                    xAxis.valueFormatter = object : ValueFormatter() {
                        override fun getFormattedValue(value: Float): String {
                            val position = value.toInt()
                            return if (position in 0 until this@apply.size) this@apply[position].x else ""
                        }
                    }

                    val yAxisLeft = chartView.axisLeft
                    yAxisLeft.setDrawGridLines(false)
                    yAxisLeft.setDrawZeroLine(true)
                    yAxisLeft.granularity = 1f
                    // 指定最小值
                    yAxisLeft.axisMinimum = minYValue
                    yAxisLeft.axisLineColor = Color.parseColor("#DDDDDD")
                    yAxisLeft.textColor = Color.parseColor("#999999")
                    yAxisLeft.zeroLineColor = Color.parseColor("#DDDDDD")
                }
                chartView.data?.notifyDataChanged()
                chartView.notifyDataSetChanged()
                // 刷新重绘
                chartView.invalidate()
            }
            // This chart has no placeholder view, so an empty or null series removes it from
            // layout.
            if (chartsList?.isNotEmpty() != true) {
                chartView.visibility = View.GONE
            } else {
                chartView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Fills the tile numbers and trend badges. Each known name sets one value and one badge, and
     * unknown names are ignored. A tile whose name is missing from the payload keeps its previous
     * text.
     */
    override fun setAggregationData(mChartEntity: ChartEntity) {
        // 综合数据
        mChartEntity.data?.forEach {
            when (it.name) {
                "postCount" -> {
                    // A null or empty value shows "-". Otherwise the value must be an integer
                    // string, since toInt rejects text such as 1.5 and throws out of the loop.
                    v.findViewById<AppCompatTextView>(R.id.pushCountView).text = if (it.value.isNullOrEmpty()) {
                        "-"
                    } else {
                        formatterNumber(it.value.toInt())
                    }
                    setPercentViewData(it.rate, v.findViewById(R.id.pushCountPercentView))
                }
                "fansGrowth" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansCountView).text = if (it.value.isNullOrEmpty()) {
                        "-"
                    } else {
                        formatterNumber(it.value.toInt())
                    }
                    setPercentViewData(it.rate, v.findViewById(R.id.fansCountPercentView))
                }
                "engagement" -> {
                    v.findViewById<AppCompatTextView>(R.id.interactionsCountView).text =
                        if ((it.value.isNullOrEmpty())) {
                            "-"
                        } else {
                            formatterNumber(it.value.toInt())
                        }
                    setPercentViewData(it.rate, v.findViewById(R.id.interactionsCountPercentView))
                }
                "profileViews" -> {
                    v.findViewById<AppCompatTextView>(R.id.lookCountView).text = if (it.value.isNullOrEmpty()) {
                        "-"
                    } else {
                        // Profile views and reach are shown as received, without formatterNumber,
                        // so decimals or text formatted elsewhere pass through unchanged.
                        it.value
                    }
                    setPercentViewData(it.rate, v.findViewById(R.id.lookCountPercentChartView))
                }
                "reach" -> {
                    v.findViewById<AppCompatTextView>(R.id.overrideCountView).text = if (it.value.isNullOrEmpty()) {
                        "-"
                    } else {
                        it.value
                    }
                    setPercentViewData(it.rate, v.findViewById(R.id.overrideCountPercentChartView))
                }
                "favouriteCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.praiseCountView).text = if (it.value.isNullOrEmpty()) {
                        "-"
                    } else {
                        formatterNumber(it.value.toInt())
                    }
                    setPercentViewData(it.rate, v.findViewById(R.id.praiseCountPercentView))
                }
                "commentCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.commentCountView).text = if (it.value.isNullOrEmpty()) {
                        "-"
                    } else {
                        formatterNumber(it.value.toInt())
                    }
                    setPercentViewData(it.rate, v.findViewById(R.id.commentCountPercentView))
                }
                "shareCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.shareCountView).text = if (it.value.isNullOrEmpty()) {
                        "-"
                    } else {
                        formatterNumber(it.value.toInt())
                    }
                    setPercentViewData(it.rate, v.findViewById(R.id.shareCountPercentView))
                }
            }
        }
    }

    /**
     * Caches the six tile series and draws the profile-view and reach charts directly. Only
     * fansGrowth and favouriteCount start a redraw, by clicking their tiles, so each group shows
     * its first tile; the other cached series wait until their tile is tapped.
     */
    override fun setLineChartData(chartData: ChartEntity) {
        chartData.data?.forEach {
            when (it.name) {
                "postCount" -> {
                    // 新增内容数
                    aggregationChartDataMap["postCount"] = it.chartData
                }
                "fansGrowth" -> {
                    // 粉丝趋势指数
                    aggregationChartDataMap["fansGrowth"] = it.chartData
                    // The click comes after the series is cached, so the fans branch of onClick
                    // reads this load's data. Clicking before the assignment would draw the
                    // previous load's series.
                    v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).callOnClick()
                }
                "engagement" -> {
                    aggregationChartDataMap["engagement"] = it.chartData
                }
                "profileViews" -> {
                    // 观看数
                    val lookCountChartView = v.findViewById<LineChart>(R.id.lookCountChartView)
                    // A null series skips all of this and leaves the chart's old content. Unlike
                    // the tile charts, this chart is never hidden when empty: after clear() it
                    // shows its no-data text.
                    it.chartData?.apply {
                        val yData = lookCountChartView.data
                        if (yData != null) {
                            try {
                                yData.clearValues()
                            } catch (ignored: Exception) {
                                ignored.printStackTrace()
                            }

                            lookCountChartView.notifyDataSetChanged()
                        }
                        lookCountChartView.clear()
                        if (isNotEmpty()) {
                            var minYValue = 0f
                            var index = 0
                            val values = ArrayList<Entry>()
                            for (chartData in this) {
                                // Same running minimum as in changeAggregationChart, keeping zero
                                // inside the y range.
                                minYValue = min(chartData.y, minYValue)
                                values.add(
                                    Entry(
                                        index.toFloat(),
                                        chartData.y,
                                        ChartMarkViewData(0, chartData.x, chartData.rate)
                                    )
                                )
                                index++
                            }
                            val yDataSet = LineDataSet(values, "")
                            yDataSet.mode = LineDataSet.Mode.LINEAR
                            yDataSet.fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                            yDataSet.color = Color.parseColor("#BCB1F4")
                            yDataSet.lineWidth = 2f
                            yDataSet.setDrawFilled(true)
                            // The same 7-point limit on circles applies to the profile-view chart.
                            if (yDataSet.entryCount > 7) {
                                yDataSet.setDrawCircles(false)
                            } else {
                                yDataSet.setDrawCircles(true)
                            }
                            yDataSet.circleHoleColor = Color.parseColor("#BCB1F4")
                            yDataSet.circleRadius = 5.0f
                            yDataSet.circleHoleRadius = 4.0f
                            yDataSet.setCircleColor(Color.WHITE)
                            yDataSet.highLightColor = Color.parseColor("#BCB1F4")
                            yDataSet.enableDashedHighlightLine(6f, 4f, 0f)
                            val data = LineData(yDataSet)
                            data.setValueTextSize(9f)
                            data.setDrawValues(false)
                            lookCountChartView.data = data

                            val xAxis: XAxis = lookCountChartView.xAxis
                            xAxis.setDrawGridLines(false)
                            xAxis.position = XAxis.XAxisPosition.BOTTOM
                            xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                            xAxis.textColor = Color.parseColor("#999999")
                            xAxis.setLabelCount(if (this.size > 4) 4 else this.size, false)
                            xAxis.granularity = 1f
                            xAxis.axisMinimum = 0f
                            xAxis.axisMaximum = this.size.toFloat() - 1
                            xAxis.setDrawLabels(true)
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    val position = value.toInt()
                                    // Position-to-label lookup, the same as in
                                    // changeAggregationChart; positions outside the list print
                                    // nothing.
                                    return if (position in 0 until this@apply.size) this@apply[position].x else ""
                                }
                            }

                            val yAxisLeft = lookCountChartView.axisLeft
                            yAxisLeft.setDrawGridLines(false)
                            yAxisLeft.setDrawZeroLine(true)
                            yAxisLeft.granularity = 1f
                            // 指定最小值
                            yAxisLeft.axisMinimum = minYValue
                            yAxisLeft.axisLineColor = Color.parseColor("#DDDDDD")
                            yAxisLeft.textColor = Color.parseColor("#999999")
                            yAxisLeft.zeroLineColor = Color.parseColor("#DDDDDD")
                        }
                        lookCountChartView.data?.notifyDataChanged()
                        lookCountChartView.notifyDataSetChanged()
                        // 刷新重绘
                        lookCountChartView.invalidate()
                    }
                }
                "reach" -> {
                    // Same pipeline as profileViews, drawn into the reach chart.
                    val overrideCountChartView = v.findViewById<LineChart>(R.id.overrideCountChartView)
                    it.chartData?.apply {
                        val yData = overrideCountChartView.data
                        if (yData != null) {
                            try {
                                yData.clearValues()
                            } catch (ignored: Exception) {
                                ignored.printStackTrace()
                            }

                            overrideCountChartView.notifyDataSetChanged()
                        }
                        overrideCountChartView.clear()
                        if (isNotEmpty()) {
                            var minYValue = 0f
                            var index = 0
                            val values = ArrayList<Entry>()
                            for (chartData in this) {
                                minYValue = min(chartData.y, minYValue)
                                values.add(
                                    Entry(
                                        index.toFloat(),
                                        chartData.y,
                                        ChartMarkViewData(0, chartData.x, chartData.rate)
                                    )
                                )
                                index++
                            }
                            val yDataSet = LineDataSet(values, "")
                            yDataSet.mode = LineDataSet.Mode.LINEAR
                            yDataSet.fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                            yDataSet.color = Color.parseColor("#BCB1F4")
                            yDataSet.lineWidth = 2f
                            yDataSet.setDrawFilled(true)
                            if (yDataSet.entryCount > 7) {
                                yDataSet.setDrawCircles(false)
                            } else {
                                yDataSet.setDrawCircles(true)
                            }
                            yDataSet.circleHoleColor = Color.parseColor("#BCB1F4")
                            yDataSet.circleRadius = 5.0f
                            yDataSet.circleHoleRadius = 4.0f
                            yDataSet.setCircleColor(Color.WHITE)
                            yDataSet.highLightColor = Color.parseColor("#BCB1F4")
                            yDataSet.enableDashedHighlightLine(6f, 4f, 0f)
                            val data = LineData(yDataSet)
                            data.setValueTextSize(9f)
                            data.setDrawValues(false)
                            overrideCountChartView.data = data

                            val xAxis: XAxis = overrideCountChartView.xAxis
                            xAxis.setDrawGridLines(false)
                            xAxis.position = XAxis.XAxisPosition.BOTTOM
                            xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                            xAxis.textColor = Color.parseColor("#999999")
                            xAxis.setLabelCount(if (this.size > 4) 4 else this.size, false)
                            xAxis.granularity = 1f
                            xAxis.axisMinimum = 0f
                            xAxis.axisMaximum = this.size.toFloat() - 1
                            xAxis.setDrawLabels(true)
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    val position = value.toInt()
                                    return if (position in 0 until this@apply.size) this@apply[position].x else ""
                                }
                            }

                            val yAxisLeft = overrideCountChartView.axisLeft
                            yAxisLeft.setDrawGridLines(false)
                            yAxisLeft.setDrawZeroLine(true)
                            yAxisLeft.granularity = 1f
                            // 指定最小值
                            yAxisLeft.axisMinimum = minYValue
                            yAxisLeft.axisLineColor = Color.parseColor("#DDDDDD")
                            yAxisLeft.textColor = Color.parseColor("#999999")
                            yAxisLeft.zeroLineColor = Color.parseColor("#DDDDDD")
                        }
                        overrideCountChartView.data?.notifyDataChanged()
                        overrideCountChartView.notifyDataSetChanged()
                        // 刷新重绘
                        overrideCountChartView.invalidate()
                    }
                }
                "commentCount" -> {
                    // 评论数
                    aggregationChartDataMap["commentCount"] = it.chartData
                }
                "shareCount" -> {
                    // 分享数
                    aggregationChartDataMap["shareCount"] = it.chartData
                }
                "favouriteCount" -> {
                    aggregationChartDataMap["favouriteCount"] = it.chartData
                    // Selects the praise tile so the interaction chart shows favouriteCount right
                    // after it is cached.
                    v.findViewById<LinearLayoutCompat>(R.id.praiseCountLayout).callOnClick()
                }
            }
        }
    }

    /**
     * Builds the grouped age bars and the gender pie from the age_gender item and skips every
     * other item. Each element of its chartData is one gender group, and that group's data holds
     * one point per age band.
     */
    override fun setGroupBarChartData(chartData: ChartEntity) {
        chartData.data?.forEach {
            if (it.name != "age_gender") {
                return@forEach
            }
            run {
                // 年龄性别分布 -- 柱形图
                val ageChartView = v.findViewById<BarChart>(R.id.ageChartView)
                val ageFlag = it.chartData?.run {
                    if (isNotEmpty()) {
                        val barChartData = ArrayList<BarDataSet>()
                        for (data in this) {
                            val yVals = ArrayList<BarEntry>()
                            // A bar's x is its band index within the group, and groupBars later
                            // moves it to its group slot. Values come as percent strings; the % is
                            // removed before parsing, so 12.5% gives 12.5, and other text makes
                            // parseFloat throw.
                            data.data?.forEachIndexed { index, dataPoint ->
                                yVals.add(
                                    BarEntry(
                                        index.toFloat(),
                                        java.lang.Float.parseFloat(dataPoint.value.replace("%", "")),
                                        // 弹窗中展示内容
                                        ChartMarkViewData(
                                            when (data.groupName) {
                                                "male" -> {
                                                    // The first ChartMarkViewData field marks the group:
                                                    // 1 for male, 0 for female and -1 for any other
                                                    // name.
                                                    1
                                                }
                                                "female" -> {
                                                    0
                                                }
                                                else -> {
                                                    -1
                                                }
                                            },
                                            String.format(
                                                mActivity.getString(R.string.age_chart_mark_hint),
                                                dataPoint.category.split(
                                                    "-"
                                                ).run {
                                                    // Band labels: 18-24 splits into two parts and
                                                    // becomes 18岁-24岁. A single part such as 65+ keeps
                                                    // its first two characters and gives 65岁以上, so a
                                                    // single-part category needs at least two characters
                                                    // or substring throws.
                                                    if (this.size > 1) {
                                                        "${this[0]}岁-${this[1]}岁"
                                                    } else {
                                                        "${this[0].substring(0, 2)}岁以上"
                                                    }
                                                }
                                            ),
                                            ""
                                        )
                                    )
                                )
                            }
                            // The group name becomes the data set's label. Only male and female
                            // get a color and a white highlight at alpha 127 of 255; any other
                            // group keeps the library defaults.
                            val barDataSet = BarDataSet(yVals, data.groupName)
                            if (data.groupName == "male") {
                                barDataSet.highLightColor = mActivity.resources.getColor(R.color.white)
                                barDataSet.highLightAlpha = 127
                                barDataSet.color = mActivity.resources.getColor(R.color.pie_chart_man)
                            } else if (data.groupName == "female") {
                                barDataSet.highLightColor = mActivity.resources.getColor(R.color.white)
                                barDataSet.color = mActivity.resources.getColor(R.color.pie_chart_woman)
                                barDataSet.highLightAlpha = 127
                            }
                            // 添加
                            barChartData.add(barDataSet)
                        }
                        val data = BarData(barChartData.toList())
                        // The 0.24 group space and 0.010 bar space passed below to getGroupWidth
                        // and groupBars combine with this bar width to fix the group spacing and
                        // the axis range.
                        data.barWidth = 0.35f
                        data.setDrawValues(false)
                        ageChartView.data = data
                        val xAxis = ageChartView.xAxis
                        xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        xAxis.textColor = Color.parseColor("#999999")
                        xAxis.setDrawGridLines(false)
                        // Centered labels sit under the groups rather than at whole x values, and
                        // the formatter prints each axis value truncated to an Int.
                        xAxis.setCenterAxisLabels(true)
                        xAxis.position = XAxis.XAxisPosition.BOTTOM
                        xAxis.granularity = 1f
                        // The axis starts at 1, the same fromX that groupBars uses for the first
                        // group.
                        xAxis.axisMinimum = 1f
                        // getGroupWidth = data-set count × (barWidth + barSpace) + groupSpace.
                        // With male and female sets that is 2 × (0.35 + 0.010) + 0.24 = 0.96, so
                        // axisMaximum = 1 + 0.96 × 7 = 7.72.
                        xAxis.axisMaximum = 1f + ageChartView.barData.getGroupWidth(0.24f, 0.010f) * 7
                        xAxis.valueFormatter = object : ValueFormatter() {
                            override fun getFormattedValue(value: Float): String {
                                return value.toInt().toString()
                            }
                        }
                        // groupBars runs after the data and axis range are set. It moves bars so
                        // that group i begins near 1 + i × 0.96, which keeps seven groups inside
                        // the axis maximum.
                        ageChartView.groupBars(1f, 0.24f, 0.010f)
                        ageChartView.invalidate()
                        (ageChartView.data as BarData).entryCount != 0
                    } else {
                        // An empty list counts as no data. For a null list run returns null, and
                        // both cases hide the bar chart below.
                        false
                    }
                }
                if (ageFlag != true) {
                    ageChartView.visibility = View.GONE
                } else {
                    ageChartView.visibility = View.VISIBLE
                }

                // 性别 -- 饼图
                val genderChartView = v.findViewById<PieChart>(R.id.genderChartView)
                // Slices come only from groups with a non-empty rate. A null list skips this
                // block, so the old pie stays but is hidden; an empty list rebuilds the chart with
                // no entries.
                val genderFlag = it.chartData?.run {
                    genderChartView.clear()
                    val entryPie = ArrayList<PieEntry>()
                    forEach { data ->
                        if (data.rate.isNotEmpty()) {
                            entryPie.add(
                                PieEntry(
                                    java.lang.Float.parseFloat(data.rate.replace("%", "")),
                                    data.groupName
                                )
                            )
                        }
                    }
                    val pieDataSet = PieDataSet(entryPie, "")
                    // resetColors drops the default color, so only the colors added below are
                    // used. They are added in list order for every male or female group.
                    pieDataSet.resetColors()
                    this.forEach { data ->
                        when (data.groupName) {
                            "male" -> pieDataSet.addColor(mActivity.resources.getColor(R.color.pie_chart_man))
                            "female" -> pieDataSet.addColor(mActivity.resources.getColor(R.color.pie_chart_woman))
                        }
                    }
                    val pieData = PieData(pieDataSet)
                    pieData.setDrawValues(false)
                    genderChartView.data = pieData

                    // The legend sits top-left in a vertical column and uses custom entries, not
                    // the data set's labels.
                    val horLegend: Legend = genderChartView.legend
                    horLegend.horizontalAlignment =
                        Legend.LegendHorizontalAlignment.LEFT
                    horLegend.verticalAlignment =
                        Legend.LegendVerticalAlignment.TOP
                    horLegend.orientation = Legend.LegendOrientation.VERTICAL
                    horLegend.textSize = 11f
                    // 自定义图例
                    val entries = java.util.ArrayList<LegendEntry>()
                    this.forEach { data ->
                        if (data.groupName == "male") {
                            val manEntry = LegendEntry()
                            manEntry.formColor = mActivity.resources.getColor(R.color.pie_chart_man)
                            // The label joins a fixed gender word with the rate as received, e.g.
                            // a male group with rate 55% reads 男性 55%; groups with other names get
                            // no legend entry.
                            manEntry.label = "男性 ${data.rate}"
                            entries.add(manEntry)
                        } else if (data.groupName == "female") {
                            val womanEntry = LegendEntry()
                            womanEntry.formColor = mActivity.resources.getColor(R.color.pie_chart_woman)
                            womanEntry.label = "女性 ${data.rate}"
                            entries.add(womanEntry)
                        }
                    }
                    horLegend.setCustom(entries)
                    genderChartView.invalidate()
                    // A pie with no entries returns false, which hides the chart.
                    genderChartView.data.entryCount != 0
                }
                if (genderFlag != true) {
                    genderChartView.visibility = View.GONE
                } else {
                    genderChartView.visibility = View.VISIBLE
                }

                // The shared empty view appears only when both charts were hidden. It reads the
                // visibility set just above, so those assignments must come first.
                if (v.findViewById<BarChart>(R.id.ageChartView).visibility == View.GONE && v.findViewById<PieChart>(
                        R.id.genderChartView
                    ).visibility == View.GONE
                ) {
                    v.findViewById<View>(R.id.ageAndGenderChartEmptyView).visibility = View.VISIBLE
                } else {
                    v.findViewById<View>(R.id.ageAndGenderChartEmptyView).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Fills the city and country ranking lists. Each shows its list when it has rows and its empty
     * view otherwise; names other than fans_city and fans_country are ignored. Both adapters get
     * the activity and 0 as their third argument.
     */
    override fun setBarChartData(chartData: ChartEntity) {
        chartData.data?.forEach {
            when (it.name) {
                "fans_city" -> {
                    // 城市分布
                    val isSuccess = it.chartData?.run {
                        if (isNotEmpty()) {
                            v.findViewById<RecyclerView>(R.id.cityRankingListView).adapter =
                                DataCenterRankingAdapter(this, mActivity as AppCompatActivity, 0)
                            true
                        } else {
                            false
                        }
                    }
                    if (isSuccess != true) {
                        v.findViewById<RecyclerView>(R.id.cityRankingListView).visibility =
                            View.GONE
                        v.findViewById<View>(R.id.cityRankingEmptyView).visibility = View.VISIBLE
                    } else {
                        v.findViewById<RecyclerView>(R.id.cityRankingListView).visibility =
                            View.VISIBLE
                        v.findViewById<View>(R.id.cityRankingEmptyView).visibility = View.GONE
                    }
                }
                "fans_country" -> {
                    // 地区分布
                    val isSuccess = it.chartData?.run {
                        if (isNotEmpty()) {
                            val rankingAdapter =
                                DataCenterRankingAdapter(this, mActivity as AppCompatActivity, 0)
                            // Country rows get proportion set from value before the adapter is
                            // attached to the list. City rows keep the proportion they arrived
                            // with.
                            this.forEach { info ->
                                info.proportion = info.value
                            }
                            v.findViewById<RecyclerView>(R.id.countryRankingListView).adapter =
                                rankingAdapter
                            true
                        } else {
                            false
                        }
                    }
                    if (isSuccess != true) {
                        v.findViewById<RecyclerView>(R.id.countryRankingListView).visibility =
                            View.GONE
                        v.findViewById<View>(R.id.countryRankingEmptyView).visibility = View.VISIBLE
                    } else {
                        v.findViewById<RecyclerView>(R.id.countryRankingListView).visibility =
                            View.VISIBLE
                        v.findViewById<View>(R.id.countryRankingEmptyView).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * 设置涨跌百分比及箭头
     */
    private fun setPercentViewData(value: String?, view: AppCompatTextView) {
        // Trend badge: a null, empty or "-" value hides the badge but keeps its space. Otherwise
        // every minus sign is removed from the text and the sign chooses the arrow: -12.5% shows
        // 12.5% with a down arrow, and 8% shows an up arrow. The four zero spellings show 0% with
        // no arrow.
        if (!value.isNullOrEmpty() && value != "-") {
            view.text = value.replace("-", "")
            view.visibility = View.VISIBLE
            // Padding and text color are set on every visible update, because the same view is
            // reused for each load.
            view.compoundDrawablePadding = dp2px(mActivity, 2f)
            view.setTextColor(Color.parseColor("#999999"))
            if (value != "0%" && value != "0.0%" && value != "-0%" && value != "-0.0%") {
                if (value.contains("-")) {
                    val drawable: Drawable? =
                        AppCompatResources.getDrawable(mActivity, R.mipmap.icon_statistics_arrow_down)
                    // Bounds come from the intrinsic size because setCompoundDrawables draws a
                    // drawable only within the bounds it already has.
                    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    view.setCompoundDrawables(drawable, null, null, null)
                } else {
                    val drawable: Drawable? =
                        AppCompatResources.getDrawable(mActivity, R.mipmap.icon_statistics_arrow_up)
                    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    view.setCompoundDrawables(drawable, null, null, null)
                }
            } else {
                // Clears any arrow left from an earlier value before the zero text is shown.
                view.setCompoundDrawablesRelative(null, null, null, null)
                view.text = "0%"
            }
        } else {
            view.visibility = View.INVISIBLE
        }
    }

    /**
     * Post list and hot-post data have no place on this screen: initData hides their views, so
     * these overrides leave them as they are.
     */
    override fun setPostList(data: ArrayList<CommentToPostDetailModel>) {
    }

    override fun setHotPost(hostPostData: HashMap<String, CommentToPostDetailModel>) {
    }

    override fun setHotPost(data: ArrayList<CommentToPostDetailModel>) {
    }

    companion object {
        /**
         * The entry point: construction, then view setup, then listener registration. onClick and
         * the data setters rely on the indicator helper, layout managers and chart setup that
         * initData creates, so a new instance should come from here.
         */
        fun init(mActivity: OauthChartActivity, v: View): ObserveInstagramAnalysisSetDataUtil {
            val more =
                ObserveInstagramAnalysisSetDataUtil(mActivity, v)
            more.initData()
            more.setOnClickListener()
            return more
        }
    }
}
