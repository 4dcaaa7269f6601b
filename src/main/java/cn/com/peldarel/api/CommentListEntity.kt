package cn.com.peldarel.api

import java.io.Serializable

/**
 * 评论列表（Facebook、领英、微博）；评论详情时第一条为评论，其后为回复
 */
data class CommentListEntity(
    var list: ArrayList<FacebookCommentListBean> = arrayListOf(),
    /**
     *当前工作台是否有该平台已授权的账号
     */
    var authorized: Boolean = true,
) : BaseEntity(), Serializable
