package cn.com.peldarel.utils

import android.graphics.Color
import android.view.View
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartDataInfo
import cn.com.peldarel.api.ChartEntity
import cn.com.peldarel.api.CombinedChartMarkViewData
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Feeds the Weibo interactions combined chart from the last loaded chart data. Each series is
 * drawn only while its legend flag is set.
 */
class WeiBoAnalysisSetDataUtil(override val v: View) : BaseAnalysisSetDataUtil(v) {

    /**
     * Kept so the chart can be rebuilt from the same data whenever a legend flag changes. While it
     * is null the chart gets only an empty bar set.
     */
    private var mTempLineChartData: ChartEntity? = null
    private var praiseLegendLayoutIsCheck = false
    private var commentLegendLayoutIsCheck = false
    private var shareLegendLayoutIsCheck = false
    private var engagementLegendLayoutIsCheck = false

    /**
     * 数据互动组合图表改变
     */
    private fun changeDataInteractionsChart() {
        // Set from whichever checked series is processed last, in the order of
        // mTempLineChartData.data. The bar loop below reads yShareValues[i], yCommentValues[i] and
        // yPriseValues[i] for every i below it, so all checked series are expected to have this
        // many points.
        var xAxisCount = 0
        val combinedData = CombinedData()
        val yPriseValues = ArrayList<Float>()
        val yCommentValues = ArrayList<Float>()
        val yShareValues = ArrayList<Float>()
        // Starts at 0 and can only decrease, so the left axis begins at 0 unless some value is
        // negative. For example, values 3, -2 and 5 give -2.
        var lineMinValue = 0f

        mTempLineChartData?.data?.let { chartDataInfos ->
            for (chartDataInfo in chartDataInfos) {
                when (chartDataInfo.name) {
                    "commentCount" -> {
                        if (commentLegendLayoutIsCheck) {
                            chartDataInfo.chartData?.let { dataInfos ->
                                xAxisCount = dataInfos.size
                                for (dataInfo in dataInfos) {
                                    lineMinValue = lineMinValue.coerceAtMost(dataInfo.y)
                                    yCommentValues.add(dataInfo.y)
                                }
                                val legendXAxis =
                                    v.findViewById<CombinedChart>(R.id.dataInteractionsChartView)
                                        .xAxis
                                // At most 4 labels. With force set to false the chart may place
                                // fewer labels, or place them differently.
                                legendXAxis.setLabelCount(
                                    if (dataInfos.size > 4) {
                                        4
                                    } else {
                                        dataInfos.size
                                    },
                                    false
                                )
                                // Half a slot of padding on each side keeps the first and last
                                // bars fully inside the chart. For example, 7 points give an axis
                                // from -0.5 to 6.5.
                                legendXAxis.axisMinimum = -0.5f
                                legendXAxis.axisMaximum = dataInfos.size - 0.5f
                                legendXAxis.setDrawLabels(true)
                                // The axis value is truncated to an index into this series. An
                                // index outside the series gets an empty label.
                                legendXAxis.valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        return dataInfos.getOrNull(value.toInt())?.x?.toString() ?: ""
                                    }
                                }
                            }
                        }
                    }

                    "shareCount" -> {
                        if (shareLegendLayoutIsCheck) {
                            chartDataInfo.chartData?.let { dataInfos ->
                                xAxisCount = dataInfos.size
                                for (dataInfo in dataInfos) {
                                    lineMinValue = lineMinValue.coerceAtMost(dataInfo.y)
                                    yShareValues.add(dataInfo.y)
                                }
                                val lineXAxis =
                                    v.findViewById<CombinedChart>(R.id.dataInteractionsChartView)
                                        .xAxis
                                lineXAxis.setLabelCount(
                                    if (dataInfos.size > 4) {
                                        4
                                    } else {
                                        dataInfos.size
                                    },
                                    false
                                )
                                lineXAxis.axisMinimum = -0.5f
                                lineXAxis.axisMaximum = dataInfos.size - 0.5f
                                lineXAxis.setDrawLabels(true)
                                lineXAxis.valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        return dataInfos.getOrNull(value.toInt())?.x?.toString() ?: ""
                                    }
                                }
                            }
                        }
                    }

