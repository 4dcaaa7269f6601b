package cn.com.peldarel.api

/**
 *取消收藏
 */
data class CancelCollectParameter(
    /**
     *音频id
     */
    var itemId: String,
    /**
     *频道id
     */
    var channelId: String,
) : BaseParameter()
