package cn.com.peldarel.api

/**
 * 待我审核的内容
 */
data class ReviewListParameter(
    var pageNo: Int,
    var pageSize: Int,
    var userId: String?,
) : BaseParameter()
