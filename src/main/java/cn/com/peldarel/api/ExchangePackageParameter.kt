package cn.com.peldarel.api

/**
 * 兑换套餐
 */
data class ExchangePackageParameter(
    /**
     *用户输入的兑换码
     */
    var code: String,
) : BaseParameter()
