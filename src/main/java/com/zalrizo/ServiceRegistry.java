/*
 * Process-wide registry that maps a service interface to its implementations keyed by integer
 * slot. It is filled once at class load with a ServiceBootstrap under CrashReporter at slot 0 and
 * handed out through getServiceMap.
 */
package com.zalrizo;

import android.util.SparseArray;

import java.util.HashMap;

import app.config.sync.ServiceBootstrap;
import app.services.registry.ServiceMapProvider;
import app.services.registry.api.CrashReporter;

//region Class: ServiceRegistry
public final class ServiceRegistry implements ServiceMapProvider {
    /**
     * getServiceMap returns this map itself, so any change a caller makes is seen by every other
     * user.
     */
    private final static HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        {
            SparseArray<Object> implementations = new SparseArray<>();
            implementations.put(0, new ServiceBootstrap());
            registry.put(CrashReporter.class, implementations);
        }
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        return registry;
    }
}
//endregion
