// Stand-in for the music library's playback service: holds the one shared MediaPlayer that
// MusicManager (see com/mediabrowser/xiaxl/client/MusicManager.java) drives.
package com.mediabrowser.xiaxl.service.playback;

import android.media.MediaPlayer;

public class MusicPlayback {
    public static MediaPlayer mMediaPlayer = new MediaPlayer();
}
