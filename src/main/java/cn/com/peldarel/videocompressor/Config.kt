package cn.com.peldarel.videocompressor

/**
 * 视频裁剪与封面选取的参数
 */
object Config {
    /** 最长选区，毫秒 */
    const val maxSelection = 60_000L

    /** 最短选区，毫秒 */
    const val minSelection = 3_000L

    /** 长视频每张缩略图相隔的毫秒数 */
    const val MAX_FRAME_INTERVAL_MS = 1_000

    /** 不超过最长选区的视频取的缩略图张数 */
    const val DEFAULT_FRAME_COUNT = 10

    /** 刷新播放进度的消息 */
    const val MSG_UPDATE = 1
}
