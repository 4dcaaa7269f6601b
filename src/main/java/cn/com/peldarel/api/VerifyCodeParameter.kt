package cn.com.peldarel.api

/**
 * 校验短信验证码
 */
data class VerifyCodeParameter(
    /**
     *发送验证码时返回的 key
     */
    var uuid: String,
    var code: String,
    var phone: String,
) : BaseParameter()
