package cn.com.peldarel.api

import java.io.Serializable

/**
 *音频列表（我的收藏、播放记录）
 */
data class AudioInfoListData(
    var list: ArrayList<AudioInfoEntry> = arrayListOf(),
) : Serializable
