package cn.com.peldarel.api

import java.io.Serializable

/**
 * 动态的评论列表；列表在顶层的 list 字段，不在 data 里
 */
data class GroupCommentEntity(
    var list: ArrayList<GroupCommentInfo> = arrayListOf(),
) : BaseEntity(), Serializable
