// Replacement for com.spx.library.ThumbExoPlayerView (no served artifact): the served ExoPlayer
// PlayerView with the release() the app calls.
package com.spx.library

import android.content.Context
import android.util.AttributeSet
import com.google.android.exoplayer2.ui.PlayerView

class ThumbExoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PlayerView(context, attrs) {

    /** Releases the attached player and detaches it. */
    fun release() {
        player?.release()
        player = null
    }
}
