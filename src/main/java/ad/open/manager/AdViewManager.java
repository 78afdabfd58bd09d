/*
 * Process-wide singleton, reached through getManager, that routes ad events and load callbacks for
 * an AdItem to listeners held in its public maps. Event listeners are looked up by the item's id
 * first and then by its name. Load listeners are matched by name, or by a raw tag for load-end.
 * Each notify-style method does nothing when no listener matches. After a close is delivered, the
 * id-keyed listener is dropped, while name-keyed entries stay.
 */
package ad.open.manager;

import android.text.TextUtils;

import java.util.HashMap;

import app.ad.log.Logger;
import app.dispatch.singleton.ClassSingleton;
import app.ads.core.view.AdResponse;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

// 广告事件与加载回调的管理器
public class AdViewManager extends ClassSingleton {
    /**
     * No method in this class adds entries, and the maps are public fields.
     */
    public final HashMap<String, ContentListener> loadListeners = new HashMap<>();
    public final HashMap<String, AdEventListener> adListeners = new HashMap<>();
    /**
     * Keyed by item id, and checked before adListeners in findAdListener.
     */
    public final HashMap<Integer, AdEventListener> adListenersById = new HashMap<>();

    public static AdViewManager getManager() {
        return (AdViewManager) ClassSingleton.getInstance(AdViewManager.class);
    }

    public AdResponse createBuilder(String adName) {
        // Delegates to AdManager's singleton, and nothing is stored here.
        return AdManager.getInstance().createResponse(adName);
    }

    public final ContentListener findLoadListener(AdItem view) {
        // A null item or an empty name returns null, so the caller skips notifying.
        if (view == null || TextUtils.isEmpty(view.getName())) {
            return null;
        }
        return loadListeners.get(view.getName());
    }

    // 优先按id查找监听器, 其次按名称
    public final AdEventListener findAdListener(AdItem item) {
        if (item != null) {
            // An id match wins even when the stored listener is null. In that case null is
            // returned and the name lookup is not tried.
            if (adListenersById.size() > 0 && adListenersById.containsKey(item.getId())) {
                return adListenersById.get(item.getId());
            }
            if (adListeners.size() > 0 && !TextUtils.isEmpty(item.getName())) {
                return adListeners.get(item.getName());
            }
        }
        return null;
    }

    public final void removeAdById(AdItem adViewItem) {
        if (adViewItem != null) {
            if (adListenersById.size() > 0) {
                // Only the id-keyed entry goes, and any listener under the item's name is kept.
                adListenersById.remove(Integer.valueOf(adViewItem.getId()));
            }
        }
    }

    public void showAd(AdItem adViewItem) {
        AdEventListener eventListener = findAdListener(adViewItem);
        Logger.logInfo(Base64CipherKt.decryptBase64(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 1));
        if (eventListener != null) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 25), StringDecoder.decode(new byte[]{}, 74));
            eventListener.onShown(adViewItem);
        }
    }

    public void hideAd(AdItem adViewItem) {
        AdEventListener eventListener = findAdListener(adViewItem);
        if (eventListener != null) {
            eventListener.onHidden(adViewItem);
        }
    }

    public void updateAd(AdItem adViewItem, AdMetadata metaData) {
        AdEventListener eventListener = findAdListener(adViewItem);
        if (eventListener != null) {
            eventListener.onUpdated(adViewItem, metaData);
        }
    }

    public void closeAd(AdItem adViewItem) {
        // The logged count covers name-keyed listeners only.
        String message = Base64CipherKt.decryptBase64(new byte[]{}, 69) + adListeners.size();
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 52), message);
        AdEventListener eventListener = findAdListener(adViewItem);
        if (eventListener != null) {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 19), Base64CipherKt.decryptBase64(new byte[]{}, 54));
            eventListener.onClosed(adViewItem);
            // Runs only when a listener was found, so closing an unmatched item leaves the id map
            // untouched.
            removeAdById(adViewItem);
        }
    }

    public void loadAd(AdItem adViewItem, AdMetadata metaData) {
        ContentListener eventListener = findLoadListener(adViewItem);
        if (eventListener != null) {
            eventListener.onRefresh(adViewItem, metaData);
        }
    }

    public void notifyLoadFailed(AdItem adViewItem) {
        ContentListener eventListener = findLoadListener(adViewItem);
        if (eventListener != null) {
            eventListener.onFailed(adViewItem);
        }
    }

    public void notifyLoadEnd(String tag) {
        // Looked up by the raw tag, with no empty check. A null tag matches only an entry stored
        // under the null key.
        ContentListener eventListener = loadListeners.get(tag);
        if (eventListener != null) {
            eventListener.onLoadEnd();
        }
    }

    public void notifyClicked(AdItem adViewItem) {
        AdEventListener eventListener = findAdListener(adViewItem);
        if (eventListener != null) {
            eventListener.onClicked(adViewItem);
        }
    }

    /**
     * Receives load outcomes for an item: refreshed content with its metadata, failure, or end of
     * loading.
     */
    public interface ContentListener {

        void onLoadEnd();

        void onFailed(AdItem adViewItem);

        void onRefresh(AdItem adViewItem, AdMetadata metaData);
    }

    /**
     * Receives lifecycle events for a displayed ad item, with metadata passed along on updates.
     */
    public interface AdEventListener {

        void onClosed(AdItem adViewItem);

        void onShown(AdItem adViewItem);

        void onHidden(AdItem adViewItem);

        void onClicked(AdItem adViewItem);

        void onUpdated(AdItem adViewItem, AdMetadata metaData);
    }
}
