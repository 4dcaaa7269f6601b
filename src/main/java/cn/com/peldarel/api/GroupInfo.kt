package cn.com.peldarel.api

import java.io.Serializable

/**
 * 群组
 */
data class GroupInfo(
    /**
     *群组id
     */
    var id: String = "",
    /**
     *群组名称
     */
    var title: String = "",
    var logoUrl: String = "",
    var createdTime: String = "",
) : Serializable
