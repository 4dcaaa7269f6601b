package cn.com.peldarel.realm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * 本地保存的音频：待播放列表（type "waitForPlaying"，按 sort 排序）等
 */
open class AudioInfoRealm(
    /**
     * type 与音频 id 组成的主键
     */
    @PrimaryKey
    var key: String = "",
    var type: String = "",
    var sort: Int = 0,
    var id: String = "",
    var channelType: String = "",
    var itemId: String = "",
    var userId: String = "",
    var title: String = "",
    var resourceUrl: String? = null,
    var channelId: String = "",
    var channelTitle: String = "",
    var channelCover: String = "",
    var createdTime: String = "",
    var duration: Int = 0,
    var recordTime: String = "",
    var downloadPath: String = "",
) : RealmObject()
