/*
 * Drives the account picker. The presenter loads the quota and the authorized accounts for the
 * current team, or for personal scope, and shows each platform as a header adapter followed by a
 * list adapter inside one DelegateAdapter. selectlist is the single source of truth, and every
 * list adapter is refreshed from it. Checks, select-all and team switching all pass the quota and
 * video rules before changing selectlist. Each change ends in refreshSelect, which redraws the
 * lists, the quota bar and the complete button. Quota and accounts are fetched independently, both
 * at start and on retry.
 */
package cn.com.peldarel.platform

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.R
import cn.com.peldarel.api.AuthAccountListEntity
import cn.com.peldarel.api.OauthInfoEntity
import cn.com.peldarel.api.PackageQuota
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.TeamEntity
import cn.com.peldarel.api.TeamInfoEntity
import cn.com.peldarel.api.UserSummaryBalanceEntry
import cn.com.peldarel.constant.CHOOSE_PLATFORM_CODE
import cn.com.peldarel.constant.mustVideoPlatform
import cn.com.peldarel.platform.adapter.PlatformFirstAdapter
import cn.com.peldarel.platform.adapter.PlatformSecondAdapter
import cn.com.peldarel.platform.adapter.PlatformSelectTeamAdapter
import cn.com.peldarel.platform.dialog.PlatformQuotaTipDialog
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.showToast
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.vk.api.sdk.VK
import com.vk.api.sdk.auth.VKScope
import java.util.LinkedList

/**
 * 发布时选择目标账号：团队或个人的已授权账号按平台分组，全选、额度、过期账号重新授权，
 * 完成后以 [CHOOSE_PLATFORM_CODE] 把所选账号（"data"）和团队（"teamId"）交回发布页
 */
class PlatformActivityContract {

    interface PlatformActivityView : BaseContract.BaseView {
        val mAdapter: DelegateAdapter
        val mActivity: PlatformActivity
        /** 发布内容是否含视频，不含时仅支持视频的平台不可选 */
        val isContainVideo: Boolean
        /** 发布页选的团队，"false" 为个人 */
        val mTeamId: String
        val mCancel: AppCompatTextView
        val mComplete: AppCompatTextView
        val mTopQuotaTV: AppCompatTextView
        val checkAll: AppCompatCheckBox
        val mQuotaTV: AppCompatTextView
        val mQuotaPB: ProgressBar
        val mTipIV: AppCompatImageView
        val mSelectTeamCL: ConstraintLayout
        val mTeamNameTV: AppCompatTextView
        val mTeamStateTV: AppCompatTextView
        val mTeamQuotaTV: AppCompatTextView
        val mArrowIV: AppCompatImageView
        val mTeamLine: View
        val mTeamRV: RecyclerView
        val mOtherView: View
        val mPlatformRV: RecyclerView
        val mEmptyIV: AppCompatImageView
        val mBottomCL: ConstraintLayout
        val mNetworkStatusLayout: LinearLayoutCompat
        /** 央视频标题和简介，由发布页填写 */
        val cctvTitle: String
        val cctvDesc: String
        /**
         * Holds the adapters currently given to mAdapter; refreshSelect finds the list adapters
         * here.
         */
        val mAdapterList: LinkedList<DelegateAdapter.Adapter<*>>
    }

    class PlatformActivityPresenter(val v: PlatformActivityView) :
        BaseContract.BasePresenter<PlatformActivityView>(v),
        PlatformSecondAdapter.CheckedChangeListener,
        PlatformSecondAdapter.ReauthorizeListener {

        /**
         * 已选择的账号，打开时为发布页已选的（"data"）
         */
        val selectlist = ArrayList<OauthInfoEntity>()

        /**
         * 正在重新授权的平台和账号id，授权返回后清空
         */
        var curReauthorizePlatform = ""
        var curReauthorizeId = ""

        /**
         * 当前团队id，"false" 为个人；可在团队列表中切换
         */
        private var curTeamId = ""

        /**
         * 当前团队或个人的全部账号
         */
        private val platformList = ArrayList<OauthInfoEntity>()

        /**
         * Teams returned by getTeamList; team item clicks index into this list by position.
         */
        private val teamList = ArrayList<TeamInfoEntity>()

        private val teamAdapter by lazy { PlatformSelectTeamAdapter(teamList, v.mActivity) }

        /**
         * 贴文额度：团队为创建者的额度，个人为自己的；为空时不限
         */
        private var quota: PackageQuota? = null

        /**
         * Recreated on each access from the view's Retrofit instance.
         */
        private val service get() = v.getRequestInstance().create(PeldarelService::class.java)

        /**
         * The empty string and "-1" are treated like "false", so any of the three selects the
         * personal branch.
         */
        private val isPersonal get() = curTeamId == "false" || curTeamId == "" || curTeamId == "-1"

        override fun onCreateView() {
            // Starts from the team chosen on the posting page; changeTeam can replace it later.
            curTeamId = v.mTeamId
            @Suppress("UNCHECKED_CAST")
            (v.mActivity.intent.getSerializableExtra("data") as? ArrayList<OauthInfoEntity>)?.let { selectlist.addAll(it) }
            listOf(v.mCancel, v.mComplete, v.checkAll, v.mTipIV, v.mSelectTeamCL, v.mOtherView, v.mNetworkStatusLayout)
                .forEach { it.setOnClickListener(this) }
            v.mTeamRV.layoutManager = LinearLayoutManager(v.mActivity)
            v.mTeamRV.adapter = teamAdapter
            teamAdapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.ItemClickListener {
                override fun onClick(holder: BaseRecyclerViewAdapter.BaseViewHolder, position: Int) {
                    changeTeam(teamList[position])
                }
            })
            // Quota and accounts load independently. Both success paths end in refreshSelect, so
            // whichever arrives second leaves the display up to date.
            getQuotaData()
            getPlatformData()
        }

