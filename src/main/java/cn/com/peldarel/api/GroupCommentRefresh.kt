package cn.com.peldarel.api

import java.io.Serializable

/**
 * 动态详情页评论列表的刷新事件（EventBus）
 */
data class GroupCommentRefresh(
    /**
     *"1" 新评论、"2" 新回复、"3" 删除评论、"4" 删除回复
     */
    var type: String,
    /**
     *回复在父评论 replies 中的位置
     */
    var position: Int,
    /**
     *父评论在评论列表中的位置
     */
    var momentPosition: Int,
    /**
     *新增或删除的评论，删除回复时为 null
     */
    var data: GroupCommentInfo?,
) : Serializable
