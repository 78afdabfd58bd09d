/*
 * Starts a native-express load for an item, with a new NativeExpressAdListener that stores the
 * ready view in mNativeViews. openSplash adds a stored view to the host and remembers it as
 * showingView, or reports a show error. clearTimeOutAd destroys the view and forgets it. The pause
 * and resume hooks do nothing.
 */
package ad.expressview.splash;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import ad.open.manager.AdHost;
import ad.open.manager.AdItem;
import app.ads.core.sdk.AdManager;

/** The native-express (template) agent: loads an item's express ad through the ad SDK and shows its view in a host. */
public class NativeExpressAdManager {
    /**
     * Public because the listener writes into it; keyed by item id.
     */
    public final SparseArray<VivoNativeExpressView> mNativeViews = new SparseArray<>();
    /**
     * The last view opened; nothing in this class clears it.
     */
    public VivoNativeExpressView showingView;

    public void loadMsg(AdItem item) {
        // The SDK ad object is not kept; only its view reaches the manager, through the listener.
        new UnifiedVivoNativeExpressAd(AdManager.getInstance().getCurrentActivity(),
                new AdParams.Builder(item.getCodeId()).build(), new NativeExpressAdListener(this, item)).loadAd();
    }

    public void openSplash(AdItem item, AdHost host) {
        VivoNativeExpressView view = mNativeViews.get(item.getId());
        if (view == null || host == null) {
            item.reportShowError("", "no express ad to show");
            return;
        }
        showingView = view;
        host.addADView(view, item.getAdName());
    }

    public void clearTimeOutAd(AdItem item) {
        // Missing ids are tolerated: there is nothing to destroy and remove is a no-op.
        VivoNativeExpressView view = mNativeViews.get(item.getId());
        if (view != null) {
            view.destroy();
        }
        mNativeViews.remove(item.getId());
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
