/*
 * Posts to a VK wall through the SDK's ApiCommand. onExecute refuses when not logged in, then
 * uploads each Uri one after another as a photo or a video. It joins the returned attachment
 * strings with commas and sends wall.post, returning post_id. A photo takes three calls (an upload
 * server, the file POST, then photos.saveWallPhoto); a video takes two (video.save for the upload
 * url, then the file POST). If any call throws, the exception leaves onExecute and wall.post is
 * never sent.
 */
package cn.com.peldarel.vk

import android.net.Uri
import com.vk.api.sdk.VK
import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.VKHttpPostCall
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.exceptions.VKApiCodes
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.sdk.internal.ApiCommand
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * 发布到 VK 墙（wall.post）：先把图片或视频上传到墙，再带附件发布，结果为帖子 id
 *
 * @param ownerId 墙的所有者，社群为负的社群 id
 * @param postType 1 为图片，0 为视频，-1 为纯文字
 * @param publishDate 定时发布的 Unix 时间（秒），0 为立即发布
 */
class VKWallPostCommand(
    private val message: String,
    private val uris: List<Uri>,
    private val ownerId: Int,
    private val friendsOnly: Boolean,
    private val fromGroup: Boolean,
    private val postType: Int,
    private val publishDate: Int
) : ApiCommand<Int>() {

    override fun onExecute(manager: VKApiManager): Int {
        // 未登录时没有 access_token，VK 以授权失败拒绝，不必发出请求
        if (!VK.isLoggedIn()) {
            val msg = "User authorization failed: no access_token passed."
            throw VKApiExecutionException(VKApiCodes.CODE_AUTHORIZATION_FAILED, "wall.post", false, msg, null, emptyList(), msg)
        }
        // Any postType other than 1 or 0, such as -1, sends text only and ignores uris.
        val attachments = when (postType) {
            1 -> uris.map { uploadPhoto(manager, it) }
            0 -> uris.map { uploadVideo(manager, it) }
            else -> emptyList()
        }
        val call = VKMethodCall.Builder()
            .method("wall.post")
            .args("owner_id", ownerId)
            .args("friends_only", if (friendsOnly) 1 else 0)
            .args("from_group", if (fromGroup) 1 else 0)
            .args("message", message)
            .version(manager.config.version)
        // Example: "photo-123_456,photo-123_457". With no attachments the argument is left out
        // entirely.
        if (attachments.isNotEmpty()) call.args("attachments", attachments.joinToString(","))
        // A publishDate of 0 or less omits the argument, so the post goes out at once.
        if (publishDate > 0) call.args("publish_date", publishDate)
        return manager.execute(call.build(), VKApiResponseParser {
            JSONObject(it).getJSONObject("response").getInt("post_id")
        })
    }

    /**
     * 上传一张图片到墙，返回附件 "photo{owner_id}_{id}"
     */
    private fun uploadPhoto(manager: VKApiManager, uri: Uri): String {
        val server = manager.execute(method("photos.getWallUploadServer", manager).build(), VKApiResponseParser {
            JSONObject(it).getJSONObject("response").getString("upload_url")
        })
        // Five-minute timeout and three retries per image. The server, photo and hash fields of
        // the response are passed unchanged to photos.saveWallPhoto.
        val upload = manager.execute(
            VKHttpPostCall.Builder().url(server).args("photo", uri, "image.jpg")
                .timeout(TimeUnit.MINUTES.toMillis(5)).retryCount(3).build(), null,
            VKApiResponseParser { JSONObject(it) })
        return manager.execute(
            method("photos.saveWallPhoto", manager)
                .args("server", upload.getString("server"))
                .args("photo", upload.getString("photo"))
                .args("hash", upload.getString("hash")).build(),
            VKApiResponseParser {
                // photos.saveWallPhoto answers with an array, and the attachment is built from its
                // first element.
                val photo = JSONObject(it).getJSONArray("response").getJSONObject(0)
                "photo${photo.getInt("owner_id")}_${photo.getInt("id")}"
            })
    }

    /**
     * 上传视频，返回附件 "video{owner_id}_{video_id}"
     */
    private fun uploadVideo(manager: VKApiManager, uri: Uri): String {
        val save = manager.execute(method("video.save", manager).args("wallpost", 0).build(), VKApiResponseParser {
            JSONObject(it).getJSONObject("response")
        })
        // The upload's response is not used; the attachment comes from the owner_id and video_id
        // that video.save returned before the file was sent.
        manager.execute(
            VKHttpPostCall.Builder().url(save.getString("upload_url")).args("video_file", uri, "video.mp4")
                .timeout(TimeUnit.MINUTES.toMillis(30)).retryCount(3).build(), null,
            VKApiResponseParser { JSONObject(it) })
        return "video${save.getInt("owner_id")}_${save.getInt("video_id")}"
    }

    /**
     * 社群的墙需要 group_id
     */
    private fun method(name: String, manager: VKApiManager) = VKMethodCall.Builder().method(name)
        .version(manager.config.version).apply { if (ownerId < 0) args("group_id", -ownerId) }
}
