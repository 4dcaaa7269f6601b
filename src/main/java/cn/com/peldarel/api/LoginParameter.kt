package cn.com.peldarel.api

/**
 * 账号密码登录
 */
data class LoginParameter(
    /**
     * 邮箱或手机号
     */
    var account: String,
    var password: String,
) : BaseParameter()
