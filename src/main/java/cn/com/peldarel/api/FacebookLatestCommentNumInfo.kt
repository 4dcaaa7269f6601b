package cn.com.peldarel.api

import java.io.Serializable

/**
 * 未读评论数
 */
data class FacebookLatestCommentNumInfo(
    var count: Int = 0,
) : Serializable
