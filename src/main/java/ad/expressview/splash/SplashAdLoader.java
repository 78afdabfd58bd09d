/*
 * Loads and shows a vivo unified splash ad, sending its lifecycle callbacks either to a tracked
 * AdItem or to static action reports. loadSplash starts the flow and may delay the first request;
 * fetchSplashAD then builds the request parameters and a listener and calls loadAd. When the ad is
 * ready, openAd attaches its view through an AdHost or into a container from AdManager, and skip,
 * time-over and failure all end in closeAd, which empties that container. An item with id -1 is
 * handled like a null item and keeps its view in mAdView, while other items keep theirs in
 * mAdViewArray under their id so openSplash can show it later.
 */
package ad.expressview.splash;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import app.promo.config.PromoConfig;
import app.ad.log.Logger;
import app.ad.log.MainHandler;
import app.ad.util.AdViewUtil;
import ad.open.manager.AdHost;
import ad.open.manager.AdItem;
import ad.open.manager.AdManager;
import ad.view.helper.AdSdkInitializer;
import app.crypto.text.StringDecoder;
import app.base.crypto.text.codec.TextDecoder;

public class SplashAdLoader {

    private static final String TAG = null;

    /**
     * Replaced on every fetch, so only the latest request stays referenced.
     */
    private UnifiedVivoSplashAd vivoSplashAd;
    /**
     * View for the untracked path (null item or id -1); set when the ad is ready and cleared by
     * closeAd.
     */
    private View mAdView;
    /**
     * Ready ad views of tracked items, keyed by AdItem id; closeAd removes the entry for its item.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();
    /**
     * Cleared by the first loadSplash call, so only that call can be deferred.
     */
    private boolean isFirstTime = true;

