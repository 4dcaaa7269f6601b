/*
 * Fills an analytics screen for one connected account. Charts, tiles and lists inside the root
 * view v are first styled, then filled from ChartEntity objects, and taps on tiles, hint icons and
 * the time picker are handled here. The companion init builds the object, runs initData and then
 * registers the object as click listener. setAggregationData writes headline totals and stores the
 * fan total that setBarChartData later uses to gate two ranking lists, so totals should arrive
 * before bar data. setLineChartData caches series in aggregationChartDataMap and simulates tile
 * taps that redraw the two switchable line charts. Choosing a period writes a range and a period
 * keyword into the activity's presenter and asks it to load again.
 */
package cn.com.peldarel.utils

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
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
 * Holds the root view v and the hosting activity. Every view lookup goes through v. The activity
 * supplies strings, drawables, colors and its presenter, which holds the selected period and the
 * start and end dates. Inside onClick the parameter is also called v and shadows this property, so
 * that method reaches the root as this.v.
 */
class ObserveDouYinAnalysisSetDataUtil(val mActivity: OauthChartActivity, val v: View) : BaseAnalysisSetDataUtil() {

    /**
     * Set only from the "fansCount" entry in setAggregationData, and 0 until then. setBarChartData
     * compares it with 3000 to decide whether the follow and comment ranking lists may be shown at
     * all.
     */
    private var fansCount = 0        // 粉丝总数
    /**
     * One timer is shared by all eight charts. Each selection disposes the pending timer before
     * starting a new five-second one, so only the latest selection is auto-cleared. An older timer
     * can therefore never remove a newer highlight.
     */
    private var mDisposable: Disposable? = null
    /**
     * Assigned in initData and read by the tab click handler. Any path that skips initData would
     * throw UninitializedPropertyAccessException on the first tab tap.
     */
    private lateinit var mFragmentContainerHelper: FragmentContainerHelper
    /**
     * The tab strip takes its count and labels from this list, so it renders a single tab at index
     * 0, the interaction tab.
     */
    private val titleList: ArrayList<String> = arrayListOf("互动")

    /**
     * 聚合图表数据map
     */
    private val aggregationChartDataMap = hashMapOf<String, ArrayList<ChartDataInfo>?>()
    /**
     * Built on first use, so the dialog does not exist until setTime runs or the time label is
     * tapped. Its zone label and id match the GMT+8 zone used for the date arithmetic in onClick,
     * so the dialog's dates and the dates sent to the presenter are counted in the same zone.
     */
    private val timeDialog by lazy {
        // The empty trailing lambda is the constructor callback. The actual selection result is
        // handled by the callback passed to show in onClick.
        ChartTimeDialog(mActivity) { }.also {
            it.setTimeZoneText("时区：(+08:00)北京时间")
            it.setTimeZoneId("GMT+8")
        }
    }

    /**
     * Holds the dialog type of the current range: 3 is yesterday, 4 seven days, 5 twenty-eight
     * days, 6 the month option and -1 a free custom span. It starts at 4 and is rewritten by
     * setTime and by the dialog callback.
     */
    internal var type = 4
    /**
     * Same zone as the dialog's GMT+8 id. Yesterday and the 7, 28 and 30 day offsets are therefore
     * computed in that zone, whatever zone the device uses.
     */
    private val timeZone = TimeZone.getTimeZone("GMT+8")

    /**
     * One dialog instance is reused for every hint. Each onClick branch rewrites the body text,
     * and most also set title visibility before calling show. Anything a branch leaves unset keeps
     * the state from the previous hint.
     */
    private val hintDialog by lazy {
        PlatformQuotaTipDialog(mActivity, "说明", 0, "") { }.also {
            it.setLeftButtonVisibility(View.GONE)
            it.setRightButtonText(mActivity.getString(R.string.i_know))
            it.setRightButtonVisibility(View.VISIBLE)
            it.setTitleViewVisibility(View.VISIBLE)
            it.setTopLayoutVisibility(View.VISIBLE)
            // Hint bodies are left-aligned because several of them are multi-line paragraphs. The
            // content view is reached through the dialog's inner layout by id.
            it.dialog.findViewById<AppCompatTextView>(R.id.quotaTipTV).gravity = Gravity.START
        }
    }

