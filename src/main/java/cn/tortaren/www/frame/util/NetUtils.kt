/*
 * Reads the active network's capabilities. With no active network the capabilities are null and
 * the result is false. Only the INTERNET capability is checked, not validation.
 */
package cn.tortaren.www.frame.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * 是否连着可用的网络
 */
fun isNetworkConnected(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.getNetworkCapabilities(manager.activeNetwork)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
}
