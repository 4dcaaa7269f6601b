package cn.com.peldarel.api

import java.io.Serializable

/**
 * 上传图片或视频的返回
 */
data class UploadEntity(
    /**
     *每个上传文件的结果，顺序与上传顺序一致
     */
    var success: ArrayList<UploadMediaResultInfo>? = null,
) : BaseEntity(), Serializable {
    /**
     * 第一个文件上传后的地址，上传封面时作为其地址读取
     */
    override fun toString() = success?.firstOrNull()?.url ?: ""
}
