package backend

import backend.Backend.Answer
import backend.Backend.Call
import backend.Backend.Part
import backend.Backend.Refusal
import backend.State.Companion.now
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.ByteArrayInputStream
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.LocalDate
import javax.imageio.ImageIO
import kotlin.random.Random

/*
 * The handlers of Backend's routes, each answering in the shape of the entity class the
 * PeldarelService method returns, and the views that build those shapes from the records.
 */

// --- Reading requests ---

/** Refuses the request: succ false with the code and message, HTTP 200. */
internal fun refuse(code: Int, msg: String): Nothing = throw Refusal(code, msg)

internal val Call.obj: JsonObject get() = body?.takeIf { it.isJsonObject }?.asJsonObject ?: refuse(400, "请求格式错误")
internal fun Call.str(name: String) = field(name).orEmpty()
internal fun Call.need(name: String) = field(name)?.takeIf { it.isNotBlank() } ?: refuse(400, "缺少参数：$name")
internal fun Call.int(name: String) = need(name).toIntOrNull() ?: refuse(400, "参数错误：$name")
internal val Call.token get() = headers["x-authorization-with"].orEmpty().removePrefix("Bearer").trim()
private val Call.host get() = headers["host"] ?: "127.0.0.1"

internal fun JsonObject.str(name: String) =
    get(name)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }.orEmpty()
internal fun JsonObject.bool(name: String, default: Boolean = false) = get(name)?.takeIf { it.isJsonPrimitive }?.asBoolean ?: default
internal fun JsonObject.strings(name: String): List<String> =
    get(name)?.takeIf { it.isJsonArray }?.asJsonArray?.filter { !it.isJsonNull }?.map { if (it.isJsonPrimitive) it.asString else it.toString() }.orEmpty()
private fun JsonObject.objects(name: String): List<JsonObject> =
    get(name)?.takeIf { it.isJsonArray }?.asJsonArray?.filter { it.isJsonObject }?.map { it.asJsonObject }.orEmpty()

private val personalIds = setOf("", "-1", "false")
/** A query or form body decoded: name to value. */
internal fun form(text: String?) = text.orEmpty().split('&').filter { '=' in it }
    .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

internal fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

private fun isPhone(s: String) = Regex("\\+?\\d{6,15}").matches(s)
private fun isEmail(s: String) = Regex("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}").matches(s)

/**
 * The team of the "loulan-workspace" header (when it names a team, else of [fallback]); null for the personal workspace.
 * A team the user is not in is refused, or when [lenient] taken as the personal workspace.
 */
internal fun Backend.workspace(c: Call, u: User, fallback: String = "", lenient: Boolean = false): Team? {
    val id = c.headers["loulan-workspace"]?.takeIf { it !in personalIds } ?: fallback
    if (id in personalIds) return null
    val team = state.team(id)?.takeIf { it.role(u.id) != null }
    if (team == null && !lenient) refuse(403, "你不是该团队的成员")
    return team
}

/** One page of [list] as the request's pageNo (from 1) and pageSize ask. */
internal fun <T> pageOf(c: Call, list: List<T>): List<T> {
    val no = c.int("pageNo")
    val size = c.int("pageSize")
    if (no < 1) refuse(400, "参数错误：pageNo")
    if (size < 1) refuse(400, "参数错误：pageSize")
    return list.drop((no - 1) * size).take(size)
}

/** What is left of a quota; a quota the package does not name does not limit. */
private fun Backend.left(u: User, quota: String) = state.balance(u, quota) ?: Int.MAX_VALUE

// --- Views: the records in the entity classes' shapes ---

/** LoginUserInfoEntity; teamRole and teamPerms are those of the workspace given. */
internal fun Backend.userInfo(u: User, team: Team?, token: String?): Map<String, Any?> {
    val role = team?.role(u.id)
    return linkedMapOf(
        "id" to u.id, "username" to u.account, "nick" to u.nick, "avatar" to u.avatar, "phone" to u.phone, "email" to u.email,
        "teamRole" to role, "company" to u.company, "registerType" to u.registerType, "userPackages" to packagesOf(u),
        "shareCountFlag" to false, "appToken" to token, "hideEmail" to false, "approved" to 1, "isImVerified" to false,
        "minMatchScore" to 0, "allPerms" to state.activePackage(u)?.perms.orEmpty(),
        "teamPerms" to role?.let { seed["rolePerms"].asJsonObject[it.toString()] }, "defaultWorkSpace" to u.defaultWorkSpace,
    )
}

/** UserPackagesInfo list: the package in effect first (the app reads [0]), expired ones last. */
internal fun Backend.packagesOf(u: User) = u.packages
    .sortedWith(compareBy<UserPackage> { listOf("生效中", "未开始", "已失效").indexOf(it.status()) }.thenByDescending { it.createdTime })
    .map {
        linkedMapOf("packageName" to it.packageName, "beginTime" to it.beginTime, "endTime" to it.endTime,
            "createdTime" to it.createdTime, "status" to it.status(), "vip" to it.vip)
    }

/** OauthUserInfo. */
internal fun oauthUser(a: SocialAccount, observed: Boolean = false) = linkedMapOf(
    "uuid" to a.uuid.ifEmpty { a.id }, "nickname" to a.nickname, "username" to a.username, "avatar" to a.avatar,
    "fansCount" to a.fansCount, "source" to a.platform, "isMontiorAccount" to observed, "linkedinOrganization" to a.linkedinOrganization,
)

/** TeamInfoEntity; packageQuota is the creator's POST quota. */
internal fun Backend.teamInfo(t: Team): Map<String, Any?> {
    val creator = state.anyUser(t.createUserId)
    return linkedMapOf(
        "id" to t.id, "teamName" to t.teamName, "createUserId" to t.createUserId, "frozen" to t.frozen,
        "packageQuota" to (creator?.let { state.balances(it).firstOrNull { q -> q["name"] == "POST" } } ?: emptyMap<String, Any>()),
        "isSelect" to false, "expiredDate" to t.expiredDate, "disabled" to t.disabled, "createUserNickname" to creator?.nick.orEmpty(),
        "createdTime" to t.createdTime, "pushContentCount" to state.posts.count { it.teamId == t.id },
        "memberCount" to t.members.count { it.invitationStatus == "ACCEPTED" }, "oauthUserCount" to state.accounts.count { it.teamId == t.id },
        "maxMemberCount" to t.maxMemberCount,
    )
}

/** TeamWithSocialAccountMembersPlatformInfoEntity list: the accounts by platform. */
internal fun platformsOf(accounts: List<SocialAccount>) = accounts.groupBy { it.platform }
    .map { (name, list) -> linkedMapOf("name" to name, "oauthUserList" to list.map { mapOf("id" to it.id, "nickname" to it.nickname, "openId" to it.openId) }) }

/** MineListDataEntity; [search] is marked in the hyper- texts. */
internal fun Backend.postView(p: Post, viewer: User, search: String = ""): Map<String, Any?> {
    val i = p.info
    val a = state.account(p.socialAccountId)
    val title = state.topic(p.topicId)?.title.orEmpty()
    fun mark(s: String) = if (search.isEmpty()) s else s.replace(search, "<font color='#45B0EE'>$search</font>")
    return linkedMapOf(
        "id" to p.id, "topicId" to p.topicId, "topicTitle" to title, "hyperTopicTitle" to mark(title), "teamId" to p.teamId,
        "teamName" to state.team(p.teamId)?.teamName.orEmpty(), "editorId" to p.editorId, "editorNickName" to state.anyUser(p.editorId)?.nick,
        "socialPlatform" to a?.platform, "socialAccountId" to p.socialAccountId, "oauthUser" to a?.let { oauthUser(it) },
        "content" to i.str("bodyText"), "hyperTextContent" to mark(i.str("bodyText")), "desc" to i.str("innerText"),
        "videoTitle" to i.str("youtubeTitle"), "contentType" to i.str("mediaType"), "resourcesUrl" to i.strings("resources"),
        "resourceInfos" to i["resourceInfos"], "cover" to i.str("localCover"), "tags" to i.str("biliTag"), "copyright" to i.str("biliType"),
        "copySource" to i.str("biliSource"), "typeName" to i.str("biliClassifyName"), "categoryName" to i.str("cctvMetaInfoCateName"),
        "poiName" to i.str("poiLocation").ifEmpty { null }, "privacy_level" to i.str("tiktokWhoWatch"),
        "brand_content_toggle" to i.bool("tiktokBranded"), "brand_organic_toggle" to i.bool("tiktokSelfBrand"),
        // The app sends tiktokAllowStitch for comments, tiktokAllowVideoEdit for stitching (NewPushContentInfo's secondary constructor).
        "disable_comment" to !i.bool("tiktokAllowStitch", true), "disable_duet" to !i.bool("tiktokAllowDuet", true),
        "disable_stitch" to !i.bool("tiktokAllowVideoEdit", true), "pushType" to i.str("publishType"),
        "scheduleStr" to i.str("originTiming").ifEmpty { null }, "pushStatus" to p.pushStatus, "permalink" to p.permalink,
        "bilibiliAuditStatus" to if (a?.platform == "BILIBILI" && p.pushStatus == "1") "0" else "",
        "enableEdite" to (p.pushStatus in editable && p.editorId == viewer.id), "createdTime" to p.createdTime,
        "auditLogs" to p.auditLogs.map { l ->
            linkedMapOf("auditor" to state.anyUser(l.auditorId)?.nick.orEmpty(), "auditTime" to l.auditTime,
                "userDelete" to (if (state.users[l.auditorId] == null) "1" else null), "operate" to l.operate, "rejectionReason" to l.rejectionReason)
        },
    )
}

