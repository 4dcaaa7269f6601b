package cn.com.peldarel.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Binder

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.OauthInfoEntity
import cn.com.peldarel.api.PublishPushContentPrepareParameter
import cn.com.peldarel.api.VKPostStatusParameter
import cn.com.peldarel.constant.setHaveExamineErrPost
import cn.com.peldarel.constant.setPushContent
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.realm.EditPostDataRealm
import cn.com.peldarel.realm.PushContentRealm
import cn.com.peldarel.vk.VKWallPostCommand
import cn.tortaren.www.frame.api.sendRequest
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

import org.greenrobot.eventbus.EventBus

class PushService : Service() {
    var currentDisposable: Disposable? = null
    private lateinit var data: List<LocalMedia>
    private var isEdit = false
    private var saveContentData: PushContentRealm? = null
    private lateinit var videoPath: String
    private val vkPlatformList = ArrayList<OauthInfoEntity>()
    private val vkPushContentIdList = ArrayList<String>()
    private val vkPlatformTimeList = ArrayList<String>()
    private var failedMsg = ""

    companion object {
        private lateinit var mActivity: IndexActivity
        private lateinit var conn: ServiceConnection
        /**
         * The activity and connection are kept statically so stopService can unbind. Calling
         * stopService before startService throws on the lateinit fields.
         */
        fun startService(
            mActivity: IndexActivity,
            conn: ServiceConnection
        ) {
            this.mActivity = mActivity
            this.conn = conn
            val intent = Intent(mActivity, PushService::class.java)
            mActivity.bindService(intent, conn, Context.BIND_AUTO_CREATE)
        }

        fun stopService() {
            mActivity.unbindService(conn)
        }

    }

    /**
     * 发布成功程序处理
     * */
    private fun pushSuccess() {
        currentDisposable = null
        failedMsg = ""
        // 删除缓存目录中的视频文件
        var videoThumbPath = ""
        if ((saveContentData?.videoPath?:"").isNotEmpty()) {
            // Only files under the app cache path are deleted. Other user-chosen videos are left
            // in place.
            if ((saveContentData?.videoPath?:"").contains("cn.com.peldarel/cache")) {
               videoThumbPath = saveContentData?.videoPath?:""
                val imageFile = File(videoThumbPath)
                imageFile.delete()
            }
        }
        setPushContent(false)
        setHaveExamineErrPost(false)
        // 删除保存的发布数据
        Realm.getDefaultInstance().executeTransaction { realm ->
            saveContentData?.deleteFromRealm()
            saveContentData = null
            realm.where(PushContentRealm::class.java)
                .equalTo("postType", Integer.valueOf("1"))
                .findAll()
                .deleteAllFromRealm()
            // 删除编辑数据
            realm.where(EditPostDataRealm::class.java)
                .findAll()
                .deleteAllFromRealm()
        }
        EventBus.getDefault().post("showSendSuccessHint")
    }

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
            mActivity.retrofit.create(PeldarelService::class.java).vkPostStatus(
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

    private fun vkPost() {
        if (vkPlatformList.isNotEmpty()) {
            val content = saveContentData?.text ?: ""
            // vk平台默认只发一个平台
            val vkOwnerId = "-${vkPlatformList[0].openId ?: ""}".toInt()
            val vkPublishDate =
                if (vkPlatformTimeList.isNotEmpty()) {
                    val scheduleHint = saveContentData?.scheduleHint ?: ""
                    // The stored schedule time is in milliseconds and VK expects seconds, so 90000
                    // becomes 90.
                    val piTiTime = vkPlatformTimeList[0].toLong() / 1000
                    // 定时已开启且当前时间已超过定时时间时立即发布
                    if (scheduleHint == "开启" && System.currentTimeMillis() / 1000 > piTiTime.toInt()) {
                        0
                    } else {
                        piTiTime.toInt()
                    }
                } else {
                    0
                }
            val uriArray = ArrayList<Uri>()
            // videoPath and data are lateinit, so they must be assigned before vkPost runs.
            // Otherwise this throws UninitializedPropertyAccessException.
            val isVideo = videoPath.isNotEmpty()
            if (isVideo) {
                // 发布视频
                uriArray.add(Uri.fromFile(File(videoPath)))
            } else {
                saveContentData?.imagePaths?.forEach {
                    when {
                        // Each image prefers its cropped path, then its compressed path, then its
                        // original path.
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
            // The post type depends on data, not on imagePaths: 1 when data has items, 0 for video
            // only, and -1 for neither.
            val postType = if (data.isNotEmpty()) {
                1
            } else {
                if (videoPath.isNotEmpty()) {
                    0
                } else {
                    -1
                }
            }
            val command = VKWallPostCommand(
                content,
                uriArray,
                vkOwnerId,
                false,
                true,
                postType,
                vkPublishDate
            )
            VK.execute(command, object : VKApiCallback<Int> {
                override fun success(result: Int) {
                    // The external id is the owner id joined to the returned post id, so openId
                    // 123 and result 45 give "-123_45".
                    vkPostStatus(vkPushContentIdList[0], "-${vkPlatformList[0].openId ?: ""}_$result", 0,
                        "", "") { pushSuccess() }
                }

                override fun fail(error: Exception) {
                    error.printStackTrace()
                    // This cast throws ClassCastException for any other exception type, and no
                    // failure status is then reported.
                    error as VKApiExecutionException
                    vkPostStatus(
                        vkPushContentIdList[0],
                        "",
                        1,
                        error.code.toString(),
                        error.errorMsg ?: ""
                    ) { pushFailed("发布失败") }
                }
            })
        } else {
            // With no VK platform selected, nothing is posted and the publish counts as succeeded.
            pushSuccess()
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
        // In edit mode the prepare request is skipped, and the callback receives empty strings.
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
            mActivity.retrofit.create(PeldarelService::class.java).publishPushContentPrepare(
                PublishPushContentPrepareParameter(
                    platformList = (saveContentData?.platformInfo ?: mutableListOf()).let {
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

    inner class PushServiceBinder : Binder() {
        /**
         * Bound clients reach this service instance through the binder.
         */
        val service = this@PushService
    }

    /**
     * 发布失败
     * */
    private fun pushFailed(errMsg: String) {
        setPushContent(false)
        currentDisposable = null
        failedMsg = errMsg
        // Outside ReleaseActivity the error is stored as a flag to show later. Inside it, a toast
        // is shown at once.
        if (!mActivity.isForeground("ReleaseActivity")) {
            setHaveExamineErrPost(true)
        } else {
            mActivity.showToast(errMsg)
        }
        EventBus.getDefault().post("pushFailed")
    }

    private fun examineError(isShowRuleLayout: Boolean) {
        if (!mActivity.isForeground("ReleaseActivity")) {
            setHaveExamineErrPost(true)
        }
        setPushContent(false)
        currentDisposable = null
        EventBus.getDefault().post("examineError:$isShowRuleLayout")
    }

}
