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
 * Every registered view shares this one listener, so clicks can be told apart only by the view
 * passed to onClick.
 */
class WeiBoAnalysisSetDataUtil(private val v: View) : BaseAnalysisSetDataUtil(), View.OnClickListener {
    /***
     * 清空点击效果
     */
    private fun clearChartMarkerView() {
        // Passing null clears the chart's current highlight, which also hides any marker view
        // shown for it; each chart has to be reset on its own.
        v.findViewById<CombinedChart>(R.id.effectChartView).highlightValue(null)
        v.findViewById<CombinedChart>(R.id.readChartView).highlightValue(null)
        v.findViewById<CombinedChart>(R.id.dataInteractionsChartView).highlightValue(null)
        v.findViewById<CombinedChart>(R.id.clickChartView).highlightValue(null)
        // The type argument must match the chart class in the layout, which here is LineChart or
        // BarChart rather than CombinedChart; a wrong type throws ClassCastException.
        v.findViewById<LineChart>(R.id.fansHourActiveChartView).highlightValue(null)
        v.findViewById<CombinedChart>(R.id.videoPlayChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.fansInfoCountChartView).highlightValue(null)
        v.findViewById<BarChart>(R.id.fansDayActiveChartView).highlightValue(null)
        v.findViewById<LineChart>(R.id.chartView).highlightValue(null)
    }

    /***
     * 设置点击事件
     */
    private fun setOnClickListener() {
        // Lookups search only under v, so every id must exist in that layout; a missing id returns
        // null and this call then throws NullPointerException.
        v.findViewById<LinearLayoutCompat>(R.id.fansCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.pushCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.interactionsCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansTotalCountLayout).setOnClickListener(this)
        // The time text and the icon beside it are both registered, so a tap on either reaches
        // this listener.
        v.findViewById<AppCompatTextView>(R.id.timeView).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.view1).setOnClickListener(this)

        v.findViewById<LinearLayoutCompat>(R.id.fansNetIncreaseCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansIncreaseCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansReduceCountLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansTakeOffCountLayout).setOnClickListener(this)

        v.findViewById<LinearLayoutCompat>(R.id.overviewAttentionView).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.dataAttentionLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.effectAttentionLayout).setOnClickListener(this)
        v.findViewById<LinearLayoutCompat>(R.id.fansAttentionLayout).setOnClickListener(this)

        //图例
        v.findViewById<ConstraintLayout>(R.id.readCountLegendLayout).setOnClickListener(this)
        // The whole legend row is registered, not just its label, so the full row area responds to
        // taps.
        v.findViewById<ConstraintLayout>(R.id.readPersonCountLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.commentLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.engagementLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.shareLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.praiseLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.clickLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.picClickLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.linkClickLegendLayout).setOnClickListener(this)
        // This id has no Layout suffix, but the view must still be a ConstraintLayout for the cast
        // to succeed.
        v.findViewById<ConstraintLayout>(R.id.videoPlayLegend).setOnClickListener(this)//视频播放
        v.findViewById<ConstraintLayout>(R.id.videoPlayPersonLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.influenceLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.livenessLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.propagationLegendLayout).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.coverageLegendLayout).setOnClickListener(this)

        // Each label is registered together with the hint icon on the next line, so a tap on
        // either reaches this listener.
        v.findViewById<AppCompatTextView>(R.id.view01).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.fansDataHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.view02).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.fansDayActiveInfoHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.view03).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.fansHourActiveInfoHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.view04).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.dataAttentionHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.view05).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.dataInteractionsCountHintView).setOnClickListener(this)
        v.findViewById<AppCompatTextView>(R.id.view06).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.clickCountHintView).setOnClickListener(this)

        v.findViewById<AppCompatTextView>(R.id.view10).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.playCountHintView).setOnClickListener(this)

        v.findViewById<AppCompatTextView>(R.id.view13).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.postHintView).setOnClickListener(this)

        v.findViewById<AppCompatTextView>(R.id.view14).setOnClickListener(this)
        v.findViewById<AppCompatImageView>(R.id.effectHintView).setOnClickListener(this)
    }

}
