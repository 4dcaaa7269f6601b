package cn.com.peldarel.service

import android.app.Service
import android.content.Intent
import android.content.ServiceConnection
import android.util.Log
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.UploadEntity
import cn.com.peldarel.api.UploadMediaObjInfoEntity
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.realm.PushContentRealm
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.util.showToast
import com.luck.picture.lib.entity.LocalMedia
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import java.io.File
import java.net.URLEncoder
import java.util.TreeMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class PushService : Service() {

    /** 有标签图的url */
    private var isHavePicSquareUrl = false

    /** 是否是编辑内容 */
    var isEdit = false

    private lateinit var data: MutableList<LocalMedia>

    /** 视频地址 */
    private lateinit var videoPath: String
    private var uploadImgRuntimeErrorInfo = ""
    private val timeList = ArrayList<String>()

    private val resourcesList = ArrayList<String>()
    private val resourceInfos = ArrayList<UploadMediaObjInfoEntity>()

    /** 编辑页面选图后需要上传的位置 */
    private val editContentImagePositions = ArrayList<Int>()

    private val uploadedMediaResourcePosition = ArrayList<Int>()

    /** 已经上传过Resource的图 */
    private val uploadedPicSquareResourceMap = TreeMap<Int, UploadMediaObjInfoEntity>()

    /**
     * This is not cleared by uploadMediaResource, so clean results survive between passes and feed
     * the reuse check.
     */
    private val uploadedMediaResourceObj = ArrayList<UploadMediaObjInfoEntity>()
    val examineErrorMsgList = ArrayList<String>()
    val examineErrorImgList = ArrayList<String>()
    val examineErrorImgPositionList = ArrayList<Int>()



    /** 上传图片和视频 */
    private fun uploadMediaResource() {
        // Rebuilt from saveContentData on each call. A null saveContentData gives no images and an
        // empty videoPath.
        this.data = ArrayList()
        /** 创建多个资源库选择图片 */
        saveContentData?.imagePaths?.forEach {
            val local = LocalMedia()
            local.cutPath = it.cutPath
            local.realPath = it.path
            local.compressPath = it.compressPath
            local.picSquareTags = it.picSquareTags
            local.picId = it.picId
            local.isPicSquare = it.isPicSquare
            this.data.add(local)
        }
        videoPath = saveContentData?.videoPath ?: ""
        // Per-pass state is reset here; uploadedMediaResourceObj and the examine lists are kept.
        resourcesList.clear()
        resourceInfos.clear()
        uploadedMediaResourcePosition.clear()
        editContentImagePositions.clear()
        uploadedPicSquareResourceMap.clear()
        isHavePicSquareUrl = false
        val paramsMap = LinkedHashMap<String, RequestBody>()
        if (this.data.isNotEmpty()) {
            // Holds one slot per image and is filled only when empty, so states from an earlier
            // pass are kept. 0 means no error, 1 an examine error and 2 a runtime error.
            if (IndexActivity.pushService.examineErrorImgPositionList.isEmpty()) {
                this.data.forEach { _ ->
                    IndexActivity.pushService.examineErrorImgPositionList.add(0)
                }
            }
            this.data.forEachIndexed { index, localMedia ->
                if (!localMedia.cutPath.startsWith("http")) {
                    editContentImagePositions.add(index)
                    uploadedMediaResourcePosition.add(index)
                    (if (localMedia.compressPath.isNotEmpty()) {
                        File(localMedia.compressPath)
                    } else if (localMedia.cutPath.isNullOrEmpty()) {
                        File(localMedia.realPath)
                    } else {
                        File(localMedia.cutPath)
                    }).run {
                        // The quote in the key ends the part name and starts a filename parameter
                        // once the key sits inside name="…", so this part goes out as a file. The
                        // index prefix keeps keys unique for files with the same name. The removal
                        // below rebuilds the exact key, so both places must pick the file in the
                        // same order: compressPath, then realPath when cutPath is empty, else
                        // cutPath.
                        paramsMap["file\"; filename=\"" + URLEncoder.encode(
                            index.toString() + name,
                            "UTF-8"
                        )] = this.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                    }
                } else if (localMedia.isPicSquare) {
                    uploadPicSquareMedia(localMedia, index)
                } else {
                    // An already-uploaded image that is not a pic square reuses the resource info
                    // at the index where its realPath appears in resourcesUrl. A missing entry at
                    // that index throws.
                    IndexActivity.tempMineListDataEntity?.let { tempMineListDataEntity ->
                        tempMineListDataEntity.resourcesUrl?.forEachIndexed { resourceUrlPosition, resourceUrl ->
                            if (localMedia.realPath == resourceUrl) {
                                uploadedPicSquareResourceMap[index] =
                                    tempMineListDataEntity.resourceInfos?.get(
                                        resourceUrlPosition
                                    )!!
                            }
                        }
                    }
                }

                // With no earlier uploads this list stays empty, and responses are mapped through
                // editContentImagePositions alone.
                if (uploadedMediaResourceObj.isEmpty()) {
                    uploadedMediaResourcePosition.clear()
                }

                // A local file whose path, with dashes removed, contains the title of an object
                // uploaded in an earlier pass is not sent again. Its part is dropped and the
                // earlier object is reused for this index. For example, title "ab12" matches
                // "/a/a-b12.jpg".
                uploadedMediaResourceObj.forEach obj@{ obj ->
                    if (obj.title.isNullOrEmpty())
                        // An empty title would match every path, since contains("") is always
                        // true.
                        return@obj
                    if (localMedia.compressPath.isNotEmpty()) {
                        if (localMedia.compressPath.replace(
                                "-", ""
                            ).contains(obj.title ?: "")
                        ) {
                            paramsMap.remove(
                                "file\"; filename=\"" + URLEncoder.encode(
                                    index.toString() + File(localMedia.compressPath).name,
                                    "UTF-8"
                                )
                            )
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
            if (!videoPath.startsWith("http")) {
                File(videoPath).apply {
                    // The file name must contain a dot. The extension is replaced, so clip.mov is
                    // sent as clip.mp4.
                    paramsMap["file\"; filename=\"" + URLEncoder.encode(
                        name.substring(0, name.lastIndexOf('.')) + ".mp4",
                        "utf-8"
                    )] = this.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                }
                // A single video counts as position 0.
                editContentImagePositions.add(0)
            } else {
                IndexActivity.tempMineListDataEntity?.let { tempMineListDataEntity ->
                    tempMineListDataEntity.resourcesUrl?.forEachIndexed { i, resourceUrl ->
                        if (videoPath == resourceUrl) {
                            resourcesList.add(resourceUrl)
                            // For video or reels content the info is rebuilt from the saved
                            // duration, width and height, using 0 where a value is missing. Other
                            // content types reuse the stored info.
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
            // These fields are added even when the video is already a URL. paramsMap is therefore
            // never empty for a video, and the upload request is always made.
            paramsMap["width"] = (saveContentData?.videoWidth
                ?: 0).toString().toRequestBody("multipart/form-data".toMediaTypeOrNull())
            paramsMap["height"] = (saveContentData?.videoHeight
                ?: 0).toString().toRequestBody("multipart/form-data".toMediaTypeOrNull())
            paramsMap["duration"] = (saveContentData?.videoDuration
                ?: 0).toString().toRequestBody("multipart/form-data".toMediaTypeOrNull())
        }
        // Nothing is queued and the pic-square flag is unset, so publishing goes straight from the
        // resources already known.
        if (paramsMap.isEmpty() && !isHavePicSquareUrl) {
            if (examineErrorMsgList.isNotEmpty()) {
                examineError(true)
            } else {
                uploadedPicSquareResourceMap.forEach {
                    it.value?.apply {
                        resourcesList.add(this.url ?: "")
                        resourceInfos.add(this)
                    }
                }
                // Any scheduleHint other than "开启" publishes immediately with no times. Otherwise
                // timeList is passed, with type "schedule" only when currSelectTeamId is the
                // string "false".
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
            mActivity.apply {
                sendRequest(mActivity as RxAppCompatActivity,
                    true,
                    onNext = { entity ->
                        if (entity is UploadEntity) {
                            if (entity.succ == true) {
                                entity.success?.forEachIndexed { i, data ->
                                    if (!data.runtimeErrorInfo.isNullOrEmpty()) {
                                        cancelPublish(data.runtimeErrorInfo ?: "")
                                        // Ends the whole success callback, so no later entry is
                                        // processed once any entry reports a runtime error.
                                        return@sendRequest
                                    }
                                    if (editContentImagePositions.isNotEmpty())
                                        // Response entry i is written to the i-th queued position.
                                        // The position lists must therefore keep the same order as
                                        // the file parts in paramsMap, which as a LinkedHashMap
                                        // sends them in insertion order.
                                        uploadedPicSquareResourceMap[editContentImagePositions[i]] =
                                            data.obj
                                    if (uploadedMediaResourcePosition.isNotEmpty())
                                        uploadedPicSquareResourceMap[uploadedMediaResourcePosition[i]] =
                                            data.obj
                                    // Only clean results are remembered for reuse.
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
                                        if (editContentImagePositions.isNotEmpty())
                                            examineErrorImgPositionList[editContentImagePositions[i]] =
                                                1
                                        else
                                            examineErrorImgPositionList[i] = 1

                                        if (uploadedMediaResourcePosition.isNotEmpty()) {
                                            examineErrorImgPositionList[uploadedMediaResourcePosition[i]] =
                                                1
                                        }
                                        // Messages from every flagged image accumulate here.
                                        examineErrorImgList.addAll(data.errorInfo ?: ArrayList())
                                    }
                                }

                                val hasErrorData =
                                    examineErrorImgList.isNotEmpty() || examineErrorMsgList.isNotEmpty()

                                if (hasErrorData || uploadImgRuntimeErrorInfo.isNotEmpty()) {
                                    if (uploadImgRuntimeErrorInfo.isNotEmpty()) {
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
                                    // entry.
                                    if (data!!.size == uploadedPicSquareResourceMap.size && (examineErrorImgList!!.isNotEmpty() || examineErrorMsgList!!.isNotEmpty())) {
                                        //重新编辑，定位到改错误详情对应的位置
                                        examineError(true)
                                    }
                                } else {
                                    Log.e(
                                        "TAG",
                                        "11 uploadMedia  uploadedPicSquareResourceMap.SIZE=${uploadedPicSquareResourceMap.size} data.size=${data!!.size}"
                                    )
                                    // Returns without publishing while some image has no resource
                                    // entry; a video post skips this check.
                                    if ((uploadedPicSquareResourceMap.size != data!!.size) && videoPath.isEmpty()) {
                                        return@sendRequest
                                    }
                                    // TreeMap iterates by ascending image index, so resourcesList
                                    // and resourceInfos follow the image order.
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
                                    // Cleared after copying so a later pass cannot add the same
                                    // entries twice.
                                    uploadedPicSquareResourceMap.clear()
                                    // Publishes only with one resource per image, or exactly one
                                    // for a video; otherwise the callback ends here.
                                    if ((data!!.size > 0 && resourcesList.size == data!!.size)) {
                                    } else if (videoPath.isNotEmpty() && resourcesList.size == 1) {

                                    } else return@sendRequest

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
                                // A failed upload response cancels publishing with the server
                                // message.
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
                        setCurrentDisposable(disposable)
                    },
                    observable = arrayOf(
                        retrofit.create(PeldarelService::class.java).uploadMedia(
                            PeldarelApplication.userInfoEntity.id, paramsMap
                        )
                    )
                )
            }
        }
    }



    companion object {
        /**
         * The companion holds the activity and connection statically. Both are lateinit, so
         * calling stopService before startService throws.
         */
        private lateinit var conn: ServiceConnection


        private lateinit var mActivity: IndexActivity

        fun startService(mActivity: IndexActivity, conn: ServiceConnection) {
            Companion.mActivity = mActivity
            Companion.conn = conn
            // BIND_AUTO_CREATE creates the service on bind, and it keeps running while this
            // connection stays bound.
            mActivity.bindService(
                Intent(mActivity, PushService::class.java),
                conn,
                Service.BIND_AUTO_CREATE
            )
        }

        fun stopService() {
            mActivity.unbindService(conn)
        }
    }

    private var saveContentData: PushContentRealm? = null

}
