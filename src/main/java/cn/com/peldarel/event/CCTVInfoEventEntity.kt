package cn.com.peldarel.event

import java.io.Serializable

/**
 * 央视频发布信息：所选分类、标签与封面
 */
data class CCTVInfoEventEntity(
    /**
     *分类id
     */
    var classifyId: String = "",
    /**
     *分类名称，"父分类-子分类"
     */
    var classifyName: String = "",
    /**
     *父分类位置，-1 为未知
     */
    var parentPosition: Int = -1,
    /**
     *标签，以逗号分隔
     */
    var tag: String = "",
    /**
     *封面图片路径
     */
    var cover: String = "",
) : Serializable
