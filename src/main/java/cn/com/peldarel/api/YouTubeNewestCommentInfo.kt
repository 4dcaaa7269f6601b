package cn.com.peldarel.api

import java.io.Serializable

/**
 * YouTube 评论
 */
data class YouTubeNewestCommentInfo(
    /**
     *评论id
     */
    var id: String = "",
    /**
     *评论者头像
     */
    var authorProfileImageUrl: String = "",
    /**
     *评论者昵称
     */
    var authorDisplayName: String = "",
    /**
     *发布时间
     */
    var publishedAt: String = "",
    /**
     *评论内容
     */
    var textOriginal: String = "",
    /**
     *回复数
     */
    var totalReplyCount: Int = 0,
    /**
     *是否已处理
     */
    var isDeal: Boolean = false,
    /**
     *是否可以回复、删除
     */
    var enableInteraction: Boolean = false,
) : Serializable
