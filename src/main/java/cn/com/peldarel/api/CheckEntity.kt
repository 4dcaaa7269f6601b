package cn.com.peldarel.api

import java.io.Serializable

/**
 *检查新版本；没有新版本时 data 为 null
 */
data class CheckEntity(
    var data: CheckInfo? = null,
) : BaseEntity(), Serializable