        override fun onClick(view: View?) {
            when (view) {
                v.mCancel -> v.mActivity.onBackPressed()
                v.mComplete -> complete()
                // Unchecking clears the whole selection.
                v.checkAll -> if (v.checkAll.isChecked) selectAll() else {
                    selectlist.clear()
                    refreshSelect()
                }
                v.mTipIV -> PlatformQuotaTipDialog(
                    v.mActivity, "", 0, v.mActivity.getString(R.string.send_post_platform_quota_tip)
                ) {}.apply {
                    setLeftButtonVisibility(View.GONE)
                    setRightButtonText(v.mActivity.getString(R.string.i_know))
                }.show()
                // Toggles the team list; the overlay view shown with it closes the list when
                // tapped.
                v.mSelectTeamCL -> showTeamList(v.mTeamRV.visibility != View.VISIBLE)
                v.mOtherView -> showTeamList(false)
                v.mNetworkStatusLayout -> {
                    getQuotaData()
                    getPlatformData()
                }
            }
        }

        /**
         * 额度：个人取套餐余量中的 POST，团队取所在团队列表中当前团队的额度
         */
        private fun getQuotaData() {
            if (isPersonal) {
                // Personal scope has no team selector.
                v.mSelectTeamCL.visibility = View.GONE
                sendRequest(v.mActivity, false, {
                    if (it is UserSummaryBalanceEntry && it.succ) {
                        // Takes the "POST" entry. When there is none, quota stays null and
                        // balance() treats the limit as unlimited.
                        quota = it.data.firstOrNull { q -> q.name == "POST" }
                        refreshSelect()
                    }
                }, {}, {}, service.summaryBalance())
            } else {
                sendRequest(v.mActivity, false, {
                    if (it is TeamEntity && it.succ) {
                        teamList.clear()
                        teamList.addAll(it.data)
                        // If the current team is not in the returned list, quota is left as it
                        // was.
                        teamList.firstOrNull { t -> t.id == curTeamId }?.let { t -> setCurTeam(t) }
                    }
                }, {}, {}, service.getTeamList())
            }
        }

        /**
         * 当前团队或个人的账号，按平台分组展示；失败时显示网络状态
         */
        fun getPlatformData() {
            sendRequest(v.mActivity, true, {
                if (it is AuthAccountListEntity) {
                    v.mNetworkStatusLayout.visibility = View.GONE
                    if (it.succ) showPlatformData(it.data) else v.mActivity.showToast(it.msg)
                }
            }, {
                // A failure shows the network status bar; tapping it reloads both the quota and
                // the accounts.
                v.mNetworkStatusLayout.visibility = View.VISIBLE
            }, {}, service.getAuthAccountList(curTeamId))
        }

        /**
         * 清空当前展示的平台列表，已选账号保留
         */
        fun clearCurrShowData() {
            v.mAdapterList.clear()
            // Clears both the stored adapter list and the DelegateAdapter; selectlist and
            // platformList are left untouched.
            v.mAdapter.clear()
            v.mAdapter.notifyDataSetChanged()
        }

