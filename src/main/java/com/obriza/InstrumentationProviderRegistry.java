package com.obriza;

import android.util.SparseArray;

import java.util.HashMap;

import instrumentation.service.InstrumentationServiceImpl;
import app.services.registry.ServiceMapProvider;
import app.services.registry.api.EventBus2;

/**
 * 服务登记管理器
 */
public final class InstrumentationProviderRegistry implements ServiceMapProvider {
    //注册EventBus2服务
    private static final HashMap<Class, SparseArray<Object>> providers;

    static {
        providers = new HashMap<>();
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new InstrumentationServiceImpl());
        providers.put(EventBus2.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        return providers;
    }
}
