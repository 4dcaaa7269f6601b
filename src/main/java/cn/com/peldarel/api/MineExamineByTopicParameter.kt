package cn.com.peldarel.api

/**
 * 我提交审核的内容，按话题
 */
data class MineExamineByTopicParameter(
    /**
     *搜索文字
     */
    var content: String,
    /**
     *审核状态
     */
    var pushContentAuditStatus: String,
    var pageNo: Int,
    var pageSize: Int,
    /**
     *工作台id
     */
    var tenantId: String,
    /**
     *社交账号id，空为全部
     */
    var platformNickId: String,
    var userId: String?,
    /**
     *时间范围的结束；调用处开始、结束都传同一个时间列表
     */
    var endTime: ArrayList<String>,
    /**
     *时间范围的开始
     */
    var startTime: ArrayList<String>,
    /**
     *平台，空为全部
     */
    var pushContentType: String,
) : BaseParameter()
