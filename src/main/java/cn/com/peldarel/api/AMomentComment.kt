package cn.com.peldarel.api

import java.io.Serializable

/**
 * 回复动态或评论时传给回复页的目标（intent extra "momentCommentData"）
 */
data class AMomentComment(
    /**
     *被回复对象的id：动态id或评论id
     */
    var targetId: String,
    /**
     *被回复人的昵称，回复动态时为空
     */
    var targetNickname: String,
    /**
     *被回复对象的类型："moment" 动态、"comment" 评论
     */
    var targetType: String,
) : Serializable
