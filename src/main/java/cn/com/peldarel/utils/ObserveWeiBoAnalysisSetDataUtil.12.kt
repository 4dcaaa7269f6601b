package cn.com.peldarel.utils

import android.graphics.Color
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartEntity
import cn.com.peldarel.api.ChartMarkViewData
import cn.com.peldarel.api.CommentToPostDetailModel
import cn.com.peldarel.chart.oauth.OauthChartActivity
import cn.tortaren.www.frame.util.dp2px
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

/**
 * 观察————微博互动分析
 */
class ObserveWeiBoAnalysisSetDataUtil(
    mActivity: OauthChartActivity,
    v: View
) : BaseAnalysisSetDataUtil() {

    private val mActivity: OauthChartActivity
    private val v: View

    init {
        this.mActivity = mActivity
        this.v = v
    }

    /**
     * Null, empty or "-" hides the view; INVISIBLE keeps its layout space. Otherwise the sign is
     * stripped and the direction is shown as an arrow, e.g. "-12.5%" shows "12.5%" with the down
     * arrow.
     */
    private fun setPercentViewData(value: String?, view: AppCompatTextView) {
        if (value.isNullOrEmpty() || value == "-") {
            view.visibility = View.INVISIBLE
        } else {
            // Removes every '-', so from here on the sign survives only as the arrow icon.
            view.text = value.replace("-", "")
            view.compoundDrawablePadding = dp2px(mActivity, 2f)
            view.setTextColor(Color.parseColor("#999999"))
            view.visibility = View.VISIBLE
            // Zero in any of these spellings shows "0%" with no arrow, so "-0%" never gets a down
            // arrow.
            if (value == "0%" || value == "0.0%" || value == "-0%" || value == "-0.0%") {
                view.setCompoundDrawablesRelative(null, null, null, null)
                view.text = "0%"
            } else {
                if (value.contains("-")) {
                    val drawable = AppCompatResources.getDrawable(
                        mActivity,
                        R.mipmap.icon_statistics_arrow_down
                    )
                    // The relative compound drawable setter draws using the drawable's own bounds,
                    // so they must be set before it is attached.
                    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    view.setCompoundDrawablesRelative(drawable, null, null, null)
                } else {
                    val drawable =
                        AppCompatResources.getDrawable(mActivity, R.mipmap.icon_statistics_arrow_up)
                    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    view.setCompoundDrawablesRelative(drawable, null, null, null)
                }
            }
        }
    }


    override fun setHotPost(hostPostData: ArrayList<CommentToPostDetailModel>) {

    }

    override fun setHotPost(hostPostData: HashMap<String, CommentToPostDetailModel>) {
    }

    override fun setPostList(data: ArrayList<CommentToPostDetailModel>) {

    }

    override fun setGroupBarChartData(chartData: ChartEntity) {
    }

    override fun setBarChartData(chartData: ChartEntity) {
        chartData.data?.forEach {
            // Only these two names are handled; any other entry is ignored.
            when (it.name) {
                "activeDaysDistributions" -> {//星期分布
                    val chartView =
                        this.v.findViewById<BarChart>(R.id.fansDayActiveChartView)
                    it.chartData?.let {

                        // Old values are cleared before clear(). A failure here is only printed,
                        // so the new data is still drawn.
                        if (chartView.data != null) {
                            try {
                                (chartView!!.data as BarData).clearValues()
                                chartView!!.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // After clear(), an empty list leaves the chart blank, but the refresh
                        // below still runs so the blank state is painted.
                        chartView.clear()
                        if (it.isNotEmpty()) {

                            var barDataSets = arrayOfNulls<IBarDataSet>(1)

                            val yVals1 = ArrayList<BarEntry>()
                            // Starts at 0, so the axis minimum is never above zero: values 3, 5,
                            // -2 give -2, and values 3, 5 give 0.
                            var minValue = 0f
                            // The x value is the list index, so the axis formatter can map each
                            // bar back to its category.
                            it.forEachIndexed { index, chartLineInfo ->
                                minValue = minOf(chartLineInfo.value.toFloat(), minValue)
                                yVals1.add(
                                    BarEntry(
                                        (index).toFloat(),
                                        chartLineInfo.value.toFloat(),
                                        ChartMarkViewData(
                                            0,
                                            chartLineInfo.category,
                                            chartLineInfo.proportion
                                        )
                                    )
                                )
                            }
                            var group1 = BarDataSet(yVals1, "")
                            group1.setColor(Color.parseColor("#F7B900"))
                            group1.setHighLightAlpha(50)

                            barDataSets[0] = group1
                            val data = BarData(*barDataSets)
                            data.setValueTextSize(9f)
                            data.setDrawValues(false)
                            // Bar width is in x-axis units. With one bar per integer slot, 0.3
                            // leaves a 0.7 gap between bars.
                            data.barWidth = 0.3f
                            chartView!!.setData(data)

                            val xAxis: XAxis = chartView.getXAxis()
                            xAxis.setDrawGridLines(false)
                            xAxis.position = XAxis.XAxisPosition.BOTTOM
                            xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                            xAxis.textColor = Color.parseColor("#999999")
                            // Granularity 1 with labelCount set to the list size gives one label
                            // per bar. An index outside the list is labelled "".
                            xAxis.granularity = 1f
                            xAxis.labelCount = it.size
                            xAxis.setDrawLabels(true)
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    // 按下标显示分类名称
                                    return it.getOrNull(value.toInt())?.category ?: ""
                                }
                            }

                            val axisLeft = chartView.axisLeft
                            axisLeft.setDrawGridLines(false)
                            axisLeft.setDrawZeroLine(true)
                            axisLeft.granularity = 1f
                            axisLeft.axisMinimum = minValue
                            axisLeft.axisLineColor = Color.parseColor("#DDDDDD")
                            axisLeft.textColor = Color.parseColor("#999999")
                            axisLeft.zeroLineColor = Color.parseColor("#DDDDDD")

                        }
                        // Runs whether or not the list was empty, so a cleared chart is redrawn
                        // too.
                        chartView!!.getData()?.notifyDataChanged()
                        chartView!!.notifyDataSetChanged()

                        // 进行刷新
                        chartView!!.invalidate()
                    }
                }
                "activeHoursDistributions" -> {//小时分布
                    val chartView =
                        this.v.findViewById<LineChart>(R.id.fansHourActiveChartView)
                    it.chartData?.let {

                        if (chartView.data != null) {
                            try {
                                (chartView!!.data as LineData).clearValues()
                                chartView!!.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        chartView.clear()
                        if (it.isNotEmpty()) {
                            var barDataSets = arrayOfNulls<ILineDataSet>(1)

                            val yVals1 = ArrayList<Entry>()
                            // Starts at 0, so the axis minimum stays at or below zero.
                            var minValue = 0f
                            it.forEach { chartLineInfo ->
                                minValue = minOf(chartLineInfo.y.toFloat(), minValue)
                                yVals1.add(
                                    Entry(
                                        chartLineInfo.category.toFloat(),
                                        chartLineInfo.value.toFloat(),
                                        ChartMarkViewData(
                                            1,
                                            chartLineInfo.category,
                                            chartLineInfo.proportion
                                        )
                                    )
                                )
                            }

                            val group1 = LineDataSet(yVals1, "")
                            group1.setMode(LineDataSet.Mode.LINEAR)
                            group1.setFillDrawable(mActivity.getDrawable(R.drawable.interactions_chart_fill))
                            group1.setColor(Color.parseColor("#BCB1F4"))

                            group1.setLineWidth(2f)
                            group1.setDrawFilled(true)

                            // Circles are drawn only for 7 or fewer points.
                            if (group1.entryCount > 7) {
                                group1.setDrawCircles(false)
                            } else {
                                group1.setDrawCircles(true)
                            }

                            // With radius 5 and hole radius 4, each point shows as a 1-unit white
                            // ring around a filled centre in the line colour.
                            group1.setCircleHoleColor(Color.parseColor("#BCB1F4"))
                            group1.setCircleRadius(5f)
                            group1.setCircleHoleRadius(4f)
                            group1.setCircleColor(Color.WHITE)
                            group1.setHighLightColor(Color.parseColor("#BCB1F4"))

                            // Dashes of 6 on and 4 off, starting at phase 0.
                            group1.enableDashedHighlightLine(6f, 4f, 0f)

                            barDataSets[0] = group1
                            val data = LineData(*barDataSets)
                            data.setValueTextSize(9f)
                            data.setDrawValues(false)
                            chartView.setData(data)


                            val axisLeft = chartView.axisLeft
                            axisLeft.setDrawGridLines(false)
                            axisLeft.setDrawZeroLine(true)
                            axisLeft.granularity = 1f
                            axisLeft.axisMinimum = minValue
                            axisLeft.axisLineColor = Color.parseColor("#DDDDDD")
                            axisLeft.textColor = Color.parseColor("#999999")
                            axisLeft.zeroLineColor = Color.parseColor("#DDDDDD")

                            val xAxis: XAxis = chartView.getXAxis()
                            xAxis.setDrawGridLines(false)
                            xAxis.position = XAxis.XAxisPosition.BOTTOM
                            xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                            xAxis.textColor = Color.parseColor("#999999")
                            xAxis.setLabelCount(it.size, false)
                            // Labels are at least 2 units apart, so with 24 hourly points at most
                            // every other hour is labelled.
                            xAxis.granularity = 2f
                            xAxis.axisMinimum = 0f
                            // The range is 0 to size - 1, e.g. 24 items give 0..23. This lines up
                            // with the points only when the categories are consecutive numbers
                            // starting at 0.
                            xAxis.axisMaximum = it.size.toFloat() - 1
                            xAxis.setDrawLabels(true)
                        }
                        chartView!!.getData()?.notifyDataChanged()
                        chartView!!.notifyDataSetChanged()

                        // 进行刷新
                        chartView!!.invalidate()
                    }
                }
            }
        }
    }


    companion object {
        /**
         * Use this instead of the constructor. It runs initData and then setOnClickListener before
         * returning the instance.
         */
        fun init(mActivity: OauthChartActivity, v: View): ObserveWeiBoAnalysisSetDataUtil {
            val obj = ObserveWeiBoAnalysisSetDataUtil(mActivity, v)
            obj.initData()
            obj.setOnClickListener()
            return obj
        }
    }
}
