// Stand-in for the music library's client: drives MusicPlayback.mMediaPlayer directly instead of
// a media browser service, and tells listeners about play/pause.
package com.mediabrowser.xiaxl.client;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import com.mediabrowser.xiaxl.service.playback.MusicPlayback;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicManager {

    public interface OnAudioStatusChangeListener {
        void onPlaybackStateChanged(PlaybackStateCompat state);

        void onMetadataChanged(MediaMetadataCompat metadata);

        void onQueueChanged(List<MediaSessionCompat.QueueItem> queue);
    }

    private final List<OnAudioStatusChangeListener> listeners = new CopyOnWriteArrayList<>();

    public MusicManager(Context context) {
    }

    public boolean isPlaying() {
        try {
            return MusicPlayback.mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Starts playback; listeners hear STATE_PLAYING only if the player accepted the call. */
    public void play() {
        try {
            MusicPlayback.mMediaPlayer.start();
        } catch (IllegalStateException e) {
            return;
        }
        notifyState(PlaybackStateCompat.STATE_PLAYING);
    }

    public void pause() {
        try {
            MusicPlayback.mMediaPlayer.pause();
        } catch (IllegalStateException ignored) {
        }
        notifyState(PlaybackStateCompat.STATE_PAUSED);
    }

    public void seekTo(int position) {
        try {
            MusicPlayback.mMediaPlayer.seekTo(position);
        } catch (IllegalStateException ignored) {
        }
    }

    public void addOnAudioStatusListener(OnAudioStatusChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAudioStateListener(OnAudioStatusChangeListener listener) {
        listeners.remove(listener);
    }

    private void notifyState(int state) {
        long position;
        try {
            position = MusicPlayback.mMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            position = 0;
        }
        PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder().setState(state, position, 1f).build();
        for (OnAudioStatusChangeListener listener : listeners) {
            listener.onPlaybackStateChanged(playbackState);
        }
    }
}
