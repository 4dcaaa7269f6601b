/*
 * Builds and posts a moment. The view supplies the trimmed text, the group id and the activity,
 * and the presenter keeps the picked media and an isSending flag. When there is no media, a tap on
 * sendView posts the text at once. Otherwise it first uploads every file, plus an optional video
 * cover, in one multipart request. Results come back in part order, so they are matched to
 * mediaList by index, and failed images are marked through imgExamineErrorPosition.
 */
package cn.com.peldarel.index.fragment.moment.send

import android.graphics.Bitmap
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.R
import cn.com.peldarel.api.EmptyEntity
import cn.com.peldarel.api.PeldarelService
import cn.com.peldarel.api.SendMomentParameter
import cn.com.peldarel.api.UploadEntity
import cn.com.peldarel.api.UploadMomentMediaObjInfoEntity
import cn.tortaren.www.frame.api.sendRequest
import cn.tortaren.www.frame.ui.contract.BaseContract
import cn.tortaren.www.frame.util.getLocalVideoBitmap
import cn.tortaren.www.frame.util.showToast
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.net.URLEncoder

class SendMomentActivityContract {

    interface SendMomentActivityView : BaseContract.BaseView {
        val mActivity: SendMomentActivity

        /**
         * 输入的正文（去掉首尾空白）
         */
        val mContent: String

        /**
         * 发到的群组
         */
        val groupId: String

        /**
         * 图片、视频有变化时刷新九宫格
         */
        fun refreshResource()
    }

    /**
     * 发动态：先把图片或视频（及视频封面）一次上传，再带上地址发布；有图片上传失败时标出并停止
     */
    class SendMomentActivityPresenter(val v: SendMomentActivityView) : BaseContract.BasePresenter<SendMomentActivityView>(v) {

        /**
         * 已选的图片（最多 9 张）或一个视频
         */
        val mediaList = mutableListOf<LocalMedia>()

        /**
         * Blocks a second send while an upload or post is in flight. Each upload failure branch
         * clears it, and so does the last callback of sendMoment.
         */
        private var isSending = false

        override fun onCreateView() {
            v.mActivity.findViewById<AppCompatTextView>(R.id.sendView).setOnClickListener(this)
            // Runs once at setup, so the button starts disabled at half alpha when there is no
            // text and no media.
            setSendViewIsEnabled()
        }

        /**
         * 有正文或图片、视频时发布按钮可用
         */
        fun setSendViewIsEnabled() {
            val enabled = v.mContent.isNotEmpty() || mediaList.isNotEmpty()
            v.mActivity.findViewById<AppCompatTextView>(R.id.sendView).apply {
                isEnabled = enabled
                alpha = if (enabled) 1f else 0.5f
            }
        }

        override fun onClick(view: View?) {
            if (view?.id == R.id.sendView) send()
        }

        private fun send() {
            if (v.mContent.isEmpty() && mediaList.isEmpty()) {
                showToast(v.mActivity, v.mActivity.getString(R.string.send_moment_empty))
                return
            }
            // This comes after the empty check, so an empty tap still shows the toast, while a
            // repeated tap during a request is dropped silently.
            if (isSending) return
            isSending = true
            if (mediaList.isEmpty()) sendMoment(arrayListOf()) else uploadMedia()
        }

