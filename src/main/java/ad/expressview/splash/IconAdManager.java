/*
 * Keeps vivo floating icon ads in a sparse array keyed by ad item id and forwards each ad's SDK
 * callbacks to its AdItem. loadIconAD creates and starts an ad. Once one ad reports ready, the
 * canLoadIconAD gate closes, and later load requests are parked in tADParam. closeIconAd destroys
 * the current ad, reopens the gate and replays the parked request. openIconAd reads position
 * extras and shows the ad, and openADed tells the failure callback whether the error came while
 * showing or while loading.
 */
package ad.expressview.splash;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

import ad.open.manager.AdHost;
import ad.open.manager.AdItem;
import app.ad.log.Logger;
import app.ads.core.sdk.AdManager;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class IconAdManager {
    private static final String TAG = null;

    /**
     * Entries are added in loadIconAD and removed on close, timeout, load failure or onDestroy.
     */
    private SparseArray<UnifiedVivoFloatIconAd> iconAdArray = new SparseArray<>();
    private UnifiedVivoFloatIconAd unifiedVivoFloatIconAd;
    /**
     * Set true just before showAd and false when the ad closes; onAdFailed uses it to pick between
     * reporting a show error and reporting a load error.
     */
    private boolean openADed;
    /**
     * Load gate: it goes false when an ad becomes ready and true again after closeIconAd or
     * onDestroy.
     */
    private boolean canLoadIconAD =true;
    /**
     * Only the latest deferred request is kept; a second request while the gate is closed replaces
     * the first.
     */
    private AdItem tADParam;
    /**
     * Destroys and forgets the held ad without notifying the item or reopening the gate.
     */
    public void clearTimeOutAd(AdItem adItem) {
        UnifiedVivoFloatIconAd ad = iconAdArray.get(adItem.getId());
        if (ad != null) {
            ad.destroy();
            iconAdArray.remove(adItem.getId());
        }
    }

    public void closeIconAd(final AdItem adItem) {
        UnifiedVivoFloatIconAd ad = iconAdArray.get(adItem.getId());
        // With no held ad, an error is reported and the method returns before the item is notified
        // or the gate reopens.
        if (ad == null) {
            adItem.reportError(StringDecoder.decode(new byte[]{},43), Base64CipherKt.decryptBase64(new byte[]{},198), "", "");
            return;
        }
        adItem.notifyClosed();
        ad.destroy();
        iconAdArray.remove(adItem.getId());
        // The gate opens before the replay so the parked request actually loads. tADParam is
        // cleared first so the same request can't be replayed twice.
        canLoadIconAD=true;
        if(tADParam!=null){
            AdItem pending=tADParam;
            tADParam=null;
            loadIconAD(pending);
        }
    }

    public void loadIconAD(final AdItem adItem) {
        // While an ad is ready, the request is deferred instead of being loaded alongside it.
        if(!canLoadIconAD){
            tADParam=adItem;
            return;
        }
        AdParams adParams = new AdParams.Builder(adItem.getCodeId()).build();
        UnifiedVivoFloatIconAd ad = new UnifiedVivoFloatIconAd(AdManager. getInstance().getContext(), adParams, new UnifiedVivoFloatIconAdListener() {

            @Override
            public void onAdReady() {
                Logger. logInfo(Base64CipherKt.decryptBase64(new byte[]{},227), StringDecoder. decode(new byte[]{},37) + adItem.getId());
                // Closes the gate for further loads until this ad is closed.
                canLoadIconAD=false;
                adItem.notifyReady();
                adItem.notifyLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                Logger. logInfo(StringDecoder. decode(new byte[]{},158), StringDecoder. decode(new byte[]{},140) +
                        error.getCode() + Base64CipherKt.decryptBase64(new byte[]{},117) + error.getMsg());
                // Only the map entry is dropped here; the gate keeps its current value.
                iconAdArray.remove(adItem.getId());
                // A failure after openIconAd counts as a show error and also closes the item;
                // otherwise it is a load error.
                if(openADed){
                    adItem.reportShowError(""+error.getCode(), error.getMsg());
                    adItem.notifyClosed();
                }else {
                    adItem.reportLoadError("" + error.getCode(), error.getMsg());
                }



            }

            @Override
            public void onAdShow() {
                Logger. logInfo(Base64CipherKt.decryptBase64(new byte[]{},236), StringDecoder. decode(new byte[]{},112));
                adItem.notifyShow();
                adItem.notifyExposure();
            }

            @Override
            public void onAdClick() {
                Logger. logInfo(Base64CipherKt.decryptBase64(new byte[]{},247), Base64CipherKt.decryptBase64(new byte[]{},209));

                adItem.notifyClick();

            }

            @Override
            public void onAdClose() {
                Logger. logInfo(StringDecoder. decode(new byte[]{},26), StringDecoder. decode(new byte[]{},75));
                openADed=false;
                // closeIconAd then destroys the ad, notifies the item and replays any parked load.
                closeIconAd(adItem);
            }
        });
        // The ad is registered before loadAd so that callbacks and openIconAd can find it by id.
        iconAdArray.put(adItem.getId(), ad);
        ad.loadAd();
    }

    /**
     * Destroys every held ad and reopens the gate; tADParam and openADed keep their values.
     */
    public void onDestroy() {
        for (int i = 0; i < iconAdArray.size(); i++) {
            UnifiedVivoFloatIconAd ad = iconAdArray.valueAt(i);
            if (ad != null) {
                ad.destroy();
            }
        }
        iconAdArray.clear();
        canLoadIconAD=true;
    }

    /**
     * Checks run in order host, activity, then ad; the first that fails reports an error and stops
     * the show.
     */
    public void openIconAd(final AdItem adItem, final AdHost host) {
        UnifiedVivoFloatIconAd ad = iconAdArray.get(adItem.getId());
        if (host == null) {
            adItem.reportError(StringDecoder. decode(new byte[]{},102), StringDecoder. decode(new byte[]{},174), "", "");
            return;
        }
        if (host.getActivity() == null) {
            adItem.reportError(Base64CipherKt.decryptBase64(new byte[]{},91), StringDecoder. decode(new byte[]{},230), "", "");
            return;
        }
        if (ad == null) {
            adItem.reportError(StringDecoder. decode(new byte[]{},122), Base64CipherKt.decryptBase64(new byte[]{},236), "", "");
            return;
        }

        FrameLayout.LayoutParams layoutParams;
        // -2 equals FrameLayout WRAP_CONTENT. An empty extra keeps that default, for example width
        // stays -2, while "120" gives 120. A non-numeric extra throws NumberFormatException.
        int width = -2;
        String widthStr = adItem.getExtra(StringDecoder. decode(new byte[]{},147));
        if (widthStr.length() > 0) {
            width = Integer.parseInt(widthStr);
        }
        int height =  -2;
        String heightStr = adItem.getExtra(StringDecoder. decode(new byte[]{},175));
        if (heightStr.length() > 0) {
            height = Integer.parseInt(heightStr);
        }
        layoutParams = new FrameLayout.LayoutParams(width, height);
        // The left and top offsets default to -2 and are parsed the same way as the size.
        int nLeft = -2;
        String leftMarginStr = adItem.getExtra(Base64CipherKt.decryptBase64(new byte[]{},227));
        if (leftMarginStr.length() > 0) {
            nLeft = Integer.parseInt(leftMarginStr);
        }
        int nTop = -2;
        String topMarginStr = adItem.getExtra(StringDecoder. decode(new byte[]{},217));
        if (topMarginStr.length() > 0) {
            nTop = Integer.parseInt(topMarginStr);
        }
        layoutParams.setMargins(nLeft, nTop, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        Logger. logInfo(Base64CipherKt.decryptBase64(new byte[]{},82), StringDecoder. decode(new byte[]{},160)+adItem.getAdName()+Base64CipherKt.decryptBase64(new byte[]{},170)+nLeft+Base64CipherKt.decryptBase64(new byte[]{},166)+nTop+StringDecoder. decode(new byte[]{},133)+width+StringDecoder. decode(new byte[]{},88)+height);
        // Set before showAd so that a failure raised during showing is reported as a show error.
        openADed=true;
        // The ad is placed at the parsed left and top offsets in the host activity.
        ad.showAd(host.getActivity(), nLeft, nTop);
    }
}
