/*
 * Validates the host app's manifest through one lazily created shared instance. verifyAll runs the
 * permission check, then the activity check, then the meta-data check. A failed check throws
 * IllegalStateException, so the later checks never run. The permission and activity checks
 * delegate to ManifestChecker. checkMetaData reads an integer from the application's meta-data and
 * requires it to equal 6151.
 */
package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.mobilead.util.Logger;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

/**
 * 检查 AndroidManifest 的配置情况
 */
public class ManifestVerifier {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile ManifestVerifier INSTANCE = null;

    private ManifestVerifier() {
    }

    public static ManifestVerifier getInstance() {
        if (INSTANCE == null) {
            synchronized (ManifestVerifier.class) {
                // The second check inside the lock stops two threads that both passed the outer
                // check from each creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new ManifestVerifier();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 检查 meta-data，是否存在并且 value=6151
     */
    private void checkMetaData(Context context) {
        boolean isException = false;
        int metaValue = -1;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // A missing key yields the default 0, which then fails the 6151 comparison. A null
            // metaData Bundle throws instead and is caught below.
            metaValue = metaData.getInt(StringDecoder.decode(new byte[]{}, 80), 0);
            Logger.log(Base64CipherKt.decryptBase64(new byte[]{}, 66), Base64CipherKt.decryptBase64(new byte[]{}, 196) + metaValue);
        } catch (Exception e) {
            isException = true;
            Logger.log(Base64CipherKt.decryptBase64(new byte[]{}, 140), Base64CipherKt.decryptBase64(new byte[]{}, 92));
        }
        // Only throws when the lookup succeeded. If reading the meta-data threw, the error is just
        // logged and the method returns normally.
        if (!isException && metaValue != 6151) {
            Logger.log(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 142));
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 121));
        }
    }

    /**
     * 检查权限信息是否全部配置
     */
    public void verifyPermissions(Context context) {
        ManifestChecker.checkPermissions(context);
    }

    /**
     * 检查权限、activity、meta-data
     */
    public void verifyAll(Context context) {
        // The order matters because each step throws on failure.
        verifyPermissions(context);
        verifyActivity(context);
        checkMetaData(context);
    }

    /**
     * 检查 activity 是否存在
     */
    public boolean verifyActivity(Context context) {
        // checkActivityDeclared either returns true or throws, so this never returns false.
        return ManifestChecker.checkActivityDeclared(context,
                StringDecoder.decode(new byte[]{}, 226));
    }
}
