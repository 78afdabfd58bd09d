/*
 * Routes ad requests carried by AdItem objects to seven format managers: banner, splash, native,
 * native express, icon, interstitial and reward. The ad type on each item picks the manager, and
 * the class is used as a lazily created singleton. init() must run first: it builds the managers,
 * hooks the activity lifecycle so the current activity's pause, resume and destroy reach them, and
 * registers the SDK init callback. Requests made before the SDK reports success are parked and SDK
 * init is started; the success callback replays them through the normal load paths and then
 * empties the queue.
 */
package ad.expressview.splash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import ad.view.helper.AdSdkInitializer;
import ad.open.manager.AdConfig;
import ad.open.manager.AdHost;
import ad.open.manager.AdItem;
import app.ads.core.sdk.AdManager;
import app.ad.log.Logger;

public class AdAgentManager {
    /**
     * Prefixed to every log message this class writes, so its lines can be picked out together.
     */
    public static String TAG = StringDecoder.decode(new byte[]{}, 19);
    private static AdAgentManager mInstance;
    /**
     * Passes the same item to all seven managers so whichever one holds it can drop it. The
     * interstitial and reward managers use forgetAd and removeAd instead of clearTimeOutAd. init()
     * must have created the managers before this is called.
     */
    public void clearTimeOutAd(AdItem adParam) {
        mVivoAgent.clearTimeOutAd(adParam);
        mVivoSplashAgent.clearTimeOutAd(adParam);
        mVivoNativeAgent.clearTimeOutAd(adParam);
        mVivoNativeMAgent.clearTimeOutAd(adParam);
        mVivoIconAgent.clearTimeOutAd(adParam);
        mVivoPlaqueAgent.forgetAd(adParam);
        mVivoVideoAgent.removeAd(adParam);
    }
    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static AdAgentManager getInstance() {
        if (mInstance == null) {
            mInstance = new AdAgentManager();
        }
        return mInstance;
    }

    private BannerController mVivoAgent;
    private SplashAdLoader mVivoSplashAgent;
    private NativeAdManager mVivoNativeAgent;
    private NativeExpressAdManager mVivoNativeMAgent;
    private IconAdManager mVivoIconAgent;
    private InterstitialAdManager mVivoPlaqueAgent;
    private RewardAdController mVivoVideoAgent;
    private final int RESUME = 0x01;
    private boolean isFirstSplash = true;
    /**
     * Requests parked while the SDK is not yet initialised, keyed by position id. A second request
     * for the same position replaces the first. The init success callback drains the map and then
     * clears it.
     */
    private Map<String, AdItem> adParamMap = new HashMap<>();
    /**
     * At most one pending splash request. A newer openSplash call before init success overwrites
     * it, and it is set back to null once replayed.
     */
    private AdItem splashParam;

