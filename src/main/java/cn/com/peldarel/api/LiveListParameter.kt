package cn.com.peldarel.api

/**
 *直播列表、直播主页
 */
data class LiveListParameter(
    /**
     *主播的用户id，为空时取全部直播
     */
    var userId: String,
    /**
     *从第几条开始，第一页为 0
     */
    var startItem: Int,
    var pageSize: Int,
) : BaseParameter()
