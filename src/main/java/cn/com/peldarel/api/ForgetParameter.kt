package cn.com.peldarel.api

/**
 * 忘记密码
 */
data class ForgetParameter(
    /**
     *手机号或邮箱
     */
    var account: String,
) : BaseParameter()
