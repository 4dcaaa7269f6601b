package cn.com.peldarel.api

import java.io.Serializable

/**
 * 图片广场中的一张图片
 */
data class PicSquareInfo(
    /**
     *图片id
     */
    var id: String = "",
    /**
     *图片地址
     */
    var url: String = "",
    /**
     *标签，以逗号分隔
     */
    var tags: String = "",
    var width: Int = 0,
    var height: Int = 0,
) : Serializable
