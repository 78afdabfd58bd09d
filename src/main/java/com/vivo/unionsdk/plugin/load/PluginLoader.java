/*
 * Prepares and loads a downloaded plugin APK whose local path is kept in PluginInfo.downloadUrl.
 * loadPlugin checks the plugin's version, file digest and signing certificate, then extracts its
 * native libraries once and saves forceUpdate so later loads skip that step. createClassLoader
 * copies selected manifest meta-data into the SDK config and builds a PluginClassLoader over the
 * APK. All three public methods build their directories from context.getFilesDir() and the package
 * name's hashCode(). clearPlugin deletes the hash-based directory and the plugin file.
 */
package com.vivo.unionsdk.plugin.load;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.modules.installer.PluginInfo;
import com.vivo.unionsdk.modules.installer.PluginInfoStore;
import com.vivo.unionsdk.init.PluginClassLoader;
import com.vivo.unionsdk.init.SdkClientManager;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class PluginLoader {
    /**
     * Returns false when verification fails or extraction throws. Verification runs on every call,
     * even after the libraries have been extracted.
     */
    public static boolean loadPlugin(Context context, PluginInfo info) {
        if (!verify(info)) {
            return false;
        }
        try {
            // forceUpdate acts as an already-extracted flag, so a plugin whose libraries were
            // extracted returns true here without copying again.
            if (info.forceUpdate) {
                return true;
            }
            // hashCode() can be negative, so the directory name may carry a minus sign.
            String destDir = context.getFilesDir().getAbsolutePath() + Base64CipherKt.decryptBase64(new byte[]{}, 145) + info.packageName.hashCode() + Base64CipherKt.decryptBase64(new byte[]{}, 254);
            NativeLibExtractor.extract(context, info.downloadUrl, destDir);
            // The flag is saved only after extraction finished without throwing, so a failed
            // extraction is retried on the next load.
            info.forceUpdate = true;
            PluginInfoStore.getInstance(context).save(info);
            return true;
        } catch (Exception e) {
            StabilityReporter.getInstance().report(e, false);
            return false;
        }
    }

    public static ClassLoader createClassLoader(Context context, PluginInfo info) {
        // Flag 128 is PackageManager.GET_META_DATA, needed so applicationInfo.metaData is filled
        // in for the archive.
        Bundle metaData = context.getPackageManager().getPackageArchiveInfo(info.downloadUrl, 128).applicationInfo.metaData;
        if (metaData != null) {
            for (String key : metaData.keySet()) {
                // Only keys with a given prefix are copied into the SDK config. A value that is
                // not a String comes back from getString as null.
                if (!TextUtils.isEmpty(key) && key.startsWith(Base64CipherKt.decryptBase64(new byte[]{}, 217))) {
                    SdkClientManager.getInstance().putConfig(key, metaData.getString(key));
                }
            }
        }
        SdkClientManager.getInstance().putConfig(StringDecoder.decode(new byte[]{}, 241), info.downloadUrl);
        String nativeDir = context.getFilesDir().getAbsolutePath() + Base64CipherKt.decryptBase64(new byte[]{}, 195) + info.packageName.hashCode();
        String nativeLibDir = nativeDir + StringDecoder.decode(new byte[]{}, 67);
        String optimizedDir = nativeDir + StringDecoder.decode(new byte[]{}, 168);
        new File(optimizedDir).mkdirs();
        // The parent is the framework's class loader, so plugin classes are not looked up through
        // the SDK first. The SDK's own loader is passed separately as the fallback.
        PluginClassLoader pluginClassLoader = new PluginClassLoader(info.downloadUrl, optimizedDir, nativeLibDir, Context.class.getClassLoader());
        pluginClassLoader.setFallbackLoader(PluginLoader.class.getClassLoader());
        return pluginClassLoader;
    }

    public static void clearPlugin(Context context, PluginInfo info) {
        FileUtils.delete(new File(context.getFilesDir().getAbsolutePath() + Base64CipherKt.decryptBase64(new byte[]{}, 184) + info.packageName.hashCode()));
        FileUtils.delete(new File(info.downloadUrl));
    }

    /**
     * Runs three checks in order, version, then file digest, then signing certificate, and logs
     * the first one that fails.
     */
    private static boolean verify(PluginInfo info) {
        if (info == null) {
            return false;
        }
        File file = new File(info.downloadUrl);
        // minVersion must be exactly 1 and versionCode must exceed 4771. For example, 4771 is
        // rejected and 4772 passes.
        if (1 != info.minVersion || 4771 >= info.versionCode) {
            LOG.e(StringDecoder.decode(new byte[]{}, 27), Base64CipherKt.decryptBase64(new byte[]{}, 49));
            return false;
        }
        // The file digest must match the value stored in info.fileName. TextUtils.equals treats
        // two nulls as equal.
        String actualMd5 = FileUtils.digest(file, StringDecoder.decode(new byte[]{}, 37));
        if (TextUtils.equals(actualMd5, info.fileName)) {
            String signSha256 = Helpers.getSignatureSha256(info.downloadUrl);
            // Calling equals on the fixed expected value means a null signature simply fails the
            // check.
            if (Base64CipherKt.decryptBase64(new byte[]{}, 247).equals(signSha256)) {
                return true;
            }
            LOG.e(StringDecoder.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 25) + signSha256);
            return false;
        } else {
            LOG.e(Base64CipherKt.decryptBase64(new byte[]{}, 122), Base64CipherKt.decryptBase64(new byte[]{}, 57) + info.fileName + StringDecoder.decode(new byte[]{}, 224) + actualMd5);
            return false;
        }
    }
}
