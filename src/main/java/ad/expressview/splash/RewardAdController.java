/*
 * Loads a reward video for an item through the ad SDK and stores the SDK object by item id once it
 * is ready. A successful load then reports to the item. showAd plays a stored video in the host's
 * activity, or reports a show error. A playing flag is set when the SDK shows the video and
 * cleared on close, and isPreloaded exposes that flag. A close releases the entry and tells the
 * item, while removeAd drops it silently.
 */
package ad.expressview.splash;

import android.util.SparseArray;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ad.open.manager.AdHost;
import ad.open.manager.AdItem;
import app.ads.core.sdk.AdManager;

/** The reward-video agent: loads an item's video through the ad SDK and plays it once ready. */
public class RewardAdController {
    /**
     * Entries exist only between onAdReady and a failure or close.
     */
    private final SparseArray<UnifiedVivoRewardVideoAd> readyAds = new SparseArray<>();
    /**
     * One flag for the whole controller, not per item: with two videos shown, the first close
     * clears it.
     */
    private boolean playing;

    public void loadAd(final AdItem item) {
        // A one-element array lets the listener refer to the ad object built in the same
        // statement.
        final UnifiedVivoRewardVideoAd[] ad = new UnifiedVivoRewardVideoAd[1];
        ad[0] = new UnifiedVivoRewardVideoAd(AdManager.getInstance().getCurrentActivity(),
                new AdParams.Builder(item.getCodeId()).build(), new UnifiedVivoRewardVideoAdListener() {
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
                // Set before notifyShow, so anything it triggers already sees a video playing.
                playing = true;
                item.notifyShow();
            }

            @Override
            public void onAdClick() {
                item.notifyClick();
            }

            @Override
            public void onAdClose() {
                releaseAd(item);
            }

            /** The item has no reward event. */
            @Override
            public void onRewardVerify() {
            }
        });
        ad[0].loadAd();
    }

    public void showAd(AdItem item, AdHost host) {
        UnifiedVivoRewardVideoAd ad = readyAds.get(item.getId());
        // Unlike the interstitial, the host is required, since the video plays in the host's
        // activity.
        if (ad == null || host == null) {
            item.reportShowError("", "no video to show");
            return;
        }
        ad.showAd(host.getActivity());
    }

    public void releaseAd(AdItem item) {
        // Cleared before the item hears the close, so the back key is released by the time close
        // listeners run.
        playing = false;
        removeAd(item);
        item.notifyClosed();
    }

    /**
     * Drops the entry without notifying the item or changing playing.
     */
    public void removeAd(AdItem item) {
        readyAds.remove(item.getId());
    }

    /** Whether a video plays (the back key then stays with it). */
    public boolean isPreloaded() {
        return playing;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
