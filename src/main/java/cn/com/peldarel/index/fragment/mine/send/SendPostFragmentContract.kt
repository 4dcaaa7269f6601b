/*
 * Presenter for the published or scheduled content page, with two paging modes that share one
 * RecyclerView: by content through mineListRequest and MineAdapter, and by topic through
 * mineListByTopicRequest and MineSubjectSortAdapter. Filters are not stored here; each request
 * reads them from view tags, the search box, sendStatus and the time list. Refresh and load-more
 * call the same request with page 1 or page + 1, and page advances only after a successful reply.
 * The fragment's isLoading flag is set when the refresh layout starts a request and cleared in
 * onRequestDone, and the sort toggle is ignored while it is set.
 */
package cn.com.peldarel.index.fragment.mine.send

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.BaseEntity
import cn.com.peldarel.api.DeletePushByTopicParameter
import cn.com.peldarel.api.MineListByTopicDataEntity
import cn.com.peldarel.api.MineListByTopicEntity
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.api.MineListEntity
import cn.com.peldarel.api.MineSendByTopicParameter
import cn.com.peldarel.api.MineSendParameter
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.AuthAccountHeaderEntity
import cn.com.peldarel.api.AuthAccountHeaderParameter
import cn.com.peldarel.constant.FRAGMENT_TIMING_POST
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.event.ConditionEventEntity
import cn.com.peldarel.index.fragment.mine.adapter.MineAdapter
import cn.com.peldarel.index.fragment.mine.adapter.MineSubjectSortAdapter
import cn.com.peldarel.index.fragment.mine.dialog.SubjectContentDetailDialog
import cn.com.peldarel.index.fragment.mine.dialog.SubjectPostListDeleteDialog
import cn.com.peldarel.utils.getCurrOauthTypeName
import cn.jzvd.JzvdStd
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.isForeground
import cn.tortaren.www.frame.util.showToast
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class SendPostFragmentContract {

    /**
     * Besides these getters, the presenter uses the fragment's isLoading flag, its condition
     * popups and its change-data methods.
     */
    interface SendPostFragmentView : BaseContract.BaseView {
        fun getMFragment(): SendPostFragment
        fun getMRecyclerViewData(): RecyclerView
        fun getMRefreshLayout(): SmartRefreshLayout
        fun getMNetworkStatusLayout(): LinearLayoutCompat
        fun getMNoContentLayout(): LinearLayoutCompat
        fun getMSortView(): AppCompatImageView
        fun getMDetailDialog(): SubjectContentDetailDialog
        fun getMSubjectPostListDeleteDialog(): SubjectPostListDeleteDialog
        fun getOnScrollListener(): RecyclerView.OnScrollListener
        fun getMTvTeamOrSingle(): AppCompatTextView
        fun getMGuideEndView(): View
        fun getMViewEndTimeView(): AppCompatTextView
    }

    /**
     * 我发布的内容（currType 1005）或定时内容（1006）：按内容或按话题分页，筛选条件取页面上各项的 tag
     */
    class SendPostFragmentPresenter(val v: SendPostFragmentView) : BaseContract.BasePresenter<SendPostFragmentView>(v) {

        /**
         * The backing lists are reused across pages; each adapter is rebuilt on page 1 and only
         * notified on later pages.
         */
        val mDataList by lazy { ArrayList<MineListDataEntity>() }
        var mMineAdapter: MineAdapter? = null

        /**
         * Selects which list, adapter and request the refresh and load-more listeners use.
         */
        var isTopicSort = false
        val mDataByTopicList by lazy { ArrayList<MineListByTopicDataEntity>() }
        var mMineByTopicAdapter: MineSubjectSortAdapter? = null

        /**
         * 发布状态，空为全部；pushStatuses 为它展开后的各状态
         */
        var sendStatus = ""
        val pushStatuses by lazy { ArrayList<String>() }

        /**
         * 日期范围 [开始, 结束]（yyyy-MM-dd），空为不限
         */
        val time by lazy { ArrayList<String>() }

        /**
         * Last page that loaded successfully; load-more asks for the page after it.
         */
        var page = 1

        /**
         * 账号 id 对应的头像，按话题查看时用
         */
        private var headers: Map<String, String> = emptyMap()

        override fun onCreateView() {
            v.getMRecyclerViewData().layoutManager = LinearLayoutManager(v.getMFragment().requireContext())
            v.getMRecyclerViewData().addOnScrollListener(v.getOnScrollListener())
            v.getMRefreshLayout().setOnRefreshListener {
                v.getMFragment().isLoading = true
                // Refresh resets page to 1 before the request in either mode.
                page = 1
                if (isTopicSort) mineListByTopicRequest(1) else mineListRequest(1)
            }
            v.getMRefreshLayout().setOnLoadMoreListener {
                v.getMFragment().isLoading = true
                // Load-more leaves page alone; the request stores the new number only on success,
                // so a failed load-more retries the same page.
                if (isTopicSort) mineListByTopicRequest(page + 1) else mineListRequest(page + 1)
            }
            v.getMSortView().setOnClickListener(this)
            // 套餐已过期时提示续费
            PeldarelApplication.userInfoEntity.userPackages.firstOrNull()?.takeIf { it.status == "已失效" }.let {
                // takeIf gives null unless the first package has that status, so the view is
                // hidden when there is no package or its status differs.
                v.getMGuideEndView().visibility = if (it == null) View.GONE else View.VISIBLE
                v.getMViewEndTimeView().text = it?.endTime.orEmpty()
            }
        }

        /**
         * 切换按内容、按话题查看：条件回到默认，再从第一页加载
         */
        override fun onClick(view: View) {
            val f = v.getMFragment()
            // Only the sort icon is handled, and only while no request is loading, so the mode
            // cannot switch in the middle of a load.
            if (view != v.getMSortView() || f.isLoading) return
            f.setPostConditionDefaultData()
            f.postConditionDialog.popupWindow.dismiss()
            f.timePicker.popupWindow.dismiss()
            f.postStatusPop.popupWindow.dismiss()
            val root = f.requireView()
            // The branches test the old mode: leaving topic mode shows the platform and account
            // filters again, and entering it hides them.
            if (isTopicSort) {
                v.getMSortView().setImageResource(R.mipmap.icon_mine_topic_sort)
                root.findViewById<LinearLayoutCompat>(R.id.platformLayout).visibility = View.VISIBLE
                root.findViewById<LinearLayoutCompat>(R.id.accountLayout).visibility = View.VISIBLE
                root.findViewById<AppCompatEditText>(R.id.searchView).setHint(R.string.post_search)
            } else {
                v.getMSortView().setImageResource(R.mipmap.icon_mine_content_sort)
                root.findViewById<LinearLayoutCompat>(R.id.platformLayout).visibility = View.GONE
                root.findViewById<LinearLayoutCompat>(R.id.accountLayout).visibility = View.GONE
                root.findViewById<AppCompatEditText>(R.id.searchView).setHint(R.string.topic_search)
            }
            isTopicSort = !isTopicSort
            // The flag flips after the views are updated; autoRefresh then fires the refresh
            // listener, which loads page 1 in the new mode.
            v.getMRefreshLayout().autoRefresh()
        }

        /**
         * Returns the view's tag as text, or an empty string when the view has no tag.
         */
        private fun tagOf(id: Int) = v.getMFragment().requireView().findViewById<View>(id).tag?.toString().orEmpty()

        private val searchText get() = v.getMFragment().requireView().findViewById<AppCompatEditText>(R.id.searchView).text.toString().trim()

        /**
         * 所选团队，没选时为当前工作台
         */
        private val tenantId get() = v.getMTvTeamOrSingle().tag?.toString().orEmpty().ifEmpty { workplaceId }

        /**
         * 所选成员，没选或选了"全部"（"-2"）时为自己
         */
        private val userId
            get() = tagOf(R.id.tvMembersView).takeIf { it.isNotEmpty() && it != "-2" } ?: PeldarelApplication.userInfoEntity.id.orEmpty()

        /**
         * 请求开始前的共同处理；未登录时不请求，返回 false
         */
        private fun beforeRequest(): Boolean {
            val f = v.getMFragment()
            if (!f.isAdded) return false
            // Releases any playing video before the list reloads, but only when the parent
            // activity is in the foreground.
            if (isForeground(f.getParentActivity(), f.getParentActivity().javaClass.name)) JzvdStd.releaseAllVideos()
            if (!isLogin) {
                f.isLoading = false
                v.getMRefreshLayout().finishRefresh()
                v.getMRefreshLayout().finishLoadMore()
                return false
            }
            // Hides the network status layout at the start of each request; onRequestError shows
            // it again if the request fails for lack of network.
            v.getMNetworkStatusLayout().visibility = View.GONE
            return true
        }

        private fun onRequestError(error: Throwable) {
            error.printStackTrace()
            // Errors whose message mentions no network switch to the network status layout; other
            // errors show a toast only while the fragment is attached.
            if (error.message.orEmpty().contains("No network")) {
                v.getMNetworkStatusLayout().visibility = View.VISIBLE
            } else if (v.getMFragment().isAdded) {
                v.getMFragment().getParentActivity().showToast("\u8bf7\u6c42\u5931\u8d25")
            }
        }

        /**
         * Completion callback for both list requests, so the spinners stop and isLoading clears
         * after success or failure.
         */
        private fun onRequestDone() {
            v.getMRefreshLayout().finishLoadMore(true)
            v.getMRefreshLayout().finishRefresh(true)
            v.getMFragment().isLoading = false
        }

        /**
         * 按内容的第 [page] 页
         */
        fun mineListRequest(page: Int) {
            if (!beforeRequest()) return
            val f = v.getMFragment()
            // The request carries the search text, the platform and account tags, the time list,
            // sendStatus in two argument positions, page size 10, userId and tenantId.
            sendRequest(f, true, {
                // On a failed result the message is shown as a toast, and page and the list stay
                // as they were.
                val result = it as MineListEntity
                if (!result.succ) {
                    f.getParentActivity().showToast(result.msg)
                    return@sendRequest
                }
                this@SendPostFragmentPresenter.page = page
                if (page == 1) mDataList.clear()
                mDataList.addAll(result.data.list)
                // A new adapter is set on page 1 or when none exists yet. Because a mode switch
                // always reloads page 1, this also swaps the RecyclerView back from the topic
                // adapter.
                if (page == 1 || mMineAdapter == null) {
                    mMineAdapter = MineAdapter(f.getParentActivity(), mDataList)
                    v.getMRecyclerViewData().adapter = mMineAdapter
                } else {
                    mMineAdapter?.notifyDataSetChanged()
                }
                v.getMNoContentLayout().visibility = if (mDataList.isEmpty()) View.VISIBLE else View.GONE
            }, { onRequestError(it) }, { onRequestDone() },
                v.getRequestInstance().create(PeldarelService::class.java).mineSendList(MineSendParameter(
                    searchText, tagOf(R.id.tvPlatform), arrayListOf(), time, sendStatus, page, 10, userId,
                    sendStatus, tenantId, tagOf(R.id.tvAccount), "", "", arrayListOf()
                )))
        }

        /**
         * 按话题的第 [page] 页，同时取账号头像
         */
        private fun mineListByTopicRequest(page: Int) {
            if (!beforeRequest()) return
            val f = v.getMFragment()
            // Two calls are passed to sendRequest, and the success callback tells the replies
            // apart by type: a header reply updates headers and a topic reply updates the list.
            // The time list is passed in two argument positions of the topic parameter.
            sendRequest(f, true, {
                when (it) {
                    is AuthAccountHeaderEntity -> if (it.succ) headers = it.data
                    is MineListByTopicEntity -> {
                        // On failure the topic list is left unchanged and the message is shown as
                        // a toast.
                        if (!it.succ) {
                            f.getParentActivity().showToast(it.msg)
                            return@sendRequest
                        }
                        this@SendPostFragmentPresenter.page = page
                        if (page == 1) mDataByTopicList.clear()
                        mDataByTopicList.addAll(it.data.list)
                        if (page == 1 || mMineByTopicAdapter == null) {
                            // The adapter receives the detail dialog and the delete dialog, so
                            // topic rows open and delete content through them.
                            mMineByTopicAdapter = MineSubjectSortAdapter(mDataByTopicList, v.getMDetailDialog(), headers).apply {
                                deleteDialog = v.getMSubjectPostListDeleteDialog()
                            }
                            v.getMRecyclerViewData().adapter = mMineByTopicAdapter
                        } else {
                            mMineByTopicAdapter?.notifyDataSetChanged()
                        }
                        v.getMNoContentLayout().visibility = if (mDataByTopicList.isEmpty()) View.VISIBLE else View.GONE
                    }
                }
            }, { onRequestError(it) }, { onRequestDone() },
                v.getRequestInstance().create(PeldarelService::class.java).authAccountHeader(AuthAccountHeaderParameter()),
                v.getRequestInstance().create(PeldarelService::class.java).mineSendListByTopic(MineSendByTopicParameter(
                    searchText, tagOf(R.id.tvPlatform), time, time, sendStatus, page, 10, userId, sendStatus, tenantId, tagOf(R.id.tvAccount)
                )))
        }

        /**
         * 删除我在话题 [topicId] 下的全部内容，成功后执行 [onDeleted]
         */
        fun deletePushByTopic(topicId: String, onDeleted: () -> Unit) {
            val f = v.getMFragment()
            // The confirmation dialog closes before the request. The empty completion callback
            // leaves isLoading and the spinners untouched.
            v.getMSubjectPostListDeleteDialog().dismiss()
            sendRequest(f, true, {
                val result = it as BaseEntity
                if (result.succ) {
                    // On success the topic detail dialog closes too, and onDeleted lets the caller
                    // update its list.
                    v.getMDetailDialog().dismiss()
                    onDeleted()
                } else {
                    f.getParentActivity().showToast(result.msg)
                }
            }, { onRequestError(it) }, {},
                v.getRequestInstance().create(PeldarelService::class.java).deletePushByTopic(DeletePushByTopicParameter(topicId)))
        }

        /**
         * 用筛选页（ConditionActivity）选定的条件重新加载
         */
        fun applyCondition(condition: ConditionEventEntity) {
            val f = v.getMFragment()
            // Finds names for the chosen ids in the application team data; ids that are not found
            // give empty names, which are passed on as they are.
            val team = PeldarelApplication.mTeamWithSocialAccountEntity?.data?.firstOrNull { it.id == condition.teamId }
            val member = team?.members?.firstOrNull { it.userId == condition.memberId }
            // Searches the accounts of every platform of the member; the displayed name falls back
            // to the account id when the nickname is empty.
            val account = member?.memberPlatform?.flatMap { it.oauthUserList.orEmpty() }?.firstOrNull { it.id == condition.oAuthId }
            f.teamConditionChangeData(condition.teamId, team?.name.orEmpty())
            f.memberConditionChangeData(condition.memberId, member?.nickname.orEmpty())
            f.platformConditionChangeData(condition.platform, getCurrOauthTypeName(f.requireContext(), condition.platform))
            f.oAuthConditionChangeData(condition.oAuthId, account?.nickname?.ifEmpty { account.id }.orEmpty())
            // The status filter is applied only outside the scheduled page. getCheckData maps the
            // status text to a code, and an empty code shows the all-statuses label.
            if (f.currType != FRAGMENT_TIMING_POST) {
                val code = f.postStatusPop.getCheckData(condition.status)
                f.statusConditionChangeData(code,
                    if (code.isEmpty()) f.getString(R.string.all_condition_all_post_status) else condition.status)
            }
            time.clear()
            // The range is kept only when both ends are set, so a single end date clears the time
            // filter.
            if (condition.startTime.isNotEmpty() && condition.endTime.isNotEmpty()) {
                time.addAll(listOf(condition.startTime, condition.endTime))
                f.requireView().findViewById<AppCompatTextView>(R.id.tvTime).text = "${condition.startTime}~${condition.endTime}"
            } else {
                f.requireView().findViewById<AppCompatTextView>(R.id.tvTime).setText(R.string.choose_time)
            }
            f.clearConditionView()
            // After the views and the time list are updated, autoRefresh reloads page 1 in the
            // current mode, and the request reads these filters back from the views.
            v.getMRefreshLayout().autoRefresh()
        }
    }
}
