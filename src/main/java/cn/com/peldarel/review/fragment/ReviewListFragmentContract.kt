/*
 * Loads the grouped review list 10 topics per page into mList, with pull-to-refresh and load-more.
 * A failed page request rolls the page number back so the same page is retried. Tapping a topic
 * opens a new ReviewListByTopicDialog whose pass and refuse both go to review(). On success,
 * review() removes the item from that dialog and posts the entity on EventBus.
 */
package cn.com.peldarel.review.fragment

import android.app.Dialog
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.MineListByTopicDataEntity
import cn.com.peldarel.api.MineListByTopicEntity
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.ReviewListParameter
import cn.com.peldarel.api.ReviewParameter
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.player.fragment.other.dialog.DeleteItemDialog
import cn.com.peldarel.review.adapter.ReviewListAdapter
import cn.com.peldarel.review.dialog.ReviewListByTopicDialog
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus

/**
 * 首页"待我审核"页：与 ReviewListActivity 同样的按话题分组列表、通过和拒绝，挂在 IndexActivity 上
 */
class ReviewListFragmentContract {

    interface ReviewListFragmentView : BaseContract.BaseView {
        val mFragment: ReviewListFragment
        val mNetworkStatusLayout: LinearLayoutCompat
        val mRefreshLayout: SmartRefreshLayout
        val mRecyclerView: RecyclerView
        val mNoContentLayout: LinearLayoutCompat
    }

    class ReviewListFragmentPresenter(val v: ReviewListFragmentView) : BaseContract.BasePresenter<ReviewListFragmentView>(v) {

        /**
         * Read again on each access, so it always returns the fragment's current parent activity.
         */
        private val mActivity: IndexActivity get() = v.mFragment.parentActivity
        val mList = arrayListOf<MineListByTopicDataEntity>()
        var mAdapter: ReviewListAdapter? = null
        var mReviewListByTopicDialog: ReviewListByTopicDialog? = null
        /**
         * 1-based page number. Load-more raises it before requesting, and getData lowers it again
         * on failure.
         */
        var page = 1

        override fun onClick(view: View?) {
        }

        override fun onCreateView() {
            v.mRefreshLayout.setOnRefreshListener { refreshData() }
            v.mRefreshLayout.setOnLoadMoreListener {
                page++
                getData()
            }
            v.mNetworkStatusLayout.setOnClickListener { refreshData() }
            v.mRecyclerView.layoutManager = LinearLayoutManager(mActivity)
            mAdapter = ReviewListAdapter(mList).apply {
                setOnDetailClickListener(object : ReviewListAdapter.OnDetailClickListener {
                    override fun onDetailClick(position: Int, mData: MineListByTopicDataEntity) {
                        // Each tap builds a new dialog and replaces the reference. updateData and
                        // onDestroyView only reach the latest one.
                        mReviewListByTopicDialog = ReviewListByTopicDialog(mActivity, { data ->
                            // 确认后通过
                            DeleteItemDialog(mActivity) { review(data, null, null) }.apply {
                                setContentShow(mActivity.getString(R.string.review_pass_immediately_publish_tip))
                            }.show()
                        }, { data, opinion, dialog -> review(data, opinion, dialog) }).apply {
                            setData(mData)
                            show()
                        }
                    }
                })
            }
            v.mRecyclerView.adapter = mAdapter
            getData()
        }

        /**
         * 从第一页重新加载
         */
        fun refreshData() {
            // Clears the list and rebinds before the request, so old rows disappear at once. The
            // request for page 1 then fills the list again.
            page = 1
            mList.clear()
            mAdapter?.notifyDataSetChanged()
            getData()
        }

        fun getData() {
            // When not logged in, nothing is requested. Both indicators are stopped so the refresh
            // animation does not keep spinning.
            if (!isLogin) {
                v.mRefreshLayout.finishRefresh()
                v.mRefreshLayout.finishLoadMore()
                return
            }
            v.mNetworkStatusLayout.visibility = View.GONE
            sendRequest(v.mFragment, false, {
                if (it is MineListByTopicEntity) {
                    if (it.succ) {
                        // Page 1 replaces the list, and later pages append to it.
                        if (page == 1) mList.clear()
                        mList.addAll(it.data.list)
                        mAdapter?.notifyDataSetChanged()
                        // The elvis is applied before ==, so this reads (itemCount or 0) == 0. A
                        // null adapter therefore counts as empty.
                        val empty = mAdapter?.itemCount ?: 0 == 0
                        v.mNoContentLayout.visibility = if (empty) View.VISIBLE else View.GONE
                        v.mRefreshLayout.visibility = if (empty) View.GONE else View.VISIBLE
                    } else {
                        // For example, a failed page 3 returns page to 2, and the next load-more
                        // asks for page 3 again. Page 1 is never lowered.
                        if (page > 1) page--
                        mActivity.showToast(it.msg)
                    }
                }
            }, {
                if (page > 1) page--
                if ((it.message ?: "").contains("No network")) {
                    // A no-network error shows the status layout, and tapping it calls
                    // refreshData.
                    v.mNetworkStatusLayout.visibility = View.VISIBLE
                } else {
                    mActivity.showToast(mActivity.getString(R.string.request_failure))
                }
            }, {
                // Runs after every request, so both refresh and load-more indicators stop whatever
                // the outcome.
                v.mRefreshLayout.finishLoadMore(true)
                v.mRefreshLayout.finishRefresh(true)
            }, v.getRequestInstance().create(PeldarelService::class.java).getReviewList(
                    ReviewListParameter(page, 10, PeldarelApplication.userInfoEntity.id)))
        }

        /**
         * opinion 为 null 时通过，否则带意见拒绝；成功后从弹窗中去掉这一条，并通知其它列表刷新
         */
        fun review(data: MineListDataEntity, opinion: String?, mDialog: Dialog?) {
            // The !! calls throw if any of the four fields is null. A pass sends the empty string
            // as its opinion.
            val parameter = ReviewParameter(data.editorId!!, data.editorNickName!!, data.id!!, data.topicId!!, opinion ?: "")
            val service = v.getRequestInstance().create(PeldarelService::class.java)
            sendRequest(v.mFragment, false, {
                if (it is EmptyEntity) {
                    if (it.succ) {
                        mActivity.showToast(mActivity.getString(if (opinion == null) R.string.review_passed else R.string.review_opinion_send))
                        // The opinion dialog closes only on success. On failure it stays open so
                        // the text can be sent again.
                        mDialog?.dismiss()
                        mReviewListByTopicDialog?.updateData(data)
                        mAdapter?.notifyDataSetChanged()
                        // Posts the entity itself, not "UpdateReviewList". ReviewListFragment's
                        // subscriber ignores it, so this page does not reload after its own
                        // reviews.
                        EventBus.getDefault().post(data)
                    } else {
                        mActivity.showToast(it.msg)
                    }
                }
            }, {
                if (!(it.message ?: "").contains("No network")) {
                    mActivity.showToast(mActivity.getString(if (opinion == null) R.string.review_pass_examine_failure else R.string.error_post))
                }
            }, {
            }, if (opinion == null) service.passReview(parameter) else service.refuseReview(parameter))
        }
    }
}
