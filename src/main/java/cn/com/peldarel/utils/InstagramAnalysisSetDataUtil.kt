/*
 * Binds Instagram analytics results to a three-tab data-center screen and sets up the charts that
 * display them. The companion init builds the object, then runs initData and setOnClickListener in
 * that order. initData prepares the tab indicator, the RecyclerView layout managers, chart styling
 * and the selection listeners. The date picker in onClick writes calendarStartTime,
 * calendarEndTime and period on mActivity.mPresenter and then calls getAggregationData. The
 * overridden set* methods fill summary numbers, line, grouped bar and pie charts, ranking lists
 * and top-post cards; setLineChartData caches per-metric series in aggregationChartDataMap, from
 * which the metric tiles redraw one of two line charts.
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
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * Every view is looked up through v.findViewById where it is used rather than kept in fields, so v
 * must stay the inflated root holding all the referenced ids for this object's lifetime. The
 * constructor alone wires nothing; create the object through init so the listeners and the
 * lateinit helper are set.
 */
class InstagramAnalysisSetDataUtil(val mActivity : OauthChartActivity, val v : View): BaseAnalysisSetDataUtil() {

  companion object {

    /**
     * Runs initData before setOnClickListener. initData assigns mFragmentContainerHelper, which
     * every tab title's click handler reads, so building the object without it leaves that
     * lateinit unset and tapping a tab throws UninitializedPropertyAccessException.
     */
    fun init(mActivity : OauthChartActivity, v : View) : InstagramAnalysisSetDataUtil {

      return InstagramAnalysisSetDataUtil(mActivity, v).apply {
        initData()
        setOnClickListener()
      }
    }

  }

  // tab标题
  private val titleList = arrayListOf("成效", "受众", "内容")

  /**
   * Drives the selected-tab animation of magicIndicator; assigned once in initData and read by
   * each tab title's click handler.
   */
  private lateinit var mFragmentContainerHelper: FragmentContainerHelper

  // 说明弹窗
  private val hintDialog by lazy {
    // Created on first use and then reused by every hint branch in onClick. A show changes only
    // the title visibility, title text and content text that its own branch sets, so any of these
    // that a branch leaves alone keeps the value left by the previous hint.
    PlatformQuotaTipDialog(
      mActivity as AppCompatActivity, "说明",
      0, ""
    ) { }.apply {
      setLeftButtonVisibility(View.GONE)
      setRightButtonText(mActivity.getString(R.string.i_know))
      setRightButtonVisibility(View.VISIBLE)
      setTitleViewVisibility(View.VISIBLE)
      setTopLayoutVisibility(View.VISIBLE)
      // Reaches into the dialog's own content view to start-align the multi-line explanation text;
      // this runs once, inside the lazy initializer.
      dialog.findViewById<AppCompatTextView>(R.id.quotaTipTV).gravity =
        Gravity.START
    }
  }

  // 成效数据
  private val aggregationChartDataMap = hashMapOf<String, ArrayList<ChartDataInfo>?>()

  /**
   * One timer shared by all five selectable charts. A new selection on any chart disposes the
   * pending timer before starting another, so at most one delayed highlight-clear is outstanding
   * at a time.
   */
  private var mDisposable : Disposable? = null