    /**
     * Only banner, interstitial (two type names), reward and icon items have a close action. Any
     * other type falls to the default branch and nothing happens.
     */
    public void closeAD(AdItem adParam) {
        String adType = adParam.getAdType();
        Log.i(StringDecoder.decode(new byte[]{}, 206), TAG + StringDecoder.decode(new byte[]{}, 174) + adType + StringDecoder.decode(new byte[]{}, 191) + adParam.getAdId());
        // resolve the ad type to a branch: hash first, then the exact name
        int typeIndex;
        switch (adType.hashCode()) {
            // Distinct strings can share a hash, so each case confirms with equals and yields -1
            // on a mismatch. The indices are local to each method: the type that hashes to 3226745
            // becomes 4 here, 11 in loadAD and 6 in openAD.
            case -1396342996:
                typeIndex = adType.equals(Base64CipherKt.decryptBase64(new byte[]{}, 164)) ? 0 : -1;
                break;
            case -985760068:
                typeIndex = adType.equals(Base64CipherKt.decryptBase64(new byte[]{}, 89)) ? 1 : -1;
                break;
            case 3226745:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 71)) ? 4 : -1;
                break;
            case 112202875:
                typeIndex = adType.equals(Base64CipherKt.decryptBase64(new byte[]{}, 213)) ? 3 : -1;
                break;
            case 433879839:
                typeIndex = adType.equals(Base64CipherKt.decryptBase64(new byte[]{}, 202)) ? 2 : -1;
                break;
            default:
                typeIndex = -1;
                break;
        }
        // Indices 1 and 2 are two different type names that both end in
        // InterstitialAdManager.removeAd.
        switch (typeIndex) {
            case 0:
                mVivoAgent.closeBanner(adParam);
                break;
            case 1:
            case 2:
                mVivoPlaqueAgent.removeAd(adParam);
                break;
            case 3:
                mVivoVideoAgent.releaseAd(adParam);
                break;
            case 4:
                mVivoIconAgent.closeIconAd(adParam);
                break;
            default:
                break;
        }
    }
    /**
     * Must run before any other instance method, because every manager field is assigned here. It
     * returns true unconditionally. Calling it again replaces the managers and adds another
     * lifecycle listener to the application.
     */
    public boolean init() {
        mVivoAgent = new BannerController();
        mVivoNativeAgent = new NativeAdManager();
        mVivoNativeMAgent = new NativeExpressAdManager();
        mVivoIconAgent = new IconAdManager();
        mVivoSplashAgent = new SplashAdLoader();
        mVivoPlaqueAgent = new InterstitialAdManager();
        mVivoVideoAgent = new RewardAdController();
        // Only the activity that AdManager reports as current triggers forwarding, so events from
        // any other activity in the app are ignored.
        AdManager.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (AdManager.getInstance().getCurrentActivity() == activity) {
                    onDestroy();
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (AdManager.getInstance().getCurrentActivity() == activity) {
                    onPause();
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (AdManager.getInstance().getCurrentActivity() == activity) {
                    onResume();
                }
            }
        });
        // Runs once the SDK reports success. It replays the parked splash first and then every
        // queued request.
        AdSdkInitializer.getInstance().setInitCallback(new AdSdkInitializer.InitCallback2() {
            @Override
            public void onSuccess() {
                if (splashParam != null) {
                    // This is the same type test as openSplash(AdItem, String): a match goes to
                    // SplashAdLoader and anything else to NativeExpressAdManager.loadMsg.
                    if (TextUtils.equals(splashParam.getAdType(), Base64CipherKt.decryptBase64(new byte[]{}, 72))) {
                        mVivoSplashAgent.loadSplash(splashParam.getPositionId(), splashParam, null);
                    } else {
                        mVivoNativeMAgent.loadMsg(splashParam);
                    }
                    // Clearing it keeps a later success callback from replaying the same splash
                    // again.
                    splashParam = null;
                }
                Iterator<Map.Entry<String, AdItem>> iterator = adParamMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, AdItem> entity = iterator.next();
                    AdItem adParam = entity.getValue();
                    // Null values in the map are skipped, not loaded.
                    if (adParam != null) {
                        loadAD(adParam);
                    }
                }
                // Emptied after the loop so the drained requests are not replayed a second time.
                adParamMap.clear();
            }
        });
        return true;
    }

    /**
     * Starts SDK init with the config's app id only if init has not already succeeded. It queues
     * nothing itself; parked requests run through the callback registered in init().
     */
    public void initSDK(AdConfig adConfig) {
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            String vivoAppId = adConfig.getAppId();
            AdSdkInitializer.getInstance().init(AdManager.getInstance().getApplication(), vivoAppId);
        }
    }

    /**
     * A null item is ignored. Before SDK success, the item is parked in adParamMap and init is
     * started with the item's own app id. Each such call starts init again.
     */
    public void loadAD(AdItem adParam) {
        if (adParam == null) {
            return;
        }
        if (!AdSdkInitializer.getInstance().isInitSuccess()){
            Log.i(StringDecoder.decode(new byte[]{}, 150), TAG + StringDecoder.decode(new byte[]{}, 44) + adParam.getAdType());
            // SDK not ready yet: keep the request and start the SDK, whose init replays it
            adParamMap.put(adParam.getPositionId(), adParam);
            AdSdkInitializer.getInstance().init(AdManager.getInstance().getApplication(), adParam.getAppId());
            return;
        }
        String adType = adParam.getAdType();
        Log.i(StringDecoder.decode(new byte[]{}, 159), TAG + Base64CipherKt.decryptBase64(new byte[]{}, 101) + adType);
        int typeIndex;
        // Twelve type names map to indices 0 to 11, and unmatched hashes or names give -1.
        switch (adType.hashCode()) {
            case -2143881299:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 131)) ? 4 : -1;
                break;
            case -1733298371:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 96)) ? 3 : -1;
                break;
            case -1643404568:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 154)) ? 6 : -1;
                break;
            case -1396342996:
                typeIndex = adType.equals(Base64CipherKt.decryptBase64(new byte[]{}, 10)) ? 1 : -1;
                break;
            case -985760068:
                typeIndex = adType.equals(Base64CipherKt.decryptBase64(new byte[]{}, 25)) ? 7 : -1;
                break;
            case -895866265:
                typeIndex = adType.equals(Base64CipherKt.decryptBase64(new byte[]{}, 48)) ? 0 : -1;
                break;
            case 108417:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 52)) ? 2 : -1;
                break;
            case 3226745:
                typeIndex = adType.equals(Base64CipherKt.decryptBase64(new byte[]{}, 8)) ? 11 : -1;
                break;
            case 112202875:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 182)) ? 9 : -1;
                break;
            case 115328330:
                typeIndex = adType.equals(Base64CipherKt.decryptBase64(new byte[]{}, 229)) ? 5 : -1;
                break;
            case 433879839:
                typeIndex = adType.equals(Base64CipherKt.decryptBase64(new byte[]{}, 212)) ? 8 : -1;
                break;
            case 2027751386:
                // a known type that has nothing to load here
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 110)) ? 10 : -1;
                break;
            default:
                typeIndex = -1;
                break;
        }
        // Index 0 loads nothing: it fires the item's start and success callbacks back to back.
        // Indices 2 to 4 share NativeAdManager.loadAD, 5 and 6 share
        // NativeExpressAdManager.loadMsg, and 7 and 8 share the interstitial loader. Index 10 and
        // unknown types do nothing.
        switch (typeIndex) {
            case 0:
                adParam.onLoadStart();
                adParam.onLoadSuccess();
                break;
            case 1:
                mVivoAgent.loadBanner(adParam);
                break;
            case 2:
            case 3:
            case 4:
                mVivoNativeAgent.loadAD(adParam);
                break;
            case 5:
            case 6:
                mVivoNativeMAgent.loadMsg(adParam);
                break;
            case 7:
            case 8:
                mVivoPlaqueAgent.loadInterstitialAd(adParam);
                break;
            case 9:
                mVivoVideoAgent.loadAd(adParam);
                break;
            case 11:
                mVivoIconAgent.loadIconAD(adParam);
                break;
            default:
                break;
        }
    }

    /**
     * The result is RewardAdController.isPreloaded(); no other manager is consulted.
     */
    public boolean onBackPressed() {
        return mVivoVideoAgent.isPreloaded();
    }

    /**
     * Only the native and icon managers get a destroy call; the other five are untouched.
     */
    public void onDestroy() {
        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }

    /**
     * Forwards to the reward, splash, native and native express managers, the same four that
     * onResume reaches. The banner, icon and interstitial managers get no pause or resume.
     */
    public void onPause() {
        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 170), TAG + Base64CipherKt.decryptBase64(new byte[]{}, 29));
        mVivoVideoAgent.onPause();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();
    }

    public void onResume() {
        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 221), TAG + StringDecoder.decode(new byte[]{}, 84));
        mVivoVideoAgent.onResume();
        mVivoSplashAgent.onResume();
        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    /**
     * Shows an ad for an item, passing updateInfo to whichever manager handles it. Unlike loadAD,
     * it does not check the SDK init state or park the request.
     */
    public void openAD(AdItem adParam, AdHost updateInfo) {
        String adType = adParam.getAdType();
        Log.i(Base64CipherKt.decryptBase64(new byte[]{}, 90), TAG + StringDecoder.decode(new byte[]{}, 157) + adType + StringDecoder.decode(new byte[]{}, 182) + adParam.getAdId());
        int typeIndex;
        switch (adType.hashCode()) {
            case -1643404568:
                typeIndex = adType.equals(Base64CipherKt.decryptBase64(new byte[]{}, 45)) ? 1 : -1;
                break;
            case -1396342996:
                typeIndex = adType.equals(Base64CipherKt.decryptBase64(new byte[]{}, 170)) ? 2 : -1;
                break;
            case -985760068:
                typeIndex = adType.equals(Base64CipherKt.decryptBase64(new byte[]{}, 64)) ? 3 : -1;
                break;
            case -895866265:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 239)) ? 0 : -1;
                break;
            case 3226745:
                typeIndex = adType.equals(StringDecoder.decode(new byte[]{}, 102)) ? 6 : -1;
                break;
            case 112202875:
                typeIndex = adType.equals(Base64CipherKt.decryptBase64(new byte[]{}, 146)) ? 5 : -1;
                break;
            case 433879839:
                typeIndex = adType.equals(Base64CipherKt.decryptBase64(new byte[]{}, 14)) ? 4 : -1;
                break;
            default:
                typeIndex = -1;
                break;
        }
        switch (typeIndex) {
            case 0:
                // This splash branch loads with updateInfo passed on, whereas both openSplash
                // paths pass null.
                mVivoSplashAgent.loadSplash(adParam.getPositionId(), adParam, updateInfo);
                break;
            case 1:
                mVivoNativeMAgent.openSplash(adParam, updateInfo);
                break;
            case 2:
                mVivoAgent.openBanner(adParam, updateInfo);
                break;
            case 3:
            case 4:
                mVivoPlaqueAgent.showAd(adParam, updateInfo);
                break;
            case 5:
                mVivoVideoAgent.showAd(adParam, updateInfo);
                break;
            case 6:
                mVivoIconAgent.openIconAd(adParam, updateInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Before SDK success, it stores the item as the single pending splash, sets one extra
     * parameter on it, and starts init with the item's app id. After success, it loads at once
     * using the item's own position id.
     */
    public void openSplash(AdItem adParam, String positionId) {
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            splashParam = adParam;
            splashParam.setParam(StringDecoder.decode(new byte[]{}, 113), Base64CipherKt.decryptBase64(new byte[]{}, 24));
            AdSdkInitializer.getInstance().init(AdManager.getInstance().getApplication(), adParam.getAppId());
        } else if (TextUtils.equals(adParam.getAdType(), Base64CipherKt.decryptBase64(new byte[]{}, 72))) {
            mVivoSplashAgent.loadSplash(adParam.getPositionId(), adParam, null);
        } else {
            mVivoNativeMAgent.loadMsg(adParam);
        }
    }

    /**
     * Builds an AdItem from six map entries: the four arguments plus two fixed key/value pairs. It
     * then follows the same deferral rule as the other overload. The app key argument is only
     * stored in the map.
     */
    public void openSplash(String positionId, String vivoAppId, String vivoAppKey, String adType) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 70), positionId);
        paramsMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 109), vivoAppId);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 251), vivoAppKey);
        paramsMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 145), adType);
        paramsMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 240), Base64CipherKt.decryptBase64(new byte[]{}, 175));
        paramsMap.put(Base64CipherKt.decryptBase64(new byte[]{}, 100), Base64CipherKt.decryptBase64(new byte[]{}, 43));
        AdItem adParamNew = new AdItem(paramsMap);
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            splashParam = adParamNew;
            AdSdkInitializer.getInstance().init(AdManager.getInstance().getApplication(), vivoAppId);
        } else {
            // A splash type goes to SplashAdLoader with the caller's position id; any other type
            // goes to NativeExpressAdManager.
            if (adType.equals(StringDecoder.decode(new byte[]{}, 196))) {
                mVivoSplashAgent.loadSplash(positionId, adParamNew, null);
            } else {
                // Creates the manager if the field is still null, so this branch does not depend
                // on init() having assigned it.
                if (mVivoNativeMAgent == null) {
                    mVivoNativeMAgent = new NativeExpressAdManager();
                }
                mVivoNativeMAgent.loadMsg(adParamNew);
            }
        }

    }
}
