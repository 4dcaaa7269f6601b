package cn.com.peldarel.event

import java.io.Serializable

/**
 * YouTube 发布信息：标题（GBK 计不超过 100 字节）与简介（UTF-8 计不超过 5000 字节）
 */
data class YoutubeInfoEventEntity(
    var title: String = "",
    var desc: String = "",
) : Serializable
