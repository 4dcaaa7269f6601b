/*
 * Declares a view interface and a presenter whose creation and click callbacks do nothing, so all
 * behaviour comes from the base contract types.
 */
package cn.com.peldarel.account.resetsuccess

import android.view.View

import cn.tortaren.www.frame.ui.contract.BaseContract

class ResetSuccessContract {

    interface ResetSuccessView : BaseContract.BaseView

    class ResetSuccessPresenter(val v: ResetSuccessView) :
        BaseContract.BasePresenter<ResetSuccessView>(v)
    {

        override fun onCreateView() {
        }

        override fun onClick(view: View?) {
        }

    }
}
