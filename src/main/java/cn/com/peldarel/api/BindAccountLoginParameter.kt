package cn.com.peldarel.api

/**
 * 登录已有账号并绑定第三方账号
 */
data class BindAccountLoginParameter(
    var account: String,
    var password: String,
    /**
     * 第三方登录返回的授权标识
     */
    var oauthId: String,
    var thirdAccountUUID: String,
    /**
     * 第三方登录来源，如 WECHAT
     */
    var source: String,
) : BaseParameter()
