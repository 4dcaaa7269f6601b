/*
 * Binds a list of YouTube comments into recycled rows of one layout, in either a list mode or a
 * detail mode chosen by isDetail. Each bind first hides optional sections, then applies any
 * pending state change held in mCommentStateEntry to the matching item, then fills in author,
 * time, text and the dealt badge. Row actions do not act on their own: they pass the row position
 * to the reply, sign-dealt and delete listeners set by the host. Checkbox taps keep
 * selectCommentIdList in step and tell YouTubeCommentListActivity whether every optional id is now
 * selected. One shared popup, built lazily, serves the "more" menu of all rows and reads the row
 * stored in choosePosition.
 */
package cn.com.peldarel.message.comment.adapter

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.com.peldarel.R
import cn.com.peldarel.api.CommentStateEntry
import cn.com.peldarel.api.YouTubeNewestCommentInfo
import cn.com.peldarel.message.comment.list.YouTubeCommentListActivity
import cn.com.peldarel.platform.dialog.PlatformQuotaTipDialog
import cn.com.peldarel.utils.PopUtils
import cn.com.peldarel.utils.df
import cn.tortaren.www.frame.loading.LoadingFragmentDialog
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.util.dp2px
import cn.jzvd.JZUtils
import com.bumptech.glide.Glide
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import kotlinx.android.synthetic.main.adapter_comment.view.*
import java.text.DateFormat
import java.text.SimpleDateFormat

/**
 * mData is indexed directly by the bound position, so it must match the item count the base
 * adapter reports.
 */
