package cn.com.peldarel.api

/**
 * 图片广场列表的请求：页码从 1 起，关键词按标签搜索，为空时列出全部
 */
data class PicSquareListParameter(
    var pageNo: Int,
    var pageSize: Int,
    var keyword: String,
) : BaseParameter()