        private fun showPlatformData(data: List<OauthInfoEntity>) {
            platformList.clear()
            platformList.addAll(data)
            // 已选的账号只保留仍可发布的
            selectlist.removeAll { s -> data.none { it.id == s.id && canChoose(it) } }
            clearCurrShowData()
            // groupBy keeps the order in which platforms first appear in data, and each header is
            // followed by that platform's own accounts.
            data.groupBy { it.oauthType }.forEach { (type, list) ->
                v.mAdapterList.add(PlatformFirstAdapter(list[0], LinearLayoutHelper(), !isPlatformUsable(type)))
                v.mAdapterList.add(PlatformSecondAdapter(list, LinearLayoutHelper(), v.isContainVideo, v.mActivity.isEdit).apply {
                    // The group's expired accounts are registered for the reauthorize action.
                    mReauthorizeList.addAll(list.filter { it.expired }.map { it.id })
                    setOnCheckedChangeListener(this@PlatformActivityPresenter)
                    setOnReauthorizeListener(this@PlatformActivityPresenter)
                })
            }
            v.mAdapter.setAdapters(v.mAdapterList)
            // With no accounts, the empty picture replaces the bottom bar.
            v.mEmptyIV.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
            v.mBottomCL.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
            refreshSelect()
        }

        /**
         * 未冻结、未过期、平台支持当前内容的账号才可选
         */
        private fun canChoose(account: OauthInfoEntity) =
            !account.frozen && !account.expired && isPlatformUsable(account.oauthType)

        /**
         * With video every platform is usable; without it, only platforms outside
         * mustVideoPlatform are.
         */
        private fun isPlatformUsable(type: String) = v.isContainVideo || !mustVideoPlatform.contains(type)

        /**
         * 剩余额度，未知时不限
         */
        private fun balance() = quota?.balance ?: Int.MAX_VALUE

        /**
         * Unchecking always succeeds. A check is refused with a toast when the platform needs
         * video, or when the selection already fills the balance; for example, with a balance of 3
         * and 3 selected, a fourth check is rejected.
         */
        override fun onCheckedChange(position: Int, isChecked: Boolean, mOauthInfoEntity: OauthInfoEntity) {
            if (!isChecked) {
                selectlist.removeAll { it.id == mOauthInfoEntity.id }
            } else if (!isPlatformUsable(mOauthInfoEntity.oauthType)) {
                v.mActivity.showToast(v.mActivity.getString(R.string.send_post_platform_only_video))
            } else if (selectlist.size >= balance()) {
                v.mActivity.showToast(v.mActivity.getString(R.string.send_post_platform_quota_not_enough, balance()))
            } else {
                selectlist.add(mOauthInfoEntity)
            }
            // Runs even when a check was refused, so the list adapters are redrawn from
            // selectlist.
            refreshSelect()
        }

        /**
         * 全选可选的账号；超出剩余额度时不选
         */
        private fun selectAll() {
            // All or nothing: with 5 choosable accounts and a balance of 4, the selection stays as
            // it was and the toast shows 4.
            val choosable = platformList.filter { canChoose(it) }
            if (choosable.size > balance()) {
                v.mActivity.showToast(v.mActivity.getString(R.string.send_post_platform_quota_not_enough, balance()))
            } else {
                selectlist.clear()
                selectlist.addAll(choosable)
            }
            refreshSelect()
        }

        /**
         * 过期账号重新授权：VK 通过 VK SDK 登录，结果回到 PlatformActivity.onActivityResult
         */
        override fun onReauthorize(position: Int, mOauthInfoEntity: OauthInfoEntity) {
            // Both values are recorded even for platforms that only get the toast below.
            curReauthorizePlatform = mOauthInfoEntity.oauthType
            curReauthorizeId = mOauthInfoEntity.id
            if (mOauthInfoEntity.oauthType == "VK") {
                VK.login(v.mActivity, arrayListOf(VKScope.WALL, VKScope.PHOTOS, VKScope.VIDEO, VKScope.GROUPS, VKScope.OFFLINE))
            } else {
                v.mActivity.showToast(v.mActivity.getString(R.string.send_post_expired_please_anew_authorize))
            }
        }

        /**
         * 把已选账号同步到各平台列表，并刷新全选、额度和完成按钮
         */
        private fun refreshSelect() {
            v.mAdapterList.filterIsInstance<PlatformSecondAdapter>().forEach {
                it.isAllChoose = -1
                // Each list adapter receives the whole selection, not only its own platform's
                // accounts.
                it.mSelectData.clear()
                it.mSelectData.addAll(selectlist)
                it.setListToStringData()
                it.notifyDataSetChanged()
            }
            val choosable = platformList.filter { canChoose(it) }
            // Checked only when at least one account can be chosen and every choosable id is
            // selected, so an empty choosable set leaves it unchecked.
            v.checkAll.isChecked = choosable.isNotEmpty() && choosable.all { c -> selectlist.any { it.id == c.id } }
            val q = quota
            // Without a quota, only the number of selected accounts is shown.
            if (q == null) {
                v.mTopQuotaTV.visibility = View.GONE
                v.mQuotaPB.visibility = View.GONE
                v.mQuotaTV.text = v.mActivity.getString(R.string.send_post_platform_selected, selectlist.size)
            } else {
                v.mTopQuotaTV.visibility = View.VISIBLE
                v.mQuotaPB.visibility = View.VISIBLE
                // Example: a quota of 10 with a balance of 4 shows 6 of 10 used. With 2 selected,
                // the bar reaches 8 and the remaining count shown is 2.
                v.mTopQuotaTV.text = v.mActivity.getString(R.string.send_post_platform_quota, q.quota - q.balance, q.quota)
                v.mQuotaPB.max = q.quota
                v.mQuotaPB.progress = q.quota - q.balance + selectlist.size
                v.mQuotaTV.text = v.mActivity.getString(
                    R.string.send_post_platform_selected_balance, selectlist.size, q.balance - selectlist.size
                )
            }
            checkIsHaveCCTVAndIsCompleteInfo()
        }

