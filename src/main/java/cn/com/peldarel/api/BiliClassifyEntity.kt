package cn.com.peldarel.api

import java.io.Serializable

/**
 *哔哩哔哩分区
 */
data class BiliClassifyEntity(
    var data: ArrayList<BiliParentClassifyEntity> = arrayListOf(),
) : BaseEntity(), Serializable
