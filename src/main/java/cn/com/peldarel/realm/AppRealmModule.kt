package cn.com.peldarel.realm

import io.realm.annotations.RealmModule

/**
 * 应用自己的数据表
 */
@RealmModule(classes = [UserAccountInfoRealm::class, TimeZoneRealm::class, TimeZoneInfo::class, AudioInfoRealm::class, PushContentRealm::class, ImagePathRealm::class, EditPostDataRealm::class, SearchRealm::class])
class AppRealmModule
