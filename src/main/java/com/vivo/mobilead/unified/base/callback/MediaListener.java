/*
 * Every callback takes no arguments except onVideoError, which gets a VivoAdError carrying a
 * message and a code.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.VivoAdError;

/** Hears an ad video's playback. */
public interface MediaListener {
    void onVideoStart();

    void onVideoPlay();

    void onVideoPause();

    void onVideoCompletion();

    void onVideoError(VivoAdError error);

    void onVideoCached();
}
