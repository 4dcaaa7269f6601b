package cn.com.peldarel.api

/**
 * 评论列表
 */
data class CommentListParameter(
    /**
     *平台：FACEBOOK、LINKEDIN、WEIBO；YouTube 列表不用
     */
    var platform: String,
    /**
     *筛选：null 全部，false 未处理，true 已处理
     */
    var isDeal: Boolean?,
    var pageNo: Int,
    var pageSize: Int,
) : BaseParameter()
