/*
 * Drives one MediaPlayer at a time through start, pause, resume, seek and stop, and mirrors its
 * state in flags that the player callbacks check. start() creates the player and prepares it
 * asynchronously; onPrepared then applies the stored mute setting and seek, and plays only if
 * playback is still wanted. play() schedules a one-second tick on the main looper, which updates
 * the progress bar and reports the position until playing stops. stop() releases the player and
 * clears the flags, so a later start() builds a fresh player while position, duration and played
 * time keep their last values.
 */
package com.vivo.mobilead.unified.base.vaf.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.player.VideoPlayListener;

/**
 * The reward page's video with its control bar (call-to-action text and progress). It plays the
 * template's "src" attribute with Android's MediaPlayer and tells its listener: prepared, the first
 * start (again after a replay), pause and resume, the position every second, the end (then looping
 * starts it over unless the listener stopped it), waiting for data, and errors.
 */
public class VideoControlBar extends NativeViewBase implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
    private static final long TICK_MS = 1000L;
    /**
     * Bound to the main looper, so the tick and the hiding of the controls run on the UI thread
     * and may touch the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SurfaceView surface;
    private final ImageView cover;
    private final TextView ctaText;
    private final ProgressBar progress;
    private final TextView errorText;
    private final LinearLayout controls;
    private String src;
    private MediaPlayer player;
    private VideoPlayListener listener;
    /**
     * True from onPrepared until stop(); seeks and position reads go to the player only while it
     * is set.
     */
    private boolean prepared;
    private boolean playing;
    /**
     * False until the first play() after a stop or replay; it decides between onVideoStart and
     * onVideoResume, and resume() acts only once it is true.
     */
    private boolean started;
    /**
     * Set by start() and cleared by pause() and stop(); onPrepared plays only while it is true, so
     * a pause during preparation keeps the video still.
     */
    private boolean wanted;
    private boolean muted;
    private boolean looping;
    private boolean autoHide;
    /**
     * -1 means no seek is waiting; a seek asked for before preparation is kept here and applied in
     * onPrepared.
     */
    private long pendingSeek = -1;
    private long position;
    /**
     * The furthest position the tick has seen, so seeking back does not lower it; completion sets
     * it to the full duration.
     */
    private long playedDuration;
    /**
     * Milliseconds from the prepared player; it stays 0 until preparation, and the progress bar is
     * not updated while it is 0.
     */
    private int duration;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Once playing is false or the player is gone the tick stops posting itself, which
            // ends the loop.
            if (player != null && playing) {
                position = player.getCurrentPosition();
                playedDuration = Math.max(playedDuration, position);
                if (duration > 0) {
                    // Computed in long, so a large position cannot overflow; for example 15000 of
                    // 60000 ms sets 25 on the bar, whose maximum is 100.
                    progress.setProgress((int) (position * 100 / duration));
                }
                // Posted again before the listener call, so a pause() made inside onProgress still
                // removes the next tick.
                handler.postDelayed(this, TICK_MS);
                if (listener != null) {
                    listener.onProgress(position, duration);
                }
            }
        }
    };

    private final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            controls.setVisibility(View.GONE);
        }
    };

    public VideoControlBar(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        Context ctx = context.forViewConstruction();
        FrameLayout root = new FrameLayout(ctx);
        surface = new SurfaceView(ctx);
        // The surface can be created and destroyed apart from the player, so the display is
        // attached or detached whenever a player exists.
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        root.addView(surface);
        cover = new ImageView(ctx);
        root.addView(cover);
        errorText = new TextView(ctx);
        errorText.setText("!");
        errorText.setVisibility(View.GONE);
        // -2 is WRAP_CONTENT and -1 below is MATCH_PARENT, so the error mark is centred and the
        // controls span the width at the bottom.
        root.addView(errorText, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        controls = new LinearLayout(ctx);
        controls.setOrientation(LinearLayout.VERTICAL);
        ctaText = new TextView(ctx);
        controls.addView(ctaText);
        progress = new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        controls.addView(progress);
        root.addView(controls, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        __mNative = root;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (super.setAttribute(key, value)) {
            return true;
        }
        // The "src" key is checked only after the base class declines the attribute; the value is
        // read when open() runs.
        if (key == mContext.getStringLoader().getStringId("src", false)) {
            src = value;
            return true;
        }
        return false;
    }

    public void setVideoListener(VideoPlayListener listener) {
        this.listener = listener;
    }

    /** Plays: prepares the video first, or goes on from a pause. */
    public void start() {
        // Set before open(), so onPrepared knows to play once preparation finishes.
        wanted = true;
        if (player == null) {
            open();
        } else if (prepared && !playing) {
            play();
        }
    }

    public void resume() {
        // Unlike start(), this neither sets wanted nor opens a player; it only continues a
        // prepared video that has played before.
        if (player != null && prepared && !playing && started) {
            play();
        }
    }

    public void pause() {
        // Cleared even when nothing is playing, so a pause during preparation stops onPrepared
        // from starting playback.
        wanted = false;
        if (player != null && playing) {
            player.pause();
            playing = false;
            handler.removeCallbacks(tick);
            if (listener != null) {
                listener.onVideoPause();
            }
        }
    }

    public void stop() {
        // Pending ticks and the hiding of the controls are removed first, so no queued runnable
        // touches a released player.
        handler.removeCallbacks(tick);
        handler.removeCallbacks(hideControls);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playing = false;
        started = false;
        wanted = false;
    }

    /** Plays from the start. */
    public void replay() {
        // Clearing started makes the next play() report onVideoStart instead of onVideoResume.
        started = false;
        seekTo(0);
        start();
    }

    public void seekTo(long ms) {
        position = ms;
        if (player != null && prepared) {
            // The position is cast to int for MediaPlayer.seekTo, which takes milliseconds.
            player.seekTo((int) ms);
        } else {
            pendingSeek = ms;
        }
    }

    public int getPosition() {
        return (int) getCurrentPosition();
    }

    public long getCurrentPosition() {
        // Before preparation this returns the last stored value, which may be a pending seek
        // target.
        if (player != null && prepared) {
            position = player.getCurrentPosition();
        }
        return position;
    }

    public int getDuration() {
        return duration;
    }

    public long getPlayedDuration() {
        return playedDuration;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void hideCover() {
        cover.setVisibility(View.GONE);
    }

    public void showLoadError() {
        errorText.setVisibility(View.VISIBLE);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (player != null) {
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setTextColor(int color) {
        ctaText.setTextColor(color);
    }

    public void setBarColor(int color) {
        // A color of 0 is treated as unset and gives a white bar.
        progress.setProgressTintList(ColorStateList.valueOf(color == 0 ? Color.WHITE : color));
    }

    public void setCtaText(String text) {
        ctaText.setText(text);
    }

    public void setProgressVisible(boolean visible) {
        progress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** With auto-hide the controls go three seconds after playing starts. */
    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    private void open() {
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        try {
            player.setDataSource(src);
            // The display is attached now only if the surface is already valid; otherwise
            // surfaceCreated attaches it later.
            if (surface.getHolder().getSurface() != null && surface.getHolder().getSurface().isValid()) {
                player.setDisplay(surface.getHolder());
            }
            // Preparation runs in the background; playback continues in onPrepared.
            player.prepareAsync();
        } catch (Exception e) {
            // Any failure while setting the source or display goes to onError, so the listener
            // hears it; the unprepared player stays set, so start() does nothing more until stop()
            // clears it.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Precondition: the player is prepared; callers check prepared or call this from onPrepared.
     */
    private void play() {
        player.start();
        playing = true;
        if (listener != null) {
            if (started) {
                listener.onVideoResume();
            } else {
                listener.onVideoStart();
            }
        }
        started = true;
        handler.removeCallbacks(tick);
        // The first progress report comes one second after playback starts, and any older tick is
        // removed first so only one loop runs.
        handler.postDelayed(tick, TICK_MS);
        if (autoHide) {
            handler.removeCallbacks(hideControls);
            // Each play() restarts the three-second delay before the controls are hidden.
            handler.postDelayed(hideControls, 3000L);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        duration = mp.getDuration();
        // Applies the mute choice made before the player existed.
        setMuted(muted);
        if (pendingSeek >= 0) {
            // The stored seek is applied before playback starts, so playing begins at the asked
            // position.
            mp.seekTo((int) pendingSeek);
            pendingSeek = -1;
        }
        if (listener != null) {
            listener.onVideoPrepared();
        }
        // The player check ignores a callback from a player that has since been released and
        // replaced; wanted holds back playback after a pause.
        if (player == mp && wanted && !playing) {
            play();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playing = false;
        handler.removeCallbacks(tick);
        // Position and played time are set to the full duration, so reads after the end show the
        // video as fully played.
        position = duration;
        playedDuration = duration;
        if (listener != null) {
            listener.onPlayEnd();
            listener.onVideoCompletion();
        }
        // The listener hears the end first; a setLooping(false) or stop() inside those calls
        // prevents the replay, and replay() reports onVideoStart again.
        if (looping && player == mp) {
            replay();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        playing = false;
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.onVideoError(what, extra, "media error " + what + "/" + extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion; the player is left unreleased.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering start reports state 0 and buffering end state 1; other info codes are ignored.
        if (listener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            listener.onPlayStateChanged(0);
        } else if (listener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            listener.onPlayStateChanged(1);
        }
        return false;
    }
}
