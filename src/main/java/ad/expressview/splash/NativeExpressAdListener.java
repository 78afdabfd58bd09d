/*
 * Listens to one native-express load, bound to its manager and item. On ready it puts the express
 * view into the manager's mNativeViews by item id, sets an IconViewCloser as the item's close
 * listener and only then reports the load. The remaining callbacks forward to the item. Views are
 * removed only by the manager's clearTimeOutAd.
 */
package ad.expressview.splash;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import ad.open.manager.AdItem;

/** Hears one item's native-express ad for its agent: keeps the view, and closes it with the item. */
public class NativeExpressAdListener implements UnifiedVivoNativeExpressAdListener {
    public final NativeExpressAdManager owner;
    public final AdItem adItem;

    public NativeExpressAdListener(NativeExpressAdManager owner, AdItem adItem) {
        this.owner = owner;
        this.adItem = adItem;
    }

    @Override
    public void onAdReady(VivoNativeExpressView view) {
        // Stored before notifyLoaded so that the manager's openSplash can find the view when the
        // item is opened.
        owner.mNativeViews.put(adItem.getId(), view);
        // Installed before the load is reported, so a close after the item is shown reaches it.
        adItem.setCloseListener(new IconViewCloser(this));
        adItem.notifyLoaded();
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        adItem.reportLoadError("" + error.getCode(), error.getMsg());
    }

    @Override
    public void onAdShow(VivoNativeExpressView view) {
        adItem.notifyShow();
    }

    @Override
    public void onAdClick(VivoNativeExpressView view) {
        adItem.notifyClick();
    }

    @Override
    public void onAdClose(VivoNativeExpressView view) {
        // notifyClosed runs the item's close listener, which is the IconViewCloser set on ready.
        adItem.notifyClosed();
    }
}
