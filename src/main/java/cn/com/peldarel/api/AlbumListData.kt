package cn.com.peldarel.api

import java.io.Serializable

/**
 *专辑列表
 */
data class AlbumListData(
    var list: ArrayList<AlbumEntry> = arrayListOf(),
) : Serializable
