/*
 * Runs the publish of a saved draft as a bound Android service, and sends every request through
 * the IndexActivity stored in the companion. getSaveContent loads the draft from Realm and resets
 * the per-run state. The steps then run as nested request callbacks: text review (only when there
 * is a title or text), cover uploads, media upload (multipart files, square pictures or URLs that
 * can be reused), a prepare call, then either an edit submit or topic creation with one content
 * entry per account, plus a VK wall post when a VK account is chosen. Each step hands on only from
 * its success callback, and later steps read the lists and cover fields that earlier ones filled.
 * Most outcomes end in pushSuccess, pushFailed (directly or through cancelPublish) or
 * examineError, which reset the shared publish flags and post a string on EventBus.
 */
package cn.com.peldarel.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import android.util.Log
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.api.AuthAccountInfoParameter
import cn.com.peldarel.api.CensorPushContentTextEntity
import cn.com.peldarel.api.CensorPushContentTextParameter
import cn.com.peldarel.api.CheckOneClickReleaseEntity
import cn.com.peldarel.api.CheckOneClickReleaseParameter
import cn.com.peldarel.api.NewPushContentInfo
import cn.com.peldarel.api.NewPushContentParameter
import cn.com.peldarel.api.OauthInfoEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.PublishPushContentPrepareParameter
import cn.com.peldarel.api.PushPostEntity
import cn.com.peldarel.api.PushTopicEntity
import cn.com.peldarel.api.PushTopicParameter
import cn.com.peldarel.api.ReleasePushContentQuotaLock
import cn.com.peldarel.api.UploadEntity
import cn.com.peldarel.api.UploadMediaObjInfoEntity
import cn.com.peldarel.api.UploadPicSquareResourceEntity
import cn.com.peldarel.api.UploadPicSquareResourceParameter
import cn.com.peldarel.api.VKPostStatusParameter
import cn.com.peldarel.constant.currTeamId
import cn.com.peldarel.constant.intoMomentId
import cn.com.peldarel.constant.isHaveExamineErrPost
import cn.com.peldarel.constant.isPushContent
import cn.com.peldarel.constant.postDraftId
import cn.com.peldarel.constant.selectTeamName
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.index.DisposePostPublishInterruptedDone
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.index.IndexActivity.Companion.tempMineListDataEntity
import cn.com.peldarel.realm.EditPostDataRealm
import cn.com.peldarel.realm.PushContentRealm
import cn.com.peldarel.utils.isPicSquare
import cn.com.peldarel.utils.picId
import cn.com.peldarel.utils.picSquareTags
import cn.com.peldarel.vk.VKWallPostCommand
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.BaseApplication
import cn.tortaren.www.frame.util.isForeground
import cn.tortaren.www.frame.util.showToast
import com.luck.picture.lib.entity.LocalMedia
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiCallback
import com.vk.api.sdk.exceptions.VKApiExecutionException
import io.reactivex.rxjava3.disposables.Disposable
import io.realm.Realm
import java.io.File
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TreeMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus

/**
 * Holds all state for one publish run at a time in instance fields, so a second getSaveContent
 * call during a run resets the lists that the callbacks still in flight are reading.
 */
class PushService : Service() {

    /**
     * Most requests store their subscription here through onSubscribe, so it points to the request
     * that started most recently; pushSuccess, pushFailed and examineError set it back to null
     * when a run ends.
     */
    var currentDisposable: Disposable? = null
    /**
     * When true, the run updates the post held in IndexActivity.tempMineListDataEntity through
     * pushEditPost instead of creating a topic, and publishPushContentPrepare answers at once
     * without a request.
     */
    var isEdit = false // 是否为编辑
    /**
     * Apart from being stored, it is only folded into postDraftId by getSaveContent.
     */
    private var isRePost = false // 是否是重新编辑
    /** 视频地址 */
    private lateinit var videoPath: String
    /**
     * Set from runtimeErrorInfo in upload results; when it is non-empty after a multipart upload,
     * it is shown as a toast and the images marked with code 2 are dropped.
     */
    private var uploadImgRuntimeErrorInfo = "" //上传图片的错误说明
    /**
     * Filled with the VK accounts of the draft after pushContent succeeds; vkPost uses only the
     * first entry as the wall owner.
     */
    val vkPlatformList = ArrayList<OauthInfoEntity>()

    /**
     * Holds pushContentId values from the pushContent response whose socialAccountId matches a VK
     * account; vkPostStatus reports against the first one.
     */
    val vkPushContentIdList = ArrayList<String>()

    /**
     * Scheduled epoch-millisecond strings taken from timeList at the VK accounts' indices, so it
     * stays empty when no schedule was set.
     */
    val vkPlatformTimeList = ArrayList<String>()
    /**
     * One epoch-millisecond string per platform index while scheduling is on; a platform set to
     * publish at once gets the current time instead, so pushContent can index it by platform
     * position.
     */
    private val timeList = ArrayList<String>() //发布时间时间戳list
    /**
     * Holds the same time as text with slashes turned into dashes, or an empty string for
     * platforms that publish at once; it runs parallel to timeList.
     */
    private val timeStrList = ArrayList<String>() //发布时间list

