/*
 * Drives a paged screen of pending reviews grouped by topic, built on a presenter and a view
 * interface. The presenter hooks refresh and load-more on the view's refresh layout. Each request
 * asks for ten items for the current user and appends the result to mList, the list the adapter
 * holds. Tapping an item opens a topic dialog whose callbacks either pass a review after
 * confirmation or send a refusal opinion. Both update the adapter and the dialog on success. The
 * page counter is shared state: refresh resets it to 1, load-more raises it, and any failure steps
 * it back.
 */
package cn.com.peldarel.review

import android.app.Dialog
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.AuthAccountHeaderEntity
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.MineListByTopicDataEntity
import cn.com.peldarel.api.MineListByTopicEntity
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.api.ReviewListParameter
import cn.com.peldarel.api.ReviewParameter
import cn.com.peldarel.player.fragment.other.dialog.DeleteItemDialog
import cn.com.peldarel.review.adapter.ReviewListAdapter
import cn.com.peldarel.review.dialog.ReviewListByTopicDialog
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class ReviewListContract {

    /**
     * All UI access goes through the view v, so it must supply live layouts before onCreateView
     * runs.
     */
    class ReviewListPresenter(val v: ReviewListView) : BaseContract.BasePresenter<ReviewListContract.ReviewListView>(v) {

        var mAdapter: ReviewListAdapter? = null
        private var authAccountHeaderEntity: AuthAccountHeaderEntity? = null
        var mReviewListByTopicDialog: ReviewListByTopicDialog? = null

        /**
         * The adapter is built around this same list instance, so clearing or adding here changes
         * what it shows once it is notified.
         */
        val mList by lazy { arrayListOf<MineListByTopicDataEntity>() }
        var page = 1
        /**
         * Holds the adapter position of the item whose dialog was opened last.
         */
        var currPosition = -1

        override fun onClick(view: View?) {
        }

        override fun onCreateView() {

            // Clearing before the request keeps the page-1 branch of getData from appending to
            // stale rows.
            v.mRefreshLayout.setOnRefreshListener {
                page = 1
                mList.clear()
                mAdapter?.notifyDataSetChanged()
                getData()
            }

            v.mRefreshLayout.setOnLoadMoreListener {
                page++
                getData()
            }

            // The adapter must exist before the first getData, because the page-1 success path
            // dereferences mAdapter with !!.
            initAdapter()
            getData()
        }

        fun initAdapter() {
            mList.clear()
            v.mRecyclerView.layoutManager = LinearLayoutManager(v.mActivity)
            mAdapter = ReviewListAdapter(mList)
            mAdapter?.setOnDetailClickListener(object : ReviewListAdapter.OnDetailClickListener {
                override fun onDetailClick(position: Int, mData: MineListByTopicDataEntity) {
                    currPosition = position
                    // The first callback receives the review to pass. The second receives the
                    // review, the typed opinion and the dialog to close after it is sent.
                    mReviewListByTopicDialog = ReviewListByTopicDialog(v.mActivity,
                            {
                                // Ask for confirmation before passing the review
                                DeleteItemDialog(v.mActivity) {
                                    passReview(it)
                                }.apply {
                                    // Reuses the delete-confirmation dialog with a tip text, so
                                    // passing happens only after the user confirms.
                                    setContentShow(v.mActivity.getString(R.string.review_pass_immediately_publish_tip))
                                }.show()
                            },
                            { data, opinion, mDialog ->
                                sendReviewOpinion(data, opinion, mDialog)
                            }
                    )
                    mReviewListByTopicDialog?.setData(mData)
                    mReviewListByTopicDialog?.show()
                }
            })
            v.mRecyclerView.adapter = mAdapter
        }

        fun getData() {
            // Hidden before every request. The error callback shows it again only for no-network
            // failures.
            v.mNetworkStatusLayout.visibility = View.GONE
            // The request asks for page `page` with a size of 10 and the logged-in user's id. The
            // third callback always stops both refresh and load-more indicators.
            v.mActivity.sendRequest(false, {
                when (it){
                    is MineListByTopicEntity -> {
                        if (it.succ) {
                            // Page 1 redraws the whole list and ends the refresh. Later pages
                            // append, pass the list to refreshAdapter and end load-more.
                            if (page == 1) {
                                page = 1
                                mList.addAll(it.data.list)
                                mAdapter!!.notifyDataSetChanged()
                                v.mRefreshLayout.finishRefresh(true)
                            } else {
                                mList.addAll(it.data.list)
                                mAdapter?.refreshAdapter(mList)
                                v.mRefreshLayout.finishLoadMore(true)
                            }
                            // A first page that returns an empty list shows the no-content layout
                            // and hides the list. Any later non-empty state reverses this.
                            if (mList.size > 0) {
                                v.mNoContentLayout.visibility = View.GONE
                                v.mRefreshLayout.visibility = View.VISIBLE
                            } else {
                                v.mNoContentLayout.visibility = View.VISIBLE
                                v.mRefreshLayout.visibility = View.GONE
                            }
                        } else {
                            // Steps back so a retry asks for the same page. For example, a failed
                            // load of page 3 sets page to 2, and the next load-more requests 3
                            // again. Page 1 is never decremented.
                            if (page > 1) page--
                            v.mActivity.showToast(it.msg)
                        }
                    }
                }
            }, {
                if (page > 1) page--
                if ((it.message ?: "").contains("No network")) {
                    v.mNetworkStatusLayout.visibility = View.VISIBLE
                } else {
                    v.mActivity.showToast(v.mActivity.getString(R.string.request_failure))
                }
            }, {
                v.mRefreshLayout.finishLoadMore(true)
                v.mRefreshLayout.finishRefresh(true)
            },
                    v.getRequestInstance().create(PeldarelService::class.java).getReviewList(
                            ReviewListParameter(page, 10, PeldarelApplication.userInfoEntity.id)))
        }

        /**
         * Returns a new list holding only entries whose pushContents has at least one element;
         * null counts as 0. The input is left unchanged. For example, entries with sizes 2, 0 and
         * null yield just the first.
         */
        fun deleteEmptyData(data: ArrayList<MineListByTopicDataEntity>): ArrayList<MineListByTopicDataEntity> {
            val list = arrayListOf<MineListByTopicDataEntity>()
            data.forEach {
                if (it.pushContents?.size ?: 0 > 0) {
                    list.add(it)
                }
            }
            return list
        }

        /**
         * Posts a pass with an empty opinion, built from the review's editor id, editor nickname,
         * id and topic id. Each of these is asserted non-null and throws if missing. Success
         * redraws the list and refreshes the open dialog with this review.
         */
        fun passReview(data: MineListDataEntity) {
            v.mActivity.sendRequest(false, {
                when (it){
                    is EmptyEntity -> {
                        if (it.succ) {
                            v.mActivity.showToast(v.mActivity.getString(R.string.review_passed))
                            mAdapter!!.notifyDataSetChanged()
                            mReviewListByTopicDialog!!.updateData(data)
                        } else {
                            v.mActivity.showToast(it.msg)
                        }
                    }
                }
            }, {
                // Errors without network stay silent here and do not show the network layout.
                if (!(it.message ?: "").contains("No network")) {
                    v.mActivity.showToast(v.mActivity.getString(R.string.review_pass_examine_failure))
                }
            }, {

            }, v.getRequestInstance().create(PeldarelService::class.java).passReview(ReviewParameter(data.editorId!!,
                    data.editorNickName!!, data.id!!, data.topicId!!, "")))
        }

        /**
         * Sends the opinion through the refuse endpoint. The opinion dialog closes only on
         * success, so the typed text remains for a retry after a failure.
         */
        fun sendReviewOpinion(data: MineListDataEntity, opinion: String, mDialog: Dialog) {
            v.mActivity.sendRequest(false, {
                when (it){
                    is EmptyEntity -> {
                        if (it.succ) {
                            v.mActivity.showToast(v.mActivity.getString(R.string.review_opinion_send))
                            mAdapter!!.notifyDataSetChanged()
                            mReviewListByTopicDialog!!.updateData(data)
                            mDialog.dismiss()
                        } else {
                            v.mActivity.showToast(it.msg)
                        }
                    }
                }
            }, {
                if (!(it.message ?: "").contains("No network")) {
                    v.mActivity.showToast(v.mActivity.getString(R.string.error_post))
                }
            }, {

            }, v.mActivity.getRetrofit().create(PeldarelService::class.java).refuseReview(ReviewParameter(data.editorId!!,
                    data.editorNickName!!, data.id!!, data.topicId!!, opinion)))
        }
    }

    /**
     * The view hands the presenter its activity and layouts. The presenter toggles the no-content,
     * network and refresh layouts against each other from request results.
     */
    interface ReviewListView : BaseContract.BaseView {

        val mActivity: ReviewListActivity

        val mNetworkStatusLayout: LinearLayoutCompat

        val mRefreshLayout: SmartRefreshLayout

        val mRecyclerView: RecyclerView

        val mNoContentLayout: LinearLayoutCompat

        val onScrollListener: RecyclerView.OnScrollListener
    }
}
