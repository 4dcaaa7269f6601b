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
    /**
     *正文
     */
    var content: String = "",
    var createdTime: String = "",
    /**
     *最新回复时间，没有回复时同发布时间
     */
    var latestReplyTime: String = "",
    /**
     *图片（最多九张）或一个视频
     */
    var resources: ArrayList<UploadMomentMediaObjInfoEntity> = arrayListOf(),
    /**
     *当前用户能否删除（发布人或群组管理员）
     */
    var enableDelete: Boolean = false,
) : Serializable
