package cn.com.peldarel.api

/**
 *待发布的账号
 */
data class AuthAccountInfoParameter(
    /**
     *社媒账号id
     */
    var socialAccountId: String,
) : BaseParameter()
