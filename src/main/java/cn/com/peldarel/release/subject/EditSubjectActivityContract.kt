/*
 * Defines the view and presenter pair for the topic editing screen; the presenter's lifecycle and
 * click callbacks do nothing.
 */
package cn.com.peldarel.release.subject

import android.view.View
import cn.tortaren.www.frame.ui.contract.BaseContract

/**
 * 修改/输入话题
 */


class EditSubjectActivityContract {
    interface EditSubjectActivityView : BaseContract.BaseView {
    }

    class EditSubjectActivityPresenter(v: EditSubjectActivityView) :
        BaseContract.BasePresenter<EditSubjectActivityView>(v) {

        /**
         * Exposes the view passed to the constructor as a public property.
         */
        public val v: EditSubjectActivityView = v;

        override fun onCreateView() {
        }

        override fun onClick(v: View?) {
        }

    }
}
