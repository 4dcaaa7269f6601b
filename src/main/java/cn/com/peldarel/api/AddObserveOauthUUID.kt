package cn.com.peldarel.api

import java.io.Serializable

/**
 *观察账号
 */
data class AddObserveOauthUUID(
    /**
     *观察账号的uuid
     */
    var uuid: String,
) : Serializable