/**
 * Deletes a post of the user's, or cancels one that is awaiting review, refused or scheduled
 * (state "102"); a post the user did not write is refused.
 */
internal fun Backend.changePost(c: Call, u: User, delete: Boolean): Answer {
    val id = c.pathArgs.firstOrNull() ?: refuse(400, "缺少参数：id")
    val p = state.posts.firstOrNull { it.id == id } ?: refuse(400, "贴文不存在")
    if (p.editorId != u.id) refuse(403, "只能操作自己的贴文")
    if (delete) {
        state.posts.remove(p)
        return ok(msg = "删除成功")
    }
    if (p.pushStatus !in editable) refuse(400, "该贴文不能取消发布")
    p.pushStatus = "102"
    p.updatedTime = now()
    return ok(msg = "已取消发布")
}

/** The states in which a post can still be changed: awaiting review, refused, scheduled. */
private val editable = setOf("100", "101", "2")

/** The state a post takes once no review is (or no longer is) needed. */
private fun Backend.published(p: Post) = when {
    p.info.str("publishType") == "schedule" -> "2"
    state.account(p.socialAccountId)?.platform == "VK" -> "0"
    else -> "1"
}

/** A scheduled post whose time (appointedTimestamp, in s or ms) has come is published. */
private fun Backend.refresh(p: Post) {
    val at = p.info.str("appointedTimestamp").toLongOrNull()?.let { if (it < 100_000_000_000) it * 1000 else it } ?: return
    if (p.pushStatus == "2" && at <= System.currentTimeMillis()) p.pushStatus = if (state.account(p.socialAccountId)?.platform == "VK") "0" else "1"
}

// --- Account ---

internal fun Backend.login(c: Call): Answer {
    val account = c.need("account").trim()
    val password = c.need("password")
    val u = state.userByAccount(account)?.takeIf { it.password == password } ?: return fail(401, "账号或密码错误")
    val token = state.newToken()
    state.tokens[token] = u.id
    if (state.team(u.defaultWorkSpace)?.role(u.id) == null) u.defaultWorkSpace = ""
    return ok(mapOf("data" to userInfo(u, state.team(u.defaultWorkSpace), token)), "登录成功")
}

/**
 * Logs in as login does and binds the third-party account to the user, so a later login through
 * it finds them. A wrong password answers HTTP 401; one third-party account binds to one user.
 */
internal fun Backend.bindAccountLogin(c: Call): Answer {
    val oauthId = c.need("oauthId")
    val source = c.need("source")
    val u = state.userByAccount(c.need("account").trim())?.takeIf { it.password == c.need("password") }
        ?: throw Refusal(401, "账号或密码错误", 401)
    val bound = state.thirdAccounts.firstOrNull { it.source == source && it.oauthId == oauthId }
    if (bound != null && bound.userId != u.id) refuse(400, "该第三方账号已绑定其他账号")
    if (bound == null) state.thirdAccounts += ThirdAccount(source, oauthId, c.str("thirdAccountUUID"), u.id, now())
    return login(c)
}

internal fun Backend.register(c: Call): Answer {
    val account = c.need("account").trim()
    val password = c.need("password")
    if (!isEmail(account) && !isPhone(account)) refuse(400, "账号格式错误，请输入邮箱或手机号")
    if (password.length < 6) refuse(400, "密码长度不能少于6位")
    if (state.userByAccount(account) != null) refuse(400, "账号已存在")
    if (isPhone(account)) {
        // A phone number registers only after its "register" code is verified; the code is then used up.
        state.smsCodes.values.firstOrNull { it.target == account && it.fuc == "register" && it.verified }
            ?.let { state.smsCodes.remove(it.key) } ?: refuse(400, "请先验证手机号")
    }
    state.newUser(account, password, account.substringBefore('@'), "")
    return ok(msg = "注册成功")
}

/** Resends the activation mail of an e-mail account (the stand-in sends no mail). */
internal fun Backend.sendActivateEmail(c: Call): Answer {
    val account = c.need("account").trim()
    if (!isEmail(account) || state.userByAccount(account) == null) refuse(400, "账号不存在")
    return ok(msg = "激活邮件已发送至$account")
}

/** Sends a new code to [target]; an earlier code for the same target and purpose no longer counts. */
private fun Backend.issueCode(target: String, fuc: String): SmsCode {
    val sms = SmsCode(state.newToken(), target, (100000 + Random.nextInt(900000)).toString(), fuc)
    state.smsCodes.values.removeIf { it.target == target && it.fuc == fuc }
    state.smsCodes[sms.key] = sms
    lastSmsCode = sms.code
    return sms
}

/** fuc "cancel" (deleting the account) sends to the logged-in user; "forget" only to a registered phone. */
internal fun Backend.sendSmsCode(c: Call): Answer {
    val phone = c.str("phone").trim()
    c.need("area")
    val fuc = c.need("fuc")
    val target = if (fuc == "cancel") {
        val u = userOf(c) ?: throw Refusal(402, "登录已失效，请重新登录", 402)
        if (phone.isNotEmpty() && phone != u.phone) refuse(400, "手机号与当前账号不一致")
        u.phone.ifEmpty { u.account }
    } else {
        if (phone.isEmpty()) refuse(400, "缺少参数：phone")
        if (!isPhone(phone)) refuse(400, "手机号格式错误")
        if (fuc == "forget" && state.userByAccount(phone) == null) refuse(400, "该手机号未注册")
        phone
    }
    return ok(mapOf("key" to issueCode(target, fuc).key), "验证码已发送")
}

internal fun Backend.verifyCode(c: Call): Answer {
    val key = c.need("uuid")
    val code = c.need("code")
    val phone = c.need("phone")
    val sms = state.smsCodes[key]?.takeIf { it.target == phone && it.code == code } ?: refuse(400, "验证码错误")
    sms.verified = true
    return ok(mapOf("key" to sms.key), "验证成功")
}

/** Sends a code to the account (phone or e-mail) for a new password. */
internal fun Backend.forget(c: Call): Answer {
    val account = c.need("account").trim()
    state.userByAccount(account) ?: refuse(400, "账号不存在")
    issueCode(account, "forget")
    return ok(msg = "验证码已发送至$account")
}

/**
 * A new password with the code of a "forget" send that verifyCode has accepted for that account;
 * the code is then used up and the account's sessions end.
 */
internal fun Backend.smsResetPassword(c: Call): Answer {
    val key = c.need("uuid")
    val username = c.need("username").trim()
    val password = c.need("password")
    state.smsCodes[key]?.takeIf { it.fuc == "forget" && it.verified && it.target == username && it.code == c.str("verifyCode") }
        ?: refuse(400, "验证码错误或已失效")
    if (password.length < 6) refuse(400, "密码长度不能少于6位")
    if (c.str("confirmPassword").let { it.isNotEmpty() && it != password }) refuse(400, "两次输入的密码不一致")
    val u = state.userByAccount(username) ?: refuse(400, "账号不存在")
    u.password = password
    state.smsCodes.remove(key)
    state.tokens.values.removeIf { it == u.id }
    return ok(msg = "密码已重置")
}

private fun compareVersions(a: String, b: String): Int {
    val x = a.split('.').map { it.toIntOrNull() ?: 0 }
    val y = b.split('.').map { it.toIntOrNull() ?: 0 }
    return (0 until maxOf(x.size, y.size)).map { (x.getOrNull(it) ?: 0).compareTo(y.getOrNull(it) ?: 0) }.firstOrNull { it != 0 } ?: 0
}

/** The newest seed version above the app's "c-app-ver"; FORCE when any version skipped is. */
internal fun Backend.check(c: Call): Answer {
    val current = c.headers["c-app-ver"].orEmpty()
    val newer = seed["versions"].asJsonArray.map { it.asJsonObject }.filter { compareVersions(it.str("version"), current) > 0 }
        .sortedWith { a, b -> compareVersions(a.str("version"), b.str("version")) }
    val newest = newer.lastOrNull() ?: return ok(mapOf("data" to null))
    val notice = if (newer.any { it.str("noticeType") == "FORCE" }) "FORCE" else newest.str("noticeType")
    return ok(mapOf("data" to linkedMapOf("noticeType" to notice, "message" to newest.str("message"), "downloadUrl" to newest.str("downloadUrl"))))
}

internal fun Backend.loginOut(c: Call, u: User): Answer {
    state.tokens.remove(c.token)
    return ok(msg = "已退出登录")
}

/** Needs the code of the newest sendSmsCode with fuc "cancel"; the user is gone, their records stay. */
internal fun Backend.deleteAccount(c: Call, u: User): Answer {
    val key = c.need("uuid")
    val code = c.need("code")
    state.smsCodes[key]?.takeIf { it.fuc == "cancel" && it.target == u.phone.ifEmpty { u.account } && it.code == code } ?: refuse(400, "验证码错误")
    state.smsCodes.remove(key)
    state.users.remove(u.id)
    state.deleted[u.id] = u
    state.tokens.values.removeIf { it == u.id }
    state.groups.forEach { it.managers.remove(u.id); it.members.remove(u.id) }
    state.observed.remove(u.id)
    state.collections.remove(u.id)
    return ok(msg = "账号已注销")
}

/**
 * LoginUserInfoEntity for the workspace (a team the user is not in counts as the personal one);
 * mode "init" answers for the default workspace. A default team the user left is cleared.
 */
