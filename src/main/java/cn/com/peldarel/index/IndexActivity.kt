/*
 * Hosts the home screen: a drawer listing workspaces, a ViewPager whose tabs come from the
 * parallel lists fragments and titles, and a bar showing the latest publish result. Shared state
 * for audio playback, publishing and the current team lives in the companion object, where other
 * screens read and write it through the class. onCreate binds the push service, registers for
 * EventBus and starts the presenter's loading. eventPost then reloads or clears state on login,
 * logout, publish and expiry messages.
 */
package cn.com.peldarel.index

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.PeldarelBaseActivity
import cn.com.peldarel.R
import cn.com.peldarel.api.AudioInfoEntry
import cn.com.peldarel.api.CCTVClassifyEntity
import cn.com.peldarel.api.ChannelItemStateParameter
import cn.com.peldarel.api.MineListDataEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.RecordPlayStateParameter
import cn.com.peldarel.constant.commentNoReadNum
import cn.com.peldarel.constant.currTime
import cn.com.peldarel.constant.enterAppTime
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.constant.isThirdLogin
import cn.com.peldarel.constant.linkedInCommentNoReadNum
import cn.com.peldarel.constant.postDraftId
import cn.com.peldarel.constant.weiboCommentNoReadNum
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.index.fragment.moment.MomentFragment
import cn.com.peldarel.index.IndexActivityContract.IndexActivityPresenter
import cn.com.peldarel.index.IndexActivityContract.IndexActivityView
import cn.com.peldarel.index.fragment.comment.CommentFragment
import cn.com.peldarel.index.fragment.mine.MineFragment
import cn.com.peldarel.index.fragment.post.PostFragment
import cn.com.peldarel.index.workspace.SetDefaultWorkspaceActivity
import cn.com.peldarel.service.PushService
import cn.com.peldarel.service.WebSocketService
import cn.com.peldarel.utils.getAudioListData
import cn.com.peldarel.utils.setCurrAudioInfo
import cn.com.peldarel.videocompressor.VideoCompressSettingDialog
import cn.tortaren.www.frame.api.sendRequest
import com.mediabrowser.xiaxl.service.playback.MusicPlayback
import com.mediabrowser.xiaxl.client.MusicManager
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Retrofit

/**
 * 首页：工作台抽屉、标签页，启动时由 Presenter 依次加载应用状态、工作台、权限和消息数量
 */
class IndexActivity : PeldarelBaseActivity<IndexActivityPresenter, IndexActivityView>(), IndexActivityView {

    /**
     * This is process-wide state that outlives any single activity. loginOut resets none of these
     * fields.
     */
    companion object {
        /**
         * Assigned in onCreate, and each new IndexActivity replaces it. Reading it before the
         * first onCreate throws.
         */
        lateinit var mInstance: IndexActivity

        /**
         * 音频播放
         */
        var mMusicManager: MusicManager? = null

        /**
         * 当前工作台是否为受邀加入的团队
         */
        var currentInvitee = true

        /**
         * 是否可以创建直播
         */
        var createLive = false

        /**
         * 融媒平台类别
         */
        var mCCTVClassifyData: CCTVClassifyEntity? = null

        /**
         * 消息推送的 WebSocket
         */
        val webSocketService = WebSocketService()

        /**
         * 待播放列表中的音频，按音频 id
         */
        val mAudioList = hashMapOf<String, AudioInfoEntry>()

        /**
         * 待播放列表的音频 id，按播放顺序
         */
        val mWaitingForPlayId = arrayListOf<String>()

        /**
         * 睡眠定时的选项，1 为播完当前音频
         */
        var sleepTimingPosition = 0

        /**
         * 后台发布服务，绑定后由 PushServiceConnection 赋值
         */
        lateinit var pushService: PushService

        /**
         * 本次发布的额度锁 id 和准备 id
         */
        var pushContentLockId = ""
        var pushContentPreparedId = ""

        /**
         * 正在编辑的已发布内容
         */
        var tempMineListDataEntity: MineListDataEntity? = null

        /**
         * 发布所在团队 id，"false" 为个人工作台
         */
        var currSelectTeamId = "false"

        /**
         * 所选账号是否可以一键发布（无需审核）
         */
        var isCanOneClickRelease = true
    }

