package cn.com.peldarel.event

import java.io.Serializable

/**
 * 筛选页选定的条件：团队、成员、平台、账号、起止日期（yyyy-MM-dd）和发布状态名称；空为不限
 */
data class ConditionEventEntity(
    var teamId: String = "",
    var memberId: String = "",
    var platform: String = "",
    var oAuthId: String = "",
    var startTime: String = "",
    var endTime: String = "",
    var status: String = "",
) : Serializable
