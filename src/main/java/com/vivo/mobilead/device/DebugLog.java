/*
 * Writes a message to Logger under a fixed tag, but only while the static enabled flag is true.
 */
package com.vivo.mobilead.device;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import app.ad.log.Logger;

public final class DebugLog {
    private static boolean enabled = false;

    public static void log(Object message) {
        if (!enabled) {
            return;
        }
        String msg;

        // A null message still logs, using a fixed text from StringDecoder.
        if (message == null) {
            msg = StringDecoder.decode(new byte[]{}, 37);
        } else {
            msg = message.toString();
        }
        Logger.logMessage(Base64CipherKt.decryptBase64(new byte[]{}, 127), msg);
    }
}
