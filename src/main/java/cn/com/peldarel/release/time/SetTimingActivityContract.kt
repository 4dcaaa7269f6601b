/*
 * Pairs a presenter with a view interface for setting the publish time; both presenter callbacks
 * are empty and the view interface declares no members of its own.
 */
package cn.com.peldarel.release.time

import android.view.View
import cn.tortaren.www.frame.ui.contract.BaseContract

/**
 * @des 设置发布时间Activity
 */
class SetTimingActivityContract {

    class SetTimingActivityPresenter(val v : SetTimingActivityView) : BaseContract.BasePresenter<SetTimingActivityView>(v) {
        override fun onCreateView() {
        }
        override fun onClick(v: View?) {
        }
    }

    interface SetTimingActivityView : BaseContract.BaseView {
    }
}
