/*
 * Loads a banner for an item through the ad SDK and keeps two things keyed by the item's id: the
 * SDK ad object from the moment loading starts, and the banner view once the SDK reports it ready.
 * openBanner can only show a banner after onAdReady has stored its view; before that it reports a
 * show error. The SDK's callbacks are forwarded to the item's notify and report methods. A close
 * from the SDK, or a direct call to clearTimeOutAd, destroys the ad, detaches the view and drops
 * both entries.
 */
package ad.expressview.splash;

import android.util.SparseArray;
import android.view.View;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;

import ad.open.manager.AdHost;
import ad.open.manager.AdItem;
import app.ads.core.sdk.AdManager;

/** The banner agent: loads an item's banner through the ad SDK, shows its view in a host and closes it. */
public class BannerController {
    /**
     * Filled before loadAd and emptied on failure or clear, so an entry means a load is in
     * progress or has finished. A second load under the same id replaces the entry.
     */
    private final SparseArray<UnifiedVivoBannerAd> bannerAds = new SparseArray<>();
    private final SparseArray<View> bannerViews = new SparseArray<>();

    public void loadBanner(final AdItem item) {
        UnifiedVivoBannerAd ad = new UnifiedVivoBannerAd(AdManager.getInstance().getCurrentActivity(),
                new AdParams.Builder(item.getCodeId()).build(), new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View adView) {
                // The view is stored before notifyLoaded, because the item's load handling goes on
                // to open it, and an open needs the view to be found here.
                bannerViews.put(item.getId(), adView);
                item.notifyLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                bannerAds.remove(item.getId());
                // The SDK's int code becomes a string through "" + code, for example 40218 becomes
                // "40218".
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
                closeBanner(item);
            }
        });
        // Put before loadAd, so an onAdFailed that arrives during loading finds the entry and
        // removes it.
        bannerAds.put(item.getId(), ad);
        ad.loadAd();
    }

    public void openBanner(AdItem item, AdHost host) {
        View view = bannerViews.get(item.getId());
        // With no ready view or no host, the item gets a show error with an empty code and its
        // status becomes FAILED.
        if (view == null || host == null) {
            item.reportShowError("", "no banner to show");
            return;
        }
        host.addADView(view, item.getAdName());
    }

    public void closeBanner(AdItem item) {
        // Clears before notifying, so the item's close listeners run after the view is already off
        // screen.
        clearTimeOutAd(item);
        item.notifyClosed();
    }

    /**
     * Used on its own for a timed-out item; unlike closeBanner it does not tell the item. Each
     * step tolerates ids that have no entry.
     */
    public void clearTimeOutAd(AdItem item) {
        UnifiedVivoBannerAd ad = bannerAds.get(item.getId());
        if (ad != null) {
            ad.destroy();
        }
        bannerAds.remove(item.getId());
        app.ad.util.AdViewUtil.removeView(bannerViews.get(item.getId()));
        bannerViews.remove(item.getId());
    }
}
