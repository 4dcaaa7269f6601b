package cn.com.peldarel.api

import java.io.Serializable

/**
 * 用户的套餐：名称、有效期、兑换时间、状态，vip 表示是否为付费套餐
 */
data class UserPackagesInfo(
    var packageName: String? = null,
    var beginTime: String? = null,
    var endTime: String? = null,
    var createdTime: String? = null,
    var status: String? = null,
    var vip: Boolean = false
) : Serializable
