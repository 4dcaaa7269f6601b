/*
 * Drives the post tab. A title popup picks the list type, and showCurrFragment swaps child
 * fragments inside mContainerFL, keeping each page under a tag equal to its type so it is built
 * once and reused. currType and currFragment record the page on screen. The team icon, the
 * condition screen and condition events act only when that page is a SendPostFragment. The
 * presenter registers on the default EventBus in onCreateView and unregisters when the fragment's
 * view lifecycle reaches ON_DESTROY.
 */
package cn.com.peldarel.index.fragment.post

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.condition.ConditionActivity
import cn.com.peldarel.constant.FRAGMENT_HISTORY_POST
import cn.com.peldarel.constant.FRAGMENT_POST_LIVE
import cn.com.peldarel.constant.FRAGMENT_POST_PENDING_REVIEW
import cn.com.peldarel.constant.FRAGMENT_POST_SUBMIT_REVIEW
import cn.com.peldarel.constant.FRAGMENT_TIMING_POST
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.event.ConditionEventEntity
import cn.com.peldarel.index.fragment.mine.adapter.MineLookTypeAdapter
import cn.com.peldarel.index.fragment.mine.examine.ExamineFragment
import cn.com.peldarel.index.fragment.mine.live.LiveListFragment
import cn.com.peldarel.index.fragment.mine.send.SendPostFragment
import cn.com.peldarel.release.ReleaseActivity
import cn.com.peldarel.review.fragment.ReviewListFragment
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.ui.contract.BaseContract
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PostContract {

    interface PostView : BaseContract.BaseView {
        val mFragment: PostFragment
        val mTeamSelectIV: AppCompatImageView
        val mPostTitleTV: AppCompatTextView
        val mArrowIV: AppCompatImageView
        val mContainerFL: FrameLayout
        val mReleaseIV: AppCompatImageView
    }

    /**
     * 发布页：标题选要看的列表（我的发布、定时发布、提交审核、待我审核、直播），在 containerFL 里显示一页；
     * 团队图标打开全屏筛选，选定的条件交给当前的发布列表；加号打开发布页写新的内容
     */
    class PostPresenter(val v: PostView) : BaseContract.BasePresenter<PostView>(v) {

        /**
         * 正在显示的一页
         */
        var currFragment: Fragment? = null
        /**
         * Starts at the history list. Only showCurrFragment changes it, and onCreateView shows
         * this type again, so a recreated view returns to the last chosen list.
         */
        var currType = FRAGMENT_HISTORY_POST
            private set

        /**
         * 可选的列表及其名称；待我审核只给有审核权限的团队成员，直播只在开通了直播时
         */
        private val types: List<Pair<Int, Int>>
            get() = listOfNotNull(
                FRAGMENT_HISTORY_POST to R.string.post_type_history,
                FRAGMENT_TIMING_POST to R.string.post_type_timing,
                (FRAGMENT_POST_SUBMIT_REVIEW to R.string.post_type_submit_review).takeIf { workplaceId != "false" && workplaceId.isNotEmpty() },
                (FRAGMENT_POST_PENDING_REVIEW to R.string.post_type_pending_review)
                    .takeIf { PeldarelApplication.userInfoEntity.teamPerms?.contains("audit:release") == true },
                (FRAGMENT_POST_LIVE to R.string.post_type_live).takeIf { PeldarelApplication.isHaveLiveModule },
            )

        /**
         * Created on first use. It is full width and not focusable, and a tap on its bgView
         * backdrop closes it. Dismissing turns the arrow back to 0°, pairing with the 180° set in
         * showTypePop.
         */
        val typePop: PopupWindow by lazy {
            PopupWindow(LayoutInflater.from(v.mFragment.requireContext()).inflate(R.layout.pop_mine_look_type, null, false),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false).apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                contentView.findViewById<View>(R.id.bgView).setOnClickListener { dismiss() }
                contentView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(v.mFragment.requireContext(), 3)
                setOnDismissListener { v.mArrowIV.rotation = 0f }
            }
        }

        override fun onCreateView() {
            v.mPostTitleTV.setOnClickListener(this)
            v.mArrowIV.setOnClickListener(this)
            v.mTeamSelectIV.setOnClickListener(this)
            v.mReleaseIV.setOnClickListener(this)
            EventBus.getDefault().register(this)
            // Pairs with the register call above. Unregistering at the view's ON_DESTROY keeps the
            // two calls balanced per view, and closing the popup stops it from outliving the view.
            v.mFragment.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    EventBus.getDefault().unregister(this)
                    typePop.dismiss()
                }
            })
            showCurrFragment(currType)
        }

        override fun onClick(view: View) {
            when (view) {
                v.mPostTitleTV, v.mArrowIV -> showTypePop()
                v.mTeamSelectIV -> openCondition()
                v.mReleaseIV -> v.mFragment.startActivity(Intent(v.mFragment.requireContext(), ReleaseActivity::class.java))
            }
        }

        /**
         * 在标题下列出可选的列表
         */
        private fun showTypePop() {
            // A second tap on the title or the arrow closes the open popup instead of rebuilding
            // it.
            if (typePop.isShowing) {
                typePop.dismiss()
                return
            }
            val names = ArrayList(types.map { v.mFragment.getString(it.second) })
            // indexOfFirst gives -1 when currType is not among the current types.
            val adapter = MineLookTypeAdapter(names, types.indexOfFirst { it.first == currType }, v.mFragment.getParentActivity())
            adapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
                override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                    adapter.setCheckPosition(position)
                    typePop.dismiss()
                    // The position maps back to a type id through types. For example, with a
                    // workplace set, position 2 is FRAGMENT_POST_SUBMIT_REVIEW.
                    showCurrFragment(types[position].first)
                }
            })
            typePop.contentView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            v.mArrowIV.rotation = 180f
            typePop.showAsDropDown(v.mPostTitleTV, 0, 0)
        }

        /**
         * 显示 [type] 的列表，已建过的页面（按 tag 在 childFragmentManager 里找，首页重建本页后是恢复出的实例）留着再用
         */
        fun showCurrFragment(type: Int) {
            // childFragmentManager can only be used while this fragment is attached, so calls made
            // before attach or after detach do nothing.
            if (!v.mFragment.isAdded) return
            val fm = v.mFragment.childFragmentManager
            // The tag lookup also finds pages that the fragment manager restored itself, so a type
            // never gets a second page added.
            val target = fm.findFragmentByTag(type.toString()) ?: newPage(type)
            val transaction = fm.beginTransaction()
            // Every other child page is hidden rather than removed, so each list keeps its view
            // and scroll position.
            fm.fragments.filter { it != target }.forEach { transaction.hide(it) }
            if (target.isAdded) transaction.show(target) else transaction.add(v.mContainerFL.id, target, type.toString())
            // The commit runs synchronously, so target is in the manager once this returns.
            // Allowing state loss means a switch after the state is saved does not throw.
            transaction.commitNowAllowingStateLoss()
            currFragment = target
            currType = type
            // A type missing from types, such as pending review after the permission is lost,
            // still shows its page, but the title falls back to the history name.
            v.mPostTitleTV.text = v.mFragment.getString(types.firstOrNull { it.first == type }?.second ?: R.string.post_type_history)
            // Only SendPostFragment pages have filters, so the team icon shows for them alone.
            v.mTeamSelectIV.visibility = if (target is SendPostFragment) View.VISIBLE else View.GONE
        }

        /**
         * Every type other than the three named ones, history and timing included, becomes a
         * SendPostFragment that reads its list kind from the currType argument.
         */
        private fun newPage(type: Int): Fragment = when (type) {
            FRAGMENT_POST_SUBMIT_REVIEW -> ExamineFragment().apply { arguments = Bundle() }
            FRAGMENT_POST_PENDING_REVIEW -> ReviewListFragment().apply { arguments = Bundle() }
            FRAGMENT_POST_LIVE -> LiveListFragment().apply { arguments = Bundle().apply { putBoolean("isMine", false) } }
            else -> SendPostFragment().apply { arguments = Bundle().apply { putInt("currType", type) } }
        }

        /**
         * 打开全屏筛选，带上当前发布列表的条件
         */
        private fun openCondition() {
            // Other pages have no filters, so a tap on the team icon does nothing for them.
            val page = currFragment as? SendPostFragment ?: return
            val root = page.requireView()
            // Each filter view keeps its selected id in its tag, and an unset tag is sent as an
            // empty string.
            fun tag(id: Int) = root.findViewById<View>(id).tag?.toString().orEmpty()
            v.mFragment.startActivity(Intent(v.mFragment.requireContext(), ConditionActivity::class.java)
                .putExtra("currType", page.currType)
                .putExtra("teamId", tag(R.id.tvTeamOrSingle))
                .putExtra("memberId", tag(R.id.tvMembersView))
                .putExtra("platformId", tag(R.id.tvPlatform))
                .putExtra("oAuthId", tag(R.id.tvAccount))
                .putExtra("statusData", root.findViewById<AppCompatTextView>(R.id.postStatusView).text.toString())
                .putExtra("startData", page.mPresenter.time.getOrNull(0).orEmpty())
                .putExtra("endData", page.mPresenter.time.getOrNull(1).orEmpty()))
        }

        /**
         * 详情里删除或取消了内容（"refreshPostList"）：重新加载当前列表
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onRefresh(message: String) {
            // Every String posted on the default bus reaches this method, so the text picks out
            // the one meant here. isAdded skips events that arrive after detach.
            if (message == "refreshPostList" && v.mFragment.isAdded) v.mFragment.refreshData()
        }

        /**
         * 筛选页选定的条件交给当前的发布列表
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onCondition(condition: ConditionEventEntity) {
            (currFragment as? SendPostFragment)?.takeIf { it.isAdded }?.mPresenter?.applyCondition(condition)
        }
    }
}
