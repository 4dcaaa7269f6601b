package cn.com.peldarel.api

/**
 * 我的收藏
 */
data class MyAttentionParameter(
    /**
     *从第几条开始，第一页为 0
     */
    var startItem: Int,
    var pageSize: Int,
) : BaseParameter()
