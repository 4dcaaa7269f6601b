package cn.com.peldarel.api

import java.io.Serializable

/**
 * 上传后的资源信息（包含云端地址）
 */
data class UploadMediaObjInfoEntity(
    /**
     *资源id
     */
    var id: String? = null,
    /**
     *上传者id
     */
    var userId: String? = null,
    /**
     *云端地址
     */
    var url: String? = null,
    /**
     *视频时长
     */
    var duration: String? = null,
    /**
     *文件名（上传时的本地文件名，去掉了 "-"）
     */
    var title: String? = null,
    /**
     *视频封面地址
     */
    var snapshotUrl: String? = null,
    var width: String? = null,
    /**
     *文件大小
     */
    var size: String? = null,
    /**
     *文件后缀
     */
    var suffix: String? = null,
    var md5: String? = null,
    /**
     *资源类型：IMAGE、VIDEO
     */
    var mediaType: String? = null,
    var height: String? = null,
    var createdTime: String? = null,
    var updatedTime: String? = null,
) : Serializable
