package backend

import backend.Backend.Answer
import backend.Backend.Call
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import kotlin.math.abs

/*
 * The data centre's statistics of one account for a date range (OauthChartParameter: oauthId,
 * platform, isObserve, startTime, endTime, both ends included, yyyy-MM-dd). What only the
 * platforms would supply comes from seed.json's "chartStats", keyed by the account's id (an
 * observed account: its uuid):
 * - "days": metric -> daily numbers, the first for yesterday, the next for the day before, ...
 *   (relative to the stand-in's today, so presets always find data and a range before the first
 *   or after yesterday finds none);
 * - "kinds": metric -> how a range sums it up: "last" (a total such as fansCount), "avg", or
 *   "avg%" (an average rate shown with "%"); others are summed;
 * - "bars": name -> categories [{category, value[, proportion]}] (distributions and rankings);
 * - "groups": name -> [{groupName, data: [{category, value[, proportion]}]}];
 * - "posts": [{daysAgo, message, type, storyAttachments, metricData, ...}] in
 *   CommentToPostDetailModel's shape;
 * - "authorisedDaysAgo" (default 30) and "bilibiliEnable" (default true) for getOauthChartInfo
 *   ("updated": yyyy-MM-dd, for an observed account yyyy-MM-ddT00:00:00.000+08:00).
 * Bars, groups and posts count only when the range holds data.
 */

internal class ChartRange(val account: SocialAccount, val stats: JsonObject, val start: LocalDate, val end: LocalDate, zone: String = "GMT+8") {
    /** Today in the zone the app counts the screen's ranges in: GMT+8 for an account's charts, GMT-7 for the data centre's lists. */
    val today: LocalDate = LocalDate.now(ZoneId.of(zone))

    /** The daily number of [metric] on [date], or null when the seed has none. */
    fun value(metric: String, date: LocalDate): Double? {
        val days = stats.getAsJsonObject("days")?.getAsJsonArray(metric) ?: return null
        val index = ChronoUnit.DAYS.between(date, today).toInt() - 1
        return if (index in 0 until days.size()) days[index].asDouble else null
    }

    fun dates(from: LocalDate = start, to: LocalDate = end) = generateSequence(from) { it.plusDays(1) }.takeWhile { !it.isAfter(to) }.toList()

    val metrics: List<String> get() = stats.getAsJsonObject("days")?.keySet()?.toList().orEmpty()

    val hasData: Boolean get() = metrics.any { m -> dates().any { value(m, it) != null } }

    /** [metric] summed up over [from]..[to] as its kind says; null when no day has a number. */
    fun total(metric: String, from: LocalDate = start, to: LocalDate = end): Double? {
        val values = dates(from, to).mapNotNull { value(metric, it) }
        if (values.isEmpty()) return null
        return when (kind(metric)) {
            "last" -> values.last()
            "avg", "avg%" -> values.average()
            else -> values.sum()
        }
    }

    fun kind(metric: String) = stats.getAsJsonObject("kinds")?.get(metric)?.asString.orEmpty()

    fun format(metric: String, v: Double?): String = when {
        v == null -> ""
        kind(metric) == "avg%" -> String.format("%.1f%%", v)
        v == Math.floor(v) -> v.toLong().toString()
        else -> String.format("%.1f", v)
    }

    /** The change from [before] to [now] as "12.5%" / "-3.0%"; "" when there is nothing to compare with. */
    fun rate(now: Double?, before: Double?): String =
        if (now == null || before == null || before == 0.0) "" else String.format("%.1f%%", (now - before) / abs(before) * 100)

    /** The seed's posts published in the range, with formatTime, newest first. */
    fun posts(): List<JsonObject> = stats.getAsJsonArray("posts")?.map { it.asJsonObject }.orEmpty()
        .map { p -> p to today.minusDays(p.get("daysAgo")?.asLong ?: 0) }
        .filter { (_, d) -> !d.isBefore(start) && !d.isAfter(end) }
        .sortedByDescending { it.second }
        .map { (p, d) -> p.deepCopy().apply { remove("daysAgo"); addProperty("formatTime", "$d ${p.get("time")?.asString ?: "12:00"}") } }
}

private fun metricOf(post: JsonObject, metric: String) =
    post.getAsJsonObject("metricData")?.get(metric)?.asString?.toDoubleOrNull()

/** The account asked (own: usable by the user; observed: any that can be observed) and its seed statistics. */
private fun Backend.chartRange(c: Call, u: User): ChartRange {
    val o = c.obj
    val id = c.need("oauthId")
    val account = if (o.bool("isObserve")) {
        state.publicAccounts.firstOrNull { it.uuid == id } ?: state.accounts.firstOrNull { it.uuid.ifEmpty { it.id } == id }
    } else {
        state.account(id)?.takeIf { state.canUse(u, it) }
    } ?: refuse(400, "账号不存在：$id")
    val start = runCatching { LocalDate.parse(c.need("startTime")) }.getOrNull() ?: refuse(400, "参数错误：startTime")
    val end = runCatching { LocalDate.parse(c.need("endTime")) }.getOrNull() ?: refuse(400, "参数错误：endTime")
    if (start.isAfter(end)) refuse(400, "开始时间不能晚于结束时间")
    return ChartRange(account, seed.getAsJsonObject("chartStats")?.getAsJsonObject(id) ?: JsonObject(), start, end)
}

