package cn.com.peldarel.api

import java.io.Serializable

/**
 * 登录（及修改头像）返回的用户信息
 */
data class LoginEntity(
    var data: LoginUserInfoEntity = LoginUserInfoEntity(null, null, null, null, null, null, null, null, null, arrayListOf()),
) : BaseEntity(), Serializable
