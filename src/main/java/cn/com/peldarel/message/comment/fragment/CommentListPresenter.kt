/*
 * Runs the shared logic of the Facebook and LinkedIn comment lists. CommentListViews bundles the
 * widgets, and each subclass supplies them along with its empty view and "select all" display. A
 * filter choice sets dealFilter and reloads from page 1. Each successful page appends to comments
 * and advances pageNo. Batch mode shows checkboxes in the shared CommentDetailAdapter, and
 * dealSelected marks the chosen ids as dealt.
 */
package cn.com.peldarel.message.comment.fragment

import android.content.Intent
import cn.com.peldarel.platform.author.AuthorPlatformActivity
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.api.CommentListEntity
import cn.com.peldarel.api.CommentListParameter
import cn.com.peldarel.api.FacebookCommentListBean
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.message.MessageActivity
import cn.com.peldarel.message.comment.adapter.CommentDetailAdapter
import cn.com.peldarel.message.comment.adapter.CommentTypeAdapter
import cn.com.peldarel.message.comment.detail.CommentDetailActivity
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle4.components.support.RxFragment
import org.greenrobot.eventbus.EventBus

/**
 * 评论列表页用到的控件
 */
class CommentListViews(
    val fragment: RxFragment,
    val activity: IndexActivity,
    val topOperateLL: View,
    val typeNameTV: AppCompatTextView,
    val batchTV: AppCompatTextView,
    val typeItemRV: RecyclerView,
    val restView: View,
    val recyclerView: RecyclerView,
    val refreshLayout: SmartRefreshLayout,
    val networkStatusLayout: View,
    val authorityIV: View,
    val emptyIV: View,
    val goToAuthorize: View,
    val renewGuideView: View,
    val operateView: View,
)

/**
 * Facebook、领英、微博评论列表共用的逻辑：按类型筛选、分页加载、标记已处理（单条或批量）、点赞、
 * 删除、回复（MessageActivity）、查看详情；当前工作台没有该平台的账号时提示去授权
 */
