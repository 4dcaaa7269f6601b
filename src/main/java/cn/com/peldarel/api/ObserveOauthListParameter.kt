package cn.com.peldarel.api

/**
 * 观察账号列表的查询条件
 */
data class ObserveOauthListParameter(
    /**
     *开始时间，如 "2023-01-01-00:00:00"
     */
    var startTime: String,
    /**
     *结束时间，如 "2023-01-07-23:59:59"
     */
    var endTime: String,
    /**
     *排序字段
     */
    var sort: String,
    /**
     *统计周期：day、week 等
     */
    var period: String,
    /**
     *平台类型（大写）
     */
    var platform: String,
) : BaseParameter()
