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
    /**
     *昵称
     */
    var nick: String = "",
    /**
     *账户名
     */
    var username: String? = null,
    /**
     *头像地址
     */
    var avatar: String = "",
    /**
     *是否已冻结
     */
    var frozen: Boolean = false,
    /**
     *授权是否已过期，过期需重新授权
     */
    var expired: Boolean = false,
    /**
     *定时发布日期，"yyyy/MM/dd" 或 "立即发布"
     */
    var data: String = "",
    /**
     *定时发布时间，"HH:mm"
     */
    var time: String = "",
    /**
     *定时发布时区，如 "(+08:00) Asia/Shanghai"
     */
    var timeZone: String = "",
    /**
     *平台上的账号 id（VK 为社群 id）
     */
    var openId: String? = null,
) : RealmObject(), Serializable
