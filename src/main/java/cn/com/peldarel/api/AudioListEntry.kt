package cn.com.peldarel.api

import java.io.Serializable

/**
 *音频列表（关注专辑的最新节目）
 */
data class AudioListEntry(
    var data: AudioInfoListData = AudioInfoListData(),
) : BaseEntity(), Serializable
