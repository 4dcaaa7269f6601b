/*
 * Binds FacebookCommentListBean rows into one layout, either as a list with one comment per row
 * or, when isDetail is true, as a detail view where row 0 is the comment and later rows are its
 * replies. Row actions call PeldarelService through sendRequest. These actions are mark dealt,
 * like, reply, and hide or delete from the "more" popup. When a call succeeds, the adapter changes
 * the bean, rebinds, and tells the owner through the callback properties. mCommentStateEntry is
 * used up while binding the row with the matching id. choosePosition is set by showMorePopup and
 * later read by deleteRequest, so a delete only works after the popup has been opened.
 * selectCommentIdList is filled by row checkboxes or by the owner.
 */
package cn.com.peldarel.message.comment.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.com.peldarel.R
import cn.com.peldarel.api.CommentIdParameter
import cn.com.peldarel.api.CommentStateEntry
import cn.com.peldarel.api.DealCommentParameter
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.FacebookCommentListBean
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.platform.dialog.PlatformQuotaTipDialog
import cn.com.peldarel.utils.PopUtils
import cn.com.peldarel.utils.df
import cn.com.peldarel.utils.getCurrOauthTypeName
import cn.com.peldarel.utils.setOauthSource
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.BaseApplication
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.util.showToast
import com.bumptech.glide.Glide
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.adapter_comment.view.*
import java.text.SimpleDateFormat

/**
 * Facebook、领英、微博的评论。列表中一行一条评论；详情中第一行为评论，其后为回复，操作只在第一行。
 * 可标记已处理、点赞（Facebook、领英）、回复、删除、隐藏（Facebook）、多选
 */
