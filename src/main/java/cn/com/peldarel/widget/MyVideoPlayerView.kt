/*
 * setUp resets the recorded size and prepared flag for each new URL. onPrepared and
 * onVideoSizeChanged may arrive in either order, and each calls notifyPrepared, which fires
 * onVideoPrepared whenever both are done and the size is positive. A size change after preparation
 * therefore fires it again. The other overrides run JzvdStd's handling first and then forward to
 * the listener.
 */
package cn.com.peldarel.widget

import android.content.Context
import android.util.AttributeSet
import cn.jzvd.JzvdStd

/**
 * 列表里的视频播放器：JzvdStd 之上记下视频的宽高，并把出错、播完、进度、准备好几种状态交给
 * [VideoPlayerStateListener]。离开页面时由页面调 JzvdStd.releaseAllVideos() 停掉
 */
class MyVideoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : JzvdStd(context, attrs) {

    /**
     * 解码出的视频宽高（px），未知时为 0
     */
    var videoWidth = 0
        private set
    var videoHeight = 0
        private set

    /**
     * Null until set; each forward uses ?., so events before registration are dropped.
     */
    private var mVideoPlayerStateListener: VideoPlayerStateListener? = null
    private var isPrepared = false

    fun setOnVideoPlayerStateListener(listener: VideoPlayerStateListener) {
        mVideoPlayerStateListener = listener
    }

    override fun setUp(url: String?, title: String?) {
        // Cleared before super, so a reused player does not report the previous video's size or
        // readiness.
        videoWidth = 0
        videoHeight = 0
        isPrepared = false
        super.setUp(url, title)
    }

    override fun onPrepared() {
        super.onPrepared()
        isPrepared = true
        notifyPrepared()
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        super.onVideoSizeChanged(width, height)
        videoWidth = width
        videoHeight = height
        // If onPrepared came first, this is the call that fires onVideoPrepared.
        notifyPrepared()
    }

    /**
     * 准备好且宽高已知时才通知，监听方据此按真实比例排版
     */
    private fun notifyPrepared() {
        if (isPrepared && videoWidth > 0 && videoHeight > 0) {
            mVideoPlayerStateListener?.onVideoPrepared()
        }
    }

    override fun onStateError() {
        super.onStateError()
        mVideoPlayerStateListener?.onError()
    }

    override fun onStateAutoComplete() {
        super.onStateAutoComplete()
        mVideoPlayerStateListener?.onComplete()
    }

    override fun onProgress(progress: Int, position: Long, duration: Long) {
        super.onProgress(progress, position, duration)
        // The progress argument is not forwarded; the listener gets only position and duration.
        mVideoPlayerStateListener?.onProgress(position, duration)
    }

    interface VideoPlayerStateListener {
        fun onError()

        fun onComplete()

        /**
         * @param position 已播放的毫秒数
         * @param duration 总时长（毫秒）
         */
        fun onProgress(position: Long, duration: Long)

        /**
         * 视频准备好，[videoWidth]、[videoHeight] 已可读
         */
        fun onVideoPrepared()
    }
}
