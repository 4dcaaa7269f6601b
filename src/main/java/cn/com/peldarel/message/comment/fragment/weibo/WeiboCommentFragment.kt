/*
 * Shows the Weibo comment list as the view half of a presenter contract: it inflates
 * fragment_comment_weibo and exposes its widgets to the presenter through lazily looked-up
 * properties. The presenter gets its Retrofit instance from the base class's getRetrofit. Outside
 * callers push comment state through updateAdapter and ask for the empty image through
 * setEmptyViewShow, and both work on state the presenter owns. Pausing clears the presenter's
 * typeChoose flag.
 */
package cn.com.peldarel.message.comment.fragment.weibo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.api.CommentStateEntry
import cn.com.peldarel.index.IndexActivity
import cn.tortaren.www.frame.ui.BaseFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import retrofit2.Retrofit

class WeiboCommentFragment :
    BaseFragment<WeiboCommentFragmentContract.WeiboCommentFragmentPresenter, WeiboCommentFragmentContract.WeiboCommentFragmentView, IndexActivity>(),
    WeiboCommentFragmentContract.WeiboCommentFragmentView {

    override val mActivity: IndexActivity by lazy {
        getParentActivity()
    }

    /**
     * Each of these lookups calls requireView(), so the first read must come after onCreateView
     * has returned a view, or it throws; after that, lazy keeps the first view it found even if
     * the fragment's view is later recreated.
     */
    override val mTopOperateLL: LinearLayoutCompat by lazy {
        requireView().findViewById<LinearLayoutCompat>(R.id.topOperateLL)
    }

    override val mTypeNameTV: AppCompatTextView by lazy {
        requireView().findViewById<AppCompatTextView>(R.id.typeNameTV)
    }

    override val mTypeItemRV: RecyclerView by lazy {
        requireView().findViewById<RecyclerView>(R.id.typeItemRV)
    }

    override val mRestView: View by lazy {
        requireView().findViewById<View>(R.id.restView)
    }

    override val mBatchProcessingOrCompleteTV: AppCompatTextView by lazy {
        requireView().findViewById<AppCompatTextView>(R.id.batchProcessingOrCompleteTV)
    }

    override val mRecyclerView: RecyclerView by lazy {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewData)
    }

    override val mRefreshLayout: SmartRefreshLayout by lazy {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    override val mNetworkStatusLayout: LinearLayoutCompat by lazy {
        requireView().findViewById<LinearLayoutCompat>(R.id.networkStatusLayout)
    }

    override val mAuthorityIV: AppCompatImageView by lazy {
        requireView().findViewById<AppCompatImageView>(R.id.authorityIV)
    }

    override val mEmptyIV: AppCompatImageView by lazy {
        requireView().findViewById<AppCompatImageView>(R.id.noContentView)
    }

    override val mGoToAuthorize: AppCompatTextView by lazy {
        requireView().findViewById<AppCompatTextView>(R.id.goToAuthorize)
    }

    override val mRenewGuideView: View by lazy {
        requireView().findViewById<View>(R.id.renewGuideView)
    }

    override val mOperateView: View by lazy {
        requireView().findViewById<View>(R.id.operateView)
    }

    override fun getPresenterInstance() =
        WeiboCommentFragmentContract.WeiboCommentFragmentPresenter(this)

    override fun getRequestInstance(): Retrofit =
        getRetrofit()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_comment_weibo, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    /**
     * Only entries whose platform is exactly "WEIBO" reach the adapter; any other entry is
     * ignored, and nothing happens while the presenter has no adapter yet.
     */
    fun updateAdapter(commentStateEntry: CommentStateEntry) {
        if (commentStateEntry.platform == "WEIBO") {
            mPresenter.mWeiboCommentAdapter?.mCommentStateEntry = commentStateEntry
            // A full notifyDataSetChanged rebinds every visible row, since one state entry can
            // affect any of them.
            mPresenter.mWeiboCommentAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Runs only when the presenter's dataList is empty; it then resets page to 1 and swaps the
     * list for the empty image, and nothing here makes the list visible again.
     */
    fun setEmptyViewShow() {
        if (mPresenter.dataList.size == 0) {
            mPresenter.page = 1
            mRecyclerView.visibility = View.GONE
            mEmptyIV.visibility = View.VISIBLE
            mEmptyIV.setImageResource(R.mipmap.empty_comment)
        }
    }

    override fun onPause() {
        super.onPause()
        mPresenter.typeChoose = false
    }

    fun updateAllCheckViewState(ischeck: Boolean) {
        // The check box is looked up inside mOperateView on every call rather than cached.
        mOperateView.findViewById<AppCompatCheckBox>(R.id.chooseCB).isChecked = ischeck
    }
}
