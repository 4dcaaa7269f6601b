/*
 * Carries one team's details as a Serializable data class, from its creator and status flags to
 * its package quota and its member, content and connected-account counts.
 */
package cn.com.peldarel.api

import java.io.Serializable

/**
 * Only expiredDate, createUserNickname, createdTime and the four counts have defaults, empty or
 * zero; every other field must be given.
 */
data class TeamInfoEntity(
    /**
     *id
     */
    var id: String,
    /**
     *团队名称
     */
    var teamName: String,
    /**
     *创建者id
     */
    var createUserId: String,
    /**
     *是否已冻结: true-是、false-否
     */
    var frozen: Boolean,
    /**
     *开通套餐订单
     */
    var packageQuota: PackageQuota,
    /**
     *选中团队:true-选中,false-没有选中
     */
    var isSelect: Boolean,
    /**
     *套餐到期时间
     */
    var expiredDate: String = "",
    /**
     *是否禁用：false-正常 true-禁用
     */
    var disabled: Boolean,
    /**
     *创建人昵称
     */
    var createUserNickname: String = "",
    /**
     *创建时间
     */
    var createdTime: String = "",


    /**
     *推送内容数量
     */
    val pushContentCount: Int = 0,
    /**
     *团队成员数
     */
    val memberCount: Int = 0,
    /**
     *已连接账号数
     */
    val oauthUserCount: Int = 0,
    /**
     *最大成员数
     */
    val maxMemberCount: Int = 0,
) : Serializable
