package cn.com.peldarel.api

import java.io.Serializable
import java.util.ArrayList

/**
 *团队成员列表
 */
data class TeamMemberEntity(

    /**
     *加入团队用户id
     */
    val id: String,

    /**
     *用户昵称
     */
    val nickname: String,

    /**
     *用户邮箱
     */
    val email: String,

    /**
     *邀请状态:*   PENDING：已发送邀请，待处理
     *  REJECTED：邀请已被拒绝
     *  ACCEPTED：邀请已接受
     */
    val invitationStatus: String,

    /**
     *团队信息
     */
    val team: TeamInfoEntity,


    /**
     *已连接账号信息
     */
    val oauthUserList: ArrayList<TeamWithSocialAccountPlatformInfoEntity>,

    /**
     *成员状态:PENDING,ACCEPTED
     */
    val status: String,

    /**
     *成员角色 0-管理员、1-普通成员、2-创建者
     */
    val teamRole: Int,

    /**
     *账号是否被禁止:true-被禁止
     */
    val disabled: Boolean,

    /**
     *账号是否被注销:
     */
    val userDelete: Boolean,

    /**
     *加入团队用户id
     */
    var userId: String,
    /**
     *团队成员平台信息和绑定的社交账号信息
     */
    var memberPlatform: ArrayList<TeamWithSocialAccountMembersPlatformInfoEntity>,
) : Serializable
