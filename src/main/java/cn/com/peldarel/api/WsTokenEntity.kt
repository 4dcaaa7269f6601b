package cn.com.peldarel.api

import java.io.Serializable

/**
 * WebSocket 令牌
 */
data class WsTokenEntity(
    var data: WsTokenInfo = WsTokenInfo(),
) : BaseEntity(), Serializable
