package backend

import backend.Backend.Answer
import backend.Backend.Call
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.temporal.ChronoUnit

/*
 * The data centre's lists: my accounts of the current workspace and the accounts I observe, each
 * with its figures over the request's range (startTime/endTime as "yyyy-MM-dd-00:00:00"), read
 * from seed.json's "chartStats" as the per-account routes read them (BackendCharts.kt): fansCount
 * (the latest day's, else the account's own count), fansGrowth, postCount and engagement (summed).
 */

private val listMetrics = listOf("fansCount", "fansGrowth", "postCount", "engagement")

private fun Call.day(name: String): LocalDate =
    runCatching { LocalDate.parse(str(name).take(10)) }.getOrNull() ?: refuse(400, "参数错误：$name")

/** The account's statistics over [start]..[end], keyed in chartStats by [key] (own: id, observed: uuid). */
private fun Backend.range(a: SocialAccount, key: String, start: LocalDate, end: LocalDate) =
    ChartRange(a, seed.getAsJsonObject("chartStats")?.getAsJsonObject(key) ?: JsonObject(), start, end, "GMT-7")

/** [metric] over the range, as a number; fansCount falls back to the account's count. */
private fun ChartRange.figure(metric: String, from: LocalDate = start, to: LocalDate = end): Double? =
    total(metric, from, to) ?: if (metric == "fansCount") account.fansCount.toDoubleOrNull() else null

/** OauthUserInfo with the range's figures. */
private fun ChartRange.row(id: String, observed: Boolean): Map<String, Any?> =
    oauthUser(account, observed) + ("id" to id) + listMetrics.associateWith { format(it, figure(it)) }

/** Sorted as asked: by a figure (highest first, none last), or createdTime / monitorDate as [byDate] gives. */
private fun <T> sortByFigure(list: List<Pair<ChartRange, T>>, sort: String, byDate: () -> List<Pair<ChartRange, T>>) =
    when (val key = sort.removePrefix("-")) {
        in listMetrics -> list.sortedByDescending { it.first.figure(key) ?: Double.NEGATIVE_INFINITY }
        else -> byDate()
    }

/** My accounts in the current workspace: of the platform asked ("" all), newest added first unless sorted by a figure. */
private fun Backend.myRanges(c: Call, u: User): List<ChartRange> {
    val start = c.day("startTime")
    val end = c.day("endTime")
    if (start.isAfter(end)) refuse(400, "开始时间不能晚于结束时间")
    return state.accountsIn(workspace(c, u), u).map { range(it, it.id, start, end) }
}

internal fun Backend.dataCenterOauthList(c: Call, u: User): Answer {
    val platform = c.str("platform").uppercase()
    val list = myRanges(c, u).filter { platform.isEmpty() || it.account.platform == platform }.map { it to Unit }
    return ok(mapOf("data" to sortByFigure(list, c.str("sort")) { list.asReversed() }.map { it.first.row(it.first.account.id, false) }))
}

/** Each figure summed over my accounts, with its change against the range of equal length just before. */
internal fun Backend.dataCenterOverview(c: Call, u: User): Answer {
    val ranges = myRanges(c, u)
    return ok(mapOf("data" to listMetrics.map { m ->
        val length = ranges.firstOrNull()?.let { ChronoUnit.DAYS.between(it.start, it.end) + 1 } ?: 0
        fun sum(before: Boolean) = ranges.mapNotNull {
            if (before) it.figure(m, it.start.minusDays(length), it.start.minusDays(1)) else it.figure(m)
        }.takeIf { it.isNotEmpty() }?.sum()
        val now = sum(false)
        val formatter = ranges.firstOrNull()
        linkedMapOf("name" to m, "value" to (formatter?.format(m, now) ?: ""), "rate" to (formatter?.rate(now, sum(true)) ?: ""))
    }))
}

/** The accounts observed, of the platform asked ("" all), sorted by monitorDate (newest first), a figure, or as added. */
internal fun Backend.observeOauthList(c: Call, u: User): Answer {
    val start = c.day("startTime")
    val end = c.day("endTime")
    if (start.isAfter(end)) refuse(400, "开始时间不能晚于结束时间")
    val platform = c.str("platform").uppercase()
    val list = state.observed[u.id].orEmpty().mapNotNull { ob -> observable(ob.uuid)?.let { range(it, ob.uuid, start, end) to ob } }
        .filter { platform.isEmpty() || it.first.account.platform == platform }
    val sorted = sortByFigure(list, c.str("sort")) {
        if (c.str("sort").removePrefix("-") == "monitorDate") list.asReversed().sortedByDescending { it.second.since } else list
    }
    return ok(mapOf("data" to sorted.map { it.first.row("", true) }))
}
