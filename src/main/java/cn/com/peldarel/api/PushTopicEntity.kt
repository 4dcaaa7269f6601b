package cn.com.peldarel.api

import java.io.Serializable

/**
 * 创建话题的返回
 */
data class PushTopicEntity(
    var data: PushTopicInfo = PushTopicInfo(),
) : BaseEntity(), Serializable
