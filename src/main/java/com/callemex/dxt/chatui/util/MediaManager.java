/*
 * Shares one static MediaPlayer across all calls. playSound creates it on first use, and otherwise
 * resets it, which stops the current sound, before loading and starting the new file. pause and
 * release act only when the player exists. release drops it, so the next playSound builds a fresh
 * one.
 */
package com.callemex.dxt.chatui.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one voice message at a time; starting another stops the one playing.
 */
public class MediaManager {

    private static MediaPlayer mediaPlayer;

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            mediaPlayer.setDataSource(filePath);
            // prepare is synchronous and blocks the calling thread until the file is ready; any
            // failure in these steps is only printed, and the player stays unstarted.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
