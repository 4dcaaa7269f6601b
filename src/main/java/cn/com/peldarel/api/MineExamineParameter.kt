package cn.com.peldarel.api

/**
 * 我提交审核的内容
 */
data class MineExamineParameter(
    /**
     *搜索文字
     */
    var content: String,
    /**
     *时间范围的开始；调用处开始、结束都传同一个时间列表
     */
    var startTime: ArrayList<String>,
    /**
     *时间范围的结束
     */
    var endTime: ArrayList<String>,
    var pageNo: Int,
    var pageSize: Int,
    var userId: String?,
    /**
     *审核状态
     */
    var pushContentAuditStatus: String,
    /**
     *工作台id
     */
    var tenantId: String,
    /**
     *社交账号id，空为全部
     */
    var platformNickId: String,
    /**
     *平台，空为全部
     */
    var pushContentType: String,
) : BaseParameter()
