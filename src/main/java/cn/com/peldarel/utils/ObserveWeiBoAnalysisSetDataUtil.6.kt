package cn.com.peldarel.utils

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.ChartEntity
import cn.tortaren.www.frame.util.formatterNumber

/**
 * All lookups go through findViewById on v, so v must be a root whose layout contains every id
 * used below.
 */
class ObserveWeiBoAnalysisSetDataUtil(private val v: View) : BaseAnalysisSetDataUtil() {

    // Fills the aggregation text views for each chart entry, matched by entry name,
    // and refreshes their percentage views.
    override fun setAggregationData(mChartEntity: ChartEntity) {
        // A null data list leaves every view untouched, so earlier text stays visible. Names not
        // listed below are ignored. If a name appears more than once, the later entry overwrites
        // the earlier one.
        mChartEntity.data?.forEach { entity ->
            when (entity.name) {
                "postCount" -> {
                    // Only a null or empty value shows "-". Anything else goes through toInt(), so
                    // a decimal such as "12.5", a non-numeric string or a number outside the Int
                    // range throws NumberFormatException. That aborts the loop and leaves the
                    // remaining entries unfilled. The same holds for every other toInt() branch
                    // below.
                    v.findViewById<AppCompatTextView>(R.id.pushCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    // The rate is passed unchecked to setPercentViewData, including when the value
                    // itself was empty and shown as "-".
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.pushCountPercentView))
                }
                "shareCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.dataShareCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.dataShareCountPercentView))
                }
                "favouriteCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.dataPraiseCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.dataPraiseCountPercentView))
                }
                "commentCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.dataCommentCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.dataCommentCountPercentView))
                }
                "engagement" -> {
                    v.findViewById<AppCompatTextView>(R.id.interactionsCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.interactionsCountPercentView))
                    // "engagement" fills two separate view pairs with the same value and rate.
                    // Both must exist in the layout held by v.
                    v.findViewById<AppCompatTextView>(R.id.dataInteractionsCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.dataInteractionsCountPercentView))
                }
                "clickCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.clickCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.clickCountPercentView))
                }
                "coverage" -> {
                    // Unlike the counts, this value is parsed with toFloat(), so decimal input
                    // like "3.75" is accepted. The same applies to liveness, influence and
                    // propagation. Switching one of them to toInt() would make fractional values
                    // throw.
                    v.findViewById<AppCompatTextView>(R.id.coverageCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toFloat().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.coverageCountPercentView))
                }
                "postImpression" -> {
                    v.findViewById<AppCompatTextView>(R.id.readCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.readCountPercentView))
                }
                "postImpressionUnique" -> {
                    v.findViewById<AppCompatTextView>(R.id.readPersonCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.readPersonCountPercentView))
                }
                "playCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.playCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.playCountPercentView))
                }
                "playCountCnt" -> {
                    v.findViewById<AppCompatTextView>(R.id.playPersonCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.playPersonPercentView))
                }
                "fansCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansTotalCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.fansTotalPercentView))
                }
                "fansInc" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansIncreaseCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.fansIncreaseCountPercentView))
                }
                "fansUnfollow" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansTakeOffCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.fansTakeOffCountPercentView))
                }
                "fansDec" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansReduceCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.fansReduceCountPercentView))
                }
                "liveness" -> {
                    v.findViewById<AppCompatTextView>(R.id.activationCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toFloat().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.activationCountPercentView))
                }
                "linkClicksCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.videoClickCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.videoClickCountPercentView))
                }
                "influence" -> {
                    v.findViewById<AppCompatTextView>(R.id.effectCountLayoutCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toFloat().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.effectCountLayoutPercentView))
                }
                "propagation" -> {
                    v.findViewById<AppCompatTextView>(R.id.propagateCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toFloat().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.propagateCountPercentView))
                }
                "picClicksCount" -> {
                    v.findViewById<AppCompatTextView>(R.id.imageClickCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.imageClickPercentView))
                }
                "fansGrowth" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.fansCountPercentView))
                    // "fansGrowth" likewise writes one value and one rate into two view pairs, the
                    // fans count and the net increase.
                    v.findViewById<AppCompatTextView>(R.id.fansNetIncreaseCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value.toInt().formatterNumber()
                    setPercentViewData(entity.rate, v.findViewById<AppCompatTextView>(R.id.fansNetIncreaseCountPercentView))
                }
                "fansActiveAvgDay" -> {
                    // The fansActive* values are shown exactly as received, with no number parsing
                    // or formatting, so any text is accepted. These entries carry no rate and
                    // update no percentage view.
                    v.findViewById<AppCompatTextView>(R.id.fansDayMostActiveCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value
                }
                "fansActiveDayAvg" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansDayActiveCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value
                }
                "fansActiveHour" -> {
                    v.findViewById<AppCompatTextView>(R.id.fansHourMostActiveCountView).text = if (entity.value.isNullOrEmpty()) "-" else
                        entity.value
                }
                "fansActiveHourAvg" -> {
                    // This branch uses the same null or empty fallback as the three above, just
                    // written on one line.
                    v.findViewById<AppCompatTextView>(R.id.fansHourActiveCountView).text = if (entity.value.isNullOrEmpty()) "-" else entity.value
                }
            }
        }

    }
}
