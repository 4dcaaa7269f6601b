package cn.com.peldarel.api

import java.io.Serializable

/**
 * 领英主页
 */
data class LinkedInPageInfo(
    var logo: String = "",
    var nickName: String = "",
    /**
     *true 公司主页、false 个人主页
     */
    var linkedinOrganization: Boolean = false,
    /**
     *是否已授权
     */
    var authorized: Boolean = false,
    /**
     *是否已被占用
     */
    var inUse: Boolean = false,
    /**
     *是否已冻结
     */
    var frozen: Boolean = false,
    /**
     *本地选中状态
     */
    var isCheck: Boolean = false,
) : Serializable