                    "favouriteCount" -> {
                        if (praiseLegendLayoutIsCheck) {
                            chartDataInfo.chartData?.let { dataInfos ->
                                xAxisCount = dataInfos.size
                                for (dataInfo in dataInfos) {
                                    lineMinValue = lineMinValue.coerceAtMost(dataInfo.y)
                                    yPriseValues.add(dataInfo.y)
                                }
                                val lineXAxis =
                                    v.findViewById<CombinedChart>(R.id.dataInteractionsChartView)
                                        .xAxis
                                lineXAxis.setLabelCount(
                                    if (dataInfos.size > 4) {
                                        4
                                    } else {
                                        dataInfos.size
                                    },
                                    false
                                )
                                lineXAxis.axisMinimum = -0.5f
                                lineXAxis.axisMaximum = dataInfos.size - 0.5f
                                lineXAxis.setDrawLabels(true)
                                lineXAxis.valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        return dataInfos.getOrNull(value.toInt())?.x?.toString() ?: ""
                                    }
                                }
                            }
                        }
                    }

                    "engagement" -> {
                        if (engagementLegendLayoutIsCheck) {
                            chartDataInfo.chartData?.let { dataInfos ->
                                xAxisCount = dataInfos.size
                                // Only the engagement series becomes a line. The other three are
                                // stacked into the bars below.
                                val lineValues = ArrayList<Entry>()
                                // Tracks the x position of each entry and is also used to pick the
                                // same point from the other series.
                                var ci = 0
                                for (dataInfo in dataInfos) {
                                    lineMinValue = lineMinValue.coerceAtMost(dataInfo.y)
                                    lineValues.add(
                                        Entry(
                                            ci.toFloat(), dataInfo.y,
                                            CombinedChartMarkViewData(
                                                arrayListOf<ChartDataInfo>().apply {
                                                    // The category is written onto the shared dataInfo
                                                    // object itself, not onto a copy. The bar markers
                                                    // below set it again for the same objects.
                                                    dataInfo.category = "互动"
                                                    add(dataInfo)
                                                    // The marker list starts with the engagement point.
                                                    // The other checked series follow in the order of
                                                    // mTempLineChartData.data, not in the order of the
                                                    // branches here.
                                                    mTempLineChartData?.data?.forEach { data ->
                                                        if (data.name == "favouriteCount" && praiseLegendLayoutIsCheck) {
                                                            add(
                                                                (data.chartData?.get(ci)
                                                                    ?: ChartDataInfo()).apply { category =
                                                                    "点赞"
                                                                }
                                                            )
                                                        } else if (data.name == "commentCount" && commentLegendLayoutIsCheck) {
                                                            add(
                                                                (data.chartData?.get(ci)
                                                                    ?: ChartDataInfo()).apply { category =
                                                                    "评论"
                                                                }
                                                            )
                                                        } else if (data.name == "shareCount" && shareLegendLayoutIsCheck) {
                                                            add(
                                                                (data.chartData?.get(ci)
                                                                    ?: ChartDataInfo()).apply { category =
                                                                    "转发"
                                                                }
                                                            )
                                                        }
                                                    }
                                                }
                                            )
                                        )
                                    )
                                    ci++
                                }


                                val lineDataSet = LineDataSet(lineValues, "").apply {
                                    mode = LineDataSet.Mode.LINEAR
                                    color = Color.parseColor("#BCB1F4")
                                    lineWidth = 2f
                                    // Circles are hidden above 7 points so that dense lines stay
                                    // readable.
                                    if (entryCount > 7) {
                                        setDrawCircles(false)
                                    } else {
                                        setDrawCircles(true)
                                    }
                                    // A white circle with a 4px hole of the line colour inside a
                                    // 5px radius reads as a 1px white ring.
                                    circleHoleColor = Color.parseColor("#BCB1F4")
                                    circleRadius = 5f
                                    circleHoleRadius = 4f
                                    setCircleColor(Color.WHITE)
                                    highLightColor = Color.parseColor("#BCB1F4")
                                    // The highlight line is drawn as 6px dashes with 4px gaps,
                                    // starting at phase 0.
                                    enableDashedHighlightLine(6f, 4f, 0f)
                                }
                                val lineData = LineData(lineDataSet).apply {
                                    setValueTextSize(9f)
                                    setDrawValues(false)
                                }
                                // Line data is set only when engagement is checked. Otherwise the
                                // chart shows bars alone.
                                combinedData.setData(lineData)
                                // Each checked series rewrites the same x axis. The series
                                // processed last decides the labels and the range.
                                val lineXAxis =
                                    v.findViewById<CombinedChart>(R.id.dataInteractionsChartView)
                                        .xAxis
                                lineXAxis.setLabelCount(
                                    if (dataInfos.size > 4) {
                                        4
                                    } else {
                                        dataInfos.size
                                    },
                                    false
                                )
                                lineXAxis.axisMinimum = -0.5f
                                lineXAxis.axisMaximum = dataInfos.size - 0.5f
                                lineXAxis.setDrawLabels(true)
                                lineXAxis.valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        return dataInfos.getOrNull(value.toInt())?.x?.toString() ?: ""
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Bars are always rebuilt, even when xAxisCount is 0. In that case the bar set is empty.
        val combinedChart = v.findViewById<CombinedChart>(R.id.dataInteractionsChartView)
        val barDataSet = BarDataSet(ArrayList<BarEntry>().apply {
            for (i in 0 until xAxisCount) {
                // Stack order is share, comment, praise. An unchecked series contributes a 0
                // segment, so every stack keeps three entries.
                add(
                    BarEntry(
                        i.toFloat(),
                        floatArrayOf(
                            if (yShareValues.isEmpty()) 0f else yShareValues[i],
                            if (yCommentValues.isEmpty()) 0f else yCommentValues[i],
                            if (yPriseValues.isEmpty()) 0f else yPriseValues[i]
                        ),
                        CombinedChartMarkViewData(
                            arrayListOf<ChartDataInfo>().apply {
                                // Unlike the line markers, this list follows the data order for
                                // all four series, engagement included.
                                mTempLineChartData?.data?.forEach { data ->
                                    if (data.name == "engagement" && engagementLegendLayoutIsCheck) {
                                        add(
                                            (data.chartData?.get(i)
                                                ?: ChartDataInfo()).apply { category = "互动" }
                                        )
                                    } else if (data.name == "favouriteCount" && praiseLegendLayoutIsCheck) {
                                        add(
                                            (data.chartData?.get(i)
                                                ?: ChartDataInfo()).apply { category = "点赞" }
                                        )
                                    } else if (data.name == "commentCount" && commentLegendLayoutIsCheck) {
                                        add(
                                            (data.chartData?.get(i)
                                                ?: ChartDataInfo()).apply { category = "评论" }
                                        )
                                    } else if (data.name == "shareCount" && shareLegendLayoutIsCheck) {
                                        add(
                                            (data.chartData?.get(i)
                                                ?: ChartDataInfo()).apply { category = "转发" }
                                        )
                                    }
                                }
                            }
                        )
                    )
                )
            }
        }, "").apply {
            // Colours map to the stack positions in order: share, comment, praise. The share
            // segment uses the same colour as the engagement line.
            setColors(Color.parseColor("#BCB1F4"), Color.parseColor("#FFC75C"), Color.parseColor("#F56C6C"))
            highLightAlpha = 50
        }
        val barData = BarData(barDataSet).apply {
            setValueTextSize(9f)
            setDrawValues(false)
            // Each bar takes 30% of one x unit, leaving gaps between neighbouring points.
            barWidth = 0.3f
        }
        combinedData.setData(barData)
        // The left axis minimum covers the negative values of every checked series, line and bars
        // alike.
        combinedChart.axisLeft.axisMinimum = lineMinValue
        combinedChart.data = combinedData
        // Needed so that a data change made after the chart has been laid out gets redrawn.
        combinedChart.invalidate()
    }
}
