package cn.com.peldarel.api

import java.io.Serializable

/**
 * 数据分析页的账号
 */
data class OauthChartInfo(
    var id: String = "",
    var nickname: String = "",
    var avatar: String = "",
    /**
     *平台（大写）
     */
    var source: String = "",
    /**
     *授权（开始统计）的日期，yyyy-MM-dd
     */
    var updated: String = "",
    /**
     *bilibili：是否已能取到视频数据
     */
    var isBilibiliEnable: Boolean = true,
) : Serializable
