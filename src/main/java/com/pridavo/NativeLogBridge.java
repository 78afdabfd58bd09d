/*
 * Forwards log messages only when the ad config is absent or a decoded config key's value differs
 * from a decoded string; logMessage hands them to MessageHandler, and logNative passes level and
 * text to the native RJmpoP once AdManager is ready.
 */
package com.pridavo;

import app.core.sdk.base.message.MessageHandler;
import app.ads.core.sdk.AdManager;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class NativeLogBridge {

    /**
     * level is not used by this method.
     */
    public static void logMessage(int level, String message) {
        if (AdManager.getInstance().getConfig() == null || !AdManager.getInstance().getConfig().valueOr(StringDecoder.decode(new byte[]{}, 195), "").equals(Base64CipherKt.decode(new byte[]{}, 251))) {
            MessageHandler.getInstance().handle(message);
        }
    }

    public static void logNative(int level, String message) {
        // Any Throwable, including one from the native call, is caught and only printed, so
        // callers never see a logging error.
        try {
            if (AdManager.getInstance().getConfig() == null || !AdManager.getInstance().getConfig().valueOr(Base64CipherKt.decode(new byte[]{}, 113), "").equals(Base64CipherKt.decode(new byte[]{}, 190))) {
                if (AdManager.getInstance().isReady()) {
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
