/*
 * Presenter for the screen listing the items of one review message. onCreateView binds a
 * ReviewListByTopicAdapter on mList and loads once. Each successful reply replaces the whole list.
 * Only the reason-text tap is wired here, and it opens the reason dialog.
 */
package cn.com.peldarel.review.posts

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.api.MineListEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.ReviewPostListParameter
import cn.com.peldarel.detail.ExamineReasonDialog
import cn.com.peldarel.review.adapter.ReviewListByTopicAdapter
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast

class ReviewPostListContract {

    interface ReviewPostListView : BaseContract.BaseView {
        val mActivity: ReviewPostListActivity

        val mPostsRV: RecyclerView

        /**
         * 审核消息的 id
         */
        val mMessageId: String
    }

    class ReviewPostListPresenter(val v: ReviewPostListView) : BaseContract.BasePresenter<ReviewPostListView>(v) {

        /**
         * Backing list of the adapter set in onCreateView. getData changes it in place and then
         * notifies the adapter.
         */
        val mList by lazy { arrayListOf<MineListDataEntity>() }
        private val examineReasonDialog by lazy { ExamineReasonDialog(v.mActivity) }

        override fun onClick(view: View?) {
        }

        override fun onCreateView() {
            v.mPostsRV.layoutManager = LinearLayoutManager(v.mActivity)
            // No pass, refuse or item-click listeners are set, so tapping a row here does nothing
            // beyond what the adapter does itself.
            v.mPostsRV.adapter = ReviewListByTopicAdapter(mList, v.mActivity).apply {
                setOnClickReasonDecViewListener(object : ReviewListByTopicAdapter.ClickReasonDecViewListener {
                    override fun onClick(msg: String) {
                        examineReasonDialog.show(msg)
                    }
                })
            }
            getData()
        }

        /**
         * 消息所指的内容，各带当前的审核状态和审核记录
         */
        fun getData() {
            v.mActivity.sendRequest(false, {
                if (it is MineListEntity) {
                    if (it.succ) {
                        // Replaces the list rather than appending, so repeated calls do not
                        // duplicate rows.
                        mList.clear()
                        mList.addAll(it.data.list)
                        v.mPostsRV.adapter?.notifyDataSetChanged()
                    } else {
                        v.mActivity.showToast(it.msg)
                    }
                }
            }, {
                // No-network errors are not shown. Other errors show the generic failure message,
                // and the list keeps its previous contents.
                if (!(it.message ?: "").contains("No network")) {
                    v.mActivity.showToast(v.mActivity.getString(R.string.request_failure))
                }
            }, {}, v.getRequestInstance().create(PeldarelService::class.java).getReviewPostList(ReviewPostListParameter(v.mMessageId)))
        }
    }
}
