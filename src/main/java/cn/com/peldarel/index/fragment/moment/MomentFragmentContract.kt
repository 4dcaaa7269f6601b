/*
 * Drives the moment tab. The presenter picks the current group from the user's managed and joined
 * groups, then loads that group's moments page by page and its file list into the RecyclerViews
 * set up in onCreateView. Every load, like, delete and event-driven refresh works on the page
 * counter, the sort key and the shared momentList. A pull-to-refresh or a group change resets page
 * to 1 so the next response replaces the list, while load-more appends. The sort is chosen from a
 * popup under the first tab and goes straight into the next list request.
 */
package cn.com.peldarel.index.fragment.moment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.detail.MomentDetailActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.GroupDoLikeParameter
import cn.com.peldarel.api.GroupFileEntity
import cn.com.peldarel.api.GroupFileListEntity
import cn.com.peldarel.api.GroupInfo
import cn.com.peldarel.api.GroupInviteEntity
import cn.com.peldarel.api.GroupListEntity
import cn.com.peldarel.api.MomentInfo
import cn.com.peldarel.api.MomentListEntity
import cn.com.peldarel.api.MomentListParameter
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.constant.intoMomentId
import cn.com.peldarel.index.fragment.moment.adapter.GroupFileAdapter
import cn.com.peldarel.index.fragment.moment.adapter.MomentAdapter
import cn.com.peldarel.index.fragment.moment.change.ChangeMomentActivity
import cn.com.peldarel.index.fragment.moment.send.SendMomentActivity
import cn.com.peldarel.platform.dialog.PlatformQuotaTipDialog
import cn.com.peldarel.widget.FloatingMagnetView
import cn.com.peldarel.widget.MaxHeightRecyclerView
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.formatterNumber
import cn.tortaren.www.frame.util.showToast
import com.bumptech.glide.Glide
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class MomentFragmentContract {

    /**
     * The presenter reaches the fragment's view, activity and strings only through mFragment, and
     * the requireView calls in onCreateView and initIndicator throw if the fragment has no view
     * yet.
     */
    interface MomentFragmentView : BaseContract.BaseView {
        val mFragment: MomentFragment
    }

    /**
     * 圈子页：当前群组的动态（按最新动态或最新回复排序，分页）和群文件，切换群组、邀请成员、发动态
     */
    class MomentFragmentPresenter(val v: MomentFragmentView) : BaseContract.BasePresenter<MomentFragmentView>(v) {

        /**
         * 动态的页码，从 1 开始
         */
        var page = 1

        /**
         * 动态的排序："-createdTime" 最新动态，"-latestReplyTime" 最新回复
         */
        private var sort = "-createdTime"

        /**
         * 选中的标签：0 动态，1 群文件
         */
        var selectIndicator = 0

        /**
         * 动态标签的箭头，排序弹窗关闭时转回
         */
        var indicatorArrowView: AppCompatImageView? = null

        /**
         * 排序弹窗是否打开
         */
        var isPopShow = false

        /**
         * The adapter receives this list, and each load, like and removal edits it in place, then
         * refreshes the adapter with it.
         */
        val momentList = arrayListOf<MomentInfo>()
        private val fileList = arrayListOf<GroupFileEntity>()

        /**
         * Built on first access, which first happens in onCreateView. Its delete and like
         * callbacks route back to deleteMoment and doLike, and a tap on a row opens the detail
         * page for that row's position.
         */
        val momentAdapter: MomentAdapter by lazy {
            MomentAdapter(momentList, v.mFragment.getParentActivity(), false,
                { item: MomentInfo, position: Int -> deleteMoment(item, position) },
                { item: MomentInfo, position: Int, iv: AppCompatImageView, tv: AppCompatTextView -> doLike(item, position, iv, tv) },
                this
            ).apply {
                setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
                    override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                        openMomentDetail(position)
                    }
                })
            }
        }

        private val fileAdapter: GroupFileAdapter by lazy { GroupFileAdapter(fileList, v.mFragment) }

        /**
         * 动态正文里链接的提示框，正文为可点的链接
         */
        val hintDialog: PlatformQuotaTipDialog by lazy {
            // Created once on first use with empty texts and a no-op callback, with the left
            // button hidden.
            PlatformQuotaTipDialog(v.mFragment.getParentActivity(), "", 0, "") {}.apply {
                setLeftButtonVisibility(View.GONE)
            }
        }

        /**
         * 动态的排序：最新动态、最新回复
         */
        val momentSortDialog: PopupWindow by lazy {
            val rootView = LayoutInflater.from(v.mFragment.getParentActivity()).inflate(R.layout.pop_platform, null, false)
            // A focusable popup with a transparent background and outside touches enabled, so a
            // tap outside closes it and fires the dismiss listener.
            PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                isOutsideTouchable = true
                // Clearing isPopShow here keeps the flag correct however the popup closes, whether
                // by an outside tap, a second tab tap or a sort choice.
                setOnDismissListener {
                    isPopShow = false
                    MomentSortDialogDismissAction(this@MomentFragmentPresenter).invoke()
                }
            }
        }

        /**
         * Both lists get their adapters and listeners before initIndicator and getGroupInfo run,
         * because the group load fills momentList and fileList through those adapters right away.
         */
        override fun onCreateView() {
            val view = v.mFragment.requireView()
            view.findViewById<RecyclerView>(R.id.recyclerView).apply {
                layoutManager = LinearLayoutManager(v.mFragment.getParentActivity())
                adapter = momentAdapter
            }
            view.findViewById<RecyclerView>(R.id.fileRecyclerView).apply {
                layoutManager = LinearLayoutManager(v.mFragment.getParentActivity())
                adapter = fileAdapter
            }
            // Pull-to-refresh restarts at page 1 so the response replaces the list. Load-more
            // advances page first, and getMomentList steps it back if that load fails.
            view.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).apply {
                setOnRefreshListener {
                    page = 1
                    getMomentList()
                }
                setOnLoadMoreListener {
                    page++
                    getMomentList()
                }
            }
            view.findViewById<AppCompatTextView>(R.id.changeGroupView).setOnClickListener(this)
            view.findViewById<AppCompatTextView>(R.id.inviteView).setOnClickListener(this)
            view.findViewById<FloatingMagnetView>(R.id.sendView).setOnClickListener(this)
            initIndicator()
            getGroupInfo()
        }

        /**
         * 动态、群文件两个标签；再点已选中的动态标签时打开排序
         */
        private fun initIndicator() {
            // The titles are read from sort only when this runs, so the first tab shows the
            // reply-order label only if sort was already -latestReplyTime. Changing sort later
            // does not relabel the tab from here.
            val indicator = v.mFragment.requireView().findViewById<MagicIndicator>(R.id.momentIndicator)
            val helper = FragmentContainerHelper(indicator)
            val titles = arrayListOf(
                if (sort == "-latestReplyTime") v.mFragment.getString(R.string.moment_sort_reply) else v.mFragment.getString(R.string.moment_sort_newest),
                v.mFragment.getString(R.string.moment_tab_file)
            )
            indicator.navigator = CommonNavigator(v.mFragment.getParentActivity()).apply {
                // Adjust mode spreads the two titles across the indicator width. getIndicator
                // returns null, so no indicator bar is drawn.
                isAdjustMode = true
                adapter = object : CommonNavigatorAdapter() {
                    override fun getCount(): Int = titles.size

                    override fun getTitleView(context: Context, index: Int): IPagerTitleView = CommonPagerTitleView(context).apply {
                        setContentView(R.layout.layout_moment_title)
                        findViewById<AppCompatTextView>(R.id.nameView).text = titles[index]
                        // Only the moment tab carries the arrow that flips while the sort popup is
                        // open.
                        findViewById<AppCompatImageView>(R.id.arrowView).visibility = if (index == 0) View.VISIBLE else View.GONE
                        onPagerTitleChangeListener = MomentTitleChangeListener(this, this@MomentFragmentPresenter)
                        // Tapping the moment tab while it is already selected (selectIndicator 0)
                        // toggles the sort popup instead of reselecting the tab. Any other tap
                        // goes through FragmentContainerHelper, which passes the selection to the
                        // navigator.
                        setOnClickListener {
                            if (index == 0 && selectIndicator == 0) showSortDialog(this) else helper.handlePageSelected(index)
                        }
                    }

                    override fun getIndicator(context: Context): IPagerIndicator? = null
                }
            }
        }

        private fun showSortDialog(titleView: CommonPagerTitleView) {
            // A second tap while the popup is open only dismisses it, and the dismiss listener
            // then clears isPopShow.
            if (isPopShow) {
                momentSortDialog.dismiss()
                return
            }
            isPopShow = true
            // The arrow stays turned upside down while the popup is shown.
            titleView.findViewById<AppCompatImageView>(R.id.arrowView).rotation = 180F
            val sorts = arrayListOf(v.mFragment.getString(R.string.moment_sort_newest), v.mFragment.getString(R.string.moment_sort_reply))
            // The two-row adapter is rebuilt each time the popup opens. Choosing a row hands its
            // label to MomentTitleSortAction together with the title view it belongs to.
            momentSortDialog.contentView.findViewById<MaxHeightRecyclerView>(R.id.recyclerView).apply {
                layoutManager = LinearLayoutManager(v.mFragment.getParentActivity())
                adapter = object : BaseRecyclerViewAdapter(sorts) {
                    override fun getLayoutResource(): Int = R.layout.pop_adapter_platform

                    override fun doThings(holder: BaseViewHolder, position: Int) {
                        holder.itemView.findViewById<AppCompatTextView>(R.id.titleTV).text = sorts[position]
                    }
                }.apply {
                    setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
                        override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                            MomentTitleSortAction(titleView, this@MomentFragmentPresenter).invoke(sorts[position])
                        }
                    })
                }
            }
            // Anchored below the tapped title view.
            momentSortDialog.showAsDropDown(titleView)
        }

        /**
         * Setting the sort sends no request by itself; the new order applies from the next
         * getMomentList call.
         */
        fun setSort(sort: String) {
            this.sort = sort
        }

        /**
         * 当前群组（intoMomentId，不在我的群组中时取第一个）的名称、图标，管理员可邀请；再加载动态和文件
         */
        fun getGroupInfo() {
            // Requests the user's groups and picks the current one. The moment list, file list,
            // invite and send steps all read intoMomentId as it is set here.
            sendRequest(v.mFragment, false, {
                if (it is GroupListEntity && it.succ && it.code == 200) {
                    // Managed groups come first in the combined list, so when no group matches
                    // intoMomentId the first managed group wins, or the first joined group if none
                    // are managed. Example: with manages [A] and joins [B], intoMomentId B selects
                    // B with role joins, while an unknown id selects A with role manages.
                    val manages = it.data["manages"].orEmpty()
                    val group: GroupInfo? = (manages + it.data["joins"].orEmpty()).let { all ->
                        all.firstOrNull { g -> g.id == intoMomentId } ?: all.firstOrNull()
                    }
                    // With no groups at all, both intoMomentId and groupRole become empty.
                    intoMomentId = group?.id ?: ""
                    PeldarelApplication.groupRole = if (manages.any { g -> g.id == intoMomentId }) "manages" else if (group != null) "joins" else ""
                    // intoMomentId and groupRole are updated even when the fragment's view is
                    // already gone; only the UI update and the reloads are skipped.
                    val view = v.mFragment.view ?: return@sendRequest
                    view.findViewById<AppCompatTextView>(R.id.groupNameView).text = group?.title ?: ""
                    Glide.with(v.mFragment).load(group?.logoUrl).centerCrop()
                        .error(R.mipmap.icon_default_video).placeholder(R.mipmap.icon_default_video)
                        .into(view.findViewById(R.id.groupLogoView))
                    // Only managers see the invite button.
                    view.findViewById<AppCompatTextView>(R.id.inviteView).visibility =
                        if (PeldarelApplication.groupRole == "manages") View.VISIBLE else View.GONE
                    // A newly resolved group always restarts paging, so the previous group's
                    // moments are replaced rather than appended to.
                    page = 1
                    getMomentList()
                    getFileList()
                }
            }, {}, {}, v.getRequestInstance().create(PeldarelService::class.java).queryMyGroups())
        }

        /**
         * 第 page 页动态，每页 10 条；第 1 页替换列表
         */
        fun getMomentList() {
            // Requests page number page, 10 items per page, for intoMomentId in the current sort.
            sendRequest(v.mFragment, false, {
                if (it is MomentListEntity) {
                    if (it.succ && it.code == 200) {
                        // Page 1 replaces the list, and later pages append, so each load-more adds
                        // up to 10 items.
                        if (page == 1) momentList.clear()
                        momentList.addAll(it.list)
                        momentAdapter.refreshAdapter(momentList)
                        v.mFragment.view?.findViewById<AppCompatTextView>(R.id.emptyView)?.visibility =
                            if (momentList.isEmpty()) View.VISIBLE else View.GONE
                    } else {
                        // A rejected load-more steps page back so the next load-more asks for the
                        // same page again. page never drops below 1.
                        if (page > 1) page--
                        showToast(v.mFragment.getParentActivity(), it.msg)
                    }
                }
            }, { if (page > 1) page-- }, {
                // The second callback applies the same rollback. The third callback stops both the
                // refresh and the load-more indicator, whichever was running.
                v.mFragment.view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.apply {
                    finishRefresh()
                    finishLoadMore()
                }
            }, v.getRequestInstance().create(PeldarelService::class.java).momentList(MomentListParameter(intoMomentId, sort, page, 10)))
        }

        /**
         * Replaces fileList with the current group's whole file list. A failed or rejected
         * response leaves the previous list shown.
         */
        private fun getFileList() {
            sendRequest(v.mFragment, false, {
                if (it is GroupFileListEntity && it.succ && it.code == 200) {
                    fileList.clear()
                    fileList.addAll(it.list)
                    fileAdapter.notifyDataSetChanged()
                }
            }, {}, {}, v.getRequestInstance().create(PeldarelService::class.java).groupFileList(intoMomentId))
        }

        /**
         * 邀请链接复制到剪贴板
         */
        private fun inviteGroup() {
            // On success the returned invite text is put on the clipboard as plain text. The other
            // two callbacks are MomentInviteGroupErrorAction and MomentInviteGroupDoneAction.
            sendRequest(v.mFragment, false, {
                if (it is GroupInviteEntity) {
                    if (it.succ && it.code == 200) {
                        val clipboard = v.mFragment.getParentActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("invite", it.data))
                        showToast(v.mFragment.getParentActivity(), v.mFragment.getString(R.string.moment_invite_copied))
                    } else {
                        showToast(v.mFragment.getParentActivity(), it.msg)
                    }
                }
            }, MomentInviteGroupErrorAction, MomentInviteGroupDoneAction,
                v.getRequestInstance().create(PeldarelService::class.java).inviteGroup(intoMomentId))
        }

        /**
         * 点赞或取消点赞，成功后改列表里的状态和数量
         */
        private fun doLike(item: MomentInfo, position: Int, iconView: AppCompatImageView, countView: AppCompatTextView) {
            // Calls dislike when the item is already liked and like otherwise, going by isLike at
            // tap time. On success, setLike flips the item and adjusts likeCount. The icon and
            // count views passed in by the adapter are then updated directly instead of rebinding
            // the row. Example: isLike false with likeCount 0 becomes true with 1, and the count
            // view becomes visible.
            val service = v.getRequestInstance().create(PeldarelService::class.java)
            val parameter = GroupDoLikeParameter(item.id, "moment")
            sendRequest(v.mFragment, false, {
                if (it is EmptyEntity) {
                    if (it.succ && it.code == 200) {
                        setLike(position, !item.isLike)
                        iconView.setImageResource(if (item.isLike) R.mipmap.icon_moment_praise else R.mipmap.icon_moment_no_praise)
                        countView.text = item.likeCount.formatterNumber()
                        countView.visibility = if (item.likeCount > 0) View.VISIBLE else View.GONE
                        showToast(v.mFragment.getParentActivity(), if (item.isLike) "点赞成功" else "取消成功")
                    } else {
                        showToast(v.mFragment.getParentActivity(), it.msg)
                    }
                }
            }, {}, {}, if (item.isLike) service.groupDisLike(parameter) else service.groupDoLike(parameter))
        }

        /**
         * 第 position 条动态的点赞状态（详情页点赞后也由此同步）
         */
        fun setLike(position: Int, isLike: Boolean) {
            // An out-of-range position is ignored.
            val item = momentList.getOrNull(position) ?: return
            // Nothing changes when the state already matches, so the same like reported by both
            // the list and the detail page is counted once.
            if (item.isLike == isLike) return
            item.isLike = isLike
            item.likeCount += if (isLike) 1 else -1
        }

        private fun deleteMoment(item: MomentInfo, position: Int) {
            // Once the server confirms, the item is removed by id rather than by the position
            // captured at bind time.
            sendRequest(v.mFragment, false, {
                if (it is EmptyEntity) {
                    if (it.succ && it.code == 200) {
                        removeMoment(item.id)
                        showToast(v.mFragment.getParentActivity(), v.mFragment.getString(R.string.comment_delete_success))
                    } else {
                        showToast(v.mFragment.getParentActivity(), it.msg)
                    }
                }
            }, {}, {}, v.getRequestInstance().create(PeldarelService::class.java).deleteMoment(item.id))
        }

        /**
         * 从列表移除已删除的动态（详情页删除后也由此同步）
         */
        fun removeMoment(id: String) {
            // Removes every entry with this id. An unknown id leaves the list unchanged, but the
            // adapter is still refreshed and the empty view rechecked.
            momentList.removeAll { it.id == id }
            momentAdapter.refreshAdapter(momentList)
            v.mFragment.view?.findViewById<AppCompatTextView>(R.id.emptyView)?.visibility =
                if (momentList.isEmpty()) View.VISIBLE else View.GONE
        }

        /**
         * 动态详情（detail.MomentDetailActivity），带上动态和它在列表中的位置
         */
        private fun openMomentDetail(position: Int) {
            // The detail page receives the moment and its list position, which is the position
            // that refreshMoment events refer to.
            v.mFragment.startActivity(
                Intent(v.mFragment.getParentActivity(), MomentDetailActivity::class.java)
                    .putExtra("data", momentList[position])
                    .putExtra("position", position)
            )
        }

        /**
         * Changing group and sending each open another screen. The send screen receives
         * intoMomentId as groupId, while inviting is handled in this presenter.
         */
        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.changeGroupView -> v.mFragment.startActivity(Intent(v.mFragment.getParentActivity(), ChangeMomentActivity::class.java))
                R.id.inviteView -> inviteGroup()
                R.id.sendView -> v.mFragment.startActivity(
                    Intent(v.mFragment.getParentActivity(), SendMomentActivity::class.java).putExtra("groupId", intoMomentId)
                )
            }
        }
    }
}
