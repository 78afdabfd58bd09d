/*
 * Dex class loader for plugin code that can hand some class lookups to a second loader. Class
 * names with a decoded prefix go straight to the fallback loader once one is set with
 * setFallbackLoader. Every other name goes through the normal DexClassLoader lookup. When that
 * lookup fails, the name is retried through the fallback loader.
 */
package com.vivo.unionsdk.init;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

import app.core.util.text.codec.TextDecoder;

public class PluginClassLoader extends DexClassLoader {
    private ClassLoader fallbackLoader;

    /**
     * dexPath   需要加载的插件的地址
     * optimizedDirectory   dex文件release目录，用来存储从压缩文件中解压出来的dex以及为提升dex加载速度而从dex文件中获取的相关优化文件
     * librarySearchPath    存放C/C++库的目录地址，此参数可以为null
     * parent   指定父加载器
     */
    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath,
                             ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    /**
     * Must be set before lookups for prefix routing to take effect; while it is null every name
     * uses the normal lookup first.
     */
    public void setFallbackLoader(ClassLoader fallbackLoader) {
        this.fallbackLoader = fallbackLoader;
    }

    @Override
    public Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
        // 指定前缀的类直接交给回退加载器
        if (fallbackLoader != null && !TextUtils.isEmpty(className) && className.startsWith(TextDecoder.decode(new byte[]{}, 78))) {
            // The single-argument call does not pass resolve along.
            return fallbackLoader.loadClass(className);
        }
        try {
            // Catching Throwable means linkage errors, not just ClassNotFoundException, also lead
            // to the fallback retry.
            return super.loadClass(className, resolve);
        } catch (Throwable throwable) {
            String message = TextDecoder.decode(new byte[]{}, 229) + className;
            LOG.d(TextDecoder.decode(new byte[]{}, 24), message);
            return fallbackLoader.loadClass(className);
        }
    }
}
