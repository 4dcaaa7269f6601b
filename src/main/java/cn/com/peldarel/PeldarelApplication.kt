/*
 * Central application object: it holds process-wide state in a companion object, sets up the
 * server base URL and per-request headers, and in onCreate initializes crash capture, social-login
 * and analytics SDKs, the Realm database and the restored user account. Realm is initialized and
 * given a default configuration before the first transaction reads the stored account, so
 * userInfoEntity is assigned during onCreate and every later header build can read it. Activity
 * lifecycle callbacks count the started activities to pause channel "1" audio when the app leaves
 * the foreground and resume it on return. Helper methods drive a countdown TimerUtil and a
 * once-a-second ticker that shows the remaining playback time.
 */
package cn.com.peldarel

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.com.peldarel.api.AudioInfoEntry
import cn.com.peldarel.api.LoginUserInfoEntity
import cn.com.peldarel.api.OauthInfoEntity
import cn.com.peldarel.api.TeamWithSocialAccountEntity
import cn.com.peldarel.api.WorkplaceListInfo
import cn.com.peldarel.constant.currTime
import cn.com.peldarel.constant.enterAppTime
import cn.com.peldarel.constant.intoMomentId
import cn.com.peldarel.constant.isLogin
import cn.com.peldarel.constant.isThirdLogin
import cn.com.peldarel.constant.TINEZONE_STRING_JSON
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.crash.CrashHandler
import cn.com.peldarel.index.IndexActivity.Companion.mMusicManager
import cn.com.peldarel.realm.AppRealmModule
import cn.com.peldarel.realm.MyRealmMigration
import cn.com.peldarel.realm.TimeZoneInfo
import cn.com.peldarel.realm.TimeZoneRealm
import cn.com.peldarel.realm.UserAccountInfoRealm
import cn.com.peldarel.utils.setAudioSurplusTimeFormat
import cn.com.peldarel.utils.TimerUtil
import cn.tortaren.www.frame.api.HttpBaseUrlManager
import cn.tortaren.www.frame.ui.BaseApplication

import com.bytedance.sdk.open.tiktok.TikTokOpenApiFactory
import com.bytedance.sdk.open.tiktok.TikTokOpenConfig
import com.google.gson.Gson
import com.liulishuo.filedownloader.FileDownloader
import com.mediabrowser.xiaxl.service.playback.MusicPlayback
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.Tencent
import com.umeng.commonsdk.UMConfigure
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKTokenExpiredHandler

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmList

import java.util.concurrent.TimeUnit

import kotlin.properties.Delegates

/**
 * Registered as the application class; its companion fields are read and written from anywhere in
 * the app without locking.
 */
class PeldarelApplication : BaseApplication() {

    private val logTag = "Peldarel"

    companion object {
        /**
         * Assigned in onCreate; Delegates.notNull makes any read before that throw
         * IllegalStateException.
         */
        var mInstance: PeldarelApplication by Delegates.notNull()

        /**
         * 用户信息
         */
        lateinit var userInfoEntity: LoginUserInfoEntity
        /**
         * The account row whose appId equals this app's uid, looked up in onCreate; it stays null
         * when no account has been stored.
         */
        var userInfoRealm: UserAccountInfoRealm? = null

        /**
         * 当前播放的音频
         */
        var currAudioInfoEntry: AudioInfoEntry? = null

        /**
         * 已下载的音频列表
         */
        var mAudioDownloadList: MutableMap<String, String>? = null

        /**
         * 收听记录列表
         */
        var mRecordPlayedList: MutableMap<String, AudioInfoEntry>? = null

        /**
         * 当前音频是否从待播放列表播放
         */
        var isWaitingForPlayList = false

        /**
         * Assigned in onCreate, so as a lateinit it throws if read earlier.
         */
        lateinit var wxApi: IWXAPI

        /**
         * 用户是否加入了团队
         */
        var isHaveTeam = false

        /**
         * 当前主页的team 和 对应accountId
         */
        var mTeamWithSocialAccountEntity: TeamWithSocialAccountEntity? = null
        /**
         * 通知组件接收到值判断执行内容
         */
        var isPushType: String = "-1"
        lateinit var tencentApi: Tencent

        var draftNum = 0

        /**
         * 是否开通podast
         */
        var isHavePodcastModule = true

        /**
         * 是否开通直播综合体
         */
        var isHaveLiveModule = true
        lateinit var moduleCompetenceEntry: HashMap<String, Int>

        /**
         * 用户绑定的平台列表
         */
        var listUserPlatformInfo: RealmList<OauthInfoEntity>? = null

        /**
         * Holds activities that have started and are not yet destroyed; onActivityStarted skips
         * duplicates, so an activity that is restarted appears once.
         */
        var activityList: ArrayList<Activity> = ArrayList()

        /**
         * 工作台列表
         */
        var workplaceList: ArrayList<WorkplaceListInfo>? = null

        /**
         * 当前所处群组中的角色
         */
        var groupRole: String = ""
    }

