package cn.com.peldarel.api

import java.io.Serializable

/**
 *文字审核结果
 */
data class CensorPushContentTextInfo(
    /**
     *审核不通过的说明
     */
    var censorInfos: ArrayList<String> = arrayListOf(),
    /**
     *审核通过的凭证，发布时带上
     */
    var contentCensorValidToken: String? = null,
) : Serializable
