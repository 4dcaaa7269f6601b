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
 * Draws the read and video play combo charts into the chart views found under v. Each chart is
 * rebuilt from mTempLineChartData and the legend flags, and every flag starts false, so nothing is
 * plotted until one is set.
 */
class WeiBoAnalysisSetDataUtil(private val v: View) : BaseAnalysisSetDataUtil() {

    /**
     * When this is null, both charts get only an empty bar set and no line.
     */
    private var mTempLineChartData: ChartEntity? = null
    private var videoPlayPersonLegendLayoutIsCheck = false
    private var videoPlayLegendIsCheck = false
    private var readCountLegendLayoutIsCheck = false
    private var readPersonCountLegendLayoutIsCheck = false

    /**
     * Builds the read chart: read count as a line, read person count as bars.
     */
    private fun changePostImpressionChart() {
        val combinedData = CombinedData()
        // Starts at 0 and only ever moves down, so the left axis never starts above 0. For values
        // 3, 5 and -2 it ends at -2.
        var minY = 0f
        mTempLineChartData?.data?.let {
            it.forEach {
                when (it.name) {
                    "postImpression" -> {
                        if (readCountLegendLayoutIsCheck) {
                            it.chartData?.let { chartData ->
                                val lineDataSet = LineDataSet(
                                    chartData.mapIndexed { index, chartDataInfo ->
                                        minY = minY.coerceAtMost(chartDataInfo.y)
                                        val y = chartDataInfo.y
                                        // The marker list always puts 阅读数 before 阅读人数, whichever
                                        // series is touched, because the bar branch adds the read
                                        // count first too.
                                        val markViewMap = mutableListOf<ChartDataInfo>()
                                        // This writes into the shared ChartDataInfo held in
                                        // mTempLineChartData, not into a copy. The bar branch
                                        // writes the same label to this item, so the two agree.
                                        chartDataInfo.category = "阅读数"
                                        markViewMap.add(chartDataInfo)

                                        mTempLineChartData?.data?.forEach {
                                            if (it.name == "postImpressionUnique") {
                                                if (readPersonCountLegendLayoutIsCheck) {
                                                    // Falls back to an empty ChartDataInfo only when the
                                                    // unique series has no chartData at all.
                                                    val readCountInfo = it.chartData?.get(index)
                                                        ?: ChartDataInfo()
                                                    readCountInfo.category = "阅读人数"
                                                    markViewMap.add(readCountInfo)
                                                }
                                            }
                                        }
                                        Entry(index.toFloat(), y, CombinedChartMarkViewData(markViewMap))
                                    },
                                    "阅读数"
                                ).apply {
                                    setMode(LineDataSet.Mode.LINEAR)
                                    setColor(Color.parseColor("#BCB1F4"))
                                    setLineWidth(2f)
                                    // Hide the point circles once the line gets dense
                                    if (entryCount > 7) {
                                        setDrawCircles(false)
                                    } else {
                                        setDrawCircles(true)
                                    }
                                    // The white circle has radius 5 and the purple hole has radius
                                    // 4, so each point shows as a purple dot inside a 1-unit white
                                    // ring.
                                    setCircleHoleColor(Color.parseColor("#BCB1F4"))
                                    setCircleRadius(5f)
                                    setCircleHoleRadius(4f)
                                    setCircleColor(Color.WHITE)
                                    setHighLightColor(Color.parseColor("#BCB1F4"))
                                    // The highlight line uses 6-unit dashes with 4-unit gaps and a
                                    // phase of 0.
                                    enableDashedHighlightLine(6f, 4f, 0f)
                                }
                                val lineData = LineData(lineDataSet).apply {
                                    setValueTextSize(9f)
                                    setDrawValues(false)
                                }
                                combinedData.setData(lineData)
                                v.findViewById<CombinedChart>(R.id.readChartView).xAxis.apply {
                                    // Shows at most 4 labels. Passing false lets the library place
                                    // them instead of forcing exactly that count.
                                    setLabelCount(if (chartData.size > 4) 4 else chartData.size, false)
                                    // The half-unit padding on both ends keeps the first and last
                                    // points, and the bars centred on them, inside the chart. With
                                    // 5 points the axis runs from -0.5 to 4.5.
                                    setAxisMinimum(-0.5f)
                                    setAxisMaximum(chartData.size - 0.5f)
                                    setDrawLabels(true)
                                    setValueFormatter(object : ValueFormatter() {
                                        override fun getFormattedValue(value: Float): String {
                                            // toInt() truncates toward zero, so the -0.5 edge maps
                                            // to index 0. Positions past the last point get an
                                            // empty label.
                                            return chartData.getOrNull(value.toInt())?.x ?: ""
                                        }
                                    })
                                }
                            }
                        }
                    }
                    "postImpressionUnique" -> {
                        if (readPersonCountLegendLayoutIsCheck) {
                            it.chartData?.let { chartData ->
                                val barDataSet = BarDataSet(
                                    chartData.mapIndexed { index, chartDataInfo ->
                                        minY = minY.coerceAtMost(chartDataInfo.y)
                                        val y = chartDataInfo.y
                                        val markViewMap = mutableListOf<ChartDataInfo>()
                                        // The read count is added before this bar's own value, so
                                        // the marker order matches the line branch.
                                        mTempLineChartData?.data?.forEach {
                                            if (it.name == "postImpression") {
                                                if (readCountLegendLayoutIsCheck) {
                                                    val readCountInfo = it.chartData?.get(index)
                                                        ?: ChartDataInfo()
                                                    readCountInfo.category = "阅读数"
                                                    markViewMap.add(readCountInfo)
                                                }
                                            }
                                        }
                                        // This is the same label the line branch writes onto this
                                        // item, so the shared object keeps one category.
                                        chartDataInfo.category = "阅读人数"
                                        markViewMap.add(chartDataInfo)
                                        BarEntry(index.toFloat(), y, CombinedChartMarkViewData(markViewMap))
                                    },
                                    "阅读人数"
                                ).apply {
                                    setColor(Color.parseColor("#45B0EE"))
                                    // The alpha is on the 0–255 scale, so 50 gives a faint
                                    // highlight over the bar.
                                    setHighLightAlpha(50)
                                }
                                val barData = BarData(barDataSet).apply {
                                    setValueTextSize(9f)
                                    setDrawValues(false)
                                    // Each bar takes 0.3 of one x unit, which leaves gaps between
                                    // neighbouring indices.
                                    setBarWidth(0.3f)
                                }
                                combinedData.setData(barData)
                                // Both branches set this same axis. The series that comes later in
                                // the data list decides the final range, label count and
                                // formatter.
                                v.findViewById<CombinedChart>(R.id.readChartView).xAxis.apply {
                                    setLabelCount(if (chartData.size > 4) 4 else chartData.size, false)
                                    setAxisMinimum(-0.5f)
                                    setAxisMaximum(chartData.size - 0.5f)
                                    setDrawLabels(true)
                                    setValueFormatter(object : ValueFormatter() {
                                        override fun getFormattedValue(value: Float): String {
                                            return chartData.getOrNull(value.toInt())?.x ?: ""
                                        }
                                    })
                                }
                            }
                        }
                    }
                }
            }
        }

        val combinedChart = v.findViewById<CombinedChart>(R.id.readChartView)
        // This is set after both series are scanned, so the axis minimum covers values from the
        // line and the bars alike.
        combinedChart.axisLeft.setAxisMinimum(minY)

        // Makes sure combinedData always has bar data, even when the bar series is unchecked or
        // missing.
        if (combinedData.barData == null) {
            combinedData.setData(BarData(BarDataSet(mutableListOf(), "")))
        }
        combinedChart.data = combinedData

        // 重新绘制图表
        combinedChart.invalidate()
    }

