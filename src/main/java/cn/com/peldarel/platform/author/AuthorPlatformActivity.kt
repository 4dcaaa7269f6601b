/*
 * Lists the social accounts linked to the current workplace, shows the connectable-account quota,
 * and handles linking, re-linking and unfreezing accounts. getAuthorInfo fills allPerms,
 * packageQuotaInfos and accounts from three requests. AccountAdapter draws straight from accounts,
 * so each platform's accounts must stay next to each other. Non-VK platforms go through
 * PlatformOauthActivity and come back under FACEBOOK_OAUTH_CODE. VK goes through the VK SDK login,
 * whose result also passes through onActivityResult before oauthVK registers it. Successful links
 * and the "refreshPlatform" event both rerun getAuthorInfo.
 */
package cn.com.peldarel.platform.author

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.AuthAccountListEntity
import cn.com.peldarel.api.OauthInfoEntity
import cn.com.peldarel.api.OauthVKAppInfo
import cn.com.peldarel.api.OauthVkAppParameter
import cn.com.peldarel.api.PackageQuota
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.UserCompetenceEntry
import cn.com.peldarel.api.UserSummaryBalanceEntry
import cn.com.peldarel.constant.FACEBOOK_OAUTH_CODE
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.platform.author.dialog.ChoosePlatformDialog
import cn.com.peldarel.platform.dialog.PlatformQuotaTipDialog
import cn.com.peldarel.platform.linked.ChooseLinkedInCommunitiesActivity
import cn.com.peldarel.platform.oauth.PlatformOauthActivity
import cn.com.peldarel.platform.vk.ChooseCommunitiesActivity
import cn.com.peldarel.utils.getCurrOauthTypeName
import cn.com.peldarel.utils.setOauthSource
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.adapter.BaseRecyclerViewAdapter
import cn.tortaren.www.frame.util.showToast
import com.bumptech.glide.Glide
import com.vk.api.sdk.VK
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.auth.VKAuthCallback
import com.vk.api.sdk.auth.VKScope
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit

/**
 * 我的账号：当前工作台已授权的社交账号（按平台分组）和可连接账号额度。
 * 添加账号经 [ChoosePlatformDialog] 校验权限和额度后去平台授权；冻结的账号可重新开通，
 * 过期的重新授权；领英账号选择要授权的主页，VK 授权后选择要授权的社区
 */
