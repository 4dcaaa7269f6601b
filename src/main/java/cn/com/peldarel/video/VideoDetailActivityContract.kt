/*
 * Pairs the video detail screen's view interface with a presenter whose click and view-creation
 * hooks do nothing.
 */
package cn.com.peldarel.video

import android.view.View

import cn.tortaren.www.frame.ui.contract.BaseContract

class VideoDetailActivityContract {

    interface VideoDetailActivityView : BaseContract.BaseView

    class VideoDetailActivityPresenter(val v: VideoDetailActivityView) :
        BaseContract.BasePresenter<VideoDetailActivityView>(v) {
        override fun onClick(view: View?) {

        }

        override fun onCreateView() {

        }
    }
}
