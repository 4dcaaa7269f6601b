/*
 * Defines the Facebook comment list's contract. The view interface exposes the list widgets. The
 * presenter passes them to CommentListPresenter with platform "FACEBOOK" and adds accessors the
 * fragment uses to reach the adapter, the loaded comments and the page number.
 */
package cn.com.peldarel.message.comment.fragment.facebook

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.message.comment.fragment.CommentListPresenter
import cn.com.peldarel.message.comment.fragment.CommentListViews
import cn.tortaren.www.frame.ui.contract.BaseContract
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class FacebookCommentFragmentContract {

    /**
     * Each member maps onto a field of CommentListViews.
     */
    interface FacebookCommentFragmentView : BaseContract.BaseView {
        val mActivity: IndexActivity
        val mTopOperateLL: LinearLayoutCompat
        val mTypeNameTV: AppCompatTextView
        val mBatchProcessingOrCompleteTV: AppCompatTextView
        val mTypeItemRV: RecyclerView
        val mRestView: View
        val mRecyclerView: RecyclerView
        val mRefreshLayout: SmartRefreshLayout
        val mNetworkStatusLayout: LinearLayoutCompat
        val mAuthorityIV: AppCompatImageView
        val mEmptyIV: AppCompatImageView
        val mGoToAuthorize: AppCompatTextView
        val mRenewGuideView: View
        val mOperateView: View
    }

    /**
     * Facebook 的评论列表
     */
    class FacebookCommentFragmentPresenter(val v: FacebookCommentFragmentView) :
        CommentListPresenter<FacebookCommentFragmentView>(v, "FACEBOOK") {

        /**
         * Lazy, so it is built on first use in onCreateView. The cast requires the view to be a
         * FacebookCommentFragment.
         */
        override val views by lazy {
            CommentListViews(v as FacebookCommentFragment, v.mActivity, v.mTopOperateLL, v.mTypeNameTV,
                v.mBatchProcessingOrCompleteTV, v.mTypeItemRV, v.mRestView, v.mRecyclerView, v.mRefreshLayout,
                v.mNetworkStatusLayout, v.mAuthorityIV, v.mEmptyIV, v.mGoToAuthorize, v.mRenewGuideView, v.mOperateView)
        }

        /**
         * Null until the first successful load creates the adapter.
         */
        val mFacebookCommentAdapter get() = adapter

        fun getDataList() = comments

        /**
         * Sets the page that the next load will request. refresh still resets it to 1.
         */
        fun setPage(page: Int) {
            pageNo = page
        }

        fun setTypeChoose(choose: Boolean) = showTypeList(choose)

        /**
         * Both overrides cast the view to FacebookCommentFragment, so they share the same
         * requirement as views.
         */
        override fun showEmptyView() = (v as FacebookCommentFragment).setEmptyViewShow()

        override fun showAllChecked(isCheck: Boolean) = (v as FacebookCommentFragment).updateAllCheckViewState(isCheck)
    }
}