class CommentDetailAdapter(
    val mData: MutableList<Any>,
    val mContext: RxAppCompatActivity,
    val isDetail: Boolean
) : BaseRecyclerViewAdapter(mData) {

    /**
     * 点击回复
     */
    var onReply: ((FacebookCommentListBean) -> Unit)? = null

    /**
     * 多选变化，参数为是否已全选
     */
    var onSelectChanged: ((Boolean) -> Unit)? = null

    /**
     * 评论已删除
     */
    var onDeleted: ((FacebookCommentListBean) -> Unit)? = null

    /**
     * 评论已标记为已处理
     */
    var onDealt: (() -> Unit)? = null

    /**
     * Read on every bind, so an owner that changes it must call notifyDataSetChanged for the rows
     * to update.
     */
    var isShowCheckbox = false

    /**
     * 打开"更多"的那一行，删除时读取
     */
    var choosePosition = -1

    /**
     * 待应用的评论状态变化，应用到 id 相同的那一行后清空
     */
    var mCommentStateEntry: CommentStateEntry? = null

    /**
     * Holds ids, not positions, so selection survives reordering. Selection counts as "all
     * selected" only when its size equals mData.size.
     */
    val selectCommentIdList = arrayListOf<String>()

    /**
     * Formats to minute precision after createdTime has been parsed with df.
     */
    private val newDf by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm") }

    /**
     * Runs create on every access, so each request builds its service from the application's
     * Retrofit.
     */
    private val service get() = BaseApplication.instance.getRetrofit().create(PeldarelService::class.java)

    override fun getLayoutResource(): Int = R.layout.adapter_comment

    /**
     * 详情中回复的条数
     */
    fun getTotal(): Int = (mData.size - 1).coerceAtLeast(0)

    /**
     * Before binding, applies any pending state entry to this row only. Example: with replyCount
     * 5, buttonType 3 and num 2, the count becomes 3. With num 7 the count stays at 5, so it never
     * goes negative.
     */
    override fun doThings(holder: BaseViewHolder, position: Int) {
        val item = mData[position] as FacebookCommentListBean
        // The entry is cleared only after it matches, so binding other rows first does not discard
        // it.
        mCommentStateEntry?.takeIf { it.id == item.id }?.let {
            when (it.buttonType) {
                1 -> item.isDeal = it.buttonState
                3 -> if (item.replyCount >= it.num) item.replyCount -= it.num
                4 -> {
                    item.replyCount += 1
                    item.isDeal = it.buttonState
                }
                5 -> {
                    item.isDeal = it.buttonState
                    item.replyCount = it.total
                }
            }
            mCommentStateEntry = null
        }
        with(holder.itemView) {
            // Holders are reused, so the avatar is reset to the default image on every bind. No
            // remote avatar is loaded here.
            faceView.setImageResource(R.mipmap.icon_default_face)
            setOauthSource(item.platformName, platformIV, 0, DoThingsCallback)
            nickView.text = item.name
            // An empty createdTime shows a blank time. Otherwise it is parsed with df and shown
            // again with newDf.
            timeView.text = if (item.createdTime.isNotEmpty()) newDf.format(df.parse(item.createdTime)!!) else ""
            contentView.text = item.message
            // The detail view shows the full text, while the list caps each comment at five lines.
            contentView.maxLines = if (isDetail) 999 else 5
            goneView.visibility = if (item.isHidden) View.VISIBLE else View.GONE
            // A photo wins over a gif. When both are empty the media area is hidden and Glide is
            // not called.
            val media = item.photoPath.ifEmpty { item.gifPath }
            mediaLayout.visibility = if (media.isEmpty()) View.GONE else View.VISIBLE
            if (media.isNotEmpty()) Glide.with(mContext).load(media).error(R.mipmap.icon_default_img).into(mediaIV)
            selectCB.visibility = if (isShowCheckbox) View.VISIBLE else View.GONE
            // Checked state comes from the id list rather than the view, so a recycled holder
            // shows the correct state.
            selectCB.isChecked = selectCommentIdList.contains(item.id)
            selectCB.setOnClickListener {
                // Example: with 10 rows loaded and the tenth id added, the callback receives true.
                // Unchecking any row then sends false.
                if (selectCB.isChecked) selectCommentIdList.add(item.id) else selectCommentIdList.remove(item.id)
                onSelectChanged?.invoke(selectCommentIdList.size == mData.size)
            }
            // The action bar appears on every list row, but in the detail view only under the
            // comment itself.
            commentLayout.visibility = if (!isDetail || position == 0) View.VISIBLE else View.GONE
            // The reply count badge appears only in the list and only when the count is above
            // zero.
            commentNumTV.visibility = if (!isDetail && item.replyCount > 0) View.VISIBLE else View.GONE
            commentNumTV.text = mContext.getString(R.string.comment_reply_count, item.replyCount)
            // In the detail view this header sits above the first reply, which is row 1.
            replyNumTV.visibility = if (isDetail && position == 1) View.VISIBLE else View.GONE
            // The wide divider separates the comment from its replies, so it appears only when at
            // least one reply exists. The thin line takes its place otherwise, so exactly one of
            // the two is visible.
            wideLineView.visibility = if (isDetail && position == 0 && mData.size > 1) View.VISIBLE else View.GONE
            lineView.visibility = if (wideLineView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            // An undealt comment shows the clickable "mark dealt" action, while a dealt one shows
            // the status label in muted styling.
            if (!item.isDeal) {
                dealNameView.text = mContext.getString(R.string.comment_sign_dealt)
                dealNameView.setTextColor(Color.WHITE)
                dealNameView.setBackgroundResource(R.drawable.bg_round_orange)
            } else {
                dealNameView.text = mContext.getString(R.string.comment_filter_dealt)
                dealNameView.setTextColor(Color.parseColor("#666666"))
                dealNameView.setBackgroundResource(R.drawable.bg_round_gray_light)
            }
            dealNameView.setOnClickListener {
                // Clicks on an already dealt row do nothing. After success the bean is updated
                // locally and every row is rebound.
                if (!item.isDeal) dealRequest(item.platformName, listOf(item.id)) {
                    item.isDeal = true
                    notifyDataSetChanged()
                }
            }
            // 微博的评论不能点赞
            praiseLayout.visibility = if (item.platformName == "WEIBO") View.GONE else View.VISIBLE
            setPraiseView(holder, item.isLike)
            praiseLayout.setOnClickListener { praiseRequest(holder, item) }
            commentIconLayout.setOnClickListener { onReply?.invoke(item) }
            // Passes the bound position, which the popup records for a later delete.
            moreView.setOnClickListener { showMorePopup(it, position) }
        }
    }

    private fun setPraiseView(holder: BaseViewHolder, isLike: Boolean) {
        with(holder.itemView) {
            praiseView.setImageResource(if (isLike) R.mipmap.comment_praise else R.mipmap.comment_no_praise)
            praiseTextView.setTextColor(Color.parseColor(if (isLike) "#7d7af7" else "#666666"))
        }
    }

    /**
     * 点赞或取消点赞：先改显示，失败时由对应平台的回调恢复
     */
    private fun praiseRequest(holder: BaseViewHolder, item: FacebookCommentListBean) {
        // The new state is the opposite of the current one. It is applied to the bean and the view
        // before the request, so the UI reacts at once.
        val praise = !item.isLike
        val linkedIn = item.platformName == "LINKEDIN"
        // One of four failure callbacks is chosen from direction (like or unlike) and whether the
        // platform is LinkedIn. All non-LinkedIn platforms share the same pair.
        val failed: (Throwable) -> Unit = when {
            praise && linkedIn -> PraiseLinkedInCommentFailed(holder)
            praise -> PraiseCommentFailed(holder)
            linkedIn -> CancelPraiseLinkedInCommentFailed(holder)
            else -> CancelPraiseCommentFailed(holder)
        }
        val done: () -> Unit = when {
            praise && linkedIn -> PraiseLinkedInCommentDone
            praise -> PraiseCommentDone
            linkedIn -> CancelPraiseLinkedInCommentDone
            else -> CancelPraiseCommentDone
        }
        item.isLike = praise
        setPraiseView(holder, praise)
        // Rolls the bean back to its old state first, then hands the error to the chosen callback,
        // which receives the holder.
        val onFailed: (Throwable) -> Unit = {
            item.isLike = !praise
            failed(it)
        }
        sendRequest(mContext, false, {
            // A response with succ false is treated like a network failure: the server message is
            // shown and the like is rolled back.
            if (it is EmptyEntity && !it.succ) {
                showToast(mContext, it.msg)
                onFailed(Exception(it.msg))
            }
        }, onFailed, done, if (praise) service.praiseComment(CommentIdParameter(item.id))
        else service.cancelPraiseComment(CommentIdParameter(item.id)))
    }

    /**
     * 标记为已处理，可批量；完成时的回调按平台区分
     */
    fun dealRequest(platform: String, ids: List<String>, onSuccess: () -> Unit) {
        // Only the callback passed along with the request depends on platform. Anything other than
        // LINKEDIN or WEIBO uses the default.
        val done: () -> Unit = when (platform) {
            "LINKEDIN" -> DealLinkedInMessageDone
            "WEIBO" -> DealWeiBoMessageDone
            else -> DealMessageDone
        }
        // The caller's local update runs before onDealt, so listeners see the bean already marked.
        // A response with succ false only shows its message and changes nothing.
        sendRequest(mContext, false, {
            if (it is EmptyEntity) {
                if (it.succ) {
                    onSuccess()
                    onDealt?.invoke()
                } else {
                    showToast(mContext, it.msg)
                }
            }
        }, { showToast(mContext, mContext.getString(R.string.comment_operate_failed)) }, done,
            service.dealComment(DealCommentParameter(ids, true)))
    }

    /**
     * "更多"：删除，Facebook 的评论还可隐藏
     */
    private fun showMorePopup(anchor: View, position: Int) {
        // Saved here because the delete confirmation runs later, outside this method, and
        // deleteRequest reads it.
        choosePosition = position
        val item = mData[position] as FacebookCommentListBean
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_comment_more, null, false)
        // The popup is created focusable so that a tap outside it dismisses it.
        val popup = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // A transparent background keeps the outside-tap dismissal working without drawing a
        // frame.
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        contentView.findViewById<View>(R.id.openAppView).visibility = View.GONE
        contentView.findViewById<View>(R.id.topView).visibility = View.GONE
        // Hiding is offered only for Facebook comments that are top level (empty parentId) and not
        // already hidden. The entry and its divider are shown or hidden together.
        val canHide = item.platformName == "FACEBOOK" && item.parentId.isEmpty() && !item.isHidden
        contentView.findViewById<View>(R.id.goneCommentView).visibility = if (canHide) View.VISIBLE else View.GONE
        contentView.findViewById<View>(R.id.bottomView).visibility = if (canHide) View.VISIBLE else View.GONE
        // The server message is shown either way. Only success sets isHidden, which makes the
        // row's hidden marker visible on rebind.
        contentView.findViewById<AppCompatTextView>(R.id.goneCommentView).setOnClickListener {
            popup.dismiss()
            sendRequest(mContext, false, {
                if (it is EmptyEntity) {
                    showToast(mContext, it.msg)
                    if (it.succ) {
                        item.isHidden = true
                        notifyDataSetChanged()
                    }
                }
            }, {}, GoneCommentDone, service.goneComment(CommentIdParameter(item.id)))
        }
        // The "Facebook" text in the tip is replaced with the platform's display name. The actual
        // deletion is driven by the dialog's action object.
        contentView.findViewById<AppCompatTextView>(R.id.deleteCommentView).setOnClickListener {
            popup.dismiss()
            val tip = mContext.getString(R.string.comment_delete_tip)
                .replace("Facebook", getCurrOauthTypeName(mContext, item.platformName))
            PlatformQuotaTipDialog(mContext, "", 0, tip, CommentDeleteAction(this)).apply {
                setRightButtonText(mContext.getString(R.string.delete))
                setLeftButtonTextColor("#007aff")
                setRightButtonTextColor("#F56C6C")
            }.show()
        }
        // The popup position comes from PopUtils, and the arrow background is chosen from the
        // direction it reports after that computation.
        val pos = PopUtils.calculatePopWindowPos(anchor, contentView)
        contentView.findViewById<LinearLayoutCompat>(R.id.groupLayout).setBackgroundResource(
            if (PopUtils.getPopWindowShowDirectionIsDown()) R.drawable.comment_pop_up_white else R.drawable.comment_pop_down_white
        )
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, pos[0], pos[1])
    }

    /**
     * All three platform entry points run the same delete.
     */
    fun deleteCommentRequest() = deleteRequest()

    fun deleteLinkedInCommentRequest() = deleteRequest()

    fun deleteWeiBoCommentRequest() = deleteRequest()

    /**
     * 删除"更多"所在那一行的评论（评论连同其回复，或一条回复）
     */
    private fun deleteRequest() {
        // The row is taken from choosePosition, so this must follow showMorePopup. The bean is
        // captured before the request so the later removal targets that object.
        val item = mData[choosePosition] as FacebookCommentListBean
        sendRequest(mContext, false, {
            if (it is EmptyEntity) {
                showToast(mContext, it.msg)
                if (it.succ) {
                    // Removes the bean by object rather than by index. The owner is notified
                    // afterwards, so it sees the shortened list when checking for emptiness or
                    // counting replies.
                    mData.remove(item)
                    notifyDataSetChanged()
                    onDeleted?.invoke(item)
                }
            }
        }, { showToast(mContext, mContext.getString(R.string.comment_operate_failed)) }, {},
            service.deleteComment(CommentIdParameter(item.id)))
    }
}
