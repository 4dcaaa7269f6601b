package cn.com.peldarel.api

/**
 * 我发布的内容，按话题。调用处只按位置传值，字段名参照 MineExamineByTopicParameter 取
 */
data class MineSendByTopicParameter(
    /**
     *搜索文字
     */
    var content: String,
    /**
     *平台，空为全部
     */
    var pushContentType: String,
    /**
     *时间范围的开始；调用处开始、结束都传同一个时间列表
     */
    var startTime: ArrayList<String>,
    /**
     *时间范围的结束
     */
    var endTime: ArrayList<String>,
    /**
     *发布状态
     */
    var pushStatus: String,
    var pageNo: Int,
    var pageSize: Int,
    var userId: String,
    /**
     *发布状态（调用处与 pushStatus 传同一个值）
     */
    var pushContentStatus: String,
    /**
     *工作台id
     */
    var tenantId: String,
    /**
     *社交账号id，空为全部
     */
    var platformNickId: String,
) : BaseParameter()
