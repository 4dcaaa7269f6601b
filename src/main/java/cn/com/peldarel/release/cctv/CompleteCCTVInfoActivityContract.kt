/*
 * Declares CompleteCCTVInfoActivityView and a presenter over it. The presenter passes its view to
 * BaseContract.BasePresenter and leaves onCreateView and onClick empty.
 */
package cn.com.peldarel.release.cctv

import android.view.View
import cn.tortaren.www.frame.ui.contract.BaseContract

class CompleteCCTVInfoActivityContract {

    interface CompleteCCTVInfoActivityView : BaseContract.BaseView

    class CompleteCCTVInfoActivityPresenter(val v: CompleteCCTVInfoActivityView) :
        BaseContract.BasePresenter<CompleteCCTVInfoActivityView>(v) {

        override fun onCreateView() {

        }

        override fun onClick(v: View?) {

        }

    }
}
