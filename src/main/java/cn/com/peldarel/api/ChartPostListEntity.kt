package cn.com.peldarel.api

import java.io.Serializable

/**
 * 数据统计中的帖子列表（热门帖子、帖子列表）
 */
data class ChartPostListEntity(
    var data: ArrayList<CommentToPostDetailModel> = arrayListOf(),
) : BaseEntity(), Serializable
