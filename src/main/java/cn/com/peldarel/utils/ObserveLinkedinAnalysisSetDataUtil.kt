/*
 * Fills and drives one analytics screen hosted by OauthChartActivity. It sets up the
 * MPAndroidChart line, bar and pie charts and a one-tab MagicIndicator once, then draws each
 * ChartEntity passed to the BaseAnalysisSetDataUtil overrides. setAggregationData writes headline
 * numbers and change rates. setLineChartData draws the two visitor charts directly and stores the
 * other series in aggregationChartDataMap, from which tile clicks pick a series for one of two
 * line charts. The time picker writes UTC start and end dates and a period string to the
 * activity's presenter, then calls getObserveAggregationData on it. Instances come from init,
 * which runs initData and then setOnClickListener.
 */
package cn.com.peldarel.utils

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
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
import cn.com.peldarel.chart.adapter.DataCenterRankingAdapter
import cn.com.peldarel.chart.oauth.OauthChartActivity
import cn.com.peldarel.platform.dialog.PlatformQuotaTipDialog
import cn.com.peldarel.widget.LineChartMarkerView
import cn.com.peldarel.widget.NormalBarChartMarkerView
import cn.tortaren.www.frame.util.dp2px
import cn.tortaren.www.frame.util.formatterNumber
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * mActivity supplies the presenter, strings, drawables and the window used to anchor the time
 * dialog. v is the root under which every findViewById in this class searches. Each id used here
 * must therefore exist in v's layout, because the result is used without a null check and a
 * missing view makes the following call throw.
 */
