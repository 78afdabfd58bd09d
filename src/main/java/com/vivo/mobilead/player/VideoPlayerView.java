/*
 * Shows an ad's first image inside a BaseVideoView and simulates video playback for it: no media
 * is decoded, and the reported position is a counter that a once-a-second timer advances by 1000
 * ms. bindAd stores the ad and loads the image, and on success calls startPlayback and
 * startProgressTimer. The timer thread only posts work to the main-thread Handler, where
 * mediaCallback receives start, progress, pause, resume and completion events. playState holds the
 * phase (4 started, 5 paused, 6 resumed, 10 completed, 11 stopped), and resetPlayer cancels the
 * timer and hides the overlay.
 */
package com.vivo.mobilead.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdInfo2;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.view.AdView;
import com.vivo.google.android.exoplayer3.extend.VideoConstant;
import com.vivo.mobilead.model.AdRequestParams;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.Logger;
import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.ScreenUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadListener;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class VideoPlayerView extends BaseVideoView {
    private static final String logTag = VideoPlayerView.class.getSimpleName();

    private AdItem2 adModel;

    /**
     * Simulated position in ms, advanced by 1000 per tick on the main thread and compared with
     * durationMs to detect the end.
     */
    private int playPosition;

    /**
     * Set in bindAd from the ad's duration in seconds times 1000; stays 0 if the ad has no
     * AdInfo2.
     */
    private int durationMs;

    /**
     * Seconds used by getDuration when no ad info is available; getDuration overwrites it from the
     * bound ad.
     */
    private int durationSeconds = 15;

    /**
     * Only ever reset to 0 in resetPlayer; getLastCurrentPosition narrows it to int.
     */
    private long lastPosition;

    /**
     * Remembers whether playback was running when window focus was lost, so regaining focus
     * resumes only in that case.
     */
    private boolean resumeOnFocus = true;

    private MediaCallback mediaCallback;

    /**
     * Starts at 1, which neither pausePlayback nor resumePlayback accepts, so both do nothing
     * before startPlayback.
     */
    private int playState = 1;

    private AdView adView;

    /**
     * Non-null while a timer is active; startProgressTimer uses it to avoid starting a second one.
     */
    private ScheduledExecutorService scheduler;

    /**
     * View and callback work is posted here because the progress timer runs on its own executor
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Y of the last ACTION_DOWN, used to measure the vertical move on ACTION_UP.
     */
    private float touchStartY;
    /**
     * Supplies the fields of the completion report sent in onPlaybackCompleted; created in
     * initViews.
     */
    private VideoReportData controller;
    /**
     * The ad's max duration in bindAd, raised to durationMs when smaller.
     */
    private int maxDuration;

    public VideoPlayerView(Context context) {
        super(context);
        VideoConstant.PlayerType playerType = VideoConstant.PlayerType.EXO;
    }

    @Override
    public int getCurrentPosition() {
        return playPosition;
    }

    @Override
    public int getDuration() {
        // Prefers the bound ad's duration and caches it in durationSeconds; a 30 s ad gives 30000,
        // and with no ad the default 15 gives 15000.
        if (adModel != null) {
            AdInfo2 adInfoModel = adModel.getAdInfo();
            if (adInfoModel != null) {
                durationSeconds = adInfoModel.getVideoDuration();
                return durationSeconds * 1000;
            }
        }
        return durationSeconds * 1000;
    }

    @Override
    public int getLastCurrentPosition() {
        return (int) lastPosition;
    }

    @Override
    public void setMediaCallback(MediaCallback mediaCallback) {
        this.mediaCallback = mediaCallback;
    }

    private void stopPlayback() {
        try {
            // The state becomes 11 at once, while hiding the overlay and clearing keep-screen-on
            // wait for the main thread.
            playState = 11;
            mainHandler.post(new SafeRunnable() {
                 @Override
                 public void safelyRun() {
                     overlayView.setVisibility(View.GONE);
                     setKeepScreenOn(false);
                 }
             });
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage() + "");
        }
    }

    @Override
    public void setOnTouchListenerIntercept(boolean intercept) {
        // Consumes ACTION_UP after a vertical move of more than 5 dp when intercept is false; if 5
        // dp converts to 15 px, down at y=100 and up at y=130 is consumed. Returning false
        // otherwise leaves normal click handling in place.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float y = event.getY();
                        if (!intercept && Math.abs(y - touchStartY) > ScreenUtils.dpToPx(getContext(), 5.0f)) {
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void initViews() {
        // The AdView fills this layout and shows the ad image; its widget clicks are forwarded as
        // a click on this view.
        adView = new AdView(getContext());
        adView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        adView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onAdWidgetClick(View adWidget, AdRequestParams clickArea) {
                performClick();
            }
        });
        this.addView(adView);
        this.setBackgroundColor(Color.BLACK);
        // Must exist before onPlaybackCompleted runs, since the report reads its fields.
        controller = new VideoReportData();
        initBaseViews();
    }

    @Override
    public void bindAd(AdItem2 adModel) {
        this.adModel = adModel;
        AdMaterial adMaterialModel = adModel.getAdMaterial();
        String url = "";
        // Only the first image URL is used; a null material, null list or empty list leaves url
        // empty and skips loading, so neither the prepare nor the error callback fires.
        if (adMaterialModel != null && adMaterialModel.getImageUrls() != null && adMaterialModel.getImageUrls().size() > 0) {
            url = adMaterialModel.getImageUrls().get(0);
        }
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().load(url, new ImageLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    adView.setImageBitmap(bitmap);
                    if (mediaCallback != null) {
                        mediaCallback.onVideoPrepared();
                    }
                    // startProgressTimer runs here first, so the call posted by startPlayback
                    // returns early because scheduler is already set.
                    startPlayback();
                    startProgressTimer();
                }

                @Override
                public void onFail(VivoAdError error) {
                    Logger.error(Base64CipherKt.decryptBase64(new byte[]{}, 175), Base64CipherKt.decryptBase64(new byte[]{}, 177) + error.getErrorMsg());
                    if (mediaCallback != null) {
                        // The image failure reaches the callback as onVideoError with what 40214
                        // and extra 0.
                        mediaCallback.onVideoError(40214, 0, error.getErrorMsg());
                    }
                }
            });
        }

        AdInfo2 adInfoModel = adModel.getAdInfo();
        if (adInfoModel != null) {
            // A 15 s ad gives 15000 ms.
            durationMs = adInfoModel.getVideoDuration() * 1000;
            maxDuration = adInfoModel.getMaxDuration();
            // Keeps maxDuration at least durationMs: a max of 10000 with a 15000 ms video becomes
            // 15000.
            if (maxDuration < durationMs) {
                maxDuration = durationMs;
            }
        }
    }

    /**
     * Notifies completion, sets controller.status to 1 and sends the report built from
     * controller's fields; resetPlayer then stops the timer and, through stopPlayback, overwrites
     * state 10 with 11.
     */
    public void onPlaybackCompleted() {
        playState = 10;
        if (mediaCallback != null) {
            mediaCallback.onVideoCompletion();
        }
        controller.status = 1;
        ReportUtils.report(controller.adInfo, controller.source, controller.mediaId, controller.positionId, 1,
                controller.scene, controller.reqId, controller.extra, null);
        resetPlayer();
    }

    public void startPlayback() {
        // Posted so the callback, the overlay and keep-screen-on are handled on the main thread
        // even when the image callback arrives elsewhere.
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (mediaCallback != null) {
                        mediaCallback.onVideoStart();
                    }
                    playState = 4;
                    overlayView.setVisibility(View.GONE);
                    setKeepScreenOn(true);
                    startProgressTimer();
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 91), e.getMessage() + "");
                }
            }
        });
    }

    public void startProgressTimer() {
        // Keeps a single timer; after stopProgressTimer nulls the field, the next call creates a
        // fresh executor.
        if (scheduler != null) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Fires immediately and then every 1000 ms on the executor thread.
        scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (scheduler == null || scheduler.isShutdown()) {
                    resetPlayer();
                }
                // The end is found by exact equality: with durationMs 15000 it is hit on the tick
                // after fifteen 1000 ms increments.
                if (playPosition == durationMs) {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            onPlaybackCompleted();
                            mainHandler.removeCallbacks(this);
                        }
                    });
                } else {
                    mainHandler.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (mediaCallback != null) {
                                mediaCallback.onVideoProgress(playPosition, getDuration());
                                // Progress is reported before the increment, so the first tick
                                // reports 0; the position only advances while mediaCallback is
                                // set.
                                playPosition += 1000;
                            }
                        }
                    });

                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    public void stopProgressTimer() {
        try {
            if (scheduler != null) {
                // shutdownNow stops future ticks, but main-thread work already posted by earlier
                // ticks still runs.
                scheduler.shutdownNow();
                scheduler = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void resetPlayer() {
        // Clears the last position, stops the timer, then hides the overlay and marks the state
        // stopped.
        lastPosition = 0;
        stopProgressTimer();
        stopPlayback();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // On focus loss it records whether it was playing before pausing, and on regain it resumes
        // only if it was; resumePlayback still does nothing unless playState is 5.
        if (hasWindowFocus) {
            if (resumeOnFocus) {
                resumePlayback();
            }
        } else {
            resumeOnFocus = isPlayingState();
            pausePlayback();
        }
    }

    @Override
    public void resumePlayback() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Only a paused player resumes; every other state ignores the call.
                    if (playState == 5) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoResume();
                        }
                        overlayView.setVisibility(View.GONE);
                        playState = 6;
                        setKeepScreenOn(true);
                        startProgressTimer();
                    }
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 165), e.getMessage() + "");
                }
            }
        });
    }

    @Override
    public void pausePlayback() {
        mainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    // Pauses from both the started and the resumed states.
                    if (playState == 4 || playState == 6) {
                        if (mediaCallback != null) {
                            mediaCallback.onVideoPause();
                        }
                        overlayView.setVisibility(View.GONE);
                        playState = 5;
                        setKeepScreenOn(false);
                        // Stopping the timer freezes playPosition, so a later resume continues
                        // counting from the paused value.
                        stopProgressTimer();
                    }
                } catch (Exception e) {
                    Logger.error(StringDecoder.decode(new byte[]{}, 134), e.getMessage() + "");
                }
            }
        });
    }

    public boolean isPlayingState() {
        return playState == 4 || playState == 6;
    }

    @Override
    public void setNeedLooper(boolean looper) {

    }
}
