/*
 * Hands the view-binding step back to the manager: when the rendering side calls bind with its
 * root view, registerView attaches it and the slot's response to a container for this listener's
 * item. The root view is cast to ViewGroup, so bind needs a ViewGroup.
 */
package ad.expressview.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import app.ads.core.view.AdSlot;
import app.ads.core.view.ViewBinder;

public class ViewBinderCallback implements ViewBinder.NativeViewBinder {
    public final NativeAdLoadListener loadListener;
    public final AdSlot adSlot;

    public ViewBinderCallback(NativeAdLoadListener loadListener, AdSlot adSlot) {
        this.loadListener = loadListener;
        this.adSlot = adSlot;
    }

    @Override
    public void bind(final ViewBinder viewBinder, List<View> list, FrameLayout.LayoutParams layoutParams) {
        loadListener.nativeAdManager.registerView((ViewGroup) viewBinder.getView(), list, loadListener.adItem,  layoutParams, adSlot);
    }
 }
