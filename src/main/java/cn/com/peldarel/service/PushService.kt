package cn.com.peldarel.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.IBinder
import android.util.Log
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.OauthInfoEntity
import cn.com.peldarel.api.ReleasePushContentQuotaLock
import cn.com.peldarel.api.UploadMediaObjInfoEntity
import cn.com.peldarel.constant.currTeamId
import cn.com.peldarel.constant.haveExamineErrPost
import cn.com.peldarel.constant.postDraftId
import cn.com.peldarel.constant.pushContent
import cn.com.peldarel.constant.selectTeamName
import cn.com.peldarel.constant.workplaceId
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.realm.PushContentRealm
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.BaseApplication
import com.luck.picture.lib.entity.LocalMedia
import io.realm.Realm
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TreeMap

class PushService : Service() {

    var currentDisposable: Disposable? = null
    var isEdit = false // 是否为编辑
    private var isRePost = false // 是否是重新编辑
    private var videoPath: String? = null
    private var uploadImgRuntimeErrorInfo = "" //上传图片的错误说明
    val vkPlatformList = ArrayList<OauthInfoEntity>()

    val vkPushContentIdList = ArrayList<String>()

    val vkPlatformTimeList = ArrayList<String>()
    private val timeList = ArrayList<String>() //发布时间时间戳list
    private val timeStrList = ArrayList<String>() //发布时间list

    private val sdf = SimpleDateFormat("yyyy/MM/dd'T'HH:mm:ss.SSSZ", Locale.getDefault())
    private val resourcesList = ArrayList<String>() //本地路径
    private val resourceInfos = ArrayList<UploadMediaObjInfoEntity>() //上传后的资源信息包含云端路径

    private val editContentImagePositions = ArrayList<Int>() //编辑内容中图片的所在position
    private var contentCensorValidToken = ""
    private val uploadedMediaResourcePosition = ArrayList<Int>()
    private val uploadedPicSquareResourceMap =
            TreeMap<Int, UploadMediaObjInfoEntity>()
    private val uploadedMediaResourceObj = ArrayList<UploadMediaObjInfoEntity>()
    val examineErrorMsgList = ArrayList<String>() //内容审查的错误信息
    val examineErrorImgList = ArrayList<String>() //内容审查的错误图id
    val examineErrorImgPositionList = ArrayList<Int>() //内容审查的错误图position
    var failedMsg = ""

    //是否全部为定时发布
    private var isAllPostSchedule = true

    private var biliCover = ""
    private var cctvCover = ""
    private var linkedinCover = ""
    private var douyinCover = ""
    private var tiktokCover = ""
    private var isHaveVk = false

    companion object {

        private lateinit var conn: ServiceConnection
        private lateinit var mActivity: IndexActivity

        /**
         * Activity and connection are kept statically so stopService can unbind. Calling
         * stopService first throws, since both are lateinit.
         */
        fun startService(mActivity: IndexActivity, conn: ServiceConnection) {
            this.mActivity = mActivity
            this.conn = conn
            mActivity.bindService(Intent(mActivity, PushService::class.java), conn, Context.BIND_AUTO_CREATE)
        }

        fun stopService() {
            mActivity.unbindService(conn)
        }
    }

    inner class PushServiceBinder : Binder() {

        val service: PushService
            get() = this@PushService
    }

    override fun onBind(intent: Intent?): IBinder? {
        return PushServiceBinder()
    }

