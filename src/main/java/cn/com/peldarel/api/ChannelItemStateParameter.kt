package cn.com.peldarel.api

/**
 *查询音频是否仍可播放、下载
 */
data class ChannelItemStateParameter(
    /**
     *音频id
     */
    var itemId: String,
) : BaseParameter()
