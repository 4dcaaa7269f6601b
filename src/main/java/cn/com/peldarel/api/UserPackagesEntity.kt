package cn.com.peldarel.api

import java.io.Serializable

/**
 * 套餐兑换记录
 */
data class UserPackagesEntity(
    var data: ArrayList<UserPackagesInfo> = arrayListOf(),
) : BaseEntity(), Serializable
