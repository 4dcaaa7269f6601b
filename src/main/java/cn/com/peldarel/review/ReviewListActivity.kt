/*
 * Serves as the view for ReviewListPresenter, exposing layouts that are found lazily and an empty
 * scroll listener. It is registered on EventBus from onCreate until onDestroy. refreshData resets
 * the presenter's page, list and adapter and then fetches again. It runs when the network status
 * layout is tapped or when the exact string UpdateReviewList is posted.
 */
package cn.com.peldarel.review

import android.os.Bundle
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit

/**
 * 待我审核：按话题分组的待审核内容，收到 "UpdateReviewList" 时从第一页重新加载
 */
class ReviewListActivity : PeldarelBaseActivity<ReviewListContract.ReviewListPresenter, ReviewListContract.ReviewListView>(), ReviewListContract.ReviewListView {

    /**
     * Lazily returns this activity itself.
     */
    override val mActivity: ReviewListActivity by lazy { this }

    override val mNetworkStatusLayout: LinearLayoutCompat by lazy { findViewById<LinearLayoutCompat>(R.id.networkStatusLayout) }

    override val mRefreshLayout: SmartRefreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refreshLayout) }

    override val mRecyclerView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }

    override val mNoContentLayout: LinearLayoutCompat by lazy { findViewById<LinearLayoutCompat>(R.id.noContentLayout) }

    /**
     * Adds no scroll behaviour.
     */
    override val onScrollListener = object : RecyclerView.OnScrollListener() {}

    override fun getPresenterInstance(): ReviewListContract.ReviewListPresenter = ReviewListContract.ReviewListPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.review_list_title))
        setLayoutId(R.layout.activity_review_list)
        mNetworkStatusLayout.setOnClickListener { refreshData() }
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * 从第一页重新加载
     */
    fun refreshData() {
        // The page is reset before getData, so the reload starts from page 1 rather than
        // continuing to page.
        mPresenter.page = 1
        // The old rows are cleared and drawn away before the request, so the list is empty even if
        // it fails.
        mPresenter.mList.clear()
        mPresenter.mAdapter?.notifyDataSetChanged()
        mPresenter.getData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPost(message: Any) {
        // Because the subscriber takes Any, every event on the default bus arrives here. Only an
        // equal String triggers the refresh.
        if (message == "UpdateReviewList") {
            refreshData()
        }
    }

    override fun onDestroy() {
        // Unregistering comes before super.onDestroy, so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this)
        // Closes the presenter's topic dialog, if one is open, together with the screen.
        mPresenter.mReviewListByTopicDialog?.dismiss()
        super.onDestroy()
    }
}
