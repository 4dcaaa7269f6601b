/*
 * Runs the YouTube comment list: pages of comments for platform "GOOGLE" are fetched and gathered
 * into one list shown by a YouTubeOneLevelCommentAdapter. Pull-to-refresh restarts at page one,
 * and load-more asks for the next page. Comments can be marked handled one at a time from a row,
 * or several at once in batch mode, where checkboxes, a select-all box and an operation bar
 * appear. Tapping a row or its reply action opens CommentDetailActivity, and the authorization and
 * empty-state views are reset after each response.
 */
package cn.com.peldarel.message.comment.list

import android.content.Intent
import cn.com.peldarel.platform.author.AuthorPlatformActivity
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.api.CommentListParameter
import cn.com.peldarel.api.DealCommentParameter
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.YouTubeCommentListEntity
import cn.com.peldarel.api.YouTubeNewestCommentInfo
import cn.com.peldarel.message.comment.adapter.YouTubeOneLevelCommentAdapter
import cn.com.peldarel.message.comment.detail.CommentDetailActivity
import cn.com.peldarel.message.comment.fragment.CommentListPresenter
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class YouTubeCommentListContract {

    interface YouTubeCommentListView : BaseContract.BaseView {
        val mActivity: YouTubeCommentListActivity
        val mTypeNameTV: AppCompatTextView
        val mBatchProcessingOrCompleteTV: AppCompatTextView
        val mRecyclerView: RecyclerView
        val mRefreshLayout: SmartRefreshLayout
        val mNetworkStatusLayout: View
        val mEmptyIV: AppCompatImageView
        val mAuthorityIV: AppCompatImageView
        val mGoToAuthorize: AppCompatTextView
        val mRenewGuideView: View
        val mOperateView: View
    }

    /**
     * YouTube 的评论：分页加载，标记已处理（单条或批量），回复和查看回复在评论详情
     */
    class YouTubeCommentListPresenter(val v: YouTubeCommentListView) :
        BaseContract.BasePresenter<YouTubeCommentListView>(v) {

        /**
         * Holds every page loaded since the last refresh; adapter positions index into it.
         */
        private val comments = arrayListOf<YouTubeNewestCommentInfo>()

        /**
         * Null until the first successful page; select-all, marking and setBatch do nothing before
         * that.
         */
        var mAdapter: YouTubeOneLevelCommentAdapter? = null

        /**
         * Next page to request; showData advances it after each successful page.
         */
        private var pageNo = 1

        /**
         * Recreated on each access from the view's Retrofit instance.
         */
        private val service get() = v.getRequestInstance().create(PeldarelService::class.java)

        private val chooseCB get() = v.mOperateView.findViewById<AppCompatCheckBox>(R.id.chooseCB)

        override fun onCreateView() {
            v.mTypeNameTV.text = v.mActivity.getString(R.string.comment_youtube)
            v.mRecyclerView.layoutManager = LinearLayoutManager(v.mActivity)
            v.mRefreshLayout.setOnRefreshListener { refresh() }
            v.mRefreshLayout.setOnLoadMoreListener { load() }
            // The only registered view not matched by name in onClick is signDealTV, so it falls
            // to the else branch that handles the selected comments.
            listOf(v.mBatchProcessingOrCompleteTV, v.mNetworkStatusLayout, v.mGoToAuthorize, chooseCB,
                v.mOperateView.findViewById<View>(R.id.signDealTV)).forEach { it.setOnClickListener(this) }
            refresh()
        }

        override fun onClick(view: View?) {
            when (view) {
                // Toggles batch mode: it asks to enter when checkboxes are not showing or there is
                // no adapter yet, otherwise to leave.
                v.mBatchProcessingOrCompleteTV -> setBatch(mAdapter?.isShowCheckbox != true)
                v.mNetworkStatusLayout -> refresh()
                v.mGoToAuthorize -> v.mActivity.startActivity(
                    Intent(v.mActivity, AuthorPlatformActivity::class.java)
                )
                // Select-all replaces the selection with every interactive comment id when
                // checked, and leaves it empty when unchecked.
                chooseCB -> mAdapter?.run {
                    selectCommentIdList.clear()
                    if (chooseCB.isChecked) selectCommentIdList.addAll(allOptionalCommentIdList)
                    notifyDataSetChanged()
                }
                else -> mAdapter?.run {
                    // A snapshot of the selection is passed, so changes made while the request is
                    // pending do not alter which ids are marked.
                    if (selectCommentIdList.isEmpty()) showToast(v.mActivity, v.mActivity.getString(R.string.comment_select_tip))
                    else deal(selectCommentIdList.toList())
                }
            }
        }

        /**
         * 从第一页重新加载
         */
        fun refresh() {
            pageNo = 1
            load()
        }

        /**
         * Each call requests the current pageNo. A response that is not a YouTubeCommentListEntity
         * is ignored.
         */
        private fun load() {
            sendRequest(v.mActivity, false, {
                if (it is YouTubeCommentListEntity) {
                    v.mNetworkStatusLayout.visibility = View.GONE
                    if (it.succ) showData(it) else showToast(v.mActivity, it.msg)
                }
            }, {
                // A failed request reveals the network status bar; tapping it retries from page
                // one.
                v.mNetworkStatusLayout.visibility = View.VISIBLE
            }, {
                // Both are finished because this one method serves pull-to-refresh as well as
                // load-more.
                v.mRefreshLayout.finishRefresh()
                v.mRefreshLayout.finishLoadMore()
            }, service.getYouTubeCommentList(CommentListParameter("GOOGLE", null, pageNo, CommentListPresenter.PAGE_SIZE)))
        }

        private fun showData(entity: YouTubeCommentListEntity) {
            // The authorization prompts are shown only when the account is not authorized.
            val authorize = if (entity.authorized) View.GONE else View.VISIBLE
            listOf(v.mAuthorityIV, v.mRenewGuideView, v.mGoToAuthorize).forEach { it.visibility = authorize }
            // Example: after refresh pageNo is 1, so the old list is cleared, page 1 is appended
            // and pageNo becomes 2, which is what the next load-more requests.
            if (pageNo == 1) comments.clear()
            comments.addAll(entity.list)
            pageNo++
            v.mRefreshLayout.setEnableLoadMore(entity.list.size >= CommentListPresenter.PAGE_SIZE)
            if (mAdapter == null) {
                mAdapter = YouTubeOneLevelCommentAdapter(comments, v.mActivity, false).apply {
                    setOnSignDealListener(object : YouTubeOneLevelCommentAdapter.SignDealListener {
                        override fun onSignDealListener(position: Int) {
                            // Comments already marked handled are not sent again.
                            if (!comments[position].isDeal) deal(listOf(comments[position].id))
                        }
                    })
                    setOnReplyCommentListener(object : YouTubeOneLevelCommentAdapter.ReplyCommentListener {
                        override fun onReplyCommentListener(position: Int) = openDetail(comments[position])
                    })
                    setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
                        override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) =
                            openDetail(comments[position])
                    })
                }
                v.mRecyclerView.adapter = mAdapter
            }
            // Rebuilt from all loaded comments after every page, so select-all covers only
            // comments with enableInteraction.
            mAdapter!!.allOptionalCommentIdList.clear()
            mAdapter!!.allOptionalCommentIdList.addAll(comments.filter { it.enableInteraction }.map { it.id })
            mAdapter!!.notifyDataSetChanged()
            // The empty picture appears only for an authorized account with no comments; an
            // unauthorized account sees the authorization prompt instead.
            v.mEmptyIV.visibility = if (comments.isEmpty() && entity.authorized) View.VISIBLE else View.GONE
            v.mEmptyIV.setImageResource(R.mipmap.empty_comment)
        }

        /**
         * 评论详情：回复与回复列表
         */
        private fun openDetail(comment: YouTubeNewestCommentInfo) {
            v.mActivity.startActivity(Intent(v.mActivity, CommentDetailActivity::class.java)
                .putExtra("commentId", comment.id)
                .putExtra("commentPlatformType", "GOOGLE")
                .putExtra("youtubeCommentContent", comment))
        }

        /**
         * 标记为已处理
         */
        private fun deal(ids: List<String>) {
            sendRequest(v.mActivity, false, {
                if (it is EmptyEntity) {
                    if (it.succ) {
                        // The matching comments are flagged only after the server reports success.
                        // setBatch then clears the selection, leaves batch mode and redraws the
                        // list.
                        comments.forEach { c -> if (c.id in ids) c.isDeal = true }
                        setBatch(false)
                    } else {
                        showToast(v.mActivity, it.msg)
                    }
                }
            }, {}, {}, service.dealComment(DealCommentParameter(ids, true)))
        }

        /**
         * 进入或退出批量处理
         */
        private fun setBatch(batch: Boolean) {
            // There is nothing to toggle before the first page has created the adapter.
            val adapter = mAdapter ?: return
            adapter.isShowCheckbox = batch
            // Entering or leaving batch mode always starts with an empty selection and an
            // unchecked select-all box.
            adapter.selectCommentIdList.clear()
            adapter.notifyDataSetChanged()
            v.mOperateView.visibility = if (batch) View.VISIBLE else View.GONE
            v.mBatchProcessingOrCompleteTV.text =
                v.mActivity.getString(if (batch) R.string.complete else R.string.comment_batch_processing)
            v.mActivity.updateAllCheckViewState(false)
        }
    }
}
