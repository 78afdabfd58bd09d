package com.vivo.mobilead.player;

/** Hears a video of the reward page: prepared, started, paused, resumed, progress (ms), end and errors. */
public interface VideoPlayListener {
    void onVideoError(int what, int extra, String message);

    void onVideoPrepared();

    void onVideoCompletion();

    void onVideoPause();

    void onVideoResume();

    void onVideoStart();

    /** 0 while the video waits for data, 1 once it can play on. */
    void onPlayStateChanged(int state);

    void onProgress(long position, long duration);

    /** The video played to its end (before {@link #onVideoCompletion()}). */
    void onPlayEnd();
}
