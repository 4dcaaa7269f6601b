package backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in of the app's own server, which publishes to the platforms and is not rebuilt here: a
 * plain HTTP server on 127.0.0.1 that answers each PeldarelService route (named after its method)
 * with the response envelope {succ, code, msg, ...payload}. What the app sends is kept in memory
 * and answered from; what only the platforms would supply comes from seed.json.
 */
class Backend {

    /** One request as the server received it. */
    class Call(
        val route: String,
        /** The path segments after the route, e.g. the id in "deleteMoment/{momentId}". */
        val pathArgs: List<String>,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        /** The JSON body, or null when the request had none (or a multipart one). */
        val body: JsonElement?
    ) {
        fun field(name: String): String? = body?.takeIf { it.isJsonObject }?.asJsonObject?.get(name)
            ?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
    }

    /** An answer: the HTTP status and the JSON written back. */
    class Answer(val status: Int, val json: Any)

    private val gson = Gson()

    /** What only the platforms would supply. */
    val seed: JsonObject = javaClass.getResourceAsStream("/backend/seed.json")!!.reader(Charsets.UTF_8)
        .use { JsonParser.parseReader(it).asJsonObject }

    /** Every request received, in order. */
    val received = CopyOnWriteArrayList<Call>()

    private var server: HttpServer? = null

    /** Starts on a free port of 127.0.0.1 and returns the base URL the app is to use. */
    fun start(): String {
        val httpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        httpServer.createContext("/api/") { handle(it) }
        httpServer.start()
        server = httpServer
        return "http://127.0.0.1:${httpServer.address.port}/api/"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val segments = exchange.requestURI.path.removePrefix("/api/").split('/').map { URLDecoder.decode(it, "UTF-8") }
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val body = if (headers["content-type"].orEmpty().contains("json") && text.isNotBlank()) JsonParser.parseString(text) else null
        val call = Call(segments[0], segments.drop(1), query, headers, body)
        received += call
        val answer = routes[call.route]?.invoke(call) ?: fail(404, "没有这个接口：${call.route}", 404)
        val bytes = gson.toJson(answer.json).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(answer.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** A successful answer: the envelope plus the payload fields. */
    private fun ok(payload: Map<String, Any?> = emptyMap()) =
        Answer(200, mapOf("succ" to true, "code" to 200, "msg" to "success") + payload)

    /** An answer the callers handle as a refusal: succ false with the code and message. */
    private fun fail(code: Int, msg: String, status: Int = 200) =
        Answer(status, mapOf("succ" to false, "code" to code, "msg" to msg))

    private val routes: Map<String, (Call) -> Answer> = mapOf(
        "getLanguageListNoToken" to { _ -> ok(mapOf("data" to seed["languages"])) },
    )
}
