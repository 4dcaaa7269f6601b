package cn.com.peldarel.utils

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartEntity
import cn.tortaren.www.frame.util.formatterNumber

// Fills the Weibo statistics views from each chart entity, matched by its name, and sets each
// value and its percentage text.
class WeiBoAnalysisSetDataUtil (private val v: View) : BaseAnalysisSetDataUtil(v){
    override fun setAggregationData(mChartEntity: ChartEntity) {
        // A null data list leaves every view untouched. Entries are applied in list order, so a
        // later entry with a repeated name overwrites an earlier one's text.
        mChartEntity.data?.forEach{
            // Names must match exactly and are case-sensitive. Unknown names are skipped, and
            // their views keep whatever text they already had.
            when(it.name){
                "picClicksCount" -> {
                    // A null or empty value shows "-". Any other value must be a plain integer
                    // string, because toInt() rejects "12.5" or " 12" with NumberFormatException.
                    v.findViewById<AppCompatTextView>(R.id.imageClickCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    // apply runs even when rate is null, so the percent view is always handed the
                    // rate as it is.
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.imageClickPercentView)) }
                }
                "linkClicksCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.videoClickCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.videoClickCountPercentView)) }
                }
                "fansGrowth" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.fansCountPercentView)) }
                    // The same value and rate fill a second pair of views, so both pairs always
                    // show identical numbers.
                    v.findViewById<AppCompatTextView>(R.id.fansNetIncreaseCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.fansNetIncreaseCountPercentView)) }
                }
                "fansCount" -> {
                    // fansCount fills the total views, while fansGrowth, fansInc and fansDec each
                    // fill their own separate views.
                    v.findViewById<AppCompatTextView>(R.id.fansTotalCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.fansTotalPercentView)) }
                }
                "fansActiveHourAvg" -> {
                    // The active-time values are shown as raw text with no parsing or formatting,
                    // so any non-empty string appears unchanged.
                    v.findViewById<AppCompatTextView>(R.id.fansHourActiveCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value
                }
                "fansActiveHour" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansHourMostActiveCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value
                }
                "fansActiveDayAvg" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansDayActiveCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value
                }
                "fansActiveAvgDay" -> {
                    // This key differs from "fansActiveDayAvg" only in word order. Each one fills
                    // its own view, so they must not be swapped.
                    v.findViewById<AppCompatTextView>(R.id.fansDayMostActiveCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value
                }
                "fansInc" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansIncreaseCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.fansIncreaseCountPercentView)) }
                }
                "fansDec" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansReduceCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.fansReduceCountPercentView)) }
                }
                "fansUnfollow" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansTakeOffCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.fansTakeOffCountPercentView)) }
                }
                "postCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.pushCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.pushCountPercentView)) }
                }
                "clickCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.clickCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.clickCountPercentView)) }
                }
                "playCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.playCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.playCountPercentView)) }
                }
                "playCountCnt" -> {
                    v.findViewById<AppCompatTextView>(R.id.playPersonCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.playPersonPercentView)) }
                }

                "favouriteCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.dataPraiseCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.dataPraiseCountPercentView)) }
                }
                "commentCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.dataCommentCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.dataCommentCountPercentView)) }
                }
                "shareCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.dataShareCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.dataShareCountPercentView)) }
                }
                "engagement" -> {
                    v.findViewById<AppCompatTextView>(R.id.interactionsCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.interactionsCountPercentView)) }
                    // The engagement figure is mirrored into a second count/percent pair. Both
                    // pairs always match.
                    v.findViewById<AppCompatTextView>(R.id.dataInteractionsCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.dataInteractionsCountPercentView)) }
                }
                "propagation" -> {
                    // This value is parsed as Float, so decimals such as "3.75" are accepted. An
                    // integer string like "12" also parses, as 12.0.
                    v.findViewById<AppCompatTextView>(R.id.propagateCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toFloat().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.propagateCountPercentView)) }
                }
                "coverage" -> {
                    // Like the other float metrics below it, this accepts decimal strings and
                    // formats them as Float.
                    v.findViewById<AppCompatTextView>(R.id.coverageCountView).text  = if (it.value.isNullOrEmpty()) "-" else it.value.toFloat().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.coverageCountPercentView)) }
                }
                "influence" -> {
                    v.findViewById<AppCompatTextView>(R.id.effectCountLayoutCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toFloat().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.effectCountLayoutPercentView)) }
                }
                "liveness" -> {
                    v.findViewById<AppCompatTextView>(R.id.activationCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toFloat().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.activationCountPercentView)) }
                }
                "postImpression" -> {
                    // Read counts go through the integer path, so their values must not contain a
                    // decimal point.
                    v.findViewById<AppCompatTextView>(R.id.readCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.readCountPercentView)) }
                }
                "postImpressionUnique" -> {
                    v.findViewById<AppCompatTextView>(R.id.readPersonCountView).text = if (it.value.isNullOrEmpty()) "-" else it.value.toInt().formatterNumber()
                    it.rate.apply { setPercentViewData(this, v.findViewById<AppCompatTextView>(R.id.readPersonCountPercentView)) }
                }
            }
        }
    }
}
