/*
 * Declares the MVP contract for ExamineParentFragment: an empty view interface and a presenter
 * that binds to it and leaves its create and click hooks empty.
 */
package cn.com.peldarel.index.fragment.mine.examine

import android.view.View
import cn.tortaren.www.frame.ui.contract.BaseContract

class ExamineParentFragmentContract {

    interface ExamineParentFragmentView : BaseContract.BaseView {

    }

    class ExamineParentFragmentPresenter(val v: ExamineParentFragmentView) : BaseContract.BasePresenter<ExamineParentFragmentView>(v) {

        override fun onCreateView() {
        }

        override fun onClick(v: View) {
        }

    }

}
