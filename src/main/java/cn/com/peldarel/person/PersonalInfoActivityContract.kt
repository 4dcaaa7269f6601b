/*
 * Pairs a view interface and a presenter for the personal info screen; the presenter only holds
 * its view, with empty onClick and onCreateView.
 */
package cn.com.peldarel.person

import android.view.View
import cn.tortaren.www.frame.ui.contract.BaseContract

class PersonalInfoActivityContract {

    interface PersonalInfoActivityContractView : BaseContract.BaseView

    class PersonalInfoActivityContractPresenter(val v: PersonalInfoActivityContractView) : BaseContract.BasePresenter<PersonalInfoActivityContractView>(v) {
        override fun onClick(p0: View?) {}

        override fun onCreateView() {}
    }
}
