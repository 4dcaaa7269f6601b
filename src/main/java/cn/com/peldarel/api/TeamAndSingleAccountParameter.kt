/*
 * Carries includeMyself as a String rather than a Boolean, so callers pass text.
 */
package cn.com.peldarel.api

class TeamAndSingleAccountParameter(var includeMyself: String) : BaseParameter()
