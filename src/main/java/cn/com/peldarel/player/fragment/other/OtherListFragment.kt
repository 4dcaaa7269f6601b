/*
 * Shows one of the player page's list tabs, chosen by an int "type" argument that newInstance
 * stores and getType reads back for the presenter. The fragment supplies the views, the Retrofit
 * instance and a DelegateAdapter built on a VirtualLayoutManager. The presenter fills mAdapterList
 * and drives the empty view and the refresh layout. Data is fetched again on every onResume.
 */
package cn.com.peldarel.player.fragment.other

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.player.PlayerActivity
import cn.tortaren.www.frame.ui.BaseFragment
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.LinkedList
import retrofit2.Retrofit

/**
 * 播放页的列表页：type 1 收听记录，2 收藏，3 下载
 */
class OtherListFragment : BaseFragment<OtherListContract.OtherListPresenter, OtherListContract.OtherListView, PlayerActivity>(),
    OtherListContract.OtherListView {

    companion object {
        /**
         * Build the fragment through this factory. getType uses requireArguments, which throws if
         * the fragment was created without arguments.
         */
        fun newInstance(type: Int) = OtherListFragment().apply { arguments = bundleOf("type" to type) }
    }

    override fun getPresenterInstance() = OtherListContract.OtherListPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    /**
     * The value is passed through unchanged. The class comment gives 1 listening history, 2
     * favourites and 3 downloads.
     */
    override fun getType(): Int = requireArguments().getInt("type")

    override val mFragment: OtherListFragment get() = this
    /**
     * These lookups are lazy and go through requireView. They may only be read while the fragment
     * has a view. After the first read the found view is cached in the delegate.
     */
    override val mEmptyLL: LinearLayoutCompat by lazy { requireView().findViewById<LinearLayoutCompat>(R.id.emptyLL) }
    override val mEmptyIV: AppCompatImageView by lazy { requireView().findViewById<AppCompatImageView>(R.id.emptyIV) }
    override val mRefreshLayout: SmartRefreshLayout by lazy { requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) }
    override val mAdapterList: LinkedList<DelegateAdapter.Adapter<*>> = LinkedList()
    private val mLayoutManager by lazy { VirtualLayoutManager(requireContext()) }
    override val mAdapter: DelegateAdapter by lazy { DelegateAdapter(mLayoutManager, true) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_other_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.otherListRV).apply {
            layoutManager = mLayoutManager
            adapter = mAdapter
        }
        // The RecyclerView gets its layout manager and adapter before super.onViewCreated runs.
        // The base class's own view setup therefore finds mAdapter already attached.
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * 切换到本页时重新加载（其他页可能加了收藏、下载或收听记录）；未显示的页不会走到这里
     */
    override fun onResume() {
        super.onResume()
        mPresenter.getData()
    }
}
