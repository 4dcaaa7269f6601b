package cn.com.peldarel.api

import java.io.Serializable

/**
 * 专辑（播客频道）
 *
 * Callers read the follow state both as the property `isConcern` and through the methods
 * `isConcern()` / `setConcern(String)`. The property accessors are renamed on the JVM so the two
 * forms do not clash.
 */
data class AlbumEntry(
    /**
     *专辑id
     */
    var id: String = "",
    /**
     *标题
     */
    var title: String = "",
    /**
     *来源（频道名称）
     */
    var source: String = "",
    /**
     *封面
     */
    var cover: String = "",
    /**
     *简介
     */
    var summary: String = "",
    /**
     *最后更新时间
     */
    var lastUpdate: String = "",
    /**
     *是否已关注："1" 已关注、"0" 未关注
     */
    @get:JvmName("getIsConcern")
    @set:JvmName("setIsConcern")
    var isConcern: String = "",
) : Serializable {

    fun isConcern(): String = isConcern

    fun setConcern(concern: String) {
        isConcern = concern
    }
}