internal fun Backend.getUserCompetence(c: Call, u: User): Answer {
    if (state.team(u.defaultWorkSpace)?.role(u.id) == null) u.defaultWorkSpace = ""
    val team = if (c.query["mode"] == "init") state.team(u.defaultWorkSpace) else workspace(c, u, lenient = true)
    return ok(mapOf("data" to userInfo(u, team, c.token)))
}

/**
 * Exchanges a code {code} paid for in the shop (payForExchangeCode) for its package, from today:
 * it becomes the package in effect. ExchangePackageInfo with the package's dates.
 */
internal fun Backend.exchangePackage(c: Call, u: User): Answer {
    val code = c.need("code").trim()
    val paid = state.exchangeCodes[code] ?: refuse(400, "兑换码无效或未支付")
    if (paid.usedBy.isNotEmpty()) refuse(400, "兑换码已被使用")
    paid.usedBy = u.id
    val p = state.packageFrom(paid.packageName, LocalDate.now().toString())
    u.packages += p
    return ok(mapOf("data" to mapOf("goodsBeginTime" to "${p.beginTime} 00:00:00", "goodsEndTime" to "${p.endTime} 23:59:59")), "兑换成功")
}

internal fun Backend.changePersonAvatar(c: Call, u: User): Answer {
    val userId = c.pathArgs.firstOrNull() ?: refuse(400, "缺少参数：userId")
    if (userId != u.id) refuse(403, "只能修改自己的头像")
    val part = c.parts.firstOrNull { it.fileName != null } ?: refuse(400, "缺少参数：file")
    if (part.bytes.isEmpty()) refuse(400, "文件为空")
    val fileName = part.fileName!!
    if (mediaTypeOf(fileName) != "IMAGE") refuse(400, "头像只能是图片")
    val (name, url) = store(c, fileName)
    state.uploads[name] = Upload(name, part.bytes, contentTypeOf(fileName))
    u.avatar = url
    return ok(mapOf("data" to userInfo(u, workspace(c, u, lenient = true), c.token)), "修改成功")
}

/** Changes the nick (not blank) and/or the company given; answers LoginEntity. */
internal fun Backend.changePersonInfo(c: Call, u: User): Answer {
    val nick = c.field("nick")?.trim()
    val company = c.field("company")?.trim()
    if (nick == null && company == null) refuse(400, "缺少参数：nick 或 company")
    if (nick != null && nick.isEmpty()) refuse(400, "昵称不能为空")
    if (nick != null) u.nick = nick
    if (company != null) u.company = company
    return ok(mapOf("data" to userInfo(u, workspace(c, u, lenient = true), c.token)), "修改成功")
}

// --- Calendar notes ---

/** Reads a CalendarParameter into [n]: things 1-100 characters, end not before begin, team notes only in a team's workspace. */
private fun Backend.fillNote(c: Call, u: User, n: CalendarNote) {
    val eventType = c.need("eventType")
    if (eventType != "0" && eventType != "1") refuse(400, "参数错误：eventType")
    val things = c.need("things").trim()
    if (things.length > 100) refuse(400, "笔记内容不能超过100字")
    val begin = c.need("beginTime")
    val end = c.need("endTime")
    if (end < begin) refuse(400, "结束时间不能早于开始时间")
    val isTeamPublic = c.int("isTeamPublic")
    val team = workspace(c, u)
    if (isTeamPublic == 1 && team == null) refuse(400, "个人工作台的笔记不能公开到团队")
    n.teamId = team?.id.orEmpty()
    n.eventType = eventType; n.eventTime = c.str("eventTime"); n.beginTime = begin; n.endTime = end
    n.isTeamPublic = isTeamPublic; n.things = things; n.userId = u.id; n.updatedTime = now()
}

internal fun Backend.addCalendar(c: Call, u: User): Answer {
    val n = CalendarNote(state.nextId("n"), originalUserId = u.id, createdTime = now())
    fillNote(c, u, n)
    state.calendarNotes += n
    return ok(msg = "添加成功")
}

/** The writer may change a note; a team note also the team's admins and creator. */
internal fun Backend.updateCalendar(c: Call, u: User): Answer {
    val n = state.calendarNotes.firstOrNull { it.id == c.pathArgs.firstOrNull() } ?: refuse(400, "笔记不存在")
    val mayEdit = n.originalUserId == u.id || (n.isTeamPublic == 1 && state.team(n.teamId)?.manages(u.id) == true)
    if (!mayEdit) refuse(403, "没有权限修改该笔记")
    fillNote(c, u, n)
    return ok(msg = "修改成功")
}

// --- Workspaces and teams ---

internal fun Backend.getWorkplaceList(c: Call, u: User): Answer = ok(mapOf("data" to state.teamsOf(u.id).map { t ->
    linkedMapOf("id" to t.id, "name" to t.teamName, "createUserId" to t.createUserId, "teamId" to t.id, "showTag" to false,
        "workspaceType" to 2, "workspaceHeaderPortrait" to t.logo, "invitee" to (t.createUserId != u.id))
}))

/** teamId "" (or "-1") is the personal workspace; defaultWorkSpace false unsets it. */
internal fun Backend.setDefaultTeam(c: Call, u: User): Answer {
    val teamId = c.field("teamId") ?: refuse(400, "缺少参数：teamId")
    val id = if (teamId in personalIds) "" else teamId
    if (id.isNotEmpty() && (state.team(id) ?: refuse(400, "团队不存在：$id")).role(u.id) == null) refuse(403, "你不是该团队的成员")
    if (c.obj.bool("defaultWorkSpace", true)) u.defaultWorkSpace = id else if (u.defaultWorkSpace == id) u.defaultWorkSpace = ""
    return ok(msg = "设置成功")
}

/** The personal workspace (id "", the user alone) and each team with its accepted members and their accounts. */
internal fun Backend.getTeamAndSingleAccount(c: Call, u: User): Answer {
    val personal = linkedMapOf("isSelect" to false, "name" to u.nick, "frozen" to false, "id" to "",
        "members" to listOf(linkedMapOf("userId" to u.id, "nickname" to u.nick, "memberPlatform" to platformsOf(state.accountsIn(null, u)), "userDelete" to false)))
    val teams = state.teamsOf(u.id).map { t ->
        linkedMapOf("isSelect" to false, "name" to t.teamName, "frozen" to t.frozen, "id" to t.id,
            "members" to t.members.filter { it.invitationStatus == "ACCEPTED" }.map { m ->
                linkedMapOf("userId" to m.userId, "nickname" to state.anyUser(m.userId)?.nick.orEmpty(),
                    "memberPlatform" to platformsOf(state.accounts.filter { it.teamId == t.id && it.ownerId == m.userId }),
                    "userDelete" to (state.users[m.userId] == null))
            })
    }
    return ok(mapOf("data" to listOf(personal) + teams))
}

/** The members of the workspace's team (a team workspace is needed), each with the team and their accounts. */
internal fun Backend.getTeamMemberParamData(c: Call, u: User): Answer {
    val t = workspace(c, u) ?: refuse(400, "当前不是团队工作台")
    return ok(mapOf("data" to t.members.map { m ->
        val member = state.anyUser(m.userId)
        val mine = state.accounts.filter { it.teamId == t.id && it.ownerId == m.userId }
        linkedMapOf("id" to "${t.id}-${m.userId}", "nickname" to member?.nick.orEmpty(), "email" to member?.email.orEmpty(),
            "invitationStatus" to m.invitationStatus, "team" to teamInfo(t), "oauthUserList" to mine.map { mapOf("id" to it.id) },
            "status" to m.invitationStatus, "teamRole" to m.teamRole, "disabled" to false, "userDelete" to (state.users[m.userId] == null),
            "userId" to m.userId, "memberPlatform" to platformsOf(mine))
    }))
}

internal fun Backend.authAccountHeader(c: Call, u: User): Answer =
    ok(mapOf("data" to state.accountsIn(workspace(c, u), u).associate { it.id to it.avatar }))

/** OauthInfoEntity list: the accounts of the team named by teamId ("", "-1", "false": the user's personal ones). */
internal fun Backend.getAuthAccountList(c: Call, u: User): Answer {
    val id = c.query["teamId"].orEmpty()
    val team = if (id in personalIds) null else state.team(id)?.takeIf { it.role(u.id) != null } ?: refuse(403, "你不是该团队的成员")
    return ok(mapOf("data" to state.accountsIn(team, u).map { authAccount(it) }))
}

/** OauthInfoEntity. */
internal fun authAccount(a: SocialAccount) = linkedMapOf("id" to a.id, "oauthType" to a.platform, "nick" to a.nickname,
    "username" to a.username, "avatar" to a.avatar, "frozen" to a.frozen, "expired" to a.expired, "openId" to a.openId)

/** A token for the web socket, whose address is given but not served. */
internal fun Backend.getWsToken(c: Call, u: User): Answer {
    c.field("userId")?.let { if (it != u.id) refuse(403, "用户不匹配") }
    val token = state.newToken()
    state.wsTokens[token] = u.id
    return ok(mapOf("data" to mapOf("token" to token, "wsurl" to "ws://${c.host}/ws")))
}

// --- Connected and observed accounts ---

