/*
 * Fills and drives one analysis screen of OauthChartActivity: metric tiles with change-rate
 * arrows, two line charts, up to three most-played posts, a post list and an empty-state banner.
 * Data arrives through the overridden set* methods. setLineChartData stores each metric's series
 * in aggregationChartDataMap by metric name. Tile clicks go through onClick into
 * changeAggregationChart, which redraws the upper chart for the first tile group and the
 * interaction chart for the second. Build the object with init, which wires the charts and
 * attaches the click listener before any data call relies on callOnClick. Both charts share one
 * highlight timer in mDisposable.
 */
package cn.com.peldarel.utils

import android.annotation.SuppressLint
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartDataInfo
import cn.com.peldarel.api.ChartEntity
import cn.com.peldarel.api.ChartMarkViewData
import cn.com.peldarel.api.CommentToPostDetailModel
import cn.com.peldarel.chart.ChartTimeDialog
import cn.com.peldarel.chart.adapter.OauthPostListAdapter
import cn.com.peldarel.chart.oauth.OauthChartActivity
import cn.com.peldarel.platform.dialog.PlatformQuotaTipDialog
import cn.com.peldarel.widget.LineChartMarkerView
import cn.com.peldarel.widget.MoreHtmlSpannableTextView
import cn.tortaren.www.frame.util.dp2px
import cn.tortaren.www.frame.util.formatterNumber
import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Every view lookup goes through v.findViewById, so v must contain all the ids used below.
 * findViewById returns a platform type here, so a missing id surfaces as a NullPointerException at
 * the call that uses the view.
 */
