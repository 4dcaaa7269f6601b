package cn.com.peldarel.api

import java.io.Serializable

/**
 * 兑换套餐的结果
 */
data class ExchangePackageEntity(
    var data: ExchangePackageInfo? = null,
) : BaseEntity(), Serializable
