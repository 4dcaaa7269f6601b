package cn.com.peldarel.api

/**
 *专辑详情、关注和取消关注专辑
 */
data class AlbumParameter(
    /**
     *专辑（频道）id
     */
    var channelId: String,
) : BaseParameter()
