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
     * Cached on first access, so later calls return the same activity even if the fragment is
     * re-attached.
     */
    private val mActivity by lazy {
        getParentActivity()
    }

    /**
     * These lookups need the view from onCreateView: view!! throws before it exists or after it is
     * destroyed. Each lazy keeps its first result, so a recreated view is not looked up again.
     */
    private val mTopOperateLL by lazy {
        view!!.findViewById<LinearLayoutCompat>(R.id.topOperateLL)
    }
    private val mTypeNameTV by lazy {
        view!!.findViewById<AppCompatTextView>(R.id.typeNameTV)
    }
    private val mBatchProcessingOrCompleteTV by lazy {
        view!!.findViewById<AppCompatTextView>(R.id.batchProcessingOrCompleteTV)
    }
    private val mTypeItemRV by lazy {
        view!!.findViewById<RecyclerView>(R.id.typeItemRV)
    }
    private val mRestView by lazy {
        view!!.findViewById<View>(R.id.restView)
    }
    private val mRecyclerView by lazy {
        view!!.findViewById<RecyclerView>(R.id.recyclerViewData)
    }
    private val mRefreshLayout by lazy {
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }
    private val mNetworkStatusLayout by lazy {
        view!!.findViewById<LinearLayoutCompat>(R.id.networkStatusLayout)
    }
    private val mAuthorityIV by lazy {
        view!!.findViewById<AppCompatImageView>(R.id.authorityIV)
    }
    private val mEmptyIV by lazy {
        view!!.findViewById<AppCompatImageView>(R.id.noContentView)
    }
    private val mGoToAuthorize by lazy {
        view!!.findViewById<AppCompatTextView>(R.id.goToAuthorize)
    }
    private val mRenewGuideView by lazy {
        view!!.findViewById<View>(R.id.renewGuideView)
    }
    private val mOperateView by lazy {
        view!!.findViewById<View>(R.id.operateView)
    }

    override fun getPresenterInstance(): LinkedInCommentFragmentContract.LinkedInCommentFragmentPresenter =
        LinkedInCommentFragmentContract.LinkedInCommentFragmentPresenter(this)

    override fun getMActivity(): IndexActivity = mActivity

    override fun getMTopOperateLL(): LinearLayoutCompat = mTopOperateLL

    override fun getMTypeNameTV(): AppCompatTextView = mTypeNameTV

    override fun getMBatchProcessingOrCompleteTV(): AppCompatTextView = mBatchProcessingOrCompleteTV

    override fun getMTypeItemRV(): RecyclerView = mTypeItemRV

    override fun getMRestView(): View = mRestView

    override fun getMRecyclerView(): RecyclerView = mRecyclerView

    override fun getMRefreshLayout(): SmartRefreshLayout = mRefreshLayout

    override fun getMNetworkStatusLayout(): LinearLayoutCompat = mNetworkStatusLayout

    override fun getMAuthorityIV(): AppCompatImageView = mAuthorityIV

    override fun getMEmptyIV(): AppCompatImageView = mEmptyIV

    override fun getMGoToAuthorize(): AppCompatTextView = mGoToAuthorize

    override fun getMRenewGuideView(): View = mRenewGuideView

    override fun getMOperateView(): View = mOperateView


    override fun getRequestInstance(): Retrofit = getRetrofit()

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
        // Entries for other platforms are ignored. If the presenter has no adapter yet, both calls
        // do nothing.
        if (commentStateEntry.platform == "LINKEDIN") {
            mPresenter.getMLinkedInCommentAdapter()?.mCommentStateEntry = commentStateEntry
            mPresenter.getMLinkedInCommentAdapter()?.notifyDataSetChanged()
        }

    }

    fun setEmptyViewShow() {
        // Acts only on an empty list. It does not bring the list back when data exists.
        if (mPresenter.getDataList().size == 0) {
            // Resetting to page 1 makes the next load start from the first page instead of
            // continuing paging.
            mPresenter.setPage(1)
            mRecyclerView.visibility = View.GONE
            mEmptyIV.visibility = View.VISIBLE
            mEmptyIV.setImageResource(R.mipmap.empty_comment)
        }
    }

    override fun onPause() {
        super.onPause()
        // Clears the type choice when the fragment is paused.
        mPresenter.setTypeChoose(false)
    }

    fun updateAllCheckViewState(ischeck: Boolean) {
        // The checkbox is looked up again on each call. Changing isChecked in code also runs any
        // change listener attached to it.
        mOperateView.findViewById<AppCompatCheckBox>(R.id.chooseCB).isChecked = ischeck
    }
}
