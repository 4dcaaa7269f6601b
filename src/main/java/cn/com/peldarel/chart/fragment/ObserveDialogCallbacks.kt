/*
 * Small callbacks the observe page passes to its dropdown dialogs. One seeds the time dialog with
 * the presenter's current type. Others reset the arrow icons when their dialog closes. A no-op
 * exists for the delete popup.
 */
package cn.com.peldarel.chart.fragment

import androidx.appcompat.widget.AppCompatImageView
import cn.com.peldarel.R
import cn.com.peldarel.chart.dialog.DateSortDialog

/**
 * 观测页时间下拉显示前：弹窗从页面记下的 type 开始
 */
internal class TimeDialogCallback(private val presenter: ObserveFragmentContract.ObserveFragmentPresenter) :
    (DateSortDialog) -> Unit {
    override fun invoke(dialog: DateSortDialog) {
        // The dialog then opens with the page's current choice selected instead of its own
        // default.
        dialog.type = presenter.type
    }
}

/**
 * 观测页排序下拉关闭时箭头复位
 */
internal class OauthSortDialogCallback(private val presenter: ObserveFragmentContract.ObserveFragmentPresenter) :
    () -> Unit {
    override fun invoke() {
        // If the fragment has no view at this moment, the safe calls leave the rotation untouched.
        presenter.v.mFragment.view?.findViewById<AppCompatImageView>(R.id.arrowView)?.rotation = 0f
    }
}

/**
 * 观测页平台下拉关闭时箭头复位
 */
internal class PlatformDialogCallback(private val presenter: ObserveFragmentContract.ObserveFragmentPresenter) :
    () -> Unit {
    override fun invoke() {
        // Works like the sort arrow, but targets platformArrowView, the platform filter's arrow.
        presenter.v.mFragment.view?.findViewById<AppCompatImageView>(R.id.platformArrowView)?.rotation = 0f
    }
}

/**
 * "不再观测"小弹窗关闭时：没有要复位的
 */
internal class SubjectPostListDeleteCallback : () -> Unit {
    /**
     * Nothing needs resetting when this popup closes.
     */
    override fun invoke() {}
}
