/*
 * Declares the member agreement screen's contract: a view interface that hands out its hosting
 * activity and agreement image, both nullable, and a presenter that is built around that view.
 */
package cn.com.peldarel.exchange.agreement

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import cn.tortaren.www.frame.ui.contract.BaseContract

class MemberAgreementContract {

    interface MemberAgreementView : BaseContract.BaseView {
        fun getMActivity(): MemberAgreementActivity?
        fun getMAgreementIV(): AppCompatImageView?
    }

    class MemberAgreementPresenter(val v: MemberAgreementView) : BaseContract.BasePresenter<MemberAgreementView>(v) {
        override fun onCreateView() {

        }

        override fun onClick(v: View) {
            
        }
    }
}
