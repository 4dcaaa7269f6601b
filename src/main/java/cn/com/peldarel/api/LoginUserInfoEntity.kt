package cn.com.peldarel.api

import java.io.Serializable

/**
 * 登录用户信息
 */
data class LoginUserInfoEntity(
    var id: String?,
    var username: String?,
    var nick: String?,
    var avatar: String?,
    var phone: String?,
    var email: String?,
    var teamRole: Int?,
    var company: String?,
    var registerType: Int?,
    var userPackages: ArrayList<UserPackagesInfo>,
    var shareCountFlag: Boolean = false,
    var hostCountryEn: String? = null,
    var oauthInfo: OauthInfoEntity? = null,
    var recommendReasonList: ArrayList<String>? = null,
    var appToken: String? = null,
    var accessToken: String? = null,
    var hideEmail: Boolean = false,
    var approved: Int = 0,
    var imAccessToken: String? = null,
    var isImVerified: Boolean = false,
    var minMatchScore: Int = 0,
    var allPerms: ArrayList<String> = arrayListOf(),
    var teamPerms: ArrayList<String>? = null,
    var defaultWorkSpace: String = ""
) : Serializable
