package cn.com.peldarel.event

import java.io.Serializable

/**
 * 哔哩哔哩发布信息：所选分区
 */
data class BiLiInfoEventEntity(
    /**
     *分区id
     */
    var classifyId: String = "",
    /**
     *分区名称，"父分区-子分区"
     */
    var classifyName: String = "",
    /**
     *父分区位置，-1 为未知
     */
    var parentPosition: Int = -1,
) : Serializable
