package cn.com.peldarel.api

import java.io.Serializable

/**
 * 套餐额度
 */
data class PackageQuota(
    /**
     *额度名称：ACCOUNT、POST、TEAM、FACEBOOK_POST 等
     */
    var name: String = "",
    /**
     *额度描述
     */
    var desc: String = "",
    /**
     *额度分组：POST 等
     */
    var group: String = "",
    /**
     *总额度
     */
    var quota: Int = 0,
    /**
     *剩余额度
     */
    var balance: Int = 0,
    /**
     *额度重置时间
     */
    var resetTime: String = "",
) : Serializable
