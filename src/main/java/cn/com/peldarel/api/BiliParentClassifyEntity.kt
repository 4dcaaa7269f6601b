package cn.com.peldarel.api

import java.io.Serializable

/**
 *哔哩哔哩分区；父分区与子分区同一结构
 */
data class BiliParentClassifyEntity(
    /**
     *分区id
     */
    var id: String = "",
    /**
     *分区名称
     */
    var name: String = "",
    /**
     *子分区，子分区本身没有
     */
    var children: ArrayList<BiliParentClassifyEntity>? = null,
) : Serializable
