package cn.com.peldarel.api

import java.io.Serializable

/**
 *团队成员及其平台
 */
data class TeamWithSocialAccountMembersInfoEntity(
    /**
     *成员用户id
     */
    var userId: String,
    /**
     *成员昵称
     */
    var nickname: String,
    /**
     *成员的平台及社交账号
     */
    var memberPlatform: ArrayList<TeamWithSocialAccountMembersPlatformInfoEntity>?,
    /**
     *账号是否被注销
     */
    var userDelete: Boolean = false,
) : Serializable
