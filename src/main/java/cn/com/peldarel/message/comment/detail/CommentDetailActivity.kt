/*
 * Shows one comment's detail and its replies, giving the presenter its views and intent values
 * through lazy properties that resolve on first read. From creation until destruction it listens
 * on the EventBus. An update string makes the presenter reset its data, a delete notice closes the
 * screen, and a GOOGLE state entry is pushed into the YouTube adapter. When leaving a FACEBOOK,
 * LINKEDIN or WEIBO comment with loaded data, it posts the first item's id, deal state and reply
 * total before closing.
 */
package cn.com.peldarel.message.comment.detail

import android.os.Bundle

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.CommentStateEntry
import cn.com.peldarel.api.FacebookCommentListBean
import cn.com.peldarel.api.YouTubeNewestCommentInfo
import cn.com.peldarel.constant.workplaceId
import cn.tortaren.www.frame.util.formatterNumber

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Retrofit

class CommentDetailActivity :
    PeldarelBaseActivity<CommentDetailContract.CommentDetailPresenter, CommentDetailContract.CommentDetailView>(),
    CommentDetailContract.CommentDetailView {
    override val mActivity: CommentDetailActivity by lazy { this }
    override val mCommentId: String by lazy { intent.getStringExtra("commentId")?:"" }
    override val mEmptyIV: AppCompatImageView by lazy { findViewById(R.id.emptyIV) }
    override val mCommentSRL: SmartRefreshLayout by lazy { findViewById(R.id.commentSRL) }
    override val mCommentRV: RecyclerView by lazy { findViewById(R.id.commentRV) }
    override val mNetworkStatusLayout: LinearLayoutCompat by lazy { findViewById(R.id.networkStatusLayout) }
    /**
     * A missing extra falls back to FACEBOOK, which onBackPressed treats as a platform that
     * reports back.
     */
    override val mCommentType by lazy { intent.getStringExtra("commentPlatformType") ?: "FACEBOOK" }
    /**
     * Non-null cast, so the first read throws if the extra is absent or of another type.
     */
    override val mYoutubeCommentContent: YouTubeNewestCommentInfo by lazy { intent.getSerializableExtra("youtubeCommentContent") as YouTubeNewestCommentInfo }
    override val mPostId: String by lazy { intent.getStringExtra("postId")?:""  }
    //评论归属于哪个团队
    override val mTeamId: String by lazy { if ((intent.getStringExtra("currPostTeamId") ?: workplaceId) != "false") intent.getStringExtra("currPostTeamId") ?: workplaceId else "" }
    override fun getPresenterInstance(): CommentDetailContract.CommentDetailPresenter = CommentDetailContract.CommentDetailPresenter(this@CommentDetailActivity)
    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_comment_detail)
        // Paired with the unregister in onDestroy so the bus stops delivering to a finished
        // activity.
        EventBus.getDefault().register(this)
        setTitle(getString(R.string.comment_detail))
    }

    /**
     * The title is the formatted count followed by the replies label.
     */
    fun setTopTitle(num: Int) {
        setTitle(formatterNumber(num) + getString(R.string.comment_several_replies))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPost(message: Any) {
        when (message) {
            is String -> when {
                message == "updateCommentList" -> mPresenter.resetData()
                // Matched with contains, so any string carrying this marker closes the screen, and
                // that close goes through onBackPressed and its state post.
                message.contains("deleteCommentToPostDetailPost") -> onBackPressed()
                else -> {}
            }
            is CommentStateEntry -> {
                // Only GOOGLE entries are applied. The entry this activity posts on back carries
                // FACEBOOK, LINKEDIN or WEIBO, so it falls through here.
                when (message.platform) {
                    "GOOGLE" -> {
                        mPresenter.mYouTubeAdapter?.mCommentStateEntry = message
                        mPresenter.mYouTubeAdapter?.notifyDataSetChanged()
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onBackPressed() {
        // Assumes the first data item is a FacebookCommentListBean and that the adapter is already
        // set. The size check skips the post when nothing has loaded.
        if ((mCommentType == "FACEBOOK" || mCommentType == "LINKEDIN" || mCommentType == "WEIBO") && mPresenter.data.size > 0) EventBus.getDefault().post(
            CommentStateEntry(
                (mPresenter.data[0] as FacebookCommentListBean).id, (mPresenter.data[0] as FacebookCommentListBean)
                    .isDeal,
                5,
                mCommentType,
                total = mPresenter.mAdapter!!.getTotal()
            )
        )
        // Runs after the post, so the event goes out while this activity is still registered.
        super.onBackPressed()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
