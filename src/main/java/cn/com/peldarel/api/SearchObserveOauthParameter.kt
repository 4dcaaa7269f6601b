package cn.com.peldarel.api

/**
 * 搜索可观测的社交账号
 */
data class SearchObserveOauthParameter(
    /**
     *昵称或用户名中的文字，不分大小写
     */
    var keyword: String,
) : BaseParameter()
