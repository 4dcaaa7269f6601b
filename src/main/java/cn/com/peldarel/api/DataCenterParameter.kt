package cn.com.peldarel.api

/**
 * 数据中心"我的社交号"的查询条件
 */
data class DataCenterParameter(
    /**
     *开始时间，如 "2023-01-01-00:00:00"
     */
    var startTime: String,
    /**
     *结束时间，如 "2023-01-07-23:59:59"
     */
    var endTime: String,
    /**
     *统计周期：day、week、days_28
     */
    var period: String,
    /**
     *平台类型（大写），"" 为全部平台
     */
    var platform: String = "",
    /**
     *排序字段：createdTime、fansCount、fansGrowth、postCount、engagement
     */
    var sort: String = "createdTime",
) : BaseParameter()
