/*
 * Presenter for the live list. It owns liveList and one LiveListAdapter, registers that adapter in
 * the view's DelegateAdapter, and binds pull-to-refresh and load-more to getLiveList. Paging is
 * offset-based: refresh requests from item 0 and clears the list on success, and load-more
 * requests from the current list size. Each request asks for 10 items, and a shorter reply
 * switches the refresh layout to no more data.
 */
package cn.com.peldarel.index.fragment.mine.live

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.LiveInfoEntry
import cn.com.peldarel.api.LiveListEntry
import cn.com.peldarel.api.LiveListParameter
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.index.fragment.mine.adapter.LiveListAdapter
import cn.com.peldarel.live.homepage.HomepageActivity
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.LinkedList

/**
 * 直播列表：我的直播（isMine）或全部直播，每页 10 条；全部直播中点主播进入其直播主页
 */
class LiveListContract {

    interface LiveListView : BaseContract.BaseView {
        val mFragment: LiveListFragment
        val isMine: Boolean
        val mRefreshLayout: SmartRefreshLayout
        val mEmptyLL: LinearLayoutCompat
        val mAdapterList: LinkedList<DelegateAdapter.Adapter<*>>
        val mAdapter: DelegateAdapter
    }

    class LiveListPresenter(val v: LiveListView) : BaseContract.BasePresenter<LiveListView>(v) {

        private val liveList = arrayListOf<LiveInfoEntry>()

        /**
         * Created once per presenter and bound to liveList, so later list changes only need
         * notifyDataSetChanged. A detail click opens HomepageActivity with the item's userId under
         * "curUserId".
         */
        private val adapter by lazy {
            LiveListAdapter(liveList, LinearLayoutHelper(), v.isMine).apply {
                setOnDetailClickListener(object : LiveListAdapter.DetailClickListener {
                    override fun onDetailClickListener(position: Int, mData: LiveInfoEntry) {
                        v.mFragment.startActivity(Intent(v.mFragment.requireContext(), HomepageActivity::class.java)
                            .putExtra("curUserId", mData.userId))
                    }
                })
            }
        }

        override fun onCreateView() {
            // The fragment's onDestroyView empties mAdapterList, so this registration is what puts
            // the adapter back into the delegate.
            v.mAdapterList.add(adapter)
            v.mAdapter.setAdapters(v.mAdapterList)
            v.mRefreshLayout.setOnRefreshListener { getLiveList(0) }
            // The offset is the current size; for example, 20 loaded items asks for items 20 to
            // 29.
            v.mRefreshLayout.setOnLoadMoreListener { getLiveList(liveList.size) }
            getLiveList(0)
        }

        override fun onClick(view: View?) {
        }

        /**
         * 从第 [startItem] 条起加载一页，0 为重新加载；未登录时不请求
         */
        fun getLiveList(startItem: Int) {
            if (!isLogin) {
                // Both spinners are stopped because this method serves both refresh and load-more.
                v.mRefreshLayout.finishRefresh()
                v.mRefreshLayout.finishLoadMore()
                return
            }
            // The all-lives list sends an empty userId; the "mine" list sends the current user's
            // id, or an empty string if that id is null.
            val userId = if (v.isMine) PeldarelApplication.userInfoEntity.id ?: "" else ""
            sendRequest(v.mFragment, false, {
                if (it is LiveListEntry && it.succ) {
                    // The list is cleared only when a successful reply arrives, so a failed
                    // refresh keeps the old items on screen.
                    if (startItem == 0) liveList.clear()
                    liveList.addAll(it.data.list)
                    // A page with fewer than 10 items disables load-more; for example, 7 returned
                    // items ends paging.
                    v.mRefreshLayout.setNoMoreData(it.data.list.size < 10)
                    v.mEmptyLL.visibility = if (liveList.isEmpty()) View.VISIBLE else View.GONE
                    adapter.notifyDataSetChanged()
                }
            }, {
                // Errors whose message mentions no network show no toast; other errors show the
                // request-failure toast.
                if (!(it.message ?: "").contains("No network")) showToast(v.mFragment.requireContext(), v.mFragment.getString(R.string.request_failure))
            }, {
                // Runs after success or failure, so both spinners stop in either case.
                v.mRefreshLayout.finishRefresh()
                v.mRefreshLayout.finishLoadMore()
            }, v.getRequestInstance().create(PeldarelService::class.java).getLiveList(LiveListParameter(userId, startItem, 10)))
        }
    }
}
