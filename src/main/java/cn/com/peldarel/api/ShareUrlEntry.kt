package cn.com.peldarel.api

import java.io.Serializable

/**
 *分享链接的前缀，后接用户id
 */
data class ShareUrlEntry(
    var data: String = "",
) : BaseEntity(), Serializable