    /**
     * 切换音频前正在播放的音频
     */
    var mOldAudioInfoEntry: AudioInfoEntry? = null

    /**
     * Satisfies the view contract by returning this activity.
     */
    override val mActivity: IndexActivity get() = this

    /**
     * 首页的标签页，依次为发布、圈子、评论、我的；各页随其功能加入
     */
    val fragments = arrayListOf<Fragment>()
    /**
     * Kept parallel to fragments: the title at each index belongs to the fragment at the same
     * index, so the two lists are always changed together.
     */
    private val titles = arrayListOf<String>()

    /**
     * 在列表里点开的内容 id，详情里删除后列表据此移除
     */
    var clickPostId: String? = null

    /**
     * 当前工作台的团队在 PeldarelApplication.mTeamWithSocialAccountEntity 中的位置，-1 为个人工作台或不在其中
     */
    val workplaceTeamPosition: Int
        get() = PeldarelApplication.mTeamWithSocialAccountEntity?.data?.indexOfFirst { it.id == workplaceId } ?: -1

    /**
     * 本次登录已过期（服务端返回 402）
     */
    var isLoginExpiration = false

    /**
     * 发布失败、待选择保存为草稿或放弃的草稿 id，空为没有
     */
    var draftId = ""

    /**
     * 发布失败后的选择：1 保存到草稿箱，2 放弃（LiveDetailSettingCallback）
     */
    private val postFailedDialog by lazy {
        // Created on first use and then reused for every failed publish. Both options are handled
        // by LiveDetailSettingCallback.
        VideoCompressSettingDialog(this, LiveDetailSettingCallback(this)).apply {
            setFirstViewText(getString(R.string.index_post_keep_draft))
            setSecondViewText(getString(R.string.index_post_drop))
        }
    }

    override fun getPresenterInstance() = IndexActivityPresenter(this)

    override fun getRequestInstance(): Retrofit = getRetrofit()

    override fun onCreate(savedInstanceState: Bundle?) {
        setGoneAppBarView(true)
        super.onCreate(savedInstanceState)
        // Assigned before the calls below, so code they reach can already use mInstance.
        mInstance = this
        // PushServiceConnection assigns the companion's pushService once the service is bound. The
        // "pushFailed" event reads it, so that event needs the binding to have happened.
        PushService.startService(this, PushServiceConnection())
        // Created once per process with the application context, and kept across activity
        // instances.
        if (mMusicManager == null) mMusicManager = MusicManager(applicationContext)
        // Registered before any loading starts, so replies posted as events reach eventPost. It is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this)
        setLayoutId(R.layout.activity_index)
        initRealmData()
        getPlayStateList()
        findViewById<RecyclerView>(R.id.workspaceRV).layoutManager = LinearLayoutManager(this)
        findViewById<AppCompatTextView>(R.id.defaultWorkspaceTV).setOnClickListener {
            startActivity(Intent(this, SetDefaultWorkspaceActivity::class.java))
        }
        // The pager adapter reads fragments, which stays empty until updateViewPager fills it.
        findViewById<ViewPager>(R.id.pager).adapter = FragmentsPagerAdapter(this, supportFragmentManager)
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator = CommonNavigator(this).apply {
            isAdjustMode = true
            adapter = TabAdapter()
        }
        // Links the indicator to the pager so swiping moves the indicator. Taps go the other way,
        // through the click listener in TabAdapter.
        ViewPagerHelper.bind(findViewById(R.id.magicIndicator), findViewById(R.id.pager))
        findViewById<AppCompatTextView>(R.id.postStateTV).setOnClickListener {
            // With no failed draft, a tap just hides the bar. With a draft id, it opens the
            // keep-or-drop dialog.
            if (draftId.isEmpty()) showOrHidePostStateView(false) else postFailedDialog.show()
        }
        mPresenter.getAppStatus()
    }

