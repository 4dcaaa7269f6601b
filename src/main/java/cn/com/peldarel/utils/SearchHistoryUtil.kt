/*
 * Holds one type's search history in memory, newest first, and mirrors it to a SearchRealm row
 * keyed "type:userId", stored oldest first. getSearchHistoryData loads a type. Save and delete
 * edit the in-memory list, then rewrite the whole row for searchHistoryType. Deletion acts on the
 * type loaded last, so that type must be loaded first.
 */
package cn.com.peldarel.utils

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.api.SearchHistoryInfo
import cn.com.peldarel.realm.SearchRealm
import io.realm.Realm
import io.realm.RealmList

/**
 * 列表页搜索框的历史，最新的在前；各页共用这一份，内容为最近一次读入或保存的类型
 */
private val searchHistoryList = arrayListOf<SearchHistoryInfo>()

/**
 * 当前历史所属的类型（FRAGMENT_HISTORY_POST、FRAGMENT_TIMING_POST、FRAGMENT_POST_SUBMIT_REVIEW 等）
 */
private var searchHistoryType = 0

/**
 * 最多保存的条数
 */
private const val SEARCH_HISTORY_MAX = 10

/**
 * The user id in the key keeps each user's history separate under the same type.
 */
private fun searchHistoryKey(type: Int) = "$type:${PeldarelApplication.userInfoEntity.id}"

fun getSearchHistoryList(): ArrayList<SearchHistoryInfo> = searchHistoryList

/**
 * 读入某类型的搜索历史
 */
fun getSearchHistoryData(type: Int) {
    searchHistoryType = type
    searchHistoryList.clear()
    Realm.getDefaultInstance().where(SearchRealm::class.java).equalTo("id", searchHistoryKey(type)).findFirst()?.let {
        // Stored oldest first, so reversing puts the newest at index 0.
        it.text.reversed().forEach { keyWord -> searchHistoryList.add(SearchHistoryInfo(keyWord)) }
    }
}

/**
 * 把关键词存为该类型最新的一条历史；空的不存
 */
fun saveSearchHistoryData(type: Int, keyWord: String) {
    if (keyWord.trim().isEmpty()) return
    // Reloads when the type differs; otherwise the other type's entries would be written under
    // this type's key.
    if (type != searchHistoryType) getSearchHistoryData(type)
    // Removes the earlier copy so the keyword moves to the top instead of appearing twice.
    searchHistoryList.removeAll { it.searchKeyWord == keyWord.trim() }
    searchHistoryList.add(0, SearchHistoryInfo(keyWord.trim()))
    // Caps the list at 10, dropping the oldest from the end; an eleventh keyword pushes out the
    // last one.
    while (searchHistoryList.size > SEARCH_HISTORY_MAX) searchHistoryList.removeAt(searchHistoryList.lastIndex)
    writeSearchHistory()
}

/**
 * 删除一条历史，[isAll] 为 true 时清空当前类型的全部历史
 */
fun deleteSearchHistoryData(info: SearchHistoryInfo, isAll: Boolean) {
    if (isAll) searchHistoryList.clear() else searchHistoryList.removeAll { it.searchKeyWord == info.searchKeyWord }
    writeSearchHistory()
}

private fun writeSearchHistory() {
    Realm.getDefaultInstance().executeTransaction {
        // Reversed back to oldest first, matching the order that getSearchHistoryData expects.
        it.copyToRealmOrUpdate(SearchRealm(searchHistoryKey(searchHistoryType),
            RealmList<String>().apply { addAll(searchHistoryList.reversed().map { info -> info.searchKeyWord }) }))
    }
}
