/*
 * Drives a paged list screen that shows examined content in one of two modes, a plain content list
 * or a list grouped by topic, through a presenter bound to a view interface. The fragment exposes
 * its widgets through ExamineFragmentView, and the presenter wires refresh, load-more and the sort
 * button to them. Each pull or load-more picks a request by the isTopicSort flag. It builds
 * parameters from the search box, the tags on tvOauth and tvPlatform, the time list and the login
 * data, and on success fills the matching list and adapter. The shared page counter and the
 * fragment's isLoading flag tie the calls together: isLoading is set before a request and cleared
 * when it finishes, and the sort button is ignored while it is set.
 */
package cn.com.peldarel.index.fragment.mine.examine

import android.graphics.Color
import android.view.View

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.MineExamineByTopicParameter
import cn.com.peldarel.api.MineExamineParameter
import cn.com.peldarel.api.MineListByTopicDataEntity
import cn.com.peldarel.api.MineListByTopicEntity
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.api.MineListEntity
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.index.fragment.mine.adapter.MineAdapter
import cn.com.peldarel.index.fragment.mine.adapter.MineSubjectSortAdapter
import cn.com.peldarel.index.fragment.mine.dialog.SubjectContentDetailDialog
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.isForeground
import cn.tortaren.www.frame.util.showToast
import cn.jzvd.JzvdStd

import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.text.SimpleDateFormat
import java.util.Locale

class ExamineFragmentContract {

    /**
     * Gives the presenter the fragment's widgets, its scroll listener and its detail dialog; other
     * views are looked up by id through mFragment.view, which must be non-null whenever those
     * lookups run.
     */
    interface ExamineFragmentView : BaseContract.BaseView {
        val mFragment: ExamineFragment
        val mSortView: AppCompatImageView
        val mRecyclerViewData: RecyclerView
        val onScrollListener: RecyclerView.OnScrollListener
        val mGuideEndView: View
        val mGuideView: View
        val mRefreshLayout: SmartRefreshLayout
        val mViewEndTimeView: AppCompatTextView
        val mNoContentLayout: LinearLayoutCompat
        val mNetworkStatusLayout: LinearLayoutCompat

        val mDetailDialog: SubjectContentDetailDialog
    }

