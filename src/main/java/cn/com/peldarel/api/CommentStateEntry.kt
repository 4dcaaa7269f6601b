package cn.com.peldarel.api

import java.io.Serializable

/**
 * 评论状态变化，经 EventBus 通知评论列表刷新对应的一条
 */
data class CommentStateEntry(
    /**
     *评论id
     */
    var id: String,
    /**
     *是否已处理
     */
    var buttonState: Boolean,
    /**
     *变化类型：1 处理状态、3 删除回复（回复数减 num）、4 新增回复、5 从评论详情返回
     */
    var buttonType: Int,
    /**
     *平台：FACEBOOK、LINKEDIN、WEIBO、GOOGLE
     */
    var platform: String,
    /**
     *删除的回复数
     */
    var num: Int = 0,
    /**
     *回复总数
     */
    var total: Int = 0,
) : Serializable
