package cn.com.peldarel.api

import java.io.Serializable

/**
 *团队及其成员
 */
data class TeamWithSocialAccountInfoEntity(
    /**
     *是否选中
     */
    var isSelect: Boolean,
    /**
     *团队名称
     */
    var name: String,
    /**
     *是否已冻结
     */
    var frozen: Boolean,
    /**
     *团队id
     */
    var id: String,
    /**
     *团队成员
     */
    var members: ArrayList<TeamWithSocialAccountMembersInfoEntity>?,
) : Serializable
