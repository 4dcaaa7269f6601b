/*
 * Activity that exposes its views, intent extras and adapter list to a presenter, and reloads the
 * presenter's platform data after an account authorization succeeds. Views are looked up lazily,
 * so none of them may be read before setLayoutId in onCreate has set the content. Authorization
 * results arrive in onActivityResult from three routes: the VK SDK, a Facebook flow keyed by
 * FACEBOOK_OAUTH_CODE, or request code 1911. Each success goes through platformAuthorizeUpdateUI.
 * A CCTVInfoEventEntity posted on EventBus updates the adapters and asks the presenter to recheck
 * completeness, and the EventBus registration spans onCreate to onDestroy.
 */
package cn.com.peldarel.platform

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.peldarel.PeldarelBaseFullActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.OauthVKAppInfo
import cn.com.peldarel.api.OauthVkAppParameter
import cn.com.peldarel.constant.FACEBOOK_OAUTH_CODE
import cn.com.peldarel.event.CCTVInfoEventEntity
import cn.com.peldarel.index.OAuthHintDismissed
import cn.com.peldarel.platform.PlatformActivityContract.PlatformActivityPresenter
import cn.com.peldarel.platform.PlatformActivityContract.PlatformActivityView
import cn.com.peldarel.platform.adapter.PlatformFirstAdapter
import cn.com.peldarel.platform.adapter.PlatformSecondAdapter
import cn.com.peldarel.platform.dialog.PlatformQuotaTipDialog
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.util.showToast
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.vk.api.sdk.VK
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.api.sdk.auth.VKAuthCallback
import java.util.LinkedList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit

class PlatformActivity : PeldarelBaseFullActivity<PlatformActivityPresenter, PlatformActivityContract.PlatformActivityView>(), PlatformActivityView {

    val mLayoutManager by lazy { VirtualLayoutManager(this@PlatformActivity) }
    override val mAdapter by lazy { DelegateAdapter(mLayoutManager, true) }
    override val mActivity by lazy { this@PlatformActivity }
    override val isContainVideo by lazy { intent.getBooleanExtra("isHaveVideo", false) }
    val isEdit by lazy { intent.getBooleanExtra("isEdit", false) }
    override val mTeamId by lazy { intent.getStringExtra("teamId") ?: "false" }
    override val mCancel: AppCompatTextView by lazy { findViewById(R.id.cancel) }
    override val mComplete: AppCompatTextView by lazy { findViewById(R.id.complete) }
    override val mTopQuotaTV: AppCompatTextView by lazy { findViewById(R.id.topQuotaTV) }
    override val checkAll: AppCompatCheckBox by lazy { findViewById(R.id.chooseAll) }
    override val mQuotaTV: AppCompatTextView by lazy { findViewById(R.id.quotaTV) }
    override val mQuotaPB: ProgressBar by lazy { findViewById(R.id.quotaPB) }
    override val mTipIV: AppCompatImageView by lazy { findViewById(R.id.tipIV) }
    override val mSelectTeamCL: ConstraintLayout by lazy { findViewById(R.id.selectTeamCL) }
    override val mTeamNameTV: AppCompatTextView by lazy { findViewById(R.id.teamNameTV) }
    override val mTeamStateTV: AppCompatTextView by lazy { findViewById(R.id.teamStateTV) }
    override val mTeamQuotaTV: AppCompatTextView by lazy { findViewById(R.id.teamQuotaTV) }
    override val mArrowIV: AppCompatImageView by lazy { findViewById(R.id.arrowIV) }
    override val mTeamLine: View by lazy { findViewById(R.id.teamLine) }
    override val mTeamRV: RecyclerView by lazy { findViewById(R.id.teamRV) }
    override val mOtherView: View by lazy { findViewById(R.id.otherView) }
    override val mPlatformRV: RecyclerView by lazy { findViewById(R.id.recyclerView_platform) }
    override val mEmptyIV: AppCompatImageView by lazy { findViewById(R.id.emptyIV) }
    override val mBottomCL: ConstraintLayout by lazy { findViewById(R.id.bottomCL) }
    override val mNetworkStatusLayout: LinearLayoutCompat by lazy { findViewById(R.id.networkStatusLayout) }
    override val cctvTitle by lazy { intent.getStringExtra("cctvTitle") ?: "" }
    override val cctvDesc by lazy { intent.getStringExtra("cctvDesc") ?: "" }

    var mCCTVInfoEventEntity: CCTVInfoEventEntity? = null

