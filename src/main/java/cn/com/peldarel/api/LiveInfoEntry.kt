package cn.com.peldarel.api

import java.io.Serializable

/**
 * 直播
 */
data class LiveInfoEntry(
    var id: String = "",
    /**
     *主播的用户id
     */
    var userId: String = "",
    var title: String = "",
    /**
     *主播昵称
     */
    var userName: String = "",
    var cover: String = "",
    /**
     *主播头像
     */
    var avatar: String = "",
    /**
     *0 未开始、1 直播中、2 已结束、3 回放
     */
    var status: Int = 0,
) : Serializable
