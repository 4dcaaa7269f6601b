package cn.com.peldarel.api

import java.io.Serializable

/**
 * 社交账号（观测账号、内容所属账号）
 */
data class OauthUserInfo(
    var uuid: String = "",
    /**
     *数据中心"我的社交号"：授权账号 id（观测账号无）
     */
    var id: String = "",
    var nickname: String = "",
    var username: String? = null,
    var avatar: String = "",
    /**
     *粉丝数
     */
    var fansCount: String? = null,
    /**
     *数据中心：所选时间内的新增粉丝、发贴数、互动数
     */
    var fansGrowth: String? = null,
    var postCount: String? = null,
    var engagement: String? = null,
    /**
     *平台，如 FACEBOOK、BILIBILI
     */
    var source: String = "",
    /**
     *是否正在观测
     */
    var isMontiorAccount: Boolean = false,
    /**
     *领英：是否为组织账号
     */
    var linkedinOrganization: Boolean? = null,
) : Serializable
