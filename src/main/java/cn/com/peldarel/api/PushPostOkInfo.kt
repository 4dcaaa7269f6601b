package cn.com.peldarel.api

import java.io.Serializable

/**
 * 一个账号发布成功后的内容
 */
data class PushPostOkInfo(
    /**
     *社交账号id
     */
    var socialAccountId: String = "",
    /**
     *发布内容id
     */
    var pushContentId: String = "",
) : Serializable
