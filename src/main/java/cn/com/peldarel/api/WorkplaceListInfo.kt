package cn.com.peldarel.api

import java.io.Serializable

/**
 *工作台
 */
data class WorkplaceListInfo(
    /**
     *工作台id
     */
    var id: String,
    /**
     *工作台名称
     */
    var name: String,
    /**
     *创建者id
     */
    var createUserId: String,
    /**
     *团队id
     */
    var teamId: String,
    /**
     *是否为分组标题
     */
    var showTag: Boolean = false,
    /**
     *类型：0 分组标题、1 个人工作台、2 团队工作台
     */
    var workspaceType: Int = 2,
    /**
     *工作台头像
     */
    var workspaceHeaderPortrait: String = "",
    /**
     *是否为受邀加入的团队
     */
    var invitee: Boolean = false,
) : Serializable
