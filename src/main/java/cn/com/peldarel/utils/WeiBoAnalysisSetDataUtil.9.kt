package cn.com.peldarel.utils

import android.graphics.Color
import android.view.View
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartDataInfo
import cn.com.peldarel.api.ChartEntity
import cn.com.peldarel.api.CombinedChartMarkViewData
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import kotlin.math.min

// Builds the combined effect chart from the cached chart data: a line series for the
// influence legend and stacked bars for the liveness, propagation and coverage legends.
class WeiBoAnalysisSetDataUtil(private val v: View) : BaseAnalysisSetDataUtil() {

    /**
     * Holds the series keyed by name. Only the names influence, liveness, propagation and coverage
     * are read.
     */
    private var mTempLineChartData: ChartEntity? = null
    private var influenceLegendLayoutIsCheck = false
    private var livenessLegendLayoutIsCheck = false
    private var propagationLegendLayoutIsCheck = false
    private var coverageLegendLayoutIsCheck = false

    /**
     * Rebuilds the combined chart from mTempLineChartData and the four legend flags. Influence
     * becomes a line; liveness, propagation and coverage become one stacked bar per index. Each
     * point carries marker data listing every selected series at that index. When
     * mTempLineChartData is null, the chart receives empty bar data and the axis minimum is 0.
     */
    private fun changeEffectChart() {
        val mChartData = CombinedData()
        // Overwritten by every selected legend, so the last selected entry in
        // mTempLineChartData.data sets the number of bars.
        var maxChartCount = 0
        // Starts at 0, so the left axis never begins above zero. Values 3 and 5 give a minimum of
        // 0; values -2 and 4 give -2.
        var minChartYValue = 0f
        val mTempLineChartDataActiveValueList = mutableListOf<Float>()
        val mTempLineChartDataPropagationValueList = mutableListOf<Float>()
        val mTempLineChartDataCoverageValueList = mutableListOf<Float>()
        mTempLineChartData?.data?.forEach { chartInfoEntity ->
            when (chartInfoEntity.name) {
                "influence" -> {
                    if (influenceLegendLayoutIsCheck) {
                        val chartDataInfoList = chartInfoEntity.chartData
                        if (chartDataInfoList != null) {
                            maxChartCount = chartDataInfoList.size
                            val cacheChartDataInfo = mutableListOf<Entry>()
                            //获取影响力数值
                            chartDataInfoList.forEachIndexed { index, chartDataInfo ->
                                minChartYValue = min(chartDataInfo.y, minChartYValue)
                                val mChartDataInfo: MutableList<ChartDataInfo> = mutableListOf()
                                // This sets category on the cached object itself, not a copy. The
                                // bar markers below receive the same instances and write the same
                                // category again.
                                chartDataInfo.category = "影响力"

                                mChartDataInfo.add(chartDataInfo)
                                mTempLineChartData?.data?.forEach { chartInfoEntity ->
                                    if (chartInfoEntity.name == "liveness" && livenessLegendLayoutIsCheck) {
                                        val mActiveChartData =
                                            chartInfoEntity.chartData?.get(index) ?: ChartDataInfo()
                                        mActiveChartData.category = "活跃度"
                                        mChartDataInfo.add(mActiveChartData)
                                    } else if (chartInfoEntity.name == "propagation" && propagationLegendLayoutIsCheck) {
                                        val mPropagationChartData =
                                            chartInfoEntity.chartData?.get(index) ?: ChartDataInfo()
                                        mPropagationChartData.category = "传播力"
                                        mChartDataInfo.add(mPropagationChartData)
                                    } else if (chartInfoEntity.name == "coverage" && coverageLegendLayoutIsCheck) {
                                        val mCoverageChartData =
                                            chartInfoEntity.chartData?.get(index) ?: ChartDataInfo()
                                        mCoverageChartData.category = "覆盖度"
                                        mChartDataInfo.add(mCoverageChartData)
                                    }
                                }

                                val mChartDataMarkViewData =
                                    CombinedChartMarkViewData(mChartDataInfo)
                                // The marker list goes on the entry's data, so a highlight shows
                                // all selected series for this index.
                                cacheChartDataInfo.add(
                                    Entry(
                                        index.toFloat(),
                                        chartDataInfo.y,
                                        mChartDataMarkViewData
                                    )
                                )
                            }
                            val increaseSet = LineDataSet(cacheChartDataInfo, "")
                            increaseSet.color = Color.parseColor("#BCB1F4")
                            increaseSet.mode = LineDataSet.Mode.LINEAR
                            increaseSet.lineWidth = 2f
                            // Markers are drawn only for 7 points or fewer, so longer series show
                            // a plain line.
                            if (increaseSet.entryCount > 7) {
                                increaseSet.setDrawCircles(false)
                            } else {
                                increaseSet.setDrawCircles(true)
                            }
                            //设置小圆点
                            increaseSet.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                            // The hole is 1 smaller than the circle, which leaves a thin white
                            // ring around a hole in the line colour.
                            increaseSet.setCircleRadius(5f)
                            increaseSet.setCircleHoleRadius(4f)
                            increaseSet.setCircleColor(Color.WHITE)
                            increaseSet.setHighLightColor(Color.parseColor("#BCB1F4")) //标记选中线的颜色

                            //启用虚线高亮显示
                            increaseSet.enableDashedHighlightLine(6f, 4f, 0f)
                            val dataSets: ArrayList<ILineDataSet> = arrayListOf()
                            dataSets.add(increaseSet)

                            val lineData = LineData(dataSets)
                            lineData.setValueTextSize(9f)
                            //是否绘制数值
                            lineData.setDrawValues(false)

                            mChartData.setData(lineData)

                            val mEffectChartViewXAxis: XAxis =
                                v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis
                            // Caps the axis at 4 labels; with fewer points, one label per point.
                            val labelCount = if (chartDataInfoList.size > 4) {
                                4
                            } else {
                                chartDataInfoList.size
                            }
                            mEffectChartViewXAxis.setLabelCount(labelCount, false)
                            // Half a step of padding on each side keeps the first and last points
                            // off the chart edge. With 5 points the axis spans -0.5 to 4.5.
                            mEffectChartViewXAxis.axisMinimum = -0.5f
                            mEffectChartViewXAxis.axisMaximum = (chartDataInfoList.size - 0.5f)
                            //设置x轴标签是否可见
                            mEffectChartViewXAxis.setDrawLabels(true)
                            // Each selected legend replaces the formatter, so the axis labels come
                            // from the last selected series read.
                            mEffectChartViewXAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    // toInt() truncates toward zero, so -0.4 still maps to
                                    // position 0. Only positions outside the list give an empty
                                    // label.
                                    val position = value.toInt()
                                    return if (position in chartDataInfoList.indices) {
                                        chartDataInfoList[position].x ?: ""
                                    } else {
                                        ""
                                    }
                                }
                            }
                        }
                    }
                }
                "liveness" -> {
                    if (livenessLegendLayoutIsCheck) {
                        val chartDataInfoList = chartInfoEntity.chartData
                        if (chartDataInfoList != null) {
                            // Same length rule as the influence branch. This count also limits the
                            // bar loop, which indexes the other value lists.
                            maxChartCount = chartDataInfoList.size
                            //获取活跃度数值
                            chartDataInfoList.forEachIndexed { index, chartDataInfo ->
                                minChartYValue = min(chartDataInfo.y, minChartYValue)
                                mTempLineChartDataActiveValueList.add(chartDataInfo.y)
                            }

                            val mEffectChartViewXAxis =
                                v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis
                            val labelCount = if (chartDataInfoList.size > 4) {
                                4
                            } else {
                                chartDataInfoList.size
                            }
                            mEffectChartViewXAxis.setLabelCount(labelCount, false)
                            mEffectChartViewXAxis.axisMinimum = -0.5f
                            mEffectChartViewXAxis.axisMaximum = (chartDataInfoList.size - 0.5f)
                            //设置x轴标签是否可见
                            mEffectChartViewXAxis.setDrawLabels(true)
                            mEffectChartViewXAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    val position = value.toInt()
                                    return if (position in chartDataInfoList.indices) {
                                        chartDataInfoList[position].x ?: ""
                                    } else {
                                        ""
                                    }
                                }
                            }
                        }
                    }
                }
                "propagation" -> {
                    if (propagationLegendLayoutIsCheck) {
                        val chartDataInfoList = chartInfoEntity.chartData

                        if (chartDataInfoList != null) {
                            maxChartCount = chartDataInfoList.size
                            chartDataInfoList.forEachIndexed { index, chartDataInfo ->
                                //获取传播力数值
                                minChartYValue = min(chartDataInfo.y, minChartYValue)
                                mTempLineChartDataPropagationValueList.add(chartDataInfo.y)
                            }

                            val mEffectChartViewXAxis =
                                v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis
                            val labelCount = if (chartDataInfoList.size > 4) {
                                4
                            } else {
                                chartDataInfoList.size
                            }
                            mEffectChartViewXAxis.setLabelCount(labelCount, false)
                            mEffectChartViewXAxis.axisMinimum = -0.5f
                            mEffectChartViewXAxis.axisMaximum = (chartDataInfoList.size - 0.5f)
                            //设置x轴标签是否可见
                            mEffectChartViewXAxis.setDrawLabels(true)
                            mEffectChartViewXAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    val position = value.toInt()
                                    return if (position in chartDataInfoList.indices) {
                                        chartDataInfoList[position].x ?: ""
                                    } else {
                                        ""
                                    }
                                }
                            }
                        }
                    }
                }
                "coverage" -> {
                    if (coverageLegendLayoutIsCheck) {
                        val chartDataInfoList = chartInfoEntity.chartData

                        if (chartDataInfoList != null) {
                            maxChartCount = chartDataInfoList.size
                            //获取覆盖度数值
                            chartDataInfoList.forEachIndexed { index, chartDataInfo ->
                                minChartYValue = min(chartDataInfo.y, minChartYValue)
                                mTempLineChartDataCoverageValueList.add(chartDataInfo.y)
                            }

                            val mEffectChartViewXAxis =
                                v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).xAxis
                            val labelCount = if (chartDataInfoList.size > 4) {
                                4
                            } else {
                                chartDataInfoList.size
                            }
                            mEffectChartViewXAxis.setLabelCount(labelCount, false)
                            mEffectChartViewXAxis.axisMinimum = -0.5f
                            mEffectChartViewXAxis.axisMaximum = (chartDataInfoList.size - 0.5f)
                            //设置x轴标签是否可见
                            mEffectChartViewXAxis.setDrawLabels(true)
                            mEffectChartViewXAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    val position = value.toInt()
                                    return if (position in chartDataInfoList.indices) {
                                        chartDataInfoList[position].x ?: ""
                                    } else {
                                        ""
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        //多种对影响力影响因子的设置图表
        val mEffectChartViewBarChartDataInfo = mutableListOf<BarEntry>()

        val combChartInfo =
            v.findViewById<CombinedChart>(R.id.effectChartView)
        // Each non-empty value list must hold at least maxChartCount entries, or indexing it here
        // throws. maxChartCount comes from whichever selected legend was read last, so the
        // selected series are assumed to share one length.
        repeat(maxChartCount) { index ->
            var activeItem = 0f
            var propagationItem = 0f
            var coverageItem = 0f
            //同index只有一个
            val mChartDataInfo: MutableList<ChartDataInfo> = mutableListOf()
            if (mTempLineChartDataActiveValueList.isNotEmpty()) {
                activeItem = mTempLineChartDataActiveValueList[index]
            }
            if (mTempLineChartDataPropagationValueList.isNotEmpty()) {
                propagationItem = mTempLineChartDataPropagationValueList[index]
            }
            if (mTempLineChartDataCoverageValueList.isNotEmpty()) {
                coverageItem = mTempLineChartDataCoverageValueList[index]
            }
            // Marker entries follow the order of mTempLineChartData.data, not a fixed legend
            // order.
            mTempLineChartData?.data?.forEach { chartInfoEntity ->
                if (chartInfoEntity.name == "influence" && influenceLegendLayoutIsCheck) {
                    val mInfluenceData = chartInfoEntity.chartData?.get(index) ?: ChartDataInfo()
                    mInfluenceData.category = "影响力"
                    mChartDataInfo.add(mInfluenceData)
                } else if (chartInfoEntity.name == "liveness" && livenessLegendLayoutIsCheck) {
                    val mActiveChartData = chartInfoEntity.chartData?.get(index) ?: ChartDataInfo()
                    mActiveChartData.category = "活跃度"
                    mChartDataInfo.add(mActiveChartData)
                } else if (chartInfoEntity.name == "propagation" && propagationLegendLayoutIsCheck) {
                    val mPropagationChartData =
                        chartInfoEntity.chartData?.get(index) ?: ChartDataInfo()
                    mPropagationChartData.category = "传播力"
                    mChartDataInfo.add(mPropagationChartData)
                } else if (chartInfoEntity.name == "coverage" && coverageLegendLayoutIsCheck) {
                    val mCoverageChartData = chartInfoEntity.chartData?.get(index) ?: ChartDataInfo()
                    mCoverageChartData.category = "覆盖度"
                    mChartDataInfo.add(mCoverageChartData)
                }
            }

            val mChartDataMarkViewData: CombinedChartMarkViewData =
                CombinedChartMarkViewData(mChartDataInfo)
            // Stack order is liveness, propagation, coverage. It must match the colour order given
            // to setColors below.
            val entry = BarEntry(
                index.toFloat(),
                floatArrayOf(activeItem, propagationItem, coverageItem),
                mChartDataMarkViewData
            )
            mEffectChartViewBarChartDataInfo.add(entry)
        }
        val barSet = BarDataSet(mEffectChartViewBarChartDataInfo, "")
        // One colour per stack segment, in the same order as the floatArrayOf above.
        barSet.setColors(
            Color.parseColor("#45B0EE"),
            Color.parseColor("#FFC75C"),
            Color.parseColor("#F56C6C")
        )
        // Highlight alpha is 50 on a 0 to 255 scale, so a selected bar is tinted lightly.
        barSet.setHighLightAlpha(50)
        val barData = BarData(barSet)
        barData.setValueTextSize(9f)
        //是否绘制数值
        barData.setDrawValues(false)
        // Points are one x unit apart, so each bar fills 30% of its slot.
        barData.barWidth = 0.3f
        mChartData.setData(barData)

        // Set before the data so the bars and line use the lowest value seen across all selected
        // series.
        combChartInfo.axisLeft.axisMinimum = minChartYValue
        combChartInfo.data = mChartData
        combChartInfo.invalidate()
    }

}
