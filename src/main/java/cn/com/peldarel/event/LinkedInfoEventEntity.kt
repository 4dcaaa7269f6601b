package cn.com.peldarel.event

import java.io.Serializable

/**
 * 领英发布信息：视频封面
 */
data class LinkedInfoEventEntity(
    /**
     *封面图片路径
     */
    var cover: String = "",
) : Serializable
