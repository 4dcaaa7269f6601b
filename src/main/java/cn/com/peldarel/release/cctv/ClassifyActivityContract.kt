/*
 * Pairs ClassifyActivityView with a presenter whose onCreateView and onClick are empty, so
 * ClassifyActivity holds all the screen's behavior.
 */
package cn.com.peldarel.release.cctv

import android.view.View
import cn.tortaren.www.frame.ui.contract.BaseContract

class ClassifyActivityContract {

    interface ClassifyActivityView : BaseContract.BaseView

    class ClassifyActivityPresenter(val v: ClassifyActivityView) :
        BaseContract.BasePresenter<ClassifyActivityView>(v) {

        override fun onCreateView() {

        }

        override fun onClick(v: View?) {

        }

    }
}
