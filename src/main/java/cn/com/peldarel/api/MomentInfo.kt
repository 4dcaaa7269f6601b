package cn.com.peldarel.api

import java.io.Serializable

/**
 * 群组动态
 */
data class MomentInfo(
    /**
     *动态id
     */
    var id: String = "",
    /**
     *发布人昵称
     */
    var memberNickname: String = "",
    /**
     *发布人头像
     */
    var memberAvatar: String = "",
    /**
     *当前用户是否已点赞
     */
    var isLike: Boolean = false,
    var likeCount: Int = 0,
    var commentCount: Int = 0,
) : Serializable
