/*
 * Stores extra report values per ad item; ReportUtils.values copies them into every later report
 * made for that item.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdItem2;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/** Values that every later report of an ad item carries. */
public final class ReportParamUtils {
    /**
     * Weak keys let an item's values go once nothing else references the item. Items are matched
     * by AdItem2's equals and hashCode.
     */
    private static final Map<AdItem2, Map<String, String>> PARAMS = new WeakHashMap<>();

    private ReportParamUtils() {
    }

    public static synchronized void putParam(AdItem2 adItem, String key, String value) {
        Map<String, String> params = PARAMS.get(adItem);
        if (params == null) {
            params = new LinkedHashMap<>();
            PARAMS.put(adItem, params);
        }
        params.put(key, value);
    }

    public static synchronized Map<String, String> getParams(AdItem2 adItem) {
        Map<String, String> params = PARAMS.get(adItem);
        // Returns a copy, so callers can change it without touching the stored values. Insertion
        // order is kept, and a repeated key in putParam keeps its place but takes the new value.
        return params == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(params);
    }
}
