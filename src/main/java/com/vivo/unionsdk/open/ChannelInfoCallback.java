package com.vivo.unionsdk.open;

/** The app's channel, "" when it could not be read. */
public interface ChannelInfoCallback {

    void onReadResult(String channel);
}
