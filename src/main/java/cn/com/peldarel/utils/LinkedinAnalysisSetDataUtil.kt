/*
 * Fills and drives one analytics screen. It sets up a three-tab strip, six line and bar charts, a
 * pie chart and several lists inside the root view v, then fills them from ChartEntity and post
 * models that arrive through the base-class overrides. Series for the two switchable line charts
 * are stored in aggregationChartDataMap, and onClick redraws a chart whenever one of its metric
 * cards is tapped. setLineChartData fills that map and also fires the default card clicks. The
 * date picker writes start, end and period onto mActivity.mPresenter and then calls
 * getAggregationData; setTime copies that period back into the picker and the time label. One hint
 * dialog and one five-second highlight timer are shared by every widget.
 */
package cn.com.peldarel.utils

import android.content.Context
import android.graphics.Color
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
import cn.com.peldarel.chart.adapter.OauthPostListAdapter
import cn.com.peldarel.chart.oauth.OauthChartActivity
import cn.com.peldarel.platform.dialog.PlatformQuotaTipDialog
import cn.com.peldarel.widget.LineChartMarkerView
import cn.com.peldarel.widget.MoreHtmlSpannableTextView
import cn.com.peldarel.widget.NormalBarChartMarkerView
import cn.tortaren.www.frame.util.dp2px
import cn.tortaren.www.frame.util.formatterNumber
import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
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
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * Works on an already inflated view tree v plus its host activity. Every widget is looked up
 * through v.findViewById with a concrete type, so each id used below must exist in that tree with
 * a compatible view class, or the lookup or the later call fails at runtime. Because
 * setOnClickListener(this) is used and onClick is overridden, the base class makes this object a
 * View.OnClickListener, and all taps end up in the one onClick below.
 */
