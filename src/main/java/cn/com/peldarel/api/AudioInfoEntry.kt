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
) : Serializable
