package cn.com.peldarel.api

/**
 *收藏节目
 */
data class CollectParameter(
    /**
     *音频id
     */
    var itemId: String,
    /**
     *频道id
     */
    var channelId: String,
) : BaseParameter()
