/*
 * Bridges a template video control to the reward page's end-card listener. The player's start,
 * error and completion events become onPageShown, onPageError and onPageClosed, and a click on the
 * native view becomes onPageClick. Each event checks the page listener when it fires, so events
 * before setListener are dropped. Playback starts from prepare only when auto-play was switched on
 * beforehand; destroy just stops the player.
 */
package com.vivo.mobilead.unified.base.virtualview.widget;

import android.view.View;

import com.vivo.ad.model.AdItem2;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.request.AdRequestMode;
import com.vivo.mobilead.player.VideoPlayListener;
import com.vivo.mobilead.unified.base.vaf.widget.VideoControlBar;

/**
 * The end-card video of the reward page: a video like the page's own (its "src" attribute). Its page
 * listener hears it shown (playing starts), failed, tapped and closed (played to its end). With
 * auto-play it starts as soon as it is prepared for the ad.
 */
public class VideoView extends VideoControlBar {
    /**
     * Fully qualified because the player package's VideoPlayListener, imported above, shares the
     * simple name.
     */
    private com.vivo.mobilead.unified.base.view.web.VideoPlayListener pageListener;
    private boolean autoPlay;

    public VideoView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageListener != null) {
                    // Passes the player's getPosition() as the first argument and true for
                    // touched.
                    pageListener.onPageClick(getPosition(), true, AdRequestMode.CLICK);
                }
            }
        });
        setVideoListener(new VideoPlayListener() {
            @Override
            public void onVideoError(int what, int extra, String message) {
                if (pageListener != null) {
                    pageListener.onPageError(message);
                }
            }

            @Override
            public void onVideoStart() {
                if (pageListener != null) {
                    pageListener.onPageShown();
                }
            }

            @Override
            public void onVideoCompletion() {
                if (pageListener != null) {
                    pageListener.onPageClosed();
                }
            }

            // The remaining player events are not forwarded.
            @Override
            public void onVideoPrepared() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoResume() {
            }

            @Override
            public void onPlayStateChanged(int state) {
            }

            @Override
            public void onProgress(long position, long duration) {
            }

            @Override
            public void onPlayEnd() {
            }
        });
    }

    public void prepare(AdItem2 adItem, String reportSource, BackUrlInfo backUrlInfo, int position, int index) {
        // Starts playback only when setAutoPlay(true) was called before this.
        if (autoPlay) {
            start();
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Where to play from, in ms. */
    public void setProgress(int position) {
        seekTo(position);
    }

    public void seekTo(int position) {
        // The cast picks the inherited long overload; without it this method would call itself
        // forever.
        seekTo((long) position);
    }

    public void destroy() {
        stop();
    }

    public void setListener(com.vivo.mobilead.unified.base.view.web.VideoPlayListener listener) {
        this.pageListener = listener;
    }
}
