/*
 * Property delegate that backs a var with one SharedPreferences entry, using name as both the
 * preferences file and the key; reads dispatch on the runtime type of default, writes on the type
 * of value.
 */
package cn.tortaren.www.frame.util

import android.content.Context
import android.content.SharedPreferences
import cn.tortaren.www.frame.ui.BaseApplication
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SpUtil<T>(val name: String, val default: T) : ReadWriteProperty<Any?, T> {

    /**
     * Opened lazily on first access, so BaseApplication.instance must exist by then.
     */
    private val values: SharedPreferences by lazy {
        BaseApplication.instance.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return get(name, default)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        put(name, value)
    }

    /**
     * 获取相应的属性
     */
    private fun <U> get(name: String, default: U): U = with(values) {
        // Only Long, String, Int, Float and Boolean defaults are supported; any other type,
        // including null, throws.
        val res: Any? = when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default)
            is Int -> getInt(name, default)
            is Float -> getFloat(name, default)
            is Boolean -> getBoolean(name, default)
            else -> throw IllegalArgumentException("不好意思,没有找到")
        }
        @Suppress("UNCHECKED_CAST")
        return res as U
    }

    /**
     * 设置相应的属性
     */
    private fun <U> put(name: String, value: U) = with(values.edit()) {
        // The type comes from the value written, so a null value throws and nothing is stored;
        // apply() commits asynchronously.
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Float -> putFloat(name, value)
            is Boolean -> putBoolean(name, value)
            else -> throw IllegalArgumentException("不好意思,保存失败")
        }
    }.apply()
}
