/*
 * Binds each top-level group comment on the moment detail screen and handles its actions. Each row
 * gets an avatar, name, time, a collapsible body, like and reply counts, a nested list of child
 * replies paged in batches, and a delete menu. doThings rebinds every view and listener from
 * mData[position], and the click handlers capture that position. Like taps go to the onPraise
 * callback, and reply taps start ReplyCommentActivity. Delete runs through a shared lazy popup,
 * then a confirm dialog, then deleteComment, which calls the service, posts a GroupCommentRefresh
 * event and removes the row.
 */
package cn.com.peldarel.detail.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.Layout
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.api.AMomentComment
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.GroupCommentInfo
import cn.com.peldarel.api.GroupCommentRefresh
import cn.com.peldarel.api.GroupDeleteCommentParameter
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
 * onPraise receives the row's icon and count views so the caller can update them in place; mData
 * is read by index in every handler and shrunk by deleteComment.
 */
@SuppressLint("SetTextI18n")
class GroupCommentAdapter constructor(
    var mData: ArrayList<GroupCommentInfo>,
    val mActivity: MomentDetailActivity,
    val onPraise: (item: GroupCommentInfo, position: Int, iv: AppCompatImageView, tv: AppCompatTextView) -> Unit //点赞回调
) : BaseRecyclerViewAdapter(mData) {
    override fun getLayoutResource(): Int = R.layout.adapter_group_comment

    /**
     * Recycled rows keep views from earlier binds, so every visibility, text, line limit and
     * listener is set again here rather than only when it differs from the layout default.
     */
    public override fun doThings(holder: BaseViewHolder, position: Int) {
        // The last row hides its divider, e.g. with 5 items only position 4 gets line01 INVISIBLE.
        if (position == mData.size - 1) {
            holder.itemView.findViewById<View>(R.id.line01).visibility = View.INVISIBLE
        } else {
            holder.itemView.findViewById<View>(R.id.line01).visibility = View.VISIBLE
        }
        // A null replies list is replaced in the model itself, so the size checks and subList
        // calls below can rely on it.
        if (mData[position].replies == null) {
            mData[position].replies = ArrayList()
        }
        if (mData[position].replies.isEmpty()) {
            holder.itemView.findViewById<RecyclerView>(R.id.childCommentListView).visibility = View.GONE
        } else {
            holder.itemView.findViewById<RecyclerView>(R.id.childCommentListView).visibility = View.VISIBLE
        }

        Glide.with(mActivity).load(mData[position].memberAvatar).circleCrop().error(R.mipmap.icon_default_face)
            .placeholder(
                R.mipmap.icon_default_face
            ).into(
                holder.itemView.findViewById<AppCompatImageView>(R.id.faceView)
            )
        holder.itemView.findViewById<AppCompatTextView>(R.id.nickNameView).text = mData[position].memberNickname
        // createdTime must match the sdfX pattern; it is parsed with sdfX and reformatted with
        // hmDf.
        holder.itemView.findViewById<AppCompatTextView>(R.id.timeView).text =
            hmDf.format(sdfX.parse(mData[position].createdTime))
        holder.itemView.findViewById<AppCompatTextView>(R.id.contentView).text =
            converterHtmlStr(mData[position].content)
        // Resetting to 3 lines and the "展开" label undoes an expansion left over from a recycled
        // row.
        holder.itemView.findViewById<AppCompatTextView>(R.id.contentView).maxLines = 3
        holder.itemView.findViewById<AppCompatTextView>(R.id.moreContentView).text = "展开"
        // post defers the check until the TextView has a layout; an ellipsis on the last shown
        // line means the text was cut at 3 lines, so the toggle is shown, otherwise hidden but
        // still holding its space.
        holder.itemView.findViewById<AppCompatTextView>(R.id.contentView).post {
            val layout: Layout = holder.itemView.findViewById<AppCompatTextView>(R.id.contentView).layout
            if (layout.getEllipsisCount(layout.lineCount - 1) > 0) {
                holder.itemView.findViewById<AppCompatTextView>(R.id.moreContentView).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<AppCompatTextView>(R.id.moreContentView).visibility = View.INVISIBLE
            }
        }
        holder.itemView.findViewById<AppCompatTextView>(R.id.moreContentView)
            .setOnClickListener {//点击展开/收起
                // The toggle state lives only in the label text; 99 lines stands in for the
                // expanded state.
                if (holder.itemView.findViewById<AppCompatTextView>(R.id.moreContentView).text == "展开") {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.moreContentView).text = "收起"
                    holder.itemView.findViewById<AppCompatTextView>(R.id.contentView).maxLines = 99
                } else {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.moreContentView).text = "展开"
                    holder.itemView.findViewById<AppCompatTextView>(R.id.contentView).maxLines = 3
                }
            }

        // A zero or negative count shows the placeholder "赞" instead of a number.
        holder.itemView.findViewById<AppCompatTextView>(R.id.praiseNumView).text =
            if (mData[position].likeCount > 0) {
                mData[position].likeCount.formatterNumber()
            } else {
                "赞"
            }
        holder.itemView.findViewById<AppCompatImageView>(R.id.praiseIconView)
            .setOnClickListener {//点赞
                onPraise(
                    mData[position],
                    position,
                    holder.itemView.findViewById(R.id.praiseIconView),
                    holder.itemView.findViewById(R.id.praiseNumView)
                )
            }
        // Tapping the count forwards to the icon's handler, so both run the single onPraise path.
        holder.itemView.findViewById<AppCompatTextView>(R.id.praiseNumView)
            .setOnClickListener {//点赞
                holder.itemView.findViewById<AppCompatImageView>(R.id.praiseIconView).callOnClick()
            }

        holder.itemView.findViewById<AppCompatImageView>(R.id.view01)
            .setOnClickListener {//点击回复
                // "position" forwards the index this activity itself was opened with (-1 if
                // absent), while "momentPosition" is this row's index.
                val pairs = arrayOf(
                    "commentType" to "MOMENT",
                    "state" to 12,
                    "position" to mActivity.intent.getIntExtra("position", -1),
                    "momentPosition" to position,
                    "commentPlatformType" to "MOMENT",
                    "momentCommentData" to AMomentComment(
                        mData[position].id,
                        mData[position].memberNickname,
                        "comment"
                    )
                )
                val intent = Intent(mActivity as AppCompatActivity, ReplyCommentActivity::class.java)
                // 按参数类型放入 Intent
                for (pair in pairs) {
                    val second: Any = pair.second
                    when (second) {
                        is Int -> intent.putExtra(pair.first, second)
                        is Long -> intent.putExtra(pair.first, second)
                        is CharSequence -> intent.putExtra(pair.first, second)
                        is String -> intent.putExtra(pair.first, second)
                        is Float -> intent.putExtra(pair.first, second)
                        is Double -> intent.putExtra(pair.first, second)
                        is Char -> intent.putExtra(pair.first, second)
                        is Short -> intent.putExtra(pair.first, second)
                        is Boolean -> intent.putExtra(pair.first, second)
                        is Serializable -> intent.putExtra(pair.first, second)
                        is Bundle -> intent.putExtra(pair.first, second)
                        is Parcelable -> intent.putExtra(pair.first, second)
                        is Array<*> -> when {
                            // Typed arrays are stored as Serializable; arrays of any other element
                            // type match no branch and are silently not added.
                            second.isArrayOf<CharSequence>() -> intent.putExtra(pair.first, second as Serializable)
                            second.isArrayOf<String>() -> intent.putExtra(pair.first, second as Serializable)
                            second.isArrayOf<Parcelable>() -> intent.putExtra(pair.first, second as Serializable)
                        }
                        is IntArray -> intent.putExtra(pair.first, second)
                        is LongArray -> intent.putExtra(pair.first, second)
                        is FloatArray -> intent.putExtra(pair.first, second)
                        is DoubleArray -> intent.putExtra(pair.first, second)
                        is CharArray -> intent.putExtra(pair.first, second)
                        is ShortArray -> intent.putExtra(pair.first, second)
                        is BooleanArray -> intent.putExtra(pair.first, second)
                    }
                }
                (mActivity as AppCompatActivity).startActivity(intent)
            }
        // Tapping the reply count opens the same reply screen as the reply icon.
        holder.itemView.findViewById<AppCompatTextView>(R.id.commentNumView).setOnClickListener {
            holder.itemView.findViewById<AppCompatImageView>(R.id.view01).callOnClick()
        }
        // With no replies the label reads "回复" instead of a count.
        holder.itemView.findViewById<AppCompatTextView>(R.id.commentNumView).text =
            if (mData[position].commentCount > 0) {
                mData[position].commentCount.formatterNumber()
            } else {
                "回复"
            }
        if (mData[position].isLike) {
            holder.itemView.findViewById<AppCompatImageView>(R.id.praiseIconView).setImageResource(R.mipmap.comment_praise)
        } else {
            holder.itemView.findViewById<AppCompatImageView>(R.id.praiseIconView)
                .setImageResource(R.mipmap.comment_no_praise)
        }

        // One flag serves every row: a tap while the popup is marked open dismisses it, otherwise
        // it opens anchored to this row's button with the single "删除评论" option, carrying the
        // comment id and row position.
        holder.itemView.findViewById<AppCompatImageView>(R.id.moreView).setOnClickListener {
            isDeleteDialogShowing = if (isDeleteDialogShowing) {
                mSubjectPostListDeleteDialog.dismiss()
                false
            } else {
                val arr01 = arrayListOf("删除评论")
                mSubjectPostListDeleteDialog.show(
                    holder.itemView.findViewById(R.id.moreView),
                    arr01,
                    mData[position].id,
                    position
                )
                true
            }
        }
        // Only comments flagged enableDelete expose the menu button.
        if (mData[position].enableDelete) {
            holder.itemView.findViewById<AppCompatImageView>(R.id.moreView).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<AppCompatImageView>(R.id.moreView).visibility = View.GONE
        }

        holder.itemView.findViewById<RecyclerView>(R.id.childCommentListView).layoutManager =
            LinearLayoutManager(mActivity)
        // Over 3 replies, the child adapter gets a new list of the first 3, so later paging grows
        // that copy, not the model's replies. Otherwise the child adapter receives the model list
        // itself and the more button is hidden.
        if (mData[position].replies.size > 3) {
            holder.itemView.findViewById<AppCompatTextView>(R.id.moreChildCommentView).visibility = View.VISIBLE
            holder.itemView.findViewById<View>(R.id.line02).visibility = View.VISIBLE
            holder.itemView.findViewById<RecyclerView>(R.id.childCommentListView).adapter =
                GroupChildCommentAdapter(
                    ArrayList(mData[position].replies.subList(0, 3)), mActivity, position
                )
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.moreChildCommentView).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.line02).visibility = View.GONE
            holder.itemView.findViewById<RecyclerView>(R.id.childCommentListView).adapter =
                GroupChildCommentAdapter(
                    mData[position].replies, mActivity, position
                )
        }
        // Disabling nested scrolling lets the child list move with the outer list instead of
        // scrolling on its own.
        holder.itemView.findViewById<RecyclerView>(R.id.childCommentListView).isNestedScrollingEnabled = false
        holder.itemView.findViewById<AppCompatTextView>(R.id.moreChildCommentView)
            .setOnClickListener {
                // Each tap adds up to 10 replies. Example with 25: 25 > 3+10 adds indices 3..12
                // (13 shown); 25 > 23 adds 13..22; 25 > 33 fails, so the button hides and 23..24
                // are added.
                val adapterX = holder.itemView.findViewById<RecyclerView>(R.id.childCommentListView).adapter
                        as GroupChildCommentAdapter
                if (mData[position].replies.size > adapterX.mData.size + 10) {
                    adapterX.mData.addAll(
                        ArrayList(
                            mData[position].replies.subList(
                                adapterX.mData.size,
                                adapterX.mData.size + 10
                            )
                        )
                    )
                } else {
                    holder.itemView.findViewById<AppCompatTextView>(R.id.moreChildCommentView).visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.line02).visibility = View.GONE
                    adapterX.mData.addAll(
                        ArrayList(
                            mData[position].replies.subList(
                                adapterX.mData.size,
                                mData[position].replies.size
                            )
                        )
                    )
                }
                adapterX.refreshAdapter(adapterX.mData)
            }
    }

    /**
     * Shared by all rows and flipped only by moreView taps.
     */
    private var isDeleteDialogShowing = false
    /**
     * Built once, on the first menu tap, and reused by every row; only the delete listener is
     * wired to anything.
     */
    private val mSubjectPostListDeleteDialog: SubjectPostListDeleteDialog by lazy {
        SubjectPostListDeleteDialog(mActivity as AppCompatActivity) {
        }.apply {
            setOnDeletePushByTopicListener(object : SubjectPostListDeleteDialog.DeletePushByTopicListener {
                override fun onDelete(
                    topicId: String,
                    position: Int
                ) {
                    // Confirming closes the popup before the request is sent; the id handed to
                    // show() arrives here as topicId.
                    DeleteItemDialog(mActivity, {//关闭弹窗并删除评论
                        mSubjectPostListDeleteDialog.dismiss()
                        deleteComment(topicId, position)
                    }).apply {
                        // The right button is red and labelled with the delete string.
                        setContentShow("确认删除此条评论吗？")
                        setRightButtonColor(Color.RED)
                        setRightButtonShow(mActivity.getString(R.string.delete))
                        show()
                    }
                }
            })
        }
    }

    /**
     * Sends groupDeleteComment for targetId. Only an EmptyEntity response is handled, and any
     * other result type is ignored. The row is removed only after the server confirms; on failure
     * the server's msg is shown as a toast.
     */
    internal fun deleteComment(targetId: String, position: Int) {
        mActivity.sendRequest(false, {
            if (it is EmptyEntity) {
                // Success needs both succ and code 200; either alone falls to the toast branch.
                if (it.succ && it.code == 200) {
                    // The event is built before removeAt so mData[position] is still the deleted
                    // comment; it carries type "3", the row index, and the activity's incoming
                    // position.
                    EventBus.getDefault()
                        .post(
                            GroupCommentRefresh(
                                "3",
                                position,
                                mActivity.intent.getIntExtra("position", -1),
                                mData[position]
                            )
                        )
                    mData.removeAt(position)
                    // A full refresh rebinds every row, so the positions captured by later rows'
                    // click handlers shift down after the removal.
                    notifyDataSetChanged()
                    mActivity.showToast(mActivity.getString(R.string.comment_delete_success))
                } else {
                    mActivity.showToast(it.msg)
                }
            }
        }, {}, {},
            mActivity.getRetrofit().create(PeldarelService::class.java).groupDeleteComment(
                GroupDeleteCommentParameter(targetId)
            )
        )

    }
}