    override fun onDestroy() {
        // The push service is stopped here, but mInstance keeps pointing at this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this)
        PushService.stopService()
        super.onDestroy()
    }

    /**
     * 按登录状态重建标签页，并刷新评论数量、WebSocket 和 VK 社群
     */
    fun updateViewPager() {
        // Both lists are cleared and rebuilt in the same order, so a Moment tab added earlier is
        // gone until getGroupList reports membership again.
        fragments.clear()
        titles.clear()
        // Reuses a fragment of the same class that the fragment manager already holds, for example
        // after recreation, instead of creating a second instance.
        fragments.add(supportFragmentManager.fragments.firstOrNull { it is PostFragment } ?: PostFragment())
        titles.add(getString(R.string.index_tab_post))
        fragments.add(supportFragmentManager.fragments.firstOrNull { it is CommentFragment } ?: CommentFragment())
        titles.add(getString(R.string.index_tab_comment))
        fragments.add(supportFragmentManager.fragments.firstOrNull { it is MineFragment } ?: MineFragment())
        titles.add(getString(R.string.index_tab_mine))
        // Both the pager adapter and the tab navigator read these lists, so both are told that the
        // data changed.
        findViewById<ViewPager>(R.id.pager).adapter?.notifyDataSetChanged()
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator.notifyDataSetChanged()
        // The default-workspace entry can be used only while logged in.
        findViewById<AppCompatTextView>(R.id.defaultWorkspaceTV).isEnabled = isLogin
        mPresenter.getFacebookLatestCommentNum()
        mPresenter.getWsToken()
        // The result arrives through a callback, so the Moment tab may be inserted after this
        // method has returned.
        mPresenter.getGroupList { inGroup -> if (inGroup) addMomentTab() }
        // Collects the openId of every VK account across all teams, members and platforms, and
        // removes duplicates. When any remain, their communities are requested in one
        // comma-separated string: ids a, b, a become "a,b".
        PeldarelApplication.mTeamWithSocialAccountEntity?.data?.flatMap { team -> team.members.orEmpty() }
            ?.flatMap { it.memberPlatform.orEmpty() }?.filter { it.name == "VK" }
            ?.flatMap { it.oauthUserList.orEmpty() }?.map { it.openId }?.distinct()
            ?.takeIf { it.isNotEmpty() }?.let { mPresenter.getVKCommunities(it.joinToString(",")) }
    }

    /**
     * 在群组中时，在评论页前加入圈子页
     */
    private fun addMomentTab() {
        // Guards against inserting the tab a second time when getGroupList answers more than once.
        if (fragments.any { it is MomentFragment }) return
        // The tab goes just before the comment tab. If there is none, indexOfFirst gives -1 and
        // coerceAtLeast turns that into 0, so the tab goes first.
        val index = fragments.indexOfFirst { it is CommentFragment }.coerceAtLeast(0)
        fragments.add(index, supportFragmentManager.fragments.firstOrNull { it is MomentFragment } ?: MomentFragment())
        // The title is inserted at the same index as the fragment, which keeps the two lists
        // aligned.
        titles.add(index, getString(R.string.index_tab_moment))
        findViewById<ViewPager>(R.id.pager).adapter?.notifyDataSetChanged()
        findViewById<MagicIndicator>(R.id.magicIndicator).navigator.notifyDataSetChanged()
    }

    /**
     * 播放当前音频（PeldarelApplication.currAudioInfoEntry）
     */
    fun playMedia() = PlayMediaAction()

