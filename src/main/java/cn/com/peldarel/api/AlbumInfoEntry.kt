package cn.com.peldarel.api

import java.io.Serializable

/**
 *记录一条音频的播放状态后返回的音频
 */
data class AlbumInfoEntry(
    var data: AudioInfoEntry = AudioInfoEntry(),
) : BaseEntity(), Serializable
