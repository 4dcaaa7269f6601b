package cn.com.peldarel.api

import java.io.Serializable

/**
 *直播主页：主播信息和一页直播
 */
data class LiveHomepageData(
    var userId: String = "",
    var nick: String = "",
    var avatar: String = "",
    /**
     *直播总数
     */
    var liveNum: Int = 0,
    var list: ArrayList<LiveInfoEntry> = arrayListOf(),
) : Serializable
