package cn.com.peldarel.api

/**
 * 点赞 / 取消点赞
 */
data class GroupDoLikeParameter(
    var targetId: String,
    /**
     *对象类型："comment" 评论、"moment" 动态
     */
    var targetType: String,
) : BaseParameter()