class AuthorPlatformActivity :
    PeldarelBaseActivity<AuthorPlatformActivityContract.AuthorPlatformActivityPresenter, AuthorPlatformActivityContract.AuthorPlatformActivityView>(),
    AuthorPlatformActivityContract.AuthorPlatformActivityView {

    /**
     * 用户的权限，如 "oauth:facebook"；未取得时为 null
     */
    var allPerms: ArrayList<String>? = null

    /**
     * 套餐额度：ACCOUNT 为可连接账号数，<平台>_ACCOUNT 为该平台的
     */
    val packageQuotaInfos = ArrayList<PackageQuota>()

    /**
     * 当前工作台的账号，同一平台的排在一起
     */
    private val accounts = ArrayList<OauthInfoEntity>()

    /**
     * These are looked up on first use, so nothing may read them before setLayoutId in onCreate
     * has set the layout.
     */
    private val mQuotaView: AppCompatTextView by lazy { findViewById(R.id.quotaView) }
    private val mRecyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }
    private val mEmptyView: AppCompatTextView by lazy { findViewById(R.id.emptyView) }

    /**
     * The dialog is created on the first tap of the add button. Its callback closes the dialog
     * before it starts authorization for the chosen platform.
     */
    private val choosePlatformDialog by lazy {
        ChoosePlatformDialog(this) { platform, dialog ->
            dialog.dismiss()
            authorize(platform)
        }
    }

    /**
     * 授权失败的提示，内容为授权页返回的原因
     */
    private val oAuthHintDialog by lazy {
        // The dialog is built once with an empty title and content and a no-op confirm. Only the
        // right button stays visible, and the content is replaced before each show.
        PlatformQuotaTipDialog(this, "", 0, "") {}.apply {
            setLeftButtonVisibility(View.GONE)
            setRightButtonText(getString(R.string.i_know))
        }
    }

    override fun getMActivity(): AuthorPlatformActivity = this

    override fun getPresenterInstance() = AuthorPlatformActivityContract.AuthorPlatformActivityPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.author_platform_title))
        setLayoutId(R.layout.activity_author_platform)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = AccountAdapter()
        findViewById<AppCompatTextView>(R.id.addView).setOnClickListener { choosePlatformDialog.show() }
        // The subscription lasts for the activity's whole lifetime, so refresh events are handled
        // even while another page is on top.
        EventBus.getDefault().register(this)
        getAuthorInfo()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 取得权限、套餐额度和当前工作台的账号
     */
    fun getAuthorInfo() {
        val service = getRetrofit().create(PeldarelService::class.java)
        // The three calls share one success callback, which tells the responses apart by type. A
        // response whose succ is false leaves the earlier permissions or quota in place. Only the
        // account list shows its message.
        sendRequest(false, {
            when (it) {
                is UserCompetenceEntry -> if (it.succ) allPerms = it.data.allPerms
                is UserSummaryBalanceEntry -> if (it.succ) {
                    packageQuotaInfos.clear()
                    packageQuotaInfos.addAll(it.data)
                    // The text shows used over total: with quota 10 and balance 3 the string gets
                    // 7 and 10. The text stays as it was when no entry is named "ACCOUNT".
                    packageQuotaInfos.firstOrNull { q -> q.name == "ACCOUNT" }?.let { q ->
                        mQuotaView.text = getString(R.string.author_platform_quota, q.quota - q.balance, q.quota)
                    }
                }
                is AuthAccountListEntity -> if (it.succ) {
                    accounts.clear()
                    // groupBy keeps platforms in order of first appearance and keeps accounts in
                    // their original order within each platform. So [FACEBOOK a, VK b, FACEBOOK c]
                    // becomes [FACEBOOK a, FACEBOOK c, VK b], and the adapter's title rule depends
                    // on this.
                    accounts.addAll(it.data.groupBy { a -> a.oauthType }.values.flatten())
                    mRecyclerView.adapter?.notifyDataSetChanged()
                    mEmptyView.visibility = if (accounts.isEmpty()) View.VISIBLE else View.GONE
                } else {
                    showToast(it.msg)
                }
            }
        }, {
            showToast(getString(R.string.request_failure))
        }, {}, service.getUserCompetence(), service.summaryBalance(), service.getAuthAccountList(workplaceId))
    }

    /**
     * 去平台授权：VK 经 VK SDK 登录，其余平台打开授权页；结果都回到 onActivityResult
     * @param platform 平台类型，如 "FACEBOOK"、"GOOGLE"
     */
    private fun authorize(platform: String) {
        // The platform string must match exactly. VK's login result comes back through
        // VK.onActivityResult instead of as an ordinary page result.
        if (platform == "VK") {
            VK.login(this, arrayListOf(VKScope.WALL, VKScope.PHOTOS, VKScope.VIDEO, VKScope.GROUPS, VKScope.OFFLINE))
        } else {
            // Every non-VK platform uses the same request code, including re-authorizing an
            // expired account. onActivityResult also expects that code as the result code.
            startActivityForResult(Intent(this, PlatformOauthActivity::class.java).putExtra("platform", platform), FACEBOOK_OAUTH_CODE)
        }
    }

    /**
     * 选择领英账号要授权的主页
     */
    private fun chooseLinkedInPages(oauthUserId: String) {
        startActivity(Intent(this, ChooseLinkedInCommunitiesActivity::class.java)
            .putExtra("oauthUserId", oauthUserId).putExtra("platform", "LINKEDIN"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val callback = object : VKAuthCallback {
            override fun onLogin(token: VKAccessToken) {
                oauthVK()
            }

            override fun onLoginFailed(errorCode: Int) {
                showToast(getString(R.string.personal_center_authorize_failure))
            }
        }
        // VK.onActivityResult consumes a VK login result and calls the callback. Any other result,
        // or one with no data, goes to the base class. The authorization-page check below runs in
        // both cases.
        if (data == null || !VK.onActivityResult(requestCode, resultCode, data, callback))
            super.onActivityResult(requestCode, resultCode, data)
        // 授权页的结果："isAuth" 为 "true" 时成功（领英接着选择主页），否则 "result" 为失败原因
        if (requestCode == FACEBOOK_OAUTH_CODE && resultCode == FACEBOOK_OAUTH_CODE && data != null) {
            // isAuth is compared as a string because the authorization page stores the Boolean
            // with toString.
            if (data.getStringExtra("isAuth") == "true") {
                showToast(getString(R.string.personal_center_authorize_success))
                getAuthorInfo()
                // The list refresh and the LinkedIn page chooser start together. A missing
                // oauthUserId is passed as an empty string.
                if (data.getStringExtra("platform") == "LINKEDIN") chooseLinkedInPages(data.getStringExtra("oauthUserId") ?: "")
            } else {
                oAuthHintDialog.setContentText(data.getStringExtra("result") ?: getString(R.string.personal_center_authorize_failure))
                oAuthHintDialog.show()
            }
        }
    }

    /**
     * VK 登录后授权 VK 账号，再选择要授权的社区（已授权的社区带入）；未授权成功时退出 VK 登录
     */
    private fun oauthVK() {
        // The VK user id comes from the SDK session that just logged in, and the other fields are
        // sent empty. Both failure paths log out of VK, so the next attempt starts with a fresh
        // login.
        sendRequest(false, {
            if (it is OauthVKAppInfo) {
                if (it.succ) {
                    getAuthorInfo()
                    // The VK accounts currently in the list are copied into an ArrayList so that
                    // the Serializable overload of putExtra accepts them.
                    startActivity(Intent(this, ChooseCommunitiesActivity::class.java)
                        .putExtra("userOauthData", ArrayList(accounts.filter { a -> a.oauthType == "VK" })))
                } else {
                    showToast(it.msg)
                    VK.logout()
                }
            }
        }, {
            showToast(getString(R.string.personal_center_authorize_failure))
            VK.logout()
        }, {}, getRetrofit().create(PeldarelService::class.java).oauthVKApp(
            OauthVkAppParameter(VK.getUserId().toString(), "", "", "VK", "", "", ArrayList())
        ))
    }

    /**
     * 选择主页、社区的页面关闭时刷新账号
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPost(message: Any) {
        // Subscribing to Any delivers every event posted on the default bus. Only the string
        // "refreshPlatform" triggers a reload.
        if (message == "refreshPlatform") getAuthorInfo()
    }

    /**
     * 账号行：每个平台的第一个账号上显示平台名；冻结的可开通，过期的重新授权，
     * 领英账号管理主页，VK 账号管理社区
     */
    private inner class AccountAdapter : BaseRecyclerViewAdapter(accounts) {
        override fun getLayoutResource(): Int = R.layout.adapter_author_platform

        override fun doThings(holder: BaseViewHolder, position: Int) {
            val item = accounts[position]
            val itemView = holder.itemView
            itemView.findViewById<AppCompatTextView>(R.id.platformTitleView).apply {
                // The platform title shows on the first row and on any row whose platform differs
                // from the row above. It therefore appears once per group only while accounts
                // stays grouped.
                visibility = if (position == 0 || accounts[position - 1].oauthType != item.oauthType) View.VISIBLE else View.GONE
                text = getCurrOauthTypeName(context, item.oauthType)
            }
            Glide.with(itemView.context).load(item.avatar).circleCrop().error(R.mipmap.icon_default_face)
                .placeholder(R.mipmap.icon_default_face).into(itemView.findViewById<AppCompatImageView>(R.id.headView))
            setOauthSource(item.oauthType, itemView.findViewById(R.id.platformIV), 0) {}
            itemView.findViewById<AppCompatTextView>(R.id.nickView).text = item.nick
            itemView.findViewById<AppCompatTextView>(R.id.stateView).apply {
                // Rows are recycled, so visibility is set in both cases. When an account is both
                // frozen and expired, the text reads frozen.
                visibility = if (item.frozen || item.expired) View.VISIBLE else View.GONE
                text = getString(if (item.frozen) R.string.personal_center_frozen else R.string.personal_center_expired)
            }
            // The first matching case wins. A frozen account offers unfreezing even if it is
            // expired or LinkedIn, and an expired account offers re-authorizing before the
            // LinkedIn or VK actions. The VK communities action runs the VK login again, which
            // leads to oauthVK and the community chooser.
            val (actionText, action) = when {
                item.frozen -> R.string.personal_center_turn_on to { mPresenter.unfreezeAccount(item.id) }
                item.expired -> R.string.send_post_platform_reauthorize to { authorize(item.oauthType) }
                item.oauthType == "LINKEDIN" -> R.string.author_platform_linkedin_pages to { chooseLinkedInPages(item.id) }
                item.oauthType == "VK" -> R.string.author_platform_vk_communities to { authorize("VK") }
                else -> 0 to {}
            }
            // The listener is replaced on every bind, so a recycled row never keeps another
            // account's action. Other platforms get a hidden button with a no-op action.
            itemView.findViewById<AppCompatTextView>(R.id.actionView).apply {
                visibility = if (actionText == 0) View.GONE else View.VISIBLE
                if (actionText != 0) text = getString(actionText)
                setOnClickListener { action() }
            }
        }
    }
}
