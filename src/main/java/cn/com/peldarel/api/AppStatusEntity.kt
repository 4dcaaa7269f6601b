package cn.com.peldarel.api

import java.io.Serializable

/**
 *应用状态
 */
data class AppStatusEntity(
    var data: AppStatusInfo = AppStatusInfo(),
) : BaseEntity(), Serializable
