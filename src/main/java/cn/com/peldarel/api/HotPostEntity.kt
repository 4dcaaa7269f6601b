package cn.com.peldarel.api

import java.io.Serializable

/**
 * 各指标最高的帖子，按指标名（如 engagement、totalPlay）
 */
data class HotPostEntity(
    var data: HashMap<String, CommentToPostDetailModel> = hashMapOf(),
) : BaseEntity(), Serializable
