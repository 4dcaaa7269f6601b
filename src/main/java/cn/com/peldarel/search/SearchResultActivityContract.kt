/*
 * Loads a paged search result list into a RecyclerView, picking one of four PeldarelService
 * requests from the activity's isExamine and isTopicSort flags. Pull-to-refresh always asks for
 * page 1, and load-more asks for the page after the stored counter. Each request hides the
 * network-status layout, shows the loading dialog and hands sendRequest a success, an error and a
 * finishing callback. A successful first page clears the backing list and installs a new layout
 * manager and adapter, while later pages are appended and the existing adapter refreshed. The
 * plain and topic kinds keep separate lists and adapters, but text, platformType, sendStatus and
 * the page counter are shared by all four.
 */
package cn.com.peldarel.search

import android.annotation.SuppressLint
import android.view.View

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.MineExamineByTopicParameter
import cn.com.peldarel.api.MineExamineParameter
import cn.com.peldarel.api.MineListByTopicDataEntity
import cn.com.peldarel.api.MineListByTopicEntity
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.api.MineListEntity
import cn.com.peldarel.api.MineSendByTopicParameter
import cn.com.peldarel.api.MineSendParameter
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.index.fragment.mine.adapter.MineAdapter
import cn.com.peldarel.index.fragment.mine.adapter.MineSubjectSortAdapter
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

/**
 * Holds the view interface and the presenter that drives an implementation of it.
 */
class SearchResultActivityContract {
    /**
     * Besides these views, the presenter reads isExamine, isTopicSort, time, loadingDialog,
     * mDetailDialog and authAccountHeaderEntity through mActivity.
     */
    interface SearchResultActivityView : BaseContract.BaseView {
        val mActivity: SearchResultActivity
        val mRecyclerViewData: RecyclerView
        val mRefreshLayout: SmartRefreshLayout
        val mNetworkStatusLayout: LinearLayoutCompat
        val mNoContentLayout: LinearLayoutCompat
    }

    class SearchResultActivityPresenter(val v: SearchResultActivityView) : BaseContract.BasePresenter<SearchResultActivityView>(v) {
        /**
         * Backing list for the plain and examine kinds; it is cleared only by a successful first
         * page, so a failed refresh keeps the old rows.
         */
        val mDataList: ArrayList<MineListDataEntity> by lazy { ArrayList() }
        /**
         * Backing list for both topic kinds, with the same clearing rule as mDataList.
         */
        val mDataByTopicList: ArrayList<MineListByTopicDataEntity> by lazy { ArrayList() }
        /**
         * Stays null until a plain or examine first page succeeds; until then the safe call on
         * load-more leaves the list growing with nothing shown.
         */
        var mMineAdapter : MineAdapter? = null
        var mMineByTopicAdapter : MineSubjectSortAdapter? = null
        /**
         * Read each time a request is built, by all four builders; it starts empty.
         */
        var platformType : String = ""
        /**
         * One-based number of the last loaded page, shared by all four request kinds.
         */
        private var page: Int = 1
        var text: String = ""
        /**
         * Used in two argument positions of the plain and topic send parameters, and as the audit
         * status in both examine requests.
         */
        var sendStatus: String= ""

        /**
         * Only registers listeners; no request leaves until one of them fires.
         */
        @SuppressLint("NotifyDataSetChanged")
        override fun onCreateView() {
            //上拉加载下拉刷新
            v.mRefreshLayout.setOnRefreshListener {
                // Reset before the request, so a failed refresh still leaves the counter at 1 and
                // the next load-more asks for page 2.
                page = 1
                // The flags are read on every gesture. Because the counter is shared, a load-more
                // right after a flag change uses the old kind's count: after three plain pages, a
                // topic load-more asks for page 4.
                if (v.mActivity.isExamine) {
                    if (v.mActivity.isTopicSort)
                        examineListByTopicRequest(page)
                    else
                        examineListRequest(page)
                } else {
                    if (v.mActivity.isTopicSort)
                        mineListByTopicRequest(page)
                    else
                        mineListRequest(page)
                }
            }
            v.mRefreshLayout.setOnLoadMoreListener {
                // The counter is advanced only when the next page arrives, so the first load-more
                // after a refresh asks for pageNum 2 with pageSize 10, i.e. items 11 to 20.
                if (v.mActivity.isExamine) {
                    if (v.mActivity.isTopicSort)
                        examineListByTopicRequest(page + 1)
                    else
                        examineListRequest(page + 1)
                } else {
                    if (v.mActivity.isTopicSort)
                        mineListByTopicRequest(page + 1)
                    else
                        mineListRequest(page + 1)
                }
            }
        }

        /**
         * The presenter handles no clicks.
         */
        override fun onClick(view: View?) {
        }

