package com.pridavo;

import app.core.sdk.base.config.AppState;
import app.core.sdk.base.message.MessageHandler;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class NativeLogBridge {

    public static void logMessage(int level, String message) {
        if (AppState.getInstance().getConfig() == null || !AppState.getInstance().getConfig().getString(StringDecoder.decode(new byte[]{}, 195), "").equals(Base64CipherKt.decode(new byte[]{}, 251))) {
            MessageHandler.getInstance().handle(message);
        }
    }

    public static void logNative(int level, String message) {
        try {
            if (AppState.getInstance().getConfig() == null || !AppState.getInstance().getConfig().getString(Base64CipherKt.decode(new byte[]{}, 113), "").equals(Base64CipherKt.decode(new byte[]{}, 190))) {
                if (AppState.getInstance().isNativeEnabled()) {
                    RJmpoP(level, message);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Implemented in native code
    public static native void RJmpoP(int level, String message);
}
