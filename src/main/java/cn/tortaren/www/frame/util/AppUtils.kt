/*
 * Mostly stateless helpers for signature hashing, input checks, dp conversion, foreground checks,
 * short count text and download speed. The @JvmName pairs give Java callers separate names for the
 * extension and plain forms. getNetSpeed alone keeps state: the previous byte count and time, held
 * in file-level variables.
 */
package cn.tortaren.www.frame.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.TrafficStats
import android.os.SystemClock
import java.security.MessageDigest

/**
 * MD5 of the app's signing certificate, as 32 lower-case hex digits; empty when the package has
 * no signature.
 */
@Suppress("DEPRECATION")
fun getSignMd5Str(context: Context): String {
    val signatures = context.packageManager
        .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
    // Only the first signature is hashed, so an app with several signers gets the hash of that
    // one.
    if (signatures.isNullOrEmpty()) return ""
    return MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())
        .joinToString("") { "%02x".format(it) }
}

/**
 * 是否为邮箱地址
 */
fun validateIsEmail(email: String): Boolean = Regex("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}").matches(email)

/**
 * 是否为中国大陆手机号（11 位，1 开头，第二位 3 到 9）
 */
fun String.validateIsPhoneCode(): Boolean = Regex("^1[3-9]\\d{9}$").matches(this)

/**
 * dp 转为像素
 */
fun Context.dp2px(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

/**
 * Without this name, the extension and this function would both compile to dp2px(Context, float)
 * and clash.
 */
@JvmName("dp2pxOf")
fun dp2px(context: Context, dp: Float): Int = context.dp2px(dp)

/**
 * 屏幕宽度，像素
 */
fun getDeviceWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

/**
 * 名为 [className]（完整类名或简单类名）的 Activity 是否在前台，即位于本应用当前任务的栈顶
 */
@Suppress("DEPRECATION")
fun Activity.isForeground(className: String): Boolean {
    if (className.isEmpty()) return false
    // A missing task or top activity makes the result false.
    val top = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningTasks(1)
        .firstOrNull()?.topActivity?.className ?: return false
    // Example: a top of "cn.app.MainActivity" matches both "cn.app.MainActivity" and
    // "MainActivity".
    return top == className || top.substringAfterLast('.') == className
}

/**
 * 同 [Activity.isForeground]
 */
@JvmName("isForegroundOf")
fun isForeground(activity: Activity, className: String) = activity.isForeground(className)

/**
 * 数量的简短写法：一万以下为整数，一万及以上以"w"计、保留一位小数，如 12345 -> "1.2w"
 */
fun formatterNumber(number: Number): String {
    val n = number.toDouble()
    // Below 10000 the fraction is dropped, so 9999.9 gives "9999". From 10000 up, format rounds to
    // one decimal: 10000 gives "1.0w" and 99999 gives "10.0w". The format uses the default locale,
    // so the separator can be a comma.
    return if (n < 10000) n.toLong().toString() else String.format("%.1fw", n / 10000)
}

/**
 * 同 [formatterNumber]
 */
@JvmName("formatterNumberOf")
fun Number.formatterNumber(): String = formatterNumber(this)

/**
 * 同 [formatterNumber]，数量以文字给出（如接口返回的 "12345"）；不是数字的文字原样返回
 */
fun formatterNumber(number: String): String = number.toDoubleOrNull()?.let { formatterNumber(it) } ?: number

/**
 * 同 [formatterNumber]
 */
@JvmName("formatterNumberOfText")
fun String.formatterNumber(): String = formatterNumber(this)

/**
 * The last sample, shared by every caller and every uid. A lastRxTime of 0 means there is no
 * sample yet.
 */
private var lastRxBytes = 0L
private var lastRxTime = 0L

/**
 * 应用（[uid]）自上次调用以来的下行网速，如 "128 kb/s"
 */
fun getNetSpeed(uid: Int): String {
    // TrafficStats returns a negative value when counting is unsupported, so the count is clamped
    // to 0.
    val bytes = TrafficStats.getUidRxBytes(uid).coerceAtLeast(0)
    val now = SystemClock.elapsedRealtime()
    // The first call, and a second call in the same millisecond, give 0. Example: 262144 more
    // bytes after 2000 ms gives 262144*1000/2000/1024 = 128. A counter that goes down is clamped
    // to 0.
    val speed = if (lastRxTime in 1 until now) (bytes - lastRxBytes).coerceAtLeast(0) * 1000 / (now - lastRxTime) / 1024 else 0
    // Stored even when the speed was 0, so the next call measures from this moment.
    lastRxBytes = bytes
    lastRxTime = now
    return "$speed kb/s"
}
