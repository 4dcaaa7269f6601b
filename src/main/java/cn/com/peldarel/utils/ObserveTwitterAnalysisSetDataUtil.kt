/*
 * Fills a Twitter analysis screen inside the root view v with summary numbers, percentage changes
 * and two line charts, and responds to taps on its tiles. The companion init creates an instance,
 * configures both charts and registers the click handler. The host then pushes data through
 * setAggregationData for numbers and rates, setLineChartData for the series kept in
 * aggregationChartDataMap, and setTime for the range label and dialog type. Tapping a tile
 * highlights it and redraws one chart from the stored series through changeAggregationChart.
 * setLineChartData simulates taps on the fans-total and like tiles so that each chart starts with
 * a selection.
 */
package cn.com.peldarel.utils

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartDataInfo
import cn.com.peldarel.api.ChartEntity
import cn.com.peldarel.api.ChartMarkViewData
import cn.com.peldarel.api.CommentToPostDetailModel
import cn.com.peldarel.chart.ChartTimeDialog
import cn.com.peldarel.chart.oauth.OauthChartActivity
import cn.com.peldarel.platform.dialog.PlatformQuotaTipDialog
import cn.com.peldarel.widget.LineChartMarkerView
import cn.tortaren.www.frame.util.dp2px
import cn.tortaren.www.frame.util.formatterNumber
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * 推特
 */
