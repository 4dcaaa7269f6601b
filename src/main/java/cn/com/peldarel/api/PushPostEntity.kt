package cn.com.peldarel.api

import java.io.Serializable

/**
 * 发布内容的返回
 */
data class PushPostEntity(
    /**
     *发布成功的账号及对应的内容id
     */
    var ok: ArrayList<PushPostOkInfo> = arrayListOf(),
) : BaseEntity(), Serializable
