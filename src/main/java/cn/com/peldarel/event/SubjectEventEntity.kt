package cn.com.peldarel.event

import java.io.Serializable

/**
 * 话题编辑页返回的话题
 */
data class SubjectEventEntity(
    var subject: String = "",
) : Serializable
