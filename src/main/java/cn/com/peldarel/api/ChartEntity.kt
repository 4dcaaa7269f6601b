package cn.com.peldarel.api

import java.io.Serializable

/**
 *数据统计
 */
data class ChartEntity(
    var data: ArrayList<ChartDataInfo>? = null,
) : BaseEntity(), Serializable
