package cn.com.peldarel.utils

/**
 * 音频剩余时间：毫秒转为 分:秒，如 120000 -> "02:00"
 */
fun setAudioSurplusTimeFormat(ms: Int): String {
    val seconds = ms.coerceAtLeast(0) / 1000
    return String.format("%02d:%02d", seconds / 60, seconds % 60)
}
