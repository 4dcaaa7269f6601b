package cn.com.peldarel.api

/**
 * 获取 WebSocket 令牌
 */
data class WsTokenParameter(
    var userId: String?,
) : BaseParameter()
