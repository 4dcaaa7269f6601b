/*
 * Keeps three local audio lists in Realm (waiting to play, listening history and downloads) in one
 * AudioInfoRealm table, told apart by the type field and keyed "type-id", so one audio can sit in
 * several lists at once. Every write goes through saveAudio, which either appends after the
 * highest sort in that list or takes a given sort to reorder. Reads go through getAudioListData in
 * ascending sort. Conversions to AudioInfoEntry prefer the path in
 * PeldarelApplication.mAudioDownloadList, an in-memory map that the download functions update next
 * to the database rows; while that map is null, those updates are skipped.
 */
package cn.com.peldarel.utils

import android.content.Context
import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.api.AudioInfoEntry
import cn.com.peldarel.realm.AudioInfoRealm
import io.realm.Realm
import io.realm.Sort
import java.io.File

/**
 * 本地保存的某类音频（默认待播放列表），按保存顺序
 */
fun getAudioListData(type: String = "waitForPlaying", onResult: (List<AudioInfoRealm>) -> Unit) {
    val results = Realm.getDefaultInstance().where(AudioInfoRealm::class.java)
        .equalTo("type", type).sort("sort", Sort.ASCENDING).findAll()
    // Copies the rows by index into a plain List, so callers get a List rather than RealmResults.
    // A type with no rows passes an empty list, and the callback runs before this function
    // returns.
    onResult((0 until results.size).map { results[it] })
}

/**
 * 本地保存的音频（[type] 为调用方所读的列表）转为播放用的音频信息；已下载的带上本地路径
 */
fun setCurrAudioInfo(realm: AudioInfoRealm, type: String = realm.type): AudioInfoEntry = AudioInfoEntry(
    realm.id, realm.channelType, realm.itemId, realm.userId, realm.title, realm.resourceUrl, realm.channelId,
    realm.channelTitle, realm.channelCover, "", realm.createdTime, realm.duration, realm.recordTime,
    PeldarelApplication.mAudioDownloadList?.get(realm.id) ?: realm.downloadPath.takeIf { type == "download" }.orEmpty()
)

/**
 * 本地保存的音频转为播放用的音频信息；已下载的带上本地路径
 */
fun setCurrAudioInfo(entry: AudioInfoEntry): AudioInfoEntry =
    entry.copy(downloadPath = PeldarelApplication.mAudioDownloadList?.get(entry.id) ?: entry.downloadPath)

/**
 * 把音频存入 [type] 列表（待播放 "waitForPlaying"、收听记录 "history"、下载 "download"）；
 * 不给 [sort] 时排在该列表最后，已有的同一音频被替换
 */
private fun saveAudio(entry: AudioInfoEntry, type: String, sort: Int? = null) {
    // The new sort is the list's highest sort plus one, or 1 when the list is empty. Because of
    // this, re-saving an audio that is already present also moves it to the end: in a history with
    // sorts 1, 2, 3, re-saving the audio at 1 gives it 4, so it becomes the newest.
    Realm.getDefaultInstance().executeTransaction { r ->
        val last = r.where(AudioInfoRealm::class.java).equalTo("type", type).sort("sort", Sort.DESCENDING).findFirst()
        // copyToRealmOrUpdate overwrites the row whose key matches, so the same audio saved twice
        // to one list leaves a single row holding the latest fields.
        r.copyToRealmOrUpdate(AudioInfoRealm(
            "$type-${entry.id}", type, sort ?: ((last?.sort ?: 0) + 1), entry.id, entry.channelType, entry.itemId,
            entry.userId, entry.title, entry.resourceUrl, entry.channelId, entry.channelTitle, entry.channelCover,
            entry.createdTime, entry.duration, entry.recordTime, entry.downloadPath
        ))
    }
}

/**
 * Removes only this list's row for the audio. If no row has that key, nothing is deleted and no
 * error is raised.
 */
private fun deleteAudio(id: String?, type: String) {
    Realm.getDefaultInstance().executeTransaction { r ->
        r.where(AudioInfoRealm::class.java).equalTo("key", "$type-$id").findAll().deleteAllFromRealm()
    }
}

private fun isAudioSaved(id: String?, type: String): Boolean =
    Realm.getDefaultInstance().where(AudioInfoRealm::class.java).equalTo("key", "$type-$id").findFirst() != null

