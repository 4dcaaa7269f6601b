package cn.tortaren.www.frame.util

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
 * 是否为中国大陆手机号（11 位，1 开头，第二位 3 到 9）
 */
fun String.validateIsPhoneCode(): Boolean = Regex("^1[3-9]\\d{9}$").matches(this)

/**
 * dp 转为像素
 */
fun Context.dp2px(dp: Float): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()

@JvmName("dp2pxOf")
fun dp2px(context: Context, dp: Float): Int = context.dp2px(dp)

/**
 * 屏幕宽度，像素
 */
fun getDeviceWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