/** Connects the VK user and the communities chosen to the current workspace (again: updates them). */
internal fun Backend.oauthVKApp(c: Call, u: User): Answer {
    val o = c.obj
    c.need("uuid")
    if (o.str("oauthType") != "VK") refuse(400, "平台类型错误：${o.str("oauthType")}")
    val team = workspace(c, u)
    val added = (listOf(o) + o.objects("groups")).mapNotNull { p ->
        val id = p.str("uuid").ifEmpty { refuse(400, "缺少参数：uuid") }
        val existing = state.accounts.firstOrNull { it.platform == "VK" && it.uuid == id }
        if (existing != null && existing.ownerId != u.id) refuse(400, "该VK账号已被其他用户授权：${existing.nickname}")
        val a = existing ?: SocialAccount(state.nextId("sa"), id, "VK", ownerId = u.id, teamId = team?.id.orEmpty(), openId = id)
        a.nickname = p.str("nickname").ifEmpty { a.nickname.ifEmpty { "VK $id" } }
        a.username = p.str("username").ifEmpty { a.username }
        a.avatar = p.str("avatar").ifEmpty { a.avatar }
        a.expired = false
        a.takeIf { existing == null }
    }
    if (left(u, "ACCOUNT") < added.size) refuse(4001, "可连接账号数已达上限，请升级套餐")
    state.accounts += added
    return ok(msg = "授权成功")
}

/**
 * Plays a platform's sign-in (VK signs in through its SDK): the platform account named is authorised
 * again if the user connected it before, otherwise added to the current workspace.
 */
internal fun Backend.oauthPlatform(c: Call, u: User): Answer {
    val platform = c.need("oauthType")
    val username = c.need("username")
    if (platform == "VK") refuse(400, "VK 账号请通过 VK 授权")
    if ("oauth:${platform.lowercase()}" !in state.activePackage(u)?.perms.orEmpty()) refuse(403, "当前套餐不支持该平台")
    val existing = state.accounts.firstOrNull { it.platform == platform && it.username == username && it.pageOf.isEmpty() }
    if (existing != null && existing.ownerId != u.id) refuse(400, "该账号已被其他用户授权：${existing.nickname}")
    val a = existing ?: SocialAccount(state.nextId("sa"), username, platform, username, username, "", "0", u.id,
        workspace(c, u)?.id.orEmpty())
    if (existing == null && left(u, "ACCOUNT") <= 0) refuse(4001, "可连接账号数已达上限，请升级套餐")
    a.expired = false
    if (existing == null) state.accounts += a
    return ok(mapOf("data" to authAccount(a)), "授权成功")
}

private fun Backend.linkedInAccount(c: Call, u: User): SocialAccount {
    val id = c.pathArgs.firstOrNull() ?: refuse(400, "缺少参数：oauthUserId")
    return state.account(id)?.takeIf { it.platform == "LINKEDIN" && state.canUse(u, it) } ?: refuse(400, "领英账号不存在：$id")
}

private fun Backend.pagesOf(a: SocialAccount) = seed["linkedinPages"].asJsonObject[a.id]?.asJsonArray?.map { it.asJsonObject }.orEmpty()

/** The seed's pages of the LinkedIn account; authorized when bound by this user, inUse when by another. */
internal fun Backend.getLinkedInPages(c: Call, u: User): Answer {
    val a = linkedInAccount(c, u)
    return ok(mapOf("data" to pagesOf(a).map { p ->
        val bound = state.accounts.firstOrNull { it.pageOf == "${a.id}|${p.str("nickName")}" }
        linkedMapOf("logo" to p.str("logo"), "nickName" to p.str("nickName"), "linkedinOrganization" to p.bool("linkedinOrganization"),
            "authorized" to (bound?.ownerId == u.id), "inUse" to (bound != null && bound.ownerId != u.id), "frozen" to p.bool("frozen"), "isCheck" to false)
    }))
}

/** Binds the pages named (by nickName, as LinkedInPageInfo has no id) as accounts of the current workspace. */
internal fun Backend.bindLinkedInPages(c: Call, u: User): Answer {
    val a = linkedInAccount(c, u)
    val chosen = c.body?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject } ?: refuse(400, "请求格式错误")
    if (chosen.isEmpty()) refuse(400, "缺少参数：pages")
    val team = workspace(c, u)
    val added = chosen.mapNotNull { page ->
        val name = page.str("nickName")
        val p = pagesOf(a).firstOrNull { it.str("nickName") == name } ?: refuse(400, "领英主页不存在：$name")
        if (p.bool("frozen")) refuse(400, "该主页已冻结：$name")
        val bound = state.accounts.firstOrNull { it.pageOf == "${a.id}|$name" }
        if (bound != null && bound.ownerId != u.id) refuse(400, "该主页已被其他账号绑定：$name")
        if (bound != null) null else SocialAccount(state.nextId("sa"), p.str("urn"), "LINKEDIN", name, name, p.str("logo"), "", u.id,
            team?.id.orEmpty(), linkedinOrganization = p.bool("linkedinOrganization"), pageOf = "${a.id}|$name")
    }
    if (left(u, "ACCOUNT") < added.size) refuse(4001, "可连接账号数已达上限，请升级套餐")
    state.accounts += added
    return ok(msg = "授权成功")
}

/** The owner or an admin of the account's team reopens a frozen account. */
internal fun Backend.unfreezeAccount(c: Call, u: User): Answer {
    val id = c.pathArgs.firstOrNull() ?: refuse(400, "缺少参数：oauthUserId")
    val a = state.account(id) ?: refuse(400, "账号不存在：$id")
    if (a.ownerId != u.id && state.team(a.teamId)?.manages(u.id) != true) refuse(403, "没有权限操作该账号")
    if (!a.frozen) refuse(400, "该账号未被冻结")
    val owner = state.users[a.ownerId] ?: u
    if (left(owner, "ACCOUNT") <= 0) refuse(4001, "可连接账号数已达上限，请升级套餐")
    a.frozen = false
    return ok(msg = "开通成功")
}

/** An account that can be observed: a public one of the seed, or a connected one. */
internal fun Backend.observable(uuid: String) =
    state.publicAccounts.firstOrNull { it.uuid == uuid } ?: state.accounts.firstOrNull { it.uuid.ifEmpty { it.id } == uuid }

private fun Call.uuids() = obj.objects("uuids").map { it.str("uuid") }.filter { it.isNotEmpty() }.distinct()
    .ifEmpty { refuse(400, "缺少参数：uuids") }

internal fun Backend.addObserveOauth(c: Call, u: User): Answer {
    val list = state.observed.getOrPut(u.id) { mutableListOf() }
    val uuids = c.uuids().onEach { id ->
        observable(id) ?: refuse(400, "账号不存在：$id")
        if (list.any { it.uuid == id }) refuse(400, "该账号已在观察列表中")
    }
    uuids.forEach { list += Observed(it, now()) }
    return ok(msg = "操作成功")
}

internal fun Backend.deleteObserveOauth(c: Call, u: User): Answer {
    val list = state.observed[u.id] ?: mutableListOf()
    val uuids = c.uuids().onEach { id -> if (list.none { it.uuid == id }) refuse(400, "该账号不在观察列表中") }
    list.removeAll { it.uuid in uuids }
    return ok(msg = "操作成功")
}

/** Observable accounts whose nickname or username holds the keyword (any case), each with whether the user observes it. */
internal fun Backend.searchObserveOauth(c: Call, u: User): Answer {
    val keyword = c.need("keyword").lowercase()
    val observed = state.observed[u.id].orEmpty().map { it.uuid }
    val found = (state.publicAccounts + state.accounts).distinctBy { it.uuid.ifEmpty { it.id } }
        .filter { it.nickname.lowercase().contains(keyword) || it.username.lowercase().contains(keyword) }
    return ok(mapOf("data" to found.map { oauthUser(it, it.uuid.ifEmpty { it.id } in observed) }))
}

// --- Publishing ---

private fun Backend.usableAccount(u: User, id: String): SocialAccount {
    val a = state.account(id) ?: refuse(400, "社交账号不存在：$id")
    if (!state.canUse(u, a)) refuse(403, "没有该账号的发布权限：${a.nickname}")
    return a
}

/** Texts checked against the seed's sensitive words; a hit answers code 5000 with the findings and still a token. */
internal fun Backend.censorPushContentText(c: Call, u: User): Answer {
    val o = c.obj
    val accounts = o.objects("accounts").map { it.str("socialAccountId") }.ifEmpty { refuse(400, "缺少参数：accounts") }
    accounts.forEach { usableAccount(u, it) }
    val words = seed["sensitiveWords"].asJsonArray.map { it.asString }
    val findings = listOf("texts" to "正文", "titles" to "标题", "tags" to "标签", "descs" to "简介", "sources" to "来源")
        .flatMap { (key, label) -> o.strings(key).flatMap { text -> words.filter { text.contains(it) }.map { "${label}包含敏感词：$it" } } }.distinct()
    val token = state.newToken()
    state.censorTokens[token] = u.id
    val data = mapOf("censorInfos" to findings, "contentCensorValidToken" to token)
    return if (findings.isEmpty()) ok(mapOf("data" to data), "审核通过")
    else Answer(200, mapOf("succ" to false, "code" to 5000, "msg" to "内容包含敏感词", "data" to data))
}

/** True when no post to these accounts needs review: personal ones, or the user is an admin of their teams. */
internal fun Backend.checkOneClickRelease(c: Call, u: User): Answer {
    val accounts = c.obj.strings("socialAccountIds").ifEmpty { refuse(400, "缺少参数：socialAccountIds") }.map { usableAccount(u, it) }
    return ok(mapOf("data" to accounts.all { it.teamId.isEmpty() || state.team(it.teamId)?.manages(u.id) == true }))
}

