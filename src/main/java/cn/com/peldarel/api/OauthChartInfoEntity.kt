package cn.com.peldarel.api

import java.io.Serializable

/**
 * 数据分析页的账号
 */
data class OauthChartInfoEntity(
    var data: OauthChartInfo? = null,
) : BaseEntity(), Serializable
