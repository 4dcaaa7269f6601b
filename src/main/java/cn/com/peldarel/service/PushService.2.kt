package cn.com.peldarel.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.index.IndexActivity
import cn.com.peldarel.realm.PushContentRealm
import cn.tortaren.www.frame.api.sendRequest
import java.io.File
import java.net.URLEncoder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class PushService : Service() {

    companion object {

        /**
         * Both lateinit fields are set only by startService. Calling stopService first throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var mActivity: IndexActivity
        private lateinit var conn: ServiceConnection

        // Binds the service to the given activity; the activity is kept for requests and unbinding
        fun startService(mActivity: IndexActivity, conn: ServiceConnection) {
            this.mActivity = mActivity
            this.conn = conn
            mActivity.bindService(
                Intent(mActivity, PushService::class.java),
                conn,
                Context.BIND_AUTO_CREATE
            )
        }

        /**
         * Unbinds with the same activity and connection that startService stored.
         */
        fun stopService() {
            mActivity.unbindService(conn)
        }
    }

    private var saveContentData: PushContentRealm? = null

    /**
     * An empty value means the cover has not been resolved yet. Once set, the matching branch
     * below is skipped.
     */
    private var biliCover: String = ""
    private var cctvCover: String = ""
    private var linkedinCover: String = ""
    private var douyinCover: String = ""
    private var tiktokCover: String = ""

    /**
     * onSuccess receives only a non-empty URL. This is what lets the recursive caller make
     * progress without looping.
     */
    private fun requestSnapshotUrl(filePath: String, onSuccess: ((url: String) -> Unit)) {
        val param = mutableMapOf<String, RequestBody>()
        val srcFile = File(filePath)
        val requestBody: RequestBody =
            srcFile.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // The part name carries the file name so the multipart header gets a filename field
        param["file\"; filename=\"${URLEncoder.encode(srcFile.name, "utf-8")}"] = requestBody

        mActivity.sendRequest(
            false,
            onNext = {
                val url = it.toString()
                if (url.isEmpty()) {
                    // An empty response ends the chain here because onSuccess is never called.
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
            onSubscribe = { setCurrentDisposable(it) },
            mActivity.retrofit.create(PeldarelService::class.java).uploadMedia(
                PeldarelApplication.userInfoEntity.id, param
            )
        )
    }

    // Uploads each local cover image in turn (remote ones are kept as they are), then the media
    private fun uploadSnapshotUrl() {
        // Each branch fills exactly one empty cover field and calls this again, so the chain moves
        // through cctv, bili, linkedin, douyin and tiktok in that order. A field stays empty only
        // if the upload fails, and then no further call is made.
        when {
            saveContentData?.cctvCover.isNullOrEmpty().not() && cctvCover.isEmpty() -> {
                val url = saveContentData?.cctvCover ?: ""
                // The "http" prefix also matches "https". Such covers are already remote and are
                // reused without an upload.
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
                // Reached once every saved cover is either absent or copied into its field.
                uploadMediaResource()
            }
        }
    }
}