/**
 * 加入待播放列表（排在最后）
 */
fun saveAudioInfo(entry: AudioInfoEntry) = saveAudio(entry, "waitForPlaying")

/**
 * 按 [list] 的顺序重排待播放列表
 */
fun saveAllAudioInfo(list: List<AudioInfoEntry>) = list.forEachIndexed { i, entry -> saveAudio(entry, "waitForPlaying", i + 1) }

/**
 * Only the waiting-to-play row goes; history and download rows for the same audio are kept.
 */
fun deleteAudioInfoData(entry: AudioInfoEntry) = deleteAudio(entry.id, "waitForPlaying")

/**
 * 音频是否在待播放列表中
 */
fun selectAudioDataIsExist(id: String?): Boolean = isAudioSaved(id, "waitForPlaying")

@JvmName("selectAudioDataIsExistOf")
fun String.selectAudioDataIsExist(): Boolean = selectAudioDataIsExist(this)

/**
 * 当前播放的音频记入收听记录，作为最新的一条
 */
fun saveAudioHistoryInfo() {
    // Nothing is saved while no audio is current.
    PeldarelApplication.currAudioInfoEntry?.let { saveAudio(it, "history") }
}

/**
 * 收听记录，最早的在前
 */
fun getAudioHistoryData(onResult: (List<AudioInfoEntry>) -> Unit) =
    getAudioListData("history") { list -> onResult(list.map { setCurrAudioInfo(it) }) }

fun deleteAudioHistoryData(entry: AudioInfoEntry) = deleteAudio(entry.id, "history")

/**
 * 记下已下载完的音频和它的本地路径
 */
fun saveAudioDownLoadInfo(entry: AudioInfoEntry) {
    // The database row is written first; the map entry is then added only if the map exists, so
    // later conversions see the local path without reading Realm.
    saveAudio(entry, "download")
    PeldarelApplication.mAudioDownloadList?.put(entry.id, entry.downloadPath)
}

/**
 * 已下载的音频，最早下载的在前
 */
fun getAudioDownLoadData(onResult: (List<AudioInfoEntry>) -> Unit) =
    getAudioListData("download") { list -> onResult(list.map { setCurrAudioInfo(it) }) }

/**
 * 删除下载记录和下载的文件
 */
fun deleteAudioDownLoadData(entry: AudioInfoEntry) {
    deleteAudio(entry.id, "download")
    // Deletes the file at the path the map held, then at 115 the entry's own path. When both are
    // the same file, the second File.delete simply returns false.
    PeldarelApplication.mAudioDownloadList?.remove(entry.id)?.let { File(it).delete() }
    File(entry.downloadPath).takeIf { entry.downloadPath.isNotEmpty() }?.delete()
}

/**
 * 音频是否已下载
 */
fun selectDownloadDataIsExist(id: String?): Boolean = isAudioSaved(id, "download")

@JvmName("selectDownloadDataIsExistOf")
fun String.selectDownloadDataIsExist(): Boolean = selectDownloadDataIsExist(this)

/**
 * 音频下载到应用文件目录下的 audio/<音频id>.mp3
 */
fun getDownloadPath(entry: AudioInfoEntry, context: Context): String =
    File(context.filesDir, "audio").apply { mkdirs() }.resolve("${entry.id}.mp3").path

/**
 * 列表中显示的时长：听过的显示剩余时间，如 "剩余12:30"，未听过的显示总时长
 */
fun selectRecordPlayedDataIsExist(id: String?, duration: Int): String {
    // A null id looks up the key "", and a missing or non-numeric recordTime counts as 0, i.e. not
    // yet heard.
    val record = PeldarelApplication.mRecordPlayedList?.get(id ?: "")?.recordTime?.toIntOrNull() ?: 0
    // Example: duration 300000 with record 120000 gives "剩余" + "03:00". With record 0, the full
    // "05:00" is shown.
    return if (record > 0) "剩余" + setAudioSurplusTimeFormat(duration - record) else setAudioSurplusTimeFormat(duration)
}

@JvmName("selectRecordPlayedDataIsExistOf")
fun String.selectRecordPlayedDataIsExist(duration: Int): String = selectRecordPlayedDataIsExist(this, duration)
