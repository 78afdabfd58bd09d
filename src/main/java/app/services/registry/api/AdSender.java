package app.services.registry.api;

import android.content.Context;

import java.util.HashMap;

/** The module service that sends analytics events and crash reports. */
public interface AdSender extends LifecycleModule {

    void event2(Context context, String eventId, HashMap<String, String> params);

    void crashUpload2(String crashInfo, HashMap<String, Object> params);

    /** Told by the pay manager whether one of its channels is the platform's own pay; the analytics take no note of it. */
    default void setSpecialFlag(boolean special) {
    }
}