    /**
     * Tears down after skip, time-over or failure. For a tracked item it drops the stored view and
     * releases the item; otherwise it reports a missing action for the unit. In both cases the
     * container is emptied and mAdView is reset, so a later fallback in openAd finds no view.
     */
    private void closeAd(String unitID, AdItem item) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 248), StringDecoder
                .decode(new byte[]{}, 185));
        if (null == item || item.getAdId() == -1) {
            AdItem.reportAction(StringDecoder.decode(new byte[]{}, 183), AdItem.AdAction.MISSING, unitID);
        } else {
            mAdView = mAdViewArray.get(item.getAdId());
            mAdViewArray.remove(item.getAdId());
            item.release();
        }
        ViewGroup container = AdManager.getInstance().findContainer(
                StringDecoder.decode(new byte[]{}, 223));
        container.removeAllViews();
        mAdView = null;
    }

    private void fetchSplashAD(Activity activity, final String unitID, final AdItem item, final AdHost host) {

        // Untracked requests first fill the container with a full-screen view from PromoConfig,
        // which stays shown while the ad loads; openAd clears it later with removeAllViews.
        if (null == item || item.getAdId() == -1) {
            View adView = PromoConfig.getInstance().createView(activity,
                    PromoConfig.getInstance().getFullScreen());
            ViewGroup container = AdManager.getInstance().findContainer(
                    TextDecoder.decode(new byte[]{}, 105));
            container.addView(adView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        Logger.logDebug(TextDecoder.decode(new byte[]{}, 251),
                TextDecoder.decode(new byte[]{}, 101) + (null == item ? -1 : item.getAdId()));

        AdParams.Builder builder = new AdParams.Builder(unitID);
        // Time in milliseconds that the SDK is given for the fetch.
        builder.setFetchTimeout(3000);
        // Orientation 2 is requested for landscape and 1 for portrait, judged from the activity's
        // orientation at fetch time.
        if (!AdViewUtil.isPortrait(activity)) {
            builder.setSplashOrientation(2);
        } else {
            builder.setSplashOrientation(1);
        }

        vivoSplashAd = new UnifiedVivoSplashAd(activity,
                new UnifiedVivoSplashAdListener() {
                    @Override
                    public void onAdReady(View adView) {
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 116), TextDecoder.decode(new byte[]{}, 234));
                        // mAdView must be set before openAd is called, because with a null host
                        // openAd shows mAdView and not its adView argument.
                        if (null == item || item.getAdId() == -1) {
                            mAdView = adView;
                            AdItem.reportAction(TextDecoder.decode(new byte[]{}, 129), AdItem.AdAction.READY, unitID);
                            openAd(adView, item, null);
                        } else {
                            // Stored so openSplash can show the view again by item id; host is
                            // passed on so openAd takes the host path.
                            mAdViewArray.put(item.getAdId(), adView);
                            item.markReady();
                            openAd(adView, item, host);
                        }
                    }

                    @Override
                    public void onAdShow() {
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 164));
                        if (null == item || item.getAdId() == -1) {
                            AdItem.reportAction(StringDecoder.decode(new byte[]{}, 48), AdItem.AdAction.SHOW, unitID);
                        } else {
                            item.onShow();
                        }
                    }


                    @Override
                    public void onAdSkip() {
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 3), TextDecoder.decode(new byte[]{}, 234));
                        if (null == item || item.getAdId() == -1) {
                            // Skip and time-over each report both a dismiss and a close for
                            // untracked requests, while a tracked item gets a single onDismiss.
                            AdItem.reportAction(StringDecoder.decode(new byte[]{}, 134), AdItem.AdAction.DISMISS, unitID);
                            AdItem.reportAction(StringDecoder.decode(new byte[]{}, 184), AdItem.AdAction.CLOSE, unitID);
                        } else {
                            item.onDismiss();
                        }
                        closeAd(unitID, item);
                    }

                    @Override
                    public void onAdTimeOver() {
                        Logger.logDebug(TextDecoder.decode(new byte[]{}, 228), TextDecoder.decode(new byte[]{}, 91));
                        if (null == item || item.getAdId() == -1) {
                            AdItem.reportAction(StringDecoder.decode(new byte[]{}, 113), AdItem.AdAction.DISMISS, unitID);
                            AdItem.reportAction(TextDecoder.decode(new byte[]{}, 109), AdItem.AdAction.CLOSE, unitID);
                        } else {
                            item.onDismiss();
                        }
                        closeAd(unitID, item);
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        Logger.logDebug(TextDecoder.decode(new byte[]{}, 112), TextDecoder.decode(new byte[]{}, 202) + error.getCode() + TextDecoder.decode(new byte[]{}, 161) + error.getMsg());
                        if (null == item || item.getAdId() == -1) {
                            AdItem.reportAction(TextDecoder.decode(new byte[]{}, 167), AdItem.AdAction.FAILED, unitID);
                        } else {
                            item.reportError(TextDecoder.decode(new byte[]{}, 231), "", error.getCode() + "", error.getMsg());
                        }
                        closeAd(unitID, item);
                    }

                    @Override
                    public void onAdClick() {
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 231), TextDecoder.decode(new byte[]{}, 18));
                        if (null == item || item.getAdId() == -1) {
                            AdItem.reportAction(TextDecoder.decode(new byte[]{}, 29), AdItem.AdAction.CLICK, unitID);
                        } else {
                            item.onClick();
                        }
                    }
                }, builder.build());

        vivoSplashAd.loadAd();
    }

    /**
     * Empties the container, then attaches a view. When item and host are both non-null, adView
     * goes to the host; otherwise mAdView (not adView) is added to a container at full size. If
     * neither case applies, only a log line is written.
     */
    private void openAd(View adView, AdItem item, AdHost host) {
        Logger.logInfo(TextDecoder.decode(new byte[]{}, 201),
                StringDecoder.decode(new byte[]{}, 24) + (null == item ? -1 : item.getAdId()));
        ViewGroup container = AdManager.getInstance().findContainer(
                TextDecoder.decode(new byte[]{}, 254));
        container.removeAllViews();
        if (null != item && null != host) {
            host.addADView(adView, TextDecoder.decode(new byte[]{}, 55));
        } else if (null != mAdView) {
            // A failure while adding the view is caught and printed, so it does not reach the
            // caller or the SDK listener that called openAd.
            try {
                ViewGroup container1 = AdManager.getInstance().findContainer(
                        TextDecoder.decode(new byte[]{}, 233));
                container1.addView(mAdView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Logger.logInfo(TextDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 94));
        }
    }

    public void clearTimeOutAd(AdItem item) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Entry point for a load. Example: if the SDK was initialized 1200 ms ago, the first call
     * posts the fetch on the main handler after 1800 ms and returns. An interval of zero, a
     * negative interval or one of at least 3000 ms fetches at once, as does every later call.
     */
    public void loadSplash(final String unitID, final AdItem item, final AdHost host) {
        if (isFirstTime) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 188), TextDecoder.decode(new byte[]{}, 143));
            isFirstTime = false;
            long interval = System.currentTimeMillis() - AdSdkInitializer.getInstance().getInitTime();
            // The first load waits until 3 s have passed since SDK initialization
            if (interval < 3000 && interval > 0) {
                long delayTime = 3000 - interval;
                MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logDebug(TextDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 32));
                        // The activity is looked up when the delayed task runs, not when
                        // loadSplash was called.
                        fetchSplashAD(app.ads.core.sdk.AdManager.getInstance().getCurrentActivity(), unitID, item, host);
                    }
                }, delayTime);
                return;
            }
        }
        fetchSplashAD(app.ads.core.sdk.AdManager.getInstance().getCurrentActivity(), unitID, item, host);
    }

    /**
     * Shows the view that onAdReady stored for this item's id. If no view is stored, because the
     * ad is not ready yet or closeAd removed it, the item reports it as missing. item must be
     * non-null.
     */
    public void openSplash(AdItem item, AdHost host) {
        View view = mAdViewArray.get(item.getAdId());
        if (null != view) {
            openAd(view, item, host);
        } else {
            item.reportMissing(StringDecoder.decode(new byte[]{}, 137),
                    StringDecoder.decode(new byte[]{}, 11), "", "");
        }
    }

}
