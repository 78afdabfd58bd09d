/*
 * Declares what a reward-video page offers its host: setters for the media and reward-ad
 * listeners, and the ad data to show with its back-url info, source suffix, ecpm and orientation.
 * It also declares the start, pause, resume, stop and destroy hooks that the host forwards from
 * its own life cycle.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/** The page of a reward-video ad, driven by its host's life cycle. */
public abstract class BaseRewardView extends FrameLayout {

    public BaseRewardView(Context context) {
        super(context);
    }

    public abstract void setMediaListener(MediaListener listener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener);

    public abstract void setAdData(AdItem2 adItem, BackUrlInfo backUrlInfo, String sourceAppend, int ecpm, int orientation);

    public abstract void onStart();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void onDestroy();
}
