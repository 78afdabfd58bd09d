package com.vivo.mobilead.request;

import com.vivo.ad.model.AdError;

/** Result of {@link ResourcePreloadTask}. */
public interface AdCallback {
    void onSuccess();

    void onError(AdError error);
}