    /**
     * 暂停播放，并记录当前音频播放到的位置（下次从这里继续）
     */
    fun pauseMedia() {
        // Playback pauses even when logged out; only the server record below needs a login.
        mMusicManager?.pause()
        val audio = PeldarelApplication.currAudioInfoEntry ?: return
        // runCatching guards the read of the player position. On failure, the previous recordTime
        // stays.
        runCatching { audio.recordTime = MusicPlayback.mMediaPlayer.currentPosition.toString() }
        if (!isLogin) return
        // Sends itemId, or the audio id when itemId is empty, together with the player's current
        // position.
        sendRequest(
            this, false, RecordPlayStateSuccess, RecordPlayStateError, RecordPlayStateDone,
            getRetrofit().create(PeldarelService::class.java)
                .recordPlayState(RecordPlayStateParameter(audio.itemId.ifEmpty { audio.id }, MusicPlayback.mMediaPlayer.currentPosition))
        )
    }

    fun setOldAudioInfoEntry(audioInfoEntry: AudioInfoEntry?) {
        mOldAudioInfoEntry = audioInfoEntry
    }

    /**
     * 音频仍可播放、下载时执行 [onResult]
     */
    fun checkChannelItemState(id: String?, onResult: () -> Unit) {
        // A null id is sent as an empty string. CheckChannelItemStateResult decides whether
        // onResult runs.
        sendRequest(
            this, false, CheckChannelItemStateResult(onResult), CheckChannelItemStateError, CheckChannelItemStateDone,
            getRetrofit().create(PeldarelService::class.java).checkChannelItemState(ChannelItemStateParameter(id ?: ""))
        )
    }

    /**
     * 从服务端取各音频的播放记录
     */
    fun getPlayStateList() {
        // Makes sure the map exists even when logged out, so it is never null after this call.
        if (PeldarelApplication.mRecordPlayedList == null) PeldarelApplication.mRecordPlayedList = mutableMapOf()
        if (!isLogin) return
        sendRequest(
            this, false, PlayStateListSuccess, PlayStateListError, PlayStateListDone,
            getRetrofit().create(PeldarelService::class.java).getPlayStateList()
        )
    }

    /**
     * 读入本地保存的下载记录和待播放列表
     */
    fun initRealmData() {
        if (PeldarelApplication.mRecordPlayedList == null) PeldarelApplication.mRecordPlayedList = mutableMapOf()
        // Rebuilds the download map from the stored "download" records, mapping each audio id to
        // its file path.
        PeldarelApplication.mAudioDownloadList = mutableMapOf<String, String>().apply {
            getAudioListData("download") { list -> list.forEach { put(it.id, it.downloadPath) } }
        }
        // Both collections are cleared before reloading, so repeated calls, such as the one after
        // login, do not duplicate entries.
        mAudioList.clear()
        mWaitingForPlayId.clear()
        getAudioListData { list ->
            list.forEach {
                // Stored list order becomes the play order, because each id is appended as it is
                // read.
                mAudioList[it.id] = setCurrAudioInfo(it, "waitForPlaying")
                mWaitingForPlayId.add(it.id)
            }
        }
    }

    /**
     * 工作台的名称，没有该工作台时为空
     */
    fun getWorkplaceTeamName(id: String): String =
        PeldarelApplication.workplaceList?.firstOrNull { it.id == id }?.name ?: ""

    /**
     * 切换当前工作台，并按新工作台重新加载
     */
    fun changeWorkspace(id: String) {
        // The new id is stored before the reload is triggered below.
        workplaceId = id
        findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
        mPresenter.getModuleCompetence()
    }

    /**
     * 授权成功后，重新加载模块权限、工作台及其团队账号
     */
    fun authorizeSuccessUpdateData() {
        mPresenter.getModuleCompetence()
    }

