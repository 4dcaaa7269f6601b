package cn.com.peldarel.api

import java.io.Serializable

/**
 * YouTube 评论所在的帖子
 */
data class YouTubeCommentPostsEntry(
    var data: YouTubeCommentPostsInfo = YouTubeCommentPostsInfo(),
) : BaseEntity(), Serializable