    class ExamineFragmentPresenter constructor(val v: ExamineFragmentView) : BaseContract.BasePresenter<ExamineFragmentView>(v),
            View.OnClickListener {

        /**
         * Rows of the plain content list; a page 1 response clears it and each later page appends
         * to it.
         */
        val mDataList by lazy { ArrayList<MineListDataEntity>() }
        var mMineAdapter: MineAdapter? = null

        /**
         * Selects which list, adapter and request are active; only onClick flips it.
         */
        var isTopicSort = false
        val mDataByTopicList by lazy { ArrayList<MineListByTopicDataEntity>() }
        var mMineByTopicAdapter: MineSubjectSortAdapter? = null

        /**
         * Sent unchanged as the audit status filter in both requests.
         */
        var pushContentAuditStatus = ""
        var platformType = ""

        /**
         * Page of the last requested load, starting at 1; load-more increments it before sending,
         * and a failed load may roll it back.
         */
        var page = 1
        val requestSDF by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()) }
        /**
         * Sent as both start and end time; onClick empties it whenever the mode changes.
         */
        val time by lazy { ArrayList<String>() }

        override fun onCreateView() {
            // Pull to refresh always reloads page 1 of the current mode.
            v.mRefreshLayout.setOnRefreshListener {
                v.mFragment.isLoading = true
                page = 1
                if (isTopicSort) {
                    mineListByTopicRequest(1)
                } else {
                    mineListRequest(1)
                }
            }
            v.mRefreshLayout.setOnLoadMoreListener {
                v.mFragment.isLoading = true
                // Example: after pages 1 and 2 are loaded, page becomes 3 and page 3 is requested;
                // if that request fails, the error handler sets it back to 2.
                page++
                if (isTopicSort) {
                    mineListByTopicRequest(page)
                } else {
                    mineListRequest(page)
                }
            }
            v.mSortView.setOnClickListener(this)
        }

        /**
         * Reloads page 1 of the current mode without setting isLoading or touching the refresh
         * indicator.
         */
        fun resetData() {
            page = 1
            if (isTopicSort) {
                mineListByTopicRequest(1)
            } else {
                mineListRequest(1)
            }
        }

        override fun onClick(p0: View?) {
            if (p0 == v.mSortView) {
                // The mode cannot change while a request for the current mode is still in flight.
                if (v.mFragment.isLoading) {
                    return
                }
                // Filters go back to their defaults first, so the autoRefresh below sends default
                // conditions: the platform label, both member picker positions and the time list
                // are all reset.
                v.mFragment.setPostConditionDefaultData()
                v.mFragment.teamOrSingleTypePop.popupWindow.dismiss()
                v.mFragment.timePicker.popupWindow.dismiss()
                v.mFragment.defaultPop.popupWindow.dismiss()
                v.mFragment.view!!.findViewById<AppCompatTextView>(R.id.tvOauth).text =
                        v.mFragment.getString(R.string.choose_platform)
                v.mFragment.view!!.findViewById<AppCompatTextView>(R.id.tvOauth).setTextColor(Color.parseColor("#333333"))
                v.mFragment.teamOrSingleTypePop.setMembersChoosePosition(0)
                v.mFragment.teamOrSingleTypePop.setMembersPlatformPosition(0)
                v.mFragment.view!!.findViewById<AppCompatTextView>(R.id.tvTime).text =
                        v.mFragment.getString(R.string.choose_time)
                time.clear()

                // The branch is chosen by the old value. Leaving topic mode restores the scroll
                // listener, the platform and account filters and the post search hint; entering it
                // removes them and shows the topic hint.
                if (isTopicSort) {
                    v.mSortView.setImageResource(R.mipmap.icon_mine_topic_sort)
                    v.mRecyclerViewData.addOnScrollListener(v.onScrollListener)
                    v.mFragment.view!!.findViewById<LinearLayoutCompat>(R.id.platformLayout).visibility = View.VISIBLE
                    v.mFragment.view!!.findViewById<LinearLayoutCompat>(R.id.oAuthLayout).visibility = View.VISIBLE
                    v.mFragment.view!!.findViewById<AppCompatEditText>(R.id.searchView).setHint(R.string.post_search)
                } else {
                    v.mSortView.setImageResource(R.mipmap.icon_mine_content_sort)
                    v.mRecyclerViewData.removeOnScrollListener(v.onScrollListener)
                    v.mFragment.view!!.findViewById<LinearLayoutCompat>(R.id.platformLayout).visibility = View.GONE
                    v.mFragment.view!!.findViewById<LinearLayoutCompat>(R.id.oAuthLayout).visibility = View.GONE
                    v.mFragment.view!!.findViewById<AppCompatEditText>(R.id.searchView).setHint(R.string.topic_search)
                }
                // Flipped after the UI changes and before autoRefresh, so the refresh listener
                // requests the new mode.
                isTopicSort = !isTopicSort
                v.mRefreshLayout.autoRefresh()
            }
        }

        private fun mineListByTopicRequest(page: Int) {
            // Nothing is sent once the fragment is detached, because the parameters below read
            // from its view.
            if (!v.mFragment.isAdded) {
                return
            }
            // Stops any playing JzvdStd videos before the list is reloaded, but only while the
            // parent activity is in the foreground.
            if (isForeground(v.mFragment.getParentActivity(), v.mFragment.getParentActivity().javaClass.name)) {
                JzvdStd.releaseAllVideos()
            }
            v.mNetworkStatusLayout.visibility = View.GONE
            // The request carries the search text, pushContentAuditStatus, the page with a page
            // size of 10, workplaceId, the user id, the time list as both start and end, the
            // tvPlatform tag as content type and the tvOauth tag as account id, with a tag of "-2"
            // sent as an empty string.
            sendRequest(v.mFragment, true, {
                val result = it as MineListByTopicEntity
                // Page 1 replaces the rows and gets a new adapter; later pages append and only
                // notify the existing adapter, unless none exists yet.
                if (page == 1) {
                    mDataByTopicList.clear()
                }
                mDataByTopicList.addAll(result.data.list)
                if (page == 1 || mMineByTopicAdapter == null) {
                    mMineByTopicAdapter = MineSubjectSortAdapter(v.mFragment.getParentActivity(), mDataByTopicList, MineListByTopicCallback)
                    v.mRecyclerViewData.adapter = mMineByTopicAdapter
                } else {
                    mMineByTopicAdapter?.notifyDataSetChanged()
                }
                v.mNoContentLayout.visibility = if (mDataByTopicList.isEmpty()) View.VISIBLE else View.GONE
            }, {
                it.printStackTrace()
                // Rolls back the increment only if no other call has moved page since. For
                // example, a failed page 3 sets page to 2, but not after a refresh has already
                // reset it to 1.
                if (page > 1 && this@ExamineFragmentPresenter.page == page) {
                    this@ExamineFragmentPresenter.page = page - 1
                }
                // A message containing "No network" shows the network status layout; any other
                // failure shows a toast.
                if (it.message.orEmpty().contains("No network")) {
                    v.mNetworkStatusLayout.visibility = View.VISIBLE
                } else {
                    v.mFragment.getParentActivity().showToast("\u8bf7\u6c42\u5931\u8d25")
                }
            }, {
                // Both indicators are finished whichever action started the request, and isLoading
                // is cleared so the sort button responds again.
                v.mRefreshLayout.finishLoadMore(true)
                v.mRefreshLayout.finishRefresh(true)
                v.mFragment.isLoading = false
            }, v.getRequestInstance().create(PeldarelService::class.java).mineExamineListByTopic(MineExamineByTopicParameter(
                    content = v.mFragment.view!!
                        .findViewById<AppCompatEditText>(R.id.searchView).text.toString(),
                    pushContentAuditStatus = pushContentAuditStatus,
                    pageNo = page,
                    pageSize = 10,
                    tenantId = workplaceId,
                    platformNickId = if (v.mFragment.view!!
                            .findViewById<AppCompatTextView>(R.id.tvOauth).tag.toString() == "-2") {
                        ""
                    } else {
                        v.mFragment
                            .view!!.findViewById<AppCompatTextView>(R.id.tvOauth).tag.toString()
                    },
                    userId = PeldarelApplication.userInfoEntity.id,
                    endTime = time, startTime = time, pushContentType = v.mFragment.view!!
                        .findViewById<AppCompatTextView>(R.id.tvPlatform).tag.toString()
            )))
        }

        /**
         * Follows the same flow as the topic request for the plain list, but also requires isLogin
         * before sending.
         */
        fun mineListRequest(page: Int) {
            if (!v.mFragment.isAdded) {
                return
            }
            if (isForeground(v.mFragment.getParentActivity(), v.mFragment.getParentActivity().javaClass.name)) {
                JzvdStd.releaseAllVideos()
            }
            // No request is sent here, so the indicators and isLoading are reset directly instead
            // of by the completion handler.
            if (!isLogin) {
                v.mFragment.isLoading = false
                v.mRefreshLayout.finishRefresh()
                v.mRefreshLayout.finishLoadMore()
                return
            }
            v.mNetworkStatusLayout.visibility = View.GONE
            // The parameters match the topic request, except that the time list fills the two
            // positional arguments after content.
            sendRequest(v.mFragment, true, {
                val result = it as MineListEntity
                if (page == 1) {
                    mDataList.clear()
                }
                mDataList.addAll(result.data.list)
                // As in the topic list, page 1 builds a new MineAdapter and later pages only
                // notify it.
                if (page == 1 || mMineAdapter == null) {
                    mMineAdapter = MineAdapter(v.mFragment.getParentActivity(), mDataList)
                    v.mRecyclerViewData.adapter = mMineAdapter
                } else {
                    mMineAdapter?.notifyDataSetChanged()
                }
                v.mNoContentLayout.visibility = if (mDataList.isEmpty()) View.VISIBLE else View.GONE
            }, {
                it.printStackTrace()
                // Same rollback rule as the topic request: only a failed page above 1 that is
                // still current is undone.
                if (page > 1 && this@ExamineFragmentPresenter.page == page) {
                    this@ExamineFragmentPresenter.page = page - 1
                }
                if (it.message.orEmpty().contains("No network")) {
                    v.mNetworkStatusLayout.visibility = View.VISIBLE
                } else {
                    v.mFragment.getParentActivity().showToast("\u8bf7\u6c42\u5931\u8d25")
                }
            }, {
                // Clearing isLoading here is what lets the next refresh, load-more or sort switch
                // proceed.
                v.mRefreshLayout.finishLoadMore(true)
                v.mRefreshLayout.finishRefresh(true)
                v.mFragment.isLoading = false
            }, v.getRequestInstance().create(PeldarelService::class.java).mineExamineList(MineExamineParameter(
                    content = v.mFragment.view!!.findViewById<AppCompatEditText>(R.id.searchView).text.toString(),
                    time,
                    time,
                    pageNo = page,
                    pageSize = 10,
                    userId = PeldarelApplication.userInfoEntity.id,
                    pushContentAuditStatus = pushContentAuditStatus,
                    tenantId = workplaceId,
                    platformNickId = if (v.mFragment.view!!
                            .findViewById<AppCompatTextView>(R.id.tvOauth).tag.toString() == "-2") {
                        ""
                    } else {
                        v.mFragment
                            .view!!.findViewById<AppCompatTextView>(R.id.tvOauth).tag.toString()
                    },
                    pushContentType = v.mFragment.view!!
                        .findViewById<AppCompatTextView>(R.id.tvPlatform).tag.toString()
            )))
        }
    }
}
