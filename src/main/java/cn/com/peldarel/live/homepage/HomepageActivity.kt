/*
 * Shows a user's homepage as a RecyclerView laid out by vlayout's VirtualLayoutManager and
 * DelegateAdapter, and hands its views, adapters and Retrofit instance to a HomepagePresenter
 * through the HomepageView getters. Scrolling the app bar switches the toolbar between an expanded
 * and a collapsed look. The "more" menu item asks the presenter for a share URL and, once that
 * succeeds, opens a bottom sheet for QQ, WeChat or copy-link sharing, each link built from the
 * share URL plus curUserId. Between registering in onCreate and unregistering in onDestroy,
 * EventBus events on the main thread make the presenter reset or update its data.
 */
package cn.com.peldarel.live.homepage

import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.LiveInfoEntry
import cn.com.peldarel.live.homepage.HomepageContract.HomepagePresenter
import cn.com.peldarel.live.homepage.HomepageContract.HomepageView
import cn.com.peldarel.utils.bmpToByteArray
import cn.tortaren.www.frame.ui.BaseFullScreenActivity
import cn.tortaren.www.frame.util.showToast

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.luck.picture.lib.immersive.LightStatusBarUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.connect.share.QQShare
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

import java.util.LinkedList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Retrofit

class HomepageActivity : BaseFullScreenActivity<HomepagePresenter, HomepageView>(), HomepageView {

    /**
     * Stored by onCreateOptionsMenu so the offset listener can swap the "more" icon; it stays null
     * until the menu is created, so the listener checks it before use.
     */
    private var mMenu: Menu? = null

    /** The app bar's last offset: each layout reports it again, and resetting the looks (the menu icon) asks for another layout. */
    private var mLastOffset: Int? = null

