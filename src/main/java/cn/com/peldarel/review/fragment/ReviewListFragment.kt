/*
 * Embeds the grouped pending-review list as a fragment of IndexActivity, and the presenter does
 * the loading and reviewing. While its view exists, the fragment listens on EventBus and reloads
 * only on the exact string "UpdateReviewList". It also lets the host hide and later restore the
 * open topic dialog around other UI, using a flag so that only a dialog it hid itself is reshown.
 */
package cn.com.peldarel.review.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.index.IndexActivity
import cn.tortaren.www.frame.ui.BaseFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit

/**
 * 待我审核页（有审核权限的成员），收到 "UpdateReviewList" 时重新加载
 */
class ReviewListFragment : BaseFragment<ReviewListFragmentContract.ReviewListFragmentPresenter, ReviewListFragmentContract.ReviewListFragmentView, IndexActivity>(), ReviewListFragmentContract.ReviewListFragmentView {

    override val mFragment: ReviewListFragment by lazy { this }
    /**
     * These lookups run on first use and need the fragment's view. They must not be touched before
     * onViewCreated.
     */
    override val mNetworkStatusLayout: LinearLayoutCompat by lazy { requireView().findViewById<LinearLayoutCompat>(R.id.networkStatusLayout) }
    override val mRefreshLayout: SmartRefreshLayout by lazy { requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    override val mRecyclerView: RecyclerView by lazy { requireView().findViewById<RecyclerView>(R.id.recyclerView) }
    override val mNoContentLayout: LinearLayoutCompat by lazy { requireView().findViewById<LinearLayoutCompat>(R.id.noContentLayout) }

    override fun getPresenterInstance() = ReviewListFragmentContract.ReviewListFragmentPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.activity_review_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration is tied to the view's lifetime and paired with the unregister in
        // onDestroyView, so events only arrive while the views exist.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        // Closes any open topic dialog together with the view, since that dialog is tied to the
        // activity, not to the fragment.
        mPresenter.mReviewListByTopicDialog?.dismiss()
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPost(message: Any) {
        if (message == "UpdateReviewList") {
            refreshData()
        }
    }

    fun refreshData() {
        // Skipped when there is no view, because the presenter uses the view's widgets.
        if (view != null) mPresenter.refreshData()
    }

    /**
     * 此页没有筛选条件，回到第一页即为默认
     */
    fun setPostConditionDefaultData() {
        // Only resets the page number. Nothing is reloaded until the next load.
        mPresenter.page = 1
    }

    /**
     * 此页没有团队、平台账号筛选弹窗，无需刷新
     */
    fun refreshTeamAndPlatformAccountDialog() {}

    /**
     * 话题弹窗被本页藏起时为 true，只有这样的弹窗才由 showDetailDialog 重新显示
     */
    private var isDetailDialogHidden = false

    fun hideDetailDialog() {
        // Acts only on a dialog that is currently showing, so the flag records that this page hid
        // it.
        mPresenter.mReviewListByTopicDialog?.takeIf { it.isShowing }?.let {
            it.hide()
            isDetailDialogHidden = true
        }
    }

    /**
     * Shows the dialog only if hideDetailDialog hid it. The flag is cleared first, so a second
     * call does nothing.
     */
    fun showDetailDialog() {
        if (isDetailDialogHidden) {
            isDetailDialogHidden = false
            mPresenter.mReviewListByTopicDialog?.show()
        }
    }
}
