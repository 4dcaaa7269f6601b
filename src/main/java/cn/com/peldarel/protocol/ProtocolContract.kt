package cn.com.peldarel.protocol

import android.view.View
import cn.tortaren.www.frame.ui.contract.BaseContract

class ProtocolContract {

    interface ProtocolView : BaseContract.BaseView

    /**
     * Empty presenter: the agreement page only shows its text.
     */
    class ProtocolPresenter(val v: ProtocolView) : BaseContract.BasePresenter<ProtocolView>(v) {
        override fun onCreateView() {
        }

        override fun onClick(v: View?) {
        }
    }
}
