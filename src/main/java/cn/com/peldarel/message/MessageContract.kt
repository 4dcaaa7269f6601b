/*
 * Fills the nick, time and message views of MessageActivity from the view's comment. onClick
 * builds a fresh ReplyCommentDialog with that comment and its platform type.
 */
package cn.com.peldarel.message

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.FacebookCommentListBean
import cn.com.peldarel.message.comment.dialog.ReplyCommentDialog
import cn.tortaren.www.frame.ui.contract.BaseContract

class MessageContract {

    interface MessageView : BaseContract.BaseView {
        val mActivity: MessageActivity
        val mComment: FacebookCommentListBean
        val mCommentType: String
    }

    /**
     * 显示要回复的评论并打开回复框；回复框可再次打开
     */
    class MessagePresenter(val v: MessageView) : BaseContract.BasePresenter<MessageView>(v) {

        override fun onCreateView() {
            v.mActivity.findViewById<AppCompatTextView>(R.id.nickView).text = v.mComment.name
            v.mActivity.findViewById<AppCompatTextView>(R.id.timeView).text = v.mComment.createdTime
            v.mActivity.findViewById<AppCompatTextView>(R.id.contentView).text = v.mComment.message
            v.mActivity.findViewById<AppCompatTextView>(R.id.replyTV).setOnClickListener(this)
            // Opens the dialog as soon as the screen is set up. onClick ignores its argument, so
            // null works here, and each replyTV tap builds a new dialog.
            onClick(null)
        }

        override fun onClick(view: View?) {
            ReplyCommentDialog(v.mActivity, v.mCommentType, v.mComment).show()
        }
    }
}
