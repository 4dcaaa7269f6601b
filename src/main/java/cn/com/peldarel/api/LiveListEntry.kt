package cn.com.peldarel.api

import java.io.Serializable

/**
 *直播列表
 */
data class LiveListEntry(
    var data: LiveListData = LiveListData(),
) : BaseEntity(), Serializable
