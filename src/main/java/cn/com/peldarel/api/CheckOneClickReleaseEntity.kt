package cn.com.peldarel.api

import java.io.Serializable

/**
 *是否可以一键发布
 */
data class CheckOneClickReleaseEntity(
    var data: Boolean = false,
) : BaseEntity(), Serializable
