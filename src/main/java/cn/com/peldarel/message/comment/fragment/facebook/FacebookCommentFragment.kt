/*
 * Fragment that shows Facebook comments in a refreshable list and exposes its views to a presenter
 * through the FacebookCommentFragmentView contract. The presenter owns the adapter, the data list,
 * the page number and the type choice flag; this fragment only binds views and forwards updates to
 * them. Android inflates the layout first, then onViewCreated attaches a layout manager, and only
 * after that can the view-backed properties be read. Other code pushes comment state in through
 * updateAdapter and asks for the empty state through setEmptyViewShow.
 */
package cn.com.peldarel.message.comment.fragment.facebook

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.api.CommentStateEntry
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.message.comment.fragment.facebook.FacebookCommentFragmentContract.FacebookCommentFragmentPresenter
import cn.com.peldarel.message.comment.fragment.facebook.FacebookCommentFragmentContract.FacebookCommentFragmentView
import cn.tortaren.www.frame.ui.BaseFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import retrofit2.Retrofit

class FacebookCommentFragment : BaseFragment<FacebookCommentFragmentPresenter,
        FacebookCommentFragmentView, IndexActivity>(),
    FacebookCommentFragmentView {

    /**
     * The presenter is built with this fragment as its view, so it reaches the bound views through
     * the properties below.
     */
    override fun getPresenterInstance(): FacebookCommentFragmentPresenter =
        FacebookCommentFragmentPresenter(this)

    /**
     * The parent activity is resolved once, on first access, and then cached.
     */
    override val mActivity: IndexActivity by lazy { getParentActivity() }

    /**
     * Each view property below runs findViewById once, on first access, and keeps that result.
     * Reading one before onCreateView has returned a view throws, because view!! is null at that
     * point.
     */
    override val mTopOperateLL: LinearLayoutCompat by lazy { view!!.findViewById<LinearLayoutCompat>(R.id.topOperateLL) }

    override val mTypeNameTV: AppCompatTextView by lazy { view!!.findViewById<AppCompatTextView>(R.id.typeNameTV) }

    override val mBatchProcessingOrCompleteTV: AppCompatTextView by lazy { view!!.findViewById<AppCompatTextView>(R.id.batchProcessingOrCompleteTV) }

    override val mTypeItemRV: RecyclerView by lazy { view!!.findViewById<RecyclerView>(R.id.typeItemRV) }

    override val mRestView: View by lazy { view!!.findViewById<View>(R.id.restView) }

    override val mRecyclerView: RecyclerView by lazy { view!!.findViewById<RecyclerView>(R.id.recyclerViewData) }

    override val mRefreshLayout: SmartRefreshLayout by lazy { view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout) }

    override val mNetworkStatusLayout: LinearLayoutCompat by lazy { view!!.findViewById<LinearLayoutCompat>(R.id.networkStatusLayout) }

    override val mAuthorityIV: AppCompatImageView by lazy { view!!.findViewById<AppCompatImageView>(R.id.authorityIV) }

    override val mEmptyIV: AppCompatImageView by lazy { view!!.findViewById<AppCompatImageView>(R.id.noContentView) }

    override val mGoToAuthorize: AppCompatTextView by lazy { view!!.findViewById<AppCompatTextView>(R.id.goToAuthorize) }

    override val mRenewGuideView: View by lazy { view!!.findViewById<View>(R.id.renewGuideView) }

    override val mOperateView: View by lazy { view!!.findViewById<View>(R.id.operateView) }

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_comment_facebook, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a layout manager the RecyclerView lays out no rows; LinearLayoutManager gives a
        // vertical list.
        this.view!!.findViewById<RecyclerView>(R.id.recyclerViewData).layoutManager = LinearLayoutManager(context)
    }

    fun updateAdapter(commentStateEntry: CommentStateEntry) {
        // Only entries whose platform is exactly "FACEBOOK" reach the adapter, and any other
        // platform is ignored. If the presenter has no adapter yet, the safe calls make this do
        // nothing.
        mPresenter.run {
            when (commentStateEntry.platform) {
                "FACEBOOK" -> {
                    mFacebookCommentAdapter?.mCommentStateEntry = commentStateEntry
                    // notifyDataSetChanged rebinds every visible row, so all rows reflect the new
                    // entry.
                    mFacebookCommentAdapter?.notifyDataSetChanged()
                }
                else -> {}
            }
        }
    }

    /**
     * This acts only when the presenter's list holds zero items. It resets paging to 1 so the next
     * load starts from the first page, then swaps the list for the empty image. A non-empty list
     * leaves all views as they are.
     */
    fun setEmptyViewShow() {
        if (mPresenter.getDataList().size == 0) {
            mPresenter.setPage(1)
            mRecyclerView.visibility = View.GONE
            mEmptyIV.visibility = View.VISIBLE
            mEmptyIV.setImageResource(R.mipmap.empty_comment)
        }
    }

    fun updateAllCheckViewState(ischeck: Boolean) {
        // Setting isChecked also fires any change listener on the checkbox when the state actually
        // changes.
        mOperateView.findViewById<AppCompatCheckBox>(R.id.chooseCB).isChecked = ischeck
    }

    override fun onPause() {
        super.onPause()
        // Each pause passes false to the presenter's setTypeChoose.
        mPresenter.setTypeChoose(false)
    }

    override fun onResume() {
        super.onResume()
    }

    fun setEmojiViewHeight(softKeyboardHeight: Int) {


    }
}
