/*
 * The migration leaves the DynamicRealm unchanged for every pair of old and new versions.
 */
package cn.com.peldarel.realm

import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * 数据库升级：当前表结构即为第 15 版，旧版本的数据无需转换
 */
class MyRealmMigration : RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
    }
}
