package com.vivo.mobilead.player;

/** Hears a video player: prepared, started, paused, resumed, its progress (ms), completion and errors. */
public interface MediaCallback {
    void onVideoPrepared();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompletion();

    void onVideoProgress(int position, int duration);

    void onVideoError(int what, int extra, String message);
}