abstract class CommentListPresenter<V : BaseContract.BaseView>(private val v: V, private val platform: String) :
    BaseContract.BasePresenter<V>(v) {

    /**
     * Read in onCreateView and in every callback, so subclasses must be able to build it by the
     * time onCreateView runs.
     */
    protected abstract val views: CommentListViews

    /**
     * 列表为空时显示空页面
     */
    protected abstract fun showEmptyView()

    /**
     * 多选时"全选"的勾选状态
     */
    protected abstract fun showAllChecked(isCheck: Boolean)

    /**
     * Shared by reference with the adapter, so changes here appear after notifyDataSetChanged.
     */
    protected val comments = arrayListOf<Any>()

    protected var adapter: CommentDetailAdapter? = null

    /**
     * The next page to request. refresh resets it to 1, and each successful page adds one.
     */
    protected var pageNo = 1

    /**
     * 类型筛选：null 全部，false 未处理，true 已处理
     */
    private var dealFilter: Boolean? = null

    /**
     * The order must match the filter values at the item click: all, not dealt, dealt.
     */
    private val types by lazy {
        mutableListOf(R.string.comment_filter_all, R.string.comment_filter_not_dealt, R.string.comment_filter_dealt)
            .map { views.activity.getString(it) }.toMutableList()
    }

    private val typeAdapter by lazy { CommentTypeAdapter(types) }

    private val service get() = v.getRequestInstance().create(PeldarelService::class.java)

    /**
     * Looked up on every access, so it works wherever operateView is already inflated.
     */
    private val chooseCB get() = views.operateView.findViewById<AppCompatCheckBox>(R.id.chooseCB)

    override fun onCreateView() {
        views.recyclerView.layoutManager = LinearLayoutManager(views.activity)
        views.typeItemRV.layoutManager = LinearLayoutManager(views.activity)
        views.typeItemRV.adapter = typeAdapter
        typeAdapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
            override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                typeAdapter.selectPosition = position
                typeAdapter.notifyDataSetChanged()
                views.typeNameTV.text = types[position]
                // Position 0 maps to null (no filter), 1 to false and 2 to true.
                dealFilter = listOf(null, false, true)[position]
                showTypeList(false)
                refresh()
            }
        })
        listOf(views.typeNameTV, views.batchTV, views.restView, views.networkStatusLayout, views.goToAuthorize, chooseCB,
            views.operateView.findViewById<View>(R.id.signDealTV)).forEach { it.setOnClickListener(this) }
        views.refreshLayout.setOnRefreshListener { refresh() }
        views.refreshLayout.setOnLoadMoreListener { load() }
        refresh()
    }

    override fun onClick(view: View?) {
        // Among the views registered above, only signDealTV has no branch of its own, so it
        // reaches dealSelected.
        when (view) {
            views.typeNameTV -> showTypeList(views.typeItemRV.visibility != View.VISIBLE)
            views.restView -> showTypeList(false)
            views.batchTV -> setBatch(adapter?.isShowCheckbox != true)
            views.networkStatusLayout -> refresh()
            // 授权页由平台授权的功能提供
            views.goToAuthorize -> views.activity.startActivity(
                Intent(views.activity, AuthorPlatformActivity::class.java)
            )
            // Select-all covers only the pages already loaded. Unchecking leaves the selection
            // empty.
            chooseCB -> adapter?.run {
                selectCommentIdList.clear()
                if (chooseCB.isChecked) selectCommentIdList.addAll(comments.map { (it as FacebookCommentListBean).id })
                notifyDataSetChanged()
            }
            else -> dealSelected()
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
     * When logged out, both indicators are stopped so a pull gesture does not spin forever.
     */
    private fun load() {
        // 未登录时不请求
        if (!isLogin) {
            views.refreshLayout.finishRefresh()
            views.refreshLayout.finishLoadMore()
            return
        }
        sendRequest(views.fragment, false, {
            if (it is CommentListEntity) {
                views.networkStatusLayout.visibility = View.GONE
                if (it.succ) showData(it) else showToast(views.activity, it.msg)
            }
        }, {
            views.networkStatusLayout.visibility = View.VISIBLE
        }, {
            views.refreshLayout.finishRefresh()
            views.refreshLayout.finishLoadMore()
        }, service.getCommentList(CommentListParameter(platform, dealFilter, pageNo, PAGE_SIZE)))
    }

    private fun showData(entity: CommentListEntity) {
        // When the account is not authorized, the authorization widgets are shown and the
        // filter/batch bar is hidden.
        val authorize = if (entity.authorized) View.GONE else View.VISIBLE
        listOf(views.authorityIV, views.renewGuideView, views.goToAuthorize).forEach { it.visibility = authorize }
        views.topOperateLL.visibility = if (entity.authorized) View.VISIBLE else View.GONE
        // Page 1 replaces the list and later pages append to it.
        if (pageNo == 1) comments.clear()
        comments.addAll(entity.list)
        // Load-more stays enabled only after a full page. Example: 10 items enable it, while 7
        // disable it.
        pageNo++
        views.refreshLayout.setEnableLoadMore(entity.list.size >= PAGE_SIZE)
        if (adapter == null) {
            // Built once and reused, so the callbacks always see the same comments list.
            adapter = CommentDetailAdapter(comments, views.activity, false).apply {
                onReply = { openMessage(it) }
                onSelectChanged = { showAllChecked(it) }
                onDealt = { EventBus.getDefault().post("refreshMessageCenterCount") }
                // Deleting an undealt comment changes the pending count, so a refresh is posted.
                // An empty list then shows the empty view.
                onDeleted = {
                    if (!it.isDeal) EventBus.getDefault().post("refreshMessageCenterCount")
                    if (comments.isEmpty()) showEmptyView()
                }
                setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
                    // The detail screen receives the comment id and this presenter's platform.
                    override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                        views.activity.startActivity(Intent(views.activity, CommentDetailActivity::class.java)
                            .putExtra("commentId", (comments[position] as FacebookCommentListBean).id)
                            .putExtra("commentPlatformType", platform))
                    }
                })
            }
            views.recyclerView.adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }
        // The empty view appears only for an authorized account with no comments. An unauthorized
        // empty list leaves the authorization prompt in place.
        if (comments.isEmpty() && entity.authorized) {
            showEmptyView()
        } else {
            views.recyclerView.visibility = View.VISIBLE
            views.emptyIV.visibility = View.GONE
        }
    }

    /**
     * 在消息页回复这条评论
     */
    private fun openMessage(comment: FacebookCommentListBean) {
        views.activity.startActivity(Intent(views.activity, MessageActivity::class.java)
            .putExtra("commentData", comment)
            .putExtra("commentPlatformType", platform))
    }

    /**
     * 显示或收起类型列表
     */
    protected fun showTypeList(show: Boolean) {
        // The background view follows the type list so that tapping it closes the list.
        views.typeItemRV.visibility = if (show) View.VISIBLE else View.GONE
        views.restView.visibility = views.typeItemRV.visibility
    }

    /**
     * 进入或退出批量处理
     */
    private fun setBatch(batch: Boolean) {
        // Every enter or exit clears the selection and resets "select all", so a new batch always
        // starts empty.
        val adapter = adapter ?: return
        adapter.isShowCheckbox = batch
        adapter.selectCommentIdList.clear()
        adapter.notifyDataSetChanged()
        views.operateView.visibility = if (batch) View.VISIBLE else View.GONE
        views.batchTV.text = views.activity.getString(if (batch) R.string.complete else R.string.comment_batch_processing)
        showAllChecked(false)
    }

    /**
     * 把选中的评论标记为已处理
     */
    private fun dealSelected() {
        // An empty selection only shows a tip and sends nothing.
        val adapter = adapter ?: return
        if (adapter.selectCommentIdList.isEmpty()) {
            showToast(views.activity, views.activity.getString(R.string.comment_select_tip))
            return
        }
        // A copy of the ids is sent. The loaded beans are marked before setBatch(false), because
        // setBatch clears the selection list.
        adapter.dealRequest(platform, adapter.selectCommentIdList.toList()) {
            comments.forEach { if ((it as FacebookCommentListBean).id in adapter.selectCommentIdList) it.isDeal = true }
            setBatch(false)
        }
    }

    companion object {
        /**
         * Also the threshold that decides whether load-more stays enabled.
         */
        const val PAGE_SIZE = 10
    }
}
