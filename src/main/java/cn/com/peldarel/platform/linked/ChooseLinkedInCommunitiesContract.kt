/*
 * Pairs the LinkedIn page picker's view interface with a presenter whose click and create-view
 * hooks are empty, leaving all behaviour to the activity.
 */
package cn.com.peldarel.platform.linked

import android.view.View

import cn.tortaren.www.frame.ui.contract.BaseContract

class ChooseLinkedInCommunitiesContract {
    interface ChooseLinkedInCommunitiesView : BaseContract.BaseView
    class ChooseLinkedInCommunitiesPresenter(v: ChooseLinkedInCommunitiesView) : BaseContract.BasePresenter<ChooseLinkedInCommunitiesView>(v){
        override fun onClick(v: View) {
        }

        override fun onCreateView() {
        }
    }
}