    /**
     * Brings the dialog and the time label in line with the presenter's period before the dialog
     * opens. For "customize" it keeps the label text passed in and picks type 6 only when that
     * text equals the month wording, otherwise -1. A period not listed here, such as "days_30" set
     * by onClick, leaves both dialog and label untouched. type then copies whatever the dialog
     * already holds.
     */
    override fun setTime(time: String) {
        when (mActivity.mPresenter.period) {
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
                // Both the month preset and a free range are stored under period "customize", so
                // the label text is the only thing that tells type 6 apart from -1 here.
                if (v.findViewById<AppCompatTextView>(R.id.timeView).text == mActivity.getString(R.string.fragment_index_data_change_month)) {
                    timeDialog.setType(6)
                } else {
                    timeDialog.setType(-1)
                }
                v.findViewById<AppCompatTextView>(R.id.timeView).text = time
                timeDialog.setDataTime(time)
            }
        }
        // Reads the type back from the dialog so the field matches whatever the dialog holds after
        // setType.
        type = timeDialog.getType()
    }

    /**
     * One-time setup run by init. It hides the sections this screen does not fill and re-anchors
     * the interaction tiles with a ConstraintSet. It builds the single-tab strip, gives every list
     * a vertical LinearLayoutManager and styles all eight charts. Markers and the shared
     * auto-clear timer are attached too. No data is set here; the set*Data methods do that later.
     */
    private fun initData() {
        // The source and device tables start hidden, and setBarChartData shows them again once pie
        // data arrives. Nothing in this class makes the most-liked post block below visible again.
        v.findViewById<RecyclerView>(R.id.sourceInfoRecyclerView).visibility = View.GONE
        v.findViewById<LinearLayoutCompat>(R.id.sourceInfoTitleLayout).visibility = View.GONE
        v.findViewById<RecyclerView>(R.id.deviceInfoRecyclerView).visibility = View.GONE
        v.findViewById<LinearLayoutCompat>(R.id.deviceInfoTitleLayout).visibility = View.GONE
        v.findViewById<RecyclerView>(R.id.praiseMostPostRecyclerView).visibility = View.GONE
        v.findViewById<View>(R.id.praiseMostPostEmptyLayout).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.view16).visibility = View.GONE
        v.findViewById<AppCompatImageView>(R.id.praiseMostPostHintView).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.praiseMostPostTitleView).visibility = View.GONE
        v.findViewById<View>(R.id.line07).visibility = View.GONE

        // INVISIBLE rather than GONE keeps these two tiles measured and in place. The constraints
        // added below still need them as anchors.
        v.findViewById<LinearLayoutCompat>(R.id.interactionCountLayout).visibility = View.INVISIBLE
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).visibility = View.INVISIBLE

        // Copies the current constraints of interactionLayout, edits the copy and applies it back.
        // The changes only take effect at applyTo on the last line of this block.
        val cs = ConstraintSet()
        cs.clone(v.findViewById<ConstraintLayout>(R.id.interactionLayout))
        // The interaction tile is pinned between the comment tile's end and the parent's end,
        // directly under the section title. The comment tile's end is tied back to it, and the
        // praise tile moves to the parent start. Together these lay the row out as praise, then
        // comment, then interaction.
        cs.connect(v.findViewById<LinearLayoutCompat>(R.id.interactionCountLayout).id, ConstraintSet.START, v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).id, ConstraintSet.END)
        cs.connect(v.findViewById<LinearLayoutCompat>(R.id.interactionCountLayout).id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        cs.connect(v.findViewById<LinearLayoutCompat>(R.id.praiseCountLayout).id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        cs.connect(v.findViewById<LinearLayoutCompat>(R.id.interactionCountLayout).id, ConstraintSet.TOP, v.findViewById<AppCompatTextView>(R.id.interactionTitleView).id, ConstraintSet.BOTTOM)
        cs.connect(v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).id, ConstraintSet.END, v.findViewById<LinearLayoutCompat>(R.id.interactionCountLayout).id, ConstraintSet.START)
        // The interactions chart's right edge follows the interaction tile's end, so the chart
        // spans the tile row.
        cs.connect(v.findViewById<LineChart>(R.id.interactionsChartView).id, ConstraintSet.END, v.findViewById<LinearLayoutCompat>(R.id.interactionCountLayout).id, ConstraintSet.END)
        // Applying the edited set replaces the layout's constraints for the views touched above.
        // Views not mentioned keep their XML constraints.
        cs.applyTo(v.findViewById<ConstraintLayout>(R.id.interactionLayout))

        // The helper drives the indicator's selected position. handlePageSelected(0) marks the
        // first and only tab as selected.
        mFragmentContainerHelper = FragmentContainerHelper(v.findViewById<MagicIndicator>(R.id.magicIndicator))
        mFragmentContainerHelper.handlePageSelected(0)
        v.findViewById<MagicIndicator>(R.id.magicIndicator).apply {
            val commonNavigator = CommonNavigator(mActivity)
            commonNavigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return titleList.size
                }

                // Builds each tab label in grey, turning black when selected, with 20 by 5 dp
                // padding converted through dp2px. A tap moves the indicator, and index 0 also
                // shows the interaction section and hides the portrait and flow sections.
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val simplePagerTitleView = SimplePagerTitleView(context)
                    simplePagerTitleView.text = titleList[index]
                    simplePagerTitleView.setNormalColor(Color.parseColor("#BBBBBB"))
                    simplePagerTitleView.setSelectedColor(Color.BLACK)
                    simplePagerTitleView.textSize = 17f
                    simplePagerTitleView.setPadding(mActivity.dp2px(20f), mActivity.dp2px(5f), mActivity.dp2px(20f), mActivity.dp2px(5f))
                    simplePagerTitleView.setOnClickListener {
                        mFragmentContainerHelper.handlePageSelected(index)
                        // Only index 0 exists, so this is the only reachable branch. A tab added
                        // to titleList without its own branch here would only move the indicator.
                        if (index == 0) {
                            v.findViewById<ConstraintLayout>(R.id.portraitLayout).visibility = View.GONE
                            v.findViewById<ConstraintLayout>(R.id.flowLayout).visibility = View.GONE
                            v.findViewById<ConstraintLayout>(R.id.interactionLayout).visibility = View.VISIBLE
                        }
                    }
                    return simplePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val linePagerIndicator = LinePagerIndicator(context)
                    // MODE_WRAP_CONTENT makes the underline as wide as the title text instead of
                    // the whole tab.
                    linePagerIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    linePagerIndicator.setColors(Color.parseColor("#7D7AF7"))
                    return linePagerIndicator
                }
            }
            this.navigator = commonNavigator
        }

        // Sets the same visibility that tapping tab 0 produces, so the screen opens on the
        // interaction section.
        v.findViewById<ConstraintLayout>(R.id.portraitLayout).visibility = View.GONE
        v.findViewById<ConstraintLayout>(R.id.flowLayout).visibility = View.GONE
        v.findViewById<ConstraintLayout>(R.id.interactionLayout).visibility = View.VISIBLE

        // 最高播放帖子RecyclerView初始化
        v.findViewById<RecyclerView>(R.id.playMostPostRecyclerView).layoutManager = LinearLayoutManager(mActivity)
        // 最高赞帖子RecyclerView初始化
        v.findViewById<RecyclerView>(R.id.praiseMostPostRecyclerView).layoutManager = LinearLayoutManager(mActivity)
        // 兴趣排行列表RecyclerView初始化
        v.findViewById<RecyclerView>(R.id.interestRankingListView).layoutManager = LinearLayoutManager(mActivity)
        // 活跃排行列表RecyclerView初始化
        v.findViewById<RecyclerView>(R.id.activeRankingListView).layoutManager = LinearLayoutManager(mActivity)
        // 流量来源表格RecyclerView初始化
        v.findViewById<RecyclerView>(R.id.sourceInfoRecyclerView).layoutManager = LinearLayoutManager(mActivity)
        // 设备类型表格RecyclerView初始化
        v.findViewById<RecyclerView>(R.id.deviceInfoRecyclerView).layoutManager = LinearLayoutManager(mActivity)
        // 粉丝关注排行榜RecyclerView初始化
        v.findViewById<RecyclerView>(R.id.fansFollowRankingListView).layoutManager = LinearLayoutManager(mActivity)
        // 粉丝评论排行榜RecyclerView初始化
        v.findViewById<RecyclerView>(R.id.fansCommentRankingListView).layoutManager = LinearLayoutManager(mActivity)

        // 粉丝总数折线图设置
        v.findViewById<LineChart>(R.id.chartView).run {
            // Line chart for the four overview tiles, drawn by changeAggregationChart with type 1.
            // Only horizontal zoom is enabled, so a long period can be stretched along x without
            // distorting the y scale.
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            description.isEnabled = false
            isScaleYEnabled = false
            isScaleXEnabled = true
            setDrawGridBackground(false)
            legend.isEnabled = false
            // The marker view gets its host chart and is installed as the chart's marker. The
            // chart draws it at whichever entry is highlighted.
            val dataMarkerView = LineChartMarkerView(mActivity, cn.com.peldarel.R.layout.custom_marker_view)
            dataMarkerView.chartView = this
            marker = dataMarkerView

            // A selection first clears the other line and bar charts so only one marker is
            // visible. It then re-applies this chart's highlight, because clearChartMarkerView
            // also clears this chart.
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    clearChartMarkerView()
                    highlightValue(h)

                    mDisposable?.let {
                        it.dispose()
                        mDisposable = null
                    }
                    // Emits once after five seconds. The result is observed on the main thread
                    // because highlightValue(null) redraws a view.
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // this@run refers to the chart, since the anonymous listener has no
                            // highlightValue of its own.
                            this@run.highlightValue(null)
                        }
                }

                // Deselection leaves the highlight and the pending timer as they are.
                override fun onNothingSelected() {
                }
            })

            // y轴
            axisRight.isEnabled = false
            val yAxis = axisLeft
            yAxis.valueFormatter = object : ValueFormatter() {
                // Axis labels are truncated to whole numbers, so 12.7 is labeled 12.
                override fun getFormattedValue(value: Float): String = value.toInt().toString()
            }
        }

        // 互动 折线图设置
        v.findViewById<LineChart>(R.id.interactionsChartView).run {
            // Line chart for the interaction-section tiles, drawn by changeAggregationChart with
            // type 2. It is configured like the overview chart, including the shared five-second
            // highlight timer.
            description.isEnabled = false
            isScaleYEnabled = false
            isScaleXEnabled = true
            setDrawGridBackground(false)
            legend.isEnabled = false
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            val dataMarkerView = LineChartMarkerView(mActivity, cn.com.peldarel.R.layout.custom_marker_view)
            dataMarkerView.chartView = this
            marker = dataMarkerView

            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    // Clearing every chart also resets this one. highlightValue(h) right after
                    // restores the tapped point.
                    clearChartMarkerView()
                    highlightValue(h)

                    mDisposable?.let {
                        it.dispose()
                        mDisposable = null
                    }
                    // Replaces any timer started by another chart, so only the last selected
                    // chart's highlight is cleared automatically.
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            this@run.highlightValue(null)
                        }
                }

                override fun onNothingSelected() {
                }
            })

            axisRight.isEnabled = false
            val yAxis = axisLeft
            yAxis.valueFormatter = object : ValueFormatter() {
                // Fractional y positions chosen by auto-scaling are truncated, so 2.5 shows as 2.
                override fun getFormattedValue(value: Float): String = value.toInt().toString()
            }
        }

        // 播放量折线图设置
        v.findViewById<LineChart>(R.id.playCountChartView).run {
            // Play-count chart. setLineChartData fills it directly from the "playCount" entry,
            // without the cached map.
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            description.isEnabled = false
            isScaleYEnabled = false
            isScaleXEnabled = true
            setDrawGridBackground(false)
            legend.isEnabled = false
            val dataMarkerView = LineChartMarkerView(mActivity, cn.com.peldarel.R.layout.custom_marker_view)
            dataMarkerView.chartView = this
            marker = dataMarkerView

            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    // Same rule as the other charts: one marker at a time across line and bar
                    // charts.
                    clearChartMarkerView()
                    highlightValue(h)

                    mDisposable?.let {
                        it.dispose()
                        mDisposable = null
                    }
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            this@run.highlightValue(null)
                        }
                }

                override fun onNothingSelected() {
                }
            })

            // y轴
            axisRight.isEnabled = false
            val yAxis = axisLeft
            yAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String = value.toInt().toString()
            }
        }

        // 访问量折线图设置
        v.findViewById<LineChart>(R.id.accessCountChartView).run {
            // Access-count chart. setLineChartData fills it directly from the "profileViews"
            // entry.
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            description.isEnabled = false
            isScaleYEnabled = false
            isScaleXEnabled = true
            setDrawGridBackground(false)
            legend.isEnabled = false
            val dataMarkerView = LineChartMarkerView(mActivity, cn.com.peldarel.R.layout.custom_marker_view)
            dataMarkerView.chartView = this
            marker = dataMarkerView

            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    clearChartMarkerView()
                    highlightValue(h)

                    mDisposable?.let {
                        it.dispose()
                        mDisposable = null
                    }
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            this@run.highlightValue(null)
                        }
                }

                override fun onNothingSelected() {
                }
            })

            // y轴
            axisRight.isEnabled = false
            val yAxis = axisLeft
            yAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String = value.toInt().toString()
            }
        }

        // 粉丝年龄柱状图
        v.findViewById<BarChart>(R.id.ageBarChartView).let { agCh ->
            agCh.setNoDataText("粉丝数＞100可查看粉丝画像，数据次日计算产出")
            // Age bar chart. The no-data message set just above stays on screen until
            // setBarChartData supplies a non-empty "ageDistributions" list.
            agCh.setNoDataTextColor(Color.BLACK)
            agCh.axisRight.isEnabled = false
            agCh.legend.isEnabled = false
            agCh.description.isEnabled = false
            // Scaling is off, so all age buckets stay in view together.
            agCh.setScaleEnabled(false)

            // A percent marker is used because bar heights are proportions with the percent sign
            // stripped.
            val marker = BarChartPercentMarkerView(mActivity, cn.com.peldarel.R.layout.custom_bar_marker_view)
            marker.chartView = agCh
            agCh.marker = marker

            agCh.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    clearChartMarkerView()
                    // Bar selection follows the same pattern: clear all charts, restore this one,
                    // restart the shared timer.
                    agCh.highlightValue(h)

                    mDisposable?.let {
                        it.dispose()
                        mDisposable = null
                    }
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            agCh.highlightValue(null)
                        }
                }

                override fun onNothingSelected() {
                }
            })

            // y轴
            val yAxis = agCh.axisLeft
            yAxis.setDrawGridLines(false)

            yAxis.setDrawGridLines(false)
            yAxis.setDrawZeroLine(true)
            // With granularity 20, labels are at least 20 units apart, so a 0 to 60 range is
            // labeled 0, 20, 40 and 60. setBarChartData resets granularity to 1 when it loads
            // data.
            yAxis.granularity = 20f
            yAxis.textSize = 10f
            yAxis.axisLineColor = Color.parseColor("#DDDDDD")
            yAxis.textColor = Color.parseColor("#999999")
            yAxis.zeroLineColor = Color.parseColor("#DDDDDD")
            yAxis.valueFormatter = object : ValueFormatter() {
                // Appends a percent sign to the truncated value. setBarChartData replaces this
                // formatter with PercentFormatter once data arrives.
                override fun getFormattedValue(value: Float): String = "${value.toInt()}%"
            }

        }

        // 粉丝地域分布柱状图
        v.findViewById<BarChart>(R.id.regionBarChartView).let { agCh ->
            agCh.setNoDataText("粉丝数＞100可查看粉丝画像，数据次日计算产出")
            agCh.setNoDataTextColor(Color.BLACK)
            agCh.axisRight.isEnabled = false
            agCh.legend.isEnabled = false
            agCh.description.isEnabled = false
            // The region chart can be zoomed, dragged and pinched. setBarChartData limits it to
            // five visible bars, and the rest are reached by dragging.
            agCh.setScaleEnabled(true)
            agCh.isDragEnabled = true
            agCh.setTouchEnabled(true)
            // Rescales the y range to the bars currently in view while scrolling.
            agCh.setAutoScaleMinMaxEnabled(true)
            agCh.setPinchZoom(true)

            agCh.isDragDecelerationEnabled = true
            // A coefficient of 0.99 is close to 1, so a fling keeps sliding a long way before it
            // stops.
            agCh.setDragDecelerationFrictionCoef(0.99f)

            val marker = BarChartPercentMarkerView(mActivity, cn.com.peldarel.R.layout.custom_bar_marker_view)
            marker.chartView = agCh
            agCh.marker = marker

            agCh.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    clearChartMarkerView()
                    agCh.highlightValue(h)

                    mDisposable?.let {
                        it.dispose()
                        mDisposable = null
                    }
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            agCh.highlightValue(null)
                        }
                }

                override fun onNothingSelected() {
                }
            })

            // y轴
            val yAxis = agCh.axisLeft
            yAxis.setDrawGridLines(false)

            yAxis.setDrawGridLines(false)

            yAxis.setDrawZeroLine(true)
            yAxis.granularity = 20f
            yAxis.textSize = 10f
            yAxis.axisLineColor = Color.parseColor("#DDDDDD")
            yAxis.textColor = Color.parseColor("#999999")
            yAxis.zeroLineColor = Color.parseColor("#DDDDDD")
            yAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String = "${value.toInt()}%"
            }
        }

        // 来源饼状图
        v.findViewById<PieChart>(R.id.sourcePieChart).let { pieChart ->
            pieChart.setNoDataText("粉丝数＞100可查看粉丝画像，数据次日计算产出")
            // Entry labels and the legend are off, so category names appear only through the
            // marker and the source table.
            pieChart.setNoDataTextColor(Color.BLACK)
            pieChart.description.isEnabled = false
            pieChart.legend.isEnabled = false
            pieChart.setDrawEntryLabels(false)

            // Both pies use PieChartCustomMarkerView with the bar marker layout.
            val marker = PieChartCustomMarkerView(mActivity, cn.com.peldarel.R.layout.custom_bar_marker_view)
            marker.chartView = pieChart
            pieChart.marker = marker
            pieChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    // clearChartMarkerView resets only the line and bar charts. A pie highlight is
                    // removed only by a highlightValue(null) call on that pie.
                    clearChartMarkerView()
                    pieChart.highlightValue(h)

                    mDisposable?.let {
                        it.dispose()
                        mDisposable = null
                    }
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            pieChart.highlightValue(null)
                        }
                }

                override fun onNothingSelected() {
                }
            })
            // Rotation is disabled so a tap selects a slice instead of spinning the pie.
            pieChart.isRotationEnabled = false

            pieChart.setEntryLabelTextSize(8f)
            // Alpha 0 hides the translucent ring drawn around the hole.
            pieChart.setTransparentCircleAlpha(0)
        }

        // 设备饼状图
        v.findViewById<PieChart>(R.id.devicePieChartView).let { pieChart ->
            pieChart.setNoDataText("粉丝数＞100可查看粉丝画像，数据次日计算产出")
            // Device pie. Unlike the source pie, it treats slice values as percentages of their
            // total.
            pieChart.setNoDataTextColor(Color.BLACK)
            pieChart.description.isEnabled = false
            pieChart.setDrawEntryLabels(false)
            val marker = PieChartCustomMarkerView(mActivity, cn.com.peldarel.R.layout.custom_bar_marker_view)
            marker.chartView = pieChart
            pieChart.marker = marker

            pieChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    clearChartMarkerView()
                    pieChart.highlightValue(h)

                    mDisposable?.let {
                        it.dispose()
                        mDisposable = null
                    }
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            pieChart.highlightValue(null)
                        }
                }

                override fun onNothingSelected() {

                }
            })
            pieChart.setEntryLabelColor(Color.parseColor("#333333"))

            // With percent values on, a slice of 30 out of a total of 60 counts as 50 percent.
            pieChart.setUsePercentValues(true)
            pieChart.setEntryLabelTextSize(8f)
            pieChart.setTransparentCircleAlpha(0)
            pieChart.legend.isEnabled = false
            pieChart.isRotationEnabled = false
        }
    }

    /**
     * Removes the highlight, and with it the marker, from the four line charts and two bar charts.
     * Callers re-highlight their own chart afterwards. The two pie charts are not included.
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
     * Sends every tappable tile, title and hint icon to onClick on this object. An id only does
     * something if onClick has a branch for it.
     */
    private fun setOnClickListener() {
        // The first four tiles form one selection group that draws into chartView.
        v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setOnClickListener(this)           // 粉丝增长
        v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setOnClickListener(this)           // 发帖数
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setOnClickListener(this)   // 互动
        v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setOnClickListener(this)      // 粉丝总数
        v.findViewById<AppCompatTextView>(R.id.timeView).setOnClickListener(this) // 时间选择
        v.findViewById<AppCompatImageView>(R.id.view1).setOnClickListener(this) // 时间选择
        // These four tiles form the second group, drawing into interactionsChartView.
        v.findViewById<LinearLayoutCompat>(R.id.interactionCountLayout).setOnClickListener(this)    // 互动
        v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setOnClickListener(this)        // 评论数
        v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).setOnClickListener(this)          // 转发数
        v.findViewById<LinearLayoutCompat>(R.id.praiseCountLayout).setOnClickListener(this)         // 点赞数
        // Section notice rows open the shared hint dialog with a titled explanation.
        v.findViewById<LinearLayoutCompat>(R.id.overviewAttentionView).setOnClickListener(this)     // 概览注意事项
        v.findViewById<LinearLayoutCompat>(R.id.flowAttentionLayout).setOnClickListener(this)       // 流量注意事项
        v.findViewById<LinearLayoutCompat>(R.id.interactionAttentionLayout).setOnClickListener(this) // 互动注意事项
        v.findViewById<LinearLayoutCompat>(R.id.portraitAttentionLayout).setOnClickListener(this)    // 粉丝画像注意事项
        v.findViewById<LinearLayoutCompat>(R.id.activeAttentionLayout).setOnClickListener(this)      // 活跃注意事项
        v.findViewById<AppCompatTextView>(R.id.playCountTitleView).setOnClickListener(this)         // 观看量的标题
        v.findViewById<AppCompatImageView>(R.id.playCountHintView).setOnClickListener(this)         // 观看量的提示
        v.findViewById<AppCompatTextView>(R.id.accessCountTitleView).setOnClickListener(this)         // 访问量的标题
        v.findViewById<AppCompatImageView>(R.id.accessCountHintView).setOnClickListener(this)         // 访问量的提示
        v.findViewById<AppCompatTextView>(R.id.playMostPostTitleView).setOnClickListener(this)       // 最高播放帖子的标题
        v.findViewById<AppCompatImageView>(R.id.playMostPostHintView).setOnClickListener(this)       // 最高播放帖子的提示
        v.findViewById<AppCompatTextView>(R.id.interactionTitleView).setOnClickListener(this)        // 互动的标题
        v.findViewById<AppCompatImageView>(R.id.interactionHintView).setOnClickListener(this)        // 互动的提示
        v.findViewById<AppCompatTextView>(R.id.praiseMostPostTitleView).setOnClickListener(this)      // 最高赞的帖子的标题
        v.findViewById<AppCompatImageView>(R.id.praiseMostPostHintView).setOnClickListener(this)      // 最高赞的帖子的提示
        v.findViewById<AppCompatTextView>(R.id.portraitTitleView).setOnClickListener(this)           // 粉丝画像标题
        v.findViewById<AppCompatTextView>(R.id.view17).setOnClickListener(this)           // 粉丝画像
        v.findViewById<AppCompatImageView>(R.id.portraitHintView).setOnClickListener(this)           // 粉丝画像的提示
        v.findViewById<AppCompatTextView>(R.id.view01).setOnClickListener(this)           // 性别
        v.findViewById<AppCompatImageView>(R.id.genderHintView).setOnClickListener(this)           // 性别的提示信息
        v.findViewById<AppCompatTextView>(R.id.view02).setOnClickListener(this)           // 年龄分布
        v.findViewById<AppCompatImageView>(R.id.ageHintView).setOnClickListener(this)           // 年龄分布的提示信息
        v.findViewById<AppCompatTextView>(R.id.view03).setOnClickListener(this)           // 地域分布
        v.findViewById<AppCompatImageView>(R.id.regionHintView).setOnClickListener(this)           // 地域分布的提示信息
        v.findViewById<AppCompatTextView>(R.id.view04).setOnClickListener(this)           // 设备分布
        v.findViewById<AppCompatImageView>(R.id.deviceHintView).setOnClickListener(this)           // 设备分布的提示信息
        v.findViewById<AppCompatTextView>(R.id.view05).setOnClickListener(this)           // 兴趣排行
        v.findViewById<AppCompatImageView>(R.id.interestHintView).setOnClickListener(this)           // 兴趣排行的提示信息
        v.findViewById<AppCompatTextView>(R.id.view07).setOnClickListener(this)           // 粉丝关注排行榜
        v.findViewById<AppCompatImageView>(R.id.fansFollowHintView).setOnClickListener(this)           // 粉丝关注排行榜的提示信息
        v.findViewById<AppCompatTextView>(R.id.view08).setOnClickListener(this)           // 粉丝评论排行榜
        v.findViewById<AppCompatImageView>(R.id.fansCommentHintView).setOnClickListener(this)           // 粉丝评论排行榜的提示信息
    }

    /**
     * Dispatches on the tapped view's id. The parameter v is the tapped view, so the root view is
     * written as this.v throughout. A null view or an id without a branch does nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.timeView -> {
                // Passes the current label so a custom range keeps its text while setTime aligns
                // the dialog type with the presenter's period.
                setTime(this.v.findViewById<AppCompatTextView>(R.id.timeView).text.toString())
                // The callback receives the chosen type and display text. From them it derives a
                // yyyy-MM-dd range and a period keyword, stores both in the presenter and reloads.
                timeDialog.show(mActivity.window.decorView) { type, time ->
                    val calendar = Calendar.getInstance(timeZone)
                    // Yesterday is the end of every preset range, so presets never include today.
                    calendar.add(Calendar.DATE, -1)
                    // Calendar.MONTH counts from zero, so 1 is added before padding: index 8
                    // becomes 9 and is written 09, while index 11 becomes 12. Days below 10 get a
                    // leading zero in the same way.
                    val endDay =
                        calendar[Calendar.YEAR].toString() + "-" + ((if ((calendar[Calendar.MONTH] +
                                1)
                                < 10
                            )
                                "0" + (calendar[Calendar.MONTH] + 1) else (calendar[Calendar.MONTH] + 1)).toString()) + "-" + if (calendar[Calendar.DAY_OF_MONTH] < 10) "0" + calendar[Calendar.DAY_OF_MONTH] else calendar[Calendar.DAY_OF_MONTH]
                    val calendar7 = Calendar.getInstance(timeZone)
                    // Offsets -7 through -1 make the seven-day window ending yesterday.
                    calendar7.add(Calendar.DATE, -7)
                    val sevenDay =
                        calendar7[Calendar.YEAR].toString() + "-" + ((if ((calendar7[Calendar.MONTH] +
                                1)
                                < 10
                            )
                                "0" + (calendar7[Calendar.MONTH] + 1) else (calendar7[Calendar.MONTH] + 1)).toString()) + "-" + if (calendar7[Calendar.DAY_OF_MONTH] < 10) "0" + calendar7[Calendar.DAY_OF_MONTH] else calendar7[Calendar.DAY_OF_MONTH]
                    val calendar28 = Calendar.getInstance(timeZone)
                    // Offsets -28 through -1 give the window sent with period "days_28".
                    calendar28.add(Calendar.DATE, -28)
                    val day28 =
                        calendar28[Calendar.YEAR].toString() + "-" + ((if ((calendar28[Calendar.MONTH] +
                                1)
                                < 10
                            )
                                "0" + (calendar28[Calendar.MONTH] + 1) else (calendar28[Calendar.MONTH] +
                                1)).toString()) + "-" + if (calendar28[Calendar.DAY_OF_MONTH] < 10) "0" + calendar28[Calendar.DAY_OF_MONTH] else calendar28[Calendar.DAY_OF_MONTH]
                    val calendar30 = Calendar.getInstance(timeZone)
                    // Offsets -30 through -1 give the window used for type 6.
                    calendar30.add(Calendar.DATE, -30)
                    val day30 =
                        calendar30[Calendar.YEAR].toString() + "-" + ((if ((calendar30[Calendar.MONTH] +
                                1)
                                < 10
                            )
                                "0" + (calendar30[Calendar.MONTH] + 1) else (calendar30[Calendar.MONTH] +
                                1)).toString()) + "-" + if (calendar30[Calendar.DAY_OF_MONTH] < 10) "0" + calendar30[Calendar.DAY_OF_MONTH] else calendar30[Calendar.DAY_OF_MONTH]
                    // The label first takes the dialog's text. The custom branch below may replace
                    // it with a preset name.
                    this.v.findViewById<AppCompatTextView>(R.id.timeView).text = time
                    // this.type is the field; the lambda parameter named type shadows it.
                    this.type = type
                    // Maps the dialog type to a range and a period keyword. Type 3 uses yesterday
                    // for both ends. Types 4, 5 and 6 start 7, 28 and 30 days back and end
                    // yesterday. Any other type changes neither range nor period but still
                    // triggers the reload below.
                    when (type) {
                        3 -> {
                            mActivity.mPresenter.calendarStartTime = endDay
                            mActivity.mPresenter.calendarEndTime = endDay
                            mActivity.mPresenter.period = "day"
                        }
                        4 -> {
                            mActivity.mPresenter.calendarStartTime = sevenDay
                            mActivity.mPresenter.calendarEndTime = endDay
                            mActivity.mPresenter.period = "week"
                        }
                        5 -> {
                            mActivity.mPresenter.calendarStartTime = day28
                            mActivity.mPresenter.calendarEndTime = endDay
                            mActivity.mPresenter.period = "days_28"
                        }
                        6 -> {
                            mActivity.mPresenter.calendarStartTime = day30
                            mActivity.mPresenter.calendarEndTime = endDay
                            mActivity.mPresenter.period = "days_30"
                        }
                        -1 -> {
                            // 自定义时间段，格式为 "yyyy.M.d - yyyy.M.d"
                            val startList = time.split(" - ")[0].split(".")
                            // Splits each side on dots and zero-pads month and day, so a side with
                            // month 1 and day 9 becomes year-01-09. A side that is not three
                            // numeric parts makes the indexing or toInt throw inside the callback.
                            mActivity.mPresenter.calendarStartTime = startList[0] +
                                    "-" + (if (startList[1].toInt() >= 10) startList[1] else "0" + startList[1]) +
                                    "-" + (if (startList[2].toInt() >= 10) startList[2] else "0" + startList[2])
                            // The end side is the text after " - ". Text without that separator
                            // has no second part and throws.
                            val endList = time.split(" - ")[1].split(".")
                            mActivity.mPresenter.calendarEndTime = endList[0] +
                                    "-" + (if (endList[1].toInt() >= 10) endList[1] else "0" + endList[1]) +
                                    "-" + (if (endList[2].toInt() >= 10) endList[2] else "0" + endList[2])

                            // A custom span equal to a preset is renamed to that preset's period
                            // and label, so the presenter receives the preset keyword. day30 is
                            // not compared here, so a span matching the 30-day window is stored as
                            // "customize".
                            if (mActivity.mPresenter.calendarStartTime == endDay && mActivity.mPresenter.calendarEndTime == endDay) {
                                mActivity.mPresenter.period = "day"
                                this.v.findViewById<AppCompatTextView>(R.id.timeView).text = mActivity.getString(R.string.fragment_index_data_change_yesterday)
                            } else if (mActivity.mPresenter.calendarStartTime == sevenDay && mActivity.mPresenter.calendarEndTime == endDay) {
                                mActivity.mPresenter.period = "week"
                                this.v.findViewById<AppCompatTextView>(R.id.timeView).text = mActivity.getString(R.string.fragment_index_data_change_sevenDay)
                            } else if (mActivity.mPresenter.calendarStartTime == day28 && mActivity.mPresenter.calendarEndTime == endDay) {
                                mActivity.mPresenter.period = "days_28"
                                this.v.findViewById<AppCompatTextView>(R.id.timeView).text = mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
                            } else {
                                mActivity.mPresenter.period = "customize"
                            }
                        }
                    }
                    // Each confirmation asks the presenter to load data for the range and period
                    // just stored.
                    mActivity.mPresenter.getObserveAggregationData()
                }
            }
            // The calendar icon forwards to the time label, so both open the same dialog.
            R.id.view1 -> {
                this.v.findViewById<AppCompatTextView>(R.id.timeView).callOnClick()
            }
            // Tints the tapped overview tile, clears the other three and redraws chartView from
            // the cached "fansGrowth" series. If that key was never cached, the lookup returns
            // null and the chart's empty view is shown.
            R.id.fansCountLayout -> {
                // The eight-digit color is ARGB: the first byte is alpha, so the tile gets a faint
                // tint of the #7D7AF7 accent used by the tab indicator.
                this.v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                this.v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["fansGrowth"], 1)
            }
            R.id.pushCountLayout -> {
                this.v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                this.v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["postCount"], 1)
            }
            // Both the overview interactions tile and the interaction-section tile read
            // "engagement"; this tile draws it into chartView.
            R.id.interactionsCountLayout -> {
                this.v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                this.v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["engagement"], 1)
            }
            R.id.fansTotalCountLayout -> {
                this.v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                this.v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["fansCount"], 1)
            }
            // Interaction-section group: same tinting rule, but it draws with type 2 into
            // interactionsChartView. A missing series hides that chart instead of showing an empty
            // view.
            R.id.interactionCountLayout -> {
                this.v.findViewById<LinearLayoutCompat>(R.id.interactionCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                this.v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.praiseCountLayout).setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["engagement"], 2)
            }
            R.id.commentCountLayout -> {
                this.v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                this.v.findViewById<LinearLayoutCompat>(R.id.interactionCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.praiseCountLayout).setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["commentCount"], 2)
            }
            R.id.shareCountLayout -> {
                this.v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                this.v.findViewById<LinearLayoutCompat>(R.id.interactionCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.praiseCountLayout).setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["shareCount"], 2)
            }
            R.id.praiseCountLayout -> {
                this.v.findViewById<LinearLayoutCompat>(R.id.praiseCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                this.v.findViewById<LinearLayoutCompat>(R.id.interactionCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["favouriteCount"], 2)
            }
            // Flow notice: a titled dialog whose body has the platform name inserted into the
            // format string.
            R.id.flowAttentionLayout -> {
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_flow_attention_index_description))
                hintDialog.setContentText(String.format(mActivity.getString(R.string.data_center_douyin_flow_attention), "抖音"))
                hintDialog.show()
            }

            // Field-level hints hide the title and show only the body text.
            R.id.playCountTitleView, R.id.playCountHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(mActivity.getString(R.string.data_center_douyin_flow_attention_play))
                hintDialog.show()
            }

            R.id.accessCountTitleView, R.id.accessCountHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(mActivity.getString(R.string.data_center_douyin_flow_attention_access))
                hintDialog.show()
            }

            R.id.playMostPostTitleView, R.id.playMostPostHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(mActivity.getString(R.string.data_center_douyin_flow_attention_play_most_post))
                hintDialog.show()
            }

            R.id.interactionAttentionLayout -> {
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_engagement_index_description))
                hintDialog.setContentText(String.format(mActivity.getString(R.string.data_center_douyin_interaction_attention), "抖音"))
                hintDialog.show()
            }

            R.id.interactionTitleView, R.id.interactionHintView -> {
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_engagement_data))
                hintDialog.setContentText(mActivity.getString(R.string.data_center_douyin_interaction_attention_interaction_observe))
                hintDialog.show()
            }

            R.id.praiseMostPostHintView, R.id.praiseMostPostTitleView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(mActivity.getString(R.string.data_center_douyin_interaction_attention_praise_most_post))
                hintDialog.show()
            }

            // This branch does not set title visibility, so the title keeps the state from the
            // previous hint. The body is formatted with the platform name and the current time
            // label text.
            R.id.portraitAttentionLayout -> {
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_portrait_attention_index_description))
                hintDialog.setContentText(String.format(mActivity.getString(R.string.data_center_douyin_portrait_attention), "抖音", this.v.findViewById<AppCompatTextView>(R.id.timeView).text))
                hintDialog.show()
            }

            R.id.portraitTitleView, R.id.view17, R.id.portraitHintView -> {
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

            // Shows the covered span with dashes turned into slashes, followed by the GMT+8 label.
            // When start equals end only one date is shown, otherwise "start - end".
            R.id.overviewAttentionView -> {
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_overview_index_description))
                if (mActivity.mPresenter.calendarStartTime == mActivity.mPresenter.calendarEndTime) {
                    hintDialog.setContentText(String.format(mActivity.getString(R.string.data_center_platform_overview_attention_douyin_observe),
                        mActivity.mPresenter.calendarStartTime.replace("-", "/") + " (+08:00) 北京时间", "抖音", "抖音"))
                } else {
                    hintDialog.setContentText(String.format(mActivity.getString(R.string.data_center_platform_overview_attention_douyin_observe),
                        mActivity.mPresenter.calendarStartTime.replace("-", "/") + " - " + mActivity.mPresenter.calendarEndTime.replace("-", "/") + " (+08:00) 北京时间", "抖音", "抖音"))
                }
                hintDialog.show()
            }

            // The title text is set while the title view is hidden, so only the body is visible.
            R.id.activeAttentionLayout -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setTitleText("粉丝活跃度")
                hintDialog.setContentText(mActivity.getString(R.string.data_center_douyin_portrait_attention_active))
                hintDialog.show()
            }

        }
    }

    /**
     * Rebuilds one of the two switchable line charts from a cached series: type 1 is the overview
     * chart, type 2 the interaction chart, and other values do nothing. A null list skips the
     * rebuild and hides the chart. An empty list clears the chart and hides it. A non-empty list
     * becomes one filled line indexed by list position.
     */
    private fun changeAggregationChart(chartData: ArrayList<ChartDataInfo>?, type: Int) {
        when (type) {
            1 -> {
                // In the overview branch, the empty states swap in chartViewEmptyView rather than
                // leaving a blank area.
                v.findViewById<LineChart>(R.id.chartView).let { chart ->
                    chartData?.apply {
                        // Old values are cleared and the chart notified before clear(). The try
                        // around the cast logs and skips data of another type instead of crashing.
                        if (chart.data != null) {
                            try {
                                (chart.data as LineData).clearValues()
                                chart.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        chart.clear()

                        // minValue starts at 0, so the y floor is min(0, smallest y). Values 3, -2
                        // and 5 give a floor of -2; all-positive values keep it at 0.
                        if (this.isNotEmpty()) {
                            val value = arrayListOf<ILineDataSet>()
                            val entryArr = arrayListOf<Entry>()
                            var minValue = 0f
                            this.forEachIndexed { index, chartDataInfo ->
                                minValue = min(chartDataInfo.y, minValue)
                                // x is the list position, not a date. The label from
                                // chartDataInfo.x and the rate ride in the entry's data object,
                                // and the axis formatter maps positions back to those labels.
                                entryArr.add(Entry(index.toFloat(), chartDataInfo.y, ChartMarkViewData(0, chartDataInfo.x, chartDataInfo.rate)))
                            }
                            val chartDataSet = LineDataSet(entryArr, "")
                            chartDataSet.mode = LineDataSet.Mode.LINEAR
                            chartDataSet.setFillDrawable(mActivity.getDrawable(R.drawable.interactions_chart_fill))
                            chartDataSet.color = Color.parseColor("#BCB1F4")
                            chartDataSet.lineWidth = 2f
                            chartDataSet.setDrawFilled(true)
                            // Point circles are drawn only for seven or fewer entries, such as one
                            // week, and omitted for longer series.
                            when (chartDataSet.entryCount > 7) {
                                true -> chartDataSet.setDrawCircles(false)
                                else -> chartDataSet.setDrawCircles(true)
                            }
                            chartDataSet.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                            chartDataSet.circleRadius = 5f
                            chartDataSet.circleHoleRadius = 4f
                            chartDataSet.setCircleColor(Color.WHITE)
                            chartDataSet.setHighLightColor(Color.parseColor("#BCB1F4"))
                            // The highlight line is dashed with 6-unit dashes, 4-unit gaps and no
                            // phase offset.
                            chartDataSet.enableDashedHighlightLine(6.0f, 4.0f, 0.0f)
                            value.add(chartDataSet)

                            val data = LineData(value)
                            data.setValueTextSize(9f)
                            data.setDrawValues(false)
                            chart.data = data

                            // x轴
                            val xAxis = chart.xAxis
                            xAxis.setDrawGridLines(false)
                            xAxis.position = XAxis.XAxisPosition.BOTTOM
                            xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                            xAxis.textColor = Color.parseColor("#999999")
                            // Caps the axis at four labels: 10 entries get 4 labels, 3 entries get
                            // 3. Passing false lets the library place them instead of forcing the
                            // exact count.
                            xAxis.setLabelCount(if (this.size > 4) 4 else this.size, false)
                            xAxis.granularity = 1.0f
                            xAxis.axisMinimum = 0f
                            // The axis runs from 0 to size - 1 so the first and last points sit on
                            // its edges. A single entry makes both ends 0.
                            xAxis.axisMaximum = this.size.toFloat() - 1
                            xAxis.setDrawLabels(true)
                            xAxis.valueFormatter = object : ValueFormatter() {
                                // The float position is truncated to an index. A position outside
                                // the list yields an empty label instead of throwing.
                                override fun getFormattedValue(value: Float): String = this@apply.getOrNull(value.toInt())?.x ?: ""
                            }

                            // y轴
                            val leftAxis = chart.axisLeft
                            leftAxis.setDrawGridLines(false)
                            leftAxis.setDrawZeroLine(true)
                            leftAxis.granularity = 1f
                            leftAxis.axisMinimum = minValue
                            leftAxis.axisLineColor = Color.parseColor("#DDDDDD")
                            leftAxis.textColor = Color.parseColor("#999999")
                            leftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
                        }

                        // Recomputes data bounds and redraws. After clear() with an empty list,
                        // chart.data is null and only the no-data text is drawn.
                        chart.data?.notifyDataChanged()
                        chart.notifyDataSetChanged()
                        chart.invalidate()
                    }?.apply {
                        // With a false subject, the first branch matches when isNotEmpty() is
                        // false. An empty list therefore hides the chart and shows the empty view,
                        // and a non-empty list shows the chart.
                        when(false) {
                            this.isNotEmpty() -> {
                                chart.visibility = View.INVISIBLE
                                v.findViewById<View>(R.id.chartViewEmptyView).visibility = View.VISIBLE
                            }
                            else -> {
                                chart.visibility = View.VISIBLE
                                v.findViewById<View>(R.id.chartViewEmptyView).visibility = View.GONE
                            }
                        }
                    } ?: run { // 数据为null
                        // Reached only when chartData is null, because apply returns its non-null
                        // receiver and the chain above never yields null otherwise.
                        chart.visibility = View.INVISIBLE
                        v.findViewById<View>(R.id.chartViewEmptyView).visibility = View.VISIBLE
                    }
                }
            }
            // Interaction chart branch. Construction matches type 1, but its empty states only
            // hide the chart.
            2 -> {
                v.findViewById<LineChart>(R.id.interactionsChartView).let { chart ->
                    chartData?.apply {
                        if (chart.data != null) {
                            try {
                                (chart.data as LineData).clearValues()
                                chart.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        chart.clear()

                        // The y floor follows the same rule: the smallest negative value, or 0.
                        if (this.isNotEmpty()) {
                            val value = arrayListOf<ILineDataSet>()
                            val entryArr = arrayListOf<Entry>()
                            var minValue = 0f
                            this.forEachIndexed { index, chartDataInfo ->
                                minValue = min(chartDataInfo.y, minValue)
                                entryArr.add(Entry(index.toFloat(), chartDataInfo.y, ChartMarkViewData(0, chartDataInfo.x, chartDataInfo.rate)))
                            }
                            val chartDataSet = LineDataSet(entryArr, "")
                            chartDataSet.mode = LineDataSet.Mode.LINEAR
                            chartDataSet.setFillDrawable(mActivity.getDrawable(R.drawable.interactions_chart_fill))
                            chartDataSet.color = Color.parseColor("#BCB1F4")
                            chartDataSet.lineWidth = 2f
                            chartDataSet.setDrawFilled(true)
                            when (chartDataSet.entryCount > 7) {
                                true -> chartDataSet.setDrawCircles(false)
                                else -> chartDataSet.setDrawCircles(true)
                            }
                            chartDataSet.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                            chartDataSet.circleRadius = 5f
                            chartDataSet.circleHoleRadius = 4f
                            chartDataSet.setCircleColor(Color.WHITE)
                            chartDataSet.setHighLightColor(Color.parseColor("#BCB1F4"))
                            chartDataSet.enableDashedHighlightLine(6.0f, 4.0f, 0.0f)
                            value.add(chartDataSet)

                            val data = LineData(value)
                            data.setValueTextSize(9f)
                            data.setDrawValues(false)
                            chart.data = data

                            // x轴
                            val xAxis = chart.xAxis
                            xAxis.setDrawGridLines(false)
                            xAxis.position = XAxis.XAxisPosition.BOTTOM
                            xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                            xAxis.textColor = Color.parseColor("#999999")
                            xAxis.setLabelCount(if (this.size > 4) 4 else this.size, false)
                            xAxis.granularity = 1.0f
                            xAxis.axisMinimum = 0f
                            xAxis.axisMaximum = this.size.toFloat() - 1
                            xAxis.setDrawLabels(true)
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String = this@apply.getOrNull(value.toInt())?.x ?: ""
                            }

                            // y轴
                            val leftAxis = chart.axisLeft
                            leftAxis.setDrawGridLines(false)
                            leftAxis.setDrawZeroLine(true)
                            leftAxis.granularity = 1f
                            leftAxis.axisMinimum = minValue
                            leftAxis.axisLineColor = Color.parseColor("#DDDDDD")
                            leftAxis.textColor = Color.parseColor("#999999")
                            leftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
                        }

                        chart.data?.notifyDataChanged()
                        chart.notifyDataSetChanged()
                        chart.invalidate()
                    }?.apply {
                        // Same false-subject check: an empty list sets GONE, a non-empty list
                        // VISIBLE. A null list is handled by the elvis on the following line.
                        when(false) {
                            this.isNotEmpty() -> {
                                chart.visibility = View.GONE
                            }
                            else -> {
                                chart.visibility = View.VISIBLE
                            }
                        }
                    } ?: run { chart.visibility = View.GONE } // 数据为null
                }
            }
        }
    }

    /**
     * Shows a signed change rate with a direction arrow: "-12.5%" appears as "12.5%" with a down
     * arrow, "8%" with an up arrow. Zero in any of the four spellings checked below shows "0%"
     * with no arrow. null, empty or "-" hides the view and clears its text.
     */
    private fun setPercentViewData(value: String?, view: AppCompatTextView) {
        if (!value.isNullOrEmpty() && value != "-") {
            // The minus sign is removed for display; the arrow chosen below carries the direction.
            view.text = value.replace("-", "")
            view.compoundDrawablePadding = mActivity.dp2px(2f)
            view.setTextColor(Color.parseColor("#999999"))
            view.visibility = View.VISIBLE
            // Negative zero is caught here before the sign test, so "-0.0%" gets no down arrow.
            when (value == "0%" || value == "0.0%" || value == "-0%" || value == "-0.0%") {
                true -> {
                    view.setCompoundDrawablesRelative(null, null, null, null)
                    view.text = "0%"
                }
                else -> {
                    when (value.contains("-")) {
                        true -> {
                            // 降
                            AppCompatResources.getDrawable(mActivity, R.mipmap.icon_statistics_arrow_down).let {
                                // setCompoundDrawablesRelative uses the drawable's own bounds.
                                // They are set to the intrinsic size first, or the arrow would
                                // have no area to draw in.
                                it?.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
                                view.setCompoundDrawablesRelative(it, null, null, null)
                            }
                        }
                        else -> {
                            // 升
                            AppCompatResources.getDrawable(mActivity, R.mipmap.icon_statistics_arrow_up).let {
                                it?.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
                                view.setCompoundDrawablesRelative(it, null, null, null)
                            }
                        }
                    }
                }
            }
        } else {
            // INVISIBLE keeps the view's space, so the tile layout does not shift when a rate is
            // missing.
            view.visibility = View.INVISIBLE
            view.text = ""
        }
    }

    /**
     * Writes each headline total and its change rate into the matching tile; names not listed are
     * ignored. Counts go through formatterNumber, except "profileViews" and "playCount", which are
     * shown as received. A non-integer value for a formatted count makes toInt throw.
     */
    override fun setAggregationData(mChartEntity: ChartEntity) {
        mChartEntity.data?.forEach {
            when (it.name) {
                "fansCount" -> {  // 粉丝总数
                    v.findViewById<AppCompatTextView>(R.id.fansTotalCountView).let { tv ->
                        tv.text = if (it.value.isNullOrEmpty()) "-" else {
                            // Caches the fan total for the 3000-fan gate in setBarChartData. An
                            // empty value leaves fansCount at its previous value.
                            fansCount = it.value.toInt()
                            formatterNumber(it.value.toInt())
                        }
                        val percentView = v.findViewById<AppCompatTextView>(R.id.fansTotalPercentView)
                        setPercentViewData(it.rate, percentView)
                    }
                }
                "postCount" -> {           // 发帖数
                    v.findViewById<AppCompatTextView>(R.id.pushCountView).let { tv ->
                        tv.text = if (it.value.isNullOrEmpty()) "-" else formatterNumber(it.value.toInt())
                        val percentView = v.findViewById<AppCompatTextView>(R.id.pushCountPercentView)
                        setPercentViewData(it.rate, percentView)
                    }
                }
                "engagement" -> {          // 互动数
                    v.findViewById<AppCompatTextView>(R.id.interactionCountView).let { tv ->
                        tv.text = if (it.value.isNullOrEmpty()) "-" else formatterNumber(it.value.toInt())
                        val percentView = v.findViewById<AppCompatTextView>(R.id.interactionCountPercentView)
                        setPercentViewData(it.rate, percentView)
                    }
                    // "engagement" fills two tiles, the overview interactions tile and the
                    // interaction-section tile, with the same number and rate.
                    v.findViewById<AppCompatTextView>(R.id.interactionsCountView).let { tv ->
                        tv.text = if (it.value.isNullOrEmpty()) "-" else formatterNumber(it.value.toInt())
                        val percentView = v.findViewById<AppCompatTextView>(R.id.interactionsCountPercentView)
                        setPercentViewData(it.rate, percentView)
                    }
                }
                "fansGrowth" -> {      // 粉丝增长
                    v.findViewById<AppCompatTextView>(R.id.fansCountView).let { tv ->
                        tv.text = if (it.value.isNullOrEmpty()) "-" else formatterNumber(it.value.toInt())
                        val percentView = v.findViewById<AppCompatTextView>(R.id.fansCountPercentView)
                        setPercentViewData(it.rate, percentView)
                    }
                }
                "profileViews" -> {    // 访问量
                    v.findViewById<AppCompatTextView>(R.id.accessCountView).let { tv ->
                        tv.text = if (it.value.isNullOrEmpty()) "-" else it.value
                        val percentView = v.findViewById<AppCompatTextView>(R.id.accessCountPercentView)
                        setPercentViewData(it.rate, percentView)
                    }
                }
                "commentCount" -> {        // 评论数
                    v.findViewById<AppCompatTextView>(R.id.commentCountView).let { tv ->
                        tv.text = if (it.value.isNullOrEmpty()) "-" else formatterNumber(it.value.toInt())
                        val percentView = v.findViewById<AppCompatTextView>(R.id.commentCountPercentView)
                        setPercentViewData(it.rate, percentView)
                    }
                }
                "shareCount" -> {          // 转发数
                    v.findViewById<AppCompatTextView>(R.id.shareCountView1).let { tv ->
                        tv.text = if (it.value.isNullOrEmpty()) "-" else formatterNumber(it.value.toInt())
                        val percentView = v.findViewById<AppCompatTextView>(R.id.shareCountPercentView)
                        setPercentViewData(it.rate, percentView)
                        // Logs the share value and both views' texts under the "chartdebug1" tag
                        // at error level on every update.
                        Log.e("chartdebug1", "share:" + it.value + "   text:" + v.findViewById<AppCompatTextView>(R.id.shareCountView1).text + "  p:" + v.findViewById<AppCompatTextView>(R.id.shareCountPercentView).text)
                    }
                }
                "playCount" -> {           // 播放量
                    v.findViewById<AppCompatTextView>(R.id.playCountView).let { tv ->
                        tv.text = if (it.value.isNullOrEmpty()) "-" else it.value
                        val percentView = v.findViewById<AppCompatTextView>(R.id.playCountPercentView)
                        setPercentViewData(it.rate, percentView)
                    }
                }
                "favouriteCount" -> {      // 点赞数
                    v.findViewById<AppCompatTextView>(R.id.praiseCountView).let { tv ->
                        tv.text = if (it.value.isNullOrEmpty()) "-" else formatterNumber(it.value.toInt())
                        val percentView = v.findViewById<AppCompatTextView>(R.id.praiseCountPercentView)
                        setPercentViewData(it.rate, percentView)
                    }
                }
            }
        }
    }

    /**
     * Sends access and play counts straight into their own charts. The other series go into
     * aggregationChartDataMap for the tile-switched charts. Entries are replaced per name and
     * never removed, so a name missing from a later response keeps its previous series.
     */
    override fun setLineChartData(chartData: ChartEntity) {
        chartData.data?.forEach {
            when (it.name) {
                "fansCount" -> {  // 粉丝总数
                    aggregationChartDataMap["fansCount"] = it.chartData
                    // A simulated tap selects the fan-total tile and draws the series just stored,
                    // making it the overview chart shown after each load.
                    v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).callOnClick()
                }
                "postCount" -> {           // 发帖数
                    aggregationChartDataMap["postCount"] = it.chartData
                }
                "engagement" -> {          // 互动数
                    aggregationChartDataMap["engagement"] = it.chartData
                }
                "fansGrowth" -> {      // 粉丝增长
                    aggregationChartDataMap["fansGrowth"] = it.chartData
                }
                "profileViews" -> {    // 访问量
                    // Rebuilt in place with the same steps as changeAggregationChart. A null list
                    // leaves the previous chart as it was, and no empty view is toggled.
                    v.findViewById<LineChart>(R.id.accessCountChartView).let { chart ->
                        it.chartData?.apply {
                            if (chart.data != null) {
                                try {
                                    (chart.data as LineData).clearValues()
                                    chart.notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            chart.clear()

                            // Same floor rule: y values 0, 4 and 9 keep the axis minimum at 0.
                            if (this.isNotEmpty()) {
                                val value = arrayListOf<ILineDataSet>()
                                val entryArr = arrayListOf<Entry>()
                                var minValue = 0f
                                this.forEachIndexed { index, chartDataInfo ->
                                    minValue = min(chartDataInfo.y, minValue)
                                    entryArr.add(Entry(index.toFloat(), chartDataInfo.y, ChartMarkViewData(0, chartDataInfo.x, chartDataInfo.rate)))
                                }
                                val chartDataSet = LineDataSet(entryArr, "")
                                chartDataSet.mode = LineDataSet.Mode.LINEAR
                                chartDataSet.setFillDrawable(mActivity.getDrawable(R.drawable.interactions_chart_fill))
                                chartDataSet.color = Color.parseColor("#BCB1F4")
                                chartDataSet.lineWidth = 2f
                                chartDataSet.setDrawFilled(true)
                                when (chartDataSet.entryCount > 7) {
                                    true -> chartDataSet.setDrawCircles(false)
                                    else -> chartDataSet.setDrawCircles(true)
                                }
                                chartDataSet.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                                chartDataSet.circleRadius = 5f
                                chartDataSet.circleHoleRadius = 4f
                                chartDataSet.setCircleColor(Color.WHITE)
                                chartDataSet.setHighLightColor(Color.parseColor("#BCB1F4"))
                                chartDataSet.enableDashedHighlightLine(6.0f, 4.0f, 0.0f)
                                value.add(chartDataSet)

                                val data = LineData(value)
                                data.setValueTextSize(9f)
                                data.setDrawValues(false)
                                chart.data = data

                                // x轴
                                val xAxis = chart.xAxis
                                xAxis.setDrawGridLines(false)
                                xAxis.position = XAxis.XAxisPosition.BOTTOM
                                xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                                xAxis.textColor = Color.parseColor("#999999")
                                xAxis.setLabelCount(if (this.size > 4) 4 else this.size, false)
                                xAxis.granularity = 1.0f
                                xAxis.axisMinimum = 0f
                                // For example, 28 daily points give an x range of 0 to 27 with
                                // four labels.
                                xAxis.axisMaximum = this.size.toFloat() - 1
                                xAxis.setDrawLabels(true)
                                xAxis.valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String = this@apply.getOrNull(value.toInt())?.x ?: ""
                                }

                                // y轴
                                val leftAxis = chart.axisLeft
                                leftAxis.setDrawGridLines(false)
                                leftAxis.setDrawZeroLine(true)
                                leftAxis.granularity = 1f
                                leftAxis.axisMinimum = minValue
                                leftAxis.axisLineColor = Color.parseColor("#DDDDDD")
                                leftAxis.textColor = Color.parseColor("#999999")
                                leftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
                            }

                            chart.data?.notifyDataChanged()
                            chart.notifyDataSetChanged()
                            chart.invalidate()
                        }
                    }
                }
                "playCount" -> {           // 播放量
                    // The play chart follows the same rebuild steps as the access chart.
                    v.findViewById<LineChart>(R.id.playCountChartView).let { chart ->
                        it.chartData?.apply {
                            if (chart.data != null) {
                                try {
                                    (chart.data as LineData).clearValues()
                                    chart.notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            chart.clear()

                            if (this.isNotEmpty()) {
                                val value = arrayListOf<ILineDataSet>()
                                val entryArr = arrayListOf<Entry>()
                                var minValue = 0f
                                this.forEachIndexed { index, chartDataInfo ->
                                    minValue = min(chartDataInfo.y, minValue)
                                    entryArr.add(Entry(index.toFloat(), chartDataInfo.y, ChartMarkViewData(0, chartDataInfo.x, chartDataInfo.rate)))
                                }
                                val chartDataSet = LineDataSet(entryArr, "")
                                chartDataSet.mode = LineDataSet.Mode.LINEAR
                                chartDataSet.setFillDrawable(mActivity.getDrawable(R.drawable.interactions_chart_fill))
                                chartDataSet.color = Color.parseColor("#BCB1F4")
                                chartDataSet.lineWidth = 2f
                                chartDataSet.setDrawFilled(true)
                                when (chartDataSet.entryCount > 7) {
                                    true -> chartDataSet.setDrawCircles(false)
                                    else -> chartDataSet.setDrawCircles(true)
                                }
                                chartDataSet.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                                chartDataSet.circleRadius = 5f
                                chartDataSet.circleHoleRadius = 4f
                                chartDataSet.setCircleColor(Color.WHITE)
                                chartDataSet.setHighLightColor(Color.parseColor("#BCB1F4"))
                                chartDataSet.enableDashedHighlightLine(6.0f, 4.0f, 0.0f)
                                value.add(chartDataSet)

                                val data = LineData(value)
                                data.setValueTextSize(9f)
                                data.setDrawValues(false)
                                chart.data = data

                                // x轴
                                val xAxis = chart.xAxis
                                xAxis.setDrawGridLines(false)
                                xAxis.position = XAxis.XAxisPosition.BOTTOM
                                xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                                xAxis.textColor = Color.parseColor("#999999")
                                xAxis.setLabelCount(if (this.size > 4) 4 else this.size, false)
                                xAxis.granularity = 1.0f
                                xAxis.axisMinimum = 0f
                                xAxis.axisMaximum = this.size.toFloat() - 1
                                xAxis.setDrawLabels(true)
                                xAxis.valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String = this@apply.getOrNull(value.toInt())?.x ?: ""
                                }

                                // y轴
                                val leftAxis = chart.axisLeft
                                leftAxis.setDrawGridLines(false)
                                leftAxis.setDrawZeroLine(true)
                                leftAxis.granularity = 1f
                                leftAxis.axisMinimum = minValue
                                leftAxis.axisLineColor = Color.parseColor("#DDDDDD")
                                leftAxis.textColor = Color.parseColor("#999999")
                                leftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
                            }

                            chart.data?.notifyDataChanged()
                            chart.notifyDataSetChanged()
                            chart.invalidate()
                        }
                    }
                }
                "shareCount" -> {          // 转发数
                    aggregationChartDataMap["shareCount"] = it.chartData
                }
                "favouriteCount" -> {      // 点赞数
                    aggregationChartDataMap["favouriteCount"] = it.chartData
                    // Selects the praise tile so the interaction chart opens on the like series.
                    // The other interaction series stay in the map until their tiles are tapped.
                    v.findViewById<LinearLayoutCompat>(R.id.praiseCountLayout).callOnClick()
                }
                "commentCount" -> {        // 评论数
                    aggregationChartDataMap["commentCount"] = it.chartData
                }
            }
        }
    }

    /**
     * Fills the fan-portrait widgets: the gender bar, the age and region bar charts, the source
     * and device pies with their tables, and four ranking lists. Each name is handled on its own,
     * and names not listed are ignored.
     */
    override fun setBarChartData(chartData: ChartEntity) {
        chartData.data?.forEach {
            when (it.name) {
                "genderDistributions" -> { // 性别分布
                    // The gender values are summed for the bar's max, and the "1" value becomes
                    // its progress. Values 60 for "1" and 40 for the other category give max 100
                    // and progress 60. A non-integer value makes toInt throw.
                    var sum = 0
                    it.chartData?.let {
                        it.forEach {
                            sum += it.value.toInt()
                            when (it.category) {
                                "1" -> {
                                    // Category "1" fills the male label and every other category
                                    // writes the female label. With more than two categories, the
                                    // last non-"1" one wins.
                                    v.findViewById<AppCompatTextView>(R.id.manGenderValueView).text = "男 ${it.proportion}"
                                }
                                else -> {
                                    v.findViewById<AppCompatTextView>(R.id.womanGenderValueView).text = "女 ${it.proportion}"
                                }
                            }
                        }

                        // Max is set before progress, so the progress is not clamped against an
                        // older, smaller maximum.
                        v.findViewById<ProgressBar>(R.id.genderProgressView).max = sum
                    }
                    it.chartData?.let {
                        it.forEach {
                            when (it.category) {
                                "1" -> {
                                    v.findViewById<ProgressBar>(R.id.genderProgressView).progress = it.value.toInt()
                                }
                            }
                        }
                    }
                    // Only an empty list shows the empty view. A null list compares false here and
                    // leaves the bar and legend visible.
                    when (it.chartData?.isEmpty() == true) {
                        true -> {
                            v.findViewById<ProgressBar>(R.id.genderProgressView).visibility = View.GONE
                            v.findViewById<LinearLayoutCompat>(R.id.genderChartLegendLayout).visibility = View.GONE
                            v.findViewById<AppCompatTextView>(R.id.genderChartEmptyView).visibility = View.VISIBLE
                        }
                        else -> {
                            v.findViewById<ProgressBar>(R.id.genderProgressView).visibility = View.VISIBLE
                            v.findViewById<LinearLayoutCompat>(R.id.genderChartLegendLayout).visibility = View.VISIBLE
                            v.findViewById<AppCompatTextView>(R.id.genderChartEmptyView).visibility = View.GONE
                        }
                    }
                }
                "ageDistributions" -> { // 年龄分布
                    // Proportions are parsed by stripping "%", so "12.5%" becomes 12.5. Any other
                    // stray character makes toFloat throw.
                    v.findViewById<BarChart>(R.id.ageBarChartView).let { chart ->
                        it.chartData?.apply {
                            if (chart.data != null) {
                                try {
                                    (chart.data as BarData).clearValues()
                                    chart.notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            chart.clear()

                            if (this.isNotEmpty()) {
                                val value = arrayListOf<IBarDataSet>()
                                val entryArr = arrayListOf<BarEntry>()
                                var minValue = 0f
                                this.forEachIndexed { index, chartDataInfo ->
                                    minValue = min(chartDataInfo.proportion.replace("%", "").toFloat(), minValue)
                                    // The last bucket's marker label drops dashes and gains "> ",
                                    // so a category written 50- would read "> 50". The axis label
                                    // below still uses the raw category.
                                    entryArr.add(BarEntry(index.toFloat(), chartDataInfo.proportion.replace("%", "").toFloat(), ChartMarkViewData(0, if (this.size - 1 == index) {"> ${chartDataInfo.category.replace("-", "")}"} else {chartDataInfo.category}, chartDataInfo.proportion)))
                                }
                                val chartDataSet = BarDataSet(entryArr, "")
                                chartDataSet.color = Color.parseColor("#F7B900")
                                chartDataSet.setHighLightAlpha(50)
                                value.add(chartDataSet)

                                val data = BarData(value)
                                data.setValueTextSize(9f)
                                data.setDrawValues(false)
                                // A bar width of 0.3 x-units leaves gaps between the bars at
                                // positions 0, 1, 2 and so on.
                                data.barWidth = 0.3f
                                chart.data = data

                                // x轴
                                val xAxis = chart.xAxis
                                xAxis.setDrawGridLines(false)
                                xAxis.position = XAxis.XAxisPosition.BOTTOM
                                xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                                xAxis.textColor = Color.parseColor("#999999")

                                xAxis.granularity = 1.0f
                                // One label per bucket, so every bar is named.
                                xAxis.setLabelCount(this.size)
                                xAxis.setDrawLabels(true)
                                xAxis.valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String = this@apply.getOrNull(value.toInt())?.category ?: ""
                                }

                                // y轴
                                val leftAxis = chart.axisLeft
                                leftAxis.setDrawGridLines(false)
                                leftAxis.setDrawZeroLine(true)
                                leftAxis.granularity = 1f
                                leftAxis.axisMinimum = minValue
                                leftAxis.axisLineColor = Color.parseColor("#DDDDDD")
                                leftAxis.textColor = Color.parseColor("#999999")
                                leftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
                                // PercentFormatter replaces the formatter set in initData.
                                leftAxis.valueFormatter = PercentFormatter()
                            }

                            chart.data?.notifyDataChanged()
                            chart.notifyDataSetChanged()
                            chart.invalidate()
                        }
                    }
                }
                "fans_city" -> {    // 地域分布
                    // Region chart: same parsing as the age chart, without the last-bucket
                    // rewrite.
                    v.findViewById<BarChart>(R.id.regionBarChartView).let { chart ->
                        it.chartData?.apply {
                            if (chart.data != null) {
                                try {
                                    (chart.data as BarData).clearValues()
                                    chart.notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            chart.clear()

                            if (this.isNotEmpty()) {
                                val value = arrayListOf<IBarDataSet>()
                                val entryArr = arrayListOf<BarEntry>()
                                var minValue = 0f
                                this.forEachIndexed { index, chartDataInfo ->
                                    minValue = min(chartDataInfo.proportion.replace("%", "").toFloat(), minValue)
                                    entryArr.add(BarEntry(index.toFloat(), chartDataInfo.proportion.replace("%", "").toFloat(), ChartMarkViewData(0, chartDataInfo.category, chartDataInfo.proportion)))
                                }
                                val chartDataSet = BarDataSet(entryArr, "")
                                chartDataSet.color = Color.parseColor("#F7B900")
                                chartDataSet.setHighLightAlpha(50)
                                value.add(chartDataSet)

                                val data = BarData(value)
                                data.setValueTextSize(9f)
                                data.setDrawValues(false)
                                data.barWidth = 0.3f
                                chart.data = data

                                // x轴
                                val xAxis = chart.xAxis
                                xAxis.setDrawGridLines(false)
                                xAxis.position = XAxis.XAxisPosition.BOTTOM
                                xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                                xAxis.textColor = Color.parseColor("#999999")

                                xAxis.granularity = 1.0f
                                xAxis.setLabelCount(this.size)
                                xAxis.setDrawLabels(true)
                                xAxis.valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String = this@apply.getOrNull(value.toInt())?.category ?: ""
                                }

                                // y轴
                                val leftAxis = chart.axisLeft
                                leftAxis.setDrawGridLines(false)
                                leftAxis.setDrawZeroLine(true)
                                leftAxis.granularity = 1f
                                leftAxis.axisMinimum = minValue
                                leftAxis.axisLineColor = Color.parseColor("#DDDDDD")
                                leftAxis.textColor = Color.parseColor("#999999")
                                leftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
                                leftAxis.valueFormatter = PercentFormatter()
                            }

                            // Shows at most five bars at once. With twelve regions, the user drags
                            // to reach the other seven.
                            chart.setVisibleXRangeMaximum(5f)
                            chart.data?.notifyDataChanged()
                            chart.notifyDataSetChanged()
                            chart.invalidate()
                        }
                    }
                }
                "fansSource" -> {    // 来源
                    // The source pie sizes slices by the value field with "%" stripped, not by
                    // proportion, and skips items with an empty value. Each entry keeps category
                    // and proportion for the marker.
                    v.findViewById<PieChart>(R.id.sourcePieChart).let { chart ->
                        it.chartData?.apply {
                            chart.clear()

                            if (this.isNotEmpty()) {
                                val value = arrayListOf<PieEntry>()
                                this.forEach { dataInfo ->
                                    if (dataInfo.value.isNotEmpty()) {
                                        value.add(
                                            PieEntry(
                                                dataInfo.value.replace("%", "").toFloat(),
                                                dataInfo.category,
                                                ChartMarkViewData(0, dataInfo.category, dataInfo.proportion)
                                            )
                                        )
                                    }
                                }

                                val chartDataSet = PieDataSet(value, "")
                                // Colors follow the index of the full list, including skipped
                                // items, so a skipped item still uses up a color. Indexes 0 to 18
                                // step through the numbered theme variants, and every later index
                                // uses the 5 variant.
                                chartDataSet.resetColors()
                                this.forEachIndexed { index, chartDataInfo ->
                                    when (index) {
                                        0 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme))
                                        1 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_95))
                                        2 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_90))
                                        3 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_85))
                                        4 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_80))
                                        5 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_75))
                                        6 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_70))
                                        7 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_65))
                                        8 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_60))
                                        9 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_55))
                                        10 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_50))
                                        11 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_45))
                                        12 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_40))
                                        13 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_35))
                                        14 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_30))
                                        15 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_25))
                                        16 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_20))
                                        17 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_15))
                                        18 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_10))
                                        else -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_5))
                                    }
                                }

                                val data = PieData(chartDataSet)
                                data.setDrawValues(false)
                                chart.data = data

                                val sourceInfoRecyclerView = v.findViewById<RecyclerView>(R.id.sourceInfoRecyclerView)
                                // The table adapter receives the whole list, including items
                                // without a value.
                                sourceInfoRecyclerView.adapter = DouyinSourceInfoAdapter(this, mActivity)
                            }
                            chart.invalidate()
                        }?.apply {
                            // With a true subject, a non-empty list matches the first branch and
                            // shows the table and its title, while an empty list hides both. The
                            // elvis branch below shows both when the list is null.
                            when(true) {
                                this.isNotEmpty() -> {
                                    v.findViewById<RecyclerView>(R.id.sourceInfoRecyclerView).visibility = View.VISIBLE
                                    v.findViewById<LinearLayoutCompat>(R.id.sourceInfoTitleLayout).visibility = View.VISIBLE
                                }
                                else -> {
                                    v.findViewById<RecyclerView>(R.id.sourceInfoRecyclerView).visibility = View.GONE
                                    v.findViewById<LinearLayoutCompat>(R.id.sourceInfoTitleLayout).visibility = View.GONE
                                }
                            }
                        } ?: run {
                            v.findViewById<RecyclerView>(R.id.sourceInfoRecyclerView).visibility = View.VISIBLE
                            v.findViewById<LinearLayoutCompat>(R.id.sourceInfoTitleLayout).visibility = View.VISIBLE
                        }
                    }
                }
                "deviceDistributions" -> {   // 设备
                    // The device pie sizes slices by proportion, skips items with an empty
                    // proportion and labels each slice as "category（proportion）".
                    v.findViewById<PieChart>(R.id.devicePieChartView).let { chart ->
                        it.chartData?.apply {
                            chart.clear()

                            if (this.isNotEmpty()) {
                                val value = arrayListOf<PieEntry>()
                                this.forEach { dataInfo ->
                                    if (dataInfo.proportion.isNotEmpty()) {
                                        value.add(
                                            PieEntry(
                                                dataInfo.proportion.replace("%", "").toFloat(),
                                                "${dataInfo.category}（${dataInfo.proportion}）",
                                                ChartMarkViewData(0, dataInfo.category, dataInfo.proportion)
                                            )
                                        )
                                    }
                                }

                                val chartDataSet = PieDataSet(value, "")
                                chartDataSet.resetColors()

                                this.forEachIndexed { index, chartDataInfo ->
                                    when (index) {
                                        0 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme))
                                        1 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_95))
                                        2 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_90))
                                        3 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_85))
                                        4 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_80))
                                        5 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_75))
                                        6 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_70))
                                        7 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_65))
                                        8 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_60))
                                        9 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_55))
                                        10 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_50))
                                        11 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_45))
                                        12 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_40))
                                        13 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_35))
                                        14 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_30))
                                        15 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_25))
                                        16 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_20))
                                        17 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_15))
                                        18 -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_10))
                                        else -> chartDataSet.addColor(mActivity.resources.getColor(R.color.colorTheme_5))
                                    }
                                }

                                val data = PieData(chartDataSet)
                                data.setDrawValues(false)
                                chart.data = data

                                val sourceInfoRecyclerView = v.findViewById<RecyclerView>(R.id.deviceInfoRecyclerView)
                                sourceInfoRecyclerView.adapter = DouyinDeviceInfoAdapter(this, mActivity)
                            }
                            chart.invalidate()

                        }?.apply {
                            // An empty list hides the device table and its title; a non-empty list
                            // shows them, and so does the elvis branch for null.
                            when(false) {
                                this.isNotEmpty() -> {
                                    v.findViewById<RecyclerView>(R.id.deviceInfoRecyclerView).visibility = View.GONE
                                    v.findViewById<LinearLayoutCompat>(R.id.deviceInfoTitleLayout).visibility = View.GONE
                                }
                                else -> {
                                    v.findViewById<RecyclerView>(R.id.deviceInfoRecyclerView).visibility = View.VISIBLE
                                    v.findViewById<LinearLayoutCompat>(R.id.deviceInfoTitleLayout).visibility = View.VISIBLE
                                }
                            }
                        } ?: run {
                            v.findViewById<RecyclerView>(R.id.deviceInfoRecyclerView).visibility = View.VISIBLE
                            v.findViewById<LinearLayoutCompat>(R.id.deviceInfoTitleLayout).visibility = View.VISIBLE
                        }
                    }
                }
                "interestDistributions" -> { // 兴趣排行
                    // The run block returns true after installing the adapter, false for an empty
                    // list, and null when the list is null. Only true shows the list; the other
                    // two outcomes show the empty view.
                    val interestRankingEmptyView = v.findViewById<AppCompatTextView>(R.id.interestRankingEmptyView)
                    // 无数据显示
                    it.chartData?.run {
                        when(false) {
                            this.isNotEmpty() -> false
                            else -> {
                                val adapter = DataCenterRankingAdapter(this, mActivity, 0)
                                v.findViewById<RecyclerView>(R.id.interestRankingListView).adapter = adapter
                                true
                            }
                        }
                    }.apply {
                        when(this == true) {
                            true -> {
                                v.findViewById<RecyclerView>(R.id.interestRankingListView).visibility = View.VISIBLE
                                interestRankingEmptyView.visibility = View.GONE
                            }
                            else -> {
                                v.findViewById<RecyclerView>(R.id.interestRankingListView).visibility = View.GONE
                                interestRankingEmptyView.visibility = View.VISIBLE
                            }
                        }
                    }
                }
                "activeDaysDistributions" -> {  // 活跃排行
                    // Same three outcomes as the interest list, applied to the active-days list
                    // and its empty view.
                    val activeRankingEmptyView = v.findViewById<AppCompatTextView>(R.id.activeRankingEmptyView)
                    // 无数据显示
                    it.chartData?.run {
                        when(false) {
                            this.isNotEmpty() -> false
                            else -> {
                                val adapter = DataCenterRankingAdapter(this, mActivity, 0)
                                v.findViewById<RecyclerView>(R.id.activeRankingListView).adapter = adapter
                                true
                            }
                        }
                    }.apply {
                        when(this == true) {
                            true -> {
                                v.findViewById<RecyclerView>(R.id.activeRankingListView).visibility = View.VISIBLE
                                activeRankingEmptyView.visibility = View.GONE
                            }
                            else -> {
                                v.findViewById<RecyclerView>(R.id.activeRankingListView).visibility = View.GONE
                                activeRankingEmptyView.visibility = View.VISIBLE
                            }
                        }
                    }
                }
                "fansFavourite" -> {            // 粉丝关注排行
                    val fansFollowRankingListView = v.findViewById<RecyclerView>(R.id.fansFollowRankingListView)
                    val fansFollowRankingEmptyView = v.findViewById<View>(R.id.fansFollowRankingEmptyView)
                    val fansFollowRankingEmptyTextView = v.findViewById<AppCompatTextView>(R.id.fansFollowRankingEmptyTextView)
                    // 无数据显示
                    val itemCollectionDataEmpty = it.chartData?.run {
                        when(false) {
                            this.isNotEmpty() -> true
                            else -> {
                                val adapter = DataCenterDouYinRankingAdapter(this, mActivity)
                                fansFollowRankingListView.adapter = adapter
                                false
                            }
                        }
                    }

                    // Below 3000 fans the gated empty layout is shown whatever the data. fansCount
                    // comes from setAggregationData, so before totals arrive it is 0 and the gate
                    // applies.
                    when(fansCount < 3000) {
                        true -> {
                            fansFollowRankingListView.visibility = View.GONE
                            fansFollowRankingEmptyView.visibility = View.VISIBLE
                            fansFollowRankingEmptyTextView.visibility = View.GONE
                        }
                        else -> {
                            // Only a known-empty list shows the text notice. A null flag falls to
                            // the else branch and shows the list with whatever adapter it already
                            // had.
                            when(itemCollectionDataEmpty == true) {
                                true -> {
                                    fansFollowRankingListView.visibility = View.GONE
                                    fansFollowRankingEmptyView.visibility = View.GONE
                                    fansFollowRankingEmptyTextView.visibility = View.VISIBLE
                                }
                                else -> {
                                    fansFollowRankingListView.visibility = View.VISIBLE
                                    fansFollowRankingEmptyView.visibility = View.GONE
                                    fansFollowRankingEmptyTextView.visibility = View.GONE
                                }
                            }
                        }
                    }
                    // 空数据替换关键词
                    fansFollowRankingEmptyView.findViewById<AppCompatTextView>(R.id.douyinEmptyHintView).text = String.format(mActivity.getString(R.string.chart_douyin_empty), "粉丝关注热词")
                }
                "fansComment" -> {              // 粉丝评论排行
                    // The comment ranking repeats the follow ranking's logic, including the
                    // 3000-fan gate and the same three-way flag.
                    val fansCommentRankingListView = v.findViewById<RecyclerView>(R.id.fansCommentRankingListView)
                    val fansCommentRankingEmptyView = v.findViewById<View>(R.id.fansCommentRankingEmptyView)
                    val fansCommentRankingEmptyTextView = v.findViewById<AppCompatTextView>(R.id.fansCommentRankingEmptyTextView)
                    // 无数据显示
                    val itemCollectionDataEmpty = it.chartData?.run {
                        when(false) {
                            this.isNotEmpty() -> true
                            else -> {
                                val adapter = DataCenterDouYinRankingAdapter(this, mActivity)
                                fansCommentRankingListView.adapter = adapter
                                false
                            }
                        }
                    }

                    when(fansCount < 3000) {
                        true -> {
                            fansCommentRankingListView.visibility = View.GONE
                            fansCommentRankingEmptyView.visibility = View.VISIBLE
                            fansCommentRankingEmptyTextView.visibility = View.GONE
                        }
                        else -> {
                            when(itemCollectionDataEmpty == true) {
                                true -> {
                                    fansCommentRankingEmptyTextView.visibility = View.VISIBLE
                                    fansCommentRankingListView.visibility = View.GONE
                                    fansCommentRankingEmptyView.visibility = View.GONE
                                }
                                else -> {
                                    fansCommentRankingEmptyTextView.visibility = View.GONE
                                    fansCommentRankingListView.visibility = View.VISIBLE
                                    fansCommentRankingEmptyView.visibility = View.GONE
                                }
                            }
                        }
                    }
                    // 空数据替换关键词
                    fansCommentRankingEmptyView.findViewById<AppCompatTextView>(R.id.douyinEmptyHintView).text = String.format(mActivity.getString(R.string.chart_douyin_empty), "粉丝评论热词")
                }
            }
        }
    }

    /**
     * These overrides have empty bodies, so group bar data, post lists and hot posts passed to
     * this class are ignored.
     */
    override fun setGroupBarChartData(chartData: ChartEntity) {}

    override fun setPostList(data: ArrayList<CommentToPostDetailModel>) {}

    override fun setHotPost(data: ArrayList<CommentToPostDetailModel>) {}

    override fun setHotPost(hostPostData: HashMap<String, CommentToPostDetailModel>) {}

    companion object {
        /**
         * Builds the helper, runs initData before registering the click listeners, and returns it.
         * Using the constructor alone leaves the charts unstyled, the tab strip empty and
         * mFragmentContainerHelper unassigned.
         */
        fun init(mActivity: OauthChartActivity, v: View): ObserveDouYinAnalysisSetDataUtil {
            return ObserveDouYinAnalysisSetDataUtil(mActivity, v).also {
                it.initData()
                it.setOnClickListener()
            }
        }
    }
}
