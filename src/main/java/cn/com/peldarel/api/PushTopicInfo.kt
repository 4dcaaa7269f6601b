package cn.com.peldarel.api

import java.io.Serializable

/**
 * 话题
 */
data class PushTopicInfo(
    /**
     *话题id
     */
    var id: String = "",
) : Serializable
