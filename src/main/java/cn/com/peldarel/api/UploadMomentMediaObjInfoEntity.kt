package cn.com.peldarel.api

import java.io.Serializable

/**
 * 动态的图片或视频（上传后的地址和尺寸）
 */
data class UploadMomentMediaObjInfoEntity(
    var url: String = "",
    /**
     *"IMAGE" 图片、"VIDEO" 视频
     */
    var mediaType: String = "",
    var width: String = "",
    var height: String = "",
    /**
     *视频封面
     */
    var snapshotUrl: String = "",
) : Serializable
