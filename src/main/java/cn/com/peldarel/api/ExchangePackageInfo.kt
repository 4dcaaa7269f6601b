package cn.com.peldarel.api

import java.io.Serializable

/**
 *兑换成功的套餐
 */
data class ExchangePackageInfo(
    /**
     *生效时间
     */
    var goodsBeginTime: String = "",
    /**
     *到期时间
     */
    var goodsEndTime: String = "",
) : Serializable
