package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

/**
 * Stand-in for the channel reader library's reader of channels kept in the APK signing block; the
 * stand-in knows no such block and finds no channel.
 */
public final class V2ChannelReader {

    private V2ChannelReader() {
    }

    public static ChannalInfo readChannl(File apk, String packageName) {
        return new ChannalInfo(false, "", null);
    }
}
