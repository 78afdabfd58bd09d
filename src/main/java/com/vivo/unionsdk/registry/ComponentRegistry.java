/*
 * Supplies a fixed service map in which ServiceProvider.class maps to a SparseArray holding one
 * EventLogger at key 0.
 */
package com.vivo.unionsdk.registry;

import android.util.SparseArray;

import java.util.HashMap;

import app.services.registry.ServiceMapProvider;
import app.services.registry.api.ServiceProvider;
import app.stats.EventLogger;

public final class ComponentRegistry implements ServiceMapProvider {
    /**
     * Static and shared by all instances. getServiceMap returns this same map, so changes a caller
     * makes to it are seen everywhere.
     */
    private static final HashMap<Class, SparseArray<Object>> registry = new HashMap();

    static {
        SparseArray<Object> sparseArray = new SparseArray();
        sparseArray.put(0, new EventLogger());
        registry.put(ServiceProvider.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        return registry;
    }
}
