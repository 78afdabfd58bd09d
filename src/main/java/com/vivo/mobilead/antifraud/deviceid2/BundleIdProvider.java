/*
 * Reads a device identifier from a content provider by invoking a provider call method and taking
 * a string from the returned Bundle. From API 18 upward it goes through an acquired
 * ContentProviderClient; below that it uses ContentResolver.call directly. A missing client, a
 * null bundle, a nonzero status or any exception leaves the result as the empty string.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public final class BundleIdProvider extends DeviceIdProvider{

    private final Context context;

    public BundleIdProvider(Context context){
        this.context = context;
    }

    @Override
    public final String getDeviceId() {
        Bundle callBundle = null;
        String oaid = "";
        Uri uri = Uri.parse(Base64CipherKt.decryptBase64(new byte[]{}, 91));
        try {
            if (Build.VERSION.SDK_INT > 17) {
                ContentProviderClient contentProviderClient = context.getContentResolver()
                        .acquireContentProviderClient(uri);
                if (contentProviderClient != null) {
                    callBundle = contentProviderClient.call(Base64CipherKt.decryptBase64(new byte[]{}, 9), null, null);
                    // ContentProviderClient.close() exists from API 24, and release() is
                    // deprecated from that level on, so the level decides which one frees the
                    // client.
                    if (Build.VERSION.SDK_INT >= 24) {
                        contentProviderClient.close();
                    } else {
                        contentProviderClient.release();
                    }
                }
            } else {
                callBundle = context.getContentResolver()
                        .call(uri, StringDecoder.decode(new byte[]{}, 221), null, null);
            }

            // A status of 0 means the bundle carries the identifier.
            int isSupport = callBundle != null
                    ? callBundle.getInt(Base64CipherKt.decryptBase64(new byte[]{}, 234), -1)
                    : -1;
            // A null bundle yields -1 above, so this branch only runs with a non-null callBundle
            // and the getString call cannot hit a null bundle.
            if (isSupport == 0) {
                oaid = callBundle.getString(Base64CipherKt.decryptBase64(new byte[]{}, 30));
            }
        } catch (Exception ignored) {
        }
        return oaid;
    }
}
