package cn.com.peldarel.api

import java.io.Serializable

/**
 *评论（Facebook、领英、微博）
 */
data class FacebookCommentListBean(
    /**
     *评论id
     */
    var id: String = "",
    /**
     *评论人名称
     */
    var name: String = "",
    /**
     *是否已处理
     */
    var isDeal: Boolean = false,
    /**
     *平台：FACEBOOK、LINKEDIN、WEIBO
     */
    var platformName: String = "",
) : Serializable
