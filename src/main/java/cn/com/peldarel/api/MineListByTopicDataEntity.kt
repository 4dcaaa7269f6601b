package cn.com.peldarel.api

import java.io.Serializable

/**
 * 一个话题及其下各账号的内容
 */
data class MineListByTopicDataEntity(
    /**
     *话题下的内容，可能为 null
     */
    var pushContents: ArrayList<MineListDataEntity>? = null,
) : Serializable
