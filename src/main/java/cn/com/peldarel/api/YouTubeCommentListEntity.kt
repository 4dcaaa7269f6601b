package cn.com.peldarel.api

import java.io.Serializable

/**
 * YouTube 评论列表；评论详情时第一条为评论，其后为回复
 */
data class YouTubeCommentListEntity(
    var list: ArrayList<YouTubeNewestCommentInfo> = arrayListOf(),
    /**
     *当前工作台是否有已授权的 YouTube 账号
     */
    var authorized: Boolean = true,
) : BaseEntity(), Serializable
