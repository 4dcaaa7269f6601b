/*
 * Fills one analytics screen inside OauthChartActivity with metric tiles showing values and change
 * rates, two MPAndroidChart line charts (an overview chart and an interaction chart), a time-range
 * label and explanatory hint dialogs. The companion init builds the object and then runs initData
 * and setOnClickListener, in that order, so views are set up before any click can arrive.
 * setLineChartData caches each named series in aggregationChartDataMap. Tile clicks look a series
 * up by the same name and pass it to changeAggregationChart, which redraws one of the two charts.
 * setAggregationData fills the tile numbers, setTime keeps the time label in step with the
 * presenter period, and setEmptyLayout chooses between the interaction area and an empty-state
 * message.
 */
package cn.com.peldarel.utils

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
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
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.charts.LineChart
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * Holds the host activity and the root view v. Every view is looked up from v by id each time it
 * is used, so no view references are cached between calls. The object is also the click listener
 * for every tile and hint trigger, and it routes each click through onClick.
 */
class ObserveBiliAnalysisSetDataUtil(val mActivity: OauthChartActivity, val v: View) :
    BaseAnalysisSetDataUtil(), View.OnClickListener {

    /**
     * Pending 5-second timer that clears a chart highlight. Both charts' selection listeners share
     * it, so a new selection on either chart disposes the earlier timer, and only the latest
     * selection schedules a reset.
     */
    private var mDisposable: Disposable? = null
    /**
     * Series per metric name, keyed by the names that arrive in the chart entities, such as
     * postCount, engagement or danmaku. setLineChartData fills it and onClick reads it. A key that
     * never arrived yields null, which hides the chart it would have drawn.
     */
    private val aggregationChartDataMap = HashMap<String, ArrayList<ChartDataInfo>>()

    /**
     * Parses the activity's updated timestamp. The XXX part accepts a zone offset such as +08:00
     * after the milliseconds.
     */
    private val dateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
    }

    /**
     * Day-level pattern used both to format dates for display and to parse back the date strings
     * that setEmptyLayout and onClick build by hand in the same shape.
     */
    private val showDateFormat by lazy {
        SimpleDateFormat("yyyy年MM月dd日")
    }

    /**
     * Created on first use by setTime. The callback stamps the object it receives with this
     * class's current type, and the dialog is fixed to the GMT+8 zone, matching timeZone below.
     */
    private val timeDialog by lazy {
        ChartTimeDialog(mActivity) {
            it.type = type
        }.apply {
            setTimeZoneText("时区：(+08:00)北京时间")
            setTimeZoneId("GMT+8")
        }
    }

    private var hostPostDataIsEmpty: Boolean = true

    // 时间类型，默认过去7天
    var type: Int = 4

    /**
     * Calendar arithmetic on the updated timestamp is done in this fixed GMT+8 zone, which matches
     * the zone text shown in the time dialog and in the hint texts.
     */
    private val timeZone = TimeZone.getTimeZone("GMT+8")

    /**
     * One dialog instance is reused by every hint click in onClick. Each branch overwrites the
     * content before calling show, so any setting a branch leaves untouched carries over from the
     * previous use. The lambda passed in is empty.
     */
    private val hintDialog by lazy {
        PlatformQuotaTipDialog(mActivity, "说明", 0, "") {

        }.apply {
            // Only the right button is shown, labelled with the i_know string, so the dialog
            // offers a single button.
            setLeftButtonVisibility(View.GONE)
            setRightButtonText(mActivity.getString(R.string.i_know))
            setRightButtonVisibility(View.VISIBLE)
            setTitleViewVisibility(View.VISIBLE)
            setTopLayoutVisibility(View.VISIBLE)
            // Reaches into the dialog's own layout to start-align the content text, which relies
            // on that layout containing quotaTipTV.
            getDialog().findViewById<AppCompatTextView>(R.id.quotaTipTV).gravity = Gravity.START
        }
    }

    /**
     * One-time view setup that init runs before listeners are attached. It hides the sections this
     * screen does not use, rearranges the tile grid and configures how both line charts look and
     * how they respond to selection.
     */
    private fun initData() {
        // The post-list and top-post sections are removed with GONE, so they take no space. No
        // code in this class shows them again.
        v.findViewById<View>(R.id.line02).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.postListTitleView).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.postListHintView).visibility = View.GONE
        v.findViewById<FrameLayout>(R.id.layout02).visibility = View.GONE
        v.findViewById<FrameLayout>(R.id.layout01).visibility = View.GONE
        v.findViewById<AppCompatTextView>(R.id.playMostPostTitleView).visibility = View.GONE
        v.findViewById<View>(R.id.line01).visibility = View.GONE

        //互动
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).visibility = View.INVISIBLE
        // INVISIBLE, unlike the GONE used for coin and share below, keeps these cells' space in
        // the constraint layout, so the surrounding tiles stay in place while these cells are
        // hidden.
        v.findViewById<LinearLayoutCompat>(R.id.barrageCountLayout).visibility = View.INVISIBLE
        v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).visibility = View.INVISIBLE
        v.findViewById<LinearLayoutCompat>(R.id.collectCountLayout).visibility = View.INVISIBLE
        //隐藏金币
        v.findViewById<LinearLayoutCompat>(R.id.coinCountLayout).visibility = View.GONE
        //隐藏分享
        v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).visibility = View.GONE
        //展示点赞
        v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout).visibility = View.VISIBLE

        // Cloning copies the layout's current constraints, so only the four connections below
        // change, and applyTo then writes the full set back. Pinning all four edges of
        // favouriteCountLayout to barrageCountLayout puts the like tile exactly in the barrage
        // tile's slot, and the barrage tile stays invisible.
        val constraintSet = ConstraintSet()
        constraintSet.clone(v.findViewById<ConstraintLayout>(R.id.aggregationDataLayout))
        constraintSet.connect(
            v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout).id,
            ConstraintSet.TOP,
            v.findViewById<LinearLayoutCompat>(R.id.barrageCountLayout).id,
            ConstraintSet.TOP
        )
        constraintSet.connect(
            v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout).id,
            ConstraintSet.BOTTOM,
            v.findViewById<LinearLayoutCompat>(R.id.barrageCountLayout).id,
            ConstraintSet.BOTTOM
        )
        constraintSet.connect(
            v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout).id,
            ConstraintSet.START,
            v.findViewById<LinearLayoutCompat>(R.id.barrageCountLayout).id,
            ConstraintSet.START
        )
        constraintSet.connect(
            v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout).id,
            ConstraintSet.END,
            v.findViewById<LinearLayoutCompat>(R.id.barrageCountLayout).id,
            ConstraintSet.END
        )
        constraintSet.applyTo(v.findViewById<ConstraintLayout>(R.id.aggregationDataLayout))

        // The post list is hidden but still gets a layout manager, which RecyclerView needs before
        // it can lay out any items.
        v.findViewById<RecyclerView>(R.id.postRecyclerView).layoutManager =
            LinearLayoutManager(mActivity)

        // Overview chart, drawn by changeAggregationChart with type 1. Only horizontal zoom is
        // allowed.
        val chart = v.findViewById<LineChart>(R.id.chartView)
        chart.noDataText = "暂无数据"
        chart.setNoDataTextColor(Color.BLACK)
        // The description label and legend are off, so the highlighted tile is the only sign of
        // which series is shown.
        chart.description.isEnabled = false
        // 禁止竖屏放大缩小
        chart.setScaleYEnabled(false)
        chart.setScaleXEnabled(true)
        chart.setDrawGridBackground(false)
        chart.legend.isEnabled = false
        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        val markerView = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        // set the marker to the chart
        markerView.chartView = chart
        // The marker shows data attached to each Entry. changeAggregationChart attaches a
        // ChartMarkViewData with the point's x text and rate.
        chart.marker = markerView

        // Selecting a point first clears the highlights on both charts, so only one marker shows
        // at a time. It then highlights the chosen point and restarts the shared timer that
        // removes the highlight after 5 seconds.
        chart.onChartValueSelectedListener = object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                chart.highlightValue(h)
                // Disposing the old timer stops an earlier selection from clearing this newer
                // highlight before the new highlight's own 5 seconds are up.
                mDisposable?.dispose()
                mDisposable = null
                // The timer runs on an RxJava scheduler thread. observeOn moves the callback to
                // the main thread, because highlightValue redraws a view.
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        chart.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {
            }

        }

        // The right axis is off, so values appear only on the left axis, formatted below.
        chart.axisRight.isEnabled = false
        // Left-axis labels go through formatterNumber, the same helper used for the tile values,
        // so the axis and the tiles format numbers the same way.
        chart.axisLeft.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                return formatterNumber(value)
            }
        }


        // Interaction chart, drawn by changeAggregationChart with type 2. Its setup repeats the
        // overview chart's, and setEmptyLayout may later hide it whatever data it holds.
        val chartEngagementChartView =
            v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView)
        chartEngagementChartView.description.isEnabled = false
        // 禁止竖屏放大缩小
        chartEngagementChartView.setScaleYEnabled(false)
        chartEngagementChartView.setScaleXEnabled(true)
        chartEngagementChartView.setDrawGridBackground(false)
        chartEngagementChartView.legend.isEnabled = false
        chartEngagementChartView.noDataText = "暂无数据"
        chartEngagementChartView.setNoDataTextColor(Color.BLACK)
        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        val customMarkerView = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
        // set the marker to the chart
        customMarkerView.chartView = chartEngagementChartView
        chartEngagementChartView.marker = customMarkerView

        // Same selection handling as the overview chart and the same mDisposable, so a selection
        // here also cancels a pending reset started from the overview chart.
        chartEngagementChartView.onChartValueSelectedListener = object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) {
                clearChartMarkerView()
                chartEngagementChartView.highlightValue(h)
                mDisposable?.dispose()
                mDisposable = null
                mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        chartEngagementChartView.highlightValue(null)
                    }
            }

            override fun onNothingSelected() {
            }

        }

        chartEngagementChartView.axisRight.isEnabled = false
        chartEngagementChartView.axisLeft.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                return formatterNumber(value)
            }
        }
    }

    /**
     * Clears the highlight on both charts. Each selection calls it first, so switching from one
     * chart to the other never leaves two markers visible.
     */
    private fun clearChartMarkerView(){
        v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.chartView).highlightValue(null)
    }

    /**
     * Routes clicks from every tile, the time icon and the three hint triggers to onClick. It must
     * run after initData, as init does. Tiles hidden with GONE still get listeners, and the
     * callOnClick calls in setLineChartData rely on them.
     */
    private fun setOnClickListener() {

        v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.barrageCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.collectCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.coinCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.view1).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.overviewAttentionView).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.dataAttentionLayout).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.dataLayoutInteractionsTitleView)
            .setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.dataLayoutInteractionsHintView)
            .setOnClickListener(this)

    }


    /**
     * Handles tile and hint clicks. The overview tiles (fans, posts, interactions, fan total) form
     * one group and the interaction tiles (barrage, comments, saves, coins, shares, likes) form
     * another. The clicked tile gets the highlight colour, the other tiles in its group are
     * cleared, and the matching cached series is drawn into that group's chart.
     */
    override fun onClick(view: View?) {

        when (view?.id) {
            // Type 1 targets the overview chart. fansGrowth is the key under which
            // setLineChartData stores this series.
            R.id.fansCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["fansGrowth"], 1)
            }
            R.id.pushCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["postCount"], 1)
            }
            // Interaction data exists only from two days after authorization. The updated
            // timestamp is moved forward two days in GMT+8, rebuilt as a day-only string and
            // parsed back to that day's midnight.
            R.id.interactionsCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                // 授权两天后才有互动数据，之前不展示图表
                val cal = Calendar.getInstance(timeZone)
                cal.time = dateFormat.parse(mActivity.data.updated)
                cal.add(Calendar.DAY_OF_MONTH, 2)
                // Month and day are zero-padded by hand to match showDateFormat. Calendar month
                // index 2 becomes "03", and day 12 stays "12".
                var calStr =
                    "${cal[Calendar.YEAR]}年${if (cal[Calendar.MONTH] + 1 >= 10) cal[Calendar.MONTH] + 1 else "0" + (cal[Calendar.MONTH] + 1)}月${if (cal[Calendar.DAY_OF_MONTH] >= 10) cal[Calendar.DAY_OF_MONTH] else ("0" + cal[Calendar.DAY_OF_MONTH])}日"
                // If that midnight is still ahead of now, null is passed, which hides the overview
                // chart. Otherwise the cached engagement series is drawn. For example, an update
                // on day D at 15:00 gives the midnight that starts D+2, and the chart appears from
                // then on.
                if (showDateFormat.parse(calStr)?.time!! > System.currentTimeMillis()) {
                    changeAggregationChart(null, 1)
                } else {
                    changeAggregationChart(aggregationChartDataMap["engagement"], 1)
                }
            }
            R.id.fansTotalCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["fansCount"], 1)
            }
            // Type 2 targets the interaction chart. Each branch in this group clears the other
            // five tiles, including coin and share, which initData hid.
            R.id.barrageCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.barrageCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.collectCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.coinCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["danmaku"], 2)
            }
            R.id.commentCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.barrageCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.collectCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.coinCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["commentCount"], 2)
            }
            R.id.collectCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.collectCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.barrageCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.coinCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["saved"], 2)
            }
            R.id.coinCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.coinCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.barrageCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.collectCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["coin"], 2)
            }
            R.id.shareCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.barrageCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.collectCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.coinCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["shareCount"], 2)
            }

            R.id.favouriteCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.barrageCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.collectCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.coinCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                changeAggregationChart(aggregationChartDataMap["favouriteCount"], 2)
            }
            // The small time icon forwards to timeView's own click handler, so tapping either one
            // runs the same handler.
            R.id.view1 -> {
                //时间
                v.findViewById<AppCompatTextView>(R.id.timeView).callOnClick()
            }
            // Explains the overview metrics. The date part shows a single day when start and end
            // match and a range otherwise. Dashes become slashes, so "YYYY-MM-DD" reads
            // "YYYY/MM/DD". The format string receives the date text and the platform name twice.
            R.id.overviewAttentionView -> {
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_overview_index_description))
                if (mActivity.mPresenter.calendarStartTime == mActivity.mPresenter.calendarEndTime) {
                    hintDialog.setContentText(
                        String.format(
                            mActivity.getString(R.string.data_center_platform_overview_attention_bilibili),
                            "${mActivity.mPresenter.calendarStartTime.replace("-", "/")} (+08:00) 北京时间",
                            mActivity.getString(R.string.personal_center_bilibili),
                            mActivity.getString(R.string.personal_center_bilibili)
                        )
                    )
                } else {
                    hintDialog.setContentText(
                        String.format(
                            mActivity.getString(R.string.data_center_platform_overview_attention_bilibili),
                            "${mActivity.mPresenter.calendarStartTime.replace("-", "/")} - ${
                                mActivity.mPresenter.calendarEndTime.replace(
                                    "-",
                                    "/"
                                )
                            } (+08:00) 北京时间",
                            mActivity.getString(R.string.personal_center_bilibili),
                            mActivity.getString(R.string.personal_center_bilibili)
                        )
                    )
                }
                hintDialog.show()
            }
            // The content embeds the current time-range label read from timeView, so it matches
            // whatever setTime last wrote there.
            R.id.dataAttentionLayout -> {
                hintDialog.setTitleText("互动数据指标说明")
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_bilibili_data_attention),
                        v.findViewById<AppCompatTextView>(
                            R.id.timeView
                        ).text
                    )
                )
                hintDialog.show()
            }
            // The interaction-area title and its hint icon show the same text as
            // dataAttentionLayout, but with the dialog title hidden.
            R.id.dataLayoutInteractionsTitleView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_bilibili_data_attention),
                        v.findViewById<AppCompatTextView>(
                            R.id.timeView
                        ).text
                    )
                )
                hintDialog.show()
            }

            R.id.dataLayoutInteractionsHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_bilibili_data_attention),
                        v.findViewById<AppCompatTextView>(
                            R.id.timeView
                        ).text
                    )
                )
                hintDialog.show()
            }

        }

    }

    /**
     * Maps the presenter's period to a dialog type and a label. The final line copies the dialog's
     * type into type, so the two stay in step. A period outside these four leaves the dialog's
     * previous type in place and still copies it.
     */
    override fun setTime(time: String) {
        when (mActivity.mPresenter.period) {
            //昨天
            "day" -> {
                timeDialog.type = 3
                v.findViewById<AppCompatTextView>(R.id.timeView).text = "昨天"
                // Each preset sets three things together: the dialog type, the visible label and
                // the dialog's selected text.
                timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_yesterday))
            }
            //最近7天
            "week" -> {
                timeDialog.type = 4
                v.findViewById<AppCompatTextView>(R.id.timeView).text = "过去7天"
                timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_sevenDay))
            }
            //最近28天
            "days_28" -> {
                timeDialog.type = 5
                v.findViewById<AppCompatTextView>(R.id.timeView).text = "过去28天"
                timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_thirtyDays))
            }
            //自定义
            "customize" -> {
                // timeView must be read before it is overwritten below. If the label still equals
                // the month string, the range counts as type 6, and any other custom range counts
                // as -1.
                if (v.findViewById<AppCompatTextView>(R.id.timeView).text ==
                    mActivity.getString(R.string.fragment_index_data_change_month)
                ) {
                    timeDialog.type = 6
                } else {
                    timeDialog.type = -1
                }
                // A custom range shows the given time text both on timeView and in the dialog.
                v.findViewById<AppCompatTextView>(R.id.timeView).text = time
                timeDialog.setDataTime(time)
            }
        }
        type = timeDialog.type
    }

    /**
     * type      1：概览折线图
     * type      2：互动数据折线图
     */
    private fun changeAggregationChart(chartData: ArrayList<ChartDataInfo>?, type: Int) {
        // Type 1 draws into chartView and type 2 into dataLayoutInteractionsChartView; the two
        // branches differ only in the target chart. A null list skips the whole run block,
        // leaving the chart's drawn content as it was.
        when (type) {
            1 -> {
                val chart = v.findViewById<LineChart>(R.id.chartView)
                // run returns isNotEmpty() from its last line, so isShow is true only for a
                // non-empty list. A null list skips the block and leaves isShow null.
                val isShow = chartData?.run {
                    // Empties and refreshes any existing data before clear(). A failure here is
                    // printed and ignored, so the redraw still goes ahead.
                    if (chart.data != null) {
                        try {
                            (chart.data as LineData).clearValues()
                            chart.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // clear() drops the chart's data and highlights, so an empty list leaves a
                    // blank chart, which is then hidden below.
                    chart.clear()

                    if (isNotEmpty()) {
                        // minY starts at 0, so the axis floor follows the lowest value only when
                        // that value is negative. The values 3, -2, 5 give a floor of -2, while 3,
                        // 5 give 0.
                        var minY = 0f
                        val values = ArrayList<Entry>()
                        // Each point uses its list index as x, so the points are evenly spaced.
                        // The item's own x text and rate travel in ChartMarkViewData for the
                        // marker.
                        forEachIndexed { i, e ->
                            minY = min(e.y, minY)
                            values.add(
                                Entry(
                                    i.toFloat(),
                                    e.y,
                                    ChartMarkViewData(0, e.x, e.rate)
                                )
                            )
                        }
                        val set1 = LineDataSet(values, "")
                        set1.mode = LineDataSet.Mode.LINEAR
                        set1.fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                        set1.color = Color.parseColor("#BCB1F4")
                        set1.lineWidth = 2f
                        set1.setDrawFilled(true)
                        // Circles are drawn only for seven points or fewer: a 7-day range shows
                        // dots, and a 28-day range draws a plain line.
                        if (set1.entryCount > 7)
                            set1.setDrawCircles(false)
                        else
                            set1.setDrawCircles(true)
                        set1.circleHoleColor = Color.parseColor("#BCB1F4")
                        set1.circleRadius = 5f
                        set1.circleHoleRadius = 4f
                        set1.circleColor = Color.WHITE
                        set1.highLightColor = Color.parseColor("#BCB1F4")
                        set1.enableDashedHighlightLine(6f, 4f, 0f)

                        // create a data object with the data sets
                        val data = LineData(set1)
                        // Value labels are switched off, so the text size has no visible effect,
                        // and values show only through the marker.
                        data.setValueTextSize(9f)
                        data.setDrawValues(false)
                        chart.data = data

                        val xAxis = chart.xAxis
                        xAxis.setDrawGridLines(false)
                        xAxis.position = XAxis.XAxisPosition.BOTTOM
                        xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        xAxis.textColor = Color.parseColor("#999999")
                        // At most four labels are drawn, and forced=false lets the library choose
                        // their positions. The 0 and size-1 bounds fit the index range exactly, so
                        // 7 points span 0 to 6.
                        xAxis.setLabelCount(if (size > 4) 4 else size, false)
                        xAxis.granularity = 1f
                        xAxis.axisMinimum = 0f
                        xAxis.axisMaximum = size.toFloat() - 1
                        xAxis.setDrawLabels(true)
                        // Turns an index back into a label from that item's x text. The part
                        // before the first space is split on dashes, and the second and third
                        // pieces are joined, so "YYYY-MM-DD hh:mm:ss" shows "MM-DD". A negative
                        // value or an index at or past size returns an empty label.
                        xAxis.valueFormatter = object : ValueFormatter() {
                            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                                val i = value.toInt()
                                val str = if (i >= size || value < 0) {
                                    ""
                                } else {
                                    val split = this@run[i].x.split(" ")[0].split("-")
                                    "${split[1]}-${split[2]}"
                                }
                                return str
                            }

                        }

                        val leftAxis = chart.axisLeft
                        leftAxis.setDrawGridLines(false)
                        leftAxis.setDrawZeroLine(true)
                        // Granularity 1 keeps the left-axis label steps at least one unit apart.
                        leftAxis.granularity = 1f
                        leftAxis.axisMinimum = minY.toFloat()
                        leftAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        leftAxis.textColor = Color.parseColor("#999999")
                        leftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
                    }

                    // Tells the data and the chart that the entries changed and then redraws. This
                    // also runs for an empty list, after clear().
                    chart.data?.notifyDataChanged()
                    chart.notifyDataSetChanged()
                    chart.invalidate()
                    isNotEmpty()
                }
                // A null or empty series hides the chart entirely instead of showing its no-data
                // text.
                if (isShow != true) {
                    chart.visibility = View.GONE
                } else {
                    chart.visibility = View.VISIBLE
                }
            }
            // Same steps as type 1, aimed at the interaction chart.
            2 -> {
                val chart = v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView)
                val isShow = chartData?.run {
                    if (chart.data != null) {
                        try {
                            (chart.data as LineData).clearValues()
                            chart.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    chart.clear()

                    if (isNotEmpty()) {
                        var minY = 0f

                        val values = ArrayList<Entry>()
                        forEachIndexed { i, e ->
                            minY = min(e.y, minY)
                            values.add(
                                Entry(
                                    i.toFloat(),
                                    e.y,
                                    ChartMarkViewData(0, e.x, e.rate)
                                )
                            )
                        }
                        val set1 = LineDataSet(values, "")
                        set1.mode = LineDataSet.Mode.LINEAR
                        set1.fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                        set1.color = Color.parseColor("#BCB1F4")
                        set1.lineWidth = 2f
                        set1.setDrawFilled(true)
                        if (set1.entryCount > 7)
                            set1.setDrawCircles(false)
                        else
                            set1.setDrawCircles(true)
                        set1.circleHoleColor = Color.parseColor("#BCB1F4")
                        set1.circleRadius = 5f
                        set1.circleHoleRadius = 4f
                        set1.circleColor = Color.WHITE
                        set1.highLightColor = Color.parseColor("#BCB1F4")
                        set1.enableDashedHighlightLine(6f, 4f, 0f)


                        // create a data object with the data sets
                        val data = LineData(set1)
                        data.setValueTextSize(9f)
                        data.setDrawValues(false)
                        chart.data = data


                        val xAxis = chart.xAxis
                        xAxis.setDrawGridLines(false)
                        xAxis.position = XAxis.XAxisPosition.BOTTOM
                        xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        xAxis.textColor = Color.parseColor("#999999")
                        xAxis.setLabelCount(if (size > 4) 4 else size, false)
                        xAxis.granularity = 1f
                        xAxis.axisMinimum = 0f
                        xAxis.axisMaximum = size.toFloat() - 1
                        xAxis.setDrawLabels(true)
                        xAxis.valueFormatter = object : ValueFormatter() {
                            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                                val i = value.toInt()
                                val str = if (i >= size || value < 0) {
                                    ""
                                } else {
                                    val split = this@run[i].x.split(" ")[0].split("-")
                                    "${split[1]}-${split[2]}"
                                }
                                return str
                            }

                        }

                        val leftAxis = chart.axisLeft
                        leftAxis.setDrawGridLines(false)
                        leftAxis.setDrawZeroLine(true)
                        leftAxis.granularity = 1f
                        leftAxis.axisMinimum = minY.toFloat()
                        leftAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        leftAxis.textColor = Color.parseColor("#999999")
                        leftAxis.zeroLineColor = Color.parseColor("#DDDDDD")
                    }
                    chart.data?.notifyDataChanged()
                    chart.notifyDataSetChanged()
                    chart.invalidate()
                    isNotEmpty()
                }
                if (isShow != true) {
                    chart.visibility = View.GONE
                } else {
                    chart.visibility = View.VISIBLE
                }
            }
        }
    }

    //整体数据概览
    override fun setAggregationData(mChartEntity: ChartEntity) {
        // Null data returns without touching any view. Otherwise each known metric name fills its
        // tile's value and rate, and unknown names are skipped.
        val data = mChartEntity.data ?: return
        for (entity in data) {
            // The rate is change text such as "-12.5%" or "8%", passed on to setPercentViewData.
            val rateValue = entity.rate
            when (entity.name) {
                "postCount" -> {
                    // A null or empty value shows "-"; any other value goes through
                    // formatterNumber.
                    v.findViewById<AppCompatTextView>(R.id.pushCountView).text =
                        if (entity.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            formatterNumber(entity.value!!)
                        }
                    val view = v.findViewById<AppCompatTextView>(R.id.pushCountPercentView)
                    setPercentViewData(rateValue, view)

                }
                "fansGrowth" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansCountView).text =
                        if (entity.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            formatterNumber(entity.value!!)
                        }
                    val view = v.findViewById<AppCompatTextView>(R.id.fansCountPercentView)
                    setPercentViewData(rateValue, view)

                }
                "engagement" -> {
                    v.findViewById<AppCompatTextView>(R.id.interactionsCountView).text =
                        if (entity.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            formatterNumber(entity.value!!)
                        }
                    val view = v.findViewById<AppCompatTextView>(R.id.interactionsCountPercentView)
                    setPercentViewData(rateValue, view)

                }
                "fansCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansTotalCountView).text =
                        if (entity.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            formatterNumber(entity.value!!)
                        }
                    val view = v.findViewById<AppCompatTextView>(R.id.fansTotalPercentView)
                    setPercentViewData(rateValue, view)

                }
                "danmaku" -> {
                    v.findViewById<AppCompatTextView>(R.id.barrageCountView).text =
                        if (entity.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            formatterNumber(entity.value!!)
                        }
                    val view = v.findViewById<AppCompatTextView>(R.id.barrageCountPercentView)
                    setPercentViewData(rateValue, view)
                }
                "commentCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.commentCountView).text =
                        if (entity.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            formatterNumber(entity.value!!)
                        }
                    val view = v.findViewById<AppCompatTextView>(R.id.commentCountPercentView)
                    setPercentViewData(rateValue, view)
                }
                "saved" -> {
                    v.findViewById<AppCompatTextView>(R.id.collectCountView).text =
                        if (entity.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            formatterNumber(entity.value!!)
                        }
                    val view = v.findViewById<AppCompatTextView>(R.id.collectCountPercentView)
                    setPercentViewData(rateValue, view)
                }
                "coin" -> {
                    v.findViewById<AppCompatTextView>(R.id.coinCountView).text =
                        if (entity.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            formatterNumber(entity.value!!)
                        }
                    val view = v.findViewById<AppCompatTextView>(R.id.coinCountPercentView)
                    setPercentViewData(rateValue, view)
                }
                "shareCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.shareCountView).text =
                        if (entity.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            formatterNumber(entity.value!!)
                        }
                    val view = v.findViewById<AppCompatTextView>(R.id.shareCountPercentView)
                    setPercentViewData(rateValue, view)
                }
                "favouriteCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.favouriteCountView).text =
                        if (entity.value.isNullOrEmpty()) {
                            "-"
                        } else {
                            formatterNumber(entity.value!!)
                        }
                    val view = v.findViewById<AppCompatTextView>(R.id.favouriteCountPercentView)
                    setPercentViewData(rateValue, view)
                }
            }
        }
    }

    //图表数据
    override fun setLineChartData(chartData: ChartEntity) {
        // Caches each named series for later tile clicks, then runs setEmptyLayout even when data
        // is null.
        val data = chartData.data
        if (data != null) {
            for (entity in data) {
                when (entity.name) {
                    "postCount" -> {
                        aggregationChartDataMap["postCount"] = entity.chartData
                        // 发布数量
                    }
                    "fansGrowth" -> {
                        aggregationChartDataMap["fansGrowth"] = entity.chartData
                        // 新增粉丝数量
                    }
                    "engagement" -> {
                        aggregationChartDataMap["engagement"] = entity.chartData
                        // 互动
                    }
                    "fansCount" -> {
                        // Once the fan-total series is stored, its tile is clicked, which selects
                        // it and draws it as the default overview chart. This works because the
                        // map entry is set just before the click.
                        aggregationChartDataMap["fansCount"] = entity.chartData
                        // 粉丝总数
                        v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).callOnClick()
                    }
                    "danmaku" -> {
                        aggregationChartDataMap["danmaku"] = entity.chartData
                        // 弹幕数量
                    }
                    "commentCount" -> {
                        aggregationChartDataMap["commentCount"] = entity.chartData
                        // 评论数量
                    }
                    "saved" -> {
                        aggregationChartDataMap["saved"] = entity.chartData
                        // 收藏数
                    }
                    "coin" -> {
                        aggregationChartDataMap["coin"] = entity.chartData
                        // 金币数量
                    }
                    "shareCount" -> {
                        aggregationChartDataMap["shareCount"] = entity.chartData
                        // 分享数量
                    }
                    "favouriteCount" -> {
                        // In the same way, the like series becomes the default interaction chart
                        // as soon as it arrives.
                        aggregationChartDataMap["favouriteCount"] = entity.chartData
                        // 点赞数量
                        v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout).callOnClick()
                    }
                }
            }
        }
        // Runs after the default clicks, so its visibility choice for the interaction chart
        // overrides the one changeAggregationChart has just made.
        setEmptyLayout()
    }

    /**
     * Shows a change rate as a magnitude plus an arrow. The minus sign is stripped from the text
     * and shown as a down arrow instead, so "-12%" shows "12%" with a down arrow and "8%" shows
     * "8%" with an up arrow. Null, empty or "-" hides the view but keeps its space.
     */
    private fun setPercentViewData(value: String?, view: AppCompatTextView) {
        if (!value.isNullOrEmpty() && value != "-") {
            view.text = value.replace("-", "")
            view.visibility = View.VISIBLE
            view.compoundDrawablePadding = dp2px(mActivity, 2f)
            view.setTextColor(Color.parseColor("#999999"))
            // The zero check uses the original value, so "-0.0%" is caught here, shown as "0%"
            // with no arrow, and never reaches the minus test that would give it a down arrow.
            if (value == "0%" || value == "0.0%" || value == "-0%" || value == "-0.0%") {
                view.setCompoundDrawablesRelative(null, null, null, null)
                view.text = "0%"
            } else {
                if (value.contains("-")) {
                    val rateEndDrawable =
                        AppCompatResources.getDrawable(mActivity, R.mipmap.icon_statistics_arrow_down)
                    rateEndDrawable?.apply {
                        // setCompoundDrawables needs bounds set first, which this apply block
                        // does. The arrow goes in the left slot.
                        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                    }
                    view.setCompoundDrawables(rateEndDrawable, null, null, null)
                } else {
                    val rateEndDrawable =
                        AppCompatResources.getDrawable(mActivity, R.mipmap.icon_statistics_arrow_up)
                    rateEndDrawable?.apply {
                        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                    }
                    view.setCompoundDrawables(rateEndDrawable, null, null, null)
                }

            }
        } else {
            view.visibility = View.INVISIBLE
        }
    }

    /**
     * Chooses between the interaction area and an empty-state message. The authorization day and
     * the day two days later are both written in the showDateFormat pattern for that message.
     */
    private fun setEmptyLayout() {
        val cal = Calendar.getInstance(timeZone)
        // The updated timestamp is parsed with the ISO pattern and used as the authorization time.
        // A string that does not match the pattern throws here.
        cal.time = dateFormat.parse(mActivity.data.updated)
        // format is taken before the two days are added, so it holds the authorization day itself.
        val format = showDateFormat.format(cal.time)
        cal.add(Calendar.DAY_OF_MONTH, 2)
        val calStr =
            "${cal[Calendar.YEAR]}年${if (cal[Calendar.MONTH] + 1 >= 10) cal[Calendar.MONTH] + 1 else "0" + (cal[Calendar.MONTH] + 1)}月${if (cal[Calendar.DAY_OF_MONTH] >= 10) cal[Calendar.DAY_OF_MONTH] else ("0" + cal[Calendar.DAY_OF_MONTH])}日"
        // When the flag is off, the interaction chart and the like tile are hidden, and the
        // message names the linked account's nickname and the expected day. Otherwise both come
        // back and the empty layout is hidden.
        if (!mActivity.data.isBilibiliEnable) {
            v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView).visibility = View.GONE
            v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout).visibility = View.GONE
            v.findViewById<LinearLayoutCompat>(R.id.emptyLayout).visibility = View.VISIBLE
            // 授权后第2日才能获取到视频数据
            v.findViewById<AppCompatTextView>(R.id.emptyTextView).text =
                "你于【$format】在楼兰授权bilibili账号“${mActivity.data.nickname}”，预计【$calStr】00:00左右获取到视频相关数据"
        } else {
            v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView).visibility = View.VISIBLE
            v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout).visibility = View.VISIBLE
            v.findViewById<LinearLayoutCompat>(R.id.emptyLayout).visibility = View.GONE
        }
    }

    /**
     * This screen draws no bar charts; the override's empty body means the call has no effect.
     */
    override fun setBarChartData(chartData: ChartEntity) {
    }

    override fun setGroupBarChartData(chartData: ChartEntity) {
    }

    /**
     * No post list is shown on this screen, so the data passed here is ignored.
     */
    override fun setPostList(data: ArrayList<CommentToPostDetailModel>) {
    }

    override fun setHotPost(hostPostData: HashMap<String, CommentToPostDetailModel>) {
    }

    override fun setHotPost(data: ArrayList<CommentToPostDetailModel>) {

    }

    /**
     * Use init rather than the constructor. init runs initData and setOnClickListener; without
     * them the charts are unconfigured and the tiles ignore taps.
     */
    companion object {
        fun init(mActivity: OauthChartActivity, v: View): ObserveBiliAnalysisSetDataUtil {
            return ObserveBiliAnalysisSetDataUtil(mActivity, v).apply {
                initData()
                setOnClickListener()
            }
        }
    }
}
