/*
 * Returns either the parsed AdResponse or an error code with its message.
 */
package com.vivo.mobilead.request;

import com.vivo.mobilead.model.AdResponse;

/** Result of {@link ConfigFetchTask}. */
public interface ConfigCallback {
    void onSuccess(AdResponse response);

    void onError(int code, String message);
}
