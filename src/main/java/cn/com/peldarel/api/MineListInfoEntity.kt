package cn.com.peldarel.api

import java.io.Serializable

/**
 * 一页内容；作为 Intent 的 extra 传给搜索结果页
 */
data class MineListInfoEntity(
    var list: ArrayList<MineListDataEntity> = arrayListOf(),
) : Serializable
