/*
 * Wraps a list of TeamInfoEntity items under a single field named data.
 */
package cn.com.peldarel.api

import java.io.Serializable

data class TeamEntity(var data: ArrayList<TeamInfoEntity>) : BaseEntity(), Serializable
