package cn.com.peldarel.utils

import android.graphics.Color
import android.util.Log
import android.view.View
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartDataInfo
import cn.com.peldarel.api.ChartMarkViewData
import cn.com.peldarel.chart.oauth.OauthChartActivity
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import kotlin.math.min

/**
 * Fills the line charts under the given view from ChartDataInfo lists, one chart per type, drawing
 * every point with the activity's shared fill and colours.
 */
class ObserveWeiBoAnalysisSetDataUtil constructor(private val mActivity: OauthChartActivity,
                                                  private val v: View) : BaseAnalysisSetDataUtil() {

    /**
     * 数据聚合图表图表
     */
    private fun changeAggregationChart(chartData: ArrayList<ChartDataInfo>?, type: Int) {
        // Type 1 fills R.id.chartView and type 2 fills R.id.fansInfoCountChartView; any other type
        // changes nothing. A null list leaves either chart untouched.
        when (type) {
            1 -> {
                val chartView: LineChart = v.findViewById(R.id.chartView)
                chartData?.let { chartData ->
                    if (chartView.data != null) {
                        // Old values are dropped before clear(); an exception here is only
                        // printed, so clear() and the rebuild below still run.
                        try {
                            (chartView.data as LineData).clearValues()
                            chartView.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    chartView.clear()
                    // An empty list leaves the chart cleared with no data set, so the later
                    // data?.notifyDataChanged() is skipped.
                    if (chartData.isNotEmpty()) {
                        // Starts at 0 so the y axis always includes zero: ys 3, 8, 5 give a
                        // minimum of 0, while ys 3, -2, 5 give -2.
                        var yMin = 0f
                        val lines: ArrayList<ILineDataSet> = ArrayList()
                        val lineDataSet = LineDataSet(ArrayList<Entry>().apply {
                            chartData.forEachIndexed { index, chartDataInfo ->
                                yMin = min(chartDataInfo.y, yMin)
                                Log.e("chartdebug", "minY:$yMin")
                                // The entry's x is the list index, not chartDataInfo.x; the x axis
                                // formatter maps the index back to that x. The marker data carries
                                // x and rate for display.
                                add(Entry(index.toFloat(), chartDataInfo.y, ChartMarkViewData(
                                        0, chartDataInfo.x, chartDataInfo.rate)))
                            }
                        }, "")
                        lineDataSet.apply {
                            mode = LineDataSet.Mode.LINEAR
                            fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                            color = Color.parseColor("#BCB1F4")
                            lineWidth = 2F
                            setDrawFilled(true)
                            // Circles only show for 7 points or fewer, so dense lines stay
                            // readable.
                            if (entryCount > 7) {
                                setDrawCircles(false)
                            } else {
                                setDrawCircles(true)
                            }
                            circleHoleColor = Color.parseColor("#BCB1F4")
                            circleRadius = 5F
                            // A 4f hole inside a 5f circle leaves a 1f white ring around a hole in
                            // the line colour.
                            circleHoleRadius = 4F
                            setCircleColor(Color.WHITE)
                            highLightColor = Color.parseColor("#BCB1F4")
                            // Dashes are 6 long with gaps of 4, starting at phase 0.
                            enableDashedHighlightLine(6f, 4f, 0f)
                        }
                        lines.add(lineDataSet)
                        val lineData = LineData(lines)
                        lineData.apply {
                            setValueTextSize(9f)
                            setDrawValues(false)
                        }
                        chartView.data = lineData

                        val leftYAxis = chartView.axisLeft
                        leftYAxis.apply {
                            setDrawGridLines(false)
                            setDrawZeroLine(true)
                            granularity = 1f
                            // Uses the lowest y, never above 0, so no point falls below the axis.
                            axisMinimum = yMin
                            axisLineColor = Color.parseColor("#DDDDDD")
                            textColor = Color.parseColor("#999999")
                            zeroLineColor = Color.parseColor("#DDDDDD")
                        }
                        val xAxis = chartView.xAxis
                        xAxis.apply {
                            setDrawGridLines(false)
                            position = XAxis.XAxisPosition.BOTTOM
                            axisLineColor = Color.parseColor("#DDDDDD")
                            textColor = Color.parseColor("#999999")
                            // Shows at most 4 labels without forcing them: 10 points give up to 4
                            // labels, 3 points give 3.
                            setLabelCount(if (chartData.size > 4) 4 else chartData.size, false)
                            granularity = 1f
                            axisMinimum = 0f
                            // Axis bounds match the entry indices: 5 points span 0 to 4, and a
                            // single point spans 0 to 0.
                            axisMaximum = chartData.size.toFloat() - 1
                            setDrawLabels(true)
                            // Labels the x axis with each point's x value
                            valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    // Indices outside the list get an empty label instead of
                                    // throwing.
                                    return chartData.getOrNull(value.toInt())?.x?.toString() ?: ""
                                }
                            }
                        }
                    }
                    chartView.data?.notifyDataChanged()
                    // The chart recomputes its bounds, then redraws whether new data was set or
                    // the chart was only cleared.
                    chartView.notifyDataSetChanged()
                    chartView.invalidate()
                    !chartData.isNullOrEmpty()
                }
            }
            2 -> {
                val chartView: LineChart = v.findViewById(R.id.fansInfoCountChartView)
                // True only for a non-empty list; false for an empty list and null for a null
                // list, and both of those hide the chart.
                val isGoneView = chartData?.let { chartData ->
                    if (chartView.data != null) {
                        try {
                            (chartView.data as LineData).clearValues()
                            chartView.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    chartView.clear()
                    if (chartData.isNotEmpty()) {
                        var yMin = 0f
                        val lines: ArrayList<ILineDataSet> = ArrayList()
                        val lineDataSet = LineDataSet(ArrayList<Entry>().apply {
                            chartData.forEachIndexed { index, chartDataInfo ->
                                yMin = min(chartDataInfo.y, yMin)
                                add(Entry(index.toFloat(), chartDataInfo.y, ChartMarkViewData(
                                        0, chartDataInfo.x, chartDataInfo.rate)))
                            }
                        }, "")
                        // Same line styling as type 1, so both charts look alike.
                        lineDataSet.apply {
                            mode = LineDataSet.Mode.LINEAR
                            fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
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
                            enableDashedHighlightLine(6f, 4f, 0f)
                        }
                        lines.add(lineDataSet)
                        val lineData = LineData(lines)
                        lineData.apply {
                            setValueTextSize(9f)
                            setDrawValues(false)
                        }
                        chartView.data = lineData
                        val xAxis = chartView.xAxis
                        xAxis.apply {
                            setDrawGridLines(false)
                            position = XAxis.XAxisPosition.BOTTOM
                            axisLineColor = Color.parseColor("#DDDDDD")
                            textColor = Color.parseColor("#999999")
                            setLabelCount(if (chartData.size > 4) 4 else chartData.size, false)
                            granularity = 1f
                            axisMinimum = 0f
                            axisMaximum = chartData.size.toFloat() - 1
                            setDrawLabels(true)
                            // Labels the x axis with each point's x value
                            valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return chartData.getOrNull(value.toInt())?.x?.toString() ?: ""
                                }
                            }
                        }
                        val leftYAxis = chartView.axisLeft
                        leftYAxis.apply {
                            setDrawGridLines(false)
                            setDrawZeroLine(true)
                            granularity = 1f
                            axisMinimum = yMin
                            axisLineColor = Color.parseColor("#DDDDDD")
                            textColor = Color.parseColor("#999999")
                            zeroLineColor = Color.parseColor("#DDDDDD")
                        }
                    }
                    chartView.data?.notifyDataChanged()
                    chartView.notifyDataSetChanged()
                    chartView.invalidate()
                    !chartData.isNullOrEmpty()
                }
                // Hidden when there is no data or the data is empty
                if (isGoneView != true) {
                    chartView.visibility = View.GONE
                } else {
                    chartView.visibility = View.VISIBLE
                }
            }
        }
    }
}
