package com.vivo.mobilead.util.broadcast;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.model.AdItem2;

/** Joins an ad to the SDK's broadcast: its events, keyed by the ad's unique id (else its ad id). */
public final class BroadcastHelper {

    private BroadcastHelper() {
    }

    static String keyOf(AdItem2 adItem) {
        return TextUtils.isEmpty(adItem.getUniqueId()) ? adItem.getAdId() : adItem.getUniqueId();
    }

    /** The listener hears the ad's events (added once). */
    public static void bind(AdItem2 adItem, BroadcastListener listener) {
        if (adItem == null) {
            return;
        }
        String key = keyOf(adItem);
        BroadcastManager manager = BroadcastManager.getInstance();
        if (!manager.hasListener(key, listener)) {
            manager.addListener(key, listener);
        }
        manager.register(key);
    }

    /** Hands an event of the ad to the activity that shows it, when that activity hears broadcasts. */
    public static void dispatch(BroadcastEvent event, AdItem2 adItem, Activity activity) {
        if (event != null && adItem != null && activity instanceof BroadcastListener && !activity.isFinishing()
                && keyOf(adItem).equals(event.getKey())) {
            ((BroadcastListener) activity).onEvent(event);
        }
    }
}
