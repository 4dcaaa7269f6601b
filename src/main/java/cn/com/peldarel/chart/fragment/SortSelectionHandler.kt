/*
 * Applies a sort choice. It shows a Chinese label for known keys and "排序" for any other key,
 * stores the raw key on the presenter, reloads the account list, closes the sort dialog and calls
 * setPopShow(false).
 */
package cn.com.peldarel.chart.fragment

import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R

/**
 * 排序选择
 */
internal class SortSelectionHandler(private val fragment: ChartFragment) :
    (String) -> Unit {
    override fun invoke(sortSelect: String) {
        fragment.view!!.findViewById<AppCompatTextView>(R.id.sortView).text =
            when (sortSelect) {
                "fansCount" -> {
                    "粉丝总数"
                }
                "postCount" -> {
                    "发贴"
                }
                "engagement" -> {
                    "互动"
                }
                "createdTime" -> {
                    "添加时间"
                }
                "fansGrowth" -> {
                    "新增粉丝"
                }
                else -> {
                    "排序"
                }
            }
        // The presenter gets the key itself, not the label, even when the key is unknown.
        fragment.mPresenter.sort = sortSelect
        fragment.mPresenter.getOauthList(true)
        fragment.oauthSortDialog.dismiss()
        fragment.setPopShow(false)
    }
}
