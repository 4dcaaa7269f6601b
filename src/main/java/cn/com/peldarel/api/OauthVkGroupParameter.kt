package cn.com.peldarel.api

import java.io.Serializable

/**
 * 要授权的 VK 社区
 */
data class OauthVkGroupParameter(
    /**
     *社区id
     */
    var uuid: String,
    var username: String,
    var nickname: String,
    /**
     *平台类型，固定为 "VK"
     */
    var oauthType: String,
    var avatar: String,
    var cover: String,
) : Serializable
