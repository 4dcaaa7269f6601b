package cn.com.peldarel.api

import java.io.Serializable

/**
 * YouTube 评论帖子的状态
 */
data class YouTubeCommentPostsInfo(
    /**
     *是否有新的评论
     */
    var refreshed: Boolean = false,
) : Serializable