class BiliAnalysisSetDataUtil(
    val mActivity: OauthChartActivity,
    val v: View
) : BaseAnalysisSetDataUtil() {
    /**
     * Timer that clears a chart highlight five seconds after a point is tapped. Both charts share
     * it, so any new tap first disposes the previous countdown before starting its own.
     */
    private var mDisposable: Disposable? = null
    /**
     * Per-metric series written by setLineChartData and keyed by the names in the response, such
     * as fansGrowth or danmaku. Keys are overwritten on each call and never removed, so a metric
     * absent from a later response keeps its earlier series. A key that was never filled reads as
     * null, which makes changeAggregationChart hide the chart.
     */
    private val aggregationChartDataMap = HashMap<String, ArrayList<ChartDataInfo>>()
    /**
     * Created on first use. It parses mActivity.data.updated, which must be dash-separated
     * year-month-day, or parse throws ParseException, and nothing in this class catches it.
     */
    private val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    }

    /**
     * The year/month/day pattern with Chinese unit characters. It formats the update date for
     * display and parses the padded date strings built by hand in onClick and setEmptyLayout back
     * into milliseconds.
     */
    private val showDateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault())
    }

    companion object {
        /**
         * The supported way to get a working helper. initData runs first to set up the
         * RecyclerView and both charts, then setOnClickListener attaches this to every tile. The
         * order matters because setLineChartData later selects default tiles with callOnClick,
         * which does nothing when no listener is attached.
         */
        fun init(mActivity: OauthChartActivity, v: View): BiliAnalysisSetDataUtil {
            val dataUtil = BiliAnalysisSetDataUtil(mActivity, v)
            dataUtil.initData()
            dataUtil.setOnClickListener()
            return dataUtil
        }
    }

    /**
     * Fixed UTC+8 zone for the Calendar arithmetic on the update date. timeDialog is configured
     * with the same zone id.
     */
    private val timeZone = TimeZone.getTimeZone("GMT+8")

    /**
     * Single handler for every registered view. Each tile branch paints the tapped tile with the
     * highlight colour and the other tiles of its group transparent, then redraws the chart bound
     * to that group. The four overview tiles pass type 1 (upper chart), and the six interaction
     * tiles pass type 2. The remaining branches open the time picker or fill and show the shared
     * explanation dialog.
     */
    @SuppressLint("NonConstantResourceId")
    override fun onClick(view: View?) {
        // A null view gives a null id, which falls to the empty else branch.
        when (view?.id) {
            R.id.fansCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                // The series is read at click time, so a tap before setLineChartData has stored
                // fansGrowth passes null and hides the upper chart.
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
                // The post-count tile draws the postCount series in the upper chart, the same slot
                // the other three overview tiles use.
                changeAggregationChart(aggregationChartDataMap["postCount"], 1)
            }
            R.id.interactionsCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                // The engagement chart is gated by date. The update date plus two days, rebuilt as
                // a zero-padded string and parsed back to midnight of that day, must already have
                // passed. Until then the chart is hidden. For example, an update on day 9 of a
                // month enables the chart from day 11. An unparseable updated value throws
                // ParseException here.
                val dateTime = dateFormat.parse(mActivity.data.updated)
                val instance = Calendar.getInstance(timeZone)
                instance.time = dateTime
                // Calendar.add carries over month and year ends, so day 30 of a 30-day month plus
                // two becomes day 2 of the next month.
                instance.add(Calendar.DATE, 2)
                val showDate = StringBuilder().apply {
                    append("${instance[Calendar.YEAR]}年")
                    // Calendar.MONTH is zero-based, hence the +1. Values below 10 get a leading
                    // zero, so month 3 becomes 03 and day 5 becomes 05, matching the two-digit
                    // fields of showDateFormat.
                    append("${instance[Calendar.MONTH] + 1}".let { if (it.toInt() < 10) "0$it" else it })
                    append("月")
                    append("${instance[Calendar.DATE]}".let { if (it.toInt() < 10) "0$it" else it })
                    append("日")
                }.toString()
                val cTime = showDateFormat.parse(showDate).time
                // Compares against the device clock in milliseconds. Exactly reaching the gate
                // time already counts as passed.
                if (cTime > System.currentTimeMillis()) {
                    // Passing null hides the upper chart instead of drawing the stored engagement
                    // series.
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
                // fansCount is also the tile setLineChartData selects by default, so this branch
                // runs once each time that series arrives.
                changeAggregationChart(aggregationChartDataMap["fansCount"], 1)
            }
            // First of the six interaction tiles. They all redraw the lower chart with type 2, and
            // this one is selected by default when the danmaku series is stored.
            R.id.barrageCountLayout -> {
                Log.e("alexw", "222222")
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
                // The comment-count tile shows the commentCount series in the lower chart.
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
                // The collect tile is bound to the saved series, the same pairing
                // setAggregationData uses when it writes saved into collectCountView.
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
                // The coin tile draws the coin series in the interaction chart.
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
                // Share tile; same highlight-and-redraw pattern with the shareCount series.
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
                // Favourite tile; last of the lower group, drawing favouriteCount.
                changeAggregationChart(aggregationChartDataMap["favouriteCount"], 2)
            }
            // Makes this icon act like a tap on the time label. callOnClick has an effect only if
            // timeView has a listener, and none is attached in this class.
            R.id.view1 -> {
                v.findViewById<AppCompatTextView>(R.id.timeView).callOnClick()
            }
            R.id.overviewAttentionView -> {
                // hintDialog is shared by three branches, so each branch sets title visibility
                // itself. Otherwise the state left by the previous branch would carry over.
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                val title = mActivity.getString(R.string.data_center_overview_index_description)
                hintDialog.setTitleText(title)
                // Start and end come from the presenter as dash-separated dates, and the dashes
                // become slashes. When both dates are equal a single date is shown instead of a
                // range. The +08:00 label matches the zone used by timeDialog.
                val xDateTime: String = if (mActivity.mPresenter.calendarStartTime == mActivity.mPresenter.calendarEndTime) {
                    mActivity.mPresenter.calendarStartTime.replace("-", "/") + " (+08:00) 北京时间"
                } else {
                    mActivity.mPresenter.calendarStartTime.replace("-", "/") + " - " +
                            mActivity.mPresenter.calendarEndTime.replace("-", "/") + " (+08:00) 北京时间"
                }
                val string =
                    mActivity.getString(R.string.data_center_platform_overview_attention_bilibili)
                // The resource string must not reference more than three arguments, or
                // String.format throws MissingFormatArgumentException. The first argument is the
                // date text, and the other two are the same platform name.
                hintDialog.setContentText(
                    String.format(
                        string,
                        xDateTime,
                        mActivity.getString(R.string.personal_center_bilibili),
                        mActivity.getString(R.string.personal_center_bilibili)
                    )
                )
                hintDialog.show()
            }
            R.id.dataAttentionLayout -> {
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                // The explanation embeds whatever timeView currently shows, which setTime keeps in
                // step with the presenter period.
                hintDialog.setTitleText("互动数据指标说明")
                val string = mActivity.getString(R.string.data_center_bilibili_data_attention)
                val timeStr = v.findViewById<AppCompatTextView>(R.id.timeView).text
                hintDialog.setContentText(String.format(string, timeStr))
                hintDialog.show()
            }
            // Same explanation text as dataAttentionLayout but with the title hidden. Both the
            // interaction title label and its hint icon open it.
            R.id.dataLayoutInteractionsTitleView, R.id.dataLayoutInteractionsHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                val string = mActivity.getString(R.string.data_center_bilibili_data_attention)
                val timeStr = v.findViewById<AppCompatTextView>(R.id.timeView).text
                hintDialog.setContentText(String.format(string, timeStr))
                hintDialog.show()
            }
            else -> {

            }
        }
    }

    /**
     * Maps the presenter period onto timeDialog's type code and the timeView label: day gives 3,
     * week 4, days_28 5, and customize -1. The time argument is used only for customize, where it
     * becomes both the label and dialog time. Any other period leaves the dialog's type and label
     * as they were. The last step copies the dialog's type into the type field, so after week the
     * field is 4 and after customize it is -1.
     */
    override fun setTime(time: String) {
        when (mActivity.mPresenter.period) {
            "day" -> {
                timeDialog.type = 3
                // Preset periods show a fixed label and take their dialog text from resources,
                // ignoring the time argument.
                v.findViewById<AppCompatTextView>(R.id.timeView).text = "昨天"
                timeDialog.dataTime = mActivity.getString(R.string.fragment_index_data_change_yesterday)
            }
            "week" -> {
                timeDialog.type = 4
                v.findViewById<AppCompatTextView>(R.id.timeView).text = "过去7天"
                timeDialog.dataTime = mActivity.getString(R.string.fragment_index_data_change_sevenDay)
            }
            "days_28" -> {
                timeDialog.type = 5
                v.findViewById<AppCompatTextView>(R.id.timeView).text = "过去28天"
                timeDialog.dataTime =
                    mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
            }
            "customize" -> {
                timeDialog.type = -1
                v.findViewById<AppCompatTextView>(R.id.timeView).text = time
                timeDialog.dataTime = time
            }
        }

        // Reading timeDialog here builds it on the first call, so the copy always has a dialog to
        // read from.
        timeDialog.type.let {
            type = it
        }
    }

    /**
     * Written by setHotPost: true when none of the three most-played entries is present, false
     * otherwise.
     */
    private var hostPostDataIsEmpty = true
    /**
     * Rebuilds the most-played block from up to three entries keyed totalPlay, totalPlay_1 and
     * totalPlay_2, added in that order so totalPlay sits on top. removeAllViews runs first, so
     * repeated calls replace the rows instead of appending. Each present key inflates one row and
     * fills its text, cover, time and play count. A missing key is simply skipped, so the block
     * shows only the rows whose keys exist.
     */
    override fun setHotPost(hostPostData: HashMap<String, CommentToPostDetailModel>) {
        v.findViewById<LinearLayoutCompat>(R.id.playMostPostLayout).removeAllViews()
        if (hostPostData["totalPlay"] != null) {
            val frameLayout = v.findViewById<LinearLayoutCompat>(R.id.playMostPostLayout)
            // Inflated without a parent and attached afterwards with addView.
            val view = mActivity.infalter.inflate(R.layout.item_data_center_post, null, false)

            val body = hostPostData["totalPlay"]
            view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView)
                .text = body?.message ?: ""

            // The cover is the first attachment's url. A null or empty attachment list gives an
            // empty string.
            val image = body?.storyAttachments.run {
                if (this.isNullOrEmpty()) ""
                else this[0].url
            }
            // The post type picks the row style. album and photo show the cover without the play
            // icon and use the image placeholder. reels and video show the cover with the play
            // icon and its background and use the video placeholder. share hides the cover and
            // prefixes the message with a repost label. Any other type, including null, hides
            // cover and icons and keeps the plain message.
            when (body?.type) {
                "album", "photo" -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).isVisible = true
                    view.findViewById<View>(R.id.playIconBgView).isVisible = false
                    view.findViewById<AppCompatImageView>(R.id.playView).isVisible = false

                    Glide.with(view).load(image)
                        .error(R.mipmap.icon_default_img)
                        .placeholder(R.mipmap.icon_default_img)
                        .into(view.findViewById<AppCompatImageView>(R.id.coverView))
                    // A post without text gets a fixed picture-post label so the row is never
                    // blank.
                    if (body?.message.isNullOrEmpty()) {
                        view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView)
                            .text = "图片贴文"
                    }
                }
                "reels", "video" -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).isVisible = true
                    view.findViewById<View>(R.id.playIconBgView).isVisible = true
                    view.findViewById<AppCompatImageView>(R.id.playView).isVisible = true

                    Glide.with(view).load(image)
                        .error(R.mipmap.icon_default_video)
                        .placeholder(R.mipmap.icon_default_video)
                        .into(view.findViewById<AppCompatImageView>(R.id.coverView))

                    // Same fallback for video posts, with a video-post label.
                    if (body?.message.isNullOrEmpty()) {
                        view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView)
                            .text = "视频贴文"
                    }
                }
                "share" -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).isVisible = false
                    view.findViewById<AppCompatImageView>(R.id.playView).isVisible = false
                    view.findViewById<View>(R.id.playIconBgView).isVisible = false

                    view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                        "【转发贴文】" + (body?.message ?: "")
                }
                else -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).isVisible = false
                    view.findViewById<AppCompatImageView>(R.id.playView).isVisible = false
                    view.findViewById<View>(R.id.playIconBgView).isVisible = false
                }
            }

            // Missing time shows empty text. A missing post or metrics object shows 0 as the play
            // count.
            view.findViewById<AppCompatTextView>(R.id.postTimeView).text = body?.formatTime ?: ""

            view.findViewById<AppCompatTextView>(R.id.statisticsView).text =
                "播放量：" + (body?.metricData?.totalPlay ?: "0")
            frameLayout.addView(view)
        }
        // The second and third rows get extra top padding to separate them from the row above. The
        // first row has none.
        if (hostPostData["totalPlay_1"] != null) {
            val frameLayout = v.findViewById<LinearLayoutCompat>(R.id.playMostPostLayout)
            val view = mActivity.infalter.inflate(R.layout.item_data_center_post, null, false)
            view.setPadding(0, dp2px(mActivity, 15f), 0, 0)
            val body = hostPostData["totalPlay_1"]
            view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView)
                .text = body?.message ?: ""

            val image = body?.storyAttachments.run {
                if (this.isNullOrEmpty()) ""
                else this[0].url
            }
            when (body?.type) {
                "album", "photo" -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).isVisible = true
                    view.findViewById<View>(R.id.playIconBgView).isVisible = false
                    view.findViewById<AppCompatImageView>(R.id.playView).isVisible = false

                    Glide.with(view).load(image)
                        .error(R.mipmap.icon_default_img)
                        .placeholder(R.mipmap.icon_default_img)
                        .into(view.findViewById<AppCompatImageView>(R.id.coverView))

                    if (body?.message.isNullOrEmpty()) {
                        view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView)
                            .text = "图片贴文"
                    }
                }
                "reels", "video" -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).isVisible = true
                    view.findViewById<View>(R.id.playIconBgView).isVisible = true
                    view.findViewById<AppCompatImageView>(R.id.playView).isVisible = true

                    Glide.with(view).load(image)
                        .error(R.mipmap.icon_default_video)
                        .placeholder(R.mipmap.icon_default_video)
                        .into(view.findViewById<AppCompatImageView>(R.id.coverView))

                    if (body?.message.isNullOrEmpty()) {
                        view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView)
                            .text = "视频贴文"
                    }
                }
                "share" -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).isVisible = false
                    view.findViewById<AppCompatImageView>(R.id.playView).isVisible = false
                    view.findViewById<View>(R.id.playIconBgView).isVisible = false

                    view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                        "【转发贴文】" + (body?.message ?: "")
                }
                else -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).isVisible = false
                    view.findViewById<AppCompatImageView>(R.id.playView).isVisible = false
                    view.findViewById<View>(R.id.playIconBgView).isVisible = false
                }
            }
            view.findViewById<AppCompatTextView>(R.id.postTimeView).text = body?.formatTime ?: ""

            view.findViewById<AppCompatTextView>(R.id.statisticsView).text =
                "播放量：" + (body?.metricData?.totalPlay ?: "0")
            frameLayout.addView(view)
        }

        // Third slot, built exactly like the second. A change to one slot's row layout must be
        // repeated in the other two.
        if (hostPostData["totalPlay_2"] != null) {
            val frameLayout = v.findViewById<LinearLayoutCompat>(R.id.playMostPostLayout)
            val view = mActivity.infalter.inflate(R.layout.item_data_center_post, null, false)
            view.setPadding(0, dp2px(mActivity, 15f), 0, 0)
            val body = hostPostData["totalPlay_2"]
            view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView)
                .text = body?.message ?: ""

            val image = body?.storyAttachments.run {
                if (this.isNullOrEmpty()) ""
                else this[0].url
            }
            when (body?.type) {
                "album", "photo" -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).isVisible = true
                    view.findViewById<View>(R.id.playIconBgView).isVisible = false
                    view.findViewById<AppCompatImageView>(R.id.playView).isVisible = false

                    Glide.with(view).load(image)
                        .error(R.mipmap.icon_default_img)
                        .placeholder(R.mipmap.icon_default_img)
                        .into(view.findViewById<AppCompatImageView>(R.id.coverView))

                    if (body?.message.isNullOrEmpty()) {
                        view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView)
                            .text = "图片贴文"
                    }
                }
                "reels", "video" -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).isVisible = true
                    view.findViewById<View>(R.id.playIconBgView).isVisible = true
                    view.findViewById<AppCompatImageView>(R.id.playView).isVisible = true

                    Glide.with(view).load(image)
                        .error(R.mipmap.icon_default_video)
                        .placeholder(R.mipmap.icon_default_video)
                        .into(view.findViewById<AppCompatImageView>(R.id.coverView))

                    if (body?.message.isNullOrEmpty()) {
                        view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView)
                            .text = "视频贴文"
                    }
                }
                "share" -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).isVisible = false
                    view.findViewById<AppCompatImageView>(R.id.playView).isVisible = false
                    view.findViewById<View>(R.id.playIconBgView).isVisible = false

                    view.findViewById<MoreHtmlSpannableTextView>(R.id.contentView).text =
                        "【转发贴文】" + (body?.message ?: "")
                }
                else -> {
                    view.findViewById<AppCompatImageView>(R.id.coverView).isVisible = false
                    view.findViewById<AppCompatImageView>(R.id.playView).isVisible = false
                    view.findViewById<View>(R.id.playIconBgView).isVisible = false
                }
            }
            view.findViewById<AppCompatTextView>(R.id.postTimeView).text = body?.formatTime ?: ""

            view.findViewById<AppCompatTextView>(R.id.statisticsView).text =
                "播放量：" + (body?.metricData?.totalPlay ?: "0")
            frameLayout.addView(view)
        }

        // The block counts as empty only when all three keys are absent. A map holding just
        // totalPlay_2 still shows the block with one row.
        if (hostPostData["totalPlay_2"] == null && hostPostData["totalPlay_1"] == null && hostPostData["totalPlay"] == null) {
            v.findViewById<LinearLayoutCompat>(R.id.playMostPostLayout).isVisible = false
            v.findViewById<View>(R.id.playMostPostEmptyView).isVisible = true
            hostPostDataIsEmpty = true
        } else {
            v.findViewById<LinearLayoutCompat>(R.id.playMostPostLayout).isVisible = true
            v.findViewById<View>(R.id.playMostPostEmptyView).isVisible = false
            hostPostDataIsEmpty = false
        }
    }

    /**
     * An empty list hides the RecyclerView and shows postEmptyView. Otherwise each call sets a new
     * OauthPostListAdapter in place of the previous one. setEmptyLayout runs afterwards in both
     * cases, so the account-enable state is applied again whenever the post list arrives.
     */
    override fun setPostList(data: java.util.ArrayList<CommentToPostDetailModel>) {
        if (data.isEmpty()) {
            v.findViewById<RecyclerView>(R.id.postRecyclerView).isVisible = false
            v.findViewById<View>(R.id.postEmptyView).isVisible = true
        } else {
            v.findViewById<RecyclerView>(R.id.postRecyclerView).isVisible = true
            v.findViewById<View>(R.id.postEmptyView).isVisible = false
            v.findViewById<RecyclerView>(R.id.postRecyclerView)
                .adapter = OauthPostListAdapter(data, mActivity)
        }
        setEmptyLayout()
    }

    /**
     * Empty body, so calls through the base type have no effect for this screen.
     */
    override fun setBarChartData(chartData: ChartEntity) {

    }

    /**
     * Writes each metric's headline value and rate into the tile matched by entity.name. Unknown
     * names are ignored, and a null data list changes nothing. A null or empty value shows "-",
     * and anything else goes through formatterNumber. The rate goes to setPercentViewData. Tiles
     * whose metric is absent from the response keep their earlier text.
     */
    override fun setAggregationData(mChartEntity: ChartEntity) {
        mChartEntity.data?.forEach { entity ->
            when (entity.name) {
                "fansGrowth" -> {//粉丝增长
                    v.findViewById<AppCompatTextView>(R.id.fansCountView).text =
                        entity.value.run { if (this.isNullOrEmpty()) "-" else entity.value.formatterNumber() }
                    val rate = entity.rate
                    val textView = v.findViewById<AppCompatTextView>(R.id.fansCountPercentView)
                    setPercentViewData(rate, textView)
                }
                "postCount" -> {//贴文总数
                    v.findViewById<AppCompatTextView>(R.id.pushCountView).text =
                        entity.value.run { if (this.isNullOrEmpty()) "-" else entity.value.formatterNumber() }
                    val rate = entity.rate
                    val textView = v.findViewById<AppCompatTextView>(R.id.pushCountPercentView)
                    setPercentViewData(rate, textView)
                }
                "engagement" -> {//互动总数
                    v.findViewById<AppCompatTextView>(R.id.interactionsCountView).text =
                        entity.value.run { if (this.isNullOrEmpty()) "-" else entity.value.formatterNumber() }
                    val rate = entity.rate
                    val textView =
                        v.findViewById<AppCompatTextView>(R.id.interactionsCountPercentView)
                    setPercentViewData(rate, textView)
                }
                "fansCount" -> {//粉丝
                    // fansCount fills the total-fans tile. View ids do not mirror metric names one
                    // to one, so check this mapping together with onClick and setLineChartData.
                    v.findViewById<AppCompatTextView>(R.id.fansTotalCountView).text =
                        entity.value.run { if (this.isNullOrEmpty()) "-" else entity.value.formatterNumber() }
                    val rate = entity.rate
                    val textView =
                        v.findViewById<AppCompatTextView>(R.id.fansTotalPercentView)
                    setPercentViewData(rate, textView)
                }
                "danmaku" -> {//弹幕数
                    v.findViewById<AppCompatTextView>(R.id.barrageCountView).text =
                        entity.value.run { if (this.isNullOrEmpty()) "-" else entity.value.formatterNumber() }
                    val rate = entity.rate
                    val textView =
                        v.findViewById<AppCompatTextView>(R.id.barrageCountPercentView)
                    setPercentViewData(rate, textView)
                }
                "commentCount" -> {//评论数
                    v.findViewById<AppCompatTextView>(R.id.commentCountView).text = entity.value.run {
                        if (this.isNullOrEmpty()) "-" else entity.value.formatterNumber()
                    }
                    val rate = entity.rate
                    val textView =
                        v.findViewById<AppCompatTextView>(R.id.commentCountPercentView)
                    setPercentViewData(rate, textView)
                }
                "shareCount" -> {//分享数
                    v.findViewById<AppCompatTextView>(R.id.shareCountView).text =
                        entity.value.run { if (this.isNullOrEmpty()) "-" else entity.value.formatterNumber() }
                    val rate = entity.rate
                    val textView = v.findViewById<AppCompatTextView>(R.id.shareCountPercentView)
                    setPercentViewData(rate, textView)
                }
                "favouriteCount" -> {//收藏数
                    v.findViewById<AppCompatTextView>(R.id.favouriteCountView).text =
                        entity.value.run {
                            if (this.isNullOrEmpty()) "-" else entity.value.formatterNumber()
                        }
                    val rate = entity.rate
                    val textView =
                        v.findViewById<AppCompatTextView>(R.id.favouriteCountPercentView)
                    setPercentViewData(rate, textView)
                }
                "saved" -> {//保存数
                    v.findViewById<AppCompatTextView>(R.id.collectCountView).text = entity.value.run {
                        if (this.isNullOrEmpty()) "-" else entity.value.formatterNumber()
                    }
                    val rate = entity.rate
                    val textView =
                        v.findViewById<AppCompatTextView>(R.id.collectCountPercentView)
                    setPercentViewData(rate, textView)
                }
                "coin" -> {//投币数
                    v.findViewById<AppCompatTextView>(R.id.coinCountView).text = entity.value.run {
                        if (this.isNullOrEmpty()) "-" else entity.value.formatterNumber()
                    }
                    val rate = entity.rate
                    val textView =
                        v.findViewById<AppCompatTextView>(R.id.coinCountPercentView)
                    setPercentViewData(rate, textView)
                }
                else -> {

                }
            }
        }
    }

    /**
     * Shows a signed percentage as an unsigned number with a direction arrow. Null, empty or "-"
     * makes the view INVISIBLE, which keeps its layout space, unlike GONE. Otherwise every "-" is
     * stripped and the text turns grey. Zero in any of the forms 0%, 0.0%, -0% or -0.0% shows as
     * "0%" with no arrow. Any other value containing "-" gets the down arrow and the rest get the
     * up arrow: "-12.5%" shows as 12.5% with a down arrow, and "8%" as 8% with an up arrow.
     */
    private fun setPercentViewData(value: String?, view: AppCompatTextView) {
        if (value.isNullOrEmpty() || value == "-") {
            view.visibility = View.INVISIBLE
        } else {
            view.text = value.replace("-", "")
            view.isVisible = true
            view.compoundDrawablePadding = dp2px(mActivity, 2f)
            view.setTextColor(Color.parseColor("#999999"))
            if (value == "0%" || value == "0.0%" || value == "-0%" || value == "-0.0%") {
                // The same view is reused on every call, so an arrow left from an earlier non-zero
                // value must be cleared here.
                view.setCompoundDrawablesRelative(null, null, null, null)
                view.text = "0%"
            } else {
                // The original value still holds its sign here, because only the displayed text
                // was stripped.
                if (value.contains("-")) {
                    val drawable = AppCompatResources.getDrawable(
                        mActivity,
                        R.mipmap.icon_statistics_arrow_down
                    )
                    // setCompoundDrawables draws with the drawable's existing bounds, so the
                    // bounds are set to the intrinsic size first. Without that the arrow would
                    // have empty bounds. It goes in the left slot.
                    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    view.setCompoundDrawables(drawable, null, null, null)
                } else {
                    val drawable = AppCompatResources.getDrawable(
                        mActivity,
                        R.mipmap.icon_statistics_arrow_up
                    )
                    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    view.setCompoundDrawables(drawable, null, null, null)
                }
            }
        }
    }

    /**
     * Built once on first access and reused for every explanation. The left button is hidden and
     * the right button takes the i_know text. Callers set title visibility and content before each
     * show.
     */
    private val hintDialog by lazy {
        val dialog = PlatformQuotaTipDialog(mActivity, "说明", 0, "") {}
        dialog.setLeftButtonVisibility(View.GONE)
        dialog.setRightButtonText(mActivity.getString(R.string.i_know))
        dialog.setRightButtonVisibility(View.VISIBLE)
        dialog.setTitleViewVisibility(View.VISIBLE)
        dialog.setTopLayoutVisibility(View.VISIBLE)
        // Looks up quotaTipTV inside the dialog and aligns the message to the start edge so
        // multi-line explanations are not centred.
        dialog.dialog.findViewById<AppCompatTextView>(R.id.quotaTipTV).gravity = Gravity.START
        dialog
    }
    /**
     * One-time setup called from init. The post RecyclerView gets a vertical LinearLayoutManager,
     * which it needs before any adapter can lay out rows. Both line charts are then configured the
     * same way: no-data text, no description or legend, horizontal-only zoom, the shared marker
     * layout, a hidden right axis, and a left axis that prints whole numbers.
     */
    private fun initData() {
        v.findViewById<RecyclerView>(R.id.postRecyclerView).layoutManager = LinearLayoutManager(
            mActivity
        )

        v.findViewById<LineChart>(R.id.chartView).let { chartView ->
            chartView.setNoDataText("暂无数据")
            chartView.setNoDataTextColor(Color.BLACK)
            chartView.description.isEnabled = false
            chartView.setScaleYEnabled(false)
            chartView.isScaleXEnabled = true
            chartView.setDrawGridBackground(false)
            chartView.legend.isEnabled = false
            // The marker keeps a reference to its chart.
            val marker =
                LineChartMarkerView(mActivity, R.layout.custom_marker_view).also { it.chartView = chartView }
            chartView.marker = marker
            // On a tap, both charts are unhighlighted first so at most one highlighted point is
            // visible across them. Then the tapped point is highlighted, which shows the marker
            // for it.
            chartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    clearChartMarkerView()
                    chartView.highlightValue(h)
                    // Disposing the previous timer stops an older tap's countdown from clearing
                    // this new highlight early. The timer is shared with the other chart, so a tap
                    // there restarts it too.
                    mDisposable?.dispose()
                    mDisposable = null
                    // hide the marker again after five seconds
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // Each listener captures its own chartView, so the timer clears only
                            // the chart that was tapped last. The emission is observed on the main
                            // thread because highlight changes touch the view.
                            chartView.highlightValue(null)
                        }
                }

                // Tapping empty space leaves the current highlight and timer as they are.
                override fun onNothingSelected() {

                }
            })

            val rightYAxis = chartView.axisRight
            //此处屏蔽右侧y轴
            rightYAxis.isEnabled = false
            val leftYAxis = chartView.axisLeft
            // Truncates axis values toward zero for labels, so 2.7 prints as 2 and -1.5 as -1.
            leftYAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return value.toInt().toString()
                }
            }
        }

        // Same configuration for the interaction chart. Changes to one chart's setup are not
        // shared with the other and must be repeated.
        v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView).let { chartView ->
            chartView.description.isEnabled = false
            chartView.setScaleYEnabled(false)
            chartView.isScaleXEnabled = true
            chartView.setDrawGridBackground(false)
            chartView.legend.isEnabled = false
            chartView.setNoDataText("暂无数据")
            chartView.setNoDataTextColor(Color.BLACK)
            val marker = LineChartMarkerView(mActivity, R.layout.custom_marker_view)
            marker.chartView = chartView
            chartView.marker = marker
            chartView.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry, h: Highlight) {
                    clearChartMarkerView()
                    chartView.highlightValue(h)
                    mDisposable?.dispose()
                    mDisposable = null
                    mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            chartView.highlightValue(null)
                        }
                }

                override fun onNothingSelected() {

                }
            })
            val rightYAxis = chartView.axisRight
            //此处屏蔽右侧y轴
            rightYAxis.isEnabled = false
            val leftYAxis = chartView.axisLeft
            leftYAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return value.toInt().toString()
                }
            }
        }
    }

    /**
     * Passing null to highlightValue clears the selection on each chart.
     */
    private fun clearChartMarkerView() {
        v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.chartView).highlightValue(null)
    }
    /**
     * Built on first use, from setTime or a click that reaches the time label. The dialog's zone
     * id and label are set to UTC+8, the same offset as timeZone and the overview text. Its
     * callback assigns this helper's type field onto the object it is given.
     */
    private val timeDialog by lazy {
        // Each time the dialog opens it takes this helper's type, as the other platforms' do.
        val dialog = ChartTimeDialog(mActivity) { selectedType ->
            selectedType.type = type
        }
        dialog.timeZoneText = "时区：(+08:00)北京时间"
        dialog.timeZoneId = "GMT+8"
        dialog
    }
    /**
     * Time-range code copied from timeDialog.type by setTime. It starts at 4, the code setTime
     * assigns for the week period.
     */
    var type = 4
    /**
     * Registers this for the four overview tiles, the six interaction tiles, the time icon and the
     * three explanation triggers, and onClick dispatches on their ids. It runs from init before
     * any data arrives, because setLineChartData depends on these listeners through callOnClick.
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
        v.findViewById<AppCompatTextView>(R.id.dataLayoutInteractionsTitleView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.dataLayoutInteractionsHintView).setOnClickListener(this)
    }

    /**
     * Stores each metric's series and selects two default tiles. Storing fansCount clicks the
     * total-fans tile, redrawing the upper chart, and storing danmaku clicks the barrage tile,
     * redrawing the lower chart. These clicks run inside the loop, so each default chart uses its
     * own series, which has just been stored. Unknown names are skipped, and a null data list
     * stores and selects nothing.
     */
    override fun setLineChartData(chartData: ChartEntity) {
        chartData.data?.forEach {
            when (it.name) {
                "fansGrowth" -> {
                    aggregationChartDataMap["fansGrowth"] = it.chartData
                }
                "postCount" -> {
                    aggregationChartDataMap["postCount"] = it.chartData
                }
                "engagement" -> {
                    aggregationChartDataMap["engagement"] = it.chartData
                }
                "fansCount" -> {
                    aggregationChartDataMap["fansCount"] = it.chartData
                    // callOnClick runs onClick synchronously. It also resets the other three
                    // overview tiles, so a tile the user picked before new data arrived is
                    // replaced by this default.
                    v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).callOnClick()
                }
                "danmaku" -> {//弹幕数
                    aggregationChartDataMap["danmaku"] = it.chartData
                    // Likewise resets the other five interaction tiles and redraws the lower chart
                    // with danmaku.
                    v.findViewById<LinearLayoutCompat>(R.id.barrageCountLayout).callOnClick()
                }
                "commentCount" -> {//评论数
                    aggregationChartDataMap["commentCount"] = it.chartData
                }
                "shareCount" -> {//分享数
                    aggregationChartDataMap["shareCount"] = it.chartData
                }
                "favouriteCount" -> {//收藏数
                    aggregationChartDataMap["favouriteCount"] = it.chartData
                }
                "saved" -> {//保存数
                    aggregationChartDataMap["saved"] = it.chartData
                }
                "coin" -> {//投币数
                    aggregationChartDataMap["coin"] = it.chartData
                }
                else -> {

                }
            }
        }

    }

    /**
     * Empty body; no grouped bar chart exists on this screen.
     */
    override fun setGroupBarChartData(chartData: ChartEntity) {

    }

    /**
     * Empty overload; only the HashMap version of setHotPost draws posts.
     */
    override fun setHotPost(data: ArrayList<CommentToPostDetailModel>) {

    }

    /**
     * Shows or hides the interaction section depending on mActivity.data.isBilibiliEnable. When
     * the flag is false, the interaction tiles, their chart, the dividers, the two framed layouts
     * and the most-played and post-list headers are hidden. emptyLayout then explains when data is
     * expected. When it is true, each of those views is shown and emptyLayout is hidden. Both
     * branches set every one of these views explicitly, so a later call with a changed flag fully
     * switches the screen.
     */
    private fun setEmptyLayout() {

        val dateTime = dateFormat.parse(mActivity.data.updated)
        val instance = Calendar.getInstance(timeZone)
        instance.time = dateTime
        // todayTime is the update date itself, formatted before the two days are added. The
        // message therefore shows both the authorisation day and the expected day.
        val todayTime = showDateFormat.format(instance.time)
        // The same plus-two-day rule as the engagement gate in onClick, with the padded string
        // built the same way. Day 28 of a 30-day month becomes day 30, and day 30 becomes day 2 of
        // the next month.
        instance.add(Calendar.DATE, 2)

        val showDate = StringBuilder().apply {
            append("${instance[Calendar.YEAR]}年")
            append("${instance[Calendar.MONTH] + 1}".let { if (it.toInt() < 10) "0$it" else it })
            append("月")
            append("${instance[Calendar.DATE]}".let { if (it.toInt() < 10) "0$it" else it })
            append("日")
        }.toString()

        if (!mActivity.data.isBilibiliEnable) {
            v.findViewById<LinearLayoutCompat>(R.id.barrageCountLayout).isVisible = false
            v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).isVisible = false
            v.findViewById<LinearLayoutCompat>(R.id.collectCountLayout).isVisible = false
            v.findViewById<LinearLayoutCompat>(R.id.coinCountLayout).isVisible = false
            v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).isVisible = false
            v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout).isVisible = false
            v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView).isVisible = false
            v.findViewById<View>(R.id.line01).isVisible = false
            v.findViewById<FrameLayout>(R.id.layout01).isVisible = false
            v.findViewById<FrameLayout>(R.id.layout02).isVisible = false
            v.findViewById<AppCompatTextView>(R.id.playMostPostTitleView).isVisible = false
            v.findViewById<AppCompatTextView>(R.id.postListHintView).isVisible = false
            v.findViewById<AppCompatTextView>(R.id.postListTitleView).isVisible = false
            v.findViewById<View>(R.id.line02).isVisible = false
            v.findViewById<LinearLayoutCompat>(R.id.emptyLayout).isVisible = true
            // The text embeds todayTime, the account nickname and showDate, with a fixed 00:00
            // time.
            v.findViewById<AppCompatTextView>(R.id.emptyTextView).text =
                "你于【${todayTime}】在楼兰授权bilibili账号“${mActivity.data.nickname}”，预计【${showDate}】00:00左右获取到视频相关数据"
        } else {
            v.findViewById<LinearLayoutCompat>(R.id.barrageCountLayout).isVisible = true
            v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout).isVisible = true
            v.findViewById<LinearLayoutCompat>(R.id.collectCountLayout).isVisible = true
            v.findViewById<LinearLayoutCompat>(R.id.coinCountLayout).isVisible = true
            v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout).isVisible = true
            v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout).isVisible = true
            v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView).isVisible = true
            v.findViewById<View>(R.id.line01).isVisible = true
            v.findViewById<FrameLayout>(R.id.layout01).isVisible = true
            v.findViewById<FrameLayout>(R.id.layout02).isVisible = true
            v.findViewById<AppCompatTextView>(R.id.playMostPostTitleView).isVisible = true
            v.findViewById<AppCompatTextView>(R.id.postListHintView).isVisible = true
            v.findViewById<AppCompatTextView>(R.id.postListTitleView).isVisible = true
            v.findViewById<View>(R.id.line02).isVisible = true
            v.findViewById<LinearLayoutCompat>(R.id.emptyLayout).isVisible = false
        }
    }

    /**
     * Redraws one chart from a metric series: type 1 targets chartView and type 2
     * dataLayoutInteractionsChartView, and any other type does nothing. A null series hides the
     * chart without touching its data. An empty series clears the chart and hides it. A non-empty
     * series is drawn and the chart is made visible. Each entry uses its list index as x and
     * ChartDataInfo.y as y, with the series' x label and rate attached as entry data for the
     * marker.
     */
    private fun changeAggregationChart(chartData: java.util.ArrayList<ChartDataInfo>?, type: Int) {
        when (type) {
            1 -> {
                val chartView1 = v.findViewById<LineChart>(R.id.chartView)
                // run yields isNotEmpty() for a non-null list and null otherwise. Only a true
                // result makes the chart visible.
                val isVisibility = chartData?.run {
                    // Existing values are cleared before clear(). Any exception from the cast or
                    // the clearing is printed and ignored, so the redraw continues.
                    if (chartView1.data != null) {
                        try {
                            (chartView1.data as LineData).clearValues()
                            chartView1.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    chartView1.clear()

                    if (this.isNotEmpty()) {
                        val values: ArrayList<Entry> = ArrayList()
                        // min starts at 0, so the left axis never starts above zero. Values 3, 7,
                        // 5 give an axis minimum of 0, while 3, -2, 5 give -2 so the negative
                        // point stays in view.
                        var min = 0f
                        this.forEachIndexed { index, chartDataInfo ->
                            min = min.coerceAtMost(chartDataInfo.y)
                            values.add(
                                Entry(
                                    index.toFloat(),
                                    chartDataInfo.y,
                                    ChartMarkViewData(
                                        0,
                                        chartDataInfo.x,
                                        chartDataInfo.rate
                                    )
                                )
                            )
                        }

                        val dataSet: LineDataSet = LineDataSet(values, "")
                        dataSet.mode = LineDataSet.Mode.LINEAR
                        dataSet.fillDrawable = mActivity.getDrawable(
                            R.drawable.interactions_chart_fill
                        )
                        dataSet.color = Color.parseColor("#BCB1F4")
                        dataSet.lineWidth = 2f
                        dataSet.setDrawFilled(true)
                        // Circles are drawn only for series of seven points or fewer. An
                        // eight-point series shows just the line.
                        if (dataSet.entryCount > 7) {
                            dataSet.setDrawCircles(false)
                        } else {
                            dataSet.setDrawCircles(true)
                        }

                        dataSet.circleHoleColor = Color.parseColor("#BCB1F4")
                        // A circle radius of 5 around a hole of radius 4 leaves a ring 1 unit wide
                        // in the circle colour, around a hole in the line colour.
                        dataSet.circleRadius = 5f
                        dataSet.circleHoleRadius = 4f
                        dataSet.setCircleColor(Color.WHITE)
                        dataSet.highLightColor = Color.parseColor("#BCB1F4")
                        dataSet.enableDashedHighlightLine(6f, 4f, 0f)
                        val lineData = LineData(dataSet)
                        lineData.setValueTextSize(9f)
                        // Point values are not printed on the line. They appear only through the
                        // marker when a point is highlighted.
                        lineData.setDrawValues(false)
                        chartView1.data = lineData
                        val l2 = chartView1.axisLeft
                        l2.setDrawGridLines(false)
                        l2.setDrawZeroLine(true)
                        // Granularity 1 keeps left-axis steps at whole units, matching the integer
                        // labels set in initData.
                        l2.granularity = 1f
                        l2.axisMinimum = min
                        l2.axisLineColor = Color.parseColor("#DDDDDD")
                        l2.textColor = Color.parseColor("#999999")
                        l2.zeroLineColor = Color.parseColor("#DDDDDD")
                        val xAxis = chartView1.xAxis
                        xAxis.setDrawGridLines(false)
                        xAxis.position = XAxis.XAxisPosition.BOTTOM
                        xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        xAxis.textColor = Color.parseColor("#999999")
                        // At most four x labels: a ten-point series gets 4 and a three-point
                        // series gets 3. The false flag lets the library choose rounded positions
                        // instead of forcing exactly that count.
                        xAxis.setLabelCount(
                            if (this.size > 4) 4 else this.size,
                            false
                        )
                        xAxis.granularity = 1f
                        xAxis.axisMinimum = 0f
                        // The axis runs from the first index to the last. A seven-point series
                        // spans 0 to 6, and a single point gives 0 to 0.
                        xAxis.axisMaximum = this.size.toFloat() - 1
                        xAxis.setDrawLabels(true)
                        xAxis.valueFormatter = object : ValueFormatter() {
                            override fun getFormattedValue(value: Float): String {
                                // Maps an axis position back to the x label of that index,
                                // truncating fractions so 2.5 reads index 2. Positions outside the
                                // list give empty text.
                                return this@run.getOrNull(value.toInt())?.x?.toString() ?: ""
                            }
                        }
                    }
                    // Notifies the data and the chart, then invalidates, so a cleared or new data
                    // set is drawn. For an empty series this leaves the chart blank before it is
                    // hidden.
                    chartView1.data?.notifyDataChanged()
                    chartView1.notifyDataSetChanged()
                    chartView1.invalidate()
                    this.isNotEmpty()
                }
                // Both null and false hide the chart.
                if (isVisibility != true) {
                    chartView1.isVisible = false
                } else {
                    chartView1.isVisible = true
                }
            }
            // Same steps as type 1, applied to the interaction chart. Edits to one branch must be
            // repeated in the other.
            2 -> {
                val chartView2 = v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView)
                val isVisibility = chartData?.run {
                    // Old values are cleared first, with exceptions printed and ignored, as in the
                    // upper chart.
                    if (chartView2.data != null) {
                        try {
                            (chartView2.data as LineData).clearValues()
                            chartView2.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    chartView2.clear()
                    if (this.isNotEmpty()) {
                        val values: ArrayList<Entry> = ArrayList()
                        // Starting at 0 keeps the axis minimum at or below zero: values 4, 1 give
                        // 0, and 4, -3 give -3.
                        var min = 0f
                        this.forEachIndexed { index, chartDataInfo ->
                            min = min.coerceAtMost(chartDataInfo.y)
                            values.add(
                                Entry(
                                    index.toFloat(),
                                    chartDataInfo.y,
                                    ChartMarkViewData(
                                        0,
                                        chartDataInfo.x,
                                        chartDataInfo.rate
                                    )
                                )
                            )
                        }

                        val dataSet = LineDataSet(values, "")
                        dataSet.mode = LineDataSet.Mode.LINEAR
                        dataSet.fillDrawable = mActivity.getDrawable(
                            R.drawable.interactions_chart_fill
                        )
                        dataSet.color = Color.parseColor("#BCB1F4")
                        dataSet.lineWidth = 2f
                        dataSet.setDrawFilled(true)
                        // Circles only up to seven points, as in the upper chart.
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
                        dataSet.enableDashedHighlightLine(6f, 4f, 0f)
                        val lineData = LineData(dataSet)
                        lineData.setValueTextSize(9f)
                        lineData.setDrawValues(false)
                        chartView2.data = lineData
                        val l2 = chartView2.axisLeft
                        l2.setDrawGridLines(false)
                        l2.setDrawZeroLine(true)
                        l2.granularity = 1f
                        l2.axisMinimum = min
                        l2.axisLineColor = Color.parseColor("#DDDDDD")
                        l2.textColor = Color.parseColor("#999999")
                        l2.zeroLineColor = Color.parseColor("#DDDDDD")
                        val xAxis = chartView2.xAxis
                        xAxis.setDrawGridLines(false)
                        xAxis.position = XAxis.XAxisPosition.BOTTOM
                        xAxis.axisLineColor = Color.parseColor("#DDDDDD")
                        xAxis.textColor = Color.parseColor("#999999")
                        // At most four labels, placed at rounded positions because the count is
                        // not forced.
                        xAxis.setLabelCount(
                            if (this.size > 4) 4 else this.size,
                            false
                        )
                        xAxis.granularity = 1f
                        xAxis.axisMinimum = 0f
                        // The axis spans index 0 to size - 1, so every point has an x position
                        // inside it.
                        xAxis.axisMaximum = this.size.toFloat() - 1
                        xAxis.setDrawLabels(true)
                        xAxis.valueFormatter = object : ValueFormatter() {
                            override fun getFormattedValue(value: Float): String {
                                // Index-to-label lookup. Out-of-range positions give empty text
                                // rather than throwing.
                                return this@run.getOrNull(value.toInt())?.x?.toString() ?: ""
                            }
                        }
                    }
                    chartView2.data?.notifyDataChanged()
                    chartView2.notifyDataSetChanged()
                    chartView2.invalidate()
                    this.isNotEmpty()
                }
                // Visible only when a non-empty series was drawn. Null or empty input hides the
                // interaction chart.
                if (isVisibility != true) {
                    chartView2.isVisible = false
                } else {
                    chartView2.isVisible = true
                }
            }
        }

    }
}
