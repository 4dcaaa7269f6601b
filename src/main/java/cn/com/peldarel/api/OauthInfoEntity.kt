package cn.com.peldarel.api

import io.realm.RealmObject
import java.io.Serializable

/**
 *用户绑定的平台账号
 */
open class OauthInfoEntity(
    /**
     *授权账号id
     */
    var id: String = "",
    /**
     *平台类型
     */
    var oauthType: String = "",
) : RealmObject(), Serializable
