package cn.com.peldarel.api

/**
 * 一个账号的数据分析请求：账号、时间段（含两端，yyyy-MM-dd）
 */
data class OauthChartParameter(
    /**
     *自己的账号为授权账号 id，观测账号为其 uuid
     */
    var oauthId: String,
    /**
     *平台（大写），如 TWITTER、WEIBO
     */
    var platform: String,
    /**
     *是否观测账号
     */
    var isObserve: Boolean,
    var startTime: String,
    var endTime: String,
    /**
     *统计周期：day、week、days_28、days_30、customize
     */
    var period: String,
) : BaseParameter()
