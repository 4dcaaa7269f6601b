package cn.com.peldarel.api

/**
 * 群组动态列表
 * @param sort "-createdTime" 最新动态，"-latestReplyTime" 最新回复
 */
data class MomentListParameter(
    var groupId: String,
    var sort: String,
    var pageNo: Int,
    var pageSize: Int,
) : BaseParameter()
