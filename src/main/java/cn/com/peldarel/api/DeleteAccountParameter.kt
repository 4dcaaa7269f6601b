package cn.com.peldarel.api

/**
 *注销账号
 */
data class DeleteAccountParameter(
    /**
     *发送验证码时返回的key
     */
    var uuid: String,
    /**
     *短信验证码
     */
    var code: String,
) : BaseParameter()
