package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/** Stand-in for the ad SDK's loaded self-render native ad: its material and the view it reports clicks on. */
public interface NativeResponse {
    String getAdMarkUrl();

    String getIconUrl();

    String getTitle();

    String getDesc();

    int getAPPStatus();

    int getMaterialMode();

    List<String> getImgUrl();

    void registerView(VivoNativeAdContainer container, View clickView);

    void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView);
}
