package cn.com.peldarel.event

import java.io.Serializable

/**
 * 修改昵称成功后的新昵称
 */
data class NickEventEntity(
    var nickname: String = "",
) : Serializable
