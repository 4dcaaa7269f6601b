package cn.com.peldarel.api

import java.io.Serializable

/**
 * 团队或个人工作台已授权的社交账号
 */
data class AuthAccountListEntity(
    var data: ArrayList<OauthInfoEntity> = arrayListOf(),
) : BaseEntity(), Serializable
