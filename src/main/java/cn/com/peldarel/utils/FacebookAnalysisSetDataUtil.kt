/*
 * Drives an analytics screen whose widgets all live under the root view v. It sets up three tabs,
 * six line charts, an age bar chart, a gender pie chart, ranking lists and a shared hint dialog,
 * then fills them when the activity's presenter pushes ChartEntity and post data into the
 * overridden set* methods. Most line-chart series are stored in aggregationChartDataMap and drawn
 * through onClick, which setLineChartData triggers by simulating clicks on metric tiles. The time
 * picker flow writes the start and end dates and the period into the presenter, using a fixed
 * GMT-7 calendar, and asks it to reload. Chart highlights share one five-second Rx timer held in
 * mDisposable.
 */
package cn.com.peldarel.utils

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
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
import cn.com.peldarel.chart.adapter.OauthPostListAdapter
import cn.com.peldarel.chart.oauth.OauthChartActivity
import cn.com.peldarel.platform.dialog.PlatformQuotaTipDialog
import cn.com.peldarel.widget.BarChartMarkerView
import cn.com.peldarel.widget.LineChartMarkerView
import cn.com.peldarel.widget.MoreHtmlSpannableTextView
import cn.tortaren.www.frame.util.dp2px
import cn.tortaren.www.frame.util.formatterNumber
import com.bumptech.glide.Glide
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
import java.util.Calendar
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
 * Binds the analytics screen for one activity. mActivity supplies the presenter, the strings, the
 * drawables and the dialog host. v is the inflated screen root, and every widget here is found by
 * id on it where it is used, so v must contain all the ids referenced below. Create it through
 * init rather than the constructor, because init also wires the charts and listeners.
 */
