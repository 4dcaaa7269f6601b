package cn.com.peldarel.api

import java.io.Serializable

/**
 * 一页话题；作为 Intent 的 extra 传给搜索结果页
 */
data class MineListByTopicInfoEntity(
    var list: ArrayList<MineListByTopicDataEntity> = arrayListOf(),
) : Serializable
