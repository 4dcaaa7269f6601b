package cn.com.peldarel.api

import java.io.Serializable

/**
 *当前工作台授权账号的头像
 */
data class AuthAccountHeaderEntity(
    /**
     *社媒账号id -> 头像地址
     */
    var data: HashMap<String, String> = hashMapOf(),
) : BaseEntity(), Serializable