/** Locks the POST quota for the accounts (EmptyEntity cannot carry the lock id; pushContent releases it). */
internal fun Backend.publishPushContentPrepare(c: Call, u: User): Answer {
    val o = c.obj
    val ids = o.strings("platformList").ifEmpty { refuse(400, "缺少参数：platformList") }
    ids.forEach { usableAccount(u, it) }
    val teamId = o.str("teamId")
    if (teamId !in personalIds && (state.team(teamId) ?: refuse(400, "团队不存在：$teamId")).role(u.id) == null) refuse(403, "你不是该团队的成员")
    if (o.str("accountId").let { it.isNotEmpty() && it != u.id }) refuse(403, "用户不匹配")
    if (o.str("pushType") == "schedule" && o.strings("publishDate").isEmpty()) refuse(400, "缺少参数：publishDate")
    if (left(u, "POST") < ids.size) refuse(4001, "本月发布额度不足，请升级套餐")
    state.locks += QuotaLock(state.nextId("lock"), u.id, ids, now())
    return ok()
}

/** Releases the lock named, or (lockId "") the user's locks on the account. */
internal fun Backend.releasePushContentQuotaLock(c: Call, u: User): Answer {
    val lockId = c.str("lockId")
    val platform = c.str("platformId")
    val mine = state.locks.filter { it.userId == u.id && if (lockId.isNotEmpty()) it.id == lockId else platform in it.platforms }
    if (mine.isEmpty()) refuse(400, "发布额度锁不存在")
    state.locks.removeAll(mine)
    return ok()
}

/** A topic in the current workspace; in a team it needs review when asked or when the user is not an admin. */
internal fun Backend.pushTopic(c: Call, u: User): Answer {
    if (c.query["userKey"] != u.id) refuse(400, "userKey 与当前用户不一致")
    val title = c.need("title")
    val team = workspace(c, u)
    if (team?.frozen == true) refuse(400, "团队已冻结，不能发布")
    if (left(u, "POST") <= 0) refuse(4001, "本月发布额度不足，请升级套餐")
    val topic = Topic(state.nextId("tp"), title, u.id, team?.id.orEmpty(), team != null && (c.obj.bool("needAudit") || !team.manages(u.id)),
        c.obj.bool("allSchedule"), now())
    state.topics += topic
    return ok(mapOf("data" to mapOf("id" to topic.id)), "创建成功")
}

/** Checks one NewPushContentInfo: its account, its text's censor token, its schedule. */
private fun Backend.checkContent(u: User, i: JsonObject): SocialAccount {
    val id = i.objects("authAccountInfoList").firstOrNull()?.str("socialAccountId").orEmpty().ifEmpty { refuse(400, "缺少参数：authAccountInfoList") }
    val a = usableAccount(u, id)
    if (a.frozen) refuse(400, "账号已冻结：${a.nickname}")
    if (state.team(a.teamId)?.frozen == true) refuse(400, "团队已冻结，不能发布")
    if (state.censorTokens[i.str("contentCensorValidToken")] != u.id) refuse(400, "内容未通过文字审核，请重新提交")
    if (i.str("publishType") == "schedule" && i.str("originTiming").isEmpty() && i.str("appointedTimestamp").isEmpty()) refuse(400, "缺少参数：appointedTimestamp")
    return a
}

private fun quotaOf(platform: String) = if (platform == "GOOGLE") "YOUTUBE_POST" else "${platform}_POST"

/** One post per entry, under its topic; awaiting review ("100") when the topic or the account's team asks for it. */
internal fun Backend.pushContent(c: Call, u: User): Answer {
    val items = c.obj.objects("pushContentList").ifEmpty { refuse(400, "缺少参数：pushContentList") }
    val checked = items.map { i ->
        val topic = state.topic(i.str("topicId"))?.takeIf { it.userId == u.id } ?: refuse(400, "话题不存在：${i.str("topicId")}")
        Triple(i, checkContent(u, i), topic)
    }
    if (left(u, "POST") < items.size) refuse(4001, "本月发布额度不足，请升级套餐")
    checked.groupBy { it.second.platform }.forEach { (platform, list) ->
        if (left(u, quotaOf(platform)) < list.size) refuse(4001, "${platform}发布额度不足，请升级套餐")
    }
    val created = checked.map { (i, a, topic) ->
        val p = Post(state.nextId("p"), topic.id, a.teamId, u.id, a.id, i.deepCopy(), "", now(), now())
        if (topic.needAudit || state.team(a.teamId)?.manages(u.id) == false) {
            p.pushStatus = "100"
            p.auditLogs += AuditLog(u.id, now(), "1")
        } else p.pushStatus = published(p)
        p
    }
    state.posts += created
    // A review message to each auditor of a team (but the submitter) with that team's posts awaiting review.
    created.filter { it.pushStatus == "100" }.groupBy { it.teamId }.forEach { (teamId, posts) ->
        val team = state.team(teamId) ?: return@forEach
        team.members.filter { it.userId != u.id && team.manages(it.userId) }.forEach {
            state.reviewMessages += ReviewMessage(state.nextId("rm"), it.userId, posts.map { p -> p.id }.toMutableList(), now())
        }
    }
    state.locks.removeAll { it.userId == u.id }
    return ok(mapOf("ok" to created.map { mapOf("socialAccountId" to it.socialAccountId, "pushContentId" to it.id) }), "发布成功")
}

/** Changes a post not yet published (postId); one under review goes back to review. */
internal fun Backend.editPushContent(c: Call, u: User): Answer {
    val i = c.obj
    val p = state.post(c.need("postId")) ?: refuse(400, "内容不存在：${c.str("postId")}")
    if (p.editorId != u.id) refuse(403, "只能修改自己提交的内容")
    refresh(p)
    if (p.pushStatus !in editable) refuse(400, "该内容已发布，不能修改")
    val accountId = i.objects("authAccountInfoList").firstOrNull()?.str("socialAccountId").orEmpty()
    if (accountId.isNotEmpty() && accountId != p.socialAccountId) refuse(400, "不能更换发布账号")
    if (accountId.isEmpty()) i.add("authAccountInfoList", JsonArray().apply { add(JsonObject().apply { addProperty("socialAccountId", p.socialAccountId) }) })
    checkContent(u, i)
    val reviewed = p.pushStatus != "2"
    p.info = i.deepCopy().apply { addProperty("topicId", p.topicId) }
    p.updatedTime = now()
    if (reviewed) {
        p.pushStatus = "100"
        p.auditLogs += AuditLog(u.id, now(), "1")
    } else p.pushStatus = published(p)
    return ok(mapOf("ok" to listOf(mapOf("socialAccountId" to p.socialAccountId, "pushContentId" to p.id))), "修改成功")
}

/** The app's report of a VK post it published itself: errorCode 0 with externalId, else failed. */
internal fun Backend.vkPostStatus(c: Call, u: User): Answer {
    val o = c.obj
    val p = state.post(c.need("id")) ?: refuse(400, "内容不存在：${c.str("id")}")
    val a = state.account(p.socialAccountId)
    if (a?.platform != "VK") refuse(400, "该内容不是VK内容")
    if (p.editorId != u.id) refuse(403, "只能回报自己的内容")
    refresh(p)
    if (p.pushStatus != "0") refuse(400, "该内容不在发布中")
    val code = c.int("errorCode")
    if (c.query["errorCode"].let { it != null && it != code.toString() }) refuse(400, "参数错误：errorCode")
    if (code == 0) {
        p.externalId = c.need("externalId")
        p.pushStatus = "1"
        p.permalink = "https://vk.com/wall-${a.openId}_${p.externalId}"
    } else {
        p.pushStatus = "-1"
        p.failReason = o.str("errorMsg").ifEmpty { o.str("errorCodeMsg") }
    }
    return ok()
}

private fun mediaTypeOf(fileName: String) = when (fileName.substringAfterLast('.', "").lowercase()) {
    "jpg", "jpeg", "png", "gif", "webp", "bmp", "heic" -> "IMAGE"
    "mp4", "mov", "m4v", "avi", "mkv", "3gp", "webm", "flv" -> "VIDEO"
    else -> null
}

private fun contentTypeOf(fileName: String) = when (val s = fileName.substringAfterLast('.', "").lowercase()) {
    "jpg", "jpeg" -> "image/jpeg"
    "png", "gif", "webp", "bmp", "heic" -> "image/$s"
    "mp4", "webm" -> "video/$s"
    "mov" -> "video/quicktime"
    else -> "application/octet-stream"
}

/** A new name under /files/ for a file of this name, and its URL. */
private fun Backend.store(c: Call, fileName: String): Pair<String, String> {
    val suffix = fileName.substringAfterLast('.', "").lowercase()
    val name = state.nextId("f") + if (suffix.isEmpty()) "" else ".$suffix"
    return name to "http://${c.host}/files/$name"
}

/** UploadMediaResultInfo of one file: an unsupported or empty file gets runtimeErrorInfo. */
private fun Backend.uploaded(c: Call, u: User, f: Part): Map<String, Any?> {
    val fileName = f.fileName!!
    val type = mediaTypeOf(fileName)
    if (f.bytes.isEmpty()) return mapOf("runtimeErrorInfo" to "文件为空：$fileName", "obj" to emptyMap<String, Any>())
    if (type == null) return mapOf("runtimeErrorInfo" to "不支持的文件类型：$fileName", "obj" to emptyMap<String, Any>())
    val (name, url) = store(c, fileName)
    state.uploads[name] = Upload(name, f.bytes, contentTypeOf(fileName))
    val image = if (type == "IMAGE") runCatching { ImageIO.read(ByteArrayInputStream(f.bytes)) }.getOrNull() else null
    val obj = linkedMapOf("id" to name.substringBefore('.'), "userId" to u.id, "url" to url, "title" to fileName.replace("-", ""),
        "width" to image?.width?.toString(), "height" to image?.height?.toString(), "size" to f.bytes.size.toString(),
        "suffix" to fileName.substringAfterLast('.', "").lowercase(), "md5" to md5(f.bytes), "mediaType" to type, "createdTime" to now(), "updatedTime" to now())
    return mapOf("obj" to obj, "url" to url)
}

