package com.vivo.mobilead.player;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdItem2;

/**
 * A video player view of an ad. The subclass builds its views in {@link #initViews()} (called from
 * this constructor), which ends with {@link #initBaseViews()}: the loading overlay shown until playback.
 */
public abstract class BaseVideoView extends RelativeLayout {
    protected View overlayView;

    public BaseVideoView(Context context) {
        super(context);
        initViews();
    }

    protected void initBaseViews() {
        ProgressBar loading = new ProgressBar(getContext());
        loading.setIndeterminate(true);
        overlayView = loading;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(overlayView, params);
    }

    public abstract void initViews();

    public abstract void bindAd(AdItem2 adItem);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getLastCurrentPosition();

    public abstract void setMediaCallback(MediaCallback mediaCallback);

    public abstract void setOnTouchListenerIntercept(boolean intercept);

    public abstract void resetPlayer();

    public abstract void resumePlayback();

    public abstract void pausePlayback();

    public abstract void setNeedLooper(boolean looper);
}
