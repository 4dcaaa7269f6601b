package cn.com.peldarel.api

import java.io.Serializable

/**
 *平台及其已连接的社交账号
 */
data class TeamWithSocialAccountMembersPlatformInfoEntity(
    /**
     *平台名称
     */
    var name: String,
    /**
     *已连接的社交账号
     */
    var oauthUserList: ArrayList<TeamWithSocialAccountPlatformInfoEntity>?,
) : Serializable
