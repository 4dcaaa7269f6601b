package cn.com.peldarel.utils

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.chart.oauth.OauthChartActivity
import cn.com.peldarel.widget.BarChartCustomMarkerView
import cn.com.peldarel.widget.CombinedMarkerView
import cn.com.peldarel.widget.LineChartMarkerView
import cn.tortaren.www.frame.util.dp2px
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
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
 * Sets up the views and charts of the analysis screen held in v. Views are found by id on every
 * use, so each id must exist in the layout inflated into v or findViewById returns null and the
 * cast fails.
 */
class ObserveWeiBoAnalysisSetDataUtil(val mActivity: OauthChartActivity, val v: View) :
    BaseAnalysisSetDataUtil() {
    /**
     * One timer is shared by every chart below. A selection in any chart disposes the pending
     * timer of whichever chart was touched last, so at most one auto-clear is pending at a time
     * and it belongs to the latest selection.
     */
    private var mDisposable: Disposable? = null
    private lateinit var mFragmentContainerHelper: FragmentContainerHelper

    /**
     * The list order fixes the tab indices. Index 0 is the tab the click handler and
     * handlePageSelected(0) treat as the data section.
     */
    private val titleList: ArrayList<String> =
        arrayListOf("数据", "粉丝", "效果")

    private fun initData() {
        v.findViewById<RecyclerView>(R.id.postRecyclerView).visibility = View.GONE
        v.findViewById<View>(R.id.postEmptyLayout).visibility = View.GONE

        v.findViewById<View>(R.id.line09).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.view13).visibility = View.GONE
        v.findViewById<AppCompatImageView>(R.id.postHintView).visibility = View.GONE
        // INVISIBLE rather than GONE keeps these blocks' space in the layout, so their siblings do
        // not shift into the gap.
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).visibility = View.INVISIBLE
        v.findViewById<LinearLayoutCompat>(R.id.fansReduceCountLayout).visibility = View.INVISIBLE
        v.findViewById<LinearLayoutCompat>(R.id.fansTakeOffCountLayout).visibility = View.INVISIBLE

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
        // so its effect is applied without a user tap. If no listener is attached yet, nothing
        // happens.
        v.findViewById<ConstraintLayout>(R.id.readPersonCountLegendLayout).callOnClick()

        v.findViewById<AppCompatTextView>(R.id.view06).visibility = View.GONE
        v.findViewById<AppCompatImageView>(R.id.clickCountHintView).visibility = View.GONE
        v.findViewById<LinearLayoutCompat>(R.id.clickCountLayout).visibility = View.GONE
        v.findViewById<LinearLayoutCompat>(R.id.imageClickCountLayout).visibility = View.GONE
        v.findViewById<LinearLayoutCompat>(R.id.videoClickCountLayout).visibility = View.GONE
        v.findViewById<View>(R.id.view07).visibility = View.GONE
        v.findViewById<CombinedChart>(R.id.clickChartView).visibility = View.GONE
        v.findViewById<ConstraintLayout>(R.id.legendLayout03).visibility = View.GONE

        v.findViewById<LinearLayoutCompat>(R.id.playPersonCountLayout).visibility = View.GONE
        v.findViewById<ConstraintLayout>(R.id.videoPlayPersonLegendLayout).visibility = View.GONE
        // Same as above: runs this legend's click listener while it is hidden.
        v.findViewById<ConstraintLayout>(R.id.videoPlayPersonLegendLayout).callOnClick()

        // The helper is built before the navigator is assigned. Selecting 0 here makes the
        // indicator start on the first tab, which matches the sections made visible below.
        mFragmentContainerHelper = FragmentContainerHelper(v.findViewById<MagicIndicator>(R.id.magicIndicator))
        mFragmentContainerHelper.handlePageSelected(0)
        v.findViewById<MagicIndicator>(R.id.magicIndicator).run magicIndicator@{
            val commonNavigator = CommonNavigator(mActivity)
            commonNavigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return titleList.size
                }

                // Called once per index in 0 until titleList.size, so titleList[index] cannot go
                // out of range.
                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val simplePagerTitleView = SimplePagerTitleView(context)
                    simplePagerTitleView.text = titleList[index]
                    simplePagerTitleView.normalColor = Color.parseColor("#BBBBBB")
                    simplePagerTitleView.selectedColor = Color.BLACK
                    simplePagerTitleView.textSize = 17f
                    // 20dp left and right and 5dp top and bottom, converted to pixels for this
                    // activity's density.
                    simplePagerTitleView.setPadding(
                        mActivity.dp2px(20f),
                        mActivity.dp2px(5f),
                        mActivity.dp2px(20f),
                        mActivity.dp2px(5f),
                    )
                    simplePagerTitleView.setOnClickListener {
                        // Moves the indicator before the sections are swapped, so the tab strip
                        // and the content stay in step.
                        mFragmentContainerHelper.handlePageSelected(index)
                        when (index) {
                            // Tab 0 shows the data section and hides the fans and effect sections,
                            // the same state set up below.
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

        // Initial state for tab 0, which handlePageSelected(0) marked as selected above.
        v.findViewById<ConstraintLayout>(R.id.fansLayout).visibility = View.GONE
        v.findViewById<ConstraintLayout>(R.id.effectLayout).visibility = View.GONE
        v.findViewById<ConstraintLayout>(R.id.dataLayout).visibility = View.VISIBLE

        // A RecyclerView lays out nothing without a layout manager, so it is set even though the
        // list starts hidden.
        v.findViewById<RecyclerView>(R.id.postRecyclerView).layoutManager = LinearLayoutManager(mActivity)

        v.findViewById<LineChart>(R.id.chartView).run {
            setNoDataText("暂无数据")
            setNoDataTextColor(Color.BLACK)
            description.isEnabled = false
            // Pinch zoom works only along the time axis. The value axis keeps its range.
            isScaleYEnabled = false
            isScaleXEnabled = true
            setDrawGridBackground(false)
            legend.isEnabled = false
            val lineChartMarkerView = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
            // The marker needs its chart so it can place itself relative to the chart's bounds
            // when drawn.
            lineChartMarkerView.chartView = this
            marker = lineChartMarkerView
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {
                    clearChartMarkerView()
                    // Highlights the tapped entry explicitly, which also shows the marker for it.
                    highlightValue(h)
                    // Cancels any earlier countdown, from this chart or another, so an old timer
                    // cannot clear this new highlight early.
                    mDisposable?.dispose()
                    mDisposable = null
                    // Remove the highlight again after five seconds
                    mDisposable = Observable
                        .timer(5L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // Runs on the main thread because of observeOn. Passing null removes
                            // the highlight and hides the marker.
                            highlightValue(null)
                        }
                }

                // A tap on empty space does nothing here, so an existing highlight stays until its
                // timer fires.
                override fun onNothingSelected() {
                }
            })
            // Only the left axis shows values, so the right one is turned off to avoid a duplicate
            // scale.
            axisRight.isEnabled = false

            axisLeft.valueFormatter = InitData2Formatter3()
        }

        // The combined charts below share this setup: bottom time axis, no grid lines, a zero line
        // on the left axis, and a per-chart formatter for the left axis labels.
        v.findViewById<CombinedChart>(R.id.effectChartView).run {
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
            // A step of at least 1 stops zooming from producing fractional x positions with
            // repeated labels.
            xAxis.granularity = 1f

            legend.isEnabled = false
            axisRight.isEnabled = false
            axisLeft.run {
                setDrawGridLines(false)
                // Draws a baseline at 0 so values can be read against zero, in the same grey as
                // the axis line.
                setDrawZeroLine(true)
                // A minimum step of 1 keeps left axis labels on whole numbers when the value range
                // is small.
                granularity = 1f
                setAxisLineColor(Color.parseColor("#DDDDDD"))
                textColor = Color.parseColor("#999999")
                zeroLineColor = Color.parseColor("#DDDDDD")
                valueFormatter = InitData3Formatter41()
            }
        }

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
                valueFormatter = InitData4Formatter41()
            }
        }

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
                valueFormatter = InitData5Formatter41()
            }
        }

        // Same setup as the other combined charts, except that no value formatter is set for the
        // left axis.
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

        // Hourly activity chart. It is configured even though initData hides it, so it is ready if
        // it is shown again.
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

            axisLeft.valueFormatter = InitData7Formatter3()
        }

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
                valueFormatter = InitData8Formatter41()
            }
        }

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

            axisLeft.valueFormatter = InitData9Formatter3()
        }

        // Daily activity bar chart, also hidden above but configured the same way. It uses the bar
        // marker layout instead of the line marker layout.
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
                    // Shares mDisposable with the other charts, so a selection here also resets
                    // the pending clear of any other chart.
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

            axisLeft.valueFormatter = InitData10Formatter3()
        }
    }

}
