package cn.com.peldarel.api

import java.io.Serializable

/**
 * 未读评论数；Facebook、领英、微博三个接口都返回这个结构
 */
data class FacebookLatestCommentNumEntity(
    var data: FacebookLatestCommentNumInfo = FacebookLatestCommentNumInfo(),
) : BaseEntity(), Serializable
