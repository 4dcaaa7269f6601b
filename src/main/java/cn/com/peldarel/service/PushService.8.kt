package cn.com.peldarel.service

import android.app.Service
import android.content.Intent
import android.content.ServiceConnection
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.api.AuthAccountInfoParameter
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.NewPushContentInfo
import cn.com.peldarel.api.PushPostEntity
import cn.com.peldarel.api.UploadMediaObjInfoEntity
import cn.com.peldarel.constant.currTeamId
import cn.com.peldarel.constant.intoMomentId
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.realm.PushContentRealm
import cn.tortaren.www.frame.api.sendRequest
import com.luck.picture.lib.entity.LocalMedia

class PushService : Service() {

    /**
     * These are static, so one activity and one connection are held for the whole process. Each
     * call to startService replaces them.
     */
    companion object {
        private lateinit var mActivity: IndexActivity
        private lateinit var conn: ServiceConnection

        /**
         * 开启服务
         */
        fun startService(mActivity: IndexActivity, conn: ServiceConnection) {
            PushService.mActivity = mActivity
            PushService.conn = conn
            // BIND_AUTO_CREATE creates the service if it isn't running, and it lives only while
            // this binding exists.
            mActivity.bindService(
                Intent(mActivity, PushService::class.java),
                conn,
                BIND_AUTO_CREATE
            )
        }

        /**
         * 停止服务
         */
        fun stopService() {
            // startService must run first: if conn or mActivity was never assigned, this throws
            // UninitializedPropertyAccessException. It unbinds the most recently stored
            // connection.
            mActivity.unbindService(conn)
        }

    }

    /**
     * While this is null, every field read from it falls back to "", false or 3000.
     */
    private var saveContentData: PushContentRealm? = null

    private val timeList = ArrayList<String>()
    private val timeStrList = ArrayList<String>()
    private val resourcesList = ArrayList<String>()
    private val resourceInfos = ArrayList<UploadMediaObjInfoEntity>()

    private var contentCensorValidToken = ""

    //本地封面
    private var biliCover = ""
    private var cctvCover = ""
    private var linkedinCover = ""
    private var douyinCover = ""
    private var tiktokCover = ""

    //本地图片
    private lateinit var data: MutableList<LocalMedia>
    //本地视频
    private lateinit var videoPath: String

