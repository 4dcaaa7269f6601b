package cn.com.peldarel.api

/**
 * 注册
 */
data class RegisterParameter(
    /**
     *账号（邮箱）
     */
    var account: String,
    var password: String,
) : BaseParameter()
