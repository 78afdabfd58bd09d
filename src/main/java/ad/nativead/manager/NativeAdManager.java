/*
 * Keeps, per ad item id, the ad response data and the view built to show it, and turns a
 * dispatched item into a view that is shown after a short delay. dispatchNativeAd picks a view
 * class from the item's dispatch type, ad type and sub type, then posts show on the main handler.
 * show attaches a close callback that later drops both map entries, registers the view, and hands
 * it the host. The close and click methods find a view by item id and call into it, and one native
 * splash view is held on its own, outside the maps.
 */
package ad.nativead.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.splash.AdSplashActivity;

import java.util.List;

import app.ad.log.Logger;
import app.ad.log.MainHandler;
import ad.open.manager.AdHost;
import ad.open.manager.AdItem;
import ad.open.manager.AdManager;
import app.ads.core.view.AdResponse;
import app.ads.core.view.AdSlot;
import ads.banner.view.AdCloseListener;
import ads.banner.view.AdListener;
import ad.nativeview.layout.JsonStyledAdView;
import ad.nativeview.layout.NativeAdView;
import ad.nativeview.layout.NativeGifAdView;
import sdk.ads.core.nativead.view.PairedAdView;
import ad.nativeview.layout.PopupBannerView;
import ad.nativeview.layout.SplashAdView2;
import ad.nativeview.layout.SplashView;
import sdk.crypto.text.decode.impl.StringCipher;
import app.crypto.text.StringDecoder;

// 原生广告数据与广告View管理
public class NativeAdManager {
    /**
     * Tag passed to most of this manager's Logger calls.
     */
    public String TAG = StringDecoder.decode(new byte[]{}, 203);
    /**
     * Item id to response data; putNativeData keeps the first value for an id, and entries are
     * dropped on close or when dispatch fails.
     */
    private SparseArray<AdResponse> nativeDataArray = new SparseArray<>(); //原生广告数据
    /**
     * Item id to the view shown for it; unlike the data map, a later put replaces the earlier
     * view.
     */
    private SparseArray<AdListener> nativeViewArray = new SparseArray<>(); //原生View的广告
    /**
     * At most one native splash view is held; showNatSplash replaces it and the close callback for
     * id -1 clears it.
     */
    private SplashView nativeSplashView; //开屏自渲染广告

    /**
     * Negative ids are ignored, and data is cast to AdResponse, so any other type throws
     * ClassCastException. A second put for the same id is dropped, so callers must remove the old
     * data before storing new data.
     */
    public void putNativeData(int itemId, Object data) {
        if (itemId >= 0) {
            // 不能覆盖之前的广告数据
            if (nativeDataArray.get(itemId) == null) {
                nativeDataArray.put(itemId, (AdResponse) data);
            }
        }
    }

