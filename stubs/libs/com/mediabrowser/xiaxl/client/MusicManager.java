// The music library's client, whose source the tree lacks, written from its callers: drives
// MusicPlayback.mMediaPlayer directly instead of a media browser service, and tells listeners
// about the playback state.
package com.mediabrowser.xiaxl.client;

import android.content.Context;
import android.media.MediaPlayer;
import cn.com.peldarel.api.AudioInfoEntry;
import cn.com.peldarel.api.MusicInfo;
import java.io.File;
import java.io.IOException;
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

    /** The audio last given to playMusic, and the same audio while the player holds it paused. */
    private AudioInfoEntry current, paused;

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
            paused = null;
        } catch (IllegalStateException e) {
            return;
        }
        notifyState(PlaybackStateCompat.STATE_PLAYING);
    }

    /**
     * Plays the audio: its downloaded file when there is one, else its URL, from the position
     * recorded in recordTime. Listeners hear STATE_PLAYING once the player is prepared, or
     * STATE_ERROR when the source cannot be played. The audio held paused is resumed instead,
     * from recordTime when the app moved it there.
     */
    public void playMusic(MusicInfo musicInfo) {
        AudioInfoEntry audio = musicInfo.getAudioInfo();
        if (audio == null) return;
        String source = new File(audio.getDownloadPath()).isFile() ? audio.getDownloadPath() : audio.getResourceUrl();
        int start = parseInt(audio.getRecordTime());
        MediaPlayer player = MusicPlayback.mMediaPlayer;
        if (paused != null && paused.getId().equals(audio.getId())) {
            if (start != player.getCurrentPosition()) player.seekTo(start);
            play();
            return;
        }
        current = audio;
        paused = null;
        player.reset();
        player.setOnPreparedListener(mp -> {
            if (start > 0 && start < mp.getDuration()) mp.seekTo(start);
            mp.start();
            notifyState(PlaybackStateCompat.STATE_PLAYING);
        });
        player.setOnCompletionListener(mp -> notifyState(PlaybackStateCompat.STATE_STOPPED));
        try {
            player.setDataSource(source);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | NullPointerException e) {
            notifyState(PlaybackStateCompat.STATE_ERROR);
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Pauses; the place paused at becomes the recordTime of the audio held. */
    public void pause() {
        try {
            MusicPlayback.mMediaPlayer.pause();
            paused = current;
            if (current != null) current.setRecordTime(String.valueOf(MusicPlayback.mMediaPlayer.getCurrentPosition()));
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
