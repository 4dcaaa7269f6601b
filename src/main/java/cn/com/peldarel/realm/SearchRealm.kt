package cn.com.peldarel.realm

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * 搜索历史，按保存顺序（最早的在前）。搜索页以用户 id 为主键；我的发布、我的审核页以"类型:用户 id"为主键
 */
open class SearchRealm(
    @PrimaryKey
    var id: String = "",
    var text: RealmList<String> = RealmList()
) : RealmObject()