    /**
     * Sub-adapters that eventPost walks. Only PlatformFirstAdapter and PlatformSecondAdapter
     * entries are updated there, and any other adapter type in the list is left unchanged.
     */
    override val mAdapterList by lazy { LinkedList<DelegateAdapter.Adapter<*>>() }
    override fun getPresenterInstance(): PlatformActivityPresenter = PlatformActivityPresenter(this@PlatformActivity)
    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        setLayoutId(R.layout.activity_platform)
        // The cast is to a non-null type, so callers must put a "completeCCTVInfo" extra in the
        // intent. Each CCTVInfoEventEntity received in eventPost later replaces this value.
        mCCTVInfoEventEntity = intent.getSerializableExtra("completeCCTVInfo") as CCTVInfoEventEntity
        findViewById<RecyclerView>(R.id.recyclerView_platform).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView_platform).adapter = mAdapter
        // Paired with the unregister in onDestroy, so the activity stops receiving events once it
        // is destroyed.
        EventBus.getDefault().register(this)
        // The label toggles the checkbox and then fires its click listener, because setting
        // isChecked in code does not run an OnClickListener.
        findViewById<AppCompatTextView>(R.id.tv_all).setOnClickListener {
            checkAll.isChecked = !checkAll.isChecked
            checkAll.callOnClick()
        }
    }

    /**
     * Built once on first use and reused for every Facebook failure. Only the right-hand confirm
     * button is shown, and the content text is replaced before each show.
     */
    private val oAuthHintDialog by lazy {
        PlatformQuotaTipDialog(this, "", 0, "", OAuthHintDismissed).apply {
            setLeftButtonVisibility(View.GONE)
            setRightButtonText(getString(R.string.i_know))
            setRightButtonVisibility(View.VISIBLE)
            setCloseButtonVisibility(View.GONE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Callback handed to the VK SDK. On login it sends the VK user id to the backend through
        // oauthVKApp, with the platform set to "VK" and the other fields left empty.
        val callback = object : VKAuthCallback {
            override fun onLogin(token: VKAccessToken) {
                sendRequest(mActivity, false, {
                    if (it is OauthVKAppInfo) {
                        if (it.succ) {
                            platformAuthorizeUpdateUI()
                        } else {
                            showToast(this@PlatformActivity, it.msg)
                            // Clears the VK SDK session when the backend rejects the binding, so
                            // the local VK login does not outlive a failed authorization.
                            VK.logout()
                        }
                    }
                }, {
                    // On request failure it logs out the same way as for a rejected response, but
                    // shows the reauthorize-failure message instead of the server's text.
                    showToast(this@PlatformActivity, getString(R.string.personal_center_anew_authorize_failure))
                    VK.logout()
                }, {},
                    getRetrofit().create(PeldarelService::class.java).oauthVKApp(
                        OauthVkAppParameter(
                            VK.getUserId().toString(),
                            "", "", "VK", "", "",
                            ArrayList()
                        )
                    )
                )
            }

            override fun onLoginFailed(errorCode: Int) {
                showToast(this@PlatformActivity, getString(R.string.personal_center_authorize_failure))
            }
        }
        // VK.onActivityResult returns true only when it handled the result as a VK login. With no
        // data, or when VK did not handle it, the base class receives the result. The Facebook and
        // 1911 checks below run in every case.
        if (data == null || !VK.onActivityResult(requestCode, resultCode, data, callback))
            super.onActivityResult(requestCode, resultCode, data)
        // The Facebook flow reports back with both the request code and the result code equal to
        // FACEBOOK_OAUTH_CODE. The isAuth extra is compared as the string "true", not as a
        // boolean.
        if (requestCode == FACEBOOK_OAUTH_CODE && resultCode == FACEBOOK_OAUTH_CODE) {
            if (data != null) {
                if (data.getStringExtra("isAuth") == "true")
                    platformAuthorizeUpdateUI()
                else {
                    // Shows the "result" extra as the reason, falling back to the generic
                    // authorize-failure text when that extra is absent.
                    oAuthHintDialog.setContentText(
                        data.getStringExtra("result") ?: getString(R.string.personal_center_authorize_failure),
                    )
                    oAuthHintDialog.show()
                }
            } else {
                // With no data returned, the presenter's pending reauthorization platform and id
                // are both reset to empty strings.
                mPresenter.curReauthorizePlatform = ""
                mPresenter.curReauthorizeId = ""
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1911) {
            platformAuthorizeUpdateUI()
        }
    }

    /**
     * Shared success path for all three routes. It clears the reauthorize id and drops the
     * currently shown data before asking the presenter to fetch platform data again.
     */
    private fun platformAuthorizeUpdateUI() {
        showToast(this@PlatformActivity, getString(R.string.personal_center_authorize_success))
        mPresenter.curReauthorizeId = ""
        mPresenter.clearCurrShowData()
        mPresenter.getPlatformData()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Receives every posted event on the main thread. Only CCTVInfoEventEntity is acted on, and
     * anything else falls through the when and is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPost(message: Any) {
        when (message) {
            is CCTVInfoEventEntity -> {
                mCCTVInfoEventEntity = message
                // First adapters are only flagged as complete. Second adapters reload their
                // selection from the presenter's selectlist, clearing first so entries are not
                // duplicated, and setListToStringData runs before notifyDataSetChanged redraws
                // them.
                for (adapter in mAdapterList.iterator()) {
                    when (adapter) {
                        is PlatformFirstAdapter -> adapter.setIsCompleteCCTVInfo(true)
                        is PlatformSecondAdapter -> {
                            adapter
                                .apply {
                                    mSelectData.clear()
                                    mSelectData.addAll(mPresenter.selectlist)
                                    setListToStringData()
                                }.notifyDataSetChanged()
                        }
                    }
                }
                //校验CCTV和其他信息是否都完整了
                mPresenter.checkIsHaveCCTVAndIsCompleteInfo()
            }
        }
    }
}
