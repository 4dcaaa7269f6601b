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
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import kotlin.math.min

/**
 * Builds the interactions chart from favourite, comment, share and engagement series. The first
 * three are stacked bars and engagement is a line.
 */
class ObserveWeiBoAnalysisSetDataUtil(private val v: View) : BaseAnalysisSetDataUtil() {

    /**
     * While this is null, nothing is collected: size stays 0 and the chart gets an empty bar set.
     */
    private var mTempLineChartData: ChartEntity? = null
    /**
     * Legend toggles start checked, so every series is shown until one is switched off.
     */
    private var commentLegendLayoutIsCheck = true
    private var engagementLegendLayoutIsCheck = true
    private var shareLegendLayoutIsCheck = true
    private var praiseLegendLayoutIsCheck = true

    /**
     * 修改数据分析图表
     */
    private fun changeDataInteractionsChart() {
        val combinedChartData = CombinedData()
        var yValsLineDataSet3Data = arrayListOf<Float>()
        var yValsLineDataSet2Data = arrayListOf<Float>()
        var yValsLineDataSet1Data = arrayListOf<Float>()

        // Ends as the length of the last checked series in data order. The x axis is likewise
        // reconfigured by every checked series, and the last one wins.
        var size = 0
        // Starts at 0, so the left axis minimum is never above 0. For values 3 and -2 it becomes
        // -2.
        var minYValue = 0.0f

        mTempLineChartData?.let {
            it.data?.let {
                it.forEach {
                    when (it.name) {
                        "shareCount" -> {
                            if (shareLegendLayoutIsCheck) {
                                it.chartData?.let { list ->
                                    size = list.size
                                    list.forEachIndexed { index, chartDataInfo ->
                                        minYValue = min(chartDataInfo.y, minYValue)
                                        yValsLineDataSet3Data.add(chartDataInfo.y)
                                    }
                                    v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis.apply {
                                        // Shows at most 4 labels, and force is false so the chart
                                        // may choose the positions.
                                        setLabelCount(if (size > 4) 4 else list.size, false)
                                        // Half a unit of padding keeps each bar centred on an
                                        // integer x. For size 5 the axis spans -0.5 to 4.5.
                                        axisMinimum = -0.5f
                                        axisMaximum = size - 0.5f

                                        setDrawLabels(true)
                                        valueFormatter = object : ValueFormatter() {
                                            override fun getFormattedValue(value: Float): String {
                                                // Truncates the axis value to an index. Positions
                                                // outside the list get an empty label.
                                                return list.getOrNull(value.toInt())?.x ?: ""
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        "engagement" -> {
                            if (engagementLegendLayoutIsCheck) {
                                it.chartData?.let { list ->
                                    size = list.size
                                    val lineEntries = arrayListOf<Entry>()
                                    list.forEachIndexed { index, chartDataInfo ->
                                        minYValue = min(chartDataInfo.y, minYValue)
                                        // The engagement point goes first, then the other checked
                                        // series in the order they appear in data.
                                        val markViewDataList = arrayListOf<ChartDataInfo>()
                                        chartDataInfo.category = "互动"
                                        markViewDataList.add(chartDataInfo)

                                        // Collect the other checked series at the same index for the marker view
                                        mTempLineChartData?.data?.forEach { entity ->
                                            if (entity.name == "favouriteCount" && praiseLegendLayoutIsCheck) {
                                                // The ?: covers only a null chartData; get(index)
                                                // still needs the list to reach this index. The
                                                // category is written onto the stored item, so the
                                                // label stays on it.
                                                val info = entity.chartData?.get(index) ?: ChartDataInfo()
                                                info.category = "点赞"
                                                markViewDataList.add(info)
                                            } else if (entity.name == "commentCount" && commentLegendLayoutIsCheck) {
                                                val info = entity.chartData?.get(index) ?: ChartDataInfo()
                                                info.category = "评论"
                                                markViewDataList.add(info)
                                            } else if (entity.name == "shareCount" && shareLegendLayoutIsCheck) {
                                                val info = entity.chartData?.get(index) ?: ChartDataInfo()
                                                info.category = "转发"
                                                markViewDataList.add(info)
                                            }
                                        }

                                        // Each point carries its marker list so the marker view
                                        // can show every checked series at that x.
                                        lineEntries.add(
                                            Entry(
                                                index.toFloat(),
                                                chartDataInfo.y,
                                                CombinedChartMarkViewData(markViewDataList)
                                            )
                                        )
                                    }

                                    val lineDataSet = LineDataSet(lineEntries, "").apply {
                                        mode = LineDataSet.Mode.LINEAR
                                        color = Color.parseColor("#BCB1F4")
                                        lineWidth = 2.0f
                                        // Point circles are hidden once there are more than 7
                                        // points, which keeps dense lines readable.
                                        if (entryCount > 7) {
                                            setDrawCircles(false)
                                        } else {
                                            setDrawCircles(true)
                                        }
                                        circleHoleColor = Color.parseColor("#BCB1F4")
                                        circleRadius = 5.0f
                                        circleHoleRadius = 4.0f
                                        setCircleColor(Color.WHITE)
                                        highLightColor = Color.parseColor("#BCB1F4")
                                        // Dashes are 6 long with 4-long gaps and no phase offset.
                                        enableDashedHighlightLine(6.0f, 4.0f, 0.0f)
                                    }

                                    // The line layer is added only while engagement is checked;
                                    // otherwise the chart holds bars alone.
                                    combinedChartData.setData(LineData(lineDataSet).apply {
                                        setValueTextSize(9.0f)
                                        setDrawValues(false)
                                    })

                                    v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis.apply {
                                        setLabelCount(if (size > 4) 4 else list.size, false)
                                        axisMinimum = -0.5f
                                        axisMaximum = size - 0.5f

                                        setDrawLabels(true)
                                        valueFormatter = object : ValueFormatter() {
                                            override fun getFormattedValue(value: Float): String {
                                                return list.getOrNull(value.toInt())?.x ?: ""
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        "commentCount" -> {
                            if (commentLegendLayoutIsCheck) {
                                it.chartData?.let { list ->
                                    size = list.size
                                    list.forEachIndexed { index, chartDataInfo ->
                                        minYValue = min(chartDataInfo.y, minYValue)
                                        yValsLineDataSet2Data.add(chartDataInfo.y)
                                    }
                                    v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis.apply {
                                        setLabelCount(if (size > 4) 4 else list.size, false)
                                        axisMinimum = -0.5f
                                        axisMaximum = size - 0.5f

                                        setDrawLabels(true)
                                        valueFormatter = object : ValueFormatter() {
                                            override fun getFormattedValue(value: Float): String {
                                                return list.getOrNull(value.toInt())?.x ?: ""
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        "favouriteCount" -> {
                            if (praiseLegendLayoutIsCheck) {
                                it.chartData?.let { list ->
                                    size = list.size
                                    list.forEachIndexed { index, chartDataInfo ->
                                        minYValue = min(chartDataInfo.y, minYValue)
                                        yValsLineDataSet1Data.add(chartDataInfo.y)
                                    }
                                    v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis.apply {
                                        setLabelCount(if (size > 4) 4 else list.size, false)
                                        axisMinimum = -0.5f
                                        axisMaximum = size - 0.5f

                                        setDrawLabels(true)
                                        valueFormatter = object : ValueFormatter() {
                                            override fun getFormattedValue(value: Float): String {
                                                return list.getOrNull(value.toInt())?.x ?: ""
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).apply {
            val yValsLineDataSet1 = mutableListOf<IBarDataSet>().apply {
                add(BarDataSet(arrayListOf<BarEntry>().apply {
                    for (i in 0 until size) {
                        // Each checked series must hold at least size points. The fallback to 0
                        // covers only an unchecked (empty) series, not a shorter one.
                        val y1 = if (yValsLineDataSet1Data.isEmpty()) 0f else yValsLineDataSet1Data[i]
                        val y2 = if (yValsLineDataSet2Data.isEmpty()) 0f else yValsLineDataSet2Data[i]
                        val y3 = if (yValsLineDataSet3Data.isEmpty()) 0f else yValsLineDataSet3Data[i]

                        val markViewDataList = arrayListOf<ChartDataInfo>()

                        // Rebuilds the marker list per bar with engagement included, so the bar
                        // and line markers show the same set.
                        mTempLineChartData?.let {
                            it.data?.let {
                                it.forEach {
                                    if (it.name == "engagement" && engagementLegendLayoutIsCheck) {
                                        val chartDataInfo = it.chartData?.get(i) ?: ChartDataInfo()
                                        chartDataInfo.category = "互动"
                                        markViewDataList.add(chartDataInfo)
                                    } else if (it.name == "favouriteCount" && praiseLegendLayoutIsCheck) {
                                        val chartDataInfo = it.chartData?.get(i) ?: ChartDataInfo()
                                        chartDataInfo.category = "点赞"
                                        markViewDataList.add(chartDataInfo)
                                    } else if (it.name == "commentCount" && commentLegendLayoutIsCheck) {
                                        val chartDataInfo = it.chartData?.get(i) ?: ChartDataInfo()
                                        chartDataInfo.category = "评论"
                                        markViewDataList.add(chartDataInfo)
                                    } else if (it.name == "shareCount" && shareLegendLayoutIsCheck) {
                                        val chartDataInfo = it.chartData?.get(i) ?: ChartDataInfo()
                                        chartDataInfo.category = "转发"
                                        markViewDataList.add(chartDataInfo)
                                    }
                                }
                            }
                        }

                        val mCombinedChartMarkViewData = CombinedChartMarkViewData(markViewDataList)
                        // Stack order is share, comment, favourite from the bottom, so the three
                        // colours below map to those series in that order. An unchecked series has
                        // an empty list and stacks as 0.
                        add(BarEntry(i.toFloat(), floatArrayOf(y3, y2, y1), mCombinedChartMarkViewData))
                    }
                }, "").apply {
                    setColors(
                        Color.parseColor("#BCB1F4"),
                        Color.parseColor("#FFC75C"),
                        Color.parseColor("#F56C6C")
                    )
                    // Highlight alpha is on a 0–255 scale.
                    highLightAlpha = 50
                })
            }

            // A single stacked bar set is used. Bar width is in x units, so 0.3 fills 30% of each
            // slot.
            combinedChartData.setData(BarData(*yValsLineDataSet1.toTypedArray()).apply {
                setValueTextSize(9.0f)
                setDrawValues(false)
                barWidth = 0.3f
            })

            // The axis minimum is set before assigning the data, and invalidate() then redraws
            // with both.
            axisLeft.axisMinimum = minYValue
            data = combinedChartData

            invalidate()
        }
    }
}
