/*
 * Builds the date, hour and minute choices for a time picker in a chosen time zone. getDateList
 * stores its zone in dateListTimeZone and fills originalDateList. zoneNow shifts the device clock
 * by the gap between that zone and the device's zone, and getHourList and getMinuteList use the
 * zone stored last. They should therefore be called after getDateList was given the zone they
 * should follow.
 */
package cn.com.peldarel.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 发布时间的显示格式，如 "2026年01月05日 09:30:00"
 */
@JvmField
val sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault())

fun getSdf() = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault())

/**
 * getDateList 所列日期的 "年-月-日"（月从 0 起），与其返回的文字逐项对应
 */
val originalDateList = arrayListOf<String>()

/**
 * 设备所在时区，如 "+0800"
 */
fun getDeviceTimeZone(): String = SimpleDateFormat("Z", Locale.US).format(Date())

/**
 * 时区 "+0800" 的分钟数，如 480
 */
fun getTimeZoneMinutes(timeZone: String) =
    "${timeZone.first()}${timeZone.substring(1, 3).toInt() * 60 + timeZone.substring(3).toInt()}".toInt()

/** 最近一次 getDateList 所用时区 */
private var dateListTimeZone = getDeviceTimeZone()

/** 该时区的此刻，以设备时钟表示 */
private fun zoneNow() = Calendar.getInstance().apply {
    // Adds the gap in minutes. For example, picker zone "+0900" on a "+0800" device adds 540 − 480
    // = 60. The calendar keeps the device zone but shows the picker zone's wall time.
    add(Calendar.MINUTE, getTimeZoneMinutes(dateListTimeZone) - getTimeZoneMinutes(getDeviceTimeZone()))
}

private fun isZoneToday(date: Date): Boolean {
    val now = zoneNow()
    val day = Calendar.getInstance().apply { time = date }
    // Compares year and day of year; date is read in the device zone, like the shifted now.
    return now[Calendar.YEAR] == day[Calendar.YEAR] && now[Calendar.DAY_OF_YEAR] == day[Calendar.DAY_OF_YEAR]
}

/**
 * 从该时区的今天起 daysCount 天，如 "01月05日 周一"；同时填好 originalDateList
 */
fun getDateList(daysCount: Int, timeZone: String = getDeviceTimeZone()): ArrayList<String> {
    dateListTimeZone = timeZone
    originalDateList.clear()
    val week = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    val day = zoneNow()
    val list = arrayListOf<String>()
    repeat(daysCount) {
        // Calendar.MONTH starts at 0, so January 5 of 2026 is stored as "2026-0-5", while the
        // displayed text uses MONTH + 1.
        originalDateList.add("${day[Calendar.YEAR]}-${day[Calendar.MONTH]}-${day[Calendar.DAY_OF_MONTH]}")
        list.add(String.format("%02d月%02d日 %s", day[Calendar.MONTH] + 1, day[Calendar.DAY_OF_MONTH], week[day[Calendar.DAY_OF_WEEK] - 1]))
        // Adding a day rolls over month and year ends, so a list starting on December 31 continues
        // with January 1.
        day.add(Calendar.DAY_OF_MONTH, 1)
    }
    return list
}

/**
 * 该日可选的小时 "0"～"23"；今天从此刻的小时起
 */
fun getHourList(date: Date): ArrayList<String> {
    // Today starts at the current hour in the picker zone; any other date gets all 24 hours.
    val from = if (isZoneToday(date)) zoneNow()[Calendar.HOUR_OF_DAY] else 0
    return (from..23).mapTo(arrayListOf()) { it.toString() }
}

/**
 * 该日该小时可选的分钟 "00"～"59"；今天此刻的小时从此刻的分钟起
 */
fun getMinuteList(date: Date, hour: String): ArrayList<String> {
    val now = zoneNow()
    // The minute limit applies only to the current hour of today; for example, at 14:37, hour "14"
    // starts from "37", and hour "15" starts from "00".
    val from = if (isZoneToday(date) && hour.toInt() == now[Calendar.HOUR_OF_DAY]) now[Calendar.MINUTE] else 0
    return (from..59).mapTo(arrayListOf()) { String.format("%02d", it) }
}
