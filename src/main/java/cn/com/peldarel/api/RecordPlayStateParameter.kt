package cn.com.peldarel.api

/**
 *记录音频播放到的位置
 */
data class RecordPlayStateParameter(
    /**
     *音频id
     */
    var itemId: String,
    /**
     *已播放到的位置，毫秒
     */
    var recordTime: Int,
) : BaseParameter()
