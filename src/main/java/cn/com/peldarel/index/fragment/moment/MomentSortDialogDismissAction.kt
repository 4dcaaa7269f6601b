/*
 * Callback run when the sort dialog is dismissed; it turns the presenter's stored arrow back to no
 * rotation, and does nothing if no arrow is stored.
 */
package cn.com.peldarel.index.fragment.moment

import cn.com.peldarel.index.fragment.moment.MomentFragmentContract.MomentFragmentPresenter

class MomentSortDialogDismissAction(
    private val presenter: MomentFragmentPresenter
) : () -> Unit {
    override fun invoke() {
        presenter.indicatorArrowView?.rotation = 0F
    }
}
