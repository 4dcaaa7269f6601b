/*
 * Wraps a list of team members in a BaseEntity response.
 */
package cn.com.peldarel.api

import java.io.Serializable
import java.util.ArrayList

data class TeamMemberParamDataEntity(
    val data: ArrayList<TeamMemberEntity>,
) :  BaseEntity(), Serializable