    /**
     * Per-publish state is reset here because the same bound service instance handles every
     * publish.
     */
    fun getSaveContent(isRePost: Boolean = false, isEdit: Boolean = false, draftId: String) {

        selectTeamName = IndexActivity.mInstance.getWorkplaceTeamName(workplaceId)
        BaseApplication.posting = true
        failedMsg = ""
        this.isEdit = isEdit
        this.isRePost = isRePost
        this.isHaveVk = false
        pushContent = true//标记发布状态
        haveExamineErrPost = false
        // Packs the draft id and both flags, e.g. "abc/false/true".
        postDraftId = "$draftId/${isRePost}/${isEdit}"//草稿id + 是否为重新编辑 +是否为编辑
        isAllPostSchedule = true
        timeList.clear()
        timeStrList.clear()
        examineErrorMsgList.clear()
        examineErrorImgList.clear()
        currTeamId = IndexActivity.currSelectTeamId
        cctvCover = ""
        biliCover = ""
        linkedinCover = ""
        douyinCover = ""
        tiktokCover = ""

        Realm.getDefaultInstance().executeTransaction {
            saveContentData = it.where(PushContentRealm::class.java).equalTo("id", draftId).findFirst()
            saveContentData?.platformInfo?.forEach { pi ->
                if (pi.oauthType == "VK") {
                    this.isHaveVk = true
                }
            }
            if ((saveContentData?.scheduleHint ?: "") == "开启") {
                saveContentData?.platformInfo?.forEachIndexed { index, oauthInfoBeanRealm ->
                    if (oauthInfoBeanRealm.data.isNotEmpty() && oauthInfoBeanRealm.data != "立即发布") {
                        // Builds a string for the pattern in sdf. For a timeZone of "(+08:00) ..."
                        // the text between the first character and ")" is "+08:00", and dropping
                        // colons gives "+0800" for the Z field. timeZone must contain ")",
                        // otherwise substring throws.
                        val date: Date? = sdf.parse(oauthInfoBeanRealm.data + "T" + oauthInfoBeanRealm.time + ":00." + "000" + oauthInfoBeanRealm.timeZone.substring(1, oauthInfoBeanRealm.timeZone.indexOf(")")).replace(":", ""))
                        // Both lists are cleared above and filled in index order, so each position
                        // matches the platform at the same index.
                        timeList.add(index, date?.time.toString())
                        // Same text as the parsed value, but the offset keeps its colon ("+08:00")
                        // and "/" in the date becomes "-".
                        timeStrList.add((oauthInfoBeanRealm.data + "T" + oauthInfoBeanRealm.time + ":00." + "000" + oauthInfoBeanRealm.timeZone.substring(1, oauthInfoBeanRealm.timeZone.indexOf(")"))).replace("/", "-"))
                    } else {
                        isAllPostSchedule = false
                        // Entries published at once still get the current time, so timeList keeps
                        // one entry per platform in platformInfo order.
                        timeList.add(index, Date().time.toString()) //不定时按照立即发布处理 本地存个时间戳
                        timeStrList.add("")
                    }
                }
            } else {
                // Without "开启" the time lists stay empty and the post counts as not fully
                // scheduled.
                isAllPostSchedule = false
            }
        }
        var mainTitle = ""
        if (!isEdit) {
            // Title falls back to the first 20 characters of the text, then to a dated placeholder
            // when there is no text at all.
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
            // Editing takes the title from the entry being edited, not from the draft.
            mainTitle = (IndexActivity.tempMineListDataEntity?.topicTitle ?: "")
        }
        var content = saveContentData?.text ?: ""

        Log.e("pushdebug", "${saveContentData?.tiktokIsBrandCheck}  ${saveContentData?.tiktokIsBrandContentCheck}")

        // Text censoring is skipped when title and text are both empty, going straight to the
        // snapshot upload.
        if (!(mainTitle.isEmpty() && content.isEmpty())) {
            censorPushContentText()
        } else {
            uploadSnapshotUrl()
        }

    }

    private var saveContentData: PushContentRealm? = null
    private var data: List<LocalMedia>? = null
    private var isHavePicSquareUrl = false

    internal fun cancelPublish(msg: String) { // 撤回发布
        // Scheduled posts go straight to the failure path. Otherwise the quota lock of the first
        // platform is released first, and pushFailed runs whether that request succeeds or fails.
        if ((saveContentData?.scheduleHint ?: "") == "开启") {
            this.pushFailed(msg)
        } else {
            mActivity.sendRequest(
                    true,
                    {
                        this.pushFailed(msg)
                    }, {
                this.pushFailed(msg)
                it.printStackTrace()
            }, {
            },
                    {
                        // Kept so the pending release request can be disposed elsewhere.
                        currentDisposable = it
                    },
                    mActivity.retrofit.create(PeldarelService::class.java).releasePushContentQuotaLock(
                            ReleasePushContentQuotaLock(
                                    saveContentData?.platformInfo?.get(0)?.id ?: "",
                                    IndexActivity.pushContentLockId
                            )
                    )
            )
        }
    }

}
