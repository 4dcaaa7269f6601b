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
    /**
     *评论内容
     */
    var message: String = "",
    var createdTime: String = "",
    /**
     *所回复的评论id，评论本身为空
     */
    var parentId: String = "",
    /**
     *回复所带的图片、GIF 地址
     */
    var photoPath: String = "",
    var gifPath: String = "",
    /**
     *账号是否已点赞
     */
    var isLike: Boolean = false,
    /**
     *是否已隐藏（Facebook）
     */
    var isHidden: Boolean = false,
    /**
     *回复数
     */
    var replyCount: Int = 0,
) : Serializable
