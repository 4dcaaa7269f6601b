/*
 * Defines the comment detail screen's contract. The view exposes its widgets and the ids it was
 * opened with, and the presenter loads one comment together with its replies. resetData calls the
 * YouTube detail endpoint when mCommentType is "GOOGLE" and the general endpoint otherwise. The
 * result fills the shared data list and either a CommentDetailAdapter or a
 * YouTubeOneLevelCommentAdapter, and the title shows the reply count. Changes reach other screens
 * only through EventBus posts.
 */
package cn.com.peldarel.message.comment.detail

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.api.CommentIdParameter
import cn.com.peldarel.api.CommentListEntity
import cn.com.peldarel.api.CommentStateEntry
import cn.com.peldarel.api.DealCommentParameter
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.FacebookCommentListBean
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.YouTubeCommentListEntity
import cn.com.peldarel.api.YouTubeNewestCommentInfo
import cn.com.peldarel.message.comment.adapter.CommentDetailAdapter
import cn.com.peldarel.message.comment.adapter.YouTubeOneLevelCommentAdapter
import cn.com.peldarel.message.comment.dialog.ReplyCommentDialog
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus

class CommentDetailContract {

    /**
     * The view supplies the hosting activity, the comment or YouTube comment to show, and the
     * widgets the presenter drives.
     */
    interface CommentDetailView : BaseContract.BaseView {
        val mActivity: CommentDetailActivity
        val mCommentId: String
        val mEmptyIV: AppCompatImageView
        val mCommentSRL: SmartRefreshLayout
        val mCommentRV: RecyclerView
        val mNetworkStatusLayout: LinearLayoutCompat
        val mCommentType: String
        val mYoutubeCommentContent: YouTubeNewestCommentInfo
        val mPostId: String
        val mTeamId: String
    }

    /**
     * 一条评论及其回复：回复（ReplyCommentDialog）、标记已处理、点赞、删除；标题显示回复数
     */
    class CommentDetailPresenter(val v: CommentDetailView) : BaseContract.BasePresenter<CommentDetailView>(v) {

        /**
         * 第一条为评论，其后为回复（Facebook、领英、微博为 FacebookCommentListBean，YouTube 为 YouTubeNewestCommentInfo）
         */
        val data = arrayListOf<Any>()

        /**
         * Built on the first successful non-YouTube load and reused after that. Only one of the
         * two adapters is ever attached for a given type.
         */
        var mAdapter: CommentDetailAdapter? = null

        var mYouTubeAdapter: YouTubeOneLevelCommentAdapter? = null

        /**
         * The list the YouTube adapter reads. data mirrors it so both types share the same
         * first-row-is-comment layout.
         */
        private val youTubeData = arrayListOf<YouTubeNewestCommentInfo>()

        private val service get() = v.getRequestInstance().create(PeldarelService::class.java)

        /**
         * Load-more is disabled because a single response carries the whole thread. Tapping the
         * network error layout retries, and the first load starts immediately.
         */
        override fun onCreateView() {
            v.mCommentRV.layoutManager = LinearLayoutManager(v.mActivity)
            v.mCommentSRL.setEnableLoadMore(false)
            v.mCommentSRL.setOnRefreshListener { resetData() }
            v.mNetworkStatusLayout.setOnClickListener(this)
            resetData()
        }

        override fun onClick(view: View?) {
            if (view == v.mNetworkStatusLayout) resetData()
        }

        /**
         * 重新加载评论及其回复
         */
        fun resetData() {
            // A failure shows the network error layout, and the refresh indicator is stopped by
            // the other handler.
            val onError: (Throwable) -> Unit = { v.mNetworkStatusLayout.visibility = View.VISIBLE }
            val onComplete: () -> Unit = { v.mCommentSRL.finishRefresh() }
            if (v.mCommentType == "GOOGLE") {
                sendRequest(v.mActivity, false, {
                    if (it is YouTubeCommentListEntity) {
                        v.mNetworkStatusLayout.visibility = View.GONE
                        // A response with succ false keeps the old content and only shows its
                        // message.
                        if (it.succ) showYouTubeData(it.list) else showToast(v.mActivity, it.msg)
                    }
                }, onError, onComplete, service.getYouTubeCommentDetail(CommentIdParameter(v.mYoutubeCommentContent.id)))
            } else {
                sendRequest(v.mActivity, false, {
                    if (it is CommentListEntity) {
                        v.mNetworkStatusLayout.visibility = View.GONE
                        if (it.succ) showData(it.list) else showToast(v.mActivity, it.msg)
                    }
                }, onError, onComplete, service.getCommentDetail(CommentIdParameter(v.mCommentId)))
            }
        }

