package cn.com.peldarel.api

import java.io.Serializable

/**
 * 群组文件
 */
data class GroupFileEntity(
    /**
     *文件名（不含扩展名）
     */
    var title: String = "",
    /**
     *扩展名，如 ".pdf"
     */
    var ext: String = "",
    var createdTime: String = "",
) : Serializable
