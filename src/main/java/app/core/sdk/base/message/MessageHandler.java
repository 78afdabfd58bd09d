package app.core.sdk.base.message;

import app.ad.log.Logger;

/** Takes the log messages the game's native side sends (through NativeLogBridge) into the SDK's log. */
public final class MessageHandler {

    public static final String TAG = "NativeLog";

    private static final MessageHandler INSTANCE = new MessageHandler();

    public static MessageHandler getInstance() {
        return INSTANCE;
    }

    public void handle(String message) {
        Logger.logDebug(TAG, message);
    }
}
