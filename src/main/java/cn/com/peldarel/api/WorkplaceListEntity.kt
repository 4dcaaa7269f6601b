package cn.com.peldarel.api

import java.io.Serializable

/**
 * 工作台列表
 */
data class WorkplaceListEntity(
    var data: ArrayList<WorkplaceListInfo> = arrayListOf(),
) : BaseEntity(), Serializable
