package cn.com.peldarel.api

/**
 * 创建话题
 */
data class PushTopicParameter(
    /**
     *话题标题
     */
    var title: String,
    /**
     *是否需要审核（不能一键发布时为 true）
     */
    var needAudit: Boolean,
    /**
     *是否全部为定时发布
     */
    var allSchedule: Boolean,
) : BaseParameter()