    /**
     * Has no negative-id guard, unlike its siblings; an id with no data is only logged.
     */
    public void removeNativeData(int itemId) {
        Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, 230));
        if (nativeDataArray.get(itemId) != null) {
            Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, 80) + itemId
                    + StringCipher.decode(new byte[]{}, 230) + nativeDataArray.size());
            nativeDataArray.remove(itemId);
            Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, 152) + nativeDataArray.size());
        } else {
            Logger.logDebug(TAG, StringDecoder.decode(new byte[]{}, 236) + itemId);
        }
    }

    /**
     * Negative ids return null without a lookup; unknown ids also give null.
     */
    public Object getNativeDataById(int itemId) {
        if (itemId >= 0) {
            return nativeDataArray.get(itemId);
        }
        return null;
    }

    public void putBaseNativeView(int itemId, AdListener view) {
        if (itemId >= 0) {
            nativeViewArray.put(itemId, view);
        }
    }

    public void removeBaseNativeView(int itemId) {
        if (itemId >= 0) {
            nativeViewArray.remove(itemId);
        }
    }

    public AdListener getBaseNativeViewById(int itemId) {
        if (itemId >= 0) {
            return nativeViewArray.get(itemId);
        }
        return null;
    }

    /**
     * 根据分发类型创建广告View，并延时展示
     * dispatchType : 广告平台分发策略
     */
    public boolean dispatchNativeAd(final AdItem item, final AdHost host) {
        // Returns true once a view is built and its show is scheduled, and also without a view
        // when the third dispatch type yields none for one particular ad type; every other failure
        // returns false.
        Logger.logInfo(TAG, StringCipher.decode(new byte[]{}, 223) + item.getId());
        final String dispatchType = item.getDispatchType();
        final AdResponse response = AdManager.getInstance().getResponse(item);
        Application context = app.ads.core.sdk.AdManager.getInstance().getApplication();
        AdSlot slot = (AdSlot) response;
        String name = item.getName();
        // A null response returns false here without removing any stored data.
        if (response == null) {
            Logger.logInfo(TAG, StringDecoder.decode(new byte[]{}, 211));
            return false;
        }
        final AdListener target;
        // Unless the ad type matches one constant, this dispatch type copies one extra to a new
        // key, builds a popup banner, and then sets a second extra; the matching ad type goes
        // through the ad-type mapping instead.
        if (dispatchType.equals(StringDecoder.decode(new byte[]{}, 120))) {
            if (!item.getAdType().equals(StringCipher.decode(new byte[]{}, 63))) {
                item.putExtra(StringCipher.decode(new byte[]{}, 109),
                        item.getExtra(StringDecoder.decode(new byte[]{}, 39)));
                target = new PopupBannerView(context, slot);
                item.putExtra(StringCipher.decode(new byte[]{}, 156), StringCipher.decode(new byte[]{}, 77));
            } else {
                target = getMsgViewByOpentype(context, item, slot);
            }
        } else if (dispatchType.equals(StringCipher.decode(new byte[]{}, 15))) {
            target = new SplashView(context, slot);
        } else if (dispatchType.equals(StringDecoder.decode(new byte[]{}, 168))) {
            target = getMsgViewByOpentype(context, item, slot);
            if (target == null && StringDecoder.decode(new byte[]{}, 32).equals(item.getAdType())) {
                return true;
            }
        } else {
            // Unknown dispatch type: the error is reported and the stored data for the id is
            // dropped, so a retry must put the data again.
            item.reportError(StringDecoder.decode(new byte[]{}, 21), StringCipher.decode(new byte[]{}, 96) + name);
            Logger.logInfo(TAG, StringCipher.decode(new byte[]{}, 194) + name);
            removeNativeData(item.getId());
            return false;
        }
        // A null view from any branch is reported and its data removed before returning false.
        if (target == null) {
            item.reportError(StringCipher.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 197));
            Logger.logInfo(TAG, StringCipher.decode(new byte[]{}, 44));
            removeNativeData(item.getId());
            return false;
        }
        // The view is registered only when show runs 200 ms later, so getBaseNativeViewById
        // returns null for this id until then even though true is returned now.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show(item, host, target);
            }
        }, 200L);
        return true;
    }

    /**
     * 自定义样式广告
     */
    private AdListener getMsgViewByOpentype(Context context, AdItem item, AdSlot slot) {
        // Maps ad type, then sub type, to a view; an ad type matching no branch, or the launching
        // branch, returns null.
        String adType = item.getAdType();
        int subAdType = item.getSubType();
        AdListener target = null;
        if (adType.equals(StringDecoder.decode(new byte[]{}, 212))) {
            target = new NativeAdView(context, slot);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 170))) {
            target = new NativeAdView(context, slot);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 50))) {
            // Sub types 6, 7 and 8 get the GIF view, while 5 and every other value get the plain
            // native view; for example sub type 7 gives NativeGifAdView and 9 gives NativeAdView.
            if (subAdType == 5) {
                target = new NativeAdView(context, slot);
            } else if (subAdType > 5 && subAdType < 9) {
                target = new NativeGifAdView(context, slot);
            } else {
                target = new NativeAdView(context, slot);
            }
        } else if (adType.equals(StringCipher.decode(new byte[]{}, 168))) {
            // Every sub type other than 27 gives SplashAdView2.
            if (subAdType != 27) {
                switch (subAdType) {
                    case 16:
                    case 17:
                    case 18:
                        target = new SplashAdView2(context, slot);
                        break;
                    default:
                        target = new SplashAdView2(context, slot);
                        break;
                }
            } else {
                // 关联的两条广告同时存在时使用组合样式
                String relatedKey = item.getExtra(StringCipher.decode(new byte[]{}, 41));
                // Exactly two items under a non-empty related key give a PairedAdView built from
                // the key, not the slot. Fewer than two fall back to SplashAdView2, and more than
                // two leave the target null, so dispatch reports a failure.
                List<AdItem> relatedItems = AdManager.getInstance().getItemsByKey(relatedKey);
                if (!TextUtils.isEmpty(relatedKey) && relatedItems.size() == 2) {
                    target = new PairedAdView(context, relatedKey);
                } else if (relatedItems != null && relatedItems.size() < 2) {
                    target = new SplashAdView2(context, slot);
                }
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 235))) {
            target = new SplashView(context, slot);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 229))) {
            // Starts AdSplashActivity with the item id and still returns null. NEW_TASK is needed
            // because the context is the Application, not an Activity.
            Intent intentS = new Intent(context, AdSplashActivity.class);
            intentS.putExtra(StringCipher.decode(new byte[]{}, 48), item.getId());
            intentS.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentS);
        }
        return target;
    }

    private AdListener getMsgViewByOpentype(Context context, List<AdItem> items, List<AdSlot> slot) {
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).getAdType().equals(StringDecoder.decode(new byte[]{}, 67))) {
                return null;
            }
        }
        return null;
    }

    /**
     * Calls onAdShown on the registered view and does nothing if none is registered. The maps are
     * cleared only if the view later fires the close callback set in show.
     */
    public void closeNativeAdById(int itemId) {
        AdListener baseNativeView = getBaseNativeViewById(itemId);
        if (baseNativeView != null) {
            baseNativeView.onAdShown();
        }
    }

    /**
     * Closes at most one ad: the first stored item whose slot id matches and that has a registered
     * view. TextUtils.equals treats two nulls as equal, and any exception from the scan is logged
     * rather than thrown.
     */
    public void closeNativeAD(String slotId) {
        try {
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdResponse nativeData = nativeDataArray.valueAt(i);
                AdItem item = nativeData.getAdItem();
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 21),
                        StringDecoder.decode(new byte[]{}, 217) + item.getSlotId());
                if (TextUtils.equals(item.getSlotId(), slotId) && nativeViewArray.get(item.getId()) != null) {
                    Logger.logMessage(StringCipher.decode(new byte[]{}, 123),
                            StringDecoder.decode(new byte[]{}, 106) + item.getId());
                    closeNativeAdById(item.getId());
                    break;
                }
            }
        } catch (Exception e) {
            Logger.logWarning(StringDecoder.decode(new byte[]{}, 178), StringCipher.decode(new byte[]{}, 114), e);
        }
    }

    public boolean openEmbeddedAd(AdResponse item, AdHost adHost) {
        try {
            // Shown at once, with no delay and no putNativeData; any Throwable, including a failed
            // AdSlot cast, gives false.
            JsonStyledAdView view = new JsonStyledAdView(app.ads.core.sdk.AdManager.getInstance().getApplication(), (AdSlot) item);
            show(item.getAdItem(), adHost, view);
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }
    public boolean closeEmbeddedAd(AdItem adItem) {
        // Removes the embedded entry from the stored item found by id, then calls onAdShown on
        // that id's view; nothing happens if no item is found.
        AdItem item = AdManager.getInstance().findItem(adItem.getId());
        if (item != null) {
            item.removeEmbedded(adItem);
            AdListener view = nativeViewArray.get(adItem.getId());
            if (view != null) {
                view.onAdShown();
            }
        }
        return false;
    }

    public void eventCallBack(int itemId, int eventType, Object data) {
        // Only event type 1 reaches the view, as onClick; other types and the data argument are
        // ignored.
        AdListener baseNativeView = nativeViewArray.get(itemId);
        if (eventType == 1 && baseNativeView != null) {
            baseNativeView.onClick();
        }
    }

    public void showNatSplash(AdResponse response) {
        // The previous splash view is called before the field is overwritten, so two splash views
        // are not held at once.
        if (nativeSplashView != null) {
            nativeSplashView.onAdShown();
        }
        final AdItem item = response.getAdItem();
        nativeSplashView = new SplashView(app.ads.core.sdk.AdManager.getInstance().getApplication(), (AdSlot) response);
        show(item, AdManager.getInstance().getHost(item), nativeSplashView);
    }


    private void show(final AdItem item, final AdHost host, final AdListener target) {
        // The order is: attach the close callback, register the view, then hand it the host. On
        // close, id -1 clears the splash field, while other ids drop the view and then the data;
        // since negative ids are never stored, -1 never enters the maps.
        target.onAdLoaded(new AdCloseListener() {
            @Override
            public void onClose() {
                if (item.getId() != -1) {
                    removeBaseNativeView(item.getId());
                    removeNativeData(item.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        putBaseNativeView(item.getId(), target);
        // A null host falls back to the host the ad manager holds for this item.
        if (host != null) {
            target.onAdFailed(host);
        } else {
            target.onAdFailed(AdManager.getInstance().getHost(item));
        }
    }

}
