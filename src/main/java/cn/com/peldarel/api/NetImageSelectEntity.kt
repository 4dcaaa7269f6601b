package cn.com.peldarel.api

import java.io.Serializable

/**
 * 图片广场的选中状态，以 JSON 在页面间传递
 */
data class NetImageSelectEntity(
    /**
     *图片id -> 图片地址
     */
    var selectMap: HashMap<String, String> = hashMapOf(),
) : Serializable