  private fun initData() {
    // The helper and the navigator assigned below point at the same magicIndicator;
    // handlePageSelected(0) marks the first tab as selected. Layout visibility is not touched
    // here, only in the tab click handler.
    mFragmentContainerHelper =
      FragmentContainerHelper(v.findViewById<MagicIndicator>(R.id.magicIndicator))
    mFragmentContainerHelper.handlePageSelected(0)

    // 顶部tab
    val indicator = v.findViewById<MagicIndicator>(R.id.magicIndicator)
    val commonNavigator = CommonNavigator(mActivity)
    commonNavigator.adapter = object : CommonNavigatorAdapter() {
      // The tab count follows titleList, so a new title also needs a matching branch in the click
      // handler's when; without one, tapping it only moves the indicator.
      override fun getCount() = titleList.size

      // Builds one title per index. Its click listener maps index 0 to effectLayout, 1 to
      // audienceLayout and 2 to dataLayout, making the chosen one VISIBLE and setting the other
      // two GONE.
      override fun getTitleView(context : Context?, index : Int) : IPagerTitleView {
        val simplePagerTitleView = SimplePagerTitleView(context)
        simplePagerTitleView.text = titleList[index]
        simplePagerTitleView.normalColor = Color.parseColor("#BBBBBB")
        simplePagerTitleView.selectedColor = Color.BLACK
        simplePagerTitleView.textSize = 17f
        simplePagerTitleView.setPadding(
          mActivity.dp2px(20f),
          mActivity.dp2px(5f),
          mActivity.dp2px(20f),
          mActivity.dp2px(5f)
        )
        simplePagerTitleView.setOnClickListener {
          // Moves the indicator before the layouts switch; the helper animates only the indicator
          // and does not change the content itself.
          mFragmentContainerHelper.handlePageSelected(index)
          // 切换显示内容
          when (index) {
            0 -> {
              v.findViewById<ConstraintLayout>(R.id.dataLayout).visibility = View.GONE
              v.findViewById<ConstraintLayout>(R.id.audienceLayout).visibility = View.GONE
              v.findViewById<ConstraintLayout>(R.id.effectLayout).visibility = View.VISIBLE
            }

            1 -> {
              v.findViewById<ConstraintLayout>(R.id.dataLayout).visibility = View.GONE
              v.findViewById<ConstraintLayout>(R.id.effectLayout).visibility = View.GONE
              v.findViewById<ConstraintLayout>(R.id.audienceLayout).visibility = View.VISIBLE
            }

            2 -> {
              v.findViewById<ConstraintLayout>(R.id.dataLayout).visibility = View.VISIBLE
              v.findViewById<ConstraintLayout>(R.id.audienceLayout).visibility = View.GONE
              v.findViewById<ConstraintLayout>(R.id.effectLayout).visibility = View.GONE
            }
          }
        }
        return simplePagerTitleView
      }

      // 下端线性指示器
      override fun getIndicator(context : Context) : IPagerIndicator {
        // A wrap-content line under the selected title, sized to the title text width.
        val linePagerIndicator = LinePagerIndicator(context)
        linePagerIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        linePagerIndicator.setColors(Color.parseColor("#7D7AF7"))
        return linePagerIndicator
      }
    }
    // Assigning the navigator is what makes the indicator call getCount, getTitleView and
    // getIndicator, so the adapter must be complete before this line.
    indicator.navigator = commonNavigator

    // 热门帖子
    v.findViewById<RecyclerView>(R.id.postRecyclerView).layoutManager =
      LinearLayoutManager(mActivity)
    // 城市榜单
    v.findViewById<RecyclerView>(R.id.cityRankingListView).layoutManager =
      LinearLayoutManager(mActivity)
    // 国家榜单
    v.findViewById<RecyclerView>(R.id.countryRankingListView).layoutManager =
      LinearLayoutManager(mActivity)

    // 成效折线图
    val lineChartView = v.findViewById<LineChart>(R.id.chartView)
    // chartView is the line chart that changeAggregationChart redraws for the fans, posts and
    // engagement tiles; the no-data text shows while it holds no data.
    lineChartView.setNoDataText("暂无数据")
    lineChartView.setNoDataTextColor(Color.BLACK)
    lineChartView.description.isEnabled = false
    // 禁用Y轴缩放
    lineChartView.setScaleYEnabled(false)
    // 设置X轴缩放
    lineChartView.setScaleXEnabled(true)

    // 不显示网格线
    lineChartView.setDrawGridBackground(false)

    // 获取legend对象
    val l1 = lineChartView.legend

    // 不显示
    l1.isEnabled = false

    // 自定义标记
    val mv = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
    // The marker needs its chart reference so MPAndroidChart can keep the popup inside the chart
    // bounds when drawing it.
    mv.chartView = lineChartView
    lineChartView.marker = mv

    // Selection flow used by all five selectable charts: clear the highlights on every chart,
    // re-apply this one, and restart a five-second timer that removes it.
    lineChartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
      override fun onValueSelected(e : Entry, h : Highlight) {
        // clearChartMarkerView also clears this chart, so the next line re-applies the highlight h
        // that was just tapped; swapping the two calls would leave nothing highlighted.
        clearChartMarkerView()

        lineChartView.highlightValue(h)

        // 延迟五秒取消 自动选中的效果
        mDisposable?.dispose()
        mDisposable = null
        // observeOn(mainThread) moves the timer callback to the UI thread, where view calls such
        // as highlightValue must run.
        mDisposable = Observable.timer(5, TimeUnit.SECONDS)
          .subscribeOn(Schedulers.io())
          .unsubscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe {
            // Passing null removes the highlight and hides the marker. If a point on another chart
            // was selected in the meantime, this timer was already disposed and never fires.
            lineChartView.highlightValue(null)
          }
      }

      // Left empty, so a tap on empty space does not cancel the pending timer.
      override fun onNothingSelected() {

      }

    })

    // Y轴右侧坐标
    lineChartView.axisRight.isEnabled = false
    //Y轴坐标显示方式
    val leftAxis = lineChartView.axisLeft
    leftAxis.valueFormatter = InitDataNumberFormatter2()

    // 内容数据趋势折线图
    val interactionsChartView = v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView)

    // dataLayoutInteractionsChartView is the second tile-driven chart, redrawn by
    // changeAggregationChart type 2 for the like, comment and share tiles. It gets the same zoom,
    // legend and grid setup as chartView.
    interactionsChartView.description.isEnabled = false
    interactionsChartView.setScaleYEnabled(false)
    // 设置X轴缩放
    interactionsChartView.setScaleXEnabled(true)

    // 不显示网格线
    interactionsChartView.setDrawGridBackground(false)
    // 获取legend对象
    val l2 = interactionsChartView.legend

    // 不显示
    l2.isEnabled = false
    // Y轴右侧坐标
    interactionsChartView.axisRight.isEnabled = false
    //Y轴坐标显示方式
    val leftAxis2 = interactionsChartView.axisLeft
    leftAxis2.valueFormatter = InitDataNumberFormatter3()
    interactionsChartView.setNoDataText("暂无数据")
    interactionsChartView.setNoDataTextColor(Color.BLACK)

    // 自定义标记
    val mv3 = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
    mv3.chartView = interactionsChartView
    interactionsChartView.marker = mv3

    // Same highlight-and-timer flow as chartView. mDisposable is shared, so selecting here cancels
    // a pending clear started on another chart.
    interactionsChartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
      override fun onValueSelected(e : Entry, h : Highlight) {
        clearChartMarkerView()

        interactionsChartView.highlightValue(h)

        // 延迟五秒取消 自动选中的效果
        mDisposable?.dispose()
        mDisposable = null
        mDisposable = Observable.timer(5, TimeUnit.SECONDS)
          .subscribeOn(Schedulers.io())
          .unsubscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe {
            interactionsChartView.highlightValue(null)
          }
      }

      override fun onNothingSelected() {

      }

    })

    //曝光次数 linearChart
    val overrideCountChartView = v.findViewById<LineChart>(R.id.overrideCountChartView)

    // overrideCountChartView, and lookCountChartView below, are filled directly by
    // setLineChartData from the reach and profileViews series, not from the tile cache.
    overrideCountChartView.setNoDataText("暂无数据")
    overrideCountChartView.setNoDataTextColor(Color.BLACK)
    overrideCountChartView.description.isEnabled = false
    // 禁用Y轴缩放
    overrideCountChartView.setScaleYEnabled(false)
    // 设置X轴缩放
    overrideCountChartView.setScaleXEnabled(true)

    // 不显示网格线
    overrideCountChartView.setDrawGridBackground(false)
    // 获取legend对象
    val l3 = overrideCountChartView.legend

    // 不显示
    l3.isEnabled = false

    // 自定义标记
    val mv1 = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
    mv1.chartView = overrideCountChartView
    overrideCountChartView.marker = mv1

    overrideCountChartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
      override fun onValueSelected(e : Entry, h : Highlight) {
        clearChartMarkerView()

        overrideCountChartView.highlightValue(h)

        // 延迟五秒取消 自动选中的效果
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

    // Y轴右侧坐标
    overrideCountChartView.axisRight.isEnabled = false
    //Y轴坐标显示方式
    val leftAxis3 = overrideCountChartView.axisLeft
    leftAxis3.valueFormatter = InitDataNumberFormatter4()

    //浏览次数 linearChart
    val lookCountChartView = v.findViewById<LineChart>(R.id.lookCountChartView)

    lookCountChartView.setNoDataText("暂无数据")
    lookCountChartView.setNoDataTextColor(Color.BLACK)
    lookCountChartView.description.isEnabled = false
    // 禁用Y轴缩放
    lookCountChartView.setScaleYEnabled(false)
    // 设置X轴缩放
    lookCountChartView.setScaleXEnabled(true)

    // 不显示网格线
    lookCountChartView.setDrawGridBackground(false)
    // 获取legend对象
    val l4 = lookCountChartView.legend

    // 不显示
    l4.isEnabled = false

    // 自定义标记
    val mv2 = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
    mv2.chartView = lookCountChartView
    lookCountChartView.marker = mv2

    lookCountChartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
      override fun onValueSelected(e : Entry, h : Highlight) {
        clearChartMarkerView()

        lookCountChartView.highlightValue(h)

        // 延迟五秒取消 自动选中的效果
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

    // Y轴右侧坐标
    lookCountChartView.axisRight.isEnabled = false
    //Y轴坐标显示方式
    val leftAxis4 = lookCountChartView.axisLeft
    leftAxis4.valueFormatter = InitDataNumberFormatter5()

    //饼图 男女比例
    val genderChartView = v.findViewById<PieChart>(R.id.genderChartView)
    // genderChartView is the gender donut filled by setGroupBarChartData. Touch is disabled below,
    // so it has no marker or selection listener, and clearChartMarkerView leaves it out.
    genderChartView.setNoDataText("暂无数据")
    genderChartView.setNoDataTextColor(Color.BLACK)
    genderChartView.description.isEnabled = false
    //隐藏说明标签
    genderChartView.setDrawEntryLabels(false)

    //不允许旋转
    genderChartView.isRotationEnabled = false

    //不允许触摸
    genderChartView.setTouchEnabled(false)

    // Alpha 0 hides the transparent ring drawn around the hole. holeRadius is a percentage of the
    // pie radius, so 70 leaves a ring 30% of the radius thick.
    genderChartView.transparentCircleAlpha = 0
    genderChartView.holeRadius = 70f

    //年龄 柱图
    val ageChartView = v.findViewById<BarChart>(R.id.ageChartView)

    // ageChartView shows one bar group per age bucket for the gender groups. It has a
    // BarChartMarkerView and the same timed highlight as the line charts.
    ageChartView.setNoDataText("暂无数据")
    ageChartView.setNoDataTextColor(Color.BLACK)
    // 禁用绘图右侧轴
    ageChartView.axisRight.isEnabled = false
    //不显示图例
    ageChartView.legend.isEnabled = false
    ageChartView.description.isEnabled = false

    // 自定义标记
    val mv6 = BarChartMarkerView(mActivity, R.layout.custom_marker_view)
    mv6.chartView = ageChartView
    ageChartView.marker = mv6

    // Bar selection follows the same clear, highlight and five-second timer steps, sharing
    // mDisposable with the line charts.
    ageChartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
      override fun onValueSelected(e : Entry, h : Highlight) {
        clearChartMarkerView()

        ageChartView.highlightValue(h)

        // 延迟五秒取消 自动选中的效果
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

    //Y轴坐标显示方式
    val leftAxis5 = ageChartView.axisLeft
    // Grid lines are off and the zero line is drawn in the axis color, giving a baseline at 0.
    // Granularity 1 keeps the left labels at whole-number steps, e.g. 0, 1, 2 rather than 0.5
    // increments.
    leftAxis5.setDrawGridLines(false)
    leftAxis5.setDrawGridLines(false)
    leftAxis5.setDrawZeroLine(true)
    leftAxis5.granularity = 1f
    leftAxis5.axisLineColor = Color.parseColor("#DDDDDD")
    leftAxis5.textColor = Color.parseColor("#999999")
    leftAxis5.zeroLineColor = Color.parseColor("#DDDDDD")
    leftAxis5.valueFormatter = InitDataPercentFormatter6()

  }

  /**
   * Registers this object as the click handler, and onClick dispatches by view id. The tiles fall
   * into two groups: fansCountLayout, pushCountLayout and interactionsCountLayout drive chartView,
   * while praiseCountLayout, commentCountLayout and shareCountLayout drive
   * dataLayoutInteractionsChartView. The remaining ids open the date picker or a hint.
   */
  private fun setOnClickListener() {

    // 数据总览（成效指标）
    v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setOnClickListener(this)
    v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setOnClickListener(this)
    v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setOnClickListener(this)
    v.findViewById<LinearLayoutCompat>(R.id.praiseCountLayout).setOnClickListener(this)
    v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setOnClickListener(this)
    v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).setOnClickListener(this)
    // 日期选择
    v.findViewById<AppCompatTextView>(R.id.timeView).setOnClickListener(this)
    // onClick forwards view1 to timeView, so both open the same date picker.
    v.findViewById<AppCompatImageView>(R.id.view1).setOnClickListener(this)

    // 概览hint(成效指标)
    v.findViewById<LinearLayoutCompat>(R.id.overviewAttentionView).setOnClickListener(this)
    // 成效hint
    v.findViewById<LinearLayoutCompat>(R.id.effectAttentionView).setOnClickListener(this)
    // 受众hint
    v.findViewById<LinearLayoutCompat>(R.id.audienceAttentionLayout).setOnClickListener(this)
    // 数据hint
    v.findViewById<LinearLayoutCompat>(R.id.dataAttentionLayout).setOnClickListener(this)

    // 曝光趋势
    v.findViewById<AppCompatTextView>(R.id.overrideCountTitleView).setOnClickListener(this)
    // Each title and its hint icon share one onClick branch, so either one opens the same
    // explanation.
    v.findViewById<AppCompatImageView>(R.id.overrideCountHintView).setOnClickListener(this)
    // 被浏览趋势
    v.findViewById<AppCompatTextView>(R.id.lookCountTitleView).setOnClickListener(this)
    v.findViewById<AppCompatImageView>(R.id.lookCountHintView).setOnClickListener(this)
    // 年龄与性别
    v.findViewById<AppCompatTextView>(R.id.ageAndGenderTitleView).setOnClickListener(this)
    v.findViewById<AppCompatImageView>(R.id.ageAndGenderHintView).setOnClickListener(this)
    // 城市
    v.findViewById<AppCompatTextView>(R.id.cityTitleView).setOnClickListener(this)
    v.findViewById<AppCompatImageView>(R.id.cityHintView).setOnClickListener(this)
    // 国家
    v.findViewById<AppCompatTextView>(R.id.countryTitleView).setOnClickListener(this)
    v.findViewById<AppCompatImageView>(R.id.countryHintView).setOnClickListener(this)
    // 数据趋势(内容数据指标)
    v.findViewById<AppCompatTextView>(R.id.dataLayoutInteractionsTitleView).setOnClickListener(this)
    v.findViewById<AppCompatImageView>(R.id.dataLayoutInteractionsHintView).setOnClickListener(this)

  }

  /**
   * Dispatches on view id. A tile branch tints the tapped tile, sets the other two tiles of its
   * group transparent, and redraws that group's chart from aggregationChartDataMap. Other branches
   * fill the shared hintDialog and show it, or run the date picker. Ids not listed do nothing.
   */
  override fun onClick(view : View?) {
    when (view?.id) {
      R.id.fansCountLayout -> {
        v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
          .setBackgroundColor(Color.parseColor("#207D7AF7"))
        v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
          .setBackgroundColor(Color.TRANSPARENT)
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
          .setBackgroundColor(Color.TRANSPARENT)
        // Reads the cached fansGrowth series. Until setLineChartData has stored it the value is
        // null, and changeAggregationChart then shows chartViewEmptyView instead of the chart.
        changeAggregationChart( aggregationChartDataMap["fansGrowth"], 1)
      }

      // 概览hint
      R.id.overviewAttentionView -> {
        // Sets the title visible explicitly because the trend and audience branches below hide it
        // on the shared dialog.
        hintDialog.setTitleViewVisibility(View.VISIBLE)
        hintDialog.setTitleText(mActivity.getString(R.string.data_center_overview_index_description))

        // The same start and end dates mean a single day, shown as one date; otherwise both ends
        // are shown. Dashes become slashes, so a stored YYYY-MM-DD appears as YYYY/MM/DD. The
        // -07:00 label matches the GMT-7 zone used for the presets.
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

      // 成效指标hint
      R.id.effectAttentionView -> {
        // Sets the title text but not its visibility, so the title shows only if the previous hint
        // left it visible.
        hintDialog.setTitleText("成效数据指标说明")
        hintDialog.setContentText(
          String.format(
            mActivity.getString(R.string.data_center_instagram_effect_attention),
            mActivity.getString(R.string.personal_center_instagram)
          )
        )
        hintDialog.show()
      }

      // 受众指标hint
      R.id.audienceAttentionLayout -> {
        hintDialog.setTitleText("受众数据指标说明")
        hintDialog.setContentText(
          String.format(
            mActivity.getString(R.string.data_center_instagram_audience_attention),
            mActivity.getString(R.string.personal_center_instagram)
          )
        )
        hintDialog.show()
      }

      // 内容指标hint
      R.id.dataAttentionLayout -> {

        // The content embeds the current timeView text, which is either the preset label or the
        // custom range string last shown.
        hintDialog.setTitleText("内容数据指标说明")
        hintDialog.setContentText(
          String.format(
            mActivity.getString(R.string.data_center_instagram_data_attention),
            v.findViewById<AppCompatTextView>(R.id.timeView).text
          )
        )
        hintDialog.show()
      }

      // 曝光趋势
      R.id.overrideCountTitleView, R.id.overrideCountHintView -> {
        // The trend and audience-chart hints hide the title and show only the text from resources.
        hintDialog.setTitleViewVisibility(View.GONE)
        hintDialog.setContentText(
          mActivity.getString(R.string.data_center_instagram_effect_attention_override_count)
        )
        hintDialog.show()
      }

      // 被浏览趋势
      R.id.lookCountTitleView, R.id.lookCountHintView -> {
        hintDialog.setTitleViewVisibility(View.GONE)
        hintDialog.setContentText(
          mActivity.getString(R.string.data_center_instagram_effect_attention_look_count)
        )
        hintDialog.show()
      }

      // 数据趋势
      R.id.dataLayoutInteractionsTitleView, R.id.dataLayoutInteractionsHintView -> {
        // Shows the title again and reuses the content template of dataAttentionLayout under a
        // different title.
        hintDialog.setTitleViewVisibility(View.VISIBLE)
        hintDialog.setTitleText(mActivity.getString(R.string.data_center_engagement_data))
        hintDialog.setContentText(
          String.format(
            mActivity.getString(R.string.data_center_instagram_data_attention),
            v.findViewById<AppCompatTextView>(R.id.timeView).text
          )
        )
        hintDialog.show()
      }
      // 性别年龄
      R.id.ageAndGenderTitleView, R.id.ageAndGenderHintView -> {
        hintDialog.setTitleViewVisibility(View.GONE)
        hintDialog.setContentText(
          mActivity.getString(R.string.data_center_instagram_audience_attention_age_and_gender)
        )
        hintDialog.show()
      }

      // 城市
      R.id.cityTitleView, R.id.cityHintView -> {
        hintDialog.setTitleViewVisibility(View.GONE)
        hintDialog.setContentText(
          mActivity.getString(R.string.data_center_instagram_audience_attention_city)
        )
        hintDialog.show()
      }

      // 国家
      R.id.countryTitleView, R.id.countryHintView -> {
        hintDialog.setTitleViewVisibility(View.GONE)
        hintDialog.setContentText(
          mActivity.getString(R.string.data_center_instagram_audience_attention_country)
        )
        hintDialog.show()
      }

      //评论数
      R.id.commentCountLayout -> {
        // Comment tile: tints it, clears the praise and share tiles, then draws the commentCount
        // series on dataLayoutInteractionsChartView (type 2).
        v.findViewById<LinearLayoutCompat>(R.id.praiseCountLayout)
          .setBackgroundColor(Color.TRANSPARENT)
        v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
          .setBackgroundColor(Color.parseColor("#207D7AF7"))
        v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
          .setBackgroundColor(Color.TRANSPARENT)
        changeAggregationChart( aggregationChartDataMap["commentCount"], 2)
      }

      // The post-count tile belongs to the chartView group; type 1 draws on that chart and toggles
      // its empty view.
      R.id.pushCountLayout -> {
        v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
          .setBackgroundColor(Color.TRANSPARENT)
        v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
          .setBackgroundColor(Color.parseColor("#207D7AF7"))
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
          .setBackgroundColor(Color.TRANSPARENT)
        changeAggregationChart( aggregationChartDataMap["postCount"], 1)
      }

      // The engagement tile draws the engagement series, which setLineChartData stores without
      // triggering a redraw, so it shows only after this tile is tapped.
      R.id.interactionsCountLayout -> {
        v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
          .setBackgroundColor(Color.TRANSPARENT)
        v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
          .setBackgroundColor(Color.TRANSPARENT)
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
          .setBackgroundColor(Color.parseColor("#207D7AF7"))
        changeAggregationChart( aggregationChartDataMap["engagement"], 1)
      }

      // 点赞数
      R.id.praiseCountLayout -> {
        // Like tile: it is also clicked in code by setLineChartData, so each data refresh selects
        // it again in its group.
        v.findViewById<LinearLayoutCompat>(R.id.praiseCountLayout)
          .setBackgroundColor(Color.parseColor("#207D7AF7"))
        v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
          .setBackgroundColor(Color.TRANSPARENT)
        v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
          .setBackgroundColor(Color.TRANSPARENT)
        changeAggregationChart( aggregationChartDataMap["favouriteCount"], 2)
      }

      // 分享数
      R.id.shareCountLayout -> {
        v.findViewById<LinearLayoutCompat>(R.id.praiseCountLayout)
          .setBackgroundColor(Color.TRANSPARENT)
        v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
          .setBackgroundColor(Color.TRANSPARENT)
        v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
          .setBackgroundColor(Color.parseColor("#207D7AF7"))
        changeAggregationChart( aggregationChartDataMap["shareCount"], 2)
      }

      // 选择日期
      R.id.timeView -> {
        // setTime first syncs timeDialog.type and its displayed text with the presenter's current
        // period, so the picker opens on the preset already in effect.
        setTime(v.findViewById<AppCompatTextView>(R.id.timeView).text.toString())

        // The callback receives the picked type code and a display string. The preset dates are
        // recomputed on every pick, so they follow the current time rather than the time the
        // screen opened.
        timeDialog.show(mActivity.window.decorView) { dateType, datTime ->

          val mCalendar = Calendar.getInstance(timeZone)
          // Starts from now in GMT-7 and steps back one day. The resulting date, held in today, is
          // the end date of every preset and the only date of preset code 3.
          mCalendar.add(Calendar.DAY_OF_MONTH, -1)
          // Preset start dates, all relative to now in GMT-7: 7 days back for code 4, 28 for code
          // 5 (held in thirtyDay) and 30 for code 6 (held in threeDay). Calendar.add rolls over
          // months and years, so 7 days back from the 3rd of a month lands in the previous month.
          val sevenDay = Calendar.getInstance(timeZone)
          sevenDay.add(Calendar.DAY_OF_MONTH, -7)
          val thirtyDay = Calendar.getInstance(timeZone)
          thirtyDay.add(Calendar.DAY_OF_MONTH, -28)
          val threeDay = Calendar.getInstance(timeZone)
          threeDay.add(Calendar.DAY_OF_MONTH, -30)

          // Builds yyyy-MM-dd by hand. Calendar.MONTH is zero-based, hence the +1, and values
          // below 10 get a leading zero, so month index 2 and day 9 give -03- and 09. The three
          // strings below repeat the pattern and must match the presenter's stored format for the
          // comparisons that follow.
          val today =
            "${mCalendar.get(Calendar.YEAR)}-" + "${if ((mCalendar.get(Calendar.MONTH) + 1) < 10) "0" + (mCalendar.get(Calendar.MONTH) + 1) else (mCalendar.get(Calendar.MONTH) + 1)}-" + "${if (mCalendar.get(Calendar.DAY_OF_MONTH) < 10) "0" + mCalendar.get(Calendar.DAY_OF_MONTH) else mCalendar.get(Calendar.DAY_OF_MONTH)}"
          val sevenDayStr =
            "${sevenDay.get(Calendar.YEAR)}-" + "${if ((sevenDay.get(Calendar.MONTH) + 1) < 10) "0" + (sevenDay.get(Calendar.MONTH) + 1) else (sevenDay.get(Calendar.MONTH) + 1)}-" + "${if (sevenDay.get(Calendar.DAY_OF_MONTH) < 10) "0" + sevenDay.get(Calendar.DAY_OF_MONTH) else sevenDay.get(Calendar.DAY_OF_MONTH)}"
          val thirtyDayStr =
            "${thirtyDay.get(Calendar.YEAR)}-" + "${if ((thirtyDay.get(Calendar.MONTH) + 1) < 10) "0" + (thirtyDay.get(Calendar.MONTH) + 1) else (thirtyDay.get(Calendar.MONTH) + 1)}-" +
                    "${if (thirtyDay.get(Calendar.DAY_OF_MONTH) < 10) "0" + thirtyDay.get(Calendar.DAY_OF_MONTH) else thirtyDay.get(Calendar.DAY_OF_MONTH)}"
          val threeDayStr =
            "${threeDay.get(Calendar.YEAR)}-" + "${if ((threeDay.get(Calendar.MONTH) + 1) < 10) "0" + (threeDay.get(Calendar.MONTH) + 1) else (threeDay.get(Calendar.MONTH) + 1)}-" +
                    "${if (threeDay.get(Calendar.DAY_OF_MONTH) < 10) "0" + threeDay.get(Calendar.DAY_OF_MONTH) else threeDay.get(Calendar.DAY_OF_MONTH)}"

          // Shows the picked text first; the custom branch may overwrite it with a preset label if
          // the range equals one.
          v.findViewById<AppCompatTextView>(R.id.timeView).text = datTime

          // Keeps this object's copy of the picked type code in step with the dialog.
          type = dateType
          when (dateType) {
            // 自定义时间段
            -1 -> {

              // Custom range (code -1): datTime must look like Y.M.D - Y.M.D. It is split on " -
              // ", then on ".", and month and day are zero-padded, so a start part YYYY.5.3
              // becomes YYYY-05-03. A string without " - " or with fewer than three dot parts
              // throws IndexOutOfBoundsException, and a non-numeric month or day throws
              // NumberFormatException.
              mActivity.mPresenter.calendarStartTime =
                datTime.split(" - ")[0].split(".")
                  .let {
                    "${it[0]}-" + "${if (it[1].toInt() < 10) "0" + it[1] else it[1]}-" + "${
                      if (it[2].toInt() < 10) "0" + it[2] else it[2]
                    }"
                  }

              mActivity.mPresenter.calendarEndTime =
                datTime.split(" - ")[1].split(".")
                  .let {
                    "${it[0]}-" + "${if (it[1].toInt() < 10) "0" + it[1] else it[1]}-" + "${
                      if (it[2].toInt() < 10) "0" + it[2] else it[2]
                    }"
                  }

              // A custom range equal to a preset is stored under that preset's period and label,
              // so setTime later reopens the picker on the preset rather than as custom. For
              // example, start and end both equal to today give period day.
              if (mActivity.mPresenter.calendarStartTime == today && mActivity.mPresenter.calendarEndTime == today) {

                mActivity.mPresenter.period = "day"

                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                  mActivity.getString(R.string.fragment_index_data_change_yesterday)

              } else if (mActivity.mPresenter.calendarStartTime == sevenDayStr && mActivity.mPresenter.calendarEndTime == today) {

                mActivity.mPresenter.period = "week"

                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                  mActivity.getString(R.string.fragment_index_data_change_sevenDay)

              } else if (mActivity.mPresenter.calendarStartTime == thirtyDayStr && mActivity.mPresenter.calendarEndTime == today) {

                mActivity.mPresenter.period = "days_28"

                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                  mActivity.getString(R.string.fragment_index_data_change_thirtyDays)

              } else {

                // Any other range keeps the raw datTime on timeView under period customize.
                mActivity.mPresenter.period = "customize"

              }

            }

            // 昨天
            3 -> {

              // Code 3 covers a single day: start and end are both the date one day before now.
              mActivity.mPresenter.calendarStartTime = today
              mActivity.mPresenter.calendarEndTime = today
              mActivity.mPresenter.period = "day"

            }

            // 近7天
            4 -> {

              mActivity.mPresenter.calendarStartTime = sevenDayStr
              mActivity.mPresenter.calendarEndTime = today
              mActivity.mPresenter.period = "week"

            }

            // 近28天
            5 -> {

              mActivity.mPresenter.calendarStartTime = thirtyDayStr
              mActivity.mPresenter.calendarEndTime = today
              mActivity.mPresenter.period = "days_28"

            }

            // 近30天
            6 -> {

              // Code 6 spans 30 days back to today but is stored as period customize. setTime
              // tells it apart from a hand-picked range only by comparing timeView's text with the
              // fragment_index_data_change_month string, so the picker's display text for this
              // option must equal that string.
              mActivity.mPresenter.calendarStartTime = threeDayStr
              mActivity.mPresenter.calendarEndTime = today
              mActivity.mPresenter.period = "customize"

            }

          }

          // Runs for every code, including codes not matched above, which leave the presenter
          // fields unchanged; data is requested only after start, end and period are written.
          mActivity.mPresenter.getAggregationData()

        }
      }

      R.id.view1 -> {
        // callOnClick runs timeView's listener, which is this onClick with the timeView id.
        v.findViewById<AppCompatTextView>(R.id.timeView).callOnClick()
      }

    }
  }

  /**
   * Maps the presenter's period to the dialog's preset code and label, updating timeView and the
   * dialog together; the time argument is used only for customize. Any other period value changes
   * neither, but type is still copied from the dialog.
   */
  override fun setTime(time : String) {
    when (mActivity.mPresenter.period) {
      "day" -> {
        timeDialog.type = 3
        v.findViewById<AppCompatTextView>(R.id.timeView).text =
          mActivity.getString(R.string.fragment_index_data_change_yesterday)
        timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_yesterday))
      }

      "week" -> {
        timeDialog.type = 4
        v.findViewById<AppCompatTextView>(R.id.timeView).text =
          mActivity.getString(R.string.fragment_index_data_change_sevenDay)
        timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_sevenDay))
      }

      "days_28" -> {
        timeDialog.type = 5
        v.findViewById<AppCompatTextView>(R.id.timeView).text =
          mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
        timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_thirtyDays))
      }

      "customize" -> {
        // Reads timeView before it is overwritten with time below. A label equal to the month
        // string means preset 6, and anything else means a hand-picked range (-1). Moving the
        // assignment above this check would compare time instead.
        timeDialog.type =
          if (v.findViewById<AppCompatTextView>(R.id.timeView).text == mActivity.getString(R.string.fragment_index_data_change_month)) {

            6
          } else {

            -1
          }

        v.findViewById<AppCompatTextView>(R.id.timeView).text = time
        timeDialog.setDataTime(time)
      }
    }

    // Mirrors the dialog's code into this object's field after every sync.
    type = timeDialog.type
  }


  // 时间选择弹窗
  private val timeDialog by lazy {
    // Built on first use by setTime, which onClick calls before show. The constructor callback is
    // empty because picks are handled by the lambda passed to show.
    ChartTimeDialog(mActivity as AppCompatActivity) { }
  }

  /**
   * A fixed UTC-7 offset with no daylight-saving rules. All preset dates are computed in it
   * regardless of the device's zone, matching the -07:00 label in the overview hint.
   */
  private val timeZone: TimeZone = TimeZone.getTimeZone("GMT-7")

  /**
   * Starts at 4, the code setTime uses for period week; rewritten on every pick and every setTime.
   */
  private var type = 4

  /**
   * Redraws one tile-driven chart from a cached series. Type 1 targets chartView and toggles
   * chartViewEmptyView; type 2 targets dataLayoutInteractionsChartView and sets it GONE when there
   * is nothing to show. The type parameter shadows the class field, which this method leaves
   * untouched, and any other value does nothing.
   */
  private fun changeAggregationChart(chartData: ArrayList<ChartDataInfo>?, type: Int) {

    when(type) {
      1 -> {
        val lineChartView = v.findViewById<LineChart>(R.id.chartView)
        // run returns the list itself, so the apply below receives it for the empty check. A null
        // list skips both and falls to the ?: branch, which shows the empty view.
        chartData?.run {
          // Old values are cleared and the chart notified before clear(). The cast sits inside
          // try, so a failure there is only logged and clear() still runs.
          if (lineChartView.data != null) {

            try {

              (lineChartView.data as LineData).clearValues()

            } catch (e : Exception) {

              e.printStackTrace()
            }
            lineChartView.notifyDataSetChanged()
          }

          // clear() drops the data object, so with an empty list the chart shows its no-data text
          // instead of the previous series.
          lineChartView.clear()

          if (chartData.isNotEmpty()) {

            val set : LineDataSet
            val values = ArrayList<Entry>()

            // Starting at 0 keeps the axis minimum at or below zero: y values 5, -3 and 8 give -3,
            // while all-positive data gives 0, so the axis starts at the baseline.
            var leftYMin = 0f

            for (i in chartData.indices) {
              leftYMin = min(chartData[i].y, leftYMin)

              // x is the position index, not the series' x value. The x string and the rate travel
              // in ChartMarkViewData for the marker popup, and the label formatter receives the
              // whole list.
              values.add(
                Entry(
                  i.toFloat(), chartData[i].y,
                  ChartMarkViewData(0, chartData[i].x, chartData[i].rate)
                )
              )
            }

            set = LineDataSet(values, "")

            //设置折线模式
            set.mode = LineDataSet.Mode.LINEAR

            //设置折线填充色
            set.setFillDrawable(mActivity.getDrawable(R.drawable.interactions_chart_fill))
            set.color = Color.parseColor("#BCB1F4")
            set.lineWidth = 2f
            //设置线条填充
            set.setDrawFilled(true)

            // Point circles are hidden once a series has more than seven points: 28 daily points
            // draw a plain line, while a seven-point series shows each point.
            if (set.entryCount > 7) {
              set.setDrawCircles(false)
            } else {
              set.setDrawCircles(true)
            }

            //设置圆点样式
            set.circleHoleColor = Color.parseColor("#BCB1F4")
            // The hole (radius 4) sits inside the circle (radius 5), leaving a one-unit ring in
            // circleColor around a fill in circleHoleColor.
            set.circleRadius = 5f
            set.circleHoleRadius = 4f
            set.circleColor = Color.WHITE

            //设置选中线显示
            set.highLightColor = Color.parseColor("#BCB1F4")
            //选中线使用虚线
            set.enableDashedHighlightLine(6f, 4f, 0f)

            val dataSets = ArrayList<ILineDataSet>()

            dataSets.add(set) // add the datasets

            //create a data object with the datasets
            val lineData = LineData(*dataSets.toTypedArray())

            lineData.setValueTextSize(9f)
            // Point values are not drawn on the line, since the marker shows them on selection;
            // the text size above has no visible effect while this is off.
            lineData.setDrawValues(false)

            lineChartView.data = lineData

            //  X轴
            val xAxis = lineChartView.xAxis
            //不显示x坐标轴网格
            xAxis.setDrawGridLines(false)

            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.axisLineColor = Color.parseColor("#DDDDDD")
            xAxis.textColor = Color.parseColor("#999999")

            // Up to four x labels, fewer for short series: 2 points give 2 labels, 28 give 4.
            // false makes the count a hint rather than forced.
            xAxis.setLabelCount(if (chartData.size > 4) { 4 } else { chartData.size }, false)
            xAxis.granularity = 1f
            xAxis.axisMinimum = 0f
            // The axis spans exactly from index 0 to size - 1, so the first and last points sit on
            // the chart edges; a single point gives min and max both 0.
            xAxis.axisMaximum = chartData.size.toFloat() - 1

            //是否绘制X坐标轴上的对应值（标签）
            xAxis.setDrawLabels(true)

            xAxis.valueFormatter = ChangeAggregation2LabelFormatter(chartData)

            //  Y轴
            val yAxis = lineChartView.axisLeft
            // 不显示y坐标轴网格
            yAxis.setDrawGridLines(false)
            yAxis.setDrawZeroLine(true)
            yAxis.granularity = 1f
            // Uses the minimum found above so negative values stay inside the plot.
            yAxis.axisMinimum = leftYMin
            yAxis.axisLineColor = Color.parseColor("#DDDDDD")
            yAxis.textColor = Color.parseColor("#999999")
            yAxis.zeroLineColor = Color.parseColor("#DDDDDD")
          }

          // Notifies the data, then the chart, then redraws. After an empty list the data is null,
          // so only the chart calls take effect.
          lineChartView.data?.notifyDataChanged()
          lineChartView.notifyDataSetChanged()
          lineChartView.invalidate()

          this
        }?.apply {
          when (isEmpty()) {

            true -> {

              // An empty list hides the chart with INVISIBLE, which keeps its space, and shows the
              // placeholder in its place.
              lineChartView.visibility = View.INVISIBLE
              v.findViewById<View>(R.id.chartViewEmptyView).visibility = View.VISIBLE

            }

            false -> {

              lineChartView.visibility = View.VISIBLE
              v.findViewById<View>(R.id.chartViewEmptyView).visibility = View.GONE

            }

          }
        } ?: apply {

          // A null series is treated like an empty one.
          lineChartView.visibility = View.INVISIBLE
          v.findViewById<View>(R.id.chartViewEmptyView).visibility = View.VISIBLE

        }
      }

      // Same build steps as type 1, but on dataLayoutInteractionsChartView with
      // ChangeAggregation1LabelFormatter. There is no separate placeholder: an empty or null
      // series sets the chart GONE.
      2 -> {
        val lineChartView2 = v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView)
        chartData?.run {
          if (lineChartView2.data != null) {

            try {

              (lineChartView2.data as LineData).clearValues()

            } catch (e : Exception) {

              e.printStackTrace()
            }
            lineChartView2.notifyDataSetChanged()
          }

          lineChartView2.clear()

          if (chartData.isNotEmpty()) {

            val set : LineDataSet
            val values = ArrayList<Entry>()

            var leftYMin = 0f

            for (i in chartData.indices) {
              leftYMin = min(chartData[i].y, leftYMin)

              values.add(
                Entry(
                  i.toFloat(), chartData[i].y,
                  ChartMarkViewData(0, chartData[i].x, chartData[i].rate)
                )
              )
            }

            set = LineDataSet(values, "")

            //设置折线模式
            set.mode = LineDataSet.Mode.LINEAR

            //设置折线填充色
            set.setFillDrawable(mActivity.getDrawable(R.drawable.interactions_chart_fill))
            set.color = Color.parseColor("#BCB1F4")
            set.lineWidth = 2f
            //设置线条填充
            set.setDrawFilled(true)

            if (set.entryCount > 7) {
              set.setDrawCircles(false)
            } else {
              set.setDrawCircles(true)
            }

            //设置圆点样式
            set.circleHoleColor = Color.parseColor("#BCB1F4")
            set.circleRadius = 5f
            set.circleHoleRadius = 4f
            set.circleColor = Color.WHITE

            //设置选中线显示
            set.highLightColor = Color.parseColor("#BCB1F4")
            //选中线使用虚线
            set.enableDashedHighlightLine(6f, 4f, 0f)

            val dataSets = ArrayList<ILineDataSet>()

            dataSets.add(set) // add the datasets

            //create a data object with the datasets
            val lineData = LineData(*dataSets.toTypedArray())

            lineData.setValueTextSize(9f)
            lineData.setDrawValues(false)

            lineChartView2.data = lineData

            //  X轴
            val xAxis = lineChartView2.xAxis
            //不显示x坐标轴网格
            xAxis.setDrawGridLines(false)

            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.axisLineColor = Color.parseColor("#DDDDDD")
            xAxis.textColor = Color.parseColor("#999999")

            xAxis.setLabelCount(if (chartData.size > 4) { 4 } else { chartData.size }, false)
            xAxis.granularity = 1f
            xAxis.axisMinimum = 0f
            xAxis.axisMaximum = chartData.size.toFloat() - 1

            //是否绘制X坐标轴上的对应值（标签）
            xAxis.setDrawLabels(true)

            xAxis.valueFormatter = ChangeAggregation1LabelFormatter(chartData)

            //  Y轴
            val yAxis = lineChartView2.axisLeft
            // 不显示y坐标轴网格
            yAxis.setDrawGridLines(false)
            yAxis.setDrawZeroLine(true)
            yAxis.granularity = 1f
            yAxis.axisMinimum = leftYMin
            yAxis.axisLineColor = Color.parseColor("#DDDDDD")
            yAxis.textColor = Color.parseColor("#999999")
            yAxis.zeroLineColor = Color.parseColor("#DDDDDD")
          }

          lineChartView2.data?.notifyDataChanged()
          lineChartView2.notifyDataSetChanged()
          lineChartView2.invalidate()

          this
        }?.apply {
          when (isEmpty()) {

            true -> {

              // GONE rather than INVISIBLE, so the space of the chart collapses.
              lineChartView2.visibility = View.GONE

            }

            false -> {

              lineChartView2.visibility = View.VISIBLE

            }

          }
        } ?: apply {

          lineChartView2.visibility = View.GONE

        }
      }

    }


  }


  /**
   * Fills the summary numbers and change badges for each named metric. Unknown names are ignored,
   * and metrics absent from the response keep what was shown before. Counts go through toInt and
   * formatterNumber, so a value such as 12.5 or 1,234 throws NumberFormatException; reach and
   * profileViews are shown as the raw string.
   */
  override fun setAggregationData(mChartEntity : ChartEntity) {

    mChartEntity.data?.forEach { resultChartEntity ->

      when (resultChartEntity.name) {
        "fansGrowth" -> {

          // A null or empty value shows "-". The else branch relies on the smart cast from
          // isNullOrEmpty to call toInt on a non-null string.
          v.findViewById<AppCompatTextView>(R.id.fansCountView).text = if (resultChartEntity.value.isNullOrEmpty()) {
            "-"
          } else {
            resultChartEntity.value.toInt().formatterNumber()
          }

          setPercentViewData(resultChartEntity.rate, v.findViewById(R.id.fansCountPercentView))
        }

        "postCount" -> {

          v.findViewById<AppCompatTextView>(R.id.pushCountView).text = if (resultChartEntity.value.isNullOrEmpty()) {
            "-"
          } else {
            resultChartEntity.value.toInt().formatterNumber()
          }

          setPercentViewData(resultChartEntity.rate, v.findViewById(R.id.pushCountPercentView))
        }

        "reach" -> {

          // Reach is shown unparsed, so it needs no numeric format.
          v.findViewById<AppCompatTextView>(R.id.overrideCountView).text = if (resultChartEntity.value.isNullOrEmpty()) {
            "-"
          } else {
            resultChartEntity.value
          }

          setPercentViewData(resultChartEntity.rate, v.findViewById(R.id.overrideCountPercentChartView))
        }

        "engagement" -> {

          v.findViewById<AppCompatTextView>(R.id.interactionsCountView).text = if (resultChartEntity.value.isNullOrEmpty()) {
            "-"
          } else {
            resultChartEntity.value.toInt().formatterNumber()
          }

          setPercentViewData(resultChartEntity.rate, v.findViewById(R.id.interactionsCountPercentView))
        }

        "profileViews" -> {

          v.findViewById<AppCompatTextView>(R.id.lookCountView).text = if (resultChartEntity.value.isNullOrEmpty()) {
            "-"
          } else {
            resultChartEntity.value
          }

          setPercentViewData(resultChartEntity.rate, v.findViewById(R.id.lookCountPercentChartView))
        }

        "favouriteCount" -> {

          v.findViewById<AppCompatTextView>(R.id.praiseCountView).text = if (resultChartEntity.value.isNullOrEmpty()) {
            "-"
          } else {
            resultChartEntity.value.toInt().formatterNumber()
          }

          setPercentViewData(resultChartEntity.rate, v.findViewById(R.id.praiseCountPercentView))
        }

        "commentCount" -> {

          v.findViewById<AppCompatTextView>(R.id.commentCountView).text = if (resultChartEntity.value.isNullOrEmpty()) {
            "-"
          } else {
            resultChartEntity.value.toInt().formatterNumber()
          }

          setPercentViewData(resultChartEntity.rate, v.findViewById(R.id.commentCountPercentView))
        }

        "shareCount" -> {

          v.findViewById<AppCompatTextView>(R.id.shareCountView).text = if (resultChartEntity.value.isNullOrEmpty()) {
            "-"
          } else {
            resultChartEntity.value.toInt().formatterNumber()
          }

          setPercentViewData(resultChartEntity.rate, v.findViewById(R.id.shareCountPercentView))
        }

      }

    }


  }

  /**
   * Shows a signed percentage string as an unsigned value with a direction arrow. For example,
   * -12.5% shows 12.5% with the down arrow, 8% shows 8% with the up arrow, and -0.0% shows 0% with
   * no arrow. Null, empty or "-" make the view INVISIBLE, so the layout keeps its space.
   */
  private fun setPercentViewData(value : String?, view : AppCompatTextView) {
    if (value.isNullOrEmpty() || value == "-") {

      view.visibility = View.INVISIBLE

    } else {
      // Removes every hyphen, not only a leading one; the sign checks below still use the
      // unchanged value.
      view.text = value.replace("-", "")

      view.visibility = View.VISIBLE

      view.compoundDrawablePadding = mActivity.dp2px(2f)

      view.setTextColor(Color.parseColor("#999999"))
      // The zero variants are checked before the minus test; otherwise -0% and -0.0% would get a
      // down arrow.
      if (value == "0%" || value == "0.0%" || value == "-0%" || value == "-0.0%") {

        // Clears any arrow left by an earlier call, since the same view is reused on each refresh,
        // and normalizes the text to 0%.
        view.setCompoundDrawablesRelative(null, null, null, null)
        view.text = "0%"
      } else if (value.contains("-")) {
        val drawable =
          AppCompatResources.getDrawable(
            mActivity,
            R.mipmap.icon_statistics_arrow_down
          )
        // setCompoundDrawables needs bounds on the drawable, so they are set to its intrinsic
        // size. A missing resource leaves drawable null and the view without an icon.
        drawable?.setBounds(
          0,
          0,
          drawable.intrinsicWidth,
          drawable.intrinsicHeight
        )
        view.setCompoundDrawables(drawable, null, null, null)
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
        view.setCompoundDrawables(drawable, null, null, null)
      }
    }
  }

  /**
   * Splits the per-metric series. engagement, postCount, fansGrowth, shareCount, commentCount and
   * favouriteCount go into aggregationChartDataMap for the tiles, while profileViews and reach are
   * drawn at once on their own charts. Storing fansGrowth or favouriteCount also clicks the first
   * tile of its group, which redraws that chart from the key just stored, so the order of entries
   * in the response does not affect those two.
   */
  override fun setLineChartData(chartData : ChartEntity) {

    chartData.data?.forEach {

      when (it.name) {

        "engagement" -> aggregationChartDataMap.put("engagement", it.chartData)

        // 被浏览趋势
        "profileViews" -> {
          // profileViews uses the same line-chart build as changeAggregationChart, on
          // lookCountChartView with LineChartLabelFormatter2. A null series skips the whole block,
          // so the chart keeps what it showed; an empty one is cleared and shows the no-data text.
          // Visibility is not changed here.
          val lineChartView2 = v.findViewById<LineChart>(R.id.lookCountChartView)
          it.chartData?.run {
            if (lineChartView2.data != null) {

              try {

                (lineChartView2.data as LineData).clearValues()

              } catch (e : Exception) {

                e.printStackTrace()
              }
              lineChartView2.notifyDataSetChanged()
            }

            lineChartView2.clear()


            if (this.isNotEmpty()) {

              val set : LineDataSet
              val values = ArrayList<Entry>()

              var leftYMin = 0f

              for (i in this.indices) {
                leftYMin = min(this[i].y, leftYMin)

                values.add(
                  Entry(
                    i.toFloat(), this[i].y,
                    ChartMarkViewData(0, this[i].x, this[i].rate)
                  )
                )
              }

              set = LineDataSet(values, "")

              //设置折线模式
              set.mode = LineDataSet.Mode.LINEAR

              //设置折线填充色
              set.setFillDrawable(mActivity.getDrawable(R.drawable.interactions_chart_fill))
              set.color = Color.parseColor("#BCB1F4")
              set.lineWidth = 2f
              //设置线条填充
              set.setDrawFilled(true)

              if (set.entryCount > 7) {
                set.setDrawCircles(false)
              } else {
                set.setDrawCircles(true)
              }

              //设置圆点样式
              set.circleHoleColor = Color.parseColor("#BCB1F4")
              set.circleRadius = 5f
              set.circleHoleRadius = 4f
              set.circleColor = Color.WHITE

              //设置选中线显示
              set.highLightColor = Color.parseColor("#BCB1F4")
              //选中线使用虚线
              set.enableDashedHighlightLine(6f, 4f, 0f)

              val dataSets = ArrayList<ILineDataSet>()

              dataSets.add(set) // add the datasets

              //create a data object with the datasets
              val lineData = LineData(*dataSets.toTypedArray())

              lineData.setValueTextSize(9f)
              lineData.setDrawValues(false)

              lineChartView2.data = lineData

              //  X轴
              val xAxis = lineChartView2.xAxis
              //不显示x坐标轴网格
              xAxis.setDrawGridLines(false)

              xAxis.position = XAxis.XAxisPosition.BOTTOM
              xAxis.axisLineColor = Color.parseColor("#DDDDDD")
              xAxis.textColor = Color.parseColor("#999999")

              xAxis.setLabelCount(if (this.size > 4) { 4 } else { this.size }, false)
              xAxis.granularity = 1f
              xAxis.axisMinimum = 0f
              xAxis.axisMaximum = this.size.toFloat() - 1

              //是否绘制X坐标轴上的对应值（标签）
              xAxis.setDrawLabels(true)

              xAxis.valueFormatter = LineChartLabelFormatter2(this)

              //  Y轴
              val yAxis = lineChartView2.axisLeft
              // 不显示y坐标轴网格
              yAxis.setDrawGridLines(false)
              yAxis.setDrawZeroLine(true)
              yAxis.granularity = 1f
              yAxis.axisMinimum = leftYMin
              yAxis.axisLineColor = Color.parseColor("#DDDDDD")
              yAxis.textColor = Color.parseColor("#999999")
              yAxis.zeroLineColor = Color.parseColor("#DDDDDD")
            }

            lineChartView2.data?.notifyDataChanged()
            lineChartView2.notifyDataSetChanged()
            lineChartView2.invalidate()

          }

        }

        // 曝光趋势
        "reach" -> {
          //曝光次数
          val lineChartView4 = v.findViewById<LineChart>(R.id.overrideCountChartView)
          // reach goes to overrideCountChartView with LineChartLabelFormatter1, with the same
          // build and the same null and empty behavior as profileViews.
          it.chartData?.run {
            if (lineChartView4.data != null) {

              try {

                (lineChartView4.data as LineData).clearValues()

              } catch (e : Exception) {

                e.printStackTrace()
              }
              lineChartView4.notifyDataSetChanged()
            }

            lineChartView4.clear()

            if (this.isNotEmpty()) {

              val set : LineDataSet
              val values = ArrayList<Entry>()

              var leftYMin = 0f

              for (i in this.indices) {
                leftYMin = min(this[i].y, leftYMin)

                values.add(
                  Entry(
                    i.toFloat(), this[i].y,
                    ChartMarkViewData(0, this[i].x, this[i].rate)
                  )
                )
              }

              set = LineDataSet(values, "")

              //设置折线模式
              set.mode = LineDataSet.Mode.LINEAR

              //设置折线填充色
              set.setFillDrawable(mActivity.getDrawable(R.drawable.interactions_chart_fill))
              set.color = Color.parseColor("#BCB1F4")
              set.lineWidth = 2f
              //设置线条填充
              set.setDrawFilled(true)

              if (set.entryCount > 7) {
                set.setDrawCircles(false)
              } else {
                set.setDrawCircles(true)
              }

              //设置圆点样式
              set.circleHoleColor = Color.parseColor("#BCB1F4")
              set.circleRadius = 5f
              set.circleHoleRadius = 4f
              set.circleColor = Color.WHITE

              //设置选中线显示
              set.highLightColor = Color.parseColor("#BCB1F4")
              //选中线使用虚线
              set.enableDashedHighlightLine(6f, 4f, 0f)

              val dataSets = ArrayList<ILineDataSet>()

              dataSets.add(set) // add the datasets

              //create a data object with the datasets
              val lineData = LineData(*dataSets.toTypedArray())

              lineData.setValueTextSize(9f)
              lineData.setDrawValues(false)

              lineChartView4.data = lineData

              //  X轴
              val xAxis = lineChartView4.xAxis
              //不显示x坐标轴网格
              xAxis.setDrawGridLines(false)

              xAxis.position = XAxis.XAxisPosition.BOTTOM
              xAxis.axisLineColor = Color.parseColor("#DDDDDD")
              xAxis.textColor = Color.parseColor("#999999")

              xAxis.setLabelCount(if (this.size > 4) { 4 } else { this.size }, false)
              xAxis.granularity = 1f
              xAxis.axisMinimum = 0f
              xAxis.axisMaximum = this.size.toFloat() - 1

              //是否绘制X坐标轴上的对应值（标签）
              xAxis.setDrawLabels(true)

              xAxis.valueFormatter = LineChartLabelFormatter1(this)

              //  Y轴
              val yAxis = lineChartView4.axisLeft
              // 不显示y坐标轴网格
              yAxis.setDrawGridLines(false)
              yAxis.setDrawZeroLine(true)
              yAxis.granularity = 1f
              yAxis.axisMinimum = leftYMin
              yAxis.axisLineColor = Color.parseColor("#DDDDDD")
              yAxis.textColor = Color.parseColor("#999999")
              yAxis.zeroLineColor = Color.parseColor("#DDDDDD")
            }

            lineChartView4.data?.notifyDataChanged()
            lineChartView4.notifyDataSetChanged()
            lineChartView4.invalidate()

          }
        }

        // 成效折线图数据
        "postCount" -> aggregationChartDataMap.put("postCount", it.chartData)
        "fansGrowth" -> {
          aggregationChartDataMap.put("fansGrowth", it.chartData)
          // callOnClick runs onClick for fansCountLayout, which selects that tile and draws the
          // series just stored on chartView.
          v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).callOnClick()
        }
        "shareCount" -> aggregationChartDataMap.put("shareCount", it.chartData)
        "commentCount" -> aggregationChartDataMap.put("commentCount", it.chartData)
        "favouriteCount" -> {
          aggregationChartDataMap.put("favouriteCount", it.chartData)
          // Likewise selects the like tile and draws favouriteCount on
          // dataLayoutInteractionsChartView, so each refresh resets the second group to likes.
          v.findViewById<LinearLayoutCompat>(R.id.praiseCountLayout).callOnClick()
        }

      }

    }

  }

  /**
   * Handles only the age_gender entry. Each item of its chartData is one gender group whose data
   * list holds age buckets. Every group becomes one BarDataSet in a grouped bar chart, and each
   * group's rate becomes one slice of the gender donut. ageAndGenderChartEmptyView appears only
   * when both charts end up GONE.
   */
  override fun setGroupBarChartData(chartData : ChartEntity) {

    chartData.data?.forEach {

      if (it.name == "age_gender") {

        val lineChartView4 = v.findViewById<BarChart>(R.id.ageChartView)
        // The block yields true when bars were built, which the apply turns into VISIBLE; false or
        // a null list give GONE. The bar chart is not cleared first, so an empty list leaves its
        // old data in place while the chart is hidden.
        it.chartData?.run {

          if (this.isNotEmpty()) {

            val dataSets = ArrayList<BarDataSet>()

            for (i in this.indices) {

              val values = ArrayList<BarEntry>()
              // One bar per age bucket, at x equal to the bucket index. The value loses its %
              // sign, so 12.5% gives 12.5, and non-numeric text throws NumberFormatException. The
              // marker data carries group code 0 for female, 1 for male and -1 otherwise, plus an
              // age label built from category: 18-24 becomes 18岁-24岁. A category without a dash
              // keeps its first two characters, so 65+ gives 65岁以上, and a one-character category
              // throws StringIndexOutOfBoundsException.
              this[i].data?.forEachIndexed { index, chartDataInfo ->

                values.add(
                  BarEntry(
                    index.toFloat(), chartDataInfo.value.replace("%", "").toFloat(),
                    ChartMarkViewData(
                      when (this[i].groupName) {
                        "female" -> {
                          0
                        }

                        "male" -> {
                          1
                        }

                        else -> {
                          -1
                        }
                      }, String.format(
                        mActivity.getString(R.string.age_chart_mark_hint),
                        chartDataInfo.category.split("-")
                          .let { list ->
                            if (list.size > 1) {

                              "${list[0]}岁-${list[1]}岁"
                            } else {

                              "${list[0].substring(0, 2)}岁以上"
                            }
                          }
                      ), ""
                    )
                  )
                )
              }

              // The set label is the group name; the legend is disabled in initData, so the label
              // is not shown.
              val set = BarDataSet(values, this[i].groupName)

              when (this[i].groupName) {
                "female" -> {
                  set.highLightColor = mActivity.resources.getColor(R.color.white)
                  // The highlight is white at alpha 127 of 255, a half-opaque overlay on the
                  // selected bar. Groups other than female and male keep the library's default
                  // colors.
                  set.highLightAlpha = 127
                  set.color = mActivity.resources.getColor(R.color.pie_chart_woman)
                }

                "male" -> {
                  set.highLightColor = mActivity.resources.getColor(R.color.white)
                  set.color = mActivity.resources.getColor(R.color.pie_chart_man)
                  set.highLightAlpha = 127
                }

                else -> {

                }
              }

              dataSets.add(set)
            }

            // Bar width 0.35 must agree with the bar space 0.01 and group space 0.24 passed to
            // getGroupWidth and groupBars below.
            val data = BarData(dataSets.toList())

            // 设置柱宽
            data.barWidth = 0.35f

            data.setDrawValues(false)

            lineChartView4.data = data

            //X轴坐标显示方式
            val xAxis = lineChartView4.xAxis

            xAxis.axisLineColor = Color.parseColor("#DDDDDD")
            xAxis.textColor = Color.parseColor("#999999")

            xAxis.setDrawGridLines(false)
            // x轴标签居中
            xAxis.setCenterAxisLabels(true)
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.granularity = 1f
            // Groups start at x = 1, the fromX passed to groupBars; with centered labels, each
            // label sits under the middle of its group.
            xAxis.axisMinimum = 1f
            // getGroupWidth is dataSetCount × (barWidth + barSpace) + groupSpace. With two sets
            // that is 2 × (0.35 + 0.01) + 0.24 = 0.96, so the axis ends at 1 + 0.96 × 7 = 7.72.
            // groupBars must use the same 0.24 and 0.01, and it lays out groups starting at x = 1,
            // matching axisMinimum.
            xAxis.axisMaximum = 1f +
              lineChartView4.barData.getGroupWidth(
                0.24f,
                0.01f
              ) * 7

            xAxis.valueFormatter = InitDataNumberFormatter6()

            // 分组显示柱状图
            lineChartView4.groupBars(1f, 0.24f, 0.01f)

            // After the redraw, the block's result is whether any bars exist. With groups whose
            // data lists are all null or empty this is false and the chart is hidden.
            lineChartView4.invalidate()

            (lineChartView4.data as BarData).entryCount != 0
          } else {
            false
          }

        }?.apply {
          when (this) {

            true -> {

              lineChartView4.visibility = View.VISIBLE

            }

            false -> {

              lineChartView4.visibility = View.GONE

            }

          }
        } ?: apply {

          lineChartView4.visibility = View.GONE

        }

        //饼图 男女比例
        val pieChart = v.findViewById<PieChart>(R.id.genderChartView)
        //设置数据
        it.chartData?.run {
          // The pie is cleared first, so a fresh data set is built on each call, including an
          // empty one.
          pieChart.clear()

          val entries = ArrayList<PieEntry>()

          // Groups with an empty rate get no slice, and a rate such as 55.3% becomes 55.3.
          this.forEach { item ->
            if (item.rate.isNotEmpty()) {

              entries.add(
                PieEntry(
                  item.rate.replace("%", "").toFloat(),
                  item.groupName
                )
              )
            }
          }

          val pieDataSet = PieDataSet(entries, "")

          // Colors are applied to slices by position, so slice i takes color i. This loop must
          // therefore visit groups in the same order as the entries loop, adding one color for
          // each male or female group.
          pieDataSet.resetColors()

          this.forEach { item ->
            when (item.groupName) {
              "male" -> {

                pieDataSet.addColor(
                  mActivity.resources.getColor(R.color.pie_chart_man)
                )
              }

              "female" -> {

                pieDataSet.addColor(
                  mActivity.resources.getColor(R.color.pie_chart_woman)
                )
              }
            }
          }

          val pieData = PieData(pieDataSet)
          pieData.setDrawValues(false)

          pieChart.data = pieData

          //显示底部说明栏
          val l : Legend = pieChart.legend
          // The built-in legend entries are replaced below by custom entries, one per male or
          // female group, each labeled with the raw rate string.
          l.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
          l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
          l.orientation = Legend.LegendOrientation.VERTICAL
          l.setTextSize(11F)

          val legendCustomEntry1 = ArrayList<LegendEntry>()

          this.forEach { item ->
            when (item.groupName) {
              "male" -> {

                // NaN form size and line width tell MPAndroidChart to use the legend's defaults;
                // the color matches the slice color for that group.
                legendCustomEntry1.add(
                  LegendEntry(
                    "男性 ${item.rate}",
                    Legend.LegendForm.DEFAULT,
                    Float.NaN,
                    Float.NaN,
                    null,
                    mActivity.resources.getColor(R.color.pie_chart_man)
                  )
                )
              }

              "female" -> {

                legendCustomEntry1.add(
                  LegendEntry(
                    "女性 ${item.rate}",
                    Legend.LegendForm.DEFAULT,
                    Float.NaN,
                    Float.NaN,
                    null,
                    mActivity.resources.getColor(R.color.pie_chart_woman)
                  )
                )
              }
            }
          }

          l.setCustom(legendCustomEntry1)

          pieChart.invalidate()

        }?.apply {
          // Visibility follows the slice count: with no rated groups the pie is GONE. A null list
          // skips to the ?: branch.
          when (pieChart.data.entryCount != 0) {

            true -> {

              pieChart.visibility = View.VISIBLE

            }

            false -> {

              pieChart.visibility = View.GONE

            }

          }
        } ?: apply {

          pieChart.visibility = View.GONE

        }

        // The placeholder replaces the section only when both charts are GONE; one visible chart
        // is enough to hide it.
        if (v.findViewById<BarChart>(R.id.ageChartView).visibility == View.GONE && v.findViewById<PieChart>(
            R.id.genderChartView
          ).visibility == View.GONE) {
          v.findViewById<View>(R.id.ageAndGenderChartEmptyView)
            .visibility = View.VISIBLE
        } else {

          v.findViewById<View>(R.id.ageAndGenderChartEmptyView)
            .visibility = View.GONE
        }

      }

    }

  }

  /**
   * 数据-城市/国家排行榜
   * */
  override fun setBarChartData(chartData : ChartEntity) {

    // Routes the fans_city and fans_country series to their ranking lists. Other names are
    // ignored, and a ranking absent from the response keeps its previous state.
    chartData.data?.forEach {

      when (it.name) {
        "fans_city" -> setCityRankingList(it.chartData)
        "fans_country" -> setCountryRankingList(it.chartData)
      }

    }

  }

  /**
   * 成效-帖子
   * */
  override fun setPostList(data : ArrayList<CommentToPostDetailModel>) {

    // An empty list shows postEmptyView; otherwise a new OauthPostListAdapter replaces the
    // previous one on every call.
    if (data.isEmpty()) {
      v.findViewById<RecyclerView>(R.id.postRecyclerView).visibility = View.GONE
      v.findViewById<View>(R.id.postEmptyView).visibility = View.VISIBLE
    } else {
      v.findViewById<RecyclerView>(R.id.postRecyclerView).visibility = View.VISIBLE
      v.findViewById<View>(R.id.postEmptyView).visibility = View.GONE
      v.findViewById<RecyclerView>(R.id.postRecyclerView).adapter =
        OauthPostListAdapter(data, mActivity as AppCompatActivity)
    }

  }

  /**
   * 内容-热门帖子
   *  "engagement" 互动量最高
   *  "favouriteCount" 点赞数最多
   *  "commentCount" 评论数最多
   * */
  override fun setHotPost(hostPostData : HashMap<String, CommentToPostDetailModel>) {

    // Fills three top-post slots from the map keys engagement, favouriteCount and commentCount
    // with the same steps. Each slot is cleared, shows its empty view when the key is absent, and
    // otherwise gets an inflated item_data_center_post with text, cover and metric set by post
    // type. The divider line01 is hidden only when all three slots are hidden.
    val engagementMostPostLayout =
      v.findViewById<FrameLayout>(R.id.engagementMostPostLayout)

    // Removing the old children first keeps repeated calls from stacking cards in the slot.
    engagementMostPostLayout.removeAllViews()

    when (hostPostData["engagement"]) {
      null -> {
        v.findViewById<FrameLayout>(R.id.engagementMostPostLayout).visibility = View.GONE
        v.findViewById<View>(R.id.engagementMostPostEmptyView).visibility = View.VISIBLE
      }
      else -> {
        v.findViewById<FrameLayout>(R.id.engagementMostPostLayout).visibility = View.VISIBLE
        v.findViewById<View>(R.id.engagementMostPostEmptyView).visibility = View.GONE

        // Inflated with no parent, so the item root's layout_ attributes are dropped and addView
        // gives it the FrameLayout's default layout params.
        val engagementPostItemView = mActivity.infalter.inflate(
          R.layout.item_data_center_post,
          null, false
        )

        val engagementItem = hostPostData["engagement"]

        engagementPostItemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
          engagementItem?.message ?: ""

        // let runs on a possibly null list (not ?.let), so isNullOrEmpty covers both null and
        // empty. The cover uses the first attachment's url, or an empty string.
        val engagementPostItemImgUrl =
          engagementItem?.storyAttachments.let { list ->
            if (list.isNullOrEmpty()) {
              ""
            } else {
              list[0].url
            }
          }

        // Layout by post type. share hides the cover and play icon and puts a fixed tag before the
        // message. reels and video show the cover and play icon with the video placeholder. photo
        // and album show only the cover with the image placeholder. Any other type, including
        // null, hides all three. Video and photo posts with no message get a type caption instead.
        when(engagementItem?.type) {
          "share" -> {
            engagementPostItemView.findViewById<AppCompatImageView>(R.id.coverView).visibility = View.GONE
            engagementPostItemView.findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
            engagementPostItemView.findViewById<View>(R.id.playIconBgView).visibility = View.GONE
            engagementPostItemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text ="【转发贴文】${engagementItem?.message?:""}"
          }

          "reels", "video" -> {
            engagementPostItemView.findViewById<AppCompatImageView>(R.id.coverView).visibility =
              View.VISIBLE
            engagementPostItemView.findViewById<View>(R.id.playIconBgView).visibility =
              View.VISIBLE
            engagementPostItemView.findViewById<AppCompatImageView>(R.id.playView).visibility =
              View.VISIBLE

            // Glide shows the placeholder while loading and the error drawable if the load fails.
            Glide.with(engagementPostItemView)
              .load(engagementPostItemImgUrl)
              .error(R.mipmap.icon_default_video)
              .placeholder(R.mipmap.icon_default_video)
              .into(engagementPostItemView.findViewById<AppCompatImageView>(R.id.coverView))

            if (engagementItem?.message.isNullOrEmpty()) {
              engagementPostItemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                "视频贴文"
            }
          }

          "photo", "album" -> {
            engagementPostItemView.findViewById<AppCompatImageView>(R.id.coverView).visibility =
              View.VISIBLE
            engagementPostItemView.findViewById<AppCompatImageView>(R.id.playView).visibility =
              View.GONE
            engagementPostItemView.findViewById<View>(R.id.playIconBgView).visibility =
              View.GONE

            Glide.with(engagementPostItemView)
              .load(engagementPostItemImgUrl)
              .error(R.mipmap.icon_default_img)
              .placeholder(R.mipmap.icon_default_img)
              .into(engagementPostItemView.findViewById<AppCompatImageView>(R.id.coverView))

            if (engagementItem?.message.isNullOrEmpty()) {
              engagementPostItemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                "图片贴文"
            }
          }

          else -> {
            engagementPostItemView.findViewById<AppCompatImageView>(R.id.coverView).visibility = View.GONE
            engagementPostItemView.findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
            engagementPostItemView.findViewById<View>(R.id.playIconBgView).visibility =
              View.GONE
          }
        }

        // A missing time shows empty text, and a missing metric below shows 0.
        engagementPostItemView.findViewById<AppCompatTextView>(R.id.postTimeView).text =
          engagementItem?.formatTime ?: ""

        engagementPostItemView.findViewById<AppCompatTextView>(R.id.statisticsView).text =
          "互动量：${engagementItem?.metricData?.engagement ?: "0"}"

        engagementMostPostLayout.addView(engagementPostItemView)
      }
    }


    // Same slot steps for the most-liked post, with the like count as the metric.
    val praiseMostPostLayout = v.findViewById<FrameLayout>(R.id.praiseMostPostLayout)

    praiseMostPostLayout.removeAllViews()

    when (hostPostData["favouriteCount"]) {
      null -> {
        v.findViewById<View>(R.id.praiseMostPostEmptyView).visibility = View.VISIBLE
        v.findViewById<FrameLayout>(R.id.praiseMostPostLayout).visibility = View.GONE
      }
      else -> {
        v.findViewById<View>(R.id.praiseMostPostEmptyView).visibility = View.GONE
        v.findViewById<FrameLayout>(R.id.praiseMostPostLayout).visibility = View.VISIBLE

        val praisePostItemView = mActivity.infalter.inflate(
          R.layout.item_data_center_post,
          null, false
        )

        val praiseItem = hostPostData["favouriteCount"]

        val imgUrl = praiseItem?.storyAttachments.let { list ->
          if (list.isNullOrEmpty()) {
            ""
          } else {
            list[0].url
          }
        }

        praisePostItemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
          praiseItem?.message ?: ""

        when(praiseItem?.type) {
          "share" -> {
            praisePostItemView.findViewById<AppCompatImageView>(R.id.coverView).visibility = View.GONE
            praisePostItemView.findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
            praisePostItemView.findViewById<View>(R.id.playIconBgView).visibility =
              View.GONE
            praisePostItemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text ="【转发贴文】${praiseItem?.message?:""}"
          }

          "reels", "video" -> {
            praisePostItemView.findViewById<AppCompatImageView>(R.id.coverView).visibility =
              View.VISIBLE
            praisePostItemView.findViewById<View>(R.id.playIconBgView).visibility =
              View.VISIBLE
            praisePostItemView.findViewById<AppCompatImageView>(R.id.playView).visibility =
              View.VISIBLE
            Glide.with(praisePostItemView)
              .load(imgUrl)
              .error(R.mipmap.icon_default_video)
              .placeholder(R.mipmap.icon_default_video)
              .into(praisePostItemView.findViewById<AppCompatImageView>(R.id.coverView))

            if (praiseItem?.message.isNullOrEmpty()) {
              praisePostItemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                "视频贴文"
            }
          }

          "photo", "album" -> {
            praisePostItemView.findViewById<AppCompatImageView>(R.id.coverView).visibility =
              View.VISIBLE
            praisePostItemView.findViewById<AppCompatImageView>(R.id.playView).visibility =
              View.GONE
            praisePostItemView.findViewById<View>(R.id.playIconBgView).visibility =
              View.GONE
            Glide.with(praisePostItemView)
              .load(imgUrl)
              .error(R.mipmap.icon_default_img)
              .placeholder(R.mipmap.icon_default_img)
              .into(praisePostItemView.findViewById<AppCompatImageView>(R.id.coverView))

            if (praiseItem?.message.isNullOrEmpty()) {
              praisePostItemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                "图片贴文"
            }
          }

          else -> {
            praisePostItemView.findViewById<AppCompatImageView>(R.id.coverView).visibility = View.GONE
            praisePostItemView.findViewById<View>(R.id.playIconBgView).visibility =
              View.GONE
            praisePostItemView.findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
          }
        }


        praisePostItemView.findViewById<AppCompatTextView>(R.id.postTimeView).text =
          praiseItem?.formatTime ?: ""

        praisePostItemView.findViewById<AppCompatTextView>(R.id.statisticsView).text =
          "点赞数：${praiseItem?.metricData?.favouriteCount ?: "0"}"

        praiseMostPostLayout.addView(praisePostItemView)
      }
    }

    // Same slot steps for the most-commented post, with the comment count as the metric.
    val commentMostPostLayout = v.findViewById<FrameLayout>(R.id.commentMostPostLayout)

    commentMostPostLayout.removeAllViews()

    when (hostPostData["commentCount"]) {
      null -> {
        v.findViewById<FrameLayout>(R.id.commentMostPostLayout).visibility = View.GONE
        v.findViewById<View>(R.id.commentMostPostEmptyView).visibility = View.VISIBLE
      }
      else -> {
        v.findViewById<FrameLayout>(R.id.commentMostPostLayout).visibility = View.VISIBLE
        v.findViewById<View>(R.id.commentMostPostEmptyView).visibility = View.GONE
        val commentPostItemView = mActivity.infalter.inflate(
          R.layout.item_data_center_post,
          null, false
        )

        val commentItem = hostPostData["commentCount"]

        val imgUrl = commentItem?.storyAttachments.let { list ->
          if (list.isNullOrEmpty()) {
            ""
          } else {
            list[0].url
          }
        }

        commentPostItemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
          commentItem?.message ?: ""

        when(commentItem?.type) {
          "share" -> {
            commentPostItemView.findViewById<AppCompatImageView>(R.id.coverView).visibility = View.GONE
            commentPostItemView.findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
            commentPostItemView.findViewById<View>(R.id.playIconBgView).visibility =
              View.GONE
            commentPostItemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text ="【转发贴文】${commentItem?.message?:""}"
          }

          "reels", "video" -> {
            commentPostItemView.findViewById<AppCompatImageView>(R.id.coverView).visibility =
              View.VISIBLE
            commentPostItemView.findViewById<View>(R.id.playIconBgView).visibility =
              View.VISIBLE
            commentPostItemView.findViewById<AppCompatImageView>(R.id.playView).visibility =
              View.VISIBLE
            Glide.with(commentPostItemView)
              .load(imgUrl)
              .error(R.mipmap.icon_default_video)
              .placeholder(R.mipmap.icon_default_video)
              .into(commentPostItemView.findViewById<AppCompatImageView>(R.id.coverView))

            if (commentItem?.message.isNullOrEmpty()) {
              commentPostItemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                "视频贴文"
            }
          }

          "photo", "album" -> {
            commentPostItemView.findViewById<AppCompatImageView>(R.id.coverView).visibility =
              View.VISIBLE
            commentPostItemView.findViewById<View>(R.id.playIconBgView).visibility =
              View.GONE
            commentPostItemView.findViewById<AppCompatImageView>(R.id.playView).visibility =
              View.GONE
            Glide.with(commentPostItemView)
              .load(imgUrl)
              .error(R.mipmap.icon_default_img)
              .placeholder(R.mipmap.icon_default_img)
              .into(commentPostItemView.findViewById<AppCompatImageView>(R.id.coverView))

            if (commentItem?.message.isNullOrEmpty()) {
              commentPostItemView.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                "图片贴文"
            }
          }

          else -> {
            commentPostItemView.findViewById<AppCompatImageView>(R.id.coverView).visibility = View.GONE
            commentPostItemView.findViewById<AppCompatImageView>(R.id.playView).visibility = View.GONE
            commentPostItemView.findViewById<View>(R.id.playIconBgView).visibility =
              View.GONE
          }
        }


        commentPostItemView.findViewById<AppCompatTextView>(R.id.postTimeView).text =
          commentItem?.formatTime ?: ""

        commentPostItemView.findViewById<AppCompatTextView>(R.id.statisticsView).text =
          "评论数：${commentItem?.metricData?.commentCount ?: "0"}"

        commentMostPostLayout.addView(commentPostItemView)
      }
    }

    // The divider depends on the visibility just set on all three slots, so this must run after
    // them.
    v.findViewById<View>(R.id.line01).visibility =
      if ((v.findViewById<FrameLayout>(R.id.commentMostPostLayout).visibility == View.GONE
            && v.findViewById<FrameLayout>(R.id.praiseMostPostLayout).visibility == View.GONE
            && v.findViewById<FrameLayout>(R.id.engagementMostPostLayout).visibility == View.GONE)
      ) { View.GONE } else { View.VISIBLE }

  }

  /**
   * This list overload leaves the screen as it is; only the map overload above fills the top-post
   * slots.
   */
  override fun setHotPost(data : ArrayList<CommentToPostDetailModel>) {

  }

  /**
   * 数据-城市排行榜
   * */
  private fun setCityRankingList(data : ArrayList<ChartDataInfo>?) {

    // A null or empty list shows cityRankingEmptyView; otherwise a new DataCenterRankingAdapter is
    // attached on each call.
    val cityRankingListView =
      v.findViewById<RecyclerView>(R.id.cityRankingListView)

    when (data) {
      null -> {
        cityRankingListView.visibility = View.GONE
        v.findViewById<View>(R.id.cityRankingEmptyView).visibility = View.VISIBLE
      }

      else -> {

        when (data.isEmpty()) {
          true -> {
            cityRankingListView.visibility = View.GONE
            v.findViewById<View>(R.id.cityRankingEmptyView).visibility = View.VISIBLE

          }
          false -> {
            cityRankingListView.visibility = View.VISIBLE
            v.findViewById<View>(R.id.cityRankingEmptyView).visibility = View.GONE

            val cityRankingListViewAdapter = DataCenterRankingAdapter(
              data, mActivity as AppCompatActivity, 0
            )

            cityRankingListView.adapter = cityRankingListViewAdapter

          }
        }

      }

    }

  }

  /**
   * 数据-国家排行榜
   * */
  private fun setCountryRankingList(data : ArrayList<ChartDataInfo>?) {

    val countryRankingListView =
      v.findViewById<RecyclerView>(R.id.countryRankingListView)

    when (data) {
      null -> {
        countryRankingListView.visibility = View.GONE
        v.findViewById<View>(R.id.countryRankingEmptyView).visibility = View.VISIBLE
      }

      else -> {

        when (data.isEmpty()) {
          true -> {
            countryRankingListView.visibility = View.GONE
            v.findViewById<View>(R.id.countryRankingEmptyView).visibility = View.VISIBLE

          }
          false -> {
            countryRankingListView.visibility = View.VISIBLE
            v.findViewById<View>(R.id.countryRankingEmptyView).visibility = View.GONE


            val cityRankingListViewAdapter = DataCenterRankingAdapter(
              data, mActivity as AppCompatActivity, 0
            )

            // Each country item's proportion is set to its value before the adapter is attached to
            // the list; the city list gets no such copy.
            data.forEach {
              it.proportion = it.value
            }

            countryRankingListView.adapter = cityRankingListViewAdapter

          }
        }

      }

    }

  }

  // 清除选中view
  private fun clearChartMarkerView() {
    // Removes the highlight from the bar chart and all four line charts; the pie is left out
    // because its touch is disabled. Called at the start of every selection, so only the chart
    // just tapped keeps a marker.
    v.findViewById<BarChart>(R.id.ageChartView).highlightValue(null)
    v.findViewById<LineChart>(R.id.lookCountChartView).highlightValue(null)
    v.findViewById<LineChart>(R.id.overrideCountChartView).highlightValue(null)
    v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView).highlightValue(null)
    v.findViewById<LineChart>(R.id.chartView).highlightValue(null)
  }

}
