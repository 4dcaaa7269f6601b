package cn.com.peldarel.api

import java.io.Serializable

/**
 *音频信息
 */
data class AudioInfoEntry(
    /**
     *音频id
     */
    var id: String = "",
    /**
     *频道类型："1" 播客音频
     */
    var channelType: String = "",
    /**
     *节目id（播放记录、收藏列表中的音频以此为键）
     */
    var itemId: String = "",
    var userId: String = "",
    var title: String = "",
    /**
     *音频地址
     */
    var resourceUrl: String? = null,
    var channelId: String = "",
    var channelTitle: String = "",
    /**
     *频道封面（收藏列表中为 channelImage）
     */
    var channelCover: String = "",
    var channelImage: String = "",
    var createdTime: String = "",
    /**
     *时长，毫秒
     */
    var duration: Int = 0,
    /**
     *已播放到的位置，毫秒
     */
    var recordTime: String = "",
    /**
     *下载后的本地路径
     */
    var downloadPath: String = "",
    /**
     *是否已收藏："1" 已收藏
     */
    var isCollect: String = "",
) : Serializable
