package cn.com.peldarel.api

import java.io.Serializable

/**
 * 群组的一页动态
 */
data class MomentListEntity(
    var list: ArrayList<MomentInfo> = arrayListOf(),
) : BaseEntity(), Serializable