class ObserveLinkedinAnalysisSetDataUtil(
    val mActivity: OauthChartActivity,
    val v: View
) : BaseAnalysisSetDataUtil() {

    /**
     * Assigned in initData before the indicator's title views are built. Their click handlers call
     * handlePageSelected on it, so it has to be set before any tab can be tapped. Building the
     * tabs inside initData, right after this assignment, keeps that order.
     */
    private lateinit var mFragmentContainerHelper: FragmentContainerHelper

    /**
     * Tab titles for the MagicIndicator. The adapter's getCount returns this list's size, so the
     * single entry gives exactly one tab at index 0. Index 0 is also the only case the tab click
     * handler acts on, so adding a title here also means adding a branch there.
     */
    private val titleList = arrayListOf("内容")


    /**
     * Created on first use, which is the first setTime call or timeView click. The constructor
     * callback does nothing; selections are handled by the lambda passed to show in onClick. The
     * zone text and zone id fix the dialog to UTC, which matches the timeZone field used when
     * onClick computes the preset dates.
     */
    private val timeDialog: ChartTimeDialog by lazy {
        ChartTimeDialog(
            (mActivity as AppCompatActivity),
            { }
        ).apply {
            setTimeZoneText("时区：(+00:00)UTC时间")
            setTimeZoneId("UTC")
        }
    }
    /**
     * One explanation dialog, created lazily and reused by every hint branch in onClick. Each
     * branch sets only the parts it needs, so title text and title visibility carry over from the
     * previous show. Branches that set the title GONE leave it hidden until the interactions hint
     * or the overview hint sets it VISIBLE again. The visitor, followers and data hints set only
     * the title text.
     */
    private val hintDialog: PlatformQuotaTipDialog by lazy {
        PlatformQuotaTipDialog(
            (mActivity as AppCompatActivity),
            "说明", 0, "", { }
        ).apply {
            // The left button is hidden and the right one is labelled with the i_know string and
            // shown, so the dialog offers a single acknowledgement button. The top layout and
            // title are shown by default; later branches may hide the title again.
            setLeftButtonVisibility(View.GONE)
            setRightButtonText(mActivity.getString(R.string.i_know))
            setRightButtonVisibility(View.VISIBLE)
            setTitleViewVisibility(View.VISIBLE)
            setTopLayoutVisibility(View.VISIBLE)
            // Sets the gravity of the content text view inside the dialog's own layout to START,
            // so hint text lines up with the start edge. The lookup goes through the dialog, not
            // v, so quotaTipTV has to exist in the dialog layout.
            dialog.findViewById<AppCompatTextView>(R.id.quotaTipTV).gravity = Gravity.START
        }
    }


    @JvmField
    var type = 4
    /**
     * The Calendar instances in the timeView callback are created in this zone, so "yesterday" is
     * the previous UTC day whatever the device's own zone is. Near local midnight that can differ
     * from the local previous day.
     */
    private val timeZone = TimeZone.getTimeZone("UTC")

    /**
     * The pending five-second timer that removes a chart highlight. All six chart listeners share
     * this one field, so a new selection on any chart disposes the earlier timer before starting
     * its own. The chart the earlier timer belonged to has already been un-highlighted by
     * clearChartMarkerView at that point.
     */
    private var mDisposable: Disposable? = null

    /**
     * Time series keyed by the metric names in the server response. setLineChartData fills it and
     * tile clicks read it. A value is null when the response item had no chartData. Entries are
     * only overwritten, never removed, so a key missing from a later response keeps the series
     * from an earlier one.
     */
    private val aggregationChartDataMap = hashMapOf<String, ArrayList<ChartDataInfo>?>()

    /**
     * The single click handler for every view registered in setOnClickListener, dispatched by view
     * id. Metric tiles tint themselves, reset their siblings and redraw a chart from
     * aggregationChartDataMap. Hint views fill and show hintDialog. timeView and view1 open the
     * date picker. A null view or an unknown id reaches the empty else branch.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            // Top tile group: these four tiles act as one single selection. The chosen tile gets
            // an 8-digit #AARRGGBB tint, whose small alpha byte makes it translucent, and the
            // other three become transparent. Tile ids and series keys do not share names:
            // fansCountLayout draws "fansGrowth", and fansTotalCountLayout draws "fansCount".
            R.id.fansCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)

                // Type 1 sends the series to the large chartView. A key that was never stored
                // returns null from the map, and changeAggregationChart then hides the chart
                // without clearing its old data.
                changeAggregationChart(aggregationChartDataMap["fansGrowth"], 1)
            }

            // pushCountLayout shows the "postCount" series, with the same single-selection tinting
            // as the other top tiles.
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

            // Shows "engagement". initData sets this tile GONE, so it cannot be tapped; only a
            // callOnClick could reach this branch.
            R.id.interactionsCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)

                changeAggregationChart(aggregationChartDataMap["engagement"], 1)
            }

            // Also reached from code: setLineChartData calls callOnClick on this tile right after
            // it stores "fansCount". That makes it the default selection of the top group after
            // each load, and chartView then shows total followers.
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

            // Interaction tile group: six tiles share one selection state and all draw into
            // dataLayoutInteractionsChartView (type 2). After initData only the favourite, comment
            // and share tiles are visible. The click tile stays INVISIBLE, and the show and
            // involved tiles are GONE.
            R.id.favouriteCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.clickCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.showCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.involvedCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)

                // Also selected from code: setLineChartData calls callOnClick on
                // favouriteCountLayout once "favouriteCount" is stored, so favourites are the
                // default interaction series after each load.
                changeAggregationChart(aggregationChartDataMap["favouriteCount"], 2)
            }

            // commentCountLayout draws the "commentCount" series into the interaction chart.
            R.id.commentCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.clickCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.showCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.involvedCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)

                changeAggregationChart(aggregationChartDataMap["commentCount"], 2)
            }

            // After the ConstraintSet in initData, shareCountLayout sits over the click tile's
            // slot, so it is the third visible interaction tile.
            R.id.shareCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.clickCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.showCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.involvedCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)

                changeAggregationChart(aggregationChartDataMap["shareCount"], 2)
            }

            // clickCountLayout is INVISIBLE, and invisible views receive no touch events, so this
            // branch runs only through code such as callOnClick.
            R.id.clickCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.clickCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.showCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.involvedCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)

                changeAggregationChart(aggregationChartDataMap["clickCount"], 2)
            }

            // showCountLayout draws "postImpression", a key whose name differs from the tile id.
            // The tile is GONE after initData.
            R.id.showCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.showCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.clickCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.involvedCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)

                changeAggregationChart(aggregationChartDataMap["postImpression"], 2)
            }

            // involvedCountLayout draws the "participate" series. The tile is GONE after initData.
            R.id.involvedCountLayout -> {
                v.findViewById<LinearLayoutCompat>(R.id.involvedCountLayout)
                    .setBackgroundColor(Color.parseColor("#207D7AF7"))
                v.findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.commentCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.shareCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.clickCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)
                v.findViewById<LinearLayoutCompat>(R.id.showCountLayout)
                    .setBackgroundColor(Color.TRANSPARENT)

                changeAggregationChart(aggregationChartDataMap["participate"], 2)
            }

            // Visitor section explanation. Only the title text is set, not its visibility, so the
            // title appears only if the previous hint left it visible. The content is a format
            // template whose placeholder is filled with the personal_center_linkedin string.
            R.id.visitorAttentionView -> {
                hintDialog.setTitleText("访客数据指标说明")
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_linkedin_visitor_attention),
                        mActivity.getString(R.string.personal_center_linkedin)
                    )
                )
                hintDialog.show()
            }

            // Per-chart hints: both the title label and the info icon of a chart lead here. The
            // dialog title is hidden and the body is a single resource string.
            R.id.profileViewsCountTitleView, R.id.profileViewsCountHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(mActivity.getString(R.string.data_center_linkedin_visitor_attention_hint))
                hintDialog.show()
            }

            // The unique-visitor chart uses the same hint string as the profile-views chart.
            R.id.visitorCountTitleView, R.id.visitorCountHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(mActivity.getString(R.string.data_center_linkedin_visitor_attention_hint))
                hintDialog.show()
            }

            // Followers section explanation, built like the visitor one but with its own template
            // and title. Title visibility again carries over from the previous show.
            R.id.followersAttentionLayout -> {
                hintDialog.setTitleText("关注者数据指标说明")
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_linkedin_followers_attention),
                        mActivity.getString(R.string.personal_center_linkedin)
                    )
                )
                hintDialog.show()
            }

            // The country, experience, category, scale and industry hints follow one pattern: hide
            // the title, set one resource string as the body, show.
            R.id.countryTitleView, R.id.countryHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(
                    mActivity.getString(R.string.data_center_linkedin_followers_attention_country)
                )
                hintDialog.show()
            }

            // Experience chart hint, using the data_center_linkedin_followers_attention_experience
            // string.
            R.id.experienceTitleView, R.id.experienceHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(mActivity.getString(R.string.data_center_linkedin_followers_attention_experience))
                hintDialog.show()
            }

            // Category chart hint; in this class the category chart is filled from "fansFunction"
            // data.
            R.id.categoryTitleView, R.id.categoryHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(mActivity.getString(R.string.data_center_linkedin_followers_attention_category))
                hintDialog.show()
            }

            // Scale chart hint; the scale pie chart is filled from "fansStaffCountRange" data.
            R.id.scaleTitleView, R.id.scaleHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(mActivity.getString(R.string.data_center_linkedin_followers_attention_scale))
                hintDialog.show()
            }

            // Industry chart hint; the industry bar chart is filled from "fansIndustry" data.
            R.id.industryTitleView, R.id.industryHintView -> {
                hintDialog.setTitleViewVisibility(View.GONE)
                hintDialog.setContentText(mActivity.getString(R.string.data_center_linkedin_followers_attention_industry))
                hintDialog.show()
            }

            // The template gets the timeView label as it is at the moment of the click. The
            // explanation therefore quotes whatever range text is on screen, including a custom
            // label such as "a.b.c - d.e.f".
            R.id.dataAttentionLayout -> {
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_data_attention_index_description))
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_linkedin_data_attention),
                        v.findViewById<AppCompatTextView>(R.id.timeView).text
                    )
                )
                hintDialog.show()
            }

            // Sets the title VISIBLE before setting its text. This also undoes a GONE left by an
            // earlier per-chart hint, because the dialog instance is shared.
            R.id.dataLayoutInteractionsTitleView, R.id.dataLayoutInteractionsHintView -> {
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_engagement_data))
                hintDialog.setContentText(
                    String.format(
                        mActivity.getString(R.string.data_center_linkedin_data_attention_observe),
                        v.findViewById<AppCompatTextView>(R.id.timeView).text
                    )
                )
                hintDialog.show()
            }

            // Quotes the presenter's date range. When start equals end, for example after the
            // yesterday preset or a one-day custom range, a single date is shown; otherwise "start
            // - end". Each date's dashes become slashes, so YYYY-MM-DD reads YYYY/MM/DD, and a UTC
            // suffix follows. The linkedin name string fills the two remaining placeholders.
            R.id.overviewAttentionView -> {
                hintDialog.setTitleViewVisibility(View.VISIBLE)
                hintDialog.setTitleText(mActivity.getString(R.string.data_center_overview_index_description))
                if (mActivity.getMPresenter().getCalendarStartTime() == mActivity.getMPresenter()
                        .getCalendarEndTime()
                ) {
                    hintDialog.setContentText(
                        String.format(
                            mActivity.getString(R.string.data_center_platform_overview_attention_linkedin),
                            mActivity.getMPresenter().getCalendarStartTime()
                                .replace("-", "/") + " (+00:00) UTC时间",
                            mActivity.getString(R.string.personal_center_linkedin),
                            mActivity.getString(R.string.personal_center_linkedin)
                        )
                    )
                } else {

                    // Range form. The " - " separator is added after each date's own dashes have
                    // been replaced, so it survives unchanged between the two slash-formatted
                    // dates.
                    hintDialog.setContentText(
                        String.format(
                            mActivity.getString(R.string.data_center_platform_overview_attention_linkedin),
                            mActivity.getMPresenter().getCalendarStartTime()
                                .replace("-", "/") + " - " +
                                    mActivity.getMPresenter().getCalendarEndTime()
                                        .replace("-", "/") + " (+00:00) UTC时间",
                            mActivity.getString(R.string.personal_center_linkedin),
                            mActivity.getString(R.string.personal_center_linkedin)
                        )
                    )
                }
                hintDialog.show()
            }

            // Opens the date picker. The selection callback updates the label, type and presenter
            // state, then triggers a new load.
            R.id.timeView -> {
                // setTime runs first with the label currently shown. That puts the dialog's preset
                // type and displayed range in line with the presenter's period before the dialog
                // opens.
                setTime(v.findViewById<AppCompatTextView>(R.id.timeView).text.toString())
                // The callback gets the chosen preset index and its label. All reference dates
                // below are recomputed from the current UTC time each time the callback runs, not
                // when the dialog opened.
                timeDialog.show(mActivity.window.decorView) { index, value ->
                    val yesterday =
                        Calendar.getInstance(timeZone).apply { add(Calendar.DATE, -1) }.run {
                            "${get(Calendar.YEAR)}-${
                                get(Calendar.MONTH).let {
                                    if (it + 1 < 10) "0${it + 1}" else it + 1
                                }
                            }-${get(Calendar.DATE).let {
                                if (it < 10) "0$it" else it
                            }}"
                        }
                    // Each date is formatted by hand as year-month-day with two-digit month and
                    // day. Calendar.MONTH is zero-based, so 1 is added before padding: MONTH 8
                    // gives "09" and MONTH 11 gives "12". Days below 10 get a leading zero.
                    // Calendar.add rolls across months and years, so on the first of a month
                    // "yesterday" becomes the last day of the previous month. The block above
                    // builds yesterday with -1 the same way.
                    val sevenDaysAgo =
                        Calendar.getInstance(timeZone).apply { add(Calendar.DATE, -7) }.run {
                            "${get(Calendar.YEAR)}-${
                                get(Calendar.MONTH).let {
                                    if (it + 1 < 10) "0${it + 1}" else it + 1
                                }
                            }-${get(Calendar.DATE).let {
                                if (it < 10) "0$it" else it
                            }}"
                        }

                    // Days -28 to -1 inclusive give a 28-day window ending yesterday. This is the
                    // start used by the "days_28" preset.
                    val twentyEightDaysAgo =
                        Calendar.getInstance(timeZone).apply { add(Calendar.DATE, -28) }.run {
                            "${get(Calendar.YEAR)}-${
                                get(Calendar.MONTH).let {
                                    if (it + 1 < 10) "0${it + 1}" else it + 1
                                }
                            }-${get(Calendar.DATE).let {
                                if (it < 10) "0$it" else it
                            }}"
                        }

                    // Days -30 to -1 give a 30-day window. It has no dedicated period value and is
                    // sent as "customize".
                    val thirtyDaysAgo =
                        Calendar.getInstance(timeZone).apply { add(Calendar.DATE, -30) }.run {
                            "${get(Calendar.YEAR)}-${
                                get(Calendar.MONTH).let {
                                    if (it + 1 < 10) "0${it + 1}" else it + 1
                                }
                            }-${get(Calendar.DATE).let {
                                if (it < 10) "0$it" else it
                            }}"
                        }


                    // The label and type are set first. The -1 branch may replace the label again
                    // if a custom range turns out to equal a preset.
                    v.findViewById<AppCompatTextView>(R.id.timeView).text = value
                    type = index
                    // Each preset sets start, end and period on the presenter in that order. An
                    // index outside these cases changes nothing on the presenter but still reaches
                    // the fetch call at the end.
                    when (index) {
                        // Yesterday only: start and end are the same date. The overview hint uses
                        // that equality to show a single date.
                        3 -> {
                            mActivity.getMPresenter().setCalendarStartTime(yesterday)
                            mActivity.getMPresenter().setCalendarEndTime(yesterday)
                            mActivity.getMPresenter().setPeriod("day")
                        }

                        // Seven days ending yesterday, period "week". This is the same index the
                        // type field starts with.
                        4 -> {
                            mActivity.getMPresenter().setCalendarStartTime(sevenDaysAgo)
                            mActivity.getMPresenter().setCalendarEndTime(yesterday)
                            mActivity.getMPresenter().setPeriod("week")
                        }

                        // 28 days ending yesterday, period "days_28".
                        5 -> {
                            mActivity.getMPresenter().setCalendarStartTime(twentyEightDaysAgo)
                            mActivity.getMPresenter().setCalendarEndTime(yesterday)
                            mActivity.getMPresenter().setPeriod("days_28")
                        }

                        // 30 days ending yesterday, sent as "customize". setTime tells this apart
                        // from a user-picked range only by comparing the timeView label with the
                        // fragment_index_data_change_month string.
                        6 -> {
                            mActivity.getMPresenter().setCalendarStartTime(thirtyDaysAgo)
                            mActivity.getMPresenter().setCalendarEndTime(yesterday)
                            mActivity.getMPresenter().setPeriod("customize")
                        }

                        -1 -> {
                            // Custom range: the label is expected as "y.m.d - y.m.d". Each side is
                            // split on ".", and month and day are zero-padded when below 10. A
                            // side "YYYY.3.5" becomes "YYYY-03-05", while "YYYY.11.20" keeps its
                            // digits. A label without " - ", or a side with fewer than three
                            // parts, makes the index access throw, and a non-numeric month or day
                            // makes toInt throw.
                            mActivity.getMPresenter().setCalendarStartTime(value.split(" - ")[0].split(".")
                                .run {
                                    "${get(0)}-${
                                        get(1).toInt().let {
                                            if (it >= 10) get(1) else "0${get(1)}"
                                        }
                                    }-${
                                        get(2).toInt().let {
                                            if (it >= 10) get(2) else "0${get(2)}"
                                        }
                                    }"
                                })
                            // The end date is parsed the same way from the text after " - ".
                            mActivity.getMPresenter().setCalendarEndTime(value.split(" - ")[1].split(".")
                                .run {
                                    "${get(0)}-${
                                        get(1).toInt().let {
                                            if (it >= 10) get(1) else "0${get(1)}"
                                        }
                                    }-${
                                        get(2).toInt().let {
                                            if (it >= 10) get(2) else "0${get(2)}"
                                        }
                                    }"
                                })

                            // A custom range equal to a preset is switched to that preset's period
                            // and label, so the presenter gets "day", "week" or "days_28" instead
                            // of "customize". A range equal to the 30-day preset has no branch
                            // here and stays "customize" with the picked label. type stays -1 in
                            // every case.
                            if (mActivity.getMPresenter().getCalendarStartTime() == yesterday &&
                                mActivity.getMPresenter().getCalendarEndTime() == yesterday
                            ) {
                                mActivity.getMPresenter().setPeriod("day")
                                // The label becomes the yesterday string, so the next setTime sees
                                // period "day" and shows the same text.
                                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                                    mActivity.getString(R.string.fragment_index_data_change_yesterday)

                            } else if (mActivity.getMPresenter().getCalendarStartTime() ==
                                sevenDaysAgo && mActivity.getMPresenter().getCalendarEndTime() == yesterday
                            ) {
                                // A picked range of seven days ending yesterday becomes the "week"
                                // preset, with its label.
                                mActivity.getMPresenter().setPeriod("week")
                                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                                    mActivity.getString(R.string.fragment_index_data_change_sevenDay)
                            } else if (mActivity.getMPresenter().getCalendarStartTime() ==
                                twentyEightDaysAgo && mActivity.getMPresenter()
                                    .getCalendarEndTime() == yesterday
                            ) {
                                // The "days_28" match uses the
                                // fragment_index_data_change_thirtyDays string as its label, as
                                // setTime does for the same period.
                                mActivity.getMPresenter().setPeriod("days_28")
                                v.findViewById<AppCompatTextView>(R.id.timeView).text =
                                    mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
                            } else {
                                // Any other range keeps the picked "a.b.c - d.e.f" label as the
                                // timeView text.
                                mActivity.getMPresenter().setPeriod("customize")
                            }
                        }
                    }
                    // Runs after every selection, preset or custom, once start, end and period are
                    // all set on the presenter.
                    mActivity.getMPresenter().getObserveAggregationData()
                }
            }

            // view1 replays the timeView click, so both go through the same setTime sync and
            // dialog path.
            R.id.view1 -> {
                v.findViewById<AppCompatTextView>(R.id.timeView).callOnClick()
            }

            else -> {

            }
        }
    }

    /**
     * Brings the time dialog and the timeView label in line with the presenter's current period.
     * The three fixed periods get a fixed label and a fixed dialog type. "customize" shows the
     * given text and passes it to the dialog. Any other period leaves the label and dialog
     * unchanged. In every case type ends up equal to the dialog's type.
     */
    override fun setTime(time: String) {
        // The branch names match the period strings written in onClick's callback: "day" for index
        // 3, "week" for 4, "days_28" for 5, and "customize" for 6 and -1.
        when (mActivity.getMPresenter().getPeriod()) {
            "day" -> {
                timeDialog.setType(3)
                v.findViewById<AppCompatTextView>(R.id.timeView).apply {
                    text = mActivity.getString(R.string.fragment_index_data_change_yesterday)
                }
                timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_yesterday))
            }

            "week" -> {
                timeDialog.setType(4)
                v.findViewById<AppCompatTextView>(R.id.timeView).apply {
                    text = mActivity.getString(R.string.fragment_index_data_change_sevenDay)
                }
                timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_sevenDay))
            }

            "days_28" -> {
                timeDialog.setType(5)
                v.findViewById<AppCompatTextView>(R.id.timeView).apply {
                    text = mActivity.getString(R.string.fragment_index_data_change_thirtyDays)
                }
                timeDialog.setDataTime(mActivity.getString(R.string.fragment_index_data_change_thirtyDays))
            }

            "customize" -> {
                // The label is read before it is overwritten a few lines below. If it equals the
                // month-preset string, the period came from index 6; otherwise from a custom
                // range. After text = time runs, the label could no longer be used for that check.
                if (v.findViewById<AppCompatTextView>(R.id.timeView).text
                    == mActivity.getString(R.string.fragment_index_data_change_month)
                ) {
                    timeDialog.setType(6)
                } else {
                    timeDialog.setType(-1)
                }

                // For a custom range, time is the "a.b.c - d.e.f" text, which the dialog also
                // receives so it can show the range it opens on.
                v.findViewById<AppCompatTextView>(R.id.timeView).apply {
                    text = time
                }
                timeDialog.setDataTime(time)

            }
        }
        // Copies whatever setType chose. If the period matched none of the branches, type takes
        // the dialog's existing type.
        type = timeDialog.getType()
    }

    /**
     * One-time setup, called only from init. It hides the views this screen does not use, puts the
     * interaction tiles into one row, builds the one-tab indicator, sets list layout managers and
     * applies shared styling to every chart. No chart data is set here; the set* overrides supply
     * it later.
     */
    private fun initData() {
        v.apply {
            // The post title views, the numbered post layouts, dividers, post list, its empty view
            // and its hint are hidden. The post-related overrides in this class are empty, so
            // nothing here makes them visible again.
            findViewById<FrameLayout>(R.id.layout03).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.commentMostPostTitleView).visibility = View.GONE
            findViewById<FrameLayout>(R.id.layout02).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.favoriteMostPostTitleView).visibility = View.GONE
            findViewById<LinearLayoutCompat>(R.id.layout01).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.engagementMostPostTitleView).visibility = View.GONE
            findViewById<View>(R.id.line01).visibility = View.GONE
            findViewById<RecyclerView>(R.id.postRecyclerView).visibility = View.GONE
            findViewById<View>(R.id.postEmptyView).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.postListHintView).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.postListTitleView).visibility = View.GONE
            findViewById<View>(R.id.line02).visibility = View.GONE
            // The interactions, show and involved tiles become GONE and take no space. The click
            // tile only becomes INVISIBLE, because the ConstraintSet below uses it as the row's
            // anchor. An INVISIBLE view keeps its measured size, while ConstraintLayout lays out a
            // GONE view as a single point.
            findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).visibility = View.GONE
            findViewById<LinearLayoutCompat>(R.id.clickCountLayout).visibility = View.INVISIBLE
            findViewById<LinearLayoutCompat>(R.id.showCountLayout).visibility = View.GONE
            findViewById<LinearLayoutCompat>(R.id.involvedCountLayout).visibility = View.GONE

            //领英平台互动中只保留点赞数、评论数、分享数
            findViewById<ConstraintLayout>(R.id.dataLayout)
                .apply {
                    // clone copies every existing constraint of dataLayout, so only the
                    // connections listed here change. The result is one row under the interactions
                    // title: favourite at the parent start, comment in the middle, click at the
                    // parent end, and share pinned to all four sides of click so it takes click's
                    // place. The interaction chart then spans from favourite's start to share's
                    // end, below the row.
                    val dataLayout = this
                    val set2 = ConstraintSet().apply {
                        clone(dataLayout)

                        // favourite's top follows click's top, and click's top follows the bottom
                        // of dataLayoutInteractionsTitleView, so the whole row hangs below that
                        // title.
                        connect(
                            R.id.favouriteCountLayout,
                            ConstraintSet.TOP,
                            R.id.clickCountLayout,
                            ConstraintSet.TOP
                        )
                        connect(
                            R.id.favouriteCountLayout,
                            ConstraintSet.START,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.START
                        )
                        // favourite end to comment start, comment end to click start, and click
                        // start to comment end link the three tiles horizontally between the two
                        // parent edges.
                        connect(
                            R.id.favouriteCountLayout,
                            ConstraintSet.END,
                            R.id.commentCountLayout,
                            ConstraintSet.START
                        )

                        connect(
                            R.id.commentCountLayout,
                            ConstraintSet.END,
                            R.id.clickCountLayout,
                            ConstraintSet.START
                        )
                        // Tying comment's top and bottom to favourite's top and bottom centres it
                        // vertically on favourite.
                        connect(
                            R.id.commentCountLayout,
                            ConstraintSet.TOP,
                            R.id.favouriteCountLayout,
                            ConstraintSet.TOP
                        )
                        connect(
                            R.id.commentCountLayout,
                            ConstraintSet.BOTTOM,
                            R.id.favouriteCountLayout,
                            ConstraintSet.BOTTOM
                        )

                        connect(
                            R.id.clickCountLayout,
                            ConstraintSet.END,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.END
                        )
                        connect(
                            R.id.clickCountLayout,
                            ConstraintSet.TOP,
                            R.id.dataLayoutInteractionsTitleView,
                            ConstraintSet.BOTTOM
                        )
                        connect(
                            R.id.clickCountLayout,
                            ConstraintSet.START,
                            R.id.commentCountLayout,
                            ConstraintSet.END
                        )

                        // share gets the same four edges as click, so it is centred on the
                        // invisible click tile's box and takes its place in the row.
                        connect(
                            R.id.shareCountLayout,
                            ConstraintSet.TOP,
                            R.id.clickCountLayout,
                            ConstraintSet.TOP
                        )
                        connect(
                            R.id.shareCountLayout,
                            ConstraintSet.BOTTOM,
                            R.id.clickCountLayout,
                            ConstraintSet.BOTTOM
                        )
                        connect(
                            R.id.shareCountLayout,
                            ConstraintSet.START,
                            R.id.clickCountLayout,
                            ConstraintSet.START
                        )
                        connect(
                            R.id.shareCountLayout,
                            ConstraintSet.END,
                            R.id.clickCountLayout,
                            ConstraintSet.END
                        )

                        // The chart's start and end follow the first and last visible tiles, and
                        // its top follows the bottom of the favourite tile.
                        connect(
                            R.id.dataLayoutInteractionsChartView,
                            ConstraintSet.START,
                            R.id.favouriteCountLayout,
                            ConstraintSet.START
                        )
                        connect(
                            R.id.dataLayoutInteractionsChartView,
                            ConstraintSet.END,
                            R.id.shareCountLayout,
                            ConstraintSet.END
                        )
                        connect(
                            R.id.dataLayoutInteractionsChartView,
                            ConstraintSet.TOP,
                            R.id.favouriteCountLayout,
                            ConstraintSet.BOTTOM
                        )
                    }
                    // Writes the changed constraints back onto the same dataLayout.
                    set2.applyTo(this)
                }



            //初始化MagicIndicator
            mFragmentContainerHelper =
                FragmentContainerHelper(findViewById(R.id.magicIndicator)).apply {
                    // Marks tab 0 as selected before the navigator is attached, so the indicator
                    // starts on the only tab.
                    handlePageSelected(0)
                }

            // The navigator asks the adapter for getCount titles and one indicator.
            findViewById<MagicIndicator>(R.id.magicIndicator).apply {
                // Each tab label is gray when unselected and black when selected, 17 text size,
                // with 20dp horizontal and 5dp vertical padding converted by dp2px.
                navigator = CommonNavigator(mActivity).apply {
                    adapter = object : CommonNavigatorAdapter() {
                        override fun getCount(): Int {
                            return titleList.size
                        }

                        override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                            val simplePagerTitleView = SimplePagerTitleView(context)
                            simplePagerTitleView.text = titleList[index]
                            simplePagerTitleView.normalColor = Color.parseColor("#BBBBBB")
                            simplePagerTitleView.selectedColor = Color.BLACK
                            simplePagerTitleView.textSize = 17F

                            simplePagerTitleView.setPadding(
                                dp2px(mActivity, 20f),
                                dp2px(mActivity, 5f),
                                dp2px(mActivity, 20f),
                                dp2px(mActivity, 5f)
                            )

                            // A tab click moves the indicator through the helper, then changes the
                            // visible section. With index 0, the only tab, dataLayout is shown and
                            // the followers and visitor layouts are hidden.
                            simplePagerTitleView.setOnClickListener {
                                mFragmentContainerHelper.handlePageSelected(index)
                                when (index) {
                                    0 -> {
                                        v.findViewById<ConstraintLayout>(R.id.dataLayout)
                                            .visibility = View.VISIBLE
                                        v.findViewById<ConstraintLayout>(R.id.followersLayout)
                                            .visibility = View.GONE
                                        v.findViewById<ConstraintLayout>(R.id.visitorLayout)
                                            .visibility = View.GONE
                                    }
                                }
                            }

                            return simplePagerTitleView
                        }

                        // The underline indicator fits the title width and uses a single color.
                        override fun getIndicator(context: Context?): IPagerIndicator {
                            return LinePagerIndicator(context).apply {
                                mode = LinePagerIndicator.MODE_WRAP_CONTENT
                                setColors(Color.parseColor("#7D7AF7"))
                            }
                        }

                    }
                }

            }

            // The starting section state matches tab 0, because no tab click runs at startup.
            v.findViewById<ConstraintLayout>(R.id.dataLayout).visibility = View.VISIBLE
            v.findViewById<ConstraintLayout>(R.id.followersLayout).visibility = View.GONE
            v.findViewById<ConstraintLayout>(R.id.visitorLayout).visibility = View.GONE

            //初始化postRecyclerView
            v.findViewById<RecyclerView>(R.id.postRecyclerView).apply {
                // postRecyclerView gets a layout manager here even though it stays hidden.
                layoutManager = LinearLayoutManager(mActivity)
            }

            // The country list gets its layout manager once, here. The experience list gets a new
            // one each time non-empty data for it arrives in setBarChartData.
            v.findViewById<RecyclerView>(R.id.countryRankingListView).apply {
                layoutManager = LinearLayoutManager(mActivity)
            }

            //初始化ChartView
            v.findViewById<LineChart>(R.id.chartView) //————————综合数据————————
                .apply {
                    // Main overview chart, filled from the top tile group through
                    // changeAggregationChart type 1. The no-data text is set first, so it shows
                    // from the start, before any data arrives.
                    setNoDataText("暂无数据")
                    setNoDataTextColor(Color.BLACK)

                    // The shared chart style below: no description, zoom only along X, no grid
                    // background and no legend. It repeats for every line and bar chart.
                    description.isEnabled = false

                    //禁用纵向缩放操作
                    setScaleYEnabled(false)

                    //开启横向缩放
                    setScaleXEnabled(true)

                    //禁用网格背景
                    setDrawGridBackground(false)

                    //禁用图例
                    legend.isEnabled = false

                    // The marker view gets a back-reference to its chart through chartView and is
                    // also installed as the chart's marker; both are set here.
                    LineChartMarkerView(
                        mActivity,
                        R.layout.custom_marker_view
                    ).also {
                        //设置markerView
                        it.chartView = this
                        marker = it
                    }

                    //选中数值监听，5秒后取消高亮
                    setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                        // clearChartMarkerView removes highlights from all six charts, this one
                        // included, so this chart's highlight is applied after it. A marker is
                        // drawn only for a highlighted value, so at most one chart shows a marker
                        // at a time.
                        override fun onValueSelected(e: Entry?, h: Highlight?) {
                            clearChartMarkerView()
                            this@apply.highlightValue(h)

                            // Disposes any pending timer from any chart, then starts a new one.
                            // After 5 seconds the result is delivered on the main thread through
                            // observeOn, where highlightValue(null) removes the highlight from
                            // this chart.
                            mDisposable?.dispose()
                            mDisposable = null
                            mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    this@apply.highlightValue(null)
                                }

                        }

                        // Nothing happens on deselection; a timer that is already scheduled keeps
                        // running and still clears its highlight.
                        override fun onNothingSelected() {
                        }
                    })

                    //禁用右侧y轴
                    axisRight.isEnabled = false

                    //自定义左侧y轴
                    axisLeft.valueFormatter = object : ValueFormatter() {
                        // Y labels are truncated toward zero: 2.7 shows as "2" and -2.7 as "-2".
                        // The data setters also set granularity 1, so labels fall on whole
                        // numbers.
                        override fun getFormattedValue(value: Float): String = value.toInt().toString()
                    }
                }

            // Smaller chart for the interaction tiles, filled through changeAggregationChart type
            // 2, with the same style as chartView.
            v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView) //——综合数据——交互情况缩略图
                .apply {
                    description.isEnabled = false

                    //禁用纵向缩放操作
                    setScaleYEnabled(false)

                    //开启横向缩放
                    setScaleXEnabled(true)

                    //禁用网格背景
                    setDrawGridBackground(false)

                    //禁用图例
                    legend.isEnabled = false

                    setNoDataText("暂无数据")
                    setNoDataTextColor(Color.BLACK)

                    LineChartMarkerView(
                        mActivity,
                        R.layout.custom_marker_view
                    ).also {
                        //设置markerView
                        it.chartView = this
                        marker = it
                    }

                    //选中数值监听，5秒后取消高亮
                    setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                        // Selecting a value here cancels any timer another chart started, because
                        // mDisposable is shared; only the latest selection is cleared
                        // automatically.
                        override fun onValueSelected(e: Entry?, h: Highlight?) {
                            clearChartMarkerView()
                            this@apply.highlightValue(h)

                            mDisposable?.dispose()
                            mDisposable = null
                            // this@apply in the timer callback refers to this chart, so the timer
                            // un-highlights the chart that was tapped.
                            mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    this@apply.highlightValue(null)
                                }
                        }

                        override fun onNothingSelected() {
                        }
                    })

                    //禁用右侧y轴
                    axisRight.isEnabled = false

                    //自定义左侧y轴
                    axisLeft.valueFormatter = object : ValueFormatter() {
                        override fun getFormattedValue(value: Float): String = value.toInt().toString()
                    }
                }

            //profileViewsCountChartView ————————访客数据————————
            v.findViewById<LineChart>(R.id.profileViewsCountChartView).apply {
                // The visitor charts are filled directly by setLineChartData from "profileViews"
                // and "uniqueProfileViews", not through aggregationChartDataMap.
                setNoDataText("暂无数据")
                setNoDataTextColor(Color.BLACK)

                description.isEnabled = false

                //禁用纵向缩放操作
                setScaleYEnabled(false)

                //开启横向缩放
                setScaleXEnabled(true)

                //禁用网格背景
                setDrawGridBackground(false)

                //禁用图例
                legend.isEnabled = false

                LineChartMarkerView(
                    mActivity,
                    R.layout.custom_marker_view
                ).also {
                    //设置markerView
                    it.chartView = this
                    marker = it
                }

                //选中数值监听，5秒后取消高亮
                setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                    override fun onValueSelected(e: Entry?, h: Highlight?) {
                        clearChartMarkerView()
                        // The highlight is applied after the global clear; in the reverse order
                        // the new highlight would be removed at once.
                        this@apply.highlightValue(h)

                        mDisposable?.dispose()
                        mDisposable = null
                        mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                this@apply.highlightValue(null)
                            }

                    }

                    override fun onNothingSelected() {
                    }
                })

                //禁用右侧y轴
                axisRight.isEnabled = false

                //自定义左侧y轴
                axisLeft.valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String = value.toInt().toString()
                }
            }

            //visitorCountChartView————————独立访客人数————————
            v.findViewById<LineChart>(R.id.visitorCountChartView).apply {
                // Unique-visitor chart, filled from "uniqueProfileViews" with the same style as
                // the profile-views chart.
                setNoDataText("暂无数据")
                setNoDataTextColor(Color.BLACK)

                description.isEnabled = false

                //禁用纵向缩放操作
                setScaleYEnabled(false)

                //开启横向缩放
                setScaleXEnabled(true)

                //禁用网格背景
                setDrawGridBackground(false)

                //禁用图例
                legend.isEnabled = false

                LineChartMarkerView(
                    mActivity,
                    R.layout.custom_marker_view
                ).also {
                    //设置markerView
                    it.chartView = this
                    marker = it
                }

                //选中数值监听，5秒后取消高亮
                setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                    override fun onValueSelected(e: Entry?, h: Highlight?) {
                        clearChartMarkerView()
                        // The selection flow is the same as on the other charts: clear all,
                        // highlight here, restart the shared timer.
                        this@apply.highlightValue(h)

                        mDisposable?.dispose()
                        mDisposable = null
                        mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                this@apply.highlightValue(null)
                            }
                    }

                    override fun onNothingSelected() {
                    }
                })

                //禁用右侧y轴
                axisRight.isEnabled = false

                //自定义左侧y轴
                axisLeft.valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String = value.toInt().toString()
                }
            }

            //industryChartView ————————行业分布————————
            v.findViewById<BarChart>(R.id.industryChartView).apply {
                // Industry bar chart, filled from "fansIndustry". Bar charts use
                // NormalBarChartMarkerView with its own marker layout; the other options match the
                // line charts.
                setNoDataText("暂无数据")
                setNoDataTextColor(Color.BLACK)

                description.isEnabled = false

                //禁用纵向缩放操作
                setScaleYEnabled(false)

                //开启横向缩放
                setScaleXEnabled(true)

                //禁用网格背景
                setDrawGridBackground(false)

                //禁用图例
                legend.isEnabled = false

                // The bar marker also gets a chartView back-reference before being set as the
                // chart's marker.
                NormalBarChartMarkerView(
                    mActivity,
                    R.layout.custom_normal_bar_marker_view
                ).also {
                    //设置markerView
                    it.chartView = this
                    marker = it
                }

                //选中数值监听，5秒后取消高亮
                setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                    // Bar selections go through the same flow and the same shared timer as the
                    // line charts.
                    override fun onValueSelected(e: Entry?, h: Highlight?) {
                        clearChartMarkerView()
                        this@apply.highlightValue(h)

                        mDisposable?.dispose()
                        mDisposable = null
                        mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                this@apply.highlightValue(null)
                            }
                    }

                    override fun onNothingSelected() {
                    }
                })

                //禁用右侧y轴
                axisRight.isEnabled = false

                //自定义左侧y轴
                axisLeft.valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String = value.toInt().toString()
                }

            }

            //categoryChartView ————————职业分布————————
            v.findViewById<BarChart>(R.id.categoryChartView).apply {
                // Category bar chart, filled from "fansFunction" in setBarChartData.
                setNoDataText("暂无数据")
                setNoDataTextColor(Color.BLACK)

                description.isEnabled = false

                //禁用纵向缩放操作
                setScaleYEnabled(false)

                //开启横向缩放
                setScaleXEnabled(true)

                //禁用网格背景
                setDrawGridBackground(false)

                //禁用图例
                legend.isEnabled = false

                NormalBarChartMarkerView(
                    mActivity,
                    R.layout.custom_normal_bar_marker_view
                ).also {
                    //设置markerView
                    it.chartView = this
                    marker = it
                }

                //选中数值监听，5秒后取消高亮
                setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                    override fun onValueSelected(e: Entry?, h: Highlight?) {
                        clearChartMarkerView()
                        // The highlight applies to the tapped bar; clearChartMarkerView has just
                        // removed it from every other chart.
                        this@apply.highlightValue(h)

                        mDisposable?.dispose()
                        mDisposable = null
                        mDisposable = Observable.timer(5, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                this@apply.highlightValue(null)
                            }
                    }

                    override fun onNothingSelected() {
                    }
                })

                //禁用右侧y轴
                axisRight.isEnabled = false

                //自定义左侧y轴
                axisLeft.valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String = value.toInt().toString()
                }

            }

            //scaleChartView ————————规模分布————————
            v.findViewById<PieChart>(R.id.scaleChartView)
                .apply {
                    // Scale pie chart, filled from "fansStaffCountRange". It has no marker and no
                    // selection listener, and clearChartMarkerView does not touch it.
                    setNoDataText("暂无数据")
                    setNoDataTextColor(Color.BLACK)

                    description.isEnabled = false

                    // draws the corresponding description value into the slice on
                    setDrawEntryLabels(false)
                    // Entry labels are turned off, so the label color and label size set here have
                    // no visible effect unless setDrawEntryLabels is switched on.
                    setEntryLabelColor(Color.parseColor("#333333"))

                    // In percent mode the chart converts each slice value to its share of the
                    // total. Together with the PercentFormatter set in setBarChartData, the labels
                    // outside the slices show that share with a percent sign. Slice values 30 and
                    // 10 come out as 75 and 25 percent.
                    setUsePercentValues(true)

                    // 标签文字大小
                    setEntryLabelTextSize(8f)

                    // 半底色透明度
                    setTransparentCircleAlpha(0)

                    // The legend is vertical at the top left; it lists each slice's label text.
                    legend.apply {
                        horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
                        verticalAlignment = Legend.LegendVerticalAlignment.TOP
                        orientation = Legend.LegendOrientation.VERTICAL
                    }

                    // Extra offsets are in dp. The 60dp on the left leaves room for the
                    // left-aligned legend, and 10dp on the other sides leave room for the values
                    // drawn outside the slices.
                    setExtraOffsets(60f, 10f, 10f, 10f)
                }
        }
    }

    /**
     * Sends every tile, hint title, hint icon, timeView and view1 to onClick. Tiles that initData
     * hides still get listeners; hidden views simply receive no taps. The generic type given to
     * each findViewById has to match the view's real class in the layout.
     */
    private fun setOnClickListener() {
        v.apply {
            // The first four calls cover the top tile group, the next six the interaction group.
            findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<AppCompatTextView>(R.id.timeView).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<AppCompatImageView>(R.id.view1).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<LinearLayoutCompat>(R.id.commentCountLayout).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<LinearLayoutCompat>(R.id.shareCountLayout).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<LinearLayoutCompat>(R.id.clickCountLayout).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<LinearLayoutCompat>(R.id.showCountLayout).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<LinearLayoutCompat>(R.id.involvedCountLayout).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<LinearLayoutCompat>(R.id.overviewAttentionView).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)

            //数据中心访客、关注者说明
            findViewById<LinearLayoutCompat>(R.id.dataAttentionLayout).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<LinearLayoutCompat>(R.id.followersAttentionLayout).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<LinearLayoutCompat>(R.id.visitorAttentionView).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<AppCompatTextView>(R.id.profileViewsCountTitleView).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<AppCompatImageView>(R.id.profileViewsCountHintView).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<AppCompatTextView>(R.id.visitorCountTitleView).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<AppCompatImageView>(R.id.visitorCountHintView).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<AppCompatTextView>(R.id.countryTitleView).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<AppCompatImageView>(R.id.countryHintView).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<AppCompatTextView>(R.id.industryTitleView).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<AppCompatImageView>(R.id.industryHintView).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<AppCompatTextView>(R.id.categoryTitleView).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<AppCompatImageView>(R.id.categoryHintView).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<AppCompatTextView>(R.id.scaleTitleView).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<AppCompatImageView>(R.id.scaleHintView).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<AppCompatTextView>(R.id.experienceTitleView).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<AppCompatImageView>(R.id.experienceHintView).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<AppCompatTextView>(R.id.dataLayoutInteractionsTitleView).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
            findViewById<AppCompatImageView>(R.id.dataLayoutInteractionsHintView).setOnClickListener(this@ObserveLinkedinAnalysisSetDataUtil)
        }
    }

    /**
     * Writes headline totals and their change rates. Each item's name selects a value view and a
     * rate view; a null or empty value shows "-". Counts go through formatterNumber, while the two
     * visitor totals are shown as received. Unknown names are ignored, and the views of names
     * missing from the response keep their old text.
     */
    override fun setAggregationData(mChartEntity: ChartEntity) {
       v.apply {
           // A null data list changes nothing; items are handled in list order.
           mChartEntity.data?.let {
               it.forEach { data ->
                   when(data.name) {
                       "fansCount" -> {
                           findViewById<AppCompatTextView>(R.id.fansTotalCountView).text =
                               if (data.value.isNullOrEmpty()) "-" else data.value.formatterNumber()
                           // The rate string goes to setPercentViewData unchanged, which picks the
                           // arrow and visibility from it.
                           setPercentViewData(data.rate, findViewById(R.id.fansTotalPercentView))

                       }

                       "fansGrowth" -> {
                           findViewById<AppCompatTextView>(R.id.fansCountView).text =
                               if (data.value.isNullOrEmpty()) "-" else data.value.formatterNumber()
                           setPercentViewData(data.rate, findViewById(R.id.fansCountPercentView))
                       }

                       "postCount" -> {
                           findViewById<AppCompatTextView>(R.id.pushCountView).text =
                               if (data.value.isNullOrEmpty()) "-" else data.value.formatterNumber()
                           setPercentViewData(data.rate, findViewById(R.id.pushCountPercentView))
                       }

                       "engagement" -> {
                           findViewById<AppCompatTextView>(R.id.interactionsCountView).text =
                               if (data.value.isNullOrEmpty()) "-" else data.value.formatterNumber()
                           setPercentViewData(
                               data.rate,
                               findViewById(R.id.interactionsCountPercentView)
                           )
                       }

                       "commentCount" -> {
                           findViewById<AppCompatTextView>(R.id.commentCountView).text =
                               if (data.value.isNullOrEmpty()) "-" else data.value.formatterNumber()
                           setPercentViewData(
                               data.rate,
                               findViewById(R.id.commentCountPercentView)
                           )
                       }

                       "shareCount" -> {
                           findViewById<AppCompatTextView>(R.id.shareCountView).text =
                               if (data.value.isNullOrEmpty()) "-" else data.value.formatterNumber()
                           setPercentViewData(data.rate, findViewById(R.id.shareCountPercentView))
                       }

                       "favouriteCount" -> {
                           findViewById<AppCompatTextView>(R.id.favouriteCountView).text =
                               if (data.value.isNullOrEmpty()) "-" else data.value.formatterNumber()
                           setPercentViewData(
                               data.rate,
                               findViewById(R.id.favouriteCountPercentView)
                           )
                       }

                       "clickCount" -> {
                           findViewById<AppCompatTextView>(R.id.clickCountView).text =
                               if (data.value.isNullOrEmpty()) "-" else data.value.formatterNumber()
                           setPercentViewData(data.rate, findViewById(R.id.clickCountPercentView))
                       }

                       "participate" -> {
                           findViewById<AppCompatTextView>(R.id.involvedCountView).text =
                               if (data.value.isNullOrEmpty()) "-" else data.value.formatterNumber()
                           setPercentViewData(
                               data.rate,
                               findViewById(R.id.involvedCountPercentView)
                           )
                       }

                       "postImpression" -> {
                           findViewById<AppCompatTextView>(R.id.showCountView).text =
                               if (data.value.isNullOrEmpty()) "-" else data.value.formatterNumber()
                           setPercentViewData(data.rate, findViewById(R.id.showCountPercentView))
                       }

                       "profileViews" -> {
                           // Visitor values skip formatterNumber and are shown exactly as
                           // delivered.
                           findViewById<AppCompatTextView>(R.id.profileViewsCountView).text =
                               if (data.value.isNullOrEmpty()) "-" else data.value
                           setPercentViewData(
                               data.rate,
                               findViewById(R.id.profileViewsCountPercentChartView)
                           )
                       }

                       "uniqueProfileViews" -> {
                           // Unique visitors are shown as received, with the rate on
                           // visitorCountPercentChartView.
                           findViewById<AppCompatTextView>(R.id.visitorCountView).text =
                               if (data.value.isNullOrEmpty()) "-" else data.value
                           setPercentViewData(
                               data.rate,
                               findViewById(R.id.visitorCountPercentChartView)
                           )
                       }
                   }
               }
           }
       }
    }

    /**
     * Handles the time-series response. The two visitor series are drawn straight into their
     * charts. Every other known series is stored in aggregationChartDataMap, and "favouriteCount"
     * and "fansCount" also click their tiles, so both tile groups redraw with a default selection.
     * Those clicks read the map at that moment, so a series stored later in the same loop is drawn
     * only when its own tile is clicked.
     */
    override fun setLineChartData(chartData: ChartEntity) {
        v.apply {
            chartData.data?.let {
                it.forEach { data ->
                    when (data.name) {
                        "profileViews" -> {
                            // A null chartData leaves the chart as it was. An empty list clears
                            // it, so the no-data text from initData appears.
                            data.chartData?.let { chartData ->

                                v.findViewById<LineChart>(R.id.profileViewsCountChartView).apply {
                                    // The old values are emptied and the chart refreshed inside
                                    // try/catch, so an exception there is only printed and the
                                    // rebuild continues. clear() then removes the data object.
                                    this.data?.run {
                                        try {
                                            this.clearValues()
                                            this@apply.notifyDataSetChanged()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }

                                    this@apply.clear()

                                    // The chart is rebuilt only for a non-empty list; an empty one
                                    // stays cleared.
                                    if (chartData.isNotEmpty()) {

                                        // min starts at 0, so the y-axis minimum is the lower of 0
                                        // and the smallest y. Values 3, 5, 2 give 0; values -4, 1
                                        // give -4.
                                        var min: Float = 0F
                                        // X positions are list indices. Each entry carries a
                                        // ChartMarkViewData holding 0, the original x label and
                                        // the rate, as the entry's data payload.
                                        val valueList = ArrayList<Entry>().apply {
                                            chartData.forEachIndexed { index, chartDataInfo ->
                                                min = minOf(
                                                    chartDataInfo.y.toFloat(),
                                                    min
                                                )
                                                add(
                                                    Entry(
                                                        index.toFloat(),
                                                        chartDataInfo.y.toFloat(),
                                                        ChartMarkViewData(
                                                            0,
                                                            chartDataInfo.x,
                                                            chartDataInfo.rate
                                                        )
                                                    )
                                                )
                                            }
                                        }
                                        // A straight-segment line with a gradient fill from the
                                        // interactions_chart_fill drawable.
                                        LineDataSet(valueList, "").apply {
                                            mode = LineDataSet.Mode.LINEAR

                                            fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                                            color = Color.parseColor("#BCB1F4")
                                            lineWidth = 2f
                                            setDrawFilled(true)

                                            // Circles are drawn only for up to 7 points: a 7-day
                                            // series shows dots, a 28-day series does not.
                                            if (this.entryCount > 7) {
                                                this.setDrawCircles(false)
                                            } else {
                                                this.setDrawCircles(true)
                                            }

                                            setCircleHoleColor(Color.parseColor("#BCB1F4"))
                                            circleRadius = 5f
                                            circleHoleRadius = 4f
                                            setCircleColor(Color.WHITE)


                                            // A circle radius of 5 with a hole radius of 4 in the
                                            // line color draws a 1-unit white ring around a filled
                                            // dot. The highlight line is dashed, 6 on and 4 off.
                                            highLightColor = Color.parseColor("#BCB1F4")
                                            enableDashedHighlightLine(6f, 4f, 0f)
                                        }.let {
                                            // Per-point value text is turned off, so 9 is the text
                                            // size only if values are turned on again.
                                            LineData(it).apply {
                                                setValueTextSize(9f)
                                                setDrawValues(false)
                                            }
                                        }.also {
                                            this@apply.data = it
                                        }

                                        // X axis labels sit at the bottom with no grid lines.
                                        this@apply.xAxis.apply {
                                            setDrawGridLines(false)
                                            position = XAxis.XAxisPosition.BOTTOM
                                            axisLineColor = Color.parseColor("#DDDDDD")
                                            textColor = Color.parseColor("#999999")

                                            // Label count is capped at 4: 10 points give 4 labels,
                                            // 2 points give 2.
                                            labelCount =
                                                chartData.run { if (size > 4) 4 else size }
                                            granularity = 1f
                                            axisMinimum = 0f
                                            axisMaximum = chartData.size.toFloat() - 1
                                            setDrawLabels(true)
                                            // Granularity 1 and the range 0..size-1 keep labels on
                                            // whole indices; the formatter maps each index back to
                                            // its x string and returns "" outside the list. With a
                                            // single point the minimum and maximum are both 0.
                                            valueFormatter = object : ValueFormatter() {
                                                override fun getFormattedValue(value: Float): String =
                                                    chartData.getOrNull(value.toInt())?.x ?: ""
                                            }
                                        }

                                        // The zero line is drawn in the axis color. With
                                        // axisMinimum taken from min, the axis never starts above
                                        // 0.
                                        this@apply.axisLeft.apply {
                                            setDrawGridLines(false)
                                            setDrawZeroLine(true)
                                            granularity = 1f
                                            axisMinimum = min

                                            axisLineColor = Color.parseColor("#DDDDDD")
                                            textColor = Color.parseColor("#999999")
                                            zeroLineColor = Color.parseColor("#DDDDDD")
                                        }
                                    }

                                    // After clear() on an empty list data is null, so the safe
                                    // call skips; either way the chart recalculates its ranges and
                                    // redraws.
                                    this.data?.notifyDataChanged()
                                    this@apply.notifyDataSetChanged()
                                    this@apply.invalidate()
                                }
                            }
                        }

                        "uniqueProfileViews" -> {
                            // Same build as the "profileViews" branch, drawn into
                            // visitorCountChartView. Each chart's formatter closes over its own
                            // list.
                            data.chartData?.let { chartData ->
                                v.findViewById<LineChart>(R.id.visitorCountChartView).apply {
                                    this.data?.run {
                                        try {
                                            this.clearValues()
                                            this@apply.notifyDataSetChanged()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }

                                    this@apply.clear()

                                    if (chartData.isNotEmpty()) {

                                        // Example: y values 12, 0, 7 give min 0 and entries at x
                                        // 0, 1, 2.
                                        var min: Float = 0F
                                        val valueList = ArrayList<Entry>().apply {
                                            chartData.forEachIndexed { index, chartDataInfo ->
                                                min = minOf(
                                                    chartDataInfo.y.toFloat(),
                                                    min
                                                )
                                                add(
                                                    Entry(
                                                        index.toFloat(),
                                                        chartDataInfo.y.toFloat(),
                                                        ChartMarkViewData(
                                                            0,
                                                            chartDataInfo.x,
                                                            chartDataInfo.rate
                                                        )
                                                    )
                                                )
                                            }
                                        }
                                        LineDataSet(valueList, "").apply {
                                            mode = LineDataSet.Mode.LINEAR

                                            fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                                            color = Color.parseColor("#BCB1F4")
                                            lineWidth = 2f
                                            setDrawFilled(true)

                                            // Example: 30 daily points are more than 7, so no
                                            // circles are drawn.
                                            if (this.entryCount > 7) {
                                                this.setDrawCircles(false)
                                            } else {
                                                this.setDrawCircles(true)
                                            }

                                            setCircleHoleColor(Color.parseColor("#BCB1F4"))
                                            circleRadius = 5f
                                            circleHoleRadius = 4f
                                            setCircleColor(Color.WHITE)


                                            highLightColor = Color.parseColor("#BCB1F4")
                                            enableDashedHighlightLine(6f, 4f, 0f)
                                        }.let {
                                            LineData(it).apply {
                                                setValueTextSize(9f)
                                                setDrawValues(false)
                                            }
                                        }.also {
                                            this@apply.data = it
                                        }

                                        this@apply.xAxis.apply {
                                            setDrawGridLines(false)
                                            position = XAxis.XAxisPosition.BOTTOM
                                            axisLineColor = Color.parseColor("#DDDDDD")
                                            textColor = Color.parseColor("#999999")

                                            // Example: 30 points give labelCount 4 and axisMaximum
                                            // 29.
                                            labelCount =
                                                chartData.run { if (size > 4) 4 else size }
                                            granularity = 1f
                                            axisMinimum = 0f
                                            axisMaximum = chartData.size.toFloat() - 1
                                            setDrawLabels(true)
                                            valueFormatter = object : ValueFormatter() {
                                                override fun getFormattedValue(value: Float): String =
                                                    chartData.getOrNull(value.toInt())?.x ?: ""
                                            }
                                        }

                                        this@apply.axisLeft.apply {
                                            setDrawGridLines(false)
                                            setDrawZeroLine(true)
                                            granularity = 1f
                                            axisMinimum = min

                                            axisLineColor = Color.parseColor("#DDDDDD")
                                            textColor = Color.parseColor("#999999")
                                            zeroLineColor = Color.parseColor("#DDDDDD")
                                        }
                                    }

                                    this.data?.notifyDataChanged()
                                    this@apply.notifyDataSetChanged()
                                    this@apply.invalidate()
                                }
                            }
                        }

                        "postCount" -> {
                            // Stored only; drawn when pushCountLayout is clicked.
                            aggregationChartDataMap["postCount"] = data.chartData
                        }

                        "engagement" -> {
                            // Stored for the interactionsCountLayout tile, which initData makes
                            // GONE.
                            aggregationChartDataMap["engagement"] = data.chartData
                        }

                        "commentCount" -> {
                            aggregationChartDataMap["commentCount"] = data.chartData
                        }

                        "shareCount" -> {
                            aggregationChartDataMap["shareCount"] = data.chartData
                        }

                        "favouriteCount" -> {
                            aggregationChartDataMap["favouriteCount"] = data.chartData

                            // Clicking the favourite tile here draws the series just stored into
                            // the interaction chart straight away.
                            findViewById<LinearLayoutCompat>(R.id.favouriteCountLayout).callOnClick()
                        }

                        "clickCount" -> {
                            aggregationChartDataMap["clickCount"] = data.chartData
                        }

                        "participate" -> {
                            aggregationChartDataMap["participate"] = data.chartData
                        }

                        "postImpression" -> {
                            aggregationChartDataMap["postImpression"] = data.chartData
                        }

                        "fansCount" -> {
                            aggregationChartDataMap["fansCount"] = data.chartData

                            // The same for the top group: fansTotalCountLayout becomes selected
                            // and chartView shows the "fansCount" series.
                            findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).callOnClick()
                        }

                        "fansGrowth" -> {
                            // Stored for fansCountLayout; drawn only when that tile is clicked.
                            aggregationChartDataMap["fansGrowth"] = data.chartData
                        }
                    }
                }
            }
        }

    }

    /**
     * Handles follower distributions: two ranking lists (country, seniority), two bar charts
     * (industry, function) and one pie chart (staff count range). Unknown names reach the empty
     * else branch.
     */
    override fun setBarChartData(chartData: ChartEntity) {
        v.apply {
            chartData.data?.let {
                it.forEach { data ->
                    when (data.name) {
                        "fans_country" -> {
                            // hasData is true only for a non-null, non-empty list. A null
                            // chartData gives null and an empty list gives false; both lead to the
                            // empty view below.
                            val hasData = data.chartData?.let { chartData ->
                                if (chartData.isNotEmpty()) {
                                    // A new DataCenterRankingAdapter is set on each non-empty
                                    // response, with 0 as its third argument for the country list.
                                    findViewById<RecyclerView>(R.id.countryRankingListView).apply {
                                        adapter =
                                            DataCenterRankingAdapter(
                                                chartData,
                                                mActivity as AppCompatActivity,
                                                0
                                            ).apply {
                                                chartData.forEach { }
                                            }
                                    }

                                    true
                                } else {
                                    false
                                }
                            }
                            // The != true test treats null and false the same way.
                            if (hasData != true) {
                                v.findViewById<RecyclerView>(R.id.countryRankingListView).visibility =
                                    View.GONE
                                v.findViewById<AppCompatTextView>(R.id.countryRankingEmptyView).visibility =
                                    View.VISIBLE
                            } else {
                                v.findViewById<RecyclerView>(R.id.countryRankingListView).visibility =
                                    View.VISIBLE
                                v.findViewById<AppCompatTextView>(R.id.countryRankingEmptyView).visibility =
                                    View.GONE
                            }
                        }

                        "fansIndustry" -> {
                            // A null list leaves the industry chart as it was; an empty list
                            // clears it to the no-data text.
                            data.chartData?.let { chartData ->
                                v.findViewById<BarChart>(R.id.industryChartView).apply {
                                    this.data?.run {
                                        try {
                                            this.clearValues()
                                            this@apply.notifyDataSetChanged()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }

                                    // As with the line charts, the old values are emptied in
                                    // try/catch and the data object is then removed.
                                    this@apply.clear()

                                    if (chartData.isNotEmpty()) {

                                        // Bars use the list index as x and the value as height;
                                        // the payload holds the category and the proportion
                                        // string. min floors the axis at 0 or below: values 8 and
                                        // 3 give an axis starting at 0.
                                        var min: Float = 0F
                                        val valueList = ArrayList<BarEntry>().apply {
                                            chartData.forEachIndexed { index, chartDataInfo ->
                                                min = minOf(chartDataInfo.value.toFloat(), min)
                                                add(
                                                    BarEntry(
                                                        index.toFloat(),
                                                        chartDataInfo.value.toFloat(),
                                                        ChartMarkViewData(
                                                            0,
                                                            chartDataInfo.category,
                                                            chartDataInfo.proportion
                                                        )
                                                    )
                                                )
                                            }
                                        }
                                        // A highlight alpha of 50 out of 255 makes the selected
                                        // bar's overlay translucent.
                                        BarDataSet(valueList, "").apply {
                                            color = Color.parseColor("#BCB1F4")

                                            highLightAlpha = 50

                                        }.let {
                                            // barWidth is in x-axis units, so each bar fills 0.3
                                            // of its one-index slot.
                                            BarData(it).apply {
                                                setValueTextSize(9f)
                                                setDrawValues(false)
                                                barWidth = 0.3f
                                            }
                                        }.also {
                                            this@apply.data = it
                                        }

                                        // Unlike the line charts, no x-axis minimum or maximum is
                                        // set here.
                                        this@apply.xAxis.apply {
                                            setDrawGridLines(false)
                                            position = XAxis.XAxisPosition.BOTTOM
                                            axisLineColor = Color.parseColor("#DDDDDD")
                                            textColor = Color.parseColor("#999999")

                                            granularity = 1f
                                            labelCount = chartData.size
                                            setDrawLabels(true)
                                            // Every category gets a label (labelCount = size),
                                            // rotated 40 degrees; the formatter maps an index to
                                            // its category and returns "" outside the list.
                                            labelRotationAngle = 40f
                                            valueFormatter = object : ValueFormatter() {
                                                override fun getFormattedValue(value: Float): String =
                                                    chartData.getOrNull(value.toInt())?.category ?: ""
                                            }
                                        }

                                        this@apply.axisLeft.apply {
                                            setDrawGridLines(false)
                                            setDrawZeroLine(true)
                                            granularity = 1f
                                            axisMinimum = min
                                            axisLineColor = Color.parseColor("#DDDDDD")
                                            textColor = Color.parseColor("#999999")
                                            zeroLineColor = Color.parseColor("#DDDDDD")
                                        }
                                    }

                                    this.data?.notifyDataChanged()
                                    this@apply.notifyDataSetChanged()
                                    this@apply.invalidate()
                                }
                            }
                        }

                        "fansFunction" -> {
                            // Same steps as "fansIndustry", drawn into categoryChartView.
                            data.chartData?.let { chartData ->
                                v.findViewById<BarChart>(R.id.categoryChartView).apply {
                                    this.data?.run {
                                        try {
                                            this.clearValues()
                                            this@apply.notifyDataSetChanged()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }

                                    this@apply.clear()

                                    if (chartData.isNotEmpty()) {

                                        var min: Float = 0F
                                        val valueList = ArrayList<BarEntry>().apply {
                                            chartData.forEachIndexed { index, chartDataInfo ->
                                                min = minOf(chartDataInfo.value.toFloat(), min)
                                                add(
                                                    BarEntry(
                                                        index.toFloat(),
                                                        chartDataInfo.value.toFloat(),
                                                        ChartMarkViewData(
                                                            0,
                                                            chartDataInfo.category,
                                                            chartDataInfo.proportion
                                                        )
                                                    )
                                                )
                                            }
                                        }
                                        BarDataSet(valueList, "").apply {
                                            color = Color.parseColor("#BCB1F4")

                                            highLightAlpha = 50

                                        }.let {
                                            BarData(it).apply {
                                                setValueTextSize(9f)
                                                setDrawValues(false)
                                                barWidth = 0.3f

                                            }
                                        }.also {
                                            this@apply.data = it
                                        }

                                        this@apply.xAxis.apply {
                                            setDrawGridLines(false)
                                            position = XAxis.XAxisPosition.BOTTOM
                                            axisLineColor = Color.parseColor("#DDDDDD")
                                            textColor = Color.parseColor("#999999")

                                            granularity = 1f
                                            labelCount = chartData.size
                                            setDrawLabels(true)
                                            labelRotationAngle = 40f
                                            valueFormatter = object : ValueFormatter() {
                                                override fun getFormattedValue(value: Float): String =
                                                    chartData.getOrNull(value.toInt())?.category ?: ""
                                            }
                                        }

                                        this@apply.axisLeft.apply {
                                            setDrawGridLines(false)
                                            setDrawZeroLine(true)
                                            granularity = 1f
                                            axisMinimum = min
                                            axisLineColor = Color.parseColor("#DDDDDD")
                                            textColor = Color.parseColor("#999999")
                                            zeroLineColor = Color.parseColor("#DDDDDD")
                                        }
                                    }

                                    this.data?.notifyDataChanged()
                                    this@apply.notifyDataSetChanged()
                                    this@apply.invalidate()
                                }
                            }
                        }

                        "fansSeniority" -> {
                            // Seniority ranking: same rule as the country list, with 1 as the
                            // adapter's third argument.
                            val hasData = data.chartData?.let { chartData ->
                                if (chartData.isNotEmpty()) {
                                    // This list gets a new LinearLayoutManager on every non-empty
                                    // response, unlike the country list, which got one in
                                    // initData.
                                    findViewById<RecyclerView>(R.id.experienceRankingListView).apply {
                                        layoutManager = LinearLayoutManager(mActivity)
                                        adapter =
                                            DataCenterRankingAdapter(
                                                chartData,
                                                mActivity as AppCompatActivity,
                                                1
                                            ).apply {
                                                chartData.forEach { }
                                            }
                                    }

                                    true

                                } else {
                                    false
                                }
                            }
                            if (hasData != true) {
                                v.findViewById<RecyclerView>(R.id.experienceRankingListView).visibility =
                                    View.GONE
                                v.findViewById<AppCompatTextView>(R.id.experienceRankingEmptyView).visibility =
                                    View.VISIBLE
                            } else {
                                v.findViewById<RecyclerView>(R.id.experienceRankingListView).visibility =
                                    View.VISIBLE
                                v.findViewById<AppCompatTextView>(R.id.experienceRankingEmptyView).visibility =
                                    View.GONE
                            }
                        }

                        "fansStaffCountRange" -> {
                            // A null list changes nothing; an empty list clears the pie to the
                            // no-data text.
                            data.chartData?.let { chartData ->
                                v.findViewById<PieChart>(R.id.scaleChartView).apply {
                                    // clear() alone removes the old data; this branch has no
                                    // clearValues step.
                                    this@apply.clear()

                                    if (chartData.isNotEmpty()) {


                                        // Each slice value is the proportion string with every "%"
                                        // removed, parsed as a float, so "12.5%" becomes 12.5. The
                                        // label is the item's value plus a fixed suffix. Items
                                        // with an empty proportion are skipped, and a proportion
                                        // that does not parse makes toFloat throw.
                                        PieDataSet(
                                            ArrayList<PieEntry>().apply {
                                                chartData.forEach { chartDataInfo ->
                                                    //提交数据前进行判空操作
                                                    if (chartDataInfo.proportion.isNotEmpty()) {
                                                        add(
                                                            PieEntry(
                                                                chartDataInfo.proportion.replace("%","").toFloat(),
                                                                "${chartDataInfo.value}人"
                                                            )
                                                        )
                                                    }
                                                }
                                            }, ""
                                        ).apply {
                                            // resetColors drops the default colors, then one color
                                            // is added per source item: indices 0 to 8 take nine
                                            // theme shades in order, and every later item takes
                                            // colorTheme_10. Slices use the list in their own
                                            // order.
                                            resetColors()
                                            for (i in chartData.indices) {
                                                when (i) {
                                                    0 -> addColor(mActivity.resources.getColor(R.color.colorTheme))
                                                    1 -> addColor(mActivity.resources.getColor(R.color.colorTheme_90))
                                                    2 -> addColor(mActivity.resources.getColor(R.color.colorTheme_80))
                                                    3 -> addColor(mActivity.resources.getColor(R.color.colorTheme_70))
                                                    4 -> addColor(mActivity.resources.getColor(R.color.colorTheme_60))
                                                    5 -> addColor(mActivity.resources.getColor(R.color.colorTheme_50))
                                                    6 -> addColor(mActivity.resources.getColor(R.color.colorTheme_40))
                                                    7 -> addColor(mActivity.resources.getColor(R.color.colorTheme_30))
                                                    8 -> addColor(mActivity.resources.getColor(R.color.colorTheme_20))
                                                    else -> addColor(mActivity.resources.getColor(R.color.colorTheme_10))
                                                }
                                            }

                                            // Value lines start at 85% of the slice radius and
                                            // lead out through two 0.4-length segments.
                                            // yValuePosition puts the percentage text outside the
                                            // slice at their end.
                                            valueLinePart1OffsetPercentage = 85f
                                            valueLinePart1Length = 0.4f
                                            valueLinePart2Length = 0.4f
                                            valueLineColor = Color.parseColor("#333333")
                                            yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                                        }.let {
                                            PieData(it).also { pieData ->
                                                pieData.setDrawValues(true)
                                                // PercentFormatter bound to this chart adds the
                                                // percent sign to the values produced by
                                                // setUsePercentValues in initData.
                                                pieData.setValueFormatter(PercentFormatter(this@apply))
                                                pieData.setValueTextColor(Color.parseColor("#333333"))
                                                pieData.setValueTextSize(11f)
                                            }
                                        }.also {
                                            this@apply.data = it
                                        }

                                    }

                                    this@apply.invalidate()
                                }
                            }
                        }



                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * No-op override; nothing in this class draws grouped bars.
     */
    override fun setGroupBarChartData(chartData: ChartEntity) {
    }

    /**
     * No-op; the most-post views that initData hides stay hidden.
     */
    override fun setHotPost(data: ArrayList<CommentToPostDetailModel>) {
    }

    /**
     * The map-based variant is also a no-op.
     */
    override fun setHotPost(hostPostData: HashMap<String, CommentToPostDetailModel>) {
    }

    /**
     * No-op; postRecyclerView stays hidden.
     */
    override fun setPostList(data: ArrayList<CommentToPostDetailModel>) {
    }

    /**
     * Turns a signed rate string into an unsigned label with an arrow. Null, empty or "-" hides
     * the view but keeps its space (INVISIBLE). Otherwise every "-" is removed: "-12.5%" shows
     * "12.5%" with the down arrow, "8%" shows with the up arrow, and "0%", "0.0%", "-0%" and
     * "-0.0%" show "0%" with no arrow. Other zero spellings such as "0.00%" are not in that list
     * and take the up arrow.
     */
    private fun setPercentViewData(value: String?, view: AppCompatTextView) {
        // The check uses the raw value, so a lone "-" hides the view instead of being stripped to
        // empty text.
        if (value.isNullOrEmpty() || value == "-") {
            view.visibility = View.INVISIBLE
        } else {
            // Text, padding, color and visibility are set again on every call because the same
            // view is reused for each response.
            view.text = value.replace("-","")
            view.compoundDrawablePadding = dp2px(mActivity, 2f)
            view.setTextColor(Color.parseColor("#999999"))
            view.visibility = View.VISIBLE
            // The zero case removes any arrow left by an earlier response and puts back the "0%"
            // text that stripping the sign would otherwise have changed.
            if (value == "0%" || value == "0.0%" || value == "-0%" || value == "-0.0%") {
                view.setCompoundDrawablesRelative(null, null, null, null)
                view.text = "0%"
            } else if (value.contains("-")) {
                // setCompoundDrawablesRelative uses the drawable's current bounds, so they are set
                // to the intrinsic size first. A missing resource gives null, which leaves the
                // start drawable empty.
                AppCompatResources.getDrawable(mActivity, R.mipmap.icon_statistics_arrow_down)
                    ?.apply {
                        setBounds(
                            0,
                            0,
                            intrinsicWidth,
                            intrinsicHeight
                        )
                    }
                    .also {
                        view.setCompoundDrawablesRelative(it, null, null, null)
                    }
            } else {
                // The up arrow for positive rates goes through the same bounds-then-set steps.
                AppCompatResources.getDrawable(mActivity, R.mipmap.icon_statistics_arrow_up)?.apply {
                        setBounds(
                            0,
                            0,
                            intrinsicWidth,
                            intrinsicHeight
                        )
                    }
                    .also {
                        view.setCompoundDrawablesRelative(it, null, null, null)
                    }
            }
        }

    }

    /**
     * Draws one stored series into the chart chosen by type: 1 is chartView, 2 is
     * dataLayoutInteractionsChartView, anything else does nothing. The chart ends VISIBLE only for
     * a non-null, non-empty list. A null list hides it without clearing; an empty list clears it
     * and hides it.
     */
    private fun changeAggregationChart(chartData: ArrayList<ChartDataInfo>?, type: Int) {
        when (type) {
            1 -> {
                v.findViewById<LineChart>(R.id.chartView).apply {
                    // isDataEmpty stays null when chartData is null; otherwise it is set to
                    // whether the list has items.
                    var isDataEmpty: Boolean? = null
                    // The old data is only removed when a list, even an empty one, is given.
                    chartData?.let {
                        this.data?.run {
                            try {
                                this.clearValues()
                                this@apply.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // After clear() the chart has no data object until the new LineData is set
                        // below.
                        this@apply.clear()

                        // Set before the rebuild, so the visibility check at the end sees it. true
                        // means the list has items.
                        isDataEmpty = it.isNotEmpty()
                        if (it.isNotEmpty()) {

                            // Same point build as the visitor charts: x is the index and y the
                            // value, the payload carries the x label and rate, and min floors the
                            // y axis at 0 or below.
                            var min: Float = 0F
                            val valueList = ArrayList<Entry>().apply {
                                chartData.forEachIndexed { index, chartDataInfo ->
                                    min = minOf(
                                        chartDataInfo.y.toFloat(),
                                        min
                                    )
                                    add(
                                        Entry(
                                            index.toFloat(),
                                            chartDataInfo.y.toFloat(),
                                            ChartMarkViewData(
                                                0,
                                                chartDataInfo.x,
                                                chartDataInfo.rate
                                            )
                                        )
                                    )
                                }
                            }
                            LineDataSet(valueList, "").apply {
                                mode = LineDataSet.Mode.LINEAR

                                fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                                color = Color.parseColor("#BCB1F4")
                                lineWidth = 2f
                                setDrawFilled(true)

                                if (this.entryCount > 7) {
                                    this.setDrawCircles(false)
                                } else {
                                    this.setDrawCircles(true)
                                }

                                setCircleHoleColor(Color.parseColor("#BCB1F4"))
                                circleRadius = 5f
                                circleHoleRadius = 4f
                                setCircleColor(Color.WHITE)


                                highLightColor = Color.parseColor("#BCB1F4")
                                enableDashedHighlightLine(6f, 4f, 0f)
                            }.let {
                                LineData(it).apply {
                                    setValueTextSize(9f)
                                    setDrawValues(false)
                                }
                            }.also {
                                this@apply.data = it
                            }

                            // Same axis rules as the visitor charts: at most 4 labels, whole-index
                            // granularity, range 0..size-1.
                            this@apply.xAxis.apply {
                                setDrawGridLines(false)
                                position = XAxis.XAxisPosition.BOTTOM
                                axisLineColor = Color.parseColor("#DDDDDD")
                                textColor = Color.parseColor("#999999")

                                labelCount =
                                    chartData.run { if (size > 4) 4 else size }
                                granularity = 1f
                                axisMinimum = 0f
                                axisMaximum = chartData.size.toFloat() - 1
                                setDrawLabels(true)
                                // The formatter closes over this call's list, so each tile click
                                // installs a new formatter for its own series.
                                valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String =
                                        it.getOrNull(value.toInt())?.x ?: ""
                                }
                            }

                            this@apply.axisLeft.apply {
                                setDrawGridLines(false)
                                setDrawZeroLine(true)
                                granularity = 1f
                                axisMinimum = min

                                axisLineColor = Color.parseColor("#DDDDDD")
                                textColor = Color.parseColor("#999999")
                                zeroLineColor = Color.parseColor("#DDDDDD")
                            }
                        }

                        this.data?.notifyDataChanged()
                        this@apply.notifyDataSetChanged()
                        this@apply.invalidate()
                    }

                    // Visibility is set last, after the data and the redraw.
                    if (isDataEmpty != true) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }

                }
            }

            // Type 2 repeats the same steps for the interaction chart.
            2 -> {
                v.findViewById<LineChart>(R.id.dataLayoutInteractionsChartView).apply {
                    var isDataEmpty: Boolean? = null
                    chartData?.let {
                        this.data?.run {
                            try {
                                this.clearValues()
                                this@apply.notifyDataSetChanged()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        this@apply.clear()

                        // Example: an empty "shareCount" list clears the chart and sets false
                        // here, so the chart ends GONE.
                        isDataEmpty = it.isNotEmpty()
                        if (it.isNotEmpty()) {

                            var min: Float = 0F
                            val valueList = ArrayList<Entry>().apply {
                                chartData.forEachIndexed { index, chartDataInfo ->
                                    min = minOf(
                                        chartDataInfo.y.toFloat(),
                                        min
                                    )
                                    add(
                                        Entry(
                                            index.toFloat(),
                                            chartDataInfo.y.toFloat(),
                                            ChartMarkViewData(
                                                0,
                                                chartDataInfo.x,
                                                chartDataInfo.rate
                                            )
                                        )
                                    )
                                }
                            }
                            LineDataSet(valueList, "").apply {
                                mode = LineDataSet.Mode.LINEAR

                                fillDrawable = mActivity.getDrawable(R.drawable.interactions_chart_fill)
                                color = Color.parseColor("#BCB1F4")
                                lineWidth = 2f
                                setDrawFilled(true)

                                if (this.entryCount > 7) {
                                    this.setDrawCircles(false)
                                } else {
                                    this.setDrawCircles(true)
                                }

                                setCircleHoleColor(Color.parseColor("#BCB1F4"))
                                circleRadius = 5f
                                circleHoleRadius = 4f
                                setCircleColor(Color.WHITE)


                                highLightColor = Color.parseColor("#BCB1F4")
                                enableDashedHighlightLine(6f, 4f, 0f)
                            }.let {
                                LineData(it).apply {
                                    setValueTextSize(9f)
                                    setDrawValues(false)
                                }
                            }.also {
                                this@apply.data = it
                            }

                            this@apply.xAxis.apply {
                                setDrawGridLines(false)
                                position = XAxis.XAxisPosition.BOTTOM
                                axisLineColor = Color.parseColor("#DDDDDD")
                                textColor = Color.parseColor("#999999")

                                labelCount =
                                    chartData.run { if (size > 4) 4 else size }
                                granularity = 1f
                                axisMinimum = 0f
                                // Example: 7 points give axisMaximum 6, labelCount 4 and circles
                                // on each point.
                                axisMaximum = chartData.size.toFloat() - 1
                                setDrawLabels(true)
                                valueFormatter = object : ValueFormatter() {
                                    override fun getFormattedValue(value: Float): String =
                                        it.getOrNull(value.toInt())?.x ?: ""
                                }
                            }

                            this@apply.axisLeft.apply {
                                setDrawGridLines(false)
                                setDrawZeroLine(true)
                                granularity = 1f
                                axisMinimum = min

                                axisLineColor = Color.parseColor("#DDDDDD")
                                textColor = Color.parseColor("#999999")
                                zeroLineColor = Color.parseColor("#DDDDDD")
                            }
                        }

                        this.data?.notifyDataChanged()
                        this@apply.notifyDataSetChanged()
                        this@apply.invalidate()
                    }

                    // GONE rather than INVISIBLE, so the chart takes no space while it is hidden.
                    if (isDataEmpty != true) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                    }

                }
            }

            else -> {
            }
        }
    }

    /**
     * Removes the highlight, and with it the marker, from the six line and bar charts; the pie
     * chart is not included. Every chart's selection listener calls this first, so at most one
     * chart shows a marker at a time.
     */
    private fun clearChartMarkerView() {
        v.apply {
            findViewById<BarChart>(R.id.categoryChartView).highlightValue(null)
            findViewById<BarChart>(R.id.industryChartView).highlightValue(null)
            findViewById<LineChart>(R.id.visitorCountChartView).highlightValue(null)
            findViewById<LineChart>(R.id.profileViewsCountChartView).highlightValue(null)
            findViewById<LineChart>(R.id.dataLayoutInteractionsChartView).highlightValue(null)
            findViewById<LineChart>(R.id.chartView).highlightValue(null)
        }
    }

    /**
     * init is the construction path that also runs setup.
     */
    companion object {
        /**
         * The instance is built, initData sets up views and charts, and setOnClickListener then
         * wires the listeners. Calling the primary constructor alone skips both steps; no other
         * member of this class performs them.
         */
        fun init(mActivity: OauthChartActivity, v: View) : ObserveLinkedinAnalysisSetDataUtil {
            return ObserveLinkedinAnalysisSetDataUtil(mActivity, v).apply {
                initData()
                setOnClickListener()
            }
        }
    }
}
