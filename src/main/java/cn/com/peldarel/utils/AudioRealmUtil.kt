package cn.com.peldarel.utils

import cn.com.peldarel.PeldarelApplication
import cn.com.peldarel.api.AudioInfoEntry
import cn.com.peldarel.realm.AudioInfoRealm
import io.realm.Realm
import io.realm.Sort

/**
 * 本地保存的某类音频（默认待播放列表），按保存顺序
 */
fun getAudioListData(type: String = "waitForPlaying", onResult: (List<AudioInfoRealm>) -> Unit) {
    val results = Realm.getDefaultInstance().where(AudioInfoRealm::class.java)
        .equalTo("type", type).sort("sort", Sort.ASCENDING).findAll()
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