        private fun uploadMedia() {
            // LinkedHashMap keeps insertion order: parts 0..n-1 are the media in mediaList order,
            // and the cover, if any, is the last part. The index matching below relies on this.
            val params = LinkedHashMap<String, RequestBody>()
            mediaList.forEachIndexed { index, media -> params.putFile(index, File(media.path ?: media.realPath)) }
            val video = mediaList.firstOrNull { PictureMimeType.isHasVideo(it.mimeType) }
            // 视频封面取第 1 秒的画面，跟在视频后一起上传
            val snapshot = video?.let { (it.path ?: it.realPath)?.getLocalVideoBitmap(1L) }?.let { bitmap ->
                File(v.mActivity.cacheDir, "moment_snapshot.jpg").also { file ->
                    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                }
            }
            // The cover takes index mediaList.size; for example, one video gives part 0 for the
            // video and part 1 for the cover.
            snapshot?.let { params.putFile(mediaList.size, it) }
            sendRequest(v.mActivity, false, {
                if (it is UploadEntity) {
                    val results = it.success.orEmpty()
                    // A result count that differs from the part count is treated as a failed
                    // upload, since the indexes would no longer line up with mediaList.
                    if (it.succ && it.code == 200 && results.size == params.size) {
                        v.mActivity.imgExamineErrorPosition.clear()
                        // take(mediaList.size) leaves out the cover result, and index i is the
                        // position in mediaList. For example, errors on results 2 and 5 mark the
                        // 3rd and 6th picture.
                        results.take(mediaList.size).forEachIndexed { index, result ->
                            if (!result.runtimeErrorInfo.isNullOrEmpty() || !result.errorInfo.isNullOrEmpty()) {
                                v.mActivity.imgExamineErrorPosition.add(index)
                            }
                        }
                        if (v.mActivity.imgExamineErrorPosition.isNotEmpty()) {
                            // Clearing isSending lets the user remove or replace the marked images
                            // and send again; refreshResource redraws the grid with the marks.
                            isSending = false
                            v.refreshResource()
                            showToast(v.mActivity, v.mActivity.getString(R.string.send_moment_upload_failed))
                        } else {
                            // With a cover, the last result is the cover upload, so its url
                            // becomes the cover of each VIDEO entry; without one, the cover is
                            // empty.
                            val snapshotUrl = if (snapshot != null) results.last().obj.url ?: "" else ""
                            sendMoment(ArrayList(results.take(mediaList.size).map { result ->
                                UploadMomentMediaObjInfoEntity(
                                    result.obj.url ?: result.url ?: "", result.obj.mediaType ?: "",
                                    result.obj.width ?: "", result.obj.height ?: "",
                                    if (result.obj.mediaType == "VIDEO") snapshotUrl else ""
                                )
                            }))
                        }
                    } else {
                        isSending = false
                        showToast(v.mActivity, it.msg.ifEmpty { v.mActivity.getString(R.string.send_moment_upload_failed) })
                    }
                }
            }, {
                // The last callback of this request is empty, so every failure path resets
                // isSending itself.
                isSending = false
                showToast(v.mActivity, v.mActivity.getString(R.string.send_moment_upload_failed))
            }, {}, v.getRequestInstance().create(PeldarelService::class.java).uploadMedia(PeldarelApplication.userInfoEntity.id, params))
        }

        /**
         * 文件作为 multipart 的一部分；序号放在文件名前，同名文件也不会重复
         */
        private fun LinkedHashMap<String, RequestBody>.putFile(index: Int, file: File) {
            // Used as a multipart part name, the key closes the quoted name and appends a
            // filename, so each part goes out under the field file. For example, index 3 and a.jpg
            // give the filename 3a.jpg.
            this["file\"; filename=\"" + URLEncoder.encode(index.toString() + file.name, "UTF-8")] =
                file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        }

        private fun sendMoment(resources: ArrayList<UploadMomentMediaObjInfoEntity>) {
            sendRequest(v.mActivity, false, {
                if (it is EmptyEntity) {
                    if (it.succ && it.code == 200) {
                        showToast(v.mActivity, v.mActivity.getString(R.string.send_moment_success))
                        EventBus.getDefault().post("sendMomentSuccess")
                        v.mActivity.finish()
                    } else {
                        showToast(v.mActivity, it.msg)
                    }
                }
            }, {
                showToast(v.mActivity, v.mActivity.getString(R.string.send_moment_failed))
            }, {
                // Cleared here rather than in the branches above, so both success and failure
                // re-enable sending.
                isSending = false
            }, v.getRequestInstance().create(PeldarelService::class.java).sendMoment(v.groupId, SendMomentParameter(v.mContent, resources)))
        }
    }
}