    /**
     * Every request uses the RELEASE entry of HttpBaseUrlManager as its base.
     */
    override fun getBaseRequestUrl(): String {
        //正式地址
        return HttpBaseUrlManager.getBaseUrl(HttpBaseUrlManager.BASEURL.RELEASE)
    }

    /**
     * Reports logging as switched off to the base class.
     */
    override fun isOpenLog(): Boolean {
        return false
    }

    override fun getLogTag(): String {
        return logTag
    }

    /**
     * 每个请求都带上登录令牌、版本、平台、当前工作台和群组
     */
    override fun getRequestHeaders(): Map<String, String> = mapOf(
        "X-Authorization-With" to (userInfoEntity.appToken ?: ""),
        "c-app-ver" to "3.1.3",
        "c-app-platform" to "android",
        "loulan-workspace" to workplaceId,
        "loulan-group" to intoMomentId
    )

    /**
     * The order matters: Realm.init, then the default configuration, then the first
     * getDefaultInstance, and userInfoEntity must be set before any request builds its headers.
     */
    override fun onCreate() {
        super.onCreate()

        /**
         * 注册到上下文
         */
        mInstance = instance as PeldarelApplication
        /** 捕获异常*/
        CrashHandler.getInstance().init(this)
        /** tiktok分享*/
        TikTokOpenApiFactory.init(TikTokOpenConfig("YOUR_TIKTOK_CLIENT_KEY"))

        // Registered early in onCreate, so the start and stop counts include the first activity.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)

        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this, "cn.com.peldarel.fileprovider")
        /**
         * 数据库
         */
        Realm.init(this)
        // Schema version 15 goes with MyRealmMigration, so a model change needs a higher version
        // and a matching migration; UI-thread writes are allowed because the transaction below
        // runs on the main thread.
        val realmConfiguration = RealmConfiguration.Builder()
            .name("Peldarel.realm")
            .schemaVersion(15)
            .modules(Realm.getDefaultModule(), AppRealmModule())
            .migration(MyRealmMigration())
            .allowWritesOnUiThread(true)
            .build()
        // Later Realm.getDefaultInstance calls in the app open this same named file.
        Realm.setDefaultConfiguration(realmConfiguration)
        /**
         * 区分设备的userId
         */
        Realm.getDefaultInstance().executeTransaction { r ->
            userInfoRealm = r.where(UserAccountInfoRealm::class.java)
                .equalTo("appId", applicationInfo.uid.toString())
                .findFirst()
            // With no stored account, the login flags and timing values are reset so a fresh
            // install starts logged out.
            if (userInfoRealm == null) {
                enterAppTime = 0
                currTime = ""
                isLogin = false
                isThirdLogin = false
            }
            // Each missing field falls back to an empty string, so userInfoEntity is always built
            // even when logged out, and the token header is then empty.
            val userId = userInfoRealm?.userId ?: ""
            val appToken = userInfoRealm?.appToken ?: ""
            val avatar = userInfoRealm?.avatar ?: ""
            val company = userInfoRealm?.company ?: ""
            val nick = userInfoRealm?.nick ?: ""
            val email = userInfoRealm?.email ?: ""
            val username = userInfoRealm?.username ?: ""
            // Only the stored identity fields and the token are filled from Realm; all other
            // fields get fixed defaults and are filled in later.
            userInfoEntity =
                LoginUserInfoEntity(
                    userId,
                    username,
                    nick,
                    avatar,
                    null,
                    email,
                    null,
                    company,
                    null,
                    arrayListOf(),
                    shareCountFlag = false,
                    hostCountryEn = null,
                    oauthInfo = null,
                    recommendReasonList = null,
                    appToken = appToken,
                    accessToken = null,
                    hideEmail = false,
                    approved = 0,
                    imAccessToken = null,
                    isImVerified = false,
                    minMatchScore = 0
                )
            // 可选的时区列表，没有时写入
            if (r.where(TimeZoneRealm::class.java).equalTo("id", "").findFirst() == null) {
                // Parses the JSON array of time-zone strings, wraps each one in TimeZoneInfo and
                // saves the list under a fixed id; the check above means this runs only while that
                // row is absent.
                r.copyToRealmOrUpdate(TimeZoneRealm("", Gson().fromJson(TINEZONE_STRING_JSON, Array<String>::class.java).mapTo(RealmList<TimeZoneInfo>()) { TimeZoneInfo(it) }))
            }
        }
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(this, null)
        // 将应用的appId注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        //初始化FileDownloader
        FileDownloader.setup(this)
        // Registers the handler with VK so expired-token events reach it.
        VK.addTokenExpiredHandler(tokenTracker)
        //UMconfigure
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "peldarel")
        // preInit comes first and init follows with the same key and channel, for a phone-type
        // device with an empty push secret.
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            "peldarel",
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
    }

    private val tokenTracker: VKTokenExpiredHandler = object : VKTokenExpiredHandler {
        override fun onTokenExpired() {
            // token expired
        }
    }

    /**
     * Passed to TimerUtil as its first argument each time a countdown starts.
     */
    var stopTime: Long = 1
    private var countTimer: TimerUtil? = null
    private val INTERVAL = 1000L
    /**
     * Created lazily and shared; each startTimer subscription gets its own tick sequence once a
     * second, on RxJava's computation scheduler until observeOn moves it.
     */
    private val mObservable by lazy { Observable.interval(1, TimeUnit.SECONDS) }
    var mDisposable: Disposable? = null
    /**
     * Records whether audio was playing when an activity paused or stopped, so the next start
     * knows to resume it.
     */
    var resourceIsPlay = false
    /**
     * 应用切到后台时暂停音频，回到前台时恢复播放
     */
    private val activityLifecycleCallbacks = object : ActivityLifecycleCallbacks {

        override fun onActivityCreated(p0: Activity, p1: Bundle?) {
        }

        override fun onActivityStarted(p0: Activity) {
            if (!activityList.contains(p0)) activityList.add(p0)
            activityNumber++
            if (resourceIsPlay && currAudioInfoEntry != null && currAudioInfoEntry!!.channelType == "1") {
                mMusicManager!!.play()
                resourceIsPlay = false
            }
        }

        override fun onActivityResumed(p0: Activity) {
        }

        override fun onActivityPaused(p0: Activity) {
            if (mMusicManager != null) {
                // Read before any pause happens, so it records whether audio was really playing
                // when the user left.
                resourceIsPlay = mMusicManager!!.isPlaying
            }
        }

        override fun onActivityStopped(p0: Activity) {
            if (mMusicManager != null) {
                resourceIsPlay = mMusicManager!!.isPlaying
            }
            // When moving from activity A to B, B starts (count 2) before A stops (count 1), so
            // the count reaches 0 only when the whole app is in the background.
            activityNumber--
            if (activityNumber == 0 && currAudioInfoEntry != null && currAudioInfoEntry!!.channelType == "1") {
                mMusicManager!!.pause()
            }
        }

        override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {
        }

        override fun onActivityDestroyed(p0: Activity) {
            // Keeps activityList limited to activities that still exist, which removeAllActivity
            // relies on.
            activityList.remove(p0)
        }
    }
    var activityNumber = 0

    /**
     * Cancels any running TimerUtil before making a new one, so two timers never tick at once; the
     * new one starts from stopTime.
     */
    fun startCountDownTimer(timerView: TextView) {
        timerView.visibility = View.VISIBLE
        if (countTimer == null) {
            countTimer = TimerUtil(stopTime, INTERVAL, timerView)
        } else {
            countTimer!!.cancel()
            countTimer = null
            countTimer = TimerUtil(stopTime, INTERVAL, timerView)
        }
        countTimer!!.start()
    }

    fun cancelCountDownTimer() {
        // Writes -1 as the checkpoint before cancelling, the same value getTimerCheckPosition
        // returns when no timer exists.
        setTimerCheckPosition(-1L)
        countTimer?.let {
            countTimer!!.cancel()
            countTimer = null
        }
    }

    fun setTimerView(currentTimeView: TextView) {
        // Moves the running countdown to a new TextView; it does nothing when no timer exists.
        countTimer?.setTimerView(currentTimeView)
    }

    /**
     * 获取断点
     */
    fun getTimerCheckPosition(): Long {
        // -1 means no countdown, whether none was started or it was cancelled.
        if (countTimer == null) return -1
        return countTimer!!.getCheckPosition()
    }

    /**
     * 保存断点
     */
    fun setTimerCheckPosition(position: Long) {
        countTimer?.saveCheckPosition(position)
    }

    var surplusView: TextView? = null
    /**
     * Calling stopTimer first leaves only one subscription writing to surplusView.
     */
    fun startTimer() {
        stopTimer()
        val timer = mObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Updates only while a view is attached and audio is playing; for example, a
                // duration of 180000 and a position of 60000 pass 120000 to the formatter.
                if (surplusView != null && mMusicManager!!.isPlaying) {
                    surplusView!!.text =
                        "剩余" + setAudioSurplusTimeFormat(MusicPlayback.mMediaPlayer.duration - MusicPlayback.mMediaPlayer.currentPosition)
                }
            }

        mDisposable = timer
    }

    /**
     * After dispose the field is cleared, so a later stopTimer call does nothing.
     */
    fun stopTimer() {
        if (mDisposable != null) {
            if (!mDisposable!!.isDisposed) {
                mDisposable!!.dispose()
                mDisposable = null
            }
        }
    }

    /**
     * 退出动作--退出当前应用中所有打开的Activity
     */
    fun removeAllActivity() {
        // Calls finish on each activity tracked by the lifecycle callbacks, which closes every
        // open screen.
        for (activity in activityList) {
            activity.finish()
        }
    }
}
