package cn.com.peldarel.api

import java.io.Serializable

/**
 * WebSocket 的令牌和地址
 */
data class WsTokenInfo(
    var token: String = "",
    /**
     *WebSocket 地址
     */
    var wsurl: String = "",
) : Serializable
