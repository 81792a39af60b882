/*
 * Plays a path or URL through a new MediaPlayer and reports lifecycle events to an optional
 * callback; the caller gets the player back to stop or release it.
 */
package com.vallanex.app.zhw.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.base.android.util.Logger;

import java.io.IOException;

public class MediaPlayerHelper {

    public static MediaPlayer play(String mediaPath, final PlayerCallback callback) {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The callback runs before reset, and returning false lets MediaPlayer call the
                // completion listener as well.
                if (callback != null) callback.onError();
                mediaPlayer.reset();
                return false;
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // The player is released before the callback receives it, so callbacks must not
                // call methods on it.
                release(player);
                if (callback != null) callback.onCompletion(player);
            }
        });

        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(mediaPath);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    if (callback != null) callback.onPrepared();
                }
            });

            // prepare() blocks the calling thread until the source is ready, then playback starts
            // at once.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            Logger.error("prepare() failed", e);
            // On IOException the unprepared player is still returned.
            if (callback != null) callback.onError();
        }

        return mediaPlayer;
    }

    public static void release(MediaPlayer player) {
        if (player != null) player.release();
    }

    public interface PlayerCallback {
        void onPrepared();
        void onCompletion(MediaPlayer player);
        void onError();
    }
}
