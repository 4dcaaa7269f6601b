/*
 * Hosts the live list in a RecyclerView driven by a VirtualLayoutManager and a DelegateAdapter. It
 * exposes these, its widgets and the isMine flag to LiveListPresenter through the LiveListView
 * properties. The RecyclerView is wired before super.onViewCreated runs, and onDestroyView
 * detaches the layout manager and empties the adapter list.
 */
package cn.com.peldarel.index.fragment.mine.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.tortaren.www.frame.ui.BaseFragment
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.LinkedList
import retrofit2.Retrofit

/**
 * 直播列表：参数 isMine 为 true 时是"我的"页中自己的直播，否则为全部直播
 */
class LiveListFragment : BaseFragment<LiveListContract.LiveListPresenter, LiveListContract.LiveListView, FragmentActivity>(),
    LiveListContract.LiveListView {

    override fun getPresenterInstance() = LiveListContract.LiveListPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override val mFragment: LiveListFragment get() = this
    /**
     * Read once from the arguments; missing arguments or a missing key give false.
     */
    override val isMine: Boolean by lazy { arguments?.getBoolean("isMine") ?: false }
    /**
     * Looked up through requireView on every access, so using these while the fragment has no view
     * throws IllegalStateException.
     */
    override val mRefreshLayout: SmartRefreshLayout get() = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    override val mEmptyLL: LinearLayoutCompat get() = requireView().findViewById<LinearLayoutCompat>(R.id.emptyLL)
    override val mAdapterList: LinkedList<DelegateAdapter.Adapter<*>> = LinkedList()
    private val mLayoutManager by lazy { VirtualLayoutManager(requireContext()) }
    override val mAdapter: DelegateAdapter by lazy { DelegateAdapter(mLayoutManager, true) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_live_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.liveListRV).apply {
            layoutManager = mLayoutManager
            adapter = mAdapter
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        // Detaching the layout manager and emptying mAdapterList means a later view starts with no
        // registered adapters.
        view?.findViewById<RecyclerView>(R.id.liveListRV)?.layoutManager = null
        mAdapterList.clear()
        super.onDestroyView()
    }

    /**
     * 重新加载（切换工作台、发布后）
     */
    fun refreshData() {
        // Does nothing without a view, because the request path reaches the refresh layout through
        // requireView.
        if (view != null) mPresenter.getLiveList(0)
    }

    fun resetData() = refreshData()
}
