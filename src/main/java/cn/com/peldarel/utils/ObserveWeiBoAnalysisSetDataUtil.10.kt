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
import kotlin.math.min

// Rebuilds the combined click chart: it collects the click counts of each series, sets the
// x-axis labels and formatters, and fills the line and bar data sets shown in the click chart view.
class ObserveWeiBoAnalysisSetDataUtil(private val v: View) : BaseAnalysisSetDataUtil() {

    //链接点击数
    private var linkClickLegendLayoutIsCheck: Boolean = false

    //图片点击数
    private var picClickLegendLayoutIsCheck: Boolean = false

    //点击数
    private var clickLegendLayoutIsCheck: Boolean = false
    private var mTempLineChartData: ChartEntity? = null

    /**
     * 点击图
     */
    private fun changeClickChart() {
        val combinedClickChartView = v.findViewById<CombinedChart>(R.id.clickChartView)
        val combinedData = CombinedData()
        // Starting at 0 means the left axis minimum is never above 0. Only negative values can
        // lower it.
        var min = 0f
        val linkDataEntryList = ArrayList<Float>()
        val picDataEntryList = ArrayList<Float>()
        // Each checked series overwrites this, so the last checked series in data order sets the
        // bar count.
        var size = 0
        // With no chart data nothing is drawn, size stays 0, and the bar set is empty.
        mTempLineChartData?.data?.forEach {
            when (it.name) {
                //点击数
                "clickCount" -> {
                    // Unchecked series are skipped entirely. They add no entries, no x-axis setup,
                    // and no effect on min.
                    if (clickLegendLayoutIsCheck) {
                        it.chartData?.let { dataList ->
                            size = dataList.size
                            val entrys: ArrayList<Entry> = ArrayList()
                            dataList.forEachIndexed { index, e ->
                                min = min(e.y, min)
                                entrys.add(
                                    Entry(
                                        index.toFloat(),
                                        e.y,
                                        CombinedChartMarkViewData(ArrayList<ChartDataInfo>().apply {
                                            // This sets the category on the source item itself, so
                                            // the label stays on the data held in
                                            // mTempLineChartData.
                                            e.category = "点击数"
                                            add(e)
                                            // Each line point's marker also carries the pic and
                                            // link values at the same index, but only for checked
                                            // series.
                                            mTempLineChartData?.data?.forEach { chartData ->
                                                when (chartData.name) {
                                                    //图片点击次数
                                                    "picClicksCount" -> {
                                                        if (picClickLegendLayoutIsCheck) {
                                                            var item =
                                                                chartData.chartData?.get(index)
                                                            // A null list or a null element falls back to an
                                                            // empty ChartDataInfo, so the marker still gets a
                                                            // row for this series.
                                                            if (item == null) {
                                                                item = ChartDataInfo()
                                                            }
                                                            item.category =
                                                                "图片点击数"
                                                            add(item)
                                                        }
                                                    }
                                                    //链接点击次数
                                                    "linkClicksCount" -> {
                                                        if (linkClickLegendLayoutIsCheck) {
                                                            var item =
                                                                chartData.chartData?.get(index)
                                                            if (item == null) {
                                                                item = ChartDataInfo()
                                                            }
                                                            item.category =
                                                                "短链点击数"
                                                            add(item)
                                                        }
                                                    }
                                                }
                                            }
                                        })
                                    )
                                )
                            }
                            val clickSet = LineDataSet(entrys, "")
                            clickSet.mode = LineDataSet.Mode.LINEAR
                            // 一次只显示7条数据的点
                            clickSet.color = Color.parseColor("#BCB1F4")
                            clickSet.lineWidth = 2f
                            // Circles are drawn only when there are 7 or fewer points. Beyond that
                            // they would crowd the line.
                            if (clickSet.entryCount > 7) {
                                clickSet.setDrawCircles(false)
                            } else {
                                clickSet.setDrawCircles(true)
                            }
                            clickSet.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                            clickSet.circleRadius = 5f
                            clickSet.circleHoleRadius = 4f
                            clickSet.setCircleColor(Color.WHITE)
                            clickSet.highLightColor = Color.parseColor("#BCB1F4") // 高亮线的颜色
                            // Dashes are 6 long with gaps of 4 and no phase offset.
                            clickSet.enableDashedHighlightLine(6f, 4f, 0f)

                            // Values are hidden here. The point values are shown through the
                            // marker data instead.
                            val data = LineData(clickSet)
                            data.setValueTextSize(9f)
                            data.setDrawValues(false)
                            // CombinedData keeps one LineData and one BarData. The bar data set
                            // after the loop does not replace this line.
                            combinedData.setData(data)
                            // Every checked series rewrites the x-axis. The last one processed
                            // decides the label count, range and label texts.
                            combinedClickChartView.xAxis.apply {
                                // At most 4 labels are shown. Passing false lets the chart place
                                // them instead of forcing exact positions.
                                setLabelCount(if (dataList.size > 4) 4 else dataList.size, false)
                                // A half unit of padding on each side keeps the first and last
                                // points and bars off the edges. For 7 points the axis runs from
                                // -0.5 to 6.5.
                                axisMinimum = -0.5f
                                axisMaximum = dataList.size.toFloat() - 0.5f
                                setDrawLabels(true)
                                valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        // toInt() truncates toward zero, so -0.4 maps to index 0.
                                        // Positions outside the list get an empty label.
                                        val index = value.toInt()
                                        return if (index in dataList.indices) dataList[index].x ?: "" else ""
                                    }
                                }
                            }
                        }
                    }
                }
                //图片点击数
                "picClicksCount" -> {
                    if (picClickLegendLayoutIsCheck) {
                        it.chartData?.let { dataList ->
                            size = dataList.size
                            dataList.forEach { data ->
                                min = min(data.y, min)
                                picDataEntryList.add(data.y)
                            }
                            combinedClickChartView.xAxis.apply {
                                setLabelCount(if (dataList.size > 4) 4 else dataList.size, false)
                                axisMinimum = -0.5f
                                axisMaximum = dataList.size.toFloat() - 0.5f
                                setDrawLabels(true)
                                valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        val index = value.toInt()
                                        return if (index in dataList.indices) dataList[index].x ?: "" else ""
                                    }
                                }
                            }
                        }
                    }
                }
                //链接点击数
                "linkClicksCount" -> {
                    if (linkClickLegendLayoutIsCheck) {
                        it.chartData?.let { dataList ->
                            size = dataList.size
                            dataList.forEach { data ->
                                min = min(data.y, min)
                                linkDataEntryList.add(data.y)
                            }
                            combinedClickChartView.xAxis.apply {
                                setLabelCount(if (dataList.size > 4) 4 else dataList.size, false)
                                axisMinimum = -0.5f
                                axisMaximum = dataList.size.toFloat() - 0.5f
                                setDrawLabels(true)
                                valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        val index = value.toInt()
                                        return if (index in dataList.indices) dataList[index].x ?: "" else ""
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Each bar is a two-segment stack: pic clicks first, link clicks second, matching the two
        // colors below. A series that is unchecked or has no data contributes 0f to its segment.
        // So with only link clicks checked, each bar is {0f, link}.
        combinedData.setData(BarData(BarDataSet(ArrayList<BarEntry>().let {
            for (index in 0 until size) {
                it.add(
                    BarEntry(
                        index.toFloat(),
                        floatArrayOf(
                            if (picDataEntryList.isEmpty()) 0f else picDataEntryList[index],
                            if (linkDataEntryList.isEmpty()) 0f else linkDataEntryList[index]
                        ),
                        CombinedChartMarkViewData(ArrayList<ChartDataInfo>().apply {
                            mTempLineChartData?.data?.forEach { chartData ->
                                when (chartData.name) {
                                    //点击次数
                                    "clickCount" -> {
                                        if (clickLegendLayoutIsCheck) {
                                            var chartInfo: ChartDataInfo? =
                                                chartData.chartData?.get(index)
                                            if (chartInfo == null) {
                                                chartInfo = ChartDataInfo()
                                            }
                                            chartInfo.category = "点击数"
                                            add(chartInfo)
                                        }
                                    }

                                    //图片点击次数
                                    "picClicksCount" -> {
                                        if (picClickLegendLayoutIsCheck) {
                                            var chartInfo: ChartDataInfo? =
                                                chartData.chartData?.get(index)
                                            if (chartInfo == null) {
                                                chartInfo = ChartDataInfo()
                                            }
                                            chartInfo.category = "图片点击数"
                                            // Pic and link entries are prepended, so the click
                                            // entry always ends up last in the marker list.
                                            // Between pic and link, whichever comes later in data
                                            // order ends up first.
                                            add(0, chartInfo)
                                        }
                                    }

                                    //链接点击次数
                                    "linkClicksCount" -> {
                                        if (linkClickLegendLayoutIsCheck) {
                                            var chartInfo: ChartDataInfo? =
                                                chartData.chartData?.get(index)
                                            if (chartInfo == null) {
                                                chartInfo = ChartDataInfo()
                                            }
                                            chartInfo.category = "短链点击数"
                                            // Prepended like the pic entry above, so its position
                                            // depends on data order relative to pic.
                                            add(0, chartInfo)
                                        }
                                    }
                                }
                            }
                        })
                    )
                )
            }
            it
        }, "").apply {
            this.setColors(
                intArrayOf(
                    Color.parseColor("#45B0EE"),
                    Color.parseColor("#FFC75C")
                )
            )
            // The highlight alpha is on a 0–255 scale, so 50 gives a faint overlay on the selected
            // bar.
            this.setHighLightAlpha(50)
        }).apply {
            setValueTextSize(9f)
            setDrawValues(false)
            // Bar width is in x-axis units. With points one unit apart, 0.3 leaves most of each
            // slot empty.
            this.barWidth = 0.3f
        })
        // The minimum is taken across all checked series, so bars and the line share one baseline.
        combinedClickChartView.axisLeft.axisMinimum = min
        // 最后将图表数据设置到图表中
        combinedClickChartView.data = combinedData
        // This forces a redraw so the new data appears without waiting for the next layout pass.
        combinedClickChartView.invalidate()
    }

}
