package cn.tortaren.www.frame.util

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

/**
 * MD5 of the app's signing certificate, as 32 lower-case hex digits; empty when the package has
 * no signature.
 */
@Suppress("DEPRECATION")
fun getSignMd5Str(context: Context): String {
    val signatures = context.packageManager
        .getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
    if (signatures.isNullOrEmpty()) return ""
    return MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray())
        .joinToString("") { "%02x".format(it) }
}

/**
 * 是否为邮箱地址
 */
fun validateIsEmail(email: String): Boolean = Regex("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}").matches(email)

/**
 * 名为 [className]（完整类名或简单类名）的 Activity 是否在前台，即位于本应用当前任务的栈顶
 */
@Suppress("DEPRECATION")
fun Activity.isForeground(className: String): Boolean {
    if (className.isEmpty()) return false
    val top = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getRunningTasks(1)
        .firstOrNull()?.topActivity?.className ?: return false
    return top == className || top.substringAfterLast('.') == className
}

/**
 * 同 [Activity.isForeground]
 */
@JvmName("isForegroundOf")
fun isForeground(activity: Activity, className: String) = activity.isForeground(className)
