/*
 * Returns either the list of parsed ad items or an error code with its message.
 */
package com.vivo.mobilead.request;

import com.vivo.ad.model.AdItem;

import java.util.List;

/** Result of {@link AdListTask}. */
public interface ListCallback {
    void onSuccess(List<AdItem> items);

    void onError(int code, String message);
}