/** Keeps each file part and answers its URL under /files/, in the order sent. */
internal fun Backend.uploadMedia(c: Call, u: User): Answer {
    c.query["userId"]?.let { if (it != u.id) refuse(403, "用户不匹配") }
    val files = c.parts.filter { it.fileName != null }.ifEmpty { refuse(400, "缺少参数：file") }
    return ok(mapOf("success" to files.map { uploaded(c, u, it) }), "上传成功")
}

/** A page of the picture square of the seed; a keyword keeps the pictures whose tags hold it. */
internal fun Backend.getPicSquareList(c: Call, u: User): Answer {
    val keyword = c.str("keyword").trim()
    return ok(mapOf("data" to pageOf(c, seed["picSquare"].asJsonArray.map { it.asJsonObject }.filter { keyword.isEmpty() || it.str("tags").contains(keyword, true) })))
}

/** A picture of the picture square, taken by its address. */
internal fun Backend.uploadPicSquareResource(c: Call, u: User): Answer {
    val url = c.need("url")
    val picId = c.need("picId")
    val suffix = url.substringBefore('?').substringAfterLast('/').substringAfterLast('.', "").lowercase().ifEmpty { "jpg" }
    val obj = linkedMapOf("id" to state.nextId("r"), "userId" to u.id, "url" to url, "title" to picId, "suffix" to suffix,
        "mediaType" to "IMAGE", "createdTime" to now(), "updatedTime" to now())
    return ok(mapOf("data" to listOf(mapOf("obj" to obj, "url" to url))))
}

// --- Lists of posts and review ---

/**
 * The posts of the user (or, for a team admin, of the member userId names) in the workspace
 * (header, else tenantId), newest first. Sent lists take
 * pushStatus ("" = "1", "0", "-1", "102", as the app expands it); review lists take
 * pushContentAuditStatus ("" = "100" and "101"). Also filtered by content, platform, accounts,
 * the [from, to] days of time/startTime/endTime, topicId, postId and tags.
 */
internal fun Backend.mineList(c: Call, u: User, audit: Boolean): List<Post> {
    val o = c.obj
    val team = workspace(c, u, o.str("tenantId"))
    val who = o.str("userId").ifEmpty { u.id }
    if (who != u.id && team?.manages(u.id) != true) refuse(403, "没有权限查看其他成员的内容")
    val status = if (audit) o.str("pushContentAuditStatus") else o.str("pushStatus").ifEmpty { o.str("pushContentStatus") }
    val statuses = when {
        status.isNotEmpty() -> setOf(status)
        audit -> setOf("100", "101")
        else -> setOf("1", "0", "-1", "102")
    }
    val text = o.str("content")
    val platform = o.str("pushContentType")
    val accounts = (o.strings("platformNickIds") + o.str("platformNickId")).filter { it.isNotEmpty() }
    val from = o.strings("time").ifEmpty { o.strings("startTime") }.getOrNull(0).orEmpty()
    val to = o.strings("time").ifEmpty { o.strings("endTime") }.getOrNull(1).orEmpty()
    val tags = o.strings("tags").filter { it.isNotEmpty() }
    state.posts.forEach { refresh(it) }
    return state.posts.filter { p ->
        p.editorId == who && p.teamId == team?.id.orEmpty() && p.pushStatus in statuses &&
            (text.isEmpty() || p.info.str("bodyText").contains(text) || state.topic(p.topicId)?.title.orEmpty().contains(text)) &&
            (platform.isEmpty() || state.account(p.socialAccountId)?.platform == platform) &&
            (accounts.isEmpty() || p.socialAccountId in accounts) &&
            (from.isEmpty() || p.createdTime.take(10) >= from) && (to.isEmpty() || p.createdTime.take(10) <= to) &&
            (o.str("topicId").isEmpty() || p.topicId == o.str("topicId")) && (o.str("postId").isEmpty() || p.id == o.str("postId")) &&
            (tags.isEmpty() || p.info.str("biliTag").split(',').any { it in tags })
    }.asReversed()
}

/** Deletes the user's posts of the topic {topicId}; refused when the user has none there. */
internal fun Backend.deletePushByTopic(c: Call, u: User): Answer {
    val topicId = c.need("topicId")
    if (!state.posts.removeAll { it.topicId == topicId && it.editorId == u.id }) refuse(404, "该话题下没有你的内容")
    return ok(msg = "删除成功")
}

/** MineListByTopicInfoEntity: one page of the topics of [posts], each with its posts. */
internal fun Backend.byTopic(c: Call, u: User, posts: List<Post>) =
    mapOf("list" to pageOf(c, posts.groupBy { it.topicId }.values.toList()).map { mapOf("pushContents" to it.map { p -> postView(p, u, c.str("content")) }) })

/** Posts awaiting review in the teams the user administers (the workspace's team, when one). */
internal fun Backend.getReviewList(c: Call, u: User): Answer {
    c.field("userId")?.let { if (it != u.id) refuse(403, "用户不匹配") }
    val teams = (workspace(c, u)?.let { listOf(it) } ?: state.teamsOf(u.id)).filter { it.manages(u.id) }.map { it.id }
    return ok(mapOf("data" to byTopic(c, u, state.posts.filter { it.pushStatus == "100" && it.teamId in teams }.asReversed())))
}

/** MineListEntity: the posts (as they stand now) of one of the user's review messages. */
internal fun Backend.getReviewPostList(c: Call, u: User): Answer {
    val m = state.reviewMessages.firstOrNull { it.id == c.need("messageId") && it.userId == u.id } ?: refuse(404, "消息不存在")
    return ok(mapOf("data" to mapOf("list" to m.postIds.mapNotNull { state.post(it) }.map { postView(it, u) })))
}

/** passReview / refuseReview (which needs an opinion) by an admin of the post's team. */
internal fun Backend.review(c: Call, u: User, pass: Boolean): Answer {
    val id = c.need("id")
    val topicId = c.need("topicId")
    val editorId = c.need("editorId")
    val opinion = c.str("opinion")
    if (!pass && opinion.isBlank()) refuse(400, "缺少参数：opinion")
    val p = state.post(id) ?: refuse(400, "内容不存在：$id")
    if (p.topicId != topicId || p.editorId != editorId) refuse(400, "内容与话题或提交人不符")
    if (state.team(p.teamId)?.manages(u.id) != true) refuse(403, "没有审核权限")
    if (p.pushStatus != "100") refuse(400, "该内容已审核")
    p.auditLogs += AuditLog(u.id, now(), if (pass) "2" else "0", opinion.takeIf { !pass })
    p.pushStatus = if (pass) published(p) else "101"
    return ok(msg = if (pass) "审核通过" else "已拒绝")
}

// --- Comments on the platforms ---

private fun Backend.commentsIn(c: Call, u: User, platform: String): List<PlatformComment> {
    val ids = state.accountsIn(workspace(c, u), u).map { it.id }.toSet()
    return state.platformComments.filter { it.platformName == platform && !it.isDeal && it.accountId in ids }
}

/** FacebookLatestCommentNumEntity: the comments not dealt with on the workspace's accounts of the platform. */
internal fun Backend.unreadComments(c: Call, u: User, platform: String): Answer =
    ok(mapOf("data" to mapOf("count" to commentsIn(c, u, platform).size)))

/** refreshed: a YouTube comment not dealt with has come since the user last asked. */
internal fun Backend.getYouTubeCommentPosts(c: Call, u: User): Answer {
    pageOf(c, emptyList<Any>())
    val fresh = commentsIn(c, u, "GOOGLE").map { it.id }
    val seen = state.youtubeSeen.getOrPut(u.id) { mutableSetOf() }
    val refreshed = fresh.any { it !in seen }
    seen += fresh
    return ok(mapOf("data" to mapOf("refreshed" to refreshed)))
}

/** The platform comment [id] names, on an account the user may use. */
private fun Backend.platformComment(c: Call, u: User, id: String = c.need("commentId")): PlatformComment {
    val comment = state.platformComments.firstOrNull { it.id == id } ?: refuse(400, "评论不存在：$id")
    if (state.account(comment.accountId)?.let { state.canUse(u, it) } != true) refuse(403, "没有该账号的权限")
    return comment
}

/** FacebookCommentListBean, or with [youtube] YouTubeNewestCommentInfo. */
private fun Backend.platformCommentView(pc: PlatformComment, youtube: Boolean): Map<String, Any?> {
    val replies = state.platformComments.count { it.parentId == pc.id }
    return if (youtube) linkedMapOf("id" to pc.id, "authorProfileImageUrl" to "", "authorDisplayName" to pc.name,
        "publishedAt" to pc.createdTime, "textOriginal" to pc.message, "totalReplyCount" to replies, "isDeal" to pc.isDeal,
        "enableInteraction" to true)
    else linkedMapOf("id" to pc.id, "name" to pc.name, "isDeal" to pc.isDeal, "platformName" to pc.platformName,
        "message" to pc.message, "createdTime" to pc.createdTime, "parentId" to pc.parentId, "photoPath" to pc.photoPath,
        "gifPath" to pc.gifPath, "isLike" to pc.isLike, "isHidden" to pc.isHidden, "replyCount" to replies)
}

/**
 * CommentListEntity (YouTubeCommentListEntity for GOOGLE): a page of the comments on the
 * workspace's accounts of the platform, newest first, filtered by isDeal when sent; authorized
 * false when the workspace has no such account.
 */
