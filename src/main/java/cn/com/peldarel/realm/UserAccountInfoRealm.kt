package cn.com.peldarel.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * 本机保存的登录账号，每台设备（appId）一条
 */
open class UserAccountInfoRealm(
    var appToken: String = "",
    var nick: String = "",
    /**
     * 第三方账号标识
     */
    var thirdAccountUUID: String = "",
    /**
     * 第三方登录来源
     */
    var source: String = "",
    /**
     * 区分设备：applicationInfo.uid
     */
    @PrimaryKey
    var appId: String = "",
    var userId: String = "",
    var avatar: String = "",
    var company: String = "",
    var email: String = "",
    var username: String = ""
) : RealmObject()
