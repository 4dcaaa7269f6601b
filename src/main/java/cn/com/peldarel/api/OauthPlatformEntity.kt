package cn.com.peldarel.api

import java.io.Serializable

/**
 * 平台授权的结果：授权的账号
 */
data class OauthPlatformEntity(
    var data: OauthInfoEntity? = null,
) : BaseEntity(), Serializable
