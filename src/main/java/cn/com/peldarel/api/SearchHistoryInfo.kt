/*
 * Serializable record of one searched keyword; content has no backing field and simply forwards to
 * searchKeyWord.
 */
package cn.com.peldarel.api

import java.io.Serializable

/**
 * 一条搜索历史
 */
data class SearchHistoryInfo(
    /**
     *搜索关键词
     */
    var searchKeyWord: String = "",
) : Serializable {
    /**
     *搜索关键词，与 searchKeyWord 是同一个值
     */
    var content: String
        get() = searchKeyWord
        set(value) {
            searchKeyWord = value
        }
}