class YouTubeOneLevelCommentAdapter(
    val mData: List<YouTubeNewestCommentInfo>,
    val mContext: RxAppCompatActivity,
    val isDetail: Boolean
) : BaseRecyclerViewAdapter(mData) {
    /**
     * Each callback receives the position that was bound when the row's click listener was set.
     */
    interface SignDealListener {
        fun onSignDealListener(position: Int)
    }

    interface DeleteCommentListener {
        fun onDeleteCommentListener(position: Int)
    }

    interface ReplyCommentListener {
        fun onReplyCommentListener(position: Int)
    }

    var mReplyCommentListener: ReplyCommentListener? = null
    var mSignDealListener: SignDealListener? = null
    var mDeleteCommentListener: DeleteCommentListener? = null
    val newDf: DateFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm") }
    private val loadDialog = LoadingFragmentDialog.getInstance(mContext.getString(R.string.comment_deleting) + "...", false)
    /**
     * The checkbox handler compares the size of this list with selectCommentIdList to decide
     * whether all rows count as checked.
     */
    val allOptionalCommentIdList: ArrayList<String> by lazy { arrayListOf<String>() }
    /**
     * Holds ids of checked comments. Each bind restores the checkbox from it, so a recycled row
     * does not keep another row's check.
     */
    val selectCommentIdList: ArrayList<String> by lazy { arrayListOf<String>() }

    fun setOnReplyCommentListener(replyCommentListener: ReplyCommentListener) {
        mReplyCommentListener = replyCommentListener
    }

    fun setOnSignDealListener(signDealListener: SignDealListener) {
        mSignDealListener = signDealListener
    }

    fun setOnDeleteCommentListener(deleteCommentListener: DeleteCommentListener) {
        mDeleteCommentListener = deleteCommentListener
    }

    var isShowCheckbox = false

    /**
     * Set by the "more" click before the popup is first built or shown. The popup's delete action
     * reads it, so -1 means no row has opened the menu yet.
     */
    var choosePosition = -1

    /**
     * In detail mode, the reply-count label on position 1 shows only while this is positive.
     */
    var total = 0

    /**
     * A pending change for one comment. It is applied and then cleared on the bind whose item id
     * matches, so it takes effect at most once.
     */
    var mCommentStateEntry: CommentStateEntry? = null

    override fun getLayoutResource(): Int {
        return R.layout.adapter_comment
    }

    override fun doThings(holder: BaseViewHolder, position: Int) {
        with(holder.itemView) {
            // Rows are recycled, so optional sections are reset to hidden on every bind before
            // this item's state is applied.
            goneView.visibility = View.GONE
            bodyLayout.visibility = View.GONE
            mediaLayout.visibility = View.GONE
            praiseLayout.visibility = View.GONE
            moreView.visibility = View.GONE
            contentView.visibility = View.VISIBLE
            if (mCommentStateEntry != null) {
                if (mCommentStateEntry!!.id == mData[position].id) {
                    // Type 1 copies the dealt flag. Type 3 subtracts num removed replies. Type 4
                    // adds one reply and copies the dealt flag.
                    when (mCommentStateEntry!!.buttonType) {
                        1 -> {
                            mData[position].isDeal = mCommentStateEntry!!.buttonState
                        }
                        3 -> {
                            val commentCnt: Int = mData[position].totalReplyCount
                            // The count never goes negative. With 5 replies and num 2 it becomes
                            // 3, but with 1 reply and num 2 it stays 1.
                            if (commentCnt >= mCommentStateEntry?.num!!) {
                                mData[position].totalReplyCount -= mCommentStateEntry?.num!!
                            }
                        }
                        4 -> {
                            mData[position].totalReplyCount += 1
                            mData[position].isDeal = mCommentStateEntry!!.buttonState
                        }
                    }
                    mCommentStateEntry = null
                }
            }
            if (isShowCheckbox) {
                selectCB.visibility = View.VISIBLE
            } else {
                selectCB.visibility = View.GONE
            }
            // List mode clips the text to five lines and shows a reply count only when it is above
            // zero. Detail mode shows the full text.
            if (!isDetail) {
                contentView.maxLines = 5
                if (mData[position].enableInteraction)
                    commentLayout.visibility = View.VISIBLE
                else
                    commentLayout.visibility = View.GONE
                replyNumTV.visibility = View.GONE
                if (mData[position].totalReplyCount > 0) {
                    commentNumTV.visibility = View.VISIBLE
                    commentNumTV.text = mContext.getString(R.string.comment_reply_count, mData[position].totalReplyCount)
                } else {
                    commentNumTV.visibility = View.GONE
                }
            } else {
                contentView.maxLines = 999
                when {
                    // With three rows, row 0 gets the wide separator and no thin line, while rows
                    // 1 and 2 get the thin line. A single row gets only the thin line.
                    mData.size > 1 && position == 0 -> {
                        wideLineView.visibility = View.VISIBLE
                        if (position == 0) {
                            lineView.visibility = View.GONE
                        } else {
                            lineView.visibility = View.VISIBLE
                        }
                    }
                    else -> {
                        wideLineView.visibility = View.GONE
                        lineView.visibility = View.VISIBLE
                    }
                }
                when {
                    // In detail mode only the first row can offer the reply action, and only when
                    // interaction is enabled.
                    position == 0 && mData[position].enableInteraction -> {
                        commentLayout.visibility = View.VISIBLE
                    }
                    else -> {
                        commentLayout.visibility = View.GONE
                    }
                }
                when {
                    position == 1 && total > 0 -> {
                        replyNumTV.visibility = View.VISIBLE
                    }
                    else -> {
                        replyNumTV.visibility = View.GONE
                    }
                }
            }
            // The default face is used both while the avatar loads and when it fails, and
            // circleCrop rounds it.
            Glide.with(mContext).load(mData[position].authorProfileImageUrl).circleCrop().error(R.mipmap.icon_default_face).placeholder(R.mipmap.icon_default_face).into(faceView)
            platformIV.setImageResource(R.mipmap.icon_youtube)
            nickView.text = mData[position].authorDisplayName
            // publishedAt is parsed with the shared df format and printed as "yyyy-MM-dd HH:mm".
            // An empty value gives blank text rather than a parse attempt.
            timeView.text = if (mData[position].publishedAt.isNotEmpty()) {
                newDf.format(df.parse(mData[position].publishedAt))
            } else {
                ""
            }
            contentView.text = mData[position].textOriginal
            // An undealt comment shows the orange "sign dealt" action. A dealt one shows the gray
            // status badge.
            if (!mData[position].isDeal) {
                dealNameView.text = mContext.getString(R.string.comment_sign_dealt).toString()
                dealNameView.setTextColor(Color.WHITE)
                dealNameView.setBackgroundResource(R.drawable.bg_round_orange)
            } else {
                dealNameView.text = mContext.getString(R.string.comment_filter_dealt).toString()
                dealNameView.setTextColor(Color.parseColor("#666666"))
                dealNameView.setBackgroundResource(R.drawable.bg_round_gray_light)
            }
            // The checkbox is disabled when interaction is off, and the add and remove below check
            // the same flag again.
            selectCB.isEnabled = mData[position].enableInteraction
            selectCB.isChecked = selectCommentIdList.contains(mData[position].id)
            selectCB.setOnClickListener {
                if (selectCB.isChecked) {
                    // The contains check keeps ids unique, so the size comparison with
                    // allOptionalCommentIdList stays meaningful.
                    if (!selectCommentIdList.contains(mData[position].id) && mData[position].enableInteraction) {
                        selectCommentIdList.add(mData[position].id)
                    }
                } else { //取消选中
                    if (selectCommentIdList.contains(mData[position].id) && mData[position].enableInteraction) {
                        selectCommentIdList.remove(mData[position].id)
                    }
                }
                if (mContext is YouTubeCommentListActivity) {
                    mContext.updateAllCheckViewState(selectCommentIdList.size == allOptionalCommentIdList.size)
                }
            }
            moreView.setOnClickListener {
                // This must come before morePopupWindow is touched, because the lazy builder and
                // the delete action index mData with it.
                choosePosition = position
                val pos = PopUtils.calculatePopWindowPos(it, morePopupWindow.contentView)
                // The x position is shifted 7.5dp left of what PopUtils computed.
                pos[0] -= dp2px(mContext, 7.5f)
                //显示向上箭头
                val isUp = PopUtils.getPopWindowShowDirectionIsDown()
                // The flag from PopUtils picks which arrow background the menu card gets.
                if (isUp) {
                    morePopupWindow.contentView.findViewById<LinearLayoutCompat>(R.id.groupLayout).setBackgroundResource(R.drawable.comment_pop_up_white)
                } else {
                    morePopupWindow.contentView.findViewById<LinearLayoutCompat>(R.id.groupLayout).setBackgroundResource(R.drawable.comment_pop_down_white)
                }
                morePopupWindow.showAtLocation(moreView, Gravity.NO_GRAVITY, pos[0], pos[1])
                // The window is dimmed to 40% while the popup shows. The popup's dismiss listener
                // sets it back to full opacity.
                backgroundAlpha(0.4f)
            }
            commentIconLayout.setOnClickListener {
                if (mReplyCommentListener != null) {
                    mReplyCommentListener?.onReplyCommentListener(position)
                }
            }
            dealNameView.setOnClickListener {
                if (mSignDealListener != null) {
                    mSignDealListener?.onSignDealListener(position)
                }
            }
        }
    }

    private fun backgroundAlpha(bgAlpha: Float) {
        // Changing the returned attributes alone has no effect. Assigning them back to the window
        // is what applies the new alpha.
        val lp: WindowManager.LayoutParams = JZUtils.getWindow(mContext).attributes
        lp.alpha = bgAlpha
        JZUtils.getWindow(mContext).attributes = lp
    }

    //全局pop
    private val morePopupWindow: PopupWindow by lazy {
        // The popup is created once on first use and then shared by every row, so per-row data
        // must come from choosePosition.
        LayoutInflater.from(mContext).inflate(R.layout.pop_comment_more, null, false).run {
            // The last argument makes the popup focusable. Together with the non-null transparent
            // background, this lets outside touches and back dismiss it.
            PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
                isTouchable = true
                // Returning false lets touches reach the popup's own views unchanged.
                setTouchInterceptor { _, _ ->
                    false
                }
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setOnDismissListener {
                    backgroundAlpha(1.0f)
                }
                contentView.findViewById<AppCompatTextView>(R.id.openAppView).text = "在YouTube中查看"
                contentView.findViewById<View>(R.id.topView).visibility = View.GONE
                contentView.findViewById<AppCompatTextView>(R.id.openAppView).visibility = View.GONE
                contentView.findViewById<AppCompatTextView>(R.id.goneCommentView).visibility = View.GONE
                contentView.findViewById<View>(R.id.bottomView).visibility = View.GONE
                contentView.findViewById<AppCompatTextView>(R.id.openAppView).setOnClickListener {
                    this.dismiss()
                    mContext.startActivity(Intent().apply {
                        action = Intent.ACTION_VIEW
                    })
                }
                if (mData[choosePosition].enableInteraction)
                    contentView.findViewById<AppCompatTextView>(R.id.deleteCommentView).visibility = View.VISIBLE
                else
                    contentView.findViewById<AppCompatTextView>(R.id.deleteCommentView).visibility = View.GONE
                contentView.findViewById<AppCompatTextView>(R.id.deleteCommentView).setOnClickListener {
                    this.dismiss()
                    // The delete tip is reused from a shared string resource, with the platform
                    // name swapped in.
                    val facebookTip = mContext.resources.getString(R.string.comment_delete_tip)
                    val yBTip = facebookTip.replace("Facebook", "YouTube")
                    // The listener runs only when the user confirms. It reads choosePosition at
                    // that moment, not when the dialog opened.
                    PlatformQuotaTipDialog(mContext, "", 0, yBTip) {
                        if (mDeleteCommentListener != null) {
                            mDeleteCommentListener?.onDeleteCommentListener(choosePosition)
                        }
                    }.apply {
                        setRightButtonText(mContext.getString(R.string.delete))
                        setLeftButtonTextColor("#007aff")
                        setRightButtonTextColor("#F56C6C")
                    }.show()
                }
            }
        }
    }
}