internal fun Backend.getCommentList(c: Call, u: User, youtube: Boolean): Answer {
    val platform = if (youtube) "GOOGLE" else c.need("platform")
    val ids = state.accountsIn(workspace(c, u), u).filter { it.platform == platform }.map { it.id }.toSet()
    val deal = c.obj["isDeal"]?.takeIf { it.isJsonPrimitive }?.asBoolean
    val list = state.platformComments.filter { it.accountId in ids && it.parentId.isEmpty() && (deal == null || it.isDeal == deal) }
        .sortedByDescending { it.createdTime }
    return ok(mapOf("authorized" to ids.isNotEmpty(), "list" to pageOf(c, list).map { platformCommentView(it, youtube) }))
}

/** The comment commentId names, then the replies sent to it, oldest first. */
internal fun Backend.getCommentDetail(c: Call, u: User, youtube: Boolean): Answer {
    val comment = platformComment(c, u)
    val thread = listOf(comment) + state.platformComments.filter { it.parentId == comment.id }.sortedBy { it.createdTime }
    return ok(mapOf("authorized" to true, "list" to thread.map { platformCommentView(it, youtube) }))
}

/** A reply to a platform comment (to a reply: to its comment), sent as the account; isDeal sets the comment's state. */
internal fun Backend.postComment(c: Call, u: User): Answer {
    val o = c.obj
    val target = platformComment(c, u)
    if (listOf("message", "photoPath", "gifPath").all { o.str(it).isBlank() }) refuse(400, "缺少参数：message")
    val comment = state.platformComments.firstOrNull { it.id == target.parentId } ?: target
    state.platformComments += PlatformComment(state.nextId("pc"), comment.accountId, comment.platformName,
        state.account(comment.accountId)?.nickname.orEmpty(), o.str("message"), now(), true, comment.id, u.id,
        o.str("photoPath"), o.str("gifPath"))
    comment.isDeal = o.bool("isDeal")
    return ok(msg = "评论成功")
}

/** Marks the comments commentIds names as dealt with (isDeal) or not. */
internal fun Backend.dealComment(c: Call, u: User): Answer {
    val comments = c.obj.strings("commentIds").ifEmpty { refuse(400, "缺少参数：commentIds") }.map { platformComment(c, u, it) }
    comments.forEach { it.isDeal = c.obj.bool("isDeal") }
    return ok(msg = "处理成功")
}

/** praiseComment / cancelPraiseComment, on Facebook and LinkedIn. */
internal fun Backend.praiseComment(c: Call, u: User, on: Boolean): Answer {
    val comment = platformComment(c, u)
    if (comment.platformName != "FACEBOOK" && comment.platformName != "LINKEDIN") refuse(400, "该平台不支持点赞")
    if (comment.isLike == on) refuse(400, if (on) "已经点过赞了" else "还没有点赞")
    comment.isLike = on
    return ok(msg = if (on) "点赞成功" else "取消成功")
}

/** Hides a Facebook comment from everyone but its author. */
internal fun Backend.goneComment(c: Call, u: User): Answer {
    val comment = platformComment(c, u)
    if (comment.platformName != "FACEBOOK") refuse(400, "该平台不支持隐藏评论")
    comment.isHidden = true
    return ok(msg = "已隐藏")
}

/** Deletes a comment with its replies, or a reply. */
internal fun Backend.deleteComment(c: Call, u: User): Answer {
    val comment = platformComment(c, u)
    state.platformComments.removeAll { it.id == comment.id || it.parentId == comment.id }
    return ok(msg = "删除成功")
}

// --- Moment groups ---

internal fun Backend.queryMyGroups(c: Call, u: User): Answer {
    fun info(g: Group) = linkedMapOf("id" to g.id, "title" to g.title, "logoUrl" to g.logoUrl, "createdTime" to g.createdTime)
    return ok(mapOf("data" to linkedMapOf(
        "manages" to state.groups.filter { u.id in it.managers }.map(::info),
        "joins" to state.groups.filter { u.id in it.members && u.id !in it.managers }.map(::info),
    )))
}

/** The moment's group, which the user must belong to. */
private fun Backend.groupOf(m: Moment, u: User): Group {
    val g = state.group(m.groupId) ?: refuse(400, "群组不存在")
    if (u.id !in g.managers && u.id !in g.members) refuse(403, "你不在该群组中")
    return g
}

private fun Backend.commentView(cm: Comment, u: User, m: Moment, g: Group): Map<String, Any?> {
    val author = state.anyUser(cm.authorId)
    val replies = state.comments.filter { it.parentId == cm.id }.sortedBy { it.createdTime }
    return linkedMapOf("id" to cm.id, "memberAvatar" to author?.avatar.orEmpty(), "memberNickname" to author?.nick.orEmpty(),
        "createdTime" to cm.createdTime, "content" to cm.content, "likeCount" to cm.likedBy.size, "commentCount" to replies.size,
        "isLike" to (u.id in cm.likedBy), "enableDelete" to (cm.authorId == u.id || m.authorId == u.id || u.id in g.managers),
        "replies" to replies.map { commentView(it, u, m, g) })
}

/** GroupCommentEntity: a page of the moment's top comments ("-createdTime" newest first), each with its replies. */
internal fun Backend.groupCommentList(c: Call, u: User): Answer {
    val m = state.moment(c.need("targetId")) ?: refuse(400, "动态不存在")
    if (c.str("targetType") != "moment") refuse(400, "参数错误：targetType")
    val g = groupOf(m, u)
    val top = state.comments.filter { it.momentId == m.id && it.parentId.isEmpty() }
        .let { list -> if (c.str("sort") == "createdTime") list.sortedBy { it.createdTime } else list.sortedByDescending { it.createdTime } }
    return ok(mapOf("list" to pageOf(c, top).map { commentView(it, u, m, g) }))
}

/** GroupCommentInfoEntity: a comment on a moment (targetType "moment"), or a reply to a comment of it ("comment"). */
internal fun Backend.groupComment(c: Call, u: User): Answer {
    val content = c.need("content")
    val id = c.need("targetId")
    val (m, parent) = when (c.need("targetType")) {
        "moment" -> (state.moment(id) ?: refuse(400, "动态不存在")) to null
        "comment" -> state.comment(id)?.let { cm -> (state.moment(cm.momentId) ?: refuse(400, "动态不存在")) to (state.comment(cm.parentId) ?: cm) }
            ?: refuse(400, "评论不存在")
        else -> refuse(400, "参数错误：targetType")
    }
    val g = groupOf(m, u)
    val cm = Comment(state.nextId("c"), m.id, parent?.id.orEmpty(), u.id, content, now())
    state.comments += cm
    return ok(mapOf("data" to commentView(cm, u, m, g)), "评论成功")
}

/** groupDoLike / groupDisLike on a moment or a comment. */
internal fun Backend.like(c: Call, u: User, on: Boolean): Answer {
    val id = c.need("targetId")
    val (likedBy, moment) = when (c.need("targetType")) {
        "moment" -> state.moment(id)?.let { it.likedBy to it } ?: refuse(400, "动态不存在")
        "comment" -> state.comment(id)?.let { cm -> cm.likedBy to state.moment(cm.momentId) } ?: refuse(400, "评论不存在")
        else -> refuse(400, "参数错误：targetType")
    }
    groupOf(moment ?: refuse(400, "动态不存在"), u)
    if (on) {
        if (u.id in likedBy) refuse(400, "已经点过赞了")
        likedBy += u.id
    } else if (!likedBy.remove(u.id)) refuse(400, "还没有点赞")
    return ok(msg = if (on) "点赞成功" else "取消成功")
}

/** By its author, the moment's author, or a manager of the group; its replies go with it. */
internal fun Backend.groupDeleteComment(c: Call, u: User): Answer {
    val id = c.need("targetId")
    val cm = state.comment(id) ?: refuse(400, "评论不存在")
    val m = state.moment(cm.momentId) ?: refuse(400, "动态不存在")
    val g = groupOf(m, u)
    if (cm.authorId != u.id && m.authorId != u.id && u.id !in g.managers) refuse(403, "没有权限删除该评论")
    state.comments.removeAll { it.id == id || it.parentId == id }
    return ok(msg = "删除成功")
}

/** By its author or a manager of the group; its comments go with it. */
internal fun Backend.deleteMoment(c: Call, u: User): Answer {
    val id = c.pathArgs.firstOrNull() ?: refuse(400, "缺少参数：momentId")
    val m = state.moment(id) ?: refuse(400, "动态不存在")
    val g = groupOf(m, u)
    if (m.authorId != u.id && u.id !in g.managers) refuse(403, "没有权限删除该动态")
    state.moments.remove(m)
    state.comments.removeAll { it.momentId == id }
    return ok(msg = "删除成功")
}

/** A group of the path's groupId, which the user must belong to. */
private fun Backend.memberGroup(c: Call, u: User): Group {
    val g = state.group(c.pathArgs.firstOrNull() ?: c.need("groupId")) ?: refuse(400, "群组不存在")
    if (u.id !in g.managers && u.id !in g.members) refuse(403, "你不在该群组中")
    return g
}

/** The newest of the moment's comments and replies, else when it was sent. */
private fun Backend.latestReplyTime(m: Moment) =
    state.comments.filter { it.momentId == m.id }.maxOfOrNull { it.createdTime } ?: m.createdTime

