package cn.com.peldarel.api

/**
 * 回复评论
 */
data class PostCommentParameter(
    /**
     *被回复的评论id
     */
    var commentId: String,
    /**
     *回复内容
     */
    var message: String,
    /**
     *父评论id
     */
    var parentId: String,
    /**
     *平台类型
     */
    var type: String,
    /**
     *是否同时标记为已处理
     */
    var isDeal: Boolean,
    /**
     *是否隐藏
     */
    var isHidden: Boolean,
    /**
     *图片地址
     */
    var photoPath: String,
    /**
     *GIF 地址
     */
    var gifPath: String,
) : BaseParameter()