class LinkedinAnalysisSetDataUtil(val mActivity: OauthChartActivity, val v: View) :
    BaseAnalysisSetDataUtil() {

    /** 底部滑动条 */
    private lateinit var mFragmentContainerHelper: FragmentContainerHelper
    /** 标题集合 */
    private val titleList = arrayListOf("访客", "关注者", "内容")

    /**
     * The factory is the way to get a usable instance. The bare constructor configures nothing:
     * the lateinit tab helper stays unassigned, no chart is styled and no click listener is
     * attached.
     */
    companion object {
        /** 初始化 */
        fun init(mActivity: OauthChartActivity, v: View): LinkedinAnalysisSetDataUtil {
            val taskImpl = LinkedinAnalysisSetDataUtil(mActivity, v)
            // Must run before any data callback. It assigns the lateinit tab helper and gives the
            // post and country lists their layout managers, and setPostList and setBarChartData
            // later only attach adapters to those lists.
            taskImpl.initData()
            // Registers this object as the click handler for every card, hint and time view. Cards
            // tapped before this runs do nothing.
            taskImpl.setOnClickListener()
            return taskImpl
        }
    }

    /**
     * Holds the per-metric time series for the two switchable line charts, keyed by the metric
     * names used in setLineChartData. "postCount", "fansGrowth", "engagement" and "fansCount" feed
     * the overview chart; the six content metrics feed the interactions chart. Keys are only ever
     * overwritten, never removed, so a metric missing from a newer response keeps its older
     * series. A missing key or a null value makes changeAggregationChart hide the chart.
     */
    private val aggregationChartDataMap = hashMapOf<String, ArrayList<ChartDataInfo>?>()

    /** 时间选择弹窗 */
    private val timeDialog by lazy {
        // Created on first use, which is either the first setTime call or the first tap on the
        // time label. The constructor callback is empty; the chosen range is handled by the lambda
        // passed to show in onClick. Its zone id matches the timeZone field, so the label and the
        // computed preset dates refer to the same UTC days.
        ChartTimeDialog(mActivity) { }.apply {
            timeZoneText = "时区：(+00:00)UTC时间"
            timeZoneId = "UTC"
        }
    }

    /**
     * Starts at 4, the value the picker callback treats as the 7-day preset. setTime and every
     * picker result overwrite it.
     */
    private var type = 4

    /**
     * Used for every Calendar in the picker callback, so preset boundaries are UTC calendar days
     * rather than device-local days. At 00:30 local time on a UTC+8 device, UTC is still on the
     * previous day, so "yesterday" here is two local days back.
     */
    private val timeZone: TimeZone = TimeZone.getTimeZone("UTC")

    /** 说明弹窗 */
    private val hintDialog by lazy {
        // A single dialog is reused for every hint in onClick, and each branch rewrites its title
        // and content before show. Settings that a branch does not touch, such as title
        // visibility, keep whatever value the previous branch left. The setup keeps only the
        // right-hand acknowledge button.
        PlatformQuotaTipDialog(mActivity, "说明", 0, "") {}.apply {
            setLeftButtonVisibility(View.GONE)
            setRightButtonText(mActivity.getString(R.string.i_know))
            setRightButtonVisibility(View.VISIBLE)
            titleViewVisibility = View.VISIBLE
            setTopLayoutVisibility(View.VISIBLE)
            // Start-aligns the body text view of the dialog; start gravity follows layout
            // direction, so it flips under right-to-left locales.
            dialog.findViewById<AppCompatTextView>(R.id.quotaTipTV).gravity = Gravity.START
        }
    }

    /**
     * One pending auto-clear timer shared by all six chart listeners. A new selection on any chart
     * disposes the previous timer, so only the most recent selection is cleared automatically
     * after five seconds.
     */
    private var mDisposable: Disposable? = null

    /** 初始化 */
    private fun initData() {
        // The helper drives the indicator attached to magicIndicator. Selecting page 0 here only
        // moves the indicator; the three content layouts keep the visibility given in the layout
        // until a title is tapped.
        mFragmentContainerHelper =
            FragmentContainerHelper(v.findViewById<MagicIndicator>(R.id.magicIndicator))
        mFragmentContainerHelper.handlePageSelected(0)
        // Supplies one title view per entry of titleList, so the strip has three titles whose
        // positions match the index cases in the click handler below.
        val mAdapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                // Each title is a plain text view: grey when idle, black when selected, 17 sp,
                // with 20 dp horizontal and 5 dp vertical padding converted to pixels by dp2px.
                val pagerTitleView = SimplePagerTitleView(context)
                pagerTitleView.text = titleList[index]
                pagerTitleView.normalColor = Color.parseColor("#BBBBBB")
                pagerTitleView.selectedColor = Color.BLACK
                pagerTitleView.textSize = 17f

                pagerTitleView.setPadding(
                    dp2px(mActivity, 20f),
                    dp2px(mActivity, 5f),
                    dp2px(mActivity, 20f),
                    dp2px(mActivity, 5f)
                )

                // 点击事件
                pagerTitleView.setOnClickListener {

                    // Moves the indicator and title colors to the tapped position; switching the
                    // layouts is done separately just below.
                    mFragmentContainerHelper.handlePageSelected(index)
                    // Exactly one of the three sections is visible after any tap: 0 shows
                    // visitorLayout, 1 shows followersLayout, 2 shows dataLayout, and the other
                    // two are set to GONE. Indexes come from titleList, so reordering that list
                    // requires reordering these cases.
                    when (index) {
                        0 -> {
                            v.findViewById<ConstraintLayout>(R.id.dataLayout).visibility = View.GONE
                            v.findViewById<ConstraintLayout>(R.id.followersLayout).visibility =
                                View.GONE
                            v.findViewById<ConstraintLayout>(R.id.visitorLayout).visibility =
                                View.VISIBLE
                        }
                        1 -> {
                            v.findViewById<ConstraintLayout>(R.id.dataLayout).visibility = View.GONE
                            v.findViewById<ConstraintLayout>(R.id.visitorLayout).visibility =
                                View.GONE
                            v.findViewById<ConstraintLayout>(R.id.followersLayout).visibility =
                                View.VISIBLE
                        }
                        2 -> {
                            v.findViewById<ConstraintLayout>(R.id.dataLayout).visibility =
                                View.VISIBLE
                            v.findViewById<ConstraintLayout>(R.id.followersLayout).visibility =
                                View.GONE
                            v.findViewById<ConstraintLayout>(R.id.visitorLayout).visibility =
                                View.GONE
                        }
                    }

                }

                return pagerTitleView
            }

            // A single-color line under the selected title.
            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = 1
                indicator.setColors(Color.parseColor("#7D7AF7"))
                return indicator
            }

        }

        // Attaching the navigator is the step that asks the adapter for its count and builds the
        // title views, so the adapter must be complete by this point.
        v.findViewById<MagicIndicator>(R.id.magicIndicator).navigator =
            CommonNavigator(mActivity).also {
                it.adapter = mAdapter
            }

        // The top-post list only needs a vertical layout manager once; setPostList swaps in a new
        // adapter on each call.
        v.findViewById<RecyclerView>(R.id.postRecyclerView).layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(mActivity)

        // The country ranking list gets its layout manager here. The experience list instead gets
        // a new one on every setBarChartData call.
        v.findViewById<RecyclerView>(R.id.countryRankingListView).layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(mActivity)

        // 概览折线图
        val chartView: LineChart = v.findViewById(R.id.chartView)
        // Overview line chart. The same styling is repeated for every chart below: a black
        // placeholder text when there is no data, no description, horizontal pinch-zoom only, no
        // grid background and no legend.
        chartView.setNoDataText("暂无数据")
        chartView.setNoDataTextColor(Color.BLACK)
        chartView.description.isEnabled = false
        chartView.setScaleYEnabled(false)
        chartView.setScaleXEnabled(true)
        chartView.setDrawGridBackground(false)
        chartView.legend.isEnabled = false
        // The marker view is inflated from custom_marker_view and shown at the highlighted entry.
        // The entries built later carry a ChartMarkViewData object that the marker can read.
        val customLineMarkViewItem =
            LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        customLineMarkViewItem.chartView = chartView // For bounds control
        chartView.marker = customLineMarkViewItem
        // Shared selection pattern, repeated for all six axis charts. Every highlight on the
        // screen is cleared first, then this chart's highlight is restored, and a fresh
        // five-second timer is started that removes it again.
        chartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                // Clears the highlight on all six axis charts, this one included, which is why the
                // tapped value is re-highlighted on the next line.
                clearChartMarkerView()
                // The one-argument highlightValue does not call the selection listener back, so
                // re-highlighting here cannot recurse into onValueSelected.
                chartView.highlightValue(h)
                // Cancels any auto-clear still pending from an earlier tap on any chart, so an old
                // timer cannot remove this new highlight early.
                mDisposable?.dispose()
                mDisposable = null
                // Emits once after five seconds. observeOn moves the emission to the main thread,
                // so the highlight is cleared on the UI thread that owns the chart.
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe {
                        chartView.highlightValue(null)
                    }
            }

            // Nothing is done here; a timer already pending keeps running until it fires or a new
            // selection replaces it.
            override fun onNothingSelected() {

            }

        })
        // Only the left axis carries value labels; the right axis is hidden.
        chartView.axisRight.isEnabled = false
        val leftAxis = chartView.axisLeft
        // Left-axis labels are whole numbers (see the formatters further down).
        leftAxis.valueFormatter = initDataValueFormatter2()

        // 新增互动
        val dataLayoutInteractionsChartView: LineChart =
            v.findViewById(R.id.dataLayoutInteractionsChartView)
        // Content-section interactions chart, styled like the overview chart.
        // changeAggregationChart draws into it with type 2 when one of the six content metric
        // cards is selected.
        dataLayoutInteractionsChartView.description.isEnabled = false
        dataLayoutInteractionsChartView.setScaleYEnabled(false)
        dataLayoutInteractionsChartView.setScaleXEnabled(true)
        dataLayoutInteractionsChartView.setDrawGridBackground(false)
        dataLayoutInteractionsChartView.legend.isEnabled = false
        dataLayoutInteractionsChartView.setNoDataText("暂无数据")
        dataLayoutInteractionsChartView.setNoDataTextColor(Color.BLACK)
        val dataLayoutInteractionsCustomLineMarkViewItem =
            LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        dataLayoutInteractionsCustomLineMarkViewItem.chartView = dataLayoutInteractionsChartView // For bounds control
        dataLayoutInteractionsChartView.marker = dataLayoutInteractionsCustomLineMarkViewItem
        // Same clear, re-highlight and five-second auto-clear as the overview listener, sharing
        // the same mDisposable timer.
        dataLayoutInteractionsChartView.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                dataLayoutInteractionsChartView.highlightValue(h)
                mDisposable?.dispose()
                mDisposable = null
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe {
                        dataLayoutInteractionsChartView.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {

            }

        })
        dataLayoutInteractionsChartView.axisRight.isEnabled = false
        val dataLayoutInteractionsLeftAxis = dataLayoutInteractionsChartView.axisLeft
        // Whole-number left-axis labels, from its own formatter instance.
        dataLayoutInteractionsLeftAxis.valueFormatter = initDataValueFormatter3()

        // 互动-个人资料浏览次数
        val profileViewsCountChartView: LineChart =
            v.findViewById(R.id.profileViewsCountChartView)
        // Profile-view count chart in the visitor section. setLineChartData draws it directly from
        // the "profileViews" series; it never goes through aggregationChartDataMap.
        profileViewsCountChartView.setNoDataText("暂无数据")
        profileViewsCountChartView.setNoDataTextColor(Color.BLACK)
        profileViewsCountChartView.description.isEnabled = false
        profileViewsCountChartView.setScaleYEnabled(false)
        profileViewsCountChartView.setScaleXEnabled(true)
        profileViewsCountChartView.setDrawGridBackground(false)
        profileViewsCountChartView.legend.isEnabled = false
        val profileViewsCountCustomLineMarkViewItem =
            LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        profileViewsCountCustomLineMarkViewItem.chartView = profileViewsCountChartView // For bounds control
        profileViewsCountChartView.marker = profileViewsCountCustomLineMarkViewItem
        // Same shared selection and timer handling as the other line charts.
        profileViewsCountChartView.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                profileViewsCountChartView.highlightValue(h)
                mDisposable?.dispose()
                mDisposable = null
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe {
                        profileViewsCountChartView.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {

            }

        })
        profileViewsCountChartView.axisRight.isEnabled = false
        val profileViewsCountLeftAxis = profileViewsCountChartView.axisLeft
        profileViewsCountLeftAxis.valueFormatter = initDataValueFormatter4()

        // 访客-访客数
        val visitorCountChartView: LineChart =
            v.findViewById(R.id.visitorCountChartView)
        // Visitor count chart in the visitor section. setLineChartData draws it directly from the
        // "uniqueProfileViews" series.
        visitorCountChartView.setNoDataText("暂无数据")
        visitorCountChartView.setNoDataTextColor(Color.BLACK)
        visitorCountChartView.description.isEnabled = false
        visitorCountChartView.setScaleYEnabled(false)
        visitorCountChartView.setScaleXEnabled(true)
        visitorCountChartView.setDrawGridBackground(false)
        visitorCountChartView.legend.isEnabled = false
        val visitorCountCustomLineMarkViewItem =
            LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        visitorCountCustomLineMarkViewItem.chartView = visitorCountChartView // For bounds control
        visitorCountChartView.marker = visitorCountCustomLineMarkViewItem
        // Same shared selection and timer handling as the other line charts.
        visitorCountChartView.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                visitorCountChartView.highlightValue(h)
                mDisposable?.dispose()
                mDisposable = null
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe {
                        visitorCountChartView.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {

            }

        })
        visitorCountChartView.axisRight.isEnabled = false
        val visitorCountLeftAxis = visitorCountChartView.axisLeft
        visitorCountLeftAxis.valueFormatter = initDataValueFormatter5()

        // 关注者-关注者行业
        val industryChart: BarChart =
            v.findViewById(R.id.industryChartView)
        // Follower industry bar chart. It uses the bar marker layout, and setBarChartData fills it
        // from the "fansIndustry" series.
        industryChart.setNoDataText("暂无数据")
        industryChart.setNoDataTextColor(Color.BLACK)
        industryChart.description.isEnabled = false
        industryChart.setScaleYEnabled(false)
        industryChart.setScaleXEnabled(true)
        industryChart.setDrawGridBackground(false)
        industryChart.legend.isEnabled = false
        val industryViewItem =
            NormalBarChartMarkerView(mActivity, R.layout.custom_normal_bar_marker_view)
        industryViewItem.chartView = industryChart // For bounds control
        industryChart.marker = industryViewItem
        // Bar selection follows the same clear, re-highlight and five-second auto-clear pattern as
        // the line charts.
        industryChart.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                industryChart.highlightValue(h)
                mDisposable?.dispose()
                mDisposable = null
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe {
                        industryChart.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {

            }

        })
        industryChart.axisRight.isEnabled = false
        val industryChartLeftAxis = industryChart.axisLeft
        industryChartLeftAxis.valueFormatter = initDataValueFormatter6()

        // 关注者-关注者职能
        val categoryChartView: BarChart =
            v.findViewById(R.id.categoryChartView)
        // Follower function bar chart, styled like the industry chart and filled from the
        // "fansFunction" series.
        categoryChartView.setNoDataText("暂无数据")
        categoryChartView.setNoDataTextColor(Color.BLACK)
        categoryChartView.description.isEnabled = false
        categoryChartView.setScaleYEnabled(false)
        categoryChartView.setScaleXEnabled(true)
        categoryChartView.setDrawGridBackground(false)
        categoryChartView.legend.isEnabled = false
        val categoryViewItem =
            NormalBarChartMarkerView(mActivity, R.layout.custom_normal_bar_marker_view)
        categoryViewItem.chartView = categoryChartView // For bounds control
        categoryChartView.marker = categoryViewItem
        // Same shared selection and timer handling as the industry chart.
        categoryChartView.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                categoryChartView.highlightValue(h)
                mDisposable?.dispose()
                mDisposable = null
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe {
                        categoryChartView.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {

            }

        })
        categoryChartView.axisRight.isEnabled = false
        val categoryChartLeftAxis = categoryChartView.axisLeft
        categoryChartLeftAxis.valueFormatter = initDataValueFormatter7()

        // 关注者 - 关注者人数规模
        val scaleChartView: PieChart =
            v.findViewById(R.id.scaleChartView)
        // Follower company-size pie chart, filled from "fansStaffCountRange". It is the only chart
        // that gets no selection listener and no marker, and clearChartMarkerView never touches
        // it.
        scaleChartView.setNoDataText("暂无数据")
        scaleChartView.setNoDataTextColor(Color.BLACK)
        scaleChartView.description.isEnabled = false
        // Slice names are not drawn on the slices themselves; the vertical legend at top-left
        // lists each entry's label instead.
        scaleChartView.setDrawEntryLabels(false)
        scaleChartView.setEntryLabelColor(Color.parseColor("#333333"))
        // With percent values on, each slice value is shown as its share of the sum of all
        // entries. Proportions that already add to 100 therefore show unchanged, while 30 and 20
        // alone would show as 60 and 40.
        scaleChartView.setUsePercentValues(true)
        scaleChartView.setEntryLabelTextSize(8f)
        // A zero-alpha transparent circle removes the translucent ring around the center hole.
        scaleChartView.setTransparentCircleAlpha(0)
        val legend: Legend = scaleChartView.legend
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.orientation = Legend.LegendOrientation.VERTICAL
        // The 60-unit left offset shrinks the pie to leave room for the vertical legend pinned to
        // the top-left corner.
        scaleChartView.setExtraOffsets(60F, 10F, 10F, 10F)
    }

    /** 设置点击事件 */
    private fun setOnClickListener() {
        // Every view registered here has a matching branch in onClick. A new clickable view needs
        // both a registration line and an id branch there.
        v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.timeView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.view1).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.clickCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.showCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.involvedCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.overviewAttentionView).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.dataAttentionLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.followersAttentionLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.visitorAttentionView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.profileViewsCountTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.profileViewsCountHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.visitorCountTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.visitorCountHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.countryTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.countryHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.industryTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.industryHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.categoryTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.categoryHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.scaleTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.scaleHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.experienceTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.experienceHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.dataLayoutInteractionsTitleView)
            .setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.dataLayoutInteractionsHintView)
            .setOnClickListener(this)

    }

    /**
     * Central tap handler. It switches on the tapped view's id to show a hint, open the date
     * picker, forward a tap, or select a metric card and redraw its chart. A null view or an
     * unknown id matches no branch and does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // Overview hint. It fills the shared dialog's format string with the presenter's
            // current date range plus the platform name string twice.
            R.id.overviewAttentionView -> {
                // 概览说明
                hintDialog.titleViewVisibility = View.VISIBLE
                hintDialog.setTitleText(
                    mActivity.getString(R.string.data_center_overview_index_description)
                )
                // A single-day range prints one date; otherwise start and end are joined with " -
                // ". The dashes inside each date become slashes, so a start of Y-MM-DD is shown as
                // Y/MM/DD, followed by the fixed UTC suffix.
                if (mActivity.mPresenter.calendarStartTime == mActivity.mPresenter.calendarEndTime) {
                    hintDialog.setContentText(
                        String.format(
                            mActivity.getString(R.string.data_center_platform_overview_attention_linkedin),
                            mActivity.mPresenter.calendarStartTime.replace("-", "/") + " (+00:00) UTC时间",
                            mActivity.getString(R.string.personal_center_linkedin),
                            mActivity.getString(R.string.personal_center_linkedin)
                        )
                    )
                } else {
                    hintDialog.setContentText(
                        String.format(
                            mActivity.getString(R.string.data_center_platform_overview_attention_linkedin),
                            mActivity.mPresenter.calendarStartTime.replace(
                                "-",
                                "/"
                            ) + " - " + mActivity.mPresenter.calendarEndTime.replace(
                                "-",
                                "/"
                            ) + " (+00:00) UTC时间",
                            mActivity.getString(R.string.personal_center_linkedin),
                            mActivity.getString(R.string.personal_center_linkedin)
                        )
                    )
                }
                hintDialog.show()
            }

            // The calendar icon simply re-dispatches the tap to the time label, so both open the
            // same picker through the timeView branch.
            R.id.view1 -> {
                // 时间图标，转交给时间视图
                v.findViewById<AppCompatTextView>(R.id.timeView).callOnClick()
            }

            // Interactions-chart hint. It shows its title and puts the current time label text
            // into the content format string.
            R.id.dataLayoutInteractionsTitleView, R.id.dataLayoutInteractionsHintView -> {
                // 内容-互动量说明
                hintDialog.titleViewVisibility = View.VISIBLE
                hintDialog.setTitleText(
                    mActivity.getString(R.string.data_center_engagement_data)
                )
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_linkedin_data_attention),
                        v.findViewById<AppCompatTextView>(R.id.timeView).text
                    )
                )
                hintDialog.show()
            }

            // Content-section hint. It uses the same content string as the interactions hint but a
            // different title; the title visibility is left as the previous branch set it.
            R.id.dataAttentionLayout -> {
                // 内容-数据说明
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_data_attention_index_description))
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_linkedin_data_attention),
                        v.findViewById<AppCompatTextView>(R.id.timeView).text
                    )
                )
                hintDialog.show()
            }

            // Opens the date picker. setTime runs first so that the dialog's preselected type and
            // text match the presenter's current period before it is shown.
            R.id.timeView -> {
                // 时间
                setTime(v.findViewById<AppCompatTextView>(R.id.timeView).text.toString())
                // The picker callback gets a type code and the label text. It computes four preset
                // start dates, writes start, end and period to the presenter, and then asks it to
                // reload.
                timeDialog.show(mActivity.window.decorView) { type, dateTime ->
                    val instance = Calendar.getInstance(timeZone)
                    instance.add(Calendar.DATE, -1)
                    val oneDays =
                        "${instance.get(Calendar.YEAR)}-" + (if (instance.get(Calendar.MONTH) + 1 < 10) "0" + (instance.get(
                            Calendar.MONTH
                        ) + 1)
                        else instance.get(Calendar.MONTH) + 1) + "-" + (if (instance.get(
                                Calendar.DATE
                            ) < 10
                        ) "0" + instance.get(
                            Calendar.DATE
                        )
                        else instance.get(Calendar.DATE))

                    // Seven days back. With yesterday as the end date, the range covers seven full
                    // days, counting both ends.
                    val instance2 = Calendar.getInstance(timeZone)
                    instance2.add(Calendar.DATE, -7)
                    val sevenDays =
                        "${instance2.get(Calendar.YEAR)}-" + (if (instance2.get(Calendar.MONTH) + 1 < 10) "0" + (instance2.get(
                            Calendar.MONTH
                        ) + 1)
                        else instance2.get(Calendar.MONTH) + 1) + "-" + (if (instance2.get(
                                Calendar.DATE
                            ) < 10
                        ) "0" + instance2.get(
                            Calendar.DATE
                        )
                        else instance2.get(Calendar.DATE))

                    // Twenty-eight days back, giving a 28-day range that ends yesterday.
                    val instance3 = Calendar.getInstance(timeZone)
                    instance3.add(Calendar.DATE, -28)
                    val twentyEightDays =
                        "${instance3.get(Calendar.YEAR)}-" + (if (instance3.get(Calendar.MONTH) + 1 < 10) "0" + (instance3.get(
                            Calendar.MONTH
                        ) + 1)
                        else instance3.get(Calendar.MONTH) + 1) + "-" + (if (instance3.get(
                                Calendar.DATE
                            ) < 10
                        ) "0" + instance3.get(
                            Calendar.DATE
                        )
                        else instance3.get(Calendar.DATE))

                    // Thirty days back, giving the 30-day preset range that ends yesterday.
                    val instance4 = Calendar.getInstance(timeZone)
                    instance4.add(Calendar.DATE, -30)
                    val thirtyDays =
                        "${instance4.get(Calendar.YEAR)}-" + (if (instance4.get(Calendar.MONTH) + 1 < 10) "0" + (instance4.get(
                            Calendar.MONTH
                        ) + 1)
                        else instance4.get(Calendar.MONTH) + 1) + "-" + (if (instance4.get(
                                Calendar.DATE
                            ) < 10
                        ) "0" + instance4.get(
                            Calendar.DATE
                        )
                        else instance4.get(Calendar.DATE))

                    // The picker's own text is shown first; the custom branch below may replace it
                    // with a preset label when the chosen range matches one.
                    v.findViewById<AppCompatTextView>(R.id.timeView).text = dateTime
                    this.type = type

                    // Type codes handled here are -1 for custom, 3 for yesterday, 4 for 7 days, 5
                    // for 28 days and 6 for 30 days. Any other code changes only the label and the
                    // type field before the reload.
                    when (type) {
                        // 自定义
                        -1 -> {
                            // The custom text must look like "Y.M.D - Y.M.D". Each half is split
                            // on dots, and one-digit month and day parts are zero-padded, so
                            // "Y.3.7" becomes "Y-03-07". Without " - " or with a non-numeric part,
                            // indexing or toInt throws.
                            mActivity.mPresenter.calendarStartTime =
                                dateTime.split(" - ")[0].split(".").let { date ->
                                    "${date[0]}-" + (if (date[1].toInt() >= 10) date[1] else ("0" + date[1])) + "-" + (if (date[2].toInt() >= 10) date[2] else ("0" + date[2]))
                                }
                            mActivity.mPresenter.calendarEndTime =
                                dateTime.split(" - ")[1].split(".").let { date ->
                                    "${date[0]}-" + (if (date[1].toInt() >= 10) date[1] else ("0" + date[1])) + "-" + (if (date[2].toInt() >= 10) date[2] else ("0" + date[2]))
                                }
                            // A custom range equal to a preset range is stored as that preset's
                            // period with that preset's label, so setTime later restores the
                            // preset choice. The 30-day range has no match here and falls through
                            // to "customize".
                            if (mActivity.mPresenter.calendarStartTime == oneDays && mActivity.mPresenter.calendarEndTime == oneDays) {
                                mActivity.mPresenter.period = "day"
                                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                                    mActivity.getString(R.string.fragment_index_data_change_yesterday)
                            } else if (mActivity.mPresenter.calendarStartTime == sevenDays && mActivity.mPresenter.calendarEndTime == oneDays) {
                                mActivity.mPresenter.period = "week"
                                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                                    mActivity.getString(R.string.fragment_index_data_change_sevenDay)
                            } else if (mActivity.mPresenter.calendarStartTime == twentyEightDays && mActivity.mPresenter.calendarEndTime == oneDays) {
                                // The 28-day period is shown with the label string resource that
                                // setTime also uses for "days_28".
                                mActivity.mPresenter.period = "days_28"
                                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                                    mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
                            } else {
                                mActivity.mPresenter.period = "customize"
                            }
                        }

                        //  昨天
                        3 -> {
                            mActivity.mPresenter.calendarStartTime = oneDays
                            mActivity.mPresenter.calendarEndTime = oneDays
                            mActivity.mPresenter.period = "day"
                        }

                        // 近7天
                        4 -> {
                            mActivity.mPresenter.calendarStartTime = sevenDays
                            mActivity.mPresenter.calendarEndTime = oneDays
                            mActivity.mPresenter.period = "week"
                        }

                        // 近28天
                        5 -> {
                            mActivity.mPresenter.calendarStartTime = twentyEightDays
                            mActivity.mPresenter.calendarEndTime = oneDays
                            mActivity.mPresenter.period = "days_28"
                        }

                        // 近30天
                        6 -> {
                            // The 30-day preset is stored with the generic "customize" period.
                            // setTime can only tell it apart from a true custom range by checking
                            // whether the label equals the month string.
                            mActivity.mPresenter.calendarStartTime = thirtyDays
                            mActivity.mPresenter.calendarEndTime = oneDays
                            mActivity.mPresenter.period = "customize"
                        }
                    }

                    // Runs after the presenter's start, end and period have all been updated, so
                    // the reload reads the new range. Its results come back through the set*
                    // overrides of this class.
                    mActivity.mPresenter.getAggregationData()
                }
            }

            // Overview card selection. The tapped card gets the tinted background and the other
            // three overview cards are reset to transparent, so at most one overview card looks
            // selected. Its stored series is then drawn into the overview chart with type 1.
            R.id.pushCountLayout -> {
                // 发帖量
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

            // Same selection pattern for new followers, drawing the "fansGrowth" series.
            R.id.fansCountLayout -> {
                // 新增粉丝
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["fansGrowth"], 1)
            }

            // Same selection pattern for engagement, drawing the "engagement" series.
            R.id.interactionsCountLayout -> {
                // 互动量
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

            // Same selection pattern for total followers. setLineChartData also triggers this
            // branch to pick the default card.
            R.id.fansTotalCountLayout -> {
                // 粉丝总数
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

            // Content card selection. The tapped card is tinted, the other five content cards are
            // cleared, and the series is drawn into the interactions chart with type 2. The
            // overview cards are left untouched, so one card in each group can look selected at
            // the same time.
            R.id.favouriteCountLayout -> {
                // 点赞量
                v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.clickCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.showCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.involvedCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["favouriteCount"], 2)
            }

            // Same content-card pattern for comments.
            R.id.commentCountLayout -> {
                // 评论量
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.clickCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.showCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.involvedCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["commentCount"], 2)
            }

            // Same content-card pattern for shares.
            R.id.shareCountLayout -> {
                // 分享数
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.clickCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.showCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.involvedCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["shareCount"], 2)
            }

            // Same content-card pattern for clicks; setLineChartData triggers this branch to pick
            // the default content card.
            R.id.clickCountLayout -> {
                // 点击数
                v.findViewById<LinearLayoutCompat>(R.id.clickCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.showCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.involvedCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["clickCount"], 2)
            }

            // Same content-card pattern for impressions, which are stored under the
            // "postImpression" key.
            R.id.showCountLayout -> {
                // 展示量
                v.findViewById<LinearLayoutCompat>(R.id.showCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.clickCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.involvedCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["postImpression"], 2)
            }

            // Same content-card pattern for the "participate" series.
            R.id.involvedCountLayout -> {
                // 参与度
                v.findViewById<LinearLayoutCompat>(R.id.involvedCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.clickCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.showCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["participate"], 2)
            }

            // Visitor section hint: a fixed title and the visitor format string filled with the
            // platform name.
            R.id.visitorAttentionView -> {
                // 访客说明
                hintDialog.setTitleText("访客数据指标说明")
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_linkedin_visitor_attention),
                        mActivity.getString(R.string.personal_center_linkedin)
                    )
                )
                hintDialog.show()
            }

            // Per-chart hints hide the dialog title and show only a content string. The
            // profile-view hint below reuses this exact content string.
            R.id.visitorCountHintView, R.id.visitorCountTitleView -> {
                // 访客说明
                hintDialog.titleViewVisibility = View.GONE
                hintDialog.setContentText(
                    mActivity.getString(R.string.data_center_linkedin_visitor_attention_hint)
                )
                hintDialog.show()
            }

            R.id.profileViewsCountTitleView, R.id.profileViewsCountHintView -> {
                // 访客说明
                hintDialog.titleViewVisibility = View.GONE
                hintDialog.setContentText(
                    mActivity.getString(R.string.data_center_linkedin_visitor_attention_hint)
                )
                hintDialog.show()
            }

            // Follower section hint: a fixed title and the follower format string filled with the
            // platform name.
            R.id.followersAttentionLayout -> {
                // 关注者说明
                hintDialog.setTitleText("关注者数据指标说明")
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_linkedin_followers_attention),
                        mActivity.getString(R.string.personal_center_linkedin)
                    )
                )
                hintDialog.show()
            }

            // Follower sub-chart hints for country, industry, function, size and experience. Each
            // one hides the title and shows its own content string resource.
            R.id.countryHintView, R.id.countryTitleView -> {
                // 关注者数据说明-关注者地区
                hintDialog.titleViewVisibility = View.GONE
                hintDialog.setContentText(
                    mActivity.getString(R.string.data_center_linkedin_followers_attention_country)
                )
                hintDialog.show()
            }

            R.id.industryHintView, R.id.industryTitleView -> {
                // 关注者数据说明-关注者行业
                hintDialog.titleViewVisibility = View.GONE
                hintDialog.setContentText(
                    mActivity.getString(R.string.data_center_linkedin_followers_attention_industry)
                )
                hintDialog.show()
            }

            R.id.categoryTitleView, R.id.categoryHintView -> {
                // 关注者数据说明-关注者职能
                hintDialog.titleViewVisibility = View.GONE
                hintDialog.setContentText(
                    mActivity.getString(R.string.data_center_linkedin_followers_attention_category)
                )
                hintDialog.show()
            }

            R.id.scaleHintView, R.id.scaleTitleView -> {
                // 关注者数据说明-关注者规模
                hintDialog.titleViewVisibility = View.GONE
                hintDialog.setContentText(
                    mActivity.getString(R.string.data_center_linkedin_followers_attention_scale)
                )
                hintDialog.show()
            }

            R.id.experienceTitleView, R.id.experienceHintView -> {
                // 关注者数据说明-关注者工作经历
                hintDialog.titleViewVisibility = View.GONE
                hintDialog.setContentText(
                    mActivity.getString(R.string.data_center_linkedin_followers_attention_experience)
                )
                hintDialog.show()
            }

        }
    }

    /** 更新chart */
    private fun changeAggregationChart(chartData: ArrayList<ChartDataInfo>?, type: Int) {
        // Redraws one of the two switchable line charts from a series. Type 1 targets the overview
        // chart and type 2 the interactions chart; any other type does nothing. Each point becomes
        // an entry at its list index, so the x axis counts positions and the labels come from each
        // row's x string.
        when (type) {
            1 -> {
                // 一般折线图
                val chartView: LineChart = v.findViewById(R.id.chartView)
                // A null series skips the whole block, leaving the chart's old data untouched, and
                // dataIsTrue stays null, which hides the chart. An empty series clears the chart
                // and also ends up hidden.
                var dataIsTrue = chartData?.let { dataInfo ->
                    //清除
                    val changeData = chartView.data
                    // Existing data is emptied and the chart is notified before clear(). A failure
                    // is only logged, and clear() still runs.
                    if (changeData != null) {
                        try {
                            changeData.clearValues()
                            chartView.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    chartView.clear()

                    // Data, axes and formatter are rebuilt only for a non-empty series; an empty
                    // one leaves the chart cleared.
                    if (dataInfo.isNotEmpty()) {
                        // min starts at 0, so the y-axis floor is 0 unless a value is negative.
                        // For y values 3, -2, 5 the floor becomes -2; for 3, 1, 5 it stays 0.
                        var min = 0f
                        val lineData = LineData(
                            LineDataSet(
                                ArrayList<Entry>().also {
                                    for ((index, value) in dataInfo.withIndex()) {
                                        min = if (min > value.y) value.y else min
                                        // The x value is the row index rather than a time value.
                                        // The row's x label and rate go into the entry's data
                                        // object for the marker.
                                        it.add(
                                            Entry(
                                                index.toFloat(),
                                                value.y.toFloat(),
                                                ChartMarkViewData(0, value.x, value.rate)
                                            )
                                        )
                                    }
                                },
                                ""
                            ).also {
                                it.mode = LineDataSet.Mode.LINEAR
                                it.fillDrawable =
                                    mActivity.getDrawable(R.drawable.interactions_chart_fill)
                                it.color = Color.parseColor("#BCB1F4")
                                it.lineWidth = 2F
                                it.setDrawFilled(true)
                                // More than seven points hides the point circles: a 7-day series
                                // keeps its dots, a 28-day one shows a plain line.
                                if (it.entryCount > 7) it.setDrawCircles(false)
                                else it.setDrawCircles(true)
                                it.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                                // A 5 dp white circle around a 4 dp colored hole draws each point
                                // as a colored dot with a 1 dp white rim.
                                it.circleRadius = 5F
                                it.circleHoleRadius = 4F
                                it.setCircleColor(Color.WHITE)
                                it.highLightColor = Color.parseColor("#BCB1F4")
                                it.enableDashedHighlightLine(6F, 4F, 0F)
                            }
                        )
                        lineData.setValueTextSize(9f)
                        // Value text is turned off, so the 9-point size only matters if values are
                        // drawn again; readings come from the marker instead.
                        lineData.setDrawValues(false)
                        chartView.data = lineData

                        val leftAxis: YAxis = chartView.axisLeft
                        leftAxis.setDrawGridLines(false)
                        leftAxis.setDrawZeroLine(true)
                        leftAxis.granularity = 1f
                        leftAxis.axisMinimum = min // 设置y轴最小值
                        leftAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        leftAxis.textColor = Color.parseColor("#999999")
                        leftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
                        val rightAxis: XAxis = chartView.xAxis
                        rightAxis.setDrawGridLines(false)
                        rightAxis.position = XAxis.XAxisPosition.BOTTOM
                        rightAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        rightAxis.textColor = Color.parseColor("#999999")
                        // Asks for at most four x labels without forcing the count. With
                        // granularity 1, labels fall only on whole indices, so every label maps to
                        // a real row.
                        rightAxis.setLabelCount(
                            if (dataInfo.size > 4) 4 else dataInfo.size,
                            false
                        )
                        rightAxis.granularity = 1f // 设置绘制值的间隔
                        rightAxis.axisMinimum = 0f
                        // The axis spans exactly index 0 to size-1. Ten points give 0 to 9, and a
                        // single point collapses the range to 0 to 0.
                        rightAxis.axisMaximum = (dataInfo.size - 1).toFloat()
                        rightAxis.setDrawLabels(true)
                        rightAxis.valueFormatter = changeAggregationChartFormatter1(dataInfo)
                    }

                    // The chart must be told about the new data and then redrawn. The order is
                    // data set, chart notified, invalidated; without it the previous frame or
                    // stale axis ranges can remain on screen.
                    val axis = chartView.data
                    axis?.notifyDataChanged()
                    chartView.notifyDataSetChanged()
                    chartView.invalidate()

                    // True only for a non-empty series; this decides the visibility just below.
                    dataInfo.isNotEmpty()
                }
                if (dataIsTrue != true) chartView.visibility = View.GONE
                else chartView.visibility = View.VISIBLE
            }

            // Same rebuild as type 1 against the interactions chart, with its own x-axis formatter
            // and the axes configured in the opposite order.
            2 -> {
                // 互动折线图+点赞量+评论量+分享数+点击数+展示量
                val chartView: LineChart =
                    v.findViewById(R.id.dataLayoutInteractionsChartView)
                var dataIsTrue = chartData?.let { dataInfo ->
                    //清除
                    val changeData = chartView.data
                    if (changeData != null) {
                        try {
                            changeData.clearValues()
                            chartView.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    chartView.clear()

                    if (dataInfo.isNotEmpty()) {
                        var min = 0f
                        val lineData = LineData(
                            LineDataSet(
                                ArrayList<Entry>().also {
                                    for ((index, value) in dataInfo.withIndex()) {
                                        min = if (min > value.y) value.y else min
                                        it.add(
                                            Entry(
                                                index.toFloat(),
                                                value.y.toFloat(),
                                                ChartMarkViewData(0, value.x, value.rate)
                                            )
                                        )
                                    }
                                },
                                ""
                            ).also {
                                it.mode = LineDataSet.Mode.LINEAR
                                it.fillDrawable =
                                    mActivity.getDrawable(R.drawable.interactions_chart_fill)
                                it.color = Color.parseColor("#BCB1F4")
                                it.lineWidth = 2F
                                it.setDrawFilled(true)
                                if (it.entryCount > 7) it.setDrawCircles(false)
                                else it.setDrawCircles(true)
                                it.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                                it.circleRadius = 5F
                                it.circleHoleRadius = 4F
                                it.setCircleColor(Color.WHITE)
                                it.highLightColor = Color.parseColor("#BCB1F4")
                                it.enableDashedHighlightLine(6F, 4F, 0F)
                            }
                        )
                        lineData.setValueTextSize(9f)
                        lineData.setDrawValues(false)
                        chartView.data = lineData

                        val rightAxis: XAxis = chartView.xAxis
                        rightAxis.setDrawGridLines(false)
                        rightAxis.position = XAxis.XAxisPosition.BOTTOM
                        rightAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        rightAxis.textColor = Color.parseColor("#999999")
                        rightAxis.setLabelCount(
                            if (dataInfo.size > 4) 4 else dataInfo.size,
                            false
                        )
                        rightAxis.granularity = 1f // 设置绘制值的间隔
                        rightAxis.axisMinimum = 0f
                        rightAxis.axisMaximum = (dataInfo.size - 1).toFloat()
                        rightAxis.setDrawLabels(true)
                        rightAxis.valueFormatter = changeAggregationChartFormatter2(dataInfo)

                        val leftAxis: YAxis = chartView.axisLeft
                        leftAxis.setDrawGridLines(false)
                        leftAxis.setDrawZeroLine(true)
                        leftAxis.granularity = 1f
                        leftAxis.axisMinimum = min // 设置y轴最小值
                        leftAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        leftAxis.textColor = Color.parseColor("#999999")
                        leftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
                    }

                    val axis = chartView.data
                    axis?.notifyDataChanged()
                    chartView.notifyDataSetChanged()
                    chartView.invalidate()

                    dataInfo.isNotEmpty()
                }
                if (dataIsTrue != true) chartView.visibility = View.GONE
                else chartView.visibility = View.VISIBLE
            }

        }
    }

    /**
     * Fills the headline number and change-rate text of each metric card from a summary entity.
     * Entries with an unknown name are ignored, and cards whose name is absent keep their previous
     * text. A null data list changes nothing.
     */
    override fun setAggregationData(mChartEntity: ChartEntity) {
        mChartEntity.data?.let { data ->
            for (datum in data) {
                when (datum.name) {
                    // 新增关注者
                    "fansGrowth" -> {
                        // A null or empty value shows "-"; anything else goes through
                        // formatterNumber before display.
                        v.findViewById<AppCompatTextView>(R.id.fansCountView).text =
                            if (datum.value.isNullOrEmpty()) "-" else formatterNumber(datum.value)
                        val value = datum.rate
                        val view: AppCompatTextView = v.findViewById(R.id.fansCountPercentView)
                        setPercentViewData(value, view)
                    }
                    // 关注者总数
                    "fansCount" -> {
                        v.findViewById<AppCompatTextView>(R.id.fansTotalCountView).text =
                            if (datum.value.isNullOrEmpty()) "-" else formatterNumber(datum.value)
                        val value = datum.rate
                        val view: AppCompatTextView = v.findViewById(R.id.fansTotalPercentView)
                        setPercentViewData(value, view)
                    }
                    // 发帖数
                    "postCount" -> {
                        v.findViewById<AppCompatTextView>(R.id.pushCountView).text =
                            if (datum.value.isNullOrEmpty()) "-" else formatterNumber(datum.value)
                        val value = datum.rate
                        val view: AppCompatTextView = v.findViewById(R.id.pushCountPercentView)
                        setPercentViewData(value, view)
                    }
                    // 互动量
                    "engagement" -> {
                        v.findViewById<AppCompatTextView>(R.id.interactionsCountView).text =
                            if (datum.value.isNullOrEmpty()) "-" else formatterNumber(datum.value)
                        val value = datum.rate
                        val view: AppCompatTextView =
                            v.findViewById(R.id.interactionsCountPercentView)
                        setPercentViewData(value, view)
                    }
                    // 评论数
                    "commentCount" -> {
                        v.findViewById<AppCompatTextView>(R.id.commentCountView).text =
                            if (datum.value.isNullOrEmpty()) "-" else formatterNumber(datum.value)
                        val value = datum.rate
                        val view: AppCompatTextView = v.findViewById(R.id.commentCountPercentView)
                        setPercentViewData(value, view)
                    }
                    // 点赞量
                    "favouriteCount" -> {
                        v.findViewById<AppCompatTextView>(R.id.favouriteCountView).text =
                            if (datum.value.isNullOrEmpty()) "-" else formatterNumber(datum.value)
                        val value = datum.rate
                        val view: AppCompatTextView = v.findViewById(R.id.favouriteCountPercentView)
                        setPercentViewData(value, view)
                    }
                    // 展示量
                    "postImpression" -> {
                        v.findViewById<AppCompatTextView>(R.id.showCountView).text =
                            if (datum.value.isNullOrEmpty()) "-" else formatterNumber(datum.value)
                        val value = datum.rate
                        val view: AppCompatTextView = v.findViewById(R.id.showCountPercentView)
                        setPercentViewData(value, view)
                    }
                    // 参与度
                    "participate" -> {
                        v.findViewById<AppCompatTextView>(R.id.involvedCountView).text =
                            if (datum.value.isNullOrEmpty()) "-" else formatterNumber(datum.value)
                        val value = datum.rate
                        val view: AppCompatTextView =
                            v.findViewById(R.id.involvedCountPercentView)
                        setPercentViewData(value, view)
                    }
                    // 分享数
                    "shareCount" -> {
                        v.findViewById<AppCompatTextView>(R.id.shareCountView).text =
                            if (datum.value.isNullOrEmpty()) "-" else formatterNumber(datum.value)
                        val value = datum.rate
                        val view: AppCompatTextView =
                            v.findViewById(R.id.shareCountPercentView)
                        setPercentViewData(value, view)
                    }
                    // 点击量
                    "clickCount" -> {
                        v.findViewById<AppCompatTextView>(R.id.clickCountView).text =
                            if (datum.value.isNullOrEmpty()) "-" else formatterNumber(datum.value)
                        val value = datum.rate
                        val view: AppCompatTextView =
                            v.findViewById(R.id.clickCountPercentView)
                        setPercentViewData(value, view)
                    }
                    // 个人资料浏览次数
                    "profileViews" -> {
                        // Profile-view and visitor counts are shown as received, without
                        // formatterNumber.
                        v.findViewById<AppCompatTextView>(R.id.profileViewsCountView).text =
                            if (datum.value.isNullOrEmpty()) "-" else datum.value
                        val value = datum.rate
                        val view: AppCompatTextView =
                            v.findViewById(R.id.profileViewsCountPercentChartView)
                        setPercentViewData(value, view)
                    }
                    // 独立个人资料浏览次数 - 访客数
                    "uniqueProfileViews" -> {
                        v.findViewById<AppCompatTextView>(R.id.visitorCountView).text =
                            if (datum.value.isNullOrEmpty()) "-" else datum.value
                        val value = datum.rate
                        val view: AppCompatTextView =
                            v.findViewById(R.id.visitorCountPercentChartView)
                        setPercentViewData(value, view)
                    }

                }

            }

        }
    }

    /** 设置百分比视图数据 */
    private fun setPercentViewData(value: String?, view: AppCompatTextView) {
        // Sets one rate label. Null, empty or "-" hides it with INVISIBLE, which keeps its space
        // so the card layout does not shift. Otherwise all dashes are stripped from the text and
        // the sign chooses the arrow: "-12.5%" shows "12.5%" with a down arrow, "3%" shows an up
        // arrow, and any of the four zero spellings shows "0%" with no arrow.
        if (value.isNullOrEmpty() || value == "-") {
            view.visibility = View.INVISIBLE
        } else {
            // The minus sign is removed because direction is shown by the arrow icon; this text is
            // replaced again below for zero values.
            view.text = value.replace("-", "")
            view.compoundDrawablePadding = dp2px(mActivity, 2f)
            view.setTextColor(Color.parseColor("#999999"))
            view.visibility = View.VISIBLE
            // Zero is checked before the minus test, so "-0%" and "-0.0%" count as no change
            // instead of a fall.
            if (value == "0%" || value == "0.0%" || value == "-0%" || value == "-0.0%") {
                view.setCompoundDrawablesRelative(null, null, null, null)
                view.text = "0%"
            } else if (value.contains("-")) {
                val drawable =
                    AppCompatResources.getDrawable(
                        mActivity,
                        R.mipmap.icon_statistics_arrow_down
                    )
                // setCompoundDrawablesRelative draws with the bounds already on the drawable, so
                // they are set to its intrinsic size first. Without this step the arrow has empty
                // bounds.
                drawable?.setBounds(
                    0,
                    0,
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight
                )
                view.setCompoundDrawablesRelative(
                    drawable,
                    null,
                    null,
                    null
                )
            } else {
                val drawable =
                    AppCompatResources.getDrawable(
                        mActivity,
                        R.mipmap.icon_statistics_arrow_up
                    )
                drawable?.setBounds(
                    0,
                    0,
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight
                )
                view.setCompoundDrawablesRelative(
                    drawable,
                    null,
                    null,
                    null
                )
            }
        }
    }

    /** 设置时间 */
    override fun setTime(time: String) {
        // Copies the presenter's current period into the picker's preselected type and text and
        // into the time label. The time argument is used only for "customize". An unrecognised
        // period leaves the dialog unchanged and only re-reads its type.
        when (mActivity.mPresenter.period) {
            "day" -> {
                // 近一天
                timeDialog.type = 3
                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                    mActivity.getString(R.string.fragment_index_data_change_yesterday)
                timeDialog.dataTime =
                    mActivity.getString(R.string.fragment_index_data_change_yesterday)
            }

            "week" -> {
                // 近7天
                timeDialog.type = 4
                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                    mActivity.getString(R.string.fragment_index_data_change_sevenDay)
                timeDialog.dataTime =
                    mActivity.getString(R.string.fragment_index_data_change_sevenDay)
            }

            "days_28" -> {
                // 近28天
                timeDialog.type = 5
                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                    mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
                timeDialog.dataTime =
                    mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
            }

            "customize" -> {
                // 自定义
                if (v.findViewById<AppCompatTextView>(R.id.timeView).text ==
                    mActivity.getString(
                        R.string.fragment_index_data_change_month
                    )
                ) timeDialog.type = 6
                else timeDialog.type = -1
                // In the custom case the type was picked just above: 6 when the label still shows
                // the month preset string, otherwise -1 for a true custom range. The label and the
                // dialog text then both become the passed time.
                v.findViewById<AppCompatTextView>(R.id.timeView).text = time
                timeDialog.dataTime = time
            }
        }
        // Keeps the type field in step with the dialog after every sync.
        type = timeDialog.type
    }

    /** 清除虚线 */
    private fun clearChartMarkerView() {
        // Removes the highlight from all six axis charts so that at most one chart shows a marker
        // at a time. The pie chart is never highlighted through this path.
        v.findViewById<BarChart>(R.id.categoryChartView).highlightValue(null)
        v.findViewById<BarChart>(R.id.industryChartView).highlightValue(null)

        v.findViewById<LineChart>(R.id.visitorCountChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.profileViewsCountChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.chartView).highlightValue(null)
    }

    /**
     * y轴格式化
     */
    private fun initDataValueFormatter2() = object : ValueFormatter() {
        // Whole-number labels for one chart's left axis. toInt truncates toward zero, so 2.7 shows
        // "2" and -1.5 shows "-1". Each formatter below is an identical separate instance for a
        // different chart.
        override fun getFormattedValue(value: Float): String {
            return value.toInt().toString()
        }

        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            return value.toInt().toString()
        }
    }

    /**
     * y轴格式化
     */
    private fun initDataValueFormatter3() = object : ValueFormatter() {
        // Same whole-number formatting, used by the interactions chart.
        override fun getFormattedValue(value: Float): String {
            return value.toInt().toString()
        }

        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            return value.toInt().toString()
        }
    }

    /**
     * y轴格式化
     */
    private fun initDataValueFormatter4() = object : ValueFormatter() {
        // Same whole-number formatting, used by the profile-view chart.
        override fun getFormattedValue(value: Float): String {
            return value.toInt().toString()
        }

        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            return value.toInt().toString()
        }
    }

    /**
     * y轴格式化
     */
    private fun initDataValueFormatter5() = object : ValueFormatter() {
        // Same whole-number formatting, used by the visitor count chart.
        override fun getFormattedValue(value: Float): String {
            return value.toInt().toString()
        }

        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            return value.toInt().toString()
        }
    }

    /**
     * y轴格式化
     */
    private fun initDataValueFormatter6() = object : ValueFormatter() {
        // Same whole-number formatting, used by the industry bar chart.
        override fun getFormattedValue(value: Float): String {
            return value.toInt().toString()
        }

        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            return value.toInt().toString()
        }
    }

    /**
     * y轴格式化
     */
    private fun initDataValueFormatter7() = object : ValueFormatter() {
        // Same whole-number formatting, used by the function bar chart.
        override fun getFormattedValue(value: Float): String {
            return value.toInt().toString()
        }

        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            return value.toInt().toString()
        }
    }

    /** 概览折线图时间x轴索引 */
    private fun changeAggregationChartFormatter1(chartData: ArrayList<ChartDataInfo>) =
        object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                // The axis value is an entry index. It is truncated and looked up in the captured
                // series, and out-of-range positions get an empty label. With 10 rows, 9.0 shows
                // row 9's x text and 10.0 shows "".
                if (value.toInt() >= 0 && value.toInt() < chartData.size) {
                    return chartData[value.toInt()].x
                } else return ""
            }
        }

    /** 互动-数据时间x轴索引 */
    private fun changeAggregationChartFormatter2(chartData: ArrayList<ChartDataInfo>) =
        object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                // Same index-to-label lookup for the interactions chart, capturing the series it
                // was built with.
                if (value.toInt() >= 0 && value.toInt() < chartData.size) {
                    return chartData[value.toInt()].x
                } else return ""
            }
        }

    /** 互动指标-浏览次数时间x轴索引 */
    private fun setLineChartDataFormatter1(chartData: ArrayList<ChartDataInfo>) =
        object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                // Same index-to-label lookup for the profile-view chart.
                if (value.toInt() >= 0 && value.toInt() < chartData.size) {
                    return chartData[value.toInt()].x
                } else return ""
            }
        }

    /** 访客指标-访客数时间x轴索引 */
    private fun setLineChartDataFormatter2(chartData: ArrayList<ChartDataInfo>) =
        object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                // Same index-to-label lookup for the visitor count chart.
                if (value.toInt() >= 0 && value.toInt() < chartData.size) {
                    return chartData[value.toInt()].x
                } else return ""
            }
        }

    /** 关注者-行业，职能索引 */
    private fun setBarChartDataFormatter1(chartData: ArrayList<ChartDataInfo>) =
        object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                // Bar charts label each index with the row's category instead of its x text;
                // out-of-range indices show an empty label.
                if (value.toInt() >= 0 && value.toInt() < chartData.size) {
                    return chartData[value.toInt()].category
                } else return ""
            }
        }

    /** 关注者-行业，职能索引 */
    private fun setBarChartDataFormatter2(chartData: ArrayList<ChartDataInfo>) =
        object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                // Same category lookup for the function bar chart.
                if (value.toInt() >= 0 && value.toInt() < chartData.size) {
                    return chartData[value.toInt()].category
                } else return ""
            }
        }

    /**
     * Fills the three top-post slots, keyed "engagement", "favouriteCount" and "commentCount". A
     * null or missing key shows that slot's empty view, and otherwise one post card is inflated
     * and added. Each slot is emptied first, so repeated calls replace the card instead of
     * stacking another one.
     */
    override fun setHotPost(hostPostData: HashMap<String, CommentToPostDetailModel>) {
        v.findViewById<FrameLayout>(R.id.engagementMostPostLayout).removeAllViews()

        if (hostPostData["engagement"] == null) {
            v.findViewById<FrameLayout>(R.id.engagementMostPostLayout).visibility = View.GONE
            v.findViewById<View>(R.id.engagementMostPostEmptyView).visibility = View.VISIBLE
        } else {
            v.findViewById<FrameLayout>(R.id.engagementMostPostLayout).visibility = View.VISIBLE
            v.findViewById<View>(R.id.engagementMostPostEmptyView).visibility = View.GONE
            val mEngagementMostPostLayout =
                v.findViewById<FrameLayout>(R.id.engagementMostPostLayout)
            // With a null parent, the item root's layout_* attributes are not applied; addView
            // below gives the card the FrameLayout's default layout parameters.
            val view =
                mActivity.infalter.inflate(R.layout.item_data_center_post, null, false)
            val model = hostPostData["engagement"]

            view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                model?.message ?: ""

            // The cover URL is the first attachment's url, or an empty string when there are none,
            // in which case Glide shows the error image.
            val url =
                if (model?.storyAttachments.isNullOrEmpty()) "" else model?.storyAttachments?.get(0)?.url
            // Post type decides the cover. "album" and "photo" show an image, "reels" and "video"
            // add the play overlay, "share" hides the cover and prefixes the text, and any other
            // type, including null, hides every cover view.
            when (model?.type) {
                "album", "photo" -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).visibility = View.VISIBLE
                    view.findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                    view.findViewById<View>(R.id.playIconBgView).visibility = View.GONE
                    //图片
                    Glide.with(view)
                        .load(url)
                        .error(R.mipmap.icon_default_img)
                        .placeholder(R.mipmap.icon_default_img)
                        .into(view.findViewById<AppCompatImageView>(R.id.coverView))
                    // A photo post with no message gets a fixed placeholder caption so the card is
                    // not blank.
                    if (model?.message.isNullOrEmpty()) {
                        view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                            "图片贴文"
                    }
                }

                "reels", "video" -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).visibility = View.VISIBLE
                    view.findViewById<AppCompatImageView>(R.id.playView).visibility = View.VISIBLE
                    view.findViewById<View>(R.id.playIconBgView).visibility = View.VISIBLE
                    //视频
                    Glide.with(view)
                        .load(url)
                        .error(R.mipmap.icon_default_video)
                        .placeholder(R.mipmap.icon_default_video)
                        .into(view.findViewById<AppCompatImageView>(R.id.coverView))
                    if (model?.message.isNullOrEmpty()) {
                        view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                            "视频贴文"
                    }
                }

                "share" -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).visibility = View.GONE
                    view.findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                    view.findViewById<View>(R.id.playIconBgView).visibility = View.GONE
                    // Shared posts always get the bracketed prefix, followed by the message or
                    // nothing.
                    view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                        "【转发贴文】${model?.message ?: ""}"
                }

                else -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).visibility = View.GONE
                    view.findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                    view.findViewById<View>(R.id.playIconBgView).visibility = View.GONE
                }
            }

            view.findViewById<AppCompatTextView>(R.id.postTimeView).text =
                model?.formatTime ?: ""
            // The metric line falls back to "0" when the model or its metric data is null.
            view.findViewById<AppCompatTextView>(R.id.statisticsView).text =
                "互动量：${model?.metricData?.engagement ?: "0"}"
            mEngagementMostPostLayout.addView(view)
        }

        // Same card building for the most-liked post, showing its like count.
        v.findViewById<FrameLayout>(R.id.favoriteMostPostLayout).removeAllViews()
        if (hostPostData["favouriteCount"] == null) {
            v.findViewById<View>(R.id.favoriteMostPostEmptyView).visibility = View.VISIBLE
            v.findViewById<FrameLayout>(R.id.favoriteMostPostLayout).visibility = View.GONE
        } else {
            v.findViewById<View>(R.id.favoriteMostPostEmptyView).visibility = View.GONE
            v.findViewById<FrameLayout>(R.id.favoriteMostPostLayout).visibility = View.VISIBLE
            val mFavoriteMostPostLayout =
                v.findViewById<FrameLayout>(R.id.favoriteMostPostLayout)
            val view =
                mActivity.infalter.inflate(R.layout.item_data_center_post, null, false)

            val model = hostPostData["favouriteCount"]

            view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                model?.message ?: ""

            val url =
                if (model?.storyAttachments.isNullOrEmpty()) "" else model?.storyAttachments?.get(0)?.url
            when (model?.type) {
                "album", "photo" -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).visibility = View.VISIBLE
                    view.findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                    view.findViewById<View>(R.id.playIconBgView).visibility = View.GONE
                    //图片
                    Glide.with(view)
                        .load(url)
                        .error(R.mipmap.icon_default_img)
                        .placeholder(R.mipmap.icon_default_img)
                        .into(view.findViewById<AppCompatImageView>(R.id.coverView))
                    if (model?.message.isNullOrEmpty()) {
                        view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                            "图片贴文"
                    }
                }

                "reels", "video" -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).visibility = View.VISIBLE
                    view.findViewById<AppCompatImageView>(R.id.playView).visibility = View.VISIBLE
                    view.findViewById<View>(R.id.playIconBgView).visibility = View.VISIBLE
                    //视频
                    Glide.with(view)
                        .load(url)
                        .error(R.mipmap.icon_default_video)
                        .placeholder(R.mipmap.icon_default_video)
                        .into(view.findViewById<AppCompatImageView>(R.id.coverView))
                    if (model?.message.isNullOrEmpty()) {
                        view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                            "视频贴文"
                    }
                }

                "share" -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).visibility = View.GONE
                    view.findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                    view.findViewById<View>(R.id.playIconBgView).visibility = View.GONE
                    view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                        "【转发贴文】${model?.message ?: ""}"
                }

                else -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).visibility = View.GONE
                    view.findViewById<View>(R.id.playIconBgView).visibility = View.GONE
                    view.findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                }
            }

            view.findViewById<AppCompatTextView>(R.id.postTimeView).text =
                model?.formatTime ?: ""
            view.findViewById<AppCompatTextView>(R.id.statisticsView).text =
                "点赞数：${model?.metricData?.favouriteCount ?: "0"}"
            mFavoriteMostPostLayout.addView(view)
        }

        // Same card building for the most-commented post, showing its comment count.
        v.findViewById<FrameLayout>(R.id.commentMostPostLayout).removeAllViews()
        if (hostPostData["commentCount"] == null) {
            v.findViewById<View>(R.id.commentMostPostEmptyView).visibility = View.VISIBLE
            v.findViewById<FrameLayout>(R.id.commentMostPostLayout).visibility = View.GONE
        } else {
            v.findViewById<View>(R.id.commentMostPostEmptyView).visibility = View.GONE
            v.findViewById<FrameLayout>(R.id.commentMostPostLayout).visibility = View.VISIBLE
            val mCommentMostPostLayout =
                v.findViewById<FrameLayout>(R.id.commentMostPostLayout)
            val view =
                mActivity.infalter.inflate(R.layout.item_data_center_post, null, false)
            val model = hostPostData["commentCount"]

            view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                model?.message ?: ""

            val url =
                if (model?.storyAttachments.isNullOrEmpty()) "" else model?.storyAttachments?.get(0)?.url
            when (model?.type) {
                "album", "photo" -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).visibility = View.VISIBLE
                    view.findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                    view.findViewById<View>(R.id.playIconBgView).visibility = View.GONE
                    //图片
                    Glide.with(view)
                        .load(url)
                        .error(R.mipmap.icon_default_img)
                        .placeholder(R.mipmap.icon_default_img)
                        .into(view.findViewById<AppCompatImageView>(R.id.coverView))
                    if (model?.message.isNullOrEmpty()) {
                        view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                            "图片贴文"
                    }
                }

                "reels", "video" -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).visibility = View.VISIBLE
                    view.findViewById<View>(R.id.playIconBgView).visibility = View.VISIBLE
                    view.findViewById<AppCompatImageView>(R.id.playView).visibility = View.VISIBLE
                    //视频
                    Glide.with(view)
                        .load(url)
                        .error(R.mipmap.icon_default_video)
                        .placeholder(R.mipmap.icon_default_video)
                        .into(view.findViewById<AppCompatImageView>(R.id.coverView))
                    if (model?.message.isNullOrEmpty()) {
                        view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                            "视频贴文"
                    }
                }

                "share" -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).visibility = View.GONE
                    view.findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                    view.findViewById<View>(R.id.playIconBgView).visibility = View.GONE
                    view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                        "【转发贴文】${model?.message ?: ""}"
                }

                else -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).visibility = View.GONE
                    view.findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
                    view.findViewById<View>(R.id.playIconBgView).visibility = View.GONE
                }
            }

            view.findViewById<AppCompatTextView>(R.id.postTimeView).text =
                model?.formatTime ?: ""
            view.findViewById<AppCompatTextView>(R.id.statisticsView).text =
                "评论数：${model?.metricData?.commentCount ?: "0"}"

            mCommentMostPostLayout.addView(view)
        }

        // The divider stays visible if any slot holds a card and is hidden only when all three
        // slots are GONE.
        if (v.findViewById<FrameLayout>(R.id.commentMostPostLayout).visibility == View.GONE
            && v.findViewById<FrameLayout>(R.id.favoriteMostPostLayout).visibility == View.GONE
            && v.findViewById<FrameLayout>(R.id.engagementMostPostLayout).visibility == View.GONE
        ) v.findViewById<View>(R.id.line01).visibility = View.GONE
        else v.findViewById<View>(R.id.line01).visibility = View.VISIBLE
    }

    /**
     * An empty list shows the empty view. Otherwise a new adapter is created over the given list
     * on every call, with the activity passed as an AppCompatActivity.
     */
    override fun setPostList(data: ArrayList<CommentToPostDetailModel>) {
        if (data.isEmpty()) {
            v.findViewById<RecyclerView>(R.id.postRecyclerView).visibility = View.GONE
            v.findViewById<View>(R.id.postEmptyView).visibility = View.VISIBLE
        } else {
            v.findViewById<RecyclerView>(R.id.postRecyclerView).visibility = View.VISIBLE
            v.findViewById<View>(R.id.postEmptyView).visibility = View.GONE
            v.findViewById<RecyclerView>(R.id.postRecyclerView).adapter =
                OauthPostListAdapter(
                    data,
                    mActivity as AppCompatActivity
                )
        }
    }

    /**
     * Routes each named series from the entity. The eight switchable metrics, plus "participate",
     * are stored in aggregationChartDataMap, and the two visitor series are drawn straight into
     * their charts. Names it does not know are ignored.
     */
    override fun setLineChartData(chartData: ChartEntity) {
        chartData.data?.let { data ->
            for (datum in data) {
                when (datum.name) {
                    // 发贴量
                    "postCount" -> {
                        aggregationChartDataMap["postCount"] = datum.chartData
                    }
                    // 互动量
                    "engagement" -> {
                        aggregationChartDataMap["engagement"] = datum.chartData
                    }
                    // 新增关注者
                    "fansGrowth" -> {
                        aggregationChartDataMap["fansGrowth"] = datum.chartData
                    }
                    // 关注者总数
                    "fansCount" -> {
                        // Storing the series first and then clicking the total-followers card
                        // makes it the default selection: onClick reads this key right away and
                        // draws it into the overview chart. If the data has no "fansCount" entry,
                        // no overview card is selected automatically.
                        aggregationChartDataMap["fansCount"] = datum.chartData
                        //默认选中
                        v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).callOnClick()
                    }
                    // 点赞量
                    "favouriteCount" -> {
                        aggregationChartDataMap["favouriteCount"] = datum.chartData
                    }
                    // 评论量
                    "commentCount" -> {
                        aggregationChartDataMap["commentCount"] = datum.chartData
                    }
                    // 分享量
                    "shareCount" -> {
                        aggregationChartDataMap["shareCount"] = datum.chartData
                    }
                    // 点击量
                    "clickCount" -> {
                        // Same default-selection step for the content section, using the click
                        // series as soon as it is stored.
                        aggregationChartDataMap["clickCount"] = datum.chartData
                        //默认选中
                        v.findViewById<LinearLayoutCompat>(R.id.clickCountLayout).callOnClick()
                    }
                    // 展示量
                    "postImpression" -> {
                        aggregationChartDataMap["postImpression"] = datum.chartData
                    }
                    // 参与度
                    "participate" -> {
                        aggregationChartDataMap["participate"] = datum.chartData
                    }
                    // 个人资料浏览次数
                    "profileViews" -> {
                        // Draws the "profileViews" series with the same rebuild as
                        // changeAggregationChart; the chart's visibility is not changed here.
                        val chartView: LineChart =
                            v.findViewById(R.id.profileViewsCountChartView)
                        val dataIsTrue = datum.chartData?.let { dataInfo ->
                            //清除
                            val changeData = chartView.data
                            if (changeData != null) {
                                try {
                                    changeData.clearValues()
                                    chartView.notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            chartView.clear()

                            if (dataInfo.isNotEmpty()) {
                                var min = 0f
                                val lineData = LineData(
                                    LineDataSet(
                                        ArrayList<Entry>().also {
                                            for ((index, value) in dataInfo.withIndex()) {
                                                min =
                                                    if (min > value.y) value.y else min
                                                it.add(
                                                    Entry(
                                                        index.toFloat(),
                                                        value.y.toFloat(),
                                                        ChartMarkViewData(
                                                            0,
                                                            value.x,
                                                            value.rate
                                                        )
                                                    )
                                                )
                                            }
                                        },
                                        ""
                                    ).also {
                                        it.mode = LineDataSet.Mode.LINEAR
                                        it.fillDrawable =
                                            mActivity.getDrawable(R.drawable.interactions_chart_fill)
                                        it.color = Color.parseColor("#BCB1F4")
                                        it.lineWidth = 2F
                                        it.setDrawFilled(true)
                                        if (it.entryCount > 7) it.setDrawCircles(false)
                                        else it.setDrawCircles(true)
                                        it.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                                        it.circleRadius = 5F
                                        it.circleHoleRadius = 4F
                                        it.setCircleColor(Color.WHITE)
                                        it.highLightColor = Color.parseColor("#BCB1F4")
                                        it.enableDashedHighlightLine(6F, 4F, 0F)
                                    }
                                )
                                lineData.setValueTextSize(9f)
                                lineData.setDrawValues(false)
                                chartView.data = lineData

                                val rightAxis: XAxis = chartView.xAxis
                                rightAxis.setDrawGridLines(false)
                                rightAxis.position = XAxis.XAxisPosition.BOTTOM
                                rightAxis.axisLineColor = Color.parseColor("#DDDDDD")
                                rightAxis.textColor = Color.parseColor("#999999")
                                rightAxis.setLabelCount(
                                    if (dataInfo.size > 4) 4 else dataInfo.size,
                                    false
                                )
                                rightAxis.granularity = 1f // 设置绘制值的间隔
                                rightAxis.axisMinimum = 0f
                                rightAxis.axisMaximum = (dataInfo.size - 1).toFloat()
                                rightAxis.setDrawLabels(true)
                                rightAxis.valueFormatter =
                                    setLineChartDataFormatter1(dataInfo)

                                val leftAxis: YAxis = chartView.axisLeft
                                leftAxis.setDrawGridLines(false)
                                leftAxis.setDrawZeroLine(true)
                                leftAxis.granularity = 1f
                                leftAxis.axisMinimum = min // 设置y轴最小值
                                leftAxis.axisLineColor = Color.parseColor("#DDDDDD")
                                leftAxis.textColor = Color.parseColor("#999999")
                                leftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
                            }

                            val axis = chartView.data
                            axis?.notifyDataChanged()
                            chartView.notifyDataSetChanged()
                            chartView.invalidate()

                            dataInfo.isNotEmpty()
                        }

                    }
                    // 独立个人资料浏览次数 - 访客数
                    "uniqueProfileViews" -> {
                        // Draws the "uniqueProfileViews" series into the visitor count chart with
                        // the same rebuild steps.
                        val chartView: LineChart =
                            v.findViewById(R.id.visitorCountChartView)
                        val dataIsTrue = datum.chartData?.let { dataInfo ->
                            //清除
                            val changeData = chartView.data
                            if (changeData != null) {
                                try {
                                    changeData.clearValues()
                                    chartView.notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            chartView.clear()

                            if (dataInfo.isNotEmpty()) {
                                var min = 0f
                                val lineData = LineData(
                                    LineDataSet(
                                        ArrayList<Entry>().also {
                                            for ((index, value) in dataInfo.withIndex()) {
                                                min =
                                                    if (min > value.y) value.y else min
                                                it.add(
                                                    Entry(
                                                        index.toFloat(),
                                                        value.y.toFloat(),
                                                        ChartMarkViewData(
                                                            0,
                                                            value.x,
                                                            value.rate
                                                        )
                                                    )
                                                )
                                            }
                                        },
                                        ""
                                    ).also {
                                        it.mode = LineDataSet.Mode.LINEAR
                                        it.fillDrawable =
                                            mActivity.getDrawable(R.drawable.interactions_chart_fill)
                                        it.color = Color.parseColor("#BCB1F4")
                                        it.lineWidth = 2F
                                        it.setDrawFilled(true)
                                        if (it.entryCount > 7) it.setDrawCircles(false)
                                        else it.setDrawCircles(true)
                                        it.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                                        it.circleRadius = 5F
                                        it.circleHoleRadius = 4F
                                        it.setCircleColor(Color.WHITE)
                                        it.highLightColor = Color.parseColor("#BCB1F4")
                                        it.enableDashedHighlightLine(6F, 4F, 0F)
                                    }
                                )
                                lineData.setValueTextSize(9f)
                                lineData.setDrawValues(false)
                                chartView.data = lineData

                                val rightAxis: XAxis = chartView.xAxis
                                rightAxis.setDrawGridLines(false)
                                rightAxis.position = XAxis.XAxisPosition.BOTTOM
                                rightAxis.axisLineColor = Color.parseColor("#DDDDDD")
                                rightAxis.textColor = Color.parseColor("#999999")
                                rightAxis.setLabelCount(
                                    if (dataInfo.size > 4) 4 else dataInfo.size,
                                    false
                                )
                                rightAxis.granularity = 1f // 设置绘制值的间隔
                                rightAxis.axisMinimum = 0f
                                rightAxis.axisMaximum = (dataInfo.size - 1).toFloat()
                                rightAxis.setDrawLabels(true)
                                rightAxis.valueFormatter =
                                    setLineChartDataFormatter2(dataInfo)

                                val leftAxis: YAxis = chartView.axisLeft
                                leftAxis.setDrawGridLines(false)
                                leftAxis.setDrawZeroLine(true)
                                leftAxis.granularity = 1f
                                leftAxis.axisMinimum = min // 设置y轴最小值
                                leftAxis.axisLineColor = Color.parseColor("#DDDDDD")
                                leftAxis.textColor = Color.parseColor("#999999")
                                leftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
                            }

                            val axis = chartView.data
                            axis?.notifyDataChanged()
                            chartView.notifyDataSetChanged()
                            chartView.invalidate()

                            dataInfo.isNotEmpty()
                        }

                    }
                }
            }
        }
    }

    /**
     * The body is empty, so calls to this override have no effect.
     */
    override fun setGroupBarChartData(chartData: ChartEntity) {

    }

    /**
     * The body is empty; the map-based setHotPost above is the overload that fills the post slots.
     */
    override fun setHotPost(data: ArrayList<CommentToPostDetailModel>) {

    }

    /**
     * Routes each named follower breakdown to its widget: ranking lists for country and seniority,
     * a pie for staff-count ranges, and bar charts for industry and function. Names it does not
     * know are ignored, and a null data list changes nothing.
     */
    override fun setBarChartData(chartData: ChartEntity) {
        chartData.data?.let { data ->
            for (datum in data) {
                when (datum.name) {
                    //关注者国家
                    "fans_country" -> {
                        // A null or empty country list shows the empty text. Otherwise a new
                        // ranking adapter is attached with the last argument 0, and the list is
                        // shown.
                        val dataIsTrue = datum.chartData?.let { dataInfo ->
                            if (dataInfo.isEmpty()) false
                            else {
                                v.findViewById<RecyclerView>(R.id.countryRankingListView).adapter =
                                    DataCenterRankingAdapter(
                                        dataInfo,
                                        mActivity as AppCompatActivity,
                                        0
                                    )
                                for (item in dataInfo) {
                                }
                                true
                            }
                        }
                        if (dataIsTrue != true) {
                            v.findViewById<RecyclerView>(R.id.countryRankingListView).visibility =
                                View.GONE
                            v.findViewById<AppCompatTextView>(R.id.countryRankingEmptyView).visibility =
                                View.VISIBLE
                        } else {
                            v.findViewById<RecyclerView>(R.id.countryRankingListView).visibility =
                                View.VISIBLE
                            v.findViewById<AppCompatTextView>(R.id.countryRankingEmptyView).visibility =
                                View.GONE
                        }
                    }
                    //关注者规模
                    "fansStaffCountRange" -> {
                        // Rebuilds the size pie. The chart is cleared first, so an empty list
                        // leaves it on its placeholder text.
                        val chartView: PieChart =
                            v.findViewById(R.id.scaleChartView)
                        val dataIsTrue = datum.chartData?.let { dataInfo ->
                            //清除
                            chartView.clear()
                            if (dataInfo.isNotEmpty()) {
                                chartView.data = PieData(
                                    PieDataSet(ArrayList<PieEntry>().also {
                                        for (value in dataInfo)
                                            // Rows with an empty proportion are skipped instead of
                                            // becoming zero-sized slices.
                                            if (value.proportion.isNotEmpty())
                                                // The slice size is the proportion with "%" removed,
                                                // so "35.5%" gives 35.5. The slice label is the row
                                                // value followed by a fixed suffix; a proportion
                                                // that is still non-numeric after removing "%"
                                                // throws.
                                                it.add(
                                                    PieEntry(
                                                        value.proportion.replace(
                                                            "%",
                                                            ""
                                                        ).toFloat(), value.value + "人"
                                                    )
                                                )
                                    }, "").also {
                                        // Drops the data set's default color before adding the
                                        // shades, so only theme colors are used.
                                        it.resetColors()
                                        // One color is added per source row: index 0 gets the full
                                        // theme color, indexes 1 to 8 step down through the
                                        // lighter theme shades, and index 9 and above all share
                                        // colorTheme_10.
                                        for ((index, value) in dataInfo.withIndex())
                                            when (index) {
                                                0 -> it.addColor(
                                                    mActivity.resources.getColor(R.color.colorTheme)
                                                )
                                                1 -> it.addColor(
                                                    mActivity.resources.getColor(R.color.colorTheme_90)
                                                )
                                                2 -> it.addColor(
                                                    mActivity.resources.getColor(R.color.colorTheme_80)
                                                )
                                                3 -> it.addColor(
                                                    mActivity.resources.getColor(R.color.colorTheme_70)
                                                )
                                                4 -> it.addColor(
                                                    mActivity.resources.getColor(R.color.colorTheme_60)
                                                )
                                                5 -> it.addColor(
                                                    mActivity.resources.getColor(R.color.colorTheme_50)
                                                )
                                                6 -> it.addColor(
                                                    mActivity.resources.getColor(R.color.colorTheme_40)
                                                )
                                                7 -> it.addColor(
                                                    mActivity.resources.getColor(R.color.colorTheme_30)
                                                )
                                                8 -> it.addColor(
                                                    mActivity.resources.getColor(R.color.colorTheme_20)
                                                )
                                                else -> it.addColor(
                                                    mActivity.resources.getColor(R.color.colorTheme_10)
                                                )
                                            }
                                        it.valueLinePart1OffsetPercentage = 85F
                                        it.valueLinePart1Length = 0.4f
                                        it.valueLinePart2Length = 0.4f
                                        it.setValueLineColor(Color.parseColor("#333333"))
                                        // Values are drawn outside the slices and joined to them
                                        // by a two-part #333333 connector line, which starts at
                                        // 85% of the radius.
                                        it.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                                    }
                                ).also {
                                    it.setDrawValues(true)
                                    // Formats each shown value as a percentage of the pie, which
                                    // matches the percent mode switched on in initData.
                                    it.setValueFormatter(
                                        PercentFormatter(
                                            chartView
                                        )
                                    )
                                    it.setValueTextColor(Color.parseColor("#333333"))
                                    it.setValueTextSize(11f)
                                }
                            }
                            chartView.invalidate()
                            (chartView.data?.entryCount ?: 0) != 0
                        }
                    }
                    //关注者行业
                    "fansIndustry" -> {
                        // Industry bar chart: one bar per row at its index, with height from the
                        // row's value string and with the category and proportion attached for the
                        // bar marker.
                        val chartView: BarChart =
                            v.findViewById(R.id.industryChartView)
                        val dataIsTrue = datum.chartData?.let { dataInfo ->
                            //清除
                            val changeData = chartView.data
                            if (changeData != null) {
                                try {
                                    changeData.clearValues()
                                    chartView.notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            chartView.clear()

                            if (dataInfo.isNotEmpty()) {
                                var min = 0f
                                val lineData = BarData(
                                    BarDataSet(
                                        ArrayList<BarEntry>().also {
                                            for ((index, value) in dataInfo.withIndex()) {
                                                // As in the line charts, min starts at 0, so the y
                                                // floor drops below zero only when a value is
                                                // negative. A value string that is not numeric
                                                // throws at toFloat.
                                                min =
                                                    if (min > value.value.toFloat()) value.value.toFloat() else min
                                                it.add(
                                                    BarEntry(
                                                        index.toFloat(),
                                                        value.value.toFloat(),
                                                        ChartMarkViewData(
                                                            0,
                                                            value.category,
                                                            value.proportion
                                                        )
                                                    )
                                                )
                                            }
                                        },
                                        ""
                                    ).also {
                                        it.color = Color.parseColor("#BCB1F4")
                                        it.highLightAlpha = 50
                                    }
                                )
                                lineData.setValueTextSize(9f)
                                lineData.setDrawValues(false)
                                // Each bar takes 0.3 of the one-unit gap between indices, which
                                // leaves wide spaces between categories.
                                lineData.barWidth = 0.3f
                                chartView.data = lineData

                                val rightAxis: XAxis = chartView.xAxis
                                rightAxis.setDrawGridLines(false)
                                rightAxis.position = XAxis.XAxisPosition.BOTTOM
                                rightAxis.axisLineColor = Color.parseColor("#DDDDDD")
                                rightAxis.textColor = Color.parseColor("#999999")
                                rightAxis.granularity = 1f // 设置绘制值的间隔
                                // One label per row. Granularity 1 keeps the labels on whole
                                // indices so the category lookup matches each bar.
                                rightAxis.setLabelCount(dataInfo.size)
                                rightAxis.setDrawLabels(true)
                                // Labels are tilted by 40 degrees so that long category names fit
                                // under narrow bars.
                                rightAxis.labelRotationAngle = 40f
                                rightAxis.valueFormatter = setBarChartDataFormatter1(dataInfo)

                                val leftAxis: YAxis = chartView.axisLeft
                                leftAxis.setDrawGridLines(false)
                                leftAxis.setDrawZeroLine(true)
                                leftAxis.granularity = 1f
                                leftAxis.axisMinimum = min // 设置y轴最小值
                                leftAxis.axisLineColor = Color.parseColor("#DDDDDD")
                                leftAxis.textColor = Color.parseColor("#999999")
                                leftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
                            }

                            val axis = chartView.data
                            axis?.notifyDataChanged()
                            chartView.notifyDataSetChanged()
                            chartView.invalidate()

                            dataInfo.isNotEmpty()
                        }

                    }
                    //关注者职能
                    "fansFunction" -> {
                        // Function bar chart, built exactly like the industry chart but labelled
                        // through its own category formatter.
                        val chartView: BarChart =
                            v.findViewById(R.id.categoryChartView)
                        val dataIsTrue = datum.chartData?.let { dataInfo ->
                            //清除
                            val changeData = chartView.data
                            if (changeData != null) {
                                try {
                                    changeData.clearValues()
                                    chartView.notifyDataSetChanged()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            chartView.clear()

                            if (dataInfo.isNotEmpty()) {
                                var min = 0f
                                val lineData = BarData(
                                    BarDataSet(
                                        ArrayList<BarEntry>().also {
                                            for ((index, value) in dataInfo.withIndex()) {
                                                min =
                                                    if (min > value.value.toFloat()) value.value.toFloat() else min
                                                it.add(
                                                    BarEntry(
                                                        index.toFloat(),
                                                        value.value.toFloat(),
                                                        ChartMarkViewData(
                                                            0,
                                                            value.category,
                                                            value.proportion
                                                        )
                                                    )
                                                )
                                            }
                                        },
                                        ""
                                    ).also {
                                        it.color = Color.parseColor("#BCB1F4")
                                        it.highLightAlpha = 50
                                    }
                                )
                                lineData.setValueTextSize(9f)
                                lineData.setDrawValues(false)
                                lineData.barWidth = 0.3f
                                chartView.data = lineData

                                val rightAxis: XAxis = chartView.xAxis
                                rightAxis.setDrawGridLines(false)
                                rightAxis.position = XAxis.XAxisPosition.BOTTOM
                                rightAxis.axisLineColor = Color.parseColor("#DDDDDD")
                                rightAxis.textColor = Color.parseColor("#999999")
                                rightAxis.granularity = 1f // 设置绘制值的间隔
                                rightAxis.setLabelCount(dataInfo.size)
                                rightAxis.setDrawLabels(true)
                                rightAxis.labelRotationAngle = 40f
                                rightAxis.valueFormatter = setBarChartDataFormatter2(dataInfo)

                                val leftAxis: YAxis = chartView.axisLeft
                                leftAxis.setDrawGridLines(false)
                                leftAxis.setDrawZeroLine(true)
                                leftAxis.granularity = 1f
                                leftAxis.axisMinimum = min // 设置y轴最小值
                                leftAxis.axisLineColor = Color.parseColor("#DDDDDD")
                                leftAxis.textColor = Color.parseColor("#999999")
                                leftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
                            }

                            val axis = chartView.data
                            axis?.notifyDataChanged()
                            chartView.notifyDataSetChanged()
                            chartView.invalidate()

                            dataInfo.isNotEmpty()
                        }

                    }
                    //关注者工作经历
                    "fansSeniority" -> {
                        // Seniority ranking. It behaves like the country list, but the adapter
                        // gets 1 as its last argument and a new layout manager is created on every
                        // call.
                        val dataIsTrue = datum.chartData?.let { dataInfo ->
                            if (dataInfo.isEmpty()) false
                            else {
                                v.findViewById<RecyclerView>(R.id.experienceRankingListView)
                                    .layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
                                    mActivity
                                )
                                v.findViewById<RecyclerView>(R.id.experienceRankingListView)
                                    .adapter = DataCenterRankingAdapter(
                                    dataInfo,
                                    mActivity as AppCompatActivity,
                                    1
                                )
                                for (item in dataInfo) {
                                }
                                true
                            }
                        }
                        // No list or an empty list shows the empty text; otherwise the list is
                        // shown and the empty text is hidden.
                        if (dataIsTrue != true) {
                            v.findViewById<RecyclerView>(R.id.experienceRankingListView).visibility =
                                View.GONE
                            v.findViewById<AppCompatTextView>(R.id.experienceRankingEmptyView).visibility =
                                View.VISIBLE
                        } else {
                            v.findViewById<RecyclerView>(R.id.experienceRankingListView).visibility =
                                View.VISIBLE
                            v.findViewById<AppCompatTextView>(R.id.experienceRankingEmptyView).visibility =
                                View.GONE
                        }
                    }
                }
            }
        }
    }

}
