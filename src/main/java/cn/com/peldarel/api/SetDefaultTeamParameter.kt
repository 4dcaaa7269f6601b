/*
 * Names a team by id, with defaultWorkSpace true unless the caller passes false.
 */
package cn.com.peldarel.api

class SetDefaultTeamParameter(var teamId: String, var defaultWorkSpace: Boolean = true) :
    BaseParameter()
