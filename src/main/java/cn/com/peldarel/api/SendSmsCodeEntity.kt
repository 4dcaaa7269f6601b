/*
 * Wraps one key string, and its empty default gives Kotlin a no-argument constructor.
 */
package cn.com.peldarel.api

import java.io.Serializable

data class SendSmsCodeEntity(
    var key: String = ""
) : BaseEntity(), Serializable
