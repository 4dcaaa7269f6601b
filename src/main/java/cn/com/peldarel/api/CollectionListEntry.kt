package cn.com.peldarel.api

import java.io.Serializable

/**
 *我的收藏
 */
data class CollectionListEntry(
    var data: AudioInfoListData = AudioInfoListData(),
) : BaseEntity(), Serializable
