/*
 * Holds one page of AudioInfoEntry items alongside total, size and pages counts.
 */
package cn.com.peldarel.api

import java.io.Serializable

data class SingleAlbumAudioEntry(
    var total: Int,
    var size: Int,
    var pages: Int,
    var list: ArrayList<AudioInfoEntry>
) : BaseEntity(), Serializable
