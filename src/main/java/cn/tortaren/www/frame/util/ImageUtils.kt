/*
 * Wraps PictureSelector so an AppCompatActivity can pick, preview and read local media. The two
 * pickers first ask XXPermissions for camera, microphone and media permissions, chosen by SDK
 * level. They open a configured gallery only when every permission is granted, and they hand the
 * chosen LocalMedia list to the caller's onResult. A partial grant shows a toast, while a denial
 * or a cancel ends with no callback. previewImage skips the permission step and opens a
 * full-screen preview of a given list, and getLocalVideoBitmap grabs one frame of a video file as
 * a Bitmap.
 */
package cn.tortaren.www.frame.util

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.R
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureParameterStyle
import com.luck.picture.lib.style.PictureWindowAnimationStyle

/**
 * @Description PictureSelector 工具类
 */
fun AppCompatActivity.chooseImageOrVideoToPhoto(
    mimeType: Int, maxSelectNum: Int = 1, maxSelectVideoNum: Int = maxSelectNum, maxVideoTime: Int = 0,
    isOpenRoundCrop: Boolean = false, selectData: List<LocalMedia>? = null, isShowDiyRatioBottomControl: Boolean = false,
    isEnableCrop: Boolean = false, isCamera: Boolean = true,
    isPreviewImage: Boolean = true, maxFileSize: Float = 300f,
    onResult: (List<LocalMedia>) -> Unit
) {
    // Both branches ask for camera and audio; from API 33 (TIRAMISU) the READ_MEDIA_* permissions
    // take the place of the external-storage pair.
    XXPermissions.with(this).apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission(
                Permission.CAMERA, Permission.RECORD_AUDIO, Permission.READ_MEDIA_IMAGES,
                Permission.READ_MEDIA_AUDIO, Permission.READ_MEDIA_VIDEO
            )
        } else {
            permission(
                Permission.CAMERA, Permission.RECORD_AUDIO, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE
            )
        }
    }.request(object : OnPermissionCallback {
        // 这里的 permissions 是允许权限的集合
        override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
            // all is true only when every requested permission was granted; a grant that leaves
            // any out falls through to the toast below, so the gallery never opens with partial
            // access.
            if (all) {
                // SINGLE mode is chosen only for video with maxSelectVideoNum 1 or image with
                // maxSelectNum 1; ofImage with maxSelectNum 3 gives MULTIPLE, and any other
                // mimeType is always MULTIPLE. maxSelectVideoNum defaults to maxSelectNum, a null
                // selectData becomes an empty list, and the circle-crop flag turns the crop frame
                // and grid off.
                PictureSelector.create(this@chooseImageOrVideoToPhoto)
                    .openGallery(mimeType)
                    .maxSelectNum(maxSelectNum)
                    .circleDimmedLayer(isOpenRoundCrop)// 是否圆形裁剪
                    .showCropFrame(isOpenRoundCrop.not())// 是否显示裁剪矩形边框(圆形裁剪时建议设为false)
                    .showCropGrid(isOpenRoundCrop.not())// 是否显示裁剪矩形网格(圆形裁剪时建议设为false)
                    .setCircleStrokeWidth(2)// 圆形裁剪边框粗细
                    .isPageStrategy(false)
                    .selectionMode(
                        if ((mimeType == PictureMimeType.ofVideo() && maxSelectVideoNum == 1) || (mimeType == PictureMimeType.ofImage() && maxSelectNum == 1)
                        )PictureConfig.SINGLE else PictureConfig.MULTIPLE // 单选/多选模式
                    )
                    .maxVideoSelectNum(maxSelectVideoNum)// 视频最大选择数量
                    .recordVideoSecond(maxVideoTime)
                    .videoMinSecond(3)
                    .recordVideoMinSecond(3)
                    .isSingleDirectReturn(true)
                    .isGif(true)
                    .isMultipleSkipCrop(true)
                    .isMaxSelectEnabledMask(true)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .isMultipleRecyclerAnimation(true)
                    .freeStyleCropEnabled(true)
                    .hideBottomControls(!isShowDiyRatioBottomControl)// 设置最底下的自定义比例操作栏是否可以编辑比例
                    .isEnableCrop(isEnableCrop)// 是否裁剪
                    .isCamera(isCamera)
                    .isPreviewImage(isPreviewImage)
                    .isDragFrame(true)// 是否可拖动裁剪框
                    .isPreviewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .isCompress(true)// 是否压缩 true or false
                    .isAutomaticTitleRecyclerTop(true)
                    .minimumCompressSize(3072)// 小于3072kb的图片不压缩
                    .queryMaxFileSize(maxFileSize)
                    .compressQuality(50)// 压缩质量
                    .compressFocusAlpha(false)
                    .cutOutQuality(100)// 裁剪压缩质量
                    .rotateEnabled(false) // 裁剪是否可旋转图片
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                    .selectionData(selectData ?: ArrayList())
                    .theme(R.style.picture_WeChat_style)
                    .isWeChatStyle(true)
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: MutableList<LocalMedia>) {
                            // The picker's list reaches the caller unchanged; this is the only
                            // path that invokes onResult.
                            onResult.invoke(result)
                        }

                        // Cancelling leaves onResult uncalled, so callers get no signal that the
                        // picker closed empty.
                        override fun onCancel() {

                        }
                    })
            } else {
                showToast("权限未全部开启，请前往设置界面手动开启权限后使用")
            }
        }

        // A denial does nothing, not even the toast shown for a partial grant.
        override fun onDenied(permissions: MutableList<String>, never: Boolean) {}
    })
}