/** OauthChartInfo. */
internal fun Backend.getOauthChartInfo(c: Call, u: User): Answer {
    val r = chartRange(c, u)
    return ok(mapOf("data" to linkedMapOf(
        "id" to c.str("oauthId"), "nickname" to r.account.nickname, "avatar" to r.account.avatar, "source" to r.account.platform,
        // observed accounts' date comes with time and offset, as their helpers parse it
        "updated" to r.today.minusDays(r.stats.get("authorisedDaysAgo")?.asLong ?: 30).let {
            if (c.obj.bool("isObserve")) "${it}T00:00:00.000+08:00" else it.toString()
        },
        "isBilibiliEnable" to (r.stats.get("bilibiliEnable")?.asBoolean ?: true),
    )))
}

/** Each metric over the range, and its change against the range of equal length just before. */
internal fun Backend.getChartAggregation(c: Call, u: User): Answer {
    val r = chartRange(c, u)
    val length = ChronoUnit.DAYS.between(r.start, r.end) + 1
    return ok(mapOf("data" to r.metrics.map { m ->
        val now = r.total(m)
        val before = r.total(m, r.start.minusDays(length), r.start.minusDays(1))
        linkedMapOf("name" to m, "value" to r.format(m, now), "rate" to r.rate(now, before))
    }))
}

/** Each metric's daily points in the range: x the date, y the number, rate the change from the day before. */
internal fun Backend.getChartLine(c: Call, u: User): Answer {
    val r = chartRange(c, u)
    return ok(mapOf("data" to r.metrics.map { m ->
        linkedMapOf("name" to m, "chartData" to r.dates().mapNotNull { d ->
            r.value(m, d)?.let { linkedMapOf("name" to m, "x" to d.toString(), "y" to it, "rate" to r.rate(it, r.value(m, d.minusDays(1)))) }
        })
    }))
}

/** A category list with x/y filled from category/value and the proportion of the total where missing. */
private fun categories(list: JsonArray?): List<JsonObject> {
    val items = list?.map { it.asJsonObject.deepCopy() }.orEmpty()
    val total = items.sumOf { it.str("value").removeSuffix("%").toDoubleOrNull() ?: 0.0 }
    return items.onEach { item ->
        val v = item.str("value").removeSuffix("%").toDoubleOrNull() ?: 0.0
        if (!item.has("x")) item.addProperty("x", item.str("category"))
        if (!item.has("y")) item.addProperty("y", v)
        if (!item.has("proportion") && total > 0) item.addProperty("proportion", String.format("%.1f%%", v / total * 100))
    }
}

internal fun Backend.getChartBar(c: Call, u: User): Answer {
    val r = chartRange(c, u)
    val bars = r.stats.getAsJsonObject("bars") ?: JsonObject()
    return ok(mapOf("data" to bars.keySet().map { name ->
        linkedMapOf("name" to name, "chartData" to if (r.hasData) categories(bars.getAsJsonArray(name)) else emptyList())
    }))
}

/** A group's part of all the groups' values together, as "48.5%" (e.g. the gender split of an age-by-gender chart). */
private fun groupShare(group: JsonObject, groups: JsonArray): String {
    fun sum(g: JsonObject) = categories(g.getAsJsonArray("data")).sumOf { it.str("value").removeSuffix("%").toDoubleOrNull() ?: 0.0 }
    val total = groups.sumOf { sum(it.asJsonObject) }
    return if (total > 0) String.format("%.1f%%", sum(group) / total * 100) else ""
}

internal fun Backend.getChartGroupBar(c: Call, u: User): Answer {
    val r = chartRange(c, u)
    val groups = r.stats.getAsJsonObject("groups") ?: JsonObject()
    return ok(mapOf("data" to groups.keySet().map { name ->
        linkedMapOf("name" to name, "chartData" to if (!r.hasData) emptyList() else groups.getAsJsonArray(name).map { g ->
            linkedMapOf("groupName" to g.asJsonObject.str("groupName"), "data" to categories(g.asJsonObject.getAsJsonArray("data")),
                "rate" to groupShare(g.asJsonObject, groups.getAsJsonArray(name)))
        })
    }))
}

/** For each metric the range's posts carry, the posts with the highest numbers: the first under the metric's name, the second and third under name_1 and name_2. */
internal fun Backend.getChartHotPost(c: Call, u: User): Answer {
    val posts = chartRange(c, u).posts()
    val metrics = posts.flatMap { it.getAsJsonObject("metricData")?.keySet().orEmpty() }.distinct()
    return ok(mapOf("data" to metrics.flatMap { m ->
        posts.filter { metricOf(it, m) != null }.sortedByDescending { metricOf(it, m)!! }.take(3)
            .mapIndexed { i, p -> (if (i == 0) m else "${m}_$i") to p }
    }.toMap()))
}

/** The range's five posts of the most engagement. */
internal fun Backend.getChartHotPostList(c: Call, u: User): Answer =
    ok(mapOf("data" to chartRange(c, u).posts().sortedByDescending { metricOf(it, "engagement") ?: 0.0 }.take(5)))

internal fun Backend.getChartPostList(c: Call, u: User): Answer = ok(mapOf("data" to chartRange(c, u).posts()))
