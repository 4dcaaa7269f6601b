/*
 * Hosts the YouTube comment list screen: it supplies the widgets that YouTubeCommentListPresenter
 * drives, the Retrofit instance for its requests, and the select-all checkbox update used in batch
 * mode. It listens on the default EventBus between onCreate and onDestroy. It pushes new
 * comment-state entries for the "GOOGLE" platform into the adapter, and reloads the list when told
 * the comments changed.
 */
package cn.com.peldarel.message.comment.list

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.CommentStateEntry
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit

/**
 * YouTube 的评论列表
 */
class YouTubeCommentListActivity :
    PeldarelBaseActivity<YouTubeCommentListContract.YouTubeCommentListPresenter, YouTubeCommentListContract.YouTubeCommentListView>(),
    YouTubeCommentListContract.YouTubeCommentListView {

    override val mActivity: YouTubeCommentListActivity get() = this
    override val mTypeNameTV: AppCompatTextView by lazy { findViewById(R.id.typeNameTV) }
    override val mBatchProcessingOrCompleteTV: AppCompatTextView by lazy { findViewById(R.id.batchProcessingOrCompleteTV) }
    override val mRecyclerView: RecyclerView by lazy { findViewById(R.id.recyclerViewData) }
    override val mRefreshLayout: SmartRefreshLayout by lazy { findViewById(R.id.refreshLayout) }
    /**
     * Typed as plain View because the presenter only changes its visibility and listens for clicks
     * on it.
     */
    override val mNetworkStatusLayout: View by lazy { findViewById(R.id.networkStatusLayout) }
    override val mEmptyIV: AppCompatImageView by lazy { findViewById(R.id.noContentView) }
    override val mAuthorityIV: AppCompatImageView by lazy { findViewById(R.id.authorityIV) }
    override val mGoToAuthorize: AppCompatTextView by lazy { findViewById(R.id.goToAuthorize) }
    override val mRenewGuideView: View by lazy { findViewById(R.id.renewGuideView) }
    override val mOperateView: View by lazy { findViewById(R.id.operateView) }

    override fun getPresenterInstance() = YouTubeCommentListContract.YouTubeCommentListPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        setTitle(getString(R.string.comment_youtube))
        setLayoutId(R.layout.activity_youtube_comment_list)
    }

    /**
     * 多选时"全选"的勾选状态
     */
    fun updateAllCheckViewState(isCheck: Boolean) {
        // The checkbox sits inside the batch operation bar, so it is looked up there on each call.
        mOperateView.findViewById<AppCompatCheckBox>(R.id.chooseCB).isChecked = isCheck
    }

    /**
     * The parameter type is Any, so every event posted to the default bus arrives here on the main
     * thread. The when ignores everything except the two cases below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPost(message: Any) {
        when {
            // Dropped while the adapter is still null, which is the case before the first page has
            // been shown.
            message is CommentStateEntry && message.platform == "GOOGLE" -> mPresenter.mAdapter?.run {
                mCommentStateEntry = message
                notifyDataSetChanged()
            }
            // Restarts from page one, replacing the comments loaded so far.
            message == "updateCommentList" -> mPresenter.refresh()
        }
    }

    override fun onDestroy() {
        // Unregistering before super matches the registration in onCreate, so the bus keeps no
        // reference to a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
