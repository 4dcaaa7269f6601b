package cn.com.peldarel.api

import java.io.Serializable

/**
 *套餐
 */
data class AllPackagesInfo(
    /**
     *套餐名称
     */
    var name: String = "",
    /**
     *套餐介绍页地址
     */
    var url: String? = null,
) : Serializable
