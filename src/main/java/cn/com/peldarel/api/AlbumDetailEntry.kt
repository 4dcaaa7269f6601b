package cn.com.peldarel.api

import java.io.Serializable

/**
 *专辑详情，带当前用户的关注状态
 */
data class AlbumDetailEntry(
    var data: AlbumEntry = AlbumEntry(),
) : BaseEntity(), Serializable
