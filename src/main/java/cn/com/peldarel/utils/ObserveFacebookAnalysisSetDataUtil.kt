/*
 * Binds one account's analytics payloads into an already inflated view tree. The charts, the tab
 * indicator and the ranking lists are set up once, and the overridden set* methods fill them from
 * ChartEntity payloads. Eight metric series belong to two switchable summary panels: they are
 * cached in aggregationChartDataMap and drawn only when a tile is clicked, by hand or by code.
 * Four other series are drawn straight into their own charts. Clicking the time label syncs and
 * opens a range dialog, stores the chosen start, end and period on the activity's presenter, then
 * calls its getObserveAggregationData. All charts share one highlight timer, so at most one marker
 * shows and it clears itself after five seconds.
 */
package cn.com.peldarel.utils

import android.graphics.Color
import android.content.Context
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
 * Every findViewById call searches the root view v, so each view id used below must exist under
 * it. The class passes itself to setOnClickListener, so the base type must be a
 * View.OnClickListener. setTime and the set* overrides are the entry points other code calls.
 * Instances should come from the companion's init, not from this constructor.
 */
class ObserveFacebookAnalysisSetDataUtil(
        val mActivity: OauthChartActivity,
        val v: View
) : BaseAnalysisSetDataUtil() {
    /**
     * Titles for the two-tab indicator; its size is the adapter's count. The title click handler
     * reacts only to indices 0 and 1, so a third title would add a tab that switches no layout.
     */
    private val titleList = arrayListOf("成效", "内容")
    /**
     * Assigned in initData and read by the tab click handler; reading a lateinit property before
     * assignment throws UninitializedPropertyAccessException, which is why init runs initData
     * first.
     */
    private lateinit var mFragmentContainerHelper: FragmentContainerHelper
    /**
     * Cache for the two switchable panels, keyed by metric name: fansGrowth, postCount, engagement
     * and fansCount feed the first panel; reactionTotal, commentCount, shareCount and
     * linkClicksCount feed the second. A missing key and a stored null both give null, which
     * changeAggregationChart treats as no series. A payload overwrites only the names it contains;
     * other names keep their values from earlier payloads.
     */
    private val aggregationChartDataMap = HashMap<String, ArrayList<ChartDataInfo>?>()
    /**
     * Created on first use and bound to the activity. Its callback receives the dialog and writes
     * only the time label; the presenter range and the type field are handled by the show callback
     * in the timeView branch of onClick.
     */
    private val timeDialog by lazy {
        ChartTimeDialog(
            mActivity as AppCompatActivity
        ) { dialog ->
            val dataTime = dialog.getDataTime()
            // Each preset is matched both as its literal Chinese name and as its localized string,
            // and both forms set the same localized label, so the label reads the same whichever
            // form the dialog reports.
            when (dataTime) {
                "昨天", mActivity.getString(R.string.fragment_index_data_change_yesterday) -> {
                    v.findViewById<AppCompatTextView>(R.id.timeView)
                        .text =
                        mActivity.getString(R.string.fragment_index_data_change_yesterday)
                }
                "近7天", mActivity.getString(R.string.fragment_index_data_change_sevenDay) -> {
                    v.findViewById<AppCompatTextView>(R.id.timeView)
                        .text =
                        mActivity.getString(R.string.fragment_index_data_change_sevenDay)
                }
                "近28天", mActivity.getString(R.string.fragment_index_data_change_thirtyDays) -> {
                    v.findViewById<AppCompatTextView>(R.id.timeView)
                        .text =
                        mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
                }
                else -> {
                    // Any other text, such as a custom range string or the 30-day option, is shown
                    // exactly as the dialog returned it.
                    v.findViewById<AppCompatTextView>(R.id.timeView)
                        .text = dataTime
                }
            }
        }
    }
    /**
     * Holds the single pending auto-clear timer for every chart's selection listener. Any chart
     * that starts a new timer disposes the one already held, whichever chart started it.
     */
    private var mDisposable: Disposable? = null

    // 3=昨天，4=近7天，5=近28天，6=近30天，-1=自定义时间段
    private var type = 4

    /**
     * A custom GMT ID in java.util.TimeZone is a fixed offset, seven hours behind GMT, with no
     * daylight saving. The preset ranges in onClick count days from today's date in this zone. The
     * overview hint labels its dates (-07:00) to match, so changing this zone alone would make the
     * dates and the label disagree.
     */
    private val timeZone = TimeZone.getTimeZone("GMT-7")

    /**
     * One dialog instance, built on first use, serves every hint branch of onClick. Because it is
     * reused, the title text and the title visibility stay as the previous click left them unless
     * the current branch sets them again.
     */
    private val hintDialog: PlatformQuotaTipDialog by lazy {
        // Built with the fixed title "说明" and an empty content; every branch replaces the content
        // with setContentText before showing it, and the trailing lambda passed here is empty.
        val platformQuotaTipDialog = PlatformQuotaTipDialog(
            mActivity as AppCompatActivity,
            "说明",
            0,
            ""
        ) { }
        // Only the right button stays, labelled with the i_know string, so the dialog shows as a
        // single-button notice.
        platformQuotaTipDialog.setLeftButtonVisibility(View.GONE)
        val confirmText = mActivity.getString(R.string.i_know)
        platformQuotaTipDialog.setRightButtonText(confirmText)
        platformQuotaTipDialog.setRightButtonVisibility(View.VISIBLE)
        platformQuotaTipDialog.setTitleViewVisibility(View.VISIBLE)
        platformQuotaTipDialog.setTopLayoutVisibility(View.VISIBLE)
        // The content view is found inside the dialog by quotaTipTV and set to start gravity, so
        // multi-line hint text lines up at the reading start.
        val contentTextView =
            platformQuotaTipDialog.getDialog().findViewById<AppCompatTextView>(R.id.quotaTipTV)
        contentTextView.gravity = Gravity.START
        platformQuotaTipDialog
    }

    companion object {
        /**
         * Construction order matters. The constructor alone leaves mFragmentContainerHelper
         * unassigned, the charts unstyled and no click listeners registered. initData runs before
         * setOnClickListener because the listeners lead into code that reads the configured charts
         * and the helper.
         */
        fun init(
            mActivity: OauthChartActivity,
            v: View
        ): ObserveFacebookAnalysisSetDataUtil {
            val util = ObserveFacebookAnalysisSetDataUtil(mActivity, v)
            util.initData()
            util.setOnClickListener()
            return util
        }
    }

    /**
     * Brings the time dialog and the time label in line with the presenter's current period before
     * the dialog opens. Each known period picks the dialog type listed in the comment on the type
     * field, together with the matching localized label. For "customize" the label text decides
     * between type 6 and -1, and the passed time string becomes the label. An unrecognised period
     * changes nothing in the dialog, but the last line still copies the dialog's type into the
     * field.
     */
    override fun setTime(time: String) {
        when (mActivity.mPresenter.getPeriod()) {
            "day" -> {
                timeDialog.setType(3)
                // A "day" period always shows the yesterday label, whatever time string was passed
                // in; the passed string is used only in the customize branch.
                v.findViewById<AppCompatTextView>(R.id.timeView)
                    .setText(mActivity.getString(R.string.fragment_index_data_change_yesterday))
                timeDialog
                    .setDataTime(mActivity.getString(R.string.fragment_index_data_change_yesterday))
            }
            "week" -> {
                timeDialog.setType(4)
                v.findViewById<AppCompatTextView>(R.id.timeView)
                    .setText(mActivity.getString(R.string.fragment_index_data_change_sevenDay))
                timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_sevenDay))
            }
            "days_28" -> {
                timeDialog.setType(5)
                v.findViewById<AppCompatTextView>(R.id.timeView)
                    .setText(mActivity.getString(R.string.fragment_index_data_change_thirtyDays))
                timeDialog
                    .setDataTime(mActivity.getString(R.string.fragment_index_data_change_thirtyDays))
            }
            "customize" -> {
                // The 30-day option and a free range both store the period "customize", so the
                // label's current text is the only thing that tells them apart here.
                if (v.findViewById<AppCompatTextView>(R.id.timeView).text
                    == mActivity.getString(R.string.fragment_index_data_change_month)
                ) {
                    timeDialog.setType(6)
                } else {
                    timeDialog.setType(-1)
                }
                v.findViewById<AppCompatTextView>(R.id.timeView)
                    .setText(time)
                timeDialog.setDataTime(time)
            }
        }
        // The value is read back from the dialog instead of being set in each branch, so the field
        // follows the dialog even when no branch matched.
        type = timeDialog.getType()
    }

    // 设置数据之前先清除默认数据
    private fun initData() {
        // GONE takes these blocks out of the layout entirely. setLineChartData still fills the
        // charts inside them, so bringing a block back only needs its visibility changed.
        v.findViewById<LineChart>(R.id.overrideCountChartView).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.overrideCountView).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.overrideCountPercentChartView).visibility = View.GONE
        v.findViewById<AppCompatImageView>(R.id.overrideCountHintView).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.overrideCountTitleView).visibility = View.GONE

        v.findViewById<LineChart>(R.id.accessCountChartView).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.accessCountView).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.accessCountPercentChartView).visibility = View.GONE
        v.findViewById<AppCompatImageView>(R.id.accessCountHintView).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.accessCountTitleView).visibility = View.GONE

        // These two tiles are made INVISIBLE rather than GONE, so they keep their slot in the row
        // and the other tiles do not shift. They are still registered as click targets, and
        // setLineChartData clicks the mood tile by code.
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).visibility = View.INVISIBLE
        v.findViewById<LinearLayoutCompat>(R.id.clickLinkCountLayout).visibility = View.INVISIBLE

        v.findViewById<AppCompatTextView>(R.id.reachTitleView).visibility = View.GONE
        v.findViewById<AppCompatImageView>(R.id.reachHintView).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.reachCountView).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.reachCountPercentChartView).visibility = View.GONE
        v.findViewById<LineChart>(R.id.reachCountChartView).visibility = View.GONE

        // The top-post titles and frames, the post list with its empty view, and the separators
        // all start GONE; the setHotPost and setPostList overrides below do nothing with their
        // data.
        v.findViewById<AppCompatTextView>(R.id.overrideMostPostTitleView).visibility = View.GONE
        v.findViewById<FrameLayout>(R.id.layout01).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.moodMostPostTitleView).visibility = View.GONE
        v.findViewById<FrameLayout>(R.id.layout02).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.commentMostPostTitleView).visibility = View.GONE
        v.findViewById<FrameLayout>(R.id.layout03).visibility = View.GONE
        v.findViewById<View>(R.id.line01).visibility = View.GONE
        v.findViewById<RecyclerView>(R.id.postRecyclerView).visibility = View.GONE
        v.findViewById<View>(R.id.postEmptyView).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.postListTitleView).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.postListHintView).visibility = View.GONE
        v.findViewById<View>(R.id.line02).visibility = View.GONE

        // The helper marks which title is selected; handling index 0 here makes the first tab
        // start as the selected one.
        mFragmentContainerHelper = FragmentContainerHelper(v.findViewById<MagicIndicator>(R.id.magicIndicator))
        mFragmentContainerHelper.handlePageSelected(0)

        // TabLayout
        val indicator = v.findViewById<MagicIndicator>(R.id.magicIndicator)
        val commonNavigator = CommonNavigator(mActivity)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList.size
            }

            // A title click does not page anything. It tells the helper which index to mark, then
            // toggles three ConstraintLayouts itself: index 0 shows effectLayout, index 1 shows
            // dataLayout, and audienceLayout is hidden on both tabs.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = titleList[index]
                // Unselected titles are grey and the selected one black; the text size is 17, in
                // sp as TextView's float setter takes it. The horizontal padding of 20 and
                // vertical padding of 5 go through dp2px.
                simplePagerTitleView.normalColor = Color.parseColor("#BBBBBB")
                simplePagerTitleView.selectedColor = Color.BLACK
                simplePagerTitleView.textSize = 17.0F
                simplePagerTitleView.setPadding(
                    dp2px(mActivity, 20.0F), dp2px(mActivity, 5.0F),
                    dp2px(mActivity, 20.0F), dp2px(mActivity, 5.0F)
                )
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

            // MODE_WRAP_CONTENT sizes the underline to the title's content instead of the full tab
            // width. It uses the same purple as the selected-tile tint in onClick, which is that
            // colour at alpha 0x20.
            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(Color.parseColor("#7D7AF7"))
                return indicator
            }
        }

        // Assigning the navigator makes the indicator build its title views and underline from the
        // adapter above.
        indicator.navigator = commonNavigator

        // 帖子相关
        v.findViewById<RecyclerView>(R.id.postRecyclerView).layoutManager =
            LinearLayoutManager(mActivity)

        // 粉丝观众分析-城市和国家
        v.findViewById<RecyclerView>(R.id.cityRankingListView).layoutManager =
            LinearLayoutManager(mActivity)
        // The city and country lists get their layout managers here; setBarChartData later sets
        // only adapters, so the lists depend on this step to lay out rows.
        v.findViewById<RecyclerView>(R.id.countryRankingListView).layoutManager =
            LinearLayoutManager(mActivity)

        // 初始化粉丝增减Chart
        val chartView = v.findViewById<LineChart>(R.id.chartView)
        // chartView is the first panel's chart and is filled by changeAggregationChart type 1. The
        // no-data text shows whenever its data is null, which is the state after each clear().
        chartView.setNoDataText("暂无数据")
        chartView.setNoDataTextColor(Color.BLACK)
        // 不显示图表的说明
        chartView.description.isEnabled = false
        // Y轴不可以缩放
        chartView.isScaleYEnabled = false
        // X轴可以缩放
        chartView.isScaleXEnabled = true
        // 不绘制网格背景
        chartView.setDrawGridBackground(false)
        // 获取此图表的图例
        val chartViewLegend = chartView.legend
        // 是否绘制图例，就是初始化的时候显示的选择按钮
        chartViewLegend.isEnabled = false
        // Each line chart gets its own marker view inflated from custom_marker_view. The marker is
        // linked back to its chart before being attached, because the library reads that chart
        // when placing the marker on screen.
        val chartViewMarkerView = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        // set the marker to the chart
        chartViewMarkerView.chartView = chartView
        chartView.marker = chartViewMarkerView
        // The selection behaviour repeated for every selectable chart: first clear the highlight
        // on all charts, then re-highlight this one, so only one marker is on screen. Order
        // matters, because clearChartMarkerView also clears this chart; reversed, the value just
        // tapped would lose its marker.
        chartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                chartView.highlightValue(h)
                // Any earlier timer is disposed, even one started by another chart, so its
                // callback cannot remove the highlight just set; the field then takes the new
                // subscription.
                if (mDisposable != null) {
                    mDisposable?.dispose()
                }
                mDisposable = null
                // Observable.timer emits once after five seconds. observeOn moves the emission to
                // the main thread, where highlightValue(null) removes the marker, since chart
                // views must be changed on the UI thread. unsubscribeOn moves disposal to the io
                // scheduler.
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
        // Only the left axis is shown. Its labels go through toInt, which truncates toward zero,
        // so 12.7 is labelled "12" and -1.5 is labelled "-1".
        val chartViewyAxisLeft = chartView.axisLeft
        val chartViewyAxisRight = chartView.axisRight
        chartViewyAxisRight.isEnabled = false

        chartViewyAxisLeft.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toInt().toString()
            }
        }

        // 初始化互动量Chart
        val dataLayoutInteractionsChartView =
            v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView)
        // The second panel's chart, filled by changeAggregationChart type 2, gets the same setup
        // as chartView with the calls in a different order.
        dataLayoutInteractionsChartView.description.isEnabled = false
        // Y轴不可以缩放
        dataLayoutInteractionsChartView.isScaleYEnabled = false
        // X轴可以缩放
        dataLayoutInteractionsChartView.isScaleXEnabled = true
        dataLayoutInteractionsChartView.setDrawGridBackground(false)
        val dataLayoutInteractionsChartViewLegend = dataLayoutInteractionsChartView.legend
        dataLayoutInteractionsChartViewLegend.isEnabled = false
        dataLayoutInteractionsChartView.setNoDataText("暂无数据")
        dataLayoutInteractionsChartView.setNoDataTextColor(Color.BLACK)
        // Like every other line chart it gets a separate marker instance, because a marker is
        // bound to exactly one chart through its chartView field.
        val interactionsChartViewMarkerView =
            LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        interactionsChartViewMarkerView.chartView = dataLayoutInteractionsChartView
        dataLayoutInteractionsChartView.marker = interactionsChartViewMarkerView
        dataLayoutInteractionsChartView.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                dataLayoutInteractionsChartView.highlightValue(h)
                if (mDisposable != null) {
                    mDisposable?.dispose()
                }
                mDisposable = null
                // Uses the shared mDisposable, so a tap here cancels an auto-clear pending on any
                // other chart; that chart's highlight was already removed by clearChartMarkerView.
                mDisposable = Observable
                    .timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        dataLayoutInteractionsChartView.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {

            }

        })
        // The right axis is turned off directly, and the left axis gets the same
        // integer-truncating formatter as chartView.
        dataLayoutInteractionsChartView.axisRight.isEnabled = false
        val dataLayoutInteractionsChartViewAxisYLeft = dataLayoutInteractionsChartView.axisLeft
        dataLayoutInteractionsChartViewAxisYLeft.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toInt().toString()
            }
        }

        // 初始化重复人数
        val overrideCountChartView = v.findViewById<LineChart>(R.id.overrideCountChartView)
        // overrideCountChartView receives the "reach" series in setLineChartData; initData hides
        // it above, and its setup matches chartView.
        overrideCountChartView.setNoDataText("暂无数据")
        overrideCountChartView.setNoDataTextColor(Color.BLACK)
        // 不显示图表的说明
        overrideCountChartView.description.isEnabled = false
        // Y轴不可以缩放
        overrideCountChartView.isScaleYEnabled = false
        // X轴可以缩放
        overrideCountChartView.isScaleXEnabled = true
        // 不绘制网格背景
        overrideCountChartView.setDrawGridBackground(false)
        // 获取此图表的图例
        val overrideCountChartViewLegend = overrideCountChartView.legend
        // 是否绘制图例，就是初始化的时候显示的选择按钮
        overrideCountChartViewLegend.isEnabled = false
        val overrideCountChartViewMarkerView = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        // set the marker to the chart
        overrideCountChartViewMarkerView.chartView = overrideCountChartView
        overrideCountChartView.marker = overrideCountChartViewMarkerView
        overrideCountChartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                overrideCountChartView.highlightValue(h)
                if (mDisposable != null) {
                    mDisposable?.dispose()
                }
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
        val overrideCountChartViewyAxisLeft = overrideCountChartView.axisLeft
        val overrideCountChartViewyAxisRight = overrideCountChartView.axisRight
        overrideCountChartViewyAxisRight.isEnabled = false

        overrideCountChartViewyAxisLeft.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toInt().toString()
            }
        }

        // 初始化接入数
        val accessCountChartView = v.findViewById<LineChart>(R.id.accessCountChartView)
        // accessCountChartView receives the "profileViews" series in setLineChartData; it is also
        // among the views hidden at the top of initData.
        accessCountChartView.setNoDataText("暂无数据")
        accessCountChartView.setNoDataTextColor(Color.BLACK)
        // 不显示图表的说明
        accessCountChartView.description.isEnabled = false
        // Y轴不可以缩放
        accessCountChartView.isScaleYEnabled = false
        // X轴可以缩放
        accessCountChartView.isScaleXEnabled = true
        // 不绘制网格背景
        accessCountChartView.setDrawGridBackground(false)
        // 获取此图表的图例
        val accessCountChartViewLegend = accessCountChartView.legend
        // 是否绘制图例，就是初始化的时候显示的选择按钮
        accessCountChartViewLegend.isEnabled = false
        val accessCountChartViewMarkerView = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        // set the marker to the chart
        accessCountChartViewMarkerView.chartView = accessCountChartView
        accessCountChartView.marker = accessCountChartViewMarkerView
        accessCountChartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                accessCountChartView.highlightValue(h)
                if (mDisposable != null) {
                    mDisposable?.dispose()
                }
                mDisposable = null
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        accessCountChartView.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {

            }

        })
        val accessCountChartViewyAxisLeft = accessCountChartView.axisLeft
        val accessCountChartViewyAxisRight = accessCountChartView.axisRight
        accessCountChartViewyAxisRight.isEnabled = false

        accessCountChartViewyAxisLeft.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toInt().toString()
            }
        }

        // 初始化增加赞Chart
        val praiseCountChartView = v.findViewById<LineChart>(R.id.praiseCountChartView)
        // praiseCountChartView receives the "pageFanAddsUnique" series in setLineChartData, drawn
        // directly rather than through the cache.
        praiseCountChartView.setNoDataText("暂无数据")
        praiseCountChartView.setNoDataTextColor(Color.BLACK)
        // 不显示图表的说明
        praiseCountChartView.description.isEnabled = false
        // Y轴不可以缩放
        praiseCountChartView.isScaleYEnabled = false
        // X轴可以缩放
        praiseCountChartView.isScaleXEnabled = true

        // 不绘制网格背景
        praiseCountChartView.setDrawGridBackground(false)
        // 获取此图表的图例
        val praiseCountChartViewLegend = praiseCountChartView.legend
        // 是否绘制图例，就是初始化的时候显示的选择按钮
        praiseCountChartViewLegend.isEnabled = false
        val praiseCountChartViewMarkerView = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        // set the marker to the chart
        praiseCountChartViewMarkerView.chartView = praiseCountChartView
        praiseCountChartView.marker = praiseCountChartViewMarkerView
        praiseCountChartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                praiseCountChartView.highlightValue(h)
                if (mDisposable != null) {
                    mDisposable?.dispose()
                }
                mDisposable = null
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        praiseCountChartView.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {

            }

        })
        val praiseCountChartViewyAxisLeft = praiseCountChartView.axisLeft
        val praiseCountChartViewyAxisRight = praiseCountChartView.axisRight
        praiseCountChartViewyAxisRight.isEnabled = false

        praiseCountChartViewyAxisLeft.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toInt().toString()
            }
        }

        // 初始化覆盖人数
        val reachCountChartView = v.findViewById<LineChart>(R.id.reachCountChartView)
        // reachCountChartView receives the "postImpressionUnique" series in setLineChartData and
        // is hidden at the top of initData with its title and percent views.
        reachCountChartView.setNoDataText("暂无数据")
        reachCountChartView.setNoDataTextColor(Color.BLACK)
        // 不显示图表的说明
        reachCountChartView.description.isEnabled = false
        // Y轴不可以缩放
        reachCountChartView.isScaleYEnabled = false
        // X轴可以缩放
        reachCountChartView.isScaleXEnabled = true

        // 不绘制网格背景
        reachCountChartView.setDrawGridBackground(false)
        // 获取此图表的图例
        val reachCountChartViewLegend = reachCountChartView.legend
        // 是否绘制图例，就是初始化的时候显示的选择按钮
        reachCountChartViewLegend.isEnabled = false
        val reachCountChartViewMarkerView = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        // set the marker to the chart
        reachCountChartViewMarkerView.chartView = reachCountChartView
        reachCountChartView.marker = reachCountChartViewMarkerView
        reachCountChartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                reachCountChartView.highlightValue(h)
                if (mDisposable != null) {
                    mDisposable?.dispose()
                }
                mDisposable = null
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        reachCountChartView.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {

            }

        })
        val reachCountChartViewyAxisLeft = reachCountChartView.axisLeft
        val reachCountChartViewyAxisRight = reachCountChartView.axisRight
        reachCountChartViewyAxisRight.isEnabled = false

        reachCountChartViewyAxisLeft.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toInt().toString()
            }
        }

        // 初始化性别
        val genderChartView = v.findViewById<PieChart>(R.id.genderChartView)
        // The gender pie is display only: touch and rotation are off, so it reports no selections
        // and gets no marker or listener, and clearChartMarkerView leaves it out.
        genderChartView.setNoDataText("暂无数据")
        genderChartView.setNoDataTextColor(Color.BLACK)
        genderChartView.description.isEnabled = false
        // Slice labels are not drawn on the pie; setGroupBarChartData puts the group names and
        // rates into a custom legend instead.
        genderChartView.setDrawEntryLabels(false)
        // 中间区域圆盘是否旋转
        genderChartView.isRotationEnabled = false
        // 触摸是否开启
        genderChartView.setTouchEnabled(false)
        // A zero-alpha transparent circle and a hole radius of 70, given in percent of the pie's
        // radius, draw the pie as a thin ring.
        genderChartView.setTransparentCircleAlpha(0)
        // 中心圆半径
        genderChartView.holeRadius = 70F

        // 初始化年龄比例Chart
        val ageChartView =
            v.findViewById<com.github.mikephil.charting.charts.BarChart>(R.id.ageChartView)
        // The age chart is a grouped bar chart. Scaling is off on both axes, so the fixed x range
        // set in setGroupBarChartData stays fully in view.
        ageChartView.setNoDataText("暂无数据")
        ageChartView.setNoDataTextColor(Color.BLACK)
        val ageChartViewAxisRight = ageChartView.axisRight
        ageChartViewAxisRight.isEnabled = false
        ageChartView.legend.isEnabled = false
        ageChartView.description.isEnabled = false
        ageChartView.isScaleEnabled = false
        // The bar chart uses its own marker class and custom_bar_marker_view layout. The marker
        // shows the ChartMarkViewData built in setGroupBarChartData.
        val ageChartViewMarkerView = BarChartMarkerView(mActivity, R.layout.custom_bar_marker_view)
        ageChartViewMarkerView.chartView = ageChartView
        ageChartView.marker = ageChartViewMarkerView
        // Same clear-then-highlight order and shared five-second timer as the line charts.
        ageChartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                ageChartView.highlightValue(h)
                if (mDisposable != null) {
                    mDisposable?.dispose()
                }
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
        val ageChartViewAxisLeft = ageChartView.axisLeft
        ageChartViewAxisLeft.setDrawGridLines(false)
        ageChartViewAxisLeft.setDrawGridLines(false)
        ageChartViewAxisLeft.setDrawZeroLine(true)
        // Granularity 20 keeps left-axis labels at least 20 apart, so values from 0 to 60 get
        // labels 0, 20, 40 and 60. The formatter truncates each to an integer.
        ageChartViewAxisLeft.granularity = 20F
        ageChartViewAxisLeft.textSize = 10F
        ageChartViewAxisLeft.axisLineColor = Color.parseColor("#DDDDDD")
        ageChartViewAxisLeft.textColor = Color.parseColor("#999999")
        ageChartViewAxisLeft.zeroLineColor = Color.parseColor("#DDDDDD")
        ageChartViewAxisLeft.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toInt().toString()
            }
        }
    }

    /**
     * Removes the highlight, and with it the marker, from every chart that has a selection
     * listener. The pie is left out because it cannot be touched. A new selectable chart has to be
     * added here, or its marker would stay beside one on another chart.
     */
    private fun clearChartMarkerView() {
        v.findViewById<BarChart>(R.id.ageChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.reachCountChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.praiseCountChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.accessCountChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.overrideCountChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.chartView).highlightValue(null)
    }

    /**
     * Registers this object for the summary tiles, the hint titles and icons, the attention views
     * and the time controls. A registered id does something only if onClick has a branch for it.
     * Views that initData made GONE or INVISIBLE get no taps until something shows them, though
     * callOnClick still reaches onClick.
     */
    private fun setOnClickListener() {
        v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.timeView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.view1).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.moodCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.clickLinkCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.overviewAttentionView).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.dataAttentionLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.effectAttentionView).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.audienceAttentionLayout).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.overrideCountTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.overrideCountHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.accessCountTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.accessCountHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.praiseCountTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.praiseCountHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.ageAndGenderTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.ageAndGenderHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.cityTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.cityHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.countryTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.countryHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.dataLayoutInteractionsTitleView)
            .setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.dataLayoutInteractionsHintView)
            .setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.reachTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.reachHintView).setOnClickListener(this)
    }

    /**
     * One handler for every registered view, dispatched on view id. Tile branches tint the tapped
     * tile, clear the other tiles in its panel and redraw that panel's chart from the cache. Hint
     * branches fill the shared hintDialog and show it. timeView opens the range dialog, and view1
     * forwards to timeView. A null view or an id with no branch does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.fansCountLayout -> {
                // #207D7AF7 is the indicator purple at alpha 0x20, a light tint on the selected
                // tile; 0x00000000 is fully transparent. The first panel has four tiles, so each
                // of its branches clears exactly the other three.
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(0x00000000)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(0x00000000)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(0x00000000)
                // Draws the cached fansGrowth series into chartView. If no payload has stored that
                // key yet the lookup is null, and chartView is swapped for its empty view.
                changeAggregationChart(aggregationChartDataMap["fansGrowth"], 1)
            }
            R.id.pushCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(0x00000000)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setBackgroundColor(0x00000000)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(0x00000000)
                changeAggregationChart(aggregationChartDataMap["postCount"], 1)
            }
            R.id.interactionsCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(0x00000000)
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(0x00000000)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(0x00000000)
                changeAggregationChart(aggregationChartDataMap["engagement"], 1)
            }
            R.id.fansTotalCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(0x00000000)
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(0x00000000)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(0x00000000)
                changeAggregationChart(aggregationChartDataMap["fansCount"], 1)
            }
            // The second panel follows the same pattern with reactionTotal, commentCount,
            // shareCount and linkClicksCount, drawing through type 2 into
            // dataLayoutInteractionsChartView.
            R.id.moodCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.moodCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setBackgroundColor(0x00000000)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).setBackgroundColor(0x00000000)
                v.findViewById<LinearLayoutCompat>(R.id.clickLinkCountLayout).setBackgroundColor(0x00000000)
                changeAggregationChart(aggregationChartDataMap["reactionTotal"], 2)
            }
            R.id.commentCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.moodCountLayout).setBackgroundColor(0x00000000)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).setBackgroundColor(0x00000000)
                v.findViewById<LinearLayoutCompat>(R.id.clickLinkCountLayout).setBackgroundColor(0x00000000)
                changeAggregationChart(aggregationChartDataMap["commentCount"], 2)
            }
            R.id.shareCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.moodCountLayout).setBackgroundColor(0x00000000)
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setBackgroundColor(0x00000000)
                v.findViewById<LinearLayoutCompat>(R.id.clickLinkCountLayout).setBackgroundColor(0x00000000)
                changeAggregationChart(aggregationChartDataMap["shareCount"], 2)
            }
            R.id.clickLinkCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.clickLinkCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.moodCountLayout).setBackgroundColor(0x00000000)
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setBackgroundColor(0x00000000)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).setBackgroundColor(0x00000000)
                changeAggregationChart(aggregationChartDataMap["linkClicksCount"], 2)
            }
            R.id.audienceAttentionLayout -> {
                // The audience and effect hints set a title and format their body with the
                // personal_center_facebook string as the only argument; they do not set the
                // title's visibility.
                val title = mActivity.getString(R.string.data_center_audience_attention_index_description)
                hintDialog.setTitleText(title)
                val content = String.format(
                    mActivity.getString(R.string.data_center_facebook_audience_attention),
                    mActivity.getString(R.string.personal_center_facebook)
                )
                hintDialog.setContentText(content)
                hintDialog.show()
            }
            R.id.ageAndGenderTitleView, R.id.ageAndGenderHintView -> {
                // The per-metric hints hide the title and show only body text from a fixed string
                // resource.
                hintDialog.setTitleViewVisibility(View.GONE)
                val content =
                    mActivity.getString(R.string.data_center_facebook_audience_attention_age_and_gender)
                hintDialog.setContentText(content)
                hintDialog.show()
            }
            R.id.cityTitleView, R.id.cityHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                val content = mActivity.getString(R.string.data_center_facebook_audience_attention_city)
                hintDialog.setContentText(content)
                hintDialog.show()
            }
            R.id.countryTitleView, R.id.countryHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                val content =
                    mActivity.getString(R.string.data_center_facebook_audience_attention_country)
                hintDialog.setContentText(content)
                hintDialog.show()
            }
            R.id.effectAttentionView -> {
                val title = mActivity.getString(R.string.data_center_effect_attention_index_description)
                hintDialog.setTitleText(title)
                val content = String.format(
                    mActivity.getString(R.string.data_center_facebook_effect_attention),
                    mActivity.getString(R.string.personal_center_facebook)
                )
                hintDialog.setContentText(content)
                hintDialog.show()
            }
            R.id.overrideCountTitleView, R.id.overrideCountHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                val content =
                    mActivity.getString(R.string.data_center_facebook_effect_attention_override_count)
                hintDialog.setContentText(content)
                hintDialog.show()
            }
            R.id.accessCountTitleView, R.id.accessCountHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                val content =
                    mActivity.getString(R.string.data_center_facebook_effect_attention_access_count)
                hintDialog.setContentText(content)
                hintDialog.show()
            }
            R.id.praiseCountTitleView, R.id.praiseCountHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                val content =
                    mActivity.getString(R.string.data_center_facebook_effect_attention_praise_count)
                hintDialog.setContentText(content)
                hintDialog.show()
            }
            // The interactions hint turns the title back on and formats its body with the current
            // time-label text, so it names whatever the label shows: a preset name or a custom
            // range string.
            R.id.dataLayoutInteractionsTitleView, R.id.dataLayoutInteractionsHintView -> {
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                val title = mActivity.getString(R.string.data_center_engagement_data)
                hintDialog.setTitleText(title)
                val content =
                    String.format(
                        mActivity.getString(R.string.data_center_facebook_data_attention_observe),
                        v.findViewById<AppCompatTextView>(R.id.timeView).text
                    )
                hintDialog.setContentText(content)
                hintDialog.show()
            }
            R.id.reachTitleView, R.id.reachHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                val content = mActivity.getString(R.string.data_center_facebook_data_attention_reach)
                hintDialog.setContentText(content)
                hintDialog.show()
            }
            R.id.overviewAttentionView -> {
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                val title = mActivity.getString(R.string.data_center_overview_index_description)
                hintDialog.setTitleText(title)
                // Equal stored start and end mean a single day, so the body names one date;
                // otherwise it names the range. Dashes become slashes, so a stored "Y-03-05"
                // appears as "Y/03/05". The "(-07:00)" suffix matches timeZone, and the platform
                // string is passed twice, once for each of its uses in the format.
                if (mActivity.mPresenter.getCalendarStartTime() == mActivity.mPresenter.getCalendarEndTime()) {
                    val content =
                        String.format(
                            mActivity.getString(R.string.data_center_platform_overview_attention_facebook),
                            "${
                                mActivity.mPresenter.getCalendarStartTime()
                                    .replace("-", "/")
                            } (-07:00) 太平洋时间",
                            mActivity.getString(R.string.personal_center_facebook),
                            mActivity.getString(R.string.personal_center_facebook)
                        )
                    hintDialog.setContentText(content)
                } else {
                    val content =
                        String.format(
                            mActivity.getString(R.string.data_center_platform_overview_attention_facebook),
                            "${
                                mActivity.mPresenter.getCalendarStartTime()
                                    .replace("-", "/")
                            } - ${
                                mActivity.mPresenter.getCalendarEndTime()
                                    .replace("-", "/")
                            } (-07:00) 太平洋时间",
                            mActivity.getString(R.string.personal_center_facebook),
                            mActivity.getString(R.string.personal_center_facebook)
                        )
                    hintDialog.setContentText(content)
                }
                hintDialog.show()
            }
            // setTime runs first so the dialog opens on the type and text matching the presenter's
            // current period, not on whatever it showed last.
            R.id.timeView -> {
                setTime(
                    v.findViewById<AppCompatTextView>(R.id.timeView).text.toString()
                )
                // The dialog reports a type key and display text. The reference dates are
                // recomputed in timeZone on every callback: yesterday, and the days 7, 28 and 30
                // days back from today. Each preset therefore covers whole days ending yesterday;
                // for example, today minus 7 through today minus 1 is 7 days.
                timeDialog.show(mActivity.window.decorView) { key, value ->
                    val yesterdayCalendar = Calendar.getInstance(timeZone)
                    yesterdayCalendar.add(Calendar.DATE, -1)
                    // Calendar.MONTH is zero-based, hence the +1. Values below 10 get a leading
                    // zero, so month 3 becomes "03" and day 9 becomes "09". The result is
                    // yyyy-MM-dd text that compares equal to the strings stored on the presenter.
                    val calendarMonth = yesterdayCalendar.get(Calendar.MONTH) + 1
                    val calendarDay = yesterdayCalendar.get(Calendar.DAY_OF_MONTH)
                    val calendarYear = yesterdayCalendar.get(Calendar.YEAR)
                    val yesterday =
                        "$calendarYear-${if (calendarMonth >= 10) calendarMonth else ("0" + calendarMonth)}-${if (calendarDay >= 10) calendarDay else ("0" + calendarDay)}"
                    val sevenDaysAgoCalendar = Calendar.getInstance(timeZone)
                    sevenDaysAgoCalendar.add(Calendar.DATE, -7)
                    val sevenDaysAgoCalendarMonth = sevenDaysAgoCalendar.get(Calendar.MONTH) + 1
                    val sevenDaysAgoCalendarDay = sevenDaysAgoCalendar.get(Calendar.DAY_OF_MONTH)
                    val sevenDaysAgoCalendarYear = sevenDaysAgoCalendar.get(Calendar.YEAR)
                    val sevenDaysAgo =
                        "$sevenDaysAgoCalendarYear-${if (sevenDaysAgoCalendarMonth >= 10) sevenDaysAgoCalendarMonth else ("0" + sevenDaysAgoCalendarMonth)}-${if (sevenDaysAgoCalendarDay >= 10) sevenDaysAgoCalendarDay else ("0" + sevenDaysAgoCalendarDay)}"
                    val twentyEightDaysAgoCalendar = Calendar.getInstance(timeZone)
                    twentyEightDaysAgoCalendar.add(Calendar.DATE, -28)
                    val twentyEightDaysAgoCalendarMonth =
                        twentyEightDaysAgoCalendar.get(Calendar.MONTH) + 1
                    val twentyEightDaysAgoCalendarDay =
                        twentyEightDaysAgoCalendar.get(Calendar.DAY_OF_MONTH)
                    val twentyEightDaysAgoCalendarYear = twentyEightDaysAgoCalendar.get(Calendar.YEAR)
                    val twentyEightDaysAgo =
                        "$twentyEightDaysAgoCalendarYear-${if (twentyEightDaysAgoCalendarMonth >= 10) twentyEightDaysAgoCalendarMonth else ("0" + twentyEightDaysAgoCalendarMonth)}-${if (twentyEightDaysAgoCalendarDay >= 10) twentyEightDaysAgoCalendarDay else ("0" + twentyEightDaysAgoCalendarDay)}"
                    val thirtyDaysAgoCalendar = Calendar.getInstance(timeZone)
                    thirtyDaysAgoCalendar.add(Calendar.DATE, -30)
                    val thirtyDaysAgoCalendarMonth = thirtyDaysAgoCalendar.get(Calendar.MONTH) + 1
                    val thirtyDaysAgoCalendarDay = thirtyDaysAgoCalendar.get(Calendar.DAY_OF_MONTH)
                    val thirtyDaysAgoCalendarYear = thirtyDaysAgoCalendar.get(Calendar.YEAR)
                    val thirtyDaysAgo =
                        "$thirtyDaysAgoCalendarYear-${if (thirtyDaysAgoCalendarMonth >= 10) thirtyDaysAgoCalendarMonth else ("0" + thirtyDaysAgoCalendarMonth)}-${if (thirtyDaysAgoCalendarDay >= 10) thirtyDaysAgoCalendarDay else ("0" + thirtyDaysAgoCalendarDay)}"
                    // The label and the type field take the dialog's values before the presenter
                    // is updated; for a custom range the label may be replaced again below.
                    v.findViewById<AppCompatTextView>(R.id.timeView).text = value
                    type = key
                    // Each key stores start, end and period on the presenter. Key 6 stores the
                    // 30-day range with period "customize", the same period a free range uses. Any
                    // other key leaves the presenter unchanged, but the call at the end still
                    // runs.
                    when (key) {
                        3 -> {
                            mActivity.mPresenter.setCalendarStartTime(yesterday)
                            mActivity.mPresenter.setCalendarEndTime(yesterday)
                            mActivity.mPresenter.setPeriod("day")
                        }
                        4 -> {
                            mActivity.mPresenter.setCalendarStartTime(sevenDaysAgo)
                            mActivity.mPresenter.setCalendarEndTime(yesterday)
                            mActivity.mPresenter.setPeriod("week")
                        }
                        5 -> {
                            mActivity.mPresenter.setCalendarStartTime(twentyEightDaysAgo)
                            mActivity.mPresenter.setCalendarEndTime(yesterday)
                            mActivity.mPresenter.setPeriod("days_28")
                        }
                        6 -> {
                            mActivity.mPresenter.setCalendarStartTime(thirtyDaysAgo)
                            mActivity.mPresenter.setCalendarEndTime(yesterday)
                            mActivity.mPresenter.setPeriod("customize")
                        }
                        -1 -> {
                            // 自定义时间段，格式为 yyyy.M.d - yyyy.M.d
                            mActivity.mPresenter.setCalendarStartTime(
                                value.split(" - ")[0].split(".")
                                    .let {
                                        "${it[0]}-${if (it[1].toInt() >= 10) it[1] else (0.toString() + it[1])}-${if (it[2].toInt() >= 10) it[2] else (0.toString() + it[2])}"
                                    }
                            )
                            // The end half gets the same treatment as the start half: split on " -
                            // ", then on dots, then pad month and day, so "Y.3.15" becomes
                            // "Y-03-15". The year part is kept as written.
                            mActivity.mPresenter.setCalendarEndTime(
                                value.split(" - ")[1].split(".")
                                    .let {
                                        "${it[0]}-${if (it[1].toInt() >= 10) it[1] else (0.toString() + it[1])}-${if (it[2].toInt() >= 10) it[2] else (0.toString() + it[2])}"
                                    }
                            )
                            // A free range that equals a preset is turned into that preset's
                            // period and label, so the presenter sees "day", "week" or "days_28"
                            // instead of "customize", and setTime later reopens the dialog on that
                            // preset. The type field stays -1 until setTime recomputes it. A range
                            // matching the 30-day option is not checked and stays "customize".
                            if (mActivity.mPresenter.getCalendarStartTime() == yesterday && mActivity.mPresenter.getCalendarEndTime() == yesterday) {
                                mActivity.mPresenter.setPeriod("day")
                                v.findViewById<AppCompatTextView>(R.id.timeView)
                                    .text =
                                    mActivity.getString(R.string.fragment_index_data_change_yesterday)
                            } else if (mActivity.mPresenter.getCalendarStartTime() == sevenDaysAgo && mActivity.mPresenter.getCalendarEndTime() == yesterday) {
                                mActivity.mPresenter.setPeriod("week")
                                v.findViewById<AppCompatTextView>(R.id.timeView)
                                    .text =
                                    mActivity.getString(R.string.fragment_index_data_change_sevenDay)
                            } else if (mActivity.mPresenter.getCalendarStartTime() == twentyEightDaysAgo && mActivity.mPresenter.getCalendarEndTime() == yesterday) {
                                mActivity.mPresenter.setPeriod("days_28")
                                v.findViewById<AppCompatTextView>(R.id.timeView)
                                    .text =
                                    mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
                            } else {
                                mActivity.mPresenter.setPeriod("customize")
                            }
                        }
                    }
                    // Runs after every branch, including unknown keys, and only after start, end
                    // and period are stored, so it always follows the range just chosen.
                    mActivity.mPresenter.getObserveAggregationData()
                }
            }
            R.id.view1 -> {
                // Forwards to the timeView branch so both controls share one path, including the
                // setTime sync.
                v.findViewById<AppCompatTextView>(R.id.timeView).callOnClick()
            }
        }
    }

    // 修改图表数据
    private fun changeAggregationChart(
        chartData: ArrayList<ChartDataInfo>?,
        type: Int
    ) {
        // 1=粉丝增减，2=页面数据
        when (type) {
            // Type 1 redraws chartView from the given series. The parameter named type is the
            // panel number, not the period type, and it shadows the field of that name. The result
            // is three-valued: null for a missing series, false for an empty one, true otherwise.
            // The visibility check below treats null and false alike.
            1 -> {
                // 粉丝增减chart
                val pageFanAddsUniqueChartView = v.findViewById<LineChart>(R.id.chartView)
                val isNotEmpty = if (chartData != null) {
                    // The old data is emptied and the chart notified before clear() drops it. Any
                    // exception raised in between is only printed, so the redraw goes on.
                    if (pageFanAddsUniqueChartView.data != null) {
                        try {
                            val data = pageFanAddsUniqueChartView.data as LineData
                            data.clearValues()
                            pageFanAddsUniqueChartView.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // After clear() the chart has no data. An empty list leaves it that way, and
                    // the safe call on data below then skips notifyDataChanged.
                    pageFanAddsUniqueChartView.clear()
                    if (chartData.isNotEmpty()) {
                        // chart data是可用的
                        var yMin = 0F
                        val values: MutableList<Entry> = mutableListOf()
                        for ((i, value) in chartData.withIndex()) {
                            // yMin starts at 0 and only moves down, so the axis floor is 0 unless
                            // some value is negative: values 3, -2, 5 give -2, and values 3, 1, 5
                            // give 0.
                            yMin = min(value.y, yMin)
                            // x is the list index, not a date, so points are evenly spaced. The
                            // point's label text and its rate go to the marker inside
                            // ChartMarkViewData, whose first argument is 0 for these series.
                            values.add(
                                Entry(
                                    i.toFloat(),
                                    value.y,
                                    ChartMarkViewData(0, value.x, value.rate)
                                )
                            )
                        }
                        //创建数据集
                        val set1 = LineDataSet(values, "")
                        // Straight segments join the points, and the area below the line is filled
                        // with the interactions_chart_fill drawable in the same purple family as
                        // the line.
                        set1.mode = LineDataSet.Mode.LINEAR
                        set1.fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                        set1.color = Color.parseColor("#BCB1F4")
                        set1.lineWidth = 2F
                        set1.setDrawFilled(true)
                        // Circles are drawn only for short series: 7 points show circles, while 28
                        // do not.
                        if (set1.entryCount > 7) {
                            set1.setDrawCircles(false)
                        } else {
                            set1.setDrawCircles(true)
                        }
                        // Circle radius 5 with hole radius 4 leaves a white ring 1 unit wide
                        // around a purple centre.
                        set1.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                        set1.circleRadius = 5F
                        set1.circleHoleRadius = 4F
                        set1.setCircleColor(Color.WHITE)
                        set1.highLightColor = Color.parseColor("#BCB1F4")
                        // The highlight lines are dashed with 6-unit dashes and 4-unit gaps at
                        // phase 0, in the line's own colour.
                        set1.enableDashedHighlightLine(6F, 4F, 0F)
                        //创建数据集的数据对象
                        val data = LineData(set1)
                        data.setValueTextSize(9f)
                        // Point values are not drawn on the line; they appear only in the marker
                        // after a tap.
                        data.setDrawValues(false)
                        // 设置数据
                        pageFanAddsUniqueChartView.data = data
                        val xAxis: XAxis =
                            pageFanAddsUniqueChartView.xAxis
                        xAxis.setDrawGridLines(false)
                        xAxis.position = XAxis.XAxisPosition.BOTTOM
                        xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        xAxis.textColor = Color.parseColor("#999999")
                        // At most four x labels are requested: 3 points give 3 labels, 28 give 4.
                        // Passing false lets the library space them instead of forcing that exact
                        // count.
                        xAxis.setLabelCount(
                            if (chartData.size > 4) 4 else chartData.size,
                            false
                        )
                        // 设置轴之间的间隔
                        xAxis.granularity = 1F
                        // 设置最小值
                        xAxis.axisMinimum = 0F
                        // The x range runs from 0 to size - 1, so the first and last points sit on
                        // the edges; one point gives 0 to 0.
                        xAxis.axisMaximum = chartData.size.toFloat() - 1
                        xAxis.setDrawLabels(true)
                        xAxis.valueFormatter = object : ValueFormatter() {
                            override fun getFormattedValue(value: Float): String {
                                // Maps an axis position back to its point's label by truncating to
                                // an index; a position outside the list gets an empty string from
                                // getOrNull instead of an exception.
                                return chartData.getOrNull(value.toInt())?.x ?: ""
                            }
                        }
                        // With the integer formatter from initData, a step below 1 could print
                        // repeated labels such as 0, 0, 1; granularity 1 prevents that. The floor
                        // is the yMin found above, so negative values stay in view.
                        val leftAxis = pageFanAddsUniqueChartView.axisLeft
                        leftAxis.setDrawGridLines(false)
                        leftAxis.setDrawZeroLine(true)
                        // 设置标签间隔
                        leftAxis.granularity = 1F
                        // 设置最小值
                        leftAxis.axisMinimum = yMin
                        leftAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        leftAxis.textColor = Color.parseColor("#999999")
                        leftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
                    }
                    // These notifications run for full and empty lists alike, so the chart
                    // recalculates and redraws even in its cleared state.
                    pageFanAddsUniqueChartView.data?.notifyDataChanged()
                    pageFanAddsUniqueChartView.notifyDataSetChanged()
                    pageFanAddsUniqueChartView.invalidate()
                    chartData.isNotEmpty()
                } else {
                    null
                }
                // A missing or empty series makes the chart INVISIBLE, which keeps its space, and
                // shows chartViewEmptyView in its place.
                if (isNotEmpty != true) {
                    pageFanAddsUniqueChartView.visibility = View.INVISIBLE
                    v.findViewById<View>(R.id.chartViewEmptyView).visibility = View.VISIBLE
                } else {
                    pageFanAddsUniqueChartView.visibility = View.VISIBLE
                    v.findViewById<View>(R.id.chartViewEmptyView).visibility = View.GONE
                }
            }
            // Type 2 runs the same steps on dataLayoutInteractionsChartView, with one difference:
            // a missing or empty series makes the chart GONE and no empty view is shown.
            2 -> {
                // 页面数据chart
                val pageFanAddsUniqueChartView = v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView)
                val isNotEmpty = if (chartData != null) {
                    if (pageFanAddsUniqueChartView.data != null) {
                        try {
                            val data = pageFanAddsUniqueChartView.data as LineData
                            data.clearValues()
                            pageFanAddsUniqueChartView.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    pageFanAddsUniqueChartView.clear()
                    if (chartData.isNotEmpty()) {
                        // chart data是可用的
                        var yMin = 0F
                        val values: MutableList<Entry> = mutableListOf()
                        for ((i, value) in chartData.withIndex()) {
                            yMin = min(value.y, yMin)
                            values.add(
                                Entry(
                                    i.toFloat(),
                                    value.y,
                                    ChartMarkViewData(0, value.x, value.rate)
                                )
                            )
                        }
                        //创建数据集
                        val set1 = LineDataSet(values, "")
                        set1.mode = LineDataSet.Mode.LINEAR
                        set1.fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                        set1.color = Color.parseColor("#BCB1F4")
                        set1.lineWidth = 2F
                        set1.setDrawFilled(true)
                        if (set1.entryCount > 7) {
                            set1.setDrawCircles(false)
                        } else {
                            set1.setDrawCircles(true)
                        }
                        set1.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                        set1.circleRadius = 5F
                        set1.circleHoleRadius = 4F
                        set1.setCircleColor(Color.WHITE)
                        set1.highLightColor = Color.parseColor("#BCB1F4")
                        set1.enableDashedHighlightLine(6F, 4F, 0F)
                        //创建数据集的数据对象
                        val data = LineData(set1)
                        data.setValueTextSize(9f)
                        data.setDrawValues(false)
                        // 设置数据
                        pageFanAddsUniqueChartView.data = data
                        val xAxis: XAxis =
                            pageFanAddsUniqueChartView.xAxis
                        xAxis.setDrawGridLines(false)
                        xAxis.position = XAxis.XAxisPosition.BOTTOM
                        xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        xAxis.textColor = Color.parseColor("#999999")
                        xAxis.setLabelCount(
                            if (chartData.size > 4) 4 else chartData.size,
                            false
                        )
                        // 设置轴之间的间隔
                        xAxis.granularity = 1F
                        // 设置最小值
                        xAxis.axisMinimum = 0F
                        xAxis.axisMaximum = chartData.size.toFloat() - 1
                        xAxis.setDrawLabels(true)
                        xAxis.valueFormatter = object : ValueFormatter() {
                            override fun getFormattedValue(value: Float): String {
                                return chartData.getOrNull(value.toInt())?.x ?: ""
                            }
                        }
                        val leftAxis = pageFanAddsUniqueChartView.axisLeft
                        leftAxis.setDrawGridLines(false)
                        leftAxis.setDrawZeroLine(true)
                        // 设置标签间隔
                        leftAxis.granularity = 1F
                        // 设置最小值
                        leftAxis.axisMinimum = yMin
                        leftAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        leftAxis.textColor = Color.parseColor("#999999")
                        leftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
                    }
                    pageFanAddsUniqueChartView.data?.notifyDataChanged()
                    pageFanAddsUniqueChartView.notifyDataSetChanged()
                    pageFanAddsUniqueChartView.invalidate()
                    chartData.isNotEmpty()
                } else {
                    null
                }
                if (isNotEmpty != true) {
                    pageFanAddsUniqueChartView.visibility = View.GONE
                } else {
                    pageFanAddsUniqueChartView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Routes each named series in the payload. Eight names are only cached for the switchable
     * panels. postImpressionUnique, pageFanAddsUnique, reach and profileViews are drawn at once
     * into their own charts. Unlisted names are ignored, and a null data list does nothing.
     */
    override fun setLineChartData(chartData: ChartEntity) {
        chartData.data?.forEach {
            when (it.name) {
                "shareCount" -> { // 分享数
                    aggregationChartDataMap["shareCount"] = it.chartData
                }
                "reactionTotal" -> { // 心情
                    aggregationChartDataMap["reactionTotal"] = it.chartData
                    // Right after caching, the mood tile is clicked by code, which tints it and
                    // draws this series through onClick. Each payload containing reactionTotal
                    // therefore resets the second panel to the mood tile, whichever tile was
                    // chosen before.
                    v.findViewById<LinearLayoutCompat>(R.id.moodCountLayout).callOnClick()
                }
                "engagement" -> { // 互动量
                    // Cached only; engagement is drawn when its tile is tapped, because no click
                    // by code follows here.
                    aggregationChartDataMap["engagement"] = it.chartData
                }
                "postImpressionUnique" -> { // 覆盖人数
                    // Drawn directly, with the same steps as changeAggregationChart. The chart is
                    // rebuilt only when the series is non-null, so a null series leaves the
                    // earlier data on screen. This branch never changes the chart's visibility.
                    val pageFanAddsUniqueChartView = v.findViewById<LineChart>(R.id.reachCountChartView)
                    if (it.chartData != null) {
                        if (pageFanAddsUniqueChartView.data != null) {
                            try {
                                val data = pageFanAddsUniqueChartView.data as LineData
                                data.clearValues()
                                pageFanAddsUniqueChartView.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        pageFanAddsUniqueChartView.clear()
                        if (it.chartData!!.isNotEmpty()) {
                            // chart data是可用的
                            var yMin = 0F
                            val values: MutableList<Entry> = mutableListOf()
                            // Same rules as the panel charts: 30 points give no circles, 4 x
                            // labels and an x range of 0 to 29, and the axis floor drops below 0
                            // only for negative values.
                            it.chartData!!.forEachIndexed { i, value ->
                                yMin = min(value.y, yMin)
                                values.add(
                                    Entry(
                                        i.toFloat(),
                                        value.y,
                                        ChartMarkViewData(0, value.x, value.rate)
                                    )
                                )
                            }
                            //创建数据集
                            val set1 = LineDataSet(values, "")
                            set1.mode = LineDataSet.Mode.LINEAR
                            set1.fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                            set1.color = Color.parseColor("#BCB1F4")
                            set1.lineWidth = 2F
                            set1.setDrawFilled(true)
                            if (set1.entryCount > 7) {
                                set1.setDrawCircles(false)
                            } else {
                                set1.setDrawCircles(true)
                            }
                            set1.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                            set1.circleRadius = 5F
                            set1.circleHoleRadius = 4F
                            set1.setCircleColor(Color.WHITE)
                            set1.highLightColor = Color.parseColor("#BCB1F4")
                            set1.enableDashedHighlightLine(6F, 4F, 0F)
                            //创建数据集的数据对象
                            val data = LineData(set1)
                            data.setValueTextSize(9f)
                            data.setDrawValues(false)
                            // 设置数据
                            pageFanAddsUniqueChartView.data = data
                            val xAxis: XAxis =
                                pageFanAddsUniqueChartView.xAxis
                            xAxis.setDrawGridLines(false)
                            xAxis.position = XAxis.XAxisPosition.BOTTOM
                            xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                            xAxis.textColor = Color.parseColor("#999999")
                            xAxis.setLabelCount(
                                if (it.chartData!!.size > 4) 4 else it.chartData!!.size,
                                false
                            )
                            // 设置轴之间的间隔
                            xAxis.granularity = 1F
                            // 设置最小值
                            xAxis.axisMinimum = 0F
                            xAxis.axisMaximum = it.chartData!!.size.toFloat() - 1
                            xAxis.setDrawLabels(true)
                            // The list is held in a local so the formatter, which runs on every
                            // redraw, keeps reading this payload's labels.
                            val labelData = it.chartData!!
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return labelData.getOrNull(value.toInt())?.x ?: ""
                                }
                            }
                            val leftAxis = pageFanAddsUniqueChartView.axisLeft
                            leftAxis.setDrawGridLines(false)
                            leftAxis.setDrawZeroLine(true)
                            // 设置标签间隔
                            leftAxis.granularity = 1F
                            // 设置最小值
                            leftAxis.axisMinimum = yMin
                            leftAxis.axisLineColor = Color.parseColor("#DDDDDD")
                            leftAxis.textColor = Color.parseColor("#999999")
                            leftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
                        }
                        pageFanAddsUniqueChartView.data?.notifyDataChanged()
                        pageFanAddsUniqueChartView.notifyDataSetChanged()
                        pageFanAddsUniqueChartView.invalidate()
                    }
                }
                "fansCount" -> { // 总粉丝量
                    aggregationChartDataMap["fansCount"] = it.chartData
                    // Clicking the total-followers tile by code draws this series into chartView,
                    // so each payload with fansCount resets the first panel to that tile.
                    v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).callOnClick()
                }
                "pageFanAddsUnique" -> { // 增加赞
                    // Same pipeline as postImpressionUnique, drawn into praiseCountChartView.
                    val pageFanAddsUniqueChartView = v.findViewById<LineChart>(R.id.praiseCountChartView)
                    if (it.chartData != null) {
                        if (pageFanAddsUniqueChartView.data != null) {
                            try {
                                val data = pageFanAddsUniqueChartView.data as LineData
                                data.clearValues()
                                pageFanAddsUniqueChartView.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        pageFanAddsUniqueChartView.clear()
                        if (it.chartData!!.isNotEmpty()) {
                            // chart data是可用的
                            var yMin = 0f
                            val values: MutableList<Entry> = mutableListOf()
                            it.chartData!!.forEachIndexed { i, value ->
                                yMin = min(value.y, yMin)
                                values.add(
                                    Entry(
                                        i.toFloat(),
                                        value.y,
                                        ChartMarkViewData(0, value.x, value.rate)
                                    )
                                )
                            }
                            //创建数据集
                            val set1 = LineDataSet(values, "")
                            set1.mode = LineDataSet.Mode.LINEAR
                            set1.fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                            set1.color = Color.parseColor("#BCB1F4")
                            set1.lineWidth = 2F
                            set1.setDrawFilled(true)
                            if (set1.entryCount > 7) {
                                set1.setDrawCircles(false)
                            } else {
                                set1.setDrawCircles(true)
                            }
                            set1.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                            set1.circleRadius = 5F
                            set1.circleHoleRadius = 4F
                            set1.setCircleColor(Color.WHITE)
                            set1.highLightColor = Color.parseColor("#BCB1F4")
                            set1.enableDashedHighlightLine(6F, 4F, 0F)
                            //创建数据集的数据对象
                            val data = LineData(set1)
                            data.setValueTextSize(9f)
                            data.setDrawValues(false)
                            // 设置数据
                            pageFanAddsUniqueChartView.data = data
                            val xAxis: XAxis =
                                pageFanAddsUniqueChartView.xAxis
                            xAxis.setDrawGridLines(false)
                            xAxis.position = XAxis.XAxisPosition.BOTTOM
                            xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                            xAxis.textColor = Color.parseColor("#999999")
                            xAxis.setLabelCount(
                                if (it.chartData!!.size > 4) 4 else it.chartData!!.size,
                                false
                            )
                            // 设置轴之间的间隔
                            xAxis.granularity = 1F
                            // 设置最小值
                            xAxis.axisMinimum = 0F
                            xAxis.axisMaximum = it.chartData!!.size.toFloat() - 1
                            xAxis.setDrawLabels(true)
                            val labelData = it.chartData!!
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return labelData.getOrNull(value.toInt())?.x ?: ""
                                }
                            }
                            val leftAxis = pageFanAddsUniqueChartView.axisLeft
                            leftAxis.setDrawGridLines(false)
                            leftAxis.setDrawZeroLine(true)
                            // 设置标签间隔
                            leftAxis.granularity = 1F
                            // 设置最小值
                            leftAxis.axisMinimum = yMin
                            leftAxis.axisLineColor = Color.parseColor("#DDDDDD")
                            leftAxis.textColor = Color.parseColor("#999999")
                            leftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
                        }
                        pageFanAddsUniqueChartView.data?.notifyDataChanged()
                        pageFanAddsUniqueChartView.notifyDataSetChanged()
                        pageFanAddsUniqueChartView.invalidate()
                    }
                }
                "reach" -> { // 重复用户
                    // Same pipeline, drawn into overrideCountChartView.
                    val pageFanAddsUniqueChartView = v.findViewById<LineChart>(R.id.overrideCountChartView)
                    if (it.chartData != null) {
                        if (pageFanAddsUniqueChartView.data != null) {
                            try {
                                val data = pageFanAddsUniqueChartView.data as LineData
                                data.clearValues()
                                pageFanAddsUniqueChartView.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        pageFanAddsUniqueChartView.clear()
                        if (it.chartData!!.isNotEmpty()) {
                            // chart data是可用的
                            var yMin = 0F
                            val values: MutableList<Entry> = mutableListOf()
                            it.chartData!!.forEachIndexed { i, value ->
                                yMin = min(value.y, yMin)
                                values.add(
                                    Entry(
                                        i.toFloat(),
                                        value.y,
                                        ChartMarkViewData(0, value.x, value.rate)
                                    )
                                )
                            }
                            //创建数据集
                            val set1 = LineDataSet(values, "")
                            set1.mode = LineDataSet.Mode.LINEAR
                            set1.fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                            set1.color = Color.parseColor("#BCB1F4")
                            set1.lineWidth = 2F
                            set1.setDrawFilled(true)
                            if (set1.entryCount > 7) {
                                set1.setDrawCircles(false)
                            } else {
                                set1.setDrawCircles(true)
                            }
                            set1.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                            set1.circleRadius = 5F
                            set1.circleHoleRadius = 4F
                            set1.setCircleColor(Color.WHITE)
                            set1.highLightColor = Color.parseColor("#BCB1F4")
                            set1.enableDashedHighlightLine(6F, 4F, 0F)
                            //创建数据集的数据对象
                            val data = LineData(set1)
                            data.setValueTextSize(9f)
                            data.setDrawValues(false)
                            // 设置数据
                            pageFanAddsUniqueChartView.data = data
                            val xAxis: XAxis =
                                pageFanAddsUniqueChartView.xAxis
                            xAxis.setDrawGridLines(false)
                            xAxis.position = XAxis.XAxisPosition.BOTTOM
                            xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                            xAxis.textColor = Color.parseColor("#999999")
                            xAxis.setLabelCount(
                                if (it.chartData!!.size > 4) 4 else it.chartData!!.size,
                                false
                            )
                            // 设置轴之间的间隔
                            xAxis.granularity = 1F
                            // 设置最小值
                            xAxis.axisMinimum = 0F
                            xAxis.axisMaximum = it.chartData!!.size.toFloat() - 1
                            xAxis.setDrawLabels(true)
                            val labelData = it.chartData!!
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return labelData.getOrNull(value.toInt())?.x ?: ""
                                }
                            }
                            val leftAxis = pageFanAddsUniqueChartView.axisLeft
                            leftAxis.setDrawGridLines(false)
                            leftAxis.setDrawZeroLine(true)
                            // 设置标签间隔
                            leftAxis.granularity = 1F
                            // 设置最小值
                            leftAxis.axisMinimum = yMin
                            leftAxis.axisLineColor = Color.parseColor("#DDDDDD")
                            leftAxis.textColor = Color.parseColor("#999999")
                            leftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
                        }
                        pageFanAddsUniqueChartView.data?.notifyDataChanged()
                        pageFanAddsUniqueChartView.notifyDataSetChanged()
                        pageFanAddsUniqueChartView.invalidate()
                    }
                }
                "linkClicksCount" -> { // 点击链接数
                    aggregationChartDataMap["linkClicksCount"] = it.chartData
                }
                "commentCount" -> { // 内容评论数
                    aggregationChartDataMap["commentCount"] = it.chartData
                }
                "profileViews" -> { // 接入数
                    // Same pipeline, drawn into accessCountChartView.
                    val pageFanAddsUniqueChartView = v.findViewById<LineChart>(R.id.accessCountChartView)
                    if (it.chartData != null) {
                        if (pageFanAddsUniqueChartView.data != null) {
                            try {
                                val data = pageFanAddsUniqueChartView.data as LineData
                                data.clearValues()
                                pageFanAddsUniqueChartView.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        pageFanAddsUniqueChartView.clear()
                        if (it.chartData!!.isNotEmpty()) {
                            // chart data是可用的
                            var yMin = 0F
                            val values: MutableList<Entry> = mutableListOf()
                            it.chartData!!.forEachIndexed { i, value ->
                                yMin = min(value.y, yMin)
                                values.add(
                                    Entry(
                                        i.toFloat(),
                                        value.y,
                                        ChartMarkViewData(0, value.x, value.rate)
                                    )
                                )
                            }
                            //创建数据集
                            val set1 = LineDataSet(values, "")
                            set1.mode = LineDataSet.Mode.LINEAR
                            set1.fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                            set1.color = Color.parseColor("#BCB1F4")
                            set1.lineWidth = 2F
                            set1.setDrawFilled(true)
                            if (set1.entryCount > 7) {
                                set1.setDrawCircles(false)
                            } else {
                                set1.setDrawCircles(true)
                            }
                            set1.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                            set1.circleRadius = 5F
                            set1.circleHoleRadius = 4F
                            set1.setCircleColor(Color.WHITE)
                            set1.highLightColor = Color.parseColor("#BCB1F4")
                            set1.enableDashedHighlightLine(6F, 4F, 0F)
                            //创建数据集的数据对象
                            val data = LineData(set1)
                            data.setValueTextSize(9f)
                            data.setDrawValues(false)
                            // 设置数据
                            pageFanAddsUniqueChartView.data = data
                            val xAxis: XAxis =
                                pageFanAddsUniqueChartView.xAxis
                            xAxis.setDrawGridLines(false)
                            xAxis.position = XAxis.XAxisPosition.BOTTOM
                            xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                            xAxis.textColor = Color.parseColor("#999999")
                            xAxis.setLabelCount(
                                if (it.chartData!!.size > 4) 4 else it.chartData!!.size,
                                false
                            )
                            // 设置轴之间的间隔
                            xAxis.granularity = 1F
                            // 设置最小值
                            xAxis.axisMinimum = 0F
                            xAxis.axisMaximum = it.chartData!!.size.toFloat() - 1
                            xAxis.setDrawLabels(true)
                            val labelData = it.chartData!!
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return labelData.getOrNull(value.toInt())?.x ?: ""
                                }
                            }
                            val leftAxis = pageFanAddsUniqueChartView.axisLeft
                            leftAxis.setDrawGridLines(false)
                            leftAxis.setDrawZeroLine(true)
                            // 设置标签间隔
                            leftAxis.granularity = 1F
                            // 设置最小值
                            leftAxis.axisMinimum = yMin
                            leftAxis.axisLineColor = Color.parseColor("#DDDDDD")
                            leftAxis.textColor = Color.parseColor("#999999")
                            leftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
                        }
                        pageFanAddsUniqueChartView.data?.notifyDataChanged()
                        pageFanAddsUniqueChartView.notifyDataSetChanged()
                        pageFanAddsUniqueChartView.invalidate()
                    }
                }
                "fansGrowth" -> { // 粉丝增减
                    // Cached only; fansGrowth and postCount are drawn when their tiles are tapped.
                    aggregationChartDataMap["fansGrowth"] = it.chartData
                }
                "postCount" -> { // 推文量
                    aggregationChartDataMap["postCount"] = it.chartData
                }
            }
        }
    }

    /**
     * Fills the headline number and the change percentage for each named metric. A null or empty
     * value shows "-". Most values go through toInt and formatterNumber. postImpressionUnique,
     * pageFanAddsUnique, reach and profileViews are shown as the raw string. Every rate goes to
     * setPercentViewData, and unlisted names are ignored.
     */
    override fun setAggregationData(mChartEntity: ChartEntity) {
        mChartEntity.data?.forEach {
            when (it.name) {
                "shareCount" -> { // 分享数
                    v.findViewById<AppCompatTextView>(R.id.shareCountView).text =
                        if (it.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            formatterNumber(it.value!!.toInt())
                        }
                    val value = it.rate
                    val percentView =
                        v.findViewById<AppCompatTextView>(R.id.shareCountPercentView)
                    setPercentViewData(value, percentView)
                }
                "reactionTotal" -> { // 心情
                    v.findViewById<AppCompatTextView>(R.id.moodCountView).text =
                        if (it.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            formatterNumber(it.value!!.toInt())
                        }
                    val value = it.rate
                    val percentView =
                        v.findViewById<AppCompatTextView>(R.id.moodCountPercentView)
                    setPercentViewData(value, percentView)
                }
                "engagement" -> { // 互动量
                    v.findViewById<AppCompatTextView>(R.id.interactionsCountView).text =
                        if (it.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            formatterNumber(it.value!!.toInt())
                        }
                    val value = it.rate
                    val percentView =
                        v.findViewById<AppCompatTextView>(R.id.interactionsCountPercentView)
                    setPercentViewData(value, percentView)
                }
                "postImpressionUnique" -> { // 覆盖人数
                    v.findViewById<AppCompatTextView>(R.id.reachCountView).text =
                        if (it.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            // Shown exactly as received, without formatterNumber; the same holds
                            // for the praise, repeat-user and access counts below.
                            it.value!!
                        }
                    val value = it.rate
                    val percentView =
                        v.findViewById<AppCompatTextView>(R.id.reachCountPercentChartView)
                    setPercentViewData(value, percentView)
                }
                "fansCount" -> { // 总粉丝量
                    v.findViewById<AppCompatTextView>(R.id.fansTotalCountView).text =
                        if (it.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            formatterNumber(it.value!!.toInt())
                        }
                    val value = it.rate
                    val percentView =
                        v.findViewById<AppCompatTextView>(R.id.fansTotalPercentView)
                    setPercentViewData(value, percentView)
                }
                "pageFanAddsUnique" -> { // 增加赞
                    v.findViewById<AppCompatTextView>(R.id.praiseCountView).text =
                        if (it.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            it.value!!
                        }
                    val value = it.rate
                    val percentView =
                        v.findViewById<AppCompatTextView>(R.id.praiseCountPercentChartView)
                    setPercentViewData(value, percentView)
                }
                "reach" -> { // 重复用户
                    v.findViewById<AppCompatTextView>(R.id.overrideCountView).text =
                        if (it.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            it.value!!
                        }
                    val value = it.rate
                    val percentView =
                        v.findViewById<AppCompatTextView>(R.id.overrideCountPercentChartView)
                    setPercentViewData(value, percentView)
                }
                "linkClicksCount" -> { // 点击链接数
                    v.findViewById<AppCompatTextView>(R.id.clickLinkCountView).text =
                        if (it.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            formatterNumber(it.value!!.toInt())
                        }
                    val value = it.rate
                    val percentView =
                        v.findViewById<AppCompatTextView>(R.id.clickLinkCountPercentView)
                    setPercentViewData(value, percentView)
                }
                "commentCount" -> { // 内容评论数
                    v.findViewById<AppCompatTextView>(R.id.commentCountView).text =
                        if (it.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            formatterNumber(it.value!!.toInt())
                        }
                    val value = it.rate
                    val percentView =
                        v.findViewById<AppCompatTextView>(R.id.commentCountPercentView)
                    setPercentViewData(value, percentView)
                }
                "profileViews" -> { // 接入数
                    v.findViewById<AppCompatTextView>(R.id.accessCountView).text =
                        if (it.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            it.value!!
                        }
                    val value = it.rate
                    val percentView =
                        v.findViewById<AppCompatTextView>(R.id.accessCountPercentChartView)
                    setPercentViewData(value, percentView)
                }
                "fansGrowth" -> { // 粉丝增减
                    v.findViewById<AppCompatTextView>(R.id.fansCountView).text =
                        if (it.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            formatterNumber(it.value!!.toInt())
                        }
                    val value = it.rate
                    val percentView =
                        v.findViewById<AppCompatTextView>(R.id.fansCountPercentView)
                    setPercentViewData(value, percentView)
                }
                "postCount" -> { // 推文量
                    v.findViewById<AppCompatTextView>(R.id.pushCountView).text =
                        if (it.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            formatterNumber(it.value!!.toInt())
                        }
                    val value = it.rate
                    val percentView =
                        v.findViewById<AppCompatTextView>(R.id.pushCountPercentView)
                    setPercentViewData(value, percentView)
                }
            }
        }
    }

    /**
     * Handles only the age_gender entry, which feeds both the age bar chart and the gender pie
     * from one group list. Each group carries per-age values for the bars and an overall rate for
     * the pie. The shared empty view shows only when both charts end up GONE.
     */
    override fun setGroupBarChartData(chartData: ChartEntity) {
        chartData.data?.forEach { info ->
            when (info.name) {
                "age_gender" -> {
                    val ageChart =
                        v.findViewById<com.github.mikephil.charting.charts.BarChart>(
                            R.id.ageChartView
                        )
                    // Three outcomes: null for a missing list, false for an empty one, and
                    // otherwise whether the built data has any entry. Only true shows the chart.
                    val isDataAvailable = if (info.chartData == null) {
                        null
                    } else {
                        if (info.chartData!!.isNotEmpty()) {
                            val dataSets = arrayListOf<BarDataSet>()
                            // One BarDataSet per group, labelled with the group name. A group
                            // named other than male or female still gets a set, but keeps the
                            // library's default colours.
                            info.chartData!!.forEach {
                                // Each age category becomes one bar at its index, and the value
                                // loses its percent sign, so "12.5%" plots as 12.5. The marker
                                // data carries 1 for male, 0 for female and -1 otherwise, plus the
                                // formatted age text.
                                val valueList = arrayListOf<BarEntry>()
                                // A category "18-24" becomes "18岁-24岁"; one with no dash keeps its
                                // first two characters, so "65+" becomes "65岁以上". Either is passed
                                // into the age_chart_mark_hint format.
                                it.data?.forEachIndexed { index, chartDataInfo ->
                                    valueList.add(
                                        BarEntry(
                                            index.toFloat(),
                                            chartDataInfo.value.replace("%", "").toFloat(),
                                            ChartMarkViewData(
                                                when (it.groupName) {
                                                    "male" -> 1
                                                    "female" -> 0
                                                    else -> -1
                                                },
                                                mActivity.getString(R.string.age_chart_mark_hint).format(
                                                    chartDataInfo.category.split("-").let { item ->
                                                        if (item.size > 1) {
                                                            "${item[0]}岁" + "-" + "${item[1]}岁"
                                                        } else {
                                                            "${
                                                                item[0].substring(
                                                                    0,
                                                                    2
                                                                )
                                                            }岁以上"
                                                        }
                                                    }
                                                ),
                                                ""
                                            )
                                        )
                                    )
                                }
                                val barDataGroup =
                                    BarDataSet(valueList, it.groupName)
                                // Highlighted bars are overlaid in white at alpha 127, about half
                                // opacity, over the group's own colour.
                                if (it.groupName == "male") {
                                    barDataGroup.highLightColor =
                                        mActivity.getResources()
                                            .getColor(R.color.white)
                                    barDataGroup.highLightAlpha =
                                        127 /* for transparency*/
                                    barDataGroup.color =
                                        mActivity.getResources()
                                            .getColor(R.color.pie_chart_man)
                                } else if (it.groupName == "female") {
                                    barDataGroup.highLightColor =
                                        mActivity.getResources()
                                            .getColor(R.color.white)
                                    barDataGroup.color =
                                        mActivity.getResources()
                                            .getColor(R.color.pie_chart_woman)
                                    barDataGroup.highLightAlpha =
                                        127 /* for transparency*/
                                }
                                dataSets.add(barDataGroup)
                            }

                            //创建数据集的数据对象
                            val data = BarData(dataSets.toList())
                            // Bar width 0.35, group space 0.24 and bar space 0.01 fix the group
                            // width: with two sets it is 2 × (0.35 + 0.01) + 0.24 = 0.96 x units.
                            data.barWidth = 0.35F
                            data.setDrawValues(false)
                            // 设置数据
                            ageChart.data = data
                            val xAxis =
                                ageChart.xAxis
                            xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                            xAxis.textColor = Color.parseColor("#999999")
                            xAxis.granularity = 1F
                            xAxis.position = XAxis.XAxisPosition.BOTTOM
                            xAxis.setDrawGridLines(false)
                            // Groups start at x = 1, the fromX passed to groupBars; with two sets
                            // the maximum computed below is 1 + 0.96 × 7 = 7.72.
                            xAxis.axisMinimum = 1F
                            // The start plus seven group widths, computed with the same group space
                            // and bar space that groupBars uses below. The two calls must keep
                            // matching arguments.
                            xAxis.axisMaximum = 1F +
                                ageChart.barData.getGroupWidth(
                                    0.24F,
                                    0.01F
                                ) * 7F
                            // Centred labels sit in the middle of each group; the text is just the
                            // integer part of the position passed in.
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return value.toInt().toString()
                                }
                            }
                            xAxis.setCenterAxisLabels(true)
                            // groupBars rewrites each entry's x so the sets sit side by side from
                            // x = 1. It must run after the data and bar width are set, and it must
                            // use the same spaces as getGroupWidth above.
                            ageChart.groupBars(1F, 0.24F, 0.01F)
                            ageChart.invalidate()
                            (ageChart.data as BarData).entryCount != 0
                        } else {
                            false
                        }
                    }
                    if (isDataAvailable != true) {
                        ageChart.visibility = View.GONE
                    } else {
                        ageChart.visibility = View.VISIBLE
                    }

                    val genderChart =
                        v.findViewById<PieChart>(R.id.genderChartView)
                    val isDataAvailable2 = if (info.chartData == null) {
                        null
                    } else {
                        // Unlike the bar chart, the pie is cleared first, so a non-null but empty
                        // list leaves no entries and the entryCount check hides the pie.
                        genderChart.clear()
                        val valueList = arrayListOf<PieEntry>()
                        info.chartData!!.forEach {
                            // A group with an empty rate gets no slice; a rate of "48%" becomes a
                            // slice of 48 labelled with the group name.
                            if (it.rate.isNotEmpty()) {
                                valueList.add(
                                    PieEntry(
                                        it.rate.replace("%", "").toFloat(),
                                        it.groupName
                                    )
                                )
                            }
                        }
                        val pieDataSet = PieDataSet(valueList, "") // Label
                        // resetColors drops the default colour, so only the colours added next are
                        // used: one per male or female group, in list order. The library cycles
                        // colours by slice index, so slices and colours line up when every group
                        // is male or female and has a rate.
                        pieDataSet.resetColors()
                        info.chartData!!.forEach {
                            if (it.groupName == "male") {
                                pieDataSet.addColor(mActivity.getResources().getColor(R.color.pie_chart_man))
                            } else if (it.groupName == "female") {
                                pieDataSet.addColor(mActivity.getResources().getColor(R.color.pie_chart_woman))
                            }
                        }
                        //创建数据集的数据对象
                        val data = PieData(pieDataSet)
                        data.setDrawValues(false)
                        genderChart.data = data
                        val legend =
                            genderChart.legend
                        legend.horizontalAlignment =
                            Legend.LegendHorizontalAlignment.LEFT
                        legend.verticalAlignment =
                            Legend.LegendVerticalAlignment.TOP
                        // A vertical legend at the top left replaces the slice labels, with text
                        // size 11.
                        legend.orientation = Legend.LegendOrientation.VERTICAL
                        legend.textSize = 11F

                        // 系列列表
                        val legendEntries: ArrayList<LegendEntry> = ArrayList()
                        info.chartData!!.forEach {
                            if (it.groupName == "male") {
                                // Custom legend entries read "男性" or "女性" followed by the raw rate
                                // string, in the group's colour. NaN form size and line width make
                                // the legend fall back to its own defaults.
                                val entry = LegendEntry(
                                    "男性 ${it.rate}",
                                    Legend.LegendForm.DEFAULT,
                                    Float.NaN,
                                    Float.NaN,
                                    null,
                                    mActivity.getResources().getColor(R.color.pie_chart_man)
                                )
                                legendEntries.add(entry)
                            } else if (it.groupName == "female") {
                                val entry = LegendEntry(
                                    "女性 ${it.rate}",
                                    Legend.LegendForm.DEFAULT,
                                    Float.NaN,
                                    Float.NaN,
                                    null,
                                    mActivity.getResources().getColor(R.color.pie_chart_woman)
                                )
                                legendEntries.add(entry)
                            }
                        }
                        legend.setCustom(legendEntries)
                        genderChart.invalidate()
                        genderChart.data.entryCount != 0
                    }
                    if (isDataAvailable2 != true) {
                        genderChart.visibility = View.GONE
                    } else {
                        genderChart.visibility = View.VISIBLE
                    }
                    // The shared empty view appears only when both charts are GONE; one visible
                    // chart is enough to hide it.
                    if (v.findViewById<com.github.mikephil.charting.charts.BarChart>(R.id.ageChartView).visibility ==
                        View.GONE &&
                        v.findViewById<PieChart>(
                            R.id.genderChartView
                        ).visibility == View.GONE
                    ) {
                        v.findViewById<View>(R.id.ageAndGenderChartEmptyView).visibility =
                            View.VISIBLE
                    } else {
                        v.findViewById<View>(R.id.ageAndGenderChartEmptyView).visibility =
                            View.GONE
                    }
                }
            }
        }
    }

    /**
     * Fills the city and country ranking lists from fans_city and fans_country. Each gets a new
     * DataCenterRankingAdapter over its list, with 0 as the last argument. A missing or empty list
     * swaps the list for its empty view, and other names are ignored.
     */
    override fun setBarChartData(chartData: ChartEntity) {
        chartData.data?.forEach { info ->
            when (info.name) {
                "fans_city" -> { // 城市
                    val isCityDataAvailable = if (info.chartData != null) {
                        if (info.chartData!!.isNotEmpty()) {
                            val adapter =
                                DataCenterRankingAdapter(
                                    info.chartData!!,
                                    mActivity as AppCompatActivity,
                                    0
                                )
                            for (item in info.chartData!!) {
                            }
                            v.findViewById<RecyclerView>(R.id.cityRankingListView)
                                .adapter = adapter
                            true
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                    // Here missing and empty both give false: the list hides and its empty view
                    // shows. A non-empty list shows the list and hides the empty view.
                    if (isCityDataAvailable != true) {
                        v.findViewById<RecyclerView>(R.id.cityRankingListView)
                            .visibility = View.GONE
                        v.findViewById<View>(R.id.cityRankingEmptyView).visibility =
                            View.VISIBLE
                    } else {
                        v.findViewById<RecyclerView>(R.id.cityRankingListView)
                            .visibility = View.VISIBLE
                        v.findViewById<View>(R.id.cityRankingEmptyView).visibility =
                            View.GONE
                    }
                }
                "fans_country" -> { // 国家
                    val isCityDataAvailable = if (info.chartData != null) {
                        if (info.chartData!!.isNotEmpty()) {
                            val adapter =
                                DataCenterRankingAdapter(
                                    info.chartData!!,
                                    mActivity as AppCompatActivity,
                                    0
                                )
                            for (item in info.chartData!!) {
                            }
                            v.findViewById<RecyclerView>(R.id.countryRankingListView)
                                .adapter = adapter
                            true
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                    if (isCityDataAvailable != true) {
                        v.findViewById<RecyclerView>(R.id.countryRankingListView)
                            .visibility = View.GONE
                        v.findViewById<View>(R.id.countryRankingEmptyView).visibility =
                            View.VISIBLE
                    } else {
                        v.findViewById<RecyclerView>(R.id.countryRankingListView)
                            .visibility = View.VISIBLE
                        v.findViewById<View>(R.id.countryRankingEmptyView).visibility =
                            View.GONE
                    }
                }
            }
        }
    }

    override fun setHotPost(data: ArrayList<CommentToPostDetailModel>) {
    }

    override fun setHotPost(hostPostData: HashMap<String, CommentToPostDetailModel>) {
    }

    /**
     * Shows a change rate with an arrow. Null, empty or "-" hides the view but keeps its space.
     * Otherwise every dash is stripped for display and the sign picks the icon: "-12.5%" shows
     * "12.5%" with the down arrow, and "8%" shows the up arrow.
     */
    private fun setPercentViewData(value: String?, view: AppCompatTextView) {
        if (value.isNullOrEmpty() || value == "-") {
            view.visibility = View.INVISIBLE
        } else {
            view.text = value.replace("-", "")
            // The text is reset to grey and the view made visible on every call, since a previous
            // call may have hidden it.
            view.compoundDrawablePadding = dp2px(mActivity, 2F)
            view.setTextColor(Color.parseColor("#999999"))
            view.visibility = View.VISIBLE
            // Zero in any of these four spellings shows "0%" with no icon; a spelling not listed,
            // such as "0.00%", gets the up arrow.
            if (value == "0%" || value == "0.0%" || value == "-0%" || value == "-0.0%") {
                view.setCompoundDrawablesRelative(null, null, null, null)
                view.text = "0%"
            } else {
                if (value.contains("-")) {
                    val drawable = AppCompatResources.getDrawable(
                        mActivity,
                        R.mipmap.icon_statistics_arrow_down
                    )
                    // setCompoundDrawablesRelative draws a drawable at its current bounds, so the
                    // bounds are set to its intrinsic size first; with empty bounds the arrow
                    // would not show.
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
                    val drawable = AppCompatResources.getDrawable(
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
    }

    override fun setPostList(data: ArrayList<CommentToPostDetailModel>) {
    }
}
