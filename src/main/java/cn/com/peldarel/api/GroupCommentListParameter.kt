package cn.com.peldarel.api

/**
 * 动态的评论列表
 */
data class GroupCommentListParameter(
    /**
     *排序字段，"-createdTime" 为按创建时间倒序
     */
    var sort: String,
    var pageNo: Int,
    var pageSize: Int,
    /**
     *动态id
     */
    var targetId: String,
    /**
     *对象类型："moment"
     */
    var targetType: String,
) : BaseParameter()
