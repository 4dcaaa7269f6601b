package cn.com.peldarel.api

import java.io.Serializable

/**
 * 新发的动态评论
 */
data class GroupCommentInfoEntity(
    var data: GroupCommentInfo = GroupCommentInfo(),
) : BaseEntity(), Serializable