        /**
         * 校验：选了央视频账号时，标题、简介和分类都要填写；完成按钮随之变色
         * @return 未选央视频或信息完整
         */
        fun checkIsHaveCCTVAndIsCompleteInfo(): Boolean {
            // Complete when no YANGSHIPIN account is selected, or when the title, description and
            // the activity's classifyId are all non-empty. A null mCCTVInfoEventEntity counts as a
            // missing classifyId.
            val complete = selectlist.none { it.oauthType == "YANGSHIPIN" } ||
                    (v.cctvTitle.isNotEmpty() && v.cctvDesc.isNotEmpty() &&
                            v.mActivity.mCCTVInfoEventEntity?.classifyId.isNullOrEmpty() == false)
            // The complete button gets the active colour only when the check passes and something
            // is selected; otherwise it gets the muted one.
            v.mComplete.setTextColor(Color.parseColor(if (complete && selectlist.isNotEmpty()) "#7D7AF7" else "#999999"))
            return complete
        }

        /**
         * 完成：把所选账号和团队交回发布页
         */
        private fun complete() {
            when {
                // An empty selection is reported first, because the CCTV check alone would let it
                // pass.
                selectlist.isEmpty() ->
                    v.mActivity.showToast(v.mActivity.getString(R.string.send_post_platform_choose_none))
                !checkIsHaveCCTVAndIsCompleteInfo() ->
                    v.mActivity.showToast(v.mActivity.getString(R.string.send_post_platform_cctv_incomplete))
                else -> {
                    v.mActivity.setResult(
                        CHOOSE_PLATFORM_CODE,
                        Intent().putExtra("data", ArrayList(selectlist)).putExtra("teamId", curTeamId)
                    )
                    v.mActivity.onBackPressed()
                }
            }
        }

        /**
         * 展开或收起团队列表
         */
        private fun showTeamList(show: Boolean) {
            val visibility = if (show) View.VISIBLE else View.GONE
            v.mTeamRV.visibility = visibility
            v.mOtherView.visibility = visibility
            v.mTeamLine.visibility = visibility
            v.mArrowIV.rotation = if (show) 90f else 270f
        }

        /**
         * 切换团队：已过期或额度用完的团队不可选；切换后清空已选并重新获取账号
         */
        private fun changeTeam(team: TeamInfoEntity) {
            when {
                // Picking the current team only closes the list. Frozen teams and teams with a
                // zero balance are refused with a toast.
                team.id == curTeamId -> showTeamList(false)
                team.frozen -> v.mActivity.showToast(v.mActivity.getString(R.string.send_post_platform_team_expired))
                team.packageQuota.balance == 0 ->
                    v.mActivity.showToast(v.mActivity.getString(R.string.send_post_platform_quota_not_enough, 0))
                else -> {
                    curTeamId = team.id
                    // The selection belongs to the old team's accounts, so it is cleared before
                    // the new accounts load.
                    selectlist.clear()
                    setCurTeam(team)
                    showTeamList(false)
                    // The old lists are removed at once, so the previous team's accounts are not
                    // shown while the new request runs.
                    clearCurrShowData()
                    getPlatformData()
                }
            }
        }

        /**
         * 显示当前团队及其额度
         */
        private fun setCurTeam(team: TeamInfoEntity) {
            // The chosen team's package quota becomes the limit used by balance().
            quota = team.packageQuota
            // Highlights the team in the list by its id.
            teamAdapter.curPositionId = team.id
            teamAdapter.notifyDataSetChanged()
            v.mSelectTeamCL.visibility = View.VISIBLE
            v.mTeamNameTV.text = team.teamName
            // The state label appears only for a frozen team.
            v.mTeamStateTV.visibility = if (team.frozen) View.VISIBLE else View.GONE
            v.mTeamQuotaTV.text = v.mActivity.getString(
                R.string.send_post_platform_quota, team.packageQuota.quota - team.packageQuota.balance, team.packageQuota.quota
            )
            refreshSelect()
        }
    }
}
