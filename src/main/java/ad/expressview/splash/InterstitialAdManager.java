/*
 * Loads an interstitial for an item through the ad SDK and stores the SDK object by item id only
 * once the SDK reports it ready. A successful load then reports to the item. showAd plays a stored
 * ad or reports a show error. A close from the SDK drops the entry and closes the item, while
 * forgetAd drops it silently.
 */
package ad.expressview.splash;

import android.util.SparseArray;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import ad.open.manager.AdHost;
import ad.open.manager.AdItem;
import app.ads.core.sdk.AdManager;

/** The interstitial agent: loads an item's interstitial through the ad SDK and shows it once ready. */
public class InterstitialAdManager {
    /**
     * Entries are added only in onAdReady, so having an entry means the ad is ready to show.
     */
    private final SparseArray<UnifiedVivoInterstitialAd> readyAds = new SparseArray<>();

    public void loadInterstitialAd(final AdItem item) {
        // A one-element array lets the anonymous listener reach the ad object created in the same
        // statement, since a local variable cannot be used inside its own initializer.
        final UnifiedVivoInterstitialAd[] ad = new UnifiedVivoInterstitialAd[1];
        ad[0] = new UnifiedVivoInterstitialAd(AdManager.getInstance().getCurrentActivity(),
                new AdParams.Builder(item.getCodeId()).build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                readyAds.put(item.getId(), ad[0]);
                item.notifyLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                readyAds.remove(item.getId());
                item.reportLoadError("" + error.getCode(), error.getMsg());
            }

            @Override
            public void onAdShow() {
                item.notifyShow();
            }

            @Override
            public void onAdClick() {
                item.notifyClick();
            }

            @Override
            public void onAdClose() {
                removeAd(item);
            }
        });
        ad[0].loadAd();
    }

    public void showAd(AdItem item, AdHost host) {
        UnifiedVivoInterstitialAd ad = readyAds.get(item.getId());
        // Both before onAdReady and after a close or a failure, the entry is missing and a show
        // error is reported.
        if (ad == null) {
            item.reportShowError("", "no interstitial to show");
            return;
        }
        // The host is not used here; the SDK shows the interstitial by itself.
        ad.showAd();
    }

    /**
     * The entry is dropped first, then the item hears it closed; forgetAd alone skips the
     * notification.
     */
    public void removeAd(AdItem item) {
        forgetAd(item);
        item.notifyClosed();
    }

    public void forgetAd(AdItem item) {
        readyAds.remove(item.getId());
    }
}
