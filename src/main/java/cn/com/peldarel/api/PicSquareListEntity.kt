package cn.com.peldarel.api

import java.io.Serializable

/**
 * 图片广场列表的一页
 */
data class PicSquareListEntity(
    var data: ArrayList<PicSquareInfo> = arrayListOf(),
) : BaseEntity(), Serializable
