/*
 * Sends a comment on a moment, or a reply to a moment comment, built from the target id and type
 * in mCommentData plus the trimmed text. The send button is enabled only while the input holds
 * non-blank text, and it is disabled while a request is in flight. On success a
 * GroupCommentRefresh event goes out on the default EventBus and the screen closes.
 */
package cn.com.peldarel.message.comment.reply

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.doAfterTextChanged
import cn.com.peldarel.R
import cn.com.peldarel.api.AMomentComment
import cn.com.peldarel.api.GroupCommentInfoEntity
import cn.com.peldarel.api.GroupCommentParameter
import cn.com.peldarel.api.GroupCommentRefresh
import cn.com.peldarel.api.PeldarelService
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import org.greenrobot.eventbus.EventBus

class ReplyCommentContract {

    interface ReplyCommentView : BaseContract.BaseView {
        val mActivity: ReplyCommentActivity
        val mContentET: AppCompatEditText
        val mSendTV: AppCompatTextView
        val mCommentData: AMomentComment
        val mMomentPosition: Int
    }

    /**
     * 评论动态或回复动态的评论；发送成功后以 GroupCommentRefresh 通知动态详情
     */
    class ReplyCommentPresenter(val v: ReplyCommentView) : BaseContract.BasePresenter<ReplyCommentView>(v) {

        override fun onCreateView() {
            // A blank targetNickname gives the general hint; otherwise the hint names the person
            // being replied to.
            v.mContentET.hint = if (v.mCommentData.targetNickname.isEmpty()) v.mActivity.getString(R.string.comment_moment_hint)
            else v.mActivity.getString(R.string.comment_reply_to, v.mCommentData.targetNickname)
            v.mContentET.doAfterTextChanged { v.mSendTV.isEnabled = !it.isNullOrBlank() }
            v.mSendTV.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            val content = v.mContentET.text.toString().trim()
            // Checked again on click, because the button's enabled state is only updated after the
            // text changes.
            if (content.isEmpty()) {
                showToast(v.mActivity, v.mActivity.getString(R.string.comment_empty_tip))
                return
            }
            // Disabled to stop duplicate sends. The last callback enables it again, and on success
            // the activity finishes anyway.
            v.mSendTV.isEnabled = false
            sendRequest(v.mActivity, false, {
                if (it is GroupCommentInfoEntity) {
                    // The server's message is shown whether or not the request succeeded.
                    showToast(v.mActivity, it.msg)
                    if (it.succ) {
                        // "1" 动态的新评论，"2" 评论的新回复
                        val type = if (v.mCommentData.targetType == "moment") "1" else "2"
                        // The event carries the position of the answered comment in the moment's
                        // list, together with the data the server returned.
                        EventBus.getDefault().post(GroupCommentRefresh(type, 0, v.mMomentPosition, it.data))
                        v.mActivity.finish()
                    }
                }
            }, {
                showToast(v.mActivity, v.mActivity.getString(R.string.comment_operate_failed))
            }, {
                v.mSendTV.isEnabled = true
            }, v.getRequestInstance().create(PeldarelService::class.java).groupComment(
                GroupCommentParameter(v.mCommentData.targetId, v.mCommentData.targetType, content)
            ))
        }
    }
}
