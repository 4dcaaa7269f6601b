/*
 * Declares the view contract and the presenter for the single-fragment screen. In onCreateView the
 * presenter makes itself the return icon's click listener. It then sets the title and adds one
 * fragment to the container, chosen by the view's mType. Clicking the icon calls the activity's
 * onBackPressed. A type other than 0 or 1 leaves the title unset, the container empty and the
 * started transaction uncommitted.
 */
package cn.com.peldarel.index.fragment.personal.discover

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentTransaction
import cn.com.peldarel.R
import cn.com.peldarel.index.fragment.discover.podcast.PodcastFragment
import cn.com.peldarel.index.fragment.mine.live.LiveListFragment
import cn.tortaren.www.frame.ui.contract.BaseContract

class ShowSingleFragmentContract {

    interface ShowSingleFragmentView: BaseContract.BaseView {
        val mActivity: ShowSingleFragmentActivity

        val mType: Int

        val mReturnIV: AppCompatImageView

        val mTopTitleTV: AppCompatTextView

        val mContainer: FrameLayout
    }

    class ShowSingleFragmentPresenter(val v: ShowSingleFragmentView): BaseContract.BasePresenter<ShowSingleFragmentView>(v) {

        /**
         * A new transaction is begun on each onCreateView, because a FragmentTransaction can be
         * committed only once.
         */
        lateinit var fragmentTransaction: FragmentTransaction

        override fun onCreateView() {
            v.mReturnIV.setOnClickListener(this)

            fragmentTransaction = v.mActivity.supportFragmentManager.beginTransaction()

            // 0 shows the podcast list, 1 the live stream list
            when(v.mType) {
                0 -> {
                    v.mTopTitleTV.text = v.mActivity.getText(R.string.podcast)
                    // newInstance calls the fragment's no-argument constructor. The podcast
                    // fragment gets an empty Bundle, while the live list gets isMine set to false.
                    val fragment = PodcastFragment::class.java.newInstance()
                    fragment.arguments = Bundle()
                    fragmentTransaction.add(R.id.container, fragment)
                    fragmentTransaction.commit()
                }
                1 -> {
                    v.mTopTitleTV.text = v.mActivity.getText(R.string.live_streaming)
                    val fragment = LiveListFragment::class.java.newInstance()
                    fragment.arguments = bundleOf("isMine" to false)
                    fragmentTransaction.add(R.id.container, fragment)
                    fragmentTransaction.commit()
                }
            }
        }

        override fun onClick(v: View?) {
            // The click parameter shadows the presenter's view field, so the contract view is
            // reached through this.v. Clicks on other views are ignored.
            if(v == this.v.mReturnIV) {
                this.v.mActivity.onBackPressed()
            }
        }

    }
}
