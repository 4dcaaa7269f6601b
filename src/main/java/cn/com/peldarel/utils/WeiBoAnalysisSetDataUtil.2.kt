package cn.com.peldarel.utils

import android.content.Context
import android.graphics.Color
import android.view.View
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
 * Sets up the tabs, the post list and every chart of the analysis screen found inside v. The order
 * of titleList must match the click mapping in getTitleView: index 0 shows fansLayout, 1 shows
 * dataLayout, 2 shows effectLayout.
 */
class WeiBoAnalysisSetDataUtil(
    val mActivity: OauthChartActivity,
    val v: View,
    private val titleList: ArrayList<String>,
) : BaseAnalysisSetDataUtil() {
    /**
     * One timer shared by all charts below. A selection in any chart disposes the pending timer,
     * so at most one auto-clear is ever queued.
     */
    private var mDisposable: Disposable? = null
    /**
     * Assigned at the top of initData, before any title view that reads it in its click listener
     * can be built.
     */
    private lateinit var mFragmentContainerHelper: FragmentContainerHelper

    private fun initData() {
        mFragmentContainerHelper = FragmentContainerHelper(v.findViewById(R.id.magicIndicator))
        mFragmentContainerHelper.handlePageSelected(0)
        val magicIndicator = v.findViewById<MagicIndicator>(R.id.magicIndicator)
        val commonNavigator = CommonNavigator(mActivity)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The tab count follows titleList; an empty list yields no tabs, and no click
                // listener is ever created.
                return titleList.size
            }

            // index runs from 0 until titleList.size, so titleList[index] stays in range.
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                val titleView = SimplePagerTitleView(context)
                titleView.text = titleList[index]
                titleView.normalColor = Color.parseColor("#BBBBBB")
                titleView.selectedColor = Color.BLACK
                titleView.textSize = 17F
                titleView.setPadding(
                    mActivity.dp2px(20F),
                    mActivity.dp2px(5F),
                    mActivity.dp2px(20F),
                    mActivity.dp2px(5F)
                )
                titleView.setOnClickListener {
                    // The indicator moves first, then the visible layout is swapped. An index
                    // above 2 only moves the indicator and leaves the three layouts as they were.
                    mFragmentContainerHelper.handlePageSelected(index)
                    when (index) {
                        // Each branch hides the other two layouts, so exactly one of the three is
                        // visible after any click on the first three tabs.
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

            override fun getIndicator(context: Context?): IPagerIndicator? {
                val indicator = LinePagerIndicator(context)
                // The indicator line is as wide as the title text, not the whole tab.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(Color.parseColor("#7D7AF7"))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // A RecyclerView lays out nothing without a layout manager; this one gives a vertical
        // list.
        v.findViewById<RecyclerView>(R.id.postRecyclerView).layoutManager =
            LinearLayoutManager(mActivity)

        val chartView = v.findViewById<LineChart>(R.id.chartView)
        // This text is shown in place of the chart until data is set. Every chart here uses the
        // same text.
        chartView.setNoDataText("暂无数据")
        chartView.setNoDataTextColor(Color.BLACK)
        chartView.description.isEnabled = false
        // Pinch zoom stretches only the x axis and keeps the y range fixed. Every chart below is
        // set up the same way.
        chartView.isScaleYEnabled = false
        chartView.isScaleXEnabled = true
        chartView.setDrawGridBackground(false)
        chartView.legend.isEnabled = false

        val chartViewMarker =
            LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        // The marker needs its chart so it can keep itself inside the chart bounds when a point
        // near an edge is selected.
        chartViewMarker.chartView = chartView
        chartView.marker = chartViewMarker
        chartView.setOnChartValueSelectedListener(object :
            OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                clearChartMarkerView()
                // The single-argument highlightValue does not call this listener back, so
                // highlighting here does not recurse.
                chartView.highlightValue(h)
                // The old timer is disposed before it is replaced. Without this, a timer from an
                // earlier tap at 0 s would clear a point selected at 3 s after only 2 s.
                mDisposable?.dispose()
                mDisposable = null
                // Clears the highlight, and with it the marker, 5 seconds after the most recent
                // selection. The result is observed on the main thread because the chart is a
                // View.
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        chartView.highlightValue(null)
                    }
            }

            // Deselecting leaves any pending timer running. When it fires, it clears an already
            // empty highlight.
            override fun onNothingSelected() {

            }

        })
        val chartViewRightAxis = chartView.axisRight
        // The right axis is off, so values are read from the left axis only. The same holds for
        // every chart below.
        chartViewRightAxis.isEnabled = false
        val chartViewLeftAxis = chartView.axisLeft
        chartViewLeftAxis.valueFormatter = ValueFormatter2_3()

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
        // Uses the same select-then-auto-clear pattern as chartView and shares mDisposable. A tap
        // here cancels a pending clear started from any other chart.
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
        // X labels sit under the plot. Grid lines are off, so the zero line is the only horizontal
        // reference.
        effectChartXAxis.position = XAxis.XAxisPosition.BOTTOM
        effectChartXAxis.setDrawGridLines(false)
        effectChartXAxis.axisLineColor = Color.parseColor("#DDDDDD")
        effectChartXAxis.textColor = Color.parseColor("#999999")
        // X labels stay at least 1 apart, so zooming into entries at 0, 1 and 2 never produces a
        // label such as 0.5.
        effectChartXAxis.granularity = 1f
        effectChart.legend.isEnabled = false

        val effectChartRightAxis = effectChart.axisRight
        effectChartRightAxis.isEnabled = false
        val effectChartLeftAxis = effectChart.axisLeft
        effectChartLeftAxis.setDrawGridLines(false)
        // The zero line is drawn in the same grey as the axis line and marks y = 0 even when the
        // axis minimum is below it.
        effectChartLeftAxis.setDrawZeroLine(true)
        // The y axis steps in whole numbers. For example, a maximum of 3 gives ticks 0, 1, 2, 3
        // rather than 0.5 steps.
        effectChartLeftAxis.granularity = 1f
        effectChartLeftAxis.axisLineColor = Color.parseColor("#DDDDDD")
        effectChartLeftAxis.textColor = Color.parseColor("#999999")
        effectChartLeftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
        effectChartLeftAxis.valueFormatter = ValueFormatter3_4_1()

        // Configured the same way as effectChart; only the left axis formatter differs.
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
        readChartLeftAxis.valueFormatter = ValueFormatter4_4_1()

        // Configured the same way as effectChart; only the left axis formatter differs.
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
        dataInteractionsChartLeftAxis.valueFormatter = ValueFormatter5_4_1()

        // Configured the same way as effectChart, except that no left axis formatter is set, so
        // the library default applies.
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
        // The same auto-clear pattern, sharing mDisposable with every other chart.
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

        // A line chart set up like chartView, with its own marker instance and left axis
        // formatter.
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
        // A selection here also cancels any pending clear in the other charts through the shared
        // mDisposable.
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
        fansHourActiveChartLeftAxis.valueFormatter = ValueFormatter7_3()

        // Configured the same way as effectChart; only the left axis formatter differs.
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
        videoPlayChartLeftAxis.valueFormatter = ValueFormatter8_4_1()

        // A line chart set up like chartView. Its marker is a separate instance, because each
        // marker is bound to one chart.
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
        fansInfoCountChartLeftAxis.valueFormatter = ValueFormatter9_3()

        // A bar chart with the same zoom, legend and axis settings as the line charts.
        val fansDayActiveChart = v.findViewById<BarChart>(R.id.fansDayActiveChartView)
        fansDayActiveChart.setNoDataText("暂无数据")
        fansDayActiveChart.setNoDataTextColor(Color.BLACK)
        fansDayActiveChart.description.isEnabled = false
        fansDayActiveChart.isScaleYEnabled = false
        fansDayActiveChart.isScaleXEnabled = true
        fansDayActiveChart.setDrawGridBackground(false)
        fansDayActiveChart.legend.isEnabled = false

        // Bars use their own marker class and layout instead of the line chart marker.
        val fansDayActiveChartMarker =
            BarChartCustomMarkerView(mActivity, R.layout.custom_bar_marker_view)
        fansDayActiveChartMarker.chartView = fansDayActiveChart
        fansDayActiveChart.marker = fansDayActiveChartMarker
        // The same auto-clear pattern as the other charts. The 5-second timer is still shared
        // through mDisposable.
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
        fansDayActiveChartLeftAxis.valueFormatter = ValueFormatter10_3()
    }

}
