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
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class WeiBoAnalysisSetDataUtil(private val view: View) : BaseAnalysisSetDataUtil() {

    //显示的数据
    var mTempLineChartData: ChartEntity? = null

    //判断是否有点击数
    var clickLegendLayoutIsCheck = false

    //判断是否有图片点击数
    var picClickLegendLayoutIsCheck = false

    // 判断是否有短链点击数
    var linkClickLegendLayoutIsCheck = false

    /**
     * 点击数图表
     */
    private fun changeClickChart() {
        val combinedData = CombinedData()
        val picClicksCount = ArrayList<Float>()
        var maxLinkClicksCount = 0f
        val linkClicksCount = ArrayList<Float>()
        var count = 0
        mTempLineChartData?.data?.forEach {
            when (it.name) {
                "clickCount" -> {
                    if (clickLegendLayoutIsCheck) {
                        //点击量
                        val data = it.chartData ?: return@forEach
                        count = data.size
                        val lineChartDataArray = arrayOfNulls<ILineDataSet>(1)
                        val lineChartYEntries: MutableList<Entry> = ArrayList()
                        data.forEachIndexed { index, _Data ->
                            maxLinkClicksCount = minOf(_Data.y, maxLinkClicksCount)
                            val xAsix = index.toFloat()
                            val yAxis = _Data.y
                            val chartDataList = ArrayList<ChartDataInfo>()
                            // This sets the category on the shared item from mTempLineChartData,
                            // so the label stays on it for later reads.
                            _Data.category = "点击数"
                            chartDataList.add(_Data)
                            // Collects, for the same index, every checked series' point, so the
                            // marker on a line point can show all of them.
                            mTempLineChartData?.data?.forEach { chartEntity ->
                                if (chartEntity.name == "picClicksCount" && picClickLegendLayoutIsCheck) {
                                    //图片点击数
                                    val picData = chartEntity.chartData?.get(index)
                                        ?: ChartDataInfo()
                                    picData.category = "图片点击数"
                                    chartDataList.add(picData)
                                } else if (chartEntity.name == "linkClicksCount" && linkClickLegendLayoutIsCheck) {
                                    //短链点击数
                                    val linkData = chartEntity.chartData?.get(index)
                                        ?: ChartDataInfo()
                                    linkData.category = "短链点击数"
                                    chartDataList.add(linkData)
                                }
                            }
                            val chartMarkViewData = CombinedChartMarkViewData(chartDataList)
                            lineChartYEntries.add(Entry(xAsix, yAxis, chartMarkViewData))
                        }
                        val lineChartSet = LineDataSet(lineChartYEntries, "")
                        lineChartSet.mode = LineDataSet.Mode.LINEAR
                        lineChartSet.color = Color.parseColor("#BCB1F4")
                        lineChartSet.lineWidth = 2f
                        // Circles are drawn only for 7 points or fewer.
                        if (lineChartSet.entryCount > 7) {
                            lineChartSet.setDrawCircles(false)
                        } else {
                            lineChartSet.setDrawCircles(true)
                        }
                        lineChartSet.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                        lineChartSet.circleRadius = 5f
                        lineChartSet.circleHoleRadius = 4f
                        // -0x1 is 0xFFFFFFFF, opaque white.
                        lineChartSet.setCircleColor(-0x1)
                        lineChartSet.highLightColor = Color.parseColor("#BCB1F4")
                        //设置虚线
                        lineChartSet.enableDashedHighlightLine(6f, 4f, 0f)
                        lineChartDataArray[0] = lineChartSet
                        val lineData = LineData(*lineChartDataArray)
                        lineData.setValueTextSize(9f)
                        lineData.setDrawValues(false)
                        // The line layer is added only when click count is checked, and the bars
                        // share the CombinedData with it.
                        combinedData.setData(lineData)
                        // Each checked branch reconfigures the same x axis, so the last checked
                        // series in the data list decides the labels and range.
                        val xAxis = view.findViewById<CombinedChart>(R.id.clickChartView).xAxis
                        val count = if (data.size > 4) {
                            4
                        } else {
                            data.size
                        }
                        // Labels are capped at 4, and false lets the chart place them rather than
                        // forcing exact spacing.
                        xAxis.setLabelCount(count, false)
                        // A half-slot margin on each side keeps the first and last points from
                        // sitting on the edge; for 5 points the range is -0.5 to 4.5.
                        xAxis.axisMinimum = -0.5f
                        xAxis.axisMaximum = data.size - 0.5f
                        xAxis.setDrawLabels(true)
                        xAxis.valueFormatter = object : ValueFormatter() {
                            override fun getFormattedValue(value: Float): String {
                                // value.toInt() truncates toward zero, and an index outside the
                                // data yields an empty label.
                                return data.getOrNull(value.toInt())?.x?.toString() ?: ""
                            }
                        }
                    }
                }
                "picClicksCount" -> {
                    if (picClickLegendLayoutIsCheck) {
                        //图片点击量
                        val data = it.chartData ?: return@forEach
                        count = data.size
                        data.forEach { _Data ->
                            maxLinkClicksCount = minOf(_Data.y, maxLinkClicksCount)
                            picClicksCount.add(_Data.y)
                        }
                        val xAxis = view.findViewById<CombinedChart>(R.id.clickChartView).xAxis
                        val l = if (data.size > 4) {
                            4
                        } else {
                            data.size
                        }
                        xAxis.setLabelCount(l, false)
                        xAxis.axisMinimum = -0.5f
                        xAxis.axisMaximum = data.size - 0.5f
                        xAxis.setDrawLabels(true)
                        xAxis.valueFormatter = object : ValueFormatter() {
                            override fun getFormattedValue(value: Float): String {
                                return data.getOrNull(value.toInt())?.x?.toString() ?: ""
                            }
                        }
                    }
                }
                "linkClicksCount" -> {
                    if (linkClickLegendLayoutIsCheck) {
                        //短链点击量
                        val data = it.chartData ?: return@forEach
                        count = data.size
                        data.forEach { _Data ->
                            maxLinkClicksCount = minOf(_Data.y, maxLinkClicksCount)
                            linkClicksCount.add(_Data.y)
                        }
                        val xAxis = view.findViewById<CombinedChart>(R.id.clickChartView).xAxis
                        val l = if (data.size > 4) {
                            4
                        } else {
                            data.size
                        }
                        xAxis.setLabelCount(l, false)
                        xAxis.axisMinimum = -0.5f
                        xAxis.axisMaximum = data.size - 0.5f
                        xAxis.setDrawLabels(true)
                        xAxis.valueFormatter = object : ValueFormatter() {
                            override fun getFormattedValue(value: Float): String {
                                return data.getOrNull(value.toInt())?.x?.toString() ?: ""
                            }
                        }
                    }
                }
            }
        }
        //设置数据
        //点击数
        val chart = view.findViewById<CombinedChart>(R.id.clickChartView)
        val barDataArray = arrayOfNulls<IBarDataSet>(1)
        val yEntries: MutableList<BarEntry> = ArrayList()
        // Each checked series must have at least count points, since picClicksCount[i],
        // linkClicksCount[i] and chartData.get(i) index them directly; an empty list stands in as
        // 0 instead.
        for (i in 0 until count) {
            val xAsix = i.toFloat()
            // 堆叠柱：图片点击数、短链点击数
            val yAxis = floatArrayOf(
                if (picClicksCount.isEmpty()) {
                    0f
                } else {
                    picClicksCount[i]
                }, if (linkClicksCount.isEmpty()) {
                    0f
                } else {
                    linkClicksCount[i]
                }
            )
            val chartDataList = ArrayList<ChartDataInfo>()
            mTempLineChartData?.data?.forEach { chartEntity ->
                if (chartEntity.name == "clickCount" && clickLegendLayoutIsCheck) {
                    //点击数
                    val clickData = chartEntity.chartData?.get(i) ?: ChartDataInfo()
                    clickData.category = "点击数"
                    chartDataList.add(clickData)
                } else if (chartEntity.name == "picClicksCount" && picClickLegendLayoutIsCheck) {
                    //图片点击数
                    val picData = chartEntity.chartData?.get(i) ?: ChartDataInfo()
                    picData.category = "图片点击数"
                    // Inserting at 0 puts picture and short link entries before the click entry,
                    // so the marker's list order follows the reverse of the data list for these
                    // two.
                    chartDataList.add(0, picData)
                } else if (chartEntity.name == "linkClicksCount" && linkClickLegendLayoutIsCheck) {
                    //短链点击数
                    val linkData = chartEntity.chartData?.get(i) ?: ChartDataInfo()
                    linkData.category = "短链点击数"
                    chartDataList.add(0, linkData)
                }
            }
            val chartMarkViewData = CombinedChartMarkViewData(chartDataList)
            yEntries.add(BarEntry(xAsix, yAxis, chartMarkViewData))
        }
        val barDataSet = BarDataSet(yEntries, "")
        barDataSet.setColors(Color.parseColor("#45B0EE"), Color.parseColor("#FFC75C"))
        // The alpha runs from 0 to 255.
        barDataSet.highLightAlpha = 50

        barDataArray[0] = barDataSet

        val barData = BarData(*barDataArray)
        barData.setValueTextSize(9f)
        barData.setDrawValues(false)

        // The width is a fraction of one x unit, so each bar fills 0.3 of its slot.
        barData.barWidth = 0.3f
        combinedData.setData(barData)
        chart.axisLeft.axisMinimum = maxLinkClicksCount

        chart.data = combinedData
        chart.invalidate()
    }

}
