package cn.com.peldarel.api

import java.io.Serializable

/**
 * 邀请加入群组的链接
 */
data class GroupInviteEntity(
    var data: String = "",
) : BaseEntity(), Serializable
