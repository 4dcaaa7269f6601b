/*
 * Pairs a view interface with a presenter built on the base contract; the presenter's click and
 * create-view hooks are empty, so it adds no behaviour of its own.
 */
package cn.com.peldarel.platform.first

import android.view.View

import cn.tortaren.www.frame.ui.contract.BaseContract

class FirstInstallAuthorPlatformContract {
    interface FirstInstallAuthorPlatformView : BaseContract.BaseView
    class FirstInstallAuthorPlatformPresenter(val v: FirstInstallAuthorPlatformView) : BaseContract.BasePresenter<FirstInstallAuthorPlatformView>(v){
        override fun onClick(v: View) {
        }

        override fun onCreateView() {
        }
    }
}