@SuppressLint("SetTextI18n")
class ObserveTwitterAnalysisSetDataUtil(
    val mActivity: OauthChartActivity,
    val v: View
) :
    BaseAnalysisSetDataUtil(), View.OnClickListener {

    /**
     * Pending auto-clear timer for chart highlights, shared by both charts' selection listeners.
     * Disposing it before starting a new timer means at most one timer is pending, so an old timer
     * cannot clear a newer highlight.
     */
    private var mDisposable: Disposable? = null

    //时间选择框
    private val timeDialog by lazy {
        // Runs before each show: copies this class's type onto the dialog, so that it opens on
        // the current range.
        ChartTimeDialog(mActivity) {
            it.type = type
        }
    }
    /**
     * Default of 4 is the same value setTime gives timeDialog for the "week" period. setTime
     * overwrites it on every call by copying timeDialog.type back.
     */
    var type: Int = 4
    /**
     * Maps a series name from setLineChartData to its points; onClick reads it to redraw a chart.
     * Nothing here clears it, so a name missing from a later response keeps its earlier series,
     * and a name never received reads as null.
     */
    private val aggregationChartDataMap = HashMap<String,ArrayList<ChartDataInfo>>()


    //显示数字说明dialog
    private val hintDialog by lazy {
        // Created once on first use and shared by the overview hint and the engagement hint.
        // onClick sets the title and content again before every show, so text from one hint never
        // remains in the other.
        val mPlatformQuotaTipDialog = PlatformQuotaTipDialog(mActivity,"说明",0,""){}
        //构建样式
        mPlatformQuotaTipDialog.setLeftButtonVisibility(View.GONE)
        mPlatformQuotaTipDialog.setRightButtonText(mActivity.getString(R.string.i_know))
        mPlatformQuotaTipDialog.setRightButtonVisibility(View.VISIBLE)
        mPlatformQuotaTipDialog.setTitleViewVisibility(View.VISIBLE)
        mPlatformQuotaTipDialog.setTopLayoutVisibility(View.VISIBLE)
        // Left-aligns the dialog's content text, which holds multi-line explanations rather than a
        // short centered tip.
        mPlatformQuotaTipDialog.dialog.findViewById<AppCompatTextView>(R.id.quotaTipTV).gravity=Gravity.START
        mPlatformQuotaTipDialog
    }

    private fun initData() {
        // INVISIBLE rather than GONE, so the interactions tile still takes its space in the row
        // while the post-related views below are removed from layout.
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).visibility = View.INVISIBLE
        //帖子列表
        v.findViewById<RecyclerView>(R.id.postRecyclerView).visibility = View.GONE
        v.findViewById<View>(R.id.postEmptyView).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.postListTitleView).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.postListHintView).visibility = View.GONE
        v.findViewById<View>(R.id.line02).visibility = View.GONE

        //爆发力
        v.findViewById<LinearLayoutCompat>(R.id.layout01).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.engagementMostPostTitleView).visibility = View.GONE
        //爆发力图表
        v.findViewById<View>(R.id.line01).visibility = View.GONE


        // The list stays GONE on this screen; a layout manager is still attached so the
        // RecyclerView has one if it is ever shown.
        v.findViewById<RecyclerView>(R.id.postRecyclerView).layoutManager = LinearLayoutManager(mActivity)
        val chartView = v.findViewById<LineChart>(R.id.chartView)
        chartView.setNoDataText("暂无数据")
        chartView.setNoDataTextColor(Color.BLACK)
        //设置外部描述
        chartView.description.isEnabled = false
        //设置y轴不可缩放
        chartView.isScaleYEnabled = false
        //设置x轴可缩放
        chartView.isScaleXEnabled = true
        //外部虚线
        chartView.setDrawGridBackground(false)
        //外部图标的标签
        chartView.legend.isEnabled = false
        // Both charts get their own marker instance bound to them, because a marker is tied to the
        // single chart passed to setChartView.
        val mv = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        // 设置marker在哪个图表上显示
        mv.setChartView(chartView)
        // 设置标记
        chartView.marker = mv
        // On a tap, clearChartMarkerView first removes highlights on both charts, and then this
        // chart's highlight is restored. The result is that only the tapped chart shows a marker.
        chartView.setOnChartValueSelectedListener(object :OnChartValueSelectedListener{
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                chartView.highlightValue(h)
                mDisposable?.dispose()
                mDisposable = null
                // The timer ticks on an io thread, but the result is observed on the main thread
                // because highlightValue touches the view. After five seconds with no newer tap,
                // the marker is hidden.
                mDisposable = Observable.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                        chartView.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {

            }

        })
        //设置右轴
        chartView.axisRight.isEnabled = false
        // Left-axis labels go through formatterNumber instead of showing raw floats.
        chartView.axisLeft.valueFormatter = object : ValueFormatter(){
            override fun getAxisLabel(value: Float, axis: AxisBase?): String = formatterNumber(value)
        }

        // Configured like the main chart above. This chart shows the like and share series, drawn
        // through changeAggregationChart type 2.
        val interactionsChartView = v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView)
        //设置外部描述
        interactionsChartView.description.isEnabled = false
        //设置y轴不可缩放
        interactionsChartView.isScaleYEnabled = false
        //设置x轴可缩放
        interactionsChartView.isScaleXEnabled = true
        //外部虚线
        interactionsChartView.setDrawGridBackground(false)
        //外部图标的标签
        interactionsChartView.legend.isEnabled = false

        interactionsChartView.setNoDataText("暂无数据")
        interactionsChartView.setNoDataTextColor(Color.BLACK)

        val mv1 = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        // 设置marker在哪个图表上显示
        mv1.setChartView(interactionsChartView)
        // 设置标记
        interactionsChartView.marker = mv1
        // Same listener logic as the main chart, using the same mDisposable. Tapping this chart
        // cancels a pending auto-clear started by the other chart, which is harmless because both
        // highlights were just cleared.
        interactionsChartView.setOnChartValueSelectedListener(object :OnChartValueSelectedListener{
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                interactionsChartView.highlightValue(h)
                mDisposable?.dispose()
                mDisposable = null
                mDisposable = Observable.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                        interactionsChartView.highlightValue(null)
                    }
            }
            override fun onNothingSelected() {
            }
        })
        //设置右轴
        interactionsChartView.axisRight.isEnabled = false
        interactionsChartView.axisLeft.valueFormatter = object : ValueFormatter(){
            override fun getAxisLabel(value: Float, axis: AxisBase?): String = formatterNumber(value)
        }
    }

    /**
     * 清除折线图MarkerView
     */
    private fun clearChartMarkerView(){
        // Clears highlights on both charts, whichever one was tapped.
        v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.chartView).highlightValue(null)
    }

    /**
     * Routes every tile, hint icon and the time icon to onClick through this instance. It must run
     * after construction, which the companion init does.
     */
    private fun setOnClickListener(){
        v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.likeCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.view1).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.overviewAttentionView).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.dataAttentionLayout).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.dataLayoutInteractionsTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.dataLayoutInteractionsHintView).setOnClickListener(this)
    }

    @SuppressLint("NonConstantResourceId")
    override fun onClick(v: View?) {
        // The parameter v shadows the root-view field, so the branches below reach layout views
        // through this.v.
        when (v?.id) {
            // Tiles form two groups: fans growth, posts, interactions and fans total drive the
            // main chart (type 1); likes and shares drive the interactions chart (type 2).
            // Selecting a tile tints it and clears the others in its own group only.
            R.id.fansCountLayout -> {//我的粉丝
                this.v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                this.v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(Color.TRANSPARENT)
                // Passes the stored series or null. A null series shows the empty state, because
                // changeAggregationChart treats null the same as an empty list.
                changeAggregationChart(aggregationChartDataMap["fansGrowth"],1)
            }
            R.id.pushCountLayout -> {//发帖
                this.v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                this.v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["postCount"],1)
            }
            R.id.interactionsCountLayout -> {//互动情况
                this.v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                this.v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["engagement"],1)
            }
            R.id.fansTotalCountLayout -> {//我的粉丝
                this.v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setBackgroundColor(Color.parseColor("#207D7AF7"))
                this.v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setBackgroundColor(Color.TRANSPARENT)
                this.v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["fansCount"],1)
            }
            R.id.likeCountLayout -> {//收藏
                this.v.findViewById<LinearLayoutCompat>(R.id.likeCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                this.v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                //我的收藏
                changeAggregationChart(aggregationChartDataMap["favouriteCount"],2)
            }
            R.id.shareCountLayout -> {//分享
                this.v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                this.v.findViewById<LinearLayoutCompat>(R.id.likeCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                //我的分享
                changeAggregationChart(aggregationChartDataMap["shareCount"],2)
            }
            // Three views share the hint dialog; the nested when on the same id picks the title
            // and text before the single show call.
            R.id.overviewAttentionView,
            R.id.dataLayoutInteractionsTitleView,
            R.id.dataLayoutInteractionsHintView-> {
                when (v?.id) {
                    R.id.overviewAttentionView -> {
                        hintDialog.setTitleText(mActivity.getString(R.string.data_center_overview_index_description))
                        // Equal start and end times show a single day; otherwise a start-to-end
                        // range. Hyphens in the times become slashes, and the fixed Pacific-time
                        // suffix is appended. The format string then receives the range text and
                        // the Twitter name twice.
                        if(mActivity.mPresenter.calendarStartTime == mActivity.mPresenter.calendarEndTime){
                            hintDialog.setContentText(String.format(mActivity.getString(R.string.data_center_platform_overview_attention_twitter),mActivity.mPresenter.calendarStartTime.replace("-","/") +" (-07:00) 太平洋时间",mActivity.getString(R.string.personal_center_twitter),mActivity.getString(R.string.personal_center_twitter)))
                        }else{
                            hintDialog.setContentText(String.format(mActivity.getString(R.string.data_center_platform_overview_attention_twitter),mActivity.mPresenter.calendarStartTime.replace("-","/") + " - " + mActivity.mPresenter.calendarEndTime.replace("-","/") +" (-07:00) 太平洋时间",mActivity.getString(R.string.personal_center_twitter),mActivity.getString(R.string.personal_center_twitter)))
                        }
                    }
                    R.id.dataLayoutInteractionsTitleView,
                    R.id.dataLayoutInteractionsHintView-> {
                        hintDialog.setTitleText(mActivity.getString(R.string.data_center_engagement_data))
                        // The engagement hint fills its format string with only the platform name.
                        hintDialog.setContentText(String.format(mActivity.getString(R.string.data_center_twitter_data_attention_observe),mActivity.getString(R.string.personal_center_twitter)))
                    }
                }
                hintDialog.show()
            }
            R.id.view1->{//选择时间
                // Sends the time icon's tap to timeView's own click handler, so both open the same
                // range picker rather than this class showing timeDialog directly.
                this.v.findViewById<AppCompatTextView>(R.id.timeView).callOnClick()
            }

            else -> {}
        }
    }

    /**
     * Maps the presenter's period to a dialog type and label: "day" → 3 with "昨天", "week" → 4,
     * "days_28" → 5. For "customize", the result is 6 or -1, and the given time text becomes the
     * label. An unknown period leaves timeDialog.type unchanged, and type still copies it at the
     * end.
     */
    override fun setTime( time: String) {
        when (mActivity.mPresenter.period) {
            "day" -> {
                timeDialog.type = 3
                v.findViewById<AppCompatTextView>(R.id.timeView).text = "昨天"
                timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_yesterday))
            }
            "week" -> {
                timeDialog.type = 4
                v.findViewById<AppCompatTextView>(R.id.timeView).text = "过去7天"
                timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_sevenDay))
            }
            "days_28" -> {
                timeDialog.type = 5
                v.findViewById<AppCompatTextView>(R.id.timeView).text = "过去28天"
                timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_thirtyDays))
            }
            "customize" -> {
                // This reads the label before it is replaced below, so the check sees the previous
                // label. If timeView currently shows the month text, the type is 6; any other
                // custom range gives -1. Moving the text assignment above this line would change
                // the result.
                timeDialog.type =
                    if (v.findViewById<AppCompatTextView>(R.id.timeView).text == mActivity.getString(R.string.fragment_index_data_change_month)) {
                        6
                    } else {
                        -1
                    }
                v.findViewById<AppCompatTextView>(R.id.timeView).text = time
                timeDialog.setDataTime(time)
            }
            else ->{}
        }
        // Keeps type in step with the dialog. The lazy dialog's setup copies type back onto it, so
        // the two stay the same.
        type = timeDialog.type
    }

    /**
     * Bar chart data is ignored on this screen; only line charts are used.
     */
    override fun setBarChartData(chartData: ChartEntity) {

    }

    override fun setGroupBarChartData(chartData: ChartEntity) {

    }

    /**
     * Stores each named series, and ignores unknown names and a null data list. The fansCount and
     * favouriteCount entries also trigger a click on their tiles right after they are stored. This
     * selects those tiles and draws both charts by default; a series that arrives later in the
     * loop is only stored and drawn when its tile is tapped.
     */
    override fun setLineChartData(chartData: ChartEntity) {
        chartData.data?.let {
            for (data in it) {
                when (data.name) {
                    "fansGrowth" ->{//我的粉丝
                        aggregationChartDataMap["fansGrowth"] = data.chartData
                    }
                    "postCount" -> {//发帖
                        aggregationChartDataMap["postCount"] = data.chartData
                    }
                    "engagement" -> {//互动情况
                        aggregationChartDataMap["engagement"] = data.chartData
                    }
                    "fansCount" ->{//我的粉丝
                        aggregationChartDataMap["fansCount"] = data.chartData
                        // The click runs onClick right away, which reads the entry written on the
                        // line above, so these two lines must stay in this order.
                        v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).callOnClick()
                    }
                    "favouriteCount" -> {//收藏
                        aggregationChartDataMap["favouriteCount"] = data.chartData
                        v.findViewById<LinearLayoutCompat>(R.id.likeCountLayout).callOnClick()
                    }
                    "shareCount" -> {//分享
                        aggregationChartDataMap["shareCount"] = data.chartData
                    }

                }
            }
        }
    }

    /**
     * Each known name fills its count view and its percentage view; other names are ignored. A
     * null or empty value shows "-". Otherwise the value must be integer text, because toInt
     * throws for text such as a decimal.
     */
    override fun setAggregationData(mChartEntity: ChartEntity) {
        mChartEntity.data?.let {
            for (data in it) {
                when (data.name) {
                    "fansGrowth"-> {//我的粉丝
                        v.findViewById<AppCompatTextView>(R.id.fansCountView).text = if (data.value.isNullOrEmpty()) "-" else formatterNumber(data.value.toInt())
                        setPercentViewData(data.rate, v.findViewById<AppCompatTextView>(R.id.fansCountPercentView))
                    }
                    "postCount" -> {//发帖
                        v.findViewById<AppCompatTextView>(R.id.pushCountView).text =
                            if (data.value.isNullOrEmpty()) "-" else formatterNumber(data.value.toInt())
                        setPercentViewData(
                            data.rate,
                            v.findViewById<AppCompatTextView>(R.id.pushCountPercentView)
                        )

                    }
                    "engagement" -> {//互动情况
                        v.findViewById<AppCompatTextView>(R.id.interactionsCountView).text =
                            if (data.value.isNullOrEmpty()) "-" else formatterNumber(data.value.toInt())
                        setPercentViewData(
                            data.rate,
                            v.findViewById<AppCompatTextView>(R.id.interactionsCountPercentView)
                        )
                    }
                    "fansCount" ->{//我的粉丝
                        v.findViewById<AppCompatTextView>(R.id.fansTotalCountView).text = if (data.value.isNullOrEmpty()) "-" else formatterNumber(data.value.toInt())
                        // The untyped findViewById here infers AppCompatTextView from
                        // setPercentViewData's parameter type.
                        setPercentViewData(data.rate,v.findViewById(R.id.fansTotalPercentView))
                    }
                    "favouriteCount" -> {//收藏
                        v.findViewById<AppCompatTextView>(R.id.likeCountView).text = if (data.value.isNullOrEmpty()) "-" else formatterNumber(data.value.toInt())
                        setPercentViewData(
                            data.rate,
                            v.findViewById<AppCompatTextView>(R.id.likeCountPercentView)
                        )
                    }
                    "shareCount" -> {//分享
                        v.findViewById<AppCompatTextView>(R.id.shareCountView).text = if (data.value.isNullOrEmpty()) "-" else formatterNumber(data.value.toInt())
                        setPercentViewData(
                            data.rate,
                            v.findViewById<AppCompatTextView>(R.id.shareCountPercentView)
                        )
                    }
                }
            }
        }
    }

    /**
     * 改变数据汇总图表
     * @param chartData ArrayList<ChartDataInfo> 图表list数据
     * @param type Int 1：其他按钮 2：点赞和分享按钮
     *
     */
    private fun changeAggregationChart(chartData:ArrayList<ChartDataInfo>?,type:Int){
        // Type 1 draws the main chart; type 2 draws the like and share chart. Any other type does
        // nothing.
        when(type){
            1->{//其他按钮
                val chartView = v.findViewById<LineChart>(R.id.chartView)
                // When chartData is null, the let block is skipped and yields null. The also block
                // below treats null like an empty list and shows the empty state.
                chartData?.let { list->
                    if (chartView.data != null) {
                        // Old values are cleared and the chart is notified before clear(). Any
                        // exception in this step is printed and ignored, so a stale data object
                        // cannot stop the redraw.
                        try {
                            chartView.data.clearValues()
                            chartView.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    chartView.clear()
                    if (chartData.isNotEmpty()) {
                        val dataSets = ArrayList<ILineDataSet>()
                        // Starting at 0 keeps the axis minimum at or below zero. For example, y
                        // values 3, 5, -2 give -2, while all-positive values give 0, so the
                        // baseline stays visible.
                        var min = 0f
                        val values: ArrayList<Entry> = ArrayList()
                        for ((i,data) in list.withIndex()) {
                            min = min(data.y.toFloat(),min)
                            // The x position is the index, not the date. The raw x text and rate
                            // go into ChartMarkViewData for the marker, and the axis formatter
                            // below maps the index back to the text.
                            values.add(Entry(i.toFloat(), data.y.toFloat(),ChartMarkViewData(0,data.x,data.rate)))
                        }
                        val set1 = LineDataSet(values, "")
                        set1.mode = LineDataSet.Mode.LINEAR
                        set1.fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                        set1.color = "#BCB1F4".toColorInt()
                        set1.lineWidth = 2f
                        set1.setDrawFilled(true)
                        // Circles appear only for 7 or fewer points; with 8 or more they are
                        // hidden to avoid clutter.
                        if (set1.entryCount > 7) {
                            set1.setDrawCircles(false)
                        } else {
                            set1.setDrawCircles(true)
                        }
                        set1.setCircleHoleColor("#BCB1F4".toColorInt())
                        set1.circleRadius = 5f
                        set1.circleHoleRadius = 4f
                        set1.setCircleColor(Color.WHITE)
                        set1.highLightColor = "#BCB1F4".toColorInt()
                        set1.enableDashedHighlightLine(6f,4f,0f)
                        dataSets.add(set1)
                        val lineData = LineData(*dataSets.toTypedArray())
                        lineData.setValueTextSize(9f)
                        lineData.setDrawValues(false)
                        chartView.data = lineData
                        val yAxis = chartView.axisLeft
                        yAxis.setDrawGridLines(false)
                        yAxis.setDrawZeroLine(true)
                        yAxis.granularity = 1f
                        yAxis.axisMinimum = min
                        yAxis.axisLineColor = "#DDDDDD".toColorInt()
                        yAxis.textColor = "#999999".toColorInt()
                        yAxis.zeroLineColor = "#DDDDDD".toColorInt()
                        val xAxis1 = chartView.xAxis
                        xAxis1.setDrawGridLines(false)
                        xAxis1.position = XAxis.XAxisPosition.BOTTOM
                        xAxis1.axisLineColor = "#DDDDDD".toColorInt()
                        xAxis1.textColor = "#999999".toColorInt()
                        // Up to 4 labels, not forced. For example, 10 points ask for 4 labels and
                        // 3 points ask for 3.
                        xAxis1.setLabelCount(if (chartData.size>4) 4 else chartData.size,false)
                        xAxis1.granularity = 1f
                        xAxis1.axisMinimum = 0f
                        // The axis spans exactly the indices: 10 points give 0 to 9, and a single
                        // point gives 0 to 0.
                        xAxis1.axisMaximum = chartData.size.toFloat() - 1
                        xAxis1.setDrawLabels(true)
                        xAxis1.valueFormatter = object :ValueFormatter(){
                            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                                // Only indices inside the list get a label. The x text is cut at
                                // its first space and split on hyphens, and the second and third
                                // parts are shown, so "YYYY-MM-DD hh:mm" becomes "MM-DD". This
                                // needs at least two hyphens in the date part, or the index lookup
                                // fails.
                                return if(value < list.size && value>=0){
                                    list[value.toInt()].x.split(" ")[0].split("-").let { "${it[1]}-${it[2]}" }
                                }else{
                                    ""
                                }
                            }
                        }
                    }
                    // Runs for empty lists too; the safe call covers the case where clear() left
                    // no data.
                    chartView.data?.notifyDataChanged()
                    chartView.notifyDataSetChanged()
                    chartView.invalidate()
                    // The let block's result reports whether anything was drawn; the also block
                    // below uses it for visibility.
                    list.isNotEmpty()
                }.also {
                    // 无数据时保留图表占位并显示空视图
                    if (it != true) {
                        // For the main chart, the chart is hidden but keeps its space, and a
                        // separate empty view is shown in its place.
                        chartView.visibility = View.INVISIBLE
                        v.findViewById<View>(R.id.chartViewEmptyView).visibility = View.VISIBLE
                    } else {
                        chartView.visibility = View.VISIBLE
                        v.findViewById<View>(R.id.chartViewEmptyView).visibility = View.GONE
                    }
                }
            }
            2->{//点赞和分享按钮
                val chartView = v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView)
                chartData?.let { list->
                    if (chartView.data != null) {
                        try {
                            chartView.data.clearValues()
                            chartView.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    chartView.clear()
                    if (chartData.isNotEmpty()) {
                        val dataSets = ArrayList<ILineDataSet>()
                        var min = 0f
                        val values: ArrayList<Entry> = ArrayList()
                        for ((i,data) in list.withIndex()) {
                            min = min(data.y.toFloat(),min)
                            values.add(Entry(i.toFloat(), data.y.toFloat(),ChartMarkViewData(0,data.x,data.rate)))
                        }
                        val set1 = LineDataSet(values, "")
                        set1.mode = LineDataSet.Mode.LINEAR
                        set1.fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                        set1.color = "#BCB1F4".toColorInt()
                        set1.lineWidth = 2f
                        set1.setDrawFilled(true)
                        if (set1.entryCount > 7) {
                            set1.setDrawCircles(false)
                        } else {
                            set1.setDrawCircles(true)
                        }
                        set1.setCircleHoleColor("#BCB1F4".toColorInt())
                        set1.circleRadius = 5f
                        set1.circleHoleRadius = 4f
                        set1.setCircleColor(Color.WHITE)
                        set1.highLightColor = "#BCB1F4".toColorInt()
                        set1.enableDashedHighlightLine(6f,4f,0f)
                        dataSets.add(set1)
                        val lineData = LineData(*dataSets.toTypedArray())
                        lineData.setValueTextSize(9f)
                        lineData.setDrawValues(false)
                        chartView.data = lineData
                        val yAxis = chartView.axisLeft
                        yAxis.setDrawGridLines(false)
                        yAxis.setDrawZeroLine(true)
                        yAxis.granularity = 1f
                        yAxis.axisMinimum = min
                        yAxis.axisLineColor = "#DDDDDD".toColorInt()
                        yAxis.textColor = "#999999".toColorInt()
                        yAxis.zeroLineColor = "#DDDDDD".toColorInt()
                        val xAxis1 = chartView.xAxis
                        xAxis1.setDrawGridLines(false)
                        xAxis1.position = XAxis.XAxisPosition.BOTTOM
                        xAxis1.axisLineColor = "#DDDDDD".toColorInt()
                        xAxis1.textColor = "#999999".toColorInt()
                        xAxis1.setLabelCount(if (chartData.size>4) 4 else chartData.size,false)
                        xAxis1.granularity = 1f
                        xAxis1.axisMinimum = 0f
                        xAxis1.axisMaximum = chartData.size.toFloat() - 1
                        xAxis1.setDrawLabels(true)
                        xAxis1.valueFormatter = object :ValueFormatter(){
                            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                                return if(value < list.size && value>=0){
                                    list[value.toInt()].x.split(" ")[0].split("-").let { "${it[1]}-${it[2]}" }
                                }else{
                                    ""
                                }
                            }
                        }
                    }
                    chartView.data?.notifyDataChanged()
                    chartView.notifyDataSetChanged()
                    chartView.invalidate()
                    list.isNotEmpty()
                }.also {
                    // The interactions chart has no empty view; setting isVisible to false makes
                    // it GONE, so it gives up its space when there is no data.
                    chartView.isVisible = it == true
                }
            }
        }
    }

    override fun setPostList(data: ArrayList<CommentToPostDetailModel>) {}

    override fun setHotPost(data: ArrayList<CommentToPostDetailModel>) {}

    override fun setHotPost(hostPostData: HashMap<String, CommentToPostDetailModel>) {}

    /**
     * 设置百分比数据及颜色
     */
    private fun setPercentViewData(value: String?, view: AppCompatTextView) {
        // Hides the view, keeping its space, when there is no rate or the rate is "-".
        if (value.isNullOrEmpty() || value == "-") {
            view.visibility = View.INVISIBLE
            return
        }
        // Every hyphen is removed so the text shows only the size of the change, and the arrow
        // shows the direction. For example, "-12.5%" displays "12.5%" with the down arrow, and
        // "8%" displays with the up arrow.
        view.text = value.replace("-", "")
        view.visibility = View.VISIBLE
        view.compoundDrawablePadding = dp2px(mActivity, 2f)
        view.setTextColor(Color.parseColor("#999999"))
        // Zero written with or without a sign or decimal displays as "0%" with no arrow, clearing
        // any arrow left from an earlier value.
        if (value == "0%"||value=="0.0%"||value=="-0%"||value=="-0.0%") {
            view.setCompoundDrawablesRelative(null, null, null, null)
            view.text = "0%"
            return
        }
        // The direction is tested on the original value, since the text set above no longer
        // contains the hyphen.
        if (value.contains("-")) {
            val drawable =
                AppCompatResources.getDrawable(mActivity, R.mipmap.icon_statistics_arrow_down)
            // setCompoundDrawables does not size the drawable itself, so the bounds are set to its
            // natural size first or it would not show.
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            view.setCompoundDrawables(drawable, null, null, null)
        } else {
            val drawable =
                AppCompatResources.getDrawable(mActivity, R.mipmap.icon_statistics_arrow_up)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            view.setCompoundDrawables(drawable, null, null, null)
        }

    }

    companion object {
        /**
         * The factory to use: it runs initData and then setOnClickListener on the new instance.
         * Calling the constructor directly leaves both charts unconfigured and no tile responds to
         * taps.
         */
        fun init(
            mActivity: OauthChartActivity,
            v: View
        ): ObserveTwitterAnalysisSetDataUtil {
            return ObserveTwitterAnalysisSetDataUtil(mActivity, v).apply {
                initData()
                setOnClickListener()
            }
        }
    }
}
