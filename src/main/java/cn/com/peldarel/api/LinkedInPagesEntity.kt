package cn.com.peldarel.api

import java.io.Serializable

/**
 * 领英主页列表
 */
data class LinkedInPagesEntity(
    var data: ArrayList<LinkedInPageInfo> = arrayListOf(),
) : BaseEntity(), Serializable
