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
) : Serializable
