package com.vivounion.ic.channelreader;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;

/**
 * Stand-in for the channel reader library's server lookup of an app's channel: there is no server
 * behind it, and the answer is no channel ("").
 */
public final class NetChannelReader {

    private NetChannelReader() {
    }

    public static void getChannelInfo(Context context, String packageName, ChannelInfoCallback callback) {
        callback.onReadResult("");
    }
}
