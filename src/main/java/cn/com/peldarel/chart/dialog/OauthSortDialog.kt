/*
 * Lists the account sort options on top of ChartConditionPopWindow, remembers the chosen sort key
 * and reports that key rather than its label.
 */
package cn.com.peldarel.chart.dialog

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.com.peldarel.R

/**
 * 社交号列表的排序下拉：添加时间、粉丝总数、新增粉丝、发贴、互动；选中一项回调排序字段
 */
class OauthSortDialog(mActivity: AppCompatActivity, onDismiss: () -> Unit) :
    ChartConditionPopWindow(mActivity, onDismiss) {

    /**
     * linkedMapOf keeps insertion order, and that order is the row order of the list.
     */
    private val sorts = linkedMapOf(
        "createdTime" to R.string.chart_condition_sort_created_time,
        "fansCount" to R.string.chart_condition_sort_fans_count,
        "fansGrowth" to R.string.chart_condition_sort_fans_growth,
        "postCount" to R.string.chart_condition_sort_post_count,
        "engagement" to R.string.chart_condition_sort_engagement
    )

    private var checked = "createdTime"

    /**
     * 是否列出"互动"
     */
    private var isShowInteractions = true

    fun setInteractionsViewVisibility(visibility: Int) {
        isShowInteractions = visibility == View.VISIBLE
    }

    fun setDefaultChecked(sort: String) {
        checked = sort
    }

    fun show(v: View, showBackground: Boolean, onSelect: (String) -> Unit) {
        // When interactions are hidden, "engagement" is dropped; if it was the checked key,
        // indexOf gives -1 and no row is ticked.
        val keys = sorts.keys.filter { isShowInteractions || it != "engagement" }
        showList(v, showBackground, keys.map { mActivity.getString(sorts.getValue(it)) }, keys.indexOf(checked)) {
            // The key is read from the filtered list, so positions line up with the rows that were
            // shown.
            checked = keys[it]
            onSelect(keys[it])
        }
    }
}
