package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID

/*
 * What the stand-in keeps: the records below, filled from seed.json at start and changed by what
 * the app sends. Every class has defaults throughout so that Gson can read the seed into it.
 */

/** A user of the server: the seed's team members and every account registered. */
class User(
    var id: String = "",
    /** The account the user registered with (an e-mail address or a phone number). */
    var account: String = "",
    var password: String = "",
    var nick: String = "",
    var avatar: String = "",
    var phone: String = "",
    var email: String = "",
    var company: String = "",
    /** 1 registered by phone, 2 by e-mail. */
    var registerType: Int = 2,
    /** The team id opened at start, "" for the personal workspace. */
    var defaultWorkSpace: String = "",
    var createdTime: String = "",
    /** In seed.json only: the package template the user holds. */
    var packageName: String = "",
    var packages: MutableList<UserPackage> = mutableListOf(),
)

/** One quota of a package, e.g. POST 30 a month or FACEBOOK_POST 10. */
class Quota(var name: String = "", var desc: String = "", var group: String = "", var quota: Int = 0)

/** A package a user holds (a template of seed.json's "packageTemplates" dated when given). */
class UserPackage(
    var packageName: String = "",
    var beginTime: String = "",
    var endTime: String = "",
    var createdTime: String = "",
    var vip: Boolean = false,
    /** How long a package given from the template lasts. */
    var days: Int = 365,
    /** The user's allPerms while the package is in effect. */
    var perms: List<String> = listOf(),
    var quotas: List<Quota> = listOf(),
) {
    /** "未开始", "生效中" or "已失效", as the exchange records show. */
    fun status(): String {
        val today = LocalDate.now().toString()
        return when {
            today < beginTime -> "未开始"
            today > endTime -> "已失效"
            else -> "生效中"
        }
    }
}

/** A team, which is also a workspace; its members have a teamRole: 0 admin, 1 member, 2 creator. */
class Team(
    var id: String = "",
    var teamName: String = "",
    var createUserId: String = "",
    var createdTime: String = "",
    var logo: String = "",
    var frozen: Boolean = false,
    var disabled: Boolean = false,
    var maxMemberCount: Int = 0,
    var expiredDate: String = "",
    var members: MutableList<Member> = mutableListOf(),
) {
    /** The role of an accepted member, null for anyone else. */
    fun role(userId: String): Int? = members.firstOrNull { it.userId == userId && it.invitationStatus == "ACCEPTED" }?.teamRole

    /** Admins and the creator review posts and may publish without review. */
    fun manages(userId: String) = role(userId).let { it == 0 || it == 2 }
}

class Member(var userId: String = "", var teamRole: Int = 1, var invitationStatus: String = "ACCEPTED", var joinedTime: String = "")

/**
 * A social-media account connected to the server (owned by a user, in a team's workspace or, with
 * teamId "", in the owner's personal one), or, in "publicAccounts", one that can only be observed.
 */
class SocialAccount(
    var id: String = "",
    /** The platform's own id of the account. */
    var uuid: String = "",
    /** FACEBOOK, GOOGLE (YouTube), WEIBO, BILIBILI, LINKEDIN, VK, TIKTOK, DOUYIN, YANGSHIPIN ... */
    var platform: String = "",
    var nickname: String = "",
    var username: String = "",
    var avatar: String = "",
    var fansCount: String = "",
    var ownerId: String = "",
    var teamId: String = "",
    var frozen: Boolean = false,
    /** The platform's authorisation has expired: the owner authorises it again. */
    var expired: Boolean = false,
    var linkedinOrganization: Boolean? = null,
    /** VK: the id whose wall is posted to. */
    var openId: String = "",
    /** For a bound LinkedIn page: "<LinkedIn account id>|<page nickName>". */
    var pageOf: String = "",
)

/** An account a user observes, since when. */
class Observed(var uuid: String = "", var since: String = "")

/** A topic (pushTopic), grouping the posts of one publishing to several accounts. */
class Topic(
    var id: String = "",
    var title: String = "",
    var userId: String = "",
    var teamId: String = "",
    var needAudit: Boolean = false,
    var allSchedule: Boolean = false,
    var createdTime: String = "",
)

/**
 * A post to one social account: the NewPushContentInfo the app sent, as sent, with the state the
 * server gives it. pushStatus: "100" awaiting review, "101" refused, "2" scheduled, "0" being
 * published (VK, which the app publishes itself), "1" published, "-1" failed.
 */
