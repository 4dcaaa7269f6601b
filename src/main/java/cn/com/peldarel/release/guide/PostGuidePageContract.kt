/*
 * Pairs the guide screen's empty view interface with a presenter whose create and click hooks do
 * nothing.
 */
package cn.com.peldarel.release.guide

import android.view.View

import cn.tortaren.www.frame.ui.contract.BaseContract

class PostGuidePageContract {
    interface PostGuidePageView : BaseContract.BaseView{

    }

    class PostGuidePagePresenter(val v: PostGuidePageView) : BaseContract.BasePresenter<PostGuidePageView>(v) {
        override fun onCreateView() {}
        override fun onClick(v: View) {}
    }
}
