package cn.com.peldarel.api

/**
 * 发布前准备（锁定发布额度）
 */
data class PublishPushContentPrepareParameter(
    /**
     *要发布的社交账号id
     */
    var platformList: MutableList<String>,
    /**
     *团队id，个人工作台为 "false"
     */
    var teamId: String,
    var accountId: String?,
    /**
     *发布类型：定时发布为 "schedule"，否则为空
     */
    var pushType: String,
    /**
     *定时发布时间
     */
    var publishDate: ArrayList<String>,
    /**
     *本地内容id
     */
    var contentId: String,
) : BaseParameter()
