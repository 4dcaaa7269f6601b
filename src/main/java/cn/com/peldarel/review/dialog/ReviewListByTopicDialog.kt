/*
 * Shows, in a bottom dialog, the pending items of one topic. mList backs the adapter, and setData
 * replaces its contents. Pass and refuse are handed to the constructor callbacks, with refuse
 * first asking for an opinion. The caller is expected to call updateData after a successful
 * request, which removes the item and closes the dialog once nothing is left. Tapping a row opens
 * the detail screen, and the fast-review button hands over a copy of the list.
 */
package cn.com.peldarel.review.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.api.MineListByTopicDataEntity
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.detail.ExamineReasonDialog
import cn.com.peldarel.review.adapter.ReviewListByTopicAdapter
import cn.com.peldarel.review.detail.ReviewDetailActivity
import cn.com.peldarel.review.fast.FastReviewPostActivity
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter

/**
 * 一个话题下待审核内容的底部弹窗：逐条通过（onPass，调用方先确认）或拒绝（填写意见后 onRefuse），
 * 点一条打开审核详情，或进入快速审核
 */
class ReviewListByTopicDialog(
    private val mActivity: Activity,
    private val onPass: (MineListDataEntity) -> Unit,
    private val onRefuse: (MineListDataEntity, String, Dialog) -> Unit
) {

    private val dialog = Dialog(mActivity, R.style.SendPlatformDialogTheme)
    /**
     * Backing list of mAdapter. Every change to it is followed by refreshView, which rebinds the
     * rows and rewrites the title count.
     */
    private val mList = arrayListOf<MineListDataEntity>()
    /**
     * The topic entity given to setData. updateData also removes reviewed items from its
     * pushContents, so the entity stays in step with what this dialog shows.
     */
    private var mData: MineListByTopicDataEntity? = null
    private val examineReasonDialog by lazy { ExamineReasonDialog(mActivity) }

    private val mAdapter = ReviewListByTopicAdapter(mList, mActivity).apply {
        onPass = { this@ReviewListByTopicDialog.onPass(it) }
        // The opinion dialog itself goes to onRefuse, so the caller can close it only after the
        // refuse request succeeds.
        onRefuse = { data ->
            ReviewOpinionDialog(mActivity) { opinion, opinionDialog -> this@ReviewListByTopicDialog.onRefuse(data, opinion, opinionDialog) }.show()
        }
        setOnClickReasonDecViewListener(object : ReviewListByTopicAdapter.ClickReasonDecViewListener {
            override fun onClick(msg: String) {
                examineReasonDialog.show(msg)
            }
        })
        setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
            override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                // The detail screen receives the entity at the tapped position of mList, so mList
                // must match what the adapter is showing.
                mActivity.startActivity(Intent(mActivity, ReviewDetailActivity::class.java).putExtra("data", mList[position]))
            }
        })
    }

    init {
        dialog.setContentView(View.inflate(mActivity, R.layout.dialog_review_list_by_topic, null))
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.findViewById<RecyclerView>(R.id.reviewTopicRV).apply {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = mAdapter
        }
        // 快速审核：逐页审这个话题下的内容，审完由 "UpdateReviewList" 刷新列表
        dialog.findViewById<AppCompatTextView>(R.id.reviewTopicFastTV).setOnClickListener {
            // Passes a snapshot copy of the list, so later removals from mList do not change what
            // was handed over. The dialog closes because review continues in the new screen.
            mActivity.startActivity(Intent(mActivity, FastReviewPostActivity::class.java).putExtra("list", ArrayList(mList)))
            dialog.dismiss()
        }
    }

    /**
     * 显示话题 [data] 下的内容
     */
    fun setData(data: MineListByTopicDataEntity) {
        mData = data
        mList.clear()
        // If pushContents is null, the list is empty and the title shows a count of 0.
        mList.addAll(data.pushContents ?: arrayListOf())
        refreshView()
    }

    /**
     * [data] 已审核：从弹窗和话题中去掉，审完则关闭弹窗
     */
    fun updateData(data: MineListDataEntity) {
        // Matches by id rather than by object, so any copy with the same id is removed from both
        // lists.
        mList.removeAll { it.id == data.id }
        mData?.pushContents?.removeAll { it.id == data.id }
        refreshView()
        // Once the last item is reviewed there is nothing left to show, so the dialog closes.
        if (mList.isEmpty()) {
            dialog.dismiss()
        }
    }

    private fun refreshView() {
        dialog.findViewById<AppCompatTextView>(R.id.reviewTopicTitleTV).text =
            (mList.firstOrNull()?.topicTitle ?: "") + "  " + mActivity.getString(R.string.review_topic_posts, mList.size)
        mAdapter.notifyDataSetChanged()
    }

    fun show() {
        dialog.show()
    }

    fun hide() {
        // hide() keeps the dialog and its data, so a later show() can bring it back unchanged.
        // dismiss() closes it.
        dialog.hide()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    val isShowing: Boolean get() = dialog.isShowing
}
