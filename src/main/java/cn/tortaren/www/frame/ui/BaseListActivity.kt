/*
 * Builds a paged list screen with refresh on top of BaseActivity. It inserts activity_list through
 * setLayoutId and wires SmartRefreshLayout's refresh and load-more to a page counter. It also
 * gives the RecyclerView a vlayout VirtualLayoutManager with one DelegateAdapter. Subclasses fetch
 * data in onRefreshList and onLoadMoreList, and the adapter and its list are exposed through
 * getMAdapter and getMAdapterList. A single defaultImageView serves as the placeholder for the
 * loading, empty, error and no-network states.
 */
package cn.tortaren.www.frame.ui

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import cn.tortaren.www.frame.R
import cn.tortaren.www.frame.ui.contract.BaseListContract

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout

import java.util.LinkedList

/**
 * 通用 带刷新和加载列表样式的Activity
 */
abstract class BaseListActivity<P : BaseListContract.BaseListPresenter<V>, V : BaseListContract.BaseListView> :
    BaseActivity<P, V>(), BaseListContract.BaseListView {

    /**
     * This pool is handed to the RecyclerView. initRecyclerView caps view type 0 at 10 spare
     * views.
     */
    private val mRecycledViewPool: RecyclerView.RecycledViewPool by lazy {
        RecyclerView.RecycledViewPool()
    }
    private val mLayoutManager: VirtualLayoutManager by lazy { VirtualLayoutManager(this) }
    /**
     * The JvmName keeps this getter's JVM name apart from the getMAdapter() override below. The
     * same applies to mAdapterList and getMAdapterList().
     */
    @get:JvmName("delegateAdapter")
    private val mAdapter: DelegateAdapter by lazy {
        DelegateAdapter(mLayoutManager, true)
    }
    @get:JvmName("delegateAdapterList")
    private val mAdapterList: LinkedList<DelegateAdapter.Adapter<*>> by lazy {
        LinkedList<DelegateAdapter.Adapter<*>>()
    }

    /**
     * defaultIndex is the page that a refresh restarts from, and index is the current page. index
     * copies defaultIndex only at construction (0) and on each refresh, so setDefaultIndex takes
     * effect at the next refresh. For example, after setDefaultIndex(1) and a refresh, index is 1,
     * and two load-mores then request pages 2 and 3.
     */
    private var defaultIndex: Int = 0
    private var index = defaultIndex

    /**
     * 设置默认起始页码
     */
    fun setDefaultIndex(index: Int) {
        defaultIndex = index
    }

    /**
     * All four show methods set the image and make the same placeholder visible; only the resource
     * passed in differs.
     */
    fun showDefaultLoadImageResource(res: Int) {
        findViewById<AppCompatImageView>(R.id.defaultImageView).setImageResource(res)
        findViewById<AppCompatImageView>(R.id.defaultImageView).visibility = View.VISIBLE
    }

    fun showDefaultEmptyImageResource(res: Int) {
        findViewById<AppCompatImageView>(R.id.defaultImageView).setImageResource(res)
        findViewById<AppCompatImageView>(R.id.defaultImageView).visibility = View.VISIBLE
    }

    fun showDefaultErrorImageResource(res: Int) {
        findViewById<AppCompatImageView>(R.id.defaultImageView).setImageResource(res)
        findViewById<AppCompatImageView>(R.id.defaultImageView).visibility = View.VISIBLE
    }

    fun showDefaultNoNetworkImageResource(res: Int) {
        findViewById<AppCompatImageView>(R.id.defaultImageView).setImageResource(res)
        findViewById<AppCompatImageView>(R.id.defaultImageView).visibility = View.VISIBLE
    }

    /**
     * GONE also removes the placeholder from layout, and any show method makes it visible again.
     */
    fun hideDefaultImageView() {
        findViewById<AppCompatImageView>(R.id.defaultImageView).visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setLayoutId also calls mPresenter.onCreateView, once per creation.
        setLayoutId(R.layout.activity_list)
        // A refresh resets the page to defaultIndex before the subclass is asked for data, and the
        // RefreshLayout is passed through unchanged.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { refreshView ->
            index = defaultIndex
            onRefreshList(index, refreshView)
        }
        // Load-more advances the page before the call, so after a refresh from 0 the first load
        // asks for page 1. Only the next refresh lowers index again, even if a load fails.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { loadView ->
            ++index
            onLoadMoreList(index, loadView)
        }
        // This runs after setLayoutId, which has already added the recyclerView to the window.
        initRecyclerView()
    }

    /**
     * Both accessors return the same lazily built instance on every call, so all callers share
     * this screen's adapter and list.
     */
    override fun getMAdapter(): DelegateAdapter {
        return mAdapter
    }

    override fun getMAdapterList(): LinkedList<DelegateAdapter.Adapter<*>> {
        return mAdapterList
    }

    private fun initRecyclerView() {
        // Fixed size tells RecyclerView that adapter changes don't alter its own size, so it can
        // skip measuring itself again.
        findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recyclerView).setRecycledViewPool(mRecycledViewPool)
        mRecycledViewPool.setMaxRecycledViews(0, 10)
        // The DelegateAdapter was built with this same mLayoutManager, so the two are installed
        // together.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    /**
     * 加载更多
     */
    abstract fun onLoadMoreList(index: Int, refreshView: RefreshLayout)

    /**
     * 刷新
     */
    abstract fun onRefreshList(
        index: Int,
        refreshView: RefreshLayout
    )
}
