package cn.com.peldarel.api

/**
 * 评论动态或回复动态的评论
 */
data class GroupCommentParameter(
    /**
     *动态id或评论id
     */
    var targetId: String,
    /**
     *"moment" 动态、"comment" 评论
     */
    var targetType: String,
    var content: String,
) : BaseParameter()
