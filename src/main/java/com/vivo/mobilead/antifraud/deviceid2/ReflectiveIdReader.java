/*
 * Gets an identifier through reflection. It loads a class by a decoded name, creates an instance
 * with its no-argument constructor, and calls a decoded method that takes a Context, casting the
 * result to String.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;

import java.lang.reflect.Method;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public final class ReflectiveIdReader extends DeviceIdProvider {

    private Context context;

    public ReflectiveIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String getId() {
        try {
            Class<?> clazz = Class.forName(Base64CipherKt.decryptBase64(new byte[]{}, 135));
            // Any failure along the way is caught and yields an empty string. Examples are a
            // missing class or method, a constructor that can't be reached, or a result that isn't
            // a String.
            Object obj = clazz.newInstance();
            Method method = clazz.getMethod(StringDecoder.decodeString(new byte[]{}, 54), Context.class);
            String deviceId = (String) method.invoke(obj, context);
            return deviceId;
        } catch (Exception ignored) {
        }
        return "";
    }
}
