package com.bellerio;

import android.util.SparseArray;

import java.util.HashMap;

import app.services.registry.ServiceMapProvider;
import app.services.registry.api.AppLifecycleListener;
import ooo0o.o0O0OO0.o0O0OO0.service.AppServiceImpl;

/**
 * 登记管理器
 */
public final class PluginRegistry implements ServiceMapProvider {
    //注册AppLifecycleListener服务
    private static final HashMap<Class, SparseArray<Object>> providers;

    static {
        providers = new HashMap<>();
        SparseArray<Object> sparseArray = new SparseArray<>();
        sparseArray.put(0, new AppServiceImpl());
        providers.put(AppLifecycleListener.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        return providers;
    }
}
