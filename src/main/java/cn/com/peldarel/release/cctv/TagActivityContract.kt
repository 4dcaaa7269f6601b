/*
 * Declares the tag screen's view interface and a presenter bound to it; the presenter's creation
 * and click hooks have empty bodies.
 */
package cn.com.peldarel.release.cctv

import android.view.View

import cn.tortaren.www.frame.ui.contract.BaseContract

class TagActivityContract {
    interface TagActivityView : BaseContract.BaseView
    class TagActivityPresenter(val v: TagActivityView) : BaseContract.BasePresenter<TagActivityView>(v) {
        override fun onCreateView() {

        }

        override fun onClick(v: View) {
        }
    }
}