/**
 * 预览图片
 */
fun AppCompatActivity.previewImage(position: Int, data: List<LocalMedia>, isNotPreviewDownload: Boolean = true, isShowEditView: Boolean = false) {
    // No permission request here; position indexes into data and picks the item the preview opens
    // on, and isNotPreviewDownload defaults to true.
    PictureSelector.create(this)
        .setPictureStyle(PictureParameterStyle.ofNewStyle())
        .isNotPreviewDownload(isNotPreviewDownload) // 预览图片长按是否可以下载
        .imageEngine(GlideEngine.createGlideEngine())
        .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(R.anim.picture_anim_up_in,R.anim.picture_anim_exit)) // 自定义动画
        .openExternalPreview(position, data)
}


/**
 * Single-image variant that always crops and compresses like the generic picker, with a fixed 300
 * passed to queryMaxFileSize; aspectRatio is read as "width:height".
 */
fun AppCompatActivity.chooseImageToPhoto(aspectRatio: String?, hideBottomControls: Boolean = true, onResult: (List<LocalMedia>) -> Unit) {
    XXPermissions.with(this).apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission(
                Permission.CAMERA, Permission.RECORD_AUDIO, Permission.READ_MEDIA_IMAGES,
                Permission.READ_MEDIA_AUDIO, Permission.READ_MEDIA_VIDEO
            )
        } else {
            permission(
                Permission.CAMERA, Permission.RECORD_AUDIO, Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE
            )
        }
    }.request(object : OnPermissionCallback {
        // 这里的 permissions 是允许权限的集合
        override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
            if (all) {
                // aspectRatio "16:9" gives withAspectRatio(16, 9) and a fixed crop frame, and null
                // or "" gives (0, 0) with a draggable frame. A non-empty value without a colon,
                // such as "169", gives (0, 0) yet still disables dragging. Both sides must parse
                // as Int, or toInt throws inside this callback.
                PictureSelector.create(this@chooseImageToPhoto)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .isPageStrategy(false)
                    .selectionMode(PictureConfig.SINGLE)
                    .isMultipleSkipCrop(true)
                    .isMaxSelectEnabledMask(true)
                    .imageEngine(GlideEngine.createGlideEngine())
                    .isMultipleRecyclerAnimation(true)
                    .freeStyleCropEnabled(true)
                    .isEnableCrop(true)
                    .isDragFrame(aspectRatio.isNullOrEmpty())// 是否可拖动裁剪框
                    .isPreviewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .isCompress(true)// 是否压缩 true or false
                    .isAutomaticTitleRecyclerTop(true)
                    .minimumCompressSize(3072)// 小于3072kb的图片不压缩
                    .queryMaxFileSize(300f)
                    .compressQuality(50)// 压缩质量
                    .compressFocusAlpha(false)
                    .cutOutQuality(100)// 裁剪压缩质量
                    .rotateEnabled(false) // 裁剪是否可旋转图片
                    .scaleEnabled(true)// 裁剪是否可放大缩小图片
                    .hideBottomControls(hideBottomControls)
                    .withAspectRatio(if(!aspectRatio.isNullOrEmpty()&&aspectRatio.contains(":")) aspectRatio.split(":")[0].toInt() else 0, if(!aspectRatio.isNullOrEmpty()&&aspectRatio.contains(":")) aspectRatio.split(":")[1].toInt() else 0)
                    .theme(R.style.picture_WeChat_style)
                    .isWeChatStyle(true)
                    .isSingleDirectReturn(true)
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(result: MutableList<LocalMedia>) {
                            onResult.invoke(result)
                        }

                        override fun onCancel() {

                        }
                    })
            } else {
                showToast("权限未全部开启，请前往设置界面手动开启权限后使用")
            }
        }

        override fun onDenied(permissions: MutableList<String>, never: Boolean) {}
    })
}

/**
 * 本地视频第 [second] 秒的画面，用作缩略图；读不到时为 null
 */
fun String.getLocalVideoBitmap(second: Long): Bitmap? {
    val retriever = MediaMetadataRetriever()
    return try {
        // setDataSource throws IllegalArgumentException, a RuntimeException, for a path it cannot
        // open, and the catch turns that into null.
        retriever.setDataSource(this)
        // getFrameAtTime takes microseconds, so seconds are scaled by a million: second 3 asks for
        // 3,000,000 µs. OPTION_CLOSEST_SYNC returns the sync frame nearest that time, not
        // necessarily the exact frame, and the call may itself return null.
        retriever.getFrameAtTime(second * 1000 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
    } catch (e: RuntimeException) {
        null
    } finally {
        // finally releases the retriever on both paths, and runCatching keeps a failing release
        // from replacing the returned frame or null.
        runCatching { retriever.release() }
    }
}