class Post(
    var id: String = "",
    var topicId: String = "",
    var teamId: String = "",
    var editorId: String = "",
    var socialAccountId: String = "",
    var info: JsonObject = JsonObject(),
    var pushStatus: String = "",
    var createdTime: String = "",
    var updatedTime: String = "",
    var permalink: String? = null,
    var externalId: String = "",
    var failReason: String = "",
    var auditLogs: MutableList<AuditLog> = mutableListOf(),
)

/** operate: "0" refused, "1" submitted for review, "2" passed. */
class AuditLog(var auditorId: String = "", var auditTime: String = "", var operate: String = "", var rejectionReason: String? = null)

/** A review message to a team's auditor (userId): the posts of one submission awaiting review. */
class ReviewMessage(var id: String = "", var userId: String = "", var postIds: MutableList<String> = mutableListOf(), var createdTime: String = "")

/** A moment group; managers and members are user ids. */
class Group(
    var id: String = "",
    var title: String = "",
    var logoUrl: String = "",
    var createdTime: String = "",
    var managers: MutableList<String> = mutableListOf(),
    var members: MutableList<String> = mutableListOf(),
    /** The files shared in the group (uploaded on the web, so only in seed.json). */
    var files: MutableList<GroupFile> = mutableListOf(),
)

class GroupFile(var title: String = "", var ext: String = "", var createdTime: String = "")

class Moment(
    var id: String = "",
    var groupId: String = "",
    var authorId: String = "",
    var content: String = "",
    var createdTime: String = "",
    var likedBy: MutableList<String> = mutableListOf(),
    /** The pictures or the video, as sent (UploadMomentMediaObjInfoEntity). */
    var resources: MutableList<JsonObject> = mutableListOf(),
)

/** A comment on a moment; a reply has the id of the top comment it answers in parentId. */
class Comment(
    var id: String = "",
    var momentId: String = "",
    var parentId: String = "",
    var authorId: String = "",
    var content: String = "",
    var createdTime: String = "",
    var likedBy: MutableList<String> = mutableListOf(),
)

/**
 * A comment left on the platforms under one of the connected accounts' posts; a reply the app sent
 * has the id of the comment it answers in parentId, the account's name and the user who sent it.
 */
class PlatformComment(
    var id: String = "",
    var accountId: String = "",
    /** FACEBOOK, LINKEDIN, WEIBO or GOOGLE. */
    var platformName: String = "",
    var name: String = "",
    var message: String = "",
    var createdTime: String = "",
    var isDeal: Boolean = false,
    var parentId: String = "",
    var userId: String = "",
    var photoPath: String = "",
    var gifPath: String = "",
    /** Liked by the account; hidden from everyone but its author (Facebook). */
    var isLike: Boolean = false,
    var isHidden: Boolean = false,
)

/** A third-party account (source WECHAT, QQ ...) bound to a user: oauthId is its authorisation, uuid its own id there. */
class ThirdAccount(var source: String = "", var oauthId: String = "", var uuid: String = "", var userId: String = "", var boundTime: String = "")

/** A code sent by SMS (or mail, for forget): key is what sendSmsCode answers. */
class SmsCode(var key: String = "", var target: String = "", var code: String = "", var fuc: String = "", var verified: Boolean = false)

/** An exchange code paid for in the shop: the package it gives, and who exchanged it ("" while unused). */
class ExchangeCode(var code: String = "", var packageName: String = "", var usedBy: String = "")

/** A file uploaded (uploadMedia, changePersonAvatar), served back at /files/<name>. */
class Upload(val name: String, val bytes: ByteArray, val contentType: String)

/** The publishing quota locked by publishPushContentPrepare until pushContent or its release. */
class QuotaLock(val id: String, val userId: String, val platforms: List<String>, val createdTime: String)

/**
 * A calendar note (addCalendar): eventType "0" a post plan, "1" a note; isTeamPublic 1 shows it to
 * the team of teamId. userId is who edited it last, originalUserId who wrote it.
 */
class CalendarNote(
    var id: String = "",
    var teamId: String = "",
    var userId: String = "",
    var originalUserId: String = "",
    var eventType: String = "",
    var eventTime: String = "",
    var beginTime: String = "",
    var endTime: String = "",
    var isTeamPublic: Int = 0,
    var things: String = "",
    var createdTime: String = "",
    var updatedTime: String = "",
)

