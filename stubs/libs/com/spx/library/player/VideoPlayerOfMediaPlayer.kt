// Replacement for com.spx.library.player.VideoPlayerOfMediaPlayer (no served artifact): a
// VideoPlayer over android.media.MediaPlayer drawing on the given SurfaceView.
package com.spx.library.player

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout

class VideoPlayerOfMediaPlayer(private val surfaceView: SurfaceView, private val layout: FrameLayout) : VideoPlayer {

    private var mediaPlayer: MediaPlayer? = null
    private var prepared = false

    override fun initPlayer(mute: Boolean) {
        mediaPlayer = MediaPlayer().apply { if (mute) setVolume(0f, 0f) }
    }

    override fun setupPlayer(context: Context, path: String) {
        val player = mediaPlayer ?: return
        prepared = false
        try {
            player.setDataSource(path)
            player.setOnPreparedListener {
                prepared = true
                it.start()
            }
            // Keeps the video's aspect ratio inside the layout.
            player.setOnVideoSizeChangedListener { _, width, height ->
                if (width > 0 && height > 0 && layout.width > 0 && layout.height > 0) {
                    val scale = minOf(layout.width.toFloat() / width, layout.height.toFloat() / height)
                    surfaceView.layoutParams = FrameLayout.LayoutParams((width * scale).toInt(), (height * scale).toInt(), android.view.Gravity.CENTER)
                }
            }
            surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
                override fun surfaceCreated(holder: SurfaceHolder) = player.setDisplay(holder)
                override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}
                override fun surfaceDestroyed(holder: SurfaceHolder) {}
            })
            player.prepareAsync()
        } catch (e: Exception) {
            Log.e("VideoPlayer", "cannot play $path", e)
        }
    }

    override fun startPlayer() {
        if (prepared) mediaPlayer?.start()
    }

    override fun pausePlayer() {
        if (prepared && mediaPlayer?.isPlaying == true) mediaPlayer?.pause()
    }

    override fun seekToPosition(millSec: Long) {
        if (prepared) mediaPlayer?.seekTo(millSec.toInt())
    }

    override fun releasePlayer() {
        prepared = false
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun isPlaying() = prepared && mediaPlayer?.isPlaying == true

    override fun getPlayerCurrentPosition() = if (prepared) mediaPlayer?.currentPosition ?: 0 else 0
}
