package cn.com.peldarel.api

import java.io.Serializable

/**
 * 按话题分组的内容（也是待我审核的内容）
 */
data class MineListByTopicEntity(
    var data: MineListByTopicInfoEntity = MineListByTopicInfoEntity(),
) : BaseEntity(), Serializable
