/*
 * Wraps MediaMetadataRetriever so that callers get null instead of runtime exceptions and the
 * retriever is released on every path.
 */
package cn.tortaren.www.frame.util

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever

/**
 * 本地视频在 timeMs 毫秒处最近关键帧的图片；读不到时为 null
 */
fun getLocalVideoBitmapByMic(videoPath: String, timeMs: Long): Bitmap? {
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(videoPath)
        // Multiplies by 1000 because getFrameAtTime takes microseconds.
        retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
    } catch (e: RuntimeException) {
        null
    } finally {
        // runCatching keeps a failing release from replacing the result.
        runCatching { retriever.release() }
    }
}
