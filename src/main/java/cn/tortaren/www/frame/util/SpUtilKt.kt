/*
 * Clears obsolete entries, each removed from a preferences file named after its own key, while the
 * files themselves remain.
 */
@file:JvmName("SpUtilKt")

package cn.tortaren.www.frame.util

import cn.tortaren.www.frame.ui.BaseApplication

/**
 * SharedPreferences 数据移除
 */
private fun SPdataRemoveKey(key: String) {
    // Mode 0 is Context.MODE_PRIVATE.
    val sp = BaseApplication.instance.getSharedPreferences(key, 0)
    sp.edit().remove(key).apply()
}

/**
 * SharedPreferences 废弃数据移除
 */
fun removeAllAbandonmentKey() {
    SPdataRemoveKey("isNewVersionFirstInstall")
    SPdataRemoveKey("2.9.0")
    SPdataRemoveKey("2.11.0")
    SPdataRemoveKey("2.11.1")
    SPdataRemoveKey("2.12.0")
}
