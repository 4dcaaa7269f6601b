package cn.com.peldarel.api

import java.io.Serializable

/**
 *专辑列表（全部专辑、我关注的专辑）
 */
data class AlbumListEntry(
    var data: AlbumListData = AlbumListData(),
) : BaseEntity(), Serializable
