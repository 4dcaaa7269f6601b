package cn.com.peldarel.api

import java.io.Serializable

/**
 *全部套餐
 */
data class AllPackagesEntry(
    var data: ArrayList<AllPackagesInfo> = arrayListOf(),
) : BaseEntity(), Serializable
