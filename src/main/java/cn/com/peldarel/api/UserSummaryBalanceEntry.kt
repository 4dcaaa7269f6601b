package cn.com.peldarel.api

import java.io.Serializable

/**
 * 套餐余量
 */
data class UserSummaryBalanceEntry(
    var data: ArrayList<PackageQuota> = arrayListOf(),
) : BaseEntity(), Serializable
