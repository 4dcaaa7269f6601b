package cn.com.peldarel.api

import java.io.Serializable

/**
 * 央视频分类；大类与小类同一结构：大类有 name 和 data（小类列表），小类有 value 和 name
 */
data class CCTVClassifyInfoEntity(
    /**
     *小类编号
     */
    var value: String = "",
    /**
     *名称
     */
    var name: String = "",
    /**
     *大类下的小类
     */
    var data: ArrayList<CCTVClassifyInfoEntity> = arrayListOf(),
) : Serializable
