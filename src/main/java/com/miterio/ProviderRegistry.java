/*
 * Supplies a fixed service map keyed by interface class, each class mapping integer ids to
 * instances; AdSender maps id 0 to one StatsServiceImpl created once when the class loads, and
 * every getServiceMap call returns that same map.
 */
package com.miterio;

import android.util.SparseArray;

import java.util.HashMap;

import analytics.bridge.StatsServiceImpl;
import app.services.registry.ServiceMapProvider;
import app.services.registry.api.AdSender;

public final class ProviderRegistry implements ServiceMapProvider {
    private static final HashMap<Class, SparseArray<Object>> registry;

    static {
        registry = new HashMap<>();
        SparseArray<Object> ids2 = new SparseArray<>();
        ids2.put(0, new StatsServiceImpl());
        registry.put(AdSender.class, ids2);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        return registry;
    }
}
