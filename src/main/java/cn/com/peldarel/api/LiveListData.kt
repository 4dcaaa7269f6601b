package cn.com.peldarel.api

import java.io.Serializable

/**
 *直播列表
 */
data class LiveListData(
    var list: ArrayList<LiveInfoEntry> = arrayListOf(),
) : Serializable
