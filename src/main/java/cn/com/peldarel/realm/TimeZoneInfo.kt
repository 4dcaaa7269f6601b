package cn.com.peldarel.realm

import io.realm.RealmObject

/**
 * 时区，如 "(+08:00) Asia/Shanghai"；count 为选择次数，常用的排在前面
 */
open class TimeZoneInfo(
    var text: String = "",
    var count: Int = 0
) : RealmObject()
