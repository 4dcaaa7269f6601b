/*
 * Implements a home tab for posts that passes refresh, delete and reset requests on to whichever
 * child fragment the presenter currently shows. Each forwarding method checks the type of
 * currFragment and calls the matching method on it. It does nothing when currFragment is null or
 * of a type that method does not handle. Switching the shown child is left to the presenter
 * through showCurrFragment. View properties read the fragment's current view each time they are
 * accessed.
 */
package cn.com.peldarel.index.fragment.post

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.event.ContentSortByTopicEventEntity
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.index.fragment.mine.examine.ExamineFragment
import cn.com.peldarel.index.fragment.mine.live.LiveListFragment
import cn.com.peldarel.index.fragment.mine.send.SendPostFragment
import cn.com.peldarel.review.fragment.ReviewListFragment
import cn.tortaren.www.frame.ui.BaseFragment
import retrofit2.Retrofit

class PostFragment
    : BaseFragment<PostContract.PostPresenter, PostContract.PostView, IndexActivity>()
    , PostContract.PostView {

    override fun getPresenterInstance(): PostContract.PostPresenter = PostContract.PostPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_post, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override val mFragment: PostFragment by lazy { this }

    // Looked up on each read: the home pager removes and re-adds this fragment, giving it a new
    // view. They must not be touched before onCreateView returns, or view!! throws.
    override val mTeamSelectIV: AppCompatImageView get() = view!!.findViewById<AppCompatImageView>(R.id.teamSelectIV)

    override val mPostTitleTV: AppCompatTextView get() = view!!.findViewById<AppCompatTextView>(R.id.postTitleTV)

    override val mArrowIV: AppCompatImageView get() = view!!.findViewById<AppCompatImageView>(R.id.arrowIV)

    override val mContainerFL: FrameLayout get() = view!!.findViewById<FrameLayout>(R.id.containerFL)

    override val mReleaseIV: AppCompatImageView get() = view!!.findViewById<AppCompatImageView>(R.id.releaseIV)

    // Only SendPostFragment and ExamineFragment take a deleted item. With the review or live list
    // shown, the call has no effect.
    fun refreshDataForDelete(data : MineListDataEntity) {
        if (mPresenter.currFragment != null) {
            if (mPresenter.currFragment is SendPostFragment) {
                (mPresenter.currFragment as SendPostFragment).refreshDataForDelete(data)
            } else if (mPresenter.currFragment is ExamineFragment) {
                (mPresenter.currFragment as ExamineFragment).refreshDataForDelete(data)
            }
        }
    }

    // Same dispatch as refreshDataForDelete, but for data coming from a topic-sort event.
    fun refreshDialogDataForDelete(data : ContentSortByTopicEventEntity) {
        if (mPresenter.currFragment != null) {
            if (mPresenter.currFragment is SendPostFragment) {
                (mPresenter.currFragment as SendPostFragment).refreshDialogDataForDelete(data)
            } else if (mPresenter.currFragment is ExamineFragment) {
                (mPresenter.currFragment as ExamineFragment).refreshDialogDataForDelete(data)
            }
        }
    }

    // Only the sent-post list removes a topic post by id. Every other child ignores it.
    fun refreshTopicPostDataForDelete(postId : String) {
        if (mPresenter.currFragment != null) {
            if (mPresenter.currFragment is SendPostFragment) {
                (mPresenter.currFragment as SendPostFragment).refreshTopicPostDataForDelete(postId)
            }
        }
    }

    // The sent, examine and review lists reload their team and platform account dialog.
    // LiveListFragment is skipped.
    fun refreshTeamAndPlatformAccountDialog() {
        if (mPresenter.currFragment != null) {
            if (mPresenter.currFragment is SendPostFragment) {
                (mPresenter.currFragment as SendPostFragment).refreshTeamAndPlatformAccountDialog()
            } else if (mPresenter.currFragment is ExamineFragment) {
                (mPresenter.currFragment as ExamineFragment).refreshTeamAndPlatformAccountDialog()
            } else if (mPresenter.currFragment is ReviewListFragment) {
                (mPresenter.currFragment as ReviewListFragment).refreshTeamAndPlatformAccountDialog()
            }
        }
    }

    // Type 0 refreshes any of the four children. Type 1 refreshes only SendPostFragment, and type
    // 2 only ExamineFragment or ReviewListFragment. LiveListFragment refreshes for every value.
    // For example, refreshType 1 with ExamineFragment shown does nothing, and 3 refreshes only a
    // live list.
    fun refreshData(refreshType : Int = 0) {
        if (mPresenter.currFragment != null) {
            if (mPresenter.currFragment is SendPostFragment && (refreshType == 0 || refreshType == 1)) {
                (mPresenter.currFragment as SendPostFragment).refreshData()
            } else if (mPresenter.currFragment is ExamineFragment && (refreshType == 0 || refreshType == 2)) {
                (mPresenter.currFragment as ExamineFragment).refreshData()
            } else if (mPresenter.currFragment is ReviewListFragment && (refreshType == 0 || refreshType == 2)) {
                (mPresenter.currFragment as ReviewListFragment).refreshData()
            } else if (mPresenter.currFragment is LiveListFragment) {
                (mPresenter.currFragment as LiveListFragment).refreshData()
            }
        }
    }

    // The presenter picks and shows the child and keeps currFragment, which every method here
    // depends on.
    fun showCurrFragment(type : Int) {
        mPresenter.showCurrFragment(type)
    }

    // Hides the dialog and search layout of the sent or examine list when this tab pauses. Other
    // children are left as they are.
    override fun onPause() {
        if (mPresenter.currFragment is SendPostFragment) {
            (mPresenter.currFragment as SendPostFragment).hideDialogAndSearchLayout()
        } else if (mPresenter.currFragment is ExamineFragment) {
            (mPresenter.currFragment as ExamineFragment).hideDialogAndSearchLayout()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    // Clears the search and filter conditions before refreshData, so the reload uses the defaults.
    // clearSearch is not called for ReviewListFragment.
    fun setDefaultData(){
        // Reading currFragment once into a local lets the is-checks smart cast, with no explicit
        // casts as in the methods above.
        val currFragment = mPresenter.currFragment
        if (currFragment != null) {
            if (currFragment is SendPostFragment) {
                currFragment.clearSearch()
                currFragment.setPostConditionDefaultData()
                currFragment.refreshData()
            } else if (currFragment is ExamineFragment) {
                currFragment.clearSearch()
                currFragment.setPostConditionDefaultData()
                currFragment.refreshData()
            } else if (currFragment is ReviewListFragment) {
                currFragment.setPostConditionDefaultData()
                currFragment.refreshData()
            }
        }
    }
}
