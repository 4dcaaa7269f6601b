package cn.com.peldarel.api

import java.io.Serializable

/**
 * 动态的一条评论（或评论的回复）
 */
data class GroupCommentInfo(
    /**
     *评论id
     */
    var id: String = "",
    /**
     *评论人头像
     */
    var memberAvatar: String = "",
    /**
     *评论人昵称
     */
    var memberNickname: String = "",
    var createdTime: String = "",
    /**
     *评论内容（html）
     */
    var content: String = "",
    var likeCount: Int = 0,
    /**
     *回复数
     */
    var commentCount: Int = 0,
    /**
     *当前用户是否已点赞
     */
    var isLike: Boolean = false,
    /**
     *当前用户能否删除
     */
    var enableDelete: Boolean = false,
    /**
     *回复列表；服务端可能返回 null，适配器会补成空列表
     */
    var replies: ArrayList<GroupCommentInfo> = arrayListOf(),
) : Serializable