    /**
     * Returned by getMActivity so the presenter gets this activity typed as HomepageActivity.
     */
    private val mActivity: HomepageActivity = this
    /**
     * Each view lookup runs once, on first access, and is cached, so it must not be read before
     * setLayoutId has set the layout. The JvmName keeps the property getter's JVM name from
     * clashing with the explicit getMHomepageRV override.
     */
    @get:JvmName("mHomepageRVLazy") private val mHomepageRV: RecyclerView by lazy {
        this.findViewById<RecyclerView>(R.id.homepageRV)
    }
    @get:JvmName("mNetworkStatusLayoutLazy") private val mNetworkStatusLayout: LinearLayoutCompat by lazy {
        this.findViewById<LinearLayoutCompat>(R.id.networkStatusLayout)
    }
    @get:JvmName("mHeadIVLazy") private val mHeadIV: AppCompatImageView by lazy {
        findViewById<AppCompatImageView>(R.id.headIV)
    }
    @get:JvmName("mNameTVLazy") private val mNameTV: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.nameTV)
    }
    @get:JvmName("mTbHeadIVLazy") private val mTbHeadIV: AppCompatImageView by lazy {
        findViewById<AppCompatImageView>(R.id.tbHeadIV)
    }
    @get:JvmName("mTbHeadTVLazy") private val mTbHeadTV: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.tbHeadTV)
    }
    @get:JvmName("mLiveNumTVLazy") private val mLiveNumTV: AppCompatTextView by lazy {
        findViewById<AppCompatTextView>(R.id.liveNumTV)
    }
    @get:JvmName("mRefreshLayoutLazy") private val mRefreshLayout: SmartRefreshLayout by lazy {
        this.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    /**
     * Exposed through getMAdapterList; nothing in this activity adds to it.
     */
    @get:JvmName("mAdapterListLazy") private val mAdapterList: LinkedList<DelegateAdapter.Adapter<*>> by lazy { LinkedList<DelegateAdapter.Adapter<*>>() }
    @get:JvmName("mLayoutManagerLazy") private val mLayoutManager: VirtualLayoutManager by lazy { VirtualLayoutManager(this) }
    /**
     * Built on mLayoutManager, so the first access in onCreate also creates the layout manager.
     */
    @get:JvmName("mAdapterLazy") private val mAdapter: DelegateAdapter by lazy { DelegateAdapter(mLayoutManager, true) }

    /**
     * Read from the launching intent; a missing extra gives an empty string, and every share link
     * then ends with the bare share URL.
     */
    @get:JvmName("curUserIdLazy") private val curUserId: String by lazy {
        intent.getStringExtra("curUserId") ?: ""
    }

    /**
     * First touched by initShareDialog in onCreate, so the dialog_share views exist before their
     * click listeners are attached.
     */
    @get:JvmName("shareDialogLazy") private val shareDialog: BottomSheetDialog by lazy {
        BottomSheetDialog(this@HomepageActivity, R.style.inputDialog).apply {
            setContentView(View.inflate(this@HomepageActivity, R.layout.dialog_share, null))
        }
    }

    /**
     * Factory the base class calls to build mPresenter; the presenter gets this activity as its
     * view.
     */
    override fun getPresenterInstance(): HomepagePresenter = HomepagePresenter(this)

    override fun getMActivity() = mActivity

    override fun getMHomepageRV() = mHomepageRV

    override fun getMNetworkStatusLayout() = mNetworkStatusLayout

    override fun getMHeadIV(): AppCompatImageView = mHeadIV

    override fun getMNameTV(): AppCompatTextView = mNameTV

    override fun getMTbHeadIV(): AppCompatImageView = mTbHeadIV

    override fun getMTbHeadTV(): AppCompatTextView = mTbHeadTV

    override fun getMLiveNumTV(): AppCompatTextView = mLiveNumTV

    override fun getMRefreshLayout(): SmartRefreshLayout = mRefreshLayout

    override fun getMAdapterList() = mAdapterList

    fun getMLayoutManager() = mLayoutManager

    override fun getMAdapter() = mAdapter

    override fun getCurUserId() = curUserId

    /**
     * Passes the base class's Retrofit to the presenter for its requests.
     */
    override fun getRequestInstance(): Retrofit = getRetrofit()

    fun getShareDialog() = shareDialog

    /**
     * setGoneAppBarView is called before super.onCreate, so the flag is already set when the base
     * class's own onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // 隐藏 collapsingLayout 以外的 view
        setGoneAppBarView(true)

        super.onCreate(savedInstanceState)
        // Has to come before any lazy view property below is read.
        setLayoutId(R.layout.activity_homepage)
        // Paired with the unregister in onDestroy; eventPost is the subscriber this enables.
        EventBus.getDefault().register(this)

        // Wires the sheet's buttons before the menu can open it.
        initShareDialog()

        mHomepageRV.layoutManager = mLayoutManager

        mHomepageRV.adapter = mAdapter

        // The toolbar becomes the action bar so onCreateOptionsMenu fills it; its title is hidden.
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)

        findViewById<AppBarLayout>(R.id.hpAppBarLayout).addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // AppBarLayout can report the same offset repeatedly, and restyling here can
                // trigger another layout, so repeats are dropped.
                if (verticalOffset == mLastOffset) return
                mLastOffset = verticalOffset
                // Offset 0 is fully expanded: white arrow and icon, see-through toolbar, no
                // divider, dark status bar icons off. With a totalScrollRange of 300, an offset of
                // -300 is collapsed, while -120 matches neither branch and keeps whatever style
                // was last applied.
                if (verticalOffset == 0) {
                    // 展开状态
                    this@HomepageActivity.findViewById<LinearLayoutCompat>(R.id.topLL).alpha = 0f
                    this@HomepageActivity.findViewById<Toolbar>(R.id.toolbar).navigationIcon =
                        getDrawable(R.drawable.arrow_white)
                    this@HomepageActivity.findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
                        0
                    )
                    // Before the menu exists, the icon keeps whatever menu_homepage inflated.
                    if (mMenu != null) {
                        mMenu!!.findItem(R.id.more).setIcon(R.mipmap.icon_live_more_white)
                    }
                    this@HomepageActivity.findViewById<LinearLayoutCompat>(R.id.ll)
                        .setBackgroundColor(Color.WHITE)
                    this@HomepageActivity.findViewById<View>(R.id.line).visibility = View.GONE
                    LightStatusBarUtils.setLightStatusBar(this@HomepageActivity, false)
                } else if (Math.abs(verticalOffset) >= this@HomepageActivity.findViewById<AppBarLayout>(
                        R.id.hpAppBarLayout
                    ).totalScrollRange
                ) {
                    // 折叠状态
                    this@HomepageActivity.findViewById<LinearLayoutCompat>(R.id.topLL).alpha = 1f
                    this@HomepageActivity.findViewById<Toolbar>(R.id.toolbar).navigationIcon =
                        getDrawable(R.drawable.arrow_black)
                    this@HomepageActivity.findViewById<Toolbar>(R.id.toolbar)
                        .setBackgroundColor(Color.parseColor("#F9F9F9"))
                    if (mMenu != null) {
                        mMenu!!.findItem(R.id.more).setIcon(R.mipmap.icon_topic_sort_more)
                    }
                    this@HomepageActivity.findViewById<LinearLayoutCompat>(R.id.ll)
                        .setBackgroundColor(
                            Color.parseColor(
                                "#F9F9F9"
                            )
                        )
                    this@HomepageActivity.findViewById<View>(R.id.line).visibility = View.VISIBLE
                    LightStatusBarUtils.setLightStatusBar(this@HomepageActivity, true)
                }// 中间状态
            }
        })

        // The navigation arrow just finishes the activity.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(View.OnClickListener {
            finish()
        })
    }

    fun getMMenu(): Menu? {
        return mMenu
    }

    /**
     * Lets other code replace the menu the offset listener restyles.
     */
    fun setMMenu(menu: Menu?) {
        mMenu = menu
    }

    /**
     * Returning true shows the menu; keeping the reference lets the offset listener restyle the
     * "more" item.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_homepage, menu)
        mMenu = menu
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Returns true for every item, not only "more", so no item is passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.more) {
            // On success showShareDialog asks the presenter again and only shows the sheet when
            // that second request succeeds; either failure shows the same toast.
            mPresenter.getShareUrl({
                showShareDialog()
            }, {
                showToast(this, getString(R.string.live_get_share_url_failure))
            })
        }
        return true
    }

    private fun showShareDialog() {
        mPresenter.getShareUrl({
            shareDialog.show()
        }, {
            showToast(this, getString(R.string.live_get_share_url_failure))
        })
    }

    private fun initShareDialog() {

        // The QQ share uses the toolbar name text as title, a fixed summary string, the share URL
        // followed by curUserId as target, and the presenter's avatar as image.
        shareDialog.findViewById<LinearLayoutCompat>(R.id.shareToQQ)!!.setOnClickListener {
            val params = Bundle()
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT)
            params.putString(QQShare.SHARE_TO_QQ_TITLE, mTbHeadTV.text.toString())
            params.putString(
                QQShare.SHARE_TO_QQ_SUMMARY,
                getString(R.string.live_i_am_in_loulan_waiting_for_you)
            )
            // 自己的个人主页
            params.putString(
                QQShare.SHARE_TO_QQ_TARGET_URL,
                "${mPresenter.getShareUrl()}${curUserId}"
            )
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "${mPresenter.getAvatar()}")
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "Peldarel")
            // No result listener is passed, and the sheet is dismissed right after the call.
            PeldarelApplication.tencentApi.shareToQQ(this, params, null)
            shareDialog.dismiss()
        }

        shareDialog.findViewById<LinearLayoutCompat>(R.id.shareToWeChat)!!.setOnClickListener {
            // 初始化一个WXWebpageObject对象
            val webpage = WXWebpageObject()
            webpage.webpageUrl = "${mPresenter.getShareUrl()}${curUserId}"
            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            val msg = WXMediaMessage(webpage)
            msg.title = mTbHeadTV.text.toString()
            msg.description = getString(R.string.live_i_am_in_loulan_waiting_for_you)
            // The thumbnail is set only when the presenter has a head bitmap; otherwise the
            // message goes without one.
            mPresenter.getHeadBitmap()?.let {
                msg.thumbData = bmpToByteArray(it, true)
            }
            val req = SendMessageToWX.Req()
            // A fixed transaction tag, so every request sent from here carries the same value.
            req.transaction = "PeldarelApp"
            req.message = msg
            PeldarelApplication.wxApi.sendReq(req)
            shareDialog.dismiss()
        }

        shareDialog.findViewById<LinearLayoutCompat>(R.id.copyUrl)!!.setOnClickListener {
            // 自己的个人主页
            val shareUrl = "${mPresenter.getShareUrl()}${curUserId}"
            val cmb = this@HomepageActivity.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // Copied as plain text with a null label.
            cmb.setPrimaryClip(ClipData.newPlainText(null, shareUrl))
            shareDialog.dismiss()
            showToast(this@HomepageActivity, getString(R.string.live_copy_success))
        }
    }

    /**
     * Runs on the main thread, since it calls into the presenter, which works with this activity's
     * views. It takes Any and ignores events other than the three strings and LiveInfoEntry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPost(message: Any) {
        if (message is String) {
            // 某条直播移除展示后，直接刷新列表
            if (message == "deleteLive" || message == "closeLive" || message == "goToLiveControl")
                // Each of these three strings triggers a full reset, not an update of one item.
                mPresenter.resetData()
        } else if (message is LiveInfoEntry) {
            // A single LiveInfoEntry goes to the presenter as an update instead of a full reset.
            mPresenter.updateData(message)
        }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops events reaching a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
