/*
 * Fragment that lists LinkedIn comments: the presenter built from the contract owns the data list,
 * paging and adapter, while the fragment inflates the layout and exposes its views and a Retrofit
 * instance for the presenter to drive. Every view property is resolved lazily through view!!, so
 * it can only be read once onCreateView has returned the layout. Comment state updates, the
 * empty-state switch and the select-all checkbox are the entry points other code calls on this
 * fragment.
 */
package cn.com.peldarel.message.comment.fragment.linkedin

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

class LinkedInCommentFragment : BaseFragment<LinkedInCommentFragmentContract.LinkedInCommentFragmentPresenter,
        LinkedInCommentFragmentContract.LinkedInCommentFragmentView, IndexActivity>(),
    LinkedInCommentFragmentContract.LinkedInCommentFragmentView {

    /**
     * Resolved through getParentActivity on first access and then cached by lazy for the
     * fragment's lifetime.
     */
    override val mActivity: IndexActivity by lazy {
        getParentActivity()
    }

    /**
     * Like every lookup below, the first read calls view!!, so reading it before onCreateView
     * returns or after the view is destroyed throws a NullPointerException.
     */
    override val mTopOperateLL: LinearLayoutCompat by lazy {
        view!!.findViewById<LinearLayoutCompat>(R.id.topOperateLL)
    }
    override val mTypeNameTV: AppCompatTextView by lazy {
        view!!.findViewById<AppCompatTextView>(R.id.typeNameTV)
    }
    override val mBatchProcessingOrCompleteTV: AppCompatTextView by lazy {
        view!!.findViewById<AppCompatTextView>(R.id.batchProcessingOrCompleteTV)
    }
    override val mTypeItemRV: RecyclerView by lazy {
        view!!.findViewById<RecyclerView>(R.id.typeItemRV)
    }
    override val mRestView: View by lazy {
        view!!.findViewById<View>(R.id.restView)
    }
    override val mRecyclerView: RecyclerView by lazy {
        view!!.findViewById<RecyclerView>(R.id.recyclerViewData)
    }
    override val mRefreshLayout: SmartRefreshLayout by lazy {
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }
    override val mNetworkStatusLayout: LinearLayoutCompat by lazy {
        view!!.findViewById<LinearLayoutCompat>(R.id.networkStatusLayout)
    }
    override val mAuthorityIV: AppCompatImageView by lazy {
        view!!.findViewById<AppCompatImageView>(R.id.authorityIV)
    }
    override val mEmptyIV: AppCompatImageView by lazy {
        view!!.findViewById<AppCompatImageView>(R.id.noContentView)
    }
    override val mGoToAuthorize: AppCompatTextView by lazy {
        view!!.findViewById<AppCompatTextView>(R.id.goToAuthorize)
    }
    override val mRenewGuideView: View by lazy {
        view!!.findViewById<View>(R.id.renewGuideView)
    }
    override val mOperateView: View by lazy {
        view!!.findViewById<View>(R.id.operateView)
    }

    /**
     * The presenter receives this fragment as its view, so it reaches the views above through the
     * contract.
     */
    override fun getPresenterInstance(): LinkedInCommentFragmentContract.LinkedInCommentFragmentPresenter =
        LinkedInCommentFragmentContract.LinkedInCommentFragmentPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    /**
     * Passing false for attachToRoot returns the layout unattached, because the fragment framework
     * adds it to the container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_comment_linkedin, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    fun updateAdapter(commentStateEntry: CommentStateEntry) {
        // Entries for any other platform are ignored, and the safe calls do nothing if the
        // presenter has no adapter yet; notifyDataSetChanged rebinds every visible row with the
        // new state.
        if (commentStateEntry.platform == "LINKEDIN") {
            mPresenter.getMLinkedInCommentAdapter()?.mCommentStateEntry = commentStateEntry
            mPresenter.getMLinkedInCommentAdapter()?.notifyDataSetChanged()
        }

    }

    fun setEmptyViewShow() {
        // Acts only on an empty list: paging is reset to page 1 so the next load starts from the
        // beginning, and the list is swapped for the empty image. A non-empty list leaves
        // visibility untouched.
        if (mPresenter.getDataList().size == 0) {
            mPresenter.setPage(1)
            mRecyclerView.visibility = View.GONE
            mEmptyIV.visibility = View.VISIBLE
            mEmptyIV.setImageResource(R.mipmap.empty_comment)
        }
    }

    override fun onPause() {
        super.onPause()
        // The type choice flag is cleared on each pause, so it is false when the fragment resumes.
        mPresenter.setTypeChoose(false)
    }

    fun updateAllCheckViewState(ischeck: Boolean) {
        // chooseCB is looked up on every call; setting isChecked notifies any attached change
        // listener when the value actually changes.
        mOperateView.findViewById<AppCompatCheckBox>(R.id.chooseCB).isChecked = ischeck
    }
}