        @SuppressLint("NotifyDataSetChanged")
        private fun mineListRequest(page: Int, ) {
            // Cleared first so an earlier "No network" state goes away; only the error callback
            // below shows it again.
            v.mNetworkStatusLayout.visibility = View.GONE
            // Shown for every request, and dismissed again in the third callback.
            v.mActivity.loadingDialog.show(v.mActivity.supportFragmentManager,"loading")

            // The service call is built here as an argument, so text, platformType, sendStatus and
            // time are read now, with the page size fixed at 10.
            sendRequest(
                v.mActivity as RxAppCompatActivity,
                true,
                {

                    // A response of any other type changes nothing here.
                    if (it is MineListEntity) {
                        if (it.succ) {
                            // Only a first page replaces the data; any other page number appends.
                            if (page == 1) {
                                this.page = 1
                                // Dropped before the list is cleared, so the old adapter is never
                                // refreshed against the emptied list.
                                mMineAdapter = null
                                mDataList.clear()
                                mDataList.addAll(it.data.list)
                                // A new layout manager on every refresh also resets the scroll
                                // position to the top.
                                v.mRecyclerViewData.layoutManager = LinearLayoutManager(v.mActivity)
                                mMineAdapter = MineAdapter(mDataList, v.mActivity, false)
                                v.mRecyclerViewData.adapter = mMineAdapter
                                v.mRefreshLayout.finishRefresh(true)
                            } else {
                                // The counter moves only on success. For example, with page 2
                                // stored, load-more asks for 3 and success stores 3; a failure
                                // keeps 2, so a retry asks for 3 again.
                                this.page = page
                                mDataList.addAll(it.data.list)
                                mMineAdapter?.refreshAdapter(mDataList)
                                v.mRefreshLayout.finishLoadMore(true)
                            }
                            // Checked after both branches, so an empty first page shows the
                            // no-content layout, but an empty later page keeps it hidden once
                            // earlier rows exist. A response with succ false only shows its
                            // message and leaves the list and counter unchanged.
                            if (mDataList.isEmpty())
                                v.mNoContentLayout.visibility = View.VISIBLE
                            else v.mNoContentLayout.visibility = View.GONE
                        } else
                            showToast(v.mActivity, it.msg)
                    }
                },
                {
                    // A null message counts as empty, so only errors whose message contains "No
                    // network" show the network layout.
                    if ((it.message ?: "").contains("No network"))
                        v.mNetworkStatusLayout.visibility = View.VISIBLE
                },
                {
                    // Both indicators are closed whichever gesture started the request.
                    v.mRefreshLayout.finishLoadMore()
                    v.mRefreshLayout.finishRefresh()
                    v.mActivity.loadingDialog.dismiss()
                },
                v.getRequestInstance().create(PeldarelService::class.java).mineSendList(
                    MineSendParameter(
                        text,
                        platformType,
                        arrayListOf(),
                        v.mActivity.time,
                        sendStatus,
                        page,
                        10,
                        "",
                        sendStatus,
                        workplaceId,
                        "",
                        "",
                        "",
                        arrayListOf()
                    )
                )
            )
        }

        @SuppressLint("NotifyDataSetChanged")
        private fun mineListByTopicRequest(page: Int, ) {
            v.mNetworkStatusLayout.visibility = View.GONE
            v.mActivity.loadingDialog.show(v.mActivity.supportFragmentManager,"loading")

            sendRequest(
                v.mActivity as RxAppCompatActivity,
                true,
                {

                    if (it is MineListByTopicEntity) {
                        if (it.succ) {
                            if (page == 1) {
                                this.page = 1
                                mMineByTopicAdapter = null
                                mDataByTopicList.clear()
                                mDataByTopicList.addAll(it.data.list)
                                v.mRecyclerViewData.layoutManager = LinearLayoutManager(v.mActivity)
                                // When the activity has no auth header entity, or that entity has
                                // no data, the adapter gets an empty map.
                                mMineByTopicAdapter = MineSubjectSortAdapter(mDataByTopicList, v.mActivity.mDetailDialog, v.mActivity.authAccountHeaderEntity?.data ?: emptyMap())
                                v.mRecyclerViewData.adapter = mMineByTopicAdapter
                                v.mRefreshLayout.finishRefresh(true)
                            } else {
                                this.page = page
                                mDataByTopicList.addAll(it.data.list)
                                mMineByTopicAdapter?.refreshAdapter(mDataByTopicList)
                                v.mRefreshLayout.finishLoadMore(true)
                            }
                            if (mDataByTopicList.isEmpty())
                                v.mNoContentLayout.visibility = View.VISIBLE
                            else v.mNoContentLayout.visibility = View.GONE
                        } else
                            showToast(v.mActivity, it.msg)
                    }
                },
                {
                    // Errors here are only printed, so the network layout stays hidden even with
                    // no connection.
                    it.printStackTrace()
                },
                {
                    v.mRefreshLayout.finishLoadMore()
                    v.mRefreshLayout.finishRefresh()
                    v.mActivity.loadingDialog.dismiss()
                },
                v.getRequestInstance().create(PeldarelService::class.java).mineSendListByTopic(
                    MineSendByTopicParameter(
                        text,
                        platformType,
                        v.mActivity.time,
                        v.mActivity.time,
                        sendStatus,
                        page,
                        10,
                        "",
                        sendStatus,
                        workplaceId,
                        ""
                    )
                )
            )
        }

