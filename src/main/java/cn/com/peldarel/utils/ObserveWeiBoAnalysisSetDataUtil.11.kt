package cn.com.peldarel.utils

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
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

// Walks the chart entities of a weibo analysis, fills the per-metric lists and binds each
// weibo metric to its chart view.
class ObserveWeiBoAnalysisSetDataUtil(private val v: View) : BaseAnalysisSetDataUtil() {

    /**
     * Keeps the entity from the latest call. It is only written here.
     */
    private var mTempLineChartData : ChartEntity? = null

    /**
     * Raw series kept by metric name for the fans, post count and engagement metrics. Entries
     * persist across calls and are overwritten by name, never removed. A metric whose chartData is
     * null is stored as a null value.
     */
    private val aggregationChartDataMap = HashMap<String, ArrayList<ChartDataInfo>?>()

    /**
     * Each chart pairs a line series from one metric with a bar series from another in one
     * CombinedData. A chart is bound and invalidated only in the branch that builds its bar.
     * Branches that feed a stacked bar only fill a temp list, which the bar branch then reads by
     * index. All series are expected to have the same length, because tooltip lookups call
     * get(index) on sibling series.
     */
    override fun setLineChartData(chartData: ChartEntity) {
        mTempLineChartData = chartData
        // Holds the influence line and the coverage stacked bar. It is bound to effectChartView
        // only in the coverage branch.
        val influenceData = CombinedData()
        // Filled by liveness and read by index when coverage builds its stacked bar.
        val livenessTempList = arrayListOf<Float>()
        val propagationTempList = arrayListOf<Float>()
        // Holds the postImpression line and the postImpressionUnique bar. Both branches bind it to
        // readChartView and invalidate.
        val readChartData = CombinedData()
        // Holds the engagement line and the shareCount stacked bar. It is bound to
        // dataInteractionsData's chart only in the shareCount branch.
        val dataInteractionsData = CombinedData()
        val favouriteCountTempList = arrayListOf<Float>()
        val commentCountTempList = arrayListOf<Float>()
        // Holds the clickCount line and the linkClicksCount stacked bar. It is bound only in the
        // linkClicksCount branch.
        val clickData = CombinedData()
        val picClicksEntityList = arrayListOf<Float>()
        // Holds the playCount line and the playCountCnt bar. Both branches bind it to
        // videoPlayChartView.
        val videoPlayChartData = CombinedData()
        // 各图表的 Y 轴最小值，同一图表的各指标共用
        var clickYMinData = 0F
        // These start at 0, so an axis minimum is never above 0 and only negative values lower it.
        // For values 3, -2 and 5 the minimum ends at -2. Each is a running minimum, so a chart
        // bound before a later sibling metric uses only the values read so far.
        var interactionsYMinData = 0F
        var effectYMinData = 0F
        var readYMinData = 0F
        var videoPlayYMinData = 0F
        // A null data list leaves every chart untouched. Names that match no branch fall through
        // to the empty else.
        chartData.data?.forEach {
            when (it.name) {
                "fansCount" -> {
                    // 存储 账户总规模
                    aggregationChartDataMap[it.name] = it.chartData
                    // The series is stored before the click, so a listener that reads
                    // aggregationChartDataMap already sees it. callOnClick runs the attached click
                    // listener directly, with no touch event.
                    v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).callOnClick()
                }
                "fansGrowth" -> {
                    aggregationChartDataMap[it.name] = it.chartData
                    // Stored first for the same reason as fansCount, then this layout's click
                    // listener is run.
                    v.findViewById<LinearLayoutCompat>(R.id.fansNetIncreaseCountLayout).callOnClick()
                }
                "fansInc" -> {
                    aggregationChartDataMap[it.name] = it.chartData
                }
                "fansDec" -> {
                    aggregationChartDataMap[it.name] = it.chartData
                }
                "fansUnfollow" -> {
                    aggregationChartDataMap[it.name] = it.chartData
                }
                "postImpression" -> {
                    // Shares readChartView with postImpressionUnique, and both bind readChartData.
                    // Whichever of the two is handled later sets the chart last.
                    val chartView = v.findViewById<CombinedChart>(R.id.readChartView)
                    it.chartData?.let {list ->
                        // 清空视图
                        if (chartView.data != null) {
                            // A failed cast or a library exception is only printed. clear() below
                            // still runs.
                            try {
                                (chartView.data as CombinedData).clearValues()
                                chartView.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        chartView.clear()
                        val dataSet = ArrayList<Entry>()
                        list.forEachIndexed { index, chartDataInfo ->
                            readYMinData = Math.min(chartDataInfo.y, readYMinData)
                            val markViewDataList = arrayListOf<ChartDataInfo>()
                            // The label is written onto the ChartDataInfo object held in
                            // chartData.data. Any other tooltip list holding the same object shows
                            // this category too.
                            chartDataInfo.category = "阅读数"
                            markViewDataList.add(chartDataInfo)
                            val markViewData = CombinedChartMarkViewData(markViewDataList)
                            // x is the point index, not a value from the data. The formatter below
                            // maps it back to that point's x label.
                            dataSet.add(Entry(index.toFloat(), chartDataInfo.y, markViewData))
                        }
                        val set = LineDataSet(dataSet, "阅读数")
                        set.mode = LineDataSet.Mode.LINEAR
                        set.color = Color.parseColor("#BCB1F4")
                        set.lineWidth = 2f//设置线宽
                        // Circles are drawn only for seven points or fewer.
                        if (set.entryCount > 7) {
                            set.setDrawCircles(false)
                        } else {
                            set.setDrawCircles(true)
                        }
                        set.circleHoleColor = Color.parseColor("#BCB1F4")//空心颜色
                        set.circleRadius = 5f
                        set.circleHoleRadius = 4f
                        set.setCircleColor(Color.WHITE)
                        set.highLightColor = Color.parseColor("#BCB1F4")
                        set.enableDashedHighlightLine(6F, 4F, 0F)
                        val influenceLineData = LineData(set)
                        influenceLineData.setValueTextSize(9f)
                        influenceLineData.setDrawValues(false) //是否绘制扎值
                        readChartData.setData(influenceLineData)
                        if (list.isNotEmpty()){
                            val xAxis: XAxis = chartView.xAxis
                            // At most four labels, or one per point when there are fewer. false
                            // means the count is not forced.
                            xAxis.setLabelCount(if (list.size > 4) 4 else list.size, false)
                            // Half a slot of padding on each side keeps the first and last points
                            // inside the axis. For 5 points the axis runs from -0.5 to 4.5.
                            xAxis.axisMinimum = -0.5F
                            xAxis.axisMaximum = (list.size - 0.5F)
                            xAxis.setDrawLabels(true)
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    // toInt truncates toward zero, so -0.4 maps to point 0.
                                    // Indexes past the end give an empty label.
                                    return list.getOrNull(value.toInt())?.x ?: ""
                                }
                            }

                            //设置轴起始数字
                            chartView.axisLeft.axisMinimum = readYMinData
                        }
                        chartView.data = readChartData
                        chartView.invalidate()
                    }
                }
                "postCount" -> {
                    aggregationChartDataMap[it.name] = it.chartData
                }
                "influence" -> {
                    // Builds the line only. It shows up when the coverage branch binds
                    // influenceData to effectChartView.
                    it.chartData?.let { list ->
                        val dataSet = ArrayList<Entry>()
                        list.forEachIndexed { index, chartDataInfo ->
                            val markViewDataList = arrayListOf<ChartDataInfo>()
                            effectYMinData = Math.min(chartDataInfo.y, effectYMinData)
                            chartDataInfo.category = "影响力"
                            markViewDataList.add(chartDataInfo)
                            // Sibling items follow their order in chartData.data, after influence
                            // itself. get(index) throws if a sibling series is shorter. A null
                            // sibling list yields an empty ChartDataInfo instead.
                            chartData?.data?.forEach { subEntity ->
                                if (subEntity.name == "liveness"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "活跃度"
                                    markViewDataList.add(subInfo)
                                }else if (subEntity.name == "propagation"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "传播力"
                                    markViewDataList.add(subInfo)
                                }else if (subEntity.name == "coverage"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "覆盖度"
                                    markViewDataList.add(subInfo)
                                }
                            }
                            val markViewData = CombinedChartMarkViewData(markViewDataList)
                            dataSet.add(Entry(index.toFloat(), chartDataInfo.y, markViewData))
                        }
                        val set = LineDataSet(dataSet, "")
                        set.mode = LineDataSet.Mode.LINEAR
                        set.color = Color.parseColor("#BCB1F4")
                        set.lineWidth = 2f//设置线宽
                        if (set.entryCount > 7) {
                            set.setDrawCircles(false)
                        } else {
                            set.setDrawCircles(true)
                        }
                        set.circleHoleColor = Color.parseColor("#BCB1F4")//空心颜色
                        set.circleRadius = 5f
                        set.circleHoleRadius = 4f
                        set.setCircleColor(Color.WHITE)
                        set.highLightColor = Color.parseColor("#BCB1F4")
                        set.enableDashedHighlightLine(6F, 4F, 0F)
                        val influenceLineData = LineData(set)
                        influenceLineData.setValueTextSize(9f)
                        influenceLineData.setDrawValues(false) //是否绘制扎值
                        influenceData.setData(influenceLineData)
                    }
                }
                "liveness" -> {
                    // Only collects values. Coverage reads livenessTempList[index], so this entry
                    // must come before coverage in chartData.data and hold at least as many
                    // points.
                    it.chartData?.let { list ->
                        list.forEachIndexed{ _, chartDataInfo ->
                            livenessTempList.add(chartDataInfo.y)
                            effectYMinData = Math.min(chartDataInfo.y, effectYMinData)
                        }
                    }
                }
                "propagation" -> {
                    // Only collects values. Coverage reads propagationTempList[index], so this
                    // entry must come before coverage and hold at least as many points.
                    it.chartData?.let { list ->
                        list.forEachIndexed{ _, chartDataInfo ->
                            propagationTempList.add(chartDataInfo.y)
                            effectYMinData = Math.min(chartDataInfo.y, effectYMinData)
                        }
                    }
                }
                "coverage" -> {
                    // Binds influenceData, which already holds the influence line if that entry
                    // came first.
                    val chartView = v.findViewById<CombinedChart>(R.id.effectChartView)
                    it.chartData?.let {list ->
                        // 清空视图
                        if (chartView.data != null) {
                            try {
                                (chartView.data as CombinedData).clearValues()
                                chartView.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        chartView.clear()
                        val dataSet = ArrayList<BarEntry>()
                        list.forEachIndexed { index, chartDataInfo ->
                            effectYMinData = Math.min(chartDataInfo.y, effectYMinData)
                            val markViewDataList = arrayListOf<ChartDataInfo>()
                            // Sibling items keep their data order, with coverage itself last.
                            chartData?.data?.forEach {subEntity ->
                                if (subEntity.name == "influence"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "影响力"
                                    markViewDataList.add(subInfo)
                                }else if (subEntity.name == "liveness"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "活跃度"
                                    markViewDataList.add(subInfo)
                                }else if (subEntity.name == "propagation"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "传播力"
                                    markViewDataList.add(subInfo)
                                }
                            }
                            chartDataInfo.category = "覆盖度"
                            markViewDataList.add(chartDataInfo)
                            val markViewData = CombinedChartMarkViewData(markViewDataList)
                            // The stack order liveness, propagation, coverage matches the three
                            // colors below, and each index must exist in both temp lists. For
                            // values 2, 3 and 4 the bar is 9 high, with its segments drawn in that
                            // order.
                            dataSet.add(BarEntry(index.toFloat(), floatArrayOf(
                                livenessTempList[index], propagationTempList[index], chartDataInfo.y
                            ), markViewData))
                        }
                        val set = BarDataSet(dataSet, "")
                        set.setColors(Color.parseColor("#45B0EE"), Color.parseColor("#FFC75C"),
                            Color.parseColor("#F56C6C"))
                        set.highLightAlpha = 50
                        val influenceLineData = BarData(set)
                        influenceLineData.setValueTextSize(9f)
                        influenceLineData.setDrawValues(false) //是否绘制扎值
                        // Width in x units, so each bar fills 0.3 of its one-unit slot.
                        influenceLineData.barWidth = 0.3f
                        influenceData.setData(influenceLineData)
                        if (list.isNotEmpty()){
                            val xAxis: XAxis = chartView.xAxis
                            xAxis.setLabelCount(if (list.size > 4) 4 else list.size, false)
                            xAxis.axisMinimum = -0.5F
                            xAxis.axisMaximum = (list.size - 0.5F)
                            xAxis.setDrawLabels(true)
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return list.getOrNull(value.toInt())?.x ?: ""
                                }
                            }

                            //设置轴起始数字
                            chartView.axisLeft.axisMinimum = effectYMinData
                        }
                        chartView.data = influenceData
                        chartView.invalidate()
                    }
                }
                "clickCount" -> {
                    // Builds the line only. It shows up when linkClicksCount binds clickData to
                    // clickChartView.
                    it.chartData?.let { list ->
                        val dataSet = ArrayList<Entry>()
                        list.forEachIndexed { index, chartDataInfo ->
                            clickYMinData = Math.min(chartDataInfo.y, clickYMinData)
                            val markViewDataList = arrayListOf<ChartDataInfo>()
                            chartDataInfo.category = "点击数"
                            markViewDataList.add(chartDataInfo)
                            // The click total leads, followed by picture and link clicks in their
                            // data order.
                            chartData?.data?.forEach {subEntity ->
                                if (subEntity.name == "picClicksCount"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "图片点击数"
                                    markViewDataList.add(subInfo)
                                }else if (subEntity.name == "linkClicksCount"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "短链点击数"
                                    markViewDataList.add(subInfo)
                                }
                            }
                            val markViewData = CombinedChartMarkViewData(markViewDataList)
                            dataSet.add(Entry(index.toFloat(), chartDataInfo.y, markViewData))
                        }
                        val set = LineDataSet(dataSet, "")
                        set.mode = LineDataSet.Mode.LINEAR
                        set.color = Color.parseColor("#BCB1F4")
                        set.lineWidth = 2f//设置线宽
                        if (set.entryCount > 7) {
                            set.setDrawCircles(false)
                        } else {
                            set.setDrawCircles(true)
                        }
                        set.circleHoleColor = Color.parseColor("#BCB1F4")//空心颜色
                        set.circleRadius = 5f
                        set.circleHoleRadius = 4f
                        set.setCircleColor(Color.WHITE)
                        // On this chart the highlight line is transparent, unlike the other line
                        // series.
                        set.highLightColor = Color.TRANSPARENT
                        set.enableDashedHighlightLine(6F, 4F, 0F)
                        val clickLineData = LineData(set)
                        clickLineData.setValueTextSize(9f)
                        clickLineData.setDrawValues(false) //是否绘制扎值
                        clickData.setData(clickLineData)
                    }
                }
                "favouriteCount" -> {
                    // Only collects values. The shareCount stack reads
                    // favouriteCountTempList[index] as its third segment, so this entry must come
                    // before shareCount.
                    it.chartData?.let { list ->
                        list.forEachIndexed{ _, chartDataInfo ->
                            favouriteCountTempList.add(chartDataInfo.y)
                            interactionsYMinData = Math.min(chartDataInfo.y, interactionsYMinData)
                        }
                    }
                }
                "commentCount" -> {
                    // Only collects values. The shareCount stack reads commentCountTempList[index]
                    // as its second segment, so this entry must come before shareCount.
                    it.chartData?.let { list ->
                        list.forEachIndexed{ _, chartDataInfo ->
                            commentCountTempList.add(chartDataInfo.y)
                            interactionsYMinData = Math.min(chartDataInfo.y, interactionsYMinData)
                        }
                    }
                }
                "shareCount" -> {
                    // Binds dataInteractionsData, which holds the engagement line only if
                    // engagement was handled earlier. This is the only branch that invalidates
                    // this chart.
                    val chartView = v.findViewById<CombinedChart>(R.id.dataInteractionsChartView)
                    it.chartData?.let {list ->
                        if (chartView.data != null) {
                            try {
                                (chartView.data as CombinedData).clearValues()
                                chartView.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        chartView.clear()
                        val dataSet = ArrayList<BarEntry>()
                        list.forEachIndexed { index, chartDataInfo ->
                            interactionsYMinData = Math.min(chartDataInfo.y, interactionsYMinData)
                            val markViewDataList = arrayListOf<ChartDataInfo>()
                            // Sibling items keep their data order, with the share count itself
                            // last.
                            chartData?.data?.forEach {subEntity ->
                                if (subEntity.name == "engagement"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "互动"
                                    markViewDataList.add(subInfo)
                                }else if (subEntity.name == "favouriteCount"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "点赞"
                                    markViewDataList.add(subInfo)
                                }else if (subEntity.name == "commentCount"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "评论"
                                    markViewDataList.add(subInfo)
                                }
                            }
                            chartDataInfo.category = "转发"
                            markViewDataList.add(chartDataInfo)
                            val markViewData = CombinedChartMarkViewData(markViewDataList)
                            // The stack order share, comment, favourite matches the three colors
                            // below. The entry's y is the sum of the three segments.
                            dataSet.add(BarEntry(index.toFloat(), floatArrayOf(
                                chartDataInfo.y, commentCountTempList[index], favouriteCountTempList[index]
                            ), markViewData))
                        }
                        val set = BarDataSet(dataSet, "")
                        set.setColors(Color.parseColor("#45B0EE"), Color.parseColor("#FFC75C"), Color.parseColor("#F56C6C"))
                        set.highLightAlpha = 50
                        val influenceLineData = BarData(set)
                        influenceLineData.setValueTextSize(9f)
                        influenceLineData.setDrawValues(false) //是否绘制扎值
                        influenceLineData.barWidth = 0.3f
                        dataInteractionsData.setData(influenceLineData)
                        if (list.isNotEmpty()){
                            val xAxis: XAxis = chartView.xAxis
                            xAxis.setLabelCount(if (list.size > 4) 4 else list.size, false)
                            xAxis.axisMinimum = -0.5F
                            xAxis.axisMaximum = (list.size - 0.5F)
                            xAxis.setDrawLabels(true)
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return list.getOrNull(value.toInt())?.x ?: ""
                                }
                            }

                            //设置轴起始数字
                            chartView.axisLeft.axisMinimum = interactionsYMinData
                        }
                        chartView.data = dataInteractionsData
                        chartView.invalidate()
                    }
                }
                "engagement" -> {
                    // Stored raw and also drawn as the line in dataInteractionsData.
                    aggregationChartDataMap[it.name] = it.chartData
                    it.chartData?.let { list ->
                        //处理数据
                        val dataSet = ArrayList<Entry>()
                        list.forEachIndexed { index, chartDataInfo ->
                            val markViewDataList = arrayListOf<ChartDataInfo>()
                            interactionsYMinData = Math.min(chartDataInfo.y, interactionsYMinData)
                            chartDataInfo.category = "互动"
                            markViewDataList.add(chartDataInfo)
                            // The engagement item leads, followed by favourite, comment and share
                            // items in their data order.
                            chartData?.data?.forEach {subEntity ->
                                if (subEntity.name == "favouriteCount"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "点赞"
                                    markViewDataList.add(subInfo)
                                }else if (subEntity.name == "commentCount"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "评论"
                                    markViewDataList.add(subInfo)
                                }else if (subEntity.name == "shareCount"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "转发"
                                    markViewDataList.add(subInfo)
                                }
                            }
                            val markViewData = CombinedChartMarkViewData(markViewDataList)
                            dataSet.add(Entry(index.toFloat(), chartDataInfo.y,markViewData ))
                        }
                        val set = LineDataSet(dataSet, "")
                        set.mode = LineDataSet.Mode.LINEAR
                        set.color = Color.parseColor("#BCB1F4")
                        set.lineWidth = 2f//设置线宽
                        if (set.entryCount > 7) {
                            set.setDrawCircles(false)
                        } else {
                            set.setDrawCircles(true)
                        }
                        set.circleHoleColor = Color.parseColor("#BCB1F4")//空心颜色
                        set.circleRadius = 5f
                        set.circleHoleRadius = 4f
                        set.setCircleColor(Color.WHITE)
                        set.highLightColor = Color.parseColor("#BCB1F4")
                        set.enableDashedHighlightLine(6F, 4F, 0F)
                        val influenceLineData = LineData(set)
                        influenceLineData.setValueTextSize(9f)
                        influenceLineData.setDrawValues(false) //是否绘制扎值
                        dataInteractionsData.setData(influenceLineData)
                    }
                }

                "playCount" -> {
                    // Shares videoPlayChartView with playCountCnt, and both bind
                    // videoPlayChartData. The later branch sets the chart last.
                    val chartView = v.findViewById<CombinedChart>(R.id.videoPlayChartView)
                    it.chartData?.let {list ->
                        // 清空视图
                        if (chartView.data != null) {
                            try {
                                (chartView.data as CombinedData).clearValues()
                                chartView.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        chartView.clear()
                        val dataSet = ArrayList<Entry>()
                        list.forEachIndexed { index, chartDataInfo ->
                            val markViewDataList = arrayListOf<ChartDataInfo>()
                            videoPlayYMinData = Math.min(chartDataInfo.y, videoPlayYMinData)
                            chartDataInfo.category = "视频播放数"
                            markViewDataList.add(chartDataInfo)
                            chartData?.data?.forEach {subEntity ->
                                if (subEntity.name == "playCountCnt") {
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "视频播放人数"
                                    markViewDataList.add(subInfo)
                                }
                            }
                            val markViewData = CombinedChartMarkViewData(markViewDataList)
                            dataSet.add(Entry(index.toFloat(), chartDataInfo.y,markViewData ))
                        }
                        val set = LineDataSet(dataSet, "")
                        set.mode = LineDataSet.Mode.LINEAR
                        set.color = Color.parseColor("#BCB1F4")
                        set.lineWidth = 2f//设置线宽
                        if (set.entryCount > 7) {
                            set.setDrawCircles(false)
                        } else {
                            set.setDrawCircles(true)
                        }
                        set.circleHoleColor = Color.parseColor("#BCB1F4")//空心颜色
                        set.circleRadius = 5f
                        set.circleHoleRadius = 4f
                        set.setCircleColor(Color.WHITE)
                        set.highLightColor = Color.parseColor("#BCB1F4")
                        set.enableDashedHighlightLine(6F, 4F, 0F)
                        val influenceLineData = LineData(set)
                        influenceLineData.setValueTextSize(9f)
                        influenceLineData.setDrawValues(false) //是否绘制扎值
                        videoPlayChartData.setData(influenceLineData)
                        if (list.isNotEmpty()){
                            val xAxis: XAxis = chartView.xAxis
                            xAxis.setLabelCount(if (list.size > 4) 4 else list.size, false)
                            xAxis.axisMinimum = -0.5F
                            xAxis.axisMaximum = (list.size - 0.5F)
                            xAxis.setDrawLabels(true)
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return list.getOrNull(value.toInt())?.x ?: ""
                                }
                            }

                            //设置轴起始数字
                            chartView.axisLeft.axisMinimum = videoPlayYMinData
                        }
                        chartView.data = videoPlayChartData
                        chartView.invalidate()
                    }
                }
                "playCountCnt" -> {
                    // Same chart and data object as playCount. The running videoPlayYMinData
                    // includes playCount values only if playCount was handled first.
                    val chartView = v.findViewById<CombinedChart>(R.id.videoPlayChartView)
                    it.chartData?.let {list ->
                        // 清空视图
                        if (chartView.data != null) {
                            try {
                                (chartView.data as CombinedData).clearValues()
                                chartView.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        chartView.clear()
                        val dataSet = ArrayList<BarEntry>()
                        list.forEachIndexed { index, chartDataInfo ->
                            videoPlayYMinData = Math.min(chartDataInfo.y, videoPlayYMinData)
                            val markViewDataList = arrayListOf<ChartDataInfo>()
                            chartData?.data?.forEach {subEntity ->
                                if (subEntity.name == "playCount") {
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "视频播放数"
                                    markViewDataList.add(subInfo)
                                }
                            }
                            chartDataInfo.category = "视频播放人数"
                            markViewDataList.add(chartDataInfo)
                            val markViewData = CombinedChartMarkViewData(markViewDataList)
                            // A single-value bar, so one color is enough.
                            dataSet.add(BarEntry(index.toFloat(), chartDataInfo.y,markViewData ))
                        }
                        val set = BarDataSet(dataSet, "")
                        set.color = Color.parseColor("#45B0EE")
                        set.highLightAlpha = 50
                        val influenceLineData = BarData(set)
                        influenceLineData.setValueTextSize(9f)
                        influenceLineData.setDrawValues(false) //是否绘制扎值
                        influenceLineData.barWidth = 0.3f
                        videoPlayChartData.setData(influenceLineData)
                        if (list.isNotEmpty()){
                            val xAxis: XAxis = chartView.xAxis
                            xAxis.setLabelCount(if (list.size > 4) 4 else list.size, false)
                            xAxis.axisMinimum = -0.5F
                            xAxis.axisMaximum = (list.size - 0.5F)
                            xAxis.setDrawLabels(true)
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return list.getOrNull(value.toInt())?.x ?: ""
                                }
                            }

                            //设置轴起始数字
                            chartView.axisLeft.axisMinimum = videoPlayYMinData
                        }
                        chartView.data = videoPlayChartData
                        chartView.invalidate()
                    }
                }
                "picClicksCount" -> {
                    // Only collects values. linkClicksCount reads picClicksEntityList[index] as
                    // its first segment, so this entry must come before linkClicksCount.
                    it.chartData?.let { list ->
                        list.forEachIndexed {_, chartDataInfo ->
                            clickYMinData = Math.min(chartDataInfo.y, clickYMinData)
                            picClicksEntityList.add(chartDataInfo.y)
                        }
                    }
                }
                "linkClicksCount" -> {
                    val chartView = v.findViewById<CombinedChart>(R.id.clickChartView)
                    it.chartData?.let {list ->
                        // 清空视图
                        if (chartView.data != null) {
                            try {
                                (chartView.data as CombinedData).clearValues()
                                chartView.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        chartView.clear()
                        val dataSet = ArrayList<BarEntry>()
                        list.forEachIndexed { index, chartDataInfo ->
                            clickYMinData = Math.min(chartDataInfo.y, clickYMinData)
                            val markViewDataList = arrayListOf<ChartDataInfo>()
                            chartData?.data?.forEach {subEntity ->
                                if (subEntity.name == "clickCount"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "点击数"
                                    markViewDataList.add(subInfo)
                                }else if (subEntity.name == "picClicksCount"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "图片点击数"
                                    // Inserted at the front, so the picture-click item leads the
                                    // tooltip wherever picClicksCount sits in the data. The
                                    // clickCount item is appended in data order, and the link
                                    // count itself comes last.
                                    markViewDataList.add(0, subInfo)
                                }
                            }
                            chartDataInfo.category = "短链点击数"
                            markViewDataList.add(chartDataInfo)
                            val markViewData = CombinedChartMarkViewData(markViewDataList)
                            // Two segments, picture clicks then link clicks, in the same order as
                            // the two colors below.
                            dataSet.add(BarEntry(index.toFloat(), floatArrayOf(
                                picClicksEntityList[index], chartDataInfo.y
                            ), markViewData))
                        }
                        val set = BarDataSet(dataSet, "")
                        set.setColors(Color.parseColor("#45B0EE"), Color.parseColor("#FFC75C"))
                        set.highLightAlpha = 50

                        val influenceLineData = BarData(set)
                        influenceLineData.setValueTextSize(9f)
                        influenceLineData.setDrawValues(false) //是否绘制扎值
                        influenceLineData.barWidth = 0.3f
                        clickData.setData(influenceLineData)
                        if (list.isNotEmpty()){
                            val xAxis: XAxis = chartView.xAxis
                            xAxis.setLabelCount(if (list.size > 4) 4 else list.size, false)
                            xAxis.axisMinimum = -0.5F
                            xAxis.axisMaximum = (list.size - 0.5F)
                            xAxis.setDrawLabels(true)
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return list.getOrNull(value.toInt())?.x ?: ""
                                }
                            }

                            //设置轴起始数字
                            chartView.axisLeft.axisMinimum = clickYMinData
                        }
                        chartView.data = clickData
                        chartView.invalidate()
                    }

                }
                "postImpressionUnique" -> {
                    // Shares readChartView with postImpression. readYMinData already includes
                    // postImpression values if that entry was handled first.
                    val chartView = v.findViewById<CombinedChart>(R.id.readChartView)
                    it.chartData?.let {list ->
                        // 清空视图
                        if (chartView.data != null) {
                            try {
                                (chartView.data as CombinedData).clearValues()
                                chartView.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        chartView.clear()
                        val dataSet = ArrayList<BarEntry>()
                        list.forEachIndexed { index, chartDataInfo ->
                            val markViewDataList = arrayListOf<ChartDataInfo>()
                            readYMinData = Math.min(chartDataInfo.y, readYMinData)
                            chartData?.data?.forEach {subEntity ->
                                if (subEntity.name == "postImpression"){
                                    val subInfo = subEntity.chartData?.get(index) ?: ChartDataInfo()
                                    subInfo.category = "阅读数"
                                    markViewDataList.add(subInfo)
                                }
                            }
                            chartDataInfo.category = "阅读人数"
                            markViewDataList.add(chartDataInfo)
                            val markViewData = CombinedChartMarkViewData(markViewDataList)
                            // A single-value bar, with the read count placed before this item in
                            // its tooltip.
                            dataSet.add(BarEntry(index.toFloat(), chartDataInfo.y, markViewData))
                        }
                        val set = BarDataSet(dataSet, "阅读人数")
                        set.color = Color.parseColor("#45B0EE")//设置线的颜色
                        set.highLightAlpha = 50
                        val influenceLineData = BarData(set)
                        influenceLineData.setValueTextSize(9f)
                        influenceLineData.setDrawValues(false) //是否绘制扎值
                        influenceLineData.barWidth = 0.3f
                        readChartData.setData(influenceLineData)
                        if (list.isNotEmpty()){
                            val xAxis: XAxis = chartView.xAxis
                            xAxis.setLabelCount(if (list.size > 4) 4 else list.size, false)
                            xAxis.axisMinimum = -0.5F
                            xAxis.axisMaximum = (list.size - 0.5F)
                            xAxis.setDrawLabels(true)
                            xAxis.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return list.getOrNull(value.toInt())?.x ?: ""
                                }
                            }
                            //设置轴起始数字
                            chartView.axisLeft.axisMinimum = readYMinData
                        }
                        chartView.data = readChartData
                        chartView.invalidate()
                    }
                }
                else -> {

                }
            }
        }
    }

}
