package cn.com.peldarel.api

/**
 * 一条审核消息所指的内容
 */
data class ReviewPostListParameter(
    /**
     *消息id
     */
    var messageId: String,
) : BaseParameter()
