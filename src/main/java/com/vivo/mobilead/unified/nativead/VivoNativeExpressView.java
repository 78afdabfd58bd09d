package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** The view of a native-express ad that the app adds to its layout; its video is heard through the media listener. */
public class VivoNativeExpressView extends FrameLayout {
    protected final AdItem2 adItem;
    protected final IBidding bidding;
    protected MediaListener mediaListener;

    public VivoNativeExpressView(Context context, AdItem2 adItem, IBidding bidding) {
        super(context);
        this.adItem = adItem;
        this.bidding = bidding;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** Frees the ad's view. */
    public void destroy() {
        removeAllViews();
    }
}
