package cn.com.peldarel.realm

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * 可选的时区列表
 */
open class TimeZoneRealm(
    @PrimaryKey
    var id: String = "",
    var timeZoneInfo: RealmList<TimeZoneInfo> = RealmList()
) : RealmObject()
