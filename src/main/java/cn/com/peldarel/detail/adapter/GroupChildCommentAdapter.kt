/*
 * Binds the reply comments under one comment of a group moment into rows with avatar, nickname,
 * time, collapsible text, like and reply counts, and lets the user like, reply to or delete each
 * reply. doThings fills one row and wires its click listeners. A like goes through like(), which
 * picks the like or unlike endpoint from the item's current isLike and, on success, updates the
 * item and the row's views in place. A delete goes through a lazily built popup menu, then a
 * confirmation dialog, then deleteComment(), which posts a GroupCommentRefresh event. A reply
 * opens ReplyCommentActivity. parentPosition travels with both the reply extras and the delete
 * event.
 */
package cn.com.peldarel.detail.adapter

import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.AMomentComment
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.GroupCommentInfo
import cn.com.peldarel.api.GroupCommentRefresh
import cn.com.peldarel.api.GroupDeleteCommentParameter
import cn.com.peldarel.api.GroupDoLikeParameter
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.detail.MomentDetailActivity
import cn.com.peldarel.index.fragment.mine.dialog.SubjectPostListDeleteDialog
import cn.com.peldarel.message.comment.reply.ReplyCommentActivity
import cn.com.peldarel.player.fragment.other.dialog.DeleteItemDialog
import cn.com.peldarel.utils.converterHtmlStr
import cn.com.peldarel.utils.hmDf
import cn.com.peldarel.utils.sdfX
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.util.formatterNumber
import cn.tortaren.www.frame.util.showToast
import com.bumptech.glide.Glide
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

/**
 * mData holds the replies shown. parentPosition is the index of the parent comment in the outer
 * list, passed on so other screens can find it.
 */
