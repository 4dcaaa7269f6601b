package cn.com.peldarel.api

import java.io.Serializable

/**
 *音频播放记录列表，按 itemId 存入已播放记录
 */
data class AudioPlayStateListEntry(
    var data: AudioInfoListData = AudioInfoListData(),
) : BaseEntity(), Serializable
