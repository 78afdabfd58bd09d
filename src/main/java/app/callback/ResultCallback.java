package app.callback;

import app.sdk.core.model.AdError2;
import app.data.model.entity.Profile;

/**
 * Receives both the error and the profile in a single call.
 */
public interface ResultCallback {
    void onResult(AdError2 adError, Profile result);
}
