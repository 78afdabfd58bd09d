/*
 * Keeps a single process-wide list of Plugin modules and starts them. register appends in call
 * order and allows duplicates. loadAll calls load on each module in that order, and any Throwable
 * from one module is logged and reported while the remaining modules still load.
 */
package com.vivo.unionsdk.plugin.load2;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class ModuleRegistry {
    private List<Plugin> modules = new ArrayList<>();

    public static ModuleRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Hands out the live list itself, so any change a caller makes to it changes the registry.
     */
    public List<Plugin> getModules() {
        return modules;
    }

    private ModuleRegistry() {
    }

    /**
     * 注册模块
     */
    public void register(Plugin module) {
        this.modules.add(module);
    }

    /**
     * 初始化所有模块
     */
    public void loadAll(Context context) {
        for (Plugin module : modules) {
            try {
                module.load(context);
            } catch (Throwable t) {

                String message = StringDecoder.decode(new byte[]{}, 165);

                LOG.e(Base64CipherKt.decryptBase64(new byte[]{}, 219), message, t);

                StabilityReporter.getInstance().report(t, false);
            }
        }
    }

    /**
     * The JVM creates the static instance the first time this holder class is used, and class
     * initialisation runs only once, so every caller gets the same registry without explicit
     * locking.
     */
    public static class InstanceHolder {

        private final static ModuleRegistry instance = new ModuleRegistry();

        public static ModuleRegistry getInstance() {
            return instance;
        }
    }
}
