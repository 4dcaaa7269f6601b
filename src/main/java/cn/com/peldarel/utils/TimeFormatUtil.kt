/*
 * Holds time formats for server strings and list display. setAudioSurplusTimeFormat turns
 * milliseconds into mm:ss, and setTimeFormat shortens server timestamps, dropping the year for the
 * current year.
 */
package cn.com.peldarel.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 服务端时间格式，如 "2026-03-01 09:30:00"
 */
val sdfX = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

/**
 * 解析服务端返回的时间，如兑换记录的兑换时间 "2026-03-01 09:30:00"
 */
val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

/**
 * 音频剩余时间：毫秒转为 分:秒，如 120000 -> "02:00"
 */
fun setAudioSurplusTimeFormat(ms: Int): String {
    // Negative values show as "00:00". Minutes are not capped at 60, so 3723000 ms gives "62:03".
    val seconds = ms.coerceAtLeast(0) / 1000
    return String.format("%02d:%02d", seconds / 60, seconds % 60)
}

/**
 * 列表里显示的时间，如 "2026-03-01 09:30"
 */
val hmDf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())

/**
 * 列表中显示的日期：今年的为 "MM-dd"，往年的为 "yyyy-MM-dd"；无法解析时原样返回
 */
fun setTimeFormat(time: String): String {
    // Any text that does not match sdfX's pattern is returned unchanged.
    val date = runCatching { sdfX.parse(time) }.getOrNull() ?: return time
    val year = SimpleDateFormat("yyyy", Locale.getDefault())
    // The year is compared in the device zone, so a date in this year gives "03-01".
    val pattern = if (year.format(date) == year.format(Date())) "MM-dd" else "yyyy-MM-dd"
    return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}

@JvmName("setTimeFormatOf")
fun String.setTimeFormat(): String = setTimeFormat(this)
