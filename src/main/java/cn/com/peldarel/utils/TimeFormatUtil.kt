package cn.com.peldarel.utils

import java.text.SimpleDateFormat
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
    val seconds = ms.coerceAtLeast(0) / 1000
    return String.format("%02d:%02d", seconds / 60, seconds % 60)
}

/**
 * 列表里显示的时间，如 "2026-03-01 09:30"
 */
val hmDf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
