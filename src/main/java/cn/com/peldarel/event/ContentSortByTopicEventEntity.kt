package cn.com.peldarel.event

import cn.com.peldarel.api.MineListDataEntity
import java.io.Serializable

/**
 * 按话题查看时，话题下的一条内容已删除：[position] 为话题在列表中的位置，[data] 为删除的内容
 */
data class ContentSortByTopicEventEntity(
    var data: MineListDataEntity = MineListDataEntity(),
    var position: Int = -1,
) : Serializable
