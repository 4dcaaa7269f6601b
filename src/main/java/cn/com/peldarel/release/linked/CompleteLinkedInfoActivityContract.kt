/*
 * Declares the view and presenter pair for a linked-info screen: the view adds nothing to the base
 * view, and the presenter's create and click hooks are empty.
 */
package cn.com.peldarel.release.linked

import android.view.View

import cn.tortaren.www.frame.ui.contract.BaseContract

class CompleteLinkedInfoActivityContract {
    interface CompleteLinkedInfoActivityView : BaseContract.BaseView {

    }

    class CompleteLinkedInfoActivityPresenter(val v: CompleteLinkedInfoActivityView) : BaseContract.BasePresenter<CompleteLinkedInfoActivityView>(v) {
        override fun onCreateView() {
        }

        override fun onClick(v: View) {
        }
    }
}
