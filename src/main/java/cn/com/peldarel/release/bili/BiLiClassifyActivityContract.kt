/*
 * Pairs the picker's view interface with a presenter whose onCreateView and onClick hooks are
 * empty, so it only fills the base presenter type.
 */
package cn.com.peldarel.release.bili

import android.view.View
import cn.tortaren.www.frame.ui.contract.BaseContract

class BiLiClassifyActivityContract {

    interface ClassifyActivityView : BaseContract.BaseView{}

    class ClassifyActivityPresenter(val v : ClassifyActivityView)
        : BaseContract.BasePresenter<ClassifyActivityView>(v){
        override fun onCreateView() {

        }

        override fun onClick(v : View) {

        }
    }
}
