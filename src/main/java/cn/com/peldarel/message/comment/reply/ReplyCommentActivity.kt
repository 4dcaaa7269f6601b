/*
 * Supplies ReplyCommentPresenter with the reply screen's input field, its send button, and the
 * moment comment being answered, read from the launching intent.
 */
package cn.com.peldarel.message.comment.reply

import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.AMomentComment
import retrofit2.Retrofit

/**
 * 写评论：评论动态或回复动态的评论（extras momentCommentData、momentPosition，commentPlatformType 为 "MOMENT"）
 */
class ReplyCommentActivity :
    PeldarelBaseActivity<ReplyCommentContract.ReplyCommentPresenter, ReplyCommentContract.ReplyCommentView>(),
    ReplyCommentContract.ReplyCommentView {

    override val mActivity: ReplyCommentActivity get() = this
    override val mContentET: AppCompatEditText by lazy { findViewById(R.id.contentET) }
    override val mSendTV: AppCompatTextView by lazy { findViewById(R.id.sendTV) }
    /**
     * Read once, on first access. A missing "momentCommentData" extra, or one of a different type,
     * makes this cast throw.
     */
    override val mCommentData by lazy { intent.getSerializableExtra("momentCommentData") as AMomentComment }

    /**
     * 所回复的评论在动态详情评论列表中的位置
     */
    override val mMomentPosition by lazy { intent.getIntExtra("momentPosition", 0) }

    override fun getPresenterInstance() = ReplyCommentContract.ReplyCommentPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.comment_reply))
        setLayoutId(R.layout.activity_reply_comment)
    }
}