        /**
         * data is shared by reference with the adapter, so it is refilled in place and then
         * rebound.
         */
        private fun showData(list: List<FacebookCommentListBean>) {
            data.clear()
            data.addAll(list)
            if (mAdapter == null) {
                mAdapter = CommentDetailAdapter(data, v.mActivity, true).apply {
                    onReply = { ReplyCommentDialog(v.mActivity, v.mCommentType, it).show() }
                    onDealt = { EventBus.getDefault().post("refreshMessageCenterCount") }
                    // An empty parentId means the comment itself was removed, so the list is
                    // cleared and other screens are told. Removing a reply only updates the title.
                    // Example: 4 rows become 3, so the title shows 2.
                    onDeleted = {
                        if (it.parentId.isEmpty()) {
                            // 评论已删除：关闭详情，列表随之刷新
                            data.clear()
                            EventBus.getDefault().post("deleteCommentToPostDetailPost")
                        } else {
                            v.mActivity.setTopTitle(getTotal())
                        }
                    }
                }
                v.mCommentRV.adapter = mAdapter
            } else {
                mAdapter!!.notifyDataSetChanged()
            }
            showEmpty(data.isEmpty())
            // Example: a comment with 3 replies gives 4 rows, so the title shows 3. An empty
            // result shows 0 and the empty image.
            v.mActivity.setTopTitle(mAdapter!!.getTotal())
        }

        private fun showYouTubeData(list: List<YouTubeNewestCommentInfo>) {
            youTubeData.clear()
            youTubeData.addAll(list)
            data.clear()
            data.addAll(list)
            // Example: a list of 4 gives 3. An empty list gives 0 rather than -1.
            val total = (list.size - 1).coerceAtLeast(0)
            if (mYouTubeAdapter == null) {
                mYouTubeAdapter = YouTubeOneLevelCommentAdapter(youTubeData, v.mActivity, true).apply {
                    setOnReplyCommentListener(object : YouTubeOneLevelCommentAdapter.ReplyCommentListener {
                        override fun onReplyCommentListener(position: Int) {
                            // The reply dialog takes a FacebookCommentListBean, so one is built
                            // from the YouTube comment's id, author name and deal state.
                            val comment = youTubeData[position]
                            ReplyCommentDialog(v.mActivity, "GOOGLE",
                                FacebookCommentListBean(comment.id, comment.authorDisplayName, comment.isDeal, "GOOGLE")).show()
                        }
                    })
                    setOnSignDealListener(object : YouTubeOneLevelCommentAdapter.SignDealListener {
                        override fun onSignDealListener(position: Int) = dealYouTubeComment(youTubeData[position])
                    })
                }
                v.mCommentRV.adapter = mYouTubeAdapter
            }
            // Reset on every load so the adapter's count matches the list just shown.
            mYouTubeAdapter!!.total = total
            mYouTubeAdapter!!.notifyDataSetChanged()
            showEmpty(list.isEmpty())
            v.mActivity.setTopTitle(total)
        }

        /**
         * 把 YouTube 评论标记为已处理，并通知 YouTube 评论列表
         */
        private fun dealYouTubeComment(comment: YouTubeNewestCommentInfo) {
            // Already dealt comments send no request.
            if (comment.isDeal) return
            sendRequest(v.mActivity, false, {
                if (it is EmptyEntity) {
                    if (it.succ) {
                        comment.isDeal = true
                        mYouTubeAdapter?.notifyDataSetChanged()
                        // After the local update, a CommentStateEntry for this id is posted on
                        // EventBus for listeners elsewhere.
                        EventBus.getDefault().post(CommentStateEntry(comment.id, true, 1, "GOOGLE"))
                    } else {
                        showToast(v.mActivity, it.msg)
                    }
                }
            }, {}, {}, service.dealComment(DealCommentParameter(listOf(comment.id), true)))
        }

        /**
         * The image resource is set only when the empty state is shown.
         */
        private fun showEmpty(isEmpty: Boolean) {
            v.mEmptyIV.visibility = if (isEmpty) View.VISIBLE else View.GONE
            if (isEmpty) v.mEmptyIV.setImageResource(R.mipmap.empty_comment)
        }
    }
}
