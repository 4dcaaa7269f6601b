/*
 * Pairs a type string with a url and extends no base class.
 */
package cn.com.peldarel.api

import java.io.Serializable

data class StoryAttachment(var type : String , var url : String) : Serializable
