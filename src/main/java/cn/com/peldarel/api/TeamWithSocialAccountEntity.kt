package cn.com.peldarel.api

import java.io.Serializable
import java.util.ArrayList

/**
 *团队社媒账号
 */
data class TeamWithSocialAccountEntity(
    var data: ArrayList<TeamWithSocialAccountInfoEntity>,
) : BaseEntity(), Serializable
