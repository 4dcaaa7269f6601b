package cn.com.peldarel.api

import java.io.Serializable

/**
 * 上传图片广场资源的返回
 */
data class UploadPicSquareResourceEntity(
    var data: ArrayList<UploadMediaResultInfo> = arrayListOf(),
) : BaseEntity(), Serializable
