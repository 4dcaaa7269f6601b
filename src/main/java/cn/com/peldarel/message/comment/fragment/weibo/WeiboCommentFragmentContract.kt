/*
 * Binds a Weibo comment list fragment to the shared CommentListPresenter, which is created with
 * the platform key "WEIBO". The view interface exposes the fragment's widgets. The presenter packs
 * them into a CommentListViews the first time it is needed, then re-exposes the base class's
 * adapter, comment list and page counter under the names the fragment uses.
 */
package cn.com.peldarel.message.comment.fragment.weibo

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

class WeiboCommentFragmentContract {

    interface WeiboCommentFragmentView : BaseContract.BaseView {
        val mActivity: IndexActivity
        val mTopOperateLL: LinearLayoutCompat
        val mTypeNameTV: AppCompatTextView
        val mTypeItemRV: RecyclerView
        val mRestView: View
        val mBatchProcessingOrCompleteTV: AppCompatTextView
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
     * 微博的评论列表；微博的评论不能点赞
     */
    class WeiboCommentFragmentPresenter(val v: WeiboCommentFragmentView) :
        CommentListPresenter<WeiboCommentFragmentView>(v, "WEIBO") {

        /**
         * Built lazily on first access. The cast means v must actually be a WeiboCommentFragment,
         * or this throws ClassCastException.
         */
        override val views by lazy {
            CommentListViews(v as WeiboCommentFragment, v.mActivity, v.mTopOperateLL, v.mTypeNameTV,
                v.mBatchProcessingOrCompleteTV, v.mTypeItemRV, v.mRestView, v.mRecyclerView, v.mRefreshLayout,
                v.mNetworkStatusLayout, v.mAuthorityIV, v.mEmptyIV, v.mGoToAuthorize, v.mRenewGuideView, v.mOperateView)
        }

        val mWeiboCommentAdapter get() = adapter

        val dataList get() = comments

        /**
         * Reads and writes go straight to the base class's pageNo, so setting it changes which
         * page the next load asks for.
         */
        var page: Int
            get() = pageNo
            set(value) {
                pageNo = value
            }

        /**
         * True while the type list is visible. Assigning calls showTypeList, so reading back
         * reflects whatever visibility that call leaves.
         */
        var typeChoose: Boolean
            get() = views.typeItemRV.visibility == View.VISIBLE
            set(value) = showTypeList(value)

        /**
         * Empty-state display and the select-all checkbox are delegated to the fragment itself,
         * which needs the same cast as views.
         */
        override fun showEmptyView() = (v as WeiboCommentFragment).setEmptyViewShow()

        override fun showAllChecked(isCheck: Boolean) = (v as WeiboCommentFragment).updateAllCheckViewState(isCheck)
    }
}
