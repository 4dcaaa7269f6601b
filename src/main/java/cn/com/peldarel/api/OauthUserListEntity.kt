package cn.com.peldarel.api

import java.io.Serializable

/**
 * 观测的社交账号列表
 */
data class OauthUserListEntity(
    var data: ArrayList<OauthUserInfo> = arrayListOf(),
) : BaseEntity(), Serializable
