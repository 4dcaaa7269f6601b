package cn.com.peldarel.api

/**
 * 我发布的内容。调用处只按位置传值，字段名参照 MineExamineParameter 取
 */
data class MineSendParameter(
    /**
     *搜索文字
     */
    var content: String,
    /**
     *平台，空为全部
     */
    var pushContentType: String,
    /**
     *社交账号id列表，空为全部
     */
    var platformNickIds: ArrayList<String>,
    /**
     *时间范围
     */
    var time: ArrayList<String>,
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
    var topicId: String,
    var postId: String,
    var tags: ArrayList<String>,
) : BaseParameter()
