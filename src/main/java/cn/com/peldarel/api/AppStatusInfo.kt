package cn.com.peldarel.api

import java.io.Serializable

/**
 *应用状态
 */
data class AppStatusInfo(
    /**
     *是否检查新版本；为 null 时按 true 处理
     */
    var updateControl: Boolean? = null,
) : Serializable
