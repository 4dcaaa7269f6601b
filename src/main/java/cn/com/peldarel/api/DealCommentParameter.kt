package cn.com.peldarel.api

/**
 * 标记评论为已处理（或未处理），可批量
 */
data class DealCommentParameter(
    var commentIds: List<String>,
    var isDeal: Boolean,
) : BaseParameter()
