/*
 * Keeps one WebSocket connection for pushed messages. setInitInfo must come first, because init()
 * builds the request from the stored url and token. Each text message is posted on EventBus as a
 * String. isWebSocketOpen follows the open, closed and failed callbacks.
 */
package cn.com.peldarel.service

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.greenrobot.eventbus.EventBus

/**
 * 消息推送的 WebSocket 连接；收到的文本消息经 EventBus 发出
 */
class WebSocketService {

    private var token = ""
    private var url = ""
    private var webSocket: WebSocket? = null

    /**
     * 连接已打开且未关闭
     */
    @Volatile
    var isWebSocketOpen = false
        private set

    fun setInitInfo(token: String, url: String) {
        this.token = token
        this.url = url
    }

    /**
     * 按 [setInitInfo] 给出的令牌和地址建立连接，原有连接先关闭
     */
    fun init() {
        // Cancels any earlier socket, so at most one connection from this instance is kept.
        webSocket?.cancel()
        webSocket = OkHttpClient().newWebSocket(
            Request.Builder().url(url).header("Authorization", token).build(),
            object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    isWebSocketOpen = true
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    // Posted from OkHttp's thread. Subscribers registered with ThreadMode.MAIN
                    // receive the message on the main thread.
                    EventBus.getDefault().post(text)
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    isWebSocketOpen = false
                }

                // A failure also clears the flag. Nothing reconnects here; init() has to be called
                // again.
                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    isWebSocketOpen = false
                }
            })
    }
}
