package cn.com.peldarel.api

import java.io.Serializable

/**
 * 用户信息与权限
 */
data class UserCompetenceEntry(
    var data: LoginUserInfoEntity = LoginUserInfoEntity(
        null, null, null, null, null, null, null, null, null, arrayListOf()
    ),
) : BaseEntity(), Serializable
