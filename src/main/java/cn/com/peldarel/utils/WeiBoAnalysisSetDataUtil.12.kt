package cn.com.peldarel.utils

import android.graphics.Color
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.R
import cn.com.peldarel.api.ChartEntity
import cn.com.peldarel.api.ChartMarkViewData
import cn.com.peldarel.api.CommentToPostDetailModel
import cn.com.peldarel.chart.adapter.OauthPostListDouYinAdapter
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

import java.util.ArrayList
import java.util.HashMap

class WeiBoAnalysisSetDataUtil(private val mActivity: OauthChartActivity, private val v: View) : BaseAnalysisSetDataUtil() {

    companion object {
        /**
         * Builds the helper and runs initData and setOnClickListener before handing it back, so
         * callers get a ready instance.
         */
        fun init(mActivity: OauthChartActivity, v: View): WeiBoAnalysisSetDataUtil {
            val mInstance = WeiBoAnalysisSetDataUtil(mActivity, v)
            mInstance.initData()
            mInstance.setOnClickListener()
            return mInstance
        }
    }

    override fun setPostList(data: ArrayList<CommentToPostDetailModel>) {
        // 微博不处理
    }

    override fun setGroupBarChartData(chartData: ChartEntity) {
    }

    override fun setBarChartData(chartData: ChartEntity) {
        chartData.data?.forEach {
            when(it.name){
                "activeDaysDistributions" -> {
                    // 粉丝互动 - 活跃时间分布
                    val chartView = v.findViewById<BarChart>(R.id.fansDayActiveChartView)
                    // A null chartData skips this chart and leaves its previous content as it was;
                    // an empty list still reaches clear() below and empties it.
                    val chartDataInfo = it.chartData ?: return@forEach
                    // Old values are dropped before clear(); any exception here is only printed so
                    // the rest of the refresh still runs.
                    if (chartView.data != null) {
                        try {
                            (chartView.data as BarData).clearValues()
                            // 重新设置数据后一定要调用
                            chartView.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    chartView.clear()
                    if (chartDataInfo.isNotEmpty()) {
                        // y轴最小值，不大于0
                        var barYMinValue = 0f
                        val barDataEntity = chartDataInfo.mapIndexed { index, chartDataInfo ->
                            barYMinValue = minOf(chartDataInfo.value.toFloat(), barYMinValue)
                            BarEntry(
                                index.toFloat(),
                                chartDataInfo.value.toFloat(),
                                ChartMarkViewData(0, chartDataInfo.category, chartDataInfo.proportion)
                            )
                        }
                        val set1 = BarDataSet(barDataEntity, "")
                        set1.color = Color.parseColor("#F7B900")
                        // 设置点击高亮的透明度，值在0-255之间
                        set1.highLightAlpha = 50

                        val barData = BarData(set1)
                        barData.setValueTextSize(9f)
                        barData.setDrawValues(false)
                        // 设置宽度
                        barData.barWidth = 0.3f

                        // 设置数据显示
                        chartView.data = barData

                        //x轴设置
                        val xAxis = chartView.xAxis
                        //false表示不画竖线，也就是没有网格线
                        xAxis.setDrawGridLines(false)
                        //设置x轴位置
                        xAxis.position = XAxis.XAxisPosition.BOTTOM
                        //设置坐标轴的颜色
                        xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        // x轴刻度字体颜色
                        xAxis.textColor = Color.parseColor("#999999")
                        //设置坐标间隔值为1
                        xAxis.granularity = 1f
                        // x的刻度数
                        xAxis.labelCount = chartDataInfo.size
                        xAxis.setDrawLabels(true)
                        // x轴显示分类名称
                        xAxis.valueFormatter = object : ValueFormatter() {
                            override fun getFormattedValue(value: Float): String {
                                // Maps a bar index back to its category; indexes outside the list,
                                // such as positions past the last bar, get an empty label.
                                return chartDataInfo.getOrNull(value.toInt())?.category ?: ""
                            }
                        }

                        val yAxis = chartView.axisLeft
                        //false表示不画横线，也就是没有网格线
                        yAxis.setDrawGridLines(false)
                        yAxis.setDrawZeroLine(true)
                        yAxis.granularity = 1f
                        yAxis.axisMinimum = barYMinValue
                        // y轴颜色
                        yAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        // y轴刻度字体颜色
                        yAxis.textColor = Color.parseColor("#999999")
                        // 0刻度线颜色
                        yAxis.zeroLineColor = Color.parseColor("#DDDDDD")
                    }

                    // After an empty list the chart has no data, so only the chart-level refresh
                    // runs and it draws its empty state.
                    val dataSet = chartView.data as BarData?
                    dataSet?.notifyDataChanged()
                    // 重新设置数据后一定要调用
                    chartView.notifyDataSetChanged()
                    // 刷新数据
                    chartView.invalidate()
                }
                "activeHoursDistributions" -> {
                    // 粉丝互动 - 互动时间分布
                    val chartView = v.findViewById<LineChart>(R.id.fansHourActiveChartView)
                    // Same as above: a null list keeps the old line, an empty list clears it.
                    val lineDataInfoList = it.chartData ?: return@forEach
                    if (chartView.data != null) {
                        try {
                            (chartView.data as LineData).clearValues()
                            // 重新设置数据后一定要调用
                            chartView.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    chartView.clear()
                    if (lineDataInfoList.isNotEmpty()) {
                        // y轴最小值，不大于0
                        var lineGroupMinYValue = 0f
                        val entries = lineDataInfoList.map {
                            lineGroupMinYValue = minOf(it.y, lineGroupMinYValue)
                            // The x position is the category parsed as a number, so every category
                            // must be numeric or toFloat throws NumberFormatException.
                            Entry(it.category.toFloat(), it.value.toFloat(), ChartMarkViewData(1, it.category, it.proportion))
                        }
                        val lineDataSet = LineDataSet(entries, "")
                        // 折线直线连接
                        lineDataSet.mode = LineDataSet.Mode.LINEAR
                        lineDataSet.fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                        // 折线
                        lineDataSet.color = Color.parseColor("#BCB1F4")
                        lineDataSet.lineWidth = 2f
                        //设置了这里会显示折线包含的面积
                        lineDataSet.setDrawFilled(true)

                        // With more than 7 points the circles would crowd each other, so they are
                        // shown only for 7 points or fewer.
                        if (lineDataSet.entryCount > 7) {
                            lineDataSet.setDrawCircles(false)
                        } else {
                            lineDataSet.setDrawCircles(true)
                        }
                        // The hole colour matches the line colour, so with the white circle colour
                        // each point shows a white ring around a coloured centre.
                        lineDataSet.circleHoleColor = Color.parseColor("#BCB1F4")
                        //设置大圆圈的大小
                        lineDataSet.circleRadius = 5f
                        //设置小圆圈的大小
                        lineDataSet.circleHoleRadius = 4f
                        // 圆圈的颜色
                        lineDataSet.setCircleColor(Color.WHITE)
                        lineDataSet.highLightColor = Color.parseColor("#BCB1F4")
                        // 点击显示的虚线
                        lineDataSet.enableDashedHighlightLine(6f, 4f, 0f)

                        val lineData = LineData(lineDataSet)
                        lineData.setValueTextSize(9f)
                        lineData.setDrawValues(false)

                        // 设置数据显示
                        chartView.data = lineData

                        // 纵坐标
                        val yAxis = chartView.axisLeft
                        //false表示不画横线，也就是没有网格线
                        yAxis.setDrawGridLines(false)
                        yAxis.setDrawZeroLine(true)
                        yAxis.granularity = 1f
                        yAxis.axisMinimum = lineGroupMinYValue
                        // y轴颜色
                        yAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        // y轴刻度字体颜色
                        yAxis.textColor = Color.parseColor("#999999")
                        // 0刻度线颜色
                        yAxis.zeroLineColor = Color.parseColor("#DDDDDD")

                        // 横坐标
                        val xAxis = chartView.xAxis
                        //false表示不画竖线，也就是没有网格线
                        xAxis.setDrawGridLines(false)
                        xAxis.position = XAxis.XAxisPosition.BOTTOM
                        // x轴颜色
                        xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        xAxis.textColor = Color.parseColor("#999999")
                        xAxis.setLabelCount(lineDataInfoList.size, false)
                        // 这里会影响x轴的坐标回显值
                        xAxis.granularity = 2f
                        // The axis spans 0 to size - 1, so points are only fully shown when the
                        // categories run from 0 up to size - 1. For 24 hourly points that is 0 to
                        // 23.
                        xAxis.axisMinimum = 0f
                        xAxis.axisMaximum = lineDataInfoList.size-1f
                        xAxis.setDrawLabels(true)
                    }

                    val dataSet = chartView.data as LineData?
                    dataSet?.notifyDataChanged()
                    // 重新设置数据后一定要调用
                    chartView.notifyDataSetChanged()
                    // 刷新数据
                    chartView.invalidate()
                }
            }
        }

    }

    override fun setHotPost(hostPostData: HashMap<String, CommentToPostDetailModel>) {

    }

    override fun setHotPost(hostPostData: ArrayList<CommentToPostDetailModel>) {
        // With no posts the list is hidden and the empty layout shown instead.
        if (hostPostData.isEmpty()) {
            // 热门帖子数据为空
            v.findViewById<RecyclerView>(R.id.postRecyclerView).isVisible = false
            v.findViewById<View>(R.id.postEmptyLayout).isVisible = true
            return
        }
        v.findViewById<RecyclerView>(R.id.postRecyclerView).isVisible = true
        v.findViewById<View>(R.id.postEmptyLayout).isVisible = false
        // A new adapter is created on every call instead of updating the previous one.
        val mPostListAdapter = OauthPostListDouYinAdapter(hostPostData, mActivity)
        v.findViewById<RecyclerView>(R.id.postRecyclerView).adapter = mPostListAdapter
    }


    /**
     * 设置增长文字显示效果
     */
    private fun setPercentViewData(value: String, view: AppCompatTextView) {
        // "-" is the placeholder for no value; isInvisible keeps the view's space so the layout
        // does not shift.
        if (value.isNullOrEmpty() || value == "-") {
            view.isInvisible = true
            return
        }
        // 去掉负号
        view.text = value.replace("-", "")
        view.compoundDrawablePadding = mActivity.dp2px(2f)
        view.setTextColor(Color.parseColor("#999999"))
        view.isVisible = true
        // Every form of zero, signed or not, is shown as plain "0%" with no arrow.
        if (value == "0%" || value == "0.0%" || value == "-0%" || value == "-0.0%") {
            // 清除图标
            view.setCompoundDrawablesRelative(null, null, null, null)
            view.text = "0%"
            return
        }
        if (value.contains("-")) {
            // 下降
            AppCompatResources.getDrawable(mActivity, R.mipmap.icon_statistics_arrow_down)?.apply {
                // setCompoundDrawablesRelative draws with the bounds already set, so they are set
                // to the intrinsic size first.
                this.setBounds(0, 0, this.intrinsicWidth, this.intrinsicHeight)
            }.run {
                view.setCompoundDrawablesRelative(this, null, null, null)
            }
        } else {
            // 上升
            AppCompatResources.getDrawable(mActivity, R.mipmap.icon_statistics_arrow_up)?.apply {
                this.setBounds(0, 0, this.intrinsicWidth, this.intrinsicHeight)
            }.run {
                view.setCompoundDrawablesRelative(this, null, null, null)
            }
        }
    }

}
