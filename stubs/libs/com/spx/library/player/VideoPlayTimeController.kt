// Replacement for com.spx.library.player.VideoPlayTimeController (no served artifact): keeps the
// playback inside the chosen range, checking every 100 ms on the main thread.
package com.spx.library.player

import android.os.Handler
import android.os.Looper

class VideoPlayTimeController(private val player: VideoPlayer) {

    private val handler = Handler(Looper.getMainLooper())
    private var startMillSec = 0L
    private var endMillSec = Long.MAX_VALUE

    private val check = object : Runnable {
        override fun run() {
            if (player.isPlaying && player.playerCurrentPosition >= endMillSec) player.seekToPosition(startMillSec)
            handler.postDelayed(this, 100)
        }
    }

    fun start() {
        handler.removeCallbacks(check)
        handler.post(check)
    }

    fun stop() = handler.removeCallbacks(check)

    fun setPlayTimeRange(startMillSec: Long, endMillSec: Long) {
        this.startMillSec = startMillSec
        this.endMillSec = endMillSec
    }
}