    /**
     * Builds the video play chart: play count as a line, play person count as bars.
     */
    private fun changeVideoPlayChartView() {
        // Same steps as the read chart, but uses playCount as the line and playCountCnt as the
        // bars on videoPlayChartView.
        val combinedData = CombinedData()
        // Starts at 0 and only ever moves down, so the left axis never starts above 0.
        var minY = 0f
        mTempLineChartData?.data?.let {
            it.forEach {
                when (it.name) {
                    "playCount" -> {
                        if (videoPlayLegendIsCheck) {
                            it.chartData?.let { chartData ->
                                val lineDataSet = LineDataSet(
                                    chartData.mapIndexed { index, chartDataInfo ->
                                        minY = minY.coerceAtMost(chartDataInfo.y)
                                        val y = chartDataInfo.y
                                        // The marker always lists 视频播放数 before 视频播放人数, matching
                                        // the order used in the bar branch.
                                        val markViewMap = mutableListOf<ChartDataInfo>()
                                        // This writes into the shared ChartDataInfo in
                                        // mTempLineChartData. The bar branch writes the same label
                                        // to this item.
                                        chartDataInfo.category = "视频播放数"
                                        markViewMap.add(chartDataInfo)
                                        mTempLineChartData?.data?.forEach {
                                            if (it.name == "playCountCnt") {
                                                if (videoPlayPersonLegendLayoutIsCheck) {
                                                    // Falls back to an empty ChartDataInfo only when the
                                                    // playCountCnt series has no chartData.
                                                    val readCountInfo = it.chartData?.get(index)
                                                        ?: ChartDataInfo()
                                                    readCountInfo.category = "视频播放人数"
                                                    markViewMap.add(readCountInfo)
                                                }
                                            }
                                        }

                                        Entry(index.toFloat(), y, CombinedChartMarkViewData(markViewMap))
                                    },
                                    ""
                                ).apply {
                                    setMode(LineDataSet.Mode.LINEAR)
                                    setColor(Color.parseColor("#BCB1F4"))
                                    setLineWidth(2f)
                                    // Hide the point circles once the line gets dense
                                    if (entryCount > 7) {
                                        setDrawCircles(false)
                                    } else {
                                        setDrawCircles(true)
                                    }
                                    setCircleHoleColor(Color.parseColor("#BCB1F4"))
                                    setCircleRadius(5f)
                                    setCircleHoleRadius(4f)
                                    setCircleColor(Color.WHITE)
                                    setHighLightColor(Color.parseColor("#BCB1F4"))
                                    enableDashedHighlightLine(6f, 4f, 0f)
                                }
                                val lineData = LineData(lineDataSet).apply {
                                    setValueTextSize(9f)
                                    setDrawValues(false)
                                }
                                combinedData.setData(lineData)
                                v.findViewById<CombinedChart>(R.id.videoPlayChartView).xAxis.apply {
                                    setLabelCount(if (chartData.size > 4) 4 else chartData.size, false)
                                    setAxisMinimum(-0.5f)
                                    // The half-unit padding keeps the end points and bars inside
                                    // the chart. With 3 points the axis runs from -0.5 to 2.5.
                                    setAxisMaximum(chartData.size - 0.5f)
                                    setDrawLabels(true)
                                    setValueFormatter(object : ValueFormatter() {
                                        override fun getFormattedValue(value: Float): String {
                                            // toInt() truncates toward zero, so -0.5 maps to index
                                            // 0. Positions past the end get an empty label.
                                            return chartData.getOrNull(value.toInt())?.x ?: ""
                                        }
                                    })
                                }
                            }
                        }
                    }
                    "playCountCnt" -> {
                        if (videoPlayPersonLegendLayoutIsCheck) {
                            it.chartData?.let { chartData ->
                                val barDataSet = BarDataSet(
                                    chartData.mapIndexed { index, chartDataInfo ->
                                        minY = minY.coerceAtMost(chartDataInfo.y)
                                        val y = chartDataInfo.y
                                        val markViewMap = mutableListOf<ChartDataInfo>()
                                        // The play count is added before this bar's own value, so
                                        // the marker order matches the line branch.
                                        mTempLineChartData?.data?.forEach {
                                            if (it.name == "playCount") {
                                                if (videoPlayLegendIsCheck) {
                                                    val readCountInfo = it.chartData?.get(index)
                                                        ?: ChartDataInfo()
                                                    readCountInfo.category = "视频播放数"
                                                    markViewMap.add(readCountInfo)
                                                }
                                            }
                                        }
                                        chartDataInfo.category = "视频播放人数"
                                        markViewMap.add(chartDataInfo)
                                        BarEntry(index.toFloat(), y, CombinedChartMarkViewData(markViewMap))
                                    },
                                    ""
                                ).apply {
                                    setColor(Color.parseColor("#45B0EE"))
                                    setHighLightAlpha(50)
                                }
                                val barData = BarData(barDataSet).apply {
                                    setValueTextSize(9f)
                                    setDrawValues(false)
                                    setBarWidth(0.3f)
                                }
                                combinedData.setData(barData)
                                // Whichever of the two series comes later in the data list sets
                                // the final axis range and labels.
                                v.findViewById<CombinedChart>(R.id.videoPlayChartView).xAxis.apply {
                                    setLabelCount(if (chartData.size > 4) 4 else chartData.size, false)
                                    setAxisMinimum(-0.5f)
                                    setAxisMaximum(chartData.size - 0.5f)
                                    setDrawLabels(true)
                                    setValueFormatter(object : ValueFormatter() {
                                        override fun getFormattedValue(value: Float): String {
                                            return chartData.getOrNull(value.toInt())?.x ?: ""
                                        }
                                    })
                                }
                            }
                        }
                    }
                }
            }
        }

        val videoPlayChartView = v.findViewById<CombinedChart>(R.id.videoPlayChartView)
        // This is set after both series are scanned, so it covers the lowest value from either
        // one.
        videoPlayChartView.axisLeft.setAxisMinimum(minY)

        // Makes sure combinedData always has bar data, even when the play person series is
        // unchecked or missing.
        if (combinedData.barData == null) {
            combinedData.setData(BarData(BarDataSet(mutableListOf(), "")))
        }
        videoPlayChartView.data = combinedData

        // 重新绘制图表
        videoPlayChartView.invalidate()
    }

}
