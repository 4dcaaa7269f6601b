package cn.com.peldarel.utils

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import androidx.lifecycle.LifecycleOwner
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

/**
 * Draws the effect data into two chart views: the influence series as a line and liveness,
 * propagation and coverage as one stacked bar per x index. Each series is included only while its
 * legend flag is set.
 */
@SuppressLint("ClickableViewAccessibility", "NotifyDataSetChanged")
class ObserveWeiBoAnalysisSetDataUtil(private val lifecycleOwner: LifecycleOwner, private val v: View) :
    BaseAnalysisSetDataUtil(lifecycleOwner) {

    /**
     * Source for every redraw. When it or its data is null, no series is read, num stays 0 and the
     * chart gets an empty CombinedData.
     */
    private var mTempLineChartData: ChartEntity? = null

    private var influenceLegendLayoutIsCheck = false
    private var livenessLegendLayoutIsCheck = false
    private var propagationLegendLayoutIsCheck = false
    private var coverageLegendLayoutIsCheck = false

    // Builds the line chart and the bar chart of the effect data from the series whose legends are checked.
    private fun changeEffectChart() {

        // Starts at 0, so the left axis minimum is never above 0 and only moves down when a shown
        // value is negative.
        var minY = 0f
        // Overwritten by each checked series, so the one that comes last in the list sets how many
        // bars are built. The bar loop reads every non-empty value list and every checked
        // chartData at each index below num.
        var num = 0

        val areaValues: ArrayList<Float> = ArrayList()
        val linePointValues: ArrayList<Float> = ArrayList()
        val artificialLinePointValues: ArrayList<Float> = ArrayList()

        val data = CombinedData()

        /*
        影响力、活跃度、传播力、覆盖度
         */

        mTempLineChartData?.data?.let { chartInfoEntityList ->
            for (chartInfoEntitys in chartInfoEntityList) {
                // The keys are the English series names. The category strings set below are the
                // labels the marker shows.
                when (chartInfoEntitys.name) {
                    "influence" ->
                        if (influenceLegendLayoutIsCheck) {
                            chartInfoEntitys.chartData?.let {

                                // Counts the influence points too, so with only influence checked
                                // the loop still builds num bars, each with a zero stack.
                                num = it.size

                                val entries = ArrayList<Entry>()
                                it.forEachIndexed { index, chartDataInfo ->
                                    minY = minOf(chartDataInfo.y, minY)

                                    val entry = Entry()
                                    entry.x = index.toFloat()
                                    entry.y = chartDataInfo.y

                                    val infoList = ArrayList<ChartDataInfo>()
                                    chartDataInfo.category = "影响力"
                                    infoList.add(chartDataInfo)

                                    // Gathers the other checked series at the same index so the
                                    // marker for one line point lists every shown value.
                                    // ChartDataInfo() is only the fallback when a series has no
                                    // chartData. An index past the end of the list is not covered
                                    // by it.
                                    mTempLineChartData?.data?.forEach { chartInfoEntity ->
                                        when {
                                            chartInfoEntity.name == "liveness" && livenessLegendLayoutIsCheck -> {
                                                val info = chartInfoEntity.chartData?.get(index)
                                                    ?: ChartDataInfo()
                                                info.category = "活跃度"
                                                infoList.add(info)
                                            }
                                            chartInfoEntity.name == "propagation" && propagationLegendLayoutIsCheck -> {
                                                val info = chartInfoEntity.chartData?.get(index)
                                                    ?: ChartDataInfo()
                                                info.category = "传播力"
                                                infoList.add(info)
                                            }
                                            chartInfoEntity.name == "coverage" && coverageLegendLayoutIsCheck -> {
                                                val info = chartInfoEntity.chartData?.get(index)
                                                    ?: ChartDataInfo()
                                                info.category = "覆盖度"
                                                infoList.add(info)
                                            }
                                        }
                                    }

                                    // Scoped to this lambda. The data used further down is still
                                    // the outer CombinedData.
                                    val data =
                                        CombinedChartMarkViewData(chartDataInfoList = infoList)

                                    entry.data = data

                                    entries.add(entry)

                                }
                                val dataSet = LineDataSet(entries, "")
                                dataSet.mode = LineDataSet.Mode.LINEAR
                                dataSet.color = Color.parseColor("#BCB1F4")
                                dataSet.lineWidth = 2f
                                // Circles only for 7 points or fewer, so dense lines stay
                                // readable.
                                if (dataSet.entryCount > 7) {
                                    dataSet.setDrawCircles(false)
                                } else {
                                    dataSet.setDrawCircles(true)
                                }
                                dataSet.circleHoleColor = Color.parseColor("#BCB1F4")
                                dataSet.circleRadius = 5f
                                dataSet.circleHoleRadius = 4f
                                dataSet.setCircleColor(Color.WHITE)
                                dataSet.highLightColor = Color.parseColor("#BCB1F4")
                                // 6 px dashes, 4 px gaps, phase 0.
                                dataSet.enableDashedHighlightLine(6f, 4f, 0f)

                                val dataSets: ArrayList<ILineDataSet> = ArrayList()
                                dataSets.add(dataSet)

                                val lineData = LineData(dataSets)
                                lineData.setValueTextSize(9f)
                                lineData.setDrawValues(false)
                                data.setData(lineData)

                                // This axis belongs to dataInteractionsChartView, not
                                // effectChartView. Every checked series reconfigures it, and the
                                // last one wins.
                                v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis.let { xAxis ->
                                    xAxis.setLabelCount(if (it.size > 4) 4 else it.size,  false)
                                    // Half a slot of padding on each side keeps the first and last
                                    // point off the edge. With 10 points the range is -0.5 to 9.5.
                                    xAxis.axisMinimum = -0.5f
                                    xAxis.axisMaximum = it.size - 0.5f
                                    xAxis.setDrawLabels(true)
                                    xAxis.valueFormatter = object : ValueFormatter() {
                                        // toInt truncates, so -0.4 maps to index 0. Values past
                                        // the last point give an empty label.
                                        override fun getFormattedValue(value: Float): String =
                                            it.getOrNull(value.toInt())?.x?.toString() ?: ""
                                    }
                                }

                            }
                        }

                    "liveness" ->
                        if (livenessLegendLayoutIsCheck) {
                            chartInfoEntitys.chartData?.let {
                                num = it.size
                                it.forEach { chartDataInfo ->
                                    minY = minOf(chartDataInfo.y, minY)
                                    areaValues.add(chartDataInfo.y)
                                }
                                v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis.let { xAxis ->
                                    xAxis.setLabelCount(if (it.size > 4) 4 else it.size, false)
                                    xAxis.axisMinimum = -0.5f
                                    xAxis.axisMaximum = it.size - 0.5f
                                    xAxis.setDrawLabels(true)
                                    xAxis.valueFormatter = object : ValueFormatter() {
                                        override fun getFormattedValue(value: Float): String =
                                            it.getOrNull(value.toInt())?.x?.toString() ?: ""
                                    }
                                }
                            }
                        }

                    "propagation" ->
                        if (propagationLegendLayoutIsCheck) {
                            chartInfoEntitys.chartData?.let {
                                num = it.size
                                it.forEach { chartDataInfo ->
                                    minY = minOf(chartDataInfo.y, minY)
                                    linePointValues.add(chartDataInfo.y)
                                }
                                v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis.let { xAxis ->
                                    xAxis.setLabelCount(if (it.size > 4) 4 else it.size, false)
                                    xAxis.axisMinimum = -0.5f
                                    xAxis.axisMaximum = it.size - 0.5f
                                    xAxis.setDrawLabels(true)
                                    xAxis.valueFormatter = object : ValueFormatter() {
                                        override fun getFormattedValue(value: Float): String =
                                            it.getOrNull(value.toInt())?.x?.toString() ?: ""
                                    }
                                }
                            }
                        }

                    "coverage" ->
                        if (coverageLegendLayoutIsCheck) {
                            chartInfoEntitys.chartData?.let {
                                num = it.size
                                it.forEach { chartDataInfo ->
                                    minY = minOf(chartDataInfo.y, minY)
                                    artificialLinePointValues.add(chartDataInfo.y)
                                }
                                v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis.let { xAxis ->
                                    xAxis.setLabelCount(if (it.size > 4) 4 else it.size, false)
                                    xAxis.axisMinimum = -0.5f
                                    xAxis.axisMaximum = it.size - 0.5f
                                    xAxis.setDrawLabels(true)
                                    xAxis.valueFormatter = object : ValueFormatter() {
                                        override fun getFormattedValue(value: Float): String =
                                            it.getOrNull(value.toInt())?.x?.toString() ?: ""
                                    }
                                }
                            }
                        }
                }
            }
        }


        v.findViewById<CombinedChart>(R.id.effectChartView).let { it ->

            val values = ArrayList<BarEntry>()
            for (i in 0 until num) {

                // Stack order is liveness, propagation, coverage. A series that is not shown
                // contributes 0, so the stack height equals the sum of the shown ones.
                val vals = floatArrayOf(
                    if (areaValues.isEmpty()) {
                        0f
                    } else {
                        areaValues[i]
                    },
                    if (linePointValues.isEmpty()) {
                        0f
                    } else {
                        linePointValues[i]
                    },
                    if (artificialLinePointValues.isEmpty()) {
                        0f
                    } else {
                        artificialLinePointValues[i]
                    }
                )

                val infoList = ArrayList<ChartDataInfo>()

                mTempLineChartData?.data?.forEach { chartInfoEntity ->
                    when {
                        chartInfoEntity.name == "influence" && influenceLegendLayoutIsCheck -> {
                            // Sets the category again on the same objects used for the line
                            // marker, so both markers share these instances.
                            val info = chartInfoEntity.chartData?.get(i) ?: ChartDataInfo()
                            info.category = "影响力"
                            infoList.add(info)
                        }
                        chartInfoEntity.name == "liveness" && livenessLegendLayoutIsCheck -> {
                            val info = chartInfoEntity.chartData?.get(i) ?: ChartDataInfo()
                            info.category = "活跃度"
                            infoList.add(info)
                        }
                        chartInfoEntity.name == "propagation" && propagationLegendLayoutIsCheck -> {
                            val info = chartInfoEntity.chartData?.get(i) ?: ChartDataInfo()
                            info.category = "传播力"
                            infoList.add(info)
                        }
                        chartInfoEntity.name == "coverage" && coverageLegendLayoutIsCheck -> {
                            val info = chartInfoEntity.chartData?.get(i) ?: ChartDataInfo()
                            info.category = "覆盖度"
                            infoList.add(info)
                        }
                    }
                }

                val entry =
                    BarEntry(i.toFloat(), vals, CombinedChartMarkViewData(infoList))

                values.add(entry)
            }

            val set = BarDataSet(values, "")
            // The colours match the stack order by index: liveness, propagation, coverage.
            set.setColors(Color.parseColor("#45B0EE"), Color.parseColor("#FFC75C"), Color.parseColor("#F56C6C"))
            // Out of 255.
            set.highLightAlpha = 50

            val sets = arrayOf<IBarDataSet>(set)

            val barDataSet = BarData(*sets)
            barDataSet.setValueTextSize(9f)
            barDataSet.setDrawValues(false)
            // In x units, where one slot is 1, so each bar fills 30% of its slot.
            barDataSet.barWidth = 0.3f
            data.setData(barDataSet)

            // Applied to the left axis only, so negative stacks and line points are not cut off.
            it.axisLeft.axisMinimum = minY

            // Bar and line data go into one CombinedData. Assigning it replaces whatever was drawn
            // before.
            it.data = data
            it.invalidate()
        }

    }

}