    /**
     * 修改动态
     */
    fun pushEditPost(
    ) {
        // Both ids are cleared before NewPushContentInfo reads them below, so this request always
        // sends empty lock and prepared ids. data and videoPath are lateinit and must be assigned
        // before this call, or reading them below throws UninitializedPropertyAccessException.
        IndexActivity.pushContentLockId = ""
        IndexActivity.pushContentPreparedId = ""

        // This local snapshot feeds the request body. onSucceed sets the shared field to null, so
        // the body must not depend on it afterwards.
        val tempMineListDataEntity = IndexActivity.tempMineListDataEntity

        sendRequest(
            context = mActivity,
            isShowLoadingDialog = true,
            onNext = {
                it.let {
                    if (it is PushPostEntity) {
                        // With no entity, currTeamId becomes the literal string "false", not an
                        // empty string.
                        currTeamId = IndexActivity.tempMineListDataEntity?.teamId ?: "false"
                        IndexActivity.tempMineListDataEntity = null
                        if (it.succ) {
                            pushSuccess()
                        } else if (it.code != 4001) {
                            cancelPublish(it.msg)
                        }
                    }
                }
            },
            onError = {
                it.printStackTrace()
                //保存动态失败
                cancelPublish("发布失败")
            },
            onComplete = {},
            onSubscribe = {
                //监听取消发布
                currentDisposable = it
            },
            observable = arrayOf(
                mActivity.retrofit.create(PeldarelService::class.java).editPushContent(
                    //修改动态新参数
                    NewPushContentInfo(
                        contentCensorValidToken = contentCensorValidToken,
                        smoothCheckToken = "",
                        pushContentLockId = IndexActivity.pushContentLockId,
                        pushContentPreparedId = IndexActivity.pushContentPreparedId,
                        authAccountInfoList = mutableListOf(
                            AuthAccountInfoParameter(
                                tempMineListDataEntity?.socialAccountId
                                    ?: ""
                            )
                        ),
                        //资源
                        resources = if (tempMineListDataEntity?.socialPlatform == "WEIBO") {
                            // WEIBO sends resources only when images were picked. A WEIBO video
                            // edit sends empty lists; every other platform always sends
                            // resourcesList.
                            if (data.isNotEmpty()) {
                                resourcesList
                            } else {
                                ArrayList()
                            }
                        } else {
                            resourcesList
                        },
                        //资源相关的obj信息
                        resourceInfos = if (tempMineListDataEntity?.socialPlatform == "WEIBO") {
                            // This follows the same WEIBO rule as resources, so resources and
                            // resourceInfos stay paired.
                            if (data.isNotEmpty()) {
                                resourceInfos
                            } else {
                                ArrayList()
                            }
                        } else {
                            resourceInfos
                        },
                        //动态正文
                        bodyText = if (tempMineListDataEntity?.socialPlatform == "BILIBILI") {
                            // BILIBILI posts the title as body text when one is set and falls back
                            // to the plain text otherwise.
                            if (saveContentData?.biliTitle.isNullOrEmpty()) {
                                saveContentData?.text ?: ""
                            } else {
                                saveContentData?.biliTitle ?: ""
                            }
                        } else {
                            saveContentData?.text ?: ""
                        },
                        //动态类型
                        mediaType = if (data.isNotEmpty()) {
                            "image"
                        } else {
                            // Picked images always win, giving "image". A video gives "reels" only
                            // for FACEBOOK with contentType "reels", "" for WEIBO and "video"
                            // otherwise. With no media the type is "".
                            if (videoPath.isNotEmpty()
                                && tempMineListDataEntity?.socialPlatform == "FACEBOOK"
                                && saveContentData?.contentType == "reels"
                            ) {
                                "reels"
                            } else if (videoPath.isNotEmpty()) {
                                // 微博没有类型
                                if (tempMineListDataEntity?.socialPlatform == "WEIBO") {
                                    ""
                                } else {
                                    "video"
                                }
                            } else {
                                ""
                            }
                        },
                        //发布方式
                        publishType = if (saveContentData?.scheduleHint == "开启") "schedule" else "now",
                        //定时发布时间戳
                        appointedTimestamp = if (timeList.isNotEmpty()) {
                            // Only the first scheduled time is sent. An empty list sends "" even
                            // when scheduleHint turns scheduling on.
                            timeList[0]
                        } else {
                            ""
                        },
                        //youtube标题字符串
                        youtubeTitle = if (tempMineListDataEntity?.socialPlatform == "GOOGLE") {
                            // The YouTube title is sent only for GOOGLE. Every other platform gets
                            // "" even when youtubeTitle is set.
                            saveContentData?.youtubeTitle ?: ""
                        } else {
                            ""
                        },
                        //话题编号
                        topicId = tempMineListDataEntity?.topicId ?: "",
                        //话题名称
                        topicTitle = tempMineListDataEntity?.topicTitle ?: "",
                        //原始定时发布时间
                        originTiming = if (timeStrList.isNotEmpty()) {
                            // originTiming is taken from index 0, the same position as
                            // appointedTimestamp, so timeList and timeStrList are expected to line
                            // up.
                            timeStrList[0]
                        } else {
                            ""
                        },
                        //bili分区
                        biliClassify = when (tempMineListDataEntity?.socialPlatform) {
                            "BILIBILI" -> {
                                // YANGSHIPIN reuses the bili fields but fills them from the cctv
                                // values.
                                saveContentData?.biliClassify ?: ""
                            }
                            "YANGSHIPIN" -> {
                                saveContentData?.cctvClassify ?: ""
                            }
                            else -> {
                                ""
                            }
                        },
                        //Bilibili投稿操作权限
                        videoPermissions = saveContentData?.biliPermission ?: "",
                        //bili标签
                        biliTag = when (tempMineListDataEntity?.socialPlatform) {
                            "BILIBILI" -> {
                                // Either branch may yield null; the trailing ?: "" after the when
                                // turns that into "".
                                saveContentData?.biliTag
                            }
                            "YANGSHIPIN" -> {
                                saveContentData?.cctvTag
                            }
                            else -> {
                                ""
                            }
                        } ?: "",
                        //Bilibili投稿视频类型
                        biliType = saveContentData?.biliType ?: "",
                        //bili分区名称
                        biliClassifyName = when (tempMineListDataEntity?.socialPlatform) {
                            "BILIBILI" -> {
                                saveContentData?.biliClassifyName
                            }
                            "YANGSHIPIN" -> {
                                saveContentData?.cctvClassifyName
                            }
                            else -> {
                                ""
                            }
                        } ?: "",
                        //来源说明
                        biliSource = saveContentData?.biliSource ?: "",
                        //视频描述或简介
                        innerText = when (tempMineListDataEntity?.socialPlatform) {
                            "GOOGLE" -> {
                                // Only GOOGLE and BILIBILI carry a description; every other
                                // platform sends "".
                                saveContentData?.youtubeDesc ?: ""
                            }
                            "BILIBILI" -> {
                                saveContentData?.biliDesc ?: ""
                            }
                            else -> {
                                ""
                            }
                        },
                        //本地封面选取数据
                        localCover = when (tempMineListDataEntity?.socialPlatform) {
                            "BILIBILI" -> {
                                // Only the cover field matching the platform is sent. Covers
                                // picked for other platforms are ignored, and unlisted platforms
                                // send "".
                                biliCover
                            }
                            "YANGSHIPIN" -> {
                                cctvCover
                            }
                            "LINKEDIN" -> {
                                linkedinCover
                            }
                            "DOUYIN" -> {
                                douyinCover
                            }
                            "TIKTOK" -> {
                                tiktokCover
                            }
                            else -> {
                                ""
                            }
                        },
                        //动态id
                        postId = tempMineListDataEntity?.id ?: "",
                        //央视频视频ID
                        cctvVideoId = when (tempMineListDataEntity?.socialPlatform) {
                            "YANGSHIPIN" -> {
                                // YANGSHIPIN edits need the uploaded video id as the first entry
                                // of resourcesList. If the list is empty, this throws
                                // IndexOutOfBoundsException while the request is still being
                                // built, before anything is sent.
                                resourcesList[0]
                            }
                            else -> {
                                ""
                            }
                        },
                        //央视频分类ID
                        cctvMetaInfoCateNo = when (tempMineListDataEntity?.socialPlatform) {
                            "YANGSHIPIN" -> {
                                // For YANGSHIPIN this value is the same cctvClassify sent in
                                // biliClassify.
                                saveContentData?.cctvClassify
                            }
                            else -> {
                                ""
                            }
                        } ?: "",
                        //央视频分类名称
                        cctvMetaInfoCateName = when (tempMineListDataEntity?.socialPlatform) {
                            "YANGSHIPIN" -> {
                                saveContentData?.cctvClassifyName
                            }
                            else -> {
                                ""
                            }
                        } ?: "",
                        //地理位置poi_id
                        poiId = saveContentData?.poiId ?: "",
                        //地理位置名称，
                        poiLocation = saveContentData?.poiName ?: "",
                        //是否允许被合拍not allow to duet
                        tiktokAllowDuet = !(saveContentData?.tiktokIsCanCooperate
                            ?: false),
                        //是否允许进行评论not allow to comment
                        tiktokAllowStitch = !(saveContentData?.tiktokIsCanComment
                            ?: false),
                        //是否允许该视频被使用至拼接视频not allow to stitch
                        tiktokAllowVideoEdit = !(saveContentData?.tiktokIsCanMontage
                            ?: false),
                        //serve_brand_content_toggle_on
                        tiktokSelfBrand = saveContentData?.tiktokIsBrandContentCheck
                            ?: false,
                        //是否为商业化品牌
                        tiktokBranded = saveContentData?.tiktokIsBrandCheck ?: false,
                        //Who can watch this video
                        tiktokWhoWatch = saveContentData?.tiktokWhoWatch ?: "",
                        //抖音选择封面-截取帧时间
                        douyinCoverSecond = saveContentData?.tiktokCoverTimestamp ?: 3000
                    ), hashMapOf(
                        "X-Authorization-With" to (PeldarelApplication.userInfoEntity.appToken
                            ?: ""),
                        "c-app-ver" to "3.1.3",
                        "c-app-platform" to "android",
                        "loulan-workspace" to (tempMineListDataEntity?.teamId ?: ""),
                        "loulan-group" to intoMomentId
                    )
                )
            )
        )
    }


}