/** Everything the stand-in keeps, first filled from the seed. */
class State(private val seed: JsonObject, private val gson: Gson) {
    private inline fun <reified T> list(key: String): MutableList<T> = listOf(key, T::class.java)

    private fun <T> listOf(key: String, type: Class<T>): MutableList<T> =
        seed[key]?.let { gson.fromJson<List<T>>(it, TypeToken.getParameterized(List::class.java, type).type).toMutableList() } ?: mutableListOf()

    /** Package templates by name. */
    val packageTemplates: Map<String, UserPackage> = seed["packageTemplates"].asJsonObject.entrySet()
        .associate { it.key to gson.fromJson(it.value, UserPackage::class.java).apply { packageName = it.key } }
    val users = linkedMapOf<String, User>()
    /** Users who deleted their account; still named in teams, posts and reviews. */
    val deleted = linkedMapOf<String, User>()
    /** appToken -> user id. */
    val tokens = linkedMapOf<String, String>()
    val teams = list<Team>("teams")
    val accounts = list<SocialAccount>("socialAccounts")
    val publicAccounts = list<SocialAccount>("publicAccounts")
    val observed = linkedMapOf<String, MutableList<Observed>>()
    /** user id -> the podcast episodes collected, each as in seed.json's "collections". */
    val collections = linkedMapOf<String, MutableList<JsonObject>>()
    /** user id -> the ids of the podcast albums followed, first the seed's "attentionAlbums". */
    val attentions = linkedMapOf<String, MutableList<String>>()
    /** user id -> itemId -> how far the user has played that episode (an AudioInfoEntry). */
    val playRecords = linkedMapOf<String, MutableMap<String, JsonObject>>()
    val topics = list<Topic>("topics")
    val posts = list<Post>("posts")
    val reviewMessages = list<ReviewMessage>("reviewMessages")
    val groups = list<Group>("groups")
    val moments = list<Moment>("moments")
    val comments = list<Comment>("comments")
    val platformComments = list<PlatformComment>("platformComments")
    val thirdAccounts = mutableListOf<ThirdAccount>()
    val smsCodes = linkedMapOf<String, SmsCode>()
    val uploads = linkedMapOf<String, Upload>()
    /** The episodes' audio, served at /files/ in place of the media host. */
    val media = linkedMapOf<String, Upload>()
    val locks = mutableListOf<QuotaLock>()
    /** Exchange codes paid for (only a test's payForExchangeCode makes one), by code. */
    val exchangeCodes = linkedMapOf<String, ExchangeCode>()
    val calendarNotes = mutableListOf<CalendarNote>()
    /** contentCensorValidToken -> user id. */
    val censorTokens = linkedMapOf<String, String>()
    /** WebSocket token -> user id. */
    val wsTokens = linkedMapOf<String, String>()
    /** user id -> the GOOGLE comment ids getYouTubeCommentPosts has already reported. */
    val youtubeSeen = linkedMapOf<String, MutableSet<String>>()
    /** Ids given here count up from 10001; the seed's ids stay below. */
    private var counter = 10000

    init {
        list<User>("users").forEach { u ->
            u.packages += packageFrom(u.packageName, u.createdTime.take(10).ifEmpty { LocalDate.now().toString() }, u.createdTime)
            users[u.id] = u
            collections[u.id] = seedCollections()
            attentions[u.id] = seedAttentions()
        }
        seed["episodes"].asJsonArray.map { it.asJsonObject["resourceUrl"].asString }.forEach {
            val name = it.substringAfter(MEDIA_HOST)
            media[name] = Upload(name, ByteArray(4096) { i -> (i % 251).toByte() }, "audio/mpeg")
        }
    }

    private fun seedAttentions() = seed["attentionAlbums"].asJsonArray.map { it.asString }.toMutableList()

    private fun seedCollections() = seed["collections"].asJsonArray.map { it.asJsonObject.deepCopy() }.toMutableList()

    /** A package from a template, beginning on the date given. */
    fun packageFrom(name: String, begin: String, created: String = now()): UserPackage {
        val t = packageTemplates[name] ?: error("seed.json has no package template $name")
        return UserPackage(name, begin, LocalDate.parse(begin).plusDays(t.days.toLong()).toString(), created, t.vip, t.days, t.perms, t.quotas)
    }