class GroupChildCommentAdapter(
    var mData: ArrayList<GroupCommentInfo>,
    val mActivity: MomentDetailActivity,
    private val parentPosition: Int
) :
    BaseRecyclerViewAdapter(mData) {
    /**
     * A single flag for the whole adapter, not per row, so a second moreView tap on any row closes
     * the menu.
     */
    private var isDeleteDialogShowing = false
    /**
     * Built on first use, which is the first moreView tap. One menu instance is shared by every
     * row, which passes its own id and position to show().
     */
    private val mSubjectPostListDeleteDialog: SubjectPostListDeleteDialog by lazy {
        val dialog = SubjectPostListDeleteDialog(mActivity as AppCompatActivity, {

        })
        dialog.setOnDeletePushByTopicListener(object :
            SubjectPostListDeleteDialog.DeletePushByTopicListener {
            // Picking "delete" in the menu opens a second, confirming dialog; only its right
            // button reaches deleteComment.
            override fun onDelete(topicId: String, position: Int) {
                val deleteDialog =
                    DeleteItemDialog(dialog.mActivity, {
                        // Closes the menu before the request, using the topicId and position that
                        // show() was given.
                        mSubjectPostListDeleteDialog.dismiss()
                        deleteComment(topicId, position)
                    })
                deleteDialog.setContentShow("确认删除此条评论吗？")
                deleteDialog.setRightButtonColor(Color.RED)
                deleteDialog.setRightButtonShow(dialog.mActivity.getString(R.string.delete))
                deleteDialog.show()
            }
        })
        dialog
    }

    override fun doThings(holder: BaseViewHolder, position: Int) {
        // Hides the divider under the last reply only. With 4 replies, position 3 gets INVISIBLE
        // and positions 0 to 2 get VISIBLE.
        if (position == mData.size - 1) {
            holder.itemView.findViewById<View>(R.id.line01).visibility =
                View.INVISIBLE
        } else {
            holder.itemView.findViewById<View>(R.id.line01).visibility =
                View.VISIBLE
        }
        Glide.with(mActivity)
            .load(mData[position].memberAvatar)
            .circleCrop()
            .error(R.mipmap.icon_default_face)
            .placeholder(R.mipmap.icon_default_face)
            .into(holder.itemView.findViewById<AppCompatImageView>(R.id.faceView))
        holder.itemView.findViewById<AppCompatTextView>(R.id.nickNameView).text =
            mData[position].memberNickname
        holder.itemView.findViewById<AppCompatTextView>(R.id.timeView).text =
            hmDf.format(sdfX.parse(mData[position].createdTime))

        holder.itemView.findViewById<AppCompatTextView>(R.id.contentView).text =
            ("回复 " + mData[position].content).converterHtmlStr()
        // Each bind resets the row to its collapsed state, since a recycled view may still be
        // expanded from an earlier item.
        holder.itemView.findViewById<AppCompatTextView>(R.id.contentView).maxLines = 3
        holder.itemView.findViewById<AppCompatTextView>(R.id.moreContentView).text = "展开"
        // The TextView has no layout until it is measured, so the truncation check is posted to
        // run after layout.
        holder.itemView.findViewById<AppCompatTextView>(R.id.contentView).post {
            // Reads the ellipsis count of the last laid-out line. At maxLines 3 that is line index
            // 2, and a count above 0 means the text was cut, so the expand label is shown.
            val numLines =
                holder.itemView.findViewById<AppCompatTextView>(R.id.contentView).layout.getEllipsisCount(
                    holder.itemView.findViewById<AppCompatTextView>(R.id.contentView).layout.lineCount - 1
                )
            if (numLines > 0) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.moreContentView).visibility =
                    View.VISIBLE
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.moreContentView).visibility =
                    View.INVISIBLE
            }
        }
        holder.itemView.findViewById<AppCompatTextView>(R.id.moreContentView)
            .setOnClickListener {
                // The expand/collapse state is held only in the label text. "展开" means the text is
                // collapsed, so a tap switches it to "收起" and lifts the limit to 99 lines.
                if (holder.itemView.findViewById<AppCompatTextView>(R.id.moreContentView).text == "展开") {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.moreContentView).text = "收起"
                    holder.itemView.findViewById<AppCompatTextView>(R.id.contentView).maxLines = 99
                } else {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.moreContentView).text = "展开"
                    holder.itemView.findViewById<AppCompatTextView>(R.id.contentView).maxLines = 3
                }
            }
        // A count of 0 or below shows the word "赞" instead of a number. The result of either
        // branch is turned to a String with toString().
        holder.itemView.findViewById<AppCompatTextView>(R.id.praiseNumView).text =
            (if (mData[position].likeCount <= 0) "赞" else formatterNumber(mData[position].likeCount)).toString()
        // The listener reads the item by the position captured at bind time, so a like acts on
        // whatever mData holds at that index when tapped.
        holder.itemView.findViewById<AppCompatImageView>(R.id.praiseIconView).setOnClickListener {
            like(
                mData[position].id,
                position,
                holder.itemView.findViewById<AppCompatImageView>(R.id.praiseIconView),
                holder.itemView.findViewById<AppCompatTextView>(R.id.praiseNumView)
            )
        }
        // The count label forwards to the icon, so both targets share one like handler.
        holder.itemView.findViewById<AppCompatTextView>(R.id.praiseNumView).setOnClickListener {
            holder.itemView.findViewById<AppCompatImageView>(R.id.praiseIconView).callOnClick()
        }
        holder.itemView.findViewById<AppCompatImageView>(R.id.view01).setOnClickListener {
            // "position" comes from the hosting activity's own intent, with -1 when that extra is
            // absent. "momentPosition" is this adapter's parentPosition.
            val extras = arrayOf<Pair<String, Any>>(
                "commentType" to "MOMENT",
                "state" to 12,
                "position" to mActivity.intent.getIntExtra("position", -1),
                "momentPosition" to parentPosition,
                "commentPlatformType" to "MOMENT",
                "momentCommentData" to AMomentComment(
                    mData[position].id,
                    mData[position].memberNickname,
                    "comment"
                )
            )
            val intent = Intent(mActivity, ReplyCommentActivity::class.java)
            // putExtra has no overload for Any, so each value is matched to a typed overload. Int
            // is checked first, and Strings fall into CharSequence. A value that matches no branch
            // is left out of the intent.
            for ((key, value) in extras) {
                when (value) {
                    is Int -> intent.putExtra(key, value)
                    is CharSequence -> intent.putExtra(key, value)
                    is Serializable -> intent.putExtra(key, value)
                    is Parcelable -> intent.putExtra(key, value)
                }
            }
            mActivity.startActivity(intent)
        }
        holder.itemView.findViewById<AppCompatTextView>(R.id.commentNumView)
            .setOnClickListener {
                holder.itemView.findViewById<AppCompatImageView>(R.id.view01).callOnClick()
            }
        // Same rule as the like count: 0 or below shows "回复" in place of a number.
        holder.itemView.findViewById<AppCompatTextView>(R.id.commentNumView).text =
            (if (mData[position].commentCount <= 0) "回复" else formatterNumber(mData[position].commentCount)).toString()
        if (mData[position].isLike) {
            holder.itemView.findViewById<AppCompatImageView>(R.id.praiseIconView)
                .setImageResource(R.mipmap.comment_praise)
        } else {
            holder.itemView.findViewById<AppCompatImageView>(R.id.praiseIconView)
                .setImageResource(R.mipmap.comment_no_praise)
        }
        // Tapping moreView shows or hides the shared menu, depending on the adapter-wide flag.
        holder.itemView.findViewById<AppCompatImageView>(R.id.moreView).setOnClickListener {
            //弹出或关闭删除条框
            if (isDeleteDialogShowing) {
                isDeleteDialogShowing = false
                mSubjectPostListDeleteDialog.dismiss()
            } else {
                isDeleteDialogShowing = true
                mSubjectPostListDeleteDialog.show(
                    holder.itemView.findViewById(R.id.moreView),
                    arrayListOf("删除评论"),
                    mData[position].id,
                    position
                )
            }
        }
        // The menu button is shown only for replies marked enableDelete; GONE also removes its
        // space from the row.
        if (mData[position].enableDelete) {
            holder.itemView.findViewById<AppCompatImageView>(R.id.moreView).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<AppCompatImageView>(R.id.moreView).visibility = View.GONE
        }
    }

    /**
     * Updates the passed views directly instead of rebinding the row. The endpoint is chosen when
     * the call is built, from mData[position].isLike: liked items call groupDisLike, the rest call
     * groupDoLike.
     */
    private fun like(
        targetId: String,
        position: Int,
        iconView: AppCompatImageView,
        countView: AppCompatTextView
    ) {
        sendRequest(mActivity, false, {
            if (it is EmptyEntity) {
                when {
                    // Both succ and code 200 are required; any other EmptyEntity only shows its
                    // msg.
                    it.succ && it.code == 200 -> {
                        mData[position].let { item ->
                            var isLike = false
                            // Undoing a like: likeCount 1 drops to 0, the label goes back to "赞"
                            // and the icon to the empty one.
                            if (item.isLike) {
                                item.likeCount--
                                iconView.setImageResource(R.mipmap.comment_no_praise)
                                countView.text =
                                    if (item.likeCount == 0) "赞" else formatterNumber(item.likeCount)
                                mActivity.showToast("取消成功")
                            } else {
                                item.likeCount++
                                iconView.setImageResource(R.mipmap.comment_praise)
                                countView.text =
                                    if (item.likeCount == 0) "赞" else formatterNumber(item.likeCount)
                                isLike = true
                                mActivity.showToast("点赞成功")
                            }
                            // Written last, so isLike ends up as the opposite of its value before
                            // the request.
                            item.isLike = isLike
                        }
                    }
                    else -> mActivity.showToast(it.msg)
                }
            }
        }, {}, {},
            if (mData[position].isLike) {
                mActivity.getRequestInstance().create(PeldarelService::class.java)
                    .groupDisLike(GroupDoLikeParameter(targetId, "comment"))
            } else {
                mActivity.getRequestInstance().create(PeldarelService::class.java)
                    .groupDoLike(GroupDoLikeParameter(targetId, "comment"))
            })
    }

    /**
     * Does not remove the reply from mData itself. On success it posts a GroupCommentRefresh
     * carrying "4", this reply's position and parentPosition, then rebinds every row with
     * notifyDataSetChanged.
     */
    private fun deleteComment(targetId: String, position: Int) {
        sendRequest(mActivity, false, {
            if (it is EmptyEntity) {
                when {
                    it.succ && it.code == 200 -> {
                        EventBus.getDefault().post(
                            GroupCommentRefresh("4", position, parentPosition, null)
                        )
                        notifyDataSetChanged()
                        mActivity.showToast(mActivity.getString(R.string.comment_delete_success))
                    }
                    else -> {
                        mActivity.showToast(it.msg)
                    }
                }
            }
        }, {}, {},
            mActivity.getRetrofit().create(PeldarelService::class.java)
                .groupDeleteComment(GroupDeleteCommentParameter(targetId)))
    }

    /**
     * Every row uses this one layout, which must hold all the view ids looked up in doThings.
     */
    override fun getLayoutResource(): Int {
        return R.layout.adapter_group_child_comment
    }
}