    /**
     * 显示或隐藏发布结果栏
     */
    fun showOrHidePostStateView(isShow: Boolean) {
        // GONE removes the bar from the layout instead of leaving empty space.
        findViewById<AppCompatTextView>(R.id.postStateTV).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 在发布结果栏显示 [text]；发布失败时带上草稿 id，点结果栏选择保存到草稿箱或放弃，否则点结果栏关闭
     */
    private fun showPostState(text: String, failedDraftId: String = "") {
        // A call without a draft id clears any earlier failed draft, so a later tap only hides the
        // bar.
        draftId = failedDraftId
        findViewById<AppCompatTextView>(R.id.postStateTV).text = text
        showOrHidePostStateView(true)
    }

    /**
     * 清除本地登录状态
     */
    fun loginOut() {
        // Resets local fields only. No request is sent, and the companion's audio lists and
        // pushService are left as they are.
        mMusicManager?.pause()
        enterAppTime = 0
        currTime = ""
        isLogin = false
        isThirdLogin = false
        PeldarelApplication.userInfoEntity.id = ""
        PeldarelApplication.userInfoEntity.appToken = ""
        PeldarelApplication.userInfoEntity.nick = ""
        PeldarelApplication.userInfoEntity.avatar = ""
        commentNoReadNum = 0
        linkedInCommentNoReadNum = 0
        weiboCommentNoReadNum = 0
        PeldarelApplication.workplaceList = arrayListOf()
        PeldarelApplication.mRecordPlayedList?.clear()
        // Dropping the adapter empties the workspace list in the drawer.
        findViewById<RecyclerView>(R.id.workspaceRV).adapter = null
    }

    /**
     * Called on the main thread for every object posted to the default EventBus. Only the strings
     * listed below are acted on; anything else is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventPost(message: Any) {
        when (message) {
            "loginResult" -> {
                // After login, the presenter's status loading, the play records and the local
                // lists are all reloaded.
                mPresenter.getAppStatus()
                getPlayStateList()
                initRealmData()
            }
            "loginOutResult" -> {
                loginOut()
                // Tabs are rebuilt for the logged-out state once the local fields are cleared.
                updateViewPager()
            }
            "refreshMessageCenterCount" -> mPresenter.getFacebookLatestCommentNum()
            "showSendSuccessHint" -> showPostState(getString(R.string.index_post_success))
            "pushFailed" -> showPostState(getString(R.string.index_post_failed, pushService.failedMsg), postDraftId.substringBefore("/"))
            "examineError:true", "examineError:false" ->
                showPostState(getString(R.string.index_post_examine_error), postDraftId.substringBefore("/"))
            "loginExpiration402" -> {
                // The flag is set before loginOut runs. Unlike "loginOutResult", the tabs are not
                // rebuilt here.
                isLoginExpiration = true
                loginOut()
            }
        }
    }

    /**
     * 标签标题；评论页带未处理评论数
     */
    private inner class TabAdapter : CommonNavigatorAdapter() {
        /**
         * Counts titles, which always has the same length as fragments.
         */
        override fun getCount() = titles.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView = SimplePagerTitleView(context).apply {
            // Adds the three unread counters: 2 + 1 + 0 shows the comment tab's title followed by
            // " 3". The count appears only on the CommentFragment tab and only when it is above
            // zero.
            val count = commentNoReadNum + linkedInCommentNoReadNum + weiboCommentNoReadNum
            text = if (fragments[index] is CommentFragment && count > 0) "${titles[index]} $count" else titles[index]
            normalColor = Color.GRAY
            selectedColor = Color.BLACK
            // Tapping a title moves the pager to that tab's index.
            setOnClickListener { this@IndexActivity.findViewById<ViewPager>(R.id.pager).currentItem = index }
        }

        override fun getIndicator(context: Context): IPagerIndicator = LinePagerIndicator(context).apply {
            // The indicator line is as wide as the title text rather than the whole tab.
            mode = LinePagerIndicator.MODE_WRAP_CONTENT
        }
    }
}
