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
 * (see [State]) and answered from; what only the platforms would supply comes from seed.json.
 *
 * Routes marked "logged in" answer HTTP 402 without a known token in "X-Authorization-With". The
 * workspace is the team named by the "loulan-workspace" header ("", "-1" or "false": the personal
 * one). A refused request answers succ false with a code and a Chinese msg, HTTP 200; an unknown
 * route answers 404. The handlers are in BackendRoutes.kt. The stand-in of VK's API is served
 * beside it under /vk/ (BackendVK.kt).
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
        val body: JsonElement?,
        /** The parts of a multipart body. */
        val parts: List<Part> = emptyList(),
    ) {
        fun field(name: String): String? = body?.takeIf { it.isJsonObject }?.asJsonObject?.get(name)
            ?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
    }

    /** One part of a multipart body: its name, the file name it was sent with, and its bytes. */
    class Part(val name: String, val fileName: String?, val contentType: String, val bytes: ByteArray)

    /** An answer: the HTTP status and the JSON written back. */
    class Answer(val status: Int, val json: Any)

    /** Thrown by a handler to refuse the request with succ false, the code and the message. */
    class Refusal(val code: Int, msg: String, val status: Int = 200) : RuntimeException(msg)

    internal val gson = Gson()

    /** What only the platforms would supply. */
    val seed: JsonObject = javaClass.getResourceAsStream("/backend/seed.json")!!.reader(Charsets.UTF_8)
        .use { JsonParser.parseReader(it).asJsonObject }

    /** What the server keeps; lock on it (as each request does) to read it while the app runs. */
    val state = State(seed, gson)

    /** What the VK API stand-in keeps: the seed's communities and what the app sent it (BackendVK.kt). */
    val vk = Vk(seed, gson)

    /** Every request received, in order. */
    val received = CopyOnWriteArrayList<Call>()

    /** The last code sendSmsCode or forget sent. */
    @Volatile
    var lastSmsCode: String? = null
        internal set

    /** The last code sent to each phone number (or, for forget, account), by it. */
    val smsCodes: Map<String, String> get() = synchronized(state) { state.smsCodes.values.associate { it.target to it.code } }

    private var server: HttpServer? = null

    /** Starts on a free port of 127.0.0.1 and returns the base URL the app is to use. */
    fun start(): String {
        val httpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        httpServer.createContext("/api/") { handle(it) }
        httpServer.createContext("/files/") { serveFile(it) }
        httpServer.createContext("/vk/") { vkApi(it) }
        httpServer.start()
        server = httpServer
        return "http://127.0.0.1:${httpServer.address.port}/api/"
    }

    /** The URL of the VK API stand-in, to which the VK SDK's requests to api.vk.com are to go. */
    val vkUrl: String get() = "http://127.0.0.1:${server!!.address.port}/vk/"

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val segments = exchange.requestURI.rawPath.removePrefix("/api/").split('/').map { URLDecoder.decode(it, "UTF-8") }
        val query = form(exchange.requestURI.rawQuery)
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        val bytes = exchange.requestBody.readBytes()
        val type = headers["content-type"].orEmpty()
        val text = bytes.toString(Charsets.UTF_8)
        val body = if (type.contains("json") && text.isNotBlank()) runCatching { JsonParser.parseString(text) }.getOrNull() else null
        val parts = if (type.startsWith("multipart/")) multipart(type, bytes) else emptyList()
        val call = Call(segments[0], segments.drop(1).filter { it.isNotEmpty() }, query, headers, body, parts)
        received += call
        val route = routes[call.route]
        val answer = when {
            route == null -> fail(404, "没有这个接口：${call.route}", 404)
            type.contains("json") && text.isNotBlank() && body == null -> fail(400, "请求格式错误")
            else -> try {
                synchronized(state) { route(call) }
            } catch (r: Refusal) {
                fail(r.code, r.message.orEmpty(), r.status)
            } catch (e: Exception) {
                e.printStackTrace()
                fail(500, "服务器内部错误：$e", 500)
            }
        }
        sendJson(exchange, answer.status, answer.json)
    }

    /** Answers [json] with HTTP [status]. */
    internal fun sendJson(exchange: HttpExchange, status: Int, json: Any?) {
        val out = gson.toJson(json).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, out.size.toLong())
        exchange.responseBody.use { it.write(out) }
    }

    /** GET /files/<name>: a file uploaded, as it was sent, or an episode's audio. */
    private fun serveFile(exchange: HttpExchange) {
        val name = exchange.requestURI.path.removePrefix("/files/")
        val upload = synchronized(state) { state.uploads[name] ?: state.media[name] }
        if (upload == null) {
            exchange.sendResponseHeaders(404, -1)
        } else {
            exchange.responseHeaders.add("Content-Type", upload.contentType)
            exchange.sendResponseHeaders(200, upload.bytes.size.toLong())
        }
        exchange.responseBody.use { if (upload != null) it.write(upload.bytes) }
    }

    /** Splits a multipart body; a part's headers are read as UTF-8, its content byte for byte. */
    internal fun multipart(type: String, bytes: ByteArray): List<Part> {
        val boundary = type.substringAfter("boundary=", "").trim('"').ifEmpty { return emptyList() }
        val raw = String(bytes, Charsets.ISO_8859_1)
        return raw.split("--$boundary").drop(1).filter { !it.startsWith("--") }.mapNotNull { chunk ->
            val split = chunk.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
            val head = String(chunk.substring(0, split).toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8)
            val content = chunk.substring(split + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val disposition = head.lines().firstOrNull { it.startsWith("Content-Disposition", true) }.orEmpty()
            val partType = head.lines().firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim()
            Part(Regex("(?<![A-Za-z])name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1).orEmpty(),
                Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)?.let { runCatching { URLDecoder.decode(it, "UTF-8") }.getOrDefault(it) },
                partType ?: "application/octet-stream", content)
        }
    }

    /** A successful answer: the envelope plus the payload fields. */
    internal fun ok(payload: Map<String, Any?> = emptyMap(), msg: String = "success") =
        Answer(200, mapOf("succ" to true, "code" to 200, "msg" to msg) + payload)

    /** An answer the callers handle as a refusal: succ false with the code and message. */
    internal fun fail(code: Int, msg: String, status: Int = 200) =
        Answer(status, mapOf("succ" to false, "code" to code, "msg" to msg))

    /** A route for a logged-in user: 402 without a known token. */
    private fun loggedIn(handler: (Call, User) -> Answer): (Call) -> Answer = { call ->
        val user = userOf(call)
        if (user == null) fail(402, "登录已失效，请重新登录", 402) else handler(call, user)
    }

    /** The user of the token in "X-Authorization-With", if the token is known. */
    internal fun userOf(call: Call): User? =
        call.headers["x-authorization-with"]?.removePrefix("Bearer")?.trim()?.let { state.tokens[it] }?.let { state.users[it] }

    private val routes: Map<String, (Call) -> Answer> = mapOf(
        // Logged out as well: the start chain (getAppStatus, check, getModuleCompetence), the
        // language list, packages, and the account screens.
        "getLanguageListNoToken" to { _ -> ok(mapOf("data" to seed["languages"])) },
        // login: {account, password} -> LoginEntity with the user's info and a new appToken.
        "login" to this::login,
        // bindAccountLogin: login, and the third-party account {oauthId, thirdAccountUUID, source} bound to the user.
        "bindAccountLogin" to this::bindAccountLogin,
        "register" to this::register,
        "sendActivateEmail" to this::sendActivateEmail,
        "sendSmsCode" to this::sendSmsCode,
        "verifyCode" to this::verifyCode,
        "forget" to this::forget,
        "smsResetPassword" to this::smsResetPassword,
        // check: the newest seed version above "c-app-ver", or data null.
        "check" to this::check,
        "getAppStatus" to { _ -> ok(mapOf("data" to seed["appStatus"])) },
        "getModuleCompetence" to { _ -> ok(mapOf("data" to seed["modules"])) },
        "getAllPackages" to { _ -> ok(mapOf("data" to seed["packages"])) },

        // Logged in: the user and the workspaces.
        "loginOut" to loggedIn(this::loginOut),
        "deleteAccount" to loggedIn(this::deleteAccount),
        "getUserCompetence" to loggedIn(this::getUserCompetence),
        "changePersonAvatar" to loggedIn(this::changePersonAvatar),
        "changePersonInfo" to loggedIn(this::changePersonInfo),
        "getWorkplaceList" to loggedIn(this::getWorkplaceList),
        "setDefaultTeam" to loggedIn(this::setDefaultTeam),
        "getTeamAndSingleAccount" to loggedIn(this::getTeamAndSingleAccount),
        "getTeamMemberParamData" to loggedIn(this::getTeamMemberParamData),
        "authAccountHeader" to loggedIn(this::authAccountHeader),
        "getAuthAccountList" to loggedIn(this::getAuthAccountList),
        "getTeamList" to loggedIn { _, u -> ok(mapOf("data" to state.teamsOf(u.id).map { teamInfo(it) })) },
        "getWsToken" to loggedIn(this::getWsToken),
        "getExchangeRecords" to loggedIn { _, u -> ok(mapOf("data" to packagesOf(u))) },
        "summaryBalance" to loggedIn { _, u -> ok(mapOf("data" to state.balances(u))) },
        "exchangePackage" to loggedIn(this::exchangePackage),
        "getBiliClassify" to loggedIn { _, _ -> ok(mapOf("data" to seed["biliClassify"])) },
        "getCCTVCategory" to loggedIn { _, _ -> ok(mapOf("data" to seed["cctvCategory"])) },

        // Connected and observed accounts.
        "oauthVKApp" to loggedIn(this::oauthVKApp),
        "oauthPlatform" to loggedIn(this::oauthPlatform),
        "getLinkedInPages" to loggedIn(this::getLinkedInPages),
        "bindLinkedInPages" to loggedIn(this::bindLinkedInPages),
        "unfreezeAccount" to loggedIn(this::unfreezeAccount),
        "addObserveOauth" to loggedIn(this::addObserveOauth),
        "deleteObserveOauth" to loggedIn(this::deleteObserveOauth),
        "observeOauthList" to loggedIn(this::observeOauthList),
        "searchObserveOauth" to loggedIn(this::searchObserveOauth),
        "dataCenterOverview" to loggedIn(this::dataCenterOverview),
        "dataCenterOauthList" to loggedIn(this::dataCenterOauthList),
        // The data centre: one account's statistics for a range, from the seed's chartStats (BackendCharts.kt).
        "getOauthChartInfo" to loggedIn(this::getOauthChartInfo),
        "getChartAggregation" to loggedIn(this::getChartAggregation),
        "getChartLine" to loggedIn(this::getChartLine),
        "getChartBar" to loggedIn(this::getChartBar),
        "getChartGroupBar" to loggedIn(this::getChartGroupBar),
        "getChartHotPost" to loggedIn(this::getChartHotPost),
        "getChartHotPostList" to loggedIn(this::getChartHotPostList),
        "getChartPostList" to loggedIn(this::getChartPostList),

        // Publishing and review.
        "censorPushContentText" to loggedIn(this::censorPushContentText),
        "checkOneClickRelease" to loggedIn(this::checkOneClickRelease),
        "publishPushContentPrepare" to loggedIn(this::publishPushContentPrepare),
        "releasePushContentQuotaLock" to loggedIn(this::releasePushContentQuotaLock),
        "pushTopic" to loggedIn(this::pushTopic),
        "pushContent" to loggedIn(this::pushContent),
        "editPushContent" to loggedIn(this::editPushContent),
        "deletePushContent" to loggedIn { c, u -> changePost(c, u, delete = true) },
        "cancelPushContent" to loggedIn { c, u -> changePost(c, u, delete = false) },
        "vkPostStatus" to loggedIn(this::vkPostStatus),
        "uploadMedia" to loggedIn(this::uploadMedia),
        "getPicSquareList" to loggedIn(this::getPicSquareList),
        "uploadPicSquareResource" to loggedIn(this::uploadPicSquareResource),
        "mineSendList" to loggedIn { c, u -> ok(mapOf("data" to mapOf("list" to pageOf(c, mineList(c, u, false)).map { postView(it, u, c.str("content")) }))) },
        "mineSendListByTopic" to loggedIn { c, u -> ok(mapOf("data" to byTopic(c, u, mineList(c, u, false)))) },
        "mineExamineList" to loggedIn { c, u -> ok(mapOf("data" to mapOf("list" to pageOf(c, mineList(c, u, true)).map { postView(it, u, c.str("content")) }))) },
        "mineExamineListByTopic" to loggedIn { c, u -> ok(mapOf("data" to byTopic(c, u, mineList(c, u, true)))) },
        "deletePushByTopic" to loggedIn(this::deletePushByTopic),
        "getReviewList" to loggedIn(this::getReviewList),
        "passReview" to loggedIn { c, u -> review(c, u, true) },
        "refuseReview" to loggedIn { c, u -> review(c, u, false) },
        "getReviewPostList" to loggedIn(this::getReviewPostList),

        // Comments on the platforms.
        "getFacebookLatestCommentNum" to loggedIn { c, u -> unreadComments(c, u, "FACEBOOK") },
        "getLinkedInLatestCommentNum" to loggedIn { c, u -> unreadComments(c, u, "LINKEDIN") },
        "getWeiboLatestCommentNum" to loggedIn { c, u -> unreadComments(c, u, "WEIBO") },
        "getYouTubeCommentPosts" to loggedIn(this::getYouTubeCommentPosts),
        "postComment" to loggedIn(this::postComment),
        "getCommentList" to loggedIn { c, u -> getCommentList(c, u, youtube = false) },
        "getYouTubeCommentList" to loggedIn { c, u -> getCommentList(c, u, youtube = true) },
        "getCommentDetail" to loggedIn { c, u -> getCommentDetail(c, u, youtube = false) },
        "getYouTubeCommentDetail" to loggedIn { c, u -> getCommentDetail(c, u, youtube = true) },
        "dealComment" to loggedIn(this::dealComment),
        "praiseComment" to loggedIn { c, u -> praiseComment(c, u, true) },
        "cancelPraiseComment" to loggedIn { c, u -> praiseComment(c, u, false) },
        "goneComment" to loggedIn(this::goneComment),
        "deleteComment" to loggedIn(this::deleteComment),

        // Moment groups.
        "queryMyGroups" to loggedIn(this::queryMyGroups),
        "groupCommentList" to loggedIn(this::groupCommentList),
        "groupComment" to loggedIn(this::groupComment),
        "groupDoLike" to loggedIn { c, u -> like(c, u, true) },
        "groupDisLike" to loggedIn { c, u -> like(c, u, false) },
        "groupDeleteComment" to loggedIn(this::groupDeleteComment),
        "deleteMoment" to loggedIn(this::deleteMoment),
        "momentList" to loggedIn(this::momentList),
        "sendMoment" to loggedIn(this::sendMoment),
        "groupFileList" to loggedIn(this::groupFileList),
        "inviteGroup" to loggedIn(this::inviteGroup),

        // Calendar notes.
        "addCalendar" to loggedIn(this::addCalendar),
        "updateCalendar" to loggedIn(this::updateCalendar),

        // Podcasts.
        "getMyCollectionList" to loggedIn(this::getMyCollectionList),
        "cancelCollect" to loggedIn(this::cancelCollect),
        "getPlayStateList" to loggedIn(this::getPlayStateList),
        "recordPlayState" to loggedIn(this::recordPlayState),
        "checkChannelItemState" to loggedIn(this::checkChannelItemState),
        "getChannelItemInfo" to loggedIn(this::getChannelItemInfo),
        "collect" to loggedIn(this::collect),
        "getAlbumList" to loggedIn { c, u -> ok(mapOf("data" to mapOf("list" to albums().map { albumView(it, u) }))) },
        "getAttentionAlbumList" to loggedIn(this::getAttentionAlbumList),
        "getAttentionAudioList" to loggedIn(this::getAttentionAudioList),
        "getAlbumInfo" to loggedIn { c, u -> ok(mapOf("data" to albumView(album(c.need("channelId")), u))) },
        "getSingleAlbumAudioList" to loggedIn(this::getSingleAlbumAudioList),
        "attentionAlbum" to loggedIn { c, u -> attention(c, u, true) },
        "cancelAttentionAlbum" to loggedIn { c, u -> attention(c, u, false) },

        // Lives.
        "getLiveList" to loggedIn(this::getLiveList),
        "getLiveHomepage" to loggedIn(this::getLiveHomepage),
        "getLiveShareUrl" to loggedIn { _, _ -> ok(mapOf("data" to seed["liveShareUrl"].asString)) },
    )

    // --- For tests: set up and read the state without the app ---

    /** Registers an account as register does, logs it in, and returns its appToken. */
    fun addUser(account: String, password: String, nick: String = account.substringBefore('@'), phone: String = ""): String =
        synchronized(state) {
            if (state.userByAccount(account) != null) throw IllegalArgumentException("账号已存在：$account")
            state.newUser(account, password, nick, phone).let { u -> state.newToken().also { state.tokens[it] = u.id } }
        }

    /** Logs an account in as login does and returns a new appToken, or null for a wrong password. */
    fun tokenFor(account: String, password: String): String? = synchronized(state) {
        state.userByAccount(account)?.takeIf { it.password == password }?.let { u -> state.newToken().also { state.tokens[it] = u.id } }
    }

    /** The ids of the podcast albums a user follows. */
    fun attentionsOf(userId: String): List<String> = synchronized(state) { state.attentions[userId].orEmpty().toList() }

    /** The users by id. */
    val users: Map<String, User> get() = state.users

    fun user(account: String): User? = synchronized(state) { state.userByAccount(account) }

    /** The user a token belongs to. */
    fun userOfToken(token: String): User? = synchronized(state) { state.tokens[token]?.let { state.users[it] } }

    val posts: List<Post> get() = state.posts
    val topics: List<Topic> get() = state.topics
    val moments: List<Moment> get() = state.moments
    val comments: List<Comment> get() = state.comments
    val platformComments: List<PlatformComment> get() = state.platformComments
    val accounts: List<SocialAccount> get() = state.accounts
    val teams: List<Team> get() = state.teams
    val calendarNotes: List<CalendarNote> get() = state.calendarNotes
    val reviewMessages: List<ReviewMessage> get() = state.reviewMessages

    /** The third-party accounts bound to users, as bindAccountLogin bound them. */
    val thirdAccounts: List<ThirdAccount> get() = synchronized(state) { state.thirdAccounts.toList() }

    /**
     * Adds a post of a user to an account (in the account's workspace) as published through the
     * composer, under the topic of that title (a new topic when the user has none of it); returns its id.
     */
    fun addPost(editorId: String, socialAccountId: String, text: String, topicTitle: String, pushStatus: String = "1",
                createdTime: String = State.now()): String = synchronized(state) {
        val account = state.account(socialAccountId) ?: throw IllegalArgumentException("没有账号：$socialAccountId")
        val topic = state.topics.firstOrNull { it.title == topicTitle && it.userId == editorId }
            ?: Topic(state.nextId("tp"), topicTitle, editorId, account.teamId, createdTime = createdTime).also { state.topics += it }
        val id = state.nextId("p")
        state.posts += Post(id, topic.id, account.teamId, editorId, socialAccountId, JsonObject().apply {
            addProperty("bodyText", text); addProperty("publishType", "now"); addProperty("topicId", topic.id); addProperty("topicTitle", topicTitle)
        }, pushStatus, createdTime, createdTime)
        id
    }

    /** Connects a social account for a user (in a team's workspace, or teamId "" for the personal one); returns its id. */
    fun addSocialAccount(userId: String, platform: String, nickname: String, teamId: String = ""): String = synchronized(state) {
        val id = state.nextId("sa")
        state.accounts += SocialAccount(id, id, platform, nickname, nickname, "", "0", userId, teamId, openId = id.drop(2))
        id
    }

    /** Adds a user to a team with a role (0 admin, 1 member, 2 creator). */
    fun joinTeam(userId: String, teamId: String, teamRole: Int = 1) = synchronized(state) {
        val team = state.team(teamId) ?: throw IllegalArgumentException("没有团队：$teamId")
        team.members.removeAll { it.userId == userId }
        team.members += Member(userId, teamRole, "ACCEPTED", State.now())
    }

    /**
     * Pays for an exchange code in the shop: until this is called for it, a code is refused as not
     * paid for. The code then gives the package (a template of seed.json) once.
     */
    fun payForExchangeCode(code: String, packageName: String) = synchronized(state) {
        require(packageName in state.packageTemplates) { "seed.json has no package template $packageName" }
        state.exchangeCodes[code] = ExchangeCode(code, packageName)
    }

    /** The uuids a user observes. */
    fun observedBy(userId: String): List<String> = synchronized(state) { state.observed[userId].orEmpty().map { it.uuid } }

    /** The podcast episodes a user has collected (itemId, channelId, title ...). */
    fun collectionOf(userId: String): List<JsonObject> = synchronized(state) { state.collections[userId].orEmpty().toList() }

    /** The bytes of the files uploaded, by the name under /files/. */
    val uploads: Map<String, ByteArray> get() = synchronized(state) { state.uploads.mapValues { it.value.bytes } }
}
