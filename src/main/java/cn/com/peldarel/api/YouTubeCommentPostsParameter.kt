package cn.com.peldarel.api

/**
 * YouTube 评论所在的帖子
 */
data class YouTubeCommentPostsParameter(
    var pageNo: Int,
    var pageSize: String,
    /**
     *搜索关键词
     */
    var keyword: String,
) : BaseParameter()
