/*
 * Pairs a view interface with a presenter for the screen above, and the presenter takes the view
 * in its constructor.
 */
package cn.com.peldarel.release.youtube

import android.view.View
import cn.tortaren.www.frame.ui.contract.BaseContract

class CompleteYoutubeInfoActivityContract {
    interface CompleteYoutubeInfoActivityView : BaseContract.BaseView {

    }

    class CompleteYoutubeInfoActivityPresenter(val v: CompleteYoutubeInfoActivityView) :
        BaseContract.BasePresenter<CompleteYoutubeInfoActivityView>(v) {
        /**
         * Clicks and view creation need no handling here.
         */
        override fun onClick(v: View) {

        }

        override fun onCreateView() {

        }
    }
}
