package cn.com.peldarel.chart.oauth

import backend.Backend
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit

/**
 * The seed's daily numbers of [account]'s [metric] for the range of the last getChartLine request, counted back from
 * yesterday in GMT+8, as the stand-in counts an account's charts.
 */
fun Backend.seedSeries(account: String, metric: String): List<Float> {
    val call = received.last { it.route == "getChartLine" }
    val days = seed.getAsJsonObject("chartStats").getAsJsonObject(account).getAsJsonObject("days").getAsJsonArray(metric)
    val today = LocalDate.now(ZoneId.of("GMT+8"))
    return generateSequence(LocalDate.parse(call.field("startTime"))) { it.plusDays(1) }
        .takeWhile { !it.isAfter(LocalDate.parse(call.field("endTime"))) }
        .mapNotNull { d -> (ChronoUnit.DAYS.between(d, today).toInt() - 1).takeIf { it in 0 until days.size() }?.let { days[it].asFloat } }
        .toList()
}
