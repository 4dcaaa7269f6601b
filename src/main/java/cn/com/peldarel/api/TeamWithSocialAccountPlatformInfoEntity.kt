package cn.com.peldarel.api

import java.io.Serializable

/**
 *已连接的社交账号
 */
data class TeamWithSocialAccountPlatformInfoEntity(
    /**
     *社交账号id
     */
    var id: String,
    /**
     *社交账号昵称
     */
    var nickname: String = "",
    /**
     *平台上的账号 id（VK 为社群 id）
     */
    var openId: String = "",
) : Serializable
