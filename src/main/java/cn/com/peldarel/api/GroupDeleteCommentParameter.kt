package cn.com.peldarel.api

/**
 * 删除评论
 */
data class GroupDeleteCommentParameter(
    /**
     *评论id
     */
    var targetId: String,
) : BaseParameter()
