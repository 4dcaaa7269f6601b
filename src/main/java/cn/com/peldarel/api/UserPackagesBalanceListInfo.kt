package cn.com.peldarel.api

import java.io.Serializable

/**
 * 套餐详情中一个平台的发布额度
 */
data class UserPackagesBalanceListInfo(
    /**
     *额度名称，如 FACEBOOK_POST
     */
    var name: String,
    var desc: String,
    var group: String,
    /**
     *总额度
     */
    var quota: Int,
    /**
     *剩余额度
     */
    var balance: Int,
    /**
     *排序用的平台序号，未知平台排在最后
     */
    var platformType: Int = 99,
    /**
     *显示的平台名称
     */
    var showName: String = "",
) : Serializable
