// Replacement for com.spx.library.player.VideoPlayer (no served artifact): the player interface
// the video screens call. Java, since the app calls isPlaying and getPlayerCurrentPosition both as
// properties and as methods.
package com.spx.library.player;

import android.content.Context;

public interface VideoPlayer {
    /** Creates the player; mute plays without sound. */
    void initPlayer(boolean mute);

    /** Opens the video at path (a file path or URL) and starts it once prepared. */
    void setupPlayer(Context context, String path);

    void startPlayer();

    void pausePlayer();

    void seekToPosition(long millSec);

    void releasePlayer();

    boolean isPlaying();

    /** The position in milliseconds, 0 before the video is prepared. */
    int getPlayerCurrentPosition();
}
