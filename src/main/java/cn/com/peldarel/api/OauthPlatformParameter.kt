package cn.com.peldarel.api

/**
 * 以平台账号授权（VK 之外的平台）
 */
data class OauthPlatformParameter(
    /**
     *平台类型，如 "FACEBOOK"、"GOOGLE"、"LINKEDIN"
     */
    var oauthType: String,
    /**
     *平台上的账号
     */
    var username: String,
) : BaseParameter()
