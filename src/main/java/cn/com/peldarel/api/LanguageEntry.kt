package cn.com.peldarel.api

import java.io.Serializable

/**
 * 语言列表
 */
data class LanguageEntry(
    var data: ArrayList<String> = arrayListOf(),
) : BaseEntity(), Serializable
