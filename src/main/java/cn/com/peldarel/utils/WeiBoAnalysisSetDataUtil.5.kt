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

/**
 * Fills line charts found in v, and uses mActivity to load the fill drawable.
 */
class WeiBoAnalysisSetDataUtil(
    private val mActivity: OauthChartActivity,
    private val v: View
) : BaseAnalysisSetDataUtil() {

    /**
     * @Description 聚合趋势图
     * @param trendItems 趋势数据
     */
    private fun changeAggregationChart(trendItems: ArrayList<ChartDataInfo>?, index: Int) {
        // Index 1 fills chartView and index 2 fills fansInfoCountChartView. Any other index
        // changes nothing.
        when (index) {
            1 -> {
                val chartView = v.findViewById<LineChart>(R.id.chartView)
                // A null list skips the whole block, so the chart keeps whatever it showed before.
                trendItems?.run {
                    //清除旧数据
                    try {
                        // Old values are cleared inside the try. If the cast or notify throws, the
                        // error is only printed and clear() below still runs.
                        if (chartView.data != null) {
                            (chartView.data as LineData).clearValues()
                            chartView.notifyDataSetChanged()
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // The chart is cleared even when the list is empty, so an empty list leaves it
                    // blank rather than showing stale data.
                    chartView.clear()

                    if (isNotEmpty()) {
                        //Y 轴坐标模型
                        val leftAxisValue = ArrayList<Entry>()
                        // The minimum starts at zero, so the left axis never begins above zero.
                        // For y values 3, 5 and -2 the axis starts at -2. For 3 and 5 it starts at
                        // 0.
                        var min = 0f
                        forEachIndexed { index, item ->
                            min = min.coerceAtMost(item.y)
                            Log.e("suaobo", "minY:$min")
                            val mv = ChartMarkViewData(
                                trendType = 0,
                                date = item.x,
                                rate = item.rate
                            )
                            // x is the list position, not the date. The formatter below maps that
                            // position back to the item's x text, and the mark view data carries
                            // the date and rate for the highlight.
                            val entry = Entry(index.toFloat(), item.y, mv)
                            leftAxisValue.add(entry)
                        }


                        val lineDataSet = LineDataSet(leftAxisValue, "").apply {
                            //渐变
                            mode = LineDataSet.Mode.LINEAR//直接
                            fillDrawable =
                                mActivity.getDrawable(R.drawable.interactions_chart_fill)
                            color = Color.parseColor("#BCB1F4")
                            lineWidth = 2f
                            setDrawFilled(true)
                            // Point circles are only drawn for seven points or fewer, so dense
                            // lines stay readable.
                            if (entryCount > 7) {
                                //圆点
                                setDrawCircles(false)
                            } else {
                                setDrawCircles(true)
                            }
                            setCircleHoleColor(Color.parseColor("#BCB1F4"))
                            circleRadius = 5f
                            circleHoleRadius = 4f
                            setCircleColor(Color.WHITE)
                            highLightColor =
                                Color.parseColor("#BCB1F4")
                            // The highlight is dashed, with 6 units drawn, 4 skipped and no phase
                            // offset.
                            enableDashedHighlightLine(6f, 4f, 0f)
                        }

                        //曲线属性
                        val lineData = LineData(
                            lineDataSet as ILineDataSet

                        ).apply {
                            setValueTextSize(9f)
                            setDrawValues(false)

                        }
                        //Y轴属性
                        chartView.data = lineData
                        val left = chartView.axisLeft
                        left.setDrawGridLines(false)
                        // The zero line matters when the minimum is negative, because the line
                        // then crosses the plot.
                        left.setDrawZeroLine(true)
                        // Granularity 1 keeps left axis labels on whole-number steps.
                        left.granularity = 1f
                        left.axisMinimum = min
                        left.setAxisLineColor(Color.parseColor("#DDDDDD"))
                        left.textColor = Color.parseColor("#999999")
                        left.setZeroLineColor(Color.parseColor("#DDDDDD"))
                        //X轴属性
                        val xAxis = chartView.xAxis
                        xAxis.setDrawGridLines(false)
                        xAxis.position = XAxis.XAxisPosition.BOTTOM//设置在X轴下方
                        xAxis.setAxisLineColor(Color.parseColor("#DDDDDD"))
                        xAxis.textColor = Color.parseColor("#999999")
                        // This shows at most four labels, without forcing them. Six items still
                        // give about four labels.
                        xAxis.setLabelCount(
                            if (trendItems.size > 4) {
                                4
                            } else {
                                trendItems.size
                            }, false
                        )
                        xAxis.granularity = 1f
                        xAxis.axisMinimum = 0f // X轴的起始位置
                        // The last point sits on the right edge. With a single item both ends are
                        // 0.
                        xAxis.axisMaximum = trendItems.size.toFloat() - 1 // X轴的结束位置
                        xAxis.setDrawLabels(true)
                        //刻度文字
                        xAxis.valueFormatter = object : ValueFormatter() {
                            override fun getFormattedValue(value: Float): String {
                                // A fractional axis value is truncated, so 2.7 labels item 2.
                                // Positions outside the list get an empty label instead of
                                // throwing.
                                return trendItems.getOrNull(value.toInt())?.x ?: ""
                            }
                        }
                    }
                    // This also runs for an empty list. Data is null after clear() there, so only
                    // the view-level notify and redraw happen.
                    chartView.apply {
                        data?.notifyDataChanged()
                        notifyDataSetChanged()
                        invalidate()
                    }
                    isNotEmpty()
                }
            }
            2 -> {
                val fansInfoCountChartView = v.findViewById<LineChart>(R.id.fansInfoCountChartView)
                // isSet is null for a null list and false for an empty one. Both hide the chart
                // below.
                val isSet = trendItems?.run {
                    //清除旧数据
                    try {
                        if (fansInfoCountChartView.data != null) {
                            (fansInfoCountChartView.data as LineData).clearValues()
                            fansInfoCountChartView.notifyDataSetChanged()
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    fansInfoCountChartView.clear()

                    if (isNotEmpty()) {
                        //Y 轴坐标模型
                        val leftAxisValue = ArrayList<Entry>()
                        var min = 0f
                        forEachIndexed { index, item ->
                            min = min.coerceAtMost(item.y)
                            val mv = ChartMarkViewData(
                                trendType = 0,
                                date = item.x,
                                rate = item.rate
                            )
                            val entry = Entry(index.toFloat(), item.y, mv)
                            leftAxisValue.add(entry)
                        }


                        val lineDataSet = LineDataSet(leftAxisValue, "").apply {
                            //渐变
                            mode = LineDataSet.Mode.LINEAR//直接
                            fillDrawable =
                                mActivity.getDrawable(R.drawable.interactions_chart_fill)
                            color = Color.parseColor("#BCB1F4")
                            lineWidth = 2f
                            setDrawFilled(true)
                            if (entryCount > 7) {
                                //圆点
                                setDrawCircles(false)
                            } else {
                                setDrawCircles(true)
                            }
                            setCircleHoleColor(Color.parseColor("#BCB1F4"))
                            circleRadius = 5f
                            circleHoleRadius = 4f
                            setCircleColor(Color.WHITE)
                            highLightColor =
                                Color.parseColor("#BCB1F4")
                            enableDashedHighlightLine(6f, 4f, 0f)
                        }

                        //曲线属性
                        val lineData = LineData(
                            lineDataSet as ILineDataSet

                        ).apply {
                            setValueTextSize(9f)
                            setDrawValues(false)

                        }
                        //Y轴属性
                        fansInfoCountChartView.data = lineData
                        val left = fansInfoCountChartView.axisLeft
                        left.setDrawGridLines(false)
                        left.setDrawZeroLine(true)
                        left.granularity = 1f
                        left.axisMinimum = min
                        left.setAxisLineColor(Color.parseColor("#DDDDDD"))
                        left.textColor = Color.parseColor("#999999")
                        left.setZeroLineColor(Color.parseColor("#DDDDDD"))
                        //X轴属性
                        val xAxis = fansInfoCountChartView.xAxis
                        xAxis.setDrawGridLines(false)
                        xAxis.position = XAxis.XAxisPosition.BOTTOM//设置在X轴下方
                        xAxis.setAxisLineColor(Color.parseColor("#DDDDDD"))
                        xAxis.textColor = Color.parseColor("#999999")
                        xAxis.setLabelCount(
                            if (trendItems.size > 4) {
                                4
                            } else {
                                trendItems.size
                            }, false
                        )
                        xAxis.granularity = 1f
                        xAxis.axisMinimum = 0f // X轴的起始位置
                        xAxis.axisMaximum = trendItems.size.toFloat() - 1 // X轴的结束位置
                        xAxis.setDrawLabels(true)
                        //刻度文字
                        xAxis.valueFormatter = object : ValueFormatter() {
                            override fun getFormattedValue(value: Float): String {
                                return trendItems.getOrNull(value.toInt())?.x ?: ""
                            }
                        }
                    }
                    fansInfoCountChartView.apply {
                        data?.notifyDataChanged()
                        notifyDataSetChanged()
                        invalidate()
                    }
                    // The block's result tells the caller whether any points were drawn.
                    isNotEmpty()
                }
                if (isSet == true) {
                    fansInfoCountChartView.visibility = View.VISIBLE
                } else {
                    fansInfoCountChartView.visibility = View.GONE
                }
            }
        }
    }

}
