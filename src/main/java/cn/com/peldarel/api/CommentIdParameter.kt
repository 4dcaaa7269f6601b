package cn.com.peldarel.api

/**
 * 对一条评论的操作：详情、点赞、取消点赞、隐藏、删除
 */
data class CommentIdParameter(
    var commentId: String,
) : BaseParameter()
