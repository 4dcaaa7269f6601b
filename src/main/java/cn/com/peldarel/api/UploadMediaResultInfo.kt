package cn.com.peldarel.api

import java.io.Serializable

/**
 * 一个文件的上传结果
 */
data class UploadMediaResultInfo(
    /**
     *内容审核未通过的原因
     */
    var errorInfo: ArrayList<String>? = null,
    /**
     *上传出错的信息
     */
    var runtimeErrorInfo: String? = null,
    /**
     *上传后的资源信息
     */
    var obj: UploadMediaObjInfoEntity = UploadMediaObjInfoEntity(),
    /**
     *上传后的地址
     */
    var url: String? = null,
) : Serializable
