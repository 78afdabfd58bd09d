/*
 * When the ad item reports a close, removes that item's view and slot from the manager's id-keyed
 * maps and passes the item to the manager's close handling, which stops any tracked video. Any
 * exception along the way is swallowed, so a close never propagates an error.
 */
package ad.expressview.splash;

import ad.open.manager.AdItem;

public class AdCloseCallback implements AdItem.CloseListener {
    public final NativeAdLoadListener loadListener;

    public AdCloseCallback(NativeAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onClose() {
        try {
            loadListener.nativeAdManager.mNativeViews.remove(loadListener.adItem.getId());
            loadListener.nativeAdManager.mNativeBeans.remove(loadListener.adItem.getId());
            loadListener.nativeAdManager.closeMsg(loadListener.adItem);
        } catch (Throwable ignored) {
        }
    }
}
