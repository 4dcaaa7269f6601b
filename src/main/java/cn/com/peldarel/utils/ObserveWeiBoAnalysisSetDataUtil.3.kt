package cn.com.peldarel.utils

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import cn.com.peldarel.R
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.LineChart

/**
 * Holds the root view and serves as the one click listener for every control registered below, so
 * each id passed here must exist in that view's layout.
 */
class ObserveWeiBoAnalysisSetDataUtil(
    private val v : View
) : BaseAnalysisSetDataUtil(), View.OnClickListener {

    /**
     * 清除各图表的选中高亮状态
     */
    private fun clearChartMarkerView() {
        // Passing null to highlightValue clears the current selection, which also hides the
        // chart's marker. The type given to findViewById must match the widget class in the
        // layout, or the cast fails at runtime.
        v.findViewById<CombinedChart>(R.id.effectChartView).highlightValue(null)
        v.findViewById<CombinedChart>(R.id.readChartView).highlightValue(null)
        v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).highlightValue(null)
        v.findViewById<CombinedChart>(R.id.clickChartView).highlightValue(null)

        // These charts are not all the same class, so each lookup uses the type that matches its
        // own layout entry.
        v.findViewById<LineChart>(R.id.fansHourActiveChartView).highlightValue(null)
        v.findViewById<CombinedChart>(R.id.videoPlayChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.fansInfoCountChartView).highlightValue(null)

        v.findViewById<BarChart>(R.id.fansDayActiveChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.chartView).highlightValue(null)
    }

    /**
     * Every view is registered with this same listener, so onClick has to tell them apart by view
     * id. Adding a clickable view means registering it here and handling its id there. Calling
     * this again replaces each view's listener rather than adding a second one, so repeat calls do
     * not cause double handling.
     */
    private fun setOnClickListener() {
        v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setOnClickListener(this)     //粉丝数
        v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setOnClickListener(this)         //推送数
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.timeView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.view1).setOnClickListener(this)

        v.findViewById<LinearLayoutCompat>(R.id.fansNetIncreaseCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansIncreaseCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansReduceCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansTakeOffCountLayout).setOnClickListener(this)

        v.findViewById<LinearLayoutCompat>(R.id.overviewAttentionView).setOnClickListener(this)    //总览/重点指标

        v.findViewById<LinearLayoutCompat>(R.id.dataAttentionLayout).setOnClickListener(this)       //数据/重点指标
        v.findViewById<LinearLayoutCompat>(R.id.effectAttentionLayout).setOnClickListener(this)     //效果/重点指标
        v.findViewById<LinearLayoutCompat>(R.id.fansAttentionLayout).setOnClickListener(this)       //粉丝/重点指标

        // Each legend row is clickable as a whole, so taps anywhere on the row reach the listener,
        // not only on its label.
        v.findViewById<ConstraintLayout>(R.id.readCountLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.readPersonCountLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.commentLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.engagementLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.shareLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.praiseLegendLayout).setOnClickListener(this)

        v.findViewById<ConstraintLayout>(R.id.clickLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.picClickLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.linkClickLegendLayout).setOnClickListener(this)

        v.findViewById<ConstraintLayout>(R.id.videoPlayLegend).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.videoPlayPersonLegendLayout).setOnClickListener(this)

        v.findViewById<ConstraintLayout>(R.id.influenceLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.livenessLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.propagationLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.coverageLegendLayout).setOnClickListener(this)

        // Each section title and its hint icon are registered as a pair under the same label, so
        // both can lead to the same action.
        v.findViewById<AppCompatTextView>(R.id.view01).setOnClickListener(this)    //粉丝增长趋势
        v.findViewById<AppCompatImageView>(R.id.fansDataHintView).setOnClickListener(this)    //粉丝增长趋势
        v.findViewById<AppCompatTextView>(R.id.view02).setOnClickListener(this)    //粉丝日活跃
        v.findViewById<AppCompatImageView>(R.id.fansDayActiveInfoHintView).setOnClickListener(this)    //粉丝日活跃
        v.findViewById<AppCompatTextView>(R.id.view03).setOnClickListener(this)    //粉丝活跃时间段
        v.findViewById<AppCompatImageView>(R.id.fansHourActiveInfoHintView).setOnClickListener(this)    //粉丝活跃时间段

        v.findViewById<AppCompatTextView>(R.id.view04).setOnClickListener(this)    //数据-重点关注
        v.findViewById<AppCompatImageView>(R.id.dataAttentionHintView).setOnClickListener(this)    //数据-重点关注
        v.findViewById<AppCompatTextView>(R.id.view05).setOnClickListener(this)    //数据-互动量详情
        v.findViewById<AppCompatImageView>(R.id.dataInteractionsCountHintView).setOnClickListener(this)    //数据-互动量详情
        v.findViewById<AppCompatTextView>(R.id.view06).setOnClickListener(this)    //阅读点击详情
        v.findViewById<AppCompatImageView>(R.id.clickCountHintView).setOnClickListener(this)    //阅读点击详情

        v.findViewById<AppCompatTextView>(R.id.view10).setOnClickListener(this)    //视频播放详情
        v.findViewById<AppCompatImageView>(R.id.playCountHintView).setOnClickListener(this)    //视频播放详情

        v.findViewById<AppCompatTextView>(R.id.view13).setOnClickListener(this)    //推文效果
        v.findViewById<AppCompatImageView>(R.id.postHintView).setOnClickListener(this)    //推文效果
        v.findViewById<AppCompatTextView>(R.id.view14).setOnClickListener(this)    //效果评价
        v.findViewById<AppCompatImageView>(R.id.effectHintView).setOnClickListener(this)    //效果评价
    }
}
