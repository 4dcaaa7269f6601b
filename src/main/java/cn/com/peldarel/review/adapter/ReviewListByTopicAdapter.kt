/*
 * Binds each MineListDataEntity in mData to one row: an account line, the content, the editor and
 * creation time, and the latest non-empty rejection reason. Pass and refuse taps hand the row's
 * entity to onPass and onRefuse, and a reason tap hands the reason text to the reason listener.
 * The callbacks are read at click time. The button row's visibility depends on onPass when the row
 * is bound, so setting onPass later needs a rebind.
 */
package cn.com.peldarel.review.adapter

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.R
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.utils.getCurrOauthTypeName
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

/**
 * 一个话题下待审核的内容：账号、正文、提交人、上次拒绝原因（点开看全文）；
 * 设了通过/拒绝回调时每条下面显示通过、拒绝按钮
 */
class ReviewListByTopicAdapter(
    var mData: ArrayList<MineListDataEntity>,
    val mActivity: Activity
) : BaseRecyclerViewAdapter(mData) {

    /**
     * When it is null, reason taps do nothing.
     */
    private var mClickReasonDecViewListener: ClickReasonDecViewListener? = null

    /**
     * 通过、拒绝回调，为空时不显示按钮
     */
    var onPass: ((MineListDataEntity) -> Unit)? = null
    /**
     * Setting only this does not show the buttons, because visibility checks onPass.
     */
    var onRefuse: ((MineListDataEntity) -> Unit)? = null

    override fun getLayoutResource(): Int = R.layout.adapter_review_list_by_topic

    override fun doThings(holder: BaseViewHolder, position: Int) {
        val data = mData[position]
        // Uses oauthUser's source, then socialPlatform, then an empty string for the platform
        // name. The nickname is empty when there is no oauthUser.
        holder.itemView.findViewById<AppCompatTextView>(R.id.reviewAccountTV).text =
            getCurrOauthTypeName(mActivity, data.oauthUser?.source ?: data.socialPlatform.orEmpty()) + " · " + (data.oauthUser?.nickname ?: "")
        // Uses content, then desc, then an empty string.
        holder.itemView.findViewById<AppCompatTextView>(R.id.reviewContentTV).text = data.content ?: data.desc ?: ""
        // A missing editor name leaves the template filled with an empty string.
        holder.itemView.findViewById<AppCompatTextView>(R.id.reviewEditorTV).text =
            mActivity.getString(R.string.review_editor, data.editorNickName ?: "") + "  " + data.createdTime
        // 最近一次拒绝的原因
        val reason = data.auditLogs?.lastOrNull { !it.rejectionReason.isNullOrEmpty() }?.rejectionReason ?: ""
        // This is the last auditLogs entry with a non-empty reason. With no such entry the view is
        // hidden.
        holder.itemView.findViewById<AppCompatTextView>(R.id.examineDecView).apply {
            visibility = if (reason.isEmpty()) View.GONE else View.VISIBLE
            text = mActivity.getString(R.string.review_reason_title) + "：" + reason
            setOnClickListener { mClickReasonDecViewListener?.onClick(reason) }
        }
        // Only onPass decides visibility, and it is read at bind time.
        holder.itemView.findViewById<View>(R.id.reviewButtonLL).visibility = if (onPass == null) View.GONE else View.VISIBLE
        holder.itemView.findViewById<AppCompatTextView>(R.id.reviewPassTV).setOnClickListener { onPass?.invoke(data) }
        // Does nothing while onRefuse is null.
        holder.itemView.findViewById<AppCompatTextView>(R.id.reviewRefuseTV).setOnClickListener { onRefuse?.invoke(data) }
    }

    fun setOnClickReasonDecViewListener(mClickReasonDecViewListener: ClickReasonDecViewListener) {
        this.mClickReasonDecViewListener = mClickReasonDecViewListener
    }

    interface ClickReasonDecViewListener {
        fun onClick(msg: String)
    }
}
