/*
 * Handles a label picked in the sort dialog. It resets the tab's arrow, maps the label to a sort
 * key on the presenter and shows the label as the tab's name. It then closes the dialog and
 * reloads the moment list from the first page.
 */
package cn.com.peldarel.index.fragment.moment

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import cn.com.peldarel.R
import cn.com.peldarel.index.fragment.moment.MomentFragmentContract.MomentFragmentPresenter

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class MomentTitleSortAction(
    private val view: CommonPagerTitleView,
    private val presenter: MomentFragmentPresenter
) : (String) -> Unit {
    override fun invoke(it: String) {
        view.findViewById<AppCompatImageView>(R.id.arrowView)
            .rotation = 0F
        // For example, "最新回复" gives "-latestReplyTime"; any label other than the two listed gives
        // an empty key.
        presenter.setSort(
            if (it == "最新动态") "-createdTime" else if (it == "最新回复") "-latestReplyTime" else ""
        )
        view.findViewById<AppCompatTextView>(R.id.nameView)
            .text = it
        presenter.momentSortDialog.dismiss()
        presenter.isPopShow = false
        // The page is reset before fetching so that the reload starts from the first page.
        presenter.page = 1
        presenter.getMomentList()
    }
}
