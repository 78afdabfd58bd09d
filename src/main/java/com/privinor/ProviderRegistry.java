package com.privinor;

import android.util.SparseArray;

import java.util.HashMap;

import app.module2.ModuleServiceImpl;
import app.services.registry.ServiceMapProvider;
import app.services.registry.api.ActivityLifecycleListener;

/**
 * 登记管理器
 */
public final class ProviderRegistry implements ServiceMapProvider {
    //注册ActivityLifecycleListener服务
    private static final HashMap<Class, SparseArray<Object>> providers;

    static {
        providers = new HashMap<>();
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new ModuleServiceImpl());
        providers.put(ActivityLifecycleListener.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        return providers;
    }
}