    /**
     * The pattern parses the strings built in getSaveContent, such as "<data>T<time>:00.000+0800";
     * the Z field wants an offset without a colon, which is why the offset's ":" is removed before
     * parsing.
     */
    private val sdf = SimpleDateFormat("yyyy/MM/dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
    /**
     * Built from uploadedPicSquareResourceMap in ascending position order right before the prepare
     * call, and kept index-aligned with resourceInfos.
     */
    private val resourcesList = ArrayList<String>() //本地路径
    /**
     * The same list is sent to every platform in pushContent, except WEIBO entries without images,
     * which get an empty list.
     */
    private val resourceInfos = ArrayList<UploadMediaObjInfoEntity>() //上传后的资源信息包含云端路径

    /**
     * Maps the i-th item of a multipart upload result back to its image position in data; for a
     * local video it holds only 0.
     */
    private val editContentImagePositions = ArrayList<Int>() //编辑内容中图片的所在position
    /**
     * Set from the review response and sent with each content entry; it stays empty when review
     * was skipped because there was no title or text.
     */
    private var contentCensorValidToken = ""
    /**
     * A second result-to-position mapping; uploadMediaResource clears it in every loop pass while
     * uploadedMediaResourceObj is empty, so it only keeps positions once earlier uploads exist.
     */
    private val uploadedMediaResourcePosition = ArrayList<Int>()
    // 从广场上传的图片 上传成功后需要要预览或再发布
    /** 已经上传过Resource的图 */
    private val uploadedPicSquareResourceMap = TreeMap<Int, UploadMediaObjInfoEntity?>()

    /**
     * Results of clean uploads; getSaveContent and uploadMediaResource do not clear this list, so
     * a later run can reuse an object instead of uploading a file whose path contains the object's
     * title.
     */
    private val uploadedMediaResourceObj = ArrayList<UploadMediaObjInfoEntity>()
    /**
     * Filled from censorInfos when the review returns code 5000; when it is non-empty, the run
     * ends in examineError after the media step instead of publishing.
     */
    val examineErrorMsgList = ArrayList<String>() //内容审查的错误信息
    /**
     * Image error ids taken from errorInfo in upload results; like the message list, any entry
     * here sends the run to examineError.
     */
    val examineErrorImgList = ArrayList<String>() //内容审查的错误图id
    /**
     * One code per image: 0 as filled in by uploadMediaResource, 1 for an image with review
     * errors, and 2 for a runtime error or a rejected square picture.
     */
    val examineErrorImgPositionList = ArrayList<Int>() //内容审查的错误图position
    /**
     * Last failure message, set by pushFailed and cleared when a run starts and when it succeeds.
     */
    var failedMsg = ""

    //是否全部为定时发布
    private var isAllPostSchedule = true

    //本地封面
    private var biliCover = ""
    /**
     * The five cover fields hold the URL sent as localCover for their platform; empty means not
     * yet resolved, which uploadSnapshotUrl uses to pick the next cover, so getSaveContent empties
     * them at the start of each run.
     */
    private var cctvCover = ""
    private var linkedinCover = ""
    private var douyinCover = ""
    private var tiktokCover = ""
    /**
     * Set in getSaveContent when any platform has oauthType "VK"; it decides whether a successful
     * pushContent goes on to vkPost.
     */
    private var isHaveVk = false

    /**
     * Shared statics, so only one activity and connection are kept at a time, and the last
     * startService call wins.
     */
    companion object {

        /**
         * Both fields are lateinit, so stopService, or any request this service sends, throws if
         * startService has not run first.
         */
        private lateinit var conn: ServiceConnection
        private lateinit var mActivity: IndexActivity

        /**
         * Stores the activity used for every request and toast, then binds with BIND_AUTO_CREATE
         * so the system creates the service if it is not already running.
         */
        fun startService(mActivity: IndexActivity, conn: ServiceConnection) {
            this.mActivity = mActivity
            this.conn = conn
            mActivity.bindService(Intent(mActivity, PushService::class.java), conn, Context.BIND_AUTO_CREATE)
        }

        /**
         * 解绑请求服务
         */
        fun stopService() {
            // Unbinds the connection saved by startService; calling it twice without a new bind
            // makes unbindService throw IllegalArgumentException.
            mActivity.unbindService(conn)
        }
    }

    /**
     * Lets the bound activity reach the instance directly, because the getter returns the outer
     * service.
     */
    inner class PushServiceBinder : Binder() {
        val service: PushService
            get() = this@PushService
    }

    /**
     * Builds a new binder on each bind; every one of them leads to the same service instance.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return PushServiceBinder()
    }

    /**
     * Starts a publish run: it resets the shared flags and lists, loads the draft by id, works out
     * the schedule times, and then starts either the review step or the cover step.
     */
    fun getSaveContent(isRePost: Boolean = false, isEdit: Boolean = false, draftId: String) {

        // Global values that code reading publish state can see while the run is in progress.
        selectTeamName = IndexActivity.mInstance.getWorkplaceTeamName(workplaceId)
        BaseApplication.isPosting = true
        failedMsg = ""
        this.isEdit = isEdit
        this.isRePost = isRePost
        this.isHaveVk = false
        // Marks a publish in progress; pushSuccess, pushFailed and examineError set it back to
        // false.
        isPushContent = true//标记发布状态
        isHaveExamineErrPost = false
        // Draft id with both flags, for example draft "abc" with isRePost true and isEdit false
        // gives "abc/true/false".
        postDraftId = "$draftId/${isRePost}/${isEdit}"//草稿id + 是否为重新编辑 +是否为编辑
        isAllPostSchedule = true
        timeList.clear()
        timeStrList.clear()
        examineErrorMsgList.clear()
        examineErrorImgList.clear()
        vkPlatformList.clear()
        vkPlatformTimeList.clear()
        vkPushContentIdList.clear()
        currTeamId = IndexActivity.currSelectTeamId
        cctvCover = ""
        biliCover = ""
        linkedinCover = ""
        douyinCover = ""
        tiktokCover = ""

        // The draft object is read inside a Realm transaction and then kept in saveContentData,
        // and every later step reads its fields through that reference.
        Realm.getDefaultInstance().executeTransaction {
            saveContentData = it.where(PushContentRealm::class.java).equalTo("id", draftId).findFirst()
            saveContentData?.platformInfo?.forEach { pi ->
                if (pi.oauthType == "VK") {
                    this.isHaveVk = true
                }
            }
            // Times are only computed when scheduleHint equals "开启"; otherwise timeList stays
            // empty and pushContent sends an empty timestamp.
            if ((saveContentData?.scheduleHint ?: "") == "开启") {
                saveContentData?.platformInfo?.forEachIndexed { index, oauthInfoBeanRealm ->
                    if (oauthInfoBeanRealm.data.isNotEmpty() && oauthInfoBeanRealm.data != "立即发布") {
                        // Builds "<data>T<time>:00.000" plus the text between the first character
                        // of timeZone and ")" with colons removed; a timeZone starting "(+08:00)"
                        // gives "+0800", which the sdf Z field accepts.
                        val date: Date? = sdf.parse(oauthInfoBeanRealm.data + "T" + oauthInfoBeanRealm.time + ":00." + "000" + oauthInfoBeanRealm.timeZone.substring(1, oauthInfoBeanRealm.timeZone.indexOf(")")).replace(":", ""))
                        // Inserting at index while the loop starts from an empty list amounts to
                        // appending, which keeps entry i tied to platform i.
                        timeList.add(index, date?.time.toString())
                        // Same string but with the colon kept in the offset and every "/" turned
                        // into "-", so timeStrList holds the text form rather than a timestamp.
                        timeStrList.add((oauthInfoBeanRealm.data + "T" + oauthInfoBeanRealm.time + ":00." + "000" + oauthInfoBeanRealm.timeZone.substring(1, oauthInfoBeanRealm.timeZone.indexOf(")"))).replace("/", "-"))
                    } else {
                        // An empty date or "立即发布" counts as publishing at once; the current time
                        // fills the slot so the lists stay aligned by platform.
                        isAllPostSchedule = false
                        timeList.add(index, Date().time.toString()) //不定时按照立即发布处理 本地存个时间戳
                        timeStrList.add("")
                    }
                }
            } else {
                // With scheduling off, both time lists stay empty, so isAllPostSchedule alone
                // tells the topic that nothing is scheduled.
                isAllPostSchedule = false
            }
        }
        // Used here only to decide whether review runs; later steps build their own titles.
        var mainTitle = ""
        if (!isEdit) {
            // Title rule: subjectContent if set, else the first 20 characters of a text longer
            // than 20, else the whole text, else "无主题 - " plus today's date; a 25-character text
            // gives its first 20 characters, an 8-character text stays whole.
            mainTitle = if (saveContentData?.subjectContent ?: "" == "") {
                if ((saveContentData?.text ?: "").length > 20) {
                    (saveContentData?.text ?: "").substring(0, 20)
                } else {
                    if (saveContentData?.text ?: "" == "") {
                        "无主题 - " + SimpleDateFormat("yyyy年M月d日", Locale.getDefault()).format(Date())
                    } else {
                        saveContentData?.text ?: ""
                    }
                }
            } else {
                saveContentData?.subjectContent ?: ""
            }
        } else {
            // For an edit, the title of the existing topic takes part in the emptiness check
            // instead.
            mainTitle = (IndexActivity.tempMineListDataEntity?.topicTitle ?: "")
        }
        var content = saveContentData?.text ?: ""

        // Logs the two TikTok brand flags at error level under the "pushdebug" tag.
        Log.e("pushdebug", "${saveContentData?.tiktokIsBrandCheck}  ${saveContentData?.tiktokIsBrandContentCheck}")

        // Review needs something to check, so a draft with neither title nor text goes straight to
        // the cover uploads.
        if (!(mainTitle.isEmpty() && content.isEmpty())) {
            censorPushContentText()
        } else {
            uploadSnapshotUrl()
        }

    }

    // 将要保存到数据库的内容
    private var saveContentData: PushContentRealm? = null
    //本地图片
    private lateinit var data: MutableList<LocalMedia>
    /** 有标签图的url */
    private var isHavePicSquareUrl = false

    /**
     * Ends a run after a failure; for an immediate publish it first asks the server to release the
     * quota lock of the first platform, then reports pushFailed whether or not the release
     * succeeds.
     */
    internal fun cancelPublish(msg: String) { // 撤回发布
        // Scheduled runs skip the release and fail at once.
        if ((saveContentData?.scheduleHint ?: "") == "开启") {
            this.pushFailed(msg)
        } else {
            // Uses the lock id stored in IndexActivity.pushContentLockId, which onPrepared and the
            // upload callbacks set before createTopic.
            mActivity.sendRequest(
                    true,
                    {
                        this.pushFailed(msg)
                    }, {
                this.pushFailed(msg)
                it.printStackTrace()
            }, DisposePostPublishInterruptedDone,
                    {
                        currentDisposable = it
                    },
                    mActivity.getRetrofit().create(PeldarelService::class.java).releasePushContentQuotaLock(
                            ReleasePushContentQuotaLock(
                                    saveContentData?.platformInfo?.get(0)?.id ?: "",
                                    IndexActivity.pushContentLockId
                            )
                    )
            )
        }
    }

    /**
     * Uploads one local file as multipart and hands the response, turned into a string, to
     * onSuccess; an empty result or a network error cancels the publish instead.
     */
    private fun requestSnapshotUrl(filePath: String, onSuccess: ((url: String) -> Unit)) {
        val param = mutableMapOf<String, RequestBody>()
        val srcFile = File(filePath)
        val requestBody: RequestBody =
            srcFile.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // The part name carries the file name so the multipart header gets a filename field
        param["file\"; filename=\"${URLEncoder.encode(srcFile.name, "utf-8")}"] = requestBody

        // onSuccess only runs from onNext, so a cover whose upload fails stops the chain started
        // by uploadSnapshotUrl.
        mActivity.sendRequest(
            false,
            onNext = {
                val url = it.toString()
                if (url.isEmpty()) {
                    // An empty string counts as a failed upload.
                    cancelPublish("发布失败")
                } else {
                    onSuccess(url)
                }
            },
            onError = {
                it.printStackTrace()
                cancelPublish("发布失败")
            },
            onComplete = {},
            onSubscribe = { currentDisposable = it },
            mActivity.getRetrofit().create(PeldarelService::class.java).uploadMedia(
                PeldarelApplication.userInfoEntity.id, param
            )
        )
    }

    // Uploads each local cover image in turn (remote ones are kept as they are), then the media
    private fun uploadSnapshotUrl() {
        // Each pass handles the first saved cover that is not yet resolved and then calls itself
        // again. For example, a local cctvCover and a remote biliCover give three passes: the
        // first uploads and stores the cctv URL, the second copies the bili URL, and the third
        // finds nothing left and moves on to uploadMediaResource.
        when {
            saveContentData?.cctvCover.isNullOrEmpty().not() && cctvCover.isEmpty() -> {
                val url = saveContentData?.cctvCover ?: ""
                // A value that already starts with "http" is used as it is, with no upload.
                if (url.startsWith("http")) {
                    cctvCover = url
                    uploadSnapshotUrl()
                } else {
                    requestSnapshotUrl(url) {
                        cctvCover = it
                        uploadSnapshotUrl()
                    }
                }
            }

            saveContentData?.biliCover.isNullOrEmpty().not() && biliCover.isEmpty() -> {
                val url = saveContentData?.biliCover ?: ""
                if (url.startsWith("http")) {
                    biliCover = url
                    uploadSnapshotUrl()
                } else {
                    requestSnapshotUrl(url) {
                        biliCover = it
                        uploadSnapshotUrl()
                    }
                }
            }

            saveContentData?.linkedCover.isNullOrEmpty().not() && linkedinCover.isEmpty() -> {
                val url = saveContentData?.linkedCover ?: ""
                if (url.startsWith("http")) {
                    linkedinCover = url
                    uploadSnapshotUrl()
                } else {
                    requestSnapshotUrl(url) {
                        linkedinCover = it
                        uploadSnapshotUrl()
                    }
                }
            }

            saveContentData?.douyinCover.isNullOrEmpty().not() && douyinCover.isEmpty() -> {
                val url = saveContentData?.douyinCover ?: ""
                if (url.startsWith("http")) {
                    douyinCover = url
                    uploadSnapshotUrl()
                } else {
                    requestSnapshotUrl(url) {
                        douyinCover = it
                        uploadSnapshotUrl()
                    }
                }
            }

            saveContentData?.tiktokCover.isNullOrEmpty().not() && tiktokCover.isEmpty() -> {
                val url = saveContentData?.tiktokCover ?: ""
                if (url.startsWith("http")) {
                    tiktokCover = url
                    uploadSnapshotUrl()
                } else {
                    requestSnapshotUrl(url) {
                        tiktokCover = it
                        uploadSnapshotUrl()
                    }
                }
            }
            else -> {
                uploadMediaResource()
            }
        }
    }

    //创建话题
    internal fun createTopic() {
        // Reset to true first, so any path that does not check the team leaves the topic free for
        // one-click release.
        IndexActivity.isCanOneClickRelease = true
        //判断是否有一键发布条件
        if ((saveContentData?.teamId ?: "false") != "false" &&
            !saveContentData?.teamId.isNullOrEmpty()) {
            // Team drafts ask first whether every chosen account can be published in one click;
            // only a success with code 200 goes on to create the topic.
            mActivity.sendRequest(false, {
                if (it is CheckOneClickReleaseEntity) {
                    if (it.succ && it.code == 200) {
                        // The answer is stored globally and sent, negated, as the second
                        // PushTopicParameter field.
                        IndexActivity.isCanOneClickRelease = it.data
                        if (saveContentData != null) {
                            val userKey = PeldarelApplication.userInfoEntity.id ?: ""
                            val title = if (saveContentData?.subjectContent.orEmpty().isEmpty()) {
                                if (saveContentData?.text.orEmpty().length > 20) {
                                    (saveContentData?.text ?: "").substring(0, 20)
                                } else {
                                    saveContentData?.text.orEmpty().ifEmpty {
                                        "无主题 - ${SimpleDateFormat("yyyy年M月d日",
                                            Locale.getDefault()).format(
                                            Date())}"
                                    }
                                }
                            } else {
                                saveContentData?.subjectContent ?: ""
                            }
                            // Same title rule as getSaveContent; for example, an empty subject
                            // with a 30-character text becomes its first 20 characters.
                            val param = PushTopicParameter(title, !IndexActivity.isCanOneClickRelease, isAllPostSchedule)
                            mActivity.sendRequest(true, {
                                if (it is PushTopicEntity) {
                                    if (it.succ) {
                                        pushContent(it.data.id)
                                    } else {
                                        // A failed topic response with code 4001 does not call
                                        // cancelPublish, so the run gets no failure event from
                                        // this step.
                                        if (it.code != 4001) {
                                            cancelPublish(it.msg)
                                        }
                                    }
                                }
                            }, {
                                it.printStackTrace()
                                cancelPublish("发布失败")
                            }, {
                            }, {
                                currentDisposable = it
                            }, mActivity.getRetrofit().create(PeldarelService::class.java).pushTopic(userKey, param))
                        }
                    } else {
                        //不可以一键发布
                        cancelPublish(it.msg)
                    }
                }
            }, {
                //网络请求失败
                cancelPublish("发布失败")
            }, {
                //完成后
            }, mActivity.getRetrofit().create(PeldarelService::class.java).checkOneClickRelease(
                CheckOneClickReleaseParameter(
                    ArrayList<String>().apply {
                        // Sends the id of each platform in the draft, with an empty string for a
                        // missing id.
                        saveContentData?.platformInfo?.map { it2 ->
                            it2.id ?: ""
                        }?.forEach {
                            add(it)
                        }
                    })
            ))
        } else {
            // Non-team drafts skip the check and create the topic right away, so its second
            // parameter is always false here.
            if (saveContentData != null) {
                val userKey = PeldarelApplication.userInfoEntity.id ?: ""
                //判断title
                val title = if (saveContentData?.subjectContent.orEmpty().isEmpty()) {
                    if (saveContentData?.text.orEmpty().length > 20) {
                        (saveContentData?.text ?: "").substring(0, 20)
                    } else {
                        saveContentData?.text.orEmpty().ifEmpty {
                            "无主题 - ${SimpleDateFormat("yyyy年M月d日",
                                Locale.getDefault()).format(
                                Date())}"
                        }
                    }
                } else {
                    saveContentData?.subjectContent ?: ""
                }
                val param = PushTopicParameter(title, !IndexActivity.isCanOneClickRelease, isAllPostSchedule)
                mActivity.sendRequest(true, {
                    if (it is PushTopicEntity) {
                        if (it.succ) {
                            pushContent(it.data.id)
                        } else {
                            if (it.code != 4001) {
                                cancelPublish(it.msg)
                            }
                        }
                    }
                }, {
                    it.printStackTrace()
                    cancelPublish("发布失败")
                }, {
                }, {
                    currentDisposable = it
                }, mActivity.getRetrofit().create(PeldarelService::class.java).pushTopic(userKey, param))
            }
        }
    }

    /**
     * Creates one content entry per chosen account under topicId, then finishes directly or
     * through vkPost when a VK account is present.
     */
    private fun pushContent(topicId: String) {
        // 没有主题时取正文前20个字，正文也为空时用日期生成主题
        val subjectContent = if ((saveContentData?.subjectContent ?: "").isEmpty()) {
            // Same 20-character rule as the topic title, so topic and content share one subject.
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
        // A 4001 failure code is again left without a cancelPublish call, as in createTopic.
        sendRequest(
            (mActivity as RxAppCompatActivity),
            true,
            onNext = { mPushPostEntity ->
                if (mPushPostEntity is PushPostEntity) {
                    // Only a successful response leads on to the VK wall post or to pushSuccess.
                    if (mPushPostEntity.succ) {
                        //判断是否有vk平台
                        if (isHaveVk) {
                            //存一份vk平台到本地以及pushContentId
                            saveContentData?.run {
                                // Indices follow platformInfo order, the same order in which
                                // timeList was filled, so timeList[i] is the time for this VK
                                // account.
                                this.platformInfo?.forEachIndexed { i, it ->
                                    if (it.oauthType == "VK") {
                                        vkPlatformList.add(it)
                                        // Without a schedule, vkPlatformTimeList stays empty and
                                        // vkPost publishes at once.
                                        if (timeList.isNotEmpty()) {
                                            vkPlatformTimeList.add(timeList[i])
                                        }
                                        try {
                                            // Finds the server's content id for this VK account by
                                            // matching socialAccountId with the platform id.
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
                            // vkPost posts to VK itself and reports the result before pushSuccess
                            // or pushFailed runs.
                            vkPost()
                        } else {
                            pushSuccess()
                        }
                    } else {
                        // Any other failure code releases the quota lock through cancelPublish
                        // with the server's message.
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
            }, mActivity.getRetrofit().create(PeldarelService::class.java).run {
                // The parameter list is filled in platformInfo order, so entry index matches
                // timeList and timeStrList index.
                this.pushContent(NewPushContentParameter(ArrayList<NewPushContentInfo>().also {
                    saveContentData?.run {
                        // Every entry shares the review token, the draft id and the lock and
                        // prepared ids stored on IndexActivity; only per-platform fields differ.
                        this.platformInfo?.forEachIndexed { index, platform ->
                            it.add(
                                NewPushContentInfo(
                                    contentCensorValidToken,
                                    this.id ?: "",
                                    IndexActivity.pushContentLockId,
                                    IndexActivity.pushContentPreparedId,
                                    ArrayList<AuthAccountInfoParameter>().also {
                                        it.add(AuthAccountInfoParameter(platform.id ?: ""))
                                    },
                                    if (platform.oauthType == "WEIBO") {
                                        // A WEIBO entry gets media only when there are images, so
                                        // a video draft reaches WEIBO as text only.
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
                                        // BILIBILI uses biliTitle as the body when it is set;
                                        // every other platform gets the draft text.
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
                                        // Images win over video; a video is "reels" only for
                                        // FACEBOOK with contentType "reels", "video" for any other
                                        // platform but WEIBO, and "" when there is no media.
                                        videoPath.isNotEmpty() && platform.oauthType == "FACEBOOK" && saveContentData?.contentType == "reels" -> "reels"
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
                                        // Each platform gets its own timestamp, including the
                                        // current-time values stored for platforms that publish at
                                        // once.
                                        timeList[index]
                                    } else {
                                        ""
                                    },
                                    //youTube title
                                    if (platform.oauthType == "GOOGLE") {
                                        // Only GOOGLE entries carry youtubeTitle; a null title
                                        // falls back to an empty string.
                                        saveContentData?.youtubeTitle
                                    } else {
                                        ""
                                    } ?: "",
                                    topicId,
                                    subjectContent,
                                    if (timeStrList.isNotEmpty()) {
                                        // Text-form time for the same platform index, or empty
                                        // when scheduling is off.
                                        timeStrList[index]
                                    } else {
                                        ""
                                    },
                                    if (platform.oauthType == "BILIBILI") {
                                        // The classify, tag and classify-name fields carry the
                                        // bili values for BILIBILI, the cctv values for
                                        // YANGSHIPIN, and empty strings for every other platform.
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
                                        saveContentData?.youtubeDesc
                                    } else {
                                        if (platform.oauthType == "BILIBILI") {
                                            saveContentData?.biliDesc
                                        } else {
                                            ""
                                        }
                                    } ?: "",
                                    when (platform.oauthType) {
                                        "DOUYIN" -> this@PushService.douyinCover
                                        "YANGSHIPIN" -> this@PushService.cctvCover
                                        "LINKEDIN" -> linkedinCover
                                        "BILIBILI" -> this@PushService.biliCover
                                        "TIKTOK" -> this@PushService.tiktokCover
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
                                    // After construction, pushType is set again from the entry's
                                    // scheduleTimeStr: empty gives "now", anything else gives
                                    // "schedule".
                                    pushType = if (scheduleTimeStr.isEmpty()) {
                                        "now"
                                    } else {
                                        "schedule"
                                    }
                                    // Trim range and quality are set on the built object rather
                                    // than passed to the constructor, with "" and 0 when the draft
                                    // has none.
                                    videoStartMs = saveContentData?.videoStartMs ?: ""
                                    videoEndMs = saveContentData?.videoEndMs ?: ""
                                    qualityType = saveContentData?.qualityType ?: 0
                                }
                            )
                        }
                    }
                }))
            })
    }

    // 内容审核
    private fun censorPushContentText() {
        // 图文内容， list(图文内容的个数)
        val texts = arrayListOf<String>()
        // 图文标题， list(图文标题的个数)
        val titles = arrayListOf<String>()
        // 账户信息， list(待发布账号)
        val accounts = arrayListOf<AuthAccountInfoParameter>()
        // 来源， list(待发布账号)
        val sources = arrayListOf<String>()
        // 标签， list(待发布账号)
        val tags = arrayListOf<String>()
        // 描述， list(待发布账号)
        val descs = arrayListOf<String>()

        // The review payload uses parallel lists; an edit sends exactly one account, the one from
        // tempMineListDataEntity, with the existing topic title.
        if (isEdit) {
            // The account id comes from the post being edited, not from the draft's platform list.
            accounts.add(AuthAccountInfoParameter(tempMineListDataEntity?.socialAccountId.orEmpty()))
            // 匹配平台信息
            titles.add(tempMineListDataEntity?.topicTitle.orEmpty())
            texts.add(saveContentData?.text.orEmpty())
            when (tempMineListDataEntity?.socialPlatform.orEmpty()) {
                "GOOGLE" -> {
                    sources.add("")
                    tags.add("")
                    descs.add(saveContentData?.youtubeDesc.orEmpty())
                }
                "YANGSHIPIN" -> {
                    sources.add("")
                    tags.add(saveContentData?.cctvTag.orEmpty())
                    descs.add("")
                }
                "BILIBILI" -> {
                    // A set biliTitle is added as an extra text, so texts can hold one more entry
                    // than accounts for each BILIBILI account.
                    if (saveContentData?.biliTitle.isNullOrEmpty().not()) texts.add(saveContentData?.biliTitle.orEmpty())
                    sources.add(saveContentData?.biliSource.orEmpty())
                    tags.add(saveContentData?.biliTag.orEmpty())
                    descs.add(saveContentData?.biliDesc.orEmpty())
                }
                else -> {
                    sources.add("")
                    tags.add("")
                    descs.add("")
                }
            }
        } else {
            // A new post sends one account, title and text per chosen platform, with the title
            // worked out by the same 20-character rule.
            saveContentData?.platformInfo?.forEach { info ->
                accounts.add(AuthAccountInfoParameter(info.id.orEmpty()))
                titles.add(
                    if (saveContentData?.subjectContent.orEmpty().isEmpty()) {
                        if (saveContentData?.text.orEmpty().length > 20) {
                            saveContentData?.text.orEmpty().substring(0, 20)
                        } else {
                            if (saveContentData?.text.orEmpty().isEmpty()) {
                                "无主题 - ${
                                    SimpleDateFormat(
                                        "yyyy年M月d日",
                                        Locale.getDefault()
                                    ).format(
                                        Date()
                                    )
                                }"
                            } else {
                                saveContentData?.text.orEmpty()
                            }
                        }
                    } else {
                        saveContentData?.subjectContent.orEmpty()
                    }
                )
                texts.add(saveContentData?.text.orEmpty())

                // Only BILIBILI sends a source, BILIBILI and YANGSHIPIN send tags, and BILIBILI
                // and GOOGLE send descriptions; all other platforms get empty strings so the lists
                // stay aligned.
                when (info.oauthType) {
                    "BILIBILI" -> {
                        if (saveContentData?.biliTitle.isNullOrEmpty().not()) texts.add(saveContentData?.biliTitle.orEmpty())
                        sources.add(saveContentData?.biliSource.orEmpty())
                        tags.add(saveContentData?.biliTag.orEmpty())
                        descs.add(saveContentData?.biliDesc.orEmpty())
                    }
                    "GOOGLE" -> {
                        sources.add("")
                        tags.add("")
                        descs.add(saveContentData?.youtubeDesc.orEmpty())
                    }
                    "YANGSHIPIN" -> {
                        sources.add("")
                        tags.add(saveContentData?.cctvTag.orEmpty())
                        descs.add("")
                    }
                    else -> {
                        sources.add("")
                        tags.add("")
                        descs.add("")
                    }
                }

            }
        }

        // Builds the review request from the six lists in the order the parameter expects.
        val request = mActivity.getRetrofit().create(PeldarelService::class.java).censorPushContentText(
            CensorPushContentTextParameter(
                texts,
                titles,
                accounts,
                sources,
                tags,
                descs
            )
        )
        // Both outcomes that continue keep the returned token and go on to the cover uploads.
        mActivity.sendRequest(true, { it ->
            if (it is CensorPushContentTextEntity) {
                // Code 5000 still continues, but stores censorInfos so the media step ends in
                // examineError instead of publishing.
                if (it.code == 5000) {
                    examineErrorMsgList.addAll(it.data.censorInfos)
                    contentCensorValidToken = it.data.contentCensorValidToken.orEmpty()
                    uploadSnapshotUrl()
                } else {
                    // Other failures call pushFailed directly, without a quota-lock release.
                    if (it.succ) {
                        contentCensorValidToken = it.data.contentCensorValidToken.orEmpty()
                        uploadSnapshotUrl()
                    } else {
                        // Passes the server's message as the failure text.
                        pushFailed(it.msg)
                    }
                }
            }
        }, {
            it.printStackTrace()
            pushFailed("发布失败")
        }, {}, {
            currentDisposable = it
        }, request)

    }

    /** 上传图片和视频 */
    private fun uploadMediaResource() {
        // Rebuilds data from the draft's imagePaths on each call, so images removed from the draft
        // earlier are gone.
        this.data = ArrayList()
        /** 创建多个资源库选择图片 */
        saveContentData?.imagePaths?.forEach {
            // Copies the crop, real and compress paths and the square-picture fields so the later
            // checks can choose which file to send.
            val local = LocalMedia()
            local.cutPath = it.cutPath
            local.realPath = it.path
            local.compressPath = it.compressPath
            local.picSquareTags = it.picSquareTags
            local.picId = it.picId
            local.isPicSquare = it.isPicSquare
            this.data.add(local)
        }
        // An empty videoPath means there is no video, and later steps test it with isNotEmpty.
        videoPath = saveContentData?.videoPath ?: ""
        // Clears all per-run media state; uploadedMediaResourceObj is kept so earlier uploads can
        // be reused.
        resourcesList.clear()
        resourceInfos.clear()
        uploadedMediaResourcePosition.clear()
        editContentImagePositions.clear()
        uploadedPicSquareResourceMap.clear()
        isHavePicSquareUrl = false
        // Keeps parts in insertion order, so result item i lines up with the i-th position added
        // to editContentImagePositions.
        val paramsMap = LinkedHashMap<String, RequestBody>()
        if (this.data.isNotEmpty()) {
            // Fills the list of IndexActivity.pushService with one 0 per image, and only when that
            // list is empty.
            if (IndexActivity.pushService.examineErrorImgPositionList.isEmpty()) {
                this.data.forEach { _ ->
                    IndexActivity.pushService.examineErrorImgPositionList.add(0)
                }
            }
            // Each image goes one of three ways: a local file joins the multipart upload, a square
            // picture gets its own request, and any other remote URL is matched against the post
            // being edited.
            this.data.forEachIndexed { index, localMedia ->
                if (!localMedia.cutPath.startsWith("http")) {
                    // The index is recorded in both position lists so the upload result can be
                    // stored back at this position.
                    editContentImagePositions.add(index)
                    uploadedMediaResourcePosition.add(index)
                    (if (localMedia.compressPath.isNotEmpty()) {
                        // Prefers the compressed file, then the real path when there is no crop
                        // path, then the cropped file.
                        File(localMedia.compressPath)
                    } else if (localMedia.cutPath.isNullOrEmpty()) {
                        File(localMedia.realPath)
                    } else {
                        File(localMedia.cutPath)
                    }).run {
                        // Prefixing the index keeps part names distinct; two files named "a.jpg"
                        // at positions 0 and 3 become "0a.jpg" and "3a.jpg".
                        paramsMap["file\"; filename=\"" + URLEncoder.encode(
                            index.toString() + name,
                            "UTF-8"
                        )] = this.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                    }
                } else if (localMedia.isPicSquare) {
                    // Sets isHavePicSquareUrl, so the code after this loop does not move to
                    // prepare before the square picture has been answered.
                    uploadPicSquareMedia(localMedia, index)
                } else {
                    // A remote URL reuses the resourceInfos entry at the same index in the edited
                    // post's resourcesUrl; no upload is needed.
                    IndexActivity.tempMineListDataEntity?.let { tempMineListDataEntity ->
                        tempMineListDataEntity.resourcesUrl?.forEachIndexed { resourceUrlPosition, resourceUrl ->
                            if (localMedia.realPath == resourceUrl) {
                                // The !! makes a missing info entry at that index throw a
                                // NullPointerException.
                                uploadedPicSquareResourceMap[index] =
                                    tempMineListDataEntity.resourceInfos?.get(
                                        resourceUrlPosition
                                    )!!
                            }
                        }
                    }
                }

                // With no earlier uploads, this pass clears the second position list, so only
                // editContentImagePositions maps the results.
                if (uploadedMediaResourceObj.isEmpty()) {
                    uploadedMediaResourcePosition.clear()
                }

                // Objects with no title are skipped; otherwise a title found inside the chosen
                // path with all dashes removed marks this image as already uploaded.
                uploadedMediaResourceObj.forEach obj@{ obj ->
                    if (obj.title.isNullOrEmpty())
                        return@obj
                    // Checks the same path, in the same order, that was used to build the part
                    // name, so remove finds the exact key.
                    if (localMedia.compressPath.isNotEmpty()) {
                        if (localMedia.compressPath.replace(
                                "-", ""
                            ).contains(obj.title ?: "")
                        ) {
                            // Drops the file from the upload and stores the earlier object at this
                            // position instead.
                            paramsMap.remove(
                                "file\"; filename=\"" + URLEncoder.encode(
                                    index.toString() + File(localMedia.compressPath).name,
                                    "UTF-8"
                                )
                            )
                            // remove with an Int argument removes the element equal to index, not
                            // the element at that index.
                            uploadedMediaResourcePosition.remove(index)
                            editContentImagePositions.remove(index)
                            uploadedPicSquareResourceMap[index] = obj
                        }
                    } else if (!localMedia.cutPath.isNullOrEmpty()) {
                        if (localMedia.cutPath.replace(
                                "-", ""
                            ).contains(obj.title ?: "")
                        ) {
                            paramsMap.remove(
                                "file\"; filename=\"" + URLEncoder.encode(
                                    index.toString() + File(localMedia.cutPath).name,
                                    "UTF-8"
                                )
                            )
                            uploadedMediaResourcePosition.remove(index)
                            editContentImagePositions.remove(index)
                            uploadedPicSquareResourceMap[index] = obj
                        }
                    } else if (localMedia.realPath.replace("-", "")
                            .contains(obj.title ?: "")
                    ) {
                        paramsMap.remove(
                            "file\"; filename=\"" + URLEncoder.encode(
                                index.toString() + File(localMedia.realPath).name,
                                "UTF-8"
                            )
                        )
                        uploadedMediaResourcePosition.remove(index)
                        editContentImagePositions.remove(index)
                        uploadedPicSquareResourceMap[index] = obj
                    }
                }
            }
        } else if (videoPath.isNotEmpty()) {
            // A local video is sent as one part with its size and duration; a remote one reuses
            // what the edited post already holds.
            if (!videoPath.startsWith("http")) {
                File(videoPath).apply {
                    // Swaps the extension for ".mp4"; for example, "clip.mov" is sent as
                    // "clip.mp4".
                    paramsMap["file\"; filename=\"" + URLEncoder.encode(
                        name.substring(0, name.lastIndexOf('.')) + ".mp4",
                        "utf-8"
                    )] = this.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                }
                // The single upload result is mapped to position 0.
                editContentImagePositions.add(0)
                // Sent only with the file; a video that is already a URL leaves paramsMap empty and
                // is published from the resources already known.
                paramsMap["width"] = (saveContentData?.videoWidth
                    ?: 0).toString().toRequestBody("multipart/form-data".toMediaTypeOrNull())
                paramsMap["height"] = (saveContentData?.videoHeight
                    ?: 0).toString().toRequestBody("multipart/form-data".toMediaTypeOrNull())
                paramsMap["duration"] = (saveContentData?.videoDuration
                    ?: 0).toString().toRequestBody("multipart/form-data".toMediaTypeOrNull())
            } else {
                // Only a URL found in the edited post's resourcesUrl is kept; otherwise both lists
                // stay empty.
                IndexActivity.tempMineListDataEntity?.let { tempMineListDataEntity ->
                    tempMineListDataEntity.resourcesUrl?.forEachIndexed { i, resourceUrl ->
                        if (videoPath == resourceUrl) {
                            resourcesList.add(resourceUrl)
                            // For video or reels posts it builds a "VIDEO" info from the draft's
                            // size and duration; other content types reuse the stored info at the
                            // same index.
                            if (tempMineListDataEntity.contentType == "video" || tempMineListDataEntity.contentType == "reels")
                                resourceInfos.add(
                                    UploadMediaObjInfoEntity(
                                        null,
                                        PeldarelApplication.userInfoEntity.id,
                                        resourceUrl,
                                        (saveContentData?.videoDuration ?: 0).toString(),
                                        null,
                                        null,
                                        (saveContentData?.videoWidth ?: 0).toString(),
                                        null,
                                        null,
                                        null,
                                        "VIDEO",
                                        (saveContentData?.videoHeight ?: 0).toString(),
                                        null,
                                        null
                                    )
                                )
                            else
                                resourceInfos.add(
                                    tempMineListDataEntity.resourceInfos?.get(i)!!
                                )
                        }
                    }
                }
            }
        }
        // Nothing to upload and no square picture pending: all media is remote or reused, or there
        // is no media at all, so the run goes on at once.
        if (paramsMap.isEmpty() && !isHavePicSquareUrl) {
            // Review messages from the text step end the run here, showing the rule layout.
            if (examineErrorMsgList.isNotEmpty()) {
                examineError(true)
            } else {
                // Iterating the TreeMap turns position order into resource order; null values from
                // rejected square pictures are skipped.
                uploadedPicSquareResourceMap.forEach {
                    it.value?.apply {
                        resourcesList.add(this.url ?: "")
                        resourceInfos.add(this)
                    }
                }
                // Immediate publish sends no push type and no times; scheduling sends timeList,
                // with "schedule" only when the selected team id is "false".
                if (saveContentData?.scheduleHint != "开启") {
                    publishPushContentPrepare("", ArrayList()) { lockId, prepareId ->
                        if (isEdit) {
                            pushEditPost()
                        } else {
                            IndexActivity.pushContentLockId = lockId
                            IndexActivity.pushContentPreparedId = prepareId

                            createTopic()
                        }
                    }
                } else
                    publishPushContentPrepare(
                        if (IndexActivity.currSelectTeamId == "false") "schedule" else "",
                        timeList
                    ) { lockId, prepareId ->
                        if (isEdit) {
                            pushEditPost()
                        } else {
                            IndexActivity.pushContentLockId = lockId
                            IndexActivity.pushContentPreparedId = prepareId
                            createTopic()
                        }
                    }
            }

        } else if (paramsMap.isNotEmpty()) {
            // The multipart upload goes through the frame's sendRequest with the activity as
            // context.
            mActivity.apply {
                sendRequest(mActivity as RxAppCompatActivity,
                    true,
                    onNext = { entity ->
                        if (entity is UploadEntity) {
                            // succ is compared with true, so a null succ is handled like a failure
                            // and cancels with the entity message.
                            if (entity.succ == true) {
                                // Items come back in part order, so item i belongs to the position
                                // at index i of the position lists.
                                entity.success?.forEachIndexed { i, data ->
                                    if (!data.runtimeErrorInfo.isNullOrEmpty()) {
                                        // A runtime error in any item cancels the whole run at
                                        // once and stops handling the remaining items.
                                        cancelPublish(data.runtimeErrorInfo ?: "")
                                        return@sendRequest
                                    }
                                    // When both position lists have entries, the second write
                                    // decides which position gets the object.
                                    if (editContentImagePositions.isNotEmpty())
                                        uploadedPicSquareResourceMap[editContentImagePositions[i]] =
                                            data.obj
                                    if (uploadedMediaResourcePosition.isNotEmpty())
                                        uploadedPicSquareResourceMap[uploadedMediaResourcePosition[i]] =
                                            data.obj
                                    // Only clean items are kept for reuse on later runs.
                                    if (data.errorInfo.isNullOrEmpty() && data.runtimeErrorInfo.isNullOrEmpty())
                                        uploadedMediaResourceObj.add(data.obj)
                                    else if (!data.runtimeErrorInfo.isNullOrEmpty()) {
                                        uploadImgRuntimeErrorInfo = data.runtimeErrorInfo ?: ""
                                        if (editContentImagePositions.isNotEmpty())
                                            examineErrorImgPositionList[editContentImagePositions[i]] =
                                                2
                                        else
                                            examineErrorImgPositionList[i] = 2

                                        if (uploadedMediaResourcePosition.isNotEmpty()) {
                                            examineErrorImgPositionList[uploadedMediaResourcePosition[i]] =
                                                2
                                        }
                                    } else {
                                        // Marks the image with code 1 and keeps its error ids for
                                        // examineError.
                                        if (editContentImagePositions.isNotEmpty())
                                            examineErrorImgPositionList[editContentImagePositions[i]] =
                                                1
                                        else
                                            examineErrorImgPositionList[i] = 1

                                        if (uploadedMediaResourcePosition.isNotEmpty()) {
                                            examineErrorImgPositionList[uploadedMediaResourcePosition[i]] =
                                                1
                                        }
                                        // A null errorInfo adds nothing.
                                        examineErrorImgList.addAll(data.errorInfo ?: ArrayList())
                                    }
                                }

                                // Review errors from either the text step or the images hold the
                                // run back from publishing.
                                val hasErrorData =
                                    examineErrorImgList.isNotEmpty() || examineErrorMsgList.isNotEmpty()

                                // Either review errors or a runtime error message stops the
                                // publish in this branch.
                                if (hasErrorData || uploadImgRuntimeErrorInfo.isNotEmpty()) {
                                    if (uploadImgRuntimeErrorInfo.isNotEmpty()) {
                                        // Shows the stored runtime error, then drops the entries
                                        // marked 2 from the draft images and from the position
                                        // list.
                                        showToast(mActivity, uploadImgRuntimeErrorInfo)
                                        var index = 0
                                        examineErrorImgPositionList.iterator().run {
                                            while (hasNext()) {
                                                when (next()) {
                                                    2 -> {
                                                        saveContentData?.imagePaths?.deleteFromRealm(index)
                                                        remove()
                                                    }
                                                }
                                                index++
                                            }
                                        }
                                        //重新编辑，定位到改错误详情对应的位置
                                        if (data!!.size == uploadedPicSquareResourceMap.size) {
                                            examineError(false)
                                        }
                                    }

                                    // Review errors are shown only once every image has a resource
                                    // entry; a video post skips this check.
                                    if ((data!!.size == uploadedPicSquareResourceMap.size || videoPath.isNotEmpty()) && (examineErrorImgList!!.isNotEmpty() || examineErrorMsgList!!.isNotEmpty())) {
                                        //重新编辑，定位到改错误详情对应的位置
                                        examineError(true)
                                    }
                                } else {
                                    Log.e(
                                        "TAG",
                                        "11 uploadMedia  uploadedPicSquareResourceMap.SIZE=${uploadedPicSquareResourceMap.size} data.size=${data!!.size}"
                                    )
                                    // While square pictures are still pending, the map is not full
                                    // yet, so this callback stops and uploadPicSquareMedia
                                    // continues once the last one arrives.
                                    if ((uploadedPicSquareResourceMap.size != data!!.size) && videoPath.isEmpty()) {
                                        return@sendRequest
                                    }
                                    // Copies results in ascending position order; null entries are
                                    // skipped.
                                    uploadedPicSquareResourceMap.forEach {
                                        it.value?.apply {
                                            resourcesList.add(this.url ?: "")
                                            resourceInfos.add(this)
                                        }
                                    }
                                    Log.e(
                                        "TAG",
                                        "uploadMedia  uploadedPicSquareResourceMap.SIZE=${uploadedPicSquareResourceMap.size} data.size=${data!!.size}   resourcesList.size=${resourcesList.size}"
                                    )
                                    // Clearing the map ensures that a later square-picture
                                    // callback cannot see it as full and publish a second time.
                                    uploadedPicSquareResourceMap.clear()
                                    // Goes on only when every image has a URL, or a video has
                                    // exactly one; for example, three images with three URLs
                                    // continue, while two URLs stop here with no event.
                                    if ((data!!.size > 0 && resourcesList.size == data!!.size)) {
                                    } else if (videoPath.isNotEmpty() && resourcesList.size == 1) {

                                    } else return@sendRequest

                                    // Same prepare-and-continue step as the path without an upload
                                    // above.
                                    if (saveContentData?.scheduleHint != "开启") {
                                        publishPushContentPrepare("", ArrayList()) { lockId, prepareId ->
                                            if (isEdit) {
                                                pushEditPost()
                                            } else {
                                                IndexActivity.pushContentLockId = lockId
                                                IndexActivity.pushContentPreparedId = prepareId

                                                createTopic()
                                            }
                                        }
                                    } else
                                        publishPushContentPrepare(
                                            if (IndexActivity.currSelectTeamId == "false") "schedule" else "",
                                            timeList
                                        ) { lockId, prepareId ->
                                            if (isEdit) {
                                                pushEditPost()
                                            } else {
                                                IndexActivity.pushContentLockId = lockId
                                                IndexActivity.pushContentPreparedId = prepareId
                                                createTopic()
                                            }
                                        }
                                }
                            } else {
                                cancelPublish(entity.msg)
                            }
                        }
                    },
                    onError = {
                        it.printStackTrace()
                        cancelPublish("发布失败")
                    },
                    onComplete = {},
                    onSubscribe = { disposable ->
                        currentDisposable = disposable
                    },
                    observable = arrayOf(
                        getRetrofit().create(PeldarelService::class.java).uploadMedia(
                            PeldarelApplication.userInfoEntity.id, paramsMap
                        )
                    )
                )
            }
        }
    }

    /**
     * 上传从广场选中的图片
     */
    private fun uploadPicSquareMedia(localMedia : LocalMedia, index : Int){
        // Set before the request so uploadMediaResource knows a reply is still pending.
        isHavePicSquareUrl = true
        // Sends the picture's tags, real path and id, and the server returns one resource item in
        // data.
        mActivity.sendRequest(false, {
            if (it is UploadPicSquareResourceEntity) {
                // A failure, or a success with no items, cancels with the server's message.
                if (it.succ && it.data.size > 0){
                    // A runtime error cancels the run at once.
                    if (!it.data[0].runtimeErrorInfo.isNullOrEmpty()){
                        cancelPublish(it.data[0].runtimeErrorInfo ?: "")
                    }else{
                        // runtimeErrorInfo is empty here, so only errorInfo reaches this branch
                        // and uploadImgRuntimeErrorInfo becomes "".
                        if (!it.data[0].errorInfo.isNullOrEmpty() || !it.data[0].runtimeErrorInfo.isNullOrEmpty()){
                            uploadImgRuntimeErrorInfo = it.data[0].runtimeErrorInfo ?: ""
                            examineErrorImgPositionList[index] = 2
                            uploadedPicSquareResourceMap[index] = null
                            if (!it.data[0].errorInfo.isNullOrEmpty()){
                                examineErrorImgList.addAll(it.data[0].errorInfo!!)
                            }
                        }else{
                            // Accepted items map to their resource; rejected ones get a null entry
                            // (above) and are recorded in the position and error lists.
                            uploadedPicSquareResourceMap[index] = it.data[0].obj
                        }
                        // The map is full only after every image has an entry, so only the last
                        // reply to arrive, from here or from the multipart upload, goes past this
                        // check.
                        if (data.size == uploadedPicSquareResourceMap.size){
                            // or evaluates both sides, and any review error from the text or the
                            // images ends in examineError.
                            if (examineErrorImgList.isNotEmpty() or examineErrorMsgList.isNotEmpty()){
                                examineError(true)
                                return@sendRequest
                            }
                            // Null values are rejected pictures; return@forEach skips them and
                            // keeps going.
                            uploadedPicSquareResourceMap.forEach { key, value ->
                                if (value == null){
                                    return@forEach
                                }
                                resourcesList.add(value.url ?: "")
                                resourceInfos += value
                            }
                            Log.e("TAG","uploadPicSquareMedia  uploadedPicSquareResourceMap.SIZE=${uploadedPicSquareResourceMap.size}  data.size=${data.size}   resourcesList.size=${resourcesList.size}")
                            // Cleared right after copying so the multipart callback cannot publish
                            // the same resources again.
                            uploadedPicSquareResourceMap.clear()
                            // A rejected picture leaves resourcesList shorter than data, so no
                            // prepare call is made.
                            if (resourcesList.size == data.size){
                                if (saveContentData?.scheduleHint ?: "" == "开启") {
                                    publishPushContentPrepare(
                                        if (IndexActivity.currSelectTeamId == "false") "schedule" else "",
                                        timeList, ::onPrepared
                                    )
                                } else {
                                    publishPushContentPrepare(
                                        "", arrayListOf(), ::onPrepared
                                    )
                                }
                            }
                        }
                    }
                }else{
                    cancelPublish(it.msg)
                }
            }
        },{
            it.printStackTrace()
            cancelPublish("发布失败")
        },{}, { currentDisposable = it },mActivity.getRetrofit().create(PeldarelService::class.java).uploadPicSquareResource(UploadPicSquareResourceParameter(localMedia.picSquareTags,localMedia.realPath,localMedia.picId)))

    }

    /**
     * 修改动态
     */
    fun pushEditPost(
    ) {
        // Empties both ids before the request, so the edit sends empty lock and prepared ids.
        IndexActivity.pushContentLockId = ""
        IndexActivity.pushContentPreparedId = ""

        // Read once at the start; the success callback sets the global to null before checking
        // succ.
        val tempMineListDataEntity = IndexActivity.tempMineListDataEntity

        // Sends one content entry for the edited post's account with extra headers: app token,
        // team id as workspace, and intoMomentId as group.
        sendRequest(
            context = mActivity,
            isShowLoadingDialog = true,
            onNext = {
                it.let {
                    // currTeamId is set back to the edited post's team, or "false", on any edit
                    // response, failed or not.
                    if (it is PushPostEntity) {
                        // The edited post is released at this point whatever the result.
                        currTeamId = IndexActivity.tempMineListDataEntity?.teamId ?: "false"
                        // Success goes straight to pushSuccess; edits skip the VK wall post.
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
                mActivity.getRetrofit().create(PeldarelService::class.java).editPushContent(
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
                            // Same WEIBO rule as pushContent: video media is dropped, and media is
                            // only sent when there are images.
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
                            // An edit covers one account, so it takes the first scheduled time.
                            timeList[0]
                        } else {
                            ""
                        },
                        //youtube标题字符串
                        youtubeTitle = if (tempMineListDataEntity?.socialPlatform == "GOOGLE") {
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
                            timeStrList[0]
                        } else {
                            ""
                        },
                        //bili分区
                        biliClassify = when (tempMineListDataEntity?.socialPlatform) {
                            "BILIBILI" -> {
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
                                // A YANGSHIPIN edit needs at least one resource, because the first
                                // resource is sent as the video id.
                                resourcesList[0]
                            }
                            else -> {
                                ""
                            }
                        },
                        //央视频分类ID
                        cctvMetaInfoCateNo = when (tempMineListDataEntity?.socialPlatform) {
                            "YANGSHIPIN" -> {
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
                    ).apply {
                        // Trim range and quality are set after construction, as in pushContent.
                        videoStartMs = saveContentData?.videoStartMs ?: ""
                        videoEndMs = saveContentData?.videoEndMs ?: ""
                        qualityType = saveContentData?.qualityType ?: 0
                    }, hashMapOf(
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

    /**
     * 发布成功程序处理
     * */
    private fun pushSuccess() {
        // Finishes a run: it clears the run state, deletes a cached video file, and removes saved
        // drafts and edit data.
        currentDisposable = null
        failedMsg = ""
        // 删除缓存目录中的视频文件
        var videoThumbPath = ""
        // Only a video path containing "cn.com.peldarel/cache" is deleted; other paths are left
        // alone.
        if ((saveContentData?.videoPath?:"").isNotEmpty()) {
            if ((saveContentData?.videoPath?:"").contains("cn.com.peldarel/cache")) {
               videoThumbPath = saveContentData?.videoPath?:""
                val imageFile = File(videoThumbPath)
                imageFile.delete()
            }
        }
        // Clears the publish flags so nothing is reported as in progress or failed.
        isPushContent = false
        isHaveExamineErrPost = false
        // 删除保存的发布数据
        Realm.getDefaultInstance().executeTransaction { realm ->
            saveContentData?.deleteFromRealm()
            saveContentData = null
            // The same transaction deletes the draft, every PushContentRealm with postType 1 and
            // all EditPostDataRealm rows.
            realm.where(PushContentRealm::class.java)
                .equalTo("postType", Integer.valueOf("1"))
                .findAll()
                .deleteAllFromRealm()
            // 删除编辑数据
            realm.where(EditPostDataRealm::class.java)
                .findAll()
                .deleteAllFromRealm()
        }
        // Subscribers get the string "showSendSuccessHint".
        EventBus.getDefault().post("showSendSuccessHint")
    }

    /**
     * Reports the VK result to the server; onResult runs only from onComplete, so a failed report
     * never reaches pushSuccess or pushFailed.
     */
    private fun vkPostStatus(
        id: String, externalId: String, errorCode: Int, errorCodeMsg: String, errorMsg: String,
        onResult: () -> Unit
    ) {
        (mActivity as RxAppCompatActivity).sendRequest(
            true,
            {},
            {},
            { onResult() },
            { currentDisposable = it },
            mActivity.getRetrofit().create(PeldarelService::class.java).vkPostStatus(
                VKPostStatusParameter(
                    id = id,
                    externalId = externalId,
                    errorCode = errorCode,
                    errorCodeMsg = errorCodeMsg,
                    errorMsg = errorMsg
                ), errorCode
            )
        )
    }

    /**
     * Posts the draft once to the first VK account's wall, then reports the result and ends the
     * run.
     */
    private fun vkPost() {
        if (vkPlatformList.isNotEmpty()) {
            // The owner id is the negated openId; an openId of "123" gives -123, and a missing
            // openId makes "-" fail toInt with a NumberFormatException.
            val content = saveContentData?.text ?: ""
            // vk平台默认只发一个平台
            val vkOwnerId = "-${vkPlatformList[0].openId ?: ""}".toInt()
            // Publish date in epoch seconds; 0 means publish now.
            val vkPublishDate =
                if (vkPlatformTimeList.isNotEmpty()) {
                    val scheduleHint = saveContentData?.scheduleHint ?: ""
                    // Turns milliseconds into seconds, for example 1700000000000 becomes
                    // 1700000000.
                    val piTiTime = vkPlatformTimeList[0].toLong() / 1000
                    // 定时已开启且当前时间已超过定时时间时立即发布
                    if (scheduleHint == "开启" && System.currentTimeMillis() / 1000 > piTiTime.toInt()) {
                        // A scheduled time that has already passed falls back to publishing now.
                        0
                    } else {
                        piTiTime.toInt()
                    }
                } else {
                    0
                }
            // A video sends only its file; otherwise each image sends its crop path, else its
            // compressed path, else its original path.
            val uriArray = ArrayList<Uri>()
            val isVideo = videoPath.isNotEmpty()
            if (isVideo) {
                // 发布视频
                uriArray.add(Uri.fromFile(File(videoPath)))
            } else {
                saveContentData?.imagePaths?.forEach {
                    when {
                        it.cutPath.isNotEmpty() -> {
                            uriArray.add(Uri.fromFile(File(it.cutPath)))
                        }
                        it.compressPath.isNotEmpty() -> {
                            uriArray.add(Uri.fromFile(File(it.compressPath)))
                        }
                        else -> {
                            uriArray.add(Uri.fromFile(File(it.path)))
                        }
                    }
                }
            }
            // Post type codes passed to the command: 1 for images, 0 for video, -1 for text only.
            val postType = if (data.isNotEmpty()) {
                1
            } else {
                if (videoPath.isNotEmpty()) {
                    0
                } else {
                    -1
                }
            }
            // Builds the wall post from the draft text, the media URIs, owner, type and date; the
            // two boolean arguments are fixed.
            val command = VKWallPostCommand(
                content,
                uriArray,
                vkOwnerId,
                false,
                true,
                postType,
                vkPublishDate
            )
            // The callback reports the outcome with the first VK content id before ending the run.
            VK.execute(command, object : VKApiCallback<Int> {
                override fun success(result: Int) {
                    // The external id joins the owner and the new post id, for example owner "123"
                    // and result 45 give "-123_45".
                    vkPostStatus(vkPushContentIdList[0], "-${vkPlatformList[0].openId ?: ""}_$result", 0,
                        "", "") { pushSuccess() }
                }

                override fun fail(error: Exception) {
                    error.printStackTrace()
                    // Other exception types report an empty code and their own message.
                    val apiError = error as? VKApiExecutionException
                    // Reports error code 1 with the API code and message when available, then
                    // fails the run.
                    vkPostStatus(
                        vkPushContentIdList[0],
                        "",
                        1,
                        apiError?.code?.toString() ?: "",
                        apiError?.errorMsg ?: error.message ?: ""
                    ) { pushFailed("发布失败") }
                }
            })
        } else {
            // With no VK account collected, the run succeeds at once.
            pushSuccess()
        }
    }

    /**
     * 发布前准备完成（资源库图片最后传完时）：修改时提交修改，否则记下额度锁并建话题发布，与上传媒体后的一样
     */
    private fun onPrepared(lockId: String, prepareId: String) {
        // For an edit, the ids are ignored and the edit is submitted; otherwise they are stored
        // for createTopic and cancelPublish.
        if (isEdit) {
            pushEditPost()
        } else {
            IndexActivity.pushContentLockId = lockId
            IndexActivity.pushContentPreparedId = prepareId
            createTopic()
        }
    }

    /**
     * 发布前准备
     *  */
    private fun publishPushContentPrepare(
        pushType: String,
        delayed: ArrayList<String>,
        onResult: (String, String) -> Unit
    ) {
        // Edits skip the request and continue at once with empty ids.
        if (isEdit) {
            onResult("", "")
            return
        }
        (mActivity as RxAppCompatActivity).sendRequest(
            true,
            { onResult("", "") },
            { it.printStackTrace();pushFailed("发布失败") },
            {},
            { currentDisposable = it },
            mActivity.getRetrofit().create(PeldarelService::class.java).publishPushContentPrepare(
                PublishPushContentPrepareParameter(
                    platformList = (saveContentData?.platformInfo ?: mutableListOf()).let {
                        // Sends the id of each platform in the draft, with "" for a missing one; a
                        // null platform list sends an empty list.
                        val list = mutableListOf<String>()
                        for (item in it) {
                            list.add(item.id ?: "")
                        }
                        list
                    },
                    teamId = IndexActivity.currSelectTeamId,
                    accountId = PeldarelApplication.userInfoEntity.id,
                    pushType = pushType,
                    publishDate = delayed,
                    contentId = saveContentData?.id?:""
                )
            )
        )
    }

    /**
     * 发布失败
     * */
    private fun pushFailed(errMsg: String) {
        // Ends the run as failed without a quota release; callers that hold a lock go through
        // cancelPublish first.
        isPushContent = false
        currentDisposable = null
        failedMsg = errMsg
        // When ReleaseActivity is not in the foreground, the failure is kept in
        // isHaveExamineErrPost instead of being shown as a toast.
        if (!mActivity.isForeground("ReleaseActivity")) {
            isHaveExamineErrPost = true
        } else {
            mActivity.showToast(errMsg)
        }
        EventBus.getDefault().post("pushFailed")
    }

    private fun examineError(isShowRuleLayout: Boolean) {
        // Like pushFailed, but no message is stored and no toast is shown, and the event string
        // carries isShowRuleLayout, for example "examineError:true".
        if (!mActivity.isForeground("ReleaseActivity")) {
            isHaveExamineErrPost = true
        }
        isPushContent = false
        currentDisposable = null
        EventBus.getDefault().post("examineError:$isShowRuleLayout")
    }

}