        @SuppressLint("NotifyDataSetChanged")
        private fun examineListRequest(page: Int, ) {
            // This kind's error callback is empty, so the network layout stays hidden after it
            // fails.
            v.mNetworkStatusLayout.visibility = View.GONE
            v.mActivity.loadingDialog.show(v.mActivity.supportFragmentManager,"loading")

            sendRequest(
                v.mActivity as RxAppCompatActivity,
                true,
                {

                    if (it is MineListEntity) {
                        if (it.succ) {
                            if (page == 1) {
                                this.page = 1
                                mMineAdapter = null
                                mDataList.clear()
                                mDataList.addAll(it.data.list)
                                v.mRecyclerViewData.layoutManager = LinearLayoutManager(v.mActivity)
                                mMineAdapter = MineAdapter(mDataList, v.mActivity, false)
                                v.mRecyclerViewData.adapter = mMineAdapter
                                v.mRefreshLayout.finishRefresh(true)
                            } else {
                                this.page = page
                                mDataList.addAll(it.data.list)
                                mMineAdapter?.refreshAdapter(mDataList)
                                v.mRefreshLayout.finishLoadMore(true)
                            }
                            if (mDataList.isEmpty())
                                v.mNoContentLayout.visibility = View.VISIBLE
                            else v.mNoContentLayout.visibility = View.GONE
                        } else
                            showToast(v.mActivity, it.msg)
                    }
                },
                {
                },
                {
                    v.mRefreshLayout.finishLoadMore()
                    v.mRefreshLayout.finishRefresh()
                    v.mActivity.loadingDialog.dismiss()
                },
                v.getRequestInstance().create(PeldarelService::class.java).mineExamineList(
                    MineExamineParameter(
                        text,
                        v.mActivity.time,
                        v.mActivity.time,
                        page,
                        10,
                        "",
                        sendStatus,
                        workplaceId,
                        "",
                        platformType
                    )
                )
            )
        }

        @SuppressLint("NotifyDataSetChanged")
        private fun examineListByTopicRequest(page: Int, ) {
            // As in examineListRequest, an error leaves the network layout hidden.
            v.mNetworkStatusLayout.visibility = View.GONE
            v.mActivity.loadingDialog.show(v.mActivity.supportFragmentManager,"loading")

            sendRequest(
                v.mActivity as RxAppCompatActivity,
                true,
                {

                    if (it is MineListByTopicEntity) {
                        if (it.succ) {
                            if (page == 1) {
                                this.page = 1
                                mMineByTopicAdapter = null
                                mDataByTopicList.clear()
                                mDataByTopicList.addAll(it.data.list)
                                v.mRecyclerViewData.layoutManager = LinearLayoutManager(v.mActivity)
                                mMineByTopicAdapter = MineSubjectSortAdapter(mDataByTopicList, v.mActivity.mDetailDialog, v.mActivity.authAccountHeaderEntity?.data ?: emptyMap())
                                v.mRecyclerViewData.adapter = mMineByTopicAdapter
                                v.mRefreshLayout.finishRefresh(true)
                            } else {
                                this.page = page
                                mDataByTopicList.addAll(it.data.list)
                                mMineByTopicAdapter?.refreshAdapter(mDataByTopicList)
                                v.mRefreshLayout.finishLoadMore(true)
                            }
                            if (mDataByTopicList.isEmpty())
                                v.mNoContentLayout.visibility = View.VISIBLE
                            else v.mNoContentLayout.visibility = View.GONE
                        } else
                            showToast(v.mActivity, it.msg)
                    }
                },
                {
                },
                {
                    // The same cleanup as the other three requests: both indicators closed and the
                    // dialog dismissed.
                    v.mRefreshLayout.finishLoadMore()
                    v.mRefreshLayout.finishRefresh()
                    v.mActivity.loadingDialog.dismiss()
                },
                v.getRequestInstance().create(PeldarelService::class.java).mineExamineListByTopic(
                    MineExamineByTopicParameter(
                        content = text,
                        pushContentAuditStatus = sendStatus,
                        pageNo = page,
                        pageSize = 10,
                        tenantId = workplaceId,
                        platformNickId = "",
                        userId = "",
                        startTime = v.mActivity.time,
                        endTime = v.mActivity.time,
                        pushContentType = platformType
                    )
                )
            )
        }
    }
}
