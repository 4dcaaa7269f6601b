package cn.com.peldarel.api

import java.io.Serializable

/**
 * VK 社区，由 VK 接口 groups.get / groups.getById 返回
 */
data class VKCommunitiesInfo(
    /**
     *社区id
     */
    var id: String = "",
    var name: String = "",
    /**
     *社区短名
     */
    var screen_name: String = "",
    /**
     *是否封闭："0" 公开
     */
    var is_closed: String = "",
    /**
     *50×50 头像
     */
    var photo_50: String = "",
    /**
     *100×100 头像
     */
    var photo_100: String = "",
    /**
     *列表中是否选中（本地使用）
     */
    var isCheck: Boolean = false,
) : Serializable
