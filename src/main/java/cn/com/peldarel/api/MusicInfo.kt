package cn.com.peldarel.api

import java.io.Serializable

/**
 * 交给播放器播放的音频
 */
data class MusicInfo(
    var audioInfo: AudioInfoEntry?,
) : Serializable