/** MomentInfo. */
private fun Backend.momentView(m: Moment, u: User, g: Group): Map<String, Any?> {
    val author = state.anyUser(m.authorId)
    return linkedMapOf("id" to m.id, "memberNickname" to author?.nick.orEmpty(), "memberAvatar" to author?.avatar.orEmpty(),
        "isLike" to (u.id in m.likedBy), "likeCount" to m.likedBy.size, "commentCount" to state.comments.count { it.momentId == m.id },
        "content" to m.content, "createdTime" to m.createdTime, "latestReplyTime" to latestReplyTime(m), "resources" to m.resources,
        "enableDelete" to (m.authorId == u.id || u.id in g.managers))
}

/** MomentListEntity: a page of the group's moments, newest sent ("-createdTime") or newest replied ("-latestReplyTime") first. */
internal fun Backend.momentList(c: Call, u: User): Answer {
    val g = memberGroup(c, u)
    // Reversed first so that, within one second, the later of two moments comes first.
    val moments = state.moments.filter { it.groupId == g.id }.reversed()
    val sorted = when (c.str("sort")) {
        "-latestReplyTime" -> moments.sortedByDescending { latestReplyTime(it) }
        "", "-createdTime" -> moments.sortedByDescending { it.createdTime }
        else -> refuse(400, "参数错误：sort")
    }
    return ok(mapOf("list" to pageOf(c, sorted).map { momentView(it, u, g) }))
}

/** A moment of text with up to nine pictures or one video (uploaded first through uploadMedia). */
internal fun Backend.sendMoment(c: Call, u: User): Answer {
    val g = memberGroup(c, u)
    val content = c.obj.str("content").trim()
    val resources = c.obj.objects("resourceInfos")
    if (content.isEmpty() && resources.isEmpty()) refuse(400, "动态内容不能为空")
    val videos = resources.count { it.str("mediaType") == "VIDEO" }
    if (resources.size > 9 || (videos > 0 && resources.size > 1)) refuse(400, "最多九张图片或一个视频")
    state.moments += Moment(state.nextId("m"), g.id, u.id, content, now(), resources = resources.toMutableList())
    return ok(msg = "发布成功")
}

/** GroupFileListEntity: the group's files, newest first. */
internal fun Backend.groupFileList(c: Call, u: User): Answer =
    ok(mapOf("list" to memberGroup(c, u).files.sortedByDescending { it.createdTime }))

/** GroupInviteEntity: a link to join the group, for its managers. */
internal fun Backend.inviteGroup(c: Call, u: User): Answer {
    val g = memberGroup(c, u)
    if (u.id !in g.managers) refuse(403, "只有管理员可以邀请成员")
    return ok(mapOf("data" to "https://www.peldarel.com.cn/group/invite/${g.id}?from=${u.id}&code=${state.newToken().take(8)}"))
}

// --- Podcasts ---

/** One page of [list] as the request's startItem (from 0) and pageSize ask. */
private fun <T> itemsOf(c: Call, list: List<T>): List<T> {
    val start = c.int("startItem")
    val size = c.int("pageSize")
    if (start < 0 || size < 1) refuse(400, "参数错误：startItem/pageSize")
    return list.drop(start).take(size)
}

/** An episode as the app reads it: its audio served by the stand-in in place of the media host. */
private fun episodeView(e: JsonObject, c: Call) = e.deepCopy().apply {
    addProperty("resourceUrl", e.str("resourceUrl").replace(State.MEDIA_HOST, "http://${c.host}/files/"))
}

/** CollectionListEntry: pageSize episodes from startItem. */
internal fun Backend.getMyCollectionList(c: Call, u: User): Answer =
    ok(mapOf("data" to mapOf("list" to itemsOf(c, state.collections[u.id].orEmpty()).map { episodeView(it, c) })))

/** Adds an episode of the seed to the front of the user's collection. */
internal fun Backend.collect(c: Call, u: User): Answer {
    val e = episode(c.need("itemId"))
    val list = state.collections.getOrPut(u.id) { mutableListOf() }
    if (list.any { it.str("itemId") == e.str("itemId") }) refuse(400, "已收藏该节目")
    list.add(0, e.deepCopy().apply { addProperty("id", state.nextId("col")) })
    return ok(msg = "收藏成功")
}

/** AlbumInfoEntry: the episode with isCollect and where the user stopped it. */
internal fun Backend.getChannelItemInfo(c: Call, u: User): Answer {
    val e = episodeView(episode(c.need("itemId")), c)
    e.addProperty("isCollect", if (state.collections[u.id].orEmpty().any { it.str("itemId") == e.str("itemId") }) "1" else "0")
    state.playRecords[u.id]?.get(e.str("itemId"))?.let { e.addProperty("recordTime", it.str("recordTime")) }
    return ok(mapOf("data" to e))
}

internal fun Backend.albums() = seed["albums"].asJsonArray.map { it.asJsonObject }
internal fun Backend.album(id: String) = albums().firstOrNull { it.str("id") == id } ?: refuse(400, "专辑不存在")
private fun Backend.episodes() = seed["episodes"].asJsonArray.map { it.asJsonObject }

/** AlbumEntry with isConcern "1" when the user follows it. */
internal fun Backend.albumView(a: JsonObject, u: User) = a.deepCopy().apply {
    addProperty("isConcern", if (a.str("id") in state.attentions[u.id].orEmpty()) "1" else "0")
}

/** AlbumListEntry: the albums followed, the latest followed first. */
internal fun Backend.getAttentionAlbumList(c: Call, u: User): Answer =
    ok(mapOf("data" to mapOf("list" to itemsOf(c, state.attentions[u.id].orEmpty().reversed().map { albumView(album(it), u) }))))

/** AudioListEntry: the episodes of the albums followed, the newest first. */
internal fun Backend.getAttentionAudioList(c: Call, u: User): Answer {
    val followed = state.attentions[u.id].orEmpty()
    val list = episodes().filter { it.str("channelId") in followed }.sortedByDescending { it.str("createdTime") }
    return ok(mapOf("data" to mapOf("list" to itemsOf(c, list).map { episodeView(it, c) })))
}

/** SingleAlbumAudioEntry: page "page" (from 1) of an album's episodes, 10 a page, the newest first. */
internal fun Backend.getSingleAlbumAudioList(c: Call, u: User): Answer {
    val all = episodes().filter { it.str("channelId") == album(c.need("channelId")).str("id") }.sortedByDescending { it.str("createdTime") }
    val page = c.int("page").takeIf { it >= 1 } ?: refuse(400, "参数错误：page")
    val list = all.drop((page - 1) * 10).take(10).map { episodeView(it, c) }
    return ok(mapOf("total" to all.size, "size" to list.size, "pages" to (all.size + 9) / 10, "list" to list))
}

internal fun Backend.attention(c: Call, u: User, follow: Boolean): Answer {
    val id = album(c.need("channelId")).str("id")
    val followed = state.attentions.getOrPut(u.id) { mutableListOf() }
    if (follow == (id in followed)) refuse(400, if (follow) "已关注该专辑" else "没有关注该专辑")
    if (follow) followed += id else followed -= id
    return ok(msg = if (follow) "关注成功" else "已取消关注")
}

internal fun Backend.cancelCollect(c: Call, u: User): Answer {
    val itemId = c.need("itemId")
    val channelId = c.need("channelId")
    if (state.collections[u.id]?.removeIf { it.str("itemId") == itemId && it.str("channelId") == channelId } != true) refuse(400, "没有收藏该节目")
    return ok(msg = "取消成功")
}

/** AudioPlayStateListEntry: the user's play records. */
internal fun Backend.getPlayStateList(c: Call, u: User): Answer =
    ok(mapOf("data" to mapOf("list" to state.playRecords[u.id].orEmpty().values.toList())))

/** Keeps where the user stopped an episode of the seed; AlbumInfoEntry with the record. */
internal fun Backend.recordPlayState(c: Call, u: User): Answer {
    val episode = episode(c.need("itemId"))
    val record = episodeView(episode, c).apply {
        addProperty("id", episode.str("itemId"))
        addProperty("recordTime", c.int("recordTime").toString())
    }
    state.playRecords.getOrPut(u.id) { linkedMapOf() }[record.str("itemId")] = record
    return ok(mapOf("data" to record))
}

/** An episode can still be played and downloaded while the seed has it. */
internal fun Backend.checkChannelItemState(c: Call, u: User): Answer {
    episode(c.need("itemId"))
    return ok()
}

private fun Backend.episode(itemId: String): JsonObject =
    episodes().firstOrNull { it.str("itemId") == itemId } ?: refuse(400, "节目已下架")

// --- Lives ---

/** The lives of the seed (of one user when userId is given), each with its host's nick and avatar. */
private fun Backend.lives(userId: String) = seed["lives"].asJsonArray.map { it.asJsonObject }
    .filter { userId.isEmpty() || it.str("userId") == userId }
    .map { l -> l.deepCopy().apply { state.anyUser(l.str("userId"))?.let { addProperty("userName", it.nick); addProperty("avatar", it.avatar) } } }

/** LiveListEntry: a page of every live, or of the user's ("userId"). */
internal fun Backend.getLiveList(c: Call, u: User): Answer =
    ok(mapOf("data" to mapOf("list" to itemsOf(c, lives(c.str("userId"))))))

/** LiveHomepageEntry: the host's nick, avatar and number of lives, with a page of them. */
internal fun Backend.getLiveHomepage(c: Call, u: User): Answer {
    val host = state.anyUser(c.need("userId")) ?: refuse(400, "用户不存在")
    val all = lives(host.id)
    return ok(mapOf("data" to mapOf("userId" to host.id, "nick" to host.nick, "avatar" to host.avatar, "liveNum" to all.size, "list" to itemsOf(c, all))))
}