    /** Creates a user as register does: the new-user package, teams, groups and collections of the seed. */
    fun newUser(account: String, password: String, nick: String, phone: String): User {
        val newcomer = seed["newUser"].asJsonObject
        val isPhone = account.all { it.isDigit() }
        val u = User(nextId("u"), account, password, nick, "", if (isPhone) account else phone, if (isPhone) "" else account,
            "", if (isPhone) 1 else 2, "", now())
        u.packages += packageFrom(newcomer["package"].asString, LocalDate.now().toString())
        users[u.id] = u
        newcomer["teams"].asJsonArray.map { it.asJsonObject }.forEach { m ->
            team(m["teamId"].asString)?.members?.add(Member(u.id, m["teamRole"].asInt, "ACCEPTED", now()))
        }
        newcomer["groups"].asJsonArray.forEach { g -> group(g.asString)?.members?.add(u.id) }
        collections[u.id] = seedCollections()
        attentions[u.id] = seedAttentions()
        return u
    }

    fun nextId(prefix: String) = prefix + (++counter)
    fun newToken(): String = UUID.randomUUID().toString().replace("-", "")

    fun userByAccount(account: String) = users.values.firstOrNull {
        it.account.equals(account, true) || (it.email.isNotEmpty() && it.email.equals(account, true)) || (it.phone.isNotEmpty() && it.phone == account)
    }
    fun anyUser(id: String) = users[id] ?: deleted[id]
    fun team(id: String) = teams.firstOrNull { it.id == id }
    fun account(id: String) = accounts.firstOrNull { it.id == id }
    fun topic(id: String) = topics.firstOrNull { it.id == id }
    fun post(id: String) = posts.firstOrNull { it.id == id }
    fun group(id: String) = groups.firstOrNull { it.id == id }
    fun moment(id: String) = moments.firstOrNull { it.id == id }
    fun comment(id: String) = comments.firstOrNull { it.id == id }

    /** The teams the user has accepted to belong to. */
    fun teamsOf(userId: String) = teams.filter { it.role(userId) != null }

    /** The newest package in effect (else the newest), which gives allPerms and the quotas. */
    fun activePackage(u: User) = u.packages.lastOrNull { it.status() == "生效中" } ?: u.packages.lastOrNull()

    /** Whether the user may publish to the account: their own personal one, or one of a team of theirs. */
    fun canUse(u: User, a: SocialAccount) =
        if (a.teamId.isEmpty()) a.ownerId == u.id else team(a.teamId)?.role(u.id) != null

    /** The accounts of a workspace: a team's, or (team null) the user's personal ones. */
    fun accountsIn(team: Team?, u: User) =
        if (team != null) accounts.filter { it.teamId == team.id } else accounts.filter { it.teamId.isEmpty() && it.ownerId == u.id }

    /**
     * The user's quotas with what is left: POST and <PLATFORM>_POST count this month's posts,
     * ACCOUNT the unfrozen accounts the user connected, TEAM the teams the user created.
     */
    fun balances(u: User): List<Map<String, Any?>> {
        val month = LocalDate.now().withDayOfMonth(1)
        val mine = posts.filter { it.editorId == u.id && it.createdTime >= month.toString() }
        return activePackage(u)?.quotas.orEmpty().map { q ->
            val used = when {
                q.name == "ACCOUNT" -> accounts.count { it.ownerId == u.id && !it.frozen }
                q.name == "TEAM" -> teams.count { it.createUserId == u.id }
                q.name == "POST" -> mine.size
                q.name.endsWith("_POST") -> mine.count { account(it.socialAccountId)?.platform == platformOfQuota(q.name) }
                else -> 0
            }
            linkedMapOf("name" to q.name, "desc" to q.desc, "group" to q.group, "quota" to q.quota,
                "balance" to (q.quota - used).coerceAtLeast(0), "resetTime" to "${month.plusMonths(1)} 00:00:00")
        }
    }

    fun balance(u: User, name: String): Int? = balances(u).firstOrNull { it["name"] == name }?.get("balance") as Int?

    companion object {
        private val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

        /** The host of the episodes' audio in the seed; the stand-in serves it at /files/. */
        const val MEDIA_HOST = "https://media.peldarel.com.cn/"

        /** The server's time format, "yyyy-MM-dd HH:mm:ss". */
        fun now(): String = LocalDateTime.now().format(format)

        /** YOUTUBE_POST is the quota of GOOGLE accounts; the others are named after the platform. */
        fun platformOfQuota(name: String) = name.removeSuffix("_POST").let { if (it == "YOUTUBE") "GOOGLE" else it }
    }
}
