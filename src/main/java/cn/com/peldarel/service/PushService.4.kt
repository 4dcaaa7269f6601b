package cn.com.peldarel.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import cn.com.peldarel.api.AuthAccountInfoParameter
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.NewPushContentInfo
import cn.com.peldarel.api.NewPushContentParameter
import cn.com.peldarel.api.OauthInfoEntity
import cn.com.peldarel.api.PushPostEntity
import cn.com.peldarel.api.UploadMediaObjInfoEntity
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.realm.PushContentRealm
import cn.tortaren.www.frame.api.sendRequest
import com.luck.picture.lib.entity.LocalMedia
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PushService : Service() {

    companion object {
        private lateinit var mActivity: IndexActivity
        private lateinit var conn: ServiceConnection

        /**
         * BIND_AUTO_CREATE creates the service on bind. Calling this again replaces the stored
         * activity and connection.
         */
        fun startService(mActivity: IndexActivity, conn: ServiceConnection) {
            this.mActivity = mActivity
            this.conn = conn
            mActivity.bindService(Intent(mActivity, PushService::class.java), conn, Context.BIND_AUTO_CREATE)
        }

        /**
         * This needs startService to have run first, or the lateinit conn and mActivity throw. It
         * unbinds from the last activity passed in.
         */
        fun stopService() {
            mActivity.unbindService(conn)
        }
    }

    /**
     * data and videoPath must be set before pushContent runs, or reading these lateinit fields
     * throws.
     */
    private lateinit var data: List<LocalMedia>
    private var isHaveVk = false
    private var saveContentData: PushContentRealm? = null
    private lateinit var videoPath: String
    private val vkPlatformList = ArrayList<OauthInfoEntity>()
    private val vkPushContentIdList = ArrayList<String>()
    private val vkPlatformTimeList = ArrayList<String>()
    private val timeList = ArrayList<String>()
    private val timeStrList = ArrayList<String>()
    private val resourcesList = ArrayList<String>()
    private val resourceInfos = ArrayList<UploadMediaObjInfoEntity>()
    /**
     * The same token is sent with every platform entry.
     */
    private var contentCensorValidToken = ""
    private var biliCover = ""
    private var cctvCover = ""
    private var linkedinCover = ""
    private var douyinCover = ""
    private var tiktokCover = ""

    private fun pushContent(topicId: String) {
        // 没有主题时取正文前20个字，正文也为空时用日期生成主题
        val subjectContent = if ((saveContentData?.subjectContent ?: "").isEmpty()) {
            // Example: a 25-character text becomes a 20-character subject. An empty text gets "无主题
            // - " plus today's date instead.
            if ((saveContentData?.text ?: "").length > 20) {
                (saveContentData?.text ?: "").substring(0, 20)
            } else if ((saveContentData?.text ?: "").isEmpty()) {
                "无主题 - " + SimpleDateFormat("yyyy年M月d日", Locale.getDefault()).format(Date())
            } else {
                saveContentData?.text ?: ""
            }
        } else {
            saveContentData?.subjectContent ?: ""
        }
        sendRequest(
            (mActivity as RxAppCompatActivity),
            true,
            onNext = { mPushPostEntity ->
                if (mPushPostEntity is PushPostEntity) {
                    if (mPushPostEntity.succ) {
                        //判断是否有vk平台
                        if (isHaveVk) {
                            //存一份vk平台到本地以及pushContentId
                            saveContentData?.run {
                                // The index i lines platformInfo up with timeList. When timeList
                                // is non-empty it must have at least as many entries as
                                // platformInfo, or timeList[i] throws.
                                this.platformInfo?.forEachIndexed { i, it ->
                                    if (it.oauthType == "VK") {
                                        vkPlatformList.add(it)
                                        if (timeList.isNotEmpty()) {
                                            // VK times are only kept when per-platform times
                                            // exist. vkPlatformTimeList may stay empty while
                                            // vkPlatformList has entries.
                                            vkPlatformTimeList.add(timeList[i])
                                        }
                                        // A failure while matching VK ids cancels the publish, but
                                        // the loop keeps going and vkPost below still runs.
                                        try {
                                            // Every ok entry for this account is added, so a
                                            // repeated socialAccountId adds its pushContentId more
                                            // than once.
                                            mPushPostEntity.ok.forEach { ok ->
                                                if (ok.socialAccountId == it.id) {
                                                    vkPushContentIdList.add(ok.pushContentId)
                                                }
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            cancelPublish("发布失败")
                                        }
                                    }
                                }
                            }
                            // vkPost runs only after every platform has been scanned, so the VK
                            // lists are complete when it reads them.
                            vkPost()
                        } else {
                            pushSuccess()
                        }
                    } else {
                        // A failed response with code 4001 is left alone. No cancelPublish is
                        // called, and neither vkPost nor pushSuccess runs.
                        if (mPushPostEntity.code != 4001) {
                            cancelPublish(mPushPostEntity.msg)
                        }
                    }
                }
            },
            onError = {
                cancelPublish("发布失败")
                it.printStackTrace()
            },
            onComplete = {},
            onSubscribe = {
                currentDisposable = it
            }, mActivity.retrofit.create(PeldarelService::class.java).run {
                // The body is built once, before sendRequest runs. If saveContentData or
                // platformInfo is null, an empty list is sent.
                this.pushContent(NewPushContentParameter(ArrayList<NewPushContentInfo>().also {
                    saveContentData?.run {
                        this.platformInfo?.forEachIndexed { index, platform ->
                            it.add(
                                NewPushContentInfo(
                                    contentCensorValidToken,
                                    this.id ?: "",
                                    IndexActivity.pushContentLockId,
                                    IndexActivity.pushContentPreparedId,
                                    ArrayList<AuthAccountInfoParameter>().also {
                                        // Each entry targets exactly one account, so a post to N
                                        // accounts sends N entries.
                                        it.add(AuthAccountInfoParameter(platform.id ?: ""))
                                    },
                                    if (platform.oauthType == "WEIBO") {
                                        // Weibo gets the uploaded resources only when images were
                                        // picked. With a video alone it sends empty lists.
                                        if (data.isNotEmpty()) {
                                            resourcesList
                                        } else {
                                            ArrayList()
                                        }
                                    } else {
                                        resourcesList
                                    },
                                    if (platform.oauthType == "WEIBO") {
                                        if (data.isNotEmpty()) {
                                            resourceInfos
                                        } else {
                                            ArrayList()
                                        }
                                    } else {
                                        resourceInfos
                                    },
                                    if (platform.oauthType == "BILIBILI") {
                                        // Bilibili falls back to the body text when no biliTitle
                                        // was set.
                                        if (saveContentData?.biliTitle.isNullOrEmpty()) {
                                            saveContentData?.text ?: ""
                                        } else {
                                            saveContentData?.biliTitle ?: ""
                                        }
                                    } else {
                                        saveContentData?.text ?: ""
                                    },
                                    when {
                                        //视频
                                        data.isNotEmpty() -> "image"
                                        // Order matters here. Any picked images win, so images
                                        // plus a video send "image". Reels is checked before the
                                        // generic video case and applies only to Facebook with
                                        // contentType "reels".
                                        videoPath.isNotEmpty() && platform.oauthType == "FACEBOOK" && saveContentData?.contentType == "reels" -> "reels"
                                        // A video-only Weibo entry falls through to "", which
                                        // matches the empty resource lists it gets above.
                                        videoPath.isNotEmpty() && platform.oauthType != "WEIBO" -> "video"
                                        else -> ""
                                    },
                                    if ((saveContentData?.scheduleHint ?: "") == "开启") {
                                        "schedule"
                                    } else {
                                        "now"
                                    },
                                    //如果有时间 就是单独平台的时间
                                    if (timeList.isNotEmpty()) {
                                        // Same index rule as timeList above. A non-empty timeList
                                        // shorter than platformInfo throws here while the request
                                        // is being built.
                                        timeList[index]
                                    } else {
                                        ""
                                    },
                                    //youTube title
                                    if (platform.oauthType == "GOOGLE") {
                                        saveContentData?.youtubeTitle
                                    } else {
                                        ""
                                    } ?: "",
                                    topicId,
                                    subjectContent,
                                    if (timeStrList.isNotEmpty()) {
                                        // timeStrList follows the same rule: if it is non-empty,
                                        // it needs one entry per platform, in platformInfo order.
                                        timeStrList[index]
                                    } else {
                                        ""
                                    },
                                    if (platform.oauthType == "BILIBILI") {
                                        // Bilibili and YANGSHIPIN share the classify field, and
                                        // other platforms send "". The trailing ?: turns a null
                                        // choice into "".
                                        saveContentData?.biliClassify
                                    } else {
                                        if (platform.oauthType == "YANGSHIPIN") {
                                            saveContentData?.cctvClassify
                                        } else {
                                            ""
                                        }
                                    } ?: "",
                                    saveContentData?.biliPermission ?: "",
                                    if (platform.oauthType == "BILIBILI") {
                                        saveContentData?.biliTag
                                    } else {
                                        if (platform.oauthType == "YANGSHIPIN") {
                                            saveContentData?.cctvTag
                                        } else {
                                            ""
                                        }
                                    } ?: "",
                                    saveContentData?.biliType ?: "",
                                    if (platform.oauthType == "BILIBILI") {
                                        saveContentData?.biliClassifyName
                                    } else {
                                        if (platform.oauthType == "YANGSHIPIN") {
                                            saveContentData?.cctvClassifyName
                                        } else {
                                            ""
                                        }
                                    } ?: "",
                                    saveContentData?.biliSource ?: "",
                                    if (platform.oauthType == "GOOGLE") {
                                        // The description field carries youtubeDesc for Google and
                                        // biliDesc for Bilibili; other platforms send "".
                                        saveContentData?.youtubeDesc
                                    } else {
                                        if (platform.oauthType == "BILIBILI") {
                                            saveContentData?.biliDesc
                                        } else {
                                            ""
                                        }
                                    } ?: "",
                                    when (platform.oauthType) {
                                        "DOUYIN" -> douyinCover
                                        "YANGSHIPIN" -> cctvCover
                                        "LINKEDIN" -> linkedinCover
                                        "BILIBILI" -> biliCover
                                        "TIKTOK" -> tiktokCover
                                        else -> ""
                                    },
                                    null,
                                    if (platform.oauthType == "YANGSHIPIN") resourcesList[0] else "",
                                    (if (platform.oauthType == "YANGSHIPIN") saveContentData?.cctvClassify else null) ?: "",
                                    (if (platform.oauthType == "YANGSHIPIN") saveContentData?.cctvClassifyName else null) ?: "",
                                    null,
                                    saveContentData?.poiId ?: "",
                                    saveContentData?.poiName ?: "",
                                    tiktokCanCooperate = !(saveContentData?.tiktokIsCanCooperate
                                        ?: false),
                                    tiktokCanComment = !(saveContentData?.tiktokIsCanComment
                                        ?: false),
                                    tiktokCanMontage = !(saveContentData?.tiktokIsCanMontage
                                        ?: false),
                                    tiktokBrandContentCheck = (saveContentData?.tiktokIsBrandContentCheck
                                        ?: false),
                                    tiktokBrandCheck = (saveContentData?.tiktokIsBrandCheck
                                        ?: false),
                                    tiktokWhoWatch = saveContentData?.tiktokWhoWatch ?: "",
                                    tiktokCoverTimestamp = saveContentData?.tiktokCoverTimestamp
                                        ?: 3000
                                ).apply {
                                    // This replaces the pushType given to the constructor. An
                                    // entry is "schedule" only when its scheduleTimeStr is
                                    // non-empty, so a blank time posts now even if scheduling was
                                    // switched on.
                                    pushType = if (scheduleTimeStr.isEmpty()) {
                                        "now"
                                    } else {
                                        "schedule"
                                    }
                                }
                            )
                        }
                    }
                }))
            })
    }

}
