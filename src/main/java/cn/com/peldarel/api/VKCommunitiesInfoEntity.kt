package cn.com.peldarel.api

import java.io.Serializable

/**
 * VK 接口 groups.get 返回的 response
 */
data class VKCommunitiesInfoEntity(
    var items: ArrayList<VKCommunitiesInfo> = arrayListOf(),
) : Serializable