class FacebookAnalysisSetDataUtil(val mActivity: OauthChartActivity, val v: View) :
    BaseAnalysisSetDataUtil(), View.OnClickListener {

    companion object {

        /**
         * Builds the helper and prepares it in a fixed order. initData runs first because it
         * assigns the lateinit mFragmentContainerHelper and configures the charts that the click
         * handlers later redraw. setOnClickListener runs second and registers this object as the
         * listener for the tiles, hint icons and time selector. An instance built with the bare
         * constructor has none of this wiring.
         */
        fun init(mActivity: OauthChartActivity, v: View): FacebookAnalysisSetDataUtil {
            return FacebookAnalysisSetDataUtil(mActivity, v).apply {
                initData()
                setOnClickListener()
            }
        }
    }

    /**
     * Tracks which tab of the MagicIndicator is selected. It is lateinit and is assigned in
     * initData, so any tab click handled before initData would throw
     * UninitializedPropertyAccessException. Each tab click calls handlePageSelected with the tab's
     * index so the indicator line moves to match the layout being shown.
     */
    private lateinit var mFragmentContainerHelper: FragmentContainerHelper
    /**
     * The tab captions in display order. getCount reports this list's size, and the click handler
     * in getTitleView uses each caption's position to pick a layout: index 0 shows effectLayout,
     * index 1 shows audienceLayout and index 2 shows dataLayout. Reordering these captions without
     * changing that when block would pair them with the wrong layouts.
     */
    private val titleList = arrayListOf("成效", "受众", "内容")

    /**
     * One Rx timer shared by every chart that supports selection. It clears a chart's highlight
     * five seconds after the user taps a value. A new selection on any chart disposes the pending
     * timer before starting another, so at most one auto-clear is outstanding at a time.
     */
    private var mDisposable: Disposable? = null

    /**
     * Holds the line-chart series delivered by setLineChartData, keyed by metric name: fansGrowth,
     * postCount, engagement, fansCount, reactionTotal, commentCount, shareCount and
     * linkClicksCount. onClick reads from this map when a metric tile is selected. A key that has
     * not arrived yet reads as null, and changeAggregationChart then treats the chart as having no
     * data.
     */
    private val aggregationChartDataMap = HashMap<String, ArrayList<ChartDataInfo>?>()//统计图Map

    /**
     * The date-range picker, created on first use. Its constructor callback is empty; the real
     * result handling is the lambda passed to show in onClick. setTime pushes the current period
     * into it through setType and setDataTime before it is shown.
     */
    private val timeDialog: ChartTimeDialog by lazy {
        ChartTimeDialog(mActivity) { }
    }

    /**
     * The picker's current range code, starting at 4. The dialog branches in onClick use 3 for
     * yesterday, 4 for seven days, 5 for 28 days, 6 for one month and -1 for a custom range.
     * setTime copies the value back from timeDialog.getType, and the picker callback overwrites it
     * with the type the user chose.
     */
    var type = 4

    /**
     * A fixed UTC-7 zone used to work out yesterday and the earlier start dates in the picker
     * callback. Device-local time is not used, so near midnight the computed day can differ from
     * the phone's own date. The overview hint text likewise labels its dates with (-07:00).
     */
    private val timeZone: TimeZone = TimeZone.getTimeZone("GMT-7")

    /**
     * Configures the static parts of the screen once: the tab navigator and its layout switching,
     * a vertical LinearLayoutManager for each of the three lists, the shared look and selection
     * behaviour of the line charts, the pie chart and the age bar chart. No data is bound here.
     * Each chart shows its no-data text until the set* methods deliver content.
     */
    private fun initData() {
        // The helper is bound to the same MagicIndicator that receives the CommonNavigator further
        // down, and tab 0 is marked as selected.
        mFragmentContainerHelper = FragmentContainerHelper(v.findViewById(R.id.magicIndicator))
        mFragmentContainerHelper.handlePageSelected(0)
        val mMagicIndicator = v.findViewById<MagicIndicator>(R.id.magicIndicator)
        val commonNavigator = CommonNavigator(mActivity)
        // Supplies one title view per caption and a single line indicator. The indicator width
        // follows each title's content through MODE_WRAP_CONTENT.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return titleList.size
            }

            // Builds one caption view. Its colour switches from grey when unselected to black when
            // selected, and horizontal padding of 20dp widens the touch target. Its click handler
            // does two things: it moves the indicator and sets exactly one of the three content
            // layouts to VISIBLE while the other two become GONE.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = titleList[index]
                simplePagerTitleView.normalColor = Color.parseColor("#BBBBBB")
                simplePagerTitleView.selectedColor = Color.BLACK
                simplePagerTitleView.textSize = 17F
                simplePagerTitleView.setPadding(
                    mActivity.dp2px(20F),
                    mActivity.dp2px(5F),
                    mActivity.dp2px(20F),
                    mActivity.dp2px(5F)
                )
                // Handles a tab click. The handler moves the indicator first and then swaps layout
                // visibility. An index outside 0 to 2 would still move the indicator but would
                // leave the layouts unchanged, so adding a caption also needs a new branch here.
                simplePagerTitleView.setOnClickListener {
                    mFragmentContainerHelper.handlePageSelected(index)
                    when (index) {
                        0 -> {
                            v.findViewById<ConstraintLayout>(R.id.dataLayout).visibility =
                                View.GONE
                            v.findViewById<ConstraintLayout>(R.id.audienceLayout).visibility =
                                View.GONE
                            v.findViewById<ConstraintLayout>(R.id.effectLayout).visibility =
                                View.VISIBLE
                        }
                        1 -> {
                            v.findViewById<ConstraintLayout>(R.id.dataLayout).visibility =
                                View.GONE
                            v.findViewById<ConstraintLayout>(R.id.effectLayout).visibility =
                                View.GONE
                            v.findViewById<ConstraintLayout>(R.id.audienceLayout).visibility =
                                View.VISIBLE
                        }
                        2 -> {
                            v.findViewById<ConstraintLayout>(R.id.dataLayout).visibility =
                                View.VISIBLE
                            v.findViewById<ConstraintLayout>(R.id.audienceLayout).visibility =
                                View.GONE
                            v.findViewById<ConstraintLayout>(R.id.effectLayout).visibility =
                                View.GONE
                        }
                    }
                }
                return simplePagerTitleView
            }

            // Draws one coloured line under the selected title, in the same purple family that the
            // metric tiles use for their selected background.
            override fun getIndicator(context: Context): IPagerIndicator {
                return LinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    setColors(Color.parseColor("#7D7AF7"))
                }
            }
        }
        // Assigning the navigator makes the indicator call getCount and getTitleView, so titleList
        // must already hold its captions at this point.
        mMagicIndicator.navigator = commonNavigator

        //推广列表
        v.findViewById<RecyclerView>(R.id.postRecyclerView).apply {
            // The three lists get vertical layout managers here and receive adapters later, in
            // setPostList and setBarChartData. A RecyclerView without a layout manager would not
            // lay out any items.
            layoutManager = LinearLayoutManager(mActivity)
        }

        //城市排名
        v.findViewById<RecyclerView>(R.id.cityRankingListView).apply {
            layoutManager = LinearLayoutManager(mActivity)
        }

        //国家排名
        v.findViewById<RecyclerView>(R.id.countryRankingListView).apply {
            layoutManager = LinearLayoutManager(mActivity)
        }

        //统计图1
        with(v.findViewById<LineChart>(R.id.chartView)) {
            // This block sets up the main aggregation chart that changeAggregationChart draws for
            // type 1. The four line-chart blocks that follow repeat the same settings: no
            // description, no legend, no grid background, no right axis, and horizontal pinch-zoom
            // only. Series data and x-axis labels are set later, at the time data is bound.
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            description.isEnabled = false
            // Vertical scaling is turned off and horizontal scaling is left on, so users can
            // stretch a long date range sideways while the y range stays fixed to the data.
            isScaleYEnabled = false
            isScaleXEnabled = true
            setDrawGridBackground(false)
            legend.isEnabled = false
            // The marker view is told which chart it belongs to so it can position itself within
            // that chart's bounds. It reads the ChartMarkViewData stored on each Entry when a
            // value is highlighted.
            val mv = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
            mv.chartView = this
            marker = mv
            // Tap handling for this chart: clear the highlights on all charts, highlight the
            // tapped value, then schedule an automatic clear. Because the five charts and the bar
            // chart use identical listeners, a change to this behaviour has to be made in every
            // copy.
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    // clearChartMarkerView also clears this chart's own highlight, so the tapped
                    // value has to be highlighted again on the next line. If these two calls were
                    // swapped, nothing would stay highlighted.
                    clearChartMarkerView()
                    this@with.highlightValue(h)
                    // Disposing the previous timer stops it from clearing a highlight that belongs
                    // to a newer selection. The replacement timer waits five seconds on the io
                    // scheduler and delivers on the Android main thread, because highlightValue
                    // changes a view.
                    mDisposable?.dispose()
                    mDisposable = null
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            // Passing null removes the highlight and hides the marker view on this
                            // chart only, five seconds after the last tap.
                            this@with.highlightValue(null)
                        }
                }

                override fun onNothingSelected() {

                }
            })
            axisRight.isEnabled = false
            // Left-axis labels truncate the value to an integer, so 12.9 appears as 12. In
            // changeAggregationChart the axis granularity is set to 1, which keeps most ticks at
            // whole numbers.
            axisLeft.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return value.toInt().toString()
                }
            }
        }

        //互动，数据折线图
        with(v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView)) {
            // The interactions chart that changeAggregationChart draws for type 2, fed by the
            // mood, comment, share and link-click tiles. It is set up the same way as the main
            // chart above.
            description.isEnabled = false
            isScaleYEnabled = false
            isScaleXEnabled = true
            setDrawGridBackground(false)
            legend.isEnabled = false
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            val mv = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
            mv.chartView = this
            marker = mv
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    clearChartMarkerView()
                    this@with.highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            this@with.highlightValue(null)
                        }
                }

                override fun onNothingSelected() {

                }
            })
            axisRight.isEnabled = false
            axisLeft.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return value.toInt().toString()
                }
            }
        }

        //访问数据的折线图
        with(v.findViewById<LineChart>(R.id.accessCountChartView)) {
            // The visits chart. Unlike the tile-driven charts, setLineChartData draws the
            // profileViews series onto it directly.
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            description.isEnabled = false
            isScaleYEnabled = false
            isScaleXEnabled = true
            setDrawGridBackground(false)
            legend.isEnabled = false
            val mv = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
            mv.chartView = this
            marker = mv
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    clearChartMarkerView()
                    this@with.highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            this@with.highlightValue(null)
                        }
                }

                override fun onNothingSelected() {

                }
            })
            axisRight.isEnabled = false
            axisLeft.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return value.toInt().toString()
                }
            }
        }

        //点赞数据折线图
        with(v.findViewById<LineChart>(R.id.praiseCountChartView)) {
            // The chart that setLineChartData fills directly from the pageFanAddsUnique series.
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            description.isEnabled = false
            isScaleYEnabled = false
            isScaleXEnabled = true
            setDrawGridBackground(false)
            legend.isEnabled = false
            val mv = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
            mv.chartView = this
            marker = mv
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    clearChartMarkerView()
                    this@with.highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            this@with.highlightValue(null)
                        }
                }

                override fun onNothingSelected() {

                }
            })
            axisRight.isEnabled = false
            axisLeft.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return value.toInt().toString()
                }
            }
        }

        //覆盖数据的折线图
        with(v.findViewById<LineChart>(R.id.reachCountChartView)) {
            // The chart that setLineChartData fills directly from the postImpressionUnique series.
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            description.isEnabled = false
            isScaleYEnabled = false
            isScaleXEnabled = true
            setDrawGridBackground(false)
            legend.isEnabled = false
            val mv = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
            mv.chartView = this
            marker = mv
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    clearChartMarkerView()
                    this@with.highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            this@with.highlightValue(null)
                        }
                }

                override fun onNothingSelected() {

                }
            })
            axisRight.isEnabled = false
            axisLeft.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return value.toInt().toString()
                }
            }
        }

        //性别饼状图
        with(v.findViewById<PieChart>(R.id.genderChartView)) {
            // Gender split chart. Entry labels and value texts are off, so the proportions are
            // read from the custom legend built in setGroupBarChartData.
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            description.isEnabled = false
            setDrawEntryLabels(false)
            isRotationEnabled = false
            // With touch disabled the pie chart never gets a highlight, which is why it has no
            // listener or marker and is left out of clearChartMarkerView.
            setTouchEnabled(false)
            setTransparentCircleAlpha(0)
            // holeRadius is a percentage of the pie radius, so 70 leaves a ring that is 30 percent
            // of the radius thick. setTransparentCircleAlpha(0) hides the translucent band that
            // would otherwise surround the hole.
            holeRadius = 70F
        }

        //年龄，性别条形图
        with(v.findViewById<BarChart>(R.id.ageChartView)) {
            // The age chart grouped by gender. Scaling is off entirely, because the grouped bars
            // depend on the fixed x range set in setGroupBarChartData.
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            axisRight.isEnabled = false
            legend.isEnabled = false
            description.isEnabled = false
            setScaleEnabled(false)
            // Uses the bar marker layout. Its tap behaviour matches the line charts, including the
            // shared five-second clear.
            val mv = BarChartMarkerView(mActivity, R.layout.custom_bar_marker_view)
            mv.chartView = this
            marker = mv
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    clearChartMarkerView()
                    this@with.highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            this@with.highlightValue(null)
                        }
                }

                override fun onNothingSelected() {

                }
            })
            axisLeft.apply {
                setDrawGridLines(false)
                setDrawGridLines(false)
                setDrawZeroLine(true)
                // Bar values are percentages, so a granularity of 20 keeps left-axis ticks at
                // least 20 percentage points apart, for example 0, 20 and 40.
                granularity = 20F
                textSize = 10F
                axisLineColor = Color.parseColor("#DDDDDD")
                textColor = Color.parseColor("#999999")
                zeroLineColor = Color.parseColor("#DDDDDD")
                valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        // Appends a percent sign after truncating, so 37.6 shows as 37%.
                        return value.toInt().toString() + "%"
                    }
                }
            }
        }
    }

    /**
     * Removes the highlight from all six selectable charts. The onValueSelected listeners call it
     * before highlighting a new value, so only one marker is visible across the screen at any
     * time. A new selectable chart must be added here or its marker will linger alongside others.
     */
    private fun clearChartMarkerView() {
        v.findViewById<BarChart>(R.id.ageChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.reachCountChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.praiseCountChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.accessCountChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.chartView).highlightValue(null)
    }

    /**
     * Registers this object as the click listener for the eight metric tiles, the time label with
     * its icon, and every title and hint icon. The handling for each id is in onClick, so a view
     * added here without a matching branch there will ignore clicks.
     */
    private fun setOnClickListener() {
        v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setOnClickListener(this)//推文次数
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
            .setOnClickListener(this)//互动次数
        v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
            .setOnClickListener(this)//总粉丝数

        v.findViewById<AppCompatTextView>(R.id.timeView).setOnClickListener(this)//时间
        v.findViewById<AppCompatImageView>(R.id.view1).setOnClickListener(this)//打开选择时间
        v.findViewById<LinearLayoutCompat>(R.id.moodCountLayout)
            .setOnClickListener(this)//心情次数
        v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
            .setOnClickListener(this)//评论次数
        v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
            .setOnClickListener(this)//分享次数
        v.findViewById<LinearLayoutCompat>(R.id.clickLinkCountLayout)
            .setOnClickListener(this)//点击链接次数

        //概述，数据，成效，受众
        v.findViewById<LinearLayoutCompat>(R.id.overviewAttentionView).setOnClickListener(this)//概述
        v.findViewById<LinearLayoutCompat>(R.id.dataAttentionLayout)
            .setOnClickListener(this)//数据指标变化
        v.findViewById<LinearLayoutCompat>(R.id.effectAttentionView).setOnClickListener(this)//成效
        v.findViewById<LinearLayoutCompat>(R.id.audienceAttentionLayout)
            .setOnClickListener(this)//受众

        v.findViewById<AppCompatTextView>(R.id.overrideCountTitleView).setOnClickListener(this)//聚合数据>>覆盖人数
        v.findViewById<AppCompatImageView>(R.id.overrideCountHintView).setOnClickListener(this)//聚合数据>>说明，覆盖人数
        v.findViewById<AppCompatTextView>(R.id.accessCountTitleView).setOnClickListener(this)//聚合数据>>访问数量
        v.findViewById<AppCompatImageView>(R.id.accessCountHintView).setOnClickListener(this)//聚合数据>>说明，访问数量
        v.findViewById<AppCompatTextView>(R.id.praiseCountTitleView).setOnClickListener(this)//聚合数据>>点赞数量
        v.findViewById<AppCompatImageView>(R.id.praiseCountHintView).setOnClickListener(this)//聚合数据>>说明，点赞数量

        v.findViewById<AppCompatTextView>(R.id.ageAndGenderTitleView).setOnClickListener(this)//受众>>年龄，性别
        v.findViewById<AppCompatImageView>(R.id.ageAndGenderHintView).setOnClickListener(this)//受众>>年龄，性别>>说明

        v.findViewById<AppCompatTextView>(R.id.cityTitleView).setOnClickListener(this)//受众>>城市
        v.findViewById<AppCompatImageView>(R.id.cityHintView).setOnClickListener(this)//受众>>城市>>说明
        v.findViewById<AppCompatTextView>(R.id.countryTitleView).setOnClickListener(this)//受众>>国家
        v.findViewById<AppCompatImageView>(R.id.countryHintView).setOnClickListener(this)//受众>>国家>>说明
        v.findViewById<AppCompatTextView>(R.id.dataLayoutInteractionsTitleView)
            .setOnClickListener(this)//数据>>互动
        v.findViewById<AppCompatImageView>(R.id.dataLayoutInteractionsHintView)
            .setOnClickListener(this)//数据>>互动>>说明

        v.findViewById<AppCompatTextView>(R.id.reachTitleView).setOnClickListener(this)//内容>>覆盖数据
        v.findViewById<AppCompatImageView>(R.id.reachHintView).setOnClickListener(this)//内容>>覆盖数据>>说明
    }

    /**
     * Brings the picker and the time label into line with the presenter's period. It sets the
     * dialog's type and preset text, updates timeView, and copies the resulting type into
     * this.type. A period other than the four handled strings leaves the dialog and label
     * unchanged, and this.type then takes whatever type the dialog already had.
     */
    override fun setTime(time: String) {
        // The presenter period strings map to picker types as follows: day maps to 3, week to 4,
        // days_28 to 5, and customize to 6 or -1.
        when (mActivity.mPresenter.getPeriod()) {
            "day" -> {
                timeDialog.setType(3)
                v.findViewById<AppCompatTextView>(R.id.timeView)
                    .text = mActivity.getString(R.string.fragment_index_data_change_yesterday)
                timeDialog.setDataTime(
                    mActivity.getString(
                        R.string.fragment_index_data_change_yesterday
                    )
                )
            }
            "week" -> {
                timeDialog.setType(4)
                v.findViewById<AppCompatTextView>(R.id.timeView)
                    .text = mActivity.getString(R.string.fragment_index_data_change_sevenDay)
                timeDialog.setDataTime(
                    mActivity.getString(
                        R.string.fragment_index_data_change_sevenDay
                    )
                )
            }
            "days_28" -> {
                timeDialog.setType(5)
                v.findViewById<AppCompatTextView>(R.id.timeView)
                    .text =
                    mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
                timeDialog.setDataTime(
                    mActivity.getString(
                        R.string.fragment_index_data_change_thirtyDays
                    )
                )
            }
            "customize" -> {
                if (v.findViewById<AppCompatTextView>(R.id.timeView).text != mActivity.getString(
                        R.string.fragment_index_data_change_month
                    )
                ) {
                    timeDialog.setType(-1)
                } else {
                    timeDialog.setType(6)
                }
                v.findViewById<AppCompatTextView>(R.id.timeView).text = time
                timeDialog.setDataTime(time)
            }
        }
        // The dialog is the source of truth here, so this.type mirrors whichever setType call ran
        // in the branch above.
        this.type = timeDialog.getType()
    }

    /**
     * A single tip dialog shared by all explanation icons. It is built on first use with only the
     * right button, labelled with the i_know text. Each caller sets the title visibility and
     * content before show, because values left by an earlier caller stay in the dialog.
     */
    private val hintDialog: PlatformQuotaTipDialog by lazy {
        PlatformQuotaTipDialog(
            mActivity,
            "说明",
            0,
            "",
            {}
        ).apply {
            setLeftButtonVisibility(View.GONE)
            setRightButtonText(mActivity.getString(R.string.i_know))
            setRightButtonVisibility(View.VISIBLE)
            setTitleViewVisibility(View.VISIBLE)
            setTopLayoutVisibility(View.VISIBLE)
            // Content text is left-aligned so that multi-line explanations read as paragraphs.
            dialog.findViewById<AppCompatTextView>(R.id.quotaTipTV).gravity = Gravity.START
        }
    }

    /**
     * Central click handler. The four tiles of each group highlight one tile and redraw that
     * group's chart. The time label opens the picker, and its result updates the presenter and
     * reloads the data. Hint views fill and show the shared dialog. A null view or an unknown id
     * does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            //设置统计图的选中背景色
            R.id.fansCountLayout -> {
                // The tapped tile gets a translucent version of the indicator purple, with alpha
                // 0x20, and the other three tiles of its group go transparent. It then redraws the
                // type 1 chart from the stored series. This branch shows the fansGrowth series.
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(Color.TRANSPARENT)
                // If no fansGrowth series has been stored, changeAggregationChart receives null,
                // hides the chart and shows chartViewEmptyView.
                changeAggregationChart(aggregationChartDataMap["fansGrowth"], 1)
            }
            R.id.pushCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(Color.TRANSPARENT)
                // Redraws the main chart from the stored postCount series.
                changeAggregationChart(aggregationChartDataMap["postCount"], 1)
            }
            R.id.interactionsCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(Color.TRANSPARENT)
                // Redraws the main chart from the stored engagement series.
                changeAggregationChart(aggregationChartDataMap["engagement"], 1)
            }
            R.id.fansTotalCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setBackgroundColor(Color.TRANSPARENT)
                // Redraws the main chart from the stored fansCount series. setLineChartData
                // reaches this branch through callOnClick as soon as fansCount arrives.
                changeAggregationChart(aggregationChartDataMap["fansCount"], 1)
            }
            R.id.moodCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.moodCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.clickLinkCountLayout).setBackgroundColor(Color.TRANSPARENT)
                // The mood, comment, share and link-click tiles form the second group and redraw
                // the interactions chart through type 2. setLineChartData reaches this branch
                // automatically when reactionTotal arrives.
                changeAggregationChart(aggregationChartDataMap["reactionTotal"], 2)
            }
            R.id.commentCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.moodCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.clickLinkCountLayout).setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["commentCount"], 2)
            }
            R.id.shareCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.moodCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.clickLinkCountLayout).setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["shareCount"], 2)
            }
            R.id.clickLinkCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.clickLinkCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.moodCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["linkClicksCount"], 2)
            }
            //顶部时间筛选
            R.id.timeView -> {
                // Before showing the picker, setTime is run with the label's current text so the
                // dialog opens on the presenter's current period and preset. The label text is
                // passed in as the custom range.
                setTime(v.findViewById<AppCompatTextView>(R.id.timeView).text.toString())
                timeDialog.let {
                    // The callback receives the chosen type code and the display text. Each time
                    // it runs it recomputes the preset boundary dates, so they reflect the moment
                    // of the choice rather than the moment the screen was built.
                    timeDialog.show(mActivity.window.decorView) { type, dateTime ->
                        val yesterday = Calendar.getInstance(timeZone).run {
                            // Calendar field 5 is Calendar.DATE, so this moves one day back in the
                            // GMT-7 calendar and lets Calendar roll over the month and year as
                            // needed.
                            add(5, -1)
                            this
                        }
                        // Formats the date as year-month-day with zero-padded month and day, the
                        // same shape the custom-range branch builds. String equality against the
                        // presenter's dates then works. For example, a day value of 9 becomes 09,
                        // while 21 stays 21.
                        val yesterdayInt = StringBuilder()
                            .append(yesterday.get(Calendar.YEAR))
                            .append('-')
                            .append(
                                yesterday.get(Calendar.MONTH).let {
                                    // Calendar.MONTH counts from zero, so 1 is added before
                                    // padding; the first month becomes 01 rather than 00.
                                    it + 1
                                }.let { if (it >= 10) it.toString() else "0$it" }
                            )
                            .append('-')
                            .append(yesterday.get(Calendar.DATE).let {
                                if (it >= 10) it.toString() else "0$it"
                            })
                            .toString()

                        // The seven-day preset starts seven days before now and ends yesterday.
                        // Both bounds are inclusive, so the range covers seven days.
                        val sevenDaysAgo = Calendar.getInstance(timeZone).run {
                            add(5, -7)
                            this
                        }
                        val sevenDaysAgoInt = StringBuilder()
                            .append(sevenDaysAgo.get(Calendar.YEAR))
                            .append('-')
                            .append(sevenDaysAgo.get(Calendar.MONTH).let {
                                it + 1
                            }.let { if (it >= 10) it.toString() else "0$it" })
                            .append('-')
                            .append(sevenDaysAgo.get(Calendar.DATE).let {
                                if (it >= 10) it.toString() else "0$it"
                            })
                            .toString()
                        // The 28-day preset starts 28 days back and also ends yesterday.
                        val twentyEightDaysAgo = Calendar.getInstance(timeZone).run {
                            add(5, -28)
                            this
                        }
                        val twentyEightDaysAgoInt = StringBuilder()
                            .append(twentyEightDaysAgo.get(Calendar.YEAR))
                            .append('-')
                            .append(twentyEightDaysAgo.get(Calendar.MONTH).let {
                                it + 1
                            }.let { if (it >= 10) it.toString() else "0$it" })
                            .append('-')
                            .append(twentyEightDaysAgo.get(Calendar.DATE).let {
                                if (it >= 10) it.toString() else "0$it"
                            })
                            .toString()

                        // The one-month preset starts 30 days back and is sent to the presenter as
                        // a customize period, not as a named preset.
                        val thirtyDaysAgo = Calendar.getInstance(timeZone).run {
                            add(5, -30)
                            this
                        }
                        val thirtyDaysAgoInt = StringBuilder()
                            .append(thirtyDaysAgo.get(Calendar.YEAR))
                            .append('-')
                            .append(thirtyDaysAgo.get(Calendar.MONTH).let {
                                it + 1
                            }.let { if (it >= 10) it.toString() else "0$it" })
                            .append('-')
                            .append(thirtyDaysAgo.get(Calendar.DATE).let {
                                if (it >= 10) it.toString() else "0$it"
                            })
                            .toString()
                        // The label shows the dialog's text first. The custom-range branch may
                        // then swap it for a preset caption when the chosen dates match one.
                        v.findViewById<AppCompatTextView>(R.id.timeView).text = dateTime
                        type.also {
                            // The chosen code is kept in this.type so later calls can see which
                            // preset is active.
                            this.type = type
                        }
                        // Turns the chosen type into a start date, an end date and a period on the
                        // presenter. Once the type is handled, getAggregationData asks the
                        // presenter to reload with the new range. An unknown type leaves the dates
                        // unchanged but still triggers the reload.
                        when (type) {
                            -1 -> {
                                // A custom range is expected as two dot-separated dates joined by
                                // space, dash, space. Each month and day part below 10 gets a
                                // leading zero, so parts 3 and 9 become 03 and 09. A part that is
                                // not numeric makes toInt throw.
                                val start = dateTime.split(" - ")[0].split(".")
                                mActivity.mPresenter.setCalendarStartTime(
                                    StringBuilder()
                                        .append(start[0])
                                        .append('-')
                                        .append(
                                            if (start[1].toInt() >= 10) start[1] else "0" + start[1]
                                        )
                                        .append('-')
                                        .append(
                                            if (start[2].toInt() >= 10) start[2] else "0" + start[2]
                                        )
                                        .toString()
                                )
                                // The end date is taken from the text after the separator and
                                // padded the same way as the start date.
                                val end = dateTime.split(" - ")[1].split(".")
                                mActivity.mPresenter.setCalendarEndTime(
                                    StringBuilder()
                                        .append(end[0])
                                        .append('-')
                                        .append(
                                            if (end[1].toInt() >= 10) end[1] else "0" + end[1]
                                        )
                                        .append('-')
                                        .append(
                                            if (end[2].toInt() >= 10) end[2] else "0" + end[2]
                                        )
                                        .toString()
                                )
                                // A custom range that equals a preset is stored under that
                                // preset's period, and the label is switched to the preset
                                // caption. The checks run in order: yesterday to yesterday, seven
                                // days, then 28 days. A range matching none of them stays
                                // customize, and the dialog's own text stays on the label.
                                if (mActivity.mPresenter.getCalendarStartTime() == yesterdayInt && mActivity.mPresenter.getCalendarEndTime() == yesterdayInt) {
                                    mActivity.mPresenter.setPeriod("day")
                                    v.findViewById<AppCompatTextView>(R.id.timeView).text =
                                        mActivity.getString(R.string.fragment_index_data_change_yesterday)
                                } else if (mActivity.mPresenter.getCalendarStartTime() == sevenDaysAgoInt && mActivity.mPresenter.getCalendarEndTime() == yesterdayInt) {
                                    mActivity.mPresenter.setPeriod("week")
                                    v.findViewById<AppCompatTextView>(R.id.timeView).text =
                                        mActivity.getString(R.string.fragment_index_data_change_sevenDay)
                                } else if (mActivity.mPresenter.getCalendarStartTime() == twentyEightDaysAgoInt && mActivity.mPresenter.getCalendarEndTime() == yesterdayInt) {
                                    mActivity.mPresenter.setPeriod("days_28")
                                    v.findViewById<AppCompatTextView>(R.id.timeView).text =
                                        mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
                                } else {
                                    // Any other range keeps the presenter dates set above and is
                                    // reported as customize.
                                    mActivity.mPresenter.setPeriod("customize")
                                }
                            }
                            6 -> {//一个月
                                // One month uses the 30-days-back start with yesterday as the end.
                                // Because the period is customize, setTime later tells it apart
                                // from a free range only through the month caption on the label.
                                mActivity.mPresenter.setCalendarStartTime(thirtyDaysAgoInt)
                                mActivity.mPresenter.setCalendarEndTime(yesterdayInt)
                                mActivity.mPresenter.setPeriod("customize")
                            }
                            3 -> {//昨天
                                // Yesterday is a single-day range: the start and end dates are the
                                // same.
                                mActivity.mPresenter.setCalendarStartTime(yesterdayInt)
                                mActivity.mPresenter.setCalendarEndTime(yesterdayInt)
                                mActivity.mPresenter.setPeriod("day")
                            }
                            4 -> {//7天
                                // Seven days back through yesterday, stored as the week period.
                                mActivity.mPresenter.setCalendarStartTime(sevenDaysAgoInt)
                                mActivity.mPresenter.setCalendarEndTime(yesterdayInt)
                                mActivity.mPresenter.setPeriod("week")
                            }
                            5 -> {//28天
                                // 28 days back through yesterday, stored as the days_28 period.
                                mActivity.mPresenter.setCalendarStartTime(
                                    twentyEightDaysAgoInt
                                )
                                mActivity.mPresenter.setCalendarEndTime(yesterdayInt)
                                mActivity.mPresenter.setPeriod("days_28")
                            }
                        }
                        //执行获取统计图的数据
                        mActivity.mPresenter.getAggregationData()
                    }
                }
            }
            R.id.view1 -> {
                // The calendar icon forwards to the time label, so both follow the same picker
                // flow.
                v.findViewById<AppCompatTextView>(R.id.timeView).callOnClick()
            }
            //概述，成效，受众的说明
            R.id.overviewAttentionView, R.id.effectAttentionView, R.id.audienceAttentionLayout -> {
                // The outer branch already matched one of three ids. This inner when picks the
                // title and content text for each of them, and each branch shows the title.
                when (view?.id) {
                    R.id.overviewAttentionView -> {
                        hintDialog.apply {
                            setTitleViewVisibility(View.VISIBLE)
                            setTitleText(mActivity.getString(R.string.data_center_overview_index_description))
                            setContentText(
                                if (mActivity.mPresenter.getCalendarStartTime() == mActivity.mPresenter.getCalendarEndTime()) {
                                    mActivity.getString(R.string.data_center_platform_overview_attention_facebook)
                                        .format(
                                            mActivity.mPresenter.getCalendarStartTime().replace(
                                                "-",
                                                "/"
                                            ) + " (-07:00) 太平洋时间"
                                            , mActivity.getString(R.string.personal_center_facebook)
                                            , mActivity.getString(R.string.personal_center_facebook)
                                        )
                                } else {
                                    mActivity.getString(R.string.data_center_platform_overview_attention_facebook)
                                        .format(
                                            mActivity.mPresenter.getCalendarStartTime().replace(
                                                "-",
                                                "/"
                                            ) + " - "
                                                    + mActivity.mPresenter.getCalendarEndTime()
                                                .replace("-", "/")
                                                    + " (-07:00) 太平洋时间"
                                            , mActivity.getString(R.string.personal_center_facebook)
                                            , mActivity.getString(R.string.personal_center_facebook)
                                        )
                                }
                            )
                        }.show()
                    }
                    R.id.effectAttentionView -> {
                        // The effect hint formats its template with the platform name and shows
                        // the title.
                        hintDialog.apply {
                            setTitleViewVisibility(View.VISIBLE)
                            setTitleText(mActivity.getString(R.string.data_center_effect_attention_index_description))
                            setContentText(
                                mActivity.getString(R.string.data_center_facebook_effect_attention)
                                    .format(mActivity.getString(R.string.personal_center_facebook))
                            )
                        }.show()
                    }
                    R.id.audienceAttentionLayout -> {
                        // The audience hint follows the same pattern as the effect hint, using its
                        // own title and template.
                        hintDialog.apply {
                            setTitleViewVisibility(View.VISIBLE)
                            setTitleText(mActivity.getString(R.string.data_center_audience_attention_index_description))
                            setContentText(
                                mActivity.getString(R.string.data_center_facebook_audience_attention)
                                    .format(
                                        mActivity.getString(R.string.personal_center_facebook)
                                    )
                            )
                        }.show()
                    }
                }
            }
            //聚合数据三个菜单
            R.id.overrideCountTitleView, R.id.overrideCountHintView, R.id.accessCountTitleView, R.id.accessCountHintView, R.id.praiseCountTitleView, R.id.praiseCountHintView -> {
                // The title and hint icon of each of the three metrics share one text. The content
                // is set first, and the dialog is then shown with the title hidden.
                when (view?.id) {
                    R.id.overrideCountTitleView, R.id.overrideCountHintView -> {
                        hintDialog.setContentText(
                            mActivity.getString(R.string.data_center_facebook_effect_attention_override_count)
                        )
                    }
                    R.id.accessCountTitleView, R.id.accessCountHintView -> {
                        hintDialog.setContentText(
                            mActivity.getString(R.string.data_center_facebook_effect_attention_access_count)
                        )
                    }
                    R.id.praiseCountTitleView, R.id.praiseCountHintView -> {
                        hintDialog.setContentText(
                            mActivity.getString(R.string.data_center_facebook_effect_attention_praise_count)
                        )
                    }
                }
                // The title is hidden on purpose. The dialog is shared, so the next caller that
                // needs a title sets it visible again.
                hintDialog.apply {
                    setTitleViewVisibility(View.GONE)
                }.show()
            }
            //受众年龄，性别下面的说明
            R.id.ageAndGenderTitleView, R.id.ageAndGenderHintView -> {
                // Age and gender hint: content only, no title.
                hintDialog.apply {
                    setTitleViewVisibility(View.GONE)
                    setContentText(mActivity.getString(R.string.data_center_facebook_audience_attention_age_and_gender))
                }.show()
            }
            R.id.cityTitleView, R.id.cityHintView -> {
                // City ranking hint: content only, no title.
                hintDialog.apply {
                    setTitleViewVisibility(View.GONE)
                    setContentText(mActivity.getString(R.string.data_center_facebook_audience_attention_city))
                }.show()
            }
            R.id.countryTitleView, R.id.countryHintView -> {
                // Country ranking hint: content only, no title.
                hintDialog.apply {
                    setTitleViewVisibility(View.GONE)
                    setContentText(mActivity.getString(R.string.data_center_facebook_audience_attention_country))
                }.show()
            }
            R.id.dataLayoutInteractionsTitleView, R.id.dataLayoutInteractionsHintView -> {
                // The interactions hint puts the label's current text, either a preset caption or
                // a custom range, into its template. What it shows therefore depends on the most
                // recent picker choice.
                hintDialog.apply {
                    setTitleViewVisibility(View.VISIBLE)
                    setTitleText(mActivity.getString(R.string.data_center_engagement_data))
                    setContentText(
                        mActivity.getString(R.string.data_center_facebook_data_attention)
                            .format(
                                v.findViewById<AppCompatTextView>(R.id.timeView).text
                            )
                    )
                }.show()
            }
            R.id.reachTitleView, R.id.reachHintView -> {
                // Reach hint: content only, no title.
                hintDialog.apply {
                    setTitleViewVisibility(View.GONE)
                    setContentText(mActivity.getString(R.string.data_center_facebook_data_attention_reach))
                }.show()
            }
        }
    }

    /**
     * 切换聚合数据对应的统计图
     */
    private fun changeAggregationChart(chartData: ArrayList<ChartDataInfo>?, type: Int) {
        // Redraws one of the two tile-driven line charts from a stored series. Type 1 targets
        // chartView and toggles chartViewEmptyView. Type 2 targets the interactions chart and
        // hides it when there is nothing to show. The when block inside each with returns true
        // only when a non-empty series was drawn. A null series skips the drawing and counts as a
        // failure.
        when (type) {
            1 -> {
                with(v.findViewById<LineChart>(R.id.chartView)) {
                    // When chartData is null the let block does not run, the with expression
                    // yields null, and the check below treats that the same as an empty list.
                    chartData?.let {
                        // Old values are dropped and the chart is notified before clear() removes
                        // the data object. Any failure in that step is printed and then ignored,
                        // so the redraw continues.
                        if (this.data != null) {
                            try {
                                (this.data as LineData).clearValues()
                                notifyDataSetChanged()
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                            }
                        }
                        // clear() leaves the chart with no data. An empty series therefore ends
                        // here and shows the chart's no-data text until a non-empty series
                        // arrives.
                        clear()

                        if (it.isNotEmpty()) {
                            // The lowest y value starts at 0 and only moves down. An all-positive
                            // series such as 5, 3 and 8 keeps the axis starting at 0, while a
                            // series such as 5, -3 and 8 lowers it to -3.
                            var leftMinimum: Float = 0F
                            val values = ArrayList<Entry>().apply {
                                for ((i, ent) in it.withIndex()) {
                                    leftMinimum = min(
                                        ent.y,
                                        leftMinimum
                                    )
                                    // The x value is the item's position rather than its date. The
                                    // date label ent.x and the rate go into ChartMarkViewData, so
                                    // the marker can show them for the highlighted point.
                                    add(
                                        Entry(
                                            i.toFloat(),
                                            ent.y,
                                            ChartMarkViewData(
                                                0,
                                                ent.x,
                                                ent.rate
                                            )
                                        )
                                    )
                                }
                            }
                            // The filled purple line uses the interactions_chart_fill drawable. It
                            // is built with an empty dataset label because the legend is disabled.
                            val set1 = LineDataSet(values, "").apply {
                                setMode(LineDataSet.Mode.LINEAR)
                                fillDrawable =
                                    mActivity.getDrawable(R.drawable.interactions_chart_fill)
                                color = Color.parseColor("#BCB1F4")
                                lineWidth = 2F
                                setDrawFilled(true)
                                // Point circles are drawn only for short series, up to seven
                                // points. A 28-point series is drawn as a bare line so the circles
                                // do not overlap.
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
                                // The crosshair shown on selection is dashed, with 6-pixel dashes
                                // and 4-pixel gaps, in the line colour.
                                enableDashedHighlightLine(6F, 4F, 0F)
                            }
                            this.data = LineData(set1).apply {
                                setValueTextSize(9F)
                                // Value labels over the points are turned off, so the numbers
                                // appear only through the marker.
                                setDrawValues(false)
                            }
                            xAxis.apply {
                                setDrawGridLines(false)
                                position = XAxis.XAxisPosition.BOTTOM
                                axisLineColor = Color.parseColor("#DDDDDD")
                                textColor = Color.parseColor("#999999")
                                // At most four x labels are requested. A three-point series gets
                                // three, a ten-point series gets four, and the library places the
                                // labels evenly.
                                setLabelCount(if (it.size > 4) 4 else it.size, false)
                                granularity = 1F
                                axisMinimum = 0F
                                // The axis runs from the first to the last index. A ten-point
                                // series spans 0 to 9, so no padding appears at either end.
                                axisMaximum = 1F * (it.size - 1)
                                setDrawLabels(true)
                                valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        // Each label index is mapped back to the item's x text.
                                        // Indexes outside the list produce an empty label instead
                                        // of throwing.
                                        return it.getOrNull(value.toInt())?.x ?: ""
                                    }
                                }
                            }
                            axisLeft.apply {
                                setDrawGridLines(false)
                                setDrawZeroLine(true)
                                granularity = 1F
                                // The left axis starts at the minimum computed above, so the zero
                                // line is drawn whenever the data dips below zero.
                                axisMinimum = leftMinimum
                                axisLineColor = Color.parseColor("#DDDDDD")
                                textColor = Color.parseColor("#999999")
                                zeroLineColor = Color.parseColor("#DDDDDD")
                            }
                        }
                        // The chart is refreshed in any case. The series' emptiness becomes the
                        // with result that the visibility check below uses.
                        data?.notifyDataChanged()
                        notifyDataSetChanged()
                        invalidate()
                        it.isNotEmpty()
                    }
                }.run {
                    //是否成功设置统计图
                    if (this == true) {
                        // On success chartView becomes visible and its empty view is hidden. On
                        // failure chartView becomes INVISIBLE, which keeps its layout space, and
                        // chartViewEmptyView is shown over that space.
                        v.findViewById<LineChart>(R.id.chartView).visibility = View.VISIBLE
                        v.findViewById<View>(R.id.chartViewEmptyView).visibility = View.GONE
                    } else {
                        v.findViewById<LineChart>(R.id.chartView).visibility = View.INVISIBLE
                        v.findViewById<View>(R.id.chartViewEmptyView).visibility = View.VISIBLE
                    }
                }
            }
            2 -> {
                // Same drawing steps as type 1, applied to the interactions chart that the second
                // group of tiles feeds.
                with(v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView)) {
                    chartData?.let {
                        if (this.data != null) {
                            try {
                                (this.data as LineData).clearValues()
                                notifyDataSetChanged()
                            } catch (exception: Exception) {
                                exception.printStackTrace()
                            }
                        }
                        clear()

                        if (it.isNotEmpty()) {
                            var leftMinimum: Float = 0F
                            val values = ArrayList<Entry>().apply {
                                for ((i, ent) in it.withIndex()) {
                                    leftMinimum = min(
                                        ent.y,
                                        leftMinimum
                                    )
                                    add(
                                        Entry(
                                            i.toFloat(),
                                            ent.y,
                                            ChartMarkViewData(
                                                0,
                                                ent.x,
                                                ent.rate
                                            )
                                        )
                                    )
                                }
                            }
                            val set1 = LineDataSet(values, "").apply {
                                setMode(LineDataSet.Mode.LINEAR)
                                fillDrawable =
                                    mActivity.getDrawable(R.drawable.interactions_chart_fill)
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
                                enableDashedHighlightLine(6F, 4F, 0F)
                            }
                            this.data = LineData(set1).apply {
                                setValueTextSize(9F)
                                setDrawValues(false)
                            }
                            xAxis.apply {
                                setDrawGridLines(false)
                                position = XAxis.XAxisPosition.BOTTOM
                                axisLineColor = Color.parseColor("#DDDDDD")
                                textColor = Color.parseColor("#999999")
                                setLabelCount(if (it.size > 4) 4 else it.size, false)
                                granularity = 1F
                                axisMinimum = 0F
                                axisMaximum = 1F * (it.size - 1)
                                setDrawLabels(true)
                                valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        return it.getOrNull(value.toInt())?.x ?: ""
                                    }
                                }
                            }
                            axisLeft.apply {
                                setDrawGridLines(false)
                                setDrawZeroLine(true)
                                granularity = 1F
                                axisMinimum = leftMinimum
                                axisLineColor = Color.parseColor("#DDDDDD")
                                textColor = Color.parseColor("#999999")
                                zeroLineColor = Color.parseColor("#DDDDDD")
                            }
                        }
                        data?.notifyDataChanged()
                        notifyDataSetChanged()
                        invalidate()
                        it.isNotEmpty()
                    }
                }.run {
                    //是否成功设置统计图
                    if (this == true) {
                        // This chart has no separate empty view. A null or empty series sets it to
                        // GONE and removes its space from the layout.
                        v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView).visibility =
                            View.VISIBLE
                    } else {
                        v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView).visibility =
                            View.GONE
                    }
                }
            }
        }

    }

    /** 设置数据统计数据 */
    override fun setAggregationData(mChartEntity: ChartEntity) {
        // Fills the number and change-rate text of each known metric. Names that this when block
        // does not handle are skipped. A value that is null or empty shows as a dash. Most counts
        // are parsed as integers and passed through formatterNumber. The rate goes through
        // setPercentViewData.
        mChartEntity.data?.forEach { data ->

            when (data.name) {
                "fansCount" -> {
                    // isNullOrEmpty smart-casts value to a non-null String, so toInt needs no null
                    // check. The value must be an integer string; 12.5 would make toInt throw. The
                    // fansCount series fills the total-fans tile, not fansCountView.
                    v.findViewById<AppCompatTextView>(R.id.fansTotalCountView).text =
                        if (data.value.isNullOrEmpty()) "-" else data.value.toInt()
                            .formatterNumber()
                    setPercentViewData(
                        data.rate,
                        v.findViewById(R.id.fansTotalPercentView)
                    )
                }
                "postCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.pushCountView).text =
                        if (data.value.isNullOrEmpty()) "-" else data.value.toInt()
                            .formatterNumber()
                    setPercentViewData(
                        data.rate,
                        v.findViewById(R.id.pushCountPercentView)
                    )
                }
                "engagement" -> {
                    v.findViewById<AppCompatTextView>(R.id.interactionsCountView).text =
                        if (data.value.isNullOrEmpty()) "-" else data.value.toInt()
                            .formatterNumber()
                    setPercentViewData(
                        data.rate,
                        v.findViewById(R.id.interactionsCountPercentView)
                    )
                }
                "fansGrowth" -> {
                    // The fansGrowth series fills fansCountView, the tile whose click charts
                    // fansGrowth.
                    v.findViewById<AppCompatTextView>(R.id.fansCountView).text =
                        if (data.value.isNullOrEmpty()) "-" else data.value.toInt()
                            .formatterNumber()
                    setPercentViewData(
                        data.rate,
                        v.findViewById(R.id.fansCountPercentView)
                    )
                }
                "pageFanAddsUnique" -> {
                    // pageFanAddsUnique is shown as raw text, without integer parsing or
                    // formatting.
                    v.findViewById<AppCompatTextView>(R.id.praiseCountView).text =
                        if (data.value.isNullOrEmpty()) "-" else data.value
                    setPercentViewData(
                        data.rate,
                        v.findViewById(R.id.praiseCountPercentChartView)
                    )
                }
                "reactionTotal" -> {
                    v.findViewById<AppCompatTextView>(R.id.moodCountView).text =
                        if (data.value.isNullOrEmpty()) "-" else data.value.toInt()
                            .formatterNumber()
                    setPercentViewData(
                        data.rate,
                        v.findViewById(R.id.moodCountPercentView)
                    )
                }
                "commentCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.commentCountView).text =
                        if (data.value.isNullOrEmpty()) "-" else data.value.toInt()
                            .formatterNumber()
                    setPercentViewData(
                        data.rate,
                        v.findViewById(R.id.commentCountPercentView)
                    )
                }
                "shareCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.shareCountView).text =
                        if (data.value.isNullOrEmpty()) "-" else data.value.toInt()
                            .formatterNumber()
                    setPercentViewData(
                        data.rate,
                        v.findViewById(R.id.shareCountPercentView)
                    )
                }
                "linkClicksCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.clickLinkCountView).text =
                        if (data.value.isNullOrEmpty()) "-" else data.value.toInt()
                            .formatterNumber()
                    setPercentViewData(
                        data.rate,
                        v.findViewById(R.id.clickLinkCountPercentView)
                    )
                }
                "reach" -> {
                    // reach is shown as raw text in the override tile.
                    v.findViewById<AppCompatTextView>(R.id.overrideCountView).text =
                        if (data.value.isNullOrEmpty()) "-" else data.value
                    setPercentViewData(
                        data.rate,
                        v.findViewById(R.id.overrideCountPercentChartView)
                    )
                }
                "postImpressionUnique" -> {
                    // postImpressionUnique is shown as raw text in the reach tile.
                    v.findViewById<AppCompatTextView>(R.id.reachCountView).text =
                        if (data.value.isNullOrEmpty()) "-" else data.value
                    setPercentViewData(
                        data.rate,
                        v.findViewById(R.id.reachCountPercentChartView)
                    )
                }
                "profileViews" -> {
                    // profileViews is shown as raw text in the access tile.
                    v.findViewById<AppCompatTextView>(R.id.accessCountView).text =
                        if (data.value.isNullOrEmpty()) "-" else data.value
                    setPercentViewData(
                        data.rate,
                        v.findViewById(R.id.accessCountPercentChartView)
                    )
                }
            }

        }

    }

    /** 设置统计图数据 */
    override fun setLineChartData(chartData: ChartEntity) {
        // Routes each named series. Three series are drawn directly onto their own charts. The
        // others are stored in aggregationChartDataMap for the tiles. Storing fansCount or
        // reactionTotal also clicks that group's default tile, which draws its chart at once.
        // Items are processed in list order, so a tile click can only draw series already stored
        // at that point.
        chartData.data?.forEach { chartData ->
            when (chartData.name) {
                "postCount" -> {
                    aggregationChartDataMap["postCount"] = chartData.chartData
                }
                "fansCount" -> {
                    aggregationChartDataMap["fansCount"] = chartData.chartData
                    // Simulating the click goes through onClick. It selects the total-fans tile
                    // and draws fansCount on the main chart, which was stored on the line above.
                    v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).callOnClick()
                }
                "fansGrowth" -> {
                    aggregationChartDataMap["fansGrowth"] = chartData.chartData
                }
                "profileViews" -> {
                    // Draws the profileViews series with the same steps as changeAggregationChart.
                    // Chart visibility is not changed here, so an empty series leaves the no-data
                    // text showing.
                    with(v.findViewById<LineChart>(R.id.accessCountChartView)) {
                        // A null series leaves the chart exactly as it was, including any earlier
                        // data.
                        chartData.chartData?.let {
                            if (this.data != null) {
                                try {
                                    (this.data as LineData).clearValues()
                                    notifyDataSetChanged()
                                } catch (exception: Exception) {
                                    exception.printStackTrace()
                                }
                            }
                            clear()

                            // The building steps below match the tile-driven charts. Changes to
                            // the styling or the axes have to be copied to each of these blocks.
                            if (it.isNotEmpty()) {
                                var leftMinimum: Float = 0F

                                val values = ArrayList<Entry>().apply {
                                    for ((i, ent) in it.withIndex()) {
                                        leftMinimum = min(
                                            ent.y,
                                            leftMinimum
                                        )
                                        add(
                                            Entry(
                                                i.toFloat(),
                                                ent.y,
                                                ChartMarkViewData(
                                                    0, ent.x, ent.rate
                                                )
                                            )
                                        )
                                    }
                                }

                                val set1 = LineDataSet(values, "").apply {
                                    setMode(LineDataSet.Mode.LINEAR)
                                    fillDrawable =
                                        mActivity.getDrawable(R.drawable.interactions_chart_fill)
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
                                    enableDashedHighlightLine(6F, 4F, 0F)
                                }

                                this.data = LineData(set1).apply {
                                    setValueTextSize(9F)
                                    setDrawValues(false)
                                }
                                xAxis.apply {
                                    setDrawGridLines(false)
                                    position = XAxis.XAxisPosition.BOTTOM
                                    axisLineColor = Color.parseColor("#DDDDDD")
                                    textColor = Color.parseColor("#999999")
                                    setLabelCount(if (it.size > 4) 4 else it.size, false)
                                    granularity = 1F
                                    axisMinimum = 0F
                                    axisMaximum = 1F * (it.size - 1)
                                    setDrawLabels(true)
                                    valueFormatter = object : ValueFormatter() {
                                        override fun getFormattedValue(value: Float): String {
                                            return it.getOrNull(value.toInt())?.x ?: ""
                                        }
                                    }
                                }
                                axisLeft.apply {
                                    setDrawGridLines(false)
                                    setDrawZeroLine(true)
                                    granularity = 1F
                                    axisMinimum = leftMinimum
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
                "linkClicksCount" -> {
                    aggregationChartDataMap["linkClicksCount"] = chartData.chartData
                }
                "commentCount" -> {
                    aggregationChartDataMap["commentCount"] = chartData.chartData
                }
                "engagement" -> {
                    aggregationChartDataMap["engagement"] = chartData.chartData
                }
                "postImpressionUnique" -> {
                    // Draws the postImpressionUnique series onto the reach chart using the same
                    // steps as above.
                    with(v.findViewById<LineChart>(R.id.reachCountChartView)) {
                        chartData.chartData?.let {
                            if (this.data != null) {
                                try {
                                    (this.data as LineData).clearValues()
                                    notifyDataSetChanged()
                                } catch (exception: Exception) {
                                    exception.printStackTrace()
                                }
                            }
                            clear()

                            if (it.isNotEmpty()) {

                                var leftMinimum: Float = 0F

                                val values = ArrayList<Entry>().apply {
                                    for ((i, ent) in it.withIndex()) {
                                        leftMinimum = min(ent.y, leftMinimum)
                                        add(Entry(i.toFloat(), ent.y, ChartMarkViewData(0, ent.x, ent.rate)))
                                    }
                                }

                                val set1 = LineDataSet(values, "").apply {
                                    setMode(LineDataSet.Mode.LINEAR)
                                    fillDrawable =
                                        mActivity.getDrawable(R.drawable.interactions_chart_fill)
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
                                    enableDashedHighlightLine(6F, 4F, 0F)
                                }

                                this.data = LineData(set1).apply {
                                    setValueTextSize(9F)
                                    setDrawValues(false)
                                }
                                xAxis.apply {
                                    setDrawGridLines(false)
                                    position = XAxis.XAxisPosition.BOTTOM
                                    axisLineColor = Color.parseColor("#DDDDDD")
                                    textColor = Color.parseColor("#999999")
                                    setLabelCount(if (it.size > 4) 4 else it.size, false)
                                    granularity = 1F
                                    axisMinimum = 0F
                                    axisMaximum = 1F * (it.size - 1)
                                    setDrawLabels(true)
                                    valueFormatter = object : ValueFormatter() {
                                        override fun getFormattedValue(value: Float): String {
                                            return it.getOrNull(value.toInt())?.x ?: ""
                                        }
                                    }
                                }
                                axisLeft.apply {
                                    setDrawGridLines(false)
                                    setDrawZeroLine(true)
                                    granularity = 1F
                                    axisMinimum = leftMinimum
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
                "pageFanAddsUnique" -> {
                    // Draws the pageFanAddsUnique series onto the praise chart using the same
                    // steps as above.
                    with(v.findViewById<LineChart>(R.id.praiseCountChartView)) {
                        chartData.chartData?.let {
                            if (this.data != null) {
                                try {
                                    (this.data as LineData).clearValues()
                                    notifyDataSetChanged()
                                } catch (exception: Exception) {
                                    exception.printStackTrace()
                                }
                            }
                            clear()

                            if (it.isNotEmpty()) {
                                var leftMinimum: Float = 0F
                                val values = ArrayList<Entry>().apply {
                                    for ((i, ent) in it.withIndex()) {
                                        leftMinimum = min(ent.y, leftMinimum)
                                        add(Entry(i.toFloat(), ent.y, ChartMarkViewData(0, ent.x, ent.rate)))
                                    }
                                }

                                val set1 = LineDataSet(values, "").apply {
                                    setMode(LineDataSet.Mode.LINEAR)
                                    fillDrawable =
                                        mActivity.getDrawable(R.drawable.interactions_chart_fill)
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
                                    enableDashedHighlightLine(6F, 4F, 0F)
                                }

                                this.data = LineData(set1).apply {
                                    setValueTextSize(9F)
                                    setDrawValues(false)
                                }
                                xAxis.apply {
                                    setDrawGridLines(false)
                                    position = XAxis.XAxisPosition.BOTTOM
                                    axisLineColor = Color.parseColor("#DDDDDD")
                                    textColor = Color.parseColor("#999999")
                                    setLabelCount(if (it.size > 4) 4 else it.size, false)
                                    granularity = 1F
                                    axisMinimum = 0F
                                    axisMaximum = 1F * (it.size - 1)
                                    setDrawLabels(true)
                                    valueFormatter = object : ValueFormatter() {
                                        override fun getFormattedValue(value: Float): String {
                                            return it.getOrNull(value.toInt())?.x ?: ""
                                        }
                                    }
                                }
                                axisLeft.apply {
                                    setDrawGridLines(false)
                                    setDrawZeroLine(true)
                                    granularity = 1F
                                    axisMinimum = leftMinimum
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
                "reactionTotal" -> {
                    aggregationChartDataMap["reactionTotal"] = chartData.chartData
                    // Stores reactionTotal and then clicks the mood tile. That selects it in the
                    // second group and draws reactionTotal on the interactions chart.
                    v.findViewById<LinearLayoutCompat>(R.id.moodCountLayout).callOnClick()
                }
                "shareCount" -> {
                    aggregationChartDataMap["shareCount"] = chartData.chartData
                }
            }
        }
    }

    /** 设置性别，年龄条形图 */
    override fun setGroupBarChartData(chartData: ChartEntity) {
        // Handles the age_gender item and ignores all other items. Each gender group becomes one
        // bar dataset over the age buckets. The same list also feeds the pie chart and its legend.
        // Afterwards the shared empty view is shown only when both charts ended up hidden.
        chartData.data?.forEach { chartData ->
            if (chartData.name == "age_gender") {
                with(v.findViewById<BarChart>(R.id.ageChartView)) {
                    chartData.chartData?.let {
                        // The list is not cleared first. A new BarData replaces any previous data,
                        // and an empty list only hides the chart.
                        if (it.isNotEmpty()) {
                            val dataSets = ArrayList<BarDataSet>()

                            for (ent in it) {

                                val listEntries = ArrayList<BarEntry>()
                                // Each item becomes one bar. Its position in the group's data list
                                // is the bar's x index before grouping.
                                ent.data?.forEachIndexed { index, item ->
                                    val markType = if (ent.groupName == "male") 1 else if (ent.groupName == "female") 0 else -1
                                    // The percent sign is removed before parsing, so 23.4% becomes
                                    // 23.4. A value that is not numeric makes toFloat throw.
                                    val value =
                                        item.value.replace("%", "").toFloat()
                                    val per = mActivity.getString(R.string.age_chart_mark_hint)
                                    //年龄段文字，如 18岁-24岁 或 65岁以上
                                    val ageText =
                                        item.category.split("-")
                                            .let { parts ->
                                                if (parts.size > 1) parts[0] + "岁" + "-" + parts[1] + "岁"
                                                else parts[0].substring(
                                                    0,
                                                    2
                                                ) + "岁" + "以上"
                                            }
                                    // The age caption comes from the category. A category of 25-34
                                    // splits into two parts, giving 25 and 34 each with the age
                                    // suffix. A single part such as 65+ keeps its first two
                                    // characters and gets the suffix meaning and older. The result
                                    // is then put into the age_chart_mark_hint template.
                                    val text = per.format(ageText)
                                    listEntries.add(
                                        BarEntry(
                                            index.toFloat(), value,
                                            ChartMarkViewData(markType, text, "")
                                        )
                                    )
                                }

                                // The dataset label is the raw group name. The legend is disabled
                                // for this chart, so the label is not drawn.
                                val set1 = BarDataSet(listEntries, ent.groupName)
                                when {
                                    ent.groupName == "male" -> {
                                        set1.highLightColor =
                                            mActivity.resources.getColor(R.color.white)
                                        // Half-opaque white, alpha 127 of 255, lightens the
                                        // selected bar rather than hiding its colour. Groups other
                                        // than male and female keep the library's default colour
                                        // and highlight.
                                        set1.highLightAlpha = 127
                                        set1.color =
                                            mActivity.resources.getColor(R.color.pie_chart_man)
                                    }
                                    ent.groupName == "female" -> {
                                        set1.highLightColor =
                                            mActivity.resources.getColor(R.color.white)
                                        set1.color =
                                            mActivity.resources.getColor(R.color.pie_chart_woman)
                                        set1.highLightAlpha = 127
                                    }
                                }
                                dataSets.add(set1)

                            }
                            // Value labels are off, so the percentages reach the user only through
                            // the marker and the left axis.
                            this.data = BarData(dataSets.toList()).apply {
                                barWidth = 0.35F
                                setDrawValues(false)
                            }
                            xAxis.apply {
                                axisLineColor = Color.parseColor("#DDDDDD")
                                textColor = Color.parseColor("#999999")
                                setDrawGridLines(false)
                                setCenterAxisLabels(true)
                                position = XAxis.XAxisPosition.BOTTOM
                                granularity = 1F
                                // The x range starts at 1 because groupBars below starts laying
                                // out groups at x 1, and the labels are centred on each group.
                                axisMinimum = 1F
                                // The group width is groupSpace + dataSetCount × (barWidth +
                                // barSpace). With two sets that is 0.24 + 2 × (0.35 + 0.01) =
                                // 0.96, so the axis maximum becomes 1 + 0.96 × 7 = 7.72. barWidth must
                                // already be set to 0.35 in the BarData above for this figure to
                                // hold.
                                axisMaximum = 1F + barData.getGroupWidth(0.24f, 0.01f) * 7
                                valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        // Labels are the integer part of the group's centre
                                        // position, not age captions.
                                        return value.toInt().toString()
                                    }
                                }
                            }
                            // Groups the datasets side by side with the same spacing used for
                            // axisMaximum. This must run after the data is assigned, because it
                            // moves the bars that are already in place.
                            groupBars(1F, 0.24f, 0.01f)
                            invalidate()
                            (this.data as BarData).entryCount != 0
                        } else {
                            false
                        }
                    }.run {
                        //是否成功设置统计图
                        if (this == true) {
                            // The visibility is set from the result of the let block. A null or
                            // empty list, or data without bars, hides the bar chart.
                            v.findViewById<BarChart>(R.id.ageChartView).visibility = View.VISIBLE
                        } else {
                            v.findViewById<BarChart>(R.id.ageChartView).visibility = View.GONE
                        }
                    }
                }
                // The pie chart is cleared and rebuilt from the same group list, one slice per
                // group with a non-empty rate.
                with(v.findViewById<PieChart>(R.id.genderChartView)) {
                    chartData.chartData?.let {
                        clear()
                        val entries = ArrayList<PieEntry>()
                        // Groups whose rate is empty are skipped. A rate such as 62.5% becomes a
                        // slice value of 62.5, and the library sizes slices relative to their sum.
                        it.forEach { pieChartData ->
                            if (pieChartData.rate.isNotEmpty()) {
                                entries.add(
                                    PieEntry(
                                        pieChartData.rate.replace(
                                            "%",
                                            ""
                                        ).toFloat(), pieChartData.groupName
                                    )
                                )
                            }
                        }

                        // The colours are reset and then added in list order, one for each male or
                        // female group. Slices pick their colours in entry order.
                        val set1 = PieDataSet(entries, "").also { pieDataSet ->
                            pieDataSet.resetColors()
                            it.forEach { pieChartData ->
                                when {
                                    pieChartData.groupName == "male" -> {
                                        pieDataSet.addColor(mActivity.resources.getColor(R.color.pie_chart_man))

                                    }
                                    pieChartData.groupName == "female" -> {
                                        pieDataSet.addColor(
                                            mActivity.resources.getColor(R.color.pie_chart_woman)
                                        )
                                    }
                                }

                            }
                        }
                        // Slice values are hidden. The legend below carries the rates.
                        data = PieData(set1).apply {
                            setDrawValues(false)
                        }

                        // A vertical legend in the top-left corner lists each male and female
                        // group with its rate text. setCustom replaces the entries the library
                        // would generate from the dataset.
                        legend.apply {
                            horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
                            verticalAlignment = Legend.LegendVerticalAlignment.TOP
                            orientation = Legend.LegendOrientation.VERTICAL
                            textSize = 11F
                            val legendEntries = ArrayList<LegendEntry>()
                            it.forEach { pieData ->
                                when {
                                    pieData.groupName == "male" -> {
                                        legendEntries.add(
                                            LegendEntry(
                                                "男性 " + pieData.rate, Legend.LegendForm.DEFAULT,
                                                java.lang.Float.NaN, java.lang.Float.NaN, null,
                                                mActivity.resources.getColor(R.color.pie_chart_man)
                                            )
                                        )
                                    }
                                    pieData.groupName == "female" -> {
                                        legendEntries.add(
                                            LegendEntry(
                                                "女性 " + pieData.rate, Legend.LegendForm.DEFAULT,
                                                java.lang.Float.NaN, java.lang.Float.NaN, null,
                                                mActivity.resources.getColor(R.color.pie_chart_woman)
                                            )
                                        )
                                    }
                                }
                            }
                            setCustom(legendEntries)
                        }

                        invalidate()
                        // The pie counts as shown only if at least one slice was added.
                        data.entryCount != 0
                    }
                }.run {
                    //是否成功设置统计图
                    if (this == true) {
                        // A null list yields a null result here, which hides the pie.
                        v.findViewById<PieChart>(R.id.genderChartView).visibility = View.VISIBLE
                    } else {
                        v.findViewById<PieChart>(R.id.genderChartView).visibility = View.GONE
                    }
                }
                // This runs after both charts have been updated. The shared empty view appears
                // only when both the bar chart and the pie chart are GONE.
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

    /** 设置排名*/
    override fun setBarChartData(chartData: ChartEntity) {
        // Fills the city and country ranking lists. Each list gets a new DataCenterRankingAdapter,
        // or is hidden with its empty view shown when the data is null or empty. Other names are
        // ignored.
        chartData.data?.forEach { chartData ->
            when (chartData.name) {
                "fans_city" -> {
                    chartData.chartData?.let {
                        if (it.isNotEmpty()) {
                            with(v.findViewById<RecyclerView>(R.id.cityRankingListView)) {
                                // A new adapter is built for each delivery instead of updating the
                                // old one, so the list shows exactly the delivered items.
                                adapter = DataCenterRankingAdapter(
                                    it,
                                    mActivity,
                                    0
                                )
                                for (ent in it) {
                                }
                            }
                            true
                        } else {
                            false
                        }
                    }.run {
                        //是否成功设置排名数据
                        if (this == true) {
                            // Success shows the list and hides its empty view. A null or empty
                            // list does the reverse.
                            v.findViewById<RecyclerView>(R.id.cityRankingListView).visibility =
                                View.VISIBLE
                            v.findViewById<View>(R.id.cityRankingEmptyView).visibility = View.GONE
                        } else {
                            v.findViewById<RecyclerView>(R.id.cityRankingListView).visibility =
                                View.GONE
                            v.findViewById<View>(R.id.cityRankingEmptyView).visibility =
                                View.VISIBLE
                        }
                    }
                }
                "fans_country" -> {
                    chartData.chartData?.let {
                        if (it.isNotEmpty()) {
                            with(v.findViewById<RecyclerView>(R.id.countryRankingListView)) {
                                // The country list is built the same way as the city list.
                                adapter = DataCenterRankingAdapter(
                                    it,
                                    mActivity,
                                    0
                                )
                                for (ent in it) {
                                }
                            }
                            true
                        } else {
                            false
                        }
                    }.run {
                        //是否成功设置排名数据
                        if (this == true) {
                            v.findViewById<RecyclerView>(R.id.countryRankingListView).visibility =
                                View.VISIBLE
                            v.findViewById<View>(R.id.countryRankingEmptyView).visibility = View.GONE
                        } else {
                            v.findViewById<RecyclerView>(R.id.countryRankingListView).visibility =
                                View.GONE
                            v.findViewById<View>(R.id.countryRankingEmptyView).visibility =
                                View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /** 设置推广(热门推文) */
    override fun setHotPost(hostPostData: HashMap<String, CommentToPostDetailModel>) {
        //覆盖人数
        v.findViewById<FrameLayout>(R.id.overrideMostPostLayout).removeAllViews()
        // Fills the top-post slot for the impressionUnique metric. The slot's FrameLayout is
        // emptied first, so repeated calls do not stack cards. A missing entry shows the empty
        // view. Otherwise a fresh post card is inflated and filled. The reactionTotal and
        // commentCount slots below follow the same steps.
        if (hostPostData["impressionUnique"] == null) {
            v.findViewById<View>(R.id.overrideMostPostEmptyView).visibility = View.VISIBLE
            v.findViewById<FrameLayout>(R.id.overrideMostPostLayout).visibility = View.GONE
        } else {
            v.findViewById<View>(R.id.overrideMostPostEmptyView).visibility = View.GONE
            v.findViewById<FrameLayout>(R.id.overrideMostPostLayout).visibility = View.VISIBLE
            val item = v.findViewById<FrameLayout>(R.id.overrideMostPostLayout)
            // Inflating with no parent and attachToRoot false means the root's XML layout params
            // are dropped, and addView gives the card the FrameLayout's default params.
            item.addView(mActivity.getInfalter().inflate(R.layout.item_data_center_post, null,
                false).apply {
                // The entry is looked up again from the map. It is not null in this branch, but
                // the safe calls remain, so an absent value would show as empty text.
                hostPostData["impressionUnique"].also {
                    findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                        it?.getMessage() ?: ""

                    // The cover is the first story attachment's URL. With no attachments the URL
                    // is an empty string, and Glide then shows the error placeholder.
                    val imgUrl =
                        if (it?.getStoryAttachments().isNullOrEmpty()) "" else it?.getStoryAttachments()?.get(
                            0
                        )?.getUrl()

                    val type = it?.getType()

                    // Video and reels cards show a cover with a play badge. Photo and album cards
                    // show a cover without a badge. Shared posts hide the cover and prefix a
                    // reshare label. Any other type, including null, hides all cover views.
                    when (type) {
                        "video", "reels" -> {
                            //是视频
                            findViewById<AppCompatImageView>(R.id.coverView).visibility = View.VISIBLE
                            findViewById<AppCompatImageView>(R.id.playView).visibility = View.VISIBLE
                            findViewById<View>(R.id.playIconBgView).visibility = View.VISIBLE

                            //设置视频封面
                            Glide.with(this)
                                .load(imgUrl)
                                .error(R.mipmap.icon_default_video)
                                .placeholder(R.mipmap.icon_default_video)
                                .into(findViewById<AppCompatImageView>(R.id.coverView))
                            // A video without message text gets a generic video-post caption,
                            // which replaces the empty text set earlier.
                            if (it?.getMessage().isNullOrEmpty()) {
                                findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                                    "视频贴文"
                            }
                        }
                        "photo", "album" -> {
                            //是照片
                            findViewById<AppCompatImageView>(R.id.coverView).visibility = View.VISIBLE
                            findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                            findViewById<View>(R.id.playIconBgView).visibility = View.GONE

                            //设置图片封面
                            Glide.with(this)
                                .load(imgUrl)
                                .error(R.mipmap.icon_default_img)
                                .placeholder(R.mipmap.icon_default_img)
                                .into(findViewById<AppCompatImageView>(R.id.coverView))
                            // A photo without message text gets a generic image-post caption.
                            if (it?.getMessage().isNullOrEmpty()) {
                                findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                                    "图片贴文"
                            }

                        }
                        "share" -> {
                            //是分享
                            findViewById<AppCompatImageView>(R.id.coverView).visibility = View.GONE
                            findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                            findViewById<View>(R.id.playIconBgView).visibility = View.GONE
                            // A shared post's text is prefixed with a reshare label even when the
                            // message is empty.
                            findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                                "【转发贴文】" + (it?.getMessage() ?: "")
                        }
                        else -> {
                            findViewById<AppCompatImageView>(R.id.coverView).visibility = View.GONE
                            findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                            findViewById<View>(R.id.playIconBgView).visibility = View.GONE
                        }
                    }

                    findViewById<AppCompatTextView>(R.id.postTimeView).text =
                        it?.getFormatTime() ?: ""

                    // The statistic line shows the reach count, or 0 when the metric data is
                    // missing.
                    findViewById<AppCompatTextView>(R.id.statisticsView).text =
                        "覆盖人数：" + (it?.getMetricData()?.getImpressionUnique() ?: "0")
                }
            })
        }
        //心情数
        v.findViewById<FrameLayout>(R.id.moodMostPostLayout).removeAllViews()
        // Fills the top-post slot for reactionTotal with the same steps as the slot above,
        // labelled with the mood count.
        if (hostPostData["reactionTotal"] == null) {
            v.findViewById<View>(R.id.moodMostPostEmptyView).visibility = View.VISIBLE
            v.findViewById<FrameLayout>(R.id.moodMostPostLayout).visibility = View.GONE
        } else {
            v.findViewById<View>(R.id.moodMostPostEmptyView).visibility = View.GONE
            v.findViewById<FrameLayout>(R.id.moodMostPostLayout).visibility = View.VISIBLE
            val item = v.findViewById<FrameLayout>(R.id.moodMostPostLayout)
            item.addView(mActivity.getInfalter().inflate(R.layout.item_data_center_post, null,
                false).apply {
                hostPostData["reactionTotal"].also {
                    findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                        it?.getMessage() ?: ""

                    val imgUrl =
                        if (it?.getStoryAttachments().isNullOrEmpty()) "" else it?.getStoryAttachments()?.get(
                            0
                        )?.getUrl()

                    val type = it?.getType()

                    when (type) {
                        "video", "reels" -> {
                            //是视频
                            findViewById<AppCompatImageView>(R.id.coverView).visibility = View.VISIBLE
                            findViewById<AppCompatImageView>(R.id.playView).visibility = View.VISIBLE
                            findViewById<View>(R.id.playIconBgView).visibility = View.VISIBLE

                            //设置视频封面
                            Glide.with(this)
                                .load(imgUrl)
                                .error(R.mipmap.icon_default_video)
                                .placeholder(R.mipmap.icon_default_video)
                                .into(findViewById<AppCompatImageView>(R.id.coverView))
                            if (it?.getMessage().isNullOrEmpty()) {
                                findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                                    "视频贴文"
                            }
                        }
                        "photo", "album" -> {
                            //是照片
                            findViewById<AppCompatImageView>(R.id.coverView).visibility = View.VISIBLE
                            findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                            findViewById<View>(R.id.playIconBgView).visibility = View.GONE

                            //设置图片封面
                            Glide.with(this)
                                .load(imgUrl)
                                .error(R.mipmap.icon_default_img)
                                .placeholder(R.mipmap.icon_default_img)
                                .into(findViewById<AppCompatImageView>(R.id.coverView))
                            if (it?.getMessage().isNullOrEmpty()) {
                                findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                                    "图片贴文"
                            }

                        }
                        "share" -> {
                            //是分享
                            findViewById<AppCompatImageView>(R.id.coverView).visibility = View.GONE
                            findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                            findViewById<View>(R.id.playIconBgView).visibility = View.GONE
                            findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                                "【转发贴文】" + (it?.getMessage() ?: "")
                        }
                        else -> {
                            findViewById<AppCompatImageView>(R.id.coverView).visibility = View.GONE
                            findViewById<View>(R.id.playIconBgView).visibility = View.GONE
                            findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                        }
                    }

                    findViewById<AppCompatTextView>(R.id.postTimeView).text = it?.getFormatTime() ?: ""

                    // Shows the reaction total from the metric data, or 0 when it is missing.
                    findViewById<AppCompatTextView>(R.id.statisticsView).text =
                        "心情数：" + (it?.getMetricData()?.getReactionTotal() ?: "0")
                }
            })
        }
        //评论数
        v.findViewById<FrameLayout>(R.id.commentMostPostLayout).removeAllViews()
        // Fills the top-post slot for commentCount with the same steps, labelled with the comment
        // count.
        if (hostPostData["commentCount"] == null) {
            v.findViewById<View>(R.id.commentMostPostEmptyView).visibility = View.VISIBLE
            v.findViewById<FrameLayout>(R.id.commentMostPostLayout).visibility = View.GONE
        } else {
            v.findViewById<View>(R.id.commentMostPostEmptyView).visibility = View.GONE
            v.findViewById<FrameLayout>(R.id.commentMostPostLayout).visibility = View.VISIBLE
            val item = v.findViewById<FrameLayout>(R.id.commentMostPostLayout)
            item.addView(mActivity.getInfalter().inflate(R.layout.item_data_center_post, null,
                false).apply {
                hostPostData["commentCount"].also {
                    findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                        it?.getMessage() ?: ""

                    val imgUrl =
                        if (it?.getStoryAttachments().isNullOrEmpty()) "" else it?.getStoryAttachments()?.get(
                            0
                        )?.getUrl()

                    val type = it?.getType()
                    when (type) {
                        "video", "reels" -> {
                            //是视频
                            findViewById<AppCompatImageView>(R.id.coverView).visibility = View.VISIBLE
                            findViewById<View>(R.id.playIconBgView).visibility = View.VISIBLE
                            findViewById<AppCompatImageView>(R.id.playView).visibility = View.VISIBLE

                            //设置视频封面
                            Glide.with(this)
                                .load(imgUrl)
                                .error(R.mipmap.icon_default_video)
                                .placeholder(R.mipmap.icon_default_video)
                                .into(findViewById<AppCompatImageView>(R.id.coverView))
                            if (it?.getMessage().isNullOrEmpty()) {
                                findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                                    "视频贴文"
                            }
                        }
                        "photo", "album" -> {
                            //是照片
                            findViewById<AppCompatImageView>(R.id.coverView).visibility = View.VISIBLE
                            findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                            findViewById<View>(R.id.playIconBgView).visibility = View.GONE

                            //设置图片封面
                            Glide.with(this)
                                .load(imgUrl)
                                .error(R.mipmap.icon_default_img)
                                .placeholder(R.mipmap.icon_default_img)
                                .into(findViewById<AppCompatImageView>(R.id.coverView))
                            if (it?.getMessage().isNullOrEmpty()) {
                                findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                                    "图片贴文"
                            }
                        }
                        "share" -> {
                            //是分享
                            findViewById<AppCompatImageView>(R.id.coverView).visibility = View.GONE
                            findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                            findViewById<View>(R.id.playIconBgView).visibility = View.GONE
                            findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                                "【转发贴文】" + (it?.getMessage() ?: "")
                        }
                        else -> {
                            findViewById<AppCompatImageView>(R.id.coverView).visibility = View.GONE
                            findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                            findViewById<View>(R.id.playIconBgView).visibility = View.GONE
                        }
                    }

                    findViewById<AppCompatTextView>(R.id.postTimeView).text = it?.getFormatTime() ?: ""

                    // Shows the comment count from the metric data, or 0 when it is missing.
                    findViewById<AppCompatTextView>(R.id.statisticsView).text =
                        "评论数：" + (it?.getMetricData()?.getCommentCount() ?: "0")
                }
            })
        }

    }

    /** 设置推广列表 */
    override fun setPostList(data: ArrayList<CommentToPostDetailModel>) {
        // An empty list hides the post list and shows its empty view. Otherwise a new
        // OauthPostListAdapter is attached with the given list.
        if (data.isEmpty()) {
            v.findViewById<RecyclerView>(R.id.postRecyclerView).visibility = View.GONE
            v.findViewById<View>(R.id.postEmptyView).visibility = View.VISIBLE
        } else {
            v.findViewById<RecyclerView>(R.id.postRecyclerView).visibility = View.VISIBLE
            v.findViewById<View>(R.id.postEmptyView).visibility = View.GONE
            v.findViewById<RecyclerView>(R.id.postRecyclerView).adapter =
                OauthPostListAdapter(data, mActivity)
        }
    }

    /**
     * 设置指标
     */
    private fun setPercentViewData(value: String?, view: AppCompatTextView) {
        // Shows a change rate beside a metric. A null, empty or dash-only value hides the view but
        // keeps its space through INVISIBLE, so the tiles stay aligned. Otherwise the text is
        // grey, with a down arrow for negative rates, an up arrow for positive ones, and no arrow
        // for zero.
        when (value.isNullOrEmpty() || value == "-") {
            true -> {
                view.visibility = View.INVISIBLE
            }
            else -> {
                // Every dash is removed, so -12.5% is shown as 12.5% and the down arrow alone
                // marks it as negative.
                view.text = value!!.replace("-", "")

                view.compoundDrawablePadding = mActivity.dp2px(2F)

                view.setTextColor(Color.parseColor("#999999"))

                view.visibility = View.VISIBLE

                // The match uses the original signed value, so -0% and -0.0% count as zero along
                // with 0% and 0.0%. They show as a plain 0% with no arrow.
                when (value) {
                    "0%",
                    "0.0%",
                    "-0%",
                    "-0.0%" -> {
                        view.setCompoundDrawablesRelative(null, null, null, null)
                        view.text = "0%"
                    }
                    else -> {
                        // Any dash left in a non-zero value selects the down arrow. For example,
                        // -3% gets the down arrow and 3% gets the up arrow.
                        if (value.contains("-")) {
                            AppCompatResources.getDrawable(
                                mActivity,
                                R.mipmap.icon_statistics_arrow_down
                            )?.apply {
                                // setCompoundDrawablesRelative does not size drawables itself, so
                                // the bounds are set to the icon's intrinsic size first, or the
                                // arrow would not be drawn.
                                setBounds(
                                    0,
                                    0,
                                    intrinsicWidth,
                                    intrinsicHeight
                                )
                            }.also {
                                view.setCompoundDrawablesRelative(it, null, null, null)
                            }
                        } else {
                            AppCompatResources.getDrawable(
                                mActivity,
                                R.mipmap.icon_statistics_arrow_up
                            )?.apply {
                                setBounds(
                                    0,
                                    0,
                                    intrinsicWidth,
                                    intrinsicHeight
                                )
                            }.also {
                                view.setCompoundDrawablesRelative(it, null, null, null)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun setHotPost(data: ArrayList<CommentToPostDetailModel>) {
    }

}
