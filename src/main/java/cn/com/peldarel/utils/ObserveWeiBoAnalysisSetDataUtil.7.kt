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
 * Fills the two CombinedCharts in the view from mTempLineChartData. Each series is drawn only
 * while its flag is set, and all flags start false, so nothing is plotted until one is turned on.
 */
class ObserveWeiBoAnalysisSetDataUtil(
    private val v: View
) : BaseAnalysisSetDataUtil() {

    /**
     * Source for both charts. Series are picked by their name field, and any other name is
     * ignored.
     */
    private var mTempLineChartData: ChartEntity? = null

    /**
     * 视频播放量
     * */
    private var videoPlayLegendIsCheck = false

    /**
     * 视频播放人数
     * */
    private var videoPlayPersonLegendLayoutIsCheck = false

    /**
     * 阅读人数是否选中
     * */
    private var readPersonCountLegendLayoutIsCheck = false

    /**
     * 阅读数是否选中
     * */
    private var readCountLegendLayoutIsCheck = false

    /**
     * Rebuilds readChartView from scratch. The "postImpression" series becomes the line and
     * "postImpressionUnique" becomes the bars. If mTempLineChartData is null, the chart gets empty
     * data and a left-axis minimum of 0.
     */
    private fun changePostImpressionChart() {
        val combinedData = CombinedData()
        //用来设置坐标Y的最小值，让图表折线不越过Y
        var minValue = 0F

        //过滤数据
        mTempLineChartData?.data?.forEach {
            // setData replaces rather than appends, so only one line and one bar set survive per
            // chart.
            when (it.name) {
                //过滤出阅读数
                "postImpression" -> {
                    if (readCountLegendLayoutIsCheck) {
                        it.chartData?.let { chartData ->
                            //折线值
                            val readsCountValue = mutableListOf<Entry>()
                            chartData.forEachIndexed { index, chartDataInfo ->
                                //设置Y最小值
                                minValue = kotlin.math.min(chartDataInfo.y, minValue)
                                readsCountValue.add(
                                        Entry(index.toFloat(), chartDataInfo.y,
                                                CombinedChartMarkViewData(ArrayList<ChartDataInfo>().apply {
                                                    // This sets category on the shared ChartDataInfo
                                                    // object itself, not on a copy. The bar branch
                                                    // relabels the same objects, so both labels stay
                                                    // consistent across redraws.
                                                    chartDataInfo.category = "阅读数"
                                                    add(chartDataInfo)
                                                    //其他数据
                                                    mTempLineChartData?.data?.forEach {
                                                        when (it.name) {
                                                            //阅读人数
                                                            "postImpressionUnique" -> {
                                                                if (readPersonCountLegendLayoutIsCheck) {
                                                                    // The other series is read at the same index, so the
                                                                    // two series are expected to line up point by point.
                                                                    // The empty ChartDataInfo stands in only when that
                                                                    // series has no chartData list.
                                                                    add((it.chartData?.get(index) ?: ChartDataInfo()).apply {
                                                                        category = "阅读人数"
                                                                    })
                                                                }
                                                            }
                                                        }
                                                    }
                                                }))
                                )
                            }
                            val setLineChart = LineDataSet(readsCountValue, "阅读数")
                            setLineChart.apply {
                                //设置曲线模式
                                mode = LineDataSet.Mode.LINEAR
                                //曲线颜色
                                color = Color.parseColor("#BCB1F4")
                                //曲线宽度
                                lineWidth = 2F
                                //当前数据个数，大于7个就不添加小圆圈
                                if (entryCount > 7) {
                                    setDrawCircles(false)
                                } else {
                                    setDrawCircles(true)
                                }
                                //空心小圆圈颜色
                                setCircleHoleColor(Color.parseColor("#BCB1F4"))
                                //小圆圈半径
                                circleRadius = 5F
                                //小圆圈内径
                                circleHoleRadius = 4F
                                //圆圈内颜色
                                setCircleColor(Color.WHITE)
                                //点击该点的时候高亮线的颜色
                                highLightColor = Color.parseColor("#BCB1F4")
                                //点击该点的时候，第一个参数为高亮线的 lineLength，第二个参数为 spaceLength，第三个参数为 phase

                                //设置虚线，第一个参数是虚线的长度，第二个参数是虚线的间隔，需要注意的是，如果spaceLength为0，实线仍然是实线，第三个参数是偏移量
                                enableDashedHighlightLine(6f, 4f, 0f)
                            }

                            // Values are not drawn on the chart. Point details appear only through
                            // the CombinedChartMarkViewData attached to each entry.
                            val lineData = LineData(setLineChart)
                            lineData.apply {
                                setValueTextSize(9f)
                                setDrawValues(false)
                            }
                            //赋值曲线数据
                            combinedData.setData(lineData)
                            //x轴坐标
                            v.findViewById<CombinedChart>(R.id.readChartView).xAxis.apply {
                                //设置数据显示个数，第一个参数显示个数，第二个参数为true表示强制设置数量而锯齿
                                setLabelCount(if (chartData.size > 4) 4 else chartData.size, false)
                                // Half a unit of padding on each side keeps the first and last
                                // point or bar (width 0.3) inside the plot. With 5 points the x
                                // range is -0.5 to 4.5.
                                axisMinimum = -0.5F
                                axisMaximum = chartData.size - 0.5F
                                //显示 X 轴标签
                                setDrawLabels(true)
                                //x轴显示的数据
                                valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        // toInt truncates toward zero, so label positions between
                                        // points take the lower index, and -0.5 maps to index 0.
                                        // Positions past the data show an empty label.
                                        return chartData.getOrNull(value.toInt())?.x ?: ""
                                    }
                                }
                            }
                        }
                    }
                }

                //过滤出阅读人数
                "postImpressionUnique" -> {
                    // In the bar marker, the read count is added before the reader count. This
                    // matches the line marker's order, so the marker always lists 阅读数 first.
                    if (readPersonCountLegendLayoutIsCheck) {
                        it.chartData?.let { chartData ->
                            val barList = mutableListOf<BarEntry>()
                            //显示阅读人数
                            chartData.forEachIndexed { index, chartDataInfo ->
                                //设置Y最小值
                                minValue = kotlin.math.min(chartDataInfo.y, minValue)
                                barList.add(
                                        BarEntry(index.toFloat(), chartDataInfo.y,
                                                CombinedChartMarkViewData(ArrayList<ChartDataInfo>().apply {
                                                    //其他数据
                                                    mTempLineChartData?.data?.forEach {
                                                        when (it.name) {
                                                            //阅读数
                                                            "postImpression" -> {
                                                                // The read count is included only while its line is
                                                                // visible. This keeps the marker from showing a
                                                                // series that is not drawn.
                                                                if (readCountLegendLayoutIsCheck) {
                                                                    add((it.chartData?.get(index) ?: ChartDataInfo()).apply {
                                                                        category = "阅读数"
                                                                    })
                                                                }
                                                            }
                                                        }
                                                    }
                                                    chartDataInfo.category = "阅读人数"
                                                    add(chartDataInfo)
                                                }))
                                )
                            }

                            // The same x-axis is set again here from this series. If both series
                            // are shown, whichever comes later in data decides the label count and
                            // the range.
                            val setBarChart =
                                BarDataSet(barList, "阅读人数")
                            setBarChart.apply {
                                color = Color.parseColor("#45B0EE")
                                highLightAlpha = 50
                            }
                            val barData = BarData(setBarChart)
                            barData.apply {
                                setValueTextSize(9f)
                                setDrawValues(false)
                                //表示柱子的宽度
                                barWidth = 0.3F
                            }
                            combinedData.setData(barData)

                            //x轴坐标
                            v.findViewById<CombinedChart>(R.id.readChartView).xAxis.apply {
                                //设置数据显示个数，第一个参数显示个数，第二个参数为true表示强制设置数量而锯齿
                                setLabelCount(if (chartData.size > 4) 4 else chartData.size, false)
                                axisMinimum = -0.5F
                                axisMaximum = chartData.size - 0.5F
                                //显示 X 轴标签
                                setDrawLabels(true)
                                //x轴显示的数据
                                valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        return chartData.getOrNull(value.toInt())?.x ?: ""
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is the lowest y among all drawn series, never above 0.
        v.findViewById<CombinedChart>(R.id.readChartView).axisLeft.axisMinimum =
                minValue
        //没有柱形数据时设置一个空的柱形数据
        if (combinedData.barData == null) combinedData.setData(
                BarData(
                        BarDataSet(
                                mutableListOf(),
                                ""
                        )
                )
        )
        // Assigning data does not redraw by itself, so invalidate follows.
        v.findViewById<CombinedChart>(R.id.readChartView).data = combinedData
        v.findViewById<CombinedChart>(R.id.readChartView).invalidate()
    }

    /**
     * 视频播放次数
     * */
    private fun changeVideoPlayChartView() {
        // Same procedure as changePostImpressionChart for videoPlayChartView. "playCount" becomes
        // the line and "playCountCnt" becomes the bars, each gated by its own flag.
        val combinedData = CombinedData()
        //用来设置坐标Y的最小值，让图表折线不越过Y
        var minValue = 0F

        //过滤数据
        mTempLineChartData?.data?.forEach {
            when (it.name) {
                //过滤出视频播放次数
                "playCount" -> {
                    if (videoPlayLegendIsCheck) {
                        it.chartData?.let { chartData ->
                            //折线值
                            val mListVideo = mutableListOf<Entry>()
                            chartData.forEachIndexed { index, chartDataInfo ->
                                //设置Y最小值
                                minValue = kotlin.math.min(chartDataInfo.y, minValue)
                                mListVideo.add(
                                        Entry(index.toFloat(), chartDataInfo.y,
                                                CombinedChartMarkViewData(ArrayList<ChartDataInfo>().apply {
                                                    // This labels the shared ChartDataInfo in place. The
                                                    // bar branch relabels the same objects consistently.
                                                    chartDataInfo.category = "视频播放数"
                                                    add(chartDataInfo)
                                                    //其他数据
                                                    mTempLineChartData?.data?.forEach {
                                                        when (it.name) {
                                                            //视频播放人数
                                                            "playCountCnt" -> {
                                                                if (videoPlayPersonLegendLayoutIsCheck) {
                                                                    // The "playCountCnt" series is indexed by this
                                                                    // line's position, so it must have a point at every
                                                                    // line index. The empty ChartDataInfo covers only a
                                                                    // null chartData list.
                                                                    add((it.chartData?.get(index) ?: ChartDataInfo()).apply {
                                                                        category = "视频播放人数"
                                                                    })
                                                                }
                                                            }
                                                        }
                                                    }
                                                }))
                                )
                            }

                            // The legend label is empty here, unlike the read chart's "阅读数".
                            val setLineChart = LineDataSet(mListVideo, "")
                            setLineChart.apply {
                                //设置曲线模式
                                mode = LineDataSet.Mode.LINEAR
                                //曲线颜色
                                color = Color.parseColor("#BCB1F4")
                                //曲线宽度
                                lineWidth = 2F
                                //当前数据个数，大于7个就不添加小圆圈
                                if (entryCount > 7) {
                                    setDrawCircles(false)
                                } else {
                                    setDrawCircles(true)
                                }
                                //空心小圆圈颜色
                                setCircleHoleColor(Color.parseColor("#BCB1F4"))
                                //小圆圈半径
                                circleRadius = 5F
                                //小圆圈内径
                                circleHoleRadius = 4F
                                //圆圈内颜色
                                setCircleColor(Color.WHITE)
                                //点击该点的时候高亮线的颜色
                                highLightColor = Color.parseColor("#BCB1F4")
                                //点击该点的时候，第一个参数为高亮线的 lineLength，第二个参数为 spaceLength，第三个参数为 phase

                                //设置虚线，第一个参数是虚线的长度，第二个参数是虚线的间隔，需要注意的是，如果spaceLength为0，实线仍然是实线，第三个参数是偏移量
                                enableDashedHighlightLine(6f, 4f, 0f)
                            }

                            val lineData = LineData(setLineChart)
                            lineData.apply {
                                setValueTextSize(9f)
                                setDrawValues(false)
                            }
                            //赋值曲线数据
                            combinedData.setData(lineData)
                            //x轴坐标
                            v.findViewById<CombinedChart>(R.id.videoPlayChartView).xAxis.apply {
                                //设置数据显示个数，第一个参数显示个数，第二个参数为true表示强制设置数量而锯齿
                                setLabelCount(if (chartData.size > 4) 4 else chartData.size, false)
                                // The same half-unit padding applies. For example, 3 points give
                                // an x range of -0.5 to 2.5, so bars of width 0.3 at 0 and 2 are
                                // not clipped.
                                axisMinimum = -0.5F
                                axisMaximum = chartData.size - 0.5F
                                //显示 X 轴标签
                                setDrawLabels(true)
                                //x轴显示的数据
                                valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        // The label index is the truncated axis value. Positions
                                        // outside the data show "".
                                        return chartData.getOrNull(value.toInt())?.x ?: ""
                                    }
                                }
                            }
                        }
                    }
                }

                //过滤出视频播放人数
                "playCountCnt" -> {
                    if (videoPlayPersonLegendLayoutIsCheck) {
                        it.chartData?.let { chartData ->
                            val barList = mutableListOf<BarEntry>()
                            //显示视频播放人数
                            chartData.forEachIndexed { index, chartDataInfo ->
                                //设置Y最小值
                                minValue = kotlin.math.min(chartDataInfo.y, minValue)
                                barList.add(
                                        BarEntry(index.toFloat(), chartDataInfo.y,
                                                CombinedChartMarkViewData(ArrayList<ChartDataInfo>().apply {
                                                    //其他数据
                                                    mTempLineChartData?.data?.forEach {
                                                        when (it.name) {
                                                            //视频播放数
                                                            "playCount" -> {
                                                                // The play count goes first in the bar marker so the
                                                                // order matches the line marker: 视频播放数, then 视频播放人数.
                                                                if (videoPlayLegendIsCheck) {
                                                                    add((it.chartData?.get(index) ?: ChartDataInfo()).apply {
                                                                        category = "视频播放数"
                                                                    })
                                                                }
                                                            }
                                                        }
                                                    }
                                                    chartDataInfo.category = "视频播放人数"
                                                    add(chartDataInfo)
                                                }))
                                )
                            }

                            val setBarChart = BarDataSet(barList, "")
                            setBarChart.apply {
                                color = Color.parseColor("#45B0EE")
                                highLightAlpha = 50
                            }

                            val barData = BarData(setBarChart)
                            barData.apply {
                                setValueTextSize(9f)
                                setDrawValues(false)
                                //表示柱子的宽度
                                barWidth = 0.3F
                            }
                            // This overwrites the x-axis settings made by the line branch when
                            // both series are present.
                            combinedData.setData(barData)

                            //x轴坐标
                            v.findViewById<CombinedChart>(R.id.videoPlayChartView).xAxis.apply {
                                //设置数据显示个数，第一个参数显示个数，第二个参数为true表示强制设置数量而锯齿
                                setLabelCount(if (chartData.size > 4) 4 else chartData.size, false)
                                axisMinimum = -0.5F
                                axisMaximum = chartData.size - 0.5F
                                //显示 X 轴标签
                                setDrawLabels(true)
                                //x轴显示的数据
                                valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String {
                                        return chartData.getOrNull(value.toInt())?.x ?: ""
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The minimum never rises above 0, because minValue starts at 0 and only takes smaller y
        // values.
        v.findViewById<CombinedChart>(R.id.videoPlayChartView).axisLeft.axisMinimum =
                minValue
        //没有柱形数据时设置一个空的柱形数据
        if (combinedData.barData == null) combinedData.setData(
                BarData(
                        BarDataSet(
                                mutableListOf(),
                                ""
                        )
                )
        )
        // invalidate is needed after swapping data so the chart redraws with the new sets and axis
        // limits.
        v.findViewById<CombinedChart>(R.id.videoPlayChartView).data = combinedData
        v.findViewById<CombinedChart>(R.id.videoPlayChartView).invalidate()
    }

}
