/*
 * Filters repeated taps with one shared timestamp. Only taps that count move lastClickTime, so a
 * burst of quick taps does not keep extending the 500 ms window.
 */
package cn.com.peldarel.utils

import android.os.SystemClock

/**
 * 上次点击的时间
 */
private var lastClickTime = -1000L

/**
 * 与上次点击相隔不到 500 毫秒时为 true，用来忽略连续的重复点击
 */
fun isFastDoubleClick(): Boolean {
    val now = SystemClock.elapsedRealtime()
    val isFast = now - lastClickTime < 500
    if (!isFast) lastClickTime = now
    return isFast
}
