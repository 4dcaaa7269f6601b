package cn.com.peldarel.api

/**
 * 授权 VK 账号及其管理的社区
 */
data class OauthVkAppParameter(
    /**
     *VK 用户id
     */
    var uuid: String,
    var username: String,
    var nickname: String,
    /**
     *平台类型，固定为 "VK"
     */
    var oauthType: String,
    var avatar: String,
    var cover: String,
    /**
     *要授权的社区，只授权账号时为空列表
     */
    var groups: ArrayList<OauthVkGroupParameter>,
) : BaseParameter()
